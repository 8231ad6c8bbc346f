/*
 * A named group of subscriber ids kept in a TreeSet, so the ids are unique and iterate in
 * ascending order; decreaseSubscribersId takes an int argument.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions;

import java.util.TreeSet;

public interface IExtensionsGroup {

    public String getName();

    public TreeSet<Integer> getSubscribersId();

    public void setName(String name);

    public void setSubscribersId(TreeSet<Integer> subscribersId);

    public void decreaseSubscribersId(int idx);

}
