/*
 * Contract for system-wide voice-mail settings, each value with its own getter and setter. These
 * are the local and remote access numbers, a remove-by-default flag, message count and time
 * limits, new and old day limits, welcome-message and personal-message limits, an ordering flag
 * and a language id. All values are boxed and may be null.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions;

import java.util.List;

public interface IVoiceMailGlobal {

	public String getLocalAccessNumber();

	public String getRemoteAccessNumber();

	public Boolean getRemoveMessageByDefault();

	public Integer getMaxMessageLimit();

	public Integer getMaxMessageTime();

	public Integer getMaxMessageNewDays();

	public Integer getMaxMessageOldDays();

	public Integer getMaxWelcomeMessageTime();

	public Integer getMaxPersonalMessageLimit();

	public Boolean getOrderFromNews();

	public Integer getLangId();

	/**
	 * getLangs is the only getter here without a matching setter, and it returns a List<String>
	 * that is separate from the Integer held by getLangId and setLangId.
	 */
	public List<String> getLangs();

	public void setLocalAccessNumber(String localAccessNumber);

	public void setRemoteAccessNumber(String remoteAccessNumber);

	public void setRemoveMessageByDefault(Boolean removeMessageByDefault);

	public void setMaxMessageLimit(Integer maxMessageLimit);

	public void setMaxMessageTime(Integer maxMessageTime);

	public void setMaxMessageNewDays(Integer maxMessageNewDays);

	public void setMaxMessageOldDays(Integer maxMessageOldDays);

	public void setMaxWelcomeMessageTime(Integer maxWelcomeMessageTime);

	public void setMaxPersonalMessageLimit(Integer maxPersonalMessageLimit);

	/**
	 * The parameter is named b, but it sets the same value that getOrderFromNews returns.
	 */
	public void setOrderFromNews(Boolean b);

	public void setLangId(Integer langId);

}
