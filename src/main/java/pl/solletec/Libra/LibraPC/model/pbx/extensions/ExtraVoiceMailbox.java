/*
 * Holds one extra voice mailbox and converts it to and from JSON. The top-level object carries
 * description, supervisor and number, while the password and six boolean flags sit in a nested
 * voiceMailExtraBox object. getJSONObject and the JSON constructor use the same layout, so an
 * object written by one can be read by the other.
 */
package pl.solletec.Libra.LibraPC.model.pbx.extensions;

import org.json.simple.JSONObject;

public class ExtraVoiceMailbox {
    public String description;
    public String supervisor;
    public String number;
    public String password;

    public boolean active;
    public boolean registeringNewMessages;
    public boolean recordingEnabled;
    public boolean informAboutConnect;
    public boolean standardProfile;
    public boolean standardWelcomeMessage;


    @SuppressWarnings("unchecked")
    public JSONObject getJSONObject() {
        JSONObject json = new JSONObject();
        json.put("description", description);
        json.put("supervisor", supervisor);
        json.put("number", number);
        JSONObject json2 = new JSONObject();
        json2.put("password", password);
        json2.put("active", active);
        json2.put("registeringNewMessages", registeringNewMessages);
        json2.put("recordingEnabled", recordingEnabled);
        json2.put("informAboutConnect", informAboutConnect);
        json2.put("standardProfile", standardProfile);
        json2.put("standardWelcomeMessage", standardWelcomeMessage);
        json.put("voiceMailExtraBox", json2);
        return json;
    }

    /**
     * Parameters come in the order number, supervisor, description, password, which is not the
     * field order; every flag starts false.
     */
    public ExtraVoiceMailbox(String number, String supervisor, String description, String password) {
        this.description = description;
        this.supervisor = supervisor;
        this.number = number;
        this.password = password;
        active = false;
        registeringNewMessages = false;
        recordingEnabled = false;
        informAboutConnect = false;
        standardProfile = false;
        standardWelcomeMessage = false;
    }


    public ExtraVoiceMailbox(JSONObject vBoxObj) {
        // A missing string key throws NullPointerException from toString.
        description = vBoxObj.get("description").toString();
        supervisor = vBoxObj.get("supervisor").toString();
        number = vBoxObj.get("number").toString();
        JSONObject vBox2Obj = (JSONObject) vBoxObj.get("voiceMailExtraBox");
        password = vBox2Obj.get("password").toString();
        // The fields are primitive booleans, so a missing flag key unboxes null and throws
        // NullPointerException, and a non-boolean value throws ClassCastException.
        active = (Boolean) vBox2Obj.get("active");
        registeringNewMessages = (Boolean) vBox2Obj.get("registeringNewMessages");
        recordingEnabled = (Boolean) vBox2Obj.get("recordingEnabled");
        informAboutConnect = (Boolean) vBox2Obj.get("informAboutConnect");
        standardProfile = (Boolean) vBox2Obj.get("standardProfile");
        standardWelcomeMessage = (Boolean) vBox2Obj.get("standardWelcomeMessage");
    }
}
