/*
 * An ordered list of levels, read from and written to a JSON array, that passes each key-removal
 * call to every level in turn.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.trafficdistribution;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.trafficdistribution.IStrategyLevels;

public class StrategyLevels extends ArrayList<StrategyLevel> implements IStrategyLevels {

    /**
     * Seeds one default level so a new strategy already has a level 0; the JSON constructor adds
     * only the levels in the array.
     */
    public StrategyLevels() {
        this.add(new StrategyLevel());
    }

    /**
     * Each element must be a JSON object, or the cast throws ClassCastException.
     */
    StrategyLevels(JSONArray levelsArray) {
        for (Object obj : levelsArray) {
            add(new StrategyLevel((JSONObject) obj));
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

    void removeGwwAssign(Integer gwwKey) {
        for (StrategyLevel level : this) {
            level.removeGwwAssign(gwwKey);
        }
    }

    void removeTrafficSchemeAssign(Integer schemeId) {
        for (StrategyLevel level : this) {
            level.removeTrafficSchemeAssign(schemeId);
        }
    }

}
