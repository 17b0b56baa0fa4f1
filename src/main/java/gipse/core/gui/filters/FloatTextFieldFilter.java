/*
 * Filters every insertion into a text field by testing the text it would produce against a regular
 * expression, and drops the insertion silently when that text does not match.
 */
package gipse.core.gui.filters;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document of a text field accepting only a decimal number: digits with at most one '.', and a
 * leading minus sign when negative numbers are allowed. Any insertion that would give another
 * text is refused.
 */
public class FloatTextFieldFilter extends PlainDocument {

    private static final long serialVersionUID = 1L;

    /** True when a leading minus sign is allowed */
    private final boolean negativeAllowed;

    /**
     * Constructor.
     *
     * @param negativeAllowed true to allow negative numbers
     */
    public FloatTextFieldFilter(boolean negativeAllowed) {
        this.negativeAllowed = negativeAllowed;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException {
        if (str == null) {
            return;
        }
        String text = getText(0, getLength());
        // The whole resulting text is tested: with negatives allowed, "-" inserted at 0 into "12"
        // passes, while at 1 it gives "1-2" and is refused; a lone "-" or "." matches, so partial
        // input can be typed.
        String newText = text.substring(0, offset) + str + text.substring(offset);
        String pattern = negativeAllowed ? "-?[0-9]*\\.?[0-9]*" : "[0-9]*\\.?[0-9]*";
        if (newText.matches(pattern)) {
            super.insertString(offset, str, attributes);
        }
    }
}
