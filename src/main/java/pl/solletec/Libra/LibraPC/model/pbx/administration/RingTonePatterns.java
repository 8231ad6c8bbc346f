/*
 * Holds two parallel sets of ring tone pattern choices, one analog and one dsys. Each set is a
 * list of pattern texts plus eight integers keyed by call type. The constructor runs setAnalogType
 * and then setDsysType on the same object; each reads its own top-level text array and nested id
 * object. getJSONObject writes both sets back under those keys. The two setters touch disjoint
 * fields, so either set can be reloaded from a new object without disturbing the other. In both
 * directions, the fields named disa map to the JSON key "traffic".
 */
package pl.solletec.Libra.LibraPC.model.pbx.administration;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.IRingTonePatterns;

public final class RingTonePatterns implements IRingTonePatterns{
    
    /**
     * Holds the strings from "analogPatternsTypesText". The eight ids below come one per key from
     * the nested "analogRingsTypes" object.
     */
    private ArrayList<String> analogTypes;
    private Integer analogType_id_internal;
    private Integer analogType_id_coLine;
    private Integer analogType_id_alarm;
    private Integer analogType_id_group;
    private Integer analogType_id_disa;
    private Integer analogType_id_door;
    private Integer analogType_id_voiceMail;
    private Integer analogType_id_transferReturn;
    /**
     * Mirrors the analog set, fed from "dsysPatternsTypesText" and "dsysRingsTypes".
     */
    private ArrayList<String> dsysTypes;
    private Integer dsysType_id_internal;
    private Integer dsysType_id_coLine;
    private Integer dsysType_id_alarm;
    private Integer dsysType_id_group;
    private Integer dsysType_id_disa;
    private Integer dsysType_id_door;
    private Integer dsysType_id_voiceMail;
    private Integer dsysType_id_transferReturn;
    
    /**
     * An exception from either setter propagates, so an object exists only when both sets parsed.
     */
    public RingTonePatterns(JSONObject json){
        this.setAnalogType(json);
        this.setDsysType(json);
    }

    /**
     * Builds a new object in the layout setAnalogType and setDsysType read, so passing it back
     * restores the same values. Lists are copied into new JSONArrays, and ids are written as
     * Integer. A null id set through a setter is written as null, and a later setAnalogType or
     * setDsysType on that output throws NullPointerException. Nested objects are HashMaps, so
     * their key order is not fixed.
     */
    public JSONObject getJSONObject() {
        JSONObject json = new JSONObject();
        
        JSONArray at = new JSONArray();
        at.addAll(analogTypes);
        json.put("analogPatternsTypesText", at);
        JSONObject analogType_id = new JSONObject();
        analogType_id.put("internal", analogType_id_internal);
        analogType_id.put("coLine", analogType_id_coLine);
        analogType_id.put("alarm", analogType_id_alarm);
        analogType_id.put("group", analogType_id_group);
        // The disa field is written under "traffic", the key setAnalogType reads it from.
        analogType_id.put("traffic", analogType_id_disa);
        analogType_id.put("door", analogType_id_door);
        analogType_id.put("voiceMail", analogType_id_voiceMail);
        analogType_id.put("transferReturn", analogType_id_transferReturn);
        json.put("analogRingsTypes", analogType_id);
        
        JSONArray dt = new JSONArray();
        dt.addAll(dsysTypes);
        json.put("dsysPatternsTypesText", dt);      
        JSONObject dsysType_id = new JSONObject();
        dsysType_id.put("internal", dsysType_id_internal);
        dsysType_id.put("coLine", dsysType_id_coLine);
        dsysType_id.put("alarm",  dsysType_id_alarm);
        dsysType_id.put("group", dsysType_id_group);
        // The dsys disa field uses the same "traffic" key as the analog one, inside its own nested
        // object.
        dsysType_id.put("traffic",  dsysType_id_disa);
        dsysType_id.put("door", dsysType_id_door);
        dsysType_id.put("voiceMail", dsysType_id_voiceMail);
        dsysType_id.put("transferReturn", dsysType_id_transferReturn);
        json.put("dsysRingsTypes", dsysType_id);
       
        return json;
    }
    
    @Override
    public Integer getAnalogType_id_alarm() {
        return analogType_id_alarm;
    }

    @Override
    public Integer getAnalogType_id_coLine() {
        return analogType_id_coLine;
    }

    @Override
    public Integer getAnalogType_id_disa() {
        return analogType_id_disa;
    }

    @Override
    public Integer getAnalogType_id_door() {
        return analogType_id_door;
    }

    @Override
    public Integer getAnalogType_id_group() {
        return analogType_id_group;
    }

    @Override
    public Integer getAnalogType_id_internal() {
        return analogType_id_internal;
    }

    @Override
    public Integer getAnalogType_id_voiceMail() {
        return analogType_id_voiceMail;
    }
    
    @Override
    public Integer getAnalogType_id_transferReturn() {
        return analogType_id_transferReturn;
    }

    /**
     * Returns the live list, as getDsysTypes does, so edits made through it appear in the next
     * getJSONObject result.
     */
    @Override
    public ArrayList<String> getAnalogTypes() {
        return analogTypes;
    }

    @Override
    public Integer getDsysType_id_alarm() {
        return dsysType_id_alarm;
    }

    @Override
    public Integer getDsysType_id_coLine() {
        return dsysType_id_coLine;
    }

    @Override
    public Integer getDsysType_id_disa() {
        return dsysType_id_disa;
    }

    @Override
    public Integer getDsysType_id_door() {
        return dsysType_id_door;
    }

    @Override
    public Integer getDsysType_id_group() {
        return dsysType_id_group;
    }

    @Override
    public Integer getDsysType_id_internal() {
        return dsysType_id_internal;
    }

    @Override
    public Integer getDsysType_id_voiceMail() {
        return dsysType_id_voiceMail;
    }

    @Override
    public Integer getDsysType_id_transferReturn() {
        return dsysType_id_transferReturn;
    }
    
    @Override
    public ArrayList<String> getDsysTypes() {
        return dsysTypes;
    }

    /**
     * Accepts null, as every id setter here does. getJSONObject writes that null as is.
     */
    @Override
    public void setAnalogType_id_alarm(Integer analogType_id_alarm) {
        this.analogType_id_alarm = analogType_id_alarm;
    }

    @Override
    public  void setAnalogType_id_coLine(Integer analogType_id_coLine) {
        this.analogType_id_coLine = analogType_id_coLine;
    }

    @Override
    public void setAnalogType_id_disa(Integer analogType_id_disa) {
        this.analogType_id_disa = analogType_id_disa;
    }

    @Override
    public void setAnalogType_id_door(Integer analogType_id_door) {
        this.analogType_id_door = analogType_id_door;
    }

    @Override
    public void setAnalogType_id_group(Integer analogType_id_group) {
        this.analogType_id_group = analogType_id_group;
    }

    @Override
    public void setAnalogType_id_internal(Integer analogType_id_internal) {
        this.analogType_id_internal = analogType_id_internal;
    }

    @Override
    public void setAnalogType_id_voiceMail(Integer analogType_id_voiceMail) {
        this.analogType_id_voiceMail = analogType_id_voiceMail;    
    }
    
    @Override
    public void setAnalogType_id_transferReturn(Integer analogType_id_transferReturn) {
        this.analogType_id_transferReturn = analogType_id_transferReturn;    
    }

    @Override
    public void setDsysType_id_alarm(Integer dsysType_id_alarm) {
        this.dsysType_id_alarm = dsysType_id_alarm;
    }

    @Override
    public void setDsysType_id_coLine(Integer dsysType_id_coLine) {
        this.dsysType_id_coLine = dsysType_id_coLine;
    }

    @Override
    public void setDsysType_id_disa(Integer dsysType_id_disa) {
        this.dsysType_id_disa = dsysType_id_disa;
    }

    @Override
    public void setDsysType_id_door(Integer dsysType_id_door) {
        this.dsysType_id_door = dsysType_id_door;
    }

    @Override
    public void setDsysType_id_group(Integer dsysType_id_group) {
        this.dsysType_id_group = dsysType_id_group;
    }

    @Override
    public void setDsysType_id_internal(Integer dsysType_id_internal) {
        this.dsysType_id_internal = dsysType_id_internal;
    }

    @Override
    public void setDsysType_id_voiceMail(Integer dsysType_id_voiceMail) {
        this.dsysType_id_voiceMail = dsysType_id_voiceMail;
    }

    @Override
    public void setDsysType_id_transferReturn(Integer dsysType_id_transferReturn) {
        this.dsysType_id_transferReturn = dsysType_id_transferReturn;
    }
    
    
    /**
     * Replaces only the analog set. The text array is copied into a new ArrayList. A missing
     * "analogRingsTypes" makes the first get throw NullPointerException, and a value that is not
     * an object throws ClassCastException. Each id goes through toString and Integer.valueOf: a
     * json-simple Long 2 becomes "2" and then 2, and a numeric string works the same way. A value
     * of 2.5, or one beyond the int range, throws NumberFormatException. Ids are assigned in turn,
     * so a failure partway leaves the earlier analog fields updated.
     */
    @Override
    public void setAnalogType(JSONObject json){
        this.analogTypes = new ArrayList<>((JSONArray) json.get("analogPatternsTypesText"));
        JSONObject aType_id = (JSONObject) json.get("analogRingsTypes");
        this.analogType_id_internal = Integer.valueOf(aType_id.get("internal").toString());
        this.analogType_id_coLine = Integer.valueOf(aType_id.get("coLine").toString());
        this.analogType_id_alarm = Integer.valueOf(aType_id.get("alarm").toString());
        this.analogType_id_group = Integer.valueOf(aType_id.get("group").toString());
        this.analogType_id_disa = Integer.valueOf(aType_id.get("traffic").toString());
        this.analogType_id_door = Integer.valueOf(aType_id.get("door").toString());
        this.analogType_id_voiceMail = Integer.valueOf(aType_id.get("voiceMail").toString());
        this.analogType_id_transferReturn = Integer.valueOf(aType_id.get("transferReturn").toString());
    }
    
    /**
     * Follows the same steps and failure cases as setAnalogType for the dsys keys, including
     * "traffic" for the disa field. Neither method reads the other's keys.
     */
    @Override
    public void setDsysType(JSONObject json){
        this.dsysTypes = new ArrayList<>((JSONArray) json.get("dsysPatternsTypesText"));
        JSONObject dType_id = (JSONObject) json.get("dsysRingsTypes");
        this.dsysType_id_internal = Integer.valueOf(dType_id.get("internal").toString());
        this.dsysType_id_coLine = Integer.valueOf(dType_id.get("coLine").toString());
        this.dsysType_id_alarm = Integer.valueOf(dType_id.get("alarm").toString());
        this.dsysType_id_group = Integer.valueOf(dType_id.get("group").toString());
        this.dsysType_id_disa = Integer.valueOf(dType_id.get("traffic").toString());
        this.dsysType_id_door = Integer.valueOf(dType_id.get("door").toString());
        this.dsysType_id_voiceMail = Integer.valueOf(dType_id.get("voiceMail").toString());
        this.dsysType_id_transferReturn = Integer.valueOf(dType_id.get("transferReturn").toString());
    }
    
}
