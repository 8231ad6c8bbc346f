/*
 * Declares an ArrayList of IVoipExtensionPort that adds no members, so its list behaviour is
 * ArrayList's, while also being typed as IVoipExtensionsPorts.
 */
package pl.solletec.Libra.LibraPC.model.pbx.ports;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IVoipExtensionPort;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IVoipExtensionsPorts;

public class VoipExtensionsPorts extends ArrayList<IVoipExtensionPort> implements IVoipExtensionsPorts<IVoipExtensionPort>
{
}
