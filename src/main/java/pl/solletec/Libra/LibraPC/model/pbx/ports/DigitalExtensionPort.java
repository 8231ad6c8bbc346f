/*
 * Declares a memberless subclass of LocalizableExtensionPort that also implements
 * IDigitalExtensionPort.
 */
package pl.solletec.Libra.LibraPC.model.pbx.ports;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IDigitalExtensionPort;

public class DigitalExtensionPort extends LocalizableExtensionPort implements IDigitalExtensionPort
{
    // Cyfrowy port wewnętrzny
}
