/*
 * Ties the coline card contract to GSM coline ports, so getPort yields IGsmColinePort.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IGsmColinePort;

public interface IGsmColinesCard extends IColinesCard<IGsmColinePort> {
    IGsmColinePort getPort(int _idx);
}
