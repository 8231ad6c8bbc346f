/*
 * Analog device stored entirely in the shared device entry; its JSON "id" serves as both the
 * device id and the location number.
 */
package pl.solletec.Libra.LibraPC.model.pbx.extensions.devices;

import org.json.simple.JSONObject;

public final class AnalogDevice extends AbstractDevice {

	public AnalogDevice(String location) {
		setLocation(location);
	}

	
	/**
	 * Uses the same id to set the location, so for a device read from JSON, getLocationId() equals
	 * id.
	 */
	public AnalogDevice(JSONObject deviceObject) {
		id = Integer.valueOf(deviceObject.get("id").toString());
		setLocationId(id);
		delay = Integer.valueOf(deviceObject.get("delay").toString());
	}

	
	@Override
	public JSONObject getJsonObject2() {
		JSONObject devObject = new JSONObject();
		
		devObject.put("type", DeviceType.ANALOG.getPbxIdx());
		// Writes the location number, not the id field, which matters for devices created from a
		// location string.
		devObject.put("id", getLocationId());
		devObject.put("delay", delay);
		devObject.put("number", "");
		
		return devObject;
	}
	
	
}
