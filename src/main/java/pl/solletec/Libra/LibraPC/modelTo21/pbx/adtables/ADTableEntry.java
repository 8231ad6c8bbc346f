/*
 * Models one table row: an allowed flag, a name and an ordered, mutable list of number strings. A
 * row is built either from a parsed JSON object or blank through the package-private name
 * constructor, which ADTableEntries.createAndAddRowEntry uses. getJsonString writes the same three
 * keys back out for the list's serializer.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.adtables;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.adtables.IADTableEntry;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class ADTableEntry implements IADTableEntry {

    private Boolean allowed;
    private String name;

    private final ArrayList<String> numbers;

    public ADTableEntry(JSONObject adtObject) {
        // Any value whose text is not "true", ignoring case, gives false; a missing key throws
        // NullPointerException.
        this.allowed = Boolean.valueOf(adtObject.get("allowed").toString());
        // Turns each backslash-quote pair into a bare quote, so a\"b is stored as a"b;
        // getJsonString escapes it again on output.
        this.name = adtObject.get("name").toString().replaceAll("\\\\\"", "\"");
        this.numbers = new ArrayList<>();
        JSONArray numbersArray = (JSONArray) adtObject.get("numbers");
        for (int i = 0; i < numbersArray.size(); i++) {
            // Elements are stored by their toString, so a numeric value 123 becomes the string
            // "123".
            this.numbers.add(numbersArray.get(i).toString());
        }
    }

    ADTableEntry(String name) {
        this.allowed = Boolean.FALSE;
        this.name = name;
        this.numbers = new ArrayList<>();
    }

    String getJsonString() {
        StringBuilder jsonStringBuilder = new StringBuilder();
        jsonStringBuilder.append("{");
        jsonStringBuilder.append("\"allowed\": ").append(this.allowed.toString()).append(",");
        jsonStringBuilder.append("\"name\": ").append("\"").append(JSONObject.escape(name)).append("\"").append(",");
        jsonStringBuilder.append("\"numbers\": ").append("[").append(StringToolbox.arrayToString(this.numbers.toArray(), ",", true)).append("]");
        jsonStringBuilder.append("}");
        return jsonStringBuilder.toString();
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
        return this.numbers.get(idx);
    }

    @Override
    public String[] cloneNumbers() {
        String tmpStrArr[] = new String[this.numbers.size()];
        return this.numbers.toArray(tmpStrArr);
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
        this.numbers.set(idx, number);
    }

    @Override
    public void addNumber(String nr) {
        this.numbers.add(nr);
    }

    @Override
    public void removeNumber(String nr) {
        // Resolves to List.remove(Object), so it removes only the first equal string and does
        // nothing if none matches.
        this.numbers.remove(nr);
    }
}
