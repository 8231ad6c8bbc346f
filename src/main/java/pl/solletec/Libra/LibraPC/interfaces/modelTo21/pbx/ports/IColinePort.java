/*
 * Adds no methods; groups every coline port type under IPort.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports;

@SuppressWarnings("unused")
public interface IColinePort extends IPort {}
