/*
 * SmartCallback holds the smart callback keep-alive initial time read from JSON and writes it back
 * together with a fixed array of five short labels. The InitialTime constants list the same five
 * periods in the same order. Their public desc text is replaced on locale change once the listener
 * is registered.
 */
package pl.solletec.Libra.LibraPC.model.pbx;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

public class SmartCallback {
	public static enum InitialTime {
		IT_30M("30 minut"),
		IT_1H("1 godzina"),
		IT_6H("6 godzin"),
		IT_12H("12 godzin"),
		IT_24H("24 godziny");
		
		public String desc;
		
		InitialTime (String desc) {
			this.desc = desc;
		}
		
		private static void updateLocale() {
			String value;
			for(InitialTime type : values()) {
				value = I18UIManager.getString(type.toString(), type.desc, false);
				type.desc = value;
			}
		}
		
		public static void registerI18UIManagerListener() {
			I18UIManager.Instance().addI18UIManagerListener(evt -> {
				updateLocale();
			});
		}
	}
	
	public int keepAliveInitialTime;
	
	public SmartCallback (JSONObject scObject) {
		// The key must be present; a missing key makes toString throw NullPointerException.
		this.keepAliveInitialTime = Integer.valueOf(scObject.get("keepAliveInitialTime").toString());
	}
	
	@SuppressWarnings("unchecked")
	public JSONObject getJsonObject() {
		JSONObject scObject = new JSONObject();
		scObject.put("keepAliveInitialTime", this.keepAliveInitialTime);
		scObject.put("keepAliveInitialTimeText", getTypesTextArray());
		return scObject;
	}
	@SuppressWarnings("unchecked")
	public static JSONArray getTypesTextArray() {
		JSONArray ttArray = new JSONArray();
		ttArray.add("30 min.");
		ttArray.add("1 h");
		ttArray.add("6 h");
		ttArray.add("12 h");
		ttArray.add("24 h");
		return ttArray;
	}
}
