/*
 * Declares a named operation mode with start and stop time strings per day-of-week index and a
 * per-day active test. It also tests whether the mode is active on every day or on any day.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.opmodes;

public interface IOperationMode{

    public String getName() ;

    public String getStartTime(int dayOfWeek) ;

    public String getStopTime(int dayOfWeek) ;

    public boolean isActive(int dayOfWeek);

    public void setName(String name);

    public void setStartTime(int dayOfWeek,String startTime) ;

    public void setStopTime(int dayOfWeek, String stopTime) ;
    
    public boolean isActiveEveryday();
    
    public boolean isActiveAnyDay();
    
}
