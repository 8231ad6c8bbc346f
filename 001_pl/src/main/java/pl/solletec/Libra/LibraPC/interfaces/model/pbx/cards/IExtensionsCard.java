/*
 * Generic contract for cards carrying localizable extension ports; the analog and digital
 * subinterfaces pin E to their port types.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.ILocalizableExtensionPort;

public interface IExtensionsCard<E extends ILocalizableExtensionPort> extends IPortsCard<E> {
    E getPort(int _idx);
}
