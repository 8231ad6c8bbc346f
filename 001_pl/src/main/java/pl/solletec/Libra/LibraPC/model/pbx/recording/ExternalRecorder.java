/*
 * Holds a recorder's three flags, a location limit and a fixed-size array of location names. The
 * object is built either from a parsed JSON object or with defaults, and getJSONObject writes it
 * back under the same keys. The JSON constructor sizes the array from maxLocations, and
 * getJSONObject emits exactly maxLocations entries from it, so a read-and-write round trip pads or
 * trims the name list to that length. The no-argument constructor starts with every flag false and
 * ten empty names.
 */
package pl.solletec.Libra.LibraPC.model.pbx.recording;

import java.util.Arrays;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.recording.IExternalRecorder;

public class ExternalRecorder implements IExternalRecorder
{
    // JSON:
    // {
    //    "controlled": false,
    //    "enabled": true,
    //    "located": true,
    //    "maxLocations": 10,
    //    "location_ids": [
    //        "Stanowisko 1",
    //        "Stanowisko 2"
    //    ]
    // }

    private Boolean controlled;
    private Boolean enabled;
    private Boolean located;
    private Integer maxLocations;
    private String[] location_ids;

    public ExternalRecorder(JSONObject json)
    {
        // The Boolean casts leave a field null when its key is absent, and throw
        // ClassCastException when the value is not a JSON boolean.
        controlled = (Boolean) json.get("controlled");
        enabled = (Boolean) json.get("enabled");
        located = (Boolean) json.get("located");
        // Going through toString accepts the Long that json-simple produces for integers, but a
        // missing maxLocations key throws NullPointerException.
        maxLocations = Integer.valueOf(json.get("maxLocations").toString());

        // When maxLocations is zero or negative, location_ids stays null and getJSONObject leaves
        // out the location_ids key.
        if (maxLocations > 0)
        {
            // For example, maxLocations 3 with two names in the JSON gives the array [name1,
            // name2, ""].
            this.location_ids = new String[maxLocations];
            JSONArray locats = (JSONArray) json.get("location_ids");
            // Missing entries in location_ids become empty names. Extra entries are ignored.
            for (int i = 0; i < maxLocations; i++)
                location_ids[i] = i < locats.size() ? locats.get(i).toString() : "";
        }
    }

    public ExternalRecorder()
    {
        this.controlled = false;
        this.enabled = false;
        this.located = false;
        this.maxLocations = 10;
        this.location_ids = new String[maxLocations];
        Arrays.fill(this.location_ids, "");
    }

    @Override
    public Boolean getControlled()
    {
        return controlled;
    }

    @Override
    public void setControlled(Boolean controlled)
    {
        this.controlled = controlled;
    }

    @Override
    public Boolean getEnabled()
    {
        return enabled;
    }

    @Override
    public void setEnabled(Boolean enabled)
    {
        this.enabled = enabled;
    }

    @Override
    public Boolean getLocated()
    {
        return located;
    }

    @Override
    public String getLocation(int idx)
    {
        // idx must lie in 0..maxLocations-1, or the array access throws
        // ArrayIndexOutOfBoundsException.
        return location_ids[idx];
    }

    @Override
    public void setLocation(int idx, String location)
    {
        location_ids[idx] = location;
    }

    @Override
    public Integer getMaxLocations()
    {
        return maxLocations;
    }

    /**
     * @return JSONObject returned in JSON form used in communication.
     */
    @SuppressWarnings("unchecked")
    public JSONObject getJSONObject()
    {
        JSONObject recorderObject = new JSONObject();

        recorderObject.put("controlled", controlled);
        recorderObject.put("enabled", enabled);
        recorderObject.put("located", located);
        recorderObject.put("maxLocations", maxLocations);

        // This uses the same condition as the JSON constructor, so a non-positive limit yields
        // JSON without a location_ids key.
        if (maxLocations > 0)
        {
            JSONArray locats = new JSONArray();

            for (int i = 0; i < maxLocations; i++)
                locats.add(location_ids[i]);

            recorderObject.put("location_ids", locats);
        }

        return recorderObject;
    }
}
