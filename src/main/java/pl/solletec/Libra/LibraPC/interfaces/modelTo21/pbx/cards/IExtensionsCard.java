/*
 * A ports card whose port type E must be an ILocalizableExtensionPort; each concrete extension
 * card interface picks its own E.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.ILocalizableExtensionPort;

public interface IExtensionsCard<E extends ILocalizableExtensionPort> extends IPortsCard<E> {
    
    @Override
    public abstract E getPort(int i);
    
}
