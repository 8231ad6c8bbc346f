/*
 * Checks one call settings rule against a fresh model built from the default resource and a view
 * that only records what updateView passes. Choosing list entry 0 stores bunch index -1, and the
 * view gets entry 0 back in a bunch list one longer than the model's CO line bunches.
 */
package pl.solletec.Libra.LibraPC.panels.settings.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

/**
 * Call settings: the outgoing bunch list starts with a "none" entry, stored as bunch -1.
 */
public class CallSettingsControllerTest {

    /**
     * Records only the data and the bunch list; the announcements argument is ignored.
     */
    private static class View implements CallSettingsController.IConnectionsSettingsView {
        CallSettingsController.ConnectionsSettingsData data;
        ArrayList<String> bunches;

        @Override
        public void updateView(CallSettingsController.ConnectionsSettingsData data, ArrayList<String> bunches,
                ArrayList<CallSettingsController.AnnouncementData> announcements) {
            this.data = data;
            this.bunches = bunches;
        }
    }

    @Test
    public void noneBunchIsStoredAsMinusOneAndShownFirst() {
        // Rebuilds the shared model singleton, so the result does not depend on what other tests
        // left in it.
        assertTrue(PbxModel.createFromJson(PbxModel.getJsonFromResource("/default.json"), true, false, true));
        View view = new View();
        CallSettingsController controller = new CallSettingsController(view);

        // List index 0 is the none entry: the model stores it as -1 and the view shows it again as
        // 0.
        controller.changeOutBunchIdxRequest(0);
        controller.updateViewRequest();

        assertEquals(Integer.valueOf(-1), PbxModel.Instance().getConnectionsSettings().getOutBunchIdx());
        assertEquals(Integer.valueOf(0), view.data.outBunchIdx);
        assertEquals(PbxModel.Instance().getCoLineBunches().size() + 1, view.bunches.size());
    }
}
