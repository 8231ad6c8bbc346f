/*
 * Holds the global voicemail settings of the PBX. The constructor fills every field from a JSON
 * object through updateFormJSON, the IVoiceMailGlobal getters and setters read and change them,
 * and getJsonString writes them back under the same JSON keys. Several keys are renamed on the way
 * in and out: maxNewMessageStorageTime becomes maxMessageNewDays, for example. Two flags are
 * stored in JSON as integers with opposite senses. Construction is the only way to fill the
 * object, so the compare-first setters always see non-null fields unless a plain setter has since
 * stored null.
 */
package pl.solletec.Libra.LibraPC.model.pbx.extensions;

import java.util.Arrays;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IVoiceMailGlobal;

public class VoiceMailGlobal implements IVoiceMailGlobal{

	private String localAccessNumber;
	private String remoteAccessNumber;
	private Boolean removeMessageByDefault;
	private Integer maxVboxMessages;
	private Integer maxVboxExtraMessages;
	private Integer maxMessageTime;
	private Integer maxMessageNewDays;
	private Integer maxMessageOldDays;
	private Integer maxWelcomeMessageTime;
	private Integer maxPersonalMessageLimit;
	private Boolean orderFromNews;
	/**
	 * getLangs returns this same list, so changes a caller makes show up in getJsonString. When
	 * the fallback list is in use it is fixed-size: set works, but add or remove throws.
	 */
	private List<String> langs; // w JSON tablica text
	private Integer langId; // w JSON language

	
	@Override
	public String getLocalAccessNumber() {
		return localAccessNumber;
	}


	@Override
	public String getRemoteAccessNumber() {
		return remoteAccessNumber;
	}


	@Override
	public Boolean getRemoveMessageByDefault() {
		return removeMessageByDefault;
	}


	@Override
	public Integer getMaxVboxMessages() {
		return maxVboxMessages;
	}


	@Override
	public Integer getMaxVboxExtraMessages() {
		return maxVboxExtraMessages;
	}


	@Override
	public Integer getMaxMessageTime() {
		return maxMessageTime;
	}


	@Override
	public Integer getMaxMessageNewDays() {
		return maxMessageNewDays;
	}


	@Override
	public Integer getMaxMessageOldDays() {
		return maxMessageOldDays;
	}


	@Override
	public Integer getMaxWelcomeMessageTime() {
		return maxWelcomeMessageTime;
	}


	@Override
	public Integer getMaxPersonalMessageLimit() {
		return maxPersonalMessageLimit;
	}


	@Override
	public Boolean getOrderFromNews() {
		return orderFromNews;
	}


	@Override
	public void setLocalAccessNumber(String no) {
		this.localAccessNumber = no;
	}


	@Override
	public void setRemoteAccessNumber(String no) {
		this.remoteAccessNumber = no;
	}


	@Override
	public void setRemoveMessageByDefault(Boolean b) {
		// Both sides are unboxed, so a null argument throws NullPointerException. Assigning only
		// on a difference leaves the same final value as assigning every time.
		if (this.removeMessageByDefault.booleanValue() != b.booleanValue()) {
			this.removeMessageByDefault = b;
		}
	}


	@Override
	public void setMaxVboxMessages(Integer i) {
		this.maxVboxMessages = i;
	}


	@Override
	public void setMaxVboxExtraMessages(Integer i) {
		this.maxVboxExtraMessages = i;
	}


	@Override
	public void setMaxMessageTime(Integer i) {
		// Comparing intValue() rather than the Integer objects matters, because == on Integer
		// compares references and can fail for equal values outside the small cached range. A null
		// argument throws NullPointerException here.
		if (i.intValue() != this.maxMessageTime.intValue()) {
			Integer old = this.maxMessageTime;
			this.maxMessageTime = i;
		}
	}


	@Override
	public void setMaxMessageNewDays(Integer i) {
		if (i.intValue() != this.maxMessageNewDays.intValue()) {
			Integer old = this.maxMessageNewDays;
			this.maxMessageNewDays = i;
		}
	}


	@Override
	public void setMaxMessageOldDays(Integer i) {
		if (i.intValue() != this.maxMessageOldDays.intValue()) {
			Integer old = this.maxMessageOldDays;
			this.maxMessageOldDays = i;
		}
	}


	@Override
	public void setMaxWelcomeMessageTime(Integer i) {
		if (i.intValue() != this.maxWelcomeMessageTime.intValue()) {
			Integer old = this.maxWelcomeMessageTime;
			this.maxWelcomeMessageTime = i;
		}
	}


	@Override
	public void setMaxPersonalMessageLimit(Integer i) {
		if (i.intValue() != this.maxPersonalMessageLimit.intValue()) {
			Integer old = this.maxPersonalMessageLimit;
			this.maxPersonalMessageLimit = i;
		}
	}


	@Override
	public void setOrderFromNews(Boolean b) {
		if (this.orderFromNews.booleanValue() != b.booleanValue()) {
			this.orderFromNews = b;
		}
	}


	@Override
	public Integer getLangId() {
		return langId;
	}


	@Override
	public void setLangId(Integer langId) {
		this.langId = langId;
	}


	@Override
	public List<String> getLangs() {
		return langs;
	}

	
	
	/**
	 * Numbers are cast to Long because json-simple parses JSON integers as Long; they are then
	 * narrowed with intValue(). Every key except languageText must be present with a number (or,
	 * for the two access numbers, any value), or the cast, unboxing or toString throws and
	 * construction fails. eraseMessagesMode 1 gives removeMessageByDefault true, and any other
	 * number gives false.
	 */
	private void updateFormJSON(JSONObject json) {
		this.localAccessNumber = json.get("localAccessNumber").toString();
		this.remoteAccessNumber = json.get("remoteAccessNumber").toString();
		this.removeMessageByDefault = ((Long)json.get("eraseMessagesMode")).intValue() == 1;
		this.maxVboxMessages = ((Long)json.get("maxVboxMessages")).intValue();
		this.maxVboxExtraMessages = ((Long)json.get("maxVboxExtraMessages")).intValue();
		this.maxMessageTime = ((Long)json.get("maxMessageTime")).intValue();
		this.maxMessageNewDays = ((Long)json.get("maxNewMessageStorageTime")).intValue();
		this.maxMessageOldDays = ((Long)json.get("maxKeepMessageStorageTime")).intValue();
		this.maxWelcomeMessageTime = ((Long)json.get("maxPersonalWelcomeMessageTime")).intValue();
		this.maxPersonalMessageLimit = ((Long)json.get("maxPersonalWelcomeMessages")).intValue();
		// The sense is the reverse of eraseMessagesMode: listenMessagesMode 0 gives orderFromNews
		// true, and 1 or any other value gives false.
		this.orderFromNews = ((Long)json.get("listenMessagesMode")).intValue() == 0;
		this.langId = ((Long)json.get("language")).intValue();
		try {
			// w przypadku braku tablicy langs jest nullPointerException
			this.langs = (JSONArray) json.get("languageText");
			// json.get returns null for a missing key instead of throwing, so the throw sends that
			// case into the catch. The catch takes any exception, including a ClassCastException
			// when languageText is not an array, and substitutes the three-entry list.
			if (langs == null) throw new NullPointerException();
		} catch (Exception e) {
			// utwórz atrapę jeżeli pusta
			this.langs =  Arrays.asList("PL", "EN", "RU");
		}
	}


	/**
	 * Produces the inverse of updateFormJSON, so passing the result back through the constructor
	 * restores the same values. For example, removeMessageByDefault true is written as
	 * eraseMessagesMode 1, and orderFromNews true as listenMessagesMode 0. Both flags are unboxed,
	 * so a null stored through a setter throws here. json-simple writes the langs List as a JSON
	 * array.
	 */
	public String getJsonString() {
		JSONObject root = new JSONObject();
		root.put("localAccessNumber", this.localAccessNumber);
		root.put("remoteAccessNumber", this.remoteAccessNumber);
		root.put("eraseMessagesMode", this.removeMessageByDefault?1:0);
		root.put("maxVboxMessages", this.maxVboxMessages);
		root.put("maxVboxExtraMessages", this.maxVboxExtraMessages);
		root.put("maxMessageTime", this.maxMessageTime);
		root.put("maxNewMessageStorageTime", this.maxMessageNewDays);
		root.put("maxKeepMessageStorageTime", this.maxMessageOldDays);
		root.put("maxPersonalWelcomeMessageTime", this.maxWelcomeMessageTime);
		root.put("maxPersonalWelcomeMessages", this.maxPersonalMessageLimit);
		root.put("listenMessagesMode", this.orderFromNews?0:1);
		root.put("language", this.langId);
		root.put("languageText", this.langs);
		return root.toJSONString();
	}


	public VoiceMailGlobal(JSONObject json) {
		updateFormJSON(json);
	}

	
}
