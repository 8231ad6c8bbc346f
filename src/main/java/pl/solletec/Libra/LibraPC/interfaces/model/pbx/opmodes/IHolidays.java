/*
 * Gives access to IHoliday entries by integer index.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.opmodes;

public interface IHolidays {
    public IHoliday getHoliday(int index);
}
