/*
 * Builds a GSMH2 card for the given serial, asking PortsCard for 2 ports, each a GsmColinePort.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards.IGsmColinesCard;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IGsmColinePort;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.ports.GsmColinePort;

public class GsmColinesH2Card extends PortsCard<IGsmColinePort> implements IGsmColinesCard {

    public GsmColinesH2Card(int serial) {
        super(CardType.GSMH2, serial, 2);
        // Gives every slot of the inherited ports array its own new port, so none stays null.
        for (int i = 0; i < ports.length; i++) {
            ports[i] = new GsmColinePort();
        }
    }
}
