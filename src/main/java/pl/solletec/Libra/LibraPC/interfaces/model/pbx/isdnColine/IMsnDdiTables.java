/*
 * A List of MsnDdiTable objects extended with lookup by name and index-based operations on tables
 * and their co-line assignments.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine;

import java.util.List;

import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.MsnDdiTable;

public interface IMsnDdiTables extends List<MsnDdiTable> {
     
	public int getTableByName(final String name);
	/**
	 * Overloads, rather than overrides, List.indexOf(Object), so the static type of the argument
	 * decides which method runs.
	 */
	public int indexOf(final MsnDdiTable mtable);
	public void updateTransitAssignements(int index);
    public void removeCoLineAssign(int index);
    public boolean isColineUsed(final int index);
}
