/*
 * An empty port class with no state; it is typed through IAnalogColinePort, not a separate
 * interface.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.ports;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IAnalogColinePort;

public class GsmColinePort implements IAnalogColinePort {

	public GsmColinePort() {
	}

}//end GsmColinePort
