/*
 * Builds the right AbstractDevice subclass from one device entry. It resolves the numeric "type"
 * through DeviceType.getByPbxIdx and passes the relevant per-type array to the constructors for
 * digital, VoIP and ISDN devices.
 */
package pl.solletec.Libra.LibraPC.model.pbx.extensions.devices;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class DeviceFactory {

	
	public static AbstractDevice create(
			JSONObject deviceObject
			, JSONArray dsysArray
			, JSONArray isdnArray
			, JSONArray voipSubscribersArray
			) {

		// "type" must be present and numeric. An index with no mapped kind throws in getByPbxIdx,
		// and an index that maps to NONE or VIRTUAL throws below.
		int deviceType = Integer.valueOf(deviceObject.get("type").toString());
		
		switch (AbstractDevice.DeviceType.getByPbxIdx(deviceType)) {
		
		case ANALOG:
			return new AnalogDevice(deviceObject);
		
		case DIGITAL:
			return new DigitalDevice(deviceObject, dsysArray);
		
		case VOIP:
			return new VoipDevice(deviceObject, voipSubscribersArray);
		
		case EXTERNAL:
			return new ExternalDevice(deviceObject);
		
		case ISDN:
			return new IsdnDevice(deviceObject, isdnArray);

		case NONE:
		case VIRTUAL:
		default:
			throw new RuntimeException("Unexpected Subscriber Device Object: " + "type=" + deviceType);
		}

	}

	
}
