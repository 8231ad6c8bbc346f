package pl.solletec.Libra.LibraPC.model.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IVoipCard;

/**
 * Models a VOIP card: a plain Card with type VOIP and the given serial.
 */
public class VoIPCard extends Card implements IVoipCard {
    //region Constructor
    public VoIPCard(int serial) {
        super(CardType.VOIP, serial);
    }
    //endregion
}
