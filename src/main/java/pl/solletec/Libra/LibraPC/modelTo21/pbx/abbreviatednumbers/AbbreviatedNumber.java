/*
 * Holds one abbreviated-number pair, an input number and the number it maps to. It is built either
 * from a JSON object or from the input number alone, and it is read and changed through plain
 * getters and setters.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.abbreviatednumbers;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.abbreviatednumbers.IAbbreviatedNumber;

public class AbbreviatedNumber implements IAbbreviatedNumber {

    private String numberIn;
    private String numberOut;

    public AbbreviatedNumber(JSONObject numberObject) {
        // Going through toString accepts a numeric or a string JSON value, so 12 becomes "12". A
        // missing key throws NullPointerException.
        this.numberIn = numberObject.get("numberIn").toString();
        this.numberOut = numberObject.get("numberOut").toString();
    }

    public AbbreviatedNumber(String numberIn) {
        this.numberIn = numberIn;
        this.numberOut = "";
    }

    @Override
    public void setNumberIn(String number) {
        numberIn = number;
    }

    @Override
    public void setNumberOut(String number) {
        numberOut = number;
    }

    @Override
    public String getNumberIn() {
        return numberIn;
    }

    @Override
    public String getNumberOut() {
        return numberOut;
    }
}
