/*
 * Holds external recorder settings: three flags, a location count and that many location id
 * strings. The JSON constructor and getJSONObject use the same keys, so a loaded object writes
 * back in the same shape. The no-argument constructor gives a recorder with all flags off and ten
 * empty slots.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.recording;

import java.util.Arrays;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.recording.IExternalRecorder;

/**
 * Ustawienia zewnętrznego rejestratora wraz z listą identyfikatorów lokalizacji
 * (maxLocations pozycji).
 */
public class ExternalRecorder implements IExternalRecorder {
    private Boolean controlled;
    private Boolean enabled;
    private Boolean located;
    private Integer maxLocations;
    private String[] location_ids;

    public ExternalRecorder(JSONObject json) {
        // The casts throw ClassCastException if a flag arrives as text, and an absent flag stays
        // null.
        controlled = (Boolean) json.get("controlled");
        enabled = (Boolean) json.get("enabled");
        located = (Boolean) json.get("located");
        // The value goes through toString, so a parsed Long or a String both load; a missing key
        // throws NullPointerException.
        maxLocations = Integer.valueOf((json.get("maxLocations")).toString());
        // With a count of zero or less, location_ids stays null and the array key is never read.
        if (maxLocations > 0) {
            location_ids = new String[maxLocations];
            // Missing entries become empty names. Extra entries are ignored, and a null entry
            // throws NullPointerException.
            JSONArray array = (JSONArray) json.get("location_ids");
            for (int i = 0; i < maxLocations; i++) {
                location_ids[i] = i < array.size() ? array.get(i).toString() : "";
            }
        }
    }

    /**
     * The slots are filled with empty strings rather than nulls, so getJSONObject emits ten
     * strings.
     */
    public ExternalRecorder() {
        controlled = false;
        enabled = false;
        located = false;
        maxLocations = 10;
        location_ids = new String[maxLocations];
        Arrays.fill(location_ids, "");
    }

    @Override
    public Boolean getControlled() {
        return controlled;
    }

    @Override
    public void setControlled(Boolean controlled) {
        this.controlled = controlled;
    }

    @Override
    public Boolean getEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public Boolean getLocated() {
        return located;
    }

    @Override
    public String getLocation(int index) {
        return location_ids[index];
    }

    @Override
    public void setLocation(int index, String location) {
        location_ids[index] = location;
    }

    @Override
    public Integer getMaxLocations() {
        return maxLocations;
    }

    public JSONObject getJSONObject() {
        JSONObject json = new JSONObject();
        json.put("controlled", controlled);
        json.put("enabled", enabled);
        json.put("located", located);
        json.put("maxLocations", maxLocations);
        // The array gets exactly maxLocations entries, for example three for a count of 3; with a
        // count of 0 the key is omitted, which matches what the constructor skips.
        if (maxLocations > 0) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < maxLocations; i++) {
                array.add(location_ids[i]);
            }
            json.put("location_ids", array);
        }
        return json;
    }
}//end ExternalRecorder
