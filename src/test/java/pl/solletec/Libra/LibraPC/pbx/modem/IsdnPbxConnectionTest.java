/*
 * Runs the real LibraPCController over ISDN against a PbxStandIn opened per test, whose ISDN port
 * is given through the jcapi.port system property. Each test builds a MainPanel on the event
 * thread, sets modem mode, number, no port and both passwords, then calls pbxConnectAndGetConfig
 * and disconnects. The finally blocks clear the property and the main panel and restore the app
 * type, since the controller is global and shared with other tests.
 */
package pl.solletec.Libra.LibraPC.pbx.modem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.swing.SwingUtilities;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.Test;

import pl.solletec.Libra.PbxStandIn;
import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.LibraPCController;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.panels.main.MainPanel;
import pl.solletec.Libra.LibraPC.pbx.PbxAuthenticationException;

/**
 * LibraPC started with modem arguments and no modem port (as the launcher's ISDN tab starts it)
 * logs in over the ISDN link: CAPI (the jcapi stand-in), a B channel to the PBX stand-in, the
 * 0x7E frames; it downloads the configuration, and a wrong password gets the authentication
 * error with the call cleared.
 */
public class IsdnPbxConnectionTest {

    @Test(timeout = 180000)
    public void modemLoginAndConfigurationDownloadOverIsdn() throws Exception {
        LibraPCController controller = LibraPC.getController();
        LibraPCModel.AppType appType = controller.getAppType();
        // try-with-resources closes the PbxStandIn after the test even when an assertion fails.
        try (PbxStandIn pbx = new PbxStandIn()) {
            System.setProperty("jcapi.port", "" + pbx.isdnPort);
            // invokeAndWait builds the panel on the event thread and returns only once
            // LibraPC.mainPanel is set.
            SwingUtilities.invokeAndWait(() -> LibraPC.mainPanel = new MainPanel());
            controller.setAppType(LibraPCModel.AppType.DESKTOP_MODEM);
            controller.setModemNumber("1");
            controller.setModemPort(null);
            controller.setModemPass(PbxStandIn.PASSWORD);
            controller.setUserPass(PbxStandIn.PASSWORD);

            // The configuration arrives as JSON text; after login the modem must be active and the
            // access level 3.
            JSONObject config = (JSONObject) JSONValue.parse(controller.pbxConnectAndGetConfig(null));
            assertTrue(controller.isModemActive());
            assertEquals(3, controller.getLevel());
            // preload.cgi is read over HTTP from the same PbxStandIn, so its serial can be
            // compared with pbxInfo.serial in the downloaded configuration.
            try (InputStream in = new URL("http://127.0.0.1:" + pbx.port + "/preload.cgi").openStream()) {
                JSONObject preload = (JSONObject) JSONValue.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                assertEquals(preload.get("serial"), ((JSONObject) config.get("pbxInfo")).get("serial"));
            }
            controller.disconnectModem();
            assertFalse(controller.isPbxConnected());

            // Only the user password changes while the modem password stays correct, so the
            // refusal must come from the user login.
            controller.setUserPass("9999");
            try {
                controller.pbxConnectAndGetConfig(null);
                fail("wrong user password accepted");
            } catch (PbxAuthenticationException expected) {
            }
            // After the refused login no PBX connection may remain.
            assertFalse(controller.isPbxConnected());
        } finally {
            System.clearProperty("jcapi.port");
            LibraPC.mainPanel = null;
            controller.setAppType(appType);
        }
    }

    /** A modem number with a dash but no tone digits after it dials and logs in as without one. */
    @Test(timeout = 180000)
    public void modemNumberWithAnEmptyTonePartConnects() throws Exception {
        LibraPCController controller = LibraPC.getController();
        LibraPCModel.AppType appType = controller.getAppType();
        try (PbxStandIn pbx = new PbxStandIn()) {
            System.setProperty("jcapi.port", "" + pbx.isdnPort);
            SwingUtilities.invokeAndWait(() -> LibraPC.mainPanel = new MainPanel());
            controller.setAppType(LibraPCModel.AppType.DESKTOP_MODEM);
            // The trailing dash has nothing after it, so the call must go through as it would for
            // plain 1.
            controller.setModemNumber("1-");
            controller.setModemPort(null);
            controller.setModemPass(PbxStandIn.PASSWORD);
            controller.setUserPass(PbxStandIn.PASSWORD);

            assertTrue(JSONValue.parse(controller.pbxConnectAndGetConfig(null)) instanceof JSONObject);
            assertTrue(controller.isModemActive());
            controller.disconnectModem();
            assertFalse(controller.isPbxConnected());
        } finally {
            System.clearProperty("jcapi.port");
            LibraPC.mainPanel = null;
            controller.setAppType(appType);
        }
    }
}
