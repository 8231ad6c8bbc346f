/*
 * Passes type BRA4, the serial and 4 to PortsCard, then fills every slot of the inherited ports
 * array with its own new BraPort, so no slot stays null; getPort hands the index straight to the
 * PortsCard lookup.
 */
package pl.solletec.Libra.LibraPC.model.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IBraCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IBraPort;
import pl.solletec.Libra.LibraPC.model.pbx.ports.BraPort;

public class Bra4Card extends PortsCard<IBraPort> implements IBraCard {
    //region Constructor
    public Bra4Card(int serial) {
        super(CardType.BRA4, serial, 4);
        for (int i = 0; i < this.ports.length; i++) {
            this.ports[i] = new BraPort();
        }
    }
    //endregion

    @Override
    public IBraPort getPort(int chipIdx) {
        int break1 = 1;
        return super.getPort(chipIdx);
    }
}
