/*
 * Declares the contract for one PBX extension record as get/set pairs for identity (number, name,
 * location), class and book indexes, voice mail, call forwarding, VoIP account data, dial format
 * flags, Bra settings and cost limits. No behavior is defined here, so every value is stored and
 * checked by an implementation. Most getters return boxed Boolean or Integer, but several setters
 * take primitives. A null read from such a getter and passed back to its setter throws a
 * NullPointerException when it is unboxed.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions;

public interface IExtension {

	String getLocation();
	String getName();
	Integer getExtensionTrafficClassIdx();
	Integer getExtensionServicesClassIdx();
	Boolean getAutoAnswer();
	/**
	 * The setter for getHasHeadset is setHeadset, and it takes a primitive boolean. Bean-style
	 * tooling that matches get/set names therefore sees them as two separate properties.
	 */
	Boolean getHasHeadset();
	/**
	 * The book, buttons set and two class settings are Integer indexes, not object references, so
	 * nothing here checks that an index is still in range.
	 */
	Integer getBookIdx();
	Integer getButtonsSetIdx();
	String getVoipPass();
	String getMsnDdi();
	Boolean getClir();
	String getNumber();
	Boolean getVoiceMailActive();
	Boolean getVoiceMailRegisteringNewMessages();
	Boolean getVoiceMailRecordingEnabled();
	Boolean getVoiceMailNoPasswordLocally();
	Boolean getVoiceMailInformAboutConnect();
	Boolean getVoiceMailStandardProfile();
	Boolean getVoiceMailStandardWelcomeMessage();
	String getVoiceMailPassword();
	Boolean getVoiceMailCallBackAfterHandUp();
	Boolean getVoiceMailCallBackAfterTime();
	/**
	 * The callback time and the from and to hours are Strings, so this contract enforces no time
	 * format and no ordering between the from and to hours. Any such check is up to the
	 * implementation or the caller.
	 */
	String getVoiceMailCallBackTime();
	String getVoiceMailCallBackFromHour();
	String getVoiceMailCallBackToHour();
	Boolean getDoorphone();
	void setAutoAnswer(boolean autoAnswer);
	void setHeadset(boolean headset);
	void setVoipPass(String voipPass);
	void setLocation(String location);
	void setName(String name);
	void setMsnDdi(String msnDdi);
	void setClir(boolean clir);
	void setExtensionTrafficClassIdx(Integer extensionTrafficClassIdx);
	void setExtensionServicesClassIdx(Integer extensionServicesClassIdx);
	void setNumber(String number);
	void setVoiceMailActive(Boolean voiceMailActive);
	void setVoiceMailRegisteringNewMessages(
			Boolean voiceMailRegisteringNewMessages);
	void setVoiceMailRecordingEnabled(Boolean voiceMailRecordingEnabled);
	void setVoiceMailNoPasswordLocally(Boolean voiceMailNoPasswordLocally);
	void setVoiceMailInformAboutConnect(Boolean voiceMailInformAboutConnect);
	void setVoiceMailStandardProfile(Boolean voiceMailStandardProfile);
	void setVoiceMailStandardWelcomeMessage(
			Boolean voiceMailStandardWelcomeMessage);
	void setVoiceMailPassword(String voiceMailPassword);
	void setVoiceMailCallBackAfterHandUp(Boolean voiceMailCallBackAfterHandUp);
	void setVoiceMailCallBackAfterTime(Boolean voiceMailCallBackAfterTime);
	void setVoiceMailCallBackTime(String voiceMailCallBackTime);
	void setVoiceMailCallBackFromHour(String voiceMailCallBackFromHour);
	void setVoiceMailCallBackToHour(String voiceMailCallBackToHour);
	/**
	 * Forwarding targets are Strings and the two timeouts are Integers whose units are not given
	 * here. The Anwser spelling is part of the method names and must be matched exactly.
	 */
	String getFwdAllCalls();
	Integer getFwdTimeToAnwser();
	Integer getFwdTimeUnavailable();
	String getFwdBusy();
	String getFwdNoAnwser();
	String getFwdUnavailable();
	void setFwdAllCalls(String fwdAllCalls);
	void setFwdTimeToAnwser(Integer fwdTimeToAnwser);
	void setFwdTimeUnavailable(Integer fwdTimeUnavailable);
	void setFwdBusy(String fwdBusy);
	void setFwdNoAnwser(String fwdNoAnwser);
	void setFwdUnavailable(String fwdUnavailable);
	void setDoorphone(Boolean doorphone);
	void setBookIdx(Integer bookIdx);
	void setButtonsSetIdx(Integer buttonSetIdx);
	String getLockCode();
	void setLockCode(String lockCode);
	/**
	 * isVoipAccount returns a primitive boolean and has no setter here, so its value comes from
	 * the implementation rather than from this contract.
	 */
	boolean isVoipAccount();
	/**
	 * There are six independent dial format flags, three Rx and three Tx, each with a boxed getter
	 * and setter. Nothing here limits which of them may be true together.
	 */
	Boolean getDialFmtRx0();
	Boolean getDialFmtRx1();
	Boolean getDialFmtRx2();
	Boolean getDialFmtTx0();
	Boolean getDialFmtTx1();
	Boolean getDialFmtTx2();
	void setDialFmtRx0(Boolean dialFmtRx0);
	void setDialFmtRx1(Boolean dialFmtRx1);
	void setDialFmtRx2(Boolean dialFmtRx2);
	void setDialFmtTx0(Boolean dialFmtTx0);
	void setDialFmtTx1(Boolean dialFmtTx1);
	void setDialFmtTx2(Boolean dialFmtTx2);
	boolean getCanEditPhone();
	void setCanEditPhone(boolean canEditPhone);
	boolean getCanEditPhoneGlobal();
	void setCanEditPhoneGlobal(boolean canEditPhoneGlobal);
	/**
	 * getGlobalBookIdx is a primitive int while getBookIdx is an Integer, so the global index
	 * always has a value and cannot signal absence with null.
	 */
	int getGlobalBookIdx();
	void setGlobalBookIdx(int globalBookIdx);
	Integer getVoipEndpointIdx();
	void setVoipEndpointIdx(Integer voipEndpointType);
	String getVoipAdminPass();
	void setVoipAdminPass(String voipAdminPass);
	String getVoipMac();
	void setVoipMac(String voipMac);
	Boolean getVoipDisablePnP();
	void setVoipDisablePnP(boolean voipDisablePnP);
	Boolean getVoipMwi();
	void setVoipMwi(boolean voipMwi);
	Boolean getVoipVideo();
	void setVoipVideo(boolean voipVideo);
	Boolean getVoipPvsipPnP();
	void setVoipPvsipPnP(boolean voipPvsipPnP);
	Integer getVoipFlashCharIdx();
	void setVoipFlashCharIdx(int type);
	Boolean getVoipT38();
	void setVoipT38(boolean voipT38);
	Boolean getVoipT38Reinvite();
	void setVoipT38Reinvite(boolean voipT38Reinvite);
	Integer getAcdTable();
	void setAcdTable(Integer idx);

	/**
	 * JavaBeans introspection recognizes is-prefixed getters only for primitive boolean, so these
	 * boxed Boolean is-methods are not read as properties by such tools. getBramultipointMode
	 * further down is a separate method from isBraMultipointMode.
	 */
	Boolean isBraMultipointMode();
	Integer getBraTerms();
	Integer getBraTei();

	void setBraMultipointMode(Boolean isMultipointMode);
	void setBraTerms(Integer braTerms);
	void setBraTei(Integer braTei);

	Integer getBraSyncPriority();
	void setBraSyncPriority(Integer syncPriority);

	void setBraDialplanOut(String dialplanOut);
	String getBraDialplanOut();

	void setBraDialplanOutEnabled(Boolean enabled);
	Boolean isBraDialplanOutEnabled();

	String getBraDialplanIn();
	void setBraDialplanIn(String dialplanIn);

	Boolean isBraDialplanInEnabled();
	void setBraDialplanInEnabled(Boolean enabled);

	Boolean getBraIsConnectAckEnabled();
	Boolean getBraIsRedirectingNumberEnabled();
	void setBraIsConnectAckEnabled(Boolean enabled);
	void setBraIsRedirectingNumberEnabled(Boolean enabled);

	Integer getBraPermanentMode();
	void setBraPermanentMode(Integer mode);

	Integer getBraTypeCalledNumberIdx();
	Integer getBraTypeCallingNumberIdx();
	void setBraTypeCalledNumberIdx(Integer calledNumberType);
	void setBraTypeCallingNumberIdx(Integer callingNumberIdx);

	Boolean getCostsLimitIsBlockedOutgoingCallsWhenLimitReached();
	Integer getCostsLimitLimit();
	Integer getCostsLimitResetDay();
	void setCostsLimitIsBlockedOutgoingCallsWhenLimitReached(Boolean isLimitReached);
	void setCostsLimitLimit(Integer limit);
	void setCostsLimitResetDay(Integer resetDay);

	Boolean getBramultipointMode();
	Boolean getCostsLimitIsPlayAnnouncementWhenLimitReached();
	void setCostsLimitIsPlayAnnouncementWhenLimitReached(Boolean isPlayAnnouncement);
}
