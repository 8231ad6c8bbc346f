/*
 * A list-like collection of groups, bounded by the concrete ExtensionsGroup class rather than its
 * interface. It declares add and remove, lookup by name or id, positional access and iteration,
 * and removal of an extension's assignment by extension index.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions;

import java.util.List;
import java.util.ListIterator;

import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionsGroup;

public interface IExtensionsGroups<E extends ExtensionsGroup> {

    public boolean add(E extensionsGroup);

    public boolean remove(E extensionsGroup);

    E getByName(String name);

    /**
     * getById and get both take an int, but they are declared as separate lookups.
     */
    E getById(int id);

    public E get(int i);

    public int size();

    public ListIterator<E> listIterator();

    public ListIterator<E> listIterator(int i);

    public List<E> subList(int fromIndex, int toIndex);

    public void removeExtensionAssign(int extensionIndex);
}
