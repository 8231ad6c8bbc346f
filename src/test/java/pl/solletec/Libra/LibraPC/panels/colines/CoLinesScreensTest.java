/*
 * These tests drive the CO-line screens of a program that Screens.online starts once for the
 * class; Screens.stop shuts it down after the last test. Each test calls a screen's controller or
 * Swing components on the event-dispatch thread through edt. It then checks the PbxModel
 * singleton, and the configuration the program sends as returned by saved(). All tests share one
 * model, so a test reads current list sizes instead of assuming empty lists. The recording status
 * tests pick the filter's last entry and poll the table with waitFor until rows appear.
 */
package pl.solletec.Libra.LibraPC.panels.colines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pl.solletec.Libra.LibraPC.panels.Screens.call;
import static pl.solletec.Libra.LibraPC.panels.Screens.controller;
import static pl.solletec.Libra.LibraPC.panels.Screens.edt;
import static pl.solletec.Libra.LibraPC.panels.Screens.field;
import static pl.solletec.Libra.LibraPC.panels.Screens.rows;
import static pl.solletec.Libra.LibraPC.panels.Screens.saved;
import static pl.solletec.Libra.LibraPC.panels.Screens.waitFor;

import java.awt.Component;

import javax.swing.JComboBox;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLine;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes.ReceiverType;
import pl.solletec.Libra.LibraPC.panels.Screens;
import pl.solletec.Libra.LibraPC.panels.colines.bunches.CoLineBunchesController;
import pl.solletec.Libra.LibraPC.panels.colines.bunches.limits.CoLineBunchesLimitsController;
import pl.solletec.Libra.LibraPC.panels.colines.privileges.CoLinesPrivilegesController;
import pl.solletec.Libra.LibraPC.panels.main.MainPanelController;
import pl.solletec.Libra.LibraPC.toolbox.Pair;

/**
 * CO-line screens online: settings land in the configuration the program sends; the recording
 * status comes from the PBX stand-in.
 */
public class CoLinesScreensTest {

    /**
     * Main panel controller returned by the online start-up; every test opens its screens through
     * it.
     */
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
    public void privilegesScreenDescribesALine() throws Exception {
        // The request must report success; afterwards the description is checked both in the model
        // and, with its quotes, in the "coLinesAccounts" part of the sent configuration.
        assertTrue(edt(() -> controller(mpc.coLinesPrivilegesShowRequest(), CoLinesPrivilegesController.class).changeDescriptionRequest(0, "Linia do banku")));
        assertEquals("Linia do banku", PbxModel.Instance().getCoLines().get(0).getDescription());
        assertTrue(saved().get("coLinesAccounts").toString().contains("\"Linia do banku\""));
    }

    @Test
    public void bunchesScreenAddsABunchWithALineAndItsLimit() throws Exception {
        CoLineBunchesController bunches = edt(() -> controller(mpc.colineBunchesShowRequest(), CoLineBunchesController.class));
        // The new bunch takes the next index, because earlier tests may already have added
        // bunches: with 2 existing bunches it lands at 2.
        int bunch = PbxModel.Instance().getCoLineBunches().size();
        assertTrue(edt(() -> bunches.bunchAddRequest("Wiazka A") && bunches.bunchCoLineSelectionChangeRequest(bunch, 0, true)));
        // The limit setter is reached by name through call, with the bunch index and an outgoing
        // limit of 3.
        edt(() -> call(controller(mpc.colineBunchesLimitsShowRequest(), CoLineBunchesLimitsController.class), "setLimitOut", bunch, 3));

        assertTrue(saved().get("coLinesGroups").toString().contains("\"Wiazka A\""));
        assertEquals(Integer.valueOf(3), PbxModel.Instance().getCoLineBunches().get(bunch).getLimitOut());
        assertTrue(PbxModel.Instance().getCoLineBunches().get(bunch).isCoLineSelected(0));
    }

    @Test
    public void recordingStatusScreenListsAllLines() throws Exception {
        Component panel = edt(() -> mpc.coLinesRecordingStatusShowRequest());
        edt(() -> {
            JComboBox<?> filter = (JComboBox<?>) field(panel, "jcmbFilter");
            // Choosing the last filter entry is what the test relies on to list every line.
            filter.setSelectedIndex(filter.getItemCount() - 1);
            return null;
        });
        // The supplier returns null while the table is empty, so waitFor keeps polling until rows
        // arrive; the row count must then equal the number of lines in the model.
        assertEquals(PbxModel.Instance().getCoLines().size(), (int) waitFor(() -> rows(panel).isEmpty() ? null : rows(panel).size()));
    }

    /** A line that rings default.json's scheme, which has no strategy in any mode, is listed with it. */
    @Test
    public void recordingStatusListsALineOnASchemeWithoutStrategies() throws Exception {
        ICoLine line = PbxModel.Instance().getCoLines().get(0);
        line.setReceiverType(ReceiverType.TRAFFICSCHEME);
        line.setReceiverValue(new Pair<>(0, ""));
        Component panel = edt(() -> mpc.coLinesRecordingStatusShowRequest());
        edt(() -> {
            JComboBox<?> filter = (JComboBox<?>) field(panel, "jcmbFilter");
            filter.setSelectedIndex(filter.getItemCount() - 1);
            return null;
        });
        // The row text must contain the cell "Klasa 1" between separators; until it appears the
        // supplier gives null and waitFor keeps waiting.
        assertTrue(waitFor(() -> rows(panel).toString().contains("|Klasa 1|") ? true : null));
    }
}
