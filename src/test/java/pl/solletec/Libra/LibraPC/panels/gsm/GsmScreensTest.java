/*
 * Drives the GSM settings and status screens through one main window started online for the whole
 * class. The settings test reads the configuration returned by Screens.saved. The status test
 * polls the PBX data from Screens.pbxData, because an uploaded setting shows up there only after
 * the program sends it. Screen requests run on the event thread through Screens.edt.
 */
package pl.solletec.Libra.LibraPC.panels.gsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pl.solletec.Libra.LibraPC.panels.Screens.controller;
import static pl.solletec.Libra.LibraPC.panels.Screens.edt;
import static pl.solletec.Libra.LibraPC.panels.Screens.pbxData;
import static pl.solletec.Libra.LibraPC.panels.Screens.saved;
import static pl.solletec.Libra.LibraPC.panels.Screens.waitFor;

import org.json.simple.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.solletec.Libra.LibraPC.panels.Screens;
import pl.solletec.Libra.LibraPC.panels.gsm.settings.GsmSettingsController;
import pl.solletec.Libra.LibraPC.panels.gsm.statuses.GsmStatusController;
import pl.solletec.Libra.LibraPC.panels.main.MainPanelController;
import pl.solletec.Libra.LibraPC.panels.gsm.statuses.GsmStatusController.GSM_SIM_STATUS;

/**
 * GSM screens online (a GSM2 card in slot 6): the settings land in the configuration the program
 * sends, a SIM's own number on the PBX stand-in.
 */
public class GsmScreensTest {

    private static MainPanelController mpc;

    @BeforeClass
    public static void start() throws Exception {
        mpc = Screens.online();
    }

    @AfterClass
    public static void stop() {
        Screens.stop();
    }

    @Test
    public void settingsScreenStoresANumber() throws Exception {
        edt(() -> {
            // Index 0 gets the number, and only its presence anywhere in the saved "gsm" text is
            // checked.
            controller(mpc.gsmSettingsShowRequest(), GsmSettingsController.class).numberChangeRequest(0, "600100200");
            return null;
        });
        assertTrue(String.valueOf(saved().get("gsm")).contains("\"600100200\""));
    }

    @Test
    public void statusScreenSendsTheSimsOwnNumber() throws Exception {
        edt(() -> {
            controller(mpc.gsmStatusShowRequest(), GsmStatusController.class).uploadSettingRequest("1.6.1", GSM_SIM_STATUS.SIM_OWN_NUMBER, "600300400");
            return null;
        });
        // waitFor keeps calling the lambda until it returns a value other than null, so the check
        // waits for the upload to reach the PBX data.
        assertEquals("600300400", waitFor(() -> {
            // Each null check covers a stage that has not been written yet: no "gsmSim" map, no
            // entry for the SIM, or no "own" field.
            JSONObject sims = (JSONObject) pbxData().get("gsmSim");
            JSONObject sim = sims == null ? null : (JSONObject) sims.get("0.5.0");
            return sim == null ? null : sim.get("own");
        }));
    }
}
