/*
 * Names the list type of LCREntry rows; it adds no methods to List.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.lcr;

import java.util.List;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.lcr.LCREntry;

public interface ILCREntries extends List<LCREntry> {

}
