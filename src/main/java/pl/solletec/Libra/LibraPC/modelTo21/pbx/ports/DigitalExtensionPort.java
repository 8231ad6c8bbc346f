/*
 * The concrete digital extension port at the bottom of the Port, ExtensionPort and
 * LocalizableExtensionPort chain; like its analog sibling it adds no state of its own.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.ports;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IDigitalExtensionPort;

/**
 * Reprezentuje port wewnętrzny cyfrowy.
 */
public class DigitalExtensionPort extends LocalizableExtensionPort implements IDigitalExtensionPort {

	public DigitalExtensionPort() {
	}
}//end DigitalExtensionPort
