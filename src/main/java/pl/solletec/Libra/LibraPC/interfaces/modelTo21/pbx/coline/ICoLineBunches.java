/*
 * List-like access to coline bunches of type E, created by name, plus three maintenance calls:
 * removeAndReorderColines takes a coline index, while removeColineClass and
 * updateColineClassesCount each take a position.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.coline;

import java.util.List;
import java.util.ListIterator;

public interface ICoLineBunches<E extends ICoLineBunch> {
	
    public abstract boolean createAndAddBunch(String name);
    
    public abstract E get(int pos);
    
    public abstract ListIterator<E> listIterator();

    public abstract ListIterator<E> listIterator(int startIndex);

    public abstract List<E> subList(int fromIndex, int toIndex);

    public abstract int size();

    public abstract void removeAndReorderColines( Integer colineIdx );
    
	public abstract void removeColineClass(int position);

	public abstract void updateColineClassesCount(int position);

}
