package pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication;

import java.util.List;
import java.util.ListIterator;

import org.json.simple.JSONArray;

/**
 * An interface for the prefix tables collection.
 */
public interface IPrefixTables<E extends IPrefixTable> {
	/**
	 * Index and iterator access follow the List contract, so indexes run from 0 to size() minus 1.
	 */
	E get(final int index);
	ListIterator<E> listIterator();
	ListIterator<E> listIterator(final int i);
	List<E> subList(final int first, final int last);
	
	//get size of list
	int size();
	//adds prefix table with given name
	void addPrefixTable(final String name);
	//removes prefix table at given index
	void removePrefixTable(final int index);
	
	
	//exports all prefix tables to json
	JSONArray exportToJson();
	
	//imports prefix tables from given json object (PLEASE DO NOT OVERLOAD THIS METHOD)
	void importFromJson(JSONArray parsedJson);
}
