/*
 * Declares an indexed collection of concrete ExtensionsGroup objects with add, remove, lookup by
 * name or id, and a pair of int-taking removal methods.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions;

import java.util.List;
import java.util.ListIterator;

import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionsGroup;

public interface IExtensionsGroups<E extends ExtensionsGroup> {

	boolean add(E e);
	boolean remove(E e);
	E getByName(String name);
	E getById(int idx);
	E get(int index);
	int size();
	ListIterator<E> listIterator();
	ListIterator<E> listIterator(int index);
	List<E> subList(int fromIndex, int toIndex);
	void removeExtensionAssign(int idx);
	void removePinExtensionAssign(int idx);
}
