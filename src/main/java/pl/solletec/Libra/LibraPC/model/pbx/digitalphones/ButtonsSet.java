/*
 * Represents a named layout of exactly 64 phone keys and provides editing, copying, JSON output
 * and bulk renumbering of their bindings. Each bulk update forwards to every Button in array
 * order, so one call keeps the whole layout consistent after an extension or co-line is removed or
 * reindexed.
 */
package pl.solletec.Libra.LibraPC.model.pbx.digitalphones;

import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLines;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.digitalphones.IButtonsSet;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.settings.IFuncDialNumbers;

public class ButtonsSet implements IButtonsSet {
    public static final int BUTTONS_NUM = 64;

    private String name;
    private final Button[] buttons;
    
    /**
     * New layouts start with every slot holding a blank Button, so no slot is null.
     */
    ButtonsSet(String name) {
        buttons = new Button[BUTTONS_NUM];
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new Button();
        }
        this.name = name;
    }
    
    /**
     * Adopts the array as given; cloneButtonSet passes a freshly built array, so nothing is shared
     * with the source set.
     */
    private ButtonsSet(String name, Button[] buttons) {
        this.name = name;
        this.buttons = buttons;
    }
    
    /**
     * Reads exactly 64 entries from rows; a shorter array throws IndexOutOfBoundsException and
     * extra entries are ignored.
     */
    public ButtonsSet(JSONObject setObject) {
        buttons = new Button[BUTTONS_NUM];
        name = setObject.get("name").toString();
        JSONArray rowsArray = (JSONArray)setObject.get("rows");
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new Button((JSONObject)rowsArray.get(i));
        }
    }
    
    /**
     * The name is escaped; writing buttons[0] before the loop relies on the array never being
     * empty, which holds for the 64-slot layouts built here.
     */
    public String getJsonString(){
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"name\": \"");
        sb.append(JSONObject.escape(name));
        sb.append("\",");
        sb.append("\"rows\": [");
        sb.append(buttons[0].getJsonString());
        for (int i = 1; i < buttons.length; i++) {
            sb.append(",");
            sb.append(buttons[i].getJsonString());
        }
        sb.append("]");
        sb.append("}");
        return sb.toString();
    }
    
    @Override
    public String getName() {
        return name;
    }
    

    /**
     * Copies only the array: the returned Button objects are the same instances, so changes made
     * through them alter this set.
     */
    @Override
    public Button[] cloneButtons() {
        return buttons.clone();
    }
    
    /**
     * Deep copy through Button's copy constructor, so the duplicate can be edited independently of
     * the original.
     */
    @Override
    public ButtonsSet cloneButtonSet(String name) {
        Button[] newButtons = new Button[buttons.length];
        for (int i = 0; i < newButtons.length; i++) {
            newButtons[i] = new Button(buttons[i]);
        }
        return new ButtonsSet(name, newButtons);
    }
    
    /**
     * Subscriber keys store the number with a leading comma; only keys bound to extKey whose
     * number is exactly ','+prevNumber are rewritten. With prevNumber 101 and newNumber 202,
     * ',101' becomes ',202', while a key holding ',1010' stays.
     */
    @Override
    public void updateExtensionsNumber(int extKey, String prevNumber, String newNumber) {
        for (Button button : buttons) {
            if (button.getButtonType().getActionType() == ButtonType.ActionType.SUBSCRIBER && 
                button.getButtonType().getId() == extKey && 
                (","+prevNumber).equals(button.getNumber())) {
                button.setNumber(","+newNumber);
            }
        }
    }
    
    /**
     * buttonIdx must lie in 0 to 63, or the array access throws.
     */
    @Override
    public void setButtonType(int buttonIdx, ButtonType buttonType) {
        buttons[buttonIdx].setButtonType(buttonType);
    }
    
    @Override
    public void setNumber(int buttonIdx, String number) {
        buttons[buttonIdx].setNumber(number);
    }
    
    @Override
    public void setName(String name) {
        this.name = name;
    }
    
    void removeExtensionAssign(int extKey) {
        for (Button button : buttons) {
            button.removeExtensionAssign(extKey);
        }
    }
    
    void updateColineAssignements(int coLineIndex) {
        for (Button button : buttons) {
            button.updateColineAssignements(coLineIndex);
        }
    }
    
    public void updateTransitAssignementsCoLinesIdxs(Map<Integer, Integer> oldNewIdxs, ICoLines colines, IFuncDialNumbers funcDialNumbers) {
        for (Button button : buttons) {
            button.updateTransitAssignementsCoLinesIdxs(oldNewIdxs, colines, funcDialNumbers);
        }
    }
}
