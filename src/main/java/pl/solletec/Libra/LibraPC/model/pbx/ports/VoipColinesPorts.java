/*
 * Declares an ArrayList of IVoipColinePort with no added members, so it behaves exactly as
 * ArrayList while also being typed as IVoipColinesPorts.
 */
package pl.solletec.Libra.LibraPC.model.pbx.ports;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IVoipColinePort;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IVoipColinesPorts;

public class VoipColinesPorts extends ArrayList<IVoipColinePort> implements IVoipColinesPorts<IVoipColinePort>
{
}
