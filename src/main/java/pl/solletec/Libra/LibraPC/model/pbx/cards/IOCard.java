package pl.solletec.Libra.LibraPC.model.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard;

/**
 * IO card; it has no ports.
 */
public class IOCard extends Card implements ICard {

    /**
     * Keeps the serial it is given, unlike the controller card, which always uses -1.
     */
    public IOCard(int serial) {
        // It extends Card directly, not PortsCard, so it has no ports array.
        super(CardType.IO, serial);
    }
}
