package gipse.core.utils.config;

/**
 * Rule checking the values of the keys of a configuration file. The values of a key are
 * numbered from 1; an absent value is null.
 */
public interface IConfigFileRule {

    /**
     * Checks one value of a key.
     *
     * @param filePath path (or name) of the configuration file, for the messages
     * @param key the key
     * @param valueNumber number of the value, from 1
     * @param value the value, null when absent
     * @throws ConfigFileException when the value is not accepted
     */
    public void validate(String filePath, String key, int valueNumber, String value) throws ConfigFileException;

    /**
     * Checks the number of values of a key.
     *
     * @param filePath path (or name) of the configuration file, for the messages
     * @param key the key
     * @param numberOfValues number of values of the key, at least 1
     * @throws ConfigFileException when the number of values is not accepted
     */
    public void validate(String filePath, String key, int numberOfValues) throws ConfigFileException;
}
