/*
 * Count and indexed lookup of virtual subscriber numbers. No setter is declared here.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.settings;

import pl.solletec.Libra.LibraPC.model.pbx.settings.VirtualSubscriberNumbers;

public interface IVirtualSubscriberNumbers {
	int size();
	VirtualSubscriberNumbers.VirtualSubscriberNumber get(final int index);
}
