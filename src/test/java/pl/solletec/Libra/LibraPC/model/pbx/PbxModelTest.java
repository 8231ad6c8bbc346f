package pl.solletec.Libra.LibraPC.model.pbx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.Test;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.ReceiverTypes.ReceiverType;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.coline.CoLine;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.coline.CoLines;

/**
 * Loading of the bundled default configurations: /default.json (current format) and
 * /defaultTo21.json (format below version 21, converted on load).
 */
public class PbxModelTest {

    /**
     * On a Proxima the announcement list leaves out the audio ports, so the descriptions read from
     * the configuration no longer line up with the list index; what is written must still read
     * back to the same model.
     */
    @Test
    public void proximaDefaultConfigurationParsesBackToAnEqualModel() {
        LibraPCModel.PbxType previous = LibraPC.getController().getPbxType();
        LibraPC.getController().setPbxType(LibraPCModel.PbxType.PROXIMA);
        try {
            assertTrue(PbxModel.createFromJson(PbxModel.getJsonFromResource("/default.json"), true, false, true));
            String written = PbxModel.Instance().getConfigurationAsJsonString();
            assertTrue(PbxModel.createFromJson(written, true, false, false));
            assertEquals(JSONValue.parse(written), JSONValue.parse(PbxModel.Instance().getConfigurationAsJsonString()));
        } finally {
            LibraPC.getController().setPbxType(previous);
        }
    }

    /**
     * A version 20 configuration goes through the old model (modelTo21) and then through every
     * conversion step up to compatibleConfigVersion; the user confirms the conversion.
     */
    @Test
    public void configurationBelowVersion21IsConvertedToTheCurrentVersion() throws Exception {
        JSONObject old = (JSONObject) JSONValue.parse(PbxModel.getJsonFromResource("/defaultTo21.json"));
        assertEquals(Integer.valueOf(20), PbxModel.getVersionConfig(old));

        Thread answer = answerConfirmationsWithYes();
        try {
            assertTrue(PbxModel.createFromJson(old, true, false, false));
        } finally {
            answer.interrupt();
        }

        JSONObject converted = (JSONObject) JSONValue.parse(PbxModel.Instance().getConfigurationAsJsonString());
        assertEquals(Integer.valueOf(31), PbxModel.getVersionConfig(converted));
        // the 30 -> 31 step adds the pickup group function number to the 67 of the old model
        assertEquals(68, PbxModel.Instance().getFuncDialNumbers().size());
        assertEquals("*710", PbxModel.Instance().getFuncDialNumbers().get(67).num);
        assertEquals("Klasa 1", PbxModel.Instance().getExtensionTrafficClasses().get(0).getName());
    }

    /**
     * The user is told that the configuration is too new.
     */
    @Test
    public void configurationNewerThanTheProgramIsRefused() {
        JSONObject root = (JSONObject) JSONValue.parse(PbxModel.getJsonFromResource("/default.json"));
        PbxModel.setVersionConfig(root, 32);
        List<Object> shown = new CopyOnWriteArrayList<>();
        Thread close = closeMessages(shown);
        try {
            assertFalse(PbxModel.createFromJson(root, true, false, false));
        } finally {
            close.interrupt();
        }
        // one message: the too-high-version text in the program's language
        assertEquals(1, shown.size());
    }

    /**
     * A file that is not JSON has no configuration version; the offline start shows its message
     * for that instead of stopping on a NullPointerException.
     */
    @Test(expected = InvalidJsonException.class)
    public void textThatIsNotJsonHasNoConfigurationVersion() throws InvalidJsonException {
        PbxModel.getConfigVersion("this is not a configuration");
    }

    /** Without a remote access number the voice mail's local access number is still accepted. */
    @Test
    public void localAccessNumberIsValidWhenNoRemoteAccessNumberIsSet() {
        assertTrue(PbxModel.createFromJson(PbxModel.getJsonFromResource("/default.json"), true, false, true));
        PbxModel.Instance().getVoiceMailGlobal().setRemoteAccessNumber("");
        assertTrue(PbxModel.Instance().isValidVoiceMailGlobalLocalAccessNumber("500"));
    }

    /** An external recorder with fewer location names than maxLocations still loads. */
    @Test
    public void externalRecorderWithFewerLocationsThanItsMaximumLoads() {
        JSONObject root = (JSONObject) JSONValue.parse(PbxModel.getJsonFromResource("/default.json"));
        JSONObject recorder = (JSONObject) root.get("recorderExternal");
        recorder.put("locations", JSONValue.parse("[\"1.2.1\", \"1.2.2\"]"));
        assertTrue(PbxModel.createFromJson(root, true, false, true));
        assertEquals("1.2.2", PbxModel.Instance().getExternalRecorder().getLocation(1));
        assertEquals("", PbxModel.Instance().getExternalRecorder().getLocation(9));
    }

    /**
     * Old model (modelTo21): once the line a transit points at is deleted, the transit does not
     * go on to the line that moved into its index.
     */
    @Test
    public void transitToADeletedLineOfTheOldModelIsCleared() {
        CoLines lines = new CoLines(new JSONArray(), new JSONArray(), new JSONArray());
        CoLine deleted = new CoLine("0.1.0", "A");
        CoLine transit = new CoLine("0.1.1", "B");
        lines.add(deleted);
        lines.add(transit);
        transit.setReceiverType_id(ReceiverType.TRANSIT.ordinal());
        transit.setReceiver_id(0);

        lines.remove(deleted);
        lines.updateTransitAssignements(0);
        assertEquals(Integer.valueOf(ReceiverType.IGNORE.ordinal()), transit.getReceiverType_id());
    }

    /**
     * Presses the first button (Tak/Yes) of every option dialog that shows up until interrupted.
     */
    private static Thread answerConfirmationsWithYes() {
        Thread thread = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                for (Window window : Window.getWindows()) {
                    if (window.isShowing() && window instanceof JDialog) {
                        final JOptionPane pane = findOptionPane(((JDialog) window).getContentPane());
                        if (pane != null && pane.getOptions() != null) {
                            SwingUtilities.invokeLater(() -> pane.setValue(pane.getOptions()[0]));
                        }
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /**
     * Closes every message dialog (one without option buttons) that shows up until interrupted,
     * and adds its message to shown.
     */
    private static Thread closeMessages(final List<Object> shown) {
        Thread thread = new Thread(() -> {
            List<JOptionPane> seen = new ArrayList<>();
            while (!Thread.currentThread().isInterrupted()) {
                for (Window window : Window.getWindows()) {
                    if (window.isShowing() && window instanceof JDialog) {
                        final JOptionPane pane = findOptionPane(((JDialog) window).getContentPane());
                        if (pane != null && pane.getOptions() == null && !seen.contains(pane)) {
                            seen.add(pane);
                            shown.add(pane.getMessage());
                            SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
                        }
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private static JOptionPane findOptionPane(Container container) {
        for (Component c : container.getComponents()) {
            if (c instanceof JOptionPane) {
                return (JOptionPane) c;
            }
            if (c instanceof Container) {
                JOptionPane pane = findOptionPane((Container) c);
                if (pane != null) {
                    return pane;
                }
            }
        }
        return null;
    }
}
