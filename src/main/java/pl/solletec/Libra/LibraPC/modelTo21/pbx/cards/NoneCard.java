/*
 * Creates a card of type NONE whose card number is always -1 instead of a passed-in value.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards.ICard;

public class NoneCard extends Card implements ICard {

    public NoneCard() {
        super(CardType.NONE, -1);
    }
}
