/*
 * Unchecked exception that passes through methods without throws clauses, unlike the checked
 * FunctionalException, whose messages are shown to the user.
 */
package gipse.core.exceptions;

/**
 * Unexpected error (programming, environment or resource failure); unchecked.
 */
public class TechnicalException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     *
     * @param message message of the exception
     */
    public TechnicalException(String message) {
        super(message);
    }

    /**
     * Constructor.
     *
     * @param cause cause of the exception
     */
    public TechnicalException(Throwable cause) {
        super(cause);
    }
}
