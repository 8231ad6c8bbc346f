/*
 * List-like container of AD table entries of type E, with row access, iteration, sub-lists and
 * creating a row from a name.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.adtables;

import java.util.List;
import java.util.ListIterator;

public interface IADTableEntries<E extends IADTableEntry> {
    E get(int _row);

    /**
     * Creates the row from a name alone; the boolean reports whether it was added.
     */
    boolean createAndAddRowEntry(String _name);
    
    ListIterator<E> listIterator();
    
    ListIterator<E> listIterator(int index);
    
    List<E> subList(int index, int index2);
    
    int size();
}
