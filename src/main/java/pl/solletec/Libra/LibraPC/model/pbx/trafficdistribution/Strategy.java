/*
 * Holds one calling strategy as an ordered list of levels, where actions refer to other levels by
 * their index. Levels are added, fetched and removed by index, and removing one rewrites the level
 * jumps in every level so the remaining indexes stay valid. Cleanup of group and scheme
 * assignments is handed down to the level list. Copies build new StrategyLevel objects instead of
 * sharing them.
 */
package pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.IStrategy;

public class Strategy implements IStrategy {
    private final StrategyLevels levels;

    /**
     * A new strategy already has one level, because the default StrategyLevels constructor adds
     * it.
     */
    public Strategy() {
        this.levels = new StrategyLevels();
    }    

    /**
     * Levels come only from the "levels" array, so an empty array gives a strategy with no levels.
     */
    Strategy(JSONObject infolineObject) {
        levels = new StrategyLevels((JSONArray)infolineObject.get("levels"));
    }
    
    JSONObject getJsonObject() {
        JSONObject infolineObject = new JSONObject();
        infolineObject.put("levels", levels.getJsonArray());
        return infolineObject;
    }

    @Override
    public StrategyLevel addLevel() {
        StrategyLevel strategyLevel = new StrategyLevel();
        levels.add(strategyLevel);
        return strategyLevel;
    }

    @Override
    public StrategyLevel getLevel(int srcInfolineLevelIdx) {
        return levels.get(srcInfolineLevelIdx);
    }

    @Override
    public void removeLevel(int level) {
        // actions jumping to the removed level disconnect, jumps to later levels shift down by one
        for (StrategyLevel strategyLvl : levels) {
            // Collects the three ringing and four dialing outcome actions plus the twelve
            // per-number dialing actions; these nineteen are the only places a level jump is
            // looked for.
            ArrayList<StrategyLevelAction> actions = new ArrayList<>();
            actions.add(strategyLvl.getRinging().getWhenBusy());
            actions.add(strategyLvl.getRinging().getWhenTimeEnd());
            actions.add(strategyLvl.getRinging().getWhenExtraVboxNotEnabled());
            actions.add(strategyLvl.getDialing().getWhenBusy());
            actions.add(strategyLvl.getDialing().getWhenTimeEnd());
            actions.add(strategyLvl.getDialing().getWhenInvalidNumber());
            actions.add(strategyLvl.getDialing().getWhenExtraVboxNotEnabled());

            for (int i = 0; i < 12; i++) {
                actions.add(strategyLvl.getDialing().getNumberAction(i));
            }
            for (StrategyLevelAction act : actions) {
                // Example: with jumps to levels 1, 2 and 3 and level 2 removed, the first stays 1,
                // the second becomes DISCONNECT with id 0, and the third becomes 2.
                if (act.getActionType() == StrategyLevelAction.ActionType.LEVEL) {
                    // getId() is an Integer and level an int, so this unboxes and compares values,
                    // not references.
                    if (act.getId() == level) {
                        act.setActionType(StrategyLevelAction.ActionType.DISCONNECT);
                        act.setId(0);
                    } else {
                        if (act.getId() > level) {
                            act.setId(act.getId() - 1);
                        }
                    }
                }
            }
        }
        // level is an int, so this removes by position, and only after the jumps in all levels,
        // including this one, were rewritten.
        levels.remove(level);
 
    }

    public void clear() {
        levels.clear();
    }

    @Override
    public StrategyLevels getStrategyLevels() {
        return levels;
    }

    void removeExtensionsGroupAssign(Integer extGroupKey) {
        levels.removeExtensionsGroupAssign(extGroupKey);
    }

    void removeTrafficSchemeAssign(Integer colineKey) {
        levels.removeTrafficSchemeAssign(colineKey);
    }

    /**
     * The destination index must exist, and the result is the one copyFrom returns.
     */
    public boolean copyLevelSettings(StrategyLevel srcInfolineLevel, int dstInfolineLevelIdx) { 
        return levels.get(dstInfolineLevelIdx).copyFrom(srcInfolineLevel);
    }

    /**
     * Each copied level is a new StrategyLevel made by its copy constructor, so the two strategies
     * never share level instances.
     */
    public void copySettingsFrom(Strategy strategy) {
        levels.clear();
        for (int i = 0; i < strategy.getStrategyLevels().size(); i++) {
            levels.add(new StrategyLevel(strategy.getLevel(i)));
        }
        
    }

}
