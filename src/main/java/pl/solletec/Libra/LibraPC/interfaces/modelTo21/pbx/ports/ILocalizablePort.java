/*
 * Marks ports that IPortLocalizator.getLocationAsString accepts, so they can be turned into
 * location strings.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports;

@SuppressWarnings("unused")
public interface ILocalizablePort extends IPort {}
