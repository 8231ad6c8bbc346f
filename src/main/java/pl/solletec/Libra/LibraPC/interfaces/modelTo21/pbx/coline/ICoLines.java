/*
 * Collection of colines of type E, with indexed and iterator access, lookup by location or name,
 * add and remove by object, remove by location string, and addDefault taking a location and an
 * MsnDdi value. It also returns criterion time starts and dial types as String arrays.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.coline;

import java.util.List;
import java.util.ListIterator;

public interface ICoLines<E extends ICoLine> {

	public abstract int indexOf(E coline);

	public abstract boolean addDefault(String location, String msnddi);

	public abstract boolean add(E coline);

	public abstract boolean remove(E coline);
    
    public abstract E getByLocation(String location);

    public abstract E getByName(String name);
	
    public abstract E get(int pos);
    
    public abstract ListIterator<E> listIterator();

    public abstract ListIterator<E> listIterator(int startIndex);

    public abstract List<E> subList(int fromIndex, int toIndex);

    public abstract int size();

    public abstract String[] getCriterionsTimeStart();

	public abstract String[] getDialTypes();

	public abstract void remove(String location);
	
	public abstract void updateTransitAssignements(int pos);

}
