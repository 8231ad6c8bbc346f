/*
 * Passes type BRA8, the serial and 8 to PortsCard, then fills every slot of the inherited ports
 * array with its own new BraPort, so no slot stays null.
 */
package pl.solletec.Libra.LibraPC.model.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IBraCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IBraPort;
import pl.solletec.Libra.LibraPC.model.pbx.ports.BraPort;

public class Bra8Card extends PortsCard<IBraPort> implements IBraCard {
    //region Constructor
    public Bra8Card(int serial) {
        super(CardType.BRA8, serial, 8);
        for (int i = 0; i < this.ports.length; i++) {
            this.ports[i] = new BraPort();
        }
    }
    //endregion

}
