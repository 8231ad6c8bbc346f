/*
 * Holds a PBX's general settings, read from a json-simple object and written back to a new one
 * under the same keys. The constructor hands the object to setSettings, which fills every field.
 * getJSONObject rebuilds an object from the current fields, and the accessors read or change
 * single values in between. Most settings come in pairs: a list of texts under a "...Text" key,
 * and an integer under the same key without the suffix. Several fields have names that differ from
 * their JSON keys, so the key strings in setSettings and getJSONObject must be kept in step.
 */
package pl.solletec.Libra.LibraPC.model.pbx.administration;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IPbxSettings;

public final class PbxSettings implements IPbxSettings{
    
    /**
     * setSettings copies each list field from its "...Text" array into a new ArrayList. The _id
     * field beside it holds the integer from the key without the suffix.
     */
    private ArrayList<String> returnFromHotLines;
    private Integer returnFromHotLine_id;
    private Integer volume;
    private ArrayList<String> busySignals;
    private Integer busySignal_id;
    private ArrayList<String> dsysLangs;
    private Integer dsysLang_id;
    /**
     * The six billing flags here are read with a plain cast, as are confRoomSkipRequestPin and
     * useMsnDdiNumberForRecording. A missing key therefore leaves null, and a string such as
     * "true" throws ClassCastException. recIncCallsDisa is read from
     * "billingIncomingCallsTraffic"; the others follow the billing keys in setSettings.
     */
    private Boolean recIncCallsDisa;
    private Boolean recIncCallsTransfer;
    private Boolean recIncCallsRejected;
    private Boolean recOutCallsTransfer;
    private Boolean saveNotAnsweredCalls;
    private Boolean tarrifAtEndSubscriber;
    private ArrayList<String> dialtoneSignals;
    private Integer dialtoneSignal_id;
    private String modemNumber;
    /**
     * Filled from "phonePassword", but getJSONObject does not write it back, so the value can only
     * be read through getPhonePass.
     */
    private String phonePass;
    private ArrayList<String> ringbackSignals;
    private Integer ringbackSignal_id;
    private Boolean confRoomSkipRequestPin;
    private Integer confRoomAnnouncement_id;
    private Integer confRoomAnnouncementTime;
    private Boolean aocEnabled;
    private Boolean useMsnDdiNumberForRecording; 
    private ArrayList<String> voipLangs;
    private Integer voipLang_id;
    
    /**
     * Any exception from setSettings propagates, so an object exists only when every required key
     * parsed.
     */
    public PbxSettings(JSONObject json) {
        this.setSettings(json);
    }

    /**
     * Replaces all values from the given object, assigning fields one at a time. If a later key
     * fails, the fields before it already hold the new values. Integers go through toString and
     * Integer.valueOf, which accepts both the Long that json-simple yields for numbers and a
     * numeric string. For example, a volume of Long 5 becomes "5" and then 5, while 5.0 or
     * 3000000000 throws NumberFormatException. A missing integer or list key throws
     * NullPointerException.
     */
    @Override
    public void setSettings(JSONObject json) throws NumberFormatException {
        
        // The array is copied, so later changes to the source object do not reach this list. The
        // elements are not checked to be strings until a caller reads them as String.
        this.returnFromHotLines = new ArrayList<>((JSONArray) json.get("returnFromHotLineText"));
        this.returnFromHotLine_id = Integer.valueOf(json.get("returnFromHotLine").toString());
        this.volume = Integer.valueOf(json.get("volume").toString());
        this.busySignals =  new ArrayList<>((JSONArray) json.get("busySignalText"));
        this.busySignal_id = Integer.valueOf(json.get("busySignal").toString());
        this.dsysLangs = new ArrayList<>((JSONArray) json.get("dsysLanguageText"));
        this.dsysLang_id = Integer.valueOf(json.get("dsysLanguage").toString());
        this.recIncCallsDisa = (Boolean) json.get("billingIncomingCallsTraffic");
        this.recIncCallsTransfer = (Boolean) json.get("billingIncomingCallsTransfer");
        this.recIncCallsRejected = (Boolean) json.get("billingIncomingCallsRejected");
        this.recOutCallsTransfer = (Boolean) json.get("billingOutgoingCallsTransfer");
        this.saveNotAnsweredCalls = (Boolean) json.get("billingIncomingCallsNotAnswered");
        this.tarrifAtEndSubscriber = (Boolean) json.get("billingOutgoingCallsAtAccEnd");
        this.dialtoneSignals = new ArrayList<>((JSONArray) json.get("dialtoneSignalText"));
        this.dialtoneSignal_id = Integer.valueOf(json.get("dialtoneSignal").toString());
        // Casts to String leave null when the key is absent and throw ClassCastException for a
        // number.
        this.modemNumber = (String) json.get("modemNumber");
        this.phonePass = (String) json.get("phonePassword");
        this.ringbackSignals = new ArrayList<>((JSONArray) json.get("ringbackSignalText"));
        this.ringbackSignal_id = Integer.valueOf(json.get("ringbackSignal").toString());
        this.confRoomSkipRequestPin = (Boolean) json.get("conferenceRoomSkipRequestPin");
        this.confRoomAnnouncement_id = Integer.valueOf(json.get("conferenceRoomAnnouncement_id").toString());
        this.confRoomAnnouncementTime = Integer.valueOf(json.get("conferenceRoomAnnouncementTime").toString());  
        // Unlike the other flags, aocEnabled is parsed from text. A Boolean true, or the string
        // "true" in any case, gives true; any other value gives false; a missing key throws
        // NullPointerException.
        this.aocEnabled = Boolean.valueOf(json.get("aocEnabled").toString());    
        this.useMsnDdiNumberForRecording = (Boolean) json.get("useMsnDdiNumberForRecording");
        this.voipLangs = new ArrayList<>((JSONArray) json.get("voipLanguageText"));
        this.voipLang_id = Integer.valueOf(json.get("voipLanguage").toString());
        
    }

    /**
     * Builds a fresh object with the keys setSettings reads. Passing the result back restores
     * every field except phonePass, which becomes null because phonePassword is not written. Each
     * list is copied into a new JSONArray, so the result shares no list objects with this
     * instance. Integer and Boolean values go in unchanged, nulls included. JSONObject is a
     * HashMap, so the key order of the serialized text is not fixed.
     */
    public JSONObject getJSONObject() {
        
        JSONObject json = new JSONObject();
        JSONArray rfhl = new JSONArray();
        rfhl.addAll(returnFromHotLines);
        json.put("returnFromHotLineText", rfhl);
        json.put("returnFromHotLine", returnFromHotLine_id);
        json.put("volume", volume);
        JSONArray bs = new JSONArray();
        bs.addAll(busySignals);
        json.put("busySignalText", bs);      
        json.put("busySignal", busySignal_id);
        JSONArray _dsysLangs = new JSONArray();
        _dsysLangs.addAll(dsysLangs);
        json.put("dsysLanguageText", _dsysLangs);      
        json.put("dsysLanguage", dsysLang_id);
        json.put("billingIncomingCallsTraffic", recIncCallsDisa); 
        json.put("billingIncomingCallsTransfer", recIncCallsTransfer); 
        json.put("billingIncomingCallsRejected", recIncCallsRejected); 
        json.put("billingOutgoingCallsTransfer", recOutCallsTransfer);
        json.put("billingIncomingCallsNotAnswered", saveNotAnsweredCalls);
        json.put("billingOutgoingCallsAtAccEnd", tarrifAtEndSubscriber);
        JSONArray ds = new JSONArray();
        ds.addAll(dialtoneSignals);
        json.put("dialtoneSignalText", ds);        
        json.put("dialtoneSignal",dialtoneSignal_id); 
        json.put("modemNumber", modemNumber);
        JSONArray _ringbackSignals = new JSONArray();
        _ringbackSignals.addAll(ringbackSignals);
        json.put("ringbackSignalText",_ringbackSignals); 
        json.put("ringbackSignal", ringbackSignal_id);
        json.put("conferenceRoomSkipRequestPin", confRoomSkipRequestPin); 
        json.put("conferenceRoomAnnouncement_id", confRoomAnnouncement_id);
        json.put("conferenceRoomAnnouncementTime", confRoomAnnouncementTime);
        json.put("aocEnabled",aocEnabled);  
        json.put("useMsnDdiNumberForRecording",useMsnDdiNumberForRecording);
        JSONArray _voipLangs = new JSONArray();
        _voipLangs.addAll(voipLangs);
        json.put("voipLanguageText", _voipLangs);
        json.put("voipLanguage", voipLang_id);      
      
        return json;
    }
    
    @Override
    public Integer getBusySignal_id() {
        return busySignal_id;
    }

    @Override
    public void setBusySignal_id(Integer busySignal_id) {
        this.busySignal_id = busySignal_id;
    }

    @Override
    public ArrayList<String> getBusySignals() {
        return busySignals;
    }

    @Override
    public Boolean getRecIncCallsDisa() {
        return recIncCallsDisa;
    }

    @Override
    public void setRecIncCallsDisa(Boolean recIncCallsDisa) {
        this.recIncCallsDisa = recIncCallsDisa;
    }

    @Override
    public Boolean getRecIncCallsTransfer() {
        return recIncCallsTransfer;
    }

    @Override
    public Boolean getRecIncCallsRejected() {
        return recIncCallsRejected;
    }
    
    @Override
    public void setRecIncCallsTransfer(Boolean recIncCallsTransfer) {
        this.recIncCallsTransfer = recIncCallsTransfer;
    }
    
    @Override
    public void setRecIncCallsRejected(Boolean recIncCallsRejected) {
        this.recIncCallsRejected = recIncCallsRejected;
    }

    @Override
    public Boolean getRecOutCallsTransfer() {
        return recOutCallsTransfer;
    }

    @Override
    public void setRecOutCallsTransfer(Boolean recOutCallsTransfer) {
        this.recOutCallsTransfer = recOutCallsTransfer;
    }

    @Override
    public Integer getReturnFromHotLine_id() {
        return returnFromHotLine_id;
    }

    @Override
    public void setReturnFromHotLine_id(Integer returnFromHotLine_id) {
        this.returnFromHotLine_id = returnFromHotLine_id;
    }

    @Override
    public ArrayList<String> getReturnFromHotLines() {
        return returnFromHotLines;
    }

    @Override
    public Boolean getSaveNotAnsweredCalls() {
        return saveNotAnsweredCalls;
    }

    @Override
    public void setSaveNotAnsweredCalls(Boolean saveNotAnsweredCalls) {
        this.saveNotAnsweredCalls = saveNotAnsweredCalls;
    }

    @Override
    public Boolean getTarrifAtEndSubscriber() {
        return tarrifAtEndSubscriber;
    }

    @Override
    public void setTarrifAtEndSubscriber(Boolean tarrifAtEndSubscriber) {
        this.tarrifAtEndSubscriber = tarrifAtEndSubscriber;
    }

    @Override
    public Integer getVolume() {
        return volume;
    }

    @Override
    public void setVolume(Integer volume) {
        this.volume = volume;
    }

    @Override
    public ArrayList<String> getDsysLangs() {
        return dsysLangs;
    }

    @Override
    public Integer getDsysLang_id() {
        return dsysLang_id;
    }

    @Override
    public void setDsysLang_id(Integer dsysLang_id) {
        this.dsysLang_id = dsysLang_id;
    }

    @Override
    public Integer getDialtoneSignal_id() {
        return dialtoneSignal_id;
    }

    @Override
    public void setDialtoneSignal_id(Integer dialtoneSignal_id) {
        this.dialtoneSignal_id = dialtoneSignal_id;
    }

    @Override
    public ArrayList<String> getDialtoneSignals() {
        return dialtoneSignals;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to it change this
     * object too. dialtoneSignals is the only list with a setter.
     */
    @Override
    public void setDialtoneSignals(ArrayList<String> dialtoneSignals) {
        this.dialtoneSignals = dialtoneSignals;      
    }

    @Override
    public String getModemNumber() {
        return modemNumber;
    }

    @Override
    public void setModemNumber(String number) {
        this.modemNumber = number;
    }

    @Override
    public String getPhonePass() {
        return phonePass;
    }

    @Override
    public Integer getRingbackSignal_id() {
        return ringbackSignal_id;
    }

    @Override
    public ArrayList<String> getRingbackSignals() {
        return ringbackSignals;
    }

    @Override
    public void setRingbackSignal_id(Integer ringbackSignal_id) {
        this.ringbackSignal_id = ringbackSignal_id;
    }

    @Override
    public Boolean getConfRoomSkipRequestPin() {
        return confRoomSkipRequestPin;
    }

    @Override
    public void setConfRoomSkipRequestPin(Boolean confRoomSkipRequestPin) {
        this.confRoomSkipRequestPin = confRoomSkipRequestPin;
    }

    @Override
    public Integer getConfRoomAnnouncement_id() {
        return confRoomAnnouncement_id;
    }

    @Override
    public void setConfRoomAnnouncement_id(Integer confRoomAnnouncement_id) {
        this.confRoomAnnouncement_id = confRoomAnnouncement_id;
    }

    @Override
    public Integer getConfRoomAnnouncementTime() {
        return confRoomAnnouncementTime;
    }

    @Override
    public void setConfRoomAnnouncementTime(Integer confRoomAnnouncementTime) {
        this.confRoomAnnouncementTime = confRoomAnnouncementTime;
    }
    
            
    /**
     * Takes a primitive boolean, and setSettings uses Boolean.valueOf, so aocEnabled is never null
     * and isAocEnabled never returns null.
     */
    @Override
    public void setAocEnabled(boolean state) {
        this.aocEnabled = state;
    }
            
    @Override
    public Boolean isAocEnabled() {
        return aocEnabled;
    }

    @Override
    public Boolean getUseMsnDdiNumberForRecording() {
        return useMsnDdiNumberForRecording;
    }
    
    /**
     * Unlike aocEnabled, this flag is read by cast in setSettings, so it can be null both after
     * parsing and after this setter.
     */
    @Override
    public void setUseMsnDdiNumberForRecording(Boolean useMsnDdiNumberForRecording) {
        this.useMsnDdiNumberForRecording = useMsnDdiNumberForRecording;
    }

    @Override
    public ArrayList<String> getVoipLangs() {
        return voipLangs;
    }

    @Override
    public Integer getVoipLang_id() {
        return voipLang_id;
    }

    /**
     * Stored as given. getJSONObject writes it under "voipLanguage", next to the copied
     * "voipLanguageText" list.
     */
    @Override
    public void setVoipLang_id(Integer voipLang_id) {
        this.voipLang_id = voipLang_id;
    }
    
    
}
