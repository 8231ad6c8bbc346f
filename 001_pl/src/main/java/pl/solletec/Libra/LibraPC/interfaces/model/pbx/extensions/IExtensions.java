/*
 * Declares an indexed, list-like collection of extensions with lookups by number or location.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions;

import java.util.List;
import java.util.ListIterator;

public interface IExtensions<E extends IExtension> {

	E get(int idx);
	ListIterator<E> listIterator();
	ListIterator<E> listIterator(int index);
	List<E> subList(int fromIndex, int toIndex);
	/**
	 * Takes an int, although extensions store their number as a String.
	 */
	boolean isValidToAssignExtNum(int number);
	IExtension getByNumber(String number);
	IExtension getByLocation(String location);
	void removeExtensionsPhoneBook(int bookIdx);
	int size();
	int indexOf(IExtension ext);
	int indexOf(String location);
}
