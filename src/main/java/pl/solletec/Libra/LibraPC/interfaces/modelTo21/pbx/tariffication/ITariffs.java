/*
 * List-like tariff collection with element add and remove, lookup by name, index access and
 * JSONArray export and import.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication;

import java.util.List;
import java.util.ListIterator;

import org.json.simple.JSONArray;

public interface ITariffs<E extends ITariff> {


	boolean add(E tariff);
	boolean remove(E tariff);
	E getByName(String string);

	E get(int index);
	ListIterator<E> listIterator();
	ListIterator<E> listIterator(int index);
	List<E> subList(int fromIndex, int toIndex);
	
	JSONArray exportToJson();
	void importFromJson(JSONArray jsonArray);
	
	int size();
	/**
	 * Mirrors the direction methods on ISets one level up: this one removes tariffs that use a
	 * given set, and the one below lists them.
	 */
	void removeIfUseSetId(int setId);

	/**
	 * Returns the raw ITariff type rather than E, so callers must cast to reach a concrete tariff
	 * type.
	 */
	List<pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication.ITariff> getTariffsThatUseSet(int setIdx);
}
