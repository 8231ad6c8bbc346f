/*
 * Getters and setters for an external recorder's flags, its maximum location count and its
 * location strings by index. Only the enabled and controlled flags and the locations can be set
 * through this interface.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.recording;

public interface IExternalRecorder {
	Boolean	getEnabled();
	Boolean	getLocated();
	Boolean	getControlled();
	Integer	getMaxLocations();

	void	setEnabled(Boolean enabled);
	void setControlled(Boolean controlling);

	String getLocation(int index);
	void setLocation(int index, String location);
}
