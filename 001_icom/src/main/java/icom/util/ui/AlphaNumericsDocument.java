package icom.util.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class AlphaNumericsDocument extends PlainDocument {
    private static final long serialVersionUID = 7298992493917537780L;

    public AlphaNumericsDocument() {
    }

    /**
     * Rejected text is dropped silently, with no beep or exception.
     */
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (isValid(offs, str)) {
            super.insertString(offs, str, a);
        }
    }

    /**
     * Empty text is always accepted.
     */
    public boolean isValid(int offset, String str) {
        if (str.length() == 0)
            return true;

        // only the first character of the inserted text is checked
        char c = str.charAt(0);
        // At offset 0 any Unicode letter or ':' passes, so "9" cannot start the text. Because only
        // the first character is checked, a pasted "a b" mid-text is still accepted whole.
        if (offset == 0)
            return Character.isLetter(c) || c == ':';

        // Away from the start only ASCII letters, digits and - : / # are allowed.
        return ((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z')) || ((c >= '0') && (c <= '9'))
                || c == '-' || c == ':' || c == '/' || c == '#';
    }

}
