package pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine;

import java.util.List;

import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.MsnDdiEntry;

public interface IMsnDdiTable extends List<MsnDdiEntry> {

    /**
     * jesli jest dio ustawione cos, to zdejmij
     * uzywane do usuwania danego DOUTa z przekierowania
     * @param doutId
     */
    public void removeDoutAssignementIfExists(Integer doutId);
    
    /**
     * Tables are found by this name through IMsnDdiTables.getTableByName.
     */
    String getName();

    void setName(String tableName);
}
