/*
 * Declares one holiday as an Integer day and month with setters; no year is held.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.opmodes;

public interface IHoliday {

    public Integer getDay() ;

    public Integer getMonth() ;

    public void setDay(Integer day) ;

    public void setMonth(Integer month) ;
    
    
}
