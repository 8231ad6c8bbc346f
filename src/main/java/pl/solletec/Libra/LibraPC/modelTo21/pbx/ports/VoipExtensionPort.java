/*
 * An empty implementation of IVoipExtensionPort that sits outside the Port class chain, so it
 * inherits nothing from Port.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.ports;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IVoipExtensionPort;

public class VoipExtensionPort implements IVoipExtensionPort {

	public VoipExtensionPort(){
	}

}//end VoipExtensionPort
