/*
 * List-like container of coline bunches, with creation by name and maintenance keyed by coline or
 * bunch index.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline;

import java.util.List;
import java.util.ListIterator;

/** Represents coLine bunches. */
public interface ICoLineBunches<E extends ICoLineBunch> {
    boolean createAndAddBunch(String _name);
    
    E get(int _row);

    ListIterator<E> listIterator();
    
    ListIterator<E> listIterator(int index);
    
    List<E> subList(int index, int index2);
    
    int size();

    /**
     * Removes a coline index from the bunches and reorders them, like the single-bunch method of
     * the same name.
     */
    void removeAndReorderColines(Integer _coLineIdx);

    /**
     * Removes the coline class at a bunch index.
     */
    void removeColineClass(int _coLineBunch);

    void updateColineClassesCount(int _coLineBunch);
}
