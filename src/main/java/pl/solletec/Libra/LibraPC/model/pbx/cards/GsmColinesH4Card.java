/*
 * Represents a GSMH4 card with four ports. The PortsCard constructor allocates four empty slots,
 * and the loop then fills every slot with a new GsmColinePort.
 */
package pl.solletec.Libra.LibraPC.model.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IGsmColinesCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IGsmColinePort;
import pl.solletec.Libra.LibraPC.model.pbx.ports.GsmColinePort;

public class GsmColinesH4Card extends PortsCard<IGsmColinePort> implements IGsmColinesCard {

    public GsmColinesH4Card(int serial) {
        super(CardType.GSMH4, serial, 4);
        for (int i = 0; i < ports.length; i++) {
            ports[i] = new GsmColinePort();
        }
    }
}
