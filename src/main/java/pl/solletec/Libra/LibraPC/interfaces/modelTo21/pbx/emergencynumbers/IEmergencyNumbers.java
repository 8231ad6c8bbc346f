/*
 * Generic container of IEmergencyNumber elements offering positional get, size, list iterators and
 * subList, and declaring no add or remove of its own.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.emergencynumbers;

import java.util.List;
import java.util.ListIterator;

public interface IEmergencyNumbers<E extends IEmergencyNumber> {

	public E get(int index);

	public ListIterator<E> listIterator();

	public ListIterator<E> listIterator(int index);

	public List<E> subList(int fromIndex, int toIndex);

	public int size();
}
