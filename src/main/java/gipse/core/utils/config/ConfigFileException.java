/*
 * Checked exception for a configuration file that breaks a rule; it carries only a message and has
 * no cause.
 */
package gipse.core.utils.config;

/**
 * Error in a configuration file (missing key, wrong number of values, incorrect value...).
 */
public class ConfigFileException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     *
     * @param message message of the exception
     */
    public ConfigFileException(String message) {
        super(message);
    }
}
