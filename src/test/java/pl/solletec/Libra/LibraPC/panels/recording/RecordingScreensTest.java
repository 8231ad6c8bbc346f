/*
 * Drives two recording screens through one main panel controller of a program started at level 4,
 * which the whole class shares. The SD card test queues the format off the test thread with
 * invokeLater. It then waits for the formatting value in the PBX data and for the progress panel
 * to close, and checks that no option pane is open. The recorder test runs its edit through edt
 * and reads the saved section right after.
 */
package pl.solletec.Libra.LibraPC.panels.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pl.solletec.Libra.LibraPC.panels.Screens.call;
import static pl.solletec.Libra.LibraPC.panels.Screens.controller;
import static pl.solletec.Libra.LibraPC.panels.Screens.edt;
import static pl.solletec.Libra.LibraPC.panels.Screens.find;
import static pl.solletec.Libra.LibraPC.panels.Screens.pbxData;
import static pl.solletec.Libra.LibraPC.panels.Screens.saved;
import static pl.solletec.Libra.LibraPC.panels.Screens.waitFor;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.json.simple.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.dialogs.internal.ProgressContentPanel;
import pl.solletec.Libra.LibraPC.panels.Screens;
import pl.solletec.Libra.LibraPC.panels.main.MainPanelController;
import pl.solletec.Libra.LibraPC.panels.recording.external.ExternalRecorderController;

/**
 * Recording screens online at the maker's service level (which shows the external recorder): the
 * SD card is formatted on the PBX stand-in, the external recorder lands in the configuration.
 */
public class RecordingScreensTest {

    private static MainPanelController mpc;

    @BeforeClass
    public static void start() throws Exception {
        // Started once for every test in the class, so both tests share this controller and the
        // program state; the level arguments are passed as given.
        mpc = Screens.online("--level", "4");
    }

    @AfterClass
    public static void stop() {
        Screens.stop();
    }

    @Test
    public void sdCardScreenFormatsTheCard() throws Exception {
        SDCardStatusController sd = edt(() -> controller(mpc.sdCardStatusShowRequest(), SDCardStatusController.class));
        // Queued with invokeLater rather than run through edt, so the test thread stays free to
        // wait while the format runs; a checked exception is rethrown unchecked because a Runnable
        // cannot throw one.
        SwingUtilities.invokeLater(() -> {
            try {
                call(sd, "sdCard1FormatAsync");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The lambda returns null until the PBX data text holds formatting 4, then returns the sd
        // object's formatting value, which must equal 4L because the JSON parser gives integers as
        // Long.
        assertEquals(4L, waitFor(() -> pbxData().toString().contains("\"formatting\":4") ? ((JSONObject) pbxData().get("sd")).get("formatting") : null));
        // the progress closes with no error shown
        waitFor(() -> find(LibraPC.mainFrame, ProgressContentPanel.class) == null ? true : null);
        assertNull(edt(() -> find(LibraPC.mainFrame, JOptionPane.class)));
    }

    @Test
    public void externalRecorderScreenSwitchesTheRecorderOn() throws Exception {
        edt(() -> call(controller(mpc.externalRecordingShowRequest(), ExternalRecorderController.class), "setEnabled", true));
        assertTrue(String.valueOf(saved().get("recorderExternal")).contains("true"));
    }
}
