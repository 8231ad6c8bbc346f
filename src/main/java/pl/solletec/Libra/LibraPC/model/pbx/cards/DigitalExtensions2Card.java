/*
 * Represents a DSYS2 card with two ports. The PortsCard constructor allocates two empty slots, and
 * the loop then fills every slot with a new DigitalExtensionPort.
 */
package pl.solletec.Libra.LibraPC.model.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IDigitalExtensionsCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IDigitalExtensionPort;
import pl.solletec.Libra.LibraPC.model.pbx.ports.DigitalExtensionPort;

public class DigitalExtensions2Card extends PortsCard<IDigitalExtensionPort> implements IDigitalExtensionsCard {

    public DigitalExtensions2Card(int serial) {
        super(CardType.DSYS2, serial, 2);
        for (int i = 0; i < ports.length; i++) {
            ports[i] = new DigitalExtensionPort();
        }
    }
}
