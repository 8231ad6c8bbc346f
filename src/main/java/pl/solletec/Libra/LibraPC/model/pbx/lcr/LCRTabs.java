/*
 * Splits the routing rows of a json-simple "numbers" array into four fixed tables by each row's
 * 1-based "table" field, and getJsonString flattens them back the same way. The other methods walk
 * all four tables to count entries, find which tables use a line group, or pass a group removal on
 * to each table.
 */
package pl.solletec.Libra.LibraPC.model.pbx.lcr;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.lcr.ILCRTabs;

public final class LCRTabs implements ILCRTabs {
    private final LCREntries[] tabs;

    public LCRTabs(JSONObject json) {
        this.tabs = new LCREntries[]{new LCREntries(),
                new LCREntries(),
                new LCREntries(),
                new LCREntries()};

        JSONArray jsonRows = (JSONArray) json.get("numbers");
        for (int i = 0; i < jsonRows.size(); ++i) {
            JSONObject jsonRow = (JSONObject) jsonRows.get(i);
            int idx = ((Long) jsonRow.get("table")).intValue();
            // Rows with table 0 or below are dropped; table 1 goes to index 0, and a value above 4
            // overruns the array and throws.
            if (idx > 0) {
                get(idx - 1).add(new LCREntry(jsonRow));
            }
        }
    }

    public String getJsonString() {
        JSONObject json = new JSONObject();
        JSONArray rows = new JSONArray();
        for (int i = 0; i < size(); ++i) {
            LCREntries lcrEntries = get(i);
            for (int j = 0; j < lcrEntries.size(); ++j) {
                JSONObject jsonRow = lcrEntries.get(j).getJSONObject();
                // Restores the 1-based table number, so table index 2 is written as 3.
                jsonRow.put("table", (long) (i + 1));
                rows.add(jsonRow);
            }
        }
        json.put("numbers", rows);
        return json.toJSONString();
    }

    @Override
    public int size() {
        return tabs.length;
    }

    @Override
    public LCREntries get(int idx) {
        return tabs[idx];
    }

    public void removeBunchAssign(Integer bunchKey) {
        for (int i = 0; i < size(); ++i) {
            get(i).removeBunchAssign(bunchKey);
        }
    }

    @Override
    public int getLCREntries() {
        int cnt = 0;
        for (int i = 0; i < size(); ++i) {
            cnt += get(i).size();
        }
        return cnt;
    }

    @Override
    public List<Integer> getBunchUsage(int bunchKey) {
        List<Integer> usageList = new ArrayList<>();

        for (int i = 0; i < tabs.length; i++) {
            for (int j = 0; j < tabs[i].size(); j++) {
                LCREntry lcrEntry = tabs[i].get(j);
                if (lcrEntry.getCoLinesBunch_idOut() == bunchKey || lcrEntry.getCoLinesBunch_idOutAlter() == bunchKey) {
                    usageList.add(i);
                    break;
                }
            }
        }

        return usageList;
    }
}
