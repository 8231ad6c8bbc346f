/*
 * Manages the MSN/DDI tables as a whole: it adds, duplicates, renames and removes tables in the
 * PBX model and shows the view each table's name and entry count plus the total. Other model
 * objects refer to a table by its list position: CO lines through the pre-action table, PRA
 * monitoring through before and after ids, and strategy levels through the position plus 10000.
 * The isMSNDDITableUsedIn methods search those references by table name. Removal moves every
 * reference above the removed position down one before deleting the table, so each reference keeps
 * pointing at the same table. Adding, duplicating and removing refresh the view; renaming does
 * not.
 */
package pl.solletec.Libra.LibraPC.panels.trafficdistribution.msnddiincoming;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLine;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IMsnDdiTable;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IMsnDdiTables;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.IsdnPRA;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.MsnDdiTable;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.Strategy;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.StrategyLevel;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.StrategyLevels;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.TrafficScheme;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;

@SuppressWarnings("serial")
public class MsnDdiTablesController {

    /**
     * Name and entry count are read once from the table; getCount does not follow later edits to
     * it.
     */
    public static class MsnDdiTableData {
        private String name;
        private Integer count;

        public MsnDdiTableData(IMsnDdiTable msnDdiTable) {
            this.name = msnDdiTable.getName();
            this.count = msnDdiTable.size();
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

    public interface IMsnDdiTablesView {

        public void updateView(List<MsnDdiTableData> msnDdiTableDataList, Integer totalEntryCount);
    }
    private final IPbxModel model = PbxModel.Instance();

    private final IMsnDdiTablesView view;

    /**
     * Pushes the first snapshot from inside the constructor, so the view must already accept
     * updateView calls when it is passed in.
     */
    public MsnDdiTablesController(IMsnDdiTablesView view) {
        this.view = view;

        updateView();
    }

    /**
     * Entry total across all tables, which duplicateMSNDDITableRequest checks against its
     * 1000-entry limit.
     */
    private Integer getTotalEntryCount() {
        Integer totalCount = 0;
        IMsnDdiTables msnDdiTables = model.getMsnDdiTables();
        for(IMsnDdiTable msnDdiTable : msnDdiTables) {
            totalCount += msnDdiTable.size();
        }

        return totalCount;
    }

    private void updateView() {
        IMsnDdiTables msnDdiTables = model.getMsnDdiTables();
        List<MsnDdiTableData> msnDdiTableDatas = new ArrayList<MsnDdiTableData>();
        for(IMsnDdiTable msnDdiTable : msnDdiTables) {
            msnDdiTableDatas.add(new MsnDdiTableData(msnDdiTable));
        }

        this.view.updateView(msnDdiTableDatas, getTotalEntryCount());
    }

    public boolean changeNameRequest(String oldname, String newname) {
        int msnDdiTableIdx;

        // Returns false and changes nothing when no table is found by oldname; the view is not
        // refreshed in either case.
        if ((msnDdiTableIdx = model.getMsnDdiTables().getTableByName(oldname)) > -1) {
            model.getMsnDdiTables().get(msnDdiTableIdx).setName(newname);
            return true;
        }

        return false;
    }

    public boolean addMSNDDITableRequest(String name) {
        try {
            // nazwa tabeli moze miec maksymalnie 31 bajtow w UTF-8
            while (name.getBytes("UTF-8").length > 31)
                name = name.substring(0, name.length() - 1).trim();
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(MsnDdiTablesController.class.getName()).log(Level.SEVERE, null, ex);
            // No table is added when UTF-8 encoding is unavailable.
            return false;
        }
        model.getMsnDdiTables().add(new MsnDdiTable(name));

        updateView();

        return true;
    }

    public boolean duplicateMSNDDITableRequest(String name, int row) {
        try {
            while(name.getBytes("UTF-8").length > 31)
                name = name.substring(0, name.length()-1).trim();
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(MsnDdiTablesController.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }

        MsnDdiTable msnDdiTable = model.getMsnDdiTables().get(row);
        // Refuses the copy if the entry total would exceed 1000: with 900 entries in total, a
        // 100-entry table can be copied (1000), but a 101-entry table cannot.
        if((getTotalEntryCount() + msnDdiTable.size()) <= 1000) {
            // The new table is built from the source table and appended at the end, so existing
            // positions and the references to them stay valid.
            model.getMsnDdiTables().add(new MsnDdiTable(name, msnDdiTable));
            updateView();
            return true;
        }
        return false;
    }

    List<String> isMSNDDITableUsedInColines(String name) {
        int msnDdiIdx = model.getMsnDdiTables().getTableByName(name);
        List<String> list = new ArrayList<String>();

        for (int i = 0; i < model.getCoLines().size(); i++) {
            ICoLine col = model.getCoLines().get(i);
            // Compares the line's pre-action table with the table's position and lists each match
            // by 1-based location and description.
            if ((col.getPreActionTable().compareTo(msnDdiIdx) == 0)) {
                list.add(LocationToolbox.toNonZeroBasedIndexString(col.getLocation(), "---") + " " + col.getDescription());
            }
        }

        return list;
    }

    List<String> isMSNDDITableUsedInPraMonitoring(String name) {
        int msnDdiIdx = model.getMsnDdiTables().getTableByName(name);
        List<String> list = new ArrayList<String>();

        for (int i = 0; i < model.getIsdnPRAs().size(); i++) {
            IsdnPRA pra = model.getIsdnPRAs().get(i);
            // Only PRAs with monitoring enabled count; a match on either the before or the after
            // table lists the PRA.
            if (pra.isMonitorMsnDdiEnabled())
            if (pra.getMonitorMsnDdiBefore_id().compareTo(msnDdiIdx) == 0 || pra.getMonitorMsnDdiAfter_id().compareTo(msnDdiIdx) == 0) {
                list.add(LocationToolbox.toNonZeroBasedIndexString(pra.getLocation(), "---"));
            }
        }

        return list;
    }

    Collection<String> isMSNDDITableUsedInTrafficSchemes(String name) {
        // Strategy levels store the table reference as position plus 10000, so table 2 is stored
        // as 10002.
        int msnDdiIdxPlus10000 = model.getMsnDdiTables().getTableByName(name) + 10000;
        // A set, so a scheme is listed once even when several of its six modes or levels match.
        HashSet<String> list = new HashSet<String>();

        for (int i = 0; i < model.getTrafficSchemes().size(); i++) {
            TrafficScheme ts = model.getTrafficSchemes().get(i);
            for (int imode = 0; imode < 6; imode++) {
                Integer operationModeCallingStrategy = ts.getOperationModeCallingStrategy(imode);
                // -1: no strategy in this mode
                if (operationModeCallingStrategy == -1)
                    continue;
                // The mode's value is used as a position in the strategy list.
                Strategy strategy = model.getStrategies().get(operationModeCallingStrategy);
                StrategyLevels strategyLevels = strategy.getStrategyLevels();
                for(StrategyLevel level : strategyLevels) {
                    if(level.getAcdMsnTable().equals(msnDdiIdxPlus10000))
                        list.add(ts.getName());
                }
            }
        }

        return list;
    }

    public boolean removeMSNDDITableRequest(String name) {
        int msnDdiIdx = model.getMsnDdiTables().getTableByName(name);
        // Every reference above the removed position is decremented, and references equal to it
        // are not changed. For example, removing position 1 turns a line's table 3 into 2 and a
        // level's 10003 into 10002.
        if (msnDdiIdx > -1) {
            // aktualizujemy co lines
            for (int i = 0; i < model.getCoLines().size(); i++) {
                ICoLine col = model.getCoLines().get(i);
                // A pre-action table value of 100 is excluded from the shift.
                if (col.getPreActionTable() > msnDdiIdx && col.getPreActionTable()!=100)
                    col.setMsnDdiTable(col.getPreActionTable() - 1);
            }
            // aktualizacja PRA
            for(int i=0; i<model.getIsdnPRAs().size(); i++) {
                IsdnPRA pra = model.getIsdnPRAs().get(i);
                if(pra.getMonitorMsnDdiBefore_id()>msnDdiIdx)
                    pra.setMonitorMsnDdiBefore_id(pra.getMonitorMsnDdiBefore_id()-1);
                if(pra.getMonitorMsnDdiAfter_id()>msnDdiIdx) {
                    pra.setMonitorMsnDdiAfter_id(pra.getMonitorMsnDdiAfter_id() - 1);
                }
            }
            // aktualizacja schematow rozdzialu
            HashSet<Integer> visitedStrategies = new HashSet<Integer>();
            for(int i=0; i<model.getTrafficSchemes().size(); i++) {
                TrafficScheme scheme = model.getTrafficSchemes().get(i);
                for(int j=0; j<6; j++) {
                    Integer operationModeCallingStrategy = scheme.getOperationModeCallingStrategy(j);
                    // -1: no strategy in this mode
                    if (operationModeCallingStrategy == -1 || !visitedStrategies.add(operationModeCallingStrategy))
                        continue;
                    Strategy strategy = model.getStrategies().get(operationModeCallingStrategy);
                    StrategyLevels strategyLevels = strategy.getStrategyLevels();
                    for(StrategyLevel level : strategyLevels) {
                        // Shares the 10000 offset with isMSNDDITableUsedInTrafficSchemes. The same
                        // strategy can be reached from several schemes or modes, so each strategy
                        // is visited only once.
                        if(level.getAcdMsnTable()>msnDdiIdx+10000)
                            level.setAcdMsnTable(level.getAcdMsnTable()-1);
                    }
                }
            }
            // Removal comes last so the adjustments above compare against positions from before
            // the table is gone.
            model.getMsnDdiTables().remove(msnDdiIdx);
        }
        // The view is refreshed and true is returned even when no table has the given name.
        updateView();
        return true;
    }

    public void updateViewRequest() {
        this.updateView();
    }

    public boolean canAddRequest() {
        // Allows at most 100 tables.
        return model.getMsnDdiTables().size() < 100;
    }
}
