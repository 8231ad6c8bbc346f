/*
 * A list of IVoipExtensionPort entries backed entirely by ArrayList; it adds only the
 * IVoipExtensionsPorts type, so instances can be passed wherever that interface is expected.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.ports;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IVoipExtensionPort;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IVoipExtensionsPorts;

public class VoipExtensionsPorts extends ArrayList<IVoipExtensionPort> implements IVoipExtensionsPorts<IVoipExtensionPort> {

	public VoipExtensionsPorts() {
	}

}//end VoipExtensionsPorts
