/*
 * Adds no methods; marks IGsmColinePort as a localizable coline port.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports;

@SuppressWarnings("unused")
public interface IGsmColinePort extends ILocalizableColinePort {}
