/*
 * Builds a BRA8 card for the given serial, asking PortsCard for 8 ports, each a BraColinePort.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards.IBraColinesCard;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IBraColinePort;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.ports.BraColinePort;

public class BraColines8Card extends PortsCard<IBraColinePort> implements IBraColinesCard {

    public BraColines8Card(int serial) {
        super(CardType.BRA8, serial, 8);
        // Gives every slot of the inherited ports array its own new port, so none stays null.
        for (int i = 0; i < ports.length; i++) {
            ports[i] = new BraColinePort();
        }
    }
}
