/*
 * An empty implementation of IVoipColinePort with a no-argument constructor and no state.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.ports;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IVoipColinePort;

public class VoipColinePort implements IVoipColinePort {

	public VoipColinePort() {
	}

}//end VoipColinePort
