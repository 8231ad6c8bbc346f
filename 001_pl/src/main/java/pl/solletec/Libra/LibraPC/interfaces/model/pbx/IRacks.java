/*
 * Declares a list-like container of racks, generic in E bounded to IRack, that is also a card and
 * port localizator. Its remove returns IRack rather than E, so the removed rack comes back at the
 * bound type.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx;

import java.util.List;
import java.util.ListIterator;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICardLocalizator;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.ILocalizablePort;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IPortLocalizator;

public interface IRacks<E extends IRack> extends ICardLocalizator, IPortLocalizator {
	
	public boolean add(E rack);
	
	public E get(int index);
	
	public ListIterator<E> listIterator();
	public ListIterator<E> listIterator(int i);
	
	public List<E> subList(int fromIndex, int toIndex);
	
	public int size();
	
	public IRack remove(int index);

	public ILocalizablePort getExtensionPortByLocation(String location, boolean createIfNotExists);
	
}
