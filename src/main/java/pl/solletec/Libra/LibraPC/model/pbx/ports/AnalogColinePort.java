/*
 * Declares a memberless class implementing IAnalogColinePort, the same interface as
 * AnalogColineDPort.
 */
package pl.solletec.Libra.LibraPC.model.pbx.ports;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IAnalogColinePort;

public class AnalogColinePort implements IAnalogColinePort
{
    // Analogowa linia miejska
}
