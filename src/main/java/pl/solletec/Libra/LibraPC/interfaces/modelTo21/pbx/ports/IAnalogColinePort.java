/*
 * Adds no methods; marks a localizable coline port of the analog kind.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports;

@SuppressWarnings("unused")
public interface IAnalogColinePort extends ILocalizableColinePort {}
