package pl.solletec.Libra.LibraPC.panels.trafficdistribution.acd;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.IACDTable;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.IACDTables;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.ITrafficSchemes;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.coline.ACDTable;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.StrategyLevels;

/**
 * Controller between the ACD tables panel and the shared PBX model; every change that alters table
 * count or contents ends with updateView so the view shows the model's current state.
 */
public class ACDTablesController {

    /**
     * Snapshot of one table's name and entry count taken when the view is built; later changes to
     * the model do not update it.
     */
    public static class ACDTableData {

        private String name;
        private Integer count;

        public ACDTableData(IACDTable acdTable) {
            name = acdTable.getName();
            count = acdTable.size();
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getCount() {
            return count;
        }
    }

    public interface IACDTablesView {

        public void updateView(List<ACDTableData> acdTableDatas, Integer totalCount);
    }
    private final IPbxModel model = PbxModel.Instance();
    private final IACDTablesView view;

    /**
     * The view is filled at once, so it must be ready to accept updateView before it is passed in.
     */
    public ACDTablesController(IACDTablesView view) {
        this.view = view;
        updateView();
    }

    /**
     * Sums entry sizes over all tables; duplicateACDTableRequest checks this total against its
     * 1000-entry limit.
     */
    private Integer getTotalEntryCount() {
        Integer totalCount = 0;
        IACDTables acdTables = model.getACDTables();
        for (IACDTable acdTable : acdTables) {
            totalCount += acdTable.size();
        }
        return totalCount;
    }

    private void updateView() {
        IACDTables acdTables = model.getACDTables();
        List<ACDTableData> acdTableDatas = new ArrayList<ACDTableData>();
        for (IACDTable acdTable : acdTables) {
            acdTableDatas.add(new ACDTableData(acdTable));
        }
        view.updateView(acdTableDatas, getTotalEntryCount());
    }

    /**
     * Returns false when no table has the old name; the new name is not checked for duplicates or
     * byte length here.
     */
    public boolean changeNameRequest(String oldname, String newname) {
        int acdTableIdx = model.getACDTables().getTableByName(oldname);
        if (acdTableIdx > -1) {
            model.getACDTables().get(acdTableIdx).setName(newname);
            return true;
        }
        return false;
    }

    /**
     * Removes extra chars if string is too long
     * @param name
     * @return 
     */
    public boolean addACDTableRequest(String name) {
        try {
            // Drops one char at a time and trims until the UTF-8 form fits 31 bytes, so a
            // multi-byte char counts by its bytes, not as one char; a name of 20 two-byte letters
            // (40 bytes) is cut to 15 letters (30 bytes).
            while (name.getBytes("UTF-8").length > 31) {
                name = name.substring(0, name.length() - 1).trim();
            }
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(ACDTablesController.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        // No table-count check here; callers are expected to ask canAddRequest first.
        model.getACDTables().add(new ACDTable(name));
        updateView();
        return true;
    }

    /**
     * Removes extra chars if string is too long
     * @param name
     * @param row
     * @return 
     */
    public boolean duplicateACDTableRequest(String name, int row) {
        try {
            while (name.getBytes("UTF-8").length > 31) {
                name = name.substring(0, name.length() - 1).trim();
            }
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(ACDTablesController.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        // The row must be a valid table index, or the model lookup is reached with an index
        // outside the list.
        ACDTable acdTable = model.getACDTables().get(row);
        // The copy is only added when all entries together, counting the new copy, stay within
        // 1000; for example 950 existing plus a 60-entry table gives 1010 and is refused.
        if (getTotalEntryCount() + acdTable.size() <= 1000) {
            model.getACDTables().add(new ACDTable(name, acdTable));
            updateView();
            return true;
        }
        return false;
    }

    /**
     * Check if such ACDTable is used in other parts of model
     *
     * @param acdTableName
     * @return
     */
    Map<String, Map<Integer, List<Integer>>> isACDTableUsedInTrafficSchemes(String acdTableName) {
        // Result maps scheme name to operation mode (0..5) to the indices of levels that point at
        // this table; schemes and modes with no match are left out, so an empty map means unused.
        Map<String, Map<Integer, List<Integer>>> usedByScheme = new HashMap<String, Map<Integer, List<Integer>>>();
        int acdTableIdx = model.getACDTables().getTableByName(acdTableName);
        ITrafficSchemes trafficSchemes = model.getTrafficSchemes(); // all schemes
        for (int i = 0; i < trafficSchemes.size(); i++) { // foreach scheme
            Map<Integer, List<Integer>> levelsByMode = new HashMap<Integer, List<Integer>>();
            for (int j = 0; j < 6; j++) { //foreach operation modes in scheme
                // get strategy index, strategy, its levels
                Integer strategyId = trafficSchemes.get(i).getOperationModeCallingStrategy(j);
                // -1: no strategy in this mode
                if (strategyId == -1) {
                    continue;
                }
                StrategyLevels levels = model.getStrategies().get(strategyId).getStrategyLevels();

                List<Integer> list = new ArrayList<Integer>();
                for (int k = 0; k < levels.size(); k++) { //foreach levels in strategy
                    // Compares by table index, so the result is only right while indices match the
                    // current table order.
                    if (levels.get(k).getAcdMsnTable().compareTo(acdTableIdx) == 0) { // check if ACDtable is used by level
                        // add level (its id)
                        list.add(k);
                    }
                }
                if (!list.isEmpty()) { // if found add entry
                    levelsByMode.put(j, list);
                }
            }
            if (!levelsByMode.isEmpty()) { // if any level found add entry
                usedByScheme.put(trafficSchemes.get(i).getName(), levelsByMode);
            }
        }
        return usedByScheme;
    }

    /**
     * Check if such ACDTable is used in other parts of model
     *
     * @param acdTableName
     * @return
     */
    List<String> isACDTableUsedInExtensions(String acdTableName) {
        List<String> usedExtensions = new ArrayList<String>();
        // If no table has this name the index stays -1, and extensions whose table value is -1 are
        // then listed.
        int acdTableIdx = -1;
        for (int j = 0; j < model.getACDTables().size(); j++) {
            if (model.getACDTables().get(j).getName().equals(acdTableName)) {
                acdTableIdx = j;
                break;
            }
        }
        IExtensions exts = model.getExtensions();
        for (int i = 0; i < exts.size(); i++) { //foreach exts
            if (exts.get(i).getAcdTable() == acdTableIdx) {
                usedExtensions.add(exts.get(i).getNumber());
            }
        }
        return usedExtensions;
    }

    /**
     * Removes acd table and shifts the indexes of the tables after it
     *
     * @param name name of acd table to remove
     */
    public boolean removeACDTableRequest(String name) {
        int acdTableIdx = model.getACDTables().getTableByName(name);

        //  if such ACDTable exists
        if (acdTableIdx > -1) {
            // References are by position, so every index above the removed one is decremented
            // before the table itself is removed; afterwards each reference still names the same
            // table.
            ITrafficSchemes trafficSchemes = model.getTrafficSchemes(); // all schemes
            Set<Integer> shiftedStrategies = new HashSet<Integer>(); // each strategy is shifted once
            for (int i = 0; i < trafficSchemes.size(); i++) { // foreach scheme
                Map<Integer, List<Integer>> levelsByMode = new HashMap<Integer, List<Integer>>();
                for (int j = 0; j < 6; j++) { //foreach operation modes in scheme
                    // get strategy index, strategy, its levels
                    Integer strategyId = trafficSchemes.get(i).getOperationModeCallingStrategy(j);
                    // -1: no strategy in this mode
                    if (strategyId == -1 || !shiftedStrategies.add(strategyId)) {
                        continue;
                    }
                    StrategyLevels levels = model.getStrategies().get(strategyId).getStrategyLevels();

                    for (int k = 0; k < levels.size(); k++) { //foreach levels in strategy
                        // Level values of 10000 and above are left unchanged, so only values under
                        // 10000 are treated as table indices.
                        if(levels.get(k).getAcdMsnTable()>acdTableIdx && levels.get(k).getAcdMsnTable()<10000) // only values below 10000 are shifted
                            levels.get(k).setAcdMsnTable(levels.get(k).getAcdMsnTable()-1); // shift number
                    }
                }
            }
            IExtensions exts = model.getExtensions();
            for (int i = 0; i < exts.size(); i++) { //foreach exts
                // Extensions pointing at the removed table itself keep that index, which after
                // removal names the next table.
                if (exts.get(i).getAcdTable() > acdTableIdx) {
                    exts.get(i).setAcdTable(exts.get(i).getAcdTable()-1);
                }
            }
            model.getACDTables().remove(acdTableIdx); // delete acd table
        }
        // Runs and returns true even when no table had that name.
        updateView();
        return true;
    }

    public void updateViewRequest() {
        updateView();
    }

    public boolean canAddRequest() {
        // At most 100 ACD tables.
        return model.getACDTables().size() < 100;
    }
}
