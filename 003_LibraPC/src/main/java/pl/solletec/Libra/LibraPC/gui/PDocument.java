package pl.solletec.Libra.LibraPC.gui;

import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Dokument pola tekstowego ograniczający wpisywany tekst: do maksymalnej długości i/lub do
 * wzorca (wyrażenie regularne musi pasować do całego tekstu po wstawieniu). Wstawienie, które
 * złamałoby ograniczenie, jest odrzucane; usuwanie znaków nie jest sprawdzane.
 */
public class PDocument extends PlainDocument {

    private final Pattern pattern;
    private final int maxLength;

    /**
     * Bez ograniczeń.
     */
    public PDocument() {
        this(null, 0);
    }

    /**
     * @param maxLength maksymalna liczba znaków.
     */
    public PDocument(int maxLength) {
        this(null, maxLength);
    }

    /**
     * @param pattern wzorzec, do którego musi pasować cały tekst.
     */
    public PDocument(String pattern) {
        this(pattern, 0);
    }

    /**
     * @param pattern wzorzec, do którego musi pasować cały tekst (null - bez wzorca).
     * @param maxLength maksymalna liczba znaków (0 - bez ograniczenia).
     */
    public PDocument(String pattern, int maxLength) {
        this.pattern = pattern == null ? null : Pattern.compile(pattern);
        this.maxLength = maxLength;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str == null || str.isEmpty()) {
            return;
        }
        String text = getText(0, getLength());
        String newText = text.substring(0, offs) + str + text.substring(offs);
        if (maxLength > 0 && newText.length() > maxLength) {
            return;
        }
        if (pattern != null && !pattern.matcher(newText).matches()) {
            return;
        }
        super.insertString(offs, str, a);
    }
}
