/*
 * Tests the operation modes controller against the shared model, which is rebuilt from the default
 * resource before each test, with a view that keeps only the data passed to updateView. One test
 * sets mode A's hours on day 0 and copies them to all days, then checks every day in the model and
 * one entry in the view data. The other switches mode B off on day 3 and checks both the view and
 * the model.
 */
package pl.solletec.Libra.LibraPC.panels.settings.opmodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Test;

import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.opmodes.OperationMode;

/**
 * Editing operation modes: a day's hours copied to every day, a mode switched off for a day.
 */
public class OperationModesControllerTest {

    private static class View implements OperationModesController.IOperationModesView {
        OperationModesController.OperationModesData data;

        @Override
        public void updateView(OperationModesController.OperationModesData data, boolean switchingDisabled) {
            this.data = data;
        }

        @Override
        public void disposeView() {
        }

        @Override
        public void updateView() {
        }

        @Override
        public void localeChanged() {
        }

        @Override
        public void hideLevelImposedComponents() {
        }
    }

    private View view;
    private OperationModesController controller;

    @Before
    public void setUp() {
        // Runs before every test, so the edits of one test do not reach the next.
        assertTrue(PbxModel.createFromJson(PbxModel.getJsonFromResource("/default.json"), true, false, true));
        view = new View();
        controller = new OperationModesController(view);
    }

    @Test
    public void mondayHoursCopiedToAllDays() throws Exception {
        // Only hours and minutes are parsed; the model is compared as HH:mm text.
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
        controller.setModeStartTime(OperationModesController.MODE_A, 0, hm.parse("08:30"));
        controller.setModeStopTime(OperationModesController.MODE_A, 0, hm.parse("16:45"));

        // Copies day 0 over the day count; the loop below checks days 0 to DAYCOUNT - 1.
        controller.copyOpModes(0, OperationModesController.DAYCOUNT);

        OperationMode mode = PbxModel.Instance().getOperationModes().getOperationMode(OperationModesController.MODE_A);
        for (int day = 0; day < OperationModesController.DAYCOUNT; day++) {
            assertEquals("08:30", mode.getStartTime(day));
            assertEquals("16:45", mode.getStopTime(day));
        }
        // Reads index 7 of the view's stop times, so that list must hold at least eight entries.
        assertEquals("16:45", hm.format(view.data.modes[OperationModesController.MODE_A].stopTimes.get(7)));
    }

    @Test
    public void modeSwitchedOffForADayIsNotActiveThatDay() {
        controller.setModeEnabled(OperationModesController.MODE_B, 3, false);
        controller.updateViewRequest();

        assertFalse(view.data.modes[OperationModesController.MODE_B].isActive.get(3));
        // A mode switched off for a day leaves an empty start time in the model.
        assertEquals("", PbxModel.Instance().getOperationModes().getOperationMode(OperationModesController.MODE_B).getStartTime(3));
    }
}
