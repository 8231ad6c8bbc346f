/*
 * Binds IColinesCard to IPraColinePort, so getPort returns that port type without a cast.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IPraColinePort;

public interface IPraColinesCard extends IColinesCard<IPraColinePort> {
    
	@Override
	public abstract IPraColinePort getPort(int index);

}
