/*
 * Keeps an ordered list of receiver type keys, where a key's position is its numeric id. The list
 * comes from a JSON array or, when none is given, from the enum's keys. Ids convert to enum values
 * and back through that list.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;

public class ReceiverTypes {
	public enum ReceiverType {
		NONE("none"),
		SUBSCRIBER("subscriber"),
		GWWGROUP("gwwGroup"),
		TRAFFICSCHEME("trafficScheme"),
		MODEM("modem"),
		PIN("pin"),
		AOUT("aout"),
		DOUT("dout"),
		REJECT("reject"),
		IGNORE("ignore"),
		TRANSIT("transit");
		private String key;

		private ReceiverType(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}
	}

	private final ArrayList<String> list = new ArrayList<String>();

	/**
	 * With no JSON, keys follow enum declaration order, so each id equals the value's ordinal.
	 */
	public ReceiverTypes(JSONArray json) {
		if(json != null) {
			for(int i=0;i<json.size();i++)
				list.add(json.get(i).toString());
		}
		else {
			for(ReceiverType rt : ReceiverType.values())
				list.add(rt.getKey());
		}
	}

	@SuppressWarnings("unchecked")
	public JSONArray getJsonObject() {
		JSONArray json = new JSONArray();
		for(String s : list)
			json.add(s);
		return json;
	}

	/**
	 * An id outside the list throws IndexOutOfBoundsException; a key matching no enum value gives
	 * NONE.
	 */
	public ReceiverType getReceiverType(int id) {
		for(ReceiverType rt : ReceiverType.values())
			if(rt.getKey().equals(list.get(id)))
				return rt;
		return ReceiverType.NONE;
	}

	public int getReceiverTypeId(ReceiverType rt) {
		// Returns -1 when the type's key is not in the list.
		return list.indexOf(rt.getKey());
	}

	// zwraca kopię
	public List<String> getReceiverTypes() {
		return new ArrayList<>(list);
	}

}
