package gipse.core.utils.config;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

/**
 * Configuration file in the properties format. The values of a key are separated by a
 * semicolon and numbered from 1; an empty value is absent (null).
 */
public interface IConfigFile {

    /**
     * Returns the whole (trimmed) value of a key.
     *
     * @param key the key
     * @return the value, never null
     * @throws ConfigFileException when the key is missing
     */
    public String get(String key) throws ConfigFileException;

    /**
     * Returns a value of a key as a boolean ("true" or "false", case ignored).
     *
     * @param key the key
     * @param valueNumber number of the value, from 1
     * @return the value, never null
     * @throws ConfigFileException when the key or the value is missing, or the value is not a
     * boolean
     */
    public Boolean getValueAsBoolean(String key, int valueNumber) throws ConfigFileException;

    /**
     * Loads the file from a stream, which is closed afterwards; the file is then unset.
     *
     * @param inputStream the stream
     * @throws ConfigFileException when the stream is null or can not be read
     */
    public void setInputStream(InputStream inputStream) throws ConfigFileException;

    /**
     * Loads the file from a file on disk.
     *
     * @param file the file
     * @throws ConfigFileException when the file can not be read
     */
    public void setFile(File file) throws ConfigFileException;

    /**
     * Returns the properties of the file: the live object, changed by setValueAsString and
     * reloaded by setInputStream and setFile.
     *
     * @return the properties
     */
    public Properties getProperties();

    /**
     * Sets the whole value of a key in memory; the file on disk is not written.
     *
     * @param key the key
     * @param value the value (null is stored as an empty value)
     */
    public void setValueAsString(String key, String value);

    /**
     * Returns the absolute path of the file, or the name of the configuration file when it was
     * loaded from a stream.
     *
     * @return path or name
     */
    public String getFilePath();

    /**
     * Returns the file, null when loaded from a stream.
     *
     * @return the file
     */
    public File getFile();
}
