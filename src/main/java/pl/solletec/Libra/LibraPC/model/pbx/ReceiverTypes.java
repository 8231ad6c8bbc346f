/*
 * ReceiverTypes holds the ordered list of receiver type keys the PBX offers, where a key's
 * position in the list is its numeric id. The list comes from JSON, or otherwise from every enum
 * key in declaration order. The enum pairs each key with a display name. A registered I18UIManager
 * listener can replace that name at runtime.
 */
package pl.solletec.Libra.LibraPC.model.pbx;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

public class ReceiverTypes {
	public static enum ReceiverType {
		NONE("none", "Brak"),
		SUBSCRIBER("subscriber", "Abonent wewnętrzny"),
		GWWGROUP("gwwGroup", "Grupa GWW"),
		TRAFFICSCHEME("trafficScheme", "Schemat dzwonienia"),
		MODEM("modem", "Modem"),
		AOUT("audioOutput", "Porty audio"),
		DOUT("digitalOutput", "Porty cyfrowe"),
		REJECT("reject", "Odrzuć wywołanie"),
		IGNORE("ignore", "Ignoruj wywołanie"),
		TRANSIT("transit", "Tranzyt linii miejskiej"),
		EXTERNAL("external", "Abonenci zewnętrzni"),
		LINKSUBSCRIBER("linkSubscriber", "Abonent sieciowany");
		
		private final String key;
		private String name;
		
		private ReceiverType(String key, String name) {
			this.key = key;
			this.name = name;
		}
		
		public String getKey() {
			return key;
		}
		
		public String getName() {
			return name;
		}
		
		public void setName(String name) {
			this.name = name;
		}
		
		/**
		 * Compares against the current display name, which changes after a locale update. A null
		 * name throws, and no match gives NONE.
		 */
		public static ReceiverType getByName(String name) {
			for (ReceiverType rt : ReceiverType.values())
				if (name.equals(rt.name))
					return rt;
			return NONE;
		}
		
		private static void updateLocale() {
			String value;
			for(ReceiverType type : values()) {
				// Looks up by the constant name, with the current name as fallback.
				value = I18UIManager.getString(type.toString(), type.getName(), false);
				type.setName(value);
			}
		}
		
		public static void registerI18UIManagerListener() {
			I18UIManager.Instance().addI18UIManagerListener(evt -> {
				updateLocale();
			});
		}
	}
	
	/**
	 * Ids are positions in this list; keys the enum does not know may be present.
	 */
	private final ArrayList<String> list = new ArrayList<>();
	
	@SuppressWarnings("unchecked")
	public ReceiverTypes(JSONArray json) {
		if (json != null)
			for (int i = 0; i < json.size(); i++)
				list.add(json.get(i).toString());
		else
			for (ReceiverType rt : ReceiverType.values())
				list.add(rt.getKey());
	} 
	
	@SuppressWarnings("unchecked")
	public JSONArray getJsonObject() {
		JSONArray json = new JSONArray();
		for (String s : list)
			json.add(s);
		return json;
	} 
	
	/**
	 * list.get throws for an id outside the list; a key with no matching constant gives NONE.
	 */
	public ReceiverType getReceiverType(int id) {
		for (ReceiverType rt : ReceiverType.values())
			if (rt.getKey().equals(list.get(id)))
				return rt;
		return ReceiverType.NONE;
	}
	
	public int getReceiverTypeId(ReceiverType rt) {
		// Returns -1 when the key is not in the list.
		return list.indexOf(rt.getKey());
	}
	
	public List<String> getReceiverTypes() {
		return new ArrayList<>(list);
	}
}
