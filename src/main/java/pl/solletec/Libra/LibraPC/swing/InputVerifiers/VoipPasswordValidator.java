/*
 * Validates a VoIP password typed into a text component. checkString requires 8 to 32 ASCII
 * characters, no spaces, and at least two digits and two letters. verify applies that check when
 * focus would leave the field. On failure it shows the stored error message unless a configuration
 * download is in progress. Every document event is passed on to the subclass's checkDocument.
 */
package pl.solletec.Libra.LibraPC.swing.InputVerifiers;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;

public abstract class VoipPasswordValidator extends InputVerifier implements DocumentListener {

    private final boolean forceInputVerifierValidOnEmptyString;
    private final String errorMessage;

    public VoipPasswordValidator(boolean forceInputVerifierValidOnEmptyString, String errorMessage) {
        this.forceInputVerifierValidOnEmptyString = forceInputVerifierValidOnEmptyString;
        this.errorMessage = errorMessage;
    }

    /**
     * Shared by all calls. canEncode throws IllegalStateException while this encoder is
     * mid-operation, which isPureAscii turns into false.
     */
    static CharsetEncoder asciiEncoder = Charset.forName("US-ASCII").newEncoder();

    public static boolean isPureAscii(String v) {
        try {
            return asciiEncoder.canEncode(v);
        } catch (java.lang.IllegalStateException e) {
            return false;
        }
    }

    public static boolean checkString(String s) {
        if (!isPureAscii(s)) {
            return false;
        }
        if (s.length() > 32) {
            return false;
        }
        if (s.length() < 8) {
            return false;
        }
        
        // Punctuation counts toward the 8 to 32 length but toward neither count. So "a1b2-----"
        // passes, while "--------12" fails for lack of letters.
        int digitsNum = 0;
        int lettersNum = 0;
        for (char c : s.toCharArray()) {
            if (Character.isSpaceChar(c)) {
                return false;
            }
            if (Character.isDigit(c)) {
                digitsNum++;
            }
            if (Character.isLetter(c)) {
                lettersNum++;
            }
        }
        if (digitsNum < 2 || lettersNum < 2)
        {
            return false;
        }
        return true;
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
        if (forceInputVerifierValidOnEmptyString && "".equals(text)) {
            return true;
        }
        boolean retVal = checkString(text);
        // A false result keeps focus in the field. While a configuration download is in progress
        // the dialog is not shown, but the result is unchanged.
        if (!retVal && !LibraPC.mainPanel.getController().isConfigDowloadInProgress()) {
            InternalDialog.showError(errorMessage);
        }
        return retVal;
    }
}
