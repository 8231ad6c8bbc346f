/*
 * Fetches the PBX's VoIP subscriber status as JSON on a SwingWorker background thread and turns
 * each entry whose device id maps to a known extension into a VoipExtensionsStatusData row. The
 * rows are streamed to the view through publish and process. process keeps statusMap keyed by
 * login: it changes rows for logins already known and adds rows for new ones. After a successful
 * pass, done removes the rows whose login was in statusMap when the pass began but was not
 * published during it. A refresh request is dropped while the previous worker is still running.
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
import pl.solletec.Libra.LibraPC.model.pbx.ModelNotExistsException;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.VoipDevice;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;

public class VoipExtensionsStatusController {

  /**
   * Callbacks driven by the worker: stopEditing, busyView and noConnectionView come from
   * doInBackground, row add and change come from process, and readyView and row removal come from
   * done.
   */
  public interface AutoProvisioningView {

    public void stopEditing();

    public void addRowData(VoipExtensionsStatusData data);

    public void busyView();

    public void readyView();

    public void noConnectionView();

    public void changeRowData(VoipExtensionsStatusData data);

    public void removeRowDataLogin(String login);
  }

  private final AutoProvisioningView view;
  /**
   * Label resolved once when the controller is built, so a later locale change does not relabel
   * it.
   */
  private final String UNREGISTRED = I18UIManager.
          getString("UNREGISTRED", "Niezalogowany");
  private final String LOGGED = I18UIManager.
          getString("LOGGED", "Zalogowany");
  /**
   * Latest worker, kept so that updateView can tell whether a refresh is still running.
   */
  private SwingWorker<Boolean, VoipExtensionsStatusData> worker = null;
  /**
   * Last published row per login; doInBackground snapshots its keys before a pass, process writes
   * it, and done prunes it.
   */
  private final Map<String, VoipExtensionsStatusData> statusMap
          = new HashMap<String, VoipExtensionsStatusData>();

  public VoipExtensionsStatusController(AutoProvisioningView view) {
    this.view = view;
    // The first refresh starts as soon as the controller is built.
    updateView();
  }

  public void updateViewRequest() {

    updateView();

  }

  private void updateView() {
    // A worker in STARTED state is still running, so the request is dropped rather than queued; a
    // finished worker is replaced by a new one.
    if (worker != null
            && worker.getState() == SwingWorker.StateValue.STARTED) {
      return;
    }
    worker = new SwingWorker<Boolean, VoipExtensionsStatusData>() {

      // currentList gathers the logins published in this pass, and oldList the logins known when
      // the pass began; done compares the two.
      private final List<String> currentList = new ArrayList<String>();
      private final List<String> oldList = new ArrayList<String>();

      @Override
      protected Boolean doInBackground() {
        if (LibraPC.getController().isPbxConnected()) {
          view.stopEditing();
          view.busyView();
          // Connection and cancellation are checked again after the view was set busy; returning
          // false makes done skip both readyView and row removal.
          if (!LibraPC.getController().isPbxConnected() || isCancelled()) {
            return false;
          }
          oldList.addAll(statusMap.keySet());
          try {
            String jsonStr = LibraPC.getController().getPbxVoIP();
            // Expected shape is root.voip.devices.subscribers, an array of objects with key, ua,
            // status, text and address; a missing level or field throws outside the catches below,
            // which done sees as an ExecutionException and logs.
            JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
            JSONObject voip = (JSONObject) root.get("voip");
            JSONObject devices = (JSONObject) voip.get("devices");
            JSONArray array = (JSONArray) devices.get("subscribers");
            for (int i = 0; i < array.size(); i++) {
              JSONObject json = (JSONObject) array.get(i);
              // key is the VoIP device id; an id with no extension gives no row, and a non-numeric
              // key ends the pass as no connection.
              int id = Integer.parseInt(json.get("key").toString());
              IExtension extension
                      = PbxModel.getOriginalPbxModel().getExtensions()
                      .getByVoipDeviceId(id);
              if (extension == null) {
                continue;
              }

              VoipDevice vDev = extension.getByVoipDeviceId(id);
              String userAgent = json.get("ua").toString();
              String status = json.get("status").toString();
              String text = json.get("text").toString();
              String number = extension.getNumber();
              String login = vDev.getVoipUserName();
              String desc = extension.getName();
              String ip = json.get("address").toString();
              // A negative buttons-set index gives an empty set name.
              String set
                      = extension.getLedsButtonsSetIdx() >= 0
                      ? PbxModel.getOriginalPbxModel().getButtonsSets()
                      .get(extension.getLedsButtonsSetIdx()).getName()
                      : "";
              boolean globalBook = extension.getPhoneBookGlobalIdx() >= 0;
              String mac = vDev.getVoipMac();

              // Status "0" with text "---" becomes the unregistered label and "200" the logged
              // label; anything else, e.g. status "403" with text "Forbidden", becomes "Forbidden
              // (403)".
              if (status.equals("0") && text.equals("---")) {
                status = UNREGISTRED;
              }
              else if (status.equals("200")) {
                status = LOGGED;
              }
              else {
                status = text + " (" + status + ")";
              }
              if (!ip.isEmpty() && ip.indexOf(":") > 0) {
                ip = ip.substring(0, ip.indexOf(":"));
              }

              VoipExtensionsStatusData.AutoProvisioningStatus apStat;
              if (!mac.isEmpty()
                      && PbxModel.getOriginalPbxModel().getVoip()
                      .getEndpoints().get(vDev.getVoipEndpointIdx())
                      .getPnpProvisioning()) {
                apStat = VoipExtensionsStatusData.AutoProvisioningStatus.ENABLED;
              }
              else if (!mac.isEmpty()
                      && PbxModel.getOriginalPbxModel().getVoip().getEndpoints()
                      .get(vDev.getVoipEndpointIdx()).getPnpProvisioning()) {
                apStat = VoipExtensionsStatusData.AutoProvisioningStatus.ERROR;
              }
              else {
                // Reached when the device has no MAC or its endpoint has PnP provisioning off.
                apStat = VoipExtensionsStatusData.AutoProvisioningStatus.ABSENCE;
              }
              publish(new VoipExtensionsStatusData(
                      userAgent, number, login, desc,
                      status, ip, mac, apStat, set, globalBook));
              // Recording the login here keeps its row from being removed in done.
              currentList.add(login);
              Thread.yield();
            }

            return Boolean.TRUE;
          }
          catch (PbxOperationException ex) {
            view.noConnectionView();
            PLogger.get().log(Level.SEVERE, null, ex);
          }
          catch (NumberFormatException | ModelNotExistsException
                  | PbxNoConnectionException ex) {
            view.noConnectionView();
          }
        }
        else {
          view.noConnectionView();
        }
        return Boolean.FALSE;
      }

      @Override
      protected void done() {
        boolean passed = false;
        try {
          // get returns the result of doInBackground; if it throws, passed stays false, so the
          // view gets no readyView and no rows are removed.
          passed = get();
          if (passed) {
            view.readyView();
          }
        }
        catch (InterruptedException ex) {
          Logger.getLogger(VoipExtensionsStatusController.class.getName()).
                  log(Level.SEVERE, null, ex);
        }
        catch (ExecutionException ex) {
          Logger.getLogger(VoipExtensionsStatusController.class.getName()).
                  log(Level.SEVERE, null, ex);
        }
        // Removes rows whose login did not reappear in a completed pass;
        // statusMap drops those logins too.
        if (passed && oldList.size() > 0) {
          // Example: oldList [a, b, c] and currentList [a, c, d] leave [b], so b is dropped from
          // the map and the view; d was already added by process.
          for (String login : currentList) {
            oldList.remove(login);
          }
          for (String login : oldList) {
            statusMap.remove(login);
            view.removeRowDataLogin(login);
          }
        }

      }

      @Override
      protected void process(List<VoipExtensionsStatusData> chunks) {
        // Status rows published from the background thread: update known
        // logins, add new ones.
        for (VoipExtensionsStatusData data : chunks) {
          // statusMap is written before the view call in both branches, so the pruning in done and
          // the next pass see the newest row.
          if (statusMap.containsKey(data.getLogin())) {
            statusMap.put(data.getLogin(), data);
            view.changeRowData(data);
          }
          else {
            statusMap.put(data.getLogin(), data);
            view.addRowData(data);
          }
        }
      }
    };
    worker.execute();

  }

  public void showExtensionsPrivilegesRequest(String text) {
    LibraPC.mainPanel.getController().
            extensionsPrivilegesShowRequest(text, true);
  }

}
