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

        // every character of the inserted text is checked, so a pasted "a b" is refused whole
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // At offset 0 any Unicode letter or ':' passes, so "9" cannot start the text.
            if (offset + i == 0) {
                if (!(Character.isLetter(c) || c == ':'))
                    return false;
            // Away from the start only ASCII letters, digits and - : / # are allowed.
            } else if (!(((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z')) || ((c >= '0') && (c <= '9'))
                    || c == '-' || c == ':' || c == '/' || c == '#'))
                return false;
        }
        return true;
    }

}
