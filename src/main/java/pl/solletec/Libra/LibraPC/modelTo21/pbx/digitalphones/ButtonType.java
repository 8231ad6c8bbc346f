/*
 * Holds what a phone button does: an action kind plus an integer id, compared by value. In JSON
 * the kind is stored as its enum ordinal under "type_id", and the JSON constructor turns that
 * number back into an ActionType through convert.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.digitalphones;

import org.json.simple.JSONObject;

public class ButtonType {

    /**
     * JSON stores these constants by position, so reordering them or inserting one before the end
     * changes what stored type_id values mean; for example, 2 maps to CO_LINE.
     */
    public enum ActionType {

        NONE("none"),
        SUBSCRIBER("subscriber"),
        CO_LINE("coLine"),
        MPR_DOUT("mprDout");

        private final String jsonKey;

        ActionType(String jsonKey) {
            this.jsonKey = jsonKey;
        }

        private static ActionType convert(int index) {
            // An index outside 0..3 throws ArrayIndexOutOfBoundsException.
            return ActionType.values()[index];
        }
    };

    private ActionType actionType; //enum typ wyboru akcji
    private Integer id; // liczba identyfikator

    public ButtonType(ActionType actionType, Integer id) {
        this.actionType = actionType;
        this.id = id;
    }

    public ButtonType(JSONObject actionObject) {
        // Going through toString accepts the value either as a JSON number or as a numeric string.
        this.actionType = ActionType.convert(Integer.valueOf(actionObject.get("type_id").toString())); //sprowadzenie obiektu do łańcucha i łańucha na liczbę
        this.id = Integer.valueOf(actionObject.get("id").toString());
    }

    ButtonType(ButtonType buttonType) {
        this.actionType = buttonType.actionType;
        this.id = buttonType.id;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public Integer getId() {
        return id;
    }

    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ButtonType) {
            ButtonType action = (ButtonType) obj;
            if ((actionType.equals(action.actionType) && (id.equals(action.id)))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        // Mixes the same two fields that equals compares, so equal objects hash alike.
        hash = 41 * hash + (this.actionType != null ? this.actionType.hashCode() : 0);
        hash = 41 * hash + (this.id != null ? this.id.hashCode() : 0);
        return hash;
    }
}
