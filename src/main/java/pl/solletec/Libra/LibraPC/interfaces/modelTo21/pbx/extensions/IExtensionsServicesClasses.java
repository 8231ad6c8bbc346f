/*
 * Generic container bound to the concrete ExtensionServicesClass, offering add, remove, positional
 * get, size, iterators and subList. A class name looks up either the class itself or its Integer
 * index.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions;

import java.util.List;
import java.util.ListIterator;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.extensions.ExtensionServicesClass;

public interface IExtensionsServicesClasses<E extends ExtensionServicesClass> {

	public E get(int index);

	public int size();

	public boolean add(E servicesClass);

	public boolean remove(E servicesClass);

	public ListIterator<E> listIterator();

	public ListIterator<E> listIterator(int index);

	public List<E> subList(int fromIndex, int toIndex);

	public ExtensionServicesClass getByClassName(String className);

	/**
	 * Returns a boxed Integer rather than an int, so the result can be null, and assigning it
	 * straight to an int then throws NullPointerException.
	 */
	public Integer getIdxByClassName(String className);
}
