/*
 * Minimal card contract: the card's Card.CardType and its serial, returned as a boxed Integer.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.cards.Card;

public interface ICard {

    public abstract Card.CardType getCardType();

    public abstract Integer getSerial();

}
