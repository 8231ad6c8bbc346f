/*
 * Holds the settings of one console: its location and description, whether the speaker switches on
 * automatically, the location of the subscriber it is tied to, and the id of its button frame. It
 * is built either from values or from a JSON object. It is written back under the same five keys,
 * so output from getJSONObject can be fed straight to the JSON constructor. Consoles keeps
 * buttonSet_id and subscriberLocation consistent when frames or extensions are removed.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.extensions;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IConsole;

public class Console implements IConsole
{
	// autoSpeaker - czy wlaczyc automatycznie glosniki
	private Boolean autoSpeaker;
	// subscriberLocation - lokalizacja abonenta
	private String subscriberLocation;
	// buttonSet_id - id ramki
	private Integer buttonSet_id;
	// location - lokalizacja konsoli
	private String location;
	// description - opis konsoli
	private String description;

	public Console(String location, String description, Boolean autoSpeaker,
			String subscriberLocation, Integer buttonSet_id) {
		this.location = location;
		this.description = description;
		this.autoSpeaker = autoSpeaker;
		this.subscriberLocation = subscriberLocation;
		this.buttonSet_id = buttonSet_id;
	}

	/**
	 * A missing string or boolean key leaves that field null, but a value of another type fails
	 * the cast. buttonSet_id must be present and is parsed from its string form, so a Long from
	 * json-simple works.
	 */
	public Console(JSONObject jsono)
	{
		this.location=(String)jsono.get("location");
		this.description=(String)jsono.get("description");
		this.autoSpeaker=(Boolean)jsono.get("autoSpeaker");
		this.subscriberLocation = (String)jsono.get("subscriberLocation");
		this.buttonSet_id = Integer.valueOf(jsono.get("buttonSet_id").toString());
	}
	
	public JSONObject getJSONObject(){
		JSONObject jsono=new JSONObject();
		jsono.put("location", location);
		jsono.put("description", description);
		jsono.put("autoSpeaker", autoSpeaker);
		jsono.put("subscriberLocation", subscriberLocation);
		jsono.put("buttonSet_id", buttonSet_id);
		return jsono;
	}
	
	@Override
	public Boolean getAutoSpeaker() { return autoSpeaker; }
	@Override
	public void setAutoSpeaker(Boolean autoSpeaker) { this.autoSpeaker = autoSpeaker; }

	@Override
	public Integer getButtonSet_id() { return buttonSet_id; }
	@Override
	public void setButtonSet_id(Integer buttonSet_id) { this.buttonSet_id = buttonSet_id; }

	@Override
	public String getDescription() { return description; }
	@Override
	public void setDescription(String description) { this.description = description; }

	@Override
	public String getLocation() { return location; }
	@Override
	public String getSubscriberLocation() { return subscriberLocation; }
	@Override
	public void setSubscriberLocation(String subscriberLocation) { this.subscriberLocation = subscriberLocation; }

	public void setLocation(String location) {
		this.location = location;
	}
}
