/*
 * Represents a DSYS4 card with four ports. The PortsCard constructor allocates four empty slots,
 * and the loop then fills every slot with a new DigitalExtensionPort.
 */
package pl.solletec.Libra.LibraPC.model.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IDigitalExtensionsCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IDigitalExtensionPort;
import pl.solletec.Libra.LibraPC.model.pbx.ports.DigitalExtensionPort;

public class DigitalExtensions4Card extends PortsCard<IDigitalExtensionPort> implements IDigitalExtensionsCard {

    public DigitalExtensions4Card(int serial) {
        super(CardType.DSYS4, serial, 4);
        for (int i = 0; i < ports.length; i++) {
            ports[i] = new DigitalExtensionPort();
        }
    }
}
