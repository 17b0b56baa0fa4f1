/*
 * Builds the single instance when the class is initialised, loading each module's bundle at that
 * moment, and hands out one shared IMessage per module.
 */
package gipse.core.i18n;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

/**
 * Eager singleton giving the messages of the gipse modules (locale en_US).
 */
public class MessagesFactory {

    /**
     * Modules of gipse having their own messages.
     */
    public enum Module {
        /** gipse.core, bundle gipse.core.i18n.Messages */
        CORE
    }

    /** Unique instance */
    private static final MessagesFactory instance = new MessagesFactory();

    /** Messages by module */
    private final Map<Module, IMessage> messages = new EnumMap<Module, IMessage>(Module.class);

    /**
     * Constructor.
     */
    private MessagesFactory() {
        // A missing bundle makes this constructor throw during class initialisation, so the first
        // use of MessagesFactory fails with ExceptionInInitializerError.
        messages.put(Module.CORE, new Message(new Locale("en", "US"), "gipse.core.i18n.Messages"));
    }

    /**
     * Returns the singleton.
     *
     * @return unique instance of MessagesFactory
     */
    public static MessagesFactory getSingleton() {
        return instance;
    }

    /**
     * Returns the messages of a module.
     *
     * @param module the module
     * @return its messages
     */
    public IMessage getMessage(Module module) {
        // Would return null for a module without an entry; the constructor puts an entry for every
        // Module constant.
        return messages.get(module);
    }
}
