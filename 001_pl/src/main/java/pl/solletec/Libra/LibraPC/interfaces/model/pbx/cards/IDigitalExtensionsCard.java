/*
 * Narrows the extensions card contract to digital extension ports, so getPort returns
 * IDigitalExtensionPort without casting.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IDigitalExtensionPort;

public interface IDigitalExtensionsCard extends IExtensionsCard<IDigitalExtensionPort> {
    IDigitalExtensionPort getPort(int _idx);
}
