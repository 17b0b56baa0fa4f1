/*
 * Checked exception carrying an ordered list of HTML message fragments, filled by the constructors
 * and addMessage. getMessage is overridden to return those fragments concatenated inside one html
 * element, so the text passed to the superclass is never what callers see.
 */
package gipse.core.exceptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Expected error, caused by the user or the data, whose messages are shown to the user.
 * The messages are HTML fragments; getMessage joins them inside one html element.
 */
public class FunctionalException extends Exception {

    private static final long serialVersionUID = 1L;

    /** Messages of the exception, in the order they were given. */
    private final List<String> messages = new ArrayList<String>();

    /**
     * Constructor without message; messages are added with addMessage.
     */
    public FunctionalException() {
        super();
    }

    /**
     * Constructor.
     *
     * @param message first message
     */
    public FunctionalException(String message) {
        super(message);
        // The message also goes to the superclass, but only the list feeds getMessage; a null
        // message leaves the list empty.
        addMessage(message);
    }

    /**
     * Constructor.
     *
     * @param message first message
     * @param cause cause of the exception
     */
    public FunctionalException(String message, Throwable cause) {
        super(message, cause);
        addMessage(message);
    }

    /**
     * Constructor; the message of the cause (or the cause itself if it has none) is the first
     * message.
     *
     * @param cause cause of the exception
     */
    public FunctionalException(Throwable cause) {
        super(cause);
        if (cause != null) {
            // A cause without a message, such as a bare NullPointerException, contributes its
            // toString, which is its class name.
            addMessage(cause.getMessage() != null ? cause.getMessage() : cause.toString());
        }
    }

    /**
     * Adds a message; a null message is ignored.
     *
     * @param message message to add
     */
    public void addMessage(String message) {
        if (message != null) {
            messages.add(message);
        }
    }

    /**
     * Returns the messages, the one given to the constructor included.
     *
     * @return the live list of messages
     */
    public List<String> getMessages() {
        // Adding to or clearing the returned list changes what getMessage returns.
        return messages;
    }

    /**
     * Returns all messages joined one after the other between &lt;html&gt; and &lt;/html&gt;.
     * No separator is added: each message carries its own markup (e.g. &lt;br/&gt;).
     */
    @Override
    public String getMessage() {
        // With messages "a<br/>" and "b" the result is "<html>a<br/>b</html>"; with none it is
        // "<html></html>".
        StringBuilder sb = new StringBuilder("<html>");
        for (String message : messages) {
            sb.append(message);
        }
        sb.append("</html>");
        return sb.toString();
    }
}
