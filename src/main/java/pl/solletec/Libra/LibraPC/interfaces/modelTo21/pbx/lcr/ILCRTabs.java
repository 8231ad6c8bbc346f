/*
 * Declares indexed LCR entry tables, an int entry count, and per-bunch usage returned as an
 * Integer list.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.lcr;

import java.util.List;

public interface ILCRTabs{
    public int size();
    public ILCREntries get(int index);
    public int getLCREntries();
    
    public List<Integer> getBunchUsage(int bunchIndex);
}
