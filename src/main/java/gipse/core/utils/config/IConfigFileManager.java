package gipse.core.utils.config;

import gipse.core.utils.entity.FileConstraint;
import gipse.core.utils.entity.FloatConstraint;
import gipse.core.utils.entity.StringConstraint;

/**
 * Holds the configuration files of an application and builds the field constraints and default
 * values from them.
 */
public interface IConfigFileManager {

    /** @return the application configuration file (config.properties) */
    public IConfigFile getApplicationConfigFile();

    /** @return the default values configuration file */
    public IConfigFile getDefaultValuesConfigFile();

    /** @return the configuration file telling which fields are required */
    public IConfigFile getIsRequiredValuesConfigFile();

    /** @return the configuration file of the maximum values */
    public IConfigFile getMaxValuesConfigFile();

    /** @return the configuration file of the minimum values */
    public IConfigFile getMinValuesConfigFile();

    /** @return the configuration file of the allowed values */
    public IConfigFile getMultipleValuesConfigFile();

    /** @return the configuration file of the units */
    public IConfigFile getUnitValuesConfigFile();

    /**
     * Builds the constraint of a text field.
     *
     * @param key key of the field
     * @return the constraint
     * @throws ConfigFileException when a configuration file breaks its rule for this key
     */
    public StringConstraint getStringConstraint(String key) throws ConfigFileException;

    /**
     * Builds the constraint of a file field.
     *
     * @param key key of the field
     * @return the constraint
     * @throws ConfigFileException when a configuration file breaks its rule for this key
     */
    public FileConstraint getFileConstraint(String key) throws ConfigFileException;

    /**
     * Builds the constraint of a number field.
     *
     * @param key key of the field
     * @return the constraint
     * @throws ConfigFileException when a configuration file breaks its rule for this key
     */
    public FloatConstraint getFloatConstraint(String key) throws ConfigFileException;

    /**
     * Returns the default value of a text field, which may have none.
     *
     * @param key key of the field
     * @param stringConstraint constraint the default value must meet, null for none
     * @return the default value, null when none
     * @throws ConfigFileException when the default value breaks the rule or the constraint
     */
    public String getDefaultValueAsStringNotMandatory(String key, StringConstraint stringConstraint)
            throws ConfigFileException;

    /**
     * Returns the default value of a number field, which may have none.
     *
     * @param key key of the field
     * @param floatConstraint constraint the default value must meet, null for none
     * @return the default value, null when none
     * @throws ConfigFileException when the default value breaks the rule or the constraint, or
     * is not a number
     */
    public Float getDefaultValueAsFloat(String key, FloatConstraint floatConstraint) throws ConfigFileException;
}
