/*
 * Edits tariff sets. Each set is a list of rows, and each row names a direction (a prefix table
 * given by its index), a calculation type and a cost. Requests change the model obtained from the
 * PbxModel singleton and then push either everything (all sets plus all direction names) or a
 * single rebuilt set through updateSet. createSetData turns a model set into SetData, made of the
 * directions not yet used by that set and its rows with costs converted from integer hundredths to
 * BigDecimal. changeCalculationCostRequest performs the reverse conversion, so costs travel
 * between view and model at two decimal places.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.prefixsets;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.IPrefixTable;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.IPrefixTables;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ISet;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ISets;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ITariff;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ITariffication;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.Set;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////
public class PrefixSetsController 
{
	/////////////////////////////////////////////////////////////////////////////////////////
	public interface IPrefixSetsView
	{
		void updateView(ArrayList<String> directions, ArrayList<SetData> sets);
		/**
		 * rowIdx is the index of a just-removed row, or -1 when no row was removed.
		 */
		void updateSet(int setIdx, SetData setData, int rowIdx);
	}
	/////////////////////////////////////////////////////////////////////////////////////////
	public static class SetData
	{	
		/////////////////////////////////////////////////////////////////////////////////////////
		public static class DirData
		{
			/////////////////////////////////////////////////////////////////////////////////////////
			public DirData(String name, int dirIdx)
			{
				this.name = name;
				this.dirIdx = dirIdx;
			}
			/////////////////////////////////////////////////////////////////////////////////////////
			public String name;
			/**
			 * dirIdx is the direction's position in the prefix tables list. toString returns the
			 * name so the object can be shown directly in a list.
			 */
			public int dirIdx;
			/////////////////////////////////////////////////////////////////////////////////////////
			public String toString()
			{
				return name;
			}
			/////////////////////////////////////////////////////////////////////////////////////////
		}
		
		/////////////////////////////////////////////////////////////////////////////////////////		
		public static class SetEntryData
		{			
			/**
			 * directionIdx is a prefix table position, and calculationTypeIdx holds the type's PBX
			 * index as produced by getPbxIdx.
			 */
			public Integer directionIdx;
			public Integer calculationTypeIdx; 
			public BigDecimal calculationCost;			
			public ArrayList<String> prefixes;
			/////////////////////////////////////////////////////////////////////////////////////////
			public SetEntryData(Integer directionIdx, Integer calculationTypeIdx, BigDecimal calculationCost, ArrayList<String> prefixes)
			{
				this.directionIdx =  directionIdx;
				this.calculationTypeIdx = calculationTypeIdx; 
				this.calculationCost = calculationCost;			
				this.prefixes = prefixes;
			}
			/////////////////////////////////////////////////////////////////////////////////////////
		}		
		
		/////////////////////////////////////////////////////////////////////////////////////////		
		public SetData(String name, ArrayList<DirData> directions, ArrayList<SetEntryData> entries)
		{
			this.name = name;
			this.directions  = directions;
			this.entries = entries;
		}
		/////////////////////////////////////////////////////////////////////////////////////////
		public String name;		
		public ArrayList<DirData> directions;
		public ArrayList<SetEntryData> entries;
	}	
	/////////////////////////////////////////////////////////////////////////////////////////	
	/////////////////////////////////////////////////////////////////////////////////////////	
	private final ITariffication model = PbxModel.Instance().getTariffication();
	/////////////////////////////////////////////////////////////////////////////////////////
	private final IPrefixSetsView view;
	/////////////////////////////////////////////////////////////////////////////////////////
	static ArrayList<String> getCalculationTypes()
	{
		ArrayList<String> values = new ArrayList<String>();
		
		for(Set.CalculationType calcType : Set.CalculationType.values())
		{
			// The names follow the declaration order of Set.CalculationType.
			values.add(calcType.getName());
		}
		
		return values;
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////	
	public PrefixSetsController(IPrefixSetsView view)
	{
		this.view = view;
		
		// The view receives its initial data during construction.
		updateView();
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////
	private void updateView()
	{		
		ISets sets = model.getSets();
		
		ArrayList<SetData> data = new ArrayList<SetData>();
		
		for (int i = 0; i < sets.size(); i++)
		{
			ISet set = sets.get(i);			
			data.add(createSetData(set));
		}		
		
		ArrayList<String> directions = new ArrayList<String>();

		IPrefixTables prefixTables = model.getPrefixTables();
		
		for (int i = 0; i < prefixTables.size(); i++)
		{
			IPrefixTable prefixTable = prefixTables.get(i);
			directions.add(prefixTable.getName());
		}
		
		view.updateView(directions, data);
	}
	/////////////////////////////////////////////////////////////////////////////////////////	 
	void updateViewRequest()
	{
		updateView();
	}
	/////////////////////////////////////////////////////////////////////////////////////////
	void addSetRequest(String name)
	{
		// A name that already exists is ignored without any message, but the view is still
		// refreshed.
		if (model.getSets().getByName(name) == null)
		{
			Set set = new Set(name);
			model.getSets().add(set);
		}
		
		updateView();
	}
	/////////////////////////////////////////////////////////////////////////////////////////
	void removeSetRequest(int selectedIndex)
	{	
		// Collects the tariffs that reference the set at selectedIndex. A null or empty result
		// removes the set without asking.
		List<ITariff> tariffs = model.getTariffs().getTariffsThatUseSet(selectedIndex);
		boolean canRemove = true;
		
		if (tariffs != null && !tariffs.isEmpty())
		{
			StringBuilder sb = new StringBuilder();
			sb.append(I18UIManager.getString("SET_IS_USED", "Zestaw jest aktualnie u\u017cywany:"));
			sb.append(StringToolbox.LINE_SEPARATOR);
			
			for (ITariff tariff: tariffs)
			{
				sb.append(tariff.getName());
				sb.append(StringToolbox.LINE_SEPARATOR);				
			}
			
			sb.append(I18UIManager.getString("CAN_DELETE", "Czy usun\u0105\u0107?"));
			
			if (InternalDialog.showConfirm(sb.toString(), "LibraWeb") != JOptionPane.OK_OPTION)
			{
				canRemove = false;
			}			
		}
		
		if (canRemove)
		{		
			// Tariff references are cleared while selectedIndex still refers to this set; the set
			// object is then removed itself rather than by index.
			model.getTariffs().removeIfUseSetId(selectedIndex);		
			model.getSets().remove(model.getSets().get(selectedIndex));
			updateView();
		}
	}
	/////////////////////////////////////////////////////////////////////////////////////////
	void addDirectionRequest(int setIdx, int directionIdx)
	{
		// The row is added first and the set is then re-read, so the view gets data that includes
		// the new row; -1 means no row was removed.
		model.getSets().get(setIdx).addRowEntry(directionIdx);		
		ISet  set = model.getSets().get(setIdx);
		view.updateSet(setIdx, createSetData(set), -1);
	}	
	/////////////////////////////////////////////////////////////////////////////////////////
	void removeDirectionRequest(int setIdx, int rowIdx)
	{			
		model.getSets().get(setIdx).removeRowEntry(rowIdx);
		ISet  set = model.getSets().get(setIdx);
		// The removed row index is passed so the view can adjust its selection.
		view.updateSet(setIdx, createSetData(set), rowIdx);
	}
	/////////////////////////////////////////////////////////////////////////////////////////
	void changeDirectionRequest(int setIdx, int rowIdx, int dirIdx)
	{			
		model.getSets().get(setIdx).setPrefixTable(rowIdx, dirIdx);
		ISet  set = model.getSets().get(setIdx);
		view.updateSet(setIdx, createSetData(set), -1);
	}
	/////////////////////////////////////////////////////////////////////////////////////////	
	void changeCalculationTypeRequest(int setIdx, int rowIdx, int calcTypeIdx)
	{
		// The view's value is treated as a PBX index, which matches what createSetData sends as
		// calculationTypeIdx.
		model.getSets().get(setIdx).setCalculationType(rowIdx, Set.CalculationType.getByPbxIdx(calcTypeIdx));
		ISet  set = model.getSets().get(setIdx);
		view.updateSet(setIdx, createSetData(set), -1);
	}
	/////////////////////////////////////////////////////////////////////////////////////////	
	void changeCalculationCostRequest(int setIdx, int rowIdx, BigDecimal cost)
	{
		// The cost is stored as integer hundredths. Multiplying by 100 and calling intValue drops
		// any fraction, so 0.12 becomes 12 and 1.239 becomes 123.
		model.getSets().get(setIdx).setCalculationCost(rowIdx, cost.multiply(new BigDecimal(100)).intValue());
		ISet  set = model.getSets().get(setIdx);
		view.updateSet(setIdx, createSetData(set), -1);
	}
	/////////////////////////////////////////////////////////////////////////////////////////
	boolean changeSetNameRequest(int setIdx, String name)
	{
		boolean canSetName = true;
		
		//you can not use the same name twice
		for (int i = 0; i < model.getSets().size(); i++)
		{
			if (i != setIdx)
			{
				String setName = model.getSets().get(i).getName();
				
				// The match is exact. The set's own index is skipped, so keeping the current name
				// passes. This method does not refresh the view; it only returns the result.
				if (setName.equals(name))
				{
					canSetName = false;			
					break;
				}
			}
		}
		
		if (canSetName)
		{
			model.getSets().get(setIdx).setName(name);
		}
		
		return canSetName;
	}	
	/////////////////////////////////////////////////////////////////////////////////////////
	private SetData createSetData(ISet set)
	{
		IPrefixTables prefixTables = model.getPrefixTables();
		ArrayList<Set.SetEntry> modelSetEntries = set.getRowEntries();
		
		String name = set.getName();		
		ArrayList<SetData.DirData> directions = new ArrayList<SetData.DirData>();
		
		// Only directions not used by any row of the set are offered. For example, with tables A,
		// B and C and rows on 0 and 2, only B (dirIdx 1) is listed.
		for (int i = 0; i < prefixTables.size(); i++)
		{
			IPrefixTable prefixTable = prefixTables.get(i);			
			boolean canAdd = true;
			
			for (int j = 0; j < modelSetEntries.size(); j++)
			{
				Set.SetEntry entry = modelSetEntries.get(j);
				int dirIdx = entry.getPrefixTableIdx();
				
				if (dirIdx == i)
				{
					canAdd = false;
					break;
				}
			}
			
			if (canAdd)
			{
				directions.add(new SetData.DirData(prefixTable.getName(), i));
			}			
		}		
		
		ArrayList<SetData.SetEntryData> entries = new ArrayList<SetData.SetEntryData>();
		
		for (int j = 0; j < modelSetEntries.size(); j++)
		{
			Set.SetEntry entry = modelSetEntries.get(j);
			
			int dirIdx = entry.getPrefixTableIdx();
			
			Set.CalculationType calcType = entry.getCalculationType();					
			// BigDecimal.valueOf with scale 2 keeps the exact decimal value. Example: 12 gives
			// exactly 0.12.
			BigDecimal calcCost = BigDecimal.valueOf(entry.getCalculationCost().intValue(), 2);
			// The row's dirIdx is used directly as a prefix table index, so a row pointing past
			// the end of the table list throws here.
			ArrayList<String> prefixes = prefixTables.get(dirIdx).getPrefixes();		
			
			// The calculation type is sent as its PBX index, the same scale that
			// changeCalculationTypeRequest reads back through getByPbxIdx.
			entries.add(new SetData.SetEntryData(dirIdx, calcType.getPbxIdx(), calcCost, prefixes));
		}		
		
		return new SetData(name, directions, entries);
	}
}
