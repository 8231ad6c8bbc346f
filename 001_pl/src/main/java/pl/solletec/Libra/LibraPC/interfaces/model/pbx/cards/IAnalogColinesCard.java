/*
 * Narrows the generic coline card contract to analog coline ports, so getPort returns
 * IAnalogColinePort without a cast.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IAnalogColinePort;

public interface IAnalogColinesCard  extends IColinesCard<IAnalogColinePort>{
    IAnalogColinePort getPort(int _idx);
}
