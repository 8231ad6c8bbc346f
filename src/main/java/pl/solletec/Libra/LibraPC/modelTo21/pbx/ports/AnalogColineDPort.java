/*
 * An empty implementation of IAnalogColinePort, with no fields and a no-argument constructor that
 * does nothing.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.ports;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IAnalogColinePort;

public class AnalogColineDPort implements IAnalogColinePort {

	public AnalogColineDPort(){

	}

}//end AnalogColineDPort
