/*
 * Declares a class with no members of its own, typed as IAnalogColinePort.
 */
package pl.solletec.Libra.LibraPC.model.pbx.ports;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IAnalogColinePort;

public class AnalogColineDPort implements IAnalogColinePort
{
    // Analogowa linia miejska D
}
