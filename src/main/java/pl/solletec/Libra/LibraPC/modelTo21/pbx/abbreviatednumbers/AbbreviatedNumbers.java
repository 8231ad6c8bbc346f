/*
 * Keeps a list of abbreviated numbers together with a non-restrictive flag. The list is filled
 * from a JSON object whose "numbers" array gives one entry per element, in array order.
 * getJsonString writes the flag and the entries back out as hand-built JSON text.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.abbreviatednumbers;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.abbreviatednumbers.IAbbreviatedNumbers;

public class AbbreviatedNumbers extends ArrayList<AbbreviatedNumber> implements IAbbreviatedNumbers<AbbreviatedNumber> {

    private Boolean nonRestrictive;

    public AbbreviatedNumbers(JSONObject abbrNumbersObject) {
        // Boolean.valueOf parses the text case-insensitively, so "TRUE" gives true and any other
        // text gives false. The field therefore never holds null.
        nonRestrictive = Boolean.valueOf(abbrNumbersObject.get("nonrestrictive").toString());
        JSONArray numbersArray = (JSONArray) abbrNumbersObject.get("numbers");
        for(int i = 0; i < numbersArray.size(); i++) {
            JSONObject numberObject = (JSONObject) numbersArray.get(i);
            add(new AbbreviatedNumber(numberObject));
        }
    }

    public String getJsonString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"nonrestrictive\": ").append(Boolean.valueOf(nonRestrictive.toString())).append(",");
        sb.append("\"numbers\": [");
        // Only the first entry is written without a leading comma. Two entries give [{...},{...}],
        // and an empty list gives [].
        if(size() > 0) {
            sb.append("{\"numberIn\":\"").append(get(0).getNumberIn()).append("\",\"numberOut\":\"").append(get(0).getNumberOut()).append("\"}");
            for (int i = 1; i < size(); i++) {
                sb.append(",{\"numberIn\":\"").append(get(i).getNumberIn()).append("\",\"numberOut\":\"").append(get(i).getNumberOut()).append("\"}");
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
        nonRestrictive = isNonRestrictive;
    }
}
