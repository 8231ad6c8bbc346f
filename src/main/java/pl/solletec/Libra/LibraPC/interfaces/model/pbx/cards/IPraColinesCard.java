package pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IPraColinePort;

/**
 * A colines card whose getPort is narrowed to return PRA coline ports, avoiding casts.
 */
public interface IPraColinesCard extends IColinesCard<IPraColinePort> {

    @Override
    IPraColinePort getPort(int i);

}
