/*
 * Turns the per-key entries of the constraint files into the constraint objects that FieldUtils
 * applies, and checks configured default values with those same FieldUtils conversions. Every read
 * of the isRequired, max, min, multiple, unit and default files passes through getValidatedValues,
 * so the matching rule setter must be called before any key present in that file is read, while an
 * absent key needs no rule. The min and max files share one layout: value 1 is the optional
 * message and value 2 the limit, converted by ConfigFile after validation. The application file
 * has no rule and is only exposed through its getter here.
 */
package gipse.core.utils.config;

import gipse.core.exceptions.FunctionalException;
import gipse.core.gui.FieldUtils;
import gipse.core.i18n.IMessage;
import gipse.core.i18n.MessagesFactory;
import gipse.core.utils.entity.FileConstraint;
import gipse.core.utils.entity.FloatConstraint;
import gipse.core.utils.entity.StringConstraint;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the seven configuration files and builds the constraints of a field from the
 * isRequired, max, min, multiple and unit files, and its default value from the default values
 * file. A key missing from a file means no such constraint (or no default value). Each time a
 * key is read, its values are first checked with the rule of the file (number of values, then
 * each value); the rules are given through the setters.
 * <ul>
 *   <li>isRequired: true or false;</li>
 *   <li>max, min: an optional message shown when the limit is passed, then the limit
 *   (characters for a text, the value for a number, the size in the unit for a file);</li>
 *   <li>multiple: the allowed values (extensions for a file) separated by ',';</li>
 *   <li>unit: the unit of a number, or the size unit of a file (B, KB, MB, GB);</li>
 *   <li>default: the default value.</li>
 * </ul>
 */
public abstract class AbstractConfigFileManager implements IConfigFileManager {

    /** Separator of the allowed values in the multiple values file */
    private static final String ALLOWED_VALUES_SEPARATOR = ",";

    /**
     * Instance field, read when the manager is built; it supplies the text of the default-value
     * error.
     */
    private final IMessage coreMessage = MessagesFactory.getSingleton().getMessage(MessagesFactory.Module.CORE);

    /**
     * These names identify a file in error messages until setFile gives it a path.
     */
    private final ConfigFile applicationConfigFile = new ConfigFile("application configuration file");
    private final ConfigFile defaultValuesConfigFile = new ConfigFile("default values configuration file");
    private final ConfigFile isRequiredValuesConfigFile = new ConfigFile("isRequired values configuration file");
    private final ConfigFile maxValuesConfigFile = new ConfigFile("max values configuration file");
    private final ConfigFile minValuesConfigFile = new ConfigFile("min values configuration file");
    private final ConfigFile multipleValuesConfigFile = new ConfigFile("multiple values configuration file");
    private final ConfigFile unitValuesConfigFile = new ConfigFile("unit values configuration file");

    /**
     * Null until set; any read of a key present in the matching file then throws
     * IllegalStateException.
     */
    private IConfigFileRule defaultValuesConfigFileRule;
    private IConfigFileRule isRequiredValuesConfigFileRule;
    private IConfigFileRule maxValuesConfigFileRule;
    private IConfigFileRule minValuesConfigFileRule;
    private IConfigFileRule multipleValuesConfigFileRule;
    private IConfigFileRule unitValuesConfigFileRule;

    @Override
    public IConfigFile getApplicationConfigFile() {
        return applicationConfigFile;
    }

    @Override
    public IConfigFile getDefaultValuesConfigFile() {
        return defaultValuesConfigFile;
    }

    @Override
    public IConfigFile getIsRequiredValuesConfigFile() {
        return isRequiredValuesConfigFile;
    }

    @Override
    public IConfigFile getMaxValuesConfigFile() {
        return maxValuesConfigFile;
    }

    @Override
    public IConfigFile getMinValuesConfigFile() {
        return minValuesConfigFile;
    }

    @Override
    public IConfigFile getMultipleValuesConfigFile() {
        return multipleValuesConfigFile;
    }

    @Override
    public IConfigFile getUnitValuesConfigFile() {
        return unitValuesConfigFile;
    }

    /**
     * A rule may be replaced at any time and applies from the next read, because values are
     * validated on every read rather than once at load.
     */
    public void setDefaultValuesConfigFileRule(IConfigFileRule defaultValuesConfigFileRule) {
        this.defaultValuesConfigFileRule = defaultValuesConfigFileRule;
    }

    public void setIsRequiredValuesConfigFileRule(IConfigFileRule isRequiredValuesConfigFileRule) {
        this.isRequiredValuesConfigFileRule = isRequiredValuesConfigFileRule;
    }

    public void setMaxValuesConfigFileRule(IConfigFileRule maxValuesConfigFileRule) {
        this.maxValuesConfigFileRule = maxValuesConfigFileRule;
    }

    public void setMinValuesConfigFileRule(IConfigFileRule minValuesConfigFileRule) {
        this.minValuesConfigFileRule = minValuesConfigFileRule;
    }

    public void setMultipleValuesConfigFileRule(IConfigFileRule multipleValuesConfigFileRule) {
        this.multipleValuesConfigFileRule = multipleValuesConfigFileRule;
    }

    public void setUnitValuesConfigFileRule(IConfigFileRule unitValuesConfigFileRule) {
        this.unitValuesConfigFileRule = unitValuesConfigFileRule;
    }

    @Override
    public StringConstraint getStringConstraint(String key) throws ConfigFileException {
        Integer minLength = null;
        String minLengthMessage = null;
        // The rule sees the raw values first; only then is value 2 converted, so a rule failure is
        // reported before a non-integer limit.
        List<String> minValues = getValidatedValues(minValuesConfigFile, minValuesConfigFileRule, key);
        if (minValues != null) {
            minLengthMessage = minValues.get(0);
            // For "min=Too short;3" the message is "Too short" and the limit 3; "min=;3" gives no
            // message, so FieldUtils uses its standard text; "min=Too short" alone fails because
            // value 2 is mandatory.
            minLength = minValuesConfigFile.getValueAsInteger(key, 2);
        }
        Integer maxLength = null;
        String maxLengthMessage = null;
        List<String> maxValues = getValidatedValues(maxValuesConfigFile, maxValuesConfigFileRule, key);
        if (maxValues != null) {
            maxLengthMessage = maxValues.get(0);
            maxLength = maxValuesConfigFile.getValueAsInteger(key, 2);
        }
        // The files are read again on every call, so a constraint reflects the files as they are
        // currently loaded.
        return new StringConstraint(isRequired(key), minLength, minLengthMessage, maxLength, maxLengthMessage,
                getAllowedValues(key));
    }

    @Override
    public FileConstraint getFileConstraint(String key) throws ConfigFileException {
        Float minSize = null;
        String minSizeMessage = null;
        List<String> minValues = getValidatedValues(minValuesConfigFile, minValuesConfigFileRule, key);
        if (minValues != null) {
            minSizeMessage = minValues.get(0);
            // File size limits are floats such as "max=;1.5", counted in the unit of the unit
            // file, whereas text length limits must be integers.
            minSize = minValuesConfigFile.getValueAsFloat(key, 2);
        }
        Float maxSize = null;
        String maxSizeMessage = null;
        List<String> maxValues = getValidatedValues(maxValuesConfigFile, maxValuesConfigFileRule, key);
        if (maxValues != null) {
            maxSizeMessage = maxValues.get(0);
            maxSize = maxValuesConfigFile.getValueAsFloat(key, 2);
        }
        String unit = getUnit(key);
        // A unit that getBytesPerUnit does not know is reported as an incorrect value 1 of the
        // unit file, here rather than when a file is later checked; a missing unit stays null.
        if (unit != null && FileConstraint.getBytesPerUnit(unit) == null) {
            throw unitValuesConfigFile.incorrectValue(key, 1, unit);
        }
        // Extensions are compared lower case and without their dot.
        List<String> allowedExtensions = new ArrayList<String>();
        // Entries ".PDF, txt" become "pdf" and "txt", matching the lower-cased extension that
        // FieldUtils takes from a file name.
        for (String allowedValue : getAllowedValues(key)) {
            String extension = allowedValue.startsWith(".") ? allowedValue.substring(1) : allowedValue;
            allowedExtensions.add(extension.toLowerCase());
        }
        return new FileConstraint(isRequired(key), minSize, minSizeMessage, maxSize, maxSizeMessage, unit,
                allowedExtensions);
    }

    @Override
    public FloatConstraint getFloatConstraint(String key) throws ConfigFileException {
        Float min = null;
        String minMessage = null;
        List<String> minValues = getValidatedValues(minValuesConfigFile, minValuesConfigFileRule, key);
        if (minValues != null) {
            minMessage = minValues.get(0);
            min = minValuesConfigFile.getValueAsFloat(key, 2);
        }
        Float max = null;
        String maxMessage = null;
        List<String> maxValues = getValidatedValues(maxValuesConfigFile, maxValuesConfigFileRule, key);
        if (maxValues != null) {
            maxMessage = maxValues.get(0);
            max = maxValuesConfigFile.getValueAsFloat(key, 2);
        }
        // The unit of a number is free text shown after the limit in messages; unlike a file unit,
        // it is not checked.
        return new FloatConstraint(isRequired(key), min, minMessage, max, maxMessage, getUnit(key));
    }

    @Override
    public String getDefaultValueAsStringNotMandatory(String key, StringConstraint stringConstraint)
            throws ConfigFileException {
        // A missing or empty default returns before the constraint is applied, so a required field
        // without a default is not an error here.
        String defaultValue = getDefaultValue(key);
        if (defaultValue == null) {
            return null;
        }
        try {
            // The key serves as the label, so a failing default is named by its key in the
            // message; the trimmed text is returned.
            return FieldUtils.getValueAsString(key, defaultValue, stringConstraint);
        } catch (FunctionalException ex) {
            throw incorrectDefaultValue(ex);
        }
    }

    @Override
    public Float getDefaultValueAsFloat(String key, FloatConstraint floatConstraint) throws ConfigFileException {
        String defaultValue = getDefaultValue(key);
        if (defaultValue == null) {
            return null;
        }
        try {
            // A default that is not a number, or that falls outside min and max, becomes a
            // ConfigFileException naming the default values file.
            return FieldUtils.getValueAsFloat(key, defaultValue, floatConstraint);
        } catch (FunctionalException ex) {
            throw incorrectDefaultValue(ex);
        }
    }

    /**
     * Returns the values of a key after checking them with the rule of the file.
     *
     * @return the values, null when the key is missing from the file
     */
    private List<String> getValidatedValues(ConfigFile configFile, IConfigFileRule rule, String key)
            throws ConfigFileException {
        // Values arrive split on ';' with empty ones as null, so a rule can tell a missing value
        // from a present one.
        List<String> values = configFile.getValues(key);
        if (values == null) {
            return null;
        }
        if (rule == null) {
            throw new IllegalStateException("No rule is set for the " + configFile.getFilePath());
        }
        String filePath = configFile.getFilePath();
        // The count is checked before the values, so "min=a;b;c" can be refused for its length
        // before any value is examined; values are numbered from 1, as in the ConfigFile getters.
        rule.validate(filePath, key, values.size());
        for (int i = 0; i < values.size(); i++) {
            rule.validate(filePath, key, i + 1, values.get(i));
        }
        return values;
    }

    /**
     * @return true when the isRequired file says so, false when the key is missing
     */
    private boolean isRequired(String key) throws ConfigFileException {
        if (getValidatedValues(isRequiredValuesConfigFile, isRequiredValuesConfigFileRule, key) == null) {
            return false;
        }
        // Value 1 is read again for conversion; "TRUE" counts as true, and an absent value 1, as
        // in "key=", throws instead of returning false.
        return isRequiredValuesConfigFile.getValueAsBoolean(key, 1);
    }

    /**
     * @return the allowed values, empty when the key is missing or has no value
     */
    private List<String> getAllowedValues(String key) throws ConfigFileException {
        List<String> allowedValues = new ArrayList<String>();
        List<String> values = getValidatedValues(multipleValuesConfigFile, multipleValuesConfigFileRule, key);
        // Only value 1 is read; "a, b,,c" gives a, b and c, because blank pieces are dropped, so a
        // stray comma adds no empty allowed value.
        if (values != null && values.get(0) != null) {
            for (String allowedValue : values.get(0).split(ALLOWED_VALUES_SEPARATOR)) {
                allowedValue = allowedValue.trim();
                if (!allowedValue.isEmpty()) {
                    allowedValues.add(allowedValue);
                }
            }
        }
        return allowedValues;
    }

    /**
     * @return the unit, null when the key is missing
     */
    private String getUnit(String key) throws ConfigFileException {
        List<String> values = getValidatedValues(unitValuesConfigFile, unitValuesConfigFileRule, key);
        // Value 1 is null for "key=", which gives no unit.
        return values == null ? null : values.get(0);
    }

    /**
     * @return the default value, null when the key is missing or has no value
     */
    private String getDefaultValue(String key) throws ConfigFileException {
        List<String> values = getValidatedValues(defaultValuesConfigFile, defaultValuesConfigFileRule, key);
        // For "key=;x" value 1 is null, so there is no default value.
        return values == null ? null : values.get(0);
    }

    /**
     * Builds the exception for a default value that does not meet the constraint of its field.
     */
    private ConfigFileException incorrectDefaultValue(FunctionalException ex) {
        // The fragments are concatenated as they are, without the html element that getMessage
        // would wrap around them, and become argument {1} next to the file path.
        StringBuilder reason = new StringBuilder();
        for (String message : ex.getMessages()) {
            reason.append(message);
        }
        Object[] messageArguments = new Object[] { defaultValuesConfigFile.getFilePath(), reason.toString() };
        return new ConfigFileException(coreMessage.get("ConfigFileException.incorrectDefaultValue", messageArguments));
    }
}
