/*
 * Declares time synchronisation settings as getter and setter pairs: three Boolean switches, an
 * SNTP server string and two integer values.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration;

public interface IDateTimeSettings {
	Boolean getAutoSwitchTime();

	Boolean getIsSyncEnabled();

	Boolean getIsSyncModeClip();

	String getSntpServer();

	Integer getSyncInterval();

	Integer getTimeZone();

	void setAutoSwitchTime(Boolean value);

	void setIsSyncEnabled(Boolean value);

	void setIsSyncModeClip(Boolean value);

	void setSntpServer(String value);

	void setSyncInterval(Integer value);

	void setTimeZone(Integer value);

}
