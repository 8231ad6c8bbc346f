/*
 * Read-only view of one logged virtual extension, giving its location, extension index and time.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.statistics;

public interface ILoggedVirtualExtension {
	String getLocation();
	Integer getExtensionIdx();
	Integer getTime();
}
