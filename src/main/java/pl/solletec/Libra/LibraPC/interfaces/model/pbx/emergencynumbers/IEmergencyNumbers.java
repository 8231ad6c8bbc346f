/*
 * Declares a list-like view of emergency numbers: indexed get, iterators, subList and size, with
 * no add or remove methods.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.emergencynumbers;

import java.util.List;
import java.util.ListIterator;

public interface IEmergencyNumbers<E extends IEmergencyNumber> {

	E get(int idx);
	ListIterator<E> listIterator();
	ListIterator<E> listIterator(int index);
	List<E> subList(int fromIndex, int toIndex);
	int size();
}
