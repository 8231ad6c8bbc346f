/*
 * Declares the full configuration of one extension and its attached devices. The settings cover
 * identity (number, name, MSN/DDI), traffic and services class indexes, voice-mail options, call
 * forwarding, phone book and LED button set indexes, ACD table and cost limits. Devices are added
 * either by Card.CardType or through one method per kind. They are read back per kind as typed
 * arrays, or all together as a List.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pl.solletec.Libra.LibraPC.model.pbx.cards.Card;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AnalogDevice;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.DigitalDevice;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.ExternalDevice;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.IsdnDevice;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.VoipDevice;

public interface IExtension {

    /**
     * hasLocation returns a boxed Boolean, so a caller that unboxes it directly fails if an
     * implementation returns null.
     */
    public Boolean hasLocation(String location);

    /**
     * Locations are exposed in two forms: Integer ids and strings.
     */
    public ArrayList<Integer> getLocationsId();
    public String[] getLocations();

    public String getName();

    /**
     * Two door-phone pairs are declared: getDoorPhone with setDoorPhone(boolean), and getDoorphone
     * with setDoorphone(Boolean). Nothing in this interface ties the two pairs together.
     */
    public Boolean getDoorPhone();

    /**
     * The getter returns Boolean, while setRingingType takes a primitive boolean, so null can be
     * read but never written.
     */
    public Boolean getringingType();

    /**
     * Traffic and services classes are referred to by Integer index, not by object.
     */
    public Integer getExtensionTrafficClassIdx();
    public Integer getExtensionServicesClassIdx();

    public String getMsnDdi();

    public Boolean getClir();

    public String getNumber();

    /**
     * The voice-mail flags are Booleans. The password, the callback time and the from/to hour
     * window are plain Strings, so any format checking is left to implementations.
     */
    public Boolean getVoiceMailActive();
    public Boolean getVoiceMailRegisteringNewMessages();
    public Boolean getVoiceMailRecordingEnabled();
    public Boolean getVoiceMailNoPasswordLocally();
    public Boolean getVoiceMailInformAboutConnect();
    public Boolean getVoiceMailStandardProfile();
    public Boolean getVoiceMailStandardWelcomeMessage();
    public String getVoiceMailPassword();
    public Boolean getVoiceMailCallBackAfterHandUp();
    public Boolean getVoiceMailCallBackAfterTime();
    public String getVoiceMailCallBackTime();
    public String getVoiceMailCallBackFromHour();
    public String getVoiceMailCallBackToHour();

    public Boolean getDoorphone();

    public void setName(String name);

    public void setMsnDdi(String msnDdi);

    /**
     * setClir takes a primitive boolean while getClir returns Boolean, so CLIR cannot be reset to
     * null through this interface.
     */
    public void setClir(boolean isIdentificationEnabled);

    public void setDoorPhone(boolean doorPhone);

    public void setRingingType(boolean ringingType);

    public void setExtensionTrafficClassIdx(Integer trafficClassIdx);

    public void setExtensionServicesClassIdx(Integer servicesClassIdx);

    public void setNumber(String number);


    public void setVoiceMailActive(Boolean voiceMailActive);
    public void setVoiceMailRegisteringNewMessages(Boolean voiceMailRegisteringNewMessages);
    public void setVoiceMailRecordingEnabled(Boolean voiceMailRecordingEnabled);
    public void setVoiceMailNoPasswordLocally(Boolean voiceMailNoPasswordLocally);
    public void setVoiceMailInformAboutConnect(Boolean voiceMailInformAboutConnect);
    public void setVoiceMailStandardProfile(Boolean voiceMailStandardProfile);
    public void setVoiceMailStandardWelcomeMessage(Boolean voiceMailStandardWelcomeMessage);
    public void setVoiceMailPassword(String voiceMailPassword);
    public void setVoiceMailCallBackAfterHandUp(Boolean voiceMailCallBackAfterHandUp);
    public void setVoiceMailCallBackAfterTime(Boolean voiceMailCallBackAfterTime);
    public void setVoiceMailCallBackTime(String voiceMailCallBackTime);
    public void setVoiceMailCallBackFromHour(String voiceMailCallBackFromHour);
    public void setVoiceMailCallBackToHour(String voiceMailCallBackToHour);

    /**
     * Forwarding destinations are Strings and the two timeouts are Integers.
     */
    public String getFwdAllCalls();
    public Integer getFwdTimeToAnwser();
    public Integer getFwdTimeUnavailable();
    public String getFwdBusy();
    public String getFwdNoAnwser();
    public String getFwdUnavailable();

    public void setFwdAllCalls(String fwdAllCalls);
    public void setFwdTimeToAnwser(Integer fwdTimeToAnwser);
    public void setFwdTimeUnavailable(Integer fwdTimeUnavailable);
    public void setFwdBusy(String fwdBusy);
    public void setFwdNoAnwser(String fwdNoAnwser);
    public void setFwdUnavailable(String fwdUnavailable);

    public void setDoorphone(Boolean doorphone);

    String getLockCode();
    void setLockCode(String lockCode);

    Boolean getCanEditPhoneBookGlobal();
    void setCanEditPhoneBookGlobal(Boolean canEditPhoneBookGlobal);

    Boolean getCanEditPhoneBookLocal();
    void setCanEditPhoneBookLocal(Boolean canEditPhoneBookLocal);

    /**
     * The LED button set, both phone books and the ACD table are referred to by boxed Integer
     * index, so callers must allow for null.
     */
    Integer getLedsButtonsSetIdx();
    void setLedsButtonsSetIdx(Integer ledButtonsSetIdx);

    Integer getPhoneBookGlobalIdx();
    void setPhoneBookGlobalIdx(Integer phoneBookGlobalIdx);

    Integer getPhoneBookLocalIdx();
    void setPhoneBookLocalIdx(Integer phoneBookLocalIdx);

    Integer getAcdTable();
    void setAcdTable(Integer acdTable);

    /**
     * The cost limit has four parts: a block-on-limit flag, a limit amount, a reset day and an
     * announcement flag.
     */
    Boolean getCostsLimitIsBlockedOutgoingCallsWhenLimitReached();
    Integer getCostsLimitLimit();
    Integer getCostsLimitResetDay();
    void setCostsLimitIsBlockedOutgoingCallsWhenLimitReached(Boolean isBlockedOutgoingCallsWhenLimitReached);
    void setCostsLimitLimit(Integer limit);
    void setCostsLimitResetDay(Integer resetDay);

    Boolean getCostsLimitIsPlayAnnouncementWhenLimitReached();
    void setCostsLimitIsPlayAnnouncementWhenLimitReached(Boolean isPlayAnnouncementWhenLimitReached);

    Integer getTrafficScheme();
    void setTrafficScheme(Integer trafficClass);

    /**
     * Quick checks for attached devices exist only for the VoIP and external kinds.
     */
    public Boolean hasVoipDevice();
    public Boolean hasExternalDevice();

    public VoipDevice[] getVoipDevices();
    public DigitalDevice[] getDigitalDevices();
    public IsdnDevice[] getIsdnDevices();
    public ExternalDevice[] getExternalDevices();

    /**
     * addDevice chooses the device kind from the card type and returns the common AbstractDevice
     * type. The typed add methods below return the concrete class instead, and addVoipDevice is
     * the only one that takes no name.
     */
    public AbstractDevice addDevice(Card.CardType cardType, String name);

    /**
     * Devices are read as a List but removed in bulk as any Collection.
     */
    List<AbstractDevice> getDevices();

    void removeDevices(Collection<AbstractDevice> devices);

    AbstractDevice getDevice(int cardIdx);

    void removeAllDevices();

    VoipDevice addVoipDevice();

    AnalogDevice addAnalogDevice(String name);

    DigitalDevice addDigitalDevice(String name);

    IsdnDevice addIsdnDevice(String name);

    ExternalDevice addExternalDevice(String name);

    /**
     * Finds a VoIP device of this extension by its id, which is separate from any index.
     */
    VoipDevice getByVoipDeviceId(int voipDeviceId);

}
