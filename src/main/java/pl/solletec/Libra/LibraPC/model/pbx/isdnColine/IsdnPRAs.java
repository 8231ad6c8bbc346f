/*
 * Holds IsdnPRA objects that are built from a JSON array and written back in list order.
 * addDefault refuses a location that is already present.
 */
package pl.solletec.Libra.LibraPC.model.pbx.isdnColine;

import java.util.ArrayList;
import java.util.logging.Level;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IIsdnPRA;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IIsdnPRAs;

/**
 * This class is collection of {@link IsdnPRA}
 */
public class IsdnPRAs extends ArrayList<IsdnPRA> implements IIsdnPRAs{
    
    /**
     * Tworzy kolekcję obiektów na podstawie zbioru danych
     * zserializowanych w JSONArray
     *  
     * @param isdnPras
     */
    public IsdnPRAs(JSONArray isdnPras){
        
        for (int i = 0; i < isdnPras.size(); i++) {
            JSONObject isdnPra = (JSONObject) isdnPras.get(i);
            this.add(new IsdnPRA(isdnPra));
        }
    }
    
    public JSONArray getJSONArray(){
        JSONArray JSONArray = new JSONArray();
        
        for (int i = 0; i < this.size(); i++) {
            JSONArray.add(this.get(i).getJSONObject());
        }
        
        return JSONArray;
    }
    
    @Override
    public boolean addDefault(String location) {
        if(this.getByLocation(location) != null){
            return false;
        }
        return super.add(new IsdnPRA(location));
    }
    
    @Override
    public IIsdnPRA getByLocation(String location) {
        // Returns the first entry whose location equals the argument. A miss logs a warning and
        // returns null.
        for (IIsdnPRA isdnPra : this) {
            if(isdnPra.getLocation().equals(location)){
                return isdnPra;
            }
        }
        
        PLogger.get().log(Level.WARNING,"Brak Pra o lokalizacji: {0}",location);
        return null;
    }

}
