/*
 * Extends IColinePort directly, not ILocalizablePort, so IPortLocalizator cannot accept it.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports;

@SuppressWarnings("unused")
public interface IVoipColinePort extends IColinePort {}
