package gipse.core.i18n;

/**
 * Gives the text of a message from its id.
 */
public interface IMessage {

    /**
     * Returns the raw text of a message.
     *
     * @param messageId id of the message
     * @return the text, placeholders such as {0} left as they are
     */
    public String get(String messageId);

    /**
     * Returns the text of a message with its {n} placeholders filled by MessageFormat.
     *
     * @param messageId id of the message
     * @param messageArguments values of the placeholders
     * @return the formatted text
     */
    public String get(String messageId, Object[] messageArguments);
}
