/*
 * Declares an indexed collection of concrete ExtensionServicesClass objects with add, remove,
 * iteration and lookup by class name.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions;

import java.util.List;
import java.util.ListIterator;

import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionServicesClass;

public interface IExtensionsServicesClasses<E extends ExtensionServicesClass> {

	E get(int index);
	int size();
	boolean add(E e);
	boolean remove(E e);
	ListIterator<E> listIterator();
	ListIterator<E> listIterator(int index);
	List<E> subList(int fromIndex, int toIndex);
	ExtensionServicesClass getByClassName(String className);
	/**
	 * Returns a boxed Integer, so unboxing it into an int throws if an implementation returns
	 * null.
	 */
	Integer getIdxByClassName(String className);
}
