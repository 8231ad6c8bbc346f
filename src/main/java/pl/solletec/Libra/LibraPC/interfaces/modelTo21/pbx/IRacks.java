/*
 * Contract for a collection of racks that repeats a subset of List's method signatures without
 * extending List, and also acts as a card and port localizator.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx;

import java.util.List;
import java.util.ListIterator;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards.ICardLocalizator;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.ILocalizablePort;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IPortLocalizator;

public interface IRacks<E extends IRack> extends ICardLocalizator, IPortLocalizator {
    /**
     * Because this type does not extend List or Collection, these methods are declared here and an
     * IRacks cannot be passed where a List is expected.
     */
    public boolean add(E element);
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
    public List<E> subList(int fromIndex, int toIndex);
    public int size();
    /**
     * Returns IRack rather than E, so a caller holding a narrower rack type must cast the result.
     */
    public IRack remove(int index);
    /**
     * The boolean decides whether ExErExE cards take part in the search by location string.
     */
    public ILocalizablePort getExtensionPortByLocation(String location, boolean includeExErExECards);
}
