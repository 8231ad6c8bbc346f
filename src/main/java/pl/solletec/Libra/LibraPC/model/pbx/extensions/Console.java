/*
 * Carries one phone console's settings (its location, description, auto speaker flag, subscriber
 * location and button set index) and converts them to and from a JSON object. The JSON constructor
 * reads the same keys that getJSONObject writes, so a console survives a round trip unchanged.
 */
package pl.solletec.Libra.LibraPC.model.pbx.extensions;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IConsole;

/**
 * Dane pulpitu telefonicznego (konsoli)
 */
public class Console implements IConsole {
    
    private String location;    
    private String description;
    private Boolean autoSpeaker;
    /**
     * Compared by Consoles against the extension's locations and set to an empty string when that
     * extension is removed.
     */
    private String subscriberLocation;    
    /**
     * Index of a button set; Consoles sets it to -1 when that set is deleted and lowers it by one
     * when an earlier set is deleted.
     */
    private Integer buttonSet_id;
    
    
    public Console(String location, String description, Boolean autoSpeaker, String subscriberLocation, Integer buttonSet_id) {
        this.location = location;
        this.description = description;
        this.autoSpeaker = autoSpeaker;
        this.subscriberLocation = subscriberLocation;
        this.buttonSet_id = buttonSet_id;
    }
    
    
    /**
     * The casts need a JSON string for the text fields and a JSON boolean for autoSpeaker, or they
     * throw ClassCastException. ledsButtonsSet_id is parsed from its text, and it throws if the
     * key is missing.
     */
    public Console(JSONObject json) {
        this.location = (String) json.get("consoleLocation");
        this.description = (String) json.get("description");
        this.autoSpeaker = (Boolean) json.get("autoSpeaker");
        this.subscriberLocation = (String) json.get("phoneLocation");
        this.buttonSet_id = Integer.valueOf(json.get("ledsButtonsSet_id").toString());
    }
    
    /**
     * Keeps the key names used by the JSON constructor; renaming one on only one side breaks
     * reloading.
     */
    public JSONObject getJSONObject() {
        JSONObject json = new JSONObject();
        json.put("consoleLocation", this.location);
        json.put("description", this.description);
        json.put("autoSpeaker", this.autoSpeaker);
        json.put("phoneLocation", this.subscriberLocation);
        json.put("ledsButtonsSet_id", this.buttonSet_id);
        return json;
    }   
    
    
    
    @Override
    public Boolean getAutoSpeaker() {
        return autoSpeaker;
    }

    @Override
    public void setAutoSpeaker(Boolean autoSpeaker) {
        this.autoSpeaker = autoSpeaker;
    }

    @Override
    public Integer getButtonSet_id() {
        return buttonSet_id;
    }

    @Override
    public void setButtonSet_id(Integer buttonSet_id) {
        this.buttonSet_id = buttonSet_id;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getLocation() {
        return location;
    }
    
    @Override
    public String getSubscriberLocation() {
        return subscriberLocation;
    }
    @Override
    public void setSubscriberLocation(String subscriberLocation) {
        this.subscriberLocation = subscriberLocation;
    }

    public void setLocation(String location) {
        this.location = location;
    }   

}
