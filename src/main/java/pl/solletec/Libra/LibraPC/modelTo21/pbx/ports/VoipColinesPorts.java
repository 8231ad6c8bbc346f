/*
 * A list of IVoipColinePort entries whose behaviour all comes from ArrayList; the class adds only
 * the IVoipColinesPorts type, and the constructor starts an empty list.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.ports;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IVoipColinePort;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IVoipColinesPorts;

public class VoipColinesPorts extends ArrayList<IVoipColinePort> implements IVoipColinesPorts<IVoipColinePort> {

	public VoipColinesPorts() {
	}
}//end VoipColinesPorts
