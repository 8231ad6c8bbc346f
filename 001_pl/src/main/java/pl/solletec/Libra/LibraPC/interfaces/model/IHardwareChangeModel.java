/*
 * Declares a table of HardwareChangeModel.OPERATION values and extension start numbers keyed by
 * rack and slot, with getMaxRacks and getMaxCards as companion size getters, plus a console String
 * per rack, slot and port; each setter returns a boolean outcome.
 */
package pl.solletec.Libra.LibraPC.interfaces.model;

import pl.solletec.Libra.LibraPC.model.HardwareChangeModel;

public interface IHardwareChangeModel {
	
	public HardwareChangeModel.OPERATION getOperation(int rack, int slot);
	public boolean setOperation(int rack, int slot, HardwareChangeModel.OPERATION op);
	
	public boolean setExtensionStartNumber(int rack, int slot, int extNumber);
	public Integer getExtensionStartNumber(int rack, int slot);
	
	public int getMaxRacks();
	public int getMaxCards();
	
	public void resetOperations();

	public boolean setConsole(int rack, int slot, int port, String console);
	public String getConsole(int rack, int slot, int port);
}
