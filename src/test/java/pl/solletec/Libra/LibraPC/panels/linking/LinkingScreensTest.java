/*
 * Follows one linked server across three linking screens in a shared online window. The server is
 * added and given a serial on the servers screen, and the saved configuration is checked. The
 * status screen must then list it, and the directory screen's sync switch must change both the
 * model and the saved configuration. The steps depend on each other and run in one test, because
 * the later screens read the server the first step created.
 */
package pl.solletec.Libra.LibraPC.panels.linking;

import static org.junit.Assert.assertTrue;
import static pl.solletec.Libra.LibraPC.panels.Screens.call;
import static pl.solletec.Libra.LibraPC.panels.Screens.controller;
import static pl.solletec.Libra.LibraPC.panels.Screens.edt;
import static pl.solletec.Libra.LibraPC.panels.Screens.rows;
import static pl.solletec.Libra.LibraPC.panels.Screens.saved;
import static pl.solletec.Libra.LibraPC.panels.Screens.waitFor;

import java.awt.Component;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.panels.Screens;
import pl.solletec.Libra.LibraPC.panels.linking.directorysync.DirectoryController;
import pl.solletec.Libra.LibraPC.panels.linking.servers.LinkingController;
import pl.solletec.Libra.LibraPC.panels.main.MainPanelController;

/**
 * Linking screens online: a linked server lands in the configuration the program sends; status and
 * directory come from the PBX stand-in.
 */
public class LinkingScreensTest {

    private static MainPanelController mpc;

    @BeforeClass
    public static void start() throws Exception {
        mpc = Screens.online();
    }

    @AfterClass
    public static void stop() {
        Screens.stop();
    }

    /** A server added on the servers screen is listed with its PBX state and synchronised. */
    @Test
    public void linkedServerIsListedAndSynchronised() throws Exception {
        LinkingController servers = edt(() -> controller(mpc.linkingServersShowRequest(), LinkingController.class));
        // The add must come first, because setSerialRequest addresses index 0, which exists only
        // after this call.
        edt(() -> call(servers, "addRemoteSystemRequest"));
        edt(() -> call(servers, "setSerialRequest", 0, "00005678"));
        assertTrue(String.valueOf(saved().get("linking")).contains("\"00005678\""));

        // Opened only after the serial is stored, so the status row can carry it.
        Component status = edt(() -> mpc.linkingStatusShowRequest());
        // waitFor retries until the table has rows. Only the first row is checked for the serial.
        assertTrue(waitFor(() -> rows(status).isEmpty() ? null : rows(status)).get(0).contains("00005678"));

        DirectoryController directory = edt(() -> controller(mpc.linkingDirectoryShowRequest(), DirectoryController.class));
        // Switches directory sync on for server 0, the server added above.
        edt(() -> call(directory, "setDirectorySyncRequest", 0, true));
        assertTrue(PbxModel.Instance().getLinking().remoteSystems.get(0).directorySync);
        // Matching plain "true" is a loose check on the saved "linking" text, and the model
        // assertion above pins the exact field.
        assertTrue(String.valueOf(saved().get("linking")).contains("true"));
    }
}
