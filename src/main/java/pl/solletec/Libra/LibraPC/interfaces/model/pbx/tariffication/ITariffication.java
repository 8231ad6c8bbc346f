/*
 * A single entry point to every tariff collection. The getters return raw types, so the element
 * types of the collections are not checked.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication;

public interface ITariffication {
	ITariffs getTariffs();
	ISets getSets();
	IPreselections getPreselections();
	IAssignments getAssigments();
	IPrefixTables getPrefixTables();
	IBillingGroups getBillingGroups();
	
	void removeCoLineAssign(final int coLineIndex);
}
