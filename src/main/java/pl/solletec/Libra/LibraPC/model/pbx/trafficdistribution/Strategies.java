/*
 * Keeps the ordered list of calling strategies, built from a JSON array of strategy objects and
 * written back as one. Strategies are addressed by list index, and removals and level copies are
 * handed down to the strategies themselves.
 */
package pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.IStrategies;

public class Strategies extends ArrayList<Strategy> implements IStrategies {

    public Strategies() {
    }

    public Strategies(JSONArray infolinesArray) {
        for(Object obj : infolinesArray) {
            this.add(new Strategy((JSONObject)obj));
        }
    }
    
    /**
     * indexOf returns the first element equal to e, and Strategy keeps Object identity for equals.
     * The result is therefore the new last index, unless the same instance was already in the
     * list, in which case that earlier index is returned.
     */
    @Override
    public int addAndGetIndex(Strategy e) {
        add(e);
        return indexOf(e);
    }
    
    public JSONArray getJsonArray() {
        JSONArray jsonArray = new JSONArray();
        for (Strategy infoline : this) {
            jsonArray.add(infoline.getJsonObject());
        }
        
        return jsonArray;
    }

    public void removeExtensionsGroupAssign(Integer extGroupKey) {
        for (Strategy infoline : this) {
            infoline.removeExtensionsGroupAssign(extGroupKey);
        }
    }
    
    @Override
    public void removeTrafficSchemeAssign(Integer colineKey) {
        for (Strategy infoline : this) {
            infoline.removeTrafficSchemeAssign(colineKey);
        }
    }

    /**
     * Both index pairs must be in range or get throws IndexOutOfBoundsException. The result is
     * whatever copyFrom reports for the destination level, and source and destination may be the
     * same strategy.
     */
    @Override
    public boolean copyStrategyLevel(int srcInfolineIdx, int srcInfolineLevelIdx, int dstInfolineIdx, int dstInfolineLevelIdx) {
        Strategy srcInfoline = get(srcInfolineIdx);
        StrategyLevel srcInfolineLevel = srcInfoline.getLevel(srcInfolineLevelIdx);
        
        Strategy dstInfoline = get(dstInfolineIdx);
        return dstInfoline.copyLevelSettings(srcInfolineLevel, dstInfolineLevelIdx);
    }
    
}
