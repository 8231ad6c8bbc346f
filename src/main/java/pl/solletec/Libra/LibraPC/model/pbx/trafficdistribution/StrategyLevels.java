/*
 * Holds the ordered levels of one strategy, serialized as a JSON array of level objects. A
 * strategy created from scratch starts with one default level, while one loaded from JSON has
 * exactly the levels in the array, possibly none. Assignment removals are applied to every level.
 */
package pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.IStrategyLevels;

public class StrategyLevels extends ArrayList<StrategyLevel> implements IStrategyLevels {

    public StrategyLevels() {
        add(new StrategyLevel());
    }

 
    StrategyLevels(JSONArray levelsArray) {
        for (Object obj : levelsArray) {
            this.add(new StrategyLevel((JSONObject)obj));
        }
    }

    public JSONArray getJsonArray() {
        JSONArray jsonArray = new JSONArray();
        for (StrategyLevel infolineLevel : this) {
            jsonArray.add(infolineLevel.getJsonObject());
        }
        return jsonArray;
    }

    void removeExtensionsGroupAssign(Integer extGroupKey) {
        for (StrategyLevel level : this) {
            level.removeExtensionsGroupAssign(extGroupKey);
        }
    }

    void removeTrafficSchemeAssign(Integer colineKey) {
        for (StrategyLevel level : this) {
            level.removeTrafficSchemeAssign(colineKey);
        }
    }


    
}
