/*
 * Edits one ACD table inside the shared PBX model singleton, picked by its position acdTableId in
 * the model's list of tables, and supplies the lists the view needs to fill its editors. Each edit
 * request goes straight to model.getACDTables().get(acdTableId), so changes land in the model at
 * once. Adding an entry or changing its number resorts the table and returns the entry's new index
 * so the view can select it again. updateViewRequest copies the table into ACDTableData and hands
 * it to the view. acdTableId must be kept in step with removals of other tables through
 * acdTableIdRemovedRequest, since nothing else here adjusts it.
 */
package pl.solletec.Libra.LibraPC.panels.trafficdistribution.acd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.IACDEntry;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.IACDTable;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLines;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IGwwGroups;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.ITrafficSchemes;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.cards.Card;
import pl.solletec.Libra.LibraPC.model.pbx.coline.ACDEntry;
import pl.solletec.Libra.LibraPC.model.pbx.coline.ACDTable;
import pl.solletec.Libra.LibraPC.model.pbx.io.IOCard;
import pl.solletec.Libra.LibraPC.model.pbx.locations.CardPortLocation;
import pl.solletec.Libra.LibraPC.model.pbx.locations.InvalidCardPortLocationException;
import pl.solletec.Libra.LibraPC.model.pbx.networking.PIN;
import pl.solletec.Libra.LibraPC.swing.Item;
import pl.solletec.Libra.LibraPC.swing.Items;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;

public class ACDTableController {

    public static final String UNAVAILABLE = "unavailable";
    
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
     * Interfejs (hak) na obsługę widoku tabeli połączeń dolączeniowych (IACDTable)
     */
    public static interface IACDTableView extends IPTab
    {
        /**
         * Metoda wywoływana z kontrolera w koncowym etapie procesu przekazywania zaktualizowanych informacji o zawartosci modelu
         * @param acdTableData - aktualizowane dane tabeli
         */
        public void updateView(ACDTableData acdTableData);
        
    }
    /**
     * Pairs a numeric key built in getDOuts with the number text shown for it.
     */
    public static class DOutItem
    {
        public DOutItem(Integer key, String val) {
            this.key = key;
            this.val = val;
        }
        
        public Integer key;
        public String val;
    }
    
    /**
     * Snapshot of a table's entries for the view, holding plain field values rather than model
     * objects, so later model edits show only after the next updateViewRequest.
     */
    public static class ACDTableData
    {
        public static class ACDEntryData
        {
            public String number;
            public Integer receiverType_id;
            public Integer receiver_id;
            public Boolean vip;
            
            public ACDEntryData(IACDEntry iacde)
            {
                number = iacde.getNumber();
                receiverType_id = iacde.getReceiverType_id();
                receiver_id = iacde.getReceiver_id();
                vip = iacde.getVip();
            }
        }
        public ACDTableData(IACDTable iacde)
        {
            // Entries are copied in table order, so an index into list is the same index the
            // request methods take.
            for (int i = 0; i < iacde.size(); i++)
                list.add(new ACDEntryData(iacde.get(i)));
        }
        public ArrayList<ACDEntryData> list = new ArrayList<ACDEntryData>();
    }
    // wskazanie modelu jako pola łatwiejsze do obsługi
    private final IPbxModel model = PbxModel.Instance();
    // widok który jest obsługiwany
    private final IACDTableView view;
    /**
     * A position in model.getACDTables(), not a stable key; it is not final because
     * acdTableIdRemovedRequest shifts it.
     */
    private Integer acdTableId;
    
    
    public ACDTableController(IACDTableView view, Integer acdTableId)
    {
        this.view = view;
        this.acdTableId = acdTableId;
    }
    
    /**
     * Counts entries across every ACD table in the model, not only this one, so the limit in
     * canAddMoreEntriesRequest is shared by all tables.
     */
    private int getTotalACDEntriesCount()
    {
        int entriesCount = 0;
        for (ACDTable acdTable : model.getACDTables())
        {
            entriesCount += acdTable.size();
        }
        return entriesCount;
    }
    
    /**
     * Żądanie dodania nowego wpisu do tabeli
     * @param number
     * @param receiverType_id
     * @param receiver_id
     * @param vip 
     */
    public int addEntryRequest(String number, Integer receiverType_id, Integer receiver_id, Boolean vip)
    {
        ACDEntry entry = new ACDEntry(number, receiverType_id, receiver_id, vip);
        model.getACDTables().get(acdTableId).add(entry);
        
        // The new entry may move when the table is sorted, so its index is looked up again
        // afterwards rather than taken from where it was appended.
        Collections.sort(model.getACDTables().get(acdTableId));
        
        return model.getACDTables().get(acdTableId).indexOf(entry);
    }
    /**
     * Żądanie usunięcia wpisu o danym indeksie
     * @param index 
     */
    public void removeEntryRequest(int index)
    {
        // The index is a position in the sorted table, the same order ACDTableData.list uses.
        model.getACDTables().get(acdTableId).remove(index);
    }
    /**
     * Żądanie usunięcia wszystkich wpisów w tabeli ACD
     */
    public void removeAllEntriesRequest()
    {
        model.getACDTables().get(acdTableId).clear();
    }
    /**
     * 
     * @return tablica numerów wewnętrznych
     */
    public String[ ] getExtensions()
    {
        
        IExtensions ie = model.getExtensions();
        // Array order follows the model's extension order, so a position in the array is a
        // position in IExtensions.
        String extensions [] = new String[ie.size()];
        for (int i = 0; i < ie.size(); i ++)
        {
            extensions[i] = ie.get(i).getNumber();
        }
        return extensions;
    }
    /**
     * 
     * @return tablica opisów grup GWW
     */
    public String[] getGwwGroups()
    {
        
        IGwwGroups igg = model.getGwwGroups();
        // Holds group descriptions in model order, so a chosen position maps back to the group at
        // that index.
        String groups[] = new String[igg.size()];
        for (int i = 0; i < igg.size(); i++)
        {
            groups[i] = igg.get(i).getDescription();
        }
        return groups;
    }
    /**
     * 
     * @return tablica nazw schematów ruchu
     */
    public String[ ] getCoLineClasses()
    {
        
        ITrafficSchemes iclc = model.getTrafficSchemes();
        // Holds traffic scheme names in model order, so a chosen position maps back to the scheme
        // at that index.
        String classes [] = new String[iclc.size()];
        for (int i = 0; i < iclc.size(); i++)
        {
        	classes[i] = iclc.get(i).getName();
        }
        return classes;
    }

    
    String[] getCoLines()
    {
    	ICoLines ico = model.getCoLines();
        String colines [] = new String[ico.size()];
        
        for (int i = 0; i < ico.size(); i++)
        {
        	// Each label is "LM " plus the line's location shown with one-based indexes, with
        	// "???" passed to the toolbox as its fallback text.
        	colines[i] = "LM " + LocationToolbox.toNonZeroBasedIndexString(ico.get(i).getLocation(), "???");
        }
        
        return colines;
	}
    
    Items getCoLinesPraAndVoipOnly()
    {
    	// card is reset for every line; a location that is not a card port is typed from its text
    	ICard card = null;
    	ICoLines ico = model.getCoLines();
        Items colines = new Items();
        
        for (int i = 0; i < ico.size(); i++)
        {
        	card = null;
        	try 
        	{
            	// If the location does not parse as a card port, the exception leaves card null
            	// and the type is worked out from the location text below.
            	CardPortLocation portLocation = new CardPortLocation(ico.get(i).getLocation(), true);
            	portLocation.toNonZeroBasedIndexString();
            	// The parsed rack and slot indexes select the card that holds this line.
            	card = model.getRacks().get(portLocation.rackIdx).get(portLocation.slotIdx);
			} catch (InvalidCardPortLocationException e) {
				if (ico.get(i).getLocation().toLowerCase().contains("voip")) {
					String location = ico.get(i).getLocation();
				} else {
					String location = "0.0.0"; 
				}
			}
        	
        	String cardType;
        	
        	// Without a card, a location containing "voip" in any case counts as VOIP; any other
        	// location gets an empty type, which the filter below drops.
        	if (card == null)
        	  cardType = ico.get(i).getLocation().toLowerCase().contains("voip") ? "VOIP" : "";
        	else if (card.getCardType() == Card.CardType.PROC)
        		// wyspeciaizowany VOIp
        		cardType = "VOIP";
        	else
        	  cardType = card.getCardType().name();
        	
        	// The prefix test is case-insensitive, so any card type name beginning with VOIP or
        	// PRA passes.
        	if (cardType.toUpperCase().startsWith("VOIP") || cardType.toUpperCase().startsWith("PRA")) 
                    {
                        colines.add(
                                new Item(I18UIManager.getString("COLINE", "LM") + " " + LocationToolbox.toNonZeroBasedIndexString(ico.get(i).getLocation(), "???"), i)
                        );
                    }
        } 
        
        return colines;
	}
    
    
    String[ ] getPINExtensions() {
                
        // Labels follow the PIN extension list order, so an array position maps back to that
        // extension.
        ArrayList<PIN.Extension> exts = model.getPin().getExtensions();
        
        String pinExtensions [] = new String[exts.size()];
                
        for (int i = 0; i < exts.size(); i++)
        {
        	pinExtensions[i] = exts.get(i).getNumber();
        }
        
        return pinExtensions;
    }
    
    String[ ] getAOuts() {
        
        // On PROXIMA and PROXIMA_PLUS exchanges no analog outputs are offered and the view gets an
        // empty array.
        if (LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA || 
           LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA_PLUS)
            return new String[0];
        
        ArrayList<String> aOutsList = new ArrayList<String>();
        
        for (int i = 0; i < model.getIO().getAnalogOutputs().size(); i++)
        {
            IOCard.AnalogOutput aout = (IOCard.AnalogOutput) model.getIO().getAnalogOutputs().get(i);
            
            // An output with an empty description gets a one-based default label, so the third
            // output becomes "Wyjście 3".
            aOutsList.add(aout.getDescription().isEmpty()? "Wyjście " + (i+1) : aout.getDescription());
        }
        
        String aOuts [] = new String[aOutsList.size()];
        
        for (int i = 0; i < aOutsList.size(); i++)
        {
            aOuts[i] = aOutsList.get(i);
        }
        
        return aOuts;
    }
    
    /**
     * Each digital output yields up to four items, one for each non-empty number, keyed by a base
     * plus the output's index and added in disable, enable, change, temporary order; output 2 with
     * only enable and temporary numbers set gives keys 258 and 1026.
     */
    DOutItem[ ] getDOuts() {
        
        ArrayList<DOutItem> dOutsList = new ArrayList<DOutItem>();
        
        for (int i = 0; i < model.getIO().getDigitalOutputs().size(); i++) {
            
            IOCard.DigitalOutput dout = (IOCard.DigitalOutput) model.getIO().getDigitalOutputs().get(i);
            
            if (!dout.getNumberDisable().isEmpty()) 
                dOutsList.add(new DOutItem(512 + i, dout.getNumberDisable()));
            if (!dout.getNumberEnable().isEmpty()) 
                dOutsList.add(new DOutItem(256 + i, dout.getNumberEnable()));
            if (!dout.getNumberChange().isEmpty()) 
                dOutsList.add(new DOutItem(768 + i, dout.getNumberChange()));
            if (!dout.getNumberTemporary().isEmpty()) 
                dOutsList.add(new DOutItem(1024 + i, dout.getNumberTemporary()));
        }
        
        DOutItem dOuts [] = new DOutItem[dOutsList.size()];
        
        for (int i = 0; i < dOutsList.size(); i++)
            dOuts[i] = dOutsList.get(i);
        
        return dOuts;
    }

    /**
     * 
     * @return lista typów odbiorców
     */
    public List getReceiversTypes() {
        return ACDEntry.getReceiversTypesAsList();
    }

    /**
     * Returns false only when an entry at an index other than id already has exactly this number;
     * an empty number always passes, and an id outside the table checks against every entry.
     */
    public boolean checkNumberRequest(int id, String number) {
        
        if(number.isEmpty()) return true;
        
        for(int i=0; i<model.getACDTables().get(acdTableId).size(); i++) {
            if(i != id) {
                if(model.getACDTables().get(acdTableId).get(i).getNumber().equals(number)) {
                    return false;
                }
            }
        }
        return true;
    }

    public void disposeViewRequest() {
    }

    public void updateViewRequest() {
        view.updateView(new ACDTableData(model.getACDTables().get(acdTableId)));
    }

    /**
     * Called when the table at id is removed: a table removed before this one moves it down one
     * place.
     */
    public void acdTableIdRemovedRequest(int id) {
        // Example: while editing table 3, removing table 1 makes this table 2; removing table 3 or
        // any later table leaves the id unchanged.
        if (id < acdTableId)
            acdTableId--;
    }

    public boolean containsEntry(String number)
    {
    	// Unlike checkNumberRequest, this skips no index and gives no special treatment to an
    	// empty number.
    	for (IACDEntry entry : model.getACDTables().get(acdTableId))
    	{
    		if (entry.getNumber().equals(number))
    			return true;
    	}
    	return false;
    }
    
	public int setNumberRequest(int id, String number) {
		ACDEntry entry = model.getACDTables().get(acdTableId).get(id);
		// The number is trimmed before it is stored, then the table is resorted and the entry's
		// new index returned, as in addEntryRequest.
		entry.setNumber(number.trim());
		Collections.sort(model.getACDTables().get(acdTableId));
		return model.getACDTables().get(acdTableId).indexOf(entry);
	}
	
	/**
	 * These setters change the entry in place; they neither resort the table nor refresh the view.
	 */
	public void setReceiver_idRequest(int id,  Integer receiver_id) {
		model.getACDTables().get(acdTableId).get(id).setReceiver_id( receiver_id);
	}
	
	public void setReceiverType_idRequest(int id,  Integer receiverType_id) {
		model.getACDTables().get(acdTableId).get(id).setReceiverType_id( receiverType_id);
	}
	
	public void setReceiverTypeRequest(int id,  ACDEntry.ReceiverType receiverType) {
		model.getACDTables().get(acdTableId).get(id).setReceiverType(receiverType);
	}
	
	public void setReceiverVipRequest(int id,  Boolean vip) {
		model.getACDTables().get(acdTableId).get(id).setVip(vip);
	}

	public boolean canAddMoreEntriesRequest() {
		// With 999 entries across all tables one more may be added; at 1000 none can, even when
		// this table is empty.
		return getTotalACDEntriesCount() < 1000;
	}
}
