package pl.solletec.Libra.LibraPC.modelTo21.pbx.ports;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IPort;

/**
 * Podstawowa reprezentacja portu centrali.
 */
public abstract class Port implements IPort {

	/**
	 * Root of the extension port hierarchy; it holds no state.
	 */
	public Port() {
	}
}//end Port
