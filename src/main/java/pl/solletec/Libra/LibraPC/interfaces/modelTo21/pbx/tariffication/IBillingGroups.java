/*
 * Billing group collection with index access, lookup by name, element add and remove, and
 * removeAllByNumber, which takes a number string.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication;

public interface IBillingGroups<E extends IBillingGroup> {


	E get(int index);
	int size();

	E getByName(String billingGroupName);
	boolean add(E group);
	boolean remove(E group);
	boolean removeAllByNumber(String number);
}
