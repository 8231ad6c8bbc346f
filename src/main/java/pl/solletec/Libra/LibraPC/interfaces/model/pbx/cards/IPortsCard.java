/*
 * Card that holds a fixed number of localizable ports of type E and also acts as a port
 * localizator. The port count and getPort are the base for all coline and extension card types.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.ILocalizablePort;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IPortLocalizator;

public interface IPortsCard<E extends ILocalizablePort> extends IPortLocalizator, ICard {
    int getPortsNum();

    E getPort(int _idx);
}
