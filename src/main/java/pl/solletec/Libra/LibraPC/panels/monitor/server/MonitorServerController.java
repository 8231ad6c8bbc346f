/*
 * Fetches PBX monitor data off the Swing event thread and turns the JSON reply into display fields
 * for a MonitorServerView. getDataRequest runs a SwingWorker whose background step marks the view
 * busy. If a PBX is connected it asks the application controller for monitor data; otherwise it
 * switches the view to its no-connection state. done() forwards any non-null reply to the view and
 * marks it ready if still connected. prepareData reads the first server record and swaps its
 * numeric operation mode for a mode name.
 */
package pl.solletec.Libra.LibraPC.panels.monitor.server;

import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;

public class MonitorServerController {

    private final MonitorServerView view;
    /**
     * Shared PBX model, used only by prepareData to turn an operation mode number into its name.
     */
    private IPbxModel model = PbxModel.Instance();

    // Function used to perform data request
    public void getDataRequest() {
        SwingWorker worker = new SwingWorker() {

            @Override
            public Object doInBackground() {
                // Use busy view
                view.busyView();
                // Send data request only when PBX connected
                if (LibraPC.getController().isPbxConnected()) {
                    // try to receive data
                    try {
                        return LibraPC.getController().getPbxMonitor(1);
                    } catch (PbxOperationException ex) {
                        PLogger.get().log(Level.SEVERE, null, ex);
                        return null;
                    }
                    // Connection message otherwise
                } else {
                    view.noConnectionView();
                }

                return null;
            }

            @Override
            public void done() {
                // Stays null when get() throws, so a failed or interrupted request sends nothing
                // to the view.
                Object rVal = null;
                try {
                    rVal = get();
                } catch (InterruptedException ex) {
                    Logger.getLogger(MonitorServerController.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ExecutionException ex) {
                    Logger.getLogger(MonitorServerController.class.getName()).log(Level.SEVERE, null, ex);
                }
                // send received data to view
                if (rVal != null) {
                    sendDataForUpdateView(rVal.toString());
                }
                // readyView is skipped while disconnected, so after noConnectionView the view
                // stays in its no-connection state.
                if (LibraPC.getController().isPbxConnected()) {
                    view.readyView();
                }
            }
        };

        worker.execute();

    }
    
    // Update View function
    void sendDataForUpdateView(String data) {
        view.updateView(data);
    }

    public interface MonitorServerView {

        public void updateView(String data);

        public void busyView();

        public void readyView();

        public void noConnectionView();
    }

    public String[] prepareData(String dataStr) {

        JSONObject root = (JSONObject) JSONValue.parse(dataStr);
        JSONObject monitorObj = (JSONObject) root.get("monitor");

        if (monitorObj != null) {
            JSONArray serverArr = (JSONArray) monitorObj.get("server");
            // Only the first entry of "server" is read, and it must itself be an array of strings
            // with at least three items for the mode lookup below.
            JSONArray recordsArr = (JSONArray) serverArr.get(0);
            String[] records = new String[recordsArr.size()];

            for (int j = 0; j < recordsArr.size(); j++) {
                records[j] = (String) recordsArr.get(j);
            }

            // Example: a third field of "2" is replaced by the name of operation mode 2; a
            // non-numeric field makes parseInt throw NumberFormatException.
            records[2] = model.getOperationModes().getOperationMode(Integer.parseInt(records[2])).getName();

            return records;
        }
        // Reached when the reply has no "monitor" object; callers get an empty array, not null.
        return new String[0];
    }

    public MonitorServerController(MonitorServerView view) {
        this.view = view;
    }
}
