/*
 * Turns the raw text of form fields into trimmed strings, floats or existing files, then applies
 * an optional constraint, checking required first and then each limit in a fixed order, so only
 * the first failure is reported. Every failure goes through error, which strips the label down to
 * a field name and formats either the constraint's own message or a standard one from the core
 * bundle. The overloads taking a constraint call the plain converting ones first, and return null
 * for a blank field that is not required.
 */
package gipse.core.gui;

import gipse.core.exceptions.FunctionalException;
import gipse.core.i18n.IMessage;
import gipse.core.i18n.MessagesFactory;
import gipse.core.utils.entity.FileConstraint;
import gipse.core.utils.entity.FloatConstraint;
import gipse.core.utils.entity.StringConstraint;

import java.io.File;
import java.util.List;

/**
 * Converts the text of the form fields and checks it against the field constraints. The errors
 * are FunctionalExceptions whose message names the field by its label.
 */
public class FieldUtils {

    /**
     * Loaded when the class is first used, so the core bundle must be available then.
     */
    private static final IMessage coreMessage = MessagesFactory.getSingleton().getMessage(MessagesFactory.Module.CORE);

    private FieldUtils() {
    }

    /**
     * Normalises the text of a field.
     *
     * @param text the text
     * @return the trimmed text, null when the text is null or blank
     */
    public static String getValueAsString(String text) {
        // Blank text, spaces only included, counts as no value, so all overloads treat it like an
        // empty field.
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        return text.trim();
    }

    /**
     * Converts a number for a field.
     *
     * @param value the number
     * @return its text, null when the number is null
     */
    public static String getValueAsString(Float value) {
        return value == null ? null : value.toString();
    }

    /**
     * Normalises the text of a field and checks it against the constraint: required, minimum
     * and maximum number of characters, allowed values.
     *
     * @param label label of the field
     * @param text the text
     * @param stringConstraint the constraint, null for none
     * @return the trimmed text, null when blank
     * @throws FunctionalException when the text does not meet the constraint
     */
    public static String getValueAsString(String label, String text, StringConstraint stringConstraint)
            throws FunctionalException {
        // Lengths below are measured on the trimmed text: "  ab " has length 2.
        String value = getValueAsString(text);
        if (stringConstraint == null) {
            return value;
        }
        // An empty field never reaches the length or allowed-value checks; it fails only when
        // required.
        if (value == null) {
            checkRequired(label, stringConstraint.isRequired());
            return null;
        }
        Integer minLength = stringConstraint.getMinLength();
        if (minLength != null && value.length() < minLength) {
            // With minLength 3 and text "ab", this throws valueIsTooShort with the field name and
            // 3 as arguments, unless the constraint supplies its own message.
            throw error(label, stringConstraint.getMinLengthMessage(), "FieldUtils.valueIsTooShort", minLength);
        }
        Integer maxLength = stringConstraint.getMaxLength();
        if (maxLength != null && value.length() > maxLength) {
            throw error(label, stringConstraint.getMaxLengthMessage(), "FieldUtils.valueIsTooLong", maxLength);
        }
        List<String> allowedValues = stringConstraint.getAllowedValues();
        // An empty list means any value is allowed; otherwise the match is exact and
        // case-sensitive, and the error lists the allowed values joined with ", ".
        if (!allowedValues.isEmpty() && !allowedValues.contains(value)) {
            throw error(label, null, "FieldUtils.valueIsNotAllowed", join(allowedValues));
        }
        return value;
    }

    /**
     * Converts the text of a number field.
     *
     * @param label label of the field
     * @param text the text
     * @return the number, null when the text is blank
     * @throws FunctionalException when the text is not a number
     */
    public static Float getValueAsFloat(String label, String text) throws FunctionalException {
        String value = getValueAsString(text);
        if (value == null) {
            return null;
        }
        try {
            // Float.valueOf also accepts forms such as "1e3" (1000), "NaN" and "Infinity"; the
            // last two are rejected below, and so is out-of-range text like "1e40", which parses
            // to infinity.
            Float floatValue = Float.valueOf(value);
            if (!floatValue.isNaN() && !floatValue.isInfinite()) {
                return floatValue;
            }
        } catch (NumberFormatException ex) {
            // reported below
        }
        // Reached both for unparsable text and for non-finite results, so both give the same
        // valueIsNotANumber message.
        throw error(label, null, "FieldUtils.valueIsNotANumber", value);
    }

    /**
     * Converts the text of a number field and checks it against the constraint: required,
     * minimum and maximum values.
     *
     * @param label label of the field
     * @param text the text
     * @param floatConstraint the constraint, null for none
     * @return the number, null when the text is blank
     * @throws FunctionalException when the text is not a number or does not meet the constraint
     */
    public static Float getValueAsFloat(String label, String text, FloatConstraint floatConstraint)
            throws FunctionalException {
        // The number is parsed before any constraint check, so unparsable text is reported as not
        // a number whatever the constraint.
        Float value = getValueAsFloat(label, text);
        if (floatConstraint == null) {
            return value;
        }
        if (value == null) {
            checkRequired(label, floatConstraint.isRequired());
            return null;
        }
        // The unit gets a leading space so it can follow the limit directly in the message, e.g.
        // arguments 5 and " m"; without a unit the argument is empty.
        String unit = floatConstraint.getUnit() == null ? "" : " " + floatConstraint.getUnit();
        Float min = floatConstraint.getMin();
        // Limits are inclusive: with min 0, the value 0 passes and -0.5 fails.
        if (min != null && value < min) {
            throw error(label, floatConstraint.getMinMessage(), "FieldUtils.valueIsTooSmall", min, unit);
        }
        Float max = floatConstraint.getMax();
        if (max != null && value > max) {
            throw error(label, floatConstraint.getMaxMessage(), "FieldUtils.valueIsTooBig", max, unit);
        }
        return value;
    }

    /**
     * Converts the path of a file field.
     *
     * @param label label of the field
     * @param path the path
     * @return the file, null when the path is blank
     * @throws FunctionalException when the file does not exist
     */
    public static File getValueAsFile(String label, String path) throws FunctionalException {
        String value = getValueAsString(path);
        if (value == null) {
            return null;
        }
        File file = new File(value);
        // isFile is false for directories as well as for missing paths, so both give
        // fileDoesNotExist.
        if (!file.isFile()) {
            throw error(label, null, "FieldUtils.fileDoesNotExist", value);
        }
        return file;
    }

    /**
     * Converts the path of a file field and checks the file against the constraint: required,
     * allowed extensions, minimum and maximum sizes.
     *
     * @param label label of the field
     * @param path the path
     * @param fileConstraint the constraint, null for none
     * @return the file, null when the path is blank
     * @throws FunctionalException when the file does not exist or does not meet the constraint
     */
    public static File getValueAsFile(String label, String path, FileConstraint fileConstraint)
            throws FunctionalException {
        // Existence is checked before the constraint, so a missing file never reaches the
        // extension or size checks.
        File file = getValueAsFile(label, path);
        if (fileConstraint == null) {
            return file;
        }
        if (file == null) {
            checkRequired(label, fileConstraint.isRequired());
            return null;
        }
        List<String> allowedExtensions = fileConstraint.getAllowedExtensions();
        if (!allowedExtensions.isEmpty()) {
            String name = file.getName();
            int dotIndex = name.lastIndexOf('.');
            // Only the part after the last dot counts, lower-cased: "data.TAR.GZ" gives "gz", and
            // a name without a dot gives an empty extension, which matches only if the list holds
            // an empty string.
            String extension = dotIndex < 0 ? "" : name.substring(dotIndex + 1).toLowerCase();
            if (!allowedExtensions.contains(extension)) {
                throw error(label, null, "FieldUtils.fileExtensionIsNotAllowed", join(allowedExtensions));
            }
        }
        // Size limits are expressed in the constraint unit and converted to bytes by multiplying
        // by the unit's byte count, so a limit of 1.5 means 1.5 times that count; both limits are
        // inclusive.
        long bytesPerUnit = FileConstraint.getBytesPerUnit(fileConstraint.getUnit());
        String unit = " " + fileConstraint.getUnit();
        Float minSize = fileConstraint.getMinSize();
        if (minSize != null && file.length() < minSize * bytesPerUnit) {
            throw error(label, fileConstraint.getMinSizeMessage(), "FieldUtils.fileIsTooSmall", minSize, unit);
        }
        Float maxSize = fileConstraint.getMaxSize();
        if (maxSize != null && file.length() > maxSize * bytesPerUnit) {
            throw error(label, fileConstraint.getMaxSizeMessage(), "FieldUtils.fileIsTooBig", maxSize, unit);
        }
        return file;
    }

    /**
     * Throws the error of a required field without value.
     */
    private static void checkRequired(String label, boolean required) throws FunctionalException {
        // When the field is not required this returns normally and the caller returns null.
        if (required) {
            throw error(label, null, "FieldUtils.valueIsRequired");
        }
    }

    /**
     * Builds the error of a field: the configured message when there is one, else the standard
     * message, whose first argument is the label.
     */
    private static FunctionalException error(String label, String configuredMessage, String messageId,
            Object... arguments) {
        String fieldName = getFieldName(label);
        // A configured message replaces the standard text entirely, so the standard arguments,
        // such as the limit, are then not used.
        if (configuredMessage != null) {
            return new FunctionalException(coreMessage.get("FieldUtils.configuredMessage",
                    new Object[] { fieldName, configuredMessage }));
        }
        // The field name becomes argument {0}, shifting the caller's arguments to {1} and up:
        // error("Size :", null, id, 10f, " m") formats id with "Size", 10 and " m".
        Object[] messageArguments = new Object[arguments.length + 1];
        messageArguments[0] = fieldName;
        System.arraycopy(arguments, 0, messageArguments, 1, arguments.length);
        return new FunctionalException(coreMessage.get(messageId, messageArguments));
    }

    /**
     * Returns the label without HTML tags, surrounding spaces and final colon, e.g. "Name :"
     * gives "Name".
     */
    private static String getFieldName(String label) {
        if (label == null) {
            return "";
        }
        // Tags are removed before trimming and before the colon check, so "<b>Name :</b>" also
        // gives "Name"; only one final colon is removed.
        String fieldName = label.replaceAll("<[^>]*>", "").trim();
        if (fieldName.endsWith(":")) {
            fieldName = fieldName.substring(0, fieldName.length() - 1).trim();
        }
        return fieldName;
    }

    /**
     * Joins values with ", ".
     */
    private static String join(List<String> values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            // The separator goes before every value but the first; an empty list gives an empty
            // string.
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(value);
        }
        return sb.toString();
    }
}
