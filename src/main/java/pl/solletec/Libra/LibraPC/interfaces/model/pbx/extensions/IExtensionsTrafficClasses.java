/*
 * Declares an indexed collection of concrete ExtensionTrafficClass objects with add, remove,
 * lookup by class name and queries on how entries use other settings.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions;

import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionTrafficClass;

public interface IExtensionsTrafficClasses<E extends ExtensionTrafficClass> {

	boolean add(E e);
	boolean remove(E e);
	E get(int index);
	int size();
	ListIterator<E> listIterator();
	ListIterator<E> listIterator(int index);
	List<E> subList(int fromIndex, int toIndex);
	ExtensionTrafficClass getByClassName(String className);
	Integer getIdxByClassName(String className);
	void removeExtensionsGroupAssign(int idx);
	/**
	 * Both usage queries return maps from Integer keys to lists of Integers. What the keys and
	 * values index is left to the implementation.
	 */
	Map<Integer, List<Integer>> getADTableEntryUsage(int adTableIdx);
	Map<Integer, List<Integer>> getBunchUsage(int bunch);
}
