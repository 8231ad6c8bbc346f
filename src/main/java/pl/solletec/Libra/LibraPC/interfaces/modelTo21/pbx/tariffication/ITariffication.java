/*
 * Root of the tariff model, returning tariffs, sets, preselections, assignments, prefix tables and
 * billing groups as raw types.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication;

public interface ITariffication {
	ITariffs getTariffs();
	ISets getSets();
	IPreselections getPreselections();
	IAssignments getAssigments();
	IPrefixTables getPrefixTables();
	IBillingGroups getBillingGroups();
	
	void removeCoLineAssign(int id);
}
