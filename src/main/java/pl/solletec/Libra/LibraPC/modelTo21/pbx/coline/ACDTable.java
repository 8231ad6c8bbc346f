/*
 * A named, ordered list of ACD rows, read from and written to a json-simple object with the keys
 * "name" and "rows". Rows can also be copied from another table under a new name.
 * removeExtensionAssign passes an extension deletion on to every row.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.coline;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.coline.IACDTable;

public class ACDTable extends ArrayList<ACDEntry> implements IACDTable {

    private String name;


    public ACDTable(JSONObject jsonACDTable) {
        this.name = jsonACDTable.get("name").toString();

        // Each row needs "number" plus numeric "receiverType_id" and "receiver_id", which
        // json-simple parses as Long, hence the casts. A missing key or a non-Long value throws.
        JSONArray jsonACDTableEntries = (JSONArray) jsonACDTable.get("rows");
        for(int i = 0; i < jsonACDTableEntries.size(); i++) {
            JSONObject jsonACDEntry = (JSONObject) jsonACDTableEntries.get(i);
            Boolean vip = false;
            if (jsonACDEntry.containsKey("vip")) {
                // vip is optional and defaults to false. Its text is parsed, so "true" in any
                // letter case gives true and anything else gives false.
                vip = Boolean.valueOf(jsonACDEntry.get("vip").toString()).booleanValue();
            }
            this.add(new ACDEntry((String) jsonACDEntry.get("number"),
                                  Integer.valueOf(((Long) jsonACDEntry.get("receiverType_id")).intValue()),
                                  Integer.valueOf(((Long) jsonACDEntry.get("receiver_id")).intValue()),
                                  vip));

        }
    }

    public ACDTable(String name) {
        this.name = name;
    }

    public ACDTable(String name, IACDTable table) {
        this.name = name;
        for (ACDEntry entry : table) {
            // Builds new entry objects, so later edits to either table's rows do not reach the
            // other table.
            this.add(new ACDEntry(entry.getNumber(), entry.getReceiverType_id(), entry.getReceiver_id(), entry.getVip()));
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public JSONObject getJsonObject() {
        JSONObject jsonACDTable = new JSONObject();
        jsonACDTable.put("name", this.name);

        JSONArray jsonACDTableEntries = new JSONArray();
        for(int i = 0; i < this.size(); i++) {
            JSONObject jsonACDEntry = new JSONObject();
            jsonACDEntry.put("number", this.get(i).getNumber());
            // Ids are written as long to match the Long values the JSON constructor reads, so the
            // output can be parsed back. Every row needs non-null ids and a non-null vip here.
            jsonACDEntry.put("receiverType_id", (long) this.get(i).getReceiverType_id().intValue());
            jsonACDEntry.put("receiver_id", (long) this.get(i).getReceiver_id().intValue());
            jsonACDEntry.put("vip", this.get(i).getVip().booleanValue());

            jsonACDTableEntries.add(jsonACDEntry);
        }
        jsonACDTable.put("rows", jsonACDTableEntries);

        return jsonACDTable;
    }

    public void removeExtensionAssign(Integer extKey) {
        for(int i = 0; i < this.size(); i++) {
            this.get(i).removeExtensionAssign(extKey);
        }
    }


}
