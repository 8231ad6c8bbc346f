/*
 * List-like container of call-through entries, each pairing a number with a coline bunch index.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline;

import java.util.List;
import java.util.ListIterator;

/** Represents call-through table interface. */
public interface ICallThroughEntries<E extends ICallThroughEntry> {
    /**
     * The new row takes a number and a bunch index; the boolean reports whether it was added.
     */
    boolean createAndAddRowEntry(String _number, Integer _coLineBunch);

    E get(int _row);

    ListIterator<E> listIterator();

    ListIterator<E> listIterator(int index);

    List<E> subList(int index, int index2);

    int size();

    /**
     * Removes by row position, not by entry.
     */
    boolean removeEntry(int _row);

    /**
     * Returns a List of Integer positions for the given bunch index.
     */
    List<Integer> getBunchUsage(int _coLineBunch);
}
