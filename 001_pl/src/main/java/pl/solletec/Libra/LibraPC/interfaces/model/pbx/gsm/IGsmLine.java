/*
 * Contract for one GSM line keyed by a location string, with Integer values named all and dayZero,
 * a block-when-zero flag and a dial plan.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.gsm;

public interface IGsmLine {

    public String getLocation();

    public Integer getAll();

    public Integer getDayZero();

    public Boolean getIsBlockedWhenZero();

    public void setLocation(String location);

    public void setAll(Integer all);

    public void setDayZero(Integer dayZero);

    public void setIsBlockedWhenZero(Boolean isBlockedWhenZero);

    public String getDialPlan();

    public void setDialPlan(String dialPlan);
}
