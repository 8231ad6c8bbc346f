/*
 * Polls the PBX for VoIP device registrations on a background SwingWorker and keeps a table view
 * in step with the result. Each poll parses the device JSON and keeps only entries whose key
 * matches an extension that is a VoIP account. Each kept entry becomes a status row published to
 * process, which adds or replaces rows keyed by extension number in statusMap. After a successful
 * poll, done removes rows whose numbers did not appear this time. A request that arrives while the
 * previous worker is still STARTED is dropped, not queued.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.voipextenstionstatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;

public class VoipExtensionsStatusController {

    private final AutoProvisioningView view;
    /**
     * Localised labels that replace the raw status pairs: code "0" with text "---", and code
     * "200".
     */
    private final String UNREGISTRED = I18UIManager.getString("UNREGISTRED", "Niezalogowany");
    private final String LOGGED = I18UIManager.getString("LOGGED", "Zalogowany");

    /**
     * Starts the first poll at once, so the view passed in must already accept busyView,
     * addRowData and the other calls.
     */
    public VoipExtensionsStatusController(AutoProvisioningView view) {
        this.view = view;
        updateView();
    }

    public void updateViewRequest() {
        updateView();
    }
    /**
     * Latest poll, kept so updateView can tell whether one is still running.
     */
    private SwingWorker<Boolean, VoipExtensionsStatusData> worker = null;
    /**
     * Rows currently shown, keyed by extension number; process and done update it, and
     * doInBackground copies its keys into oldList.
     */
    private final Map<String, VoipExtensionsStatusData> statusMap = new HashMap<String,VoipExtensionsStatusData>();

    private void updateView() {
        // Only a STARTED worker blocks a new poll; a DONE one is simply replaced.
        if (worker != null && worker.getState() == SwingWorker.StateValue.STARTED) {
            return;
        }
        // A new worker is built per poll because a SwingWorker instance can be executed only once.
        worker = new SwingWorker<Boolean, VoipExtensionsStatusData>() {

            /**
             * lista wszystkich aktualnie znalezionych na pbx abonentów
             */
            private List<String> currentList = new ArrayList<String>();
            /**
             * lista abonentów wyświetlany podczas poprzedniego odpytywania pbx
             */
            private List<String> oldList = new ArrayList<String>();
            
            @Override
            protected Boolean doInBackground() {
                Boolean result = false;
                if (LibraPC.getController().isPbxConnected()) {
                    view.stopEditing();
                    view.busyView();
                    // Connection and cancellation are checked again after preparing the view;
                    // returning false here makes done skip readyView and row removal.
                    if (!LibraPC.getController().isPbxConnected()) {
                        return result;
                    }
                    if (isCancelled()) {
                        return result;
                    }
                    // Numbers shown before this poll; done subtracts this poll's numbers to find
                    // rows to drop.
                    oldList.addAll(statusMap.keySet());
                    try {
                        String jsonStr = LibraPC.getController().getPbxVoIP();
                        // Expected shape is
                        // {"voip":{"devices":[{"key","ua","status","text","address"}]}}; a missing
                        // field or wrong type throws and ends in the generic catch.
                        JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
                        JSONObject voip = (JSONObject) root.get("voip");
                        JSONArray array = (JSONArray) voip.get("devices");
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject json = (JSONObject) array.get(i);
                            // Devices with no matching extension, or whose extension is not a VoIP
                            // account, are skipped and never enter currentList, so any old row for
                            // them is removed in done.
                            IExtension extension = PbxModel.getOriginalPbxModel().getExtensions().getByNumber(json.get("key").toString());
                            if (extension == null) {
                                continue;
                            }
                            if (!extension.isVoipAccount()) {
                                continue;
                            }
                            String userAgent = json.get("ua").toString();
                            String status = json.get("status").toString();
                            String text = json.get("text").toString();
                            String number = extension.getNumber();
                            String desc = extension.getName();
                            String ip = json.get("address").toString();
                            String set = "";
                            // A negative buttons-set index means none, leaving the set name empty.
                            if(extension.getButtonsSetIdx()>=0){
                                set = PbxModel.getOriginalPbxModel().getButtonsSets().get(extension.getButtonsSetIdx()).getName();
                            }
                            String mac = extension.getVoipMac();
                            boolean phoneBook = extension.getGlobalBookIdx()>=0;
                            // Example: code "486" with text "Busy" becomes "Busy (486)"; only the
                            // two known pairs get the localised labels.
                            if (status.equals("0") && text.equals("---")) {
                                status = UNREGISTRED;
                            } else if (status.equals("200")) {
                                status = LOGGED;
                            } else {
                                status = text + " (" + status + ")";
                            }
                            if (!ip.isEmpty()) {
                                // Cuts a port suffix, so "host:5060" becomes "host"; a colon at
                                // index 0 leaves the string unchanged.
                                if (ip.indexOf(":") > 0) {
                                    ip = ip.substring(0, ip.indexOf(":"));
                                }
                            }
                            VoipExtensionsStatusData.AutoProvisioningStatus apStat;
                            // ENABLED needs a non-empty MAC and PnP provisioning on the
                            // extension's endpoint; any other case ends as ABSENCE.
                            if (!mac.isEmpty()
                                    && PbxModel.getOriginalPbxModel().getVoip().getEndpoints().get(extension.getVoipEndpointIdx()).getPnpProvisioning()) {
                                apStat = VoipExtensionsStatusData.AutoProvisioningStatus.ENABLED;
                            } else if(!mac.isEmpty() && PbxModel.getOriginalPbxModel().getVoip().getEndpoints().get(extension.getVoipEndpointIdx()).getPnpProvisioning()){
                                apStat = VoipExtensionsStatusData.AutoProvisioningStatus.ERROR;    
                            }else{
                                apStat = VoipExtensionsStatusData.AutoProvisioningStatus.ABSENCE;
                            }
                            // publish hands the row to process on the event thread; recording the
                            // number in currentList keeps its row alive in done.
                            publish(new VoipExtensionsStatusData(userAgent, number, desc, status, ip, mac, apStat, set, phoneBook));
                            currentList.add(number);
                            Thread.yield();
                        }
                        // True only when the whole device list was processed without an exception.
                        result = true;
                    } catch (PbxOperationException ex) {
                        view.noConnectionView();
                        PLogger.get().log(Level.SEVERE, null, ex);
                    }catch (Exception ex){
                        view.noConnectionView();
                    }
                } else {
                    view.noConnectionView();
                }
                return result;
            }

            @Override
            protected void done() {
                // ok stays false when get throws or returns false, so neither readyView nor row
                // removal happens.
                boolean ok = false;
                try {
                    if (get()) {
                        ok = true;
                        view.readyView();
                    }
                } catch (InterruptedException ex) {
                    Logger.getLogger(VoipExtensionsStatusController.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ExecutionException ex) {
                    Logger.getLogger(VoipExtensionsStatusController.class.getName()).log(Level.SEVERE, null, ex);
                }
                // Stale rows are removed only after a successful poll when something was shown
                // before; after the loop oldList holds just the numbers missing from this poll.
                if(ok && oldList.size()>0){
                    for (String number : currentList) {
                        oldList.remove(number);
                    }
                    for (String number : oldList) {
                        statusMap.remove(number);
                        view.removeRowDataNumber(number);
                    }
                }
            }

            @Override
            protected void process(List<VoipExtensionsStatusData> chunks) {
                // An existing number has its map entry and row replaced; a new number adds a row,
                // so a number repeated in one poll ends as a single row.
                for (VoipExtensionsStatusData data : chunks) {
                    if (statusMap.containsKey(data.getInternal())) {
                        statusMap.put(data.getInternal(), data);
                        view.changeRowData(data);
                    } else {
                        statusMap.put(data.getInternal(), data);
                        view.addRowData(data);
                    }
                }
            }
        };
        worker.execute();
    }
    
    public void showExtensionsPrivilegesRequest(String number){
       // Forwards the number to the main panel's controller with the flag set to true.
       LibraPC.mainPanel.getController().extensionsPrivilegesShowRequest(number,true);
    }

    /**
     * Table rows keyed by extension number, plus the busy, ready and no-connection states of the
     * panel.
     */
    public interface AutoProvisioningView {

        void stopEditing();

        void addRowData(VoipExtensionsStatusData data);

        void busyView();

        void readyView();

        void noConnectionView();

        public void changeRowData(VoipExtensionsStatusData data);

        public void removeRowDataNumber(String number);
    }
}
