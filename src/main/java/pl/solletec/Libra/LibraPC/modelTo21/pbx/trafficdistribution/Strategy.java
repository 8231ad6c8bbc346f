/*
 * A named strategy owns its ordered StrategyLevels and converts to and from a JSON object with
 * "name" and "levels" keys. Actions of type LEVEL point at other levels by list index, so
 * removeLevel renumbers them before deleting. Key-removal calls arriving from Strategies pass
 * straight through to the levels.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.trafficdistribution;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.trafficdistribution.IStrategy;

public class Strategy implements IStrategy {
    private String name;
    private final StrategyLevels levels;

    /**
     * A new strategy starts with the single default level that the StrategyLevels constructor
     * adds.
     */
    public Strategy(String name) {
        this.name = name;
        this.levels = new StrategyLevels();
    }

    /**
     * Levels come exactly from the JSON array, possibly none; a missing "name" key makes toString
     * throw NullPointerException.
     */
    Strategy(JSONObject infolineObject) {
        name = infolineObject.get("name").toString();
        levels = new StrategyLevels((JSONArray) infolineObject.get("levels"));
    }

    JSONObject getJsonObject() {
        JSONObject infolineObject = new JSONObject();
        infolineObject.put("name", name);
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
    public StrategyLevel getLevel(int srcLevelIdx) {
        return levels.get(srcLevelIdx);
    }

    /**
     * Every level's actions are rewritten before the level leaves the list. Example: removing
     * index 1 from levels 0 to 3 turns LEVEL 1 into DISCONNECT 0 and LEVEL 3 into LEVEL 2, and
     * leaves LEVEL 0 unchanged, so jumps still reach the same levels after they shift down.
     */
    @Override
    public void removeLevel(int index) {
        for (StrategyLevel level : levels) {
            ArrayList<StrategyLevelAction> actions = new ArrayList<>();
            actions.add(level.getRinging().getWhenBusy());
            actions.add(level.getRinging().getWhenTimeEnd());
            actions.add(level.getDialing().getWhenBusy());
            actions.add(level.getDialing().getWhenTimeEnd());
            // The dialing part adds twelve number actions, indices 0 to 11, to the set being
            // checked.
            for (int i = 0; i < 12; i++) {
                actions.add(level.getDialing().getNumberAction(i));
            }
            for (StrategyLevelAction action : actions) {
                if (action.getActionType() == StrategyLevelAction.ActionType.LEVEL) {
                    if (action.getId() == index) {
                        action.setActionType(StrategyLevelAction.ActionType.DISCONNECT);
                        action.setId(0);
                        continue;
                    }
                    if (action.getId() > index) {
                        action.setId(action.getId() - 1);
                    }
                }
            }
        }
        levels.remove(index);
    }


    /**
     * Leaves zero levels, unlike a new Strategy, which starts with one.
     */
    public void clear() {
        levels.clear();
    }

    @Override
    public StrategyLevels getStrategyLevels() {
        return levels;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    void removeExtensionsGroupAssign(Integer extGroupKey) {
        levels.removeExtensionsGroupAssign(extGroupKey);
    }

    void removeGwwAssign(Integer gwwKey) {
        levels.removeGwwAssign(gwwKey);
    }

    void removeTrafficSchemeAssign(Integer schemeId) {
        levels.removeTrafficSchemeAssign(schemeId);
    }

    public boolean copyLevelSettings(StrategyLevel srcInfolineLevel, int dstInfolineLevelIdx) {
        return levels.get(dstInfolineLevelIdx).copyFrom(srcInfolineLevel);
    }


    /**
     * Each level is rebuilt with the StrategyLevel copy constructor, so this strategy gets its own
     * level objects; the name is left as it is.
     */
    public void copySettingsFrom(Strategy strategy) {
        this.levels.clear();
        for (int i = 0; i < strategy.getStrategyLevels().size(); i++) {
            levels.add(new StrategyLevel(strategy.getLevel(i)));
        }
    }
}
