/*
 * Declares a class with no members that implements IBraColinePort.
 */
package pl.solletec.Libra.LibraPC.model.pbx.ports;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IBraColinePort;

public class BraColinePort implements IBraColinePort
{
}
