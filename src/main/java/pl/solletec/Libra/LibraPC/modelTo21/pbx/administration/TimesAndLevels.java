/*
 * Holds a PBX's ring-time and PBX-time settings as nullable boxed fields, loaded from two JSON
 * objects and written back out under the same keys. The constructor parses ring times first and
 * then PBX times, and each parser overwrites every field of its group. Getters and setters then
 * read or replace single fields with no checks. Each getJSONObject call builds a new map from the
 * current fields, so the maps stay in step with later setter calls.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.administration;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.ITimesAndLevels;

/**
 * <pre>
 * JSONObject obiektem powinny by podane w konstruktorze w nastpujcej
 * postaci:
 * 
 * JSONObject pbxTimes = new JSONObject();
 * pbxTimes.put("minFlash", 	??);
 * pbxTimes.put("maxFlash",	 	??);
 * pbxTimes.put("acmLine",		??);
 * pbxTimes.put("dialingTimeout",	??);
 * pbxTimes.put("dontInterfere",	??);
 * pbxTimes.put("regularDistrubution",	??);
 * pbxTimes.put("stabilization",??);
 * pbxTimes.put("hold",			??);
 * pbxTimes.put("bra",			??);
 * pbxTimes.put("clip",			??);
 * pbxTimes.put("lineDamage",	??);
 * pbxTimes.put("lineDamageEnabled",	??);
 * pbxTimes.put("logout",		??);
 * pbxTimes.put("retryCallBusy",	??);
 * pbxTimes.put("confRoom",		??);
 * 
 * JSONObject ringTimes = new JSONObject();
 * ringTimes.put("internal",	??);
 * ringTimes.put("setVolume",	??);
 * ringTimes.put("toA",			??);
 * ringTimes.put("toB",			??);
 * ringTimes.put("voiceMail",	??);
 * ringTimes.put("group",		??);
 * ringTimes.put("door",		??);
 * ringTimes.put("paging",		??);
 * </pre>
 */

public final class TimesAndLevels implements ITimesAndLevels {

	/**
	 * Ring-time group, keyed in JSON by the suffix after the underscore. The constructor fills
	 * every field, so a null appears only if a setter stores one later.
	 */
	private Integer ringsTimes_internal=null;
	private Integer ringsTimes_setVolume=null;
	private Integer ringsTimes_toA=null;
	private Integer ringsTimes_toB=null;
	private Integer ringsTimes_voiceMail=null;
	private Integer ringsTimes_group=null;
	private Integer ringsTimes_door=null;
	private Integer ringsTimes_paging=null;

	/**
	 * PBX-time group. Field names match their JSON keys except for stabilisation, whose key is
	 * "stabilization".
	 */
	private Integer pbxTimes_minFlash=null;
	private Integer pbxTimes_maxFlash=null;
	private Integer pbxTimes_acmLine=null;
	private Integer pbxTimes_dialingTimeout=null;
	private Integer pbxTimes_dontInterfere=null;
	private Integer pbxTimes_regularDistrubution=null;
	private Integer pbxTimes_stabilisation=null;
	private Integer pbxTimes_hold=null;
	private Integer pbxTimes_bra=null;
	private Integer pbxTimes_clip=null;
	private Integer pbxTimes_lineDamage=null;
	/**
	 * This is the only Boolean in either group. It is cast rather than parsed, so unlike the
	 * Integer fields it may still be null after construction.
	 */
	private Boolean pbxTimes_lineDamageEnabled=null;
	private Integer pbxTimes_logout=null;
	private Integer pbxTimes_retryCallBusy=null;
	private Integer pbxTimes_confRoom=null;
	
	// -----------------------------------------------------------------------------------
	
	public TimesAndLevels(JSONObject jsonRingsTimes, JSONObject jsonPbxTimes) {
		
		// Both arguments must be non-null, because the parsers call get on them directly. If
		// ring-time parsing throws, PBX times are never read and the constructor fails.
		setRingTimes(jsonRingsTimes);
		setPbxTimes(jsonPbxTimes);		
	}
	
	/**
	 * Returns a new JSONObject on each call, so changing it does not change this object. Its keys
	 * match those read by setRingTimes, so feeding the result back in restores the same values. If
	 * a setter has stored null, that key maps to null and the round trip throws a
	 * NullPointerException.
	 */
	public JSONObject getJSONObjectRingTimes() {
		
		JSONObject ringsTimes = new JSONObject();
		ringsTimes.put("internal", ringsTimes_internal);
		ringsTimes.put("setVolume", ringsTimes_setVolume);
		ringsTimes.put("toA", ringsTimes_toA);
		ringsTimes.put("toB", ringsTimes_toB);
		ringsTimes.put("voiceMail", ringsTimes_voiceMail);
		ringsTimes.put("group", ringsTimes_group);
		ringsTimes.put("door", ringsTimes_door);
		ringsTimes.put("paging", ringsTimes_paging);
		
		return ringsTimes;
	}

	/**
	 * Built the same way as the ring-time map. On a round trip through setPbxTimes, a null
	 * lineDamage comes back as 0 and a null confRoom as 7, not null. A null lineDamageEnabled
	 * stays null, and a null in any other key throws.
	 */
	public JSONObject getJSONObjectPBXTimes() {
		
		JSONObject pbxTimes = new JSONObject();
		pbxTimes.put("minFlash", pbxTimes_minFlash);
		pbxTimes.put("maxFlash", pbxTimes_maxFlash);
		pbxTimes.put("acmLine",	pbxTimes_acmLine);
		pbxTimes.put("dialingTimeout",	pbxTimes_dialingTimeout);
		pbxTimes.put("dontInterfere", pbxTimes_dontInterfere);
		pbxTimes.put("regularDistrubution", pbxTimes_regularDistrubution);
		// The key here must stay "stabilization" so it matches the key read in setPbxTimes, even
		// though the field is spelled differently.
		pbxTimes.put("stabilization", pbxTimes_stabilisation);
		pbxTimes.put("hold", pbxTimes_hold);
		pbxTimes.put("bra", pbxTimes_bra);
		pbxTimes.put("clip", pbxTimes_clip);
		pbxTimes.put("lineDamage", pbxTimes_lineDamage);
		pbxTimes.put("lineDamageEnabled", pbxTimes_lineDamageEnabled);
		pbxTimes.put("logout", pbxTimes_logout);
		pbxTimes.put("retryCallBusy", pbxTimes_retryCallBusy);
		pbxTimes.put("confRoom", pbxTimes_confRoom);	
		
		return pbxTimes;
	}

	// -----------------------------------------------------------------------------------
	
	@Override
	public Integer getPbxTimes_acmLine() {
		return pbxTimes_acmLine;
	}

	@Override
	public void setPbxTimes_acmLine(Integer pbxTimes_acmLine) {
		this.pbxTimes_acmLine = pbxTimes_acmLine;
	}

	@Override
	public Integer getPbxTimes_bra() {
		return pbxTimes_bra;
	}

	@Override
	public void setPbxTimes_bra(Integer pbxTimes_bra) {
		this.pbxTimes_bra = pbxTimes_bra;
	}

	@Override
	public Integer getPbxTimes_clip() {
	
		return pbxTimes_clip;
	}

	@Override
	public void setPbxTimes_clip(Integer pbxTimes_clip) {
		
		this.pbxTimes_clip = pbxTimes_clip;

	}

	@Override
	public Integer getPbxTimes_regularDistrubution() {
		
		return pbxTimes_regularDistrubution;
	}

	/**
	 * The parameter is named pbxTimes_delayGww, but its value goes into
	 * pbxTimes_regularDistrubution and is written under the "regularDistrubution" key.
	 */
	@Override
	public void setPbxTimes_regularDistrubution(Integer pbxTimes_delayGww) {
		
		this.pbxTimes_regularDistrubution = pbxTimes_delayGww;
	}

	@Override
	public Integer getPbxTimes_dialingTimeout() {

		return pbxTimes_dialingTimeout;
	}
	
	@Override
	public Integer getPbxTimes_dontInterfere() {

		return pbxTimes_dontInterfere;
	}


	@Override
	public void setPbxTimes_dialingTimeout(Integer pbxTimes_dialingTimeout) {

		this.pbxTimes_dialingTimeout = pbxTimes_dialingTimeout;
	}
	
	@Override
	public void setPbxTimes_dontInterfere(Integer pbxTimes_dontInterfere) {

		this.pbxTimes_dontInterfere = pbxTimes_dontInterfere;
	}

	@Override
	public Integer getPbxTimes_hold() {

		return pbxTimes_hold;
	}

	@Override
	public void setPbxTimes_hold(Integer pbxTimes_hold) {

		this.pbxTimes_hold = pbxTimes_hold;
	}

	@Override
	public Integer getPbxTimes_lineDamage() {

		return pbxTimes_lineDamage;
	}

	@Override
	public void setPbxTimes_lineDamage(Integer pbxTimes_lineDamage) {

		this.pbxTimes_lineDamage = pbxTimes_lineDamage;
	}

	@Override
	public Boolean getPbxTimes_lineDamageEnabled() {

		return pbxTimes_lineDamageEnabled;
	}

	/**
	 * This accepts null, the same value setPbxTimes leaves when the key is absent.
	 */
	@Override
	public void setPbxTimes_lineDamageEnabled(Boolean pbxTimes_lineDamageEnabled) {

		this.pbxTimes_lineDamageEnabled = pbxTimes_lineDamageEnabled;
	}
	
	@Override
	public Integer getPbxTimes_logout() {

		return pbxTimes_logout;
	}

	@Override
	public void setPbxTimes_logout(Integer pbxTimes_logout) {

		this.pbxTimes_logout = pbxTimes_logout;
	}

	@Override
	public Integer getPbxTimes_maxFlash() {

		return pbxTimes_maxFlash;
	}

	@Override
	public void setPbxTimes_maxFlash(Integer pbxTimes_maxFlash) {

		this.pbxTimes_maxFlash = pbxTimes_maxFlash;
	}


	@Override
	public Integer getPbxTimes_minFlash() {
		
		return pbxTimes_minFlash;
	}

	/**
	 * None of the setters check ranges or relations between fields. For example, minFlash 50 with
	 * maxFlash 20 is stored and exported unchanged.
	 */
	@Override
	public void setPbxTimes_minFlash(Integer pbxTimes_minFlash) {
		
		this.pbxTimes_minFlash = pbxTimes_minFlash;
	}

	/**
	 * The getter and setter keep the field's spelling; only the JSON key uses "stabilization".
	 */
	@Override
	public Integer getPbxTimes_stabilisation() {
		
		return pbxTimes_stabilisation;
	}

	@Override
	public void setPbxTimes_stabilisation(Integer pbxTimes_stabilisation) {
		
		this.pbxTimes_stabilisation = pbxTimes_stabilisation;
	}

	@Override
	public Integer getPbxTimes_retryCallBusy() {
		return pbxTimes_retryCallBusy;
	}

	@Override
	public void setPbxTimes_retryCallBusy(Integer pbxTimes_retryCallBusy) {
		this.pbxTimes_retryCallBusy = pbxTimes_retryCallBusy;
	}

	@Override
	public Integer getPbxTimes_confRoom() {
		return pbxTimes_confRoom;
	}

	@Override
	public void setPbxTimes_confRoom(Integer pbxTimes_confRoom) {
		this.pbxTimes_confRoom = pbxTimes_confRoom;
	}

	// -----------------------------------------------------------------------------------
	
	@Override
	public Integer getRingsTimes_door() {
	
		return ringsTimes_door;
	}

	@Override
	public void setRingsTimes_door(Integer ringsTimes_door) {
		
		this.ringsTimes_door = ringsTimes_door;
	}

	@Override
	public Integer getRingsTimes_group() {
		
		return ringsTimes_group;
	}

	/**
	 * Like every ring setter, this stores null as given. A null group value makes a later
	 * getJSONObjectRingTimes-to-setRingTimes round trip throw at the "group" key.
	 */
	@Override
	public void setRingsTimes_group(Integer ringsTimes_group) {

		this.ringsTimes_group = ringsTimes_group;
	}
	@Override
	public Integer getRingsTimes_internal() {
		
		return ringsTimes_internal;
	}

	@Override
	public void setRingsTimes_internal(Integer ringsTimes_internal) {
		
		this.ringsTimes_internal = ringsTimes_internal;
	}

	@Override
	public Integer getRingsTimes_paging() {

		return ringsTimes_paging;
	}

	@Override
	public void setRingsTimes_paging(Integer ringsTimes_paging) {

		this.ringsTimes_paging = ringsTimes_paging;
	}

	@Override
	public Integer getRingsTimes_setVolume() {
		
		return ringsTimes_setVolume;
	}


	@Override
	public void setRingsTimes_setVolume(Integer ringsTimes_setVolume) {
		
		this.ringsTimes_setVolume = ringsTimes_setVolume;
	}

	@Override
	public Integer getRingsTimes_toA() {

		return ringsTimes_toA;
	}

	@Override
	public void setRingsTimes_toA(Integer ringsTimes_toA) {

		this.ringsTimes_toA = ringsTimes_toA;
	}

	@Override
	public Integer getRingsTimes_toB() {

		return ringsTimes_toB;
	}

	@Override
	public void setRingsTimes_toB(Integer ringsTimes_toB) {

		this.ringsTimes_toB = ringsTimes_toB;
	}
	
	@Override
	public Integer getRingsTimes_voiceMail() {

		return ringsTimes_voiceMail;
	}

	@Override
	public void setRingsTimes_voiceMail(Integer ringsTimes_voiceMail) {

		this.ringsTimes_voiceMail = ringsTimes_voiceMail;
	}

	// -----------------------------------------------------------------------------------
	
	@Override
	public void setRingTimes(JSONObject jsonRingsTimes) {
		
		// Each value goes through toString and then Integer.valueOf, so a Long from a parsed JSON
		// number or a numeric string both work. For example, Long 30 becomes "30" and then 30. A
		// missing key gives null and throws a NullPointerException. A value like 3.5 or one beyond
		// int range throws a NumberFormatException. Fields assigned before the failure keep their
		// new values while later ones keep their old ones.
		ringsTimes_internal		= Integer.valueOf(jsonRingsTimes.get("internal").toString());
		ringsTimes_setVolume	= Integer.valueOf(jsonRingsTimes.get("setVolume").toString());
		ringsTimes_toA			= Integer.valueOf(jsonRingsTimes.get("toA").toString());
		ringsTimes_toB 			= Integer.valueOf(jsonRingsTimes.get("toB").toString());
		ringsTimes_voiceMail	= Integer.valueOf(jsonRingsTimes.get("voiceMail").toString());
		ringsTimes_group		= Integer.valueOf(jsonRingsTimes.get("group").toString());
		ringsTimes_door			= Integer.valueOf(jsonRingsTimes.get("door").toString());
		ringsTimes_paging 		= Integer.valueOf(jsonRingsTimes.get("paging").toString());
		
	}

	@Override
	public void setPbxTimes(JSONObject jsonPbxTimes) {

		// Same conversion and partial-update rules as setRingTimes. Here only lineDamage and
		// confRoom may be absent, and lineDamageEnabled is taken by cast.
		pbxTimes_minFlash 			= Integer.valueOf(jsonPbxTimes.get("minFlash").toString());
		pbxTimes_maxFlash			= Integer.valueOf(jsonPbxTimes.get("maxFlash").toString());
		pbxTimes_acmLine			= Integer.valueOf(jsonPbxTimes.get("acmLine").toString());
		pbxTimes_dialingTimeout		= Integer.valueOf(jsonPbxTimes.get("dialingTimeout").toString());
		pbxTimes_dontInterfere		= Integer.valueOf(jsonPbxTimes.get("dontInterfere").toString());
		pbxTimes_regularDistrubution	= Integer.valueOf(jsonPbxTimes.get("regularDistrubution").toString());
		pbxTimes_stabilisation		= Integer.valueOf(jsonPbxTimes.get("stabilization").toString());
		pbxTimes_hold				= Integer.valueOf(jsonPbxTimes.get("hold").toString());
		pbxTimes_bra				= Integer.valueOf(jsonPbxTimes.get("bra").toString());
		pbxTimes_clip				= Integer.valueOf(jsonPbxTimes.get("clip").toString());
		
		// An absent key and an explicit JSON null both fall through to the default, because get
		// returns null in both cases.
		if(jsonPbxTimes.get("lineDamage") != null){
			
			pbxTimes_lineDamage			= Integer.valueOf(jsonPbxTimes.get("lineDamage").toString());
		}
		else{
			
			// With no lineDamage entry, the field is set to 0 rather than left null, so
			// getPbxTimes_lineDamage never returns null straight after parsing.
			pbxTimes_lineDamage = 0; 
		}
		
		// The value must already be a Boolean or null. A string such as "true" throws a
		// ClassCastException. An absent key leaves null, with no default, unlike the Integer
		// fields with fallbacks.
		pbxTimes_lineDamageEnabled	= (Boolean)jsonPbxTimes.get("lineDamageEnabled");
		pbxTimes_logout				= Integer.valueOf(jsonPbxTimes.get("logout").toString());
		
		
		// This must be present. Only lineDamage and confRoom are allowed to be missing among the
		// Integer keys.
		pbxTimes_retryCallBusy		= Integer.valueOf(jsonPbxTimes.get("retryCallBusy").toString());
		
		// The same null test as lineDamage. An input carrying confRoom 3 stores 3, and one without
		// the key stores the fixed value 7.
		if(jsonPbxTimes.get("confRoom") != null){
			
			pbxTimes_confRoom			= Integer.valueOf(jsonPbxTimes.get("confRoom").toString());
		}
		else{
		
			pbxTimes_confRoom = 7;
		}
	}

	// -----------------------------------------------------------------------------------
}
