/*
 * Backs the editor of one MSN/DDI table. It reads from and writes to the PBX model singleton and
 * pushes snapshots of the selected table's entries to the view. The table is addressed only by its
 * position msnDdiTableId among the model's tables, so msnDdiTableIdRemovedRequest must be called
 * when another table is removed to keep that position valid. Add and remove requests refresh the
 * view after changing the model, while the per-field setters change an entry in place without a
 * refresh. The other getters build label lists (extensions, groups, traffic schemes, lines,
 * outputs) for choosing a receiver, and configureMsnDdi bulk-fills the table by pairing
 * consecutive DDI numbers with extensions.
 */
package pl.solletec.Libra.LibraPC.panels.trafficdistribution.msnddiincoming;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLines;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IGwwGroups;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IMsnDdiEntry;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IMsnDdiTable;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.ITrafficSchemes;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.model.WizardNumber;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes;
import pl.solletec.Libra.LibraPC.model.pbx.io.IOCard;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.MsnDdiEntry;
import pl.solletec.Libra.LibraPC.swing.Items;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;
import pl.solletec.Libra.LibraPC.toolbox.Pair;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

@SuppressWarnings("serial")
public class MsnDdiTableController {

    // dodatkowe klasy
    public static class DOutItem {
        public Integer key;
        public String val;

        public DOutItem(Integer key, String val) {
            this.key = key;
            this.val = val;
        }
    }
    // inne
    public static class MsnDdiIncomingEntriesData {
        public ArrayList<MsnDdiIncomingEntryData> entries = new ArrayList<MsnDdiIncomingEntryData>();
        public static class MsnDdiIncomingEntryData {
            public String number;
            public ReceiverTypes.ReceiverType receiverType;
            public Integer receiverId;
            public String receiverNumber;
            /**
             * Splits the entry's receiver pair into receiverId (its key) and receiverNumber (its
             * value); addEntryRequest joins them back into the same kind of pair.
             */
            public MsnDdiIncomingEntryData(IMsnDdiEntry e) {
                this.number = e.getNumber();
                this.receiverType = e.getReceiverType();
                Pair<Integer, String> p = e.getReceiverValue();
                this.receiverId = p.key;
                this.receiverNumber = p.value;
            }
            public MsnDdiIncomingEntryData(String number, ReceiverTypes.ReceiverType receiverType, Integer receiverId, String receiverNumber) {
                this.number = number;
                this.receiverType = receiverType;
                this.receiverId = receiverId;
                this.receiverNumber = receiverNumber;
            }
        }
        /**
         * Copies entries in table order, so an index into entries equals the id that the request
         * methods take.
         */
        public MsnDdiIncomingEntriesData(IMsnDdiTable ents) {
            for(int i = 0; i < ents.size(); i++)
                entries.add(new MsnDdiIncomingEntryData(ents.get(i)));
        }
    }

    public static interface IMsnDdiIncomingEntriesView extends IPTab {
        public void updateView(MsnDdiIncomingEntriesData entriesData);
    }

    /**
     * Obtained once from PbxModel.Instance() and used for every read and write in this controller.
     */
    private final IPbxModel model = PbxModel.Instance();
    private final IMsnDdiIncomingEntriesView view;
    /**
     * Not final because msnDdiTableIdRemovedRequest moves it down when an earlier table is
     * removed.
     */
    private int msnDdiTableId;

    String getModemNumber() {
        return this.model.getPbxSettings().getModemNumber();
    }

    public MsnDdiTableController(IMsnDdiIncomingEntriesView view, int msnDdiTableId) {
        this.view = view;
        this.msnDdiTableId = msnDdiTableId;
    }

    public void updateView() {
        // Looks the table up by position on every call, so the snapshot follows the current model
        // rather than a table captured at construction.
        this.view.updateView(new MsnDdiIncomingEntriesData(model.getMsnDdiTables().get(msnDdiTableId)));
    }


    public String[] getExtensions() {
        IExtensions ie = model.getExtensions();
        // Labels follow the model's index order, so an array index chosen in the view matches the
        // extension's position in the model, the same index configureMsnDdi stores as a receiver
        // id.
        String ret[] = new String[ie.size()];

        for(int i = 0; i < ie.size(); i++) {
            ret[i] = ie.get(i).getNumber();
        }
        return ret;
    }

    public String[] getGwwGroups() {
        IGwwGroups igg = model.getGwwGroups();
        String ret[] = new String[igg.size()];

        for(int i = 0; i < igg.size(); i++) {
            ret[i] = igg.get(i).getDescription();
        }
        return ret;
    }

    public String[] getCoLineClasses() {
        ITrafficSchemes iclc = model.getTrafficSchemes();
        String ret[] = new String[iclc.size()];

        for(int i = 0; i < iclc.size(); i++) {
            ret[i] = iclc.get(i).getName();
        }
        return ret;
    }

    String[] getCoLines() {
        ICoLines ico = model.getCoLines();
        String colines[] = new String[ico.size()];
        for (int i = 0; i < ico.size(); i++) {
            // Each line is labelled "LM " plus its 1-based location or VoIP text, passing "???" as
            // the fallback text.
            colines[i] = "LM " + LocationToolbox.toNonZeroBasedIndexStringOrVoip(ico.get(i).getLocation(), "???");
        }
        return colines;
    }

    Items getCoLinesPraAndVoipOnly() {
            return model.getCoLinesPraAndVoipOnly();
    }

    // wyjscia analogowe nie sa dostepne na PROXIMA i PROXIMA_PLUS
    String[] getAOuts() {
        // Returns an empty array on PROXIMA and PROXIMA_PLUS; otherwise an output with an empty
        // description gets a 1-based default label, so the third output becomes "Wyjście 3".
        if (LibraPC.getController().getPbxType() != LibraPCModel.PbxType.PROXIMA && LibraPC.getController().getPbxType() != LibraPCModel.PbxType.PROXIMA_PLUS) {
            ArrayList<String> aOutsList = new ArrayList<String>();
            for (int i = 0; i < model.getIO().getAnalogOutputs().size(); i++) {
                IOCard.AnalogOutput aout = model.getIO().getAnalogOutputs().get(i);
                aOutsList.add(aout.getDescription().isEmpty() ? "Wyjście " + (i+1) : aout.getDescription());
            }

            String aOuts[] = new String[aOutsList.size()];

            for(int i = 0; i < aOutsList.size(); i++) {
                aOuts[i] = aOutsList.get(i);
            }
            return aOuts;

        } else {
            return new String[]{};
        }
    }

    DOutItem[] getDOuts() {
        ArrayList<DOutItem> dOutsList = new ArrayList<DOutItem>();

        // Only actions with a non-empty trigger number are listed. The key puts the action code
        // (see the comments below) above the low 8 bits, which hold the output index: output 3's
        // Enable item gets (1 << 8) + 3 = 259 and its Disable item (2 << 8) + 3 = 515.
        for (int i = 0; i < model.getIO().getDigitalOutputs().size(); i++) {
            IOCard.DigitalOutput dout = model.getIO().getDigitalOutputs().get(i);

            // Disable
            if (!dout.getNumberDisable().isEmpty())
                dOutsList.add(new DOutItem((2 << 8) + i, dout.getNumberDisable()));

            // Enable
            if (!dout.getNumberEnable().isEmpty())
                dOutsList.add(new DOutItem((1 << 8) + i, dout.getNumberEnable()));

            // Change
            if (!dout.getNumberChange().isEmpty())
                dOutsList.add(new DOutItem((3 << 8) + i, dout.getNumberChange()));

            // Temporary
            if (!dout.getNumberTemporary().isEmpty())
                dOutsList.add(new DOutItem((4 << 8) + i, dout.getNumberTemporary()));
        }

        DOutItem dOuts[] = new DOutItem[dOutsList.size()];

        for(int i = 0; i < dOutsList.size(); i++) {
            dOuts[i] = dOutsList.get(i);
        }
        return dOuts;
    }

    public void addEntryRequest(MsnDdiIncomingEntriesData.MsnDdiIncomingEntryData entry) {
        MsnDdiEntry e = new MsnDdiEntry(entry.number, entry.receiverType, new Pair<Integer, String>(entry.receiverId, entry.receiverNumber));
        // The entry is appended at the end of the table, and the view is then rebuilt so its row
        // indexes match the model again.
        model.getMsnDdiTables().get(this.msnDdiTableId).add(e);
        this.updateView();
    }

    public void removeEntryRequest(int id) {
        // Removing moves later entries down one place, so the ids the view holds are out of step
        // until the refresh that follows.
        model.getMsnDdiTables().get(this.msnDdiTableId).remove(id);
        this.updateView();
    }

    public void setNumberRequest(int id, String number) {
        // Unlike add and remove, the field setters below do not refresh the view.
        model.getMsnDdiTables().get(msnDdiTableId).get(id).setNumber(number);
    }

    public void setReceiverValueRequest(int id, Integer receiverId, String receiverNumber) {
        model.getMsnDdiTables().get(msnDdiTableId).get(id).setReceiverValue(new Pair<Integer, String>(receiverId, receiverNumber));
    }

    public void setReceiverTypeRequest(int id, ReceiverTypes.ReceiverType receiverType) {
        model.getMsnDdiTables().get(msnDdiTableId).get(id).setReceiverType(receiverType);
    }

    public ReceiverTypes.ReceiverType getReceiverTypeRequest(int id) {
        return model.getMsnDdiTables().get(msnDdiTableId).get(id).getReceiverType();
    }

    public void disposeViewRequest() {
    }

    public void updateViewRequest() {
        this.updateView();
    }

    /**
     * Called when the table at id is removed: a table removed before this one moves it down one
     * place.
     */
    public void msnDdiTableIdRemovedRequest(int id) {
        // Only a smaller id moves this one; an equal or larger id leaves it unchanged.
        if (id < msnDdiTableId)
            msnDdiTableId--;
    }

    public int getMsnDdiEntriesCountForAllTables() {
        int cnt = 0;
        // Sums entries over every table, not only the one this controller edits.
        for (IMsnDdiTable table : this.model.getMsnDdiTables())
            cnt += table.size();
        return cnt;
    }

    // limit wpisow w jednej tabeli
    public boolean canAddMsnDdiEntriesRequest() {
        // Caps one table at 1000 entries; MsnDdiTablesController applies the same 1000 figure to
        // the total across all tables when duplicating.
        return (model.getMsnDdiTables().get(msnDdiTableId).size() < 1000);
    }

    boolean entryExists(String text) {
        // Exact, case-sensitive match on the entry number, searching only this table.
        for (IMsnDdiEntry msnDdiEntry : this.model.getMsnDdiTables().get(msnDdiTableId)) {
            if (msnDdiEntry.getNumber().equals(text))
                return true;
        }
        return false;
    }

    /**
     * Assigns consecutive DDI numbers from ddiFrom to extensions from extFromStr. For each one it
     * sets the extension's MSN/DDI field and appends a SUBSCRIBER entry that points at the
     * extension's index. An extension number absent from the model is skipped without using up a
     * DDI number. The loop stops after howMany entries, or once numberCount entries are added,
     * numberCount being the number of extensions at or above the start that share its pattern.
     */
    void configureMsnDdi(long ddiFrom, String extFromStr, int howMany) {
        WizardNumber extFrom = new WizardNumber(extFromStr);
        int numberCount = getExtensionNumberCountFrom(extFrom.getNumberStr());
        int addedEntries = 0;
        while(addedEntries < howMany && addedEntries < numberCount) {
            int indexOfSubscriber = model.getExtensions().indexOf(extFrom.getNumberStr());
            if(indexOfSubscriber != -1) {
                model.getExtensions().get(indexOfSubscriber).setMsnDdi(String.valueOf(ddiFrom));
                // The receiver pair's key is the extension's list index and its value is left
                // empty.
                model.getMsnDdiTables().get(msnDdiTableId).add(new MsnDdiEntry(String.valueOf(ddiFrom), ReceiverTypes.ReceiverType.SUBSCRIBER, new Pair<Integer, String>(indexOfSubscriber, "")));
                ddiFrom++;
                addedEntries++;
            }
            extFrom.incNumber();
        }
    }

    /**
     * Counts extensions whose number shares numberStr's pattern and whose numeric part is not
     * below it; empty or null extension numbers are ignored. For example, starting at 20 with
     * extensions 18, 20 and 25 of the same pattern gives 2.
     */
    private int getExtensionNumberCountFrom(String numberStr) {
        int count = 0;
        IExtensions extensions = model.getExtensions();
        for(int i = 0; i < extensions.size(); i++) {
            String extNumStr = extensions.get(i).getNumber();
            if(!StringToolbox.isEmptyOrNull(extNumStr)) {
                WizardNumber extNum = new WizardNumber(extNumStr);
                WizardNumber number = new WizardNumber(numberStr);
                if(extNum.getPattern().equals(number.getPattern())) {
                    if(extNum.getNumber() >= number.getNumber())
                        count++;
                }
            }
        }
        return count;
    }
}
