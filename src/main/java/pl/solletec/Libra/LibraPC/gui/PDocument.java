package pl.solletec.Libra.LibraPC.gui;

import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text field document that limits the text typed in: to a maximum length and/or to a
 * pattern (the regular expression must match the whole text after the insert). An insert that
 * would break a limit is rejected; removals are not checked.
 */
public class PDocument extends PlainDocument {

    private final Pattern pattern;
    private final int maxLength;

    /**
     * No limits.
     */
    public PDocument() {
        this(null, 0);
    }

    /**
     * @param maxLength maximum number of characters.
     */
    public PDocument(int maxLength) {
        this(null, maxLength);
    }

    /**
     * @param pattern pattern the whole text must match.
     */
    public PDocument(String pattern) {
        this(pattern, 0);
    }

    /**
     * @param pattern pattern the whole text must match (null - no pattern).
     * @param maxLength maximum number of characters (0 - no limit).
     */
    public PDocument(String pattern, int maxLength) {
        this.pattern = pattern == null ? null : Pattern.compile(pattern);
        this.maxLength = maxLength;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        // Null and empty inserts are dropped before any check, so an empty insert can never fail
        // the pattern.
        if (str == null || str.isEmpty()) {
            return;
        }
        String text = getText(0, getLength());
        // offs must lie in 0..getLength(). The candidate is the current text with str spliced in
        // at offs, e.g. "12" with "3" at offset 1 gives "132".
        String newText = text.substring(0, offs) + str + text.substring(offs);
        // A maxLength of 0 or below means no length limit.
        if (maxLength > 0 && newText.length() > maxLength) {
            return;
        }
        // The whole new text must match, not just the typed part. With "\\d{3}" on an empty field,
        // typing "1" gives "1", which does not match, so it is refused.
        if (pattern != null && !pattern.matcher(newText).matches()) {
            return;
        }
        super.insertString(offs, str, a);
    }
}
