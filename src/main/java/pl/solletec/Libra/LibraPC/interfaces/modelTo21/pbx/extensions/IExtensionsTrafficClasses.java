/*
 * Generic container bound to the concrete ExtensionTrafficClass, with add, remove, positional get,
 * size, iterators and subList. It supports lookup by class name for either the class or its
 * nullable Integer index, plus a removal keyed by an int group id.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions;

import java.util.List;
import java.util.ListIterator;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.extensions.ExtensionTrafficClass;

public interface IExtensionsTrafficClasses<E extends ExtensionTrafficClass> {

	/**
	 * The parameter is named servicesClass but its type is E, bounded by ExtensionTrafficClass.
	 */
	public boolean add(E servicesClass);

	public boolean remove(E servicesClass);

	public E get(int index);

	public int size();

	public ListIterator<E> listIterator();

	public ListIterator<E> listIterator(int index);

	public List<E> subList(int fromIndex, int toIndex);

	public ExtensionTrafficClass getByClassName(String className);

	public Integer getIdxByClassName(String className);

	public void removeExtensionsGroupAssign(int groupId);
}
