/*
 * Contract for one AD table entry: a name, an allowed flag and a list of numbers.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.adtables;

public interface IADTableEntry {
    /**
     * Returns a boxed Boolean, so callers can get null as well as true or false.
     */
    Boolean isAllowed();
    
    void setAllowed(Boolean _allowed);
    
    String getName();
    
    void setName(String _name);
    
    /**
     * Numbers can be reached by column index or added and removed by value.
     */
    String getNumber(int _col);
    
    String[] cloneNumbers();
    
    void setNumber(int _col, String _number);

    void addNumber(String _number);

    void removeNumber(String _number);
}
