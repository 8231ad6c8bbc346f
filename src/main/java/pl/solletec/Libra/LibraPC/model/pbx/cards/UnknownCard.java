/*
 * Represents a card of type UNKNOWN, with no ports and card number -1.
 */
package pl.solletec.Libra.LibraPC.model.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard;

public class UnknownCard extends Card implements ICard {

    public UnknownCard() {
        super(CardType.UNKNOWN, -1);
    }
}
