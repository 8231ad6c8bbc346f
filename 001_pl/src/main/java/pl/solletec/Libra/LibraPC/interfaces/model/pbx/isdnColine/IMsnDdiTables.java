package pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine;

import java.util.List;

import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.MsnDdiTable;

/**
 * List of MSN/DDI tables; a table is found by its name or by its index.
 */
public interface IMsnDdiTables extends List<MsnDdiTable> {
    
    /**Znajduje index tabeli o podanej nazwie.
     * 
     * @param tableName nazwa tabeli
     * @return index; -1 jesli nie ma takiej tabeli
     */
    int getTableByName(String tableName);

    /**
     * Declared again beside List.indexOf(Object), with a table-typed parameter.
     */
    int indexOf(MsnDdiTable tbl);
    
    /**
     * Aktualizuje przekierowania z tabeli tranzytowej.
     * 
     * @param transitTableIndex indeks tabeli MsnDdiTable, z ktorej nastepuja
     * przekierowania
     */
    void updateTransitAssignements(int transitTableIndex);
    
}
