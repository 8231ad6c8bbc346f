/*
 * A List of ACDTable objects with a name lookup, a position lookup and an update hook keyed by
 * table index.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline;

import java.util.List;

import pl.solletec.Libra.LibraPC.model.pbx.coline.ACDTable;

/** Interface for ACD table list. */
public interface IACDTables extends List<ACDTable> {
    /**
     * Returns an int, so a match comes back as a position in this list rather than as the table
     * itself.
     */
    int getTableByName(String _name);

    int indexOf(ACDTable _table);
    
    /**
     * Takes the table's index in this list, not the table object.
     */
    void updateTransitAssignements(int _tableIdx);
}
