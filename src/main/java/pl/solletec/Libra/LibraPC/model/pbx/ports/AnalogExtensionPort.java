/*
 * Declares a memberless class inheriting LocalizableExtensionPort, ExtensionPort and Port, and
 * also implementing IAnalogExtensionPort.
 */
package pl.solletec.Libra.LibraPC.model.pbx.ports;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IAnalogExtensionPort;

public class AnalogExtensionPort extends LocalizableExtensionPort implements IAnalogExtensionPort
{
    // Analogowy port wewnętrzny
}
