/*
 * Declares a class with no members that implements IPraColinePort.
 */
package pl.solletec.Libra.LibraPC.model.pbx.ports;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IPraColinePort;

public class PraColinePort implements IPraColinePort
{
}
