/*
 * List-like access to a table's entries of one IADTableEntry subtype E: indexed get, list
 * iterators, a sub-list and size, plus createAndAddRowEntry, which takes only a name and returns a
 * boolean.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.adtables;

import java.util.List;
import java.util.ListIterator;

public interface IADTableEntries<E extends IADTableEntry> {
	
    public abstract E get(int index);

    public abstract boolean createAndAddRowEntry(String name);
    
    public abstract ListIterator<E> listIterator();

    public abstract ListIterator<E> listIterator(int index);

    public abstract List<E> subList(int fromIndex, int toIndex);

    public abstract int size();

}
