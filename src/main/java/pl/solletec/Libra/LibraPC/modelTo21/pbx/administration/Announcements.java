/*
 * Builds the announcement list from two parallel JSON arrays: names and sizes come from the first
 * array, and descriptions come from the second, matched by position. The list can be turned back
 * into JSON either in full or as descriptions only. For two of the PBX types, two named entries
 * are left out of the list.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.administration;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.IAnnouncements;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;

public class Announcements extends ArrayList<Announcement> implements IAnnouncements {

    public Announcements(JSONArray jsonDefault, JSONArray json1) {

        boolean skip;
        if(jsonDefault==null) {
            PLogger.get().warning("Brak zapowiedzi");
            // With a null first array, the list stays empty and the second array is never read.
            return;
        }
        for (int i = 0; i < jsonDefault.size(); i++) {
            JSONObject jsonRow = (JSONObject) jsonDefault.get(i);
            skip = false;
            if(LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA ||
                    LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA_PLUS) {
                if("Ext. audio".equals(jsonRow.get("name").toString()) || "Port audio".equals(jsonRow.get("name").toString()))
                    skip = true;
            }
            if(!skip) {
                String desc = "";
                // The index i is the row's position in the first array, even after rows have been
                // skipped, so descriptions stay matched by position. A shorter second array leaves
                // the remaining descriptions empty.
                if (i < json1.size()) {
                    JSONObject jsonRow1 = (JSONObject) json1.get(i);
                    desc = jsonRow1.get("description").toString();
                }
                // The original index i is also passed as the first constructor argument. For
                // example, skipping row 3 leaves the list holding rows 0, 1, 2 and 4, each with
                // its number unchanged.
                add(new Announcement(
                        i,
                        (String) jsonRow.get("name"),
                        desc,
                        (int) (long) ((Long) jsonRow.get("size"))));
            }
        }
    }

    @Override
    public JSONArray getJsonArray() {
        JSONArray jSONArray = new JSONArray();
        for (int i = 0; i < size(); i++) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("name",get(i).name);
            jSONObject.put("description",get(i).description);
            // The size is widened back to long, the same type the constructor read it as.
            jSONObject.put("size",(long)get(i).size);
            jSONArray.add(jSONObject);
        }
        return jSONArray;
    }

    //descriptions only, limit: 99 announcements
    public String getJsonString() {
        JSONArray jSONArray = new JSONArray();
        for (int i = 0; i < Math.min(size(),99); i++) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("description",get(i).description);
            jSONArray.add(jSONObject);
        }
        return jSONArray.toJSONString();
    }

}
