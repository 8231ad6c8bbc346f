/*
 * An action says where a call goes next: a type plus an id whose meaning depends on the type, such
 * as a level index for LEVEL or a gww key for GWW. Every constructor, setId and copyFrom pass
 * through validate, which turns an id of -1 into DISCONNECT 0. Each ActionType constant also
 * carries a mutable pbxIdx, one per type for the whole program, filled from a JSON list and used
 * only to order that list when it is written back. Action JSON itself stores the enum ordinal.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.trafficdistribution;

import java.util.Map;
import java.util.TreeMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.PLogger;

public class StrategyLevelAction {

    public enum ActionType {

        DISCONNECT("disconnect"), GWW("gww"), LEVEL("level"), SCHEME("scheme");
        public static final int EMPTY_IDX = -1;
        /**
         * Stays -1 until updateActionTypesFromJson assigns the type's position in the incoming
         * list.
         */
        private int pbxIdx = -1;
        private final String jsonKey;

        ActionType(String jsonKey) {
            this.jsonKey = jsonKey;
        }

        public static void updateActionTypesFromJson(JSONArray actTypesArray) {
            for (int i = 0; i < actTypesArray.size(); i++) {
                String type = actTypesArray.get(i).toString();
                // A key that matches none of the four types throws RuntimeException from
                // getByJsonKey; types absent from the array keep their earlier pbxIdx.
                getByJsonKey(type).pbxIdx = i;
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
         * Indexes by ordinal, matching getJsonObject, which writes actionType.ordinal(); a value
         * outside 0 to 3 throws ArrayIndexOutOfBoundsException.
         */
        private static ActionType convert(int i) {
            return ActionType.values()[i];
        }

        /**
         * Types come out in pbxIdx order. The TreeMap keeps one entry per pbxIdx, so types sharing
         * an index, such as several still at -1, yield only the last one in declaration order.
         */
        public static JSONArray getJsonArray() {
            TreeMap<Integer, String> sortedMap = new TreeMap<>();
            for (ActionType actType : ActionType.values()) {
                sortedMap.put(actType.pbxIdx, actType.jsonKey);
            }
            JSONArray actionsArray = new JSONArray();
            for (Map.Entry<Integer, String> entry : sortedMap.entrySet()) {
                actionsArray.add(entry.getValue());
            }
            return actionsArray;
        }
    }
    private ActionType actionType;
    private Integer id;

    public StrategyLevelAction(StrategyLevelAction.ActionType actionType, Integer id) {
        this.actionType = actionType;
        this.id = id;
        validate();
    }

    public StrategyLevelAction(StrategyLevelAction s) {
        this.actionType = s.actionType;
        this.id = s.id;
        validate();
    }

    public StrategyLevelAction(JSONObject actionObject) {
        this.actionType = StrategyLevelAction.ActionType.convert(Integer.valueOf(actionObject.get("action_id").toString()));
        this.id = Integer.valueOf(actionObject.get("id").toString());
        validate();
    }

    private void validate() {
        // The comparison unboxes id, so a null id throws NullPointerException here.
        if (this.id == -1) {
            PLogger.get().warning("StrategyLevelAction: id out of range (-1) -> changed to DISCONNECT");
            this.actionType = ActionType.DISCONNECT;
            this.id = 0;
        }
    }

    public JSONObject getJsonObject() {
        JSONObject actionObject = new JSONObject();
        actionObject.put("action_id", actionType.ordinal());
        actionObject.put("id", id);
        return actionObject;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public Integer getId() {
        return id;
    }

    public void setActionType(StrategyLevelAction.ActionType actionType) {
        this.actionType = actionType;
    }

    public void setId(Integer id) {
        this.id = id;
        validate();
    }

    /**
     * Example: removing gww key 2 turns GWW 2 into DISCONNECT 0 and GWW 3 into GWW 2, keeping
     * references aligned with the shifted keys; other types are left alone.
     */
    void removeGwwAssign(Integer gwwKey) {
        if (actionType.compareTo(StrategyLevelAction.ActionType.GWW) == 0) {
            if (id.compareTo(gwwKey) == 0) {
                actionType = StrategyLevelAction.ActionType.DISCONNECT;
                id = 0;
            } else if (id.compareTo(gwwKey) > 0) {
                --id;
            }
        }
        validate();
    }

    void copyFrom(StrategyLevelAction srcAction) {
        actionType = srcAction.actionType;
        id = srcAction.id;
        validate();
    }

    /**
     * Equality uses only type and id, the same two fields hashCode combines.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof StrategyLevelAction) {
            StrategyLevelAction action = (StrategyLevelAction) obj;
            if (actionType.equals(action.actionType) && id.equals(action.id)) {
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
