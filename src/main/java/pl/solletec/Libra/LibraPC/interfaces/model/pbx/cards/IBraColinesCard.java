/*
 * Narrows the coline card contract to BRA coline ports, so getPort returns IBraColinePort.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IBraColinePort;

public interface IBraColinesCard extends IColinesCard<IBraColinePort> {
    IBraColinePort getPort(int _idx);
}
