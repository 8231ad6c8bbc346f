/*
 * Declares the BRA trunk collection: its list of IsdnBra objects, adding a default line by name,
 * and lookup or removal by location.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.isdnColine;

import java.util.List;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.isdnColine.IsdnBra;

public interface IIsdnBras {

    public List<IsdnBra> getColinesBras();

    public boolean addDefaultColine(String name);

    public IIsdnBra getColineByLocation(String location);

    public void remove(String location);

}
