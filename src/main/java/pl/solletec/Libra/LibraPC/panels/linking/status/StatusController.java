/*
 * Collects one status row per configured remote system and, when the PBX is connected, fills in
 * each row's connection state and used channels from a "linkingStatus" query run on a SwingWorker.
 * updateViewRequest hands the rows to the view in one of two ways. With no PBX connection it calls
 * the view at once with online false. Otherwise it calls the view from done() on the event thread
 * once the query returns. applyStatus joins the reply to the rows by serial number, so rows with
 * no reply entry keep connected null.
 */
package pl.solletec.Libra.LibraPC.panels.linking.status;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.SwingWorker;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.linking.RemoteSystem;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;

/**
 * Status of the linked servers. The server list comes from the configuration; the PBX gives the
 * connection state and used channels in the section "linkingStatus" ({"pabxSerial", "connected", "channelsUsed"}).
 */
public class StatusController {

    public interface IStatusView extends IPTab {

        void updateView(List<StatusData> data, boolean online);
    }

    /**
     * One table row. The constructor copies the configured fields, and connected and channelsUsed
     * stay null and 0 until applyStatus finds this row's serial in a reply.
     */
    public static class StatusData {

        public String description;
        public String pabxType;
        public String pabxSerial;
        public String address;
        public boolean enabled;
        public int maximumChannels;
        /**
         * null when the state is unknown (no connection to the PBX).
         */
        public Boolean connected;
        public int channelsUsed;

        StatusData(RemoteSystem rs) {
            description = rs.getGeneratedDescription();
            pabxType = rs.pabxType.getName();
            pabxSerial = rs.pabxSerial;
            address = rs.address;
            enabled = rs.enabled;
            maximumChannels = rs.maximumChannels;
        }
    }

    private final IStatusView view;

    public StatusController(IStatusView view) {
        this.view = view;
    }

    /**
     * Builds a new list on each call, so every request and its worker own their rows and the view
     * is handed a fresh list.
     */
    private List<StatusData> getConfiguredSystems() {
        List<StatusData> data = new ArrayList<StatusData>();
        for (RemoteSystem rs : PbxModel.Instance().getLinking().remoteSystems) {
            data.add(new StatusData(rs));
        }
        return data;
    }

    /**
     * Copies the state from the PBX answer into the servers with the same serial number.
     */
    static void applyStatus(List<StatusData> data, String jsonStr) {
        JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
        JSONArray array = (JSONArray) root.get("linkingStatus");
        for (Object o : array) {
            JSONObject status = (JSONObject) o;
            // String.valueOf lets a serial sent as a JSON number match the configured string, e.g.
            // 1234 becomes "1234".
            String serial = String.valueOf(status.get("pabxSerial"));
            // Every row with that serial gets the values, duplicates included; reply entries with
            // no matching row are ignored.
            for (StatusData d : data) {
                if (d.pabxSerial.equals(serial)) {
                    d.connected = (Boolean) status.get("connected");
                    d.channelsUsed = ((Number) status.get("channelsUsed")).intValue();
                }
            }
        }
    }

    /**
     * Reloads the configured servers and refreshes their state; with no PBX connection the view is
     * updated at once and no worker starts.
     */
    public void updateViewRequest() {
        final List<StatusData> data = getConfiguredSystems();
        if (!LibraPC.getController().isPbxConnected()) {
            view.updateView(data, false);
            return;
        }
        SwingWorker<String, Object> worker = new SwingWorker<String, Object>() {
            @Override
            protected String doInBackground() {
                try {
                    return LibraPC.getController().getPbxCustomData("linkingStatus");
                } catch (PbxOperationException | PbxNoConnectionException ex) {
                    PLogger.get().log(Level.SEVERE, null, ex);
                }
                // null tells done() that the query failed, so the view is marked offline.
                return null;
            }

            @Override
            protected void done() {
                String jsonStr = null;
                try {
                    jsonStr = get();
                } catch (InterruptedException | ExecutionException ex) {
                    PLogger.get().log(Level.SEVERE, null, ex);
                }
                if (jsonStr != null) {
                    applyStatus(data, jsonStr);
                }
                // online is true only when a reply string arrived; otherwise rows keep connected
                // null and their state shows as unknown.
                view.updateView(data, jsonStr != null);
            }
        };
        worker.execute();
    }
}
