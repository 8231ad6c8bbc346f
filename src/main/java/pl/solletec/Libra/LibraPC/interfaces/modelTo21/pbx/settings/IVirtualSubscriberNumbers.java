/*
 * Read-only indexed access to VirtualSubscriberNumber entries; unlike the func number types, it
 * has no setSettings method.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.settings;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.settings.VirtualSubscriberNumbers;

public interface IVirtualSubscriberNumbers {
    int size();
    VirtualSubscriberNumbers.VirtualSubscriberNumber get(int idx);
}
