/*
 * A java.util.List of logged virtual extension records; get, listIterator and subList are
 * redeclared from List with element type E and add no new behaviour.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.statistics;

import java.util.List;
import java.util.ListIterator;

public interface ILoggedVirtualExtensions<E extends ILoggedVirtualExtension> extends List<E>  {
    E get(int idx);
    ListIterator<E> listIterator();
    ListIterator<E> listIterator(int idx);
    List<E> subList(int fromIndex, int toIndex);
}
