/*
 * Indexed collection of ILCREntries tables; getBunchUsage returns integers for a bunch id.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.lcr;

import java.util.List;

public interface ILCRTabs {

    public int size();

    public ILCREntries get(int idx);

    public int getLCREntries();

    public List<Integer> getBunchUsage(int bunchId);
}
