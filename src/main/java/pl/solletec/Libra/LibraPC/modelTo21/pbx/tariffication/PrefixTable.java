/*
 * A named list of prefix strings that rejects duplicates when edited, plus conversion to and from
 * a JSON object with "name" and "prefixes" keys.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.tariffication;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication.IPrefixTable;

public class PrefixTable implements IPrefixTable{

    private String name;
    private ArrayList<String> prefixes;
    
    public PrefixTable(String name) {
        this.name = name;
        this.prefixes = new ArrayList<>();
    }
    
    /**
     * The JSON list is copied as given, so duplicates in the input are kept; only addPrefix
     * filters them. Each entry is stored through toString, so a numeric prefix becomes its text.
     */
    PrefixTable(JSONObject jsonObject){
        this.name = jsonObject.get("name").toString();
        this.prefixes = new ArrayList<>();        
        
        JSONArray jsonArray = (JSONArray)jsonObject.get("prefixes");
        for (int i = 0; i < jsonArray.size(); i++) {
            prefixes.add(jsonArray.get(i).toString());
        }
    }
    
    @Override
    public String getName() {
        return name;
    }
    
    @Override
    public void setName(String name) {
        this.name = name;
    }
    
    @Override
    public ArrayList<String> getPrefixes() {
        // Returns a copy, so editing the returned list leaves the table unchanged; changes go
        // through addPrefix and removePrefix.
        return new ArrayList<>(this.prefixes);
    }
    
    @Override
    public void addPrefix(String prefix) {
        if(!this.prefixes.contains(prefix)) {
            this.prefixes.add(prefix);
        }
    }
    
    @Override
    public void removePrefix(String prefix) {
        // Only the first equal entry is removed, so if the JSON input held duplicates, one copy
        // remains.
        if(this.prefixes.contains(prefix)) {
            this.prefixes.remove(prefix);
        }
    }

    public JSONObject getJSONObject(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", name);
        
        JSONArray jsonArray = new JSONArray();
        
        for (int i = 0; i < prefixes.size(); i++) {
            jsonArray.add(prefixes.get(i));
        }
        jsonObject.put("prefixes", jsonArray);

        return jsonObject;
    }

}
