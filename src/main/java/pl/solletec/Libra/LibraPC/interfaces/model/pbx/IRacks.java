/*
 * Declares an ordered, list-like collection of racks, with the element type bound to IRack. It
 * offers add, get, list iteration, sub-lists, size and removal, together with an extension port
 * lookup by location and a VoIP card list, and through ICardLocalizator and IPortLocalizator it
 * also serves card and port lookups.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx;

import java.util.List;
import java.util.ListIterator;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICardLocalizator;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IVoipCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.ILocalizablePort;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IPortLocalizator;

public interface IRacks<E extends IRack> extends ICardLocalizator, IPortLocalizator {

    boolean add(E item);

    E get(int index);

    ListIterator<E> listIterator();

    ListIterator<E> listIterator(int index);

    List<E> subList(int fromIndex, int toIndex);

    int size();

    /**
     * Returns the removed element as IRack rather than as E, so callers need a cast to get the
     * concrete rack type.
     */
    IRack remove(int index);

    /**
     * Returns ILocalizablePort and filters only on onlyInserted, unlike IPbxModel's lookups of the
     * same name.
     */
    ILocalizablePort getExtensionPortByLocation(String portLoc, boolean onlyInserted);

    List<IVoipCard> getVoipCards();
}
