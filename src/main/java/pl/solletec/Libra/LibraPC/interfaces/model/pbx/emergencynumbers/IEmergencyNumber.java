/*
 * Declares one emergency number entry as a bunch, prefix and user, each readable and writable.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.emergencynumbers;

public interface IEmergencyNumber {

	Integer getBunch();
	String getPrefix();
	String getUser();
	void setBunch(Integer bunch);
	void setPrefix(String prefix);
	void setUser(String user);
}
