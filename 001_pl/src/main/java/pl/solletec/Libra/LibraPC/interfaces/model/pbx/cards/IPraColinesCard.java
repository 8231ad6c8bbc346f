/*
 * Ties the coline card contract to PRA coline ports, so getPort yields IPraColinePort.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IPraColinePort;

public interface IPraColinesCard extends IColinesCard<IPraColinePort> {
    IPraColinePort getPort(int _idx);
}
