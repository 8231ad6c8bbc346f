/*
 * A list of VoipOperator that adds a lookup by location string, returning the IVoipOperator view.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.voip;

import java.util.List;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.voip.VoipOperator;

public interface IVoipOperators extends List<VoipOperator> {		

	public IVoipOperator getByLocation(String name);

}
