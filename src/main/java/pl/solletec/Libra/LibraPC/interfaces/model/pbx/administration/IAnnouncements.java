/*
 * A list of Announcement objects that can also export itself as a json-simple JSONArray.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration;

import java.util.List;

import org.json.simple.JSONArray;

import pl.solletec.Libra.LibraPC.model.pbx.administration.Announcement;

public interface IAnnouncements extends List<Announcement> {
    public JSONArray getJsonArray();
}
