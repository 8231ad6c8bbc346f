/*
 * Checks that the document drops an insert that would break its pattern or go over its maximum
 * length.
 */
package pl.solletec.Libra.LibraPC.gui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PDocumentTest {

    @Test
    public void insertBreakingThePatternIsRejected() throws Exception {
        PDocument doc = new PDocument("^([0-9]|#|\\*){1,16}$");
        doc.insertString(0, "12", null);
        // "12a" breaks the pattern, so the text stays "12".
        doc.insertString(2, "a", null);
        doc.insertString(2, "*#", null);
        assertEquals("12*#", doc.getText(0, doc.getLength()));
    }

    @Test
    public void textIsCappedAtMaxLength() throws Exception {
        PDocument doc = new PDocument(4);
        doc.insertString(0, "abc", null);
        doc.insertString(3, "de", null);
        // "abcde" would be five characters against a cap of 4, so "de" was dropped whole rather
        // than cut; "d" fits.
        doc.insertString(3, "d", null);
        assertEquals("abcd", doc.getText(0, doc.getLength()));
    }
}
