package pl.solletec.Libra.LibraPC.model.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IVoipCard;

/**
 * Models a VOIP64 card: a plain Card with type VOIP64 and the given serial.
 */
public class VoIP64Card extends Card implements IVoipCard {
    //region Constructor
    public VoIP64Card(int serial) {
        super(CardType.VOIP64, serial);
    }
    //endregion
}
