/*
 * A named billing group holding an ArrayList of BillingGroup.RowEntry rows, which are removed by
 * index and have their number changed by index.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.tariffication.BillingGroup;

public interface IBillingGroup {

	String getName();
	ArrayList<BillingGroup.RowEntry> getRowEntries();
	
	void setName(String name);
	void removeRowEntry(int index);
	/**
	 * Takes a plain string, while getRowEntries returns RowEntry objects, so the implementation
	 * builds the entry.
	 */
	void addRowEntry(String rowEntry);
	void setRowEntryNumber(int index, String number);

}
