/*
 * Builds a LOC8 card for the given serial, asking PortsCard for 8 ports, each an
 * AnalogExtensionPort.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards.IAnalogExtensionsCard;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IAnalogExtensionPort;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.ports.AnalogExtensionPort;

public class AnalogExtensions8Card extends PortsCard<IAnalogExtensionPort> implements IAnalogExtensionsCard {

    public AnalogExtensions8Card(int serial) {
        super(CardType.LOC8, serial, 8);
        // Gives every slot of the inherited ports array its own new port object, so none stays
        // null.
        for (int i = 0; i < ports.length; i++) {
            ports[i] = new AnalogExtensionPort();
        }
    }
}
