/*
 * Container that accepts only VoIP extension ports; add reports success as a boolean.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports;

public interface IVoipExtensionsPorts<E extends IVoipExtensionPort> {
	boolean add(E extensionPort);
}
