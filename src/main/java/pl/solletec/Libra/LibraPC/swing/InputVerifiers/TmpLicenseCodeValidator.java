package pl.solletec.Libra.LibraPC.swing.InputVerifiers;

import java.util.regex.Pattern;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document of a temporary licence code field that also listens to itself: after every change it
 * checks the format of the code and reports the result to valid(). Only the format is checked
 * here; whether the code grants a licence is decided by the PBX.
 */
public abstract class TmpLicenseCodeValidator extends PlainDocument implements DocumentListener {

    /**
     * Four groups of five letters or digits joined by dashes, as the field mask
     * "AAAAA-AAAAA-AAAAA-AAAAA" gives: "AB12C-3DE4F-5GH6J-7KL8M" matches; a three-group
     * (permanent) code or one with mask placeholders does not.
     */
    private static final Pattern PATTERN = Pattern.compile("^[0-9A-Za-z]{5}(-[0-9A-Za-z]{5}){3}$");

    /**
     * The whole string must match, and letters of either case pass. checkDocument calls this after
     * each change.
     */
    public static boolean checkString(String s) {
        return PATTERN.matcher(s).matches();
    }

    /**
     * Called after every change with the result of the format check.
     */
    protected abstract void valid(boolean rVal);

    /**
     * Reads the full document text. A BadLocationException is reported as an invalid code rather
     * than thrown.
     */
    private void checkDocument() {
        try {
            valid(checkString(getText(0, getLength())));
        } catch (BadLocationException ex) {
            valid(false);
        }
    }

    /**
     * These run only for documents that have this object registered as a listener.
     */
    @Override
    public void insertUpdate(DocumentEvent e) {
        checkDocument();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        checkDocument();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        checkDocument();
    }
}
