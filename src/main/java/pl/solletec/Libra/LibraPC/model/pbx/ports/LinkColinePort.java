/*
 * Empty port type implementing ILinkColinePort; it adds no state or behavior.
 */
package pl.solletec.Libra.LibraPC.model.pbx.ports;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.ILinkColinePort;

public class LinkColinePort implements ILinkColinePort {
}
