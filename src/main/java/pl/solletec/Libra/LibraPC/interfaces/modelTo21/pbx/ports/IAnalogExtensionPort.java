/*
 * Adds no methods; marks a localizable extension port of the analog kind.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports;

@SuppressWarnings("unused")
public interface IAnalogExtensionPort extends ILocalizableExtensionPort {}
