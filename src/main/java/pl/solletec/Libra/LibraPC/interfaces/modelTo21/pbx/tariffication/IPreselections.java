/*
 * List-like preselection collection offering element add and remove, lookup by name and index
 * access.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication;

import java.util.List;
import java.util.ListIterator;

@SuppressWarnings("all")
public interface IPreselections<E extends IPreselection> {
	
	/**
	 * Unlike prefix tables, sets and tariffs, preselections have no JSON export or import.
	 */
	boolean add(E preselection);
	boolean remove(E preselection);
	E getByName(String name);

	E get(int index);
	ListIterator<E> listIterator();
	ListIterator<E> listIterator(int index);
	List<E> subList(int fromIndex, int toIndex);
	
	int size();
}
