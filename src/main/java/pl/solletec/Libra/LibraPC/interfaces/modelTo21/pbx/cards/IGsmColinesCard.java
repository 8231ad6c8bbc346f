/*
 * Binds IColinesCard to IGsmColinePort, so getPort returns that type directly to callers.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IGsmColinePort;

public interface IGsmColinesCard extends IColinesCard<IGsmColinePort> {

	@Override
	public abstract IGsmColinePort getPort(int index);
	
}
