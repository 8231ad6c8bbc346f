/*
 * Represents a card of type NONE, with no ports and card number -1.
 */
package pl.solletec.Libra.LibraPC.model.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard;

public class NoneCard extends Card implements ICard {

    public NoneCard() {
        super(CardType.NONE, -1);
    }
}
