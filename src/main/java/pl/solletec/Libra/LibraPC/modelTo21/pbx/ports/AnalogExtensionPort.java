/*
 * The concrete analog extension port at the bottom of the Port, ExtensionPort and
 * LocalizableExtensionPort chain; it adds no state, and every constructor in that chain is empty.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.ports;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IAnalogExtensionPort;

/**
 * Reprezentuje port wewnętrzny analogowy.
 */
public class AnalogExtensionPort extends LocalizableExtensionPort implements IAnalogExtensionPort {

	public AnalogExtensionPort() {
	}
}//end AnalogExtensionPort
