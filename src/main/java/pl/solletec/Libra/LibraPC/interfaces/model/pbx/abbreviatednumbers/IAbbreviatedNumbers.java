/*
 * A List of abbreviated-number entries of type E plus one list-wide non-restrictive flag, which is
 * read as a Boolean but set from a primitive boolean.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.abbreviatednumbers;

import java.util.List;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.abbreviatednumbers.IAbbreviatedNumber;

public interface IAbbreviatedNumbers<E extends IAbbreviatedNumber> extends List<E>{

    public Boolean isNonRestrictive();

    public void setNonRestrictive(boolean nonRestrictive);

    @Override
    E get(int i);
}
