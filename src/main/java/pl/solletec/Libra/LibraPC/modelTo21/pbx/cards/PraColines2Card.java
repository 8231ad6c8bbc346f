/*
 * Builds a card with two ports, each slot filled at construction with its own PraColinePort.
 * getPort(0) and getPort(1) therefore return two distinct, non-null objects.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards.IPraColinesCard;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IPraColinePort;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.ports.PraColinePort;

public class PraColines2Card extends PortsCard<IPraColinePort> implements IPraColinesCard {

    public PraColines2Card(int cardNumber) {
        super(CardType.PRA1, cardNumber, 2);
        for(int i = 0; i < ports.length; i++) {
            ports[i] = new PraColinePort();
        }
    }
}
