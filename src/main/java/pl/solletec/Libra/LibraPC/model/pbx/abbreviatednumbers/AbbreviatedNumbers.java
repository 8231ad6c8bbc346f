/*
 * Holds the exchange's abbreviated-number list as a list of AbbreviatedNumber entries plus one
 * flag. The constructor reads both from a single JSON object. getJsonString rebuilds that object
 * by hand under the same two keys, so the flag and each entry's in and out numbers survive a round
 * trip.
 */
package pl.solletec.Libra.LibraPC.model.pbx.abbreviatednumbers;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.abbreviatednumbers.IAbbreviatedNumbers;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.abbreviatednumbers.AbbreviatedNumber;

/**
 *
 * Numery skrócone
 */

public class AbbreviatedNumbers extends ArrayList<AbbreviatedNumber> implements IAbbreviatedNumbers<AbbreviatedNumber> {

    /**
     * The constructor always assigns this field, so getJsonString can call toString on it unless
     * it is later replaced.
     */
    private Boolean nonRestrictive;
    
    public AbbreviatedNumbers(JSONObject abbrNumbersObject) {
        // The flag is parsed through toString, so either a JSON boolean or the text "true" is
        // accepted. Any other text, for example "yes", gives false rather than an error. The key
        // must be present, or toString fails on null.
        nonRestrictive = Boolean.valueOf(abbrNumbersObject.get("numbersNonRestrictive").toString());
        JSONArray numbersArray = (JSONArray) abbrNumbersObject.get("numbers");
        for (int i = 0; i < numbersArray.size(); i++) {
            JSONObject numberObject = (JSONObject)numbersArray.get(i);
            add(new AbbreviatedNumber(numberObject));
        }
    }

    public String getJsonString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"numbersNonRestrictive\": ").append(Boolean.valueOf(nonRestrictive.toString())).append(",");
        sb.append("\"numbers\": [");
        // The first entry is written without a leading comma and every later one with it. An empty
        // list therefore gives "numbers": [], and two entries give [{...},{...}].
        if (this.size()>0) {
            sb.append("{\"numberIn\":\"").append(this.get(0).getNumberIn()).append("\",")
                .append("\"numberOut\":\"").append(this.get(0).getNumberOut()).append("\"").append("}");
            for (int i = 1; i < this.size(); i++) {
                sb.append(",{\"numberIn\":\"").append(this.get(i).getNumberIn()).append("\",")
                        .append("\"numberOut\":\"").append(this.get(i).getNumberOut()).append("\"").append("}");
            }
        }
        sb.append("]");
        sb.append("}");
        return sb.toString();
    }

    @Override
    public Boolean isNonRestrictive() {
        return nonRestrictive;
    }

    @Override
    public void setNonRestrictive(boolean isNonRestrictive) {
        this.nonRestrictive = isNonRestrictive;
    }
}
