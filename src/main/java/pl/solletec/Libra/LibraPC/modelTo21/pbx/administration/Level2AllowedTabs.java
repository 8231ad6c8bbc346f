/*
 * Keeps a set of names read from a JSON array of objects that each have a "name" key, and writes
 * the set back out in that same shape.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.administration;

import java.util.HashSet;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.ILevel2AllowedTabs;

public class Level2AllowedTabs extends HashSet<String> implements ILevel2AllowedTabs {
    public Level2AllowedTabs(JSONArray jSONArray) {
        for (int i = 0; i < jSONArray.size(); i++) {
            JSONObject json = (JSONObject) jSONArray.get(i);
            // Duplicate names collapse into one entry. getJSONArray writes the names in hash-set
            // order, not in input order.
            add((String) json.get("name"));
        }
    }
    public JSONArray getJSONArray() {
        JSONArray jSONArray = new JSONArray();
        for (String key : this) {
            JSONObject json = new JSONObject();
            json.put("name", key);
            jSONArray.add(json);
        }
        return jSONArray;
    }
}
