/*
 * The full set of ACD tables, read from and written to a JSON object whose "tables" array holds
 * one object per ACDTable. Beyond serialization, it applies model-wide changes to every row. These
 * are dropping a deleted extension, shifting transit receivers after a coline is removed, and
 * sorting each table by number.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.coline;

import java.util.ArrayList;
import java.util.Collections;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.coline.IACDTables;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.ReceiverTypes;

public class ACDTables extends ArrayList<ACDTable> implements IACDTables {

    public ACDTables(JSONObject jsonACD) {
        JSONArray jsonACDTables = (JSONArray) jsonACD.get("tables");
        for(int i = 0; i < jsonACDTables.size(); i++) {
            this.add(new ACDTable((JSONObject) jsonACDTables.get(i)));
        }
    }

    public ACDTables() {
    }

    public String getJsonString() {
        JSONObject json = new JSONObject();
        JSONArray jsonACDTables = new JSONArray();
        for(ACDTable acdTable : this) {
            jsonACDTables.add(acdTable.getJsonObject());
        }
        json.put("tables", jsonACDTables);
        // Produces the same shape the JSON constructor reads, so the string can be parsed back
        // into the same tables.
        return json.toJSONString();
    }

    public void removeExtensionAssign(Integer extKey) {
        for(ACDTable acdTable : this) {
            acdTable.removeExtensionAssign(extKey);
        }
    }

    public void sort() {
        for(ACDTable acdTable : this) {
            // Uses ACDEntry.compareTo, so each table ends up in descending string order of number.
            // The order of the tables themselves is kept.
            Collections.sort(acdTable);
        }
    }

    @Override
    public int getTableByName(String name) {
        for (int i = 0; i < this.size(); i++) {
            // Returns the first table with exactly that name, or -1 if none matches. A table whose
            // name is null throws here.
            if (this.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int indexOf(ACDTable o) {
        for (int i = 0; i < this.size(); i++) {
            // Compares references because ArrayList equality compares contents. Under content
            // equality, two empty tables would count as the same table.
            if (this.get(i) == o) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @param coLineIndex index of deleted coline
     */
    @Override
    public void updateTransitAssignements(int coLineIndex) {
        for (ACDTable t : this) {
            for (ACDEntry col : t) {
                // Example after deleting coline 2: a transit to 3 becomes 2, a transit to 2 is
                // cleared, and a transit to 1 is untouched. This must run with the index the
                // coline had before it was deleted.
                if (col.getReceiverType_id() == ReceiverTypes.ReceiverType.TRANSIT.ordinal()
                    && col.getReceiver_id() > coLineIndex) {
                    // Higher indexes shift down by one; a transit pointing at the deleted coline
                    // becomes NONE with id 0 below.
                    col.setReceiver_id(col.getReceiver_id() - 1);
                } else if (col.getReceiverType_id() == ReceiverTypes.ReceiverType.TRANSIT.ordinal()
                    && col.getReceiver_id() == coLineIndex) {
                    col.setReceiverType_id(ReceiverTypes.ReceiverType.NONE.ordinal());
                    col.setReceiver_id(0);
                }
            }
        }
    }
}
