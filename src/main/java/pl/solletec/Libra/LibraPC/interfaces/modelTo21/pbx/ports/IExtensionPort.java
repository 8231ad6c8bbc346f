/*
 * Adds no methods; groups every extension port type under IPort.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports;

@SuppressWarnings("unused")
public interface IExtensionPort extends IPort {}
