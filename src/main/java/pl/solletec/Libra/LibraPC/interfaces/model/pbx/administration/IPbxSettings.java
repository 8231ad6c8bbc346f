/*
 * Exposes general PBX settings as getters and setters, plus setSettings to fill them in bulk from
 * a json-simple JSONObject. Several choices come in pairs: an ArrayList of option strings and an
 * Integer _id, such as busy signals with busySignal_id. Most of those lists have only a getter
 * here.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration;

import java.util.ArrayList;

import org.json.simple.JSONObject;

public interface IPbxSettings {

    /**
     * Only the selected id has a setter; the busy signal options themselves are read through
     * getBusySignals.
     */
    public Integer getBusySignal_id();

    public ArrayList<String> getBusySignals();

    public ArrayList<String> getDsysLangs();

    public Integer getDsysLang_id();

    public Boolean getRecIncCallsDisa();

    public Boolean getRecIncCallsTransfer();

    public Boolean getRecIncCallsRejected();

    public Boolean getRecOutCallsTransfer();

    public Integer getReturnFromHotLine_id();

    /**
     * Lista powrotów z linii "Gorącej"
     */
    public ArrayList<String> getReturnFromHotLines();

    public Boolean getSaveNotAnsweredCalls();

    public Boolean getTarrifAtEndSubscriber();

    public Integer getVolume();

    public void setBusySignal_id(Integer busySignal_id);

    public void setDsysLang_id(Integer dsysLang_id);

    public void setRecIncCallsDisa(Boolean recIncCallsDisa);

    public void setRecIncCallsTransfer(Boolean recIncCallsTransfer);

    public void setRecIncCallsRejected(Boolean recIncCallsRejected);

    public void setRecOutCallsTransfer(Boolean recOutCallsTransfer);

    public void setReturnFromHotLine_id(Integer returnFromHotLine_id);

    public void setSaveNotAnsweredCalls(Boolean saveNotAnsweredCalls);

    public void setTarrifAtEndSubscriber(Boolean tarrifAtEndSubscriber);

    public void setVolume(Integer volume);

    /**
     * Bulk entry point that takes the whole settings object at once instead of calling each
     * setter; the implementation decides which keys it reads.
     */
    public void setSettings(JSONObject jsonObject);

    public ArrayList<String> getDialtoneSignals();

    /**
     * Dialtone signals are the only option list with a setter, so a caller can replace the whole
     * list, not just the selected id.
     */
    public void setDialtoneSignals(ArrayList<String> tones);

    public void setDialtoneSignal_id(Integer dialtoneSignal_id);

    public Integer getDialtoneSignal_id();

    public String getModemNumber();

    public void setModemNumber(String number);

    /**
     * The phone password can only be read through this interface; there is no matching setter.
     */
    public String getPhonePass();

    public Integer getRingbackSignal_id();

    public ArrayList<String> getRingbackSignals();

    public void setRingbackSignal_id(Integer ringbackSignal_id);

    public Boolean getConfRoomSkipRequestPin();

    public Integer getConfRoomAnnouncement_id();

    public Integer getConfRoomAnnouncementTime();

    public void setConfRoomSkipRequestPin(Boolean confRoomSkipRequestPin);

    public void setConfRoomAnnouncement_id(Integer confRoomAnnouncement_id);

    public void setConfRoomAnnouncementTime(Integer confRoomAnnouncemenTime);

    /**
     * The setter takes a primitive boolean, so callers can't pass null here, while isAocEnabled
     * returns a Boolean.
     */
    public void setAocEnabled(boolean aocEnabled);

    public Boolean isAocEnabled();

    public Boolean getUseMsnDdiNumberForRecording();

    public void setUseMsnDdiNumberForRecording(Boolean useMsnDdiNumberForRecording);
    
    public Integer getVoipLang_id();
    
    public ArrayList<String> getVoipLangs();
    
    public void setVoipLang_id(Integer voipLang_id);
}
