/*
 * A java.util.List of ACDTable objects with extra lookup by name and index-based operations on
 * co-line and transit assignments.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline;

import java.util.List;

import pl.solletec.Libra.LibraPC.model.pbx.coline.ACDTable;

public interface IACDTables extends List<ACDTable> {

    int getTableByName(String name);

    /**
     * This overloads, rather than overrides, List.indexOf(Object), because its parameter type is
     * ACDTable.
     */
    int indexOf(ACDTable acdTable);

    void updateTransitAssignements(int index);

    void removeCoLineAssign(int index);

    boolean isColineUsed(int index);

}
