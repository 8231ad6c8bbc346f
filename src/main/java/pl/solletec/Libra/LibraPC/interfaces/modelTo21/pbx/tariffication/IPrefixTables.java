/*
 * List-like collection of prefix tables with JSONArray export and import.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication;

import java.util.List;
import java.util.ListIterator;

import org.json.simple.JSONArray;

public interface IPrefixTables<E extends IPrefixTable> {

	E get(int index);
	ListIterator<E> listIterator();
	ListIterator<E> listIterator(int index);
	List<E> subList(int fromIndex, int toIndex);
	
	int size();
	/**
	 * Tables are created from a name alone and removed by index, unlike ISets and ITariffs, whose
	 * add and remove take element objects.
	 */
	void addPrefixTable(String name);
	void removePrefixTable(int ix);
	JSONArray exportToJson();
	void importFromJson(JSONArray array);
	
}
