/*
 * Getter and setter pairs for connection settings: the access number and password, timing and
 * repetition values, announcement indexes and display flags. Each setter takes one typed value,
 * except setConnectionsDefault, which takes a whole JSONObject.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.settings;

import org.json.simple.JSONObject;

public interface IConnectionsSettings {
	String getAccessNumber();
	String getPassword();
	Boolean getPasswordExtNoCode();
	Integer getOutBunchIdx();
	Integer getConnectingTime();
	Integer getRepetitionAmount();
	Integer getRepetitionTime();
	Integer getWaiting400hz();
	/**
	 * Spelled Reconnetion here and in its setter, so implementations and callers must use this
	 * exact spelling.
	 */
	Integer getReconnetionTime();
	Integer getOrderAnnouncementIdx();
	Boolean getShowNrAndDescr();
	Boolean getForwardByCoClip();
	Boolean getShowLedWhenNoanswered();
	Integer getWakeUpAnnouncementIdx();
	Integer getForwardAnnouncementIdx();
	Integer getForwardCoAnnouncementIdx();
	
	void setAccessNumber(String number);
	void setPassword(String password);
	void setPasswordExtNoCode(Boolean value);
	void setOutBunchIdx(Integer idx);
	void setConnectingTime(Integer time);
	void setRepetitionAmount(Integer amount);
	void setRepetitionTime(Integer time);
	void setWaiting400hz(Integer time);
	void setReconnetionTime(Integer time);
	void setOrderAnnouncementIdx(Integer idx);
	void setShowNrAndDescr(Boolean nrAndDescr);
	void setForwardByCoClip(Boolean clipDataSendToExt);
	void setShowLedWhenNoanswered(Boolean show);
	void setWakeUpAnnouncementIdx(Integer idx);
	void setForwardAnnouncementIdx(Integer idx);
	void setForwardCoAnnouncementIdx(Integer idx);
	/**
	 * Unlike every other setter here, this one takes a JSON object rather than a single typed
	 * value.
	 */
	void setConnectionsDefault(JSONObject connectionsSettings);
	/**
	 * This pair uses an _id suffix, unlike the Idx suffix on the other announcement accessors.
	 */
	Integer getCostsLimitAnnouncement_id();
	void setCostsLimitAnnouncement_id(Integer costsLimitAnnouncement_id);
}
