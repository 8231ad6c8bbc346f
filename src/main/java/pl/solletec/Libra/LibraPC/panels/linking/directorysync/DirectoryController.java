/*
 * Collects the linked servers from the PBX model for the view and fetches their shared numbers
 * from the PBX in the background. updateViewRequest sends the server list first and then starts
 * the directory fetch. The fetch result reaches the view later through updateDirectory, together
 * with a flag that says whether the PBX answered. Sync flags are written by list index straight
 * into the model's remote systems, so the view's rows must stay in the order built here.
 */
package pl.solletec.Libra.LibraPC.panels.linking.directorysync;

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
 * Numbers of the linked servers. Number and phone book synchronization is set in the PBX
 * configuration; the PBX gives the synchronized numbers in the section "linkingDirectory"
 * ({"pabxSerial", "number", "name"}).
 */
public class DirectoryController {

    public interface IDirectoryView extends IPTab {

        void updateServers(List<ServerData> servers);

        void updateDirectory(List<DirectoryEntry> entries, boolean online);
    }

    /**
     * A copy of one remote system's fields, taken when the list is built. Changing it does not
     * change the model; only the set...Request methods do that.
     */
    public static class ServerData {

        public String description;
        public String pabxSerial;
        public boolean directorySync;
        public boolean phonebookSync;

        ServerData(RemoteSystem rs) {
            description = rs.getGeneratedDescription();
            pabxSerial = rs.pabxSerial;
            directorySync = rs.directorySync;
            phonebookSync = rs.phonebookSync;
        }
    }

    public static class DirectoryEntry {

        public String pabxSerial;
        public String number;
        public String name;

        DirectoryEntry(String pabxSerial, String number, String name) {
            this.pabxSerial = pabxSerial;
            this.number = number;
            this.name = name;
        }
    }

    private final IDirectoryView view;

    public DirectoryController(IDirectoryView view) {
        this.view = view;
    }

    public void updateViewRequest() {
        List<ServerData> servers = new ArrayList<ServerData>();
        for (RemoteSystem rs : PbxModel.Instance().getLinking().remoteSystems) {
            servers.add(new ServerData(rs));
        }
        view.updateServers(servers);
        updateDirectoryRequest();
    }

    /**
     * Expects an object whose "linkingDirectory" value is an array of objects; otherwise a cast or
     * the loop throws. Each field becomes text with String.valueOf, so a serial parsed as the
     * number 123 becomes "123" and a missing field becomes "null".
     */
    static List<DirectoryEntry> parseDirectory(String jsonStr) {
        List<DirectoryEntry> entries = new ArrayList<DirectoryEntry>();
        JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
        JSONArray array = (JSONArray) root.get("linkingDirectory");
        for (Object o : array) {
            JSONObject entry = (JSONObject) o;
            entries.add(new DirectoryEntry(String.valueOf(entry.get("pabxSerial")),
                    String.valueOf(entry.get("number")), String.valueOf(entry.get("name"))));
        }
        return entries;
    }

    /**
     * Synchronized numbers are read only from the PBX; without a connection the list is empty.
     */
    void updateDirectoryRequest() {
        // When offline, the view gets an empty list marked as not online, and no worker is
        // started.
        if (!LibraPC.getController().isPbxConnected()) {
            view.updateDirectory(new ArrayList<DirectoryEntry>(), false);
            return;
        }
        SwingWorker<String, Object> worker = new SwingWorker<String, Object>() {
            @Override
            protected String doInBackground() {
                try {
                    // Runs off the event thread; a PBX error is logged and null is returned.
                    return LibraPC.getController().getPbxCustomData("linkingDirectory");
                } catch (PbxOperationException | PbxNoConnectionException ex) {
                    PLogger.get().log(Level.SEVERE, null, ex);
                }
                return null;
            }

            @Override
            protected void done() {
                // done runs on the event thread, so the view is updated there. A null result from
                // a failure in either step is shown the same way as no connection: an empty list
                // with online false.
                String jsonStr = null;
                try {
                    jsonStr = get();
                } catch (InterruptedException | ExecutionException ex) {
                    PLogger.get().log(Level.SEVERE, null, ex);
                }
                view.updateDirectory(jsonStr != null ? parseDirectory(jsonStr) : new ArrayList<DirectoryEntry>(), jsonStr != null);
            }
        };
        worker.execute();
    }

    void setDirectorySyncRequest(int idx, boolean sync) {
        // idx is the position in remoteSystems, matching the row order updateViewRequest built;
        // only the model object's flag is set here.
        PbxModel.Instance().getLinking().remoteSystems.get(idx).directorySync = sync;
    }

    void setPhonebookSyncRequest(int idx, boolean sync) {
        PbxModel.Instance().getLinking().remoteSystems.get(idx).phonebookSync = sync;
    }
}
