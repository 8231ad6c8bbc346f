/*
 * Lets a subscriber-locks panel show and change per-extension lock codes and live lock states on
 * the PBX. Lock codes come from the shared PbxModel extension list and are pushed to the view when
 * the controller is built or on request. Lock states are fetched from the connected PBX as JSON
 * with a "locks" array, turned into LockStatusData rows and passed through ILocksView. State
 * changes are sent as {"lock":{"subscriber_id":n,"state":b}} payloads from InternalDialog workers
 * while a modal progress panel is shown, and those paths then call refreshLockStatusesRequest to
 * re-read the states. When the controller reports no PBX connection, none of the PBX methods
 * fetches or sends anything.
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
   * Row for the lock-code table; location is a display string (the localized virtual text when the
   * port yields none), and description holds the extension name.
   */
  public class LockCodeData {

    public String location;
    public String number;
    public String description;
    public String lockCode;

    public LockCodeData(String location, String number,
            String description, String lockCode) {
      this.location = location;
      this.number = number;
      this.description = description;
      this.lockCode = lockCode;
    }
  }

  /**
   * Row for the lock-status table, built from one element of the PBX "locks" JSON array; locked is
   * the JSON boolean taken as is, so it is null when the element lacks that key.
   */
  public class LockStatusData {

    public String location;
    public String number;
    public String description;
    public Boolean locked;

    public LockStatusData(String location, String number,
            String description, Boolean locked) {
      this.location = location;
      this.number = number;
      this.description = description;
      this.locked = locked;
    }
  }

  /**
   * Each call gets a complete replacement list built fresh by the controller, not a change set.
   */
  public interface ILocksView {

    void updateLockCodes(List<LockCodeData> codes);

    void updateLockStatuses(List<LockStatusData> statuses);
  }

  private final ILocksView view;
  /**
   * Shared model instance; the extension indices used by the request methods are positions in its
   * extension list.
   */
  private final IPbxModel model = PbxModel.Instance();

  /**
   * Fills the lock-code view at once, so the view must already accept updates before this
   * constructor returns.
   */
  public LocksController(ILocksView view) {
    this.view = view;
    updateView();
  }

  /**
   * One row per extension in model order, so row i matches extension index i as used by
   * changeLockCodeRequest.
   */
  private void updateView() {
    ArrayList<LockCodeData> data = new ArrayList<LockCodeData>();
    IExtensions extensions = model.getExtensions();
    for (int i = 0; i < extensions.size(); i++) {
      IExtension ext = extensions.get(i);
      data.add(createLockCodeData(ext));
    }
    view.updateLockCodes(data);
  }

  private LockCodeData createLockCodeData(IExtension ext) {
    // When the port lookup for the extension's location gives no location string, the localized
    // "VIRTUAL" text is shown instead.
    IPort port = model.getExtensionPortByLocation(ext.getLocation(), true);
    String location = model.getLocationAsString(port);
    if (location == null) {
      location = I18UIManager.getString("VIRTUAL", "Wirtualny");
    }
    return new LockCodeData(location, ext.getNumber(), ext.getName(), ext.getLockCode());
  }

  /**
   * Expects the JSON element to carry location, number, description and locked; if location,
   * number or description is missing, the toString call on it throws NullPointerException.
   */
  private LockStatusData createLockStatusData(JSONObject lockObject) {
    IPort port = model.getExtensionPortByLocation(lockObject.get("location").toString(), true);
    String location = model.getLocationAsString(port);
    if (location == null) {
      location = I18UIManager.getString("VIRTUAL", "Wirtualny");
    }
    String desc;
    try {
      // Takes the description's bytes in the platform default charset and decodes them as UTF-8;
      // "???" is used only if UTF-8 is reported as unsupported.
      desc = new String(lockObject.get("description").toString().getBytes(), "UTF-8");
    } catch (UnsupportedEncodingException ex) {
      desc = "???";
      Logger.getLogger(LocksController.class.getName()).log(Level.SEVERE, null, ex);
    }
    return new LockStatusData(location,
            lockObject.get("number").toString(),
            desc,
            (Boolean) lockObject.get("locked"));
  }

  void updateViewRequest() {
    updateView();
  }

  /**
   * Changes only the shared model entry at extIdx; nothing is sent to the PBX here, and the result
   * is always true.
   */
  boolean changeLockCodeRequest(int extIdx, String lockCode) {
    model.getExtensions().get(extIdx).setLockCode(lockCode);
    return true;
  }

  /**
   * Fetches lock states in an InternalDialog worker while a modal progress panel is shown; done()
   * then pushes the parsed rows, or an empty list when the fetch failed or returned nothing.
   */
  void refreshLockStatusesRequestAsync() {
    if (LibraPC.getController().isPbxConnected()) {
      ProgressContentPanel content = new ProgressContentPanel(I18UIManager.getString("content.refreshLocks", "Proszę czekać...\nTrwa odświeżanie."));
      InternalDialog.Worker worker = new InternalDialog.Worker(content, false, 0) {

        @Override
        public Object doInBackground() {
          try {
            // Any failure becomes null, so done() still closes the panel and sends an empty list
            // to the view.
            return LibraPC.getController().getPbxExtensionLocks();
          } catch (Exception e) {
              return null;
          }
        }

        @Override
        public void done() {
          // The panel is closed before parsing, so an error in the JSON handling below does not
          // leave it open.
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
          if (!StringToolbox.isEmptyOrNull(jsonResp)) {
            // Expected shape is {"locks":[{...},...]}; each array element becomes one row, in
            // array order.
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
      InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb", worker);
    }
  }

  /**
   * Blocking variant that the change methods call; it waits on the PBX request in the calling
   * thread, and on a PBX exception it logs the error and leaves the view unchanged.
   */
  void refreshLockStatusesRequest() {
    
    if (LibraPC.getController().isPbxConnected()) {
      try {
        List<LockStatusData> data = new ArrayList<LockStatusData>();
        String jsonResp = LibraPC.getController().getPbxExtensionLocks().toString();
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
   * Sends one lock change; for example, extIdx 3 with locked true sends
   * {"lock":{"subscriber_id":3,"state":true}}.
   */
  void changeLockStatusRequestAsync(final int extIdx, String location, String number, final Boolean locked) {
    
      if (LibraPC.getController().isPbxConnected()) {
          ProgressContentPanel content = new ProgressContentPanel(
                  I18UIManager.getString("content.refreshLocks", "Proszę czekać...\nTrwa odświeżanie."));
          InternalDialog.Worker worker = new InternalDialog.Worker(content, false, 0) {

              @Override
              public Object doInBackground() {
                  try {
                      JSONObject lock =  new JSONObject();
                      lock.put("subscriber_id", extIdx);
                      lock.put("state", locked);
                      JSONObject root = new JSONObject();
                      root.put("lock", lock);
                      String jsonStr = root.toJSONString();
                      String jsonRet = LibraPC.getController().updatePbxData(jsonStr);
                      // Short pause after the update, before done() re-reads the states.
                      Thread.sleep(250);
                      return jsonRet;
                  } catch (Exception ex) {
                      // A failed update gives null, and done() still closes the panel and
                      // refreshes.
                      return null;  
                  }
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
                  // Closes the progress panel and then re-reads all lock states synchronously, so
                  // the view shows the state after the change.
                  content.close(InternalDialog.ModalResult.OK);
                  refreshLockStatusesRequest();
              }
          };
          InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb", worker);
      }
  }

  /**
   * Builds one payload per model extension, indices 0 to size-1, all with the same state, and
   * sends them one request at a time. Any exception ends the batch without a log, and the states
   * are re-read only when every send has finished.
   */
  void changeAllLockStatusRequestAsync(final Boolean locked) {
      if (LibraPC.getController().isPbxConnected()) {
          ProgressContentPanel content = new ProgressContentPanel(
                  I18UIManager.getString("content.refreshLocks", "Proszę czekać...\nTrwa odświeżanie."));
          InternalDialog.Worker worker = new InternalDialog.Worker(content, false, 0) {

              @Override
              public Object doInBackground() {
                  try {
                      List<JSONObject> jSonList = new ArrayList<JSONObject>(model.getExtensions().size());
                      for(int i = 0; i < model.getExtensions().size(); ++i) {
                          JSONObject lock =  new JSONObject();
                          lock.put("subscriber_id", i);
                          lock.put("state", locked);
                          JSONObject root = new JSONObject();
                          root.put("lock", lock);                          
                          jSonList.add(root);
                      }
                      for (JSONObject json : jSonList) {
                          // The PBX replies are not examined; only the later refresh shows the
                          // result.
                          LibraPC.getController().updatePbxData(json.toJSONString());
                      }
                      refreshLockStatusesRequest();
                      Thread.sleep(500);                      
                  } catch (Exception ex) {
                  }
                  return null;
              }

              @Override
              public void done() {
                  // Only closes the panel; the view was already refreshed inside doInBackground.
                  content.close(InternalDialog.ModalResult.OK);
              }
          };
          InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb", worker);
      }
  }
  
  /**
   * Flips each extension's state using the given rows, where row i must describe extension index
   * i; for rows locked, unlocked, locked, the requests send false, true, false.
   */
  void reverseAllLockStatusRequestAsync(final List<LockStatusData> locks) {
      if (LibraPC.getController().isPbxConnected()) {
          ProgressContentPanel content = new ProgressContentPanel(
                  I18UIManager.getString("content.refreshLocks", "Proszę czekać...\nTrwa odświeżanie."));
          InternalDialog.Worker worker = new InternalDialog.Worker(content, false, 0) {

              @Override
              public Object doInBackground() {
                  try {
                      List<JSONObject> jSonList = new ArrayList<JSONObject>(locks.size());
                      for(int i = 0; i < model.getExtensions().size(); ++i) {
                          JSONObject lock =  new JSONObject();
                          lock.put("subscriber_id", i);
                          // Unboxing a null locked value throws here, and the catch below then
                          // ends the whole batch without sending anything.
                          lock.put("state", !locks.get(i).locked);
                          JSONObject root = new JSONObject();
                          root.put("lock", lock);                          
                          jSonList.add(root);
                      }
                      for (JSONObject json : jSonList) {
                          LibraPC.getController().updatePbxData(json.toJSONString());
                      }
                      // Re-reads the states after all requests, before the half-second pause and
                      // the closing of the panel.
                      refreshLockStatusesRequest();
                      Thread.sleep(500);                      
                  } catch (Exception ex) {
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
