/*
 * An empty implementation of IBraColinePort with a no-argument constructor and no state.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.ports;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IBraColinePort;

public class BraColinePort implements IBraColinePort{

	public BraColinePort() {
	}

}//end BraColinePort
