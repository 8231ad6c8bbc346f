package pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.ILocalizableColinePort;

/**
 * Base for coline cards: E is any localizable coline port, and getPort returns E.
 */
public interface IColinesCard<E extends ILocalizableColinePort> extends IPortsCard<E> {
    @Override
    E getPort(int i);
}
