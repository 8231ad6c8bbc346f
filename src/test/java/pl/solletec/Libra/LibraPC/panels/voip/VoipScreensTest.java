/*
 * Drives the VoIP endpoints screen through the Screens helpers. Setup opens the offline main panel
 * once, shows the general VoIP settings and takes its VoipEndpointsController, which both tests
 * share along with the PbxModel singleton. Controller requests run on the event thread via edt,
 * and non-public ones are reached by reflection via call. Results are checked both on the model's
 * first endpoint and in the JSON returned by saved(). Because this state is shared, cards added by
 * one test stay in place for the other, so rows and sizes are read at run time.
 */
package pl.solletec.Libra.LibraPC.panels.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pl.solletec.Libra.LibraPC.panels.Screens.answer;
import static pl.solletec.Libra.LibraPC.panels.Screens.call;
import static pl.solletec.Libra.LibraPC.panels.Screens.controller;
import static pl.solletec.Libra.LibraPC.panels.Screens.edt;
import static pl.solletec.Libra.LibraPC.panels.Screens.field;
import static pl.solletec.Libra.LibraPC.panels.Screens.saved;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.solletec.Libra.Gui;
import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IEndpoint;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.panels.Screens;
import pl.solletec.Libra.LibraPC.panels.main.MainPanelController;
import pl.solletec.Libra.LibraPC.panels.voip.endpoints.EndpointPanel;
import pl.solletec.Libra.LibraPC.panels.voip.endpoints.VoipEndpointsController;

/**
 * VoIP endpoints screen offline (a VOIP card in slot 4): the stack's cards, their RTP ports and the
 * master card land in the configuration saved to the file.
 */
public class VoipScreensTest {

    private static MainPanelController mpc;
    private static VoipEndpointsController controller;

    @BeforeClass
    public static void start() throws Exception {
        mpc = Screens.offline();
        // The show request returns the panel and controller(...) pulls out its controller of the
        // given class; both run on the event thread, where the Swing components are built.
        controller = edt(() -> controller(mpc.voipGeneralSettingsShowRequest(), VoipEndpointsController.class));
    }

    @AfterClass
    public static void stop() {
        Screens.stop();
    }

    /**
     * Every check in this class is on endpoint 0, matching the first argument given to the card
     * requests.
     */
    private static IEndpoint endpoint() {
        return PbxModel.Instance().getVoip().getEndpoints().get(0);
    }

    /** A new card's RTP ports follow the highest range in use; the saved stack holds the card. */
    @Test
    public void addedCardGetsRtpPortsAfterTheHighestUsedRangeAndMasterStaysOnRemoval() throws Exception {
        // The expected start is the largest rtpStart + rtpRange over the existing cards, e.g.
        // cards at 10000 with range 100 and at 10200 with range 200 give 10400; with no cards it
        // stays 0.
        int expected = 0;
        for (int i = 0; i < endpoint().getCards().size(); i++) {
            expected = Math.max(expected, endpoint().getCards().get(i).getRtpStart() + endpoint().getCards().get(i).getRtpRange());
        }
        int before = endpoint().getCards().size();
        // Arguments are endpoint 0 and slot 3; the new card is appended, so it lands at index
        // before.
        edt(() -> call(controller, "addCardRequest", 0, 3));

        assertEquals(before + 1, endpoint().getCards().size());
        assertEquals(Integer.valueOf(expected), endpoint().getCards().get(before).getRtpStart());
        // Walks voip.endpoints[0].cards[before] in the saved JSON; json-simple holds integers as
        // Long, hence 3L and the long cast below.
        JSONObject card = (JSONObject) ((JSONArray) ((JSONObject) ((JSONArray) ((JSONObject) saved().get("voip")).get("endpoints")).get(0)).get("cards")).get(before);
        assertEquals(3L, card.get("slot"));
        assertEquals((long) expected, card.get("portRtp"));

        // removing a card before the master keeps the same master card
        int last = endpoint().getCards().size() - 1;
        // Makes the last card the master, so removing card 0 must shift the master index from last
        // to last - 1.
        edt(() -> controller.masterCardChangeRequest(0, last));
        edt(() -> call(controller, "removeCardRequest", 0, 0));
        assertEquals(Integer.valueOf(last - 1), endpoint().getMasterCardIdx());
        // The card now at last - 1 is the one added above in slot 3, confirming the master index
        // still points at the same card.
        assertEquals(Integer.valueOf(3), endpoint().getCards().get(last - 1).getSlotIdx());
    }

    /** A refused card IP or MAC, ended by Enter in the cell, shows its message once; the row keeps its value. */
    @Test
    public void refusedCardAddressShowsItsMessageOnce() throws Exception {
        // Finds the EndpointPanel inside the main frame and reads its cards table by field name
        // through reflection.
        JTable table = (JTable) field(edt(() -> Gui.find(LibraPC.mainFrame, EndpointPanel.class, p -> true)), "jxtbCards");
        int row = edt(() -> {
            call(controller, "addCardRequest", 0, 3);
            call(controller, "updateCardsViewRequest");
            table.setValueAt(false, table.getRowCount() - 1, 2); // DHCP off, so the IP is editable
            return table.getRowCount() - 1;
        });
        // Each row holds a column index, a value to be refused, and text the refusal message must
        // contain.
        String[][] cells = {{"3", "127.0.0.100", "IP"}, {"4", "12-34", "MAC"}};
        for (String[] cell : cells) {
            int col = Integer.parseInt(cell[0]);
            Object old = edt(() -> table.getValueAt(row, col));
            // Queued with invokeLater rather than run through edt, so this thread stays free to
            // receive the message through answer() while the edit is still in progress.
            SwingUtilities.invokeLater(() -> {
                table.editCellAt(row, col);
                JTextField editor = (JTextField) table.getEditorComponent();
                editor.requestFocusInWindow();
                editor.setText(cell[1]);
                // postActionEvent acts as Enter pressed in the editor, ending the edit and
                // submitting the value.
                editor.postActionEvent();
            });
            assertTrue(answer().contains(cell[2]));
            // No JOptionPane is left in the frame after the answer, so the message appeared only
            // once.
            assertNull(edt(() -> Gui.find(LibraPC.mainFrame, JOptionPane.class, p -> true)));
            assertEquals(old, edt(() -> table.getValueAt(row, col)));
        }
    }
}
