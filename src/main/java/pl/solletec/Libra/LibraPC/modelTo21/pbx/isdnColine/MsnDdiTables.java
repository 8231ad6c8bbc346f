/*
 * The full set of MSN/DDI tables, parsed from and written to a JSON object whose "tables" array
 * holds one object per table. Lookups by name or by reference return a position, or -1 when
 * nothing matches. Two maintenance passes reach every entry of every table: one hands extension
 * removal to each table, and the other renumbers TRANSIT receivers after a co-line is removed.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.isdnColine;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.isdnColine.IMsnDdiTables;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.ReceiverTypes;

public class MsnDdiTables extends ArrayList<MsnDdiTable> implements IMsnDdiTables {

    public MsnDdiTables(JSONObject jsonMsnDdi) {

        JSONArray jsonMsnDdiTables = (JSONArray) jsonMsnDdi.get("tables");
        for(int i = 0; i < jsonMsnDdiTables.size(); ++i) {
            add(new MsnDdiTable((JSONObject) jsonMsnDdiTables.get(i)));
        }
    }

    /**
     * Creates an empty set, for tables that are built in code rather than parsed from JSON.
     */
    public MsnDdiTables() {
    }

    public String getJsonString() {
        JSONObject json = new JSONObject();
        JSONArray jsonMsnDdiTables = new JSONArray();

        for(MsnDdiTable msnDdiTable: this){
            jsonMsnDdiTables.add(msnDdiTable.getJSONObject());
        }
        json.put("tables", jsonMsnDdiTables);
        return json.toJSONString();
    }

    public void removeExtensionAssign(Integer extKey) {
        for(MsnDdiTable msnDdiTable: this) {
            msnDdiTable.removeExtensionAssign(extKey);
        }
    }

    @Override
    public int getTableByName(String name) {
        for(int i = 0; i<size(); ++i) {
            // The first table whose name matches wins, so with duplicate names later tables are
            // never returned; a table with a null name throws a NullPointerException here.
            if(get(i).getName().equals(name))
                return i;
        }
        return -1;
    }

    @Override
    public int indexOf(MsnDdiTable o) {
        for(int i = 0; i<size(); ++i){
            // Matching is by reference (==), not equals, so an equal but separate table object
            // returns -1.
            if(get(i) == o)
                return i;
        }
        return -1;
    }

    @Override
    public void updateTransitAssignements(int coLineIndex) {
        for(MsnDdiTable t:this){
            for(MsnDdiEntry col:t){
                // After the co-line at coLineIndex is removed, TRANSIT receivers above it shift
                // down by one to keep pointing at the same line, e.g. 5 becomes 4 when index 3 is
                // removed; the receiver at coLineIndex itself becomes NONE with id 0.
                if(col.getReceiverType_id() == ReceiverTypes.ReceiverType.TRANSIT.ordinal() && col.getReceiver_id() > coLineIndex){
                    col.setReceiver_id(col.getReceiver_id()-1);
                } else if(col.getReceiverType_id() == ReceiverTypes.ReceiverType.TRANSIT.ordinal() && col.getReceiver_id() == coLineIndex){
                    col.setReceiverType_id(ReceiverTypes.ReceiverType.NONE.ordinal());
                    col.setReceiver_id(0);
                }
            }
        }
    }
}
