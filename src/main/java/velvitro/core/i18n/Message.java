package velvitro.core.i18n;

import gipse.core.i18n.IMessage;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Looks up message texts in a locale-specific ResourceBundle and fills {n} placeholders with
 * MessageFormat.
 */
public class Message implements IMessage {

	// Attributes
	/** Manage language resource */
	protected ResourceBundle messages;
	/** Set language on java message syntax resource */
	protected MessageFormat formatter;

	/**
	 * Get acces to dictionnary file. With the Locale search for
	 * specificDictionnaryFile_Language_Country.properties every time.
	 * 
	 * @param langage :
	 *            Language
	 * @param country :
	 *            country
	 * @param ressourceBundle :
	 *            dictionnary file whithout Language and .properties parts.
	 */
	public Message(String langage, String country, String ressourceBundle) {
		Locale currentLocale = new Locale(langage, country);
		// Throws MissingResourceException if no bundle with this base name exists for the locale
		// or any of its fallbacks.
		messages = ResourceBundle.getBundle(ressourceBundle, currentLocale);
		// A single formatter is shared by every call, so calls with arguments must not run at the
		// same time on one instance.
		formatter = new MessageFormat("");
		formatter.setLocale(currentLocale);
	}

	@Override
	public String get(String messageId, Object[] messageArguments) {
		// The pattern is applied again on each call because the formatter is shared across message
		// ids. For example, the pattern "{0} lines" with arguments {3} gives "3 lines". An unknown
		// id throws MissingResourceException.
		formatter.applyPattern(messages.getString(messageId));
		return formatter.format(messageArguments);
	}

	@Override
	public String get(String messageId) {
		// The raw text is returned, so placeholders such as {0} and MessageFormat quoting stay
		// literal.
		return messages.getString(messageId);
	}
}
