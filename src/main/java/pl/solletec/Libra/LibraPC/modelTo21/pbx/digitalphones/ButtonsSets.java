package pl.solletec.Libra.LibraPC.modelTo21.pbx.digitalphones;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.digitalphones.IButtonsSets;

/**
 * The list of button layouts; names are kept distinct only when a set is created through
 * duplicateButtonSet.
 */
public class ButtonsSets extends ArrayList<ButtonsSet> implements IButtonsSets<ButtonsSet> {

    public ButtonsSets() {
        super();
    }

    public ButtonsSets(JSONArray setsArray) {
        super();
        for (int i = 0; i < setsArray.size(); i++) {
            this.add(new ButtonsSet((JSONObject) setsArray.get(i)));
        }
    }

    public String getJsonString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        // An empty list gives "[]"; otherwise commas go only between elements.
        if (this.size() > 0) {
            //pierwszy element, a kolejne poprzedzone przecinkiem
            sb.append(this.get(0).getJsonString());
            for (int i = 1; i < this.size(); i++) {
                sb.append(",");
                sb.append(this.get(i).getJsonString());
            }
        }
        sb.append("]");
        return sb.toString();
    }

    public boolean remove(ButtonsSet e) {
        return super.remove(e);
    }

    /**
     * Dokleja zestaw do listy rozkładów
     *
     * @param name - nazwa zestawu
     */
    @Override
    public void createAndAddButtonsSet(String name) {
        this.add(new ButtonsSet(name));
    }

    /**
     * Metoda duplikująca zestaw
     *
     * @param index - indeks źródłowego zestawu
     * @return boolean wartość sukcesu tej operacji
     */
    @Override
    public boolean duplicateButtonSet(int index) {
        try {
            ButtonsSet origBs = this.get(index);
            this.add(origBs.cloneButtonSet(getUnusedName(origBs.getName())));
            return true; //jeśli wszystko zadziała
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sprawdza, czy nazwa jest już używana przez któryś zestaw
     *
     * @param desc - nazwa
     * @return true, jeśli nazwa jest zajęta
     */
    private boolean isNameUsed(String desc) {
        for (ButtonsSet bs : this) {
            if (bs.getName().equals(desc)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Zwraca nazwę nieużywaną przez żaden zestaw, dopisując " #n" do podstawy
     *
     * @param base - nazwa bazowa
     * @return wolna nazwa
     */
    private String getUnusedName(String base) {
        int indexOfHash = base.indexOf(" #");
        if (indexOfHash != -1) {
            //usunięcie '#n' z końca stringa
            base = base.substring(0, indexOfHash);
        }
        int post = 2;
        String description = base;
        while (isNameUsed(description)) {
            description = base + " #" + post;
            post++;
        }
        return description;
    }

    /**
     * Uaktualnia przypisania do numerów wewnętrznych we wszystkich zestawach
     *
     * @param extKey indeks OF do usunięcia
     */
    public void removeExtensionAssign(int extKey) {
        for (ButtonsSet buttonSet : this) {
            buttonSet.removeExtensionAssign(extKey);
        }
    }

    /**
     * Uaktualnia przypisania do linii CO we wszystkich zestawach
     *
     * @param coLineIndex indeks usuniętej linii CO
     */
    @Override
    public void updateColineAssignements(int coLineIndex) {
        for (ButtonsSet buttonSet : this) {
            buttonSet.updateColineAssignements(coLineIndex);
        }
    }
}
