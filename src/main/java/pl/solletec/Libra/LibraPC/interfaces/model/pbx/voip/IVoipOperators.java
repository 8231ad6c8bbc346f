/*
 * A list of VoipOperator entries, with lookup of a single operator by its location string.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip;

import java.util.List;

import pl.solletec.Libra.LibraPC.model.pbx.voip.VoipOperator;

public interface IVoipOperators extends List<VoipOperator> {		

	public IVoipOperator getByLocation(String name);

}
