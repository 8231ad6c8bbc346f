/*
 * Adds no methods; marks a localizable extension port of the digital kind.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports;

@SuppressWarnings("unused")
public interface IDigitalExtensionPort extends ILocalizableExtensionPort {}
