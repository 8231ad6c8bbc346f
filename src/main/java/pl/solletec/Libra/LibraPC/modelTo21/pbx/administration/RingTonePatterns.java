/*
 * Holds ring tone pattern choices for two groups, analog and dsys, read from and written back to a
 * json-simple JSONObject. Each group has a list of labels and eight numbers, one each under the
 * keys internal, coLine, alarm, group, traffic, door, voiceMail and transferReturn. These are kept
 * in flat fields here, but in the JSON they sit in a nested object named "analogType_id" or
 * "dsysType_id". The constructor runs setAnalogType and then setDsysType on the same object; the
 * two read separate keys and fill separate fields. getJSONObject rebuilds that same nested layout.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.administration;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.IRingTonePatterns;

public final class RingTonePatterns implements IRingTonePatterns {
	
	/**
	 * Analog label list; each of the eight numbers that follow is stored on its own and is not
	 * checked against the list size.
	 */
	private ArrayList<String> analogTypes;
	/**
	 * The _disa field is read from and written to the JSON key "traffic", not "disa"; the dsys
	 * fields below follow the same mapping.
	 */
	private Integer analogType_id_internal, analogType_id_coLine, analogType_id_alarm, analogType_id_group, 
		analogType_id_disa, analogType_id_door, analogType_id_voiceMail, analogType_id_transferReturn;
	private ArrayList<String> dsysTypes;
	private Integer dsysType_id_internal, dsysType_id_coLine, dsysType_id_alarm, dsysType_id_group, 
		dsysType_id_disa, dsysType_id_door, dsysType_id_voiceMail, dsysType_id_transferReturn;
	
	/**
	 * No key has a default here, so a missing list or nested object makes construction throw
	 * instead of returning a partly filled instance.
	 */
	public RingTonePatterns(JSONObject ringTonePatterns) {
		setAnalogType(ringTonePatterns);
		setDsysType(ringTonePatterns);
	}
	
	/**
	 * Builds a new object on each call; both lists are copied into new JSONArrays, so editing the
	 * result leaves this object unchanged. Each group's eight numbers go into their own JSONObject
	 * under the same keys setAnalogType and setDsysType read, so the output has the layout the
	 * constructor expects.
	 */
	@SuppressWarnings("unchecked")
	public JSONObject getJSONObject() {
		JSONObject ringTonePatterns = new JSONObject();
		
		JSONArray at = new JSONArray();
		at.addAll(analogTypes);
		ringTonePatterns.put("analogTypes", at);
		JSONObject analogType_id = new JSONObject();
		analogType_id.put("internal", analogType_id_internal);
		analogType_id.put("coLine", analogType_id_coLine);
		analogType_id.put("alarm", analogType_id_alarm);
		analogType_id.put("group", analogType_id_group);
		// Stores the _disa field under "traffic", matching the key setAnalogType reads.
		analogType_id.put("traffic", analogType_id_disa);
		analogType_id.put("door", analogType_id_door);
		analogType_id.put("voiceMail", analogType_id_voiceMail);
		analogType_id.put("transferReturn", analogType_id_transferReturn);
		ringTonePatterns.put("analogType_id", analogType_id);
		
		JSONArray dt = new JSONArray();
		dt.addAll(dsysTypes);
		ringTonePatterns.put("dsysTypes", dt);
		JSONObject dsysType_id = new JSONObject();
		dsysType_id.put("internal", dsysType_id_internal);
		dsysType_id.put("coLine", dsysType_id_coLine);
		dsysType_id.put("alarm", dsysType_id_alarm);
		dsysType_id.put("group", dsysType_id_group);
		// Same "traffic" key for the dsys group, matching setDsysType.
		dsysType_id.put("traffic", dsysType_id_disa);
		dsysType_id.put("door", dsysType_id_door);
		dsysType_id.put("voiceMail", dsysType_id_voiceMail);
		dsysType_id.put("transferReturn", dsysType_id_transferReturn);
		ringTonePatterns.put("dsysType_id", dsysType_id);
		
		return ringTonePatterns;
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
	 * Returns the live list, not a copy; the same holds for getDsysTypes, so changes made through
	 * either show up in getJSONObject.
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
	 * Each setter stores its number as given, with no range or null check.
	 */
	@Override
	public void setAnalogType_id_alarm(Integer analogType_id_alarm) {
		this.analogType_id_alarm = analogType_id_alarm;
	}
	@Override
	public void setAnalogType_id_coLine(Integer analogType_id_coLine) {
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
	 * Replaces the analog list and all eight analog numbers from the given object, leaving the
	 * dsys fields untouched. Each number goes through Integer.valueOf(value.toString()): for
	 * "analogType_id": {"internal": 2, ...}, json-simple gives the Long 2, which becomes "2" and
	 * then 2. A missing nested object or inner key throws NullPointerException, and text that is
	 * not an int throws NumberFormatException. Fields assigned before the failure keep their new
	 * values.
	 */
	@Override
	public void setAnalogType(JSONObject ringTonePatterns) {
		// The copy detaches the field from the parsed JSONArray; a missing "analogTypes" key
		// passes null to the ArrayList constructor, which throws.
		analogTypes = new ArrayList<String>((JSONArray)ringTonePatterns.get("analogTypes"));
		JSONObject aType_id = (JSONObject) ringTonePatterns.get("analogType_id");
		analogType_id_internal = Integer.valueOf(aType_id.get("internal").toString());
		analogType_id_coLine = Integer.valueOf(aType_id.get("coLine").toString());
		analogType_id_alarm = Integer.valueOf(aType_id.get("alarm").toString());
		analogType_id_group = Integer.valueOf(aType_id.get("group").toString());
		// The "traffic" key fills the _disa field.
		analogType_id_disa = Integer.valueOf(aType_id.get("traffic").toString());
		analogType_id_door = Integer.valueOf(aType_id.get("door").toString());
		analogType_id_voiceMail = Integer.valueOf(aType_id.get("voiceMail").toString());
		analogType_id_transferReturn = Integer.valueOf(aType_id.get("transferReturn").toString());
	}
	/**
	 * Does for the "dsysTypes" list and the "dsysType_id" object what setAnalogType does for the
	 * analog keys, with the same exceptions and the same partial update on failure. It reads only
	 * dsys keys, so it can be called alone to refresh that group.
	 */
	@Override
	public void setDsysType(JSONObject ringTonePatterns) {
		dsysTypes = new ArrayList<String>((JSONArray)ringTonePatterns.get("dsysTypes"));
		JSONObject dType_id = (JSONObject) ringTonePatterns.get("dsysType_id");
		dsysType_id_internal = Integer.valueOf(dType_id.get("internal").toString());
		dsysType_id_coLine = Integer.valueOf(dType_id.get("coLine").toString());
		dsysType_id_alarm = Integer.valueOf(dType_id.get("alarm").toString());
		dsysType_id_group = Integer.valueOf(dType_id.get("group").toString());
		// The "traffic" key fills the _disa field here too.
		dsysType_id_disa = Integer.valueOf(dType_id.get("traffic").toString());
		dsysType_id_door = Integer.valueOf(dType_id.get("door").toString());
		dsysType_id_voiceMail = Integer.valueOf(dType_id.get("voiceMail").toString());
		dsysType_id_transferReturn = Integer.valueOf(dType_id.get("transferReturn").toString());
	}
}
