/*
 * A collection of tariffs with add and remove, lookup by name or index, list views, and JSON
 * export and import.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication;

import java.util.List;
import java.util.ListIterator;

import org.json.simple.JSONArray;

public interface ITariffs<E extends ITariff> {
	boolean add(E t);
	boolean remove(E t);
	
	E getByName(String name);
	E get(final int i);
	ListIterator<E>	listIterator();
	ListIterator<E>	listIterator(final int i);
	List<E> subList(final int first, final int last);
	
	JSONArray exportToJson();
	void importFromJson(JSONArray parsedJson);
	
	int size();
	void removeIfUseSetId(int setId);
	/**
	 * Returns a raw List<ITariff> rather than List<E>, so callers lose the narrowed element type.
	 */
	List<ITariff> getTariffsThatUseSet(int setId);
}
