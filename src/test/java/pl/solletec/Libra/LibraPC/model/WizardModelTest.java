package pl.solletec.Libra.LibraPC.model;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class WizardModelTest {

    /** DDI numbers are given from a subscriber number on, which cannot lie below the first one. */
    @Test
    public void ddiStartBelowFirstExtensionIsRejected() {
        WizardModel model = new WizardModel();
        model.setStartExtensionsNumber("200");
        model.setVirtualExtensionsCount(0);
        model.setDdi(true);
        model.setDDINumber(226000100L);
        model.setCountDDINumber(10);
        // 150 lies below the first extension, 200; the test expects validateData to refuse it.
        model.setStartDDINumber("150");

        assertFalse(model.validateData());
    }
}
