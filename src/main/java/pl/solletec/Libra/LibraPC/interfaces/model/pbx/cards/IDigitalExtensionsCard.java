package pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IDigitalExtensionPort;

/**
 * An extensions card whose getPort is narrowed to return digital extension ports, so callers need
 * no cast.
 */
public interface IDigitalExtensionsCard extends IExtensionsCard<IDigitalExtensionPort> {

    @Override
    IDigitalExtensionPort getPort(int i);

}
