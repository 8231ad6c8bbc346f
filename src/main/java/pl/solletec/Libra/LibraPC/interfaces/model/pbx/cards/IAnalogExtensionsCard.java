/*
 * An extensions card whose getPort is narrowed to return analog extension ports, so callers need
 * no cast.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IAnalogExtensionPort;

public interface  IAnalogExtensionsCard  extends IExtensionsCard<IAnalogExtensionPort> {

    @Override
    IAnalogExtensionPort getPort(int i);

}
