/*
 * Holds a key's binding: an action kind, the index of the bound target and an associated number,
 * with value equality over all three fields.
 */
package pl.solletec.Libra.LibraPC.model.pbx.digitalphones;

import org.json.simple.JSONObject;

public class ButtonType {
    private ActionType actionType;
    private Integer id;
    private String number;
    
    /**
     * Field-by-field copy; Integer and String are immutable, so later setter calls on either
     * object do not affect the other.
     */
    ButtonType(ButtonType buttonType) {
        this.actionType = buttonType.actionType;
        this.id = buttonType.id;
        this.number = buttonType.number;
    }
    
    /**
     * Constant order matters, because JSON stores ordinal() and convert maps it back by position.
     */
    public enum ActionType {
        NONE("none"), SUBSCRIBER("subscriber"), CO_LINE("coLine"), MPR_DOUT("mprDout"), GWW("GWW"), LINK_SUBSCRIBER("linkSubscriber");
        
        private final String jsonKey;
        
        ActionType(String value) { jsonKey = value; }
        
        /**
         * Indexes values() directly, so a number outside 0 to 5 throws
         * ArrayIndexOutOfBoundsException.
         */
        private static ActionType convert(int value) {
            return values()[value];
        }
    }
    
    public ButtonType(ActionType actionType, Integer id, String number) {
        this.actionType = actionType;
        this.id = id;
        this.number = number;
    }
    
    /**
     * Parses ledType, ledId and ledNumber through toString, so each may arrive as a JSON string or
     * number; a missing key fails with NullPointerException.
     */
    public ButtonType(JSONObject actionObject) {
        this.actionType = ActionType.convert(Integer.valueOf(actionObject.get("ledType").toString()));
        this.id = Integer.valueOf(actionObject.get("ledId").toString());
        this.number = actionObject.get("ledNumber").toString();
    }
    
    public ActionType getActionType() {
        return actionType;
    }
    
    public Integer getId() {
        return id;
    }
    
    public String getNumber() {
        return number;
    }

    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }
        
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ButtonType) {
            ButtonType action = (ButtonType)obj;
            if (this.actionType.equals(action.actionType) && 
                this.id.equals(action.id) &&
                this.number.equals(action.number)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Combines the same three fields as equals, with seed 3 and multiplier 41, so equal bindings
     * hash alike.
     */
    @Override
    public int hashCode() {
        int hash = 3;
        hash = 41 * hash + (this.actionType != null ? this.actionType.hashCode() : 0);
        hash = 41 * hash + (this.id != null ? this.id.hashCode() : 0);
        hash = 41 * hash + (this.number != null ? this.number.hashCode() : 0);
        return hash;
    }
    
}
