/*
 * A list-like container of VoIP endpoints. add takes the Endpoint class, while get and remove by
 * index return IEndpoint. It also reports a modified flag.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip;

import pl.solletec.Libra.LibraPC.model.pbx.voip.Endpoint;

public interface IEndpoints {

	public Boolean isModified();

	public int size();

	public boolean add(Endpoint entity);

	public IEndpoint get(int index);

	public IEndpoint remove(int index);

}
