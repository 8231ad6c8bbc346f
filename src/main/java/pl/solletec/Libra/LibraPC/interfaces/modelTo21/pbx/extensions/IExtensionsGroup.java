/*
 * Contract for a named group holding two TreeSet<Integer> id sets, subscribers and PIN
 * subscribers, so ids are kept sorted and without duplicates. Each set can be replaced whole and
 * has a decrease operation that takes an int range.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions;

import java.util.TreeSet;

public interface IExtensionsGroup {

	public String getName();

	public TreeSet<Integer> getSubscribersId();

	public void setName(String name);

	public void setSubscribersId(TreeSet<Integer> ids);

	public void decreaseSubscribersId(int range);

	public TreeSet<Integer> getPinSubscribersId();

	public void setPinSubscribersId(TreeSet<Integer> ids);

	public void decreasePinSubscribersId(int range);
}
