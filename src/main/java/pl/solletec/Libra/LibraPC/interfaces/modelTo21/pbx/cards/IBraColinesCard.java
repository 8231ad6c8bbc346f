/*
 * Binds IColinesCard to IBraColinePort; the getPort override only restates the narrowed return
 * type.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IBraColinePort;

public interface IBraColinesCard extends IColinesCard<IBraColinePort> {

	@Override
	public abstract IBraColinePort getPort(int index);
}
