/*
 * Declares a list of MsnDdiTable objects with an int lookup by name, a typed indexOf, and
 * updateTransitAssignements taking a previous index.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.isdnColine;

import java.util.List;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.isdnColine.MsnDdiTable;

public interface IMsnDdiTables extends List<MsnDdiTable>{

	public int getTableByName(String newTransitMsnDdiRecord);

	public int indexOf(MsnDdiTable table);

	public void updateTransitAssignements(int oldIndex);

}
