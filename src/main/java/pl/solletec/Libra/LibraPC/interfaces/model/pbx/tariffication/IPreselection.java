/*
 * Name, prefix and tariff id of one preselection, each with its own setter.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication;

public interface IPreselection {
	void setName(String name);
	void setPrefix(String prefix);
	void setTariffId(Integer tariffId);
	
	String getName();
	String getPrefix();
	Integer getTariffId();
}
