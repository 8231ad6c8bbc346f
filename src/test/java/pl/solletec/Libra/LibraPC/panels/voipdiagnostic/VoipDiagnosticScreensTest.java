package pl.solletec.Libra.LibraPC.panels.voipdiagnostic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pl.solletec.Libra.LibraPC.panels.Screens.controller;
import static pl.solletec.Libra.LibraPC.panels.Screens.edt;
import static pl.solletec.Libra.LibraPC.panels.Screens.field;
import static pl.solletec.Libra.LibraPC.panels.Screens.waitFor;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextPane;

import org.jdesktop.swingx.JXDatePicker;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.solletec.Libra.LibraPC.panels.Screens;
import pl.solletec.Libra.LibraPC.panels.main.MainPanelController;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.connections.VoIPConnectionsDiagnosticController;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.lanwan.VoIPLanWanDiagnosticController;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.logging.VoIPLoggingDiagnosticsController;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.report.VoIPReportDiagnosticsController;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.stat.VoIPStatisticsDiagnosticsController;

/**
 * VoIP diagnostic screens online: each asks the PBX stand-in's VoIP card of the first endpoint and
 * shows its answer.
 */
public class VoipDiagnosticScreensTest {

    private static MainPanelController mpc;

    @BeforeClass
    public static void start() throws Exception {
        mpc = Screens.online();
    }

    @AfterClass
    public static void stop() {
        Screens.stop();
    }

    /** The card is asked through the PBX, as the user picks it on each screen. */
    private static <T> T throughPbx(T panel) throws Exception {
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
            lanWan.runTestsRequest(false, false, true, false, false, false, false, false, 0, 0, 0);
            return null;
        });
        JLabel publicIp = (JLabel) field(panel, "jlblPublicIP");
        assertEquals("127.0.0.1", waitFor(() -> publicIp.getText().matches("[0-9.]+\\.[0-9]+") ? publicIp.getText() : null));
    }

    @Test
    public void connectionsTestShowsInTheCardsLog() throws Exception {
        VoIPConnectionsDiagnosticController connections = edt(() -> controller(throughPbx(mpc.voipDiagnosticConnectionsShowRequest(false)), VoIPConnectionsDiagnosticController.class));
        edt(() -> {
            connections.runServerTestRequest(2, 5);
            return null;
        });
        Object logging = throughPbx(edt(() -> mpc.voipDiagnosticLoggingShowRequest(false)));
        edt(() -> {
            controller(logging, VoIPLoggingDiagnosticsController.class).startConnectionRequest();
            return null;
        });
        JTextPane log = (JTextPane) field(logging, "jtxpLogLive");
        assertTrue(waitFor(() -> log.getDocument().getText(0, log.getDocument().getLength()).contains("connections test") ? true : null));
    }

    @Test
    public void reportScreenListsTheCardsStart() throws Exception {
        Object panel = throughPbx(edt(() -> mpc.voipDiagnosticReportShowRequest(false)));
        edt(() -> {
            controller(panel, VoIPReportDiagnosticsController.class).refreshReportRequest();
            return null;
        });
        JTable report = (JTable) field(panel, "jtblReport");
        assertEquals(1, (int) waitFor(() -> report.getRowCount() == 0 ? null : report.getRowCount()));
    }

    @Test
    public void statisticsScreenFindsTheFirstHistoryFile() throws Exception {
        Object panel = throughPbx(edt(() -> mpc.voipDiagnosticStatisticsShowRequest(false)));
        edt(() -> {
            controller(panel, VoIPStatisticsDiagnosticsController.class).findFirstHistoryCallsRequest();
            return null;
        });
        JXDatePicker from = (JXDatePicker) field(panel, "xdtpFrom");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, waitFor(() -> from.getDate() == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(from.getDate())));
    }
}
