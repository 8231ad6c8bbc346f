/*
 * Builds the announcement list from two JSON arrays matched by position: a default array with name
 * and size, and a description array. The list can be written back either as full objects or as
 * descriptions only. Which rows are kept depends on the PBX type reported by the global
 * controller, so that controller must be set up before construction.
 */
package pl.solletec.Libra.LibraPC.model.pbx.administration;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IAnnouncements;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;

/**
 *
 * Zapowiedzi
 */

public class Announcements extends ArrayList<Announcement> implements IAnnouncements {
    
    public Announcements(JSONArray jsonDefault, JSONArray jsonDescriptions) {
        // A null default array leaves the list empty and only logs a warning. The description
        // array is read only inside the loop.
        if (jsonDefault==null) PLogger.get().warning("Brak zapowiedzi");
        else {
            for (int i=0; i<jsonDefault.size(); i++) {
                JSONObject jsonRow = (JSONObject)jsonDefault.get(i);
                boolean skip = false;
                // On PROXIMA and PROXIMA_PLUS, rows named "Ext. audio" or "Port audio" are
                // dropped.
                if (LibraPC.getController().getPbxType()==LibraPCModel.PbxType.PROXIMA
                    || LibraPC.getController().getPbxType()==LibraPCModel.PbxType.PROXIMA_PLUS) {
                    if ("Ext. audio".equals(jsonRow.get("name").toString()) || "Port audio".equals(jsonRow.get("name").toString())) skip=true;
                }
                if (!skip) {
                    String desc = "";
                    // Descriptions pair with rows by array index. A description array shorter than
                    // the default array leaves the later rows with an empty description.
                    if (i<jsonDescriptions.size()) {
                        JSONObject jsonDescription = (JSONObject)jsonDescriptions.get(i);
                        desc = jsonDescription.get("description").toString();
                    }
                    // The id is the row's position in the source array, not in this list, so a
                    // skipped row leaves a gap. Skipping row 2 of 5 gives ids 0, 1, 3 and 4. The
                    // size must arrive as a Long, or the cast fails.
                    this.add(new Announcement(i, (String)jsonRow.get("name"), desc, ((Long) jsonRow.get("size")).intValue()));
                }
            }
        }
    }

    @Override
    public JSONArray getJsonArray() {
        JSONArray jSONArray = new JSONArray();

        for (int i=0; i<this.size(); i++) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("name", this.get(i).name);
            jSONObject.put("description", this.get(i).description);
            jSONObject.put("size", Long.valueOf(this.get(i).size.intValue()));
            jSONArray.add(jSONObject);
        }

        return jSONArray;
    }

    public String getJsonString() {
        JSONArray jSONArray = new JSONArray();

        // Only the first 99 entries are written, and only their descriptions. Names and sizes are
        // left out.
        for (int i = 0; i < Math.min(this.size(),99); i++) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("description", this.get(i).description);
            jSONArray.add(jSONObject);
        }
        return jSONArray.toJSONString();
    }
}
