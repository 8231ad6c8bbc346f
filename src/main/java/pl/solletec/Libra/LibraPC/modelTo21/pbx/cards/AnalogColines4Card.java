/*
 * Builds a LIN4 card for the given serial, asking PortsCard for 4 ports, each an AnalogColinePort.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards.IAnalogColinesCard;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IAnalogColinePort;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.ports.AnalogColinePort;

public class AnalogColines4Card extends PortsCard<IAnalogColinePort> implements IAnalogColinesCard {

    public AnalogColines4Card(int serial) {
        super(CardType.LIN4, serial, 4);
        // Gives every slot of the inherited ports array its own new port, so none stays null.
        for (int i = 0; i < ports.length; i++) {
            ports[i] = new AnalogColinePort();
        }
    }
}
