package pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IGsmColinePort;

/**
 * A colines card whose getPort is narrowed to return GSM coline ports, avoiding casts.
 */
public interface IGsmColinesCard extends IColinesCard<IGsmColinePort> {

    @Override
    IGsmColinePort getPort(int i);

}
