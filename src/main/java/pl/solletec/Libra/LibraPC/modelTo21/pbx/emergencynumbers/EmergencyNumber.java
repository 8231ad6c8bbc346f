/*
 * Holds one emergency-number entry: the dialled prefix, the subscriber number it is routed to, and
 * a bunch index, where -1 means no bunch. It reads and writes the JSON keys numberIn, numberOut
 * and bunchOut, and renumbers its bunch index when a bunch is deleted.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.emergencynumbers;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.emergencynumbers.IEmergencyNumber;

// prefix - numery wywo³awczne
// user - numer abonenta
// bunch - numer ³¹cza, na które nadawane jest powiadomienie
public class EmergencyNumber implements IEmergencyNumber
{
	// numer wywo³awczy
	private String prefix;
	// numer abonenta
	private String user;
	// numer ³¹cza
	private Integer bunch;

	/**
	 * Each key must be present, since toString is called on it. bunchOut goes through its string
	 * form, so a Long parsed by json-simple is accepted.
	 */
	public EmergencyNumber(JSONObject obj){
		this.prefix=obj.get("numberIn").toString();
		this.user=obj.get("numberOut").toString();
		this.bunch=Integer.valueOf(obj.get("bunchOut").toString());
	}

	public EmergencyNumber(String prefix, String user, Integer bunch) 
	{
		this.prefix = prefix;
		this.user = user;
		this.bunch = bunch;
	}
	public EmergencyNumber(){
		this.prefix="";
		this.user="";
		this.bunch=-1;
	}

	public JSONObject getJSONObject(){
		JSONObject jsono=new JSONObject();
		jsono.put("numberIn", prefix);
		jsono.put("numberOut", user);
		jsono.put("bunchOut", bunch);
		return jsono;
	}

	@Override
	public Integer getBunch() {
		return bunch;
	}

	@Override
	public void setBunch(Integer bunch) {
		this.bunch = bunch;

	}

	@Override
	public String getPrefix() {
		return prefix;
	}

	@Override
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	@Override
	public String getUser() {
		return user;
	}

	@Override
	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * Keeps bunch indices aligned after bunch bunchKey is deleted. With bunchKey 2, bunch 2
	 * becomes -1, bunch 3 becomes 2, and bunch 1 is untouched.
	 */
	void removeBunchAssign(int bunchKey) {
		if (this.bunch == bunchKey)
			this.bunch = -1;
		else if (this.bunch > bunchKey)
			this.bunch--;
	}

}
