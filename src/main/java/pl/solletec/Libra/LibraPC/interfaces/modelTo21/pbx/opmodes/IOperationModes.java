package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.opmodes;

import java.util.Set;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.opmodes.OperationMode;

/**
 * Operation modes addressed by index.
 */
public interface IOperationModes{
	/**
	 * Returns the concrete OperationMode class.
	 */
	public OperationMode getOperationMode(int index);
	
	/**
	 * 
	 * @return set of operation mode numbers for the modes active at any time
	 */
	public Set<Integer> getAnytimeActiveModes();
}
