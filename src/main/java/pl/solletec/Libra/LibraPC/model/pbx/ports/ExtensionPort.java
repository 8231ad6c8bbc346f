/*
 * Declares an abstract Port subclass with no members, implementing IExtensionPort.
 */
package pl.solletec.Libra.LibraPC.model.pbx.ports;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IExtensionPort;

public abstract class ExtensionPort extends Port implements IExtensionPort
{
    // Port wewnętrzny
}
