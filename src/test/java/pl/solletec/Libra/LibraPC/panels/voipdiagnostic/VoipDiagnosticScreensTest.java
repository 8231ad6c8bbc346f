/*
 * Runs the VoIP diagnostic screens against the online main panel from Screens.online(), which
 * every test shares. Setup writes voip_calls.json into Screens.pbxData, built by history, current
 * and media, and the statistics tests assert sums computed from those figures. Each screen is
 * opened through a show request on the event thread and switched by throughPbx to the second
 * connection type. A controller request is then sent, and waitFor polls a label or table until it
 * leaves its placeholder. lanWanPrintoutRunsOverFurtherPages and
 * loggingScreenTakesAnEmptyEndpointList build their objects directly and do not use the PBX.
 */
package pl.solletec.Libra.LibraPC.panels.voipdiagnostic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pl.solletec.Libra.LibraPC.panels.Screens.call;
import static pl.solletec.Libra.LibraPC.panels.Screens.controller;
import static pl.solletec.Libra.LibraPC.panels.Screens.edt;
import static pl.solletec.Libra.LibraPC.panels.Screens.field;
import static pl.solletec.Libra.LibraPC.panels.Screens.waitFor;

import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingWorker;

import org.jdesktop.swingx.JXDatePicker;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.solletec.Libra.LibraPC.panels.Screens;
import pl.solletec.Libra.LibraPC.panels.main.MainPanelController;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.connections.VoIPConnectionsDiagnosticController;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.lanwan.PrinterController;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.lanwan.VoIPLanWanDiagnosticController;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.logging.VoIPLoggingDiagnosticsController;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.logging.VoIPLoggingDiagnosticsView;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.report.VoIPReportDiagnosticsController;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.stat.VoIPStatisticsDiagnosticsController;

/**
 * VoIP diagnostic screens online: each asks the PBX stand-in's VoIP card of the first endpoint and
 * shows its answer.
 */
public class VoipDiagnosticScreensTest {

    private static MainPanelController mpc;

    /** Today as the VoIP card dates its calls. */
    private static final String TODAY = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

    @BeforeClass
    public static void start() throws Exception {
        mpc = Screens.online();
        // the card's calls: ordinary ones of 60 s and 120 s, a test call (acc < 0) of 30 s; a ringing
        // call listed before a connected one
        String calls = "{'history': [" + history(1, 8, 0, 60) + ", " + history(2, 9, 3, 120) + ", " + history(3, 10, -1, 30)
                + "], 'media': {}, 'current': [" + current(8, 2) + ", " + current(7, 5) + "]}";
        // Single quotes keep the JSON readable inside Java strings; replace turns them into the
        // double quotes JSON requires.
        Files.write(new File(Screens.pbxData, "voip_calls.json").toPath(), calls.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    private static String history(int uid, int hour, int acc, int seconds) {
        // hour * 3600000 is the hour in milliseconds; the details ltime adds the call length, e.g.
        // 9 h and 120 s give 32520000. The media carry seconds * 50 packets, one per 20 ms, so 120
        // s gives 6000.
        return String.format("{'date': '%s', 'time': '%02d:00:00', 'ltime': %d, 'acc': %d, 'uid': %d, 'details': {'ltime': %d, %s}}",
                TODAY, hour, hour * 3600000, acc, uid, hour * 3600000 + seconds * 1000, media(seconds * 50));
    }

    private static String current(int uid, int state) {
        // src and dst put 10 and 20 in front of the uid, so uid 7 shows as 107 and 207; every
        // current call carries 1500 packets.
        return String.format("{'uid': %d, 'src': '10%d', 'dst': '20%d', 'remote': '127.0.0.1', 'date': '%s', 'time': '11:00:00', 'state': %d, 'dir': 1, 'details': [{%s}]}",
                uid, uid, uid, TODAY, state, media(1500));
    }

    /** A call's media as the card gives it: ptime in ms, jitter and loss periods in microseconds; pkt packets of 20 ms. */
    private static String media(int pkt) {
        String side = "{'address': '127.0.0.1:4000', 'pkt': %d, 'ptime': 20, 'loss': %d, 'updateCnt': 1, 'lossType': {'burst': false, 'random': true},"
                + " 'jitter': {'last': 2000, 'min': 1000, 'max': 4000, 'avg': 2000}, 'lossPeriod': {'min': 0, 'max': 40000, 'avg': 20000}}";
        // rx carries pkt packets with pkt / 100 lost, and tx carries pkt - 10 with none lost: for
        // 1500 that is rx 1500 with loss 15 and tx 1490.
        return "'encodingName': 'PCMA', 'rx': " + String.format(side, pkt, pkt / 100) + ", 'tx': " + String.format(side, pkt - 10, 0);
    }

    @AfterClass
    public static void stop() {
        Screens.stop();
    }

    /** The card is asked through the PBX, as the user picks it on each screen. */
    private static <T> T throughPbx(T panel) throws Exception {
        // The selection fires the combo's listeners, so it is made on the event thread; the panel
        // is returned so the call can wrap a show request.
        edt(() -> {
            ((JComboBox<?>) field(panel, "jcmbConnType")).setSelectedIndex(1);
            return null;
        });
        return panel;
    }

    @Test
    public void lanWanTestShowsThePublicAddress() throws Exception {
        Object panel = throughPbx(edt(() -> mpc.voipDiagnosticLanWanShowRequest(false)));
        VoIPLanWanDiagnosticController lanWan = controller(panel, VoIPLanWanDiagnosticController.class);
        edt(() -> {
            // Only the third boolean is true, and the assertion below watches jlblPublicIP alone.
            lanWan.runTestsRequest(false, false, true, false, false, false, false, false, 0, 0, 0);
            return null;
        });
        JLabel publicIp = (JLabel) field(panel, "jlblPublicIP");
        // waitFor keeps polling until the label holds a dotted number, passing over any other text
        // shown while the test runs.
        assertEquals("127.0.0.1", waitFor(() -> publicIp.getText().matches("[0-9.]+\\.[0-9]+") ? publicIp.getText() : null));
    }

    /** The LAN/WAN printout of 100 lines runs on over three pages of 37 lines (Letter). */
    @Test
    public void lanWanPrintoutRunsOverFurtherPages() throws Exception {
        // 100 lines at 37 per page fill pages 0, 1 and 2 (37 + 37 + 26), so index 2 exists and
        // index 3 does not.
        String[] lines = new String[100];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = "line " + (i + 1);
        }
        PrinterController printer = new PrinterController();
        printer.setPrintLines(lines);
        // The image has the size of a default PageFormat, giving print a Graphics to draw on
        // without any printer.
        PageFormat pf = new PageFormat();
        BufferedImage page = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
        assertEquals(Printable.PAGE_EXISTS, printer.print(page.createGraphics(), pf, 0));
        assertEquals(Printable.PAGE_EXISTS, printer.print(page.createGraphics(), pf, 2));
        assertEquals(Printable.NO_SUCH_PAGE, printer.print(page.createGraphics(), pf, 3));
    }

    @Test
    public void connectionsTestShowsInTheCardsLog() throws Exception {
        VoIPConnectionsDiagnosticController connections = edt(() -> controller(throughPbx(mpc.voipDiagnosticConnectionsShowRequest(false)), VoIPConnectionsDiagnosticController.class));
        edt(() -> {
            connections.runServerTestRequest(2, 5);
            return null;
        });
        // The logging screen is opened afterwards, and its live log is searched for the text left
        // by the connections test.
        Object logging = throughPbx(edt(() -> mpc.voipDiagnosticLoggingShowRequest(false)));
        edt(() -> {
            controller(logging, VoIPLoggingDiagnosticsController.class).startConnectionRequest();
            return null;
        });
        JTextPane log = (JTextPane) field(logging, "jtxpLogLive");
        // waitFor retries while the lambda returns null, so a missing match is mapped to null
        // instead of false.
        assertTrue(waitFor(() -> log.getDocument().getText(0, log.getDocument().getLength()).contains("connections test") ? true : null));
    }

    /** No stack with cards: the logging screen's endpoint list stays empty and keeps working. */
    @Test
    public void loggingScreenTakesAnEmptyEndpointList() throws Exception {
        // Built directly, with no controller or PBX, so updateEndpoints is tested on its own.
        VoIPLoggingDiagnosticsView panel = edt(() -> new VoIPLoggingDiagnosticsView());
        JComboBox<?> endpoints = (JComboBox<?>) field(panel, "jcmbEndpointIdx");
        // Listener count before the update; it must be the same afterwards, so emptying the list
        // neither adds nor drops listeners.
        int listeners = edt(() -> endpoints.getActionListeners().length);
        edt(() -> {
            panel.updateEndpoints(Collections.emptyList());
            return null;
        });
        // Both values are joined in one string so a single edt call reads them together: 0 items
        // and the original listener count.
        assertEquals("0 " + listeners, edt(() -> endpoints.getItemCount() + " " + endpoints.getActionListeners().length));
    }

    @Test
    public void reportScreenListsTheCardsStart() throws Exception {
        Object panel = throughPbx(edt(() -> mpc.voipDiagnosticReportShowRequest(false)));
        edt(() -> {
            controller(panel, VoIPReportDiagnosticsController.class).refreshReportRequest();
            return null;
        });
        JTable report = (JTable) field(panel, "jtblReport");
        // waitFor returns null while the table is empty, so this waits for the first rows to
        // arrive; the report must then hold exactly one.
        assertEquals(1, (int) waitFor(() -> report.getRowCount() == 0 ? null : report.getRowCount()));
    }

    /** The statistics screen as it is reopened once the connection through the PBX is picked. */
    private static Object statistics() throws Exception {
        throughPbx(edt(() -> mpc.voipDiagnosticStatisticsShowRequest(false)));
        return edt(() -> mpc.voipDiagnosticStatisticsShowRequest(false));
    }

    /** "Szukaj" over today: the calls found and the rx and tx packets summed. */
    private static String search(Object panel, VoIPStatisticsDiagnosticsController stat, boolean testCalls) throws Exception {
        // The same Date goes to each pair of arguments below, spanning TODAY from 00:00:00 to
        // 23:59:59.
        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Date from = f.parse(TODAY + " 00:00:00"), to = f.parse(TODAY + " 23:59:59");
        edt(() -> {
            stat.getCallsHistoryRequest(from, from, to, to, testCalls);
            // the event thread kept busy a moment, as the screen may be: the last search's points
            // must still be cleared before the new ones
            Thread.sleep(500);
            return null;
        });
        // Waits for the history worker, read by reflection, to finish before the labels are read.
        waitFor(() -> ((SwingWorker<?, ?>) field(stat, "historyCallsWorker")).isDone() ? true : null);
        // The result joins the calls found, rx packets, tx packets and the chart's visibility with
        // spaces.
        return edt(() -> ((JLabel) field(panel, "jlblConnectionsValue")).getText() + " " + ((JLabel) field(panel, "jlblRxStatPacketsValue")).getText()
                + " " + ((JLabel) field(panel, "jlblTxStatPacketsValue")).getText() + " " + ((JComponent) field(panel, "chartStatPanel")).isVisible());
    }

    @Test
    public void statisticsScreenCountsTheCardsCalls() throws Exception {
        Object panel = statistics();
        VoIPStatisticsDiagnosticsController stat = controller(panel, VoIPStatisticsDiagnosticsController.class);
        edt(() -> {
            stat.findFirstHistoryCallsRequest();
            return null;
        });
        JXDatePicker from = (JXDatePicker) field(panel, "xdtpFrom");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // findFirstHistoryCallsRequest sets the from picker to the first call's day, which is
        // today for every call written in setup.
        assertEquals(today, waitFor(() -> from.getDate() == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(from.getDate())));
        // Without test calls, uids 1 and 2 of 60 s and 120 s count: 3000 + 6000 = 9000 rx and 2990
        // + 5990 = 8980 tx packets.
        assertEquals("2 9000 8980 true", search(panel, stat, false));
        // With the flag set, only the call with acc -1 counts: 30 s gives 1500 rx and 1490 tx
        // packets.
        assertEquals("1 1500 1490 true", search(panel, stat, true));
        // Repeating the first search must give the same totals, so points from the earlier search
        // are not counted twice.
        assertEquals("2 9000 8980 true", search(panel, stat, false));
    }

    @Test
    public void statisticsScreenShowsTheConnectedCall() throws Exception {
        Object panel = statistics();
        VoIPStatisticsDiagnosticsController stat = controller(panel, VoIPStatisticsDiagnosticsController.class);
        edt(() -> {
            stat.executeCurrentCallsListRequest();
            return null;
        });
        JTable current = (JTable) field(panel, "jtblCurrent");
        // Columns 2 and 3 hold src and dst; row 0 must show uid 7 as 107 and 207, although uid 8
        // comes first in the file.
        assertEquals("107 207", waitFor(() -> current.getRowCount() == 0 ? null : current.getValueAt(0, 2) + " " + current.getValueAt(0, 3)));
        // its live view, as the row's button opens it
        edt(() -> {
            // The uid of row 0 is read from the table model's getUid by reflection, as the row's
            // button would pass it.
            stat.executeCurrentCallStatRequest((Integer) call(current.getModel(), "getUid", 0));
            return null;
        });
        JLabel rx = (JLabel) field(panel, "jlblRxPacketsValue"), tx = (JLabel) field(panel, "jlblTxPacketsValue");
        // The labels start as "-"; once filled they hold the current call's media, 1500 rx and
        // 1490 tx packets.
        assertEquals("1500 1490", waitFor(() -> rx.getText().equals("-") ? null : rx.getText() + " " + tx.getText()));
    }
}
