/*
 * Adds no methods; marks IPraColinePort as a localizable coline port.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports;

@SuppressWarnings("unused")
public interface IPraColinePort extends ILocalizableColinePort {}
