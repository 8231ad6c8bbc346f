/*
 * Supplies the GSM status panel with per-line status read from the PBX, and handles the panel's
 * edits to line settings. Status JSON, either passed in or fetched from the PBX, is turned into
 * GsmVoipStatusData rows on a SwingWorker background thread, and done() delivers them to the view
 * on the Swing event thread. The GSM_SIM_STATUS enum is shared state. Its ordinals are compared
 * with the sim codes in the status data and sent as the type on upload, and updateLocaleRequest
 * rewrites its descriptions for the current locale. Description and dial plan edits go to the
 * shared PbxModel instance, while number uploads are sent to the PBX on a separate thread.
 */
package pl.solletec.Libra.LibraPC.panels.gsm.statuses;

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
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLine;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.gsm.IGsmLine;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.gsm.GsmLine;
import pl.solletec.Libra.LibraPC.model.pbx.locations.CardPortLocation;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class GsmStatusController 
{
    /**
     * Ordinal positions carry meaning: a sim value of 8 is compared against SIM_READY, 11 is
     * assigned for SIM_READY_LOGOUT, and uploadSettingRequest sends the ordinal as type. Inserting
     * or reordering constants therefore changes what those numbers mean.
     */
    public static enum GSM_SIM_STATUS
    {
        SIM_NONE("Nie wykryto modułu GSM"),
        SIM_PIN("Brak PIN"),  
        SIM_PUK("Brak PUK"),
        SIM_PIN2("Brak PIN2"),
        SIM_PUK2("Brak PUK2"),
        SIM_PH_PIN("Brak Phone PIN"),
        SIM_PH_PUK("Brak Phone PUK"),
        SIM_NOT_INSERTED("Brak karty SIM"),
        SIM_READY("Zalogowana"),
        SIM_BAD_MODULE("Zły moduł GSM"),
        SIM_OWN_NUMBER("Numer"),
        SIM_READY_LOGOUT("Wylogowana"); //dodatkowy status okreslajacy fakt, ze karta jest 
        //wlozona, ale nie zalogowana w sieci operatora
        
            private String status;
            
            private GSM_SIM_STATUS(String status)
            {
                this.status = status;
            }
            
            public String getDescription()
            {
                return this.status;
            }
            
            /**
             * Private, so only this file can change a description; because enum constants are
             * single shared objects, the change shows everywhere getDescription is read.
             */
            private void setDescription(String desc)
            {
                this.status = desc;
            }
    }
    
    /**
     * One row of the status table; rssi, sim and reg keep the integer codes from the PBX JSON, and
     * sim may be rewritten to SIM_READY_LOGOUT's ordinal.
     */
    public static class GsmVoipStatusData
    {
        private String location;
        private String operator;
        private String own;
        private String desc;
        private String type;
        private String voipStatus;
        private String model;
        private int rssi;
        private int sim;
        private int reg;
        
        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public String getOwn() {
            return own;
        }

        public void setOwn(String own) {
            this.own = own;
        }

        public int getRssi() {
            return rssi;
        }

        public void setRssi(int rssi) {
            this.rssi = rssi;
        }

        public int getSim() {
            return sim;
        }

        public void setSim(int sim) {
            this.sim = sim;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getReg() {
            return reg;
        }

        public void setReg(int reg) {
            this.reg = reg;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getVoipStatus() {
            return voipStatus;
        }

        public void setVoipStatus(String voipStatus) {
            this.voipStatus = voipStatus;
        }
    }
    /**
     * Receives rows from done(); set by the constructor.
     */
    private IGsmStatusView view;
    
    /**
     * Synchronous fetch on the caller's thread, unlike updateView. Returns the "status_gsm" array,
     * or null when the PBX is not connected, when the request throws PbxOperationException (which
     * is logged), or when the key is absent.
     */
    public JSONArray getPbxGsmStatus()
    {
        if (LibraPC.getController().isPbxConnected())
        {
            try 
            {
                
                String jsonStr = LibraPC.getController().getPbxGsmStatus();
                JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
                return (JSONArray) root.get("status_gsm");
            } catch (PbxOperationException ex) 
            {
                PLogger.get().log(Level.SEVERE, null, ex);
            }
        }
        return null;
    }
    
    private void updateView()
    {
        updateView(null);
    }
    
    /**
     * Builds the rows off the event thread. When status_gsm is null, the array is fetched from the
     * PBX inside doInBackground; otherwise the given array is used, and only the connection check
     * touches the PBX.
     */
    private void updateView(JSONArray status_gsm)
    {
        SwingWorker worker = new SwingWorker()
        {
            @Override
            protected Object doInBackground() throws Exception 
            {
                // When the PBX is disconnected the result is null, and done() leaves the view as
                // it is.
                if (LibraPC.getController().isPbxConnected())
                {
                    try 
                    {
                        JSONArray array;
                        if (status_gsm != null)
                            array = status_gsm;
                        else
                        {
                            String jsonStr = LibraPC.getController().getPbxGsmStatus();
                            JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
                            array = (JSONArray) root.get("status_gsm");
                        }
                        
                        
                        // One row per array entry, in the order the PBX sent them.
                        GsmVoipStatusData data[] = new GsmVoipStatusData[array.size()];

                        
                        for(int i = 0; i<array.size(); i++)
                        {
                            JSONObject json = (JSONObject) array.get(i);

                            // Calling toString on these fields means a missing key throws
                            // NullPointerException, which surfaces in done() as an
                            // ExecutionException.
                            String oprStr = json.get("opr").toString();
                            String oprCodeStr = json.get("opr_code").toString();

                            // Operator text: a known opr_code replaces the name from opr, then a
                            // non-empty code is appended in brackets. For opr "X" with code "123"
                            // not in the mapping, the text becomes "X [123]"; with an empty code
                            // it stays "X", trimmed.
                            if (GsmLine.OprCodesMapping.containsKey(oprCodeStr))
                                oprStr = GsmLine.OprCodesMapping.get(oprCodeStr);

                            if (!StringToolbox.isEmptyOrNull(oprCodeStr))
                            oprStr += " [" + oprCodeStr + "]";
                            
                            data[i] = new GsmVoipStatusData();
                            data[i].setType("GSM");
                            data[i].setOperator(oprStr.trim());
                            data[i].setOwn(json.get("own").toString());
                            // json-simple parses whole numbers as Long, hence the casts; a
                            // non-integer value would fail the cast.
                            data[i].setRssi(((Long) json.get("rssi")).intValue());
                            data[i].setSim(((Long) json.get("sim")).intValue());
                            data[i].setModel(json.get("model").toString());
                            data[i].setReg(((Long) json.get("reg")).intValue());

                            
                            // A SIM reported as ready (ordinal 8) whose reg value is neither 1 nor
                            // 5 is shown as SIM_READY_LOGOUT (ordinal 11). A reg of 1 or 5 keeps
                            // it as ready, and other sim codes are left unchanged.
                            if (data[i].getSim() == GSM_SIM_STATUS.SIM_READY.ordinal()
                                && data[i].getReg() != 1  
                                && data[i].getReg() != 5)
                            {
                                data[i].setSim(GSM_SIM_STATUS.SIM_READY_LOGOUT.ordinal());
                            }
                            
                            // The display location is converted to one-based form, with "?.?.?" as
                            // the second argument, while the CO line lookup below uses the raw PBX
                            // id.
                            data[i].setLocation(LocationToolbox.toNonZeroBasedIndexString(
                                    json.get("id").toString(), "?.?.?"));
                            
                            // The description stays empty when no CO line exists at this id.
                            data[i].setDesc("");
                            ICoLine coline = model.getCoLines().getByLocation(
                                    json.get("id").toString());
                            if (coline != null)
                                data[i].setDesc(coline.getDescription());
                        }
                        
                        return data;
                    } catch (PbxOperationException ex)
                    {
                        PLogger.get().log(Level.SEVERE, null, ex);
                        return null;
                    }
                }
            return null;
            }
            
            @Override
            protected void done()
            {
                // Runs on the event thread; get() returns the array built above. A null result
                // leaves the view untouched, and exceptions thrown in doInBackground arrive as
                // ExecutionException and are only logged.
                try 
                {
                    GsmVoipStatusData[] data =  (GsmVoipStatusData[]) get();
                    if (data != null)
                        view.updateView(data);


                } catch (InterruptedException | ExecutionException ex) 
                {
                    Logger.getLogger(GsmStatusController.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        worker.execute();        
    }
    
    public void updateViewRequest()
    {
        updateView();
    }
    
    /**
     * Lets a caller that already holds status JSON refresh the view without another PBX request.
     */
    public void updateViewRequest(JSONArray status_gsm)
    {
        updateView(status_gsm);
    }
    
    /**
     * Replaces the description of each constant with the localized string for its key, falling
     * back to the built-in Polish text. The change applies across the application, because the
     * constants are shared; labels read after this call see the new texts.
     */
    public void updateLocaleRequest()
    {
        GSM_SIM_STATUS.SIM_NONE.setDescription(I18UIManager.getString(
                "GSM_SIM_STATUS.SIM_NONE", "Nie wykryto modułu GSM"));
        
        GSM_SIM_STATUS.SIM_BAD_MODULE.setDescription(I18UIManager.getString(
                "GSM_SIM_STATUS.SIM_BAD_MODULE", "Zły moduł GSM"));
        
        GSM_SIM_STATUS.SIM_NOT_INSERTED.setDescription(I18UIManager.getString(
                "GSM_SIM_STATUS.SIM_NOT_INSERTED", "Brak karty SIM"));
        
        GSM_SIM_STATUS.SIM_OWN_NUMBER.setDescription(I18UIManager.getString(
                "GSM_SIM_STATUS.SIM_OWN_NUMBER", "Numer"));
        
        GSM_SIM_STATUS.SIM_PH_PIN.setDescription(I18UIManager.getString(
                "GSM_SIM_STATUS.SIM_PH_PIN", "Brak Phone PIN"));
        
        GSM_SIM_STATUS.SIM_PH_PUK.setDescription(I18UIManager.getString(
                "GSM_SIM_STATUS.SIM_PH_PUK", "Brak Phone PUK"));

        GSM_SIM_STATUS.SIM_PIN.setDescription(I18UIManager.getString(
                "GSM_SIM_STATUS.SIM_PIN", "Brak PIN"));
        
        GSM_SIM_STATUS.SIM_PIN2.setDescription(I18UIManager.getString(
                "GSM_SIM_STATUS.SIM_PIN2", "Brak PIN2"));
        
        GSM_SIM_STATUS.SIM_PUK.setDescription(I18UIManager.getString(
                "GSM_SIM_STATUS.SIM_PUK", "Brak PUK"));
        
        GSM_SIM_STATUS.SIM_PUK2.setDescription(I18UIManager.getString(
                "GSM_SIM_STATUS.SIM_PUK2", "Brak PUK2"));
        
        GSM_SIM_STATUS.SIM_READY.setDescription(I18UIManager.getString(
                "GSM_SIM_STATUS.SIM_READY", "Zalogowana"));
        
        GSM_SIM_STATUS.SIM_READY_LOGOUT.setDescription(I18UIManager.getString(
                "GSM_SIM_STATUS.SIM_READY_LOGOUT", "Wylogowana"));
    }
    
    /**
     * Sends {"gsm_number":{"id":..., "type":..., "number":...}}. The id is the location converted
     * to zero-based form, with loc itself as the second argument, and type is the status ordinal.
     * Does nothing when the PBX is disconnected.
     */
    public void uploadSettingRequest(String loc, GSM_SIM_STATUS type, String val)
    {
        if (LibraPC.getController().isPbxConnected())
        {
            JSONObject json = new JSONObject();
            JSONObject gsm = new JSONObject();
            
            gsm.put("id", LocationToolbox.toZeroBasedIndexString(loc, loc));
            gsm.put("type", type.ordinal());
            gsm.put("number", val);
            json.put("gsm_number", gsm);
            
            System.out.println(json.toString());
            
            // The upload runs on a new plain thread, so the caller returns at once; no result
            // comes back, and a PbxOperationException is only logged.
            Thread t = new Thread(() -> 
            {
                try 
                {             
                    LibraPC.getController().updatePbxData(json.toString());
                    System.out.println(json.toString());
                } catch (PbxOperationException ex) 
                {
                    Logger.getLogger(GsmStatusController.class.getName()).log(Level.SEVERE, null, ex);
                }
            });
            t.start();
        }
    }
    
    /**
     * Converts the one-based loc through CardPortLocation to the zero-based key the model uses.
     * Returns false when no CO line is found or when anything throws, such as while building the
     * location. Only the model is changed; nothing is sent to the PBX.
     */
    public boolean changeCoLineDescRequest(String loc, String desc)
    {
        try {
            ICoLine coline = model.getCoLines().getByLocation(
                    new CardPortLocation(loc, false).toZeroBasedIndexString());
            
            if (coline == null)
                return false;
            else
                coline.setDescription(desc);

            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }
    
    /**
     * Returns an empty string when no GSM line exists at the converted location.
     */
    public String getCoLineDialplan(String oneBasedLoc) 
    {
        IGsmLine byLocation = model.getGsm().getByLocation(
                LocationToolbox.toZeroBasedIndexString(oneBasedLoc, oneBasedLoc));
        if (byLocation != null)
            return byLocation.getDialPlan();
        return "";
    }
    
    /**
     * Returns false and changes nothing when no GSM line exists at the converted location.
     */
    public boolean setCoLineDialplan(String oneBasedLoc, String dialplan) {
        IGsmLine byLocation = model.getGsm().getByLocation(
                LocationToolbox.toZeroBasedIndexString(oneBasedLoc, oneBasedLoc));
        if (byLocation != null) {
            byLocation.setDialPlan(dialplan);
            return true;
        }
        return false;
    }
    
    /**
     * Although declared after the methods, this initializer runs before either constructor body,
     * so the first updateView already sees the model.
     */
    private final IPbxModel model = PbxModel.Instance();
    
    /**
     * With initialUpdateView false no fetch starts, so the caller can later supply its own array
     * through updateViewRequest(JSONArray).
     */
    public GsmStatusController(IGsmStatusView view, boolean initialUpdateView)
    {
        this.view = view;
        if (initialUpdateView)
            updateView();
    }

    public GsmStatusController(IGsmStatusView view)
    {
        this(view, true);
    }
    
    /**
     * updateView is called from done(), so it runs on the Swing event thread.
     */
    public interface IGsmStatusView
    {
        public void updateView(GsmVoipStatusData[] data);
    }
}
