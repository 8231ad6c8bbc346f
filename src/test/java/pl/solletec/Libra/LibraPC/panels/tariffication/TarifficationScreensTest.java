/*
 * Opens the tariffication screens through one main panel controller of a program started once and
 * drives each screen's controller, mostly by reflective call through edt. Results are checked in
 * the saved tariffication section, in the model, or in files and PBX data. Before the tests, start
 * writes two call records of subscriber 100 into calls.json under the PBX data folder, and the
 * calls report and statistics charts tests read them back. Tests share state, so each adds its own
 * named items and some look up the last one added.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pl.solletec.Libra.LibraPC.panels.Screens.answer;
import static pl.solletec.Libra.LibraPC.panels.Screens.call;
import static pl.solletec.Libra.LibraPC.panels.Screens.chooseFile;
import static pl.solletec.Libra.LibraPC.panels.Screens.controller;
import static pl.solletec.Libra.LibraPC.panels.Screens.edt;
import static pl.solletec.Libra.LibraPC.panels.Screens.field;
import static pl.solletec.Libra.LibraPC.panels.Screens.pbxData;
import static pl.solletec.Libra.LibraPC.panels.Screens.rows;
import static pl.solletec.Libra.LibraPC.panels.Screens.saved;
import static pl.solletec.Libra.LibraPC.panels.Screens.waitFor;

import java.awt.Component;
import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.Set;
import pl.solletec.Libra.LibraPC.panels.Screens;
import pl.solletec.Libra.LibraPC.panels.main.MainPanelController;
import pl.solletec.Libra.LibraPC.panels.tariffication.assignments.TariffsAssignmentController;
import pl.solletec.Libra.LibraPC.panels.tariffication.backup.TariffsBackupController;
import pl.solletec.Libra.LibraPC.panels.tariffication.billinggroups.BillingGroupsController;
import pl.solletec.Libra.LibraPC.panels.tariffication.callstats.CallStatisticsController;
import pl.solletec.Libra.LibraPC.panels.tariffication.callstatscharts.CallStatisticsChartsController;
import pl.solletec.Libra.LibraPC.panels.tariffication.directions.DirectionsController;
import pl.solletec.Libra.LibraPC.panels.tariffication.prefixsets.PrefixSetsController;
import pl.solletec.Libra.LibraPC.panels.tariffication.preselections.TariffsPreselectionController;
import pl.solletec.Libra.LibraPC.panels.tariffication.prints.PrintsController;
import pl.solletec.Libra.LibraPC.panels.tariffication.tariffs.TariffsSetsController;

/**
 * Tariffication screens online: the tariff model lands in the configuration the program sends; the
 * calls report and statistics come from the PBX stand-in's call records.
 */
public class TarifficationScreensTest {

    private static MainPanelController mpc;

    @BeforeClass
    public static void start() throws Exception {
        // calls.json is written after the program starts and before any test runs.
        mpc = Screens.online();
        // two outgoing calls of subscriber 100 kept by the PBX
        Files.write(new File(Screens.pbxData, "calls.json").toPath(), ("["
                + "[1,\"100\",\"1.1.1\",\"221234567\",\"1.5.1\",\"\",\"2026-12-01 10:00:00\",120,250],"
                + "[1,\"100\",\"1.1.1\",\"601234567\",\"1.5.2\",\"\",\"2026-12-02 11:00:00\",60,100]]").getBytes(StandardCharsets.UTF_8));
    }

    @AfterClass
    public static void stop() {
        Screens.stop();
    }

    /**
     * Reads the saved tariffication section as text; a missing section gives the text null, which
     * contains no quoted name.
     */
    private static String tariffication() {
        return String.valueOf(saved().get("tariffication"));
    }

    @Test
    public void directionsAndPrefixSetsScreensBuildASet() throws Exception {
        DirectionsController directions = edt(() -> controller(mpc.tariffsDirectionsShowRequest(), DirectionsController.class));
        edt(() -> call(directions, "addDirectionRequest", "Komorkowe"));
        // Each call is its own edt round trip; the 0 indexes used here and below refer to the
        // first direction and set, which need not be the ones just added if another test ran
        // first.
        edt(() -> call(directions, "addPrefixRequest", 0, "60"));
        PrefixSetsController sets = edt(() -> controller(mpc.prefixSetsShowRequest(), PrefixSetsController.class));
        edt(() -> call(sets, "addSetRequest", "Zestaw"));
        edt(() -> call(sets, "addDirectionRequest", 0, 0));
        String saved = tariffication();
        // The saved text is the assertion message, so a failure shows what was saved.
        assertTrue(saved, saved.contains("\"Komorkowe\"") && saved.contains("\"60\"") && saved.contains("\"Zestaw\""));
    }

    /**
     * A cost of 12 (0.12) shown in the set table and written back unchanged stays 12.
     */
    @Test
    public void prefixSetCostShownIsWrittenBackUnchanged() throws Exception {
        DirectionsController directions = edt(() -> controller(mpc.tariffsDirectionsShowRequest(), DirectionsController.class));
        edt(() -> call(directions, "addDirectionRequest", "Stacjonarne"));
        Component panel = edt(() -> mpc.prefixSetsShowRequest());
        PrefixSetsController sets = edt(() -> controller(panel, PrefixSetsController.class));
        edt(() -> call(sets, "addSetRequest", "Koszt"));
        // The new set is taken as the last one, since other tests may have added sets before.
        int set = PbxModel.Instance().getTariffication().getSets().size() - 1;
        Set model = (Set) PbxModel.Instance().getTariffication().getSets().get(set);
        edt(() -> call(sets, "addDirectionRequest", set, 0));
        // Cost 12 is set on the model directly, then the view is refreshed so the panel's data
        // shows it, as 0.12 per the test's comment.
        model.setCalculationCost(0, 12);
        edt(() -> call(sets, "updateViewRequest"));
        // The shown BigDecimal is read from the panel's private data list for this set and entry 0
        // and sent back unchanged; any lossy conversion on the way out or back would leave a value
        // other than 12.
        BigDecimal shown = edt(() -> ((List<PrefixSetsController.SetData>) field(panel, "data")).get(set).entries.get(0).calculationCost);
        edt(() -> call(sets, "changeCalculationCostRequest", set, 0, shown));
        assertEquals(Integer.valueOf(12), model.getRowEntries().get(0).getCalculationCost());
    }

    @Test
    public void tariffSetIsAssignedToALine() throws Exception {
        edt(() -> {
            controller(mpc.tariffsSetsShowRequest(), TariffsSetsController.class).addTariffRequest("Taryfa A");
            return null;
        });
        assertTrue(edt(() -> controller(mpc.tariffsAssignmentShowRequest(), TariffsAssignmentController.class).changeTariffRequest(0, 1)));
        assertTrue(tariffication().contains("\"Taryfa A\""));
        assertEquals(Integer.valueOf(0), PbxModel.Instance().getTariffication().getAssigments().getAssignment(0));
    }

    @Test
    public void preselectionScreenNamesAPreselection() throws Exception {
        assertTrue(edt(() -> controller(mpc.tariffsPreselectionShowRequest(), TariffsPreselectionController.class).changeNameRequest(0, "Tania")));
        assertTrue(tariffication().contains("\"Tania\""));
    }

    @Test
    public void billingGroupsScreenAddsAGroupWithASubscriber() throws Exception {
        BillingGroupsController groups = edt(() -> controller(mpc.billingGroupsShowRequest(), BillingGroupsController.class));
        edt(() -> call(groups, "addGroupRequest", "Dzial"));
        edt(() -> call(groups, "addRowEntryRequest", 0, "100"));
        // Only the group name is checked in the whole saved text; the member 100 added to it is
        // not.
        String saved = saved().toString();
        assertTrue(saved.contains("\"Dzial\""));
    }

    @Test
    public void exportedTariffsComeBackOnImport() throws Exception {
        edt(() -> {
            controller(mpc.tariffsSetsShowRequest(), TariffsSetsController.class).addTariffRequest("Eksport");
            return null;
        });
        TariffsBackupController backup = edt(() -> controller(mpc.tariffsBackupShowRequest(), TariffsBackupController.class));
        File file = new File(Screens.pbxData, "tariffs.json");
        // Export and import are queued with invokeLater so that this thread is free to answer the
        // file chooser through chooseFile.
        SwingUtilities.invokeLater(backup::exportRequest);
        chooseFile(file);
        // Reads the exported file once it is non-empty and expects the tariff added just before.
        assertTrue(waitFor(() -> file.length() > 0 ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null).contains("\"Eksport\""));

        // The last tariff is removed on the basis that Eksport was appended last, and the saved
        // text must lose it before the import can show it came back.
        int tariffs = PbxModel.Instance().getTariffication().getTariffs().size();
        edt(() -> {
            controller(mpc.tariffsSetsShowRequest(), TariffsSetsController.class).removeTariffRequest(tariffs - 1);
            return null;
        });
        assertFalse(tariffication().contains("\"Eksport\""));
        SwingUtilities.invokeLater(backup::importRequest);
        chooseFile(file);
        // The import is judged only by the name reappearing in the saved section.
        assertTrue(waitFor(() -> tariffication().contains("\"Eksport\"") ? true : null));
    }

    @Test
    public void connectionsReportReadsTheCallsFromThePbx() throws Exception {
        Component panel = edt(() -> mpc.connectiosShowRequest());
        edt(() -> {
            controller(panel, PrintsController.class).readFromPbxRequestAsync();
            return null;
        });
        // Waits until the panel's rows number exactly two, the two records written to calls.json
        // in start.
        assertEquals(2, (int) waitFor(() -> rows(panel).size() == 2 ? 2 : null));
    }

    @Test
    public void callStatisticsAreResetOnThePbx() throws Exception {
        CallStatisticsController stats = edt(() -> controller(mpc.callStatsShowRequest(), CallStatisticsController.class));
        // Queued so the test thread is free to call answer while the reset runs.
        SwingUtilities.invokeLater(stats::resetStatisticsRequest);
        answer();
        // The lambda returns null while statsZero still starts with 01-01-2000 and true once it
        // does not, so the test waits for the reset to move that date.
        assertTrue(waitFor(() -> pbxData().get("statsZero").toString().startsWith("01-01-2000") ? null : true));
    }

    @Test
    public void statisticsChartsShowTheCalls() throws Exception {
        Component panel = edt(() -> mpc.callStatsChartsShowRequest());
        // Waits until the panel's csd field is set, then expects two outgoing calls for subscriber
        // 100, matching the two records from start.
        CallStatisticsChartsController.CallStatisticsData data = waitFor(() -> (CallStatisticsChartsController.CallStatisticsData) field(panel, "csd"));
        assertEquals(Long.valueOf(2), data.getSubscribers().get("100").getOut());
    }
}
