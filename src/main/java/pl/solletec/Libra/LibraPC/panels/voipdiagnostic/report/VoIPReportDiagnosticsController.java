/*
 * Pulls the PBX's VoIP diagnostic report file by file on a SwingWorker, turns each JSON entry into
 * a four-cell row (date, remote address, level, description) and hands the rows to a view through
 * the nested callback interface. refreshReportRequest starts a pass. execReportsWorker stops a
 * running worker first; its doInBackground fetches and converts, process adds rows on the Swing
 * event thread, and done clears the receiving state. lastIdSync and lastDataSync survive between
 * passes, so a later refresh resumes at the last file read and skips entries already shown. The
 * controller also lists endpoints with cards and exports a table model as semicolon-separated
 * text.
 */
package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.report;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;
import javax.swing.table.TableModel;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IVoipOperator;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.cards.Card;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.lanwan.RESULTSTATUSES;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;

public class VoIPReportDiagnosticsController {

    /**
     * Account-kind words for row descriptions, looked up once per controller, so a later locale
     * switch does not change them: test for a negative account id, internal for ids from 30 up,
     * external for the rest.
     */
    private final String I18N_TEST = I18UIManager.getString("testAcc", "testowego");
    private final String I18N_EXT = I18UIManager.getString("extAcc", "wewnętrznego");
    private final String I18N_CO = I18UIManager.getString("coAcc", "zewnętrznego");

    /**
     * Callbacks the controller drives; every row passed to addReportEntry has four cells: date,
     * remote address, level text and description.
     */
    public interface IVoIPReportDiagnosticsView {

        void addReportEntry(String[] row);

        void clearReport();

        void enableRefresh();

        void setReceivingReport(boolean receiving);

        void repaintReportTable();

        void setExceptionReport();
        
        void updateEndpoints(List<Map.Entry<Integer, String>> endpoints);
    }

    private final IVoIPReportDiagnosticsView view;
    /**
     * Current report pass; a fresh worker is built on each refresh once the old one is done, and
     * disposeViewRequest sets it to null.
     */
    private SwingWorker<Boolean, String[]> worker;
    /**
     * File id of the last report file read, or -1 before any file was read; a later pass restarts
     * from this same file, not the one after it, so entries added to it since are picked up.
     */
    private int lastIdSync = -1;
    /**
     * Parsed copy of the last entry published; when resuming, entries are skipped until one equal
     * to it is met.
     */
    private JSONObject lastDataSync = null;

    /**
     * Fills the endpoint list at once and enables refreshing only when a PBX connection already
     * exists.
     */
    public VoIPReportDiagnosticsController(IVoIPReportDiagnosticsView view) {
        this.view = view;
        updateEndpoints();
        if ( LibraPC.getController().isPbxConnected()) {
            view.enableRefresh();
        }
    }
    
    /**
     * Lets classes in this package rebuild the endpoint list on demand.
     */
    void updateEndpointsRequest() {
        updateEndpoints();
    }
    
    /**
     * Keeps only endpoints with at least one card, keyed by their index in the endpoint list and
     * labelled one-based: if endpoints 0 and 2 have cards, the view gets (0, "Stos 1") and (2,
     * "Stos 3"). toString is overridden so a list or combo box shows just the label.
     */
    private void updateEndpoints() {
        List<Map.Entry<Integer, String>> endpoints = new ArrayList<>();
        for (int i = 0; i < PbxModel.Instance().getVoip().getEndpoints().size(); i++) {
            if (PbxModel.Instance().getVoip().getEndpoints().get(i).getCards().size() > 0) {
                endpoints.add(new AbstractMap.SimpleEntry<Integer, String>(i,I18UIManager.getString("stack", "Stos")+" "+String.valueOf(i+1)) {
                    @Override
                    public String toString() {
                        return getValue().toString();
                    }
                });
            }
        }
        view.updateEndpoints(endpoints);
    }

    private void execReportsWorker() {
        // Read before the worker starts so the whole pass uses one connection mode; it is true
        // when the client is not connected directly.
        final boolean connectByPbx = !LibraPC.getController().getDirectConnect();

        // Spins until the running worker is done, so two workers never publish into the view at
        // once.
        if (worker != null && worker.getState() == SwingWorker.StateValue.STARTED) {
            do {
                worker.cancel(true);
            } while (!worker.isDone());
        }

        // After the spin above the old worker is done, so a new one is built; a worker still
        // waiting to start is neither spun on nor replaced.
        if (worker == null || worker.isDone() || worker.isCancelled()) {
            worker = new SwingWorker<Boolean, String[]>() {

                @Override
                protected Boolean doInBackground() {

                    // Without a PBX connection nothing is fetched and the pass returns false.
                    if (LibraPC.getController().isPbxConnected()) {
                        String sjson;

                        boolean append = false;
                        // Starts from the PBX network address; if any rack holds a VOIP or VOIP64
                        // card, it becomes the address of the first card of endpoint 0. Lookup
                        // failures are ignored, so the earlier value stays. The result fills the
                        // remote cell of IP collision, port and link speed rows.
                        String ipaddr = PbxModel.getOriginalPbxModel().getNetwork().getIpAddress();
                        for (int i = 0; i < PbxModel.getOriginalPbxModel().getRacks().size(); i++) {
                            for (ICard card : PbxModel.getOriginalPbxModel().getRacks().get(i).getCards()) {
                                try {
                                    if (card != null && (card.getCardType() == Card.CardType.VOIP || card.getCardType() == Card.CardType.VOIP64)) {
                                        ipaddr = PbxModel.getOriginalPbxModel().getVoip().getEndpoints().get(0).getCards().get(0).getIpAddress();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }

                        try {
                            // The reply for file id 0 supplies the firstFileId..lastFileId range
                            // that the loop below walks.
                            sjson = LibraPC.getController().getPbxVoipDiagReport( LibraPC.getController().getActiveEndpointIdx(), 0, connectByPbx);
                            JSONObject root = (JSONObject) JSONValue.parse(sjson);
                            JSONObject voip_report = (JSONObject) root.get("voip_report");

                            // With no earlier pass every entry is published; otherwise publishing
                            // stays off until the entry saved last time is met again.
                            append = lastIdSync < 0 || lastDataSync == null;
                            // Resumes at the last file read instead of the device's first file;
                            // with lastIdSync 4 and lastFileId 6 the pass reads files 4, 5 and 6.
                            int firstId = lastIdSync >= 0 ? lastIdSync : 
                                    ((Number) voip_report.get("firstFileId")).intValue();
                            final int lastId = ((Number) voip_report.get("lastFileId")).intValue();

                            JSONArray entries;

                            for (; firstId <= lastId && !isCancelled(); firstId++) {

                                // A failure for one file is reported to the view and the loop
                                // moves on to the next file; the failed file is not recorded in
                                // lastIdSync.
                                try {
                                    sjson = LibraPC.getController().getPbxVoipDiagReport( LibraPC.getController().getActiveEndpointIdx(), firstId, connectByPbx);
                                    root = (JSONObject) JSONValue.parse(sjson);
                                    voip_report = (JSONObject) root.get("voip_report");
                                    entries = (JSONArray) voip_report.get("entries");

                                    // Cancellation between the fetch and the walk skips the file
                                    // without recording it.
                                    if (!isCancelled()) {
                                        for (int i = 0; i < entries.size() && !isCancelled(); i++) {
                                            JSONObject entry = (JSONObject) entries.get(i);

                                            String date = entry.get("date") + " " + entry.get("time");
                                            int type = ((Number) entry.get("type")).intValue();
                                            int starttype = 0;
                                            int modetype = 0;
                                            int blocktype = 0;
                                            int statusno = 0;
                                            int accId = 0;
                                            REPORTLEVEL loglevel = REPORTLEVEL.NONE;

                                            final String[] results;
                                            // Each branch builds the four cells; the date cell is
                                            // the entry's date and time joined by a space.
                                            switch (REPORTTYPES.getById(type)) {

                                                case START:
                                                    starttype = ((Number) entry.get("startType")).intValue();
                                                    modetype = ((Number) entry.get("restartReason")).intValue();
                                                    results = new String[]{
                                                        date,
                                                        "-",
                                                        REPORTLEVEL.NONE.toString(),
                                                        REPORTTYPES.getById(type) + " " + STARTTYPES.getById(starttype) + ": " + RESTARTREASONS.getById(modetype)};
                                                    break;
                                                case ACC_STATUS:
                                                    statusno = ((Number) entry.get("status")).intValue();
                                                    String status = CODESTATUSES.getStatus(statusno);
                                                    accId = ((Number) entry.get("id")).intValue();

                                                    // Status code bands choose the level: 404 gives
                                                    // WARNING, 503 gives ERROR, and 200 or 100 gives
                                                    // NONE.
                                                    if (statusno >= 300 && statusno < 500) {
                                                        loglevel = REPORTLEVEL.WARNING;
                                                    } else if (statusno >= 500 && statusno < 700) {
                                                        loglevel = REPORTLEVEL.ERROR;
                                                    } else {
                                                        loglevel = REPORTLEVEL.NONE;
                                                    }
                                                    StringBuilder voipExtension = new StringBuilder();
                                                    // Names the account: a negative id is the test
                                                    // account; 30 and above is an internal extension
                                                    // looked up by id minus 64 (70 gives 6); below 30 is
                                                    // an external operator by list index, with its CO
                                                    // line description quoted when it is not empty.
                                                    if (accId >= 0) {
                                                        if (accId >= 30) {
                                                            voipExtension.append(I18N_EXT);
                                                            IExtension ext = PbxModel.Instance().getVoipExtensionById(accId-64);
                                                            if (ext!=null && ext.getName()!=null && !ext.getName().isEmpty()) {
                                                                voipExtension.append(' ').append('"').append(ext.getName()).append('"');
                                                            }
                                                        } else {
                                                            voipExtension.append(I18N_CO);
                                                            // An operator index past the end of the list leaves
                                                            // just the account-kind word.
                                                            try {
                                                                IVoipOperator operator = PbxModel.Instance().getVoip().getVoipOperators().get(accId);
                                                                String description = PbxModel.Instance().getCoLines().getByLocation(operator.getLocation()).getDescription();
                                                                if (operator!=null && description!=null && !description.isEmpty()) {
                                                                    voipExtension.append(' ').append('"').append(description).append('"');
                                                                }
                                                            } catch(java.lang.IndexOutOfBoundsException ioobe) {
                                                            }
                                                        }
                                                    } else {
                                                        voipExtension.append(I18N_TEST);
                                                    }
                                                    
                                                    String remote = entry.get("remote").toString().startsWith("0.0.0.0") ? "-" : entry.get("remote").toString();
                                                    // Here the status code is zero-padded to three
                                                    // digits (7 becomes 007), unlike in the call error
                                                    // row.
                                                    results = new String[]{
                                                        date,
                                                        remote,
                                                        loglevel.toString(),
                                                        REPORTTYPES.getById(type) + " " + voipExtension.toString() + ": " + String.format("%03d", statusno) + " " + status};
                                                    break;
                                                case IP_COLLISION:
                                                    results = new String[]{
                                                        date,
                                                        ipaddr,
                                                        REPORTLEVEL.NONE.toString(),
                                                        REPORTTYPES.getById(type) + ": " + entry.get("MAC")};
                                                    break;
                                                case DNS:
                                                    statusno = ((Number) entry.get("status")).intValue();
                                                    // A status id RESULTSTATUSES does not know gives
                                                    // empty text and level NONE; the report type's text
                                                    // is a format pattern filled with the mode's name.
                                                    status = RESULTSTATUSES.getById(statusno) == null ? "" : RESULTSTATUSES.getById(statusno).toString();
                                                    modetype = ((Number) entry.get("mode")).intValue();
                                                    loglevel = RESULTSTATUSES.getById(statusno) == null ? REPORTLEVEL.NONE : RESULTSTATUSES.getById(statusno).getLevel();
                                                    remote = entry.get("IP").toString().startsWith("0.0.0.0") ? "-" : entry.get("IP").toString();
                                                    results = new String[]{
                                                        date,
                                                        remote,
                                                        loglevel.toString(),
                                                        String.format(REPORTTYPES.getById(type).toString(), MODETYPES.getById(modetype).toString()) + ": " + statusno + " " + status};

                                                    break;
                                                case BLOCKING:
                                                    blocktype = ((Number) entry.get("eventType")).intValue();
                                                    remote = entry.get("IP").toString().startsWith("0.0.0.0") ? "-" : entry.get("IP").toString();
                                                    // An event type outside BLOCKINGTYPES' range appears
                                                    // as the text "null".
                                                    results = new String[]{
                                                        date,
                                                        remote,
                                                        REPORTLEVEL.NONE.toString(),
                                                        REPORTTYPES.getById(type) + ": " + BLOCKINGTYPES.getById(blocktype)};
                                                    break;
                                                case CALL_ERROR:
                                                    statusno = ((Number) entry.get("status")).intValue();
                                                    status = CODESTATUSES.getStatus(statusno);
                                                    accId = ((Number) entry.get("accId")).intValue();

                                                    if (statusno >= 300 && statusno < 500) {
                                                        loglevel = REPORTLEVEL.WARNING;
                                                    } else if (statusno >= 500 && statusno < 700) {
                                                        loglevel = REPORTLEVEL.ERROR;
                                                    } else {
                                                        loglevel = REPORTLEVEL.NONE;
                                                    }

                                                    // Same account naming as for account status rows,
                                                    // keyed by accId instead of id.
                                                    voipExtension = new StringBuilder();
                                                    if (accId >= 0) {
                                                        if (accId >= 30) {
                                                            voipExtension.append(I18N_EXT);
                                                            IExtension ext = PbxModel.Instance().getVoipExtensionById(accId-64);
                                                            if (ext!=null && ext.getName()!=null && !ext.getName().isEmpty()) {
                                                                voipExtension.append(' ').append('"').append(ext.getName()).append('"');
                                                            }
                                                        } else {
                                                            voipExtension.append(I18N_CO);
                                                            try {
                                                                IVoipOperator operator = PbxModel.Instance().getVoip().getVoipOperators().get(accId);
                                                                String description = PbxModel.Instance().getCoLines().getByLocation(operator.getLocation()).getDescription();
                                                                if (operator!=null && description!=null && !description.isEmpty()) {
                                                                    voipExtension.append(' ').append('"').append(description).append('"');
                                                                }
                                                            } catch(java.lang.IndexOutOfBoundsException ioobe) {
                                                            }
                                                        }
                                                    } else {
                                                        voipExtension.append(I18N_TEST);
                                                    }

                                                    remote = entry.get("remote").toString().startsWith("0.0.0.0") ? "-" : entry.get("remote").toString();
                                                    results = new String[]{
                                                        date,
                                                        remote,
                                                        loglevel.toString(),
                                                        REPORTTYPES.getById(type) + " " + voipExtension.toString() + ": " + statusno + " " + status};
                                                    break;
                                                case PUBLIC_IP:
                                                    statusno = ((Number) entry.get("status")).intValue();
                                                    status = RESULTSTATUSES.getById(statusno) == null ? "" : RESULTSTATUSES.getById(statusno).toString();
                                                    modetype = ((Number) entry.get("mode")).intValue();
                                                    loglevel = RESULTSTATUSES.getById(statusno) == null ? REPORTLEVEL.NONE : RESULTSTATUSES.getById(statusno).getLevel();
                                                    remote = entry.get("IP").toString().startsWith("0.0.0.0") ? "-" : entry.get("IP").toString();
                                                    results = new String[]{
                                                        date,
                                                        remote,
                                                        loglevel.toString(),
                                                        String.format(REPORTTYPES.getById(type).toString(), MODETYPES.getById(modetype).toString()) + ": " + statusno + " " + status};
                                                    break;
                                                case GATEWAY:
                                                    statusno = ((Number) entry.get("status")).intValue();
                                                    status = RESULTSTATUSES.getById(statusno) == null ? "" : RESULTSTATUSES.getById(statusno).toString();
                                                    modetype = ((Number) entry.get("mode")).intValue();
                                                    loglevel = RESULTSTATUSES.getById(statusno) == null ? REPORTLEVEL.NONE : RESULTSTATUSES.getById(statusno).getLevel();
                                                    // Gateway rows carry no address, so the remote cell
                                                    // is a dash.
                                                    results = new String[]{
                                                        date,
                                                        "-",
                                                        loglevel.toString(),
                                                        String.format(REPORTTYPES.getById(type).toString(), MODETYPES.getById(modetype).toString()) + ": " + statusno + " " + status};
                                                    break;
                                                case PORT_FORWARDING:
                                                case PORT_BLOCKING:
                                                    statusno = ((Number) entry.get("status")).intValue();
                                                    status = RESULTSTATUSES.getById(statusno) == null ? "" : RESULTSTATUSES.getById(statusno).toString();
                                                    loglevel = RESULTSTATUSES.getById(statusno) == null ? REPORTLEVEL.NONE : RESULTSTATUSES.getById(statusno).getLevel();
                                                    // The remote cell joins the address chosen above
                                                    // with the entry's port, and the protocol fills the
                                                    // type's format pattern.
                                                    results = new String[]{
                                                        date,
                                                        ipaddr + ":" + entry.get("port").toString(),
                                                        loglevel.toString(),
                                                        String.format(REPORTTYPES.getById(type).toString(), entry.get("proto").toString()) + ": " + statusno + " " + status};
                                                    break;
                                                case CALLS_TEST:
                                                    // A callMode of 3 or higher is labelled PIN and
                                                    // lower values VoIP; the count is the format's
                                                    // second argument.
                                                    modetype = ((Number) entry.get("callMode")).intValue();
                                                    int count = ((Number) entry.get("count")).intValue();
                                                    remote = entry.get("remote").toString().startsWith("0.0.0.0") ? "-" : entry.get("remote").toString();
                                                    results = new String[]{
                                                        date,
                                                        remote,
                                                        REPORTLEVEL.NONE.toString(),
                                                        String.format(REPORTTYPES.getById(type).toString(), modetype >= 3 ? "PIN" : "VoIP", count)};
                                                    break;
                                                case LINK_MODE:
                                                    modetype = ((Number) entry.get("mode")).intValue();
                                                    // The mode name is appended directly to the type
                                                    // text, with no separator added.
                                                    results = new String[]{
                                                        date,
                                                        "-",
                                                        REPORTLEVEL.NONE.toString(),
                                                        REPORTTYPES.getById(type).toString() + LINKMODES.getById(modetype).toString()};
                                                    break;
                                                case LINK_SPEED:
                                                    // Raw values are scaled by 214/1000 in integer math,
                                                    // multiplying first so less is lost to truncation:
                                                    // 5000 becomes 1070, 3 becomes 0.
                                                    int down = ((Number) entry.get("down")).intValue() * 214 / 1000;
                                                    int up = ((Number) entry.get("up")).intValue() * 214 / 1000;
                                                    statusno = ((Number) entry.get("status")).intValue();
                                                    // An OK status keeps level NONE and adds nothing;
                                                    // any other status takes its level from
                                                    // RESULTSTATUSES and appends its text in
                                                    // parentheses.
                                                    if (statusno == RESULTSTATUSES.OK.ordinal()) {
                                                        results = new String[]{
                                                            date,
                                                            ipaddr,
                                                            REPORTLEVEL.NONE.toString(),
                                                            String.format(REPORTTYPES.getById(type).toString(), down, up)};
                                                    } else {
                                                        results = new String[]{
                                                            date,
                                                            ipaddr,
                                                            RESULTSTATUSES.getById(statusno).getLevel().toString(),
                                                            String.format(REPORTTYPES.getById(type).toString(), down, up)
                                                            + " (" + RESULTSTATUSES.getById(statusno).toString() + ")"};
                                                    }
                                                    break;
                                                default:
                                                    // Types that have no branch here get a placeholder
                                                    // row.
                                                    results = new String[]{
                                                        date,
                                                        "-",
                                                        REPORTLEVEL.NONE.toString(),
                                                        "-"};

                                            }

                                            // JSONObject is a map, so equals compares contents. On
                                            // the match, the saved entry itself is not shown again
                                            // and publishing resumes with the next entry.
                                            if (!append && lastDataSync.equals(entry)) {
                                                append = true;
                                            } else if (append) {
                                                // Saves a freshly parsed copy rather than the entry
                                                // itself, then hands the row to process on the event
                                                // thread.
                                                lastDataSync = (JSONObject) JSONValue.parse(entry.toJSONString());
                                                publish(new String[][]{results});
                                            }

                                        }
                                        // Recorded once the file's entries have been walked, even
                                        // if cancellation cut the walk short, so the next pass
                                        // starts from this file again.
                                        lastIdSync = firstId;
                                    }
                                } catch (PbxOperationException ex) {
                                    // Errors reach the view only while the pass is still wanted.
                                    if (!isCancelled()) {
                                        view.setExceptionReport();
                                    }
                                } catch (PbxNoConnectionException ex) {
                                    if (!isCancelled()) {
                                        view.setExceptionReport();
                                    }
                                }
                                Thread.yield();
                            }

                            // Only this true result lets done turn the receiving state off; a
                            // missing connection or a failed range request returns false and
                            // leaves it on.
                            return true;

                        } catch (PbxOperationException ex) {
                            Logger.getLogger(VoIPReportDiagnosticsController.class.getName()).log(Level.SEVERE, null, ex);
                            if (!isCancelled()) {
                                view.setExceptionReport();
                            }
                        } catch (PbxNoConnectionException ex) {
                            Logger.getLogger(VoIPReportDiagnosticsController.class.getName()).log(Level.SEVERE, null, ex);
                            if (!isCancelled()) {
                                view.setExceptionReport();
                            }
                        }
                    }

                    return Boolean.FALSE;

                }

                @Override
                protected void process(List<String[]> chunks) {
                    // Runs on the event thread with rows batched by publish; rows that arrive
                    // after cancellation are dropped.
                    for (String data[] : chunks) {
                        if (!isCancelled()) {
                            view.addReportEntry(data);
                        }
                    }

                }

                @Override
                protected void done() {
                    try {
                        // Only a true result turns the receiving state off; interruption and
                        // execution failures are only logged.
                        Boolean ret = get();
                        if (ret != null && ret) {
                            view.setReceivingReport(false);
                        }
                    } catch (InterruptedException ex) {
                        Logger.getLogger(VoIPReportDiagnosticsController.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (ExecutionException ex) {
                        Logger.getLogger(VoIPReportDiagnosticsController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }

            };
            worker.execute();
        }

    }

    public void refreshReportRequest() {
        // The report is cleared only while no file has been recorded, so later refreshes add new
        // rows below the existing ones.
        if (lastIdSync < 0) {
            view.clearReport();
        }
        view.setReceivingReport(true);
        execReportsWorker();
    }

    public void csvExportRequest(final File file, final TableModel model) {
        // Writes on a new maximum-priority thread: a header of column names, then one line per
        // table row, cells joined by ';', text as UTF-8, each line ended with the platform line
        // separator. A two-column model with one row "x","y" yields the header line followed by
        // "x;y".
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                    for (int i = 0; i < model.getColumnCount(); i++) {
                        bos.write(model.getColumnName(i).getBytes("UTF-8"));
                        if (i < model.getColumnCount() - 1) {
                            bos.write(';');
                        }
                    }
                    bos.write(System.getProperty("line.separator").getBytes("UTF-8"));

                    for (int i = 0; i < model.getRowCount(); i++) {
                        for (int j = 0; j < model.getColumnCount(); j++) {
                            bos.write(model.getValueAt(i, j).toString().getBytes("UTF-8"));
                            if (j < model.getColumnCount() - 1) {
                                bos.write(';');
                            }
                        }
                        bos.write(System.getProperty("line.separator").getBytes("UTF-8"));
                    }
                    bos.flush();
                    bos.close();
                } catch (FileNotFoundException e) {
                } catch (IOException e) {
                }
            }
        });
        t.setPriority(Thread.MAX_PRIORITY);
        t.start();
    }

    public void disposeViewRequest() {
        // cancel(true) interrupts a running pass; lastIdSync and lastDataSync are kept, so a later
        // refresh on this controller still resumes where the last pass stopped.
        if (worker != null) {
            worker.cancel(true);
        }
        worker = null;
    }
}
