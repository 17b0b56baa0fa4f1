package velvitro.core.i18n;

import gipse.core.i18n.IMessage;

/**
 * Eager singleton, built when the class is initialised, with the locale fixed at en_US.
 */
public class MessagesFactory {

	// Attributes
	/** Unique instance */
	private static MessagesFactory instance = new MessagesFactory();

	/** Manage language resource */
	private IMessage message;

	/**
	 * Constructor.
	 */
	private MessagesFactory() {
		// TODO Dynamically get langage, country and messages dictionary
		message = new Message("en", "US", "velvitro.core.i18n.Messages");
	}

	/**
	 * Returns the singleton.
	 * 
	 * @return Unique instance of MessagesFactory
	 */
	public static MessagesFactory getSingleton() {
		// Always returns the same instance. A missing bundle fails class initialisation, which
		// surfaces as ExceptionInInitializerError on first use.
		return MessagesFactory.instance;
	}

	/**
	 * Return Message object allows locale choice.
	 * 
	 * @return message :
	 *            instance of non static Message Class.
	 */
	public IMessage getMessage() {
		
		// Every caller shares this one IMessage and its formatter.
		return message;
	}
}
