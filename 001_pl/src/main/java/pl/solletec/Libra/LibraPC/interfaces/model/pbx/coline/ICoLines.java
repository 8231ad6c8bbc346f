/*
 * List-like container for colines of type E, offering lookups by index, location and name, list
 * iteration, and maintenance calls keyed by location or coline index.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline;

import java.util.List;
import java.util.ListIterator;

public interface ICoLines<E extends ICoLine> {
    int indexOf(E _coLine);

    /**
     * Creates a coline from just a location and a name; the boolean reports whether it was added.
     */
    boolean addDefault(String _location, String _name);

    boolean add(E _coLine);

    boolean remove(E _coLine);

    E getByLocation(String _location);

    E getByName(String _name);
    
    E get(int _idx);
    
    ListIterator<E> listIterator();
    
    ListIterator<E> listIterator(int index);
    
    List<E> subList(int index, int index2);
    
    int size();
    
    /**
     * Both array methods return String arrays, one for criterions time start and one for dial
     * types.
     */
    String[] getCriterionsTimeStart();

    String[] getDialTypes();

    /**
     * Removes by location string, next to the remove(E) overload above.
     */
    void remove(String _location);

    /**
     * Keyed by coline index, like the matching methods on ACD tables and buttons sets.
     */
    void updateTransitAssignements(int _colineIdx);
}
