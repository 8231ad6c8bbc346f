/*
 * Keeps AD table entries read from a parsed JSON array and writes them back as JSON text. The
 * constructor wraps each array element in an ADTableEntry. getJsonString joins each entry's own
 * JSON into one array. createAndAddRowEntry appends an entry built from a name alone.
 */
package pl.solletec.Libra.LibraPC.model.pbx.adtables;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.adtables.IADTableEntries;

public class ADTableEntries extends ArrayList<ADTableEntry> implements IADTableEntries<ADTableEntry> {

    public ADTableEntries(JSONArray adtArray) {
        for (Object adtEntryObject : adtArray) {
            // An element that is not a JSONObject makes this cast throw ClassCastException and
            // stops construction.
            this.add(new ADTableEntry((JSONObject) adtEntryObject));
        }
    }

    public String getJsonString() {
        StringBuilder jsonStringBuilder = new StringBuilder();
        jsonStringBuilder.append("[");
        // An empty list gives "[]". Otherwise commas go only between entries, so three entries a,
        // b, c give "[a,b,c]".
        if (this.size() > 0) {
            jsonStringBuilder.append(this.get(0).getJsonString());
            for (int i = 1; i < this.size(); i++) {
                jsonStringBuilder.append(",").append(this.get(i).getJsonString());
            }
        }
        jsonStringBuilder.append("]");
        return jsonStringBuilder.toString();
    }

    @Override
    public boolean createAndAddRowEntry(String entryName) {
        ADTableEntry newEmptyEntry = new ADTableEntry(entryName);
        // No check for duplicate names. ArrayList.add returns true, so this reports true on each
        // call.
        return this.add(newEmptyEntry);
    }
}
