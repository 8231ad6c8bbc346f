/*
 * Binds IExtensionsCard to IDigitalExtensionPort, so getPort(i) hands back that port type with no
 * cast needed.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IDigitalExtensionPort;

public interface IDigitalExtensionsCard extends IExtensionsCard<IDigitalExtensionPort> {
    
    @Override
    public abstract IDigitalExtensionPort getPort(int i);
}
