/*
 * Device for an external number. Its location is fixed to "EXTERNAL", so its location number is
 * -1, and its own fields (flash char, SMS flag, number) travel directly in the device entry.
 */
package pl.solletec.Libra.LibraPC.model.pbx.extensions.devices;

import org.json.simple.JSONObject;

public final class ExternalDevice extends AbstractDevice {

	private int flashChar;
	private boolean isSms;
	private String number;

	
	/**
	 * All four keys must be present. parseBoolean gives true only for "true" in any letter case.
	 */
	public ExternalDevice(JSONObject deviceObject) {
		setLocation("EXTERNAL");
		flashChar = Integer.parseInt(deviceObject.get("externalFlashChar").toString());
		isSms = Boolean.parseBoolean(deviceObject.get("externalIsSms").toString());
		number = deviceObject.get("externalNumber").toString();
		delay = Integer.valueOf(deviceObject.get("delay").toString());
	}

	
	/**
	 * The delay keeps the base default of 0.
	 */
	public ExternalDevice(String number) {
		setLocation("EXTERNAL");
		flashChar = 0;
		isSms = false;
		this.number = number;
	}

	
	@Override
	public JSONObject getJsonObject2() {

		JSONObject devObject = new JSONObject();
		
		// Unlike the other device kinds, no "id" is written, and the number goes under
		// "externalNumber", not "number".
		devObject.put("type", DeviceType.EXTERNAL.getPbxIdx());
		devObject.put("externalFlashChar", flashChar);
		devObject.put("externalIsSms", isSms);
		devObject.put("externalNumber", number);
		devObject.put("delay", delay);
	
		return devObject;
	}


	public int getFlashChar() {
		return flashChar;
	}


	public void setFlashChar(int flashChar) {
		this.flashChar = flashChar;
	}


	public boolean getIsSms() {
		return isSms;
	}


	public void setIsSms(boolean isSms) {
		this.isSms = isSms;
	}


	public String getNumber() {
		return number;
	}


	public void setNumber(String number) {
		this.number = number;
	}
	
}
