/*
 * An empty implementation of IPraColinePort with a no-argument constructor and no state.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.ports;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IPraColinePort;

public class PraColinePort implements IPraColinePort{

	public PraColinePort() {
	}

}//end PraColinePort
