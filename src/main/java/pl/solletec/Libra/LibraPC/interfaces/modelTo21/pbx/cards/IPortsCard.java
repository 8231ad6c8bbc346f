/*
 * Common base for cards that have ports: a card that is also an IPortLocalizator, exposing ports
 * of type E by index together with their count, and narrowed by the coline and extension card
 * interfaces.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.ILocalizablePort;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IPortLocalizator;

public interface IPortsCard<E extends ILocalizablePort> extends IPortLocalizator,
		ICard {

    public abstract E getPort(int port);
    
    public abstract int getPortsNum();
    
}
