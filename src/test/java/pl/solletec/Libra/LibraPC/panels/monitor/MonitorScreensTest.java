/*
 * Opens monitor screens in one shared online window and checks what they display against the
 * loaded PbxModel or fixed expectations. Helpers wait with waitFor until a table has rows or a
 * field has text, because the screens fill in after the PBX answers. idleShown ticks filter boxes
 * on the event thread so that idle lines are listed. Two tests call a screen's data parsing or row
 * sorter directly instead of waiting for the PBX.
 */
package pl.solletec.Libra.LibraPC.panels.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pl.solletec.Libra.LibraPC.panels.Screens.controller;
import static pl.solletec.Libra.LibraPC.panels.Screens.edt;
import static pl.solletec.Libra.LibraPC.panels.Screens.field;
import static pl.solletec.Libra.LibraPC.panels.Screens.rows;
import static pl.solletec.Libra.LibraPC.panels.Screens.waitFor;

import java.awt.Component;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.table.TableRowSorter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.panels.Screens;
import pl.solletec.Libra.LibraPC.panels.main.MainPanelController;
import pl.solletec.Libra.LibraPC.panels.monitor.colines.MonitorCOLinesController;
import pl.solletec.Libra.LibraPC.panels.monitor.ping.MonitorPingViewPanel;

/**
 * Monitor screens online: each shows what the PBX stand-in answers for its configuration.
 */
public class MonitorScreensTest {

    private static MainPanelController mpc;

    @BeforeClass
    public static void start() throws Exception {
        mpc = Screens.online();
    }

    @AfterClass
    public static void stop() {
        Screens.stop();
    }

    /** Waits until the screen's table shows rows, then gives them. */
    private static List<String> shown(Component panel) throws Exception {
        // Returns the rows read by the last successful attempt, so the caller gets the same rows
        // that ended the wait.
        return waitFor(() -> rows(panel).isEmpty() ? null : rows(panel));
    }

    private static String text(Object panel, String name) throws Exception {
        JTextField field = (JTextField) field(panel, name);
        // Blank text counts as not loaded yet, so the wait ends at the first text the field shows.
        return waitFor(() -> field.getText().isEmpty() ? null : field.getText());
    }

    /** The screen's filters set to show idle lines (and GSM lines with a SIM state), as the user ticks them. */
    private static Component idleShown(Component panel, String... filters) throws Exception {
        // "jcbdischarged" is always ticked, and each extra filter name is ticked after it, all in
        // one event-thread task.
        edt(() -> {
            ((JCheckBox) field(panel, "jcbdischarged")).setSelected(true);
            for (String filter : filters) {
                ((JCheckBox) field(panel, filter)).setSelected(true);
            }
            return null;
        });
        return panel;
    }

    @Test
    public void subscribersScreenListsTheSubscribers() throws Exception {
        List<String> rows = shown(idleShown(edt(() -> mpc.monitorSubscribersShowRequest())));
        // One row per extension in the model, with "100" among them.
        assertEquals(PbxModel.Instance().getExtensions().size(), rows.size());
        assertTrue(rows.toString(), rows.toString().contains("100"));
    }

    @Test
    public void coLinesScreensListTheCoLines() throws Exception {
        int coLines = PbxModel.Instance().getCoLines().size();
        // The full CO lines screen, with the GSM filter on, and the preview screen both list one
        // row per CO line.
        assertEquals(coLines, shown(idleShown(edt(() -> mpc.monitorCOLinesShowRequest()), "jcbGSMerrors")).size());
        assertEquals(coLines, shown(edt(() -> mpc.monitorCOLinesPreviewShowRequest())).size());
    }

    @Test
    public void coLinesScreenDropsOnlyTheRowWithoutLocation() throws Exception {
        MonitorCOLinesController controller = edt(() -> controller(mpc.monitorCOLinesShowRequest(), MonitorCOLinesController.class));
        String reply = "{\"monitor\": {\"co lines - status\": [[\"1.5.1\", \"Analogowa\", \"-----\", \"\", \"\"], "
                + "[\"\", \"Analogowa\", \"-----\", \"\", \"\"]]}}";
        // Parses a fixed reply directly. Of its two rows, the second has an empty location and is
        // the only one dropped.
        List<MonitorCOLinesController.MonitorData> rows = controller.prepareData(reply, false, true, false, false);
        assertEquals(1, rows.size());
        assertEquals("1.5.1", rows.get(0).location);
    }

    @Test
    public void isdnScreenSortsBlankPriorityBeforeNumbers() throws Exception {
        Object panel = edt(() -> mpc.monitorISDNShowRequest());
        // Takes the comparator the table uses for column 4, so the sort order is tested without
        // any PBX data.
        TableRowSorter<?> sorter = (TableRowSorter<?>) ((javax.swing.JTable) field(panel, "jtblMonitorISDN")).getRowSorter();
        @SuppressWarnings("unchecked")
        Comparator<Object> priority = (Comparator<Object>) sorter.getComparator(4);
        List<Object> values = Arrays.asList("3", " ", "1");
        // Arrays.asList gives a fixed-size list, but its elements can still be sorted in place.
        values.sort(priority);
        // The blank value " " sorts before "1" and "3".
        assertEquals(Arrays.asList(" ", "1", "3"), values);
    }

    @Test
    public void isdnScreenListsTheIsdnLines() throws Exception {
        List<String> rows = shown(edt(() -> mpc.monitorISDNShowRequest()));
        // The expected text compares the whole table as rows of cells joined by "|".
        assertEquals("[1|1.8.1|PRA|off|0|0]", rows.toString());
    }

    @Test
    public void serverScreenShowsTheOperationModeByName() throws Exception {
        Object panel = edt(() -> mpc.monitorServerShowRequest());
        // The field shows the name of operation mode 0, not its number.
        assertEquals(PbxModel.Instance().getOperationModes().getOperationMode(0).getName(), text(panel, "jtxfMode"));
    }

    @Test
    public void pingOfTheLoopbackAddressAnswers() throws Exception {
        MonitorPingViewPanel panel = edt(() -> mpc.monitorPingShowRequest());
        edt(() -> {
            ((JTextField) field(panel, "jtxfAdress")).setText("127.0.0.1");
            // The address is set before the view update, in the same event-thread task, so the
            // ping goes to loopback.
            panel.updateViewRequest();
            return null;
        });
        assertEquals("OK", text(panel, "jtxfStatus"));
        // The first table row must end with the pinged address.
        assertTrue(shown(panel).get(0).endsWith("127.0.0.1"));
    }
}
