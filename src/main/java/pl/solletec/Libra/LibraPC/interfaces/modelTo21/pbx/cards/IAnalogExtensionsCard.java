/*
 * Binds IExtensionsCard to IAnalogExtensionPort, so getPort(i) returns that port type directly
 * without casting.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IAnalogExtensionPort;

public interface IAnalogExtensionsCard extends IExtensionsCard<IAnalogExtensionPort> {
	
	@Override
	public abstract IAnalogExtensionPort getPort(int i);

}
