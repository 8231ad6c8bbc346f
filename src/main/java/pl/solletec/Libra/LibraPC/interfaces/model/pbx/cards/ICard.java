/*
 * Base card contract that exposes the card's type and its serial number.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards;

import pl.solletec.Libra.LibraPC.model.pbx.cards.Card;

public interface ICard {
    Card.CardType getCardType();
    
    Integer getSerial();
}
