package velvitro.admin.i18n;

import gipse.core.i18n.IMessage;

/**
 * Eager singleton, built when the class loads. Its one en_US IMessage reads the
 * velvitro.admin.i18n.Messages bundle.
 */
public class MessagesFactory {

    private static MessagesFactory instance = new MessagesFactory();
    private IMessage message = new Message("en", "US", "velvitro.admin.i18n.Messages");

    /**
     * Constructor
     */
    private MessagesFactory() {
        super();
    }

    public static MessagesFactory getSingleton() {
        return instance;
    }

    public IMessage getMessage() {
        return message;
    }
}
