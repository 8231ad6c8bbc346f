/*
 * Creates a card of type VOIP64 holding the given card number, with no port array of its own.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards.ICard;

public class VoIP64Card extends Card implements ICard {

    public VoIP64Card(int cardNumber) {
        super(CardType.VOIP64, cardNumber );
    }
}
