/*
 * Declares a list of abbreviated-number entries that also carries one non-restrictive flag for the
 * whole list, rather than one per entry.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.abbreviatednumbers;

import java.util.List;

public interface IAbbreviatedNumbers<E extends IAbbreviatedNumber> extends List<E> {
    E get(int index);

    Boolean isNonRestrictive();
    
    public void setNonRestrictive(boolean nonRestrictive);

}
