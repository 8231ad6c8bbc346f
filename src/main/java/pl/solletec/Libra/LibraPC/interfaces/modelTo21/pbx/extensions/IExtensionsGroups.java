/*
 * Generic container bound to the concrete ExtensionsGroup class, with Collection-style add and
 * remove, lookup by name, id or position, List-style iteration and subList. It also declares two
 * removals keyed by an int id, one for plain and one for PIN extension assignments.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions;

import java.util.List;
import java.util.ListIterator;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.extensions.ExtensionsGroup;

public interface IExtensionsGroups<E extends ExtensionsGroup> {

	public boolean add(E extensionGroup);

	public boolean remove(E extensionGroup);

	public E getByName(String name);

	/**
	 * Both getById and get take an int, the first an id and the second a list position, so the two
	 * must not be swapped.
	 */
	public E getById(int id);

	public E get(int index);

	public int size();

	public ListIterator<E> listIterator();

	public ListIterator<E> listIterator(int index);

	public List<E> subList(int fromIndex, int toIndex);

	public void removeExtensionAssign(int id);

	public void removePinExtensionAssign(int id);
}
