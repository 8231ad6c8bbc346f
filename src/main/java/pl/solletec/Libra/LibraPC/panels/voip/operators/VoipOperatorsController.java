/*
 * Backs the VoIP operators panel by sitting between an IVoipOperatorsView and the shared PBX model
 * singleton. Data flows one way for display: updateView copies each operator into an immutable
 * CoLineVoipData snapshot, adds a status string taken from the exchange's JSON report, and hands
 * the list to the view. Edits flow the other way, through index-based setters that write straight
 * into the model. Each operator is paired with a co-line that has the same location string.
 * Adding, removing and renumbering therefore change both together, and removal also updates every
 * table that refers to co-lines by index.
 */
package pl.solletec.Libra.LibraPC.panels.voip.operators;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.logging.Level;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLine;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IVoipOperator;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IVoipOperators;
import pl.solletec.Libra.LibraPC.model.pbx.ModelNotExistsException;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes;
import pl.solletec.Libra.LibraPC.model.pbx.coline.ACDEntry;
import pl.solletec.Libra.LibraPC.model.pbx.coline.ACDTable;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.MsnDdiEntry;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.MsnDdiTable;
import pl.solletec.Libra.LibraPC.model.pbx.voip.VoipOperator;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;

public class VoipOperatorsController {
    /**
     * Every method reads and writes this shared singleton directly, so changes made here are
     * visible to the whole application and are not staged.
     */
    private final IPbxModel model = pl.solletec.Libra.LibraPC.model.pbx.PbxModel.Instance();
    private final IVoipOperatorsView view;
    /**
     * Base location that addCoLineVoip combines with the operator count to build a new operator's
     * location.
     */
    private final String BASELOCATION = "0.15.0";
    private final String ID_PREFIX = "VoIP_";
    /**
     * Status cache keyed by operator id with values of the form "text (status)". It stays null
     * until the constructor with initialUpdateView true or updateView(true) fills it.
     */
    private HashMap<String, String> voipStatusList;

    /** Zwraca indeks operatora o podanej lokalizacji
     * @param location (wymagane) lokalizacja operatora
     * @return indeks (0 - ...) operatora, -1 jeśli nie znaleziono
     */
    public int getId(String location)
    {
        // Brings the caller's location into the stored form, with "ERR" passed as the toolbox's
        // fallback, before the linear search by location string.
        location = LocationToolbox.toZeroBasedIndexStringFromVoip(location, "ERR");
        for (int i = 0; i < model.getVoip().getVoipOperators().size(); i++) {
            if (location.equals(model.getVoip().getVoipOperators().get(i).getLocation())) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * View contract the controller pushes snapshots into; it also inherits the panel behaviour of
     * IPTab.
     */
    public interface IVoipOperatorsView extends IPTab
    {
        public void updateVoipView(ArrayList<CoLineVoipData> CoLineVoipDatas);
    }
    
    /**
     * Read-only snapshot of one operator for the view, built in one go from the model plus a
     * status string. Later model edits do not change an existing instance.
     */
    public static class CoLineVoipData{
        private String description;
        private final String dialplan;
        private final String displayName;
        private final String id;
        private String location;
        private final String passw;
        private final String proxy;
        private final String realm;
        private final String registrar;
        private final Integer regTimeout;
        private final String status;
        private final String username;
        private final Boolean dialFmtRx0;
        private final Boolean dialFmtRx1;
        private final Boolean dialFmtRx2;
        private final Boolean dialFmtTx0;
        private final Boolean dialFmtTx1;
        private final Boolean dialFmtTx2;
        private final Integer msnTypeIdx;
        private final Boolean useHashAsSend;
        private final Integer clipSource_id;
        private final Boolean natKeepAlive;
        private final Boolean video;
        private final Boolean t38;
        private final Boolean t38Reinvite;
        private final Boolean sdpNegAllowMediaChange;
        private final Boolean sdpNegSkipInactiveMedia;
        private final Boolean sdpNegSkipTelephoneEvent;
        private final Integer epIdx;
        private final Integer channelsLimit;
        private final Boolean changePrefixTwoZerosToPlus;

        public CoLineVoipData(IVoipOperator voip, String status) {
            // The snapshot keeps the location in the display form, non-zero-based, with "" as the
            // fallback. The co-line lookup below uses the raw stored location instead.
            this.location = pl.solletec.Libra.LibraPC.toolbox.LocationToolbox.toNonZeroBasedIndexStringOrVoip(voip.getLocation(), "");
            try {
                String location = voip.getLocation();
                // The description is stored on the paired co-line, not on the operator, so it is
                // fetched by the shared location.
                ICoLine byLocation = PbxModel.Instance().getCoLines().getByLocation(location);
                this.description = byLocation.getDescription();
            } catch (ModelNotExistsException e) {
                // An operator without a matching co-line still produces a snapshot, with an empty
                // description.
                this.description = "";
            }
            this.displayName = voip.getDisplayName();
            this.id = voip.getId();
            this.username = voip.getUsername();
            this.passw = voip.getPassw();
            this.proxy = voip.getProxy();
            this.realm = voip.getRealm();
            this.registrar = voip.getRegistrar();
            this.regTimeout = voip.getRegTimeout();
            this.dialplan = voip.getDialplan();
            this.dialFmtRx0 = voip.getDialFmtRx0();
            this.dialFmtRx1 = voip.getDialFmtRx1();
            this.dialFmtRx2 = voip.getDialFmtRx2();
            this.dialFmtTx0 = voip.getDialFmtTx0();
            this.dialFmtTx1 = voip.getDialFmtTx1();
            this.dialFmtTx2 = voip.getDialFmtTx2();
            // The status comes from the caller: a server status string, "UNAVAILABLE", or a fixed
            // placeholder from getCoLineVoipData.
            this.status = status;
            this.msnTypeIdx = voip.getMsnType_id();
            this.useHashAsSend = voip.getUseHashAsSend();
            this.clipSource_id = voip.getClipSource_id();
            this.natKeepAlive = voip.getNatKeepAlive();
            this.video = voip.getVideo();
            this.t38 = voip.getT38();
            this.t38Reinvite = voip.getT38Reinvite();
            this.sdpNegAllowMediaChange = voip.getSdpNegAllowMediaChange();
            this.sdpNegSkipInactiveMedia = voip.getSdpNegSkipInactiveMedia();
            this.sdpNegSkipTelephoneEvent = voip.getSdpNegSkipTelephoneEvent();
            this.epIdx = voip.getEndpointIdx();
            this.channelsLimit = voip.getChannels();
            this.changePrefixTwoZerosToPlus = voip.getChangePrefixTwoZerosToPlus();
        }        

        public String getDescription() {
            return description;
        }

        public String getDialplan() {
            return dialplan;
        }
        
        public String getDisplayName() {
            return displayName;
        }

        public Boolean getDialFmtRx0() {
            return dialFmtRx0;
        }
        
        public Boolean getDialFmtRx1() {
            return dialFmtRx1;
        }
        
        public Boolean getDialFmtRx2() {
            return dialFmtRx2;
        }
        
        public Boolean getDialFmtTx0() {
            return dialFmtTx0;
        }
        
        public Boolean getDialFmtTx1() {
            return dialFmtTx1;
        }
        
        public Boolean getDialFmtTx2() {
            return dialFmtTx2;
        }
        
        public String getId() {
            return id;
        }

        public String getLocation() {
            return location;
        }

        public String getPassw() {
            return passw;
        }

        public String getRealm() {
            return realm;
        }

        public Integer getRegTimeout() {
            return regTimeout;
        }

        public String getRegistrar() {
            return registrar;
        }

        public String getStatus() {
            return status;
        }

        public String getUsername() {
            return username;
        }

        public String getProxy() {
            return proxy;
        }

        public Integer getMsnTypeIdx(){
            return msnTypeIdx;
        }

        public Boolean getUseHashAsSend() {
            return useHashAsSend;
        }

        public Boolean getChangePrefixTwoZerosToPlus() {
            return changePrefixTwoZerosToPlus;
        }

        public Integer getClipSource_id() { return clipSource_id; }

        public Boolean getNatKeepAlive() {
            return natKeepAlive;
        }

        public Boolean getVideo() {
            return video;
        }

        public Boolean getT38() {
            return t38;
        }

        public Boolean getT38Reinvite() {
            return t38Reinvite;
        }

        public Boolean getSdpNegAllowMediaChange() {
            return sdpNegAllowMediaChange;
        }
        public Boolean getSdpNegSkipInactiveMedia() {
            return sdpNegSkipInactiveMedia;
        }
        public Boolean getSdpNegSkipTelephoneEvent() {
            return sdpNegSkipTelephoneEvent;
        }

        public Integer getEpIdx() {
            return epIdx;
        }

        public Integer getChannelsLimit() {
            return channelsLimit;
        }
    }    

    /** Tworzy sterownik panelu operatorów VoIP
     * @param view (wymagane) obiekt oglądu panelu
     */    
    public VoipOperatorsController(IVoipOperatorsView view)
    {
        // Defaults to fetching statuses from the exchange immediately.
        this(view, true);
    }
    
    /** Tworzy sterownik panelu operatorów VoIP
     * @param view (wymagane) obiekt oglądu panelu
     * @param initialUpdateView czy mają być pobrane statusy operatorów na starcie
     */
    public VoipOperatorsController(IVoipOperatorsView view, boolean initialUpdateView)        
    {
        this.view = view;
        // With false, no status is fetched, so updateView(true) must run before any
        // updateView(false).
        if (initialUpdateView) 
        {
            voipStatusList = getVoipStatusList();
        }
    }      
    
    /** Odświeża widok panelu
     * @param includeStatuses czy ma być odświeżony status operatorów
     */
    public void updateView(boolean includeStatuses)
    {
        // Rebuilds the full snapshot list on every call, one entry per operator in model order,
        // and pushes it to the view in a single call.
        ArrayList<CoLineVoipData> coLineVoipDatas = new ArrayList<>();
        // With false, the cached statuses from the last fetch are reused, which avoids a round
        // trip to the exchange.
        if (includeStatuses) voipStatusList = getVoipStatusList();
        for (int i = 0; i < model.getVoip().getVoipOperators().size(); i++) {
            IVoipOperator  voipOperator = model.getVoip().getVoipOperators().get(i);
            // Operators the exchange did not report, or all operators when it is disconnected,
            // show "UNAVAILABLE".
            String voipStatus = "UNAVAILABLE";
            if (voipStatusList.containsKey(voipOperator.getId())) {
                voipStatus = voipStatusList.get(voipOperator.getId());
            }
            coLineVoipDatas.add(new CoLineVoipData(voipOperator, voipStatus));
        }
        view.updateVoipView(coLineVoipDatas);
    }
    
    /** Pobiera statusy operatorów z centrali
     * @return statusy operatorów
     */
    private HashMap<String, String> getVoipStatusList()
    {
        // Returns an empty map when the exchange is not connected, which makes every status in
        // updateView fall back to "UNAVAILABLE".
        HashMap<String, String> statusList = new HashMap<>();
        if (LibraPC.getController().isPbxConnected()) 
            try {
                // Expects JSON of the shape root.voip.devices.operators, an array of objects with
                // key, text and status fields.
                String jsonStr = LibraPC.getController().getPbxVoIP();
                JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
                JSONObject voip = (JSONObject) root.get("voip");
                JSONObject devices = (JSONObject) voip.get("devices");
                JSONArray array = (JSONArray) devices.get("operators");
                for (int i = 0; i < array.size(); i++) {
                    JSONObject dev = (JSONObject) array.get(i);
                    String status = dev.get("status").toString();
                    String text = (String) dev.get("text");
                    String key = (String) dev.get("key");                  
                    // The stored value joins text and status, so text "OK" with status 1 becomes
                    // "OK (1)". put returns the previous value, which signals a repeated key.
                    String rVal = statusList.put(key, text +" ("+ status+")");
                    // With a duplicate key the later entry overwrites the earlier one and the
                    // clash is only logged.
                    if (rVal != null) PLogger.get().log(Level.SEVERE, "Istnieje więcej niż jeden operator VoIP o Id \"{0}\"", key);
                }
            } catch (PbxNoConnectionException|PbxOperationException ex) {
                // Only getPbxVoIP can raise these checked exceptions, so when it fails the map is
                // returned empty and the error is logged.
                PLogger.get().log(Level.SEVERE, null, ex);
            }
        return statusList;
    }
    
    /** Zwraca dane dotyczące operatora VoIP
     * @param id (wymagane) indeksu (0 - ...) operatora
     * @return obiekt zawierający dane dotyczące operatora VoIP
     */    
    public CoLineVoipData getCoLineVoipData (int id)
    {
        // Builds a one-off snapshot without asking the exchange; the status is a fixed "not read"
        // placeholder.
        return new CoLineVoipData(model.getVoip().getVoipOperators().get(id), "Nie odczytano");
    }
    
    /** Dodaje Operatora
     * @param endpointIdx (wymagane) indeks urządzenia
     */
    public void addCoLineVoip(int endpointIdx)
    {
       // The new operator's location uses the current operator count as its index. With two
       // operators, combineLocation(BASELOCATION, 2) gives the slot right after the last one.
       String location = pl.solletec.Libra.LibraPC.toolbox.LocationToolbox.combineLocation(BASELOCATION, model.getVoip().getVoipOperators().size());
       String description = "VoIP #1";
       String id_unique = "";
       String dialPlan = "([1-9]xxxxxxxx|x.S3)";
       int i = 1;
       
       // Keeps trying numbered descriptions until one is not used by any co-line. If only "VoIP
       // #1" is taken, the loop ends at "VoIP #2".
       while(isDescriptionUsed(description))
       {
           description = "VoIP #" + String.valueOf(i);
           i++;
       }
        // The co-line is created before the operator under the same location, which keeps the
        // location-based pairing that every other method relies on.
        model.createAndAddDefaultCoLine(location, description);
        // The operator starts with an empty id, the given endpoint index and the default dial plan
        // above. getAutoId or setId can fill the id later.
        VoipOperator vo = new VoipOperator(location, "", endpointIdx, -1, id_unique,  
            "", "", "", "", 60, dialPlan, 0,"",0,true,0,
            true,false,false,true,false,false,false,false);
        model.getVoip().addVoipOperator(vo);
    }                
    
    /**
     * Builds a readable report of where the operator's co-line is used as a TRANSIT receiver. It
     * looks in co-line permissions, MSN/DDI tables and ACD tables, and returns "" when there is no
     * such use.
     */
    public String isCoLineVoipUsedInTransitLM(int selectedIndex) {
        StringBuilder feedbackBuilder = new StringBuilder();
        // A LinkedHashSet drops repeated lines but keeps the order in which they were found.
        LinkedHashSet<String> usage = new LinkedHashSet<>();
        IVoipOperator voipOperator = model.getVoip().getVoipOperators().get(selectedIndex);
        ICoLine coLine = model.getCoLines().getByLocation(voipOperator.getLocation());
        // References to the co-line store its index in the co-line list, so the index is resolved
        // once and then compared with each receiver value.
        final int indexOfCoLine = model.getCoLines().indexOf(coLine);
        for (int i = 0; i < model.getCoLines().size(); i++) {
            ICoLine itCoLine = model.getCoLines().get(i);
            // Matches only TRANSIT receivers whose receiver value key, cast to int, equals the
            // co-line index.
            if (itCoLine.getReceiverType() == ReceiverTypes.ReceiverType.TRANSIT && (int) itCoLine.getReceiverValue().key == indexOfCoLine) {
                usage.add("  " + LocationToolbox.toNonZeroBasedIndexString(itCoLine.getLocation(), "?.?.?"));
            }
        }
        if (!usage.isEmpty())
            feedbackBuilder.append(I18UIManager.getString("in_colines", "uprawnieniach linii miejskich:")).append("\n");
        for (String line : usage) {
            feedbackBuilder.append(line);
            feedbackBuilder.append("\n");
        }
        // The set is emptied between sections so that each header lists only its own entries.
        usage.clear();
        for (int i = 0; i < model.getMsnDdiTables().size(); i++) {
            MsnDdiTable table = model.getMsnDdiTables().get(i);
            for (int j = 0; j < table.size(); j++) {
                MsnDdiEntry entry = table.get(j);
                if (entry.getReceiverType() == ReceiverTypes.ReceiverType.TRANSIT && (int) entry.getReceiverValue().key == indexOfCoLine)
                    usage.add("  ".concat(table.getName()).concat(" (").concat(entry.getNumber()).concat(")"));
            }
        }
        if (!usage.isEmpty())
            feedbackBuilder.append(I18UIManager.getString("in_msn", "tablicach MSN/DDI:")).append("\n");
        for (String line : usage) {
            feedbackBuilder.append(line);
            feedbackBuilder.append("\n");
        }
        usage.clear();
        for (int i = 0; i < model.getACDTables().size(); i++) {
            ACDTable table = model.getACDTables().get(i);
            for (int j = 0; j < table.size(); j++) {
                ACDEntry entry = table.get(j);
                if (entry.getReceiverType() == ReceiverTypes.ReceiverType.TRANSIT && (int) entry.getReceiverValue().key == indexOfCoLine)
                    usage.add("  ".concat(table.getName()).concat(" (").concat(entry.getNumber()).concat(")"));
            }
        }
        if (!usage.isEmpty())
            feedbackBuilder.append(I18UIManager.getString("in_acd", "tablicach ACD:")).append("\n");
        for (String line : usage){
            feedbackBuilder.append(line);
            feedbackBuilder.append("\n");
        }
        usage.clear();
        for (String line : usage) {
            feedbackBuilder.append(line);
            feedbackBuilder.append("\n");
        }   
        return feedbackBuilder.toString();
    }
    
    /** Usuwa Operatora
     * @param id (wymagane) indeks (0 - ...) operatora
     */    
    public void removeCoLineVoip(int id)
    {    
        // The paired co-line and its index must be resolved before anything is removed, because
        // indexOf needs the co-line to still be in the list.
        String loc = model.getVoip().getVoipOperators().get(id).getLocation();
        ICoLine coLine = model.getCoLines().getByLocation(loc);
        int coLineIndex = model.getCoLines().indexOf(coLine);                
        // Tariff assignments, bunches, transit references and button sets all address co-lines by
        // index. They are updated with the old index while it is still valid, before the co-line
        // list shrinks.
        model.getTariffication().getAssigments().removeAssignment(coLineIndex);
        model.getCoLineBunches().removeAndReorderColines(coLineIndex);


        System.out.println("updateTransitAssignements [" + coLineIndex + "]");
        model.getCoLines().updateTransitAssignements(coLineIndex);
        model.getACDTables().updateTransitAssignements(coLineIndex);
        model.getMsnDdiTables().updateTransitAssignements(coLineIndex);
        model.getButtonsSets().updateColineAssignements(coLineIndex);
        // The operator and its co-line are removed only after every index-based reference has been
        // adjusted.
        model.getVoip().removeVoidOperator(id);
        model.getCoLines().remove(coLine);
        // Closes the gap left in location numbering so that locations match list positions again.
        recalculateLocations();
    }
    
    /** Sprawdza czy podany opis jest używany przez linie miejskie i VoIP operatorów
     * @param desc (wymagane) sprawdzny opis
     * @return prawda jeśli opis jest już zajęty (użyty ), fałsz w innym przypadku
     */
    private boolean isDescriptionUsed(String desc)
    {
        // Checks only co-line descriptions, because operators keep their descriptions on their
        // co-lines.
        for (int i = 0; i < model.getCoLines().size(); i++)
        {
            ICoLine icl = model.getCoLines().get(i);
            if(icl.getDescription().equals(desc))
                return true;
        }
        return false;
    }            
    
    /** Nadaje operatorom i ich liniom miejskim lokalizacje zgodne z kolejnością na liście;
     * identyfikatory wygenerowane z lokalizacji są aktualizowane
     */
    private void recalculateLocations()
    {
        // For operator i, the location's index part is rebuilt from i. The co-line still found
        // under the old location is moved in step with it.
        IVoipOperators ivo = model.getVoip().getVoipOperators();        
        for(int i = 0; i < ivo.size(); i++)
        {   
           String prevLoc = ivo.get(i).getLocation();
           String newLoc = LocationToolbox.combineLocation(prevLoc, i);
           // The co-line is looked up by the old location before the operator changes, otherwise
           // the pairing would be lost.
           model.getCoLines().getByLocation(prevLoc).setLocation(newLoc);           
           ivo.get(i).setLocation(newLoc);
           // Only ids still in the auto form ID_PREFIX plus the old location follow the new
           // location; ids set by the user stay as they are.
           if(ivo.get(i).getId().equals(ID_PREFIX + prevLoc))
           {    
               ivo.get(i).setId(ID_PREFIX + newLoc);
           }
        }
    }
    
    /** Zwraca wygenerowany automatycznie identyfikator Operatora
     * @param index (wymagane) indeks (0 - ...) operatora
     * @return wygenerowany automatycznie identyfikator Operatora, pusty string jeśli nazwa użytkownika i rejestrator są puste
     */
    public String getAutoId(int index)
    {
        IVoipOperator ivo = model.getVoip().getVoipOperators().get(index);
        // The empty string is returned only when both parts are empty. With an empty username and
        // registrar "r", the result is "@r".
        if(ivo.getUsername().isEmpty() &&
           ivo.getRegistrar().isEmpty())
        {
            return "";
        }else
            return ivo.getUsername() + "@" + ivo.getRegistrar();        
    }
    
    
     /** Ustawia opis Operatora
     * @param index (wymagane) indeks (0 - ...) operatora
     * @param description (wymagane) opis Operatora
     */
    public void setDescription(Integer index, String description)
    {
        IVoipOperator ivo = model.getVoip().getVoipOperators().get(index);
        // Writes to the paired co-line, because the operator holds no description of its own.
        model.getCoLines().getByLocation(ivo.getLocation()).setDescription(description);
    }

    /** Ustawia Dialplan
     * @param index (wymagane) indeks (0 - ...) operatora
     * @param dialplan (wymagane) Dialplan Operatora
     */
    public void setDialplan(Integer index, String dialplan)
    {
        // This and the following setters address operators by list position and write into the
        // model at once; the view is not refreshed until updateView runs.
        model.getVoip().getVoipOperators().get(index).setDialplan(dialplan);
    }

    /** Ustawia nazwę wyświetlaną Operatora
     * @param index (wymagane) indeks (0 - ...) operatora
     * @param displayName (wymagane) nazwa wyświetlana Operatora
     */
    public void setDisplayName(Integer index, String displayName)
    {
        model.getVoip().getVoipOperators().get(index).setDisplayName(displayName);
    }

    /** Ustawia format wybierania Operatora
     * @param index (wymagane) indeks (0 - ...) operatora
     * @param dialFmt (wymagane) wartość formatu wybierania
     */
    public void setDialFmtRx0(Integer index, Boolean dialFmt)
    {
        // The six dial format setters each change one independent flag, three for receive and
        // three for transmit.
        model.getVoip().getVoipOperators().get(index).setDialFmtRx0(dialFmt);
    }
    public void setDialFmtRx1(Integer index, Boolean dialFmt)
    {
        model.getVoip().getVoipOperators().get(index).setDialFmtRx1(dialFmt);
    }
    public void setDialFmtRx2(Integer index, Boolean dialFmt)
    {
        model.getVoip().getVoipOperators().get(index).setDialFmtRx2(dialFmt);
    }
    public void setDialFmtTx0(Integer index, Boolean dialFmt)
    {
        model.getVoip().getVoipOperators().get(index).setDialFmtTx0(dialFmt);
    }
    public void setDialFmtTx1(Integer index, Boolean dialFmt)
    {
        model.getVoip().getVoipOperators().get(index).setDialFmtTx1(dialFmt);
    }
    public void setDialFmtTx2(Integer index, Boolean dialFmt)
    {
        model.getVoip().getVoipOperators().get(index).setDialFmtTx2(dialFmt);
    }

    /** Ustawia identyfikator Operatora
     * @param index (wymagane) indeks (0 - ...) operatora
     * @param id (wymagane) identyfikator Operatora (np. sip:1234@voip.example)
     */    
    public void setId(Integer index, String id)
    {
        model.getVoip().getVoipOperators().get(index).setId(id);     
    }

    /** Ustawia hasło do autoryzacji Operatora
     * @param index (wymagane) indeks (0 - ...) operatora
     * @param passw (wymagane) hasło do autoryzacji Operatora
     */        
    public void setPassw(Integer index, String passw)
    {
        model.getVoip().getVoipOperators().get(index).setPassw(passw);
    }

    /** Ustawia domenę Operatora do autoryzacji HTTP
     * @param index (wymagane) indeks (0 - ...) operatora
     * @param realm (wymagane) domenę wyświetlana Operatora
     */
    public void setRealm(Integer index, String realm)
    {
        model.getVoip().getVoipOperators().get(index).setRealm(realm);
    }

    /** Ustawia czas rejestracji Operatora
     * @param index (wymagane) indeks (0 - ...) operatora
     * @param regTimeout (wymagane) czas rejestracji Operatora
     */
    public void setRegTimeout(Integer index, Integer regTimeout)
    {
        model.getVoip().getVoipOperators().get(index).setRegTimeout(regTimeout);
    }

    /** Ustawia rejestratora Operatora
     * @param index (wymagane) indeks (0 - ...) operatora
     * @param registrar (wymagane) rejestratora Operatora
     */
    public void setRegistrar(Integer index, String registrar)
    {
        model.getVoip().getVoipOperators().get(index).setRegistrar(registrar);
    }

    /** Ustawia nazwę użytkownika do autoryzacji Operatora
     * @param index (wymagane) indeks (0 - ...) operatora
     * @param username (wymagane) nazwa użytkownika do autoryzacji Operatora
     */
    public void setUsername(Integer index, String username)
    {
        model.getVoip().getVoipOperators().get(index).setUsername(username);
    }
    
    /** Ustawia proxy Operator
     * @param index (wymagane) indeks (0 - ...) operatora
     * @param proxy (wymagane) proxy Operatora
     */
    public void setProxy(Integer index, String proxy)
    {
        model.getVoip().getVoipOperators().get(index).setProxy(proxy);
    }

    /** Ustawia typ MSN
     * @param index (wymagane) indeks (0 - ...) operatora
     * @param type (wymagane) typ MSN
     */
    public void setMsnTypeIdx(Integer index, Integer type)
    {
        model.getVoip().getVoipOperators().get(index).setMsnType_id(type);
    }

    /** Ustawia wartość pola Use hash to send
     * @param index (wymagane) indeks (0 - ...) operatora
     * @param value (wymagane) wartość pola Use hash to send
     */
    public void setUseHashAsSend(Integer index, Boolean value)
    {
        model.getVoip().getVoipOperators().get(index).setUseHashAsSend(value);
    }
    
    /** Ustawia wartość pola Change prefix 2 zeros to +
     * @param index (wymagane) indeks (0 - ...) operatora
     * @param value (wymagane) wartość pola Change prefix 2 zeros to +
     */
    public void setChangePrefixTwoZerosToPlus(Integer index, Boolean value)
    {
        model.getVoip().getVoipOperators().get(index).setChangePrefixTwoZerosToPlus(value);
    }

    /** Ustawia jedną ze strategii CLIP
     * @param index (wymagane) indeks (0 - ...) operatora
     * @param value (wymagane) pozycja z tablicy CLIP sources
     */
    public void setClipSource_id(Integer index, Integer value) { model.getVoip().getVoipOperators().get(index).setClipSource_id(value); }

    /**
     * Sets the endpoint index that addCoLineVoip first took as its argument.
     */
    public void setEndpointIdx(Integer index, Integer value) {
        model.getVoip().getVoipOperators().get(index).setEndpointIdx(value);
    }

    public void setChannelsLimit(Integer index, Integer value) {
        // The channel limit is stored in the model under the name "channels".
        model.getVoip().getVoipOperators().get(index).setChannels(value);
    }

    public void setNatKeepAlive(Integer index, Boolean value) {
        model.getVoip().getVoipOperators().get(index).setNatKeepAlive(value);
    }

    public void setVideo(Integer index, Boolean value) {
        model.getVoip().getVoipOperators().get(index).setVideo(value);
    }

    public void setT38(Integer index, Boolean value) {
        model.getVoip().getVoipOperators().get(index).setT38(value);
    }

    public void setT38Reinvite(Integer index, Boolean value) {
        model.getVoip().getVoipOperators().get(index).setT38Reinvite(value);
    }

    public void setSdpNegAllowMediaChange(Integer index, Boolean value) {
        model.getVoip().getVoipOperators().get(index).setSdpNegAllowMediaChange(value);
    }

    /**
     * Unlike the other setters these take primitives, so a null value cannot reach the model
     * through them.
     */
    public void setSdpNegSkipInactiveMedia(int index, boolean value) {
        model.getVoip().getVoipOperators().get(index).setSdpNegSkipInactiveMedia(value);
    }

    public void setSdpNegSkipTelephoneEvent(int index, boolean value) {
        model.getVoip().getVoipOperators().get(index).setSdpNegSkipTelephoneEvent(value);
    }

    /**
     * Copies the model's dial format array into a new list, so callers can change the list without
     * affecting the model's array.
     */
    public ArrayList<String> getDTMFs() {
        ArrayList<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(model.getVoip().getDialFmts()));
        return list;
    }

    /**
     * Same copying as getDTMFs, for the MSN type labels whose positions setMsnTypeIdx stores.
     */
    public ArrayList<String> getMsnTypes() {
        ArrayList<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(model.getVoip().getMsnTypes()));
        return list;
    }
}
