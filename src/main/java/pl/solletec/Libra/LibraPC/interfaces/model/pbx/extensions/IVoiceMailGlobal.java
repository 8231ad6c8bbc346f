/*
 * System-wide voice-mail settings: local and remote access numbers, limits on message counts and
 * lengths, how many days new and old messages are kept, message ordering, and a language id. Each
 * setting has a getter and setter pair.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions;

import java.util.List;

public interface IVoiceMailGlobal {

    public String getLocalAccessNumber();
    public String getRemoteAccessNumber();
    public Boolean getRemoveMessageByDefault();
    public Integer getMaxVboxMessages();
    public Integer getMaxVboxExtraMessages();
    public Integer getMaxMessageTime();
    public Integer getMaxMessageNewDays();
    public Integer getMaxMessageOldDays();
    public Integer getMaxWelcomeMessageTime();
    public Integer getMaxPersonalMessageLimit();
    public Boolean getOrderFromNews();
    /**
     * The language is stored as an Integer id, and getLangs supplies the list of language strings
     * beside it.
     */
    public Integer getLangId();

    public List<String> getLangs();


    /**
     * All setters take boxed types, so callers may pass null and readers must allow for it.
     */
    public void setLocalAccessNumber(String localAccessNumber);
    public void setRemoteAccessNumber(String remoteAccessNumber);
    public void setRemoveMessageByDefault(Boolean removeMessageByDefault);
    public void setMaxVboxMessages(Integer maxVboxMessages);
    public void setMaxVboxExtraMessages(Integer maxVboxExtraMessages);
    public void setMaxMessageTime(Integer maxMessageTime);
    public void setMaxMessageNewDays(Integer maxMessageNewDays);
    public void setMaxMessageOldDays(Integer maxMessageOldDays);
    public void setMaxWelcomeMessageTime(Integer maxWelcomeMessageTime);
    public void setMaxPersonalMessageLimit(Integer maxPersonalMessageLimit);
    public void setOrderFromNews(Boolean orderFromNews);
    public void setLangId(Integer langId);

}
