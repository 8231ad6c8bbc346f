/*
 * A fixed set of four LCR tabs, each one an LCREntries list. They are loaded from and saved to a
 * JSON object with a single flat "rows" array, where each row's 1-based "tab" field says which tab
 * it belongs to. The class also counts entries across all tabs, reports which tabs use a bunch,
 * and passes bunch removal on to every entry.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.lcr;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.lcr.ILCRTabs;

public final class LCRTabs implements ILCRTabs {

    final private LCREntries tabs[];

    public LCRTabs(JSONObject json) {
        tabs = new LCREntries[]{
                new LCREntries(),
                new LCREntries(),
                new LCREntries(),
                new LCREntries()
        };

        JSONArray jsonRows = (JSONArray) json.get("rows");
        for(int i = 0; i < jsonRows.size(); ++i) {
            JSONObject jsonRow = (JSONObject) jsonRows.get(i);
            int idx = ((Long)jsonRow.get("tab")).intValue();
            // A row with tab 2 goes into tabs[1]; rows with tab 0 or below are dropped, and a tab
            // above 4 throws ArrayIndexOutOfBoundsException.
            if(idx > 0) {
                get(idx-1).add(new LCREntry(jsonRow));
            }
        }
    }

    public String getJsonString() {
        JSONObject json = new JSONObject();
        JSONArray rows = new JSONArray();
        for(int i = 0; i < size(); ++i) {
            LCREntries lcrEntries = get(i);
            for(int j = 0; j < lcrEntries.size(); ++j) {
                JSONObject jsonRow = lcrEntries.get(j).getJSONObject();
                // The cast applies to i before the 1 is added, so the value is a long converted
                // back to 1-based; rows come out grouped by tab, in list order.
                jsonRow.put("tab", (long) i+1);
                rows.add(jsonRow);
            }
        }
        json.put("rows", rows);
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
        for(int i = 0; i < size(); ++i) {
            get(i).removeBunchAssign(bunchKey);
        }
    }

    @Override
    public int getLCREntries() {
        // Returns the total number of entries across all tabs, not the entries themselves.
        int cnt = 0;
        for(int i = 0; i < size(); ++i){
            cnt += get(i).size();
        }
        return cnt;
    }


    @Override
    public List<Integer> getBunchUsage(int bunchKey) {
        List<Integer> usageList = new ArrayList<Integer>();

        for(int i=0; i<tabs.length; ++i){
            for(int j = 0; j < tabs[i].size(); ++j) {
                LCREntry lcrEntry = tabs[i].get(j);
                // The Integer getters unbox for ==, so this compares values and throws on a null
                // id. The break records each tab at most once, using 0-based indices: a bunch used
                // in tabs[0] and tabs[2] gives [0, 2].
                if(lcrEntry.getCoLinesBunch_idOut() == bunchKey || lcrEntry.getCoLinesBunch_idOutAlter() == bunchKey){
                    usageList.add(i);
                    break;
                }
            }
        }
        return usageList;
    }
}
