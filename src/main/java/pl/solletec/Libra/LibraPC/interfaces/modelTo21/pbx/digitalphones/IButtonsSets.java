/*
 * Generic container of IButtonsSet elements, bound by E, with List-style access through get, size,
 * list iterators and subList. It also creates a set from a name and duplicates a set by index,
 * reporting success as a boolean.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.digitalphones;

import java.util.List;
import java.util.ListIterator;

public interface IButtonsSets<E extends IButtonsSet> {
	
	public E get(int index);

	public ListIterator<E> listIterator();

	public ListIterator<E> listIterator(int index);

	public List<E> subList(int fromIndex, int tpIndex);

	public void createAndAddButtonsSet(String name);

	public int size();

	public boolean duplicateButtonSet(int index);

	public void updateColineAssignements(int index);
}
