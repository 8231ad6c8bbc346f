/*
 * Builds a list of LoggedVirtualExtension objects from a JSON array, one per element in the same
 * order; each element must be a JSON object or the cast throws ClassCastException.
 */
package pl.solletec.Libra.LibraPC.model.pbx.statistics;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.statistics.ILoggedVirtualExtensions;

public class LoggedVirtualExtensions extends ArrayList<LoggedVirtualExtension> implements ILoggedVirtualExtensions<LoggedVirtualExtension> {
    
    public LoggedVirtualExtensions(JSONArray loggedArray){
        for(Object obj : loggedArray){
            this.add(new LoggedVirtualExtension((JSONObject)obj));
        }
    }
}
