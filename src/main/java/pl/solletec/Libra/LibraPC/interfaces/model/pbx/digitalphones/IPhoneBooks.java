/*
 * List-like container of phone books, with add, remove, lookup by name or index, and iteration.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.digitalphones;

import java.util.List;
import java.util.ListIterator;

public interface IPhoneBooks<E extends IPhoneBook> {
    boolean add(E _phoneBook);

    boolean remove(E _phoneBook);

    E getByName(String _name);

    E get(int _idx);
    
    int size();
    
    ListIterator<E> listIterator();

    ListIterator<E> listIterator(int index);

    List<E> subList(int index, int index2);
    
}
