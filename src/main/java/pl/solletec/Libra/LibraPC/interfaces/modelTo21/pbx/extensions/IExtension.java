/*
 * Contract for one extension's settings, nearly all exposed as getter and setter pairs. They cover
 * identity (location, name, number), class, book and buttons-set indexes, VoIP account data,
 * voice-mail options, call forwarding, dial formats, Bra line parameters and cost limits. Most
 * values are boxed Integer or Boolean and can therefore hold null. Several setters and a few
 * getters use primitives instead, so null cannot be passed there, and unboxing a null read from a
 * boxed getter throws NullPointerException.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions;

/**
 * Model21 ::= Pbx ::= Extensions ::= extension[O]
 */
public interface IExtension {

	public String getLocation();

	public String getName();

	/**
	 * Like the services-class index below, this is an Integer;
	 * IExtensionsTrafficClasses.getIdxByClassName returns the same Integer type from a class name.
	 */
	public Integer getExtensionTrafficClassIdx();

	public Integer getExtensionServicesClassIdx();

	public Boolean getAutoAnswer();

	/**
	 * The matching setter is named setHeadset, not setHasHeadset, so tools that pair accessors by
	 * name will not link the two.
	 */
	public Boolean getHasHeadset();

	public Integer getBookIdx();

	public Integer getButtonsSetIdx();

	public String getVoipPass();

	public String getMsnDdi();

	public Boolean getClir();

	public String getNumber();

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

	/**
	 * This setter takes a primitive boolean while getAutoAnswer returns Boolean, so a null read
	 * back cannot be written back without a default. setClir and setHeadset follow the same
	 * pattern.
	 */
	public void setAutoAnswer(boolean autoAnswer);

	public void setHeadset(boolean headset);

	public void setVoipPass(String voipPass);

	public void setLocation(String location);

	public void setName(String name);

	public void setMsnDdi(String msnDdi);

	public void setClir(boolean clir);

	public void setExtensionTrafficClassIdx(
			Integer extensionTrafficClassIdx);

	public void setExtensionServicesClassIdx(
			Integer extensionServicesClassIdx);

	public void setNumber(String number);

	public void setVoiceMailActive(Boolean arg);

	public void setVoiceMailRegisteringNewMessages(Boolean arg);

	public void setVoiceMailRecordingEnabled(Boolean arg);

	public void setVoiceMailNoPasswordLocally(Boolean arg);

	public void setVoiceMailInformAboutConnect(Boolean arg);

	public void setVoiceMailStandardProfile(Boolean arg);

	public void setVoiceMailStandardWelcomeMessage(Boolean arg);

	public void setVoiceMailPassword(String string);

	public void setVoiceMailCallBackAfterHandUp(Boolean arg);

	public void setVoiceMailCallBackAfterTime(Boolean arg);

	public void setVoiceMailCallBackTime(String string);

	public void setVoiceMailCallBackFromHour(String string);

	public void setVoiceMailCallBackToHour(String string);

	/**
	 * The forwarding targets (all calls, busy, no answer, unavailable) are Strings, while the two
	 * forwarding times are Integers. The names keep the spelling Anwser, and any implementation
	 * must match it exactly.
	 */
	public String getFwdAllCalls();

	public Integer getFwdTimeToAnwser();

	public Integer getFwdTimeUnavailable();

	public String getFwdBusy();

	public String getFwdNoAnwser();

	public String getFwdUnavailable();

	public void setFwdAllCalls(String string);

	public void setFwdTimeToAnwser(Integer integer);

	public void setFwdTimeUnavailable(Integer integer);

	public void setFwdBusy(String string);

	public void setFwdNoAnwser(String string);

	public void setFwdUnavailable(String string);

	public void setDoorphone(Boolean doorphone);

	public void setBookIdx(Integer bookIdx);

	public void setButtonsSetIdx(Integer buttonsSetIdx);

	public String getLockCode();

	public void setLockCode(String lockCode);

	/**
	 * Returns a primitive boolean and has no setter declared anywhere in this interface.
	 */
	public boolean isVoipAccount();

	/**
	 * The dial-format flags are six separate Boolean accessors, Rx0 to Rx2 and Tx0 to Tx2, rather
	 * than an array, so adding a seventh flag means adding a new pair of methods.
	 */
	public Boolean getDialFmtRx0();

	public Boolean getDialFmtRx1();

	public Boolean getDialFmtRx2();

	public Boolean getDialFmtTx0();

	public Boolean getDialFmtTx1();

	public Boolean getDialFmtTx2();

	public void setDialFmtRx0(Boolean arg);

	public void setDialFmtRx1(Boolean arg);

	public void setDialFmtRx2(Boolean arg);

	public void setDialFmtTx0(Boolean arg);

	public void setDialFmtTx1(Boolean arg);

	public void setDialFmtTx2(Boolean arg);

	public boolean getCanEditPhone();

	public void setCanEditPhone(boolean canEditPhone);

	public boolean getCanEditPhoneGlobal();

	public void setCanEditPhoneGlobal(boolean canEditPhoneGlobal);

	/**
	 * Unlike getBookIdx, which returns a nullable Integer, the global book index is a primitive
	 * int both when read and when written.
	 */
	public int getGlobalBookIdx();

	public void setGlobalBookIdx(int globalBookIdx);

	public Integer getVoipEndpointIdx();

	public void setVoipEndpointIdx(Integer voipEndpointIdx);

	public String getVoipAdminPass();

	public void setVoipAdminPass(String voipAdminPass);

	public String getVoipMac();

	public void setVoipMac(String voipMac);

	/**
	 * From here through getVoipT38Reinvite, each getter returns Boolean while its setter takes a
	 * primitive boolean. setVoipFlashCharIdx likewise takes int while getVoipFlashCharIdx returns
	 * Integer.
	 */
	public Boolean getVoipDisablePnP();

	public void setVoipDisablePnP(boolean arg);

	public Boolean getVoipMwi();

	public void setVoipMwi(boolean arg);

	public Boolean getVoipVideo();

	public void setVoipVideo(boolean arg);

	public Boolean getVoipPvsipPnP();

	public void setVoipPvsipPnP(boolean arg);

	public Integer getVoipFlashCharIdx();

	public void setVoipFlashCharIdx(int arg);

	public Boolean getVoipT38();

	public void setVoipT38(boolean arg);

	public Boolean getVoipT38Reinvite();

	public void setVoipT38Reinvite(boolean arg);

	public Integer getAcdTable();

	public void setAcdTable(Integer integer);

	/**
	 * The Bra multipoint flag is read through this is-prefixed Boolean method and also through
	 * getBramultipointMode, which differs only in letter case. Implementations must provide both,
	 * and the setter's parameter is named string although it is a Boolean.
	 */
	public Boolean isBraMultipointMode();

	public Integer getBraTerms();

	public Integer getBraTei();

	public void setBraMultipointMode(Boolean string);

	public void setBraTerms(Integer integer);

	public void setBraTei(Integer integer);

	public Integer getBraSyncPriority();

	public void setBraSyncPriority(Integer integer);

	/**
	 * Each Bra dialplan direction, out and in, pairs a String value with its own Boolean enable
	 * flag read through an is-prefixed method.
	 */
	public void setBraDialplanOut(String string);

	public String getBraDialplanOut();

	public void setBraDialplanOutEnabled(Boolean pStr);

	public Boolean isBraDialplanOutEnabled();

	public String getBraDialplanIn();

	public void setBraDialplanIn(String string);

	public Boolean isBraDialplanInEnabled();

	public void setBraDialplanInEnabled(Boolean b);

	public Boolean getBraIsConnectAckEnabled();

	public Boolean getBraIsRedirectingNumberEnabled();

	public void setBraIsConnectAckEnabled(Boolean pBoolean);

	public void setBraIsRedirectingNumberEnabled(Boolean pBoolean);

	public Integer getBraPermanentMode();

	public void setBraPermanentMode(Integer braPermanentMode);

	public Integer getBraTypeCalledNumberIdx();

	public Integer getBraTypeCallingNumberIdx();

	public void setBraTypeCalledNumberIdx(Integer integer);

	public void setBraTypeCallingNumberIdx(Integer integer);

	/**
	 * The cost-limit settings are two Boolean flags, for blocking outgoing calls and for playing
	 * an announcement when the limit is reached, plus an Integer limit and an Integer reset day.
	 */
	public Boolean getCostsLimitIsBlockedOutgoingCallsWhenLimitReached();

	public Integer getCostsLimitLimit();

	public Integer getCostsLimitResetDay();

	public void setCostsLimitIsBlockedOutgoingCallsWhenLimitReached(Boolean b);

	public void setCostsLimitLimit(Integer integer);

	public void setCostsLimitResetDay(Integer integer);

	public Boolean getBramultipointMode();

	public Boolean getCostsLimitIsPlayAnnouncementWhenLimitReached();

	public void setCostsLimitIsPlayAnnouncementWhenLimitReached(Boolean b);

}
