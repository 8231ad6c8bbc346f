/*
 * Declares a named list of MsnDdiEntry rows, adding removeDoutAssignementIfExists, which takes an
 * Integer index.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.isdnColine;

import java.util.List;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.isdnColine.MsnDdiEntry;

public interface IMsnDdiTable extends List<MsnDdiEntry>{
    public void removeDoutAssignementIfExists(Integer doutIndex);
    public String getName();
    public void setName(String name);
}
