/*
 * An ordered list of preselections, loaded from a JSON array of objects and written back to one,
 * with lookup by name.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.tariffication;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication.IPreselections;

public class Preselections extends ArrayList<Preselection> implements IPreselections<Preselection> {
    
    @Override
    public boolean remove(Preselection e){
        // Preselection doesn't override equals, so only that exact instance is removed.
        return super.remove(e);
    }
    
    @Override
    public Preselection getByName(String name ){
        // Returns the first preselection with exactly that name, or null; names are not kept
        // unique.
        for(Preselection t : this)
            if(t.getName().equals(name))
                return t;
        return null;
    }
    
    private void updateFromJson(JSONArray array){
        // Clearing first makes each load replace the contents instead of appending to them.
        clear();
        for(int i=0; i<array.size(); i++){
            JSONObject json = (JSONObject)array.get(i);
            this.add(new Preselection(json));
        }
    }
        
    public JSONArray getJSONArray(){
        JSONArray jsona = new JSONArray();
        for(int i=0; i<this.size(); i++){
            jsona.add(this.get(i).getJSONObject());
        }
        return jsona;
    }
    
    public Preselections (JSONArray array){
        updateFromJson(array);
    }
}
