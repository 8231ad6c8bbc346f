/*
 * Keeps the list of phone console configurations, builds it from a JSON array and writes it back
 * element by element. Two methods keep consoles consistent when other model items are deleted: one
 * clears subscriber locations belonging to a removed extension, the other renumbers button set
 * indexes. Lookup by console location ignores case.
 */
package pl.solletec.Libra.LibraPC.model.pbx.extensions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IConsole;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IConsoles;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

/**
 * Lista konfiguracji pulpitów telefonicznych
 */
public class Consoles extends ArrayList<Console> implements IConsoles {    

    
    /**
     * Each array element must be a JSON object, or the cast throws ClassCastException.
     */
    public Consoles(JSONArray jsona) {
        for (int i=0; i<jsona.size(); i++) {
            add(new Console((JSONObject) jsona.get(i)));
        }      
    }

    
    public JSONArray getJSONArray() {
        JSONArray jsona = new JSONArray();
        for (int i = 0; i < this.size(); i++) {
            jsona.add(this.get(i).getJSONObject());
        }
        return jsona;        
    }    
    
    
    /**
     * Przy usuwaniu fizycznego urządzenia trzeba przepiąć do neutralnej wartości asocjacje do jego główki wewnętrznej
     * @param extKey referencja do usuwanej główki wewnętrznej
     */
    public void removeExtensionAssign(int extKey) {
        
        // Reads the extension from the shared PbxModel instance, so it must still be present when
        // this runs, that is, before it is removed.
        IExtensions ie = PbxModel.Instance().getExtensions();        
        List<String> extensions = new ArrayList<>();
        extensions.addAll(Arrays.asList(ie.get(extKey).getLocations()));
        for (int i=0; i<this.size(); i++) {
            for(String l: extensions) {
                // The break stops at the first matching location for this console; any null
                // subscriber location throws NullPointerException.
                if (this.get(i).getSubscriberLocation().equals(l)) {                    
                    this.get(i).setSubscriberLocation("");
                    break;
                }
            }            
        }
    }
    
    
    
    /**
     * Przy usuwaniu zestawu diod trzeba przepiąć do neutralnej wartości asocjacje do niego
     * @param buttonsSetKey referencja do usuwanej grupy zestawów diod
     */
    public void removeButtonsSetAssign(int buttonsSetKey) {
        for (int i=0; i<this.size(); i++) {            
            // Same renumbering as for bunches: removing set 3 turns 3 into -1 and 4 into 3, and
            // leaves 2 as it is. The Integer is unboxed, so a null id throws.
            if (this.get(i).getButtonSet_id()==buttonsSetKey) {
                this.get(i).setButtonSet_id(-1);
            } else if (this.get(i).getButtonSet_id()>buttonsSetKey) {
                this.get(i).setButtonSet_id(this.get(i).getButtonSet_id()-1);
            }
        }
        
    }  

    
    @Override
    public IConsole getConsoleByLocation(String location) {
        // Returns the first console whose location matches, ignoring case, or null when none does.
        for (IConsole console: this)
            if (console.getLocation().equalsIgnoreCase(location)) {
                return console;
            }
        
        return null;
    }          
}
