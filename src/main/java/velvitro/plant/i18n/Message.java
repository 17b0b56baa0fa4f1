/*
 * Returns localized strings from a resource bundle chosen by language and country, filling
 * numbered placeholders through one MessageFormat that shares the bundle's locale.
 */
package velvitro.plant.i18n;

import gipse.core.i18n.IMessage;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class Message implements IMessage {
    protected ResourceBundle messages;
    protected MessageFormat formatter;

    public Message(String langage, String country, String ressourceBundle) {
        Locale currentLocale = new Locale(langage, country);
        messages = ResourceBundle.getBundle(ressourceBundle, currentLocale);
        formatter = new MessageFormat("");
        // The locale is set before any pattern is applied, because MessageFormat builds number and
        // date subformats with its locale at applyPattern time.
        formatter.setLocale(currentLocale);
    }

    @Override
    public String get(String messageId, Object[] messageArguments) {
        formatter.applyPattern(messages.getString(messageId));
        return formatter.format(messageArguments);
    }

    @Override
    public String get(String messageId) {
        return messages.getString(messageId);
    }
}
