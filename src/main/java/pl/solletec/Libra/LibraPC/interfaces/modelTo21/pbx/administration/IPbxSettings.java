/*
 * Declares PBX-wide settings that mix Boolean and Integer switches with several choices exposed as
 * an _id getter next to a string-list getter of the same stem, such as BusySignal_id with
 * BusySignals. The same pattern covers DsysLang, ReturnFromHotLine, DialtoneSignal, RingbackSignal
 * and VoipLang. setSettings takes a whole json-simple JSONObject alongside the per-field setters.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration;

import java.util.ArrayList;

import org.json.simple.JSONObject;

public interface IPbxSettings {
    Integer getBusySignal_id();

    /**
     * Of the list getters, only DialtoneSignals has a setter, so the other choice lists can only
     * be read through this interface.
     */
    ArrayList<String> getBusySignals();

    ArrayList<String> getDsysLangs();

    Integer getDsysLang_id();

    Boolean getRecIncCallsDisa();

    Boolean getRecIncCallsTransfer();

    Boolean getRecOutCallsTransfer();

    Integer getReturnFromHotLine_id();

    ArrayList<String> getReturnFromHotLines();

    Boolean getSaveNotAnsweredCalls();

    Boolean getTarrifAtEndSubscriber();

    Integer getVolume();

    void setBusySignal_id(Integer value);

    void setDsysLang_id(Integer value);

    void setRecIncCallsDisa(Boolean value);

    void setRecIncCallsTransfer(Boolean value);

    void setRecOutCallsTransfer(Boolean value);

    void setReturnFromHotLine_id(Integer value);

    void setSaveNotAnsweredCalls(Boolean value);

    void setTarrifAtEndSubscriber(Boolean value);

    void setVolume(Integer value);

    /**
     * Takes a single JSONObject instead of one field; the keys it reads are set by the
     * implementation, not by this interface.
     */
    void setSettings(JSONObject settings);


    ArrayList<String> getDialtoneSignals();

    void setDialtoneSignals(ArrayList<String> dialtoneSignals);

    void setDialtoneSignal_id(Integer dialtone_id);

    Integer getDialtoneSignal_id();

    String getModemNumber();

    /**
     * getPhonePass has no matching setter in this interface.
     */
    String getPhonePass();

    Integer getRingbackSignal_id();

    ArrayList<String> getRingbackSignals();

    void setModemNumber(String menu);

    void setRingbackSignal_id(Integer ringbackTone_id);

    Integer getForwardAnnouncement_id();

    Boolean getConfRoomSkipRequestPin();

    Integer getConfRoomAnnouncement_id();

    Integer getConfRoomAnnouncementTime();

    Integer getRecordingMode_id();

    void setForwardAnnouncement_id(Integer id);

    void setConfRoomSkipRequestPin(Boolean skip);

    void setConfRoomAnnouncement_id(Integer id);

    void setConfRoomAnnouncementTime(Integer time);

    void setRecordingMode_id(Integer mode);

    /**
     * AOC uses an is-prefixed getter returning a boxed Boolean and a setter taking a primitive
     * boolean, unlike the other Boolean properties here, which use get and boxed setters.
     */
    void setAocEnabled(boolean enable);

    Boolean isAocEnabled();

    Boolean getUseMsnDdiNumberForRecording();

    void setUseMsnDdiNumberForRecording(Boolean value);
    
    Integer getVoipLang_id();

    ArrayList<String> getVoipLangs();

    void setVoipLang_id(Integer voipLang_id);
}
