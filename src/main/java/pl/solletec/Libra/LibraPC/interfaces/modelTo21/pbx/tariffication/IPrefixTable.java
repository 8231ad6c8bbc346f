/*
 * Named table of prefix strings kept in an ArrayList; prefixes are removed by value, not by index.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication;

import java.util.ArrayList;

public interface IPrefixTable {
	String getName();
	void setName(String name);
	ArrayList<String> getPrefixes();
	void addPrefix(String prefix);
	void removePrefix(String prefix);
}
