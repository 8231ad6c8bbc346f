package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.coline;

import java.util.List;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.coline.ACDTable;

/**
 * The table list, searchable by name and by object.
 */
public interface IACDTables extends List<ACDTable>{

    /**
     * Gets the index of acdTable with name name
     *
     * @param name
     *            name of acdtable
     * @return index of acdtable if contains
     */
    public abstract int getTableByName( String name );

    /**
     * Refreshes transit assignments that depend on the table at this index.
     */
    public abstract void updateTransitAssignements( int index );

    public abstract int indexOf( ACDTable acdTable );

}
