package pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication;

/**
 * Groups are found by index or by name, and getByName returns null when no group has that name.
 */
public interface IBillingGroups<E extends IBillingGroup> {

	E get(final int index);
	int size();
	
	/**
	 * @param name name of group searched for
	 * @return billing group with given name, or null if not found
	 */
	E getByName(String name);
	//adds billing group to list
	boolean add(E b);
	//removes billing group from list
	boolean remove(E b);
	//removes all entries with specified number from all billing groups. USE WITH CARE
	boolean removeAllByNumber(String number);
}
