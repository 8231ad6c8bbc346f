package pl.solletec.Libra.LibraPC.swing.InputVerifiers;

import java.util.regex.Pattern;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Validates a MAC address typed into a text component. verify() decides whether focus may leave
 * the field. Subclasses supply checkDocument(), which runs on every document change.
 */
public abstract class MacAddressValidator extends InputVerifier implements DocumentListener {

    /**
     * Six two-digit hex groups joined by one kind of separator, '-' or ':': "00-0E-99-1A-2B-3C"
     * and "00:0e:99:1a:2b:3c" match, while "00-0E:99-1A-2B-3C" and "00-0E-99-1A-2B" do not.
     */
    private static final Pattern PATTERN = Pattern.compile("^[0-9A-Fa-f]{2}([-:])[0-9A-Fa-f]{2}(\\1[0-9A-Fa-f]{2}){4}$");

    /**
     * When true, an exactly empty field passes verify(). A field holding only spaces is still
     * checked.
     */
    private final boolean forceInputVerifierValidOnEmptyString;

    public MacAddressValidator(boolean forceInputVerifierValidOnEmptyString) {
        this.forceInputVerifierValidOnEmptyString = forceInputVerifierValidOnEmptyString;
    }

    public static boolean checkString(String s) {
        // The whole string must match, so a MAC with surrounding spaces or without separators,
        // such as "000E991A2B3C", fails.
        return PATTERN.matcher(s).matches();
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

    /**
     * Only the boolean is returned, and no error dialog is shown here.
     */
    @Override
    public boolean verify(JComponent input) {
        JTextComponent field = (JTextComponent) input;
        String text = field.getText();
        if (forceInputVerifierValidOnEmptyString && "".equals(text)) {
            return true;
        }
        return checkString(text);
    }
}
