/*
 * Ordered list of call-through rows, each a number tied to a coline bunch index, loaded from and
 * written back to a JSON array. Rows are added and removed by position. When a bunch is deleted,
 * rows that used it are dropped and the others have their bunch indices shifted down.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.coline;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.coline.ICallThroughEntries;

public class CallThroughEntries extends ArrayList<CallThroughEntry> implements ICallThroughEntries<CallThroughEntry> {

    public CallThroughEntries(JSONArray ctArray) {
        for (Object obj : ctArray) {
            // Each array element must be a JSONObject, or the cast throws.
            super.add(new CallThroughEntry((JSONObject) obj));
        }
    }

    public JSONArray getJSONArray() {
        JSONArray array = new JSONArray();
        for (CallThroughEntry cte : this) {
            array.add(cte.getJSONObject());
        }
        return array;
    }

    @Override
    public boolean createAndAddRowEntry(String number, Integer bunchIdx) {
        CallThroughEntry entry = new CallThroughEntry(number, bunchIdx);
        return super.add(entry);
    }

    @Override
    public boolean removeEntry(int ctKey) {
        // An index outside the list throws IndexOutOfBoundsException from ArrayList instead of
        // returning false.
        super.remove(ctKey);
        return true;
    }

    /**
     * Removes entries assigned to the removed bunch and shifts the bunch index of the others
     *
     * @param bunchIdx index of removed bunch
     */
    public void removeBunchAssign(Integer bunchIdx) {
        for (int i = 0; i < this.size(); i++) {
            CallThroughEntry entry = this.get(i);
            if (entry.getBunchIdx().equals(bunchIdx)) {
                super.remove(i);
                // Steps back so the row that moved into slot i is checked next. Example: bunch
                // indices 1, 2, 3 with bunch 2 removed leave 1, 2.
                i--;
            } else {
                entry.removeBunchAssign(bunchIdx);
            }
        }
    }
    
    @Override
    public List<Integer> getBunchUsage(int key) {
        List<Integer> usedCallThroughList = new ArrayList<>();
        for (int i = 0; i < this.size(); i++) {
            CallThroughEntry entry = this.get(i);
            // The Integer is unboxed, so values are compared, not references. The result holds
            // list positions, which stay valid only until rows are added or removed.
            if (entry.getBunchIdx() == key) {
                usedCallThroughList.add(i);
            }
        }
        return usedCallThroughList;
    }
}
