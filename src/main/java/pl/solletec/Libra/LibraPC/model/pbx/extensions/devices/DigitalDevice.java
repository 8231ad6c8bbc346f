/*
 * Digital device split across two JSON places. The shared device entry holds only its type and
 * delay, while location, auto speaker, headset and intercom function live in a separate dsys array
 * at position id. getJsonObject2 and getDigitalJsonObject build those two halves.
 */
package pl.solletec.Libra.LibraPC.model.pbx.extensions.devices;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public final class DigitalDevice extends AbstractDevice {

	private Boolean autoAnswer;
	private Boolean hasHeadset;
	private Integer intercomFunctionIdx;
	
	
	/**
	 * A new device starts with both flags off and intercom function 0, and its delay is the base
	 * default of 0.
	 */
	public DigitalDevice(String location) {
		setLocation(location);
		autoAnswer = false;
		hasHeadset = false;
		intercomFunctionIdx = 0;
	}
	
	
	/**
	 * id is a position in dsysArray; an out-of-range id throws IndexOutOfBoundsException. The
	 * location comes from the dsys entry, not the device entry. Boolean.valueOf is true only for
	 * "true" in any letter case.
	 */
	public DigitalDevice(JSONObject deviceObject, JSONArray dsysArray) {
		id = Integer.valueOf(deviceObject.get("id").toString());
		JSONObject dsysObject = (JSONObject) dsysArray.get(id);
		setLocation(dsysObject.get("phoneLocation").toString());
		delay = Integer.valueOf(deviceObject.get("delay").toString());
		autoAnswer = Boolean.valueOf(dsysObject.get("autoSpeaker").toString());
		hasHeadset = Boolean.valueOf(dsysObject.get("headset").toString());
		intercomFunctionIdx = Integer.valueOf(dsysObject.get("intercomFunction").toString());
	}

	
	@Override
	public JSONObject getJsonObject2() {
		JSONObject devObject = new JSONObject();
		
		devObject.put("type", DeviceType.DIGITAL.getPbxIdx());
		devObject.put("id", -1);	// osobny JSONArray -> undercat, bo różne typy mają osobne listy swoich indywidualnych obiektów
		devObject.put("delay", delay);
		devObject.put("number", "");
		
		return devObject;
	}
	
	
	/**
	 * Builds the dsys entry under the same keys the constructor reads. It carries no index, so the
	 * caller decides where in the array it goes.
	 */
	public JSONObject getDigitalJsonObject() {
		JSONObject devObject = new JSONObject();
		devObject.put("phoneLocation", getLocation());
		devObject.put("autoSpeaker", autoAnswer);
		devObject.put("headset", hasHeadset);
		devObject.put("intercomFunction", intercomFunctionIdx);
		return devObject;
	}
	
	
	/**
	 * Unboxing is fine here because both constructors set all three fields.
	 */
	public boolean getAutoAnswer() {
		return autoAnswer;
	}


	public boolean getHasHeadset() {
		return hasHeadset;
	}


	public int getintercomFunctionIdx() {
		return intercomFunctionIdx;
	}


	public void setAutoAnswer(boolean selected) {
		this.autoAnswer = selected;
	}


	public void setHeadset(boolean selected) {
		this.hasHeadset = selected;
	}


	public void setIntercomFunctionIdx(int intercomFunctionIdx) {
		this.intercomFunctionIdx = intercomFunctionIdx;
	}


}
