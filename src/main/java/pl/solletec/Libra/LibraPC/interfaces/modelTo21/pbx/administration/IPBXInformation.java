/*
 * Declares device information in which only the name and description are writable; the firmware
 * date and version, serial and config version are read-only.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration;

public interface IPBXInformation {
	String getDateFirmware();

	String getDescription();

	String getName();

	String getSerial();

	String getVersionFirmware();

	Integer getVersionConfig();
	
	void setDescription(String description);

	void setName(String name);
}
