/*
 * Runs a ping through the PBX controller on a background SwingWorker and hands the reply text to a
 * MonitorPingView. While the request is pending, a 500 ms Swing timer toggles the view between
 * busy and ready. If the view reports its tab inactive, the timer stops and stopRefresh suppresses
 * the pending result. Two parsers turn a reply into display data: prepareStrData scans raw text by
 * index, and prepareArrData parses JSON into labelled rows.
 */
package pl.solletec.Libra.LibraPC.panels.monitor.ping;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;

public class MonitorPingController {

    /**
     * One display row: a localized label and the reply value as text.
     */
    public class MonitorData {

        public String parameter = null;
        public String value = null;

        public MonitorData(String parameter, String value) {
            this.parameter = parameter;
            this.value = value;
        }
    }

    public static interface MonitorPingView {

        public void updateView(String monitorData);

        public void busyView();

        public void readyView();

        public void noConnectionView();

        /**
         * Returning false makes the controller stop its timer and drop the pending result.
         */
        public boolean checkTabActivity();
    }

    private final MonitorPingView view;
    private Timer refreshTimer;
    /**
     * Current phase of the busy/ready toggle; setView inverts it before choosing which view to
     * show.
     */
    private boolean busyViewNow;
    /**
     * Set when the tab went inactive, so done() will not push a late result to the view.
     */
    private boolean stopRefresh;

    public void getDataRequest(final String param) {
        SwingWorker task = new SwingWorker() {

            @Override
            public Object doInBackground() {
                if (LibraPC.getController().isPbxConnected()) {
                    // Clearing stopRefresh at the start of each request undoes an earlier
                    // tab-inactive stop.
                    refreshTimer.start();
                    stopRefresh = false;
                    try {
                        // A PbxOperationException is logged and turned into null, which done()
                        // treats as no data.
                        return LibraPC.getController().getPbxMonitor(
                                2, "ping=" + param);
                    } catch (PbxOperationException ex) {
                        PLogger.get().log(Level.SEVERE, null, ex);
                        return null;
                    }
                } else {
                    view.noConnectionView();
                    return null;
                }
            }

            @Override
            public void done() {
                Object rVal = null;
                try {
                    rVal = get();
                } catch (InterruptedException ex) {
                    Logger.getLogger(MonitorPingController.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ExecutionException ex) {
                    Logger.getLogger(MonitorPingController.class.getName()).log(Level.SEVERE, null, ex);
                }
                // No update for a null result (PBX error, no connection or failed get) or for a
                // request whose tab went inactive meanwhile.
                if (rVal != null && !stopRefresh) {
                    sendDataForUpdateView(rVal.toString());
                }
                // The ready view is restored and blinking ended only while still connected.
                if (LibraPC.getController().isPbxConnected()) {
                    view.readyView();
                    refreshTimer.stop();
                }
            }
        };
        task.execute();
    }

    private void sendDataForUpdateView(String data) {
        view.updateView(data);
    }

    /**
     * Returns nine fields found by text search, or null when data is null or lacks "ping"; a field
     * whose markers are not found stays null.
     */
    public String[] prepareStrData(String data) {
        String[] lista = new String[9];
        if (data != null && data.contains("ping")) {
            int startIndexx = 0;
            int endIndexx = 0;
            startIndexx = data.indexOf("ip");
            endIndexx = data.indexOf("\"", startIndexx + 6);
            if (startIndexx != -1 && endIndexx != -1 && startIndexx < endIndexx) {
                lista[0] = data.substring(startIndexx + 6, endIndexx);
            }

            for (int i = 1; i < 9; i++) {
                // Each pass continues from the previous end, taking the text between the next ":
                // and the following comma; +3 skips quote, colon and space, so "bytes": 56, yields
                // 56.
                startIndexx = data.indexOf("\":", endIndexx);
                endIndexx = data.indexOf(",", startIndexx);

                if (startIndexx != -1 && endIndexx != -1 && startIndexx < endIndexx) {
                    lista[i] = data.substring(startIndexx + 3, endIndexx);
                }
            }
            return lista;
        }
        return null;
    }

    public ArrayList<MonitorData> prepareArrData(String data) {
        ArrayList<MonitorData> lista = new ArrayList<MonitorData>();
        // Expects a root object with a "ping" object. A non-object root or any missing key raises
        // ClassCastException or NullPointerException.
        JSONObject rootObj = (JSONObject) JSONValue.parse(data);
        JSONObject pingObj = (JSONObject) rootObj.get("ping");
        lista.add(new MonitorData(I18UIManager.getString("IPAdress.text", "Adres IP"), pingObj.get("ip").toString()));
        lista.add(new MonitorData(I18UIManager.getString("BytesNumber.text", "Liczba bajtów"), pingObj.get("bytes").toString()));
        lista.add(new MonitorData(I18UIManager.getString("MinimumTime.text", "Czas minimalny [ms]"), pingObj.get("min").toString()));
        lista.add(new MonitorData(I18UIManager.getString("AverageTime.text", "Czas średni [ms]"), pingObj.get("avg").toString()));
        lista.add(new MonitorData(I18UIManager.getString("MaximumTime.text", "Czas maksymalny [ms]"), pingObj.get("max").toString()));
        lista.add(new MonitorData(I18UIManager.getString("SentPacketsNumber.text", "Liczba wysłanych pakietów"), pingObj.get("snd").toString()));
        lista.add(new MonitorData(I18UIManager.getString("ReceivedPacketsNumber.text", "Liczba odebranych pakietów"), pingObj.get("rcv").toString()));
        lista.add(new MonitorData(I18UIManager.getString("NotReceivedPacketsNumber.text", "Liczba nieodebranych pakietów"), pingObj.get("lst").toString()));
        lista.add(new MonitorData("Status", pingObj.get("status").toString()));
        JSONArray rowsArr = (JSONArray) pingObj.get("rows");
        // Each row adds a time entry and a ttl entry numbered from 1, so three rows give 9 + 6 =
        // 15 entries.
        for (int i = 0; i < rowsArr.size(); i++) {
            JSONObject rowObj = (JSONObject) rowsArr.get(i);
            lista.add(new MonitorData(I18UIManager.getString("Time.text", "Czas [ms]") + " (" + Integer.toString(i+1) + ")",
                    rowObj.get("time").toString()));
            lista.add(new MonitorData(I18UIManager.getString("TTL.text", "TTL [ms]") + " (" + Integer.toString(i+1) + ")",
                    rowObj.get("ttl").toString()));
        }
        return lista;
    }

    private void setView() {
        busyViewNow = !busyViewNow;
        if (busyViewNow) {
            view.busyView();
        } else {
            view.readyView();
        }
    }

    /**
     * busyViewNow is reset to false, so this setView shows busy and the listener's following
     * setView flips back to ready.
     */
    private void checkTabActivity() {
        if (!view.checkTabActivity()) {
            refreshTimer.stop();
            busyViewNow = false;
            stopRefresh = true;
            setView();
        }
    }

    public MonitorPingController(MonitorPingView view) {
        this.view = view;
        // While a request is pending, alternates between busy and ready views
        this.refreshTimer = new Timer(500, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                checkTabActivity();
                setView();
            }
        });
    }
}
