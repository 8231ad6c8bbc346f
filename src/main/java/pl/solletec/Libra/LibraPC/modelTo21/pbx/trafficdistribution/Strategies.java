/*
 * Holds the ordered list of calling strategies, read from and written to a JSON array, and passes
 * key-removal calls to every strategy, which hands them on to its levels. Positions in this list
 * are the strategy indices that copyStrategyLevel takes. Name lookups scan in list order and act
 * on the first match only.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.trafficdistribution;

import java.util.ArrayList;
import java.util.logging.Level;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.trafficdistribution.IStrategies;

public class Strategies extends ArrayList<Strategy> implements IStrategies {

    public Strategies() {
    }

    public Strategies(JSONArray infolinesArray) {
        for (Object obj : infolinesArray) {
            add(new Strategy((JSONObject) obj));
        }
    }

    /**
     * Strategy defines no equals, so indexOf finds the first slot holding this same instance; for
     * an instance not already present that is the slot add just filled, size() - 1.
     */
    @Override
    public int addAndGetIndex(Strategy e) {
        this.add(e);
        return indexOf(e);
    }

    public Strategy getByName(String name) {
        for (Strategy s : this) {
            if (s.getName().equals(name)) {
                return s;
            }
        }
        // No match logs a warning and returns null, so callers must check for null.
        PLogger.get().log(Level.WARNING, "Nie znaleziono strategii \"{0}\"", name);
        return null;
    }

    @Override
    public void removeStrategy(String name) {
        for (Strategy s : this) {
            if (s.getName().equals(name)) {
                this.remove(s);
                // The break is required: after a remove inside a for-each, the iterator's next
                // step would throw ConcurrentModificationException.
                break;
            }
        }
    }


    public JSONArray getJsonArray() {
        JSONArray jsonArray = new JSONArray();
        for (Strategy infoline : this) {
            jsonArray.add(infoline.getJsonObject());
        }
        return jsonArray;
    }

    public void removeExtensionsGroupAssign(Integer extGroupKey) {
        for (Strategy strategy : this) {
            strategy.removeExtensionsGroupAssign(extGroupKey);
        }
    }

    public void removeGwwAssign(Integer gwwKey) {
        for (Strategy strategy : this) {
            strategy.removeGwwAssign(gwwKey);
        }
    }

    @Override
    public void removeTrafficSchemeAssign(Integer schemeId) {
        for (Strategy strategy : this) {
            strategy.removeTrafficSchemeAssign(schemeId);
        }
    }

    /**
     * Each pair picks a strategy position, then a level inside it; an out-of-range index throws
     * IndexOutOfBoundsException from ArrayList.get. The result is whatever the destination level's
     * copyFrom returns.
     */
    @Override
    public boolean copyStrategyLevel(int srcStrategyIdx, int srcLevelIdx, int dstStrategyIdx, int dstLevelIdx) {
        StrategyLevel srcInfolineLevel = this.get(srcStrategyIdx)
                .getLevel(srcLevelIdx);
        return this.get(dstStrategyIdx)
                .copyLevelSettings(srcInfolineLevel, dstLevelIdx);

    }

    /**
     * Suffixes are matched against the whole list again after every match, so the returned name is
     * free whatever the list order.
     */
    public String createNewName(String name) {
        int copynr = 1;
        boolean found = true;
        // A suffix is always appended, even when the bare name is free. Example: with "Day #1" and
        // "Day #2" present, "Day" tests #1 and #2, both match, #3 does not, so the result is "Day
        // #3".
        while (found) {
            found = false;
            for (Strategy s : this) {
                if (s.getName().equals(name + " #" + String.valueOf(copynr))) {
                    ++copynr;
                    found = true;
                    break;
                }
            }
        }
        return name + " #" + String.valueOf(copynr);
    }

}
