package pl.solletec.Libra.LibraPC.interfaces.model.pbx.lcr;

import java.util.List;

import pl.solletec.Libra.LibraPC.model.pbx.lcr.LCREntry;

/**
 * Lista wpisow tablicy LCR
 *
 */
public interface ILCREntries extends List<LCREntry> {
}
