/*
 * Immutable description of what a file field accepts: whether a file is required, an optional
 * minimum and maximum size with their own messages, the size unit, and the allowed extensions. The
 * constructor defaults and checks the unit before storing anything, so an instance never holds an
 * unknown unit. Callers turn a size into bytes by multiplying it by getBytesPerUnit(getUnit()).
 */
package gipse.core.utils.entity;

import java.util.Collections;
import java.util.List;

/**
 * Constraint on a file field, read from the configuration files.
 */
public class FileConstraint {

    /** True when a file is required */
    private final boolean required;
    /** Minimum size, in the unit, null when none */
    private final Float minSize;
    /** Message shown when the file is too small, null for the standard one */
    private final String minSizeMessage;
    /** Maximum size, in the unit, null when none */
    private final Float maxSize;
    /** Message shown when the file is too big, null for the standard one */
    private final String maxSizeMessage;
    /** Unit of the sizes: B, KB, MB or GB */
    private final String unit;
    /** Allowed extensions, lower case without the dot; empty when any extension is allowed */
    private final List<String> allowedExtensions;

    /**
     * Constructor.
     *
     * @param required true when a file is required
     * @param minSize minimum size in the unit, null when none
     * @param minSizeMessage message shown when the file is too small, null for the standard one
     * @param maxSize maximum size in the unit, null when none
     * @param maxSizeMessage message shown when the file is too big, null for the standard one
     * @param unit unit of the sizes (B, KB, MB or GB, case ignored); null means B
     * @param allowedExtensions allowed extensions, lower case without the dot; empty for any
     */
    public FileConstraint(boolean required, Float minSize, String minSizeMessage, Float maxSize,
            String maxSizeMessage, String unit, List<String> allowedExtensions) {
        // A null unit becomes "B", so sizes without a unit are read as bytes.
        if (unit == null) {
            unit = "B";
        }
        // The unit is checked before any field is set. An unknown unit such as "TB" throws
        // IllegalArgumentException instead of producing a constraint. The unit is stored as given,
        // so "mb" stays lower case.
        if (getBytesPerUnit(unit) == null) {
            throw new IllegalArgumentException("Unknown size unit: " + unit);
        }
        this.required = required;
        this.minSize = minSize;
        this.minSizeMessage = minSizeMessage;
        this.maxSize = maxSize;
        this.maxSizeMessage = maxSizeMessage;
        this.unit = unit;
        // This is a read-only view over the caller's list, so later changes made through that list
        // still show. A null list throws NullPointerException here.
        this.allowedExtensions = Collections.unmodifiableList(allowedExtensions);
    }

    /**
     * Returns the number of bytes of a size unit.
     *
     * @param unit B, KB, MB or GB, case ignored
     * @return the number of bytes, null for an unknown unit
     */
    public static Long getBytesPerUnit(String unit) {
        // Units are binary multiples of 1024. A maximum size of 2 with unit MB therefore stands
        // for 2 × 1048576 = 2097152 bytes. Any other text, including null, returns null.
        if ("B".equalsIgnoreCase(unit)) {
            return 1L;
        } else if ("KB".equalsIgnoreCase(unit)) {
            return 1024L;
        } else if ("MB".equalsIgnoreCase(unit)) {
            return 1024L * 1024L;
        } else if ("GB".equalsIgnoreCase(unit)) {
            return 1024L * 1024L * 1024L;
        }
        return null;
    }

    public boolean isRequired() {
        return required;
    }

    public Float getMinSize() {
        return minSize;
    }

    public String getMinSizeMessage() {
        return minSizeMessage;
    }

    public Float getMaxSize() {
        return maxSize;
    }

    public String getMaxSizeMessage() {
        return maxSizeMessage;
    }

    public String getUnit() {
        return unit;
    }

    public List<String> getAllowedExtensions() {
        return allowedExtensions;
    }
}
