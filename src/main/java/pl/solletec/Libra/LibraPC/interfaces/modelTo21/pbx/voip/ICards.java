/*
 * Declares a list-like card collection without extending List: add takes a concrete Card, while
 * get and remove by index return the ICard view.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.voip;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.voip.Card;

public interface ICards {

	public int size();

	public boolean isEmpty();

	public boolean contains(Object o);

	public Object[] toArray();

	public Object[] toArray(Object[] objects);

	public boolean add(Card card);

	public boolean remove(Object o);

	public void clear();

	public ICard get(int index);

	public ICard remove(int index);

	public int indexOf(Object o);

	public int lastIndexOf(Object o);

}
