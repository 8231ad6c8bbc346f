/*
 * Represents a LIN6 card with six ports. The PortsCard constructor allocates six empty slots, and
 * the loop then fills every slot with a new AnalogColinePort.
 */
package pl.solletec.Libra.LibraPC.model.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IAnalogColinesCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IAnalogColinePort;
import pl.solletec.Libra.LibraPC.model.pbx.ports.AnalogColinePort;

public class AnalogColines6Card extends PortsCard<IAnalogColinePort> implements IAnalogColinesCard {

    public AnalogColines6Card(int serial) {
        super(CardType.LIN6, serial, 6);
        for (int i = 0; i < ports.length; i++) {
            ports[i] = new AnalogColinePort();
        }
    }
}
