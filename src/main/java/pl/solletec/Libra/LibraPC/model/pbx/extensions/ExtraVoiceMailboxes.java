/*
 * Lists extra voice mailboxes in the order of the JSON array given to the constructor, each
 * element of which must be a JSONObject; getJSONObject returns a new JSONArray, not an object,
 * holding each mailbox's JSON in list order.
 */
package pl.solletec.Libra.LibraPC.model.pbx.extensions;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ExtraVoiceMailboxes extends ArrayList<ExtraVoiceMailbox> {

    public ExtraVoiceMailboxes(JSONArray accountsArr) {
        for (int i = 0; i < accountsArr.size(); i++) {
            add(new ExtraVoiceMailbox((JSONObject) accountsArr.get(i)));
        }
    }
    
    @SuppressWarnings("unchecked")
    public JSONArray getJSONObject() {
        JSONArray jsonArr = new JSONArray();
        forEach(my -> {
            jsonArr.add(my.getJSONObject());
        });
        return jsonArr;
    }
}
