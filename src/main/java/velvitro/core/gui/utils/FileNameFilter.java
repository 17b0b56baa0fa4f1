/*
 * Replaces each character of a bare file name that is a control character (code below 32, or 127)
 * or one of nine reserved punctuation marks with an underscore and keeps every other character, so
 * the result always has the same length as the input.
 */
package velvitro.core.gui.utils;

/**
 * Makes a file name safe to write on any platform: the characters that Windows, macOS or Linux
 * forbid in a file name (\ / : * ? " < > |) and the control characters are replaced with '_'.
 * The same name is stored in the database and shown in the GUI, so both always match.
 */
public final class FileNameFilter {

    /**
     * Character put in place of each forbidden character
     */
    private static final char REPLACEMENT = '_';

    /**
     * Characters not allowed in a file name
     */
    private static final String FORBIDDEN_CHARACTERS = "\\/:*?\"<>|";

    private FileNameFilter() {
    }

    /**
     * Replaces every forbidden character of a file name with '_'.
     *
     * @param fileName file name, without any directory
     * @return the filtered name; null gives null
     */
    public static String filter(String fileName) {
        if (fileName == null) {
            return null;
        }
        StringBuilder filtered = new StringBuilder(fileName.length());
        for (int i = 0; i < fileName.length(); i++) {
            char c = fileName.charAt(i);
            // Characters above 127 are kept as they are. For example "Line A/B:1?" gives "Line
            // A_B_1_", and a tab (code 9) or DEL (code 127) also becomes '_'.
            if (c < 32 || c == 127 || FORBIDDEN_CHARACTERS.indexOf(c) >= 0) {
                filtered.append(REPLACEMENT);
            } else {
                filtered.append(c);
            }
        }
        return filtered.toString();
    }
}
