/*
 * Builds a LIND4 card for the given serial, asking PortsCard for 4 ports, each an
 * AnalogColineDPort.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards.IAnalogColinesCard;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IAnalogColinePort;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.ports.AnalogColineDPort;

public class AnalogColinesD4Card extends PortsCard<IAnalogColinePort> implements IAnalogColinesCard {

    public AnalogColinesD4Card(int serial) {
        super(CardType.LIND4, serial, 4);
        // Gives every slot of the inherited ports array its own new port, so none stays null.
        for (int i = 0; i < ports.length; i++) {
            ports[i] = new AnalogColineDPort();
        }
    }
}
