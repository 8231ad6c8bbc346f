/*
 * Builds a LOC4 card for the given serial, asking PortsCard for 4 ports, each an
 * AnalogExtensionPort.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards.IAnalogExtensionsCard;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IAnalogExtensionPort;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.ports.AnalogExtensionPort;

public class AnalogExtensions4Card extends PortsCard<IAnalogExtensionPort> implements IAnalogExtensionsCard {

    public AnalogExtensions4Card(int serial) {
        super(CardType.LOC4, serial, 4);
        // Gives every slot of the inherited ports array its own new port object, so none stays
        // null.
        for (int i = 0; i < ports.length; i++) {
            ports[i] = new AnalogExtensionPort();
        }
    }
}
