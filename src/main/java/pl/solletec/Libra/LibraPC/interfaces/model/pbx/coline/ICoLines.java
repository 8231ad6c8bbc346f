/*
 * A list-like collection of ICoLine elements that does not extend java.util.List. It declares
 * indexed access, iteration and sublists, lookup by location or name, and index-based queries and
 * updates on transit assignments.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline;

import java.util.List;
import java.util.ListIterator;

public interface ICoLines<E extends ICoLine> {

    int indexOf(E coLine);

    /**
     * remove has three overloads: by element returning boolean, by index returning the removed
     * element, and by number string returning nothing.
     */
    boolean remove(E coLine);

    E remove(int i);

    E getByLocation(String location);

    E getByName(String name);

    E get(int i);

    ListIterator<E> listIterator();

    ListIterator<E> listIterator(int i);

    List<E> subList(int fromIndex, int toIndex);

    int size();

    /**
     * Both lists come back as String arrays rather than typed values.
     */
    String[] getCriterionsTimeStart();

    String[] getDialTypes();

    void remove(String number);

    void updateTransitAssignements(int coLineIdx);

    boolean isColineUsedInTransit(int coLineIdx);
    void removeTransitAssign(int coLineIdx);

}
