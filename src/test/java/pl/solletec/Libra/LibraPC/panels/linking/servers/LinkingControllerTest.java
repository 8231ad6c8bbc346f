/*
 * Tests LinkingController directly, without Swing, through a View that only records the last
 * LinkingData. setUp reloads default.json into the PbxModel singleton before each test, so every
 * test starts from the same configuration. tearDown resets the link-channel limit that one test
 * changes. Tests check the LinkingError each request returns and the state left in the model,
 * including the CO lines and bunches tied to each server.
 */
package pl.solletec.Libra.LibraPC.panels.linking.servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLineBunch;
import pl.solletec.Libra.LibraPC.model.pbx.PbxLimits;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.linking.Linking;

/**
 * Rules of the linking servers screen on the bundled default configuration.
 */
public class LinkingControllerTest {

    private LinkingController controller;

    /**
     * Keeps the last data pushed by the controller; the other callbacks do nothing, because no
     * test here looks at them.
     */
    private static class View implements LinkingController.ILinkingView {
        LinkingController.LinkingData data;

        @Override
        public void updateView(LinkingController.LinkingData data) {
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

    @Before
    public void setUp() {
        // A failed load stops the test in setUp, so no rule is checked against a partial
        // configuration.
        assertTrue(PbxModel.createFromJson(PbxModel.getJsonFromResource("/default.json"), true, false, true));
        controller = new LinkingController(new View());
    }

    @After
    public void tearDown() {
        // Runs after every test, so the limit of 4 set in
        // enabledServersMayNotTakeMoreChannelsThanTheLicence does not carry into other tests.
        PbxLimits.setMAX_LINK_CHANNELS(-1);
    }

    private Linking linking() {
        return PbxModel.Instance().getLinking();
    }

    @Test
    public void addedServerGetsItsLinkLineAndRemovalMovesTheNextOne() {
        controller.addRemoteSystemRequest();
        controller.addRemoteSystemRequest();
        // The second server's line sits at 0.31.1, so each server has its own location in that
        // range.
        assertNotNull(PbxModel.Instance().getCoLines().getByLocation("0.31.1"));

        controller.setSerialRequest(1, "222");
        // Removing server 0 shifts server 1 (serial "222") to index 0 and moves its line from
        // 0.31.1 to 0.31.0, which leaves 0.31.1 empty.
        controller.removeRemoteSystemRequest(0);

        assertEquals(1, linking().remoteSystems.size());
        assertEquals("222", linking().remoteSystems.get(0).pabxSerial);
        assertNotNull(PbxModel.Instance().getCoLines().getByLocation("0.31.0"));
        assertNull(PbxModel.Instance().getCoLines().getByLocation("0.31.1"));
    }

    /**
     * A bunch that holds the line of the removed server drops it instead of taking the line
     * before it.
     */
    @Test
    public void removedServerLineLeavesItsBunch() {
        controller.addRemoteSystemRequest();
        controller.addRemoteSystemRequest();
        // The position in the CO line list of the first server's line, taken before the bunch is
        // made, so the bunch selects exactly that line.
        int idx = PbxModel.Instance().getCoLines().indexOf(PbxModel.Instance().getCoLines().getByLocation("0.31.0"));
        PbxModel.Instance().getCoLineBunches().createAndAddBunch("Wiązka");
        ICoLineBunch bunch = PbxModel.Instance().getCoLineBunches().get(PbxModel.Instance().getCoLineBunches().size() - 1);
        bunch.setCoLineSelection(idx, true);

        controller.removeRemoteSystemRequest(0);

        // An empty index list shows the bunch dropped the removed line instead of keeping a
        // shifted index that points at another line.
        assertEquals(0, bunch.cloneCoLinesIdxs().length);
    }

    /**
     * A new line takes the view-plus prefix of the defaults ("00" in default.json), not the view
     * prefix.
     */
    @Test
    public void newServerLineTakesTheViewPlusPrefixDefault() {
        controller.addRemoteSystemRequest();
        assertEquals("00", PbxModel.Instance().getCoLines().getByLocation("0.31.0").getPrefixIntlViewPlus());
    }

    @Test
    public void duplicateSerialIsRefused() {
        controller.addRemoteSystemRequest();
        controller.addRemoteSystemRequest();
        assertEquals(LinkingController.LinkingError.OK, controller.setSerialRequest(0, "12345"));

        assertEquals(LinkingController.LinkingError.DUPLICATE_SERIAL, controller.setSerialRequest(1, "12345"));
        // The refused serial leaves the second server's serial as the empty string it had after
        // the add.
        assertEquals("", linking().remoteSystems.get(1).pabxSerial);
    }

    @Test
    public void portOutsideTcpRangeIsRefused() {
        // 70000 is above 65535, the highest TCP port. The port keeps the 5000 it had after setUp.
        assertEquals(LinkingController.LinkingError.WRONG_PORT, controller.setLinkingPortRequest("70000"));
        assertEquals("5000", linking().portAsString);
    }

    @Test
    public void enabledServersMayNotTakeMoreChannelsThanTheLicence() {
        controller.addRemoteSystemRequest();
        controller.addRemoteSystemRequest();
        PbxLimits.setMAX_LINK_CHANNELS(4);
        controller.setEnabledRequest(0, true);
        // Server 0 now takes 3 of the 4 licensed channels.
        controller.setMaximumChannelsRequest(0, 3);

        // Enabling server 1 on top of that is refused, and the server stays disabled.
        assertEquals(LinkingController.LinkingError.CHANNELS_LICENSE_EXCEEDED, controller.setEnabledRequest(1, true));
        assertEquals(false, linking().remoteSystems.get(1).enabled);
    }

    @Test
    public void serverCountIsLimited() {
        // Every add up to the limit must return OK, which holds only when the loaded configuration
        // starts without servers.
        for (int i = 0; i < PbxLimits.MAX_LINKING_REMOTE_SYSTEMS; i++) {
            assertEquals(LinkingController.LinkingError.OK, controller.addRemoteSystemRequest());
        }
        assertEquals(LinkingController.LinkingError.TOO_MANY_SERVERS, controller.addRemoteSystemRequest());
    }
}
