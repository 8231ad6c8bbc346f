/*
 * Declares a memberless class implementing IAnalogColinePort, like AnalogColinePort does.
 */
package pl.solletec.Libra.LibraPC.model.pbx.ports;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IAnalogColinePort;

public class GsmColinePort implements IAnalogColinePort
{
}
