/*
 * Wraps a Properties object that setFile or setInputStream refills from scratch, and reads each
 * key either as one trimmed string or as a list of ';'-separated values. The typed getters pick
 * one value by its 1-based number through getValue, which turns a missing key, a missing value or
 * a bad format into a ConfigFileException whose message names the file through getFilePath. Values
 * set with setValueAsString change only the properties in memory.
 */
package gipse.core.utils.config;

import gipse.core.i18n.IMessage;
import gipse.core.i18n.MessagesFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Configuration file over java.util.Properties. The values of a key are separated by ';', e.g.
 * "key=a;;c" has three values: "a", null and "c". Values are trimmed and an empty value is null.
 */
public class ConfigFile implements IConfigFile {

    /** Separator of the values of a key */
    public static final String VALUES_SEPARATOR = ";";

    private final IMessage coreMessage = MessagesFactory.getSingleton().getMessage(MessagesFactory.Module.CORE);

    /** Name of the configuration file, used when it is loaded from a stream */
    private final String name;
    /** Live properties */
    private final Properties properties = new Properties();
    /** File the properties were loaded from, null when loaded from a stream */
    private File file;

    /**
     * Constructor.
     *
     * @param name name of the configuration file, used in the messages while no file is set
     */
    public ConfigFile(String name) {
        this.name = name;
    }

    @Override
    public String get(String key) throws ConfigFileException {
        // Unlike getValues, this returns the whole entry with its separators, e.g. "a;b" for
        // "key=a;b", and a missing key throws instead of returning null.
        String value = properties.getProperty(key);
        if (value == null) {
            Object[] messageArguments = new Object[] { getFilePath(), key };
            throw new ConfigFileException(coreMessage.get("ConfigFileException.missingKey", messageArguments));
        }
        return value.trim();
    }

    /**
     * Returns the values of a key.
     *
     * @param key the key
     * @return the values (at least one, absent ones are null), or null when the key is missing
     */
    public List<String> getValues(String key) {
        String rawValue = properties.getProperty(key);
        if (rawValue == null) {
            return null;
        }
        List<String> values = new ArrayList<String>();
        // -1 keeps the trailing empty values, so "a;" has two values.
        for (String value : rawValue.split(VALUES_SEPARATOR, -1)) {
            value = value.trim();
            // For "key= a ;; c;" the values are "a", null, "c" and null; "key=" gives one null
            // value, never an empty list.
            values.add(value.isEmpty() ? null : value);
        }
        return values;
    }

    @Override
    public Boolean getValueAsBoolean(String key, int valueNumber) throws ConfigFileException {
        String value = getValue(key, valueNumber);
        // Case is ignored, so "True" is true; any other text, such as "yes" or "1", is an
        // incorrect value.
        if ("true".equalsIgnoreCase(value)) {
            return Boolean.TRUE;
        } else if ("false".equalsIgnoreCase(value)) {
            return Boolean.FALSE;
        }
        throw incorrectValue(key, valueNumber, value);
    }

    /**
     * Returns a value of a key as an integer.
     *
     * @param key the key
     * @param valueNumber number of the value, from 1
     * @return the value, never null
     * @throws ConfigFileException when the key or the value is missing, or the value is not an
     * integer
     */
    public Integer getValueAsInteger(String key, int valueNumber) throws ConfigFileException {
        String value = getValue(key, valueNumber);
        try {
            // Integer.valueOf rejects decimals, so "3.0" is an incorrect value; surrounding spaces
            // were already trimmed by getValues.
            return Integer.valueOf(value);
        } catch (NumberFormatException ex) {
            throw incorrectValue(key, valueNumber, value);
        }
    }

    /**
     * Returns a value of a key as a float.
     *
     * @param key the key
     * @param valueNumber number of the value, from 1
     * @return the value, never null
     * @throws ConfigFileException when the key or the value is missing, or the value is not a
     * finite number
     */
    public Float getValueAsFloat(String key, int valueNumber) throws ConfigFileException {
        String value = getValue(key, valueNumber);
        try {
            // Accepts decimal text and forms like "1e3"; "NaN", "Infinity" and text that overflows
            // the float range are refused like unparsable text.
            Float floatValue = Float.valueOf(value);
            if (!floatValue.isNaN() && !floatValue.isInfinite()) {
                return floatValue;
            }
        } catch (NumberFormatException ex) {
            // reported below
        }
        throw incorrectValue(key, valueNumber, value);
    }

    /**
     * Returns a value that must be present.
     */
    private String getValue(String key, int valueNumber) throws ConfigFileException {
        List<String> values = getValues(key);
        if (values == null) {
            Object[] messageArguments = new Object[] { getFilePath(), key };
            throw new ConfigFileException(coreMessage.get("ConfigFileException.missingKey", messageArguments));
        }
        // A number outside the values, or one pointing at an empty value, is a mandatory-value
        // error: for "key=a;;c", numbers 2 and 4 fail and 3 gives "c".
        if (valueNumber < 1 || valueNumber > values.size() || values.get(valueNumber - 1) == null) {
            Object[] messageArguments = new Object[] { getFilePath(), valueNumber, key };
            throw new ConfigFileException(coreMessage.get("ConfigFileException.mandatoryValue", messageArguments));
        }
        return values.get(valueNumber - 1);
    }

    /**
     * Builds the exception for a value that can not be converted.
     *
     * @param key the key
     * @param valueNumber number of the value, from 1
     * @param value the value
     * @return the exception
     */
    public ConfigFileException incorrectValue(String key, int valueNumber, String value) {
        // Public so callers can report a value that parsed but is still wrong, as the manager does
        // for an unknown file unit.
        Object[] messageArguments = new Object[] { getFilePath(), valueNumber, key, value };
        return new ConfigFileException(coreMessage.get("ConfigFileException.incorrectValue", messageArguments));
    }

    @Override
    public void setInputStream(InputStream inputStream) throws ConfigFileException {
        if (inputStream == null) {
            Object[] messageArguments = new Object[] { name };
            throw new ConfigFileException(coreMessage.get("ConfigFileException.fileNotFound", messageArguments));
        }
        // Cleared before loading, so getFilePath, and with it any read error, gives the configured
        // name rather than a previously set file.
        this.file = null;
        load(inputStream);
    }

    @Override
    public void setFile(File file) throws ConfigFileException {
        InputStream inputStream;
        try {
            // FileInputStream throws FileNotFoundException for a missing or unreadable file; the
            // previous file and properties then stay in place.
            inputStream = new FileInputStream(file);
        } catch (IOException ex) {
            Object[] messageArguments = new Object[] { file.getAbsolutePath() };
            throw new ConfigFileException(coreMessage.get("ConfigFileException.fileNotFound", messageArguments));
        }
        // Set before loading, so a read error already names the new file.
        this.file = file;
        load(inputStream);
    }

    /**
     * Replaces the properties by the content of the stream and closes it.
     */
    private void load(InputStream inputStream) throws ConfigFileException {
        try {
            // Clearing first makes a load replace all keys instead of merging them with those of a
            // previous file.
            properties.clear();
            properties.load(inputStream);
        } catch (IOException ex) {
            Object[] messageArguments = new Object[] { getFilePath(), ex.getMessage() };
            throw new ConfigFileException(coreMessage.get("ConfigFileException.fileCanNotBeRead", messageArguments));
        } finally {
            try {
                // The stream is closed on success and on failure alike; a close error does not
                // hide the result of the load.
                inputStream.close();
            } catch (IOException ex) {
                // nothing more to do with this stream
            }
        }
    }

    @Override
    public Properties getProperties() {
        // The live object: changes made to it are seen by every getter, and the next load discards
        // them.
        return properties;
    }

    @Override
    public void setValueAsString(String key, String value) {
        // Properties refuses null values, so null is stored as an empty string, which getValues
        // then reads as one null value.
        properties.setProperty(key, value == null ? "" : value);
    }

    @Override
    public String getFilePath() {
        // Used in every error message, so messages name the loaded file whenever there is one.
        return file != null ? file.getAbsolutePath() : name;
    }

    @Override
    public File getFile() {
        return file;
    }
}
