/*
 * List-style read access to Call records through get, iterators and subList, together with an
 * update method that takes JSON.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication;

import java.util.List;
import java.util.ListIterator;

import pl.solletec.Libra.LibraPC.model.pbx.tariffication.Call;

public interface ICalls<E extends Call> {
	E get(final int i);
	ListIterator<E> listIterator();
	ListIterator<E> listIterator(final int i);
	List<E> subList(final int first, final int last);
	
	/**
	 * Takes unparsed JSON text, whereas the other tariff collections import an already parsed
	 * JSONArray.
	 */
	void updateFromJsonString(String json);
	
	int size();
}
