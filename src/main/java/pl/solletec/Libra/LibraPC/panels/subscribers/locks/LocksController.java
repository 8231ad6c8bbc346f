/*
 * Connects a subscriber-locks view to the PBX. Lock codes come from the local PBX model's
 * extensions. Live lock statuses are fetched from the connected exchange as JSON and parsed into
 * rows. Lock-code edits are written only into the extension model, while lock-state changes are
 * sent to the exchange as one small JSON document per extension through the application
 * controller. The asynchronous requests run their exchange work in an InternalDialog worker behind
 * a modal progress panel, and each state change is followed by a status re-read, so the view shows
 * what the exchange reports.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.locks;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.ProgressContentPanel;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IPort;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class LocksController {

    /**
     * One row of the status table, built from one element of the "locks" array; locked is the
     * boxed Boolean taken straight from the JSON, so it can be null.
     */
    public class LockStatusData {

        public String number;
        public String description;
        public Boolean locked;

        public LockStatusData(String number, String description, Boolean locked) {
            this.number = number;
            this.description = description;
            this.locked = locked;
        }
    }

    /**
     * One row of the lock-code table; location is the display string chosen by createLockCodeData,
     * not a raw port reference.
     */
    public class LockCodeData {

        public String location;
        public String number;
        public String description;
        public String lockCode;

        public LockCodeData(String location, String number, String description, String lockCode) {
            this.location = location;
            this.number = number;
            this.description = description;
            this.lockCode = lockCode;
        }
    }

    /**
     * Callbacks the view implements; the controller always hands over a complete new list, so the
     * view should replace its rows rather than merge them.
     */
    public interface ILocksView {

        public void updateLockCodes(List<LockCodeData> lockCodes);

        public void updateLockStatuses(List<LockStatusData> lockStatuses);
    }
    private final ILocksView view;
    /**
     * The shared PbxModel instance, fetched once in the constructor and used by every lock-code
     * and extension-count lookup.
     */
    private final IPbxModel model;

    //
    // View constructor
    //
    public LocksController(ILocksView view) {
        model = PbxModel.Instance();
        this.view = view;
        // Lock codes are filled at once from the local model; statuses are loaded only on request,
        // because they need a connected exchange.
        updateView();
    }

    //
    // View update
    //
    private void updateView() {
        // Rows are added in extension index order, so row i corresponds to the extIdx later passed
        // to changeLockCodeRequest.
        ArrayList<LockCodeData> data = new ArrayList<LockCodeData>();
        IExtensions extensions = model.getExtensions();
        for (int i = 0; i < extensions.size(); i++) {
            IExtension ext = extensions.get(i);
            data.add(createLockCodeData(ext));
        }
        view.updateLockCodes(data);
    }

    /**
     * Picks the location label from the number of locations: one location gives that port's
     * location string, more than one gives "MULTI", and none gives the localized virtual label.
     */
    private LockCodeData createLockCodeData(IExtension ext) {
        String loc = null;
        String[] locations = ext.getLocations();
        if (locations.length == 1) {
            IPort port = model.getExtensionPortByLocation(locations[0], true);
            loc = model.getLocationAsString(port);
        } else if (locations.length > 1) {
            loc = "MULTI";
        }
        // Covers both an extension with no locations and a single port whose location string comes
        // back null or empty.
        if (loc == null || loc.isEmpty()) {
            loc = I18UIManager.getString("virtual.name", "Wirtualny");
        }
        return new LockCodeData(loc, ext.getNumber(), ext.getName(), ext.getLockCode());
    }

    private LockStatusData createLockStatusData(JSONObject lockObject) {
        // The object must carry "number" and "description", or toString throws
        // NullPointerException; "locked" must be a JSON boolean or absent, or the cast throws
        // ClassCastException.
        return new LockStatusData(lockObject.get("number").toString(), lockObject.get("description").toString(), (Boolean) lockObject.get("locked"));
    }

    //
    // View requests
    //
    /**
     * Zmuszenie do odświeżenia danych.
     */
    void updateViewRequest() {
        updateView();
    }

    //
    // Kod Blokady
    //
    /**
     * Zmiana kodu blokady
     *
     */
    boolean changeLockCodeRequest(int extIdx, String lockCode) {
        // Changes only the in-memory extension; nothing is sent to the exchange here, and true is
        // returned unconditionally. extIdx must be a valid extension index.
        model.getExtensions().get(extIdx).setLockCode(lockCode);
        return true;
    }

    //
    // Stan Blokad
    //
    /**
     * Odświeżenie statusów blokad.
     *
     */
    void refreshLockStatusesRequestAsync() {
        // When the PBX is not connected, the method returns without showing a dialog or touching
        // the view.
        if (LibraPC.getController().isPbxConnected()) {
            // Inform...
            ProgressContentPanel content = new ProgressContentPanel(I18UIManager.getString("content.refreshLocks", "Proszę czekać...\nTrwa odświeżanie."));
            // Run...
            InternalDialog.Worker worker = new InternalDialog.Worker(content, false, 0) {
                @Override
                public Object doInBackground() {
                    try {
                        // Any exception turns into a null result, which done() treats like an
                        // empty response, so the view receives an empty status list.
                        return LibraPC.getController().getPbxExtensionLocks();
                    } catch (Exception e) {
                    }
                    return null;
                }

                @Override
                public void done() {
                    // The progress panel is closed before parsing, so it is dismissed even if the
                    // response turns out to be malformed.
                    content.close(InternalDialog.ModalResult.OK);
                    Object rVal = null;
                    try {
                        rVal = get();
                    } catch (InterruptedException ex) {
                        Logger.getLogger(LocksController.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (ExecutionException ex) {
                        Logger.getLogger(LocksController.class.getName()).log(Level.SEVERE, null, ex);
                    }

                    List<LockStatusData> data = new ArrayList<LockStatusData>();
                    String jsonResp = rVal != null ? rVal.toString() : null;
                    // The response must be a JSON object whose "locks" array holds one object per
                    // status row; rows keep the array's order.
                    if (!StringToolbox.isEmptyOrNull(jsonResp)) {
                        JSONObject rootObject = (JSONObject) JSONValue.parse(jsonResp);
                        JSONArray locksArray = (JSONArray) rootObject.get("locks");
                        for (int i = 0; i < locksArray.size(); i++) {
                            JSONObject lockObject = (JSONObject) locksArray.get(i);
                            data.add(createLockStatusData(lockObject));
                        }
                    }
                    view.updateLockStatuses(data);
                }
            };
            // The modal dialog shows the progress panel while the worker runs; done() closes it
            // through content.close.
            InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb", worker);
        }
    }

    /**
     * Synchronous counterpart used after state changes. An encoding failure leaves jsonResp null,
     * and the view gets an empty list. PbxOperationException and PbxNoConnectionException are
     * logged, and the view keeps its previous rows.
     */
    void refreshLockStatusesRequest() {
        if (LibraPC.getController().isPbxConnected()) {
            try {
                List<LockStatusData> data = new ArrayList<LockStatusData>();
                String jsonResp = null;
                try {
                    jsonResp = LibraPC.getController().getPbxExtensionLocks();
                } catch (UnsupportedEncodingException ex) {
                    Logger.getLogger(LocksController.class.getName()).log(Level.SEVERE, null, ex);
                }
                if (!StringToolbox.isEmptyOrNull(jsonResp)) {
                    JSONObject rootObject = (JSONObject) JSONValue.parse(jsonResp);
                    JSONArray locksArray = (JSONArray) rootObject.get("locks");
                    for (int i = 0; i < locksArray.size(); i++) {
                        JSONObject lockObject = (JSONObject) locksArray.get(i);
                        data.add(createLockStatusData(lockObject));
                    }
                }
                view.updateLockStatuses(data);
            } catch (PbxOperationException ex) {
                Logger.getLogger(LocksController.class.getName()).log(Level.SEVERE, null, ex);
            } catch (PbxNoConnectionException ex) {
                Logger.getLogger(LocksController.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Zmiana stanu blokady.
     *
     * @param extIdx
     * @param number
     * @param locked
     */
    void changeLockStatusRequestAsync(final int extIdx, final String number, final Boolean locked) {
        if (LibraPC.getController().isPbxConnected()) {
            // Inform...
            ProgressContentPanel content = new ProgressContentPanel(I18UIManager.getString("content.refreshLocks", "Proszę czekać...\nTrwa odświeżanie."));
            // Run...
            InternalDialog.Worker worker = new InternalDialog.Worker(content, false, 0) {
                @Override
                public Object doInBackground() {
                    try {
                        JSONObject lock = new JSONObject();
                        // Message shape is {"lock":{"subscriber_id":extIdx,"state":locked}}; for
                        // extIdx 3 and locked true it serializes as
                        // {"lock":{"subscriber_id":3,"state":true}}, with key order set by
                        // JSONObject.
                        lock.put("subscriber_id", extIdx);
                        lock.put("state", locked);
                        JSONObject root = new JSONObject();
                        root.put("lock", lock);
                        String jsonStr = root.toJSONString();
                        String jsonRet = LibraPC.getController().updatePbxData(jsonStr);
                        // The 250 ms pause delays done(), and with it the status re-read, after
                        // the update has been sent.
                        Thread.sleep(250);
                        return jsonRet;
                    } catch (Exception e) {
                    }
                    return null;
                }

                @Override
                public void done() {
                    Object rVal = null;
                    try {
                        rVal = get();
                    } catch (InterruptedException ex) {
                        Logger.getLogger(LocksController.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (ExecutionException ex) {
                        Logger.getLogger(LocksController.class.getName()).log(Level.SEVERE, null, ex);
                    }

                    String jsonResp = rVal != null ? rVal.toString() : null;
                    if (!StringToolbox.isEmptyOrNull(jsonResp)) {
                    }

                    // The panel is closed first, then statuses are re-read on the calling thread,
                    // so the view reflects the exchange's state after the change.
                    content.close(InternalDialog.ModalResult.OK);
                    refreshLockStatusesRequest();

                }
            };
            InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb", worker);
        }

    }

    /**
     * Zmiana stanu blokady wszystkich.
     *
     * @param locked
     */
    void changeAllLockStatusRequestAsync(final Boolean locked) {
        if (LibraPC.getController().isPbxConnected()) {
            // Inform...
            ProgressContentPanel content = new ProgressContentPanel(I18UIManager.getString("content.refreshLocks", "Proszę czekać...\nTrwa odświeżanie."));
            // Run...
            InternalDialog.Worker worker = new InternalDialog.Worker(content, false, 0) {
                @Override
                public Object doInBackground() {
                    try {
                        // One message is prepared per extension index 0..n-1, all with the same
                        // state, then sent in order; a failing send jumps to the catch and skips
                        // the remaining sends and the refresh.
                        List<JSONObject> jSonList = new ArrayList<JSONObject>(model.getExtensions().size());
                        for (int i = 0; i < model.getExtensions().size(); i++) {
                            JSONObject lock = new JSONObject();
                            lock.put("subscriber_id", i);
                            lock.put("state", locked);
                            JSONObject root = new JSONObject();
                            root.put("lock", lock);
                            jSonList.add(root);
                        }
                        for (JSONObject json : jSonList) {
                            String jsonStr = json.toJSONString();
                            LibraPC.getController().updatePbxData(jsonStr);
                        }
                        // Statuses are re-read inside the worker before the 500 ms pause, so the
                        // view is updated before done() closes the progress panel.
                        refreshLockStatusesRequest();
                        Thread.sleep(500);
                    } catch (Exception e) {
                    }
                    return null;
                }

                @Override
                public void done() {
                    // Only closes the panel; the status refresh already happened in
                    // doInBackground.
                    content.close(InternalDialog.ModalResult.OK);
                }
            };
            InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb", worker);
        }

    }

    /**
     * Odwrócenie stanu blokady wszystkich.
     *
     * @param locks
     */
    void reverseAllLockStatusRequestAsync(final List<LockStatusData> locks) {
        if (LibraPC.getController().isPbxConnected()) {
            // Inform...
            ProgressContentPanel content = new ProgressContentPanel(I18UIManager.getString("content.refreshLocks", "Proszę czekać...\nTrwa odświeżanie."));
            // Run...
            InternalDialog.Worker worker = new InternalDialog.Worker(content, false, 0) {
                @Override
                public Object doInBackground() {
                    try {
                        // Each extension index i is sent the negation of locks.get(i).locked. The
                        // list must be at least as long as the extensions and in the same order;
                        // for example, row 2 with locked true sends
                        // {"lock":{"subscriber_id":2,"state":false}}. A shorter list or a null
                        // locked throws, which the catch swallows and which ends the loop early.
                        List<JSONObject> jSonList = new ArrayList<JSONObject>(locks.size());
                        for (int i = 0; i < model.getExtensions().size(); i++) {
                            JSONObject lock = new JSONObject();
                            lock.put("subscriber_id", i);
                            lock.put("state", !locks.get(i).locked);
                            JSONObject root = new JSONObject();
                            root.put("lock", lock);
                            jSonList.add(root);
                        }
                        for (JSONObject json : jSonList) {
                            String jsonStr = json.toJSONString();
                            LibraPC.getController().updatePbxData(jsonStr);
                        }
                        refreshLockStatusesRequest();
                        Thread.sleep(500);
                    } catch (Exception e) {
                    }
                    return null;
                }

                @Override
                public void done() {
                    content.close(InternalDialog.ModalResult.OK);
                }
            };
            InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb", worker);
        }

    }
}
