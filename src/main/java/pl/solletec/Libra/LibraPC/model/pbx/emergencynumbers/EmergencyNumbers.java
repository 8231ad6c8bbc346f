/*
 * Holds emergency number entries, which are serialized as a JSON array under the "numbers" key.
 * Both constructors that do not read JSON produce exactly sixteen entries.
 */
package pl.solletec.Libra.LibraPC.model.pbx.emergencynumbers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.emergencynumbers.IEmergencyNumbers;

public class EmergencyNumbers extends ArrayList<EmergencyNumber> implements IEmergencyNumbers
{

	private static final long serialVersionUID = 1L;

	/**
	 * The object must contain a "numbers" array. The array's length, not sixteen, sets the list
	 * size.
	 */
	public EmergencyNumbers(JSONObject obj){
		JSONArray jsona=(JSONArray)obj.get("numbers");
		for(int i=0;i<jsona.size();i++){
			add(new EmergencyNumber((JSONObject)jsona.get(i)));
		}
	}

	public EmergencyNumbers(String functionPrefix){
		// The four defaults take the first slots, and blank entries pad the list to sixteen,
		// leaving twelve blanks.
		for(String defaultNumber:getDefaultNumbers())
			this.add(new EmergencyNumber(defaultNumber, defaultNumber, 0));
		while(this.size()<16)
			this.add(new EmergencyNumber());
	}
	
	public EmergencyNumbers(){
		while(this.size()<16)
			this.add(new EmergencyNumber());
	}
	
	public static List<String> getDefaultNumbers(){
		return Arrays.asList("112", "997", "998", "999");
	}

	public JSONObject getJSONObject(){
		JSONObject jsono=new JSONObject();
		JSONArray jsona=new JSONArray();
		for(int i=0;i<this.size();i++){
			jsona.add(this.get(i).getJSONObject());
		}
		jsono.put("numbers", jsona);
		return jsono;
	}

	/**
	 * Passes the bunch key to every entry. No entry is removed here.
	 */
	public void removeBunchAssign(int bunchKey)
	{
		for (EmergencyNumber emergencyNumber : this)
			emergencyNumber.removeBunchAssign(bunchKey);
	}
}
