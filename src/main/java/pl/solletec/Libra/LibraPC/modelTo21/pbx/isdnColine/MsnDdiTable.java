/*
 * A named list of MSN/DDI entries that converts to and from a JSON object holding a "name" string
 * and a "rows" array, where each row has a number and two ids stored as longs. It can also be
 * built as a copy of another table, entry by entry. Two cleanup passes go over every entry: one
 * drops an extension assignment, and the other resets entries that point at a given DOUT receiver.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.isdnColine;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.isdnColine.IMsnDdiTable;

public class MsnDdiTable extends ArrayList<MsnDdiEntry> implements IMsnDdiTable {

    public MsnDdiTable(String name) {
        this.name = name;
    }

    /**
     * Each source row is rebuilt as a new MsnDdiEntry from its number and two ids, so this table
     * holds its own entry objects rather than the source's.
     */
    public MsnDdiTable(String name, IMsnDdiTable table) {
        this.name = name;
        for(MsnDdiEntry msnDdiCol:table){
            add(new MsnDdiEntry(
                   msnDdiCol.getNumber(),
                   msnDdiCol.getReceiverType_id(),
                   msnDdiCol.getReceiver_id())
           );
        }
    }

    public MsnDdiTable(JSONObject json) {
        name = json.get("name").toString();

        JSONArray jsonRows = (JSONArray) json.get("rows");
        for(int i = 0; i < jsonRows.size(); ++i) {
            JSONObject jsonRow = (JSONObject) jsonRows.get(i);
            add(new MsnDdiEntry(
                    (String) jsonRow.get("number"),
                    (int) ((long) jsonRow.get("receiverType_id")),
                    (int) ((long) jsonRow.get("receiver_id"))
            ));
        }
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JSONObject getJSONObject() {
        JSONObject json = new JSONObject();
        JSONArray jsonRows;

        json.put("name", name);

        jsonRows = new JSONArray();
        for(int i = 0; i<size(); ++i) {
            JSONObject jsonRow = new JSONObject();
            jsonRow.put("number", get(i).getNumber());
            // The ids are widened to long so that reading the row back through the JSON
            // constructor finds the Long values its casts expect.
            jsonRow.put("receiverType_id", (long) (get(i).getReceiverType_id()));
            jsonRow.put("receiver_id", (long) (get(i).getReceiver_id()));
            jsonRows.add(jsonRow);
        }
        json.put("rows", jsonRows);
        return json;
    }

    public void removeExtensionAssign(Integer extKey) {
        for(int i = 0; i < size(); ++i) {
            get(i).removeExtensionAssign(extKey);
        }
    }

    @Override
    public void removeDoutAssignementIfExists(Integer id) {
        for (MsnDdiEntry d:this){
            // Only DOUT entries whose receiver id equals id are reset to NONE with receiver id 0;
            // entries of other types with the same id are left unchanged.
            if(d.getReceiverType() == MsnDdiEntry.ReceiverType.DOUT && d.getReceiver_id().equals(id)){
                d.setReceiverType(MsnDdiEntry.ReceiverType.NONE);
                d.setReceiver_id(0);
            }
        }
    }
}
