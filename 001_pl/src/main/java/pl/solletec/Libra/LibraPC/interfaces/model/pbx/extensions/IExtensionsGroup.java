/*
 * Declares a named group holding two sorted TreeSet id sets, plain and pin subscribers, each with
 * get, set and decrease.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions;

import java.util.TreeSet;

public interface IExtensionsGroup {

	String getName();
	TreeSet<Integer> getSubscribersId();
	void setName(String name);
	void setSubscribersId(TreeSet<Integer> subscribersId);
	void decreaseSubscribersId(int idx);
	TreeSet<Integer> getPinSubscribersId();
	void setPinSubscribersId(TreeSet<Integer> subscribersId);
	void decreasePinSubscribersId(int idx);
}
