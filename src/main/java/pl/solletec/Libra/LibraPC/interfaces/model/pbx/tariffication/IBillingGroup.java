package pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.model.pbx.tariffication.BillingGroup;

/**
 * An internal API interface for billing group.
 */
public interface IBillingGroup {

	//get name for billing group - used as an id
	String getName();
	//set name
	void setName(String name); 
	
	//get all row entries
	ArrayList<BillingGroup.RowEntry> getRowEntries();
	//removes entry from a list
	void removeRowEntry(final int index);
	//adds entry to a list
	void addRowEntry(String defaultNumber);
	//sets value of entry in list
	void setRowEntryNumber(final int index, String value);
}
