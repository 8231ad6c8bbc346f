/*
 * Extends IExtensionPort directly, so it is not accepted by IPortLocalizator.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports;

@SuppressWarnings("unused")
public interface IVoipExtensionPort extends IExtensionPort {}
