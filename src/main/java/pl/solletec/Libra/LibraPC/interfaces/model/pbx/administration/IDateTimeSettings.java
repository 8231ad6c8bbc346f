/*
 * Groups the PBX clock settings: automatic time switching, whether sync is on and in clip mode,
 * the SNTP server name as a String, and an Integer time zone.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration;

// *** Także NTP ***
public interface IDateTimeSettings {

    public Boolean getAutoSwitchTime();

    public Boolean getIsSyncEnabled();

    public Boolean getIsSyncModeClip();

    public String getSntpServer();

    public Integer getTimeZone();

    public void setAutoSwitchTime(Boolean autoSwitchTime);

    public void setIsSyncEnabled(Boolean isSyncEnabled);

    public void setIsSyncModeClip(Boolean isSyncModeClip);

    public void setSntpServer(String sntpServer);

    public void setTimeZone(Integer timeZone);
    
}
