/*
 * Keeps one table entry made of an allowed flag, a name and an ordered list of number strings. An
 * entry is built either from a parsed JSON object or from a name alone, and getJsonString writes
 * it back as JSON text. The entry owns the list: cloneNumbers returns an array copy, while the
 * index and add/remove methods change the list in place.
 */
package pl.solletec.Libra.LibraPC.model.pbx.adtables;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.adtables.IADTableEntry;

public class ADTableEntry implements IADTableEntry {

    private Boolean allowed;
    private String name;
    private final ArrayList<String> numbers;

    public ADTableEntry(JSONObject adtObject) {
        // Boolean.valueOf gives true only for the text "true", in any letter case. Anything else,
        // such as "yes", gives false, and a missing key throws NullPointerException.
        allowed = Boolean.valueOf(adtObject.get("allowed").toString());
        // The regex matches a backslash followed by a quote and replaces the pair with a bare
        // quote, so the text a\"b becomes a"b.
        name = adtObject.get("name").toString().replaceAll("\\\\\"", "\"");
        numbers = new ArrayList<>();

        // Each element must be an object with a "number" key, and list order follows array order.
        // A missing array or key throws NullPointerException.
        JSONArray numbersArray = (JSONArray) adtObject.get("numbers");
        for (int i = 0; i < numbersArray.size(); i++) {
            JSONObject itemObj = (JSONObject) numbersArray.get(i);
            numbers.add(itemObj.get("number").toString());
        }
    }

    /**
     * Package-private start for a new entry: not allowed, and no numbers.
     */
    ADTableEntry(String name) {
        allowed = Boolean.FALSE;
        this.name = name;
        this.numbers = new ArrayList<>();
    }

    /**
     * Builds the text by hand, escaping the name with JSONObject.escape so quotes in it keep the
     * output valid. A null allowed flag throws NullPointerException here.
     */
    String getJsonString() {
        JSONArray numbersArr = new JSONArray();
        for (String number : this.numbers) {
            JSONObject itemObj = new JSONObject();
            itemObj.put("number", number);

            numbersArr.add(itemObj);
        }

        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"allowed\": ");
        sb.append(this.allowed.toString());
        sb.append(",");
        sb.append("\"name\": \"");
        sb.append(JSONObject.escape(this.name));
        sb.append("\",");
        sb.append("\"numbers\": ");
        sb.append(numbersArr.toJSONString());
        sb.append("}");
        return sb.toString();
    }

    @Override
    public Boolean isAllowed() {
        return allowed;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getNumber(int idx) {
        return numbers.get(idx);
    }

    /**
     * Fills a presized array, so callers may change the result without affecting the entry.
     */
    @Override
    public String[] cloneNumbers() {
        String[] strArray = new String[numbers.size()];
        return numbers.toArray(strArray);
    }

    @Override
    public void setAllowed(Boolean allowed) {
        this.allowed = allowed;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setNumber(int idx, String number) {
        numbers.set(idx, number);
    }

    @Override
    public void addNumber(String nr) {
        numbers.add(nr);
    }

    /**
     * Because nr is a String, this removes by value, not by index. Only the first equal entry is
     * removed, and an absent value leaves the list unchanged.
     */
    @Override
    public void removeNumber(String nr) {
        numbers.remove(nr);
    }

}
