/*
 * Holds the global voicemail settings parsed from one JSON object and turns them back into a JSON
 * string under the same keys. The constructor fills every field through updateFormJSON before any
 * getter or setter runs, and the setters that unbox the current value depend on that fill. Only
 * lang_id and langs fall back to defaults when absent or of the wrong type; the access numbers and
 * numeric limits have no fallback.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.extensions;

import java.util.Arrays;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IVoiceMailGlobal;

public class VoiceMailGlobal implements IVoiceMailGlobal {
	
	private String localAccessNumber;
	private String remoteAccessNumber;
	private Boolean removeMessageByDefault;
	private Integer maxMessageLimit;        
	private Integer maxMessageTime;
	private Integer maxMessageNewDays;
	private Integer maxMessageOldDays;
	private Integer maxWelcomeMessageTime;
	private Integer maxPersonalMessageLimit;
	private Boolean orderFromNews;
        /**
         * Holds either the array taken from the JSON or the three-entry default list, and getLangs
         * hands out this same list object.
         */
        private List<String> langs;
        private Integer langId;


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
	public Integer getMaxMessageLimit() {
		
		return maxMessageLimit;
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
		localAccessNumber = no;
		
	}

	@Override
	public void setRemoteAccessNumber(String no) {
		remoteAccessNumber = no;
		
	}

	@Override
	public void setRemoveMessageByDefault(Boolean b) {
		// Both values are unboxed, so the comparison is by value and a null argument or still-null
		// field throws NullPointerException; when the values are equal the field is left as it is.
		if (removeMessageByDefault.booleanValue() != b.booleanValue())
			removeMessageByDefault = b;
		
	}

	@Override
	public void setMaxMessageLimit(Integer i) {
		// Each Integer limit setter follows this pattern: compare the unboxed ints and assign only
		// when they differ, so a current 30 and an argument 30 leave the field untouched.
		if (i.intValue() != maxMessageLimit.intValue()) {
			Integer oldValue = maxMessageLimit;
			maxMessageLimit = i;
		}
		
	}

	@Override
	public void setMaxMessageTime(Integer i) {
		if (i.intValue() != maxMessageTime.intValue()) {
			Integer oldValue = maxMessageTime;
			maxMessageTime = i;
		}
		
	}

	@Override
	public void setMaxMessageNewDays(Integer i) {
		if (i.intValue() != maxMessageNewDays.intValue()) {
			Integer oldValue = maxMessageNewDays;
			maxMessageNewDays = i;
		}
		
	}

	@Override
	public void setMaxMessageOldDays(Integer i) {
		if (i.intValue() != maxMessageOldDays.intValue()) {
			Integer oldValue = maxMessageOldDays;
			maxMessageOldDays = i;
		}
		
	}

	@Override
	public void setMaxWelcomeMessageTime(Integer i) {
		if (i.intValue() != maxWelcomeMessageTime.intValue()) {
			Integer oldValue = maxWelcomeMessageTime;
			maxWelcomeMessageTime = i;
		}
	}

	@Override
	public void setMaxPersonalMessageLimit(Integer i) {
		if (i.intValue() != maxPersonalMessageLimit.intValue()) {
			Integer oldValue = maxPersonalMessageLimit;
			maxPersonalMessageLimit = i;
		}
		
	}

	@Override
	public void setOrderFromNews(Boolean b) {
		if (orderFromNews.booleanValue() != b.booleanValue())
			orderFromNews = b;
		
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
        
        private void updateFormJSON(JSONObject jsonGlobal){		
            // toString accepts either a JSON string or a JSON number, so a numeric 100 becomes
            // "100"; a missing key gives null and throws NullPointerException.
            localAccessNumber = jsonGlobal.get("localAccessNumber").toString();
            remoteAccessNumber = jsonGlobal.get("remoteAccessNumber").toString();
            removeMessageByDefault = (Boolean) jsonGlobal.get("removeMsgByDefault");
            // json-simple parses JSON integers as Long, hence the cast; intValue keeps only the
            // low 32 bits, so a value beyond the int range wraps.
            maxMessageLimit = ((Long) jsonGlobal.get("maxMsgLimit")).intValue();
            maxMessageTime = ((Long) jsonGlobal.get("maxMsgTime")).intValue();
            maxMessageNewDays = ((Long) jsonGlobal.get("maxMsgNewDays")).intValue();
            maxMessageOldDays = ((Long) jsonGlobal.get("maxMsgOldDays")).intValue();
            maxWelcomeMessageTime = ((Long) jsonGlobal.get("maxWelcomeMsgTime")).intValue();
            maxPersonalMessageLimit = ((Long) jsonGlobal.get("maxPersonalMsgLimit")).intValue();
            orderFromNews = (Boolean) jsonGlobal.get("orderFromNews");
                   
            try {
                // Any failure here, whether a missing key (unboxing null) or a value that is not a
                // Long, falls back to language id 1.
                langId = ((Long) jsonGlobal.get("lang_id")).intValue();
            } catch (Exception e) {
                langId = 1;
            }
            
            try {
                langs = (JSONArray) jsonGlobal.get("langs");
                // A missing key returns null without throwing, so this explicit throw routes it
                // into the same fallback as a wrongly typed value; the default from Arrays.asList
                // is fixed-size.
                if (langs == null) throw new NullPointerException();
            } catch (Exception e) {
                langs = Arrays.asList("PL", "EN", "RU");
            }
        }
        
        /**
         * Uses the same keys that updateFormJSON reads, so the output can be parsed back by the
         * constructor; Integer fields are written as plain numbers and come back as Long, which
         * the casts there expect.
         */
        public String getJsonString() {
            JSONObject root = new JSONObject();
            root.put("localAccessNumber", localAccessNumber);
            root.put("remoteAccessNumber", remoteAccessNumber);
            root.put("removeMsgByDefault", removeMessageByDefault);
            root.put("maxMsgLimit", maxMessageLimit);
            root.put("maxMsgTime", maxMessageTime);
            root.put("maxMsgNewDays", maxMessageNewDays);
            root.put("maxMsgOldDays", maxMessageOldDays);
            root.put("maxWelcomeMsgTime", maxWelcomeMessageTime);
            root.put("maxPersonalMsgLimit", maxPersonalMessageLimit);
            root.put("orderFromNews", orderFromNews);
            root.put("lang_id", langId);
            root.put("langs", langs);
            return root.toJSONString();
        }
	
	public VoiceMailGlobal(JSONObject jsonVoiceMailGlobal) {
		updateFormJSON(jsonVoiceMailGlobal);
	}
        
        
        
}
