/*
 * Adds no methods; marks IBraColinePort as a localizable coline port.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports;

@SuppressWarnings("unused")
public interface IBraColinePort extends ILocalizableColinePort {}
