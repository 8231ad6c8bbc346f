/*
 * Generic container of IPhoneBook elements, bound by E, whose add and remove report a boolean as
 * in Collection. It supports lookup by book name or by position, plus List-style iteration and
 * subList views.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.digitalphones;

import java.util.List;
import java.util.ListIterator;

public interface IPhoneBooks<E extends IPhoneBook> {

	public boolean add(E book);

	public boolean remove(E book);

	public E getByName(String name);

	public E get(int idx);

	public int size();

	public ListIterator<E> listIterator();

	public ListIterator<E> listIterator(int index);

	public List<E> subList(int fromIndex, int toIndex);
}
