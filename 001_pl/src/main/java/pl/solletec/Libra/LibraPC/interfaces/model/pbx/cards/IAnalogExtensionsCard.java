/*
 * Narrows the generic extensions card contract to analog extension ports, so getPort hands back
 * IAnalogExtensionPort directly.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IAnalogExtensionPort;

public interface IAnalogExtensionsCard extends IExtensionsCard<IAnalogExtensionPort>{
    IAnalogExtensionPort getPort(int _idx);
}
