/*
 * Represents the PROC card, which has no ports and always uses card number -1.
 */
package pl.solletec.Libra.LibraPC.model.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IControllerCard;

public class ControllerCard extends Card implements IControllerCard {

    public ControllerCard() {
        super(CardType.PROC, -1);
    }
}
