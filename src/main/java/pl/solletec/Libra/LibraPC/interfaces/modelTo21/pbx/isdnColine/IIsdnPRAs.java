/*
 * Declares a list of IsdnPRA trunks that can add a default entry for a location and look one up by
 * location.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.isdnColine;

import java.util.List;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.isdnColine.IsdnPRA;

public interface IIsdnPRAs extends List<IsdnPRA>{

	public boolean addDefault(String location);

	public IIsdnPRA getByLocation(String location);

}
