/*
 * Keeps one eagerly created shared instance that always hands out the same English (US) message
 * source, backed by the velvitro.plant.i18n.Messages bundle.
 */
package velvitro.plant.i18n;

import gipse.core.i18n.IMessage;

public class MessagesFactory {

    private static MessagesFactory instance = new MessagesFactory();

    private IMessage message = new Message("en", "US", "velvitro.plant.i18n.Messages");

    private MessagesFactory() {
    }

    public static MessagesFactory getSingleton() {
        return instance;
    }

    public IMessage getMessage() {
        return message;
    }

}
