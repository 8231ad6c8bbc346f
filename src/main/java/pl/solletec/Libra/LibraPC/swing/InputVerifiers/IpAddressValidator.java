package pl.solletec.Libra.LibraPC.swing.InputVerifiers;

import java.util.regex.Pattern;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;

/**
 * Validates an IPv4 address typed into a text component. It shows errorMessage in a dialog when verify() rejects the text. checkDocument() is left
 * to subclasses for live feedback on each edit.
 */
public abstract class IpAddressValidator extends InputVerifier implements DocumentListener {

    /**
     * Four dot-separated decimal numbers 0..255 without leading zeros: "192.168.1.10" matches,
     * while "192.168.1.256", "10.0.01.1" and "10.0.0" do not.
     */
    private static final Pattern PATTERN = Pattern.compile("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    /**
     * When true, an exactly empty field passes verify() without a dialog. A field holding only
     * spaces is still checked.
     */
    private final boolean forceInputVerifierValidOnEmptyString;
    private final String errorMessage;

    public IpAddressValidator(boolean forceInputVerifierValidOnEmptyString, String errorMessage) {
        this.forceInputVerifierValidOnEmptyString = forceInputVerifierValidOnEmptyString;
        this.errorMessage = errorMessage;
    }

    /**
     * The whole string must match, so surrounding spaces make it fail.
     */
    public static boolean checkString(String s) {
        return PATTERN.matcher(s).matches();
    }

    /**
     * Called for every insert, remove and attribute change of a document this object listens to.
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

    @Override
    public boolean verify(JComponent input) {
        // Set this verifier only on text components, because any other JComponent throws
        // ClassCastException here.
        JTextComponent field = (JTextComponent) input;
        String text = field.getText();
        if (forceInputVerifierValidOnEmptyString && "".equals(text)) {
            return true;
        }
        boolean retVal = checkString(text);
        // While a configuration download is in progress, the failure is still returned but no
        // dialog is shown.
        if (!retVal && !LibraPC.mainPanel.getController().isConfigDowloadInProgress()) {
            InternalDialog.showError(errorMessage);
        }
        return retVal;
    }
}
