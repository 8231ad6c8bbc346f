/*
 * Represents a named ACD table as a list of ACDEntry rows. A table is built from a json-simple
 * object, from a name alone or as a copy of another table. getJsonObject writes the same "name"
 * and "numbers" layout that the JSON constructor reads, storing receiver types by ordinal.
 * removeExtensionAssign passes an extension deletion on to every row.
 */
package pl.solletec.Libra.LibraPC.model.pbx.coline;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.IACDTable;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes;
import pl.solletec.Libra.LibraPC.toolbox.Pair;

public class ACDTable extends ArrayList<ACDEntry> implements IACDTable {
    //region Fields
    private String name;
    //endregion

    //region Constructor
    public ACDTable(JSONObject jsonACDTable) {
        super();
        this.name = jsonACDTable.get("name").toString();
        JSONArray jsonACDTableEntries = (JSONArray)jsonACDTable.get("numbers");
        for (int i = 0; i < jsonACDTableEntries.size(); i++) {
            JSONObject jsonACDEntry = (JSONObject)jsonACDTableEntries.get(i);
            // Boolean.valueOf on the text makes anything other than "true" (in any case) false; a
            // missing vip key throws on toString.
            Boolean vip = Boolean.valueOf(jsonACDEntry.get("vip").toString());
            // The receiver type is read back as an ordinal, so reordering ReceiverType constants
            // changes what saved data means, and an out-of-range value throws
            // ArrayIndexOutOfBoundsException. The (Long) casts expect parsed json-simple input,
            // where integers come back as Long.
            this.add(new ACDEntry(
                    (String)jsonACDEntry.get("number"),
                    ReceiverTypes.ReceiverType.values()[((Long)jsonACDEntry.get("receiverType")).intValue()],
                    new Pair<>(
                            ((Long)jsonACDEntry.get("receiverId")).intValue(),
                            jsonACDEntry.get("receiverNumber").toString()),
                    vip));
        }
    }

    public ACDTable(String name) {
        super();
        this.name = name;
    }
    @SuppressWarnings("CopyConstructorMissesField")
    public ACDTable(String name, IACDTable table) {
        super();
        this.name = name;
        for (ACDEntry entry : table) {
            this.add(new ACDEntry(
                    entry.getNumber(),
                    entry.getReceiverType(),
                    entry.getReceiverValue(),
                    entry.getVip()));
        }
    }
    //endregion

    //region Get/Set methods
    @Override
    public String getName() { return name; }
    @Override
    public void setName(String name) { this.name = name; }
    //endregion

    //region Public
    public JSONObject getJsonObject() {
        JSONObject jsonACDTable = new JSONObject();
        jsonACDTable.put("name", name);
        JSONArray jsonACDTableEntries = new JSONArray();
        for (int i = 0; i < this.size(); i++) {
            JSONObject jsonACDEntry = new JSONObject();
            jsonACDEntry.put("number", this.get(i).getNumber());
            // Written as an int ordinal; the JSON constructor maps it back through
            // ReceiverType.values().
            jsonACDEntry.put("receiverType", this.get(i).getReceiverType().ordinal());
            Pair<Integer, String> receiverValue = this.get(i).getReceiverValue();
            jsonACDEntry.put("receiverId", receiverValue.key);
            jsonACDEntry.put("receiverNumber", receiverValue.value);
            jsonACDEntry.put("vip", this.get(i).getVip());
            jsonACDTableEntries.add(jsonACDEntry);
        }
        jsonACDTable.put("numbers", jsonACDTableEntries);
        return jsonACDTable;
    }
    //endregion

    public void removeExtensionAssign(Integer extKey) {
        // Runs the shift-or-clear rule of ACDEntry.removeExtensionAssign on every row.
        for (int i = 0; i < this.size(); i++) {
            get(i).removeExtensionAssign(extKey);
        }
    }
}
