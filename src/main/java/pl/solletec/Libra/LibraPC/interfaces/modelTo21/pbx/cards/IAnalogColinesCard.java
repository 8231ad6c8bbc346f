/*
 * Narrows the generic getPort of IColinesCard, so callers receive an IAnalogColinePort without a
 * cast.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IAnalogColinePort;

public interface IAnalogColinesCard extends IColinesCard<IAnalogColinePort> {
    
	@Override
	public abstract IAnalogColinePort getPort(int index);
    
}
