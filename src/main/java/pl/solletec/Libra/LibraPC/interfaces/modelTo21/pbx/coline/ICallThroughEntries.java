/*
 * List-like access to call-through entries of type E. Rows are created from a name and a bunch
 * index and removed by row index, and both calls report success as a boolean. getBunchUsage maps a
 * bunch index to a list of Integers.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.coline;

import java.util.List;
import java.util.ListIterator;

public interface ICallThroughEntries<E extends ICallThroughEntry> {
    
    public abstract boolean createAndAddRowEntry(String name, Integer buch_idx);
    
    public abstract E get(int pos);
    
    public abstract ListIterator<E> listIterator();

    public abstract ListIterator<E> listIterator(int startIndex);

    public abstract List<E> subList(int fromIndex, int toIndex);

    public abstract int size();

    public abstract boolean removeEntry(int rowIndex);

    
	public abstract List<Integer> getBunchUsage(int bunchIdx);
}
