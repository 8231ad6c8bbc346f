/*
 * Checks two license code validators: checkString accepts three five-character groups for
 * LicenseCodeValidator and four for TmpLicenseCodeValidator. Used as a document, the validator
 * reports validity through valid after each edit.
 */
package pl.solletec.Libra.LibraPC.swing.InputVerifiers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LicenseCodeValidatorTest {

    @Test
    public void permanentAndTemporaryCodesDifferInGroupCount() {
        assertTrue(LicenseCodeValidator.checkString("AB12C-3DE4F-5GH6J"));
        assertFalse(LicenseCodeValidator.checkString("AB12C-3DE4F-5GH6J-7KL8M"));
        assertTrue(TmpLicenseCodeValidator.checkString("AB12C-3DE4F-5GH6J-7KL8M"));
        assertFalse(TmpLicenseCodeValidator.checkString("AB12C-3DE4F-5GH6J"));
    }

    @Test
    public void documentReportsEachEdit() throws Exception {
        // LicensesViewPanel installs the validator as the field's document and as its listener
        final Boolean[] last = {null};
        // valid is overridden only to record the latest result for the assertions.
        LicenseCodeValidator doc = new LicenseCodeValidator() {
            @Override
            protected void valid(boolean rVal) {
                last[0] = rVal;
            }
        };
        doc.addDocumentListener(doc);
        doc.insertString(0, "AB12C-3DE4F-5GH6_", null);
        assertEquals(Boolean.FALSE, last[0]);
        // Offset 16 is the final underscore; replacing it with J completes a valid three-group
        // code.
        doc.replace(16, 1, "J", null);
        assertEquals(Boolean.TRUE, last[0]);
    }
}
