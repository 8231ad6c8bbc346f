/*
 * Declares index-based access to single IHoliday entries; no size or add method is declared.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.opmodes;

public interface IHolidays {
    
    public IHoliday getHoliday(int index);
}
