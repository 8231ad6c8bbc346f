/*
 * A ports card whose port type E must be an ILocalizableColinePort; the analog, BRA, GSM and PRA
 * subinterfaces fix E to their own port types.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.ILocalizableColinePort;

public interface IColinesCard<E extends ILocalizableColinePort> extends IPortsCard<E> {
    
    @Override
	public abstract E getPort(int index);
}
