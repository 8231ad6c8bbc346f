/*
 * Contract for a single table entry: a boxed Boolean allowed flag that can hold null, a name, and
 * a set of number strings that are read or written by index, added, removed by value or copied out
 * as an array.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.adtables;

public interface IADTableEntry {

    public abstract Boolean isAllowed();

    public abstract void setAllowed(Boolean allowed);

    public abstract String getName();

    public abstract void setName(String name);

    public abstract String getNumber(int i);
    
	public abstract String[] cloneNumbers();

    public abstract void setNumber(int i, String number);

    public abstract void addNumber(String number);
    
    public abstract void removeNumber(String number);

}
