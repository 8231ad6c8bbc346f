package pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication;

import java.util.List;
import java.util.ListIterator;

/**
 * Lookup by name returns null when nothing matches, so callers must check the result.
 */
public interface IPreselections<E extends IPreselection> {
	boolean add(E p);
	boolean remove(E p);
	
	/**
	 * @param name name of preselection searched for
	 * @return preselection with given name, or null if not found
	 */
	E getByName(String name);
	
	E get(final int i);
	ListIterator<E> listIterator();
	ListIterator<E>	listIterator(final int i);
	List<E> subList(final int first, final int last);
	int	size();
}
