/*
 * Opens each settings screen through one main panel controller of an online program and applies
 * one edit per test. Each test then checks where the edit lands: most in a section of the saved
 * configuration, the announcement file and the card outputs on the PBX side. assertSectionChanges
 * compares a section's text before and after an edit run through edt, while other tests search the
 * saved text for the values they set. All tests share the program started once in start, so their
 * edits pile up in the same configuration.
 */
package pl.solletec.Libra.LibraPC.panels.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static pl.solletec.Libra.LibraPC.panels.Screens.call;
import static pl.solletec.Libra.LibraPC.panels.Screens.controller;
import static pl.solletec.Libra.LibraPC.panels.Screens.edt;
import static pl.solletec.Libra.LibraPC.panels.Screens.field;
import static pl.solletec.Libra.LibraPC.panels.Screens.pbxData;
import static pl.solletec.Libra.LibraPC.panels.Screens.saved;
import static pl.solletec.Libra.LibraPC.panels.Screens.waitFor;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import org.json.simple.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.panels.Screens;
import pl.solletec.Libra.LibraPC.panels.main.MainPanelController;
import pl.solletec.Libra.LibraPC.panels.settings.announcements.AnnouncementsController;
import pl.solletec.Libra.LibraPC.panels.settings.calls.CallSettingsController;
import pl.solletec.Libra.LibraPC.panels.settings.cticpr.CtiCprController;
import pl.solletec.Libra.LibraPC.panels.settings.funcdialnumbers.FuncNumbersController;
import pl.solletec.Libra.LibraPC.panels.settings.global.GlobalSettingsController;
import pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardController;
import pl.solletec.Libra.LibraPC.panels.settings.opmodes.holidays.HolidaysController;
import pl.solletec.Libra.LibraPC.panels.settings.opmodes.OperationModesController;
import pl.solletec.Libra.LibraPC.panels.settings.ringtones.RingTonePatternsController;
import pl.solletec.Libra.LibraPC.panels.settings.times.TimesAndLevelsController;
import pl.solletec.Libra.LibraPC.panels.settings.virtualsubscribernumbers.VirtualSubscriberNumbersController;

/**
 * Settings screens online: settings land in the configuration the program sends; announcements
 * and the I/O card's outputs on the PBX stand-in.
 */
public class SettingsScreensTest {

    private static MainPanelController mpc;

    @BeforeClass
    public static void start() throws Exception {
        // Started once, so the tests run in no set order against the same state.
        mpc = Screens.online();
    }

    @AfterClass
    public static void stop() {
        Screens.stop();
    }

    /** The saved section before and after the screen's edit. */
    private static void assertSectionChanges(String section, Callable<?> edit) throws Exception {
        // String.valueOf turns a missing section into the text null rather than throwing, so a
        // section that appears only after the edit still counts as a change.
        String before = String.valueOf(saved().get(section));
        edt(edit);
        // This only proves the section's text differs, so an edit that writes the value already
        // held, e.g. a volume that is already 7, makes the assertion fail.
        assertNotEquals(section, before, String.valueOf(saved().get(section)));
    }

    @Test
    public void operationModesScreenNamesAModeAndSetsAHoliday() throws Exception {
        // The panel is kept so that its private modesController and holidaysController fields can
        // be read through field.
        Object panel = edt(() -> mpc.operationModesShowRequest());
        edt(() -> {
            ((OperationModesController) field(panel, "modesController")).setModeName(OperationModesController.MODE_A, "Dzien");
            ((HolidaysController) field(panel, "holidaysController")).setHoliday(0, 12, 24);
            return null;
        });
        // Both edits run in one edt call; the saved workModes and holidays sections are then
        // searched for the quoted name and for the day 24.
        assertTrue(String.valueOf(saved().get("workModes")).contains("\"Dzien\""));
        assertTrue(String.valueOf(saved().get("holidays")).contains("24"));
    }

    @Test
    public void announcementUploadReachesThePbx() throws Exception {
        File wav = File.createTempFile("zapowiedz", ".wav");
        // 64 bytes with RIFF at offset 0 and WAVEfmt at offset 8 and the rest left zero, giving a
        // WAV header shape with no real audio.
        byte[] riff = new byte[64];
        System.arraycopy("RIFF".getBytes(), 0, riff, 0, 4);
        System.arraycopy("WAVEfmt ".getBytes(), 0, riff, 8, 8);
        Files.write(wav.toPath(), riff);
        AnnouncementsController announcements = edt(() -> controller(mpc.announcementsShowRequest(), AnnouncementsController.class));
        // Queued with invokeLater so the upload can go on while this thread waits for the file to
        // appear.
        SwingUtilities.invokeLater(() -> announcements.setAnnouncementRequest(0, wav));
        // Announcement 0 is expected as anncmt0.wav under the PBX data folder's announcements
        // path.
        File onPbx = new File(Screens.pbxData, "files/NAND/announcements/anncmt0.wav");
        // Passes once the file on the PBX side is non-empty and exactly the 64 bytes written
        // above.
        assertEquals(64, (long) waitFor(() -> onPbx.length() > 0 ? onPbx.length() : null));
    }

    @Test
    public void globalSettingsScreenSetsTheVolume() throws Exception {
        assertSectionChanges("pbxSettings", () -> {
            controller(mpc.globalSettingsShowRequest(), GlobalSettingsController.class).setVolumeRequest(7);
            return null;
        });
    }

    @Test
    public void ringTonesScreenSetsTheAlarmRing() throws Exception {
        assertSectionChanges("rings", () -> {
            RingTonePatternsController rings = controller(mpc.ringtonesShowRequest(), RingTonePatternsController.class);
            rings.setAnalogType_id_alarmRequest(3);
            return null;
        });
    }

    @Test
    public void timesScreenSetsTheHoldTime() throws Exception {
        assertSectionChanges("pbxTimes", () -> {
            controller(mpc.timesAndLevelsShowRequest(), TimesAndLevelsController.class).setPbxTimes_hold(97);
            return null;
        });
    }

    @Test
    public void ctiCprScreenSwitchesACommand() throws Exception {
        // The current flag is read first so the edit flips it, which makes a change certain
        // whatever the configuration held before.
        boolean on = PbxModel.Instance().getCtiCpr().getCtiGSM();
        assertSectionChanges("ctiCommands", () -> {
            controller(mpc.ctiCprShowRequest(), CtiCprController.class).setCtiGSMRequest(!on);
            return null;
        });
        // Checks the model as well, not only the saved text.
        assertEquals(!on, PbxModel.Instance().getCtiCpr().getCtiGSM());
    }

    @Test
    public void callsScreenSetsTheConnectingTime() throws Exception {
        assertSectionChanges("connections", () -> {
            controller(mpc.connectionsSettingsShowRequest(), CallSettingsController.class).changeConnectingTimeRequest(37);
            return null;
        });
    }

    @Test
    public void mprCardScreenSwitchesAnOutputOnThePbx() throws Exception {
        edt(() -> call(controller(mpc.mprCardShowRequest(), MPRCardController.class), "setMprPorts", 3, true));
        // After port 3 is switched on, the PBX's mpr dout value must be 4; it is compared as a
        // Long, the type the JSON parser gives.
        assertEquals(4L, ((JSONObject) pbxData().get("mpr")).get("dout"));
    }

    @Test
    public void numberScreensChangeNumbers() throws Exception {
        // Both change methods return a boolean that must be true, and each one edits row 0.
        assertTrue(edt(() -> controller(mpc.funcDialNumbersShowRequest(), FuncNumbersController.class).dialNumberChangeRequest(0, "*771")));
        assertTrue(edt(() -> controller(mpc.virtualSubscriberNumbersShowRequest(), VirtualSubscriberNumbersController.class).numberChangeRequest(0, "*881")));
        // The whole saved configuration is searched, because the sections holding the two numbers
        // are not named here.
        String saved = saved().toString();
        assertTrue(saved.contains("\"*771\""));
        assertTrue(saved.contains("\"*881\""));
    }
}
