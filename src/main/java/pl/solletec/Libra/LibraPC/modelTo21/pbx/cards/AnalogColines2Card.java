/*
 * Builds a LIN2 card for the given serial, asking PortsCard for 2 ports, each an AnalogColinePort.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards.IAnalogColinesCard;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IAnalogColinePort;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.ports.AnalogColinePort;

public class AnalogColines2Card extends PortsCard<IAnalogColinePort> implements IAnalogColinesCard {

    public AnalogColines2Card(int serial) {
        super(CardType.LIN2, serial, 2);
        // Gives every slot of the inherited ports array its own new port, so none stays null.
        for (int i = 0; i < ports.length; i++) {
            ports[i] = new AnalogColinePort();
        }
    }
}
