/*
 * Exposes a recorder's location strings by index, with getMaxLocations giving their count, plus
 * enabled, controlled and located flags as boxed Booleans that may be null.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.recording;

public interface IExternalRecorder {
    Integer getMaxLocations();
    String getLocation(int index);
    void setLocation(int idx, String location);
    Boolean getLocated();
    void setEnabled(Boolean enabled);
    Boolean getEnabled();
    void setControlled(Boolean enabled);
    Boolean getControlled();
}
