/*
 * Connects an ACD table editor view to one ACD table in the shared PBX model singleton, chosen by
 * its position acdTableId in the model's ACD table list. Edits from the view arrive as row-indexed
 * requests that change the table's entries directly. Adding an entry or changing its number
 * re-sorts the table and returns the entry's new row. updateViewRequest pushes a fresh
 * ACDTableData snapshot to the view, and the other getters build option lists for receiver choices
 * from the model's extensions, groups, traffic schemes, CO lines and I/O outputs.
 */
package pl.solletec.Libra.LibraPC.panels.trafficdistribution.acd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.IACDEntry;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.IACDTable;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLines;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IGwwGroups;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.ITrafficSchemes;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes;
import pl.solletec.Libra.LibraPC.model.pbx.coline.ACDEntry;
import pl.solletec.Libra.LibraPC.model.pbx.coline.ACDTable;
import pl.solletec.Libra.LibraPC.model.pbx.io.IOCard;
import pl.solletec.Libra.LibraPC.swing.Items;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;
import pl.solletec.Libra.LibraPC.toolbox.Pair;

public class ACDTableController
{
    
    public static final String UNAVAILABLE = "unavailable";

    /**
     * Shared singleton model: every change made here is visible to other controllers that read it,
     * and the reverse.
     */
    private final IPbxModel model = PbxModel.Instance();
    
    private final IACDTableView view;
    /**
     * Position of the edited table in model.getACDTables(), not a stable id; it is mutable so
     * acdTableIdRemovedRequest can shift it when an earlier table is removed.
     */
    private Integer acdTableId;
    
    public ACDTableController(IACDTableView view, Integer acdTableId)
    {
        this.view = view;
        this.acdTableId = acdTableId;
    }

    /**
     * Counts entries across all ACD tables, not just this one, so the limit in
     * canAddMoreEntriesRequest is shared by every table.
     */
    private int getTotalACDEntriesCount()
    {
        int entriesCount = 0;
        for(ACDTable acdTable : model.getACDTables())
            entriesCount += acdTable.size();
        return entriesCount;
    }

    /**
     * Returns the row the new entry ends up at after sorting, which can differ from the end of the
     * table.
     */
    public int addEntryRequest(ACDTableData.ACDEntryData entry)
    {
        ACDEntry e = new ACDEntry(
                entry.number, 
                entry.receiverType, 
                new Pair(entry.receiverId, entry.receiverNumber), 
                entry.vip
        );
        // Adds the entry at the end, then the sort below moves it to its place in the entries'
        // natural order.
        model.getACDTables().get(acdTableId).add(e);
        Collections.sort((List) model.getACDTables().get(acdTableId));
        // Row indices used by the other requests refer to this sorted order, which is also the
        // order of ACDTableData.list.
        return model.getACDTables().get(acdTableId).indexOf(e);
    }

    public void removeEntryRequest(int row)
    {
        // row is a position in the sorted table as shown in the last snapshot sent to the view.
        model.getACDTables().get(acdTableId).remove(row);
    }

    public void removeAllEntriesRequest()
    {
        model.getACDTables().get(acdTableId).clear();
    }

    /**
     * Pairs a numeric key with a display string for the digital output choices built by getDOuts.
     */
    public static class DOutItem
    {

        public Integer key;
        public String val;
        
        public DOutItem(Integer key, String val)
        {
            this.key = key;
            this.val = val;
        }
    }

    /**
     * Position i in the returned array is position i in the model's extension list; the same holds
     * for the groups and scheme-name arrays below.
     */
    public String[] getExtensions()
    {
        IExtensions ie = model.getExtensions();
        String[] extensions = new String[ie.size()];
        for (int i = 0; i < ie.size(); i++) {
            extensions[i] = ie.get(i).getNumber();
        }
        return extensions;
    }
    
    public String[] getGwwGroups()
    {
        IGwwGroups igg = model.getGwwGroups();
        String[] groups = new String[igg.size()];
        for(int i = 0; i < igg.size(); i++)
            groups[i] = igg.get(i).getDescription();
        return groups;
    }
    
    public String[] getCoLineClasses()
    {
        ITrafficSchemes iclc = model.getTrafficSchemes();
        String[] classes = new String[iclc.size()];
        for(int i = 0; i < iclc.size(); i++)
            classes[i] = iclc.get(i).getName();
        return classes;
    }
    
    String getModemNumber()
    {
        return model.getPbxSettings().getModemNumber();
    }

    public ReceiverTypes.ReceiverType getReceiverTypeRequest(int row)
    {
        return model.getACDTables().get(acdTableId).get(row).getReceiverType();
    }

    /**
     * Each CO line's location string gets an "LM " prefix, with "???" as the helper's second
     * argument; position i matches CO line i.
     */
    String[] getCoLines()
    {
        ICoLines ico = model.getCoLines();
        String[] colines = new String[ico.size()];
        for (int i = 0; i < ico.size(); i++) {
            colines[i] = "LM " + LocationToolbox.toNonZeroBasedIndexStringOrVoip(ico.get(i).getLocation(), "???");
        }
        return colines;
    }

    Items getCoLinesPraAndVoipOnly()
    {
        return model.getCoLinesPraAndVoipOnly();
    }
    
    String[] getAOuts()
    {
        // Both PROXIMA pbx types get an empty list of analog outputs.
        if (LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA
                || LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA_PLUS)
        {
            return new String[0];
        } else
        {
            ArrayList<String> aOutsList = new ArrayList<String>();
            for (int i = 0; i < model.getIO().getAnalogOutputs().size(); i++) {
                IOCard.AnalogOutput aout = model.getIO().getAnalogOutputs().get(i);
                // An output with an empty description gets a 1-based numbered label, e.g. index 0
                // becomes "Wyjście 1".
                aOutsList.add(aout.getDescription().isEmpty() ? "Wyjście " + (i + 1) : aout.getDescription());
            }

            String[] aOuts = new String[aOutsList.size()];
            for (int i = 0; i < aOutsList.size(); i++) {
                aOuts[i] = aOutsList.get(i);
            }

            return aOuts;
        }
    }

    /**
     * Adds one item per non-empty number of each digital output, in the order disable, enable,
     * change, temporary; the key is an offset per kind plus the output index, e.g. output 2 with
     * an enable number gives 0x100 + 2 = 0x102.
     */
    DOutItem[] getDOuts()
    {
        ArrayList<DOutItem> dOutsList = new ArrayList<DOutItem>();
        for (int i = 0; i < model.getIO().getDigitalOutputs().size(); i++) {
            IOCard.DigitalOutput dout = model.getIO().getDigitalOutputs().get(i);
            if (!dout.getNumberDisable().isEmpty()) {
                dOutsList.add(new DOutItem(0x200 + i, dout.getNumberDisable()));
            }
            if (!dout.getNumberEnable().isEmpty()) {
                dOutsList.add(new DOutItem(0x100 + i, dout.getNumberEnable()));
            }
            if (!dout.getNumberChange().isEmpty()) {
                dOutsList.add(new DOutItem(0x300 + i, dout.getNumberChange()));
            }
            if (!dout.getNumberTemporary().isEmpty()) {
                dOutsList.add(new DOutItem(0x400 + i, dout.getNumberTemporary()));
            }
        }

        DOutItem[] dOuts = new DOutItem[dOutsList.size()];
        for (int i = 0; i < dOutsList.size(); i++)
            dOuts[i] = dOutsList.get(i);
        return dOuts;
    }
    
    /**
     * Accepts an empty number and otherwise rejects a number already used by another row; the
     * entry at row itself is skipped so an unchanged number passes.
     */
    public boolean checkNumberRequest(int row, String number)
    {
        if (number.isEmpty())
            return true;
        
        for(int i = 0; i < model.getACDTables().get(acdTableId).size(); i++)
            if(i != row && model.getACDTables().get(acdTableId).get(i).getNumber().equals(number))
                return false;
        
        return true;
    }

    public boolean containsEntry(String number)
    {
        for(IACDEntry entry : model.getACDTables().get(acdTableId))
            if(entry.getNumber().equals(number))
                return true;
        return false;
    }
    
    /**
     * The number is trimmed before it is stored; the table is then re-sorted, so the returned row
     * is where the entry moved to.
     */
    public int setNumberRequest(int row, String value)
    {
        ACDEntry entry = model.getACDTables().get(acdTableId).get(row);
        entry.setNumber(value.trim());
        Collections.sort((List) model.getACDTables().get(acdTableId));
        return model.getACDTables().get(acdTableId).indexOf(entry);
    }

    /**
     * The pair's key is col and its value is value, matching the receiverId/receiverNumber split
     * read back by ACDEntryData.
     */
    public void setReceiverValueRequest(int row, Integer col, String value)
    {
        model.getACDTables().get(acdTableId).get(row).setReceiverValue(new Pair(col, value));
    }

    public void setReceiverTypeRequest(int row, ReceiverTypes.ReceiverType type)
    {
        model.getACDTables().get(acdTableId).get(row).setReceiverType(type);
    }
    
    public void setReceiverVipRequest(int row, Boolean vip)
    {
        model.getACDTables().get(acdTableId).get(row).setVip(vip);
    }

    /**
     * Allows adding while the total over all tables is below 1000; at 999 it returns true, at 1000
     * false.
     */
    public boolean canAddMoreEntriesRequest()
    {
        return getTotalACDEntriesCount() < 1000;
    }
    
    public void disposeViewRequest()
    {
    }
    
    public void updateViewRequest()
    {
        view.updateView(new ACDTableData(model.getACDTables().get(acdTableId)));
    }

    /**
     * Called when the table at id is removed: a table removed before this one moves it down one
     * place.
     */
    public void acdTableIdRemovedRequest(int id)
    {
        if (id < acdTableId)
            acdTableId--;
    }
    
    public interface IACDTableView extends IPTab
    {
        void updateView(ACDTableData data);
    }
    
    /**
     * Snapshot of one ACD table for the view, built entry by entry in table order.
     */
    public static class ACDTableData
    {
        public ArrayList<ACDEntryData> list = new ArrayList<ACDEntryData>();
        
        public static class ACDEntryData
        {
            public String number;
            public ReceiverTypes.ReceiverType receiverType;
            public Integer receiverId;
            public String receiverNumber;
            public Boolean vip;
            
            public ACDEntryData(String number, ReceiverTypes.ReceiverType receiverType, Integer receiverId, String receiverNumber, Boolean vip)
            {
                this.number = number;
                this.receiverType = receiverType;
                this.receiverId = receiverId;
                this.receiverNumber = receiverNumber;
                this.vip = vip;
            }
            
            /**
             * Splits the entry's receiver pair into receiverId (key) and receiverNumber (value).
             */
            public ACDEntryData(IACDEntry entry)
            {
                this.number = entry.getNumber();
                this.receiverType = entry.getReceiverType();
                Pair<Integer, String> receiverValue = entry.getReceiverValue();
                this.receiverId = receiverValue.key;
                this.receiverNumber = receiverValue.value;
                this.vip = entry.getVip();
            }
        }
        
        public ACDTableData(IACDTable iacde)
        {
            for(int i = 0; i < iacde.size(); i++)
                list.add(new ACDEntryData(iacde.get(i)));
        }
    }
}
