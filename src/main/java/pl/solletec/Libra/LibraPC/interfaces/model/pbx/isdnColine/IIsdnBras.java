/*
 * Holds IsdnBra co-lines in a list; adds a default one, or finds or removes one, by location
 * string.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine;

import java.util.List;

import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.IsdnBra;

public interface IIsdnBras {

    public List<IsdnBra> getColinesBras();

    public boolean addDefaultColine(String location);

    public IIsdnBra getColineByLocation(String location);
    
    public void remove(String location);
}
