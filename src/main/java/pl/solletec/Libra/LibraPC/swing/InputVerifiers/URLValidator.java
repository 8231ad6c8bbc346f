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
 * Validates a server address (host name or IPv4 address, optional scheme, port and path). It shows errorMessage in a dialog when verify() rejects the text. checkDocument() is left
 * to subclasses for live feedback on each edit.
 */
public abstract class URLValidator extends InputVerifier implements DocumentListener {

    /**
     * Optional "scheme://", then dot-separated labels of letters, digits and inner hyphens, then
     * optional ":port" and "/path": "pool.ntp.org" and "http://time.example.com:123/x" match,
     * while "bad host" and "-a.pl" do not.
     */
    private static final Pattern PATTERN = Pattern.compile("^([a-zA-Z][a-zA-Z0-9+.-]*://)?([a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?)(\\.[a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?)*(:\\d{1,5})?(/\\S*)?$");

    /**
     * When true, an exactly empty field passes verify() without a dialog. A field holding only
     * spaces is still checked.
     */
    private final boolean forceInputVerifierValidOnEmptyString;
    private final String errorMessage;

    public URLValidator(boolean forceInputVerifierValidOnEmptyString, String errorMessage) {
        this.forceInputVerifierValidOnEmptyString = forceInputVerifierValidOnEmptyString;
        this.errorMessage = errorMessage;
    }

    public static boolean checkString(String s) {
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
