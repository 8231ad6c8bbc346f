package pl.solletec.Libra.LibraPC.modelTo21.pbx.digitalphones;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.locations.CardPortLocation;

/**
 * A single programmable key: the digits it dials and the action plus index it refers to; the
 * buttonType reference never changes after construction.
 */
public class Button {

    private String number;
    private final ButtonType buttonType;

    /**
     * Package-private default used to fill new sets, so every slot starts as an empty key of type
     * NONE with id -1.
     */
    Button() {
        this.number = "";//empty, non-functional button
        this.buttonType = new ButtonType(ButtonType.ActionType.NONE, -1); //by default - the action has no meaning
    }

    /**
     * The number string can be shared, but the ButtonType gets a fresh copy so that later edits to
     * one button never show up in the other.
     */
    public Button(Button oldButton) {
        this.number = oldButton.number; //skopiowanie łańcucha na którego obiekcie nie działają metody modyfikujące
        this.buttonType = new ButtonType(oldButton.buttonType); //kopiowanie obiektu
    }

    /**
     * Expects "number", "type_id" and "id" keys; a missing key makes get() return null and
     * toString() throw.
     */
    public Button(JSONObject buttonObject) {
        this.number = buttonObject.get("number").toString();
        this.buttonType = new ButtonType(buttonObject);
    }

    /*
     Tworzy JSONa
     * 
     */
    public String getJsonString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        //-------------------------------------number:
        sb.append("\"number\": \""); //w JSON wartości łańcuchowe musiją być ujęte w cudzysłów
        sb.append(number.toString()); //number zawsze jest obiektem String, zatem metoda toString powoduje odwzorowanie indentycznie swojej wartości
        sb.append("\",");
        //-------------------------------------type_id:
        sb.append("\"type_id\": ");
        // The ordinal is written, so reordering ActionType constants changes what saved files
        // mean.
        sb.append(buttonType.getActionType().ordinal()); //type_id ma być lizbą 
        sb.append(",");
        //-------------------------------------id:
        sb.append("\"id\": ");
        sb.append(buttonType.getId().toString()); //id ma być liczbą takie tworzenie zakłada poprawność danych
        sb.append(""); //ostatni element nie wymaga przecinka po nim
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
     * Copies the fields into the existing ButtonType rather than storing the argument, so the
     * caller's object can change afterwards without touching this button.
     */
    void setButtonType(ButtonType buttonType) {
        this.buttonType.setActionType(buttonType.getActionType());
        this.buttonType.setId(buttonType.getId()); //uzupełnienie pól istniejącym obiektem, a nie przestawianie referencji na nowy obiekt
    }

    void setNumber(String dataStr) {
        number = dataStr;
    }

    /**
     * Metoda ta sprawdza czy przycisk odwołuje się do numeru wewnętrznego<br>
     * Jeśli odwołuje się do usuniętego numeru wewnętrznego, przycisk zostaje
     * wyczyszczony (typ NONE, id "-1", pusty numer). <br>
     * Jeśli odwołuje się do numeru o większym indeksie niż usunięty, jego ID
     * zostaje zdekrementowane
     *
     * @param extKey index of removing subscriber
     */
    void removeExtensionAssign(int extKey) {
        // Only SUBSCRIBER buttons carry an extension index; other types are left untouched even
        // when their id matches.
        if (buttonType.getActionType() == ButtonType.ActionType.SUBSCRIBER) {
            Integer id = buttonType.getId();
            if (id.compareTo(extKey) == 0) {
                //usunięcie przycisku, który odwołuje się do usuwanego numeru wewnętrznego
                this.buttonType.setActionType(ButtonType.ActionType.NONE);
                this.buttonType.setId(-1); //empty, non-functional button
                this.number = "";
            } else if (id.compareTo(extKey) > 0) {
                //pomniejszenie identyfikatora przycisku, które odwoływało się do następnego numeru wewnętrznego
                this.buttonType.setId(id - 1); //dekrementacja w lewo ponieważ dochodzi do przesunięcia danych po usunięciu OF
            }
        }
    }

    /**
     * Metoda usuwa przypisanie do linii CO w przypadku jej usunięcia. Przyciski
     * odwołujące się do dalszych linii dostają pomniejszony identyfikator i
     * zaktualizowany numer wybierania
     *
     * @param coLineIndex - indeks usuniętej linii CO
     */
    void updateColineAssignements(int coLineIndex) {
        if (buttonType.getActionType() == ButtonType.ActionType.CO_LINE) {
            Integer id = buttonType.getId();
            if (id.compareTo(coLineIndex) == 0)  {
                //wyczyszczenie przycisku, który odwołuje się do usuwanej linii CO
                this.buttonType.setActionType(ButtonType.ActionType.NONE);
                this.buttonType.setId(-1); //empty, non-functional button
                this.number = "";
           } else if (id.compareTo(coLineIndex) > 0) { 
                //pomniejszenie identyfikatora przycisku, który odwoływał się do dalszej linii CO
                this.buttonType.setId(id - 1); //dekrementacja w lewo - dochodzi do przesunięcia danych po usunięciu linii CO
                //automatyczna aktualizacja zawartości na przycisku
                CardPortLocation cpl;
                // For a button whose id was 5 and line 3 removed, the id becomes 4 and the
                // location is read from the line now at index 4.
                String locStr = PbxModel.Instance().getCoLines().get(this.buttonType.getId()).getLocation();
                cpl = new CardPortLocation(locStr, true);
                // The number is function number 45, then the one-based card.port location with '.'
                // replaced by '*', then '#'.
                this.number = PbxModel.Instance().getFuncDialNumbers().get(45).num +
                cpl.toNonZeroBasedIndexString().replace('.', '*') + 
                "#";
            }
        }
    }
}
