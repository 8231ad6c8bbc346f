package pl.solletec.Libra.LibraPC.model.pbx.coline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.IACDTables;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes;
import pl.solletec.Libra.LibraPC.toolbox.Pair;

/**
 * Keeps the list of ACD tables and applies PBX-wide changes to all of their rows. Transit
 * receivers are renumbered or cleared when co-lines move or are deleted, and subscriber receivers
 * are cleared when an extension is removed. Transit rows are matched by the key of their receiver
 * pair, which serves as a co-line index. getJsonString writes a {"tables":[...]} document, and the
 * JSON constructor reads its parsed form back.
 */
public class ACDTables extends ArrayList<ACDTable> implements IACDTables {
    //region Constructor
    public ACDTables(JSONObject jsonACD) {
        super();
        // A missing "tables" key gives null and then fails on size().
        JSONArray jsonACDTables = (JSONArray)jsonACD.get("tables");
        for (int i = 0; i < jsonACDTables.size(); i++) {
            this.add(new ACDTable((JSONObject)jsonACDTables.get(i)));
        }
    }

    public ACDTables() {
        super();
    }
    //endregion

    //region Public
    public String getJsonString() {
        JSONObject json = new JSONObject();
        JSONArray jsonACDTables = new JSONArray();
        for (ACDTable acdTable : this) {
            jsonACDTables.add(acdTable.getJsonObject());
        }
        json.put("tables", jsonACDTables);
        return json.toJSONString();
    }

    public void removeExtensionAssign(Integer extKey) {
        for (ACDTable acdTable : this) {
            acdTable.removeExtensionAssign(extKey);
        }
    }

    /**
     * Sorts the rows inside each table by ACDEntry.compareTo, descending by number; the order of
     * the tables stays as it is.
     */
    public void sort() {
        for (ACDTable acdTable : this) {
            Collections.sort(acdTable);
        }
    }

    @Override
    public int getTableByName(String name) {
        // Returns the first table whose name is exactly equal, or -1 if none is.
        for (int i = 0; i < size(); i++)
            if (get(i).getName().equals(name))
                return i;
        return -1;
    }

    @Override
    public int indexOf(ACDTable o) {
        // Matches by identity. ArrayList.indexOf uses equals instead, which would treat any two
        // empty tables as the same table.
        for (int i = 0; i < size(); i++)
            if (get(i)==o)
                return i;
        return -1;
    }

    @Override
    public void updateTransitAssignements(int coLineIndex) {
        // Closes the gap after co-line coLineIndex is removed: transit keys above it drop by one,
        // e.g. removing 2 turns 4 into 3. Key 2 itself is untouched, so removeCoLineAssign must
        // run first, or the old 3, now 2, would be cleared along with it.
        for (ACDTable t : this) {
            for (ACDEntry col : t) {
                if (col.getReceiverType()==ReceiverTypes.ReceiverType.TRANSIT) {
                    Pair<Integer, String> receiverValue = col.getReceiverValue();
                    if (receiverValue.key > coLineIndex) {
                        receiverValue.key=receiverValue.key-1;
                        col.setReceiverValue(receiverValue);
                    }
                }
            }
        }
    }

    public void updateTransitAssignementsCoLinesIdxs(Map<Integer,Integer> oldNewIdxs) {
        // Remaps each transit key found in oldNewIdxs and leaves the others unchanged. Each row is
        // read once, so a swap such as 1 to 2 and 2 to 1 works.
        for (ACDTable t : this) {
            for (ACDEntry col : t) {
                if (col.getReceiverType()==ReceiverTypes.ReceiverType.TRANSIT) {
                    Pair<Integer, String> receiverValue = col.getReceiverValue();
                    if (oldNewIdxs.containsKey(receiverValue.key)) {
                        receiverValue.key = oldNewIdxs.get(receiverValue.key);
                        col.setReceiverValue(receiverValue);
                    }
                }
            }
        }
    }

    @Override
    public void removeCoLineAssign(int coLineId) {
        for (ACDTable t : this) {
            for (ACDEntry col : t) {
                if (col.getReceiverType()==ReceiverTypes.ReceiverType.TRANSIT) {
                    Pair<Integer, String> receiverValue = col.getReceiverValue();
                    // key is an Integer and coLineId an int, so == unboxes and compares values; a
                    // null key throws.
                    if (receiverValue.key==coLineId) {
                        // Clears the row to NONE with receiver (0, "").
                        col.setReceiverType(ReceiverTypes.ReceiverType.NONE);
                        col.setReceiverValue(new Pair<>(0,""));
                    }
                }
            }
        }
    }

    @Override
    public boolean isColineUsed(int coLineId) {
        for (ACDTable t : this) {
            for (ACDEntry col : t) {
                if (col.getReceiverType()==ReceiverTypes.ReceiverType.TRANSIT) {
                    Pair<Integer, String> receiverValue = col.getReceiverValue();
                    // Returns on the first transit row that still targets the co-line.
                    if (receiverValue.key==coLineId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    //endregion

}
