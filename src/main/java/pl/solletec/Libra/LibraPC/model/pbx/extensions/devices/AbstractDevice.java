/*
 * Base class for the devices attached to an extension, plus the DeviceType registry that maps each
 * device kind to its JSON name and to an index that the PBX supplies at run time.
 * updateDeviceTypesFromJson must run before getByPbxIdx or getPbxIdx give useful results; until
 * then every index is -1, so getByPbxIdx(-1) returns NONE. Subclasses put getPbxIdx() into the
 * "type" field of the JSON they build. The id and location setters keep the location text and the
 * location number consistent through LocationToolbox.
 */
package pl.solletec.Libra.LibraPC.model.pbx.extensions.devices;

import java.util.Map;
import java.util.TreeMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;

public abstract class AbstractDevice {
	
	public enum DeviceType {
		NONE ("none"),
		ANALOG ("analog"),
		DIGITAL ("dsys"),
		VOIP ("voip"),
		EXTERNAL ("external"),
		ISDN ("isdn"),
		VIRTUAL ("virtual")
		;
		
		public static final int EMPTY_IDX = -1;

		/**
		 * This field is mutable and belongs to the enum constant, so one value is shared by the
		 * whole process. Entries missing from a later update keep the index they had before.
		 */
		private int pbxIdx = -1;
		
		private final String jsonKey;
		private DeviceType(String jsonKey) {
			this.jsonKey = jsonKey;
		}
		public String getJsonKey() {
			return jsonKey;
		}
		
		public int getPbxIdx() {
			return pbxIdx;
		}
		/**
		 * The position in the array becomes the index. For ["analog","voip"], ANALOG gets 0 and
		 * VOIP gets 1. An unknown name throws from getByJsonKey after the earlier entries are
		 * already assigned. If a name appears twice, the later position wins.
		 */
		public static void updateDeviceTypesFromJson(JSONArray typesArray) {
			for (int i=0; i < typesArray.size(); i++) {
				String type = typesArray.get(i).toString();
				getByJsonKey(type).pbxIdx = i;
			}
		}
		/**
		 * Searches in declaration order, so when two constants share an index, for example both
		 * still -1, the first declared one is returned.
		 */
		public static DeviceType getByPbxIdx(int pbxIdx) {
			for (DeviceType deviceType : DeviceType.values()) {
				if (deviceType.pbxIdx == pbxIdx) {
					return deviceType;
				}
			}
			throw new RuntimeException("device type not found, pbxIdx:" + pbxIdx);
		}
		public static DeviceType getByJsonKey(String jsonKey) {
			for (DeviceType deviceType : DeviceType.values()) {
				if (deviceType.jsonKey.equals(jsonKey)) {
					return deviceType;
				}
			}
			throw new RuntimeException("device type not found, jsonKey:" + jsonKey);
		}
		// Wygeneruj tablicę z types na podstawie aktualnie zdefiniowanych mapowań 
		public static JSONArray getJsonArray() {
			
            // The TreeMap orders names by index and closes any gaps: ANALOG=0 and VOIP=2 give
            // ["analog","voip"], so positions need not match the stored indices. If two constants
            // share an index, the one later in declaration order overwrites the earlier one.
            TreeMap<Integer, String> sortedMap = new TreeMap<>();
			for (DeviceType deviceType : DeviceType.values()) {
				if (deviceType.pbxIdx != EMPTY_IDX) {
					sortedMap.put(deviceType.pbxIdx, deviceType.jsonKey);
				}
			}
			
			JSONArray typesArray = new JSONArray();
			for (Map.Entry<Integer, String> entry : sortedMap.entrySet()) {
				typesArray.add(entry.getValue());
			}
			return typesArray;
		}
	}
	
	
	/**
	 * Stays -1 until a subclass sets it. The analog, digital and ISDN constructors read it from
	 * JSON.
	 */
	protected int id = -1;
	private int locationId = -1;
	private String location = "";
	protected Integer delay = 0;
	protected String desc = "";
	
	
	protected AbstractDevice() {
	}
	
	
	/**
	 * Each subclass returns its entry for the shared device list, with "type" set to its kind's
	 * getPbxIdx().
	 */
	public abstract JSONObject getJsonObject2();
	
	
	public int getId() {
		return id;
	}

	
	public int getLocationId() {
		return locationId;
	}


	public String getLocation() {
		return location;
	}

	
	public void setId(int id) {
		this.id = id;
	}

	
	/**
	 * A negative value clears the location text, and zero or more is converted by LocationToolbox.
	 */
	public void setLocationId(int locationId) {
		this.locationId = locationId;
		if (locationId > -1) { 
			this.location = LocationToolbox.toZeroBasedIndexString(locationId);
		} else {
			this.location = "";
		}
	}

	
	/**
	 * "VOIP" and "EXTERNAL" mark a device with no location number, so locationId becomes -1. Any
	 * other text is converted by LocationToolbox.
	 */
	public void setLocation(String location) {
		this.location = location;
		if ("VOIP".equals(location) || "EXTERNAL".equals(location)) {
			this.locationId = -1;
		} else {
			this.locationId = LocationToolbox.fromZeroBasedIndexStringToId(location);
		}
	}


	public Integer getDelay() {
		return delay;
	}


	public void setDelay(Integer delay) {
		this.delay = delay;
	}
	
	
	public String getDescription() {
		return desc;
	}


	public void setDescription(String desc) {
		this.desc = desc;
	}
	
	
}
