package pl.solletec.Libra.LibraPC.swing.InputVerifiers;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;

/**
 * Class which verifies whether given String is a valid Server Password.
 */
public abstract class ServerPasswordValidator extends InputVerifier implements DocumentListener {

    /**
     * If set to true, using this validator with JFormattedField defined with empty value valid, will result
     * with setting FormattedField value to another something when losing focus.
     */
    private final boolean forceInputVerifierValidOnEmptyString;

    /**
     * Message displayed when invalid password is detected.
     */
    private final String errorMessage;

    /**
     * Constructor.
     * @param forceInputVerifierValidOnEmptyString causing this Validator always accepting empty Strings.
     * @param errorMessage error message.
     */
    public ServerPasswordValidator(boolean forceInputVerifierValidOnEmptyString, String errorMessage) {
        this.forceInputVerifierValidOnEmptyString = forceInputVerifierValidOnEmptyString;
        this.errorMessage = errorMessage;
    }

    /**
     * One encoder shared by all calls of this class, separate from the one in
     * ProvisioningPasswordValidator.
     */
    static CharsetEncoder asciiEncoder = Charset.forName("US-ASCII").newEncoder();

    /**
     * Checks whether given String does not contain unicode.
     *
     * @param v value to check.
     * @return true if string is pure ascii.
     */
    public static boolean isPureAscii(String v) {
        // Any exception from canEncode propagates to the caller of checkString.
        return asciiEncoder.canEncode(v);
    }

    /**
     * A method to be used for validation.
     *
     * @param s text to check.
     * @return true if valid.
     */
    public static boolean checkString(String s) {
        // ASCII is checked first, so the character tests below only see ASCII. Length must be 8 to
        // 16 inclusive. "server12" passes, and an 18-character string fails. Punctuation is
        // allowed and counts as neither letter nor digit.
        if (!isPureAscii(s)) return false;
        // Test for max and min length.
        if (s.length() > 16) return false;
        if (s.length() < 8) return false;
        // Test for whitespace.
        int digitsNum = 0;
        int lettersNum = 0;
        for (char c : s.toCharArray()) {
            // isSpaceChar covers the space character. Tab and line breaks are not space characters
            // and pass this test.
            if (Character.isSpaceChar(c)) return false;
            if (Character.isDigit(c)) digitsNum++;
            if (Character.isLetter(c)) lettersNum++;
        }
        // Checking whether password contains at least 2 letters and 2 digits.
        if (digitsNum < 2) return false;
        if (lettersNum < 2) return false;

        return true;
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
        JTextComponent field = (JTextComponent) input;
        String text = field.getText();
        // With the flag set, empty text is accepted and no dialog is shown.
        if (forceInputVerifierValidOnEmptyString && "".equals(text)) return true;
        else {
            boolean retVal = checkString(text);
            if (!retVal) {
                // The dialog appears on every rejected verify call, so each attempt to leave the
                // field with invalid text shows it again.
                InternalDialog.showError(errorMessage);
            }
            return retVal;
        }
    }
}
