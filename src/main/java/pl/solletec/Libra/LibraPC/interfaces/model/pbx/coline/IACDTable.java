/*
 * A List of ACDEntry objects that also carries a table name.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline;

import java.util.List;

import pl.solletec.Libra.LibraPC.model.pbx.coline.ACDEntry;

/** ACD table interface. */
public interface IACDTable extends List<ACDEntry> {
    String getName();

    void setName(String name);
}
