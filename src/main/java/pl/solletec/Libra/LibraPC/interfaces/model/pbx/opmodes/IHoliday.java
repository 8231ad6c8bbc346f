/*
 * A holiday given as separate Integer day and month values.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.opmodes;

public interface IHoliday {

    public Integer getDay();

    public Integer getMonth();

    public void setDay(Integer day);

    public void setMonth(Integer month);
}
