/*
 * A collection of tariff sets with add and remove, lookup by name or index, list views, and JSON
 * export and import.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication;

import java.util.List;
import java.util.ListIterator;

import org.json.simple.JSONArray;

public interface ISets<E extends ISet> {
	boolean add(E s);
	boolean remove(E s);
	
	E getByName(String name);
	E get(final int i);
	ListIterator<E>	listIterator();
	ListIterator<E>	listIterator(final int i);
	List<E> subList(final int first, final int last);
	
	JSONArray exportToJson();
	void importFromJson(JSONArray parsedJson);
	
	int size();
	/**
	 * Takes an int index, matching the parameter of getSetsThatUseDir.
	 */
	void removeIfUseDirectionIdx(int idx);
	/**
	 * Returns a raw List<ISet> rather than List<E>, so callers lose the narrowed element type.
	 */
	List<ISet> getSetsThatUseDir(int dirIdx);
}
