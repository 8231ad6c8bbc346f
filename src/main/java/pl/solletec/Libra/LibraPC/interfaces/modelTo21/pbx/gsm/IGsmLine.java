/*
 * Declares one GSM line, identified by a location string, with two Integer counters (all,
 * dayZero), a blocked-when-zero flag and a dial plan string.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.gsm;

public interface IGsmLine {
	public String getLocation() ;
	public Integer getAll();
	public Integer getDayZero() ;
	public Boolean getIsBlockedWhenZero() ;
	public void setLocation(String location); 
	public void setAll(Integer all); 
	public void setDayZero(Integer dayZero) ;
	public void setIsBlockedWhenZero(Boolean isBlockedWhenZero) ;
	public String getDialPlan();
	public void setDialPlan(String dialPlan);
}
