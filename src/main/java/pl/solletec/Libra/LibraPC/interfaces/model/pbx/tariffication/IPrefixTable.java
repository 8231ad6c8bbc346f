package pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication;

import java.util.ArrayList;

/**
 * An interface for prefix table element.
 */
public interface IPrefixTable {
	//get current name
	String getName();
	//set name for prefix table
	void setName(String name);
	//get all prefixes for this table
	ArrayList<String> getPrefixes();
	//add prefix to table
	void addPrefix(String prefix);
	//removes prefix from table
	void removePrefix(String prefix);
}
