/*
 * List-like container of buttons sets, with creation by name, duplication by index and coline
 * maintenance.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.digitalphones;

import java.util.List;
import java.util.ListIterator;

public interface IButtonsSets<E extends IButtonsSet> {
    E get(int _idx);

    ListIterator<E> listIterator();
    
    ListIterator<E> listIterator(int index);
    
    List<E> subList(int index, int index2);
    
    void createAndAddButtonsSet(String _name);

    int size();

    /**
     * Duplicates the set at the given index; the boolean reports whether it succeeded.
     */
    boolean duplicateButtonSet(int _buttonsSetIdx);

    /**
     * Keyed by coline index, like the matching updates on colines and ACD tables.
     */
    void updateColineAssignements(int _coLineIdx);
}
