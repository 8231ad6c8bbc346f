/*
 * Restricts what users can type into a JSpinner's text editor by attaching a document listener
 * that undoes any edit leaving the whole text out of step with a regex. The date, time and
 * digit-count patterns allow every part to be empty or partly typed, so each keystroke on the way
 * to a full value is accepted.
 */
package pl.solletec.Libra.LibraPC.swing.InputVerifiers;

import java.util.regex.Pattern;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

public class JSpinnerValidator {

    /**
     * Partial input must match, e.g. "12-0" and "12-05-20" both pass DATE while "12/05" does not.
     */
    private static final Pattern DATE = Pattern.compile("^\\d{0,2}(-\\d{0,2}(-\\d{0,4})?)?$");
    private static final Pattern TIME_HH_mm = Pattern.compile("^\\d{0,2}(:\\d{0,2})?$");
    private static final Pattern TIME_HH_mm_ss = Pattern.compile("^\\d{0,2}(:\\d{0,2}){0,2}$");

    public static void addDateValidator(JSpinner spinner) {
        addValidator(spinner, DATE);
    }

    public static void addTimeHH_mmValidator(JSpinner spinner) {
        addValidator(spinner, TIME_HH_mm);
    }

    public static void addTimeHH_mm_ssValidator(JSpinner spinner) {
        addValidator(spinner, TIME_HH_mm_ss);
    }

    public static void addNumberValidator(JSpinner spinner, int digits) {
        addValidator(spinner, getNumberPattern(digits));
    }

    private static void addValidator(final JSpinner spinner, final Pattern pattern) {
        // The spinner must use a JSpinner.DefaultEditor, otherwise this cast throws
        // ClassCastException.
        final JFormattedTextField textField = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
        textField.getDocument().addUndoableEditListener(new UndoableEditListener() {

            // The listener runs after the document has changed, so getText already holds the new
            // text and undo() reverts just this edit.
            @Override
            public void undoableEditHappened(UndoableEditEvent e) {
                // Reject edits that make the text no longer match the pattern.
                if (!pattern.matcher(textField.getText()).matches()) e.getEdit().undo();
            }
        });
    }

    private static Pattern getNumberPattern(int digits) {
        // For digits = 3 this builds ^\d{0,3}$, accepting "", "7" and "123" but rejecting "1234".
        return Pattern.compile("^\\d{0," + String.valueOf(digits) + "}$");
    }

}
