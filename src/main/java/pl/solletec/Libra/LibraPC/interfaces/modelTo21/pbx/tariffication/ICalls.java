/*
 * List-like, read-only view of Call records; it has no add method and is filled only through
 * updateFromJsonString from JSON text.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication;

import java.util.List;
import java.util.ListIterator;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.tariffication.Call;

public interface ICalls<E extends Call> {

	E get(int index);
	ListIterator<E> listIterator();
	ListIterator<E> listIterator(int index);
	List<E> subList(int fromIndex, int toIndex);
	
	void updateFromJsonString(String json);

	int size();
}
