/*
 * Loads recorder flags and a fixed-size list of location names from a JSON object, or fills in
 * defaults. getJSONObject writes them back with the same key layout. When the array exists, its
 * length equals maxLocations, so getLocation and setLocation accept indices 0 to maxLocations
 * minus one.
 */
package pl.solletec.Libra.LibraPC.model.pbx.recording;

import java.util.Arrays;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.recording.IExternalRecorder;

/**
 * Holds the settings of an external call recorder.
 */
public class ExternalRecorder implements IExternalRecorder {

    ////////////////////////////
    // Class Members          //
    ////////////////////////////

    private Boolean controlled;
    private Boolean enabled;
    private Boolean located;
    private Integer maxLocations;
    private String[] location_ids;


    ////////////////////////////
    // Class Constructors     //
    ////////////////////////////

    public ExternalRecorder(JSONObject json) {
        // The flags are cast directly, so these keys must hold booleans or be absent, and an
        // absent key leaves the field null.
        this.controlled = (Boolean)json.get("controlled");
        this.enabled = (Boolean)json.get("enabled");
        this.located = (Boolean)json.get("located");
        // Parsed through toString, so a JSON number or numeric text both work; a missing key
        // throws NullPointerException.
        this.maxLocations = Integer.valueOf(json.get("maxLocations").toString());

        //* Locations *//
        if (maxLocations > 0) {
            this.location_ids = new String[maxLocations];
            // Must be present whenever maxLocations is positive, since its size is read below.
            JSONArray array = (JSONArray)json.get("locations");
            // Reads maxLocations entries; missing entries in "locations" become empty names.
            for (int i = 0; i < maxLocations; i++)
                this.location_ids[i] = i < array.size() ? array.get(i).toString() : "";
        }
    }

    /**
     * Default recorder, with every flag off and ten empty location names.
     */
    public ExternalRecorder() {
        this.controlled = false;
        this.enabled = false;
        this.located = false;
        this.maxLocations = 10;
        location_ids = new String[maxLocations];
        Arrays.fill(location_ids, "");
    }

    //////////////////////////
    // Interface Methods    //
    //////////////////////////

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

        if (maxLocations > 0) {
            JSONArray array = new JSONArray();
            // Writes exactly maxLocations entries, matching what the JSON constructor reads.
            for (int i = 0; i < maxLocations; i++)
                array.add(this.location_ids[i]);
            json.put("locations", array);
        }
        return json;
    }
}
