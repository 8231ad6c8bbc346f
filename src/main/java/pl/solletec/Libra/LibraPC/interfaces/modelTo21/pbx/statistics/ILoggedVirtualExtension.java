/*
 * Holds one logged virtual extension: its extension index, location and time, each of which may be
 * null.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.statistics;

public interface ILoggedVirtualExtension {
    Integer getExtensionIdx();
    String getLocation();
    Integer getTime();
}
