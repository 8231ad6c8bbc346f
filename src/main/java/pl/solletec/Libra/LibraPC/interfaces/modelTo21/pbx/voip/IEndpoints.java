/*
 * Declares a list-like collection of endpoints with a Boolean modified flag; add takes a concrete
 * Endpoint, while get and remove by index return the IEndpoint view.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.voip;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.voip.Endpoint;

public interface IEndpoints {

	public Boolean isModified();

	public int size();

	public boolean isEmpty();

	public boolean contains(Object o);

	public Object[] toArray();

	public Object[] toArray(Object[] objects);

	public boolean add(Endpoint entity);

	public boolean remove(Object o);

	public void clear();

	public IEndpoint get(int index);

	public IEndpoint remove(int index);

	public int indexOf(Object o);

	public int lastIndexOf(Object o);

}
