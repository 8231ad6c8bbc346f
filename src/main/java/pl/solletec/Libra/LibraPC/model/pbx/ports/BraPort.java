/*
 * Empty port type implementing IBraPort; it adds no state or behavior.
 */
package pl.solletec.Libra.LibraPC.model.pbx.ports;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IBraPort;

public class BraPort implements IBraPort {
}
