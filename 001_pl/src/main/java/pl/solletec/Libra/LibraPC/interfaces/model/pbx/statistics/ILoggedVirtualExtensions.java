/*
 * A List of logged virtual extensions. It re-declares indexed access, both listIterator forms and
 * subList so that they return the element type E rather than plain list types.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.statistics;

import java.util.List;
import java.util.ListIterator;

public interface ILoggedVirtualExtensions<E extends ILoggedVirtualExtension> extends List<E> {
	E get(final int index);
	@Override
	ListIterator<E> listIterator();
	@Override
	ListIterator<E> listIterator(final int index);
	@Override
	List<E> subList(final int from, final int to);
}
