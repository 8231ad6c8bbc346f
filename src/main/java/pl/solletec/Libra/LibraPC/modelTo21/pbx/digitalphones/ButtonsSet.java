package pl.solletec.Libra.LibraPC.modelTo21.pbx.digitalphones;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.digitalphones.IButtonsSet;

/**
 * A named layout of exactly BUTTONS_NUM keys; every slot is always a non-null Button.
 */
public class ButtonsSet implements IButtonsSet {

    public static final int BUTTONS_NUM = 64;
    private String name;
    private Button[] buttons;

    ButtonsSet(String name) {
        this.buttons = new Button[BUTTONS_NUM];
        for (int i = 0; i < this.buttons.length; i++) {
            this.buttons[i] = new Button();
        }
        this.name = name;
    }

    /**
     * Takes ownership of the given array without copying it; only cloneButtonSet passes a freshly
     * built array.
     */
    private ButtonsSet(String name, Button[] buttons) {
        this.name = name; //nadanie nazwy 
        this.buttons = buttons; //sklonowana tablica
    }

    public ButtonsSet(JSONObject setObject) {
        this.buttons = new Button[BUTTONS_NUM];
        this.name = setObject.get("name").toString(); //pobranie nazwy z JSONObject
        JSONArray rowsArray = (JSONArray) setObject.get("rows"); //rzutowanie obiektu JSONArray reprezentującego wiersze
        // The JSON "rows" array must hold at least 64 entries; extra entries are ignored and fewer
        // make get(i) throw.
        for (int i = 0; i < this.buttons.length; i++) {
            //każda komórka to obiekt JSONObject
            this.buttons[i] = new Button((JSONObject) rowsArray.get(i));
        }
    }

    public String getJsonString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        //-------------------------------------name:
        sb.append("\"name\": \"");
        sb.append(JSONObject.escape(name)); //escape zabezpiecza znaki niedozwolone w łańcuchu JSON
        sb.append("\","); //w JSON wartości łańcuchowe musiją być ujęte w cudzysłów
        //-------------------------------------rows:
        sb.append("\"rows\": [");
        // No empty check is needed, because the array always has 64 elements.
        sb.append(this.buttons[0].getJsonString());
        for (int i = 1; i < buttons.length; i++) {
            sb.append(",");
            sb.append(buttons[i].getJsonString());
        }
        sb.append("]");
        //-------------------------------------end:
        sb.append("}");
        return sb.toString();
    }

    /**
     * Zwraca nazwę zestawu
     *
     * @return nazwa zestawu
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Zwraca płytką kopię tablicy przycisków
     *
     * @return kopia tablicy przycisków
     */
    @Override
    public Button[] cloneButtons() {
        return this.buttons.clone(); //płytka kopia - same przyciski nie są kopiowane
    }

    /**
     * Klonuje cały zestaw wraz z przyciskami
     *
     * @param name nazwa nowego zestawu
     * @return nowy zestaw
     */
    @Override
    public ButtonsSet cloneButtonSet(String name) {
        Button[] newButtons = new Button[this.buttons.length]; //instancja pustej tablicy
        for (int i = 0; i < newButtons.length; i++) {
            newButtons[i] = new Button(buttons[i]);
        }
        return new ButtonsSet(name, newButtons);
    }

    /**
     * Metoda modyfikująca komórkę
     *
     * @param buttonIdx - index komórki
     * @param buttonType - typ operacji
     */
    @Override
    public void setButtonType(int buttonIdx, ButtonType buttonType) {
        this.buttons[buttonIdx].setButtonType(buttonType);
    }

    /**
     * Ustawia numer przycisku
     *
     * @param buttonIdx - index przycisku
     * @param number - jego numer konkretny
     */
    @Override
    public void setNumber(int buttonIdx, String number) {
        this.buttons[buttonIdx].setNumber(number);
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Metoda uaktualniająca przypisania przycisków do numerów wewnętrznych po
     * usunięciu numeru wewnętrznego
     *
     * @param extKey - indeks usuniętego numeru wewnętrznego
     */
    void removeExtensionAssign(int extKey) {
        for (int i = 0; i < this.buttons.length; i++) {
            this.buttons[i].removeExtensionAssign(extKey);
        }
    }

    /**
     * Metoda uaktualniająca przypisania przycisków do linii CO po usunięciu
     * linii o danym indeksie
     *
     * @param coLineIndex - indeks usuniętej linii CO
     */
    void updateColineAssignements(int coLineIndex) {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].updateColineAssignements(coLineIndex);
        }
    }

}
