/*
 * List of IsdnPRA entries that can add a default entry for a location and find by location.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine;

import java.util.List;

import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.IsdnPRA;

public interface IIsdnPRAs extends List<IsdnPRA> {

    boolean addDefault(String netinterfaceLocation);

    IIsdnPRA getByLocation(String location);
}
