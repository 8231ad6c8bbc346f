/*
 * Fetches the status of the exchange's CO lines in the background and turns the returned JSON into
 * sorted, filtered rows. getDataRequest stores four filter flags and starts a SwingWorker that
 * asks the PBX controller for monitor data away from the event thread. When the worker finishes,
 * the raw string and the stored flags go to the view's updateView. prepareData parses such a
 * string into MonitorData rows: it localizes line types, decodes GSM SIM status codes through the
 * GSM_SIM_STATUS enum, drops rows that match no selected filter and sorts by location. The enum
 * descriptions are shared state that updateLocaleRequest rewrites for the current language.
 */
package pl.solletec.Libra.LibraPC.panels.monitor.colines;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;
import java.util.StringTokenizer;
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
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;

public class MonitorCOLinesController {
    
    private final MonitorCOLinesView view;
    /**
     * Filter flags from the latest getDataRequest. sendDataForUpdateView forwards these fields,
     * not the arguments given to prepareData.
     */
    public boolean charged, discharged, damaged, cardNotInserted;
    
    public void getDataRequest(final boolean charged, final boolean discharged,
            final boolean damaged, final boolean cardNotInserted) {
        // doInBackground runs on a worker thread and returns null when the PBX is not connected or
        // the request fails. done runs afterwards on the event thread.
        SwingWorker worker = new SwingWorker() {
                    @Override
                    public Object doInBackground() {
                        view.busyView();
                        if (LibraPC.getController().isPbxConnected()) {
                            try {
                                return LibraPC.getController().getPbxMonitor(5);
                            } catch (PbxOperationException ex) {
                                PLogger.get().log(Level.SEVERE, null, ex);
                            }
                        } else {
                            view.noConnectionView();
                        }
                        return null;
                    }

                    @Override
                    public void done() {
                        Object rVal = null;
                        try {
                            // get() yields what doInBackground returned. An exception here is
                            // logged and leaves rVal null, so nothing is sent to the view.
                            rVal = get();
                        } catch (InterruptedException | ExecutionException ex) {
                            Logger.getLogger(MonitorCOLinesController.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        if (rVal != null) {
                            sendDataForUpdateView(rVal.toString());
                        }
                        // Checked again because the connection can change while the data is
                        // fetched. When it is not connected, the view keeps the state set earlier,
                        // such as noConnectionView.
                        if (LibraPC.getController().isPbxConnected()) {
                            view.readyView();
                        }
                    }
                };
                worker.execute();
                // Assigned after execute() has started the worker. done() reads these fields later
                // through sendDataForUpdateView.
                this.charged = charged; 
                this.discharged = discharged; 
                this.damaged = damaged; 
                this.cardNotInserted = cardNotInserted;
    }
    
    void sendDataForUpdateView(String data) {
        view.updateView(data, charged, discharged, damaged, cardNotInserted);
    }
    
    public ArrayList<MonitorData> prepareData(String dataStr, 
            boolean charged, boolean discharged,
            boolean damaged, boolean cardNotInserted) {
        ArrayList<MonitorData> lista = new ArrayList<>();
        // Expects an object whose monitor key holds a "co lines - status" array of string arrays.
        // Without a monitor key the result is an empty list.
        JSONObject root = (JSONObject) JSONValue.parse(dataStr);
        JSONObject monitorObj = (JSONObject) root.get("monitor");
        if (monitorObj != null) {
            JSONArray colinesArr = (JSONArray) monitorObj.get("co lines - status");
        
        
            for (int i = 0; i < colinesArr.size(); i++) {
                JSONArray recordsArr = (JSONArray) colinesArr.get(i);
                String records[] = new String[recordsArr.size()];
                for (int j = 0; j < recordsArr.size(); j++)
                    records[j] = (String) recordsArr.get(j);

                // Only records with five fields are used, in the order location, type, status,
                // last received CLIP, damage, which matches the MonitorData constructor. Other
                // records are skipped.
                if (records.length == 5) {
                    // For GSM lines, any status other than zajeta and the ----- placeholder holds
                    // a coded SIM state, which is decoded below.
                    if (records[1].equals("GSM") && 
                            records[2].compareTo("zajeta") != 0 &&
                            records[2].compareTo("-----") != 0) {
                        // SIM status code encoded as base-16 digits 'A'..'P', least significant first
                        String records_2 = records[2];
                        // Example: BA gives ('B'-65)*1 + ('A'-65)*16 = 1 + 0 = 1.
                        // searchDescription maps 1 to the constant with ordinal 1, SIM_PIN, so the
                        // status becomes that constant's current description.
                        int v = 0;
                        for (int k = 0; k < records_2.length(); k++) {
                            int c = (int) records_2.charAt(k);
                            c -= 65;
                            v += c * Math.pow(16, k);
                        }
                        // A code with no matching ordinal gives an empty status string, but the
                        // row is still kept.
                        records[2] = searchDescription(v);
                    }
                    // Known type names are replaced with localized ones, using the original as
                    // fallback. Unknown names pass through unchanged.
                    if (records[1].equals("Analogowa"))
                        records[1] = I18UIManager.getString("type.analog", "Analogowa");
                    else if (records[1].equals("ISDN"))
                        records[1] = I18UIManager.getString("type.isdn", "ISDN");
                    else if (records[1].equals("ISDN PRA"))
                        records[1] = I18UIManager.getString("type.isdnPra", "ISDN PRA");
                    else if (records[1].equals("ISDN BRA"))
                        records[1] = I18UIManager.getString("type.isdnBra", "ISDN BRA");
                    else if (records[1].equals("GSM"))
                        records[1] = I18UIManager.getString("type.gsm", "GSM");
                    else if (records[1].equals("VoIP"))
                        records[1] = I18UIManager.getString("type.voip", "VoIP");
                    else if (records[1].equals("Nie rozpoznano"))
                        records[1] = I18UIManager.getString("type.notIdentified", "Nie rozpoznano");
                    
                    // Translated after the GSM decoding, which skipped this value, so engaged
                    // lines of every type show the localized word. The ----- placeholder stays as
                    // is, and the filter below compares against it raw.
                    if (records[2].equals("zajeta")) {
                        records[2] = I18UIManager.getString("status.engaged", "zajęta");
                    }
                    // Rows with an empty type are dropped.
                    if (records[1].length() > 0)
                        lista.add(new MonitorData(records[0], records[1], records[2], 
                    
                    records[3], records[4]));
                }
                
                // Walks backwards so that remove(k) does not shift entries not yet checked. A row
                // survives only if its location is non-empty and it meets at least one selected
                // filter. charged keeps engaged lines, discharged keeps ----- lines, damaged keeps
                // rows whose damage is +, and cardNotInserted keeps rows whose status is neither
                // engaged nor -----. With all four flags false, every row is removed. The pass
                // runs after each record, but each decision depends only on the row itself, so
                // repeating it gives the same result as a single pass.
                for (int k = lista.size() - 1; k >= 0; k--) {
                    if (((!charged || 
                            !lista.get(k).status.equals(I18UIManager.getString("status.engaged", "zajęta"))) &&
                        (!discharged || 
                        !lista.get(k).status.equals("-----")) &&
                        (!damaged ||
                        !lista.get(k).damage.equals("+")) &&
                        (!cardNotInserted ||
                        lista.get(k).status.equals(I18UIManager.getString("status.engaged", "zajęta")) ||
                        lista.get(k).status.equals("-----"))) || lista.get(k).location.equals(""))
                    {
                        lista.remove(k);
                    }
                }
            }
        }
        return sortData(lista);
    }
    
    /**
     * Matches by enum ordinal, so the decoded number indexes the constants in declaration order.
     * Codes of 13 or more, and negative codes, return an empty string.
     */
    private String searchDescription(int code) {
        for (GSM_SIM_STATUS status : GSM_SIM_STATUS.values()) {
            if (status.ordinal() == code)
                return status.status;
        }
        return "";
    }
    
    /**
     * Sorts the list in place and returns the same list.
     */
    private ArrayList<MonitorData> sortData(ArrayList<MonitorData> data) {
        if (data != null) {
            Collections.sort(data, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    String s1 = ((MonitorData) o1).location;
                    
                    // A location such as 2.3 (4) becomes 2.3.4. Each dot-separated number is then
                    // weighted by 1000000, 10000, 100 and 1, giving 2*1000000 + 3*10000 + 4*100 =
                    // 2030400. A fifth token adds nothing because div has reached 0.
                    s1 = s1.replace(" (", ".");
                    s1 = s1.replace(")", "");
                    String s2 = ((MonitorData) o2).location;
                    s2 = s2.replace(" (", ".");
                    s2 = s2.replace(")", "");
                    
                    int v1;
                    int v2;
                    try {
                        StringTokenizer st1 = new StringTokenizer(s1, ".");
                        StringTokenizer st2 = new StringTokenizer(s2, ".");
                        v1 = 0;
                        v2 = 0;

                        int div = 1000000;
                        while (st1.hasMoreTokens()) {
                            v1 += Integer.parseInt(st1.nextToken()) * div;
                            div /= 100;
                        }
                        div = 1000000;
                        while (st2.hasMoreTokens()) {
                            v2 += Integer.parseInt(st2.nextToken()) * div;
                            div /= 100;
                        }   
                    } catch (NumberFormatException e) {     
                        // If any token is not a number, the pair is compared as the rewritten
                        // strings instead.
                        return s1.compareTo(s2);                          
                    }
                    return v1 - v2;
                }
            });
        }        
        
        return data;
    }
    
    /**
     * Rewrites the descriptions on the shared enum constants, so every controller sees the change.
     * It applies to rows decoded afterwards; rows already built keep their old text.
     */
    public void updateLocaleRequest() {
        GSM_SIM_STATUS.SIM_NONE.setDescription(
                I18UIManager.getString("GSM_SIM_STATUS.SIM_NONE", "Nie wykryto modułu GSM"));
        GSM_SIM_STATUS.SIM_BAD_MODULE.setDescription(
                I18UIManager.getString("GSM_SIM_STATUS.SIM_BAD_MODULE", "Zły moduł GSM")); 
        GSM_SIM_STATUS.SIM_NOT_INSERTED.setDescription(
                I18UIManager.getString("GSM_SIM_STATUS.SIM_NOT_INSERTED", "Brak karty SIM"));
        GSM_SIM_STATUS.SIM_OWN_NUMBER.setDescription(
                I18UIManager.getString("GSM_SIM_STATUS.SIM_OWN_NUMBER", "Numer"));
        GSM_SIM_STATUS.SIM_PH_PIN.setDescription(
                I18UIManager.getString("GSM_SIM_STATUS.SIM_PH_PIN", "Brak Phone PIN"));
        GSM_SIM_STATUS.SIM_PH_PUK.setDescription(
                I18UIManager.getString("GSM_SIM_STATUS.SIM_PH_PUK", "Brak Phone PUK"));
        GSM_SIM_STATUS.SIM_PIN.setDescription(
                I18UIManager.getString("GSM_SIM_STATUS.SIM_PIN", "Brak PIN")); 
        GSM_SIM_STATUS.SIM_PIN2.setDescription(
                I18UIManager.getString("GSM_SIM_STATUS.SIM_PIN2", "Brak PIN2"));
        GSM_SIM_STATUS.SIM_PUK.setDescription(
                I18UIManager.getString("GSM_SIM_STATUS.SIM_PUK", "Brak PUK"));
        GSM_SIM_STATUS.SIM_PUK2.setDescription(
                I18UIManager.getString("GSM_SIM_STATUS.SIM_PUK2", "Brak PUK2"));
        GSM_SIM_STATUS.SIM_READY.setDescription(
                I18UIManager.getString("GSM_SIM_STATUS.SIM_READY", "Zalogowana"));
        GSM_SIM_STATUS.SIM_READY_LOGOUT.setDescription(
                I18UIManager.getString("GSM_SIM_STATUS.SIM_READY_LOGOUT", "Wylogowana"));    
        GSM_SIM_STATUS.SIM_READY_NOT_LOGGED.setDescription(
                I18UIManager.getString("GSM_SIM_STATUS.SIM_READY_NOT_LOGGED", "Niezalogowana"));    
    }
    
    /**
     * Declaration order matters: each constant's ordinal is the SIM code decoded in prepareData.
     * Inserting or reordering constants changes which text a code shows. updateLocaleRequest sets
     * the status text for each language.
     */
    public enum GSM_SIM_STATUS {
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
        SIM_READY_LOGOUT("Wylogowana"),
        SIM_READY_NOT_LOGGED("Niezalogowana"); 
        
        private String status;
        
        GSM_SIM_STATUS(String status) {
            this.status = status;
        }
        
        public String getDescription() {
            return status;
        }
        
        /**
         * Private, but the enclosing controller can still call it, because Java allows access
         * between nested types of one top-level class.
         */
        private void setDescription(String desc) {
            status = desc;
        }
        
        
    }
    
    /**
     * An inner (non-static) class, so each row holds a reference to the controller that created
     * it. Its fields are public and are read directly by the filter and sort code.
     */
    public class MonitorData {
        public String location = null;
        public String type = null;
        public String status = null;
        public String lastReceivedCLIP = null;
        public String damage = null;

        @Override
        public int hashCode() {
            // Returns the same value for every row, which stays consistent with equals comparing
            // all five fields.
            int hash = 7;
            return hash;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final MonitorData other = (MonitorData) obj;
            if (!Objects.equals(this.location, other.location)) {
                return false;
            }
            if (!Objects.equals(this.type, other.type)) {
                return false;
            }
            if (!Objects.equals(this.status, other.status)) {
                return false;
            }
            if (!Objects.equals(this.lastReceivedCLIP, other.lastReceivedCLIP)) {
                return false;
            }
            if (!Objects.equals(this.damage, other.damage)) {
                return false;
            }
            return true;
        }

        public MonitorData(                  
                String location, 
                String type, 
                String status, 
                String lastReceivedCLIP, 
                String damage) {
            this.location = location;
            this.type = type;
            this.status = status;
            this.lastReceivedCLIP = lastReceivedCLIP;
            this.damage = damage;
        }
        
    }
    
    public MonitorCOLinesController(MonitorCOLinesView view) {
        this.view = view;
    }
    
    /**
     * busyView and noConnectionView are called from the worker thread. readyView and updateView
     * are called from done on the event thread, and updateView receives the raw JSON string rather
     * than parsed rows.
     */
    public interface MonitorCOLinesView {
        public void updateView(String data, 
            boolean charged, boolean discharged,
            boolean damaged, boolean cardNotInserted);
        public void busyView();
        public void readyView();
        public void noConnectionView();
    }
}
