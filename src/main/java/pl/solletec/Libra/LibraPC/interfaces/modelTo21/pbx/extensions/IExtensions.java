/*
 * Generic container of IExtension elements with List-style access and lookups by number string or
 * subscriber location. It also gives positional lookup by element or by location string, a check
 * on assigning an int extension number, and a removal keyed by phone book id.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions;

import java.util.List;
import java.util.ListIterator;

public interface IExtensions<E extends IExtension> {

	public E get(int index);

	public ListIterator<E> listIterator();

	public ListIterator<E> listIterator(int index);

	public List<E> subList(int fromIndex, int toIndex);

	/**
	 * Takes the extension number as an int, whereas getByNumber takes a String, so callers convert
	 * between the two forms.
	 */
	public boolean isValidToAssignExtNum(int number);

	public IExtension getByNumber(String number);

	public IExtension getByLocation(String subscriberLocation);

	public void removeExtensionsPhoneBook(int id);

	public int size();

	public int indexOf(IExtension extension);

	public int indexOf(String location);

}
