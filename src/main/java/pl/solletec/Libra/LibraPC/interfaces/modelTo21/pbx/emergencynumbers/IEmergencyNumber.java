/*
 * Contract for one emergency-number entry: an Integer bunch plus a String prefix and user, each
 * with a getter and a setter.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.emergencynumbers;

public interface IEmergencyNumber {

	public Integer getBunch();

	public String getPrefix();

	public String getUser();

	public void setBunch(Integer bunch);

	public void setPrefix(String prefix);

	public void setUser(String user);
}
