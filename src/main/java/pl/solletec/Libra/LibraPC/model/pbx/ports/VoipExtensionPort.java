/*
 * Declares a class with no members implementing IVoipExtensionPort; it does not extend Port.
 */
package pl.solletec.Libra.LibraPC.model.pbx.ports;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IVoipExtensionPort;

public class VoipExtensionPort implements IVoipExtensionPort
{
    // Wirtualny port wewnętrzny
}
