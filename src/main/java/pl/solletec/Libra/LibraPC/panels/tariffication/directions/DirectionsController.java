/*
 * Edits the tariffication model's prefix tables, which are named directions, each holding a list
 * of prefixes. Every request changes the model obtained from the PbxModel singleton and then
 * pushes data to the view. Most requests push the whole direction list through updateView; prefix
 * edits push only one direction's prefixes through updatePrefixes. Removing a direction asks for
 * confirmation when sets still reference it, and clears those references before removing the
 * table.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.directions;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.IPrefixTable;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.IPrefixTables;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ISet;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ITariffication;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/////////////////////////////////////////////////////////////////////////////////////////
public class DirectionsController 
{
	/////////////////////////////////////////////////////////////////////////////////////////
	public static interface IDirectionsView
	{
		/**
		 * removedRowIdx is -1 when nothing was removed, and otherwise the index of the direction
		 * that was just removed.
		 */
		void updateView(ArrayList<DirectionData> data, int removedRowIdx);
		void updatePrefixes(int idx, ArrayList<String> prefixes);
	}
	/////////////////////////////////////////////////////////////////////////////////////////
	public class DirectionData
	{		
		public String name;
		/**
		 * This holds the list returned by getPrefixes as it is, with no copy made in this code.
		 */
		public ArrayList<String> prefixes;
		
		/////////////////////////////////////////////////////////////////////////////////////////
		public DirectionData(String name, ArrayList<String> prefixes)
		{
			this.name = name;
			this.prefixes = prefixes;
		}
		/////////////////////////////////////////////////////////////////////////////////////////
	}
	/////////////////////////////////////////////////////////////////////////////////////////		
	
	/////////////////////////////////////////////////////////////////////////////////////////
	private final IDirectionsView view;
	/////////////////////////////////////////////////////////////////////////////////////////
	private final ITariffication model = PbxModel.Instance().getTariffication();
	/////////////////////////////////////////////////////////////////////////////////////////
	public DirectionsController(IDirectionsView view) 
	{		
		this.view = view;
		// The view receives its first data during construction, so it must already accept
		// updateView calls at that point.
		updateView(-1);
	}
	/////////////////////////////////////////////////////////////////////////////////////////	
	private void updateView(int removedRowIdx)
	{
		ArrayList<DirectionData> data = new ArrayList<DirectionData>();
		
		IPrefixTables prefixTables = model.getPrefixTables();
		
		for (int i = 0; i < prefixTables.size(); i++)
		{
			IPrefixTable prefixTable = prefixTables.get(i);
			String name = prefixTable.getName();		
			ArrayList<String> prefixes = prefixTable.getPrefixes();		
			DirectionData dataItem = new DirectionData(name, prefixes);
			data.add(dataItem);
		}
		
		view.updateView(data, removedRowIdx);
	}
	/////////////////////////////////////////////////////////////////////////////////////////
	private void updatePrefixes(int idx)
	{
		IPrefixTables prefixTables = model.getPrefixTables();		
		IPrefixTable prefixTable = prefixTables.get(idx);
		ArrayList<String> prefixes =  prefixTable.getPrefixes();
		view.updatePrefixes(idx, prefixes);
	}
	/////////////////////////////////////////////////////////////////////////////////////////
	void updateViewRequest() 
	{
		updateView(-1);
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	void addDirectionRequest(String name) 
	{
		model.getPrefixTables().addPrefixTable(name);
		updateView(-1);
	}
	/////////////////////////////////////////////////////////////////////////////////////////	
	boolean removeDirectionRequest(int idx) 
	{
		// A null or empty result means no set uses this direction, so it is removed without
		// asking.
		List<ISet> dirIsUsedInSets = model.getSets().getSetsThatUseDir(idx);
		boolean canRemove = true;
		
		if (dirIsUsedInSets != null && !dirIsUsedInSets.isEmpty())
		{
			StringBuilder sb = new StringBuilder();
			sb.append(I18UIManager.getString("DIR_IS_USED", "Kierunek jest aktualnie u\u017cywany:"));
			sb.append(StringToolbox.LINE_SEPARATOR);
			
			for (ISet set : dirIsUsedInSets)
			{
				sb.append(set.getName());	
				sb.append(StringToolbox.LINE_SEPARATOR);				
			}
			
			sb.append(I18UIManager.getString("CAN_DELETE", "Czy usun\u0105\u0107?"));
			
			// Any answer other than OK, including closing the dialog, cancels the removal and
			// leaves the model untouched.
			if (InternalDialog.showConfirm(sb.toString(), "LibraWeb") != JOptionPane.OK_OPTION)
			{
				canRemove = false;
			}
		}
		
		if(canRemove)
		{
			// Set references are cleared first, while idx still refers to the direction being
			// removed.
			model.getSets().removeIfUseDirectionIdx(idx);
			model.getPrefixTables().removePrefixTable(idx);			
			// The removed index is passed so the view knows which row disappeared.
			updateView(idx);
		}
		
		return canRemove;
	}
	/////////////////////////////////////////////////////////////////////////////////////////
	boolean changeNameRequest(int idx, String name) 
	{
		boolean canChange = true;
		
		//direction names must be unique
		for (int i = 0; i < model.getPrefixTables().size(); i++)
		{
			if (idx == i)
			{
				continue;
			}
			// The comparison is exact and case-sensitive. The edited row itself is skipped, so
			// renaming a direction to its current name is allowed.
			if (model.getPrefixTables().get(i).getName().equals(name))
			{
				canChange = false;
				break;
			}
		}
		
		if (canChange)
		{
			model.getPrefixTables().get(idx).setName(name);
		}
		
		// The view is refreshed even when the change is rejected, so an edited cell goes back to
		// showing the stored name.
		updateView(-1);
		
		return canChange;
	}
	/////////////////////////////////////////////////////////////////////////////////////////
	void addPrefixRequest(int idx, String prefix) 
	{
		model.getPrefixTables().get(idx).addPrefix(prefix);		
		updatePrefixes(idx);
	}
	/////////////////////////////////////////////////////////////////////////////////////////
	void removePrefixesRequest(int idx, Object[] selectedValues) 
	{
		for (Object prefix : selectedValues)
		{
			// Each selected value is removed by its toString text.
			model.getPrefixTables().get(idx).removePrefix(prefix.toString());
		}
		
		updatePrefixes(idx);
	}
}
