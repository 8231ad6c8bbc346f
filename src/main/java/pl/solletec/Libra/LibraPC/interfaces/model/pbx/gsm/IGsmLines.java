/*
 * List-like contract over GSM lines of type E: indexed access, iteration, sublists, adding a
 * default line for a location, and lookup by location returning IGsmLine.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.gsm;

import java.util.List;
import java.util.ListIterator;

public interface IGsmLines<E extends IGsmLine> {
    
    public E get(int idx);
    
    public boolean add(E gsmColine);

    public boolean addDefault(String location);

    public boolean remove(E gsmColine);

    public ListIterator<E> listIterator();

    public ListIterator<E> listIterator(int idx);

    public List<E> subList(int fromIdx, int toIdx);

    public int size();
    
    public IGsmLine getByLocation(String location);

}
