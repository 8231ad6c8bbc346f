/*
 * Declares a class with no members that implements IVoipColinePort.
 */
package pl.solletec.Libra.LibraPC.model.pbx.ports;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IVoipColinePort;

public class VoipColinePort implements IVoipColinePort
{
    // Wirtualna linia miejska
}
