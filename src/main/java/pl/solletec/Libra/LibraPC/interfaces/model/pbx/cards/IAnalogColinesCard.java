/*
 * A colines card whose getPort is narrowed to return analog coline ports, so callers need no cast.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IAnalogColinePort;

public interface IAnalogColinesCard extends IColinesCard<IAnalogColinePort> {

    @Override
    IAnalogColinePort getPort(int i);

}
