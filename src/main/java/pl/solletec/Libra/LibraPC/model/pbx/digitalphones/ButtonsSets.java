/*
 * Keeps the ordered list of key layouts, loads it from a JSON array and writes it back, and fans
 * renumbering calls out to every layout. Duplication picks a fresh name so copies stay
 * distinguishable.
 */
package pl.solletec.Libra.LibraPC.model.pbx.digitalphones;

import java.util.ArrayList;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLines;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.digitalphones.IButtonsSets;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.settings.IFuncDialNumbers;

public class ButtonsSets extends ArrayList<ButtonsSet> implements IButtonsSets<ButtonsSet> {

    public ButtonsSets() {
    }
    
    public ButtonsSets(JSONArray setsArray) {
        for (int i = 0; i < setsArray.size(); i++) {
            add(new ButtonsSet((JSONObject)setsArray.get(i)));
        }
    }
    
    /**
     * An empty list yields []; otherwise the entries are joined with commas.
     */
    public String getJsonString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        if (size() > 0) {
            sb.append(get(0).getJsonString());
            for (int i = 1; i < size(); i++) {
                sb.append(",");
                sb.append(get(i).getJsonString());
            }
        }
        sb.append("]");
        return sb.toString();
    }
    
    
    /**
     * ButtonsSet does not override equals, so this removes the first entry that is the same
     * instance.
     */
    public boolean remove(ButtonsSet e) {
        return super.remove(e);
    }

    @Override
    public void createAndAddButtonsSet(String name) {
        add(new ButtonsSet(name));
    }
    
    
    /**
     * Any exception, such as an index outside the list, is swallowed and reported as false, and
     * nothing is added.
     */
    @Override
    public boolean duplicateButtonSet(int index) {
        try {
            ButtonsSet origBs = get(index);
            add(origBs.cloneButtonSet(getUnusedName(origBs.getName())));
            return true;
        } catch (Exception e) {
        }
        return false;
        
    }
    
    private boolean isNameUsed(String desc) {
        for (ButtonsSet bs : this) {
            if (bs.getName().equals(desc)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Strips everything from the first ' #' on, then tries the bare base and then base #2, #3 and
     * so on until no set uses it. With sets 'Main' and 'Main #2', duplicating 'Main #2' gives base
     * 'Main' and returns 'Main #3'.
     */
    private String getUnusedName(String base) {
        int indexOfHash = base.indexOf(" #");
        if (indexOfHash != -1) {
            base = base.substring(0, indexOfHash);
        }
        String description = base;
        int post = 2;
        while (isNameUsed(description)) {
            description = base + " #" + post;
            ++post;
        }
        return description;
    }
    
    public void removeExtensionAssign(int extKey) {
        for (ButtonsSet buttonSet : this) {
            buttonSet.removeExtensionAssign(extKey);
        }
    }

    @Override
    public void updateColineAssignements(int coLineIndex){
        for (ButtonsSet buttonSet : this) {
            buttonSet.updateColineAssignements(coLineIndex);
        }
    }
    
    public void updateTransitAssignementsCoLinesIdxs(Map<Integer, Integer> oldNewIdxs, ICoLines colines, IFuncDialNumbers funcDialNumbers) {
        for (ButtonsSet buttonSet : this) {
            buttonSet.updateTransitAssignementsCoLinesIdxs(oldNewIdxs, colines, funcDialNumbers);
        }
    }
}
