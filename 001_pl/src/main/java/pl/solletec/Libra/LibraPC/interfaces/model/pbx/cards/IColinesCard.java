/*
 * Generic contract for cards carrying localizable coline ports; the analog, BRA, GSM and PRA card
 * interfaces fix E to a concrete port type.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.ILocalizableColinePort;

public interface IColinesCard<E extends ILocalizableColinePort> extends IPortsCard<E> {
    E getPort(int _idx);
}
