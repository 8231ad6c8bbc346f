/*
 * An abstract layer between Port and LocalizableExtensionPort that adds only the IExtensionPort
 * type and no state.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.ports;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IExtensionPort;

/**
 * Port wewnętrzny.
 */
public abstract class ExtensionPort extends Port implements IExtensionPort {

	public ExtensionPort() {
	}
}//end ExtensionPort
