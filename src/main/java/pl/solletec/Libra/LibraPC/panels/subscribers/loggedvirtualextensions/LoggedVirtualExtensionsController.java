/*
 * Lists the devices currently logged on to virtual extension numbers. It reads the
 * "subscribersVirtual" array from the connected PBX, wraps it in LoggedVirtualExtensions and turns
 * each entry into a description/state row for the view. The extension and device of each entry are
 * resolved against the original PBX model to get a printable number and location. Log-off sends an
 * empty subscribersVirtual array and then reloads the list.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.loggedvirtualextensions;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.statistics.ILoggedVirtualExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.statistics.ILoggedVirtualExtensions;
import pl.solletec.Libra.LibraPC.model.pbx.ModelNotExistsException;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice;
import pl.solletec.Libra.LibraPC.model.pbx.statistics.LoggedVirtualExtensions;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;

public class LoggedVirtualExtensionsController {

    public class LoggedVirtualExtensionData {

        public String description;
        public String state;

        public LoggedVirtualExtensionData(String description, String state) {
            this.description = description;
            this.state = state;
        }
    }

    public interface ILoggedVirtualExtensionsView {

        /**
         * This controller always passes setColumns as false.
         */
        public void updateView(ArrayList<LoggedVirtualExtensionData> data, boolean setColumns);
    }
    private final ILoggedVirtualExtensionsView view;

    //
    // View constructor
    //
    public LoggedVirtualExtensionsController(ILoggedVirtualExtensionsView view) {
        this.view = view;
        // Loads the list at construction; when the PBX is not connected the view is not called.
        updateView();
    }

    //
    // View update
    //
    private void updateView() {
        ArrayList<LoggedVirtualExtensionData> data = new ArrayList<LoggedVirtualExtensionData>();
        if (LibraPC.getController().isPbxConnected()) {
            try {
                String jsonStr = LibraPC.getController().getPbxLoggedInVirtual();
                // The response must be an object holding a "subscribersVirtual" array. A
                // PbxOperationException is logged, and the view keeps its previous rows.
                JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
                 JSONArray subscribersVirtualArray = (JSONArray) root.get("subscribersVirtual");
                 ILoggedVirtualExtensions loggedExts = new LoggedVirtualExtensions(subscribersVirtualArray);
                for (int i = 0; i < loggedExts.size(); i++) {
                    data.add(createLoggedVirtualExtensionData(loggedExts.get(i)));
                }
                view.updateView(data, false);
            } catch (PbxOperationException ex) {
                Logger.getLogger(LoggedVirtualExtensionsController.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    public void logoffRequest() {
        if (LibraPC.getController().isPbxConnected()) {
            // An empty subscribersVirtual array is the request used to log off every virtual logon
            // at once.
            String jsonStr = "{\"subscribersVirtual\": []}";
            try {
                LibraPC.getController().updatePbxData(jsonStr);
            } catch (PbxOperationException ex) {
                Logger.getLogger(LoggedVirtualExtensionsController.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // The reload runs even when disconnected or when the update failed; when disconnected,
        // updateView then does nothing.
        updateView();
    }

    //
    // View requests
    //
    public void disposeViewRequest() {
    }

    public void updateViewRequest() {
        updateView();
    }

    private LoggedVirtualExtensionData createLoggedVirtualExtensionData(ILoggedVirtualExtension loggedExt) {
        // Both parts start as the localized "[brak]" placeholder, so a failed extension or device
        // lookup still yields a readable row.
        String extWhoNum = I18UIManager.getString("None", "[brak]");
        String extOnDev = I18UIManager.getString("None", "[brak]");
        IExtension extWho = null;
        try {
            extWho = PbxModel.getOriginalPbxModel().getExtensions().get(loggedExt.getExtensionWhoIdx());
        } catch (ModelNotExistsException ex) {
            PLogger.get().log(Level.WARNING, "Nieprawidłowy identyfikator abonenta: {0} identyfikator wyposażeń:{1} struktura:data>subscribersVirtual", new Object[]{loggedExt.getExtensionWhoIdx(), ""});
        }
        if (extWho != null) {
            extWhoNum = extWho.getNumber();
        }
        AbstractDevice aDev = null;
        try {
            aDev = PbxModel.getOriginalPbxModel().getExtensions().getExtensionDev(loggedExt.getDeviceOnType(), loggedExt.getDeviceOnId(), loggedExt.getDeviceOnNumber());
        } catch (ModelNotExistsException ex) {
            PLogger.get().log(Level.WARNING, "Nieprawidłowy identyfikator abonenta: {0} identyfikator wyposażeń:{1} struktura:data>subscribersVirtual", new Object[]{loggedExt.getExtensionWhoIdx(), ""});
        }
        if (aDev != null) {
            // The device location is shown in square brackets, converted by LocationToolbox into a
            // non-zero-based index string.
            extOnDev = '[' + LocationToolbox.toNonZeroBasedIndexString(aDev.getLocation(), aDev.getLocation()) + ']';
        }
        String extDesc = String.format(I18UIManager.getString("LoggedOn", "Urządzenie %s zalogowane na numerze abonenta wewnętrznego %s"), extOnDev, extWhoNum);
        String state;
        int time = loggedExt.getTime();
        // Time -1 means logged on permanently and 0 means a one-time logon; any other value is
        // shown as seconds, so 30 becomes "zalogowany przez 30 s" with the default strings.
        switch (time) {
            case -1:
                state = I18UIManager.getString("AlwaysLogged", "zalogowany stale");
                break;
            case 0:
                state = I18UIManager.getString("OnceLogged", "zalogowany jednorazowo");
                break;
            default:
                state = I18UIManager.getString("LoggedFor", "zalogowany przez") + ' ' + String.valueOf(time) + ' ' + I18UIManager.getString("SecondAbb", "s");
                break;
        }
        return new LoggedVirtualExtensionData(extDesc, state);
    }
}
