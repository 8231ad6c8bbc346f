/*
 * Connects one MSN/DDI incoming-number table panel to the shared PBX model. The controller keeps
 * the index of its table in the model's table list and applies the view's add, remove and edit
 * requests to that table's entries. After adds and removes it sends the view a fresh snapshot made
 * of plain copies. Helper methods build choice lists for the receiver columns from extensions,
 * groups, traffic schemes, CO lines, PIN extensions and I/O outputs. configureMsnDdi assigns
 * consecutive incoming numbers to a run of extension or PIN numbers.
 */
package pl.solletec.Libra.LibraPC.panels.trafficdistribution.msnddiincoming;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard;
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
import pl.solletec.Libra.LibraPC.model.pbx.cards.Card;
import pl.solletec.Libra.LibraPC.model.pbx.io.IOCard;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.MsnDdiEntry;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.MsnDdiTable;
import pl.solletec.Libra.LibraPC.model.pbx.locations.CardPortLocation;
import pl.solletec.Libra.LibraPC.model.pbx.locations.InvalidCardPortLocationException;
import pl.solletec.Libra.LibraPC.model.pbx.networking.PIN;
import pl.solletec.Libra.LibraPC.swing.Item;
import pl.solletec.Libra.LibraPC.swing.Items;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class MsnDdiTableController
{
    /**
     * Implemented by the panel, which gets a full snapshot of the controlled table each time
     * updateView runs.
     */
    public interface IMsnDdiIncomingEntriesView extends IPTab
    {
        public void updateView(MsnDdiIncomingEntriesData data);
    }


    private final IPbxModel model;
    private final IMsnDdiIncomingEntriesView view;
    /**
     * Index into model.getMsnDdiTables(). It is not final because msnDdiTableIdRemovedRequest
     * shifts it down when an earlier table is removed.
     */
    private int msnDdiTableId;

    public static class MsnDdiIncomingEntriesData
    {
        public static class MsnDdiIncomingEntryData
        {
            public String number;
            public Integer receiverType_id;
            public Integer receiver_id;
            /**
             * Copies the entry's three values when it is built, so later edits to the model entry
             * do not show up in this object.
             */
            public MsnDdiIncomingEntryData(IMsnDdiEntry entry)
            {
                this.number = entry.getNumber();
                this.receiverType_id = entry.getReceiverType_id();
                this.receiver_id = entry.getReceiver_id();
            }
            
            /*
             * @param number
             * @param receiverType_id
             * @param receiver_id index on list of all the same elements
             */
            public MsnDdiIncomingEntryData(String number, Integer receiverType_id, Integer receiver_id)
            {
                this.number = number;
                this.receiverType_id = receiverType_id;
                this.receiver_id = receiver_id;
            }
        }
        public ArrayList<MsnDdiIncomingEntryData> entries = new ArrayList<MsnDdiIncomingEntryData>();
        
        /**
         * Keeps table order, so row i of the snapshot is model entry i and a view row index can be
         * passed back as the id of the set and remove requests.
         */
        public MsnDdiIncomingEntriesData(IMsnDdiTable ents)
        {
            for (int i = 0; i < ents.size(); i++)
            {
                entries.add(new MsnDdiIncomingEntryData(ents.get(i)));
            }
        }
    }

    public MsnDdiTableController(IMsnDdiIncomingEntriesView view, int msnDdiTableId)
    {
        // The model is the PbxModel singleton, so every controller reads and edits the same data.
        this.model = PbxModel.Instance();
        this.view = view;
        this.msnDdiTableId = msnDdiTableId;
    }

    String getModemNumber()
    {
        return model.getPbxSettings().getModemNumber();
    }


    public void updateView()
    {
        // Rebuilds the whole snapshot from the current table on every call instead of sending only
        // the changes.
        this.view.updateView(new MsnDdiIncomingEntriesData(model.getMsnDdiTables().get(msnDdiTableId)));
    }

    public String[] getReceiversTypes()
    {
        return MsnDdiEntry.getReceiversTypes();
    }
    
    public List<String> getReceiversTypesAsList()
    {
        return Arrays.asList(MsnDdiEntry.getReceiversTypes());
    }

    public String[] getExtensions()
    {
        IExtensions ie = model.getExtensions();
        // Position i holds extension i's number; configureMsnDdi stores the same extension index
        // as the receiver id.
        String[] extensions = new String[ie.size()];
        for (int i = 0; i < ie.size(); i++)
        {
            extensions[i] = ie.get(i).getNumber();
        }
        return extensions;
    }

    public String[] getGwwGroups()
    {
        IGwwGroups igg = model.getGwwGroups();
        String[] groups = new String[igg.size()];
        for (int i = 0; i < igg.size(); i++)
        {
            groups[i] = igg.get(i).getDescription();
        }
        return groups;
    }

    public String[] getCoLineClasses()
    {
        ITrafficSchemes iclc = model.getTrafficSchemes();
        String[] classes = new String[iclc.size()];
        for (int i = 0; i < iclc.size(); i++)
        {
            classes[i] = iclc.get(i).getName();
        }
        return classes;
    }

    String[] getCoLines()
    {
        ICoLines ico = model.getCoLines();
        String[] colines = new String[ico.size()];
        for (int i = 0; i < ico.size(); i++)
        {
            // Labels use one-based location text, with "???" as the fallback. The array position
            // still equals the CO line index.
            colines[i] = "LM " + LocationToolbox.toNonZeroBasedIndexString(ico.get(i).getLocation(), "???");
        }
        return colines;
    }
    
    public static final String NONE = "none";
    public static final String SUBSCRIBER = "subscriber";
    public static final String GWWGROUP = "gwwGroup";
    public static final String TRAFFICSCHEME = "trafficScheme";
    public static final String MODEM = "modem";
    public static final String PIN = "pin";
    public static final String AOUT = "aout";
    public static final String DOUT = "dout";
    public static final String REJECT = "reject";
    public static final String IGNORE = "ignore";
    public static final String TRANSIT = "transit";
    
    /**
     * Lists only CO lines on a PRA card or on VoIP. Each Item carries the line's index i in the
     * full CO line list, so a choice maps back to getCoLines order.
     */
    Items getCoLinesPraAndVoipOnly()
    {
        // card is reset for every line; a location that is not a card port is typed from its
        // location text.
        ICard card = null;
        ICoLines ico = model.getCoLines();
        Items colines = new Items();
        for (int i = 0; i < ico.size(); i++)
        {
            String cardType, location;
            card = null;
            try
            {
                CardPortLocation portLocation = new CardPortLocation(ico.get(i).getLocation(), true);
                location = portLocation.toNonZeroBasedIndexString();
                card = model.getRacks().get(portLocation.rackIdx).get(portLocation.slotIdx);
            }
            catch (InvalidCardPortLocationException e)
            {
                // If the location does not parse as a card port, a location containing "voip" in
                // any case is kept as it is. Any other location gets "0.0.0", which passes neither
                // filter below.
                if(ico.get(i).getLocation().toLowerCase().contains("voip"))
                    location = ico.get(i).getLocation();
                else
                    location = "0.0.0";
            }
            
            // card is null when parsing failed or the rack slot holds no card. A PROC card counts
            // as VoIP; any other card contributes its enum name.
            if(card == null)
                cardType = location.toUpperCase().contains("VOIP") ? "VOIP" : "";
            else if(card.getCardType() == Card.CardType.PROC)
                cardType = "VOIP";
            else
                cardType = card.getCardType().name();
            
            // Example: a line on a card whose type name starts with PRA is listed with index i. A
            // line on a card whose name starts with neither PRA nor VOIP is dropped.
            if(cardType.toUpperCase().startsWith("VOIP") || cardType.toUpperCase().startsWith("PRA"))
                colines.add(new Item(I18UIManager.getString("COLINE", "LM") + " " + LocationToolbox.toNonZeroBasedIndexString(ico.get(i).getLocation(), "???"), i));
        }
        return colines;
    }
    
    String[] getPINExtensions()
    {
        ArrayList<PIN.Extension> exts = model.getPin().getExtensions();
        String[] pinExtensions = new String[exts.size()];
        for (int i = 0; i < exts.size(); i++)
        {
            pinExtensions[i] = exts.get(i).getNumber();
        }
        return pinExtensions;
    }
    
    String[] getAOuts()
    {
        // The PROXIMA and PROXIMA_PLUS exchange types get an empty list.
        if(LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA || LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA_PLUS)
            return new String[0];
       
        ArrayList<String> aOutsList = new ArrayList<>();
        for (int i = 0; i < model.getIO().getAnalogOutputs().size(); i++)
        {
            IOCard.AnalogOutput aout = (IOCard.AnalogOutput)model.getIO().getAnalogOutputs().get(i);
            // An output with an empty description gets a default label ending in its one-based
            // position; for example, index 0 gives a label ending in 1.
            aOutsList.add(aout.getDescription().isEmpty() ? "Wyjście " + (i+1) : aout.getDescription());
        }
        String[] aOuts = new String[aOutsList.size()];
        for (int i = 0; i < aOutsList.size(); i++)
            aOuts[i] = aOutsList.get(i);
        return aOuts;
    }
    
    /**
     * Pairs a receiver key with the number text shown for it.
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
     * Each digital output adds up to four items, one per non-empty number field, each keyed by a
     * fixed base plus the output index. Example: output 2 with only its enable and change numbers
     * set gives keys 258 and 770. For each output, items follow disable, enable, change, temporary
     * order and are not sorted by key.
     */
    DOutItem[] getDOuts()
    {
        ArrayList<DOutItem> dOutsList = new ArrayList<>();
        for (int i = 0; i < model.getIO().getDigitalOutputs().size(); i++)
        {
            IOCard.DigitalOutput dout = (IOCard.DigitalOutput)model.getIO().getDigitalOutputs().get(i);
            if(!dout.getNumberDisable().isEmpty())
                dOutsList.add(new DOutItem(512+i, dout.getNumberDisable()));
            if(!dout.getNumberEnable().isEmpty())
                dOutsList.add(new DOutItem(256+i, dout.getNumberEnable()));
            if(!dout.getNumberChange().isEmpty())
                dOutsList.add(new DOutItem(768+i, dout.getNumberChange()));
            if(!dout.getNumberTemporary().isEmpty())
                dOutsList.add(new DOutItem(1024+i, dout.getNumberTemporary()));
        }
        DOutItem[] dOuts = new DOutItem[dOutsList.size()];
        for (int i = 0; i < dOutsList.size(); i++)
            dOuts[i] = dOutsList.get(i);
        
        return dOuts;
    }

    public void disposeViewRequest()
    {
    }

    public void updateViewRequest()
    {
        updateView();
    }

    /**
     * Called when the table at id is removed: a table removed before this one moves it down one
     * place.
     */
    public void msnDdiTableIdRemovedRequest(int id)
    {
        // Example: while controlling table 3, removing table 1 makes it 2. Removing table 3 itself
        // or table 5 leaves it at 3.
        if (id < msnDdiTableId)
            msnDdiTableId--;
    }
    
    public void addEntryRequest(MsnDdiIncomingEntriesData.MsnDdiIncomingEntryData entry)
    {
        
        // Builds a model entry from the view's data object. Add and remove refresh the view; the
        // set requests below do not.
        MsnDdiEntry e = new MsnDdiEntry(entry.number, entry.receiverType_id, entry.receiver_id);
        ((MsnDdiTable)model.getMsnDdiTables().get(msnDdiTableId)).add(e);
        updateView();
    }

    public void removeEntryRequest(int id)
    {
        ((MsnDdiTable)model.getMsnDdiTables().get(msnDdiTableId)).remove(id);
        updateView();
    }

    /**
     * Edits the model entry in place; unlike add and remove, it does not call updateView.
     */
    public void setNumberRequest(int id, String number)
    {
        model.getMsnDdiTables().get(msnDdiTableId).get(id).setNumber(number);
    }
    
    public void setReceiver_idRequest(int id, Integer receiver_id)
    {
        model.getMsnDdiTables().get(msnDdiTableId).get(id).setReceiver_id(receiver_id);
    }
    
    public void setReceiverType_idRequest(int id, Integer receiverType_id)
    {
        model.getMsnDdiTables().get(msnDdiTableId).get(id).setReceiverType_id(receiverType_id);
    }
    
    public int getReceiverType_idRequest(int id)
    {
        // Any exception, such as an id outside the table or unboxing a null type id, yields -1.
        try
        {
            return model.getMsnDdiTables().get(msnDdiTableId).get(id).getReceiverType_id();
        }
        catch(Exception e)
        {
            return -1;
        }
    }

    /**
     * Sums entries over every table, not only the controlled one.
     */
    public int getMsnDdiEntriesCountForAllTables()
    {
        int cnt = 0;
        for (IMsnDdiTable table : model.getMsnDdiTables())
        {
            cnt += table.size();
        }
        return cnt;
    }

    public boolean canAddMsnDdiEntriesRequest()
    {
        // The limit is per table: a table with 999 entries still allows one more.
        return this.model.getMsnDdiTables().get(msnDdiTableId).size() < 1000;
    }

    boolean entryExists(String text)
    {
        // Exact, case-sensitive match, searched only in the controlled table.
        for (IMsnDdiEntry msnDdiEntry: model.getMsnDdiTables().get(msnDdiTableId))
            if(msnDdiEntry.getNumber().equals(text))
                return true;
        return false;
    }

    /**
     * Steps the extension number up from extFromStr. For each number that exists as an extension,
     * or failing that as a PIN extension, it adds an entry with the next DDI. Numbers in neither
     * list are skipped without using a DDI. It stops at howMany entries or at the count from
     * getExtensionAndPinNumberCountFrom. Example: ddiFrom 100, start 20, howMany 3, extensions 20
     * and 22, PIN 21: 20 gets 100, 21 gets 101 as PIN, 22 gets 102.
     */
    void configureMsnDdi(long ddiFrom, String extFromStr, int howMany)
    {
        WizardNumber extFrom = new WizardNumber(extFromStr);
        // get incoming extension type ID
        int indexOfSubscriberId = model.getReceiverTypes().getReceiverTypeId(ReceiverTypes.ReceiverType.SUBSCRIBER);
        int indexOfPinId = model.getReceiverTypes().getReceiverTypeId(ReceiverTypes.ReceiverType.PIN);
        
                    
        int numberCount = getExtensionAndPinNumberCountFrom(extFrom.getNumberStr());
        int addedEntries = 0;
        
        while(addedEntries < howMany && addedEntries < numberCount)
        {
            int indexOfSubscriber = this.model.getExtensions().indexOf(extFrom.getNumberStr());
            int indexOfPin = this.model.getPin().indexOfExtension(extFrom.getNumberStr());
            // A match as an extension also writes the DDI onto the extension itself; a PIN match
            // only adds the table entry.
            if(indexOfSubscriber != -1)
            {
                // set as msn/ddi on extension page
                this.model.getExtensions().get(indexOfSubscriber).setMsnDdi(String.valueOf(ddiFrom));
                // add msn/ddi entry on this table
                ((MsnDdiTable)model.getMsnDdiTables().get(msnDdiTableId)).add(new MsnDdiEntry(String.valueOf(ddiFrom), indexOfSubscriberId, indexOfSubscriber));
                ddiFrom++;
                addedEntries++;
            }
            else if(indexOfPin != -1)
            {
                // add msn/ddi entry on this table with PIN
                ((MsnDdiTable)model.getMsnDdiTables().get(msnDdiTableId)).add(new MsnDdiEntry(String.valueOf(ddiFrom), indexOfPinId, indexOfPin));
                ddiFrom++;
                addedEntries++;
            }
            // Moves to the next candidate number even when nothing was added for this one.
            extFrom.incNumber();
        }
    }

    /**
     * Uses the same two lookups as configureMsnDdi.
     */
    boolean isExtensionOrPinNumberPresent(String number)
    {
        return (this.model.getExtensions().indexOf(number) != -1) || (this.model.getPin().indexOfExtension(number) != -1);
    }
  
    /**
     * Counts extensions and PIN extensions whose number has the same pattern as numberStr and a
     * value not below it; empty numbers are skipped and a number in both lists counts once.
     */
    private int getExtensionAndPinNumberCountFrom(String numberStr)
    {
        int count = 0;
        IExtensions extensions = this.model.getExtensions();

        for(int i=0; i<extensions.size(); i++)
        {
            String extNumStr = extensions.get(i).getNumber();
            if(StringToolbox.isEmptyOrNull(extNumStr))
                continue;
            WizardNumber extNum = new WizardNumber(extNumStr);
            WizardNumber number = new WizardNumber(numberStr);
                
            // Only numbers whose WizardNumber pattern equals the start's are counted. Among those,
            // with a start value of 20, values 20 and 25 count and 19 does not.
            if(extNum.getPattern().equals(number.getPattern()))
            {
                if(extNum.getNumber() >= number.getNumber())
                    count++;
            }
        }

        for(PIN.Extension e : this.model.getPin().getExtensions())
        {
            String pinNumberStr = e.getNumber();
            // A PIN number that is also an extension is counted only through the extension loop,
            // and only if it qualifies there.
            if(StringToolbox.isEmptyOrNull(pinNumberStr) || extensions.indexOf(pinNumberStr) != -1)
                continue;
            WizardNumber pinNumber = new WizardNumber(pinNumberStr);
            WizardNumber number = new WizardNumber(numberStr);
                
            if(pinNumber.getPattern().equals(number.getPattern()))
            {
                if(pinNumber.getNumber() >= number.getNumber())
                    count++;
            }
        }
        return count;
    }
}
