/*
 * Builds a DSYS8 card for the given serial, asking PortsCard for 8 ports, each a
 * DigitalExtensionPort.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards.IDigitalExtensionsCard;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IDigitalExtensionPort;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.ports.DigitalExtensionPort;

public class DigitalExtensions8Card extends PortsCard<IDigitalExtensionPort> implements IDigitalExtensionsCard {

    public DigitalExtensions8Card(int serial) {
        super(CardType.DSYS8, serial, 8);
        // Gives every slot of the inherited ports array its own new port object, so none stays
        // null.
        for (int i = 0; i < ports.length; i++) {
            ports[i] = new DigitalExtensionPort();
        }
    }
}
