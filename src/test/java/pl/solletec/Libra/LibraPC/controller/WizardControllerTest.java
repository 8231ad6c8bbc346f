/*
 * Checks the wizard controller's console validation: when one console names another console's port
 * as its subscriber, that port comes back in the returned text, followed by a newline.
 */
package pl.solletec.Libra.LibraPC.controller;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class WizardControllerTest {

    /** A DSYS port made a console must not be the subscriber of another console. */
    @Test
    public void consolePortAssignedToAnotherConsoleIsReported() {
        // The view's callbacks stay empty because only the string that validConsolesRequest
        // returns is checked.
        WizardController controller = new WizardController(new WizardController.IWizardView() {

            @Override
            public void updateConsoleData(ArrayList<WizardController.ConsoleData> consoleData) {
            }

            @Override
            public void enableNextStep(boolean b) {
            }
        });

        String conflicts = controller.validConsolesRequest(Arrays.asList(
                new WizardController.ConsoleData("1.2.1", true, "1.1.1"),
                new WizardController.ConsoleData("1.2.2", true, "1.2.1")));

        assertEquals("1.2.1\n", conflicts);
    }
}
