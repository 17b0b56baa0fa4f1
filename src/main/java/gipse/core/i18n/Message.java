/*
 * Reads message texts from one resource bundle chosen once for a locale, and returns them either
 * raw or formatted with MessageFormat.
 */
package gipse.core.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * IMessage over a ResourceBundle.
 */
class Message implements IMessage {

    /** Bundle holding the texts */
    private final ResourceBundle messages;
    /** Locale used to format the arguments */
    private final Locale locale;

    /**
     * Constructor; throws MissingResourceException when the bundle does not exist.
     *
     * @param locale locale of the bundle
     * @param resourceBundle base name of the bundle
     */
    Message(Locale locale, String resourceBundle) {
        this.locale = locale;
        this.messages = ResourceBundle.getBundle(resourceBundle, locale);
    }

    @Override
    public String get(String messageId) {
        // As with getString on any bundle, an unknown id throws MissingResourceException rather
        // than returning null.
        return messages.getString(messageId);
    }

    @Override
    public String get(String messageId, Object[] messageArguments) {
        // A new formatter per call, so concurrent callers do not share state.
        MessageFormat formatter = new MessageFormat(messages.getString(messageId), locale);
        // The text is parsed as a MessageFormat pattern here, so a single quote in it acts as an
        // escape and must be doubled, whereas get(id) returns it unchanged.
        return formatter.format(messageArguments);
    }
}
