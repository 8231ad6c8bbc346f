/*
 * Shows which extensions are logged in to virtual locations on the PBX and lets the user log all
 * of them off. updateView asks the connected PBX for JSON with a "subscribersVirtual" array, wraps
 * it in LoggedVirtualExtensions and turns each entry into a description and a state text for
 * ILoggedVirtualExtensionsView. logoffRequest sends an empty array and then refreshes. Without a
 * PBX connection, no request is made and the view is not updated.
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
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.statistics.ILoggedVirtualExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.statistics.ILoggedVirtualExtensions;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.locations.CardPortLocation;
import pl.solletec.Libra.LibraPC.model.pbx.statistics.LoggedVirtualExtensions;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;

public class LoggedVirtualExtensionsController {

    /**
     * One display row: description names the extension and its location, and state tells how long
     * the login lasts.
     */
    public class LoggedVirtualExtensionData {
        
        public String description;
        public String state;
        
        public LoggedVirtualExtensionData(String description, String state) {
            this.description = description;
            this.state = state;
        }
        
    }
    
    public interface ILoggedVirtualExtensionsView {
        
        void updateView(ArrayList<LoggedVirtualExtensionData> data, boolean hasPagination);
        
    }
    
    private final ILoggedVirtualExtensionsView view;
    private final IPbxModel model = PbxModel.Instance();
    
    public LoggedVirtualExtensionsController(ILoggedVirtualExtensionsView view) {
        this.view = view;
        this.updateView();
    }
    
    /**
     * Rows are sent with hasPagination false; on a PBX error it only logs, and the view keeps its
     * previous rows.
     */
    private void updateView() {
        ArrayList<LoggedVirtualExtensionData> data = new ArrayList<LoggedVirtualExtensionData>();
        if(LibraPC.getController().isPbxConnected()) {
            try {
                String jsonStr = LibraPC.getController().getPbxLoggedInVirtual();
                JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
                JSONArray subscribersVirtualArray = (JSONArray) root.get("subscribersVirtual");                
                ILoggedVirtualExtensions loggedExts =  new LoggedVirtualExtensions(subscribersVirtualArray);
                for(int i = 0; i < loggedExts.size(); ++i)
                    data.add(createLoggedVirtualExtensionData(loggedExts.get(i)));
                view.updateView(data, false);
            } catch (PbxOperationException ex) {
                Logger.getLogger(LoggedVirtualExtensionsController.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    public void logoffRequest() {
        if(LibraPC.getController().isPbxConnected()) {
           // Replaces the PBX's subscribersVirtual list with an empty one; updateView below runs
           // whether or not this succeeded.
           String jsonStr = "{\"subscribersVirtual\": []}";
          try {
              LibraPC.getController().updatePbxData(jsonStr);
          } catch (PbxOperationException ex) {
              Logger.getLogger(LoggedVirtualExtensionsController.class.getName()).log(Level.SEVERE, null, ex);
          }
          
        }
        updateView();
    }
    
    public void disposeViewRequest() {}
    
    public void updateViewRequest() {
        updateView();
    }
    
    private LoggedVirtualExtensionData createLoggedVirtualExtensionData(ILoggedVirtualExtension loggedExt) {       
        String extNum= I18UIManager.getString("None", "[brak]");
        IExtension ext = null;
        // An index that does not resolve to a model extension is only logged as a warning, and the
        // number stays as the localized "None" text.
        try{ ext = model.getExtensions().get(loggedExt.getExtensionIdx());} catch (Exception ex)  {PLogger.get().warning("Nieprawidłowy identyfikator abonenta: " + loggedExt.getExtensionIdx().toString() + " lokalizacja:" + loggedExt.getLocation() + " struktura:data>subscribersVirtual");}
        if(ext != null) extNum = ext.getNumber();
        String locStr = loggedExt.getLocation();
        // Locations other than "VoIP" are parsed as card/port strings and shown via
        // CardPortLocation.toNonZeroBasedIndexString; "VoIP" is shown as is.
        if(!locStr.equals("VoIP")) {
            CardPortLocation cpl = new CardPortLocation(locStr, true);
            locStr = cpl.toNonZeroBasedIndexString();
        }
        String extDesc = I18UIManager.getString("Extension", "Abonent") + ' '  + extNum + ' ' + 
            I18UIManager.getString("LoggedTo", "zalogowany do lokalizacji") + ' ' + locStr;
        String state = "";
        // -1 selects the AlwaysLogged text, 0 the OnceLogged text, and any other value, for
        // example 90, becomes the LoggedFor text, then 90, then the SecondAbb text.
        int time = loggedExt.getTime();
        switch(time) {
            case -1: state = I18UIManager.getString("AlwaysLogged", "zalogowany stale"); break;
            case 0: state = I18UIManager.getString("OnceLogged", "zalogowany jednorazowo"); break;
            default: state = I18UIManager.getString("LoggedFor", "zalogowany przez") + ' ' 
                    + String.valueOf(time) + ' ' + I18UIManager.getString("SecondAbb", "s"); break;
        }
        return new LoggedVirtualExtensionData(extDesc, state);
    }
}
