/*
 * Keeps a named list of dialling prefixes. It can be built empty by name or from a JSON object
 * holding "name" and a "prefixes" array, and getJSONObject writes back the same two keys.
 */
package pl.solletec.Libra.LibraPC.model.pbx.tariffication;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.IPrefixTable;

public class PrefixTable implements IPrefixTable{
    private String name;
    private ArrayList<String> prefixes;

    public PrefixTable(String name) {
        this.name = name;
        this.prefixes = new ArrayList<>();
    }
    /**
     * Prefixes are copied from JSON as text without checking for duplicates, so a repeated prefix
     * is kept, unlike with addPrefix.
     */
    PrefixTable(JSONObject jsonObject){
        this.name = jsonObject.get("name").toString();
        prefixes = new ArrayList<>();
        JSONArray jsonArray = (JSONArray)jsonObject.get("prefixes");
        for(int i = 0; i < jsonArray.size(); ++i){
            this.prefixes.add(jsonArray.get(i).toString());
        }
    }

    @Override
    public String getName(){return name;}

    @Override
    public void setName(String name){this.name = name;}

    @Override
    public ArrayList<String> getPrefixes(){return new ArrayList<>(this.prefixes);}
    @Override
    public void addPrefix(String prefix){
        // A prefix that is already present is ignored, which keeps entries added this way unique.
        if(!prefixes.contains(prefix)){
            prefixes.add(prefix);
        }
    }
    @Override
    public void removePrefix(String prefix){
        // ArrayList.remove(Object) drops only the first match, so the loop repeats until every
        // copy is gone, including duplicates loaded from JSON.
        while(prefixes.contains(prefix)){
            prefixes.remove(prefix);
        }
    }
    @SuppressWarnings("unchecked")
    public JSONObject getJSONObject(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", name);
        JSONArray jsonArray = new JSONArray();
        for(int i = 0; i < prefixes.size(); ++i){
            jsonArray.add(prefixes.get(i));
        }
        jsonObject.put("prefixes", jsonArray);
        return jsonObject;
    }
}
