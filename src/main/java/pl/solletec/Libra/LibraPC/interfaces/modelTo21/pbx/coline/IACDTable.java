package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.coline;

import java.util.List;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.coline.ACDEntry;

/**
 * An ACD table is itself a list of ACDEntry, with a name added.
 */
public interface IACDTable extends List<ACDEntry>{

    /**
     * @return the name
     */
    public abstract String getName();

    /**
     * @param name
     *            the name to set
     */
    public abstract void setName( String name );

}
