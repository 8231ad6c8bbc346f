package pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.model.pbx.tariffication.Set;

/**
 * An internal API interface for a set.
 */
public interface ISet {

	//get current set name;
	String getName();
	//set current set name
	void setName(String name); 
	//set table of prefixes
	void setPrefixTable(final int tableId, final int value);		
	//sets type of calculation for given row
	void setCalculationType(final int rowId, final Set.CalculationType type);
	//sets calculation cost for given row
	void setCalculationCost(final int rowId, final int newCost);

	//returns list of all rowentries
	ArrayList<Set.SetEntry> getRowEntries();
	//adds row entry
	void addRowEntry(final int pId);
	//removes row entry
	void removeRowEntry(final int index);
}
