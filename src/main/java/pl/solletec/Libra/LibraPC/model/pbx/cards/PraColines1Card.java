/*
 * Represents a PRA1 card with a single port. The PortsCard constructor allocates one empty slot,
 * and the loop fills it with a new PraColinePort.
 */
package pl.solletec.Libra.LibraPC.model.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IPraColinesCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IPraColinePort;
import pl.solletec.Libra.LibraPC.model.pbx.ports.PraColinePort;

public class PraColines1Card extends PortsCard<IPraColinePort> implements IPraColinesCard {

    public PraColines1Card(int cardNumber) {
        super(CardType.PRA1, cardNumber, 1);
        for(int i = 0; i < ports.length; i++) {
            ports[i] = new PraColinePort();
        }
    }
}
