package pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions;

import java.util.List;
import java.util.ListIterator;

import pl.solletec.Libra.LibraPC.model.pbx.extensions.PickupGroup;

/**
 * A list-like collection of pickup groups, bounded by the concrete PickupGroup class. It declares
 * add and remove, lookup by name or id, positional access and iteration, and removal of an
 * extension's assignment by extension index.
 */
public interface IPickupGroups<E extends PickupGroup> {

    public boolean add(E PickupGroup);

    public boolean remove(E pickupGroup);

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
