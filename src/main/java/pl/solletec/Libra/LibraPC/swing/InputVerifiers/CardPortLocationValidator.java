/*
 * Checks that a text field holds three dot-separated groups of one or two digits, either when
 * focus leaves the field through verify or directly through the static checkString. Every document
 * edit is forwarded to a subclass's checkDocument.
 */
package pl.solletec.Libra.LibraPC.swing.InputVerifiers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public abstract class CardPortLocationValidator extends InputVerifier implements DocumentListener {
    /**
     * Each group is one or two digits, so "1.12.3" matches while "123.1.1" and "1.2" do not.
     */
    private static final Pattern PATTERN = Pattern.compile("^(\\d){1,2}\\.(\\d){1,2}\\.(\\d){1,2}$");

    private final boolean forceInputVerifierValidOnEmptyString;

    public CardPortLocationValidator(boolean forceInputVerifierValidOnEmptyString) {
        this.forceInputVerifierValidOnEmptyString = forceInputVerifierValidOnEmptyString;
    }

    public static boolean checkString(String s) {
        Matcher m = PATTERN.matcher(s);
        return m.matches();
    }

    protected abstract void checkDocument(DocumentEvent e);

    @Override
    public void insertUpdate(DocumentEvent e) {
        checkDocument(e);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        checkDocument(e);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        checkDocument(e);
    }

    @Override
    public boolean verify(JComponent input) {
        JTextComponent field = (JTextComponent) input;
        String text = field.getText();
        // With the flag set, an empty field passes even though it can never match the pattern.
        if (forceInputVerifierValidOnEmptyString && "".equals(text)) {
            return true;
        }
        return checkString(text);
    }
}
