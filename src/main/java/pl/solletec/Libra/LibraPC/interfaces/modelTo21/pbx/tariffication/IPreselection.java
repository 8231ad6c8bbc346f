/*
 * Holds a preselection's name, dialing prefix and the Integer id of a tariff.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication;

public interface IPreselection {

	void setName(String name);
	String getName();
	
	void setPrefix(String prefix);
	String getPrefix();
	
	void setTariffId(Integer id);
	Integer getTariffId();
}
