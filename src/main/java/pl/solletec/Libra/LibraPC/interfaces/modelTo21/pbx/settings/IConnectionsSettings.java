/*
 * Getter and setter contract for connection settings: access number and password, outgoing bunch
 * index, timing and repetition values, announcement indexes and display and forwarding flags.
 * Every value is boxed, so an implementation may hold null where nothing is set.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.settings;

import org.json.simple.JSONObject;

public interface IConnectionsSettings {
    String getAccessNumber();
    void setAccessNumber(String accessNumber);
    String getPassword();
    void setPassword(String password);
    Boolean getPasswordExtNoCode();
    void setPasswordExtNoCode(Boolean passwordExtNoCode);
    Integer getOutBunchIdx();
    void setOutBunchIdx(Integer outBunchIdx);
    Integer getConnectingTime();
    void setConnectingTime(Integer connectingTime);
    Integer getRepetitionAmount();
    void setRepetitionAmount(Integer repetitionAmount);
    Integer getRepetitionTime();
    void setRepetitionTime(Integer repetitionTime);
    Integer getWaiting400hz();
    void setWaiting400hz(Integer waiting400hz);
    Integer getReconnetionTime();
    void setReconnetionTime(Integer reconnetionTime);
    Integer getOrderAnnouncementIdx();
    void setOrderAnnouncementIdx(Integer orderAnnouncementIdx);
    Boolean getShowNrAndDescr();
    void setShowNrAndDescr(Boolean showNrAndDescr);
    Boolean getForwardByCoClip();
    void setForwardByCoClip(Boolean forwardByCoClip);
    Boolean getShowLedWhenNoanswered();
    void setShowLedWhenNoanswered(Boolean showLedWhenNoanswered);
    Integer getWakeUpAnnouncementIdx();
    void setWakeUpAnnouncementIdx(Integer wakeUpAnnouncementIdx);
    /**
     * The forward and forward-CO announcement indexes list both getters before both setters,
     * unlike the adjacent getter-setter pairs.
     */
    Integer getForwardAnnouncementIdx();
    Integer getForwardCoAnnouncementIdx();
    void setForwardAnnouncementIdx(Integer v);
    void setForwardCoAnnouncementIdx(Integer v);
    /**
     * The only member here that takes JSON: it receives a json-simple JSONObject, and the keys it
     * reads are decided by the implementation.
     */
    void setConnectionsDefault(JSONObject object);
    /**
     * This announcement uses an _id suffix where the other announcement fields use Idx.
     */
    Integer getCostsLimitAnnouncement_id();
    void setCostsLimitAnnouncement_id(Integer id);
}
