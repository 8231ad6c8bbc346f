package pl.solletec.Libra.LibraPC.interfaces.model.pbx.statistics;

import java.util.List;
import java.util.ListIterator;

/**
 * Lista zalogowań abonentów wirtualnych; metody ponownie zadeklarowane tutaj zawężają typ zwracany
 * do E.
 */
public interface ILoggedVirtualExtensions<E extends ILoggedVirtualExtension> extends List<E>{

	/**
	 * Zwraca element listy
	 * @return
	 */
	public E get(int index);

	/**
	 * Zwraca iterator
	 * @return
	 */
	public ListIterator<E> listIterator();

	/**
	 * Zwraca iterator
	 * @return
	 */
	public ListIterator<E> listIterator(int index);

	/**
	 * Zwraca podlistę
	 * @param fromIndex
	 * @param toIndex
	 * @return
	 */
	public List<E> subList(int fromIndex, int toIndex);
    
}
