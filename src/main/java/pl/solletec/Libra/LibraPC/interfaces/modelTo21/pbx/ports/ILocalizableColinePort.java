/*
 * Joins IColinePort and ILocalizablePort so coline ports can be given to IPortLocalizator.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports;

@SuppressWarnings("unused")
public interface ILocalizableColinePort extends IColinePort, ILocalizablePort {}
