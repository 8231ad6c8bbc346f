/*
 * List-like collection of sets with element add and remove, lookup by name, index access and
 * JSONArray export and import.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication;

import java.util.List;
import java.util.ListIterator;

import org.json.simple.JSONArray;

public interface ISets<E extends ISet> {
	boolean add(E set);
	boolean remove(E set);
	
	E getByName(String string);

	E get(int index);
	ListIterator<E> listIterator();
	ListIterator<E> listIterator(int index);
	List<E> subList(int fromIndex, int toIndex);
	
	JSONArray exportToJson();
	void importFromJson(JSONArray array);
	
	int size();
	/**
	 * Both methods take a direction index: this one removes the sets that use it, and the one
	 * below lists them.
	 */
	void removeIfUseDirectionIdx(int directionIdx);

	/**
	 * Returns the raw ISet type rather than E, so callers working with a concrete set type must
	 * cast.
	 */
	List<pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication.ISet> getSetsThatUseDir(int directionIdx);
}
