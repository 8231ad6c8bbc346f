/*
 * Models one programmable key of a digital phone as a dialled number string plus a ButtonType
 * naming what the key is bound to and the index of that target. Buttons are built blank, copied,
 * or read from a JSON object whose keys match those that getJsonString writes. The package-private
 * update methods are called from the owning button set when extensions or co-lines are removed or
 * renumbered, keeping stored indexes and the derived number in step.
 */
package pl.solletec.Libra.LibraPC.model.pbx.digitalphones;

import java.util.Map;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLines;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.settings.IFuncDialNumbers;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.locations.CardPortLocation;

public class Button {
    private String number;
    private final ButtonType buttonType;
    
    /**
     * Blank key with action NONE, target index 0 and empty numbers; the containing set fills every
     * slot this way.
     */
    Button() {
        this.number = "";
        this.buttonType = new ButtonType(ButtonType.ActionType.NONE, 0, "");
    }
    
    /**
     * Copies into a fresh ButtonType, so editing the copy's binding leaves the source button
     * untouched.
     */
    public Button(Button oldButton) {
        this.number = oldButton.number;
        this.buttonType = new ButtonType(oldButton.buttonType);
    }
    
    public Button(JSONObject buttonObject) {
        this.number = buttonObject.get("buttonNumber").toString();
        this.buttonType = new ButtonType(buttonObject);
    }
    
    /**
     * Writes the same four keys the JSON constructor reads; ledType is the enum ordinal, so
     * reordering ActionType constants changes how saved data loads back.
     */
    public String getJsonString(){
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"buttonNumber\": \"");
        sb.append(this.number);
        sb.append("\",");
        sb.append("\"ledType\": ");
        sb.append(this.buttonType.getActionType().ordinal());
        sb.append(",");
        sb.append("\"ledId\": ");
        sb.append(this.buttonType.getId().toString());
        sb.append(",");
        sb.append("\"ledNumber\": \"");
        sb.append(this.buttonType.getNumber());
        sb.append("\"");
        sb.append("}");
        return sb.toString();
    }
    
    public String getNumber() {
        return number;
    }
    
    public ButtonType getButtonType() {
        return buttonType;
    }

    /**
     * Copies the three fields into the existing final ButtonType rather than keeping the argument,
     * so the caller's object is not shared with this button.
     */
    void setButtonType(ButtonType buttonType) {
        this.buttonType.setActionType(buttonType.getActionType());
        this.buttonType.setId(buttonType.getId());
        this.buttonType.setNumber(buttonType.getNumber());
    }
    
    void setNumber(String dataStr) {
        this.number = dataStr;
    }
    
    /**
     * Keeps subscriber bindings aligned after extension extKey is removed from an indexed list:
     * the matching key is cleared to NONE with id -1 and an empty number, and higher ids shift
     * down by one. For extKey 3, id 3 is cleared, id 5 becomes 4 and id 2 stays.
     */
    void removeExtensionAssign(int extKey) {
        if (this.buttonType.getActionType() == ButtonType.ActionType.SUBSCRIBER) {
            Integer id = this.buttonType.getId();
            if (id.compareTo(extKey) == 0) {
                this.buttonType.setActionType(ButtonType.ActionType.NONE);
                this.buttonType.setId(-1);
                this.number = "";
            } else if (id.compareTo(extKey) > 0) {
                this.buttonType.setId(id - 1);
            }
        }
    }
    
    /**
     * Same removal rule for co-line bindings, but a shifted key also rebuilds its number from the
     * global model: the num of function dial entry 45, then the co-line location as a
     * non-zero-based index string with dots turned into asterisks, then '#'. The location is read
     * at the new index, so it matches the intended line only once the global co-line list is
     * renumbered.
     */
    void updateColineAssignements(int coLineIndex){
        if (this.buttonType.getActionType() == ButtonType.ActionType.CO_LINE) {
            Integer id = this.buttonType.getId();
            if (id.compareTo(coLineIndex) == 0) {
                this.buttonType.setActionType(ButtonType.ActionType.NONE);
                this.buttonType.setId(-1);
                this.number = "";
            } else if (id.compareTo(coLineIndex) > 0) {
                this.buttonType.setId(id - 1);
                String locStr = PbxModel.Instance().getCoLines().get(this.buttonType.getId()).getLocation();
                CardPortLocation cpl = new CardPortLocation(locStr, true);
                this.number = PbxModel.Instance().getFuncDialNumbers().get(45).num + cpl.toNonZeroBasedIndexString().replace('.', '*') + "#";
            }
        }
    }
    
    /**
     * Remaps co-line bindings through oldNewIdxs and rebuilds the number the same way, but from
     * the passed collections instead of the global model; ids not present in the map are left as
     * they are.
     */
    void updateTransitAssignementsCoLinesIdxs(Map<Integer, Integer> oldNewIdxs, ICoLines colines, IFuncDialNumbers funcDialNumbers) {
        if(this.buttonType.getActionType() == ButtonType.ActionType.CO_LINE && oldNewIdxs.containsKey(this.buttonType.getId())) {
            this.buttonType.setId(oldNewIdxs.get(this.buttonType.getId()));
            String locStr = colines.get(this.buttonType.getId()).getLocation();
            CardPortLocation cpl = new CardPortLocation(locStr, true);
            this.number = funcDialNumbers.get(45).num + cpl.toNonZeroBasedIndexString().replace('.', '*') + "#";
        }
    }
}
