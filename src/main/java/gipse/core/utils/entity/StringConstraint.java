/*
 * Immutable description of what a text field accepts: whether a value is required, an optional
 * minimum and maximum length with their own messages, and an optional list of allowed values. All
 * fields are set once in the constructor and only read through the getters.
 */
package gipse.core.utils.entity;

import java.util.Collections;
import java.util.List;

/**
 * Constraint on a text field, read from the configuration files.
 */
public class StringConstraint {

    /** True when a value is required */
    private final boolean required;
    /** Minimum number of characters, null when none */
    private final Integer minLength;
    /** Message shown when the value is too short, null for the standard one */
    private final String minLengthMessage;
    /** Maximum number of characters, null when none */
    private final Integer maxLength;
    /** Message shown when the value is too long, null for the standard one */
    private final String maxLengthMessage;
    /** Allowed values, empty when any value is allowed */
    private final List<String> allowedValues;

    /**
     * Constructor.
     *
     * @param required true when a value is required
     * @param minLength minimum number of characters, null when none
     * @param minLengthMessage message shown when the value is too short, null for the standard one
     * @param maxLength maximum number of characters, null when none
     * @param maxLengthMessage message shown when the value is too long, null for the standard one
     * @param allowedValues allowed values, empty when any value is allowed
     */
    public StringConstraint(boolean required, Integer minLength, String minLengthMessage, Integer maxLength,
            String maxLengthMessage, List<String> allowedValues) {
        // The lengths and messages are stored without checks. Nothing ensures that minLength is at
        // most maxLength, or that the allowed values fit those lengths.
        this.required = required;
        this.minLength = minLength;
        this.minLengthMessage = minLengthMessage;
        this.maxLength = maxLength;
        this.maxLengthMessage = maxLengthMessage;
        // This is a read-only view of the caller's list, not a copy. Callers cannot change the
        // list through getAllowedValues, but changes made through the original list still show. A
        // null list throws NullPointerException, so pass an empty list when any value is allowed.
        this.allowedValues = Collections.unmodifiableList(allowedValues);
    }

    public boolean isRequired() {
        return required;
    }

    public Integer getMinLength() {
        return minLength;
    }

    public String getMinLengthMessage() {
        return minLengthMessage;
    }

    public Integer getMaxLength() {
        return maxLength;
    }

    public String getMaxLengthMessage() {
        return maxLengthMessage;
    }

    public List<String> getAllowedValues() {
        return allowedValues;
    }
}
