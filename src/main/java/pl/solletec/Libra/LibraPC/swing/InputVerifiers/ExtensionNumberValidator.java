package pl.solletec.Libra.LibraPC.swing.InputVerifiers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Class which verifies whether given String is a valid Extension Number.
 */
public abstract class ExtensionNumberValidator extends InputVerifier implements DocumentListener {

    /**
     * Pattern to be used to validate an Extension Number.
     */
    private static final Pattern pat = Pattern.compile("^((#|\\*)[0-9]{1,3}|[0-9]{1,4})$");

    /**
     * If set to true, using this validator with JFormattedField defined with empty value valid, will result
     * with setting FormattedField value to another something when losing focus.
     */
    private final boolean forceInputVerifierValidOnEmptyString;

    /**
     * Creates an instance of ExtensionNumberValidator.
     *
     * @param forceInputVerifierValidOnEmptyString causing this Validator always accepting empty Strings.
     */
    public ExtensionNumberValidator(boolean forceInputVerifierValidOnEmptyString) {
        // The flag only affects verify. checkString still rejects "".
        this.forceInputVerifierValidOnEmptyString = forceInputVerifierValidOnEmptyString;
    }

    /**
     * A method to be used for validation.
     *
     * @param s text to check.
     * @return true if valid.
     */
    public static boolean checkString(String s) {
        // Either '#' or '*' followed by one to three digits, or one to four plain digits. "#12",
        // "*999" and "1234" match; "12345", "#1234" and "#" do not. A null argument throws.
        Matcher m = pat.matcher(s);
        return m.matches();
    }

//########## DOCUMENT LISTENER PART ####################################//

    /**
     * Described by the document's event which represents validable document.
     *
     * @param e DocumentEvent.
     */
    protected abstract void checkDocument(DocumentEvent e);

    @Override
    public void insertUpdate(DocumentEvent e) {
        // All three document event kinds are handled alike and passed to the subclass's
        // checkDocument.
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

//########## INPUT VERIFIER PART ######################################//

    /**
     * Verification {@link InputVerifier}.
     *
     * @param input a {@link JComponent} to verify.
     * @return true if valid.
     */
    @Override
    public boolean verify(JComponent input) {
        // Input must be a JTextComponent; any other component throws ClassCastException.
        JTextComponent field = (JTextComponent) input;
        String text = field.getText();
        // Only the exact empty string is exempt. Whitespace-only text still goes through
        // checkString.
        if (forceInputVerifierValidOnEmptyString && "".equals(text)) return true;
        else return checkString(text);
    }
}
