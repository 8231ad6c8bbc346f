/*
 * Represents a GSM2 card with two ports. The PortsCard constructor allocates two empty slots, and
 * the loop then fills every slot with a new GsmColinePort.
 */
package pl.solletec.Libra.LibraPC.model.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IGsmColinesCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IGsmColinePort;
import pl.solletec.Libra.LibraPC.model.pbx.ports.GsmColinePort;

public class GsmColines2Card extends PortsCard<IGsmColinePort> implements IGsmColinesCard {

    public GsmColines2Card(int serial) {
        super(CardType.GSM2, serial, 2);
        for (int i = 0; i < ports.length; i++) {
            ports[i] = new GsmColinePort();
        }
    }
}
