/*
 * Declares a list-like collection of GSM lines: index access, iterators, sublists and size. It
 * adds addDefault, which builds an entry from a location, and lookup by location.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.gsm;

import java.util.List;
import java.util.ListIterator;

public interface IGsmLines<E extends IGsmLine> {
	public E get(int index);
	public boolean add(E e);
	public boolean addDefault(String location);
	public boolean remove(E e);
	public ListIterator<E> listIterator();
	public ListIterator<E> listIterator(int index);
	public List<E> subList(int fromIndex, int toIndex);
	public int size();
	public IGsmLine getByLocation(String location);
}
