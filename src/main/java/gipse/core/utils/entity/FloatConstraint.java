/*
 * Immutable description of what a number field accepts: whether a value is required, an optional
 * minimum and maximum with their own messages, and a unit that appears only in messages. It is a
 * plain holder filled by the configuration file manager and read through its getters.
 */
package gipse.core.utils.entity;

/**
 * Constraint on a number field, read from the configuration files.
 */
public class FloatConstraint {

    /** True when a value is required */
    private final boolean required;
    /** Minimum value, null when none */
    private final Float min;
    /** Message shown when the value is too small, null for the standard one */
    private final String minMessage;
    /** Maximum value, null when none */
    private final Float max;
    /** Message shown when the value is too big, null for the standard one */
    private final String maxMessage;
    /** Unit of the value (e.g. %), null when none; only shown in the messages */
    private final String unit;

    /**
     * Constructor.
     *
     * @param required true when a value is required
     * @param min minimum value, null when none
     * @param minMessage message shown when the value is too small, null for the standard one
     * @param max maximum value, null when none
     * @param maxMessage message shown when the value is too big, null for the standard one
     * @param unit unit of the value, null when none
     */
    public FloatConstraint(boolean required, Float min, String minMessage, Float max, String maxMessage,
            String unit) {
        // The values are stored exactly as given. Nothing here compares min with max or checks the
        // unit, so a null min or max simply means that bound is not applied.
        this.required = required;
        this.min = min;
        this.minMessage = minMessage;
        this.max = max;
        this.maxMessage = maxMessage;
        this.unit = unit;
    }

    public boolean isRequired() {
        return required;
    }

    public Float getMin() {
        return min;
    }

    public String getMinMessage() {
        return minMessage;
    }

    public Float getMax() {
        return max;
    }

    public String getMaxMessage() {
        return maxMessage;
    }

    public String getUnit() {
        return unit;
    }
}
