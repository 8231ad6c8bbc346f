/*
 * Declares one rack as a set of indexed card slots plus rack-wide values. It offers a card by
 * index, the full card list, typed lists of extension, co-line, BRA and VoIP cards, an Integer
 * status, a power type and MAC strings by index. By extending ICardLocalizator and
 * IPortLocalizator it also serves card and port lookups.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx;

import java.util.List;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IBraCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICardLocalizator;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IColinesCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IExtensionsCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IVoipCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IPortLocalizator;
import pl.solletec.Libra.LibraPC.model.pbx.Rack;

public interface IRack extends ICardLocalizator, IPortLocalizator {

    /**
     * Replaces the card at a slot index with the given ICard and returns a boolean.
     */
    boolean swapCard(int cardIndex, ICard card);

    ICard get(int index);

    List<ICard> getCards();

    /**
     * Typed views sit beside getCards, each returning a list of one card interface.
     */
    List<IExtensionsCard> getExtensionCards();

    List<IColinesCard> getColineCards();

    List<IBraCard> getBraCards();

    /**
     * The boxed Integer status allows null to be stored and returned.
     */
    Integer getStatus();

    void setStatus(Integer status);

    Rack.PwrType getPwrType();

    /**
     * MAC strings are read and written by an int index, so one rack can hold several.
     */
    String getMac(int idx);

    void setMac(int idx, String mac);

    List<IVoipCard> getVoipCards();
}
