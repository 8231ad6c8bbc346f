/*
 * A ports card whose getPort returns BRA ports by index, with no cast needed.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IBraPort;

public interface IBraCard extends  IPortsCard<IBraPort>{

    @Override
    IBraPort getPort(int i);
}
