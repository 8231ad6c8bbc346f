/*
 * Describes what a strategy level does on an event: an action type plus an id whose meaning
 * depends on the type, such as the target level index for LEVEL. ActionType also holds a per-type
 * position in a list of type names read from JSON. This position is static state set by
 * updateActionTypesFromJson and used only when that name list is written back. Saved actions store
 * the enum ordinal instead, so reordering the constants changes how existing JSON is read. Every
 * constructor and setId pass through validate, but setActionType does not.
 */
package pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution;

import java.util.Map;
import java.util.TreeMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.PLogger;

public class StrategyLevelAction {

    public static enum ActionType {

        DISCONNECT("disconnect"),
        GWW("gww"),
        LEVEL("level"),
        SCHEME("scheme"),
        MAILBOX("mailbox");
        /**
         * Marks a type that updateActionTypesFromJson has not given a position.
         */
        public static final int EMPTY_IDX = -1;
        // inf. o indeksie typu akcji używanym w ekstraliniach
        private int pbxIdx = EMPTY_IDX;
        private final String jsonKey;

        ActionType(String jsonKey) {
            this.jsonKey = jsonKey;
        }

        /**
         * Each name's position in the array becomes that type's index. An unknown name throws from
         * getByJsonKey after earlier names were already applied, and types not named keep whatever
         * index they had.
         */
        public static void updateActionTypesFromJson(JSONArray actTypesArray) {
            for (int i = 0; i < actTypesArray.size(); i++) {
                String type = actTypesArray.get(i).toString();
                // wyszukanie ActionType wg. jsonKey i przypisanie indeksu
                ActionType actionType = getByJsonKey(type);
                actionType.pbxIdx = i;
            }
        }

        public static ActionType getByJsonKey(String jsonKey) {
            for (ActionType actType : ActionType.values()) {
                if (actType.jsonKey.equals(jsonKey)) {
                    return actType;
                }
            }
            throw new RuntimeException("action type not found, jsonKey:" + jsonKey);
        }

        /**
         * Maps a stored ordinal back to a constant; a value outside 0 to 4 throws
         * ArrayIndexOutOfBoundsException.
         */
        private static ActionType convert(int index) {
            return ActionType.values()[index];
        }

        /**
         * Rebuilds the name list ordered by index, so if all five types were named the input order
         * is reproduced. A TreeMap key holds one name, so types sharing an index collapse to the
         * last one put.
         */
        public static JSONArray getJsonArray() {
            // wstawienie elementów do TreeMapy w utworzonej kolejności kluczy
            TreeMap<Integer, String> sortedMap = new TreeMap<>();
            for (ActionType actType : ActionType.values()) {
                sortedMap.put(actType.pbxIdx, actType.jsonKey);
            }

            JSONArray actionsArray = new JSONArray();
            // uzyskanie tablicy JSON na podstawie posortowanych kluczy i wartości 
            for (Map.Entry<Integer, String> e : sortedMap.entrySet()) {
                actionsArray.add(e.getValue());
            }
            return actionsArray;
        }
    }
    private ActionType actionType;
    private Integer id;

    public StrategyLevelAction(ActionType actionType, Integer id) {
        this.actionType = actionType;
        this.id = id;
        validate();
    }

    public StrategyLevelAction(StrategyLevelAction s) {
        this.actionType = s.actionType;
        this.id = s.id;
        validate();
    }

    /**
     * Both values are read through toString, so numbers stored as JSON integers or as strings both
     * parse, and a missing key throws NullPointerException.
     */
    public StrategyLevelAction(JSONObject actionObject) {
        this.actionType = ActionType.convert(Integer.valueOf(actionObject.get("actionType_id").toString()));
        this.id = Integer.valueOf(actionObject.get("id").toString());
        validate();
    }

    /**
     * id is unboxed for the comparison, so a null id throws NullPointerException. An id of -1
     * becomes DISCONNECT with id 0 whatever the type was.
     */
    private void validate() {
        if (id == -1) {
            PLogger.get().warning("StrategyLevelAction: id out of range (-1) -> changed to DISCONNECT");
            actionType = ActionType.DISCONNECT;
            id = 0;
        }
    }

    public JSONObject getJsonObject() {
        JSONObject actionObject = new JSONObject();
        // Stores the ordinal, which convert reads back, not the pbxIdx position.
        actionObject.put("actionType_id", actionType.ordinal());
        actionObject.put("id", id);
        return actionObject;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Only the type changes; the id is kept and not validated.
     */
    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    public void setId(Integer id) {
        this.id = id;
        validate();
    }

    void copyFrom(StrategyLevelAction srcAction) {
        this.actionType = srcAction.actionType;
        this.id = srcAction.id;
        validate();
    }

    /**
     * Fails with NullPointerException if this action's type or id is null. It matches on the same
     * two fields that hashCode mixes.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof StrategyLevelAction) {
            StrategyLevelAction action = (StrategyLevelAction) obj;
            if (this.actionType.equals(action.actionType) && this.id.equals(action.id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 19 * hash + (this.actionType != null ? this.actionType.hashCode() : 0);
        hash = 19 * hash + (this.id != null ? this.id.hashCode() : 0);
        return hash;
    }


}
