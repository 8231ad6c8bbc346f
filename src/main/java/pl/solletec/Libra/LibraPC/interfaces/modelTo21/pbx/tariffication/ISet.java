/*
 * A named set holding an ArrayList of Set.SetEntry rows that can be added or removed.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.tariffication.Set;

public interface ISet {
	String getName();
	void setName(String name);
	
	/**
	 * These three setters address an entry by index and set its prefix table index, its
	 * Set.CalculationType or its integer cost.
	 */
	void setPrefixTable(int index, int prefixTableIdx);

	void setCalculationType(int index, Set.CalculationType calculationType);
	
	void setCalculationCost(int index, int cost);
	
	ArrayList<pl.solletec.Libra.LibraPC.modelTo21.pbx.tariffication.Set.SetEntry> getRowEntries();
	void addRowEntry(int i);
	void removeRowEntry(int index);

}
