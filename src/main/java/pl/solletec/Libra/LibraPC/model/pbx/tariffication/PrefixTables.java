/*
 * Keeps the PrefixTable entries read from a JSON array. Import replaces the whole list, and export
 * writes every table back in list order.
 */
package pl.solletec.Libra.LibraPC.model.pbx.tariffication;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.IPrefixTables;

public class PrefixTables extends ArrayList<PrefixTable> implements IPrefixTables<PrefixTable>{

    /**
     * Package-private, so only code in this package builds the list.
     */
    PrefixTables(JSONArray jsonArray){
        updateFromJSON(jsonArray);
    }
    
    private void updateFromJSON(JSONArray jsonArray){
        // Clearing first makes importFromJson a full replacement rather than a merge.
        clear();
        for(int i=0; i<jsonArray.size(); i++){
            JSONObject jsonObject = (JSONObject)jsonArray.get(i);
            this.add(new PrefixTable(jsonObject));
        }
    }
    
    public JSONArray getJSONArray(){
        JSONArray jsona = new JSONArray();
        for(int i=0; i<this.size(); i++){
            jsona.add(this.get(i).getJSONObject());
        }
        return jsona;
    }
    
    @Override
    public void addPrefixTable(String name) {
        this.add(new PrefixTable(name));
    }
    
    @Override
    public void removePrefixTable(int idx) {
        // The int argument selects ArrayList.remove(int), so this removes by position and shifts
        // later tables down by one.
        this.remove(idx);
    }

    @Override
    public JSONArray exportToJson() {
        return getJSONArray();
    }

    @Override
    public void importFromJson(JSONArray jsonArray) {
        updateFromJSON(jsonArray);
    }

}
