/*
 * Declares the voice mail settings shared across extensions: local and remote access numbers,
 * message limits and retention, ordering and language. Every value except the language list has
 * its own setter, and the units of the limits and times are not given here.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions;

import java.util.List;

public interface IVoiceMailGlobal {

	String getLocalAccessNumber();
	String getRemoteAccessNumber();
	Boolean getRemoveMessageByDefault();
	Integer getMaxMessageLimit();
	Integer getMaxMessageTime();
	Integer getMaxMessageNewDays();
	Integer getMaxMessageOldDays();
	Integer getMaxWelcomeMessageTime();
	Integer getMaxPersonalMessageLimit();
	Boolean getOrderFromNews();
	Integer getLangId();
	/**
	 * getLangs has no setter; setLangId only stores an Integer id, so the list contents come from
	 * the implementation.
	 */
	List<String> getLangs();
	void setLocalAccessNumber(String localAccessNumber);
	void setRemoteAccessNumber(String remoteAccessNumber);
	void setRemoveMessageByDefault(Boolean removeMessageByDefault);
	void setMaxMessageLimit(Integer maxMessageLimit);
	void setMaxMessageTime(Integer maxMessageTime);
	void setMaxMessageNewDays(Integer maxMessageNewDays);
	void setMaxMessageOldDays(Integer maxMessageOldDays);
	void setMaxWelcomeMessageTime(Integer maxWelcomeMessageTime);
	void setMaxPersonalMessageLimit(Integer maxPersonalMessageLimit);
	void setOrderFromNews(Boolean orderFromNews);
	void setLangId(Integer langId);
}
