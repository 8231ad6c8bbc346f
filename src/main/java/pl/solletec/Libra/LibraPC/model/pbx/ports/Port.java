/*
 * Declares an abstract class with no members implementing IPort, which ExtensionPort extends.
 */
package pl.solletec.Libra.LibraPC.model.pbx.ports;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IPort;

public abstract class Port implements IPort
{
}
