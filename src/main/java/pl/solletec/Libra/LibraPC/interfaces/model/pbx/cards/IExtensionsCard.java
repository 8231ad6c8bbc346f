package pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.ILocalizableExtensionPort;

/**
 * Base for extension cards: E is any localizable extension port, and getPort returns E, so
 * subtypes fix the port type.
 */
public interface IExtensionsCard<E extends ILocalizableExtensionPort> extends IPortsCard<E> {

    @Override
    E getPort(int i);

}
