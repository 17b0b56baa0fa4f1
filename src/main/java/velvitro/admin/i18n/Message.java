/*
 * Looks up localized messages: the constructor loads the named resource bundle for the given
 * language and country. get either returns the raw text or uses it as a MessageFormat pattern
 * filled with the arguments.
 */
package velvitro.admin.i18n;

import gipse.core.i18n.IMessage;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class Message implements IMessage {

    protected ResourceBundle messages;
    protected MessageFormat formatter;

    /**
     * Constructor
     */
    public Message(String langage, String country, String ressourceBundle) {
        super();
        Locale currentLocale = new Locale(langage, country);
        messages = ResourceBundle.getBundle(ressourceBundle, currentLocale);
        formatter = new MessageFormat("");
        formatter.setLocale(currentLocale);
    }

    @Override
    public String get(String messageId, Object[] messageArguments) {
        // The single formatter is reused, so each call applies its pattern first. A missing key
        // throws MissingResourceException from getString.
        formatter.applyPattern(messages.getString(messageId));

        return formatter.format(messageArguments);
    }

    @Override
    public String get(String messageId) {
        // Returns the text unformatted, so placeholders such as {0} and doubled quotes stay as
        // written.
        return messages.getString(messageId);
    }
}
