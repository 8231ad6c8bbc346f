/*
 * Contract for a GSM setup: restart and flag options, a GSM co-line index and IO id, a phone
 * number array, and GSM lines found by location string.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.gsm;

public interface IGsm {

    public Boolean isRestartPbx();

    public Boolean isEndFreeMins();

    public Integer getCoLineGsmIdx();

    public String[] cloneNumbers();

    public Boolean isFlashSms();

    public void setRestartPbx(Boolean restartPbx);

    public void setEndFreeMins(Boolean endFreeMins);

    public void setCoLineGsmIdx(Integer coLineGsmIdx);

    /**
     * Numbers are written one slot at a time by index, while cloneNumbers returns the whole array.
     */
    public void setNumber(int i, String toString);

    public void setFlashSms(Boolean flashSms);

    public IGsmLines getGsmLines();
    
    public Integer getCoLineGsmIO_id();

    public void setCoLineGsmIO_id(Integer coLineGsmIO_id);
    
    public IGsmLine getByLocation(String location);
}
