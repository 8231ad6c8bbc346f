package pl.solletec.Libra.LibraPC.model.pbx.extensions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.model.pbx.cards.Card;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AnalogDevice;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.DeviceFactory;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.DigitalDevice;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.ExternalDevice;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.IsdnDevice;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.VoipDevice;

public class Extension implements IExtension {

	private String name;
	private String number;
	private String msnDdi;
	private Boolean clir;
	private Boolean ringingType;
	private Integer extensionTrafficClassIdx;
	private Integer extensionServicesClassIdx;
	private Boolean voiceMailActive;
	private Boolean voiceMailRegisteringNewMessages;
	private Boolean voiceMailRecordingEnabled;
	private Boolean voiceMailNoPasswordLocally;
	private Boolean voiceMailInformAboutConnect;
	private Boolean voiceMailStandardProfile;
	private Boolean voiceMailStandardWelcomeMessage;
	private String voiceMailPassword;
	private Boolean voiceMailCallBackAfterHandUp;
	private Boolean voiceMailCallBackAfterTime;
	private String voiceMailCallBackTime;
	private String voiceMailCallBackFromHour;
	private String voiceMailCallBackToHour;
	private String fwdAllCalls;
	private String fwdBusy;
	private String fwdNoAnswer;
	private Integer fwdTimeToAnwser;
	private String fwdUnavailable;
	private Integer fwdTimeUnavailable;
	private String lockCode;
	private Boolean doorphone;
	private Integer acdTable;
	private Boolean canEditPhoneBookGlobal;
	private Boolean canEditPhoneBookLocal;
	private Integer ledsButtonsSetIdx;
	private Integer phoneBookGlobalIdx;
	private Integer phoneBookLocalIdx;
	private Boolean costsLimitIsBlockedOutgoingCallsWhenLimitReached;
	private Integer costsLimitLimit;
	private Integer costsLimitResetDay;
	private Boolean costsLimitIsPlayAnnouncementWhenLimitReached;
	private Integer trafficScheme;
	private List<AbstractDevice> devices;

	/**
	 * Constructor of the extension class. Extension constructor adds an extension with all values set to default 
	 * @param number extension number
	 */
	public Extension(String number) {
		// All other fields get fixed defaults here. Indexes set to -1 (ACD table, button set,
		// phone books, traffic scheme) are written to JSON exactly as they are. The device list
		// starts empty, which is exported as a single VIRTUAL entry.
		this.number = number;
		
		name = "";
		msnDdi = "";
		clir = false;
		ringingType = false;
		extensionTrafficClassIdx = 0;
		extensionServicesClassIdx = 0;
		
		voiceMailActive = false;
		voiceMailRegisteringNewMessages = false;
		voiceMailRecordingEnabled = false;
		voiceMailNoPasswordLocally = false;
		voiceMailInformAboutConnect = false;
		voiceMailStandardProfile = false;
		voiceMailStandardWelcomeMessage = false;
		voiceMailPassword = "1234";
		voiceMailCallBackAfterHandUp = false;
		voiceMailCallBackAfterTime = false;
		
		// The callback and hour defaults use the same HH:MM text format that the JSON constructor
		// stores.
		voiceMailCallBackTime = "00:15";
		voiceMailCallBackFromHour = "00:00";
		voiceMailCallBackToHour = "23:59";
		
		fwdAllCalls = "";
		fwdBusy = "";
		fwdNoAnswer = "";
		// Both forwarding delays start at 5. The JSON constructor replaces them with the parsed
		// "timeToAnswer" and "timeUnavailable" values.
		fwdTimeToAnwser = 5;
		fwdUnavailable = "";
		fwdTimeUnavailable = 5;
		
		lockCode = "123456";
		doorphone = false;
		acdTable = -1;
		canEditPhoneBookGlobal = false;
		canEditPhoneBookLocal = false;
		ledsButtonsSetIdx = -1;
		phoneBookGlobalIdx = -1;
		phoneBookLocalIdx = -1;
		
		costsLimitIsBlockedOutgoingCallsWhenLimitReached = false;
		costsLimitLimit = 0;
		costsLimitResetDay = 0;
		costsLimitIsPlayAnnouncementWhenLimitReached = false;

		trafficScheme = -1;
		devices = new ArrayList<AbstractDevice>();
	}

	/**
	 * Constructor of the Extension class. Creates and Extension using JSON File
	 * @param extObject JSONObject with data of this extension
	 * @param dsysArray JSONArray with data of all connected digital stations
	 * @param isdnArray JSONArray with data of connected ISDN devices
	 * @param voipSubscribersArray JSONArray with subscribers data of this extension
	 */
	@SuppressWarnings("unchecked")
	public Extension(JSONObject extObject, JSONArray dsysArray, JSONArray isdnArray, JSONArray voipSubscribersArray){
		
		// Each required key is read with toString(), so a missing key throws a
		// NullPointerException and the constructor fails. Integer fields go through
		// Integer.valueOf on the text, so a non-integer value throws a NumberFormatException.
		name = extObject.get("description").toString();		
		number = extObject.get("number").toString();
		msnDdi = extObject.get("msnDdi").toString();
		clir = Boolean.valueOf(extObject.get("clir").toString());
		extensionTrafficClassIdx = Integer.valueOf(extObject.get("subscribersTrafficClass_id").toString());
		extensionServicesClassIdx = Integer.valueOf(extObject.get("subscribersServicesClass_id").toString());
		
		// The voice mail, callback, forwarding, costsLimit and devices objects must be present. A
		// missing one gives null, and the next get on it throws a NullPointerException.
		JSONObject voiceMailObject = (JSONObject)extObject.get("voiceMailPersonalBox");
		// These values are cast to Boolean, so the JSON must hold real booleans. A quoted "true"
		// throws a ClassCastException, and a missing key leaves the field null. The fields read
		// through Boolean.valueOf are looser: any text other than "true" (case ignored) becomes
		// false.
		voiceMailActive = (Boolean)voiceMailObject.get("active");
		voiceMailRegisteringNewMessages = (Boolean)voiceMailObject.get("registeringNewMessages");
		voiceMailRecordingEnabled = (Boolean)voiceMailObject.get("recordingEnabled");
		voiceMailNoPasswordLocally = (Boolean)voiceMailObject.get("noPasswordLocally");
		voiceMailInformAboutConnect = (Boolean)voiceMailObject.get("informAboutConnect");
		voiceMailStandardProfile = (Boolean)voiceMailObject.get("standardProfile");
		voiceMailStandardWelcomeMessage = (Boolean)voiceMailObject.get("standardWelcomeMessage");
		
		voiceMailPassword = voiceMailObject.get("password").toString();
	
		JSONObject callBackObject = (JSONObject)voiceMailObject.get("callBack");
			
		voiceMailCallBackAfterHandUp = (Boolean)callBackObject.get("afterHangUp");
		voiceMailCallBackAfterTime = (Boolean)callBackObject.get("afterTime");
		voiceMailCallBackTime = callBackObject.get("time").toString();
		// A callback time starting with "00:00" is stored as "00:01", so a zero delay never stays
		// in the model. Only the prefix is checked: "00:00:30" also becomes "00:01". Export writes
		// the changed value, so this object does not give back the original input.
		if (voiceMailCallBackTime.startsWith("00:00")) voiceMailCallBackTime = "00:01";
		voiceMailCallBackFromHour = callBackObject.get("fromHour").toString();
		voiceMailCallBackToHour = callBackObject.get("toHour").toString();
		
		JSONObject fwdObject = (JSONObject)extObject.get("forwarding");
		// The forwarding numbers are cast to String, so a numeric JSON value here throws a
		// ClassCastException. A missing key leaves the field null, unlike the empty-string default
		// of the other constructor.
		fwdAllCalls = (String)fwdObject.get("allCalls");
		fwdBusy = (String)fwdObject.get("busy");
		fwdNoAnswer = (String)fwdObject.get("noAnswer");
		fwdTimeToAnwser = Integer.valueOf(fwdObject.get("timeToAnswer").toString());
		fwdUnavailable = (String)fwdObject.get("unavailable");
		fwdTimeUnavailable = Integer.valueOf(fwdObject.get("timeUnavailable").toString());
		
		lockCode = extObject.get("lockCode").toString();
		doorphone = (Boolean)extObject.get("doorphone");
		acdTable = Integer.valueOf(extObject.get("acdTable").toString());
		
		canEditPhoneBookGlobal = Boolean.valueOf(extObject.get("canEditPhoneBookGlobal").toString());
		canEditPhoneBookLocal = Boolean.valueOf(extObject.get("canEditPhoneBookLocal").toString());
		ledsButtonsSetIdx = Integer.valueOf(extObject.get("ledsButtonsSet_id").toString());
		phoneBookGlobalIdx = Integer.valueOf(extObject.get("phoneBookGlobal_id").toString());
		phoneBookLocalIdx = Integer.valueOf(extObject.get("phoneBookLocal_id").toString());
		
		JSONObject costsLimitObject = (JSONObject)extObject.get("costsLimit");
		costsLimitIsBlockedOutgoingCallsWhenLimitReached = Boolean.valueOf(costsLimitObject.get("isBlockedOutgoingCallsWhenLimitReached").toString());
		costsLimitLimit = Integer.valueOf(costsLimitObject.get("limit").toString());
		costsLimitResetDay = Integer.valueOf(costsLimitObject.get("resetDay").toString());
		costsLimitIsPlayAnnouncementWhenLimitReached = Boolean.valueOf(costsLimitObject.get("isPlayAnnouncementWhenLimitReached").toString());
		
		trafficScheme = Integer.valueOf(extObject.get("trafficScheme").toString());
		
		// The list is created before the devices are parsed, so an empty "types" array still
		// leaves a usable empty list.
		devices = new ArrayList<AbstractDevice>();
		JSONObject devicesObj = (JSONObject)extObject.get("devices");
		// ringingType is stored inside the "devices" object in the JSON, not at the top level.
		// getJsonObject writes it back to the same place.
		ringingType = Boolean.valueOf(devicesObj.get("ringingType").toString());
		JSONArray typesArray = (JSONArray)devicesObj.get("types");
		for (int i = 0; i < typesArray.size(); i++){
			JSONObject typeObject = (JSONObject)typesArray.get(i);
			int typeId = Integer.valueOf(typeObject.get("type").toString());
			// Reading stops at the first NONE or VIRTUAL slot, and any entries after it are
			// ignored. This matches the export, which writes devices first and the padding slots
			// after them.
			if (typeId == AbstractDevice.DeviceType.NONE.getPbxIdx() || typeId == AbstractDevice.DeviceType.VIRTUAL.getPbxIdx()){
				break;
			}
			// The device factory gets the whole digital, ISDN and VoIP arrays so it can find the
			// extra data for this device type. The devices keep the order they have in "types".
			devices.add(DeviceFactory.create(typeObject, dsysArray, isdnArray, voipSubscribersArray));
		}

	}

	/**
	 * Method serialize this extension to JSONObject
	 * @return JSONObjet with serialized extension data
	 */
	@SuppressWarnings({ "unchecked"})
	JSONObject getJsonObject(){
		
		// Writes the fields back under the same keys and nesting that the JSON constructor reads,
		// so its output can be parsed again by that constructor. The nested objects are built
		// fresh on every call.
		JSONObject extObject = new JSONObject();
		extObject.put("description", name);
		extObject.put("number", number);
		extObject.put("msnDdi", msnDdi);
		extObject.put("clir", clir);
		extObject.put("subscribersTrafficClass_id", extensionTrafficClassIdx);
		extObject.put("subscribersServicesClass_id", extensionServicesClassIdx);
		
		JSONObject voiceMailObject = new JSONObject();
		voiceMailObject.put("active", voiceMailActive);
		voiceMailObject.put("registeringNewMessages", voiceMailRegisteringNewMessages);
		voiceMailObject.put("recordingEnabled", voiceMailRecordingEnabled);
		voiceMailObject.put("noPasswordLocally", voiceMailNoPasswordLocally);
		voiceMailObject.put("informAboutConnect", voiceMailInformAboutConnect);
		voiceMailObject.put("standardProfile", voiceMailStandardProfile);
		voiceMailObject.put("standardWelcomeMessage", voiceMailStandardWelcomeMessage);
		voiceMailObject.put("password", voiceMailPassword);
		
		JSONObject callBackObject = new JSONObject();
		callBackObject.put("afterHangUp", voiceMailCallBackAfterHandUp);
		callBackObject.put("afterTime", voiceMailCallBackAfterTime);
		callBackObject.put("time", voiceMailCallBackTime);
		callBackObject.put("fromHour", voiceMailCallBackFromHour);
		callBackObject.put("toHour", voiceMailCallBackToHour);
		
		voiceMailObject.put("callBack", callBackObject);
		extObject.put("voiceMailPersonalBox", voiceMailObject);

		JSONObject fwdObject = new JSONObject();
		fwdObject.put("allCalls", fwdAllCalls);
		fwdObject.put("busy", fwdBusy);
		fwdObject.put("noAnswer", fwdNoAnswer);
		fwdObject.put("timeToAnswer", fwdTimeToAnwser);
		fwdObject.put("unavailable", fwdUnavailable);
		fwdObject.put("timeUnavailable", fwdTimeUnavailable);
		extObject.put("forwarding", fwdObject);
		
		extObject.put("lockCode", lockCode);
		extObject.put("doorphone", doorphone);
		extObject.put("acdTable", acdTable);
		
		extObject.put("canEditPhoneBookGlobal", canEditPhoneBookGlobal);
		extObject.put("canEditPhoneBookLocal", canEditPhoneBookLocal);
		extObject.put("ledsButtonsSet_id", ledsButtonsSetIdx);
		extObject.put("phoneBookGlobal_id", phoneBookGlobalIdx);
		extObject.put("phoneBookLocal_id", phoneBookLocalIdx);
		
		JSONObject costsLimitObject = new JSONObject();
		costsLimitObject.put("isBlockedOutgoingCallsWhenLimitReached", costsLimitIsBlockedOutgoingCallsWhenLimitReached);
		costsLimitObject.put("limit", costsLimitLimit);
		costsLimitObject.put("resetDay", costsLimitResetDay);
		costsLimitObject.put("isPlayAnnouncementWhenLimitReached", costsLimitIsPlayAnnouncementWhenLimitReached);
		extObject.put("costsLimit", costsLimitObject);
		
		extObject.put("trafficScheme", trafficScheme);
		
		JSONArray typesArray = new JSONArray();
		// An extension with no devices is exported as one VIRTUAL entry instead of an empty list.
		// Reading this JSON back stops at that entry, so the extension again ends up with no
		// devices.
		if (devices.isEmpty()){
			JSONObject virtualDevObject = new JSONObject();
			virtualDevObject.put("type", AbstractDevice.DeviceType.VIRTUAL.getPbxIdx());
			virtualDevObject.put("id", -1);
			virtualDevObject.put("delay", 0);
			virtualDevObject.put("number", "");
			typesArray.add(virtualDevObject);
		}
		else{
			for (int i = 0; i < devices.size(); i++) {
				AbstractDevice dev = devices.get(i);
				// Each device writes its own entry in "types". Per-type details are exported
				// separately by getDsysJsonArray and getVoipSubscribersJsonArray.
				typesArray.add(dev.getJsonObject2());
			}
		}
			
		// Pads the device list to exactly four entries with NONE slots, so the exported "types"
		// array always has four elements. Example: two devices give two NONE entries, and one
		// VIRTUAL entry gives three. If there are already four or more entries, nothing is added
		// and the array is written as it is.
		for (int i = typesArray.size(); i < 4;  i++){
			JSONObject fooDevObject = new JSONObject(); 
			fooDevObject.put("type", AbstractDevice.DeviceType.NONE.getPbxIdx());
			fooDevObject.put("id", -1);
			fooDevObject.put("delay", 0);
			fooDevObject.put("number", "");
			typesArray.add(fooDevObject);
		}
		JSONObject devsObject = new JSONObject();
		devsObject.put("ringingType", ringingType);
		devsObject.put("types", typesArray);
		extObject.put("devices", devsObject);
		
		return extObject;
	}
	
	/**
	 * Method serialize digital devices array from extensions digital devices set to JSONArray
	 * @return array of serialized digital devices
	 */
	@SuppressWarnings("unchecked")
	JSONArray getDsysJsonArray(){
		// Only digital devices are included, in the order they appear in the device list. The
		// array is empty when there are none.
		JSONArray jsonArray = new JSONArray();
		DigitalDevice[] digitalDevices = getDigitalDevices();
		for (DigitalDevice digitalDevice : digitalDevices) {
			jsonArray.add(digitalDevice.getDigitalJsonObject());
		}
		return jsonArray;
	}
	
	/**
	 * Method serialize Voip devices array from extensions Voip devices set to JSONArray
	 * @return array of serialized Voip devices
	 */
	@SuppressWarnings("unchecked")
	JSONArray getVoipSubscribersJsonArray(){
		// Only VoIP devices are included, in device list order. The array is empty when there are
		// none.
		JSONArray jsonArray = new JSONArray();
		VoipDevice[] voipDevices = getVoipDevices();
		for (VoipDevice voipDevice : voipDevices) {
			jsonArray.add(voipDevice.getVoipJsonObject());
		}
		return jsonArray;
	}
	

	/**
	 * Get extensions name
	 * @return extension name
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * Get extensions number
	 * @return extension number
	 */
	@Override
	public String getNumber() {
		return number;
	}
	
	/**
	 * Get extensions traffic class index 
	 *  @return extension traffic class index
	 */
	@Override
	public Integer getExtensionTrafficClassIdx() {
		return extensionTrafficClassIdx;
	}
	
	/**
	 * Get extensions services class index 
	 * @return extension services class index
	 */
	@Override
	public Integer getExtensionServicesClassIdx() {
		return extensionServicesClassIdx;
	}


	/**
	 * Get extensions msnDdi	
	 * @return extension msnDdi
	 */
	@Override
	public String getMsnDdi() {
		return msnDdi;
	}

	/**
	 * Get Extensions Clir status
	 * @return CLIR status
	 */
	@Override
	public Boolean getClir() {
		return clir;
	}

	/**
	 * Get Extensions doorPhone status
	 * @return doorPhone status
	 */
	@Override
	public Boolean getDoorPhone() {
		return doorphone;
	}

	/**
	 * Get Extensions ringing type status
	 * @return ringing type flag
	 */
	@Override
	public Boolean getringingType() {
		return ringingType;
	}

	/**
	 * Get Extensions Voice Mail Active status
	 * @return voiceMailActive status
	 */
	@Override
	public Boolean getVoiceMailActive() {
		return voiceMailActive;
	}

	/**
	 * Get Extensions Voice Mail Registering New Messages status
	 * @return true if voice Mail registring new message is active, false otherwise
	 */
	@Override
	public Boolean getVoiceMailRegisteringNewMessages() {
		return voiceMailRegisteringNewMessages;
	}

	/**
	 * Get Extensions Voice Mail Recording Enabled status
	 * @return true if voice Mail recording is enabled, false otherwise
	 */
	@Override
	public Boolean getVoiceMailRecordingEnabled() {
		return voiceMailRecordingEnabled;
	}

	/**
	 * Get Extensions Voice Mail No Password Locally status
	 * @return true if voice Mail no password is locally enabled, false otherwise
	 */
	@Override
	public Boolean getVoiceMailNoPasswordLocally() {
		return voiceMailNoPasswordLocally;
	}

	/**
	 * Get Extensions Voice Mail Inform About Connect status
	 * @return true if voice Mail inform about connect enabled, false otherwise
	 */
	@Override
	public Boolean getVoiceMailInformAboutConnect() {
		return voiceMailInformAboutConnect;
	}

	/**
	 * Get Extensions Voice Mail Standard Profile status
	 * @return true if voice Mail standard profile is enabled, false otherwise 
	 */
	@Override
	public Boolean getVoiceMailStandardProfile() {
		return voiceMailStandardProfile;
	}

	/**
	 * Get Extensions Voice Mail Standard Welcome Message Status
	 * @return true if voice mail standard welcome message is enabled, false otherwise
	 */
	@Override
	public Boolean getVoiceMailStandardWelcomeMessage() {
	
		return voiceMailStandardWelcomeMessage;
	}

	/**
	 * Get Extensions Voice Mail Password
	 * @return voice Mail password
	 */
	@Override
	public String getVoiceMailPassword() {
		return voiceMailPassword;
	}

	/**
	 * Get Extensions Voice Mail CallBack After Hand
	 * @return value, true if call back after hang up is active / false otherwise
	 */
	@Override
	public Boolean getVoiceMailCallBackAfterHandUp() {
		return voiceMailCallBackAfterHandUp;
	}

	/**
	 * Get Extensions Voice Mail CallBack After Time
	 * @return true if call back after time is active, false otherwise
	 */
	@Override
	public Boolean getVoiceMailCallBackAfterTime() {
		return voiceMailCallBackAfterTime;
	}

	/**
	 * Get Extensions Voice Mail CallBack param- Time
	 * @return time
	 */
	@Override
	public String getVoiceMailCallBackTime() {
		return voiceMailCallBackTime;
	}

	/**
	 * Get Extensions Voice Mail CallBack param- FromHour
	 * @return fromHour
	 */
	@Override
	public String getVoiceMailCallBackFromHour() {
		return voiceMailCallBackFromHour;
	}

	/**
	 * Get Extensions Voice Mail CallBack param- ToHour
	 * @return toHour
	 */
	@Override
	public String getVoiceMailCallBackToHour() {
		return voiceMailCallBackToHour;
	}

	/**
	 * Get Extensions  allCalls value
	 * @return allCalls value
	 */
	@Override
	public String getFwdAllCalls() {
		return fwdAllCalls;
	}

	/**
	 * Get Extensions forwarding time to answer (delay)
	 * @return time to answer
	 */
	@Override
	public Integer getFwdTimeToAnwser() {
		return fwdTimeToAnwser;
	}

	/**
	 * Get Extensions forwarding time unavailable (delay) 
	 * @return time unavailable
	 */
	@Override
	public Integer getFwdTimeUnavailable() {
		return fwdTimeUnavailable;
	}

	/**
	 * Get Extensions forwarding busy number
	 * @return busy forward number
	 */
	@Override
	public String getFwdBusy() {
		return fwdBusy;
	}

	/**
	 * Get Extensions forwarding no answer number
	 * @return no answer forward number
	 */
	@Override
	public String getFwdNoAnwser() {
		return fwdNoAnswer;
	}

	/**
	 * Get Extensions forwarding unavailable number
	 * @return unavailable forward number
	 */
	@Override
	public String getFwdUnavailable() {
		return fwdUnavailable;
	}

	/**
	 * Get Extensions lock code
	 * @return lock code
	 */
	@Override
	public String getLockCode() {
		return lockCode;
	}

	/**
	 * Get if this extension can edit Global phoneBook
	 * @return true / false
	 */
	@Override
	public Boolean getCanEditPhoneBookGlobal() {
		return canEditPhoneBookGlobal;
	}

	/**
	 * Set that this extension can edit Global phoneBook
	 * @param canEditPhoneBookGlobal value 
	 */
	@Override
	public void setCanEditPhoneBookGlobal(Boolean canEditPhoneBookGlobal) {
		this.canEditPhoneBookGlobal = canEditPhoneBookGlobal;
	}
	
	/**
	 * Get if this extension can edit Local phoneBook
	 * @return true / false
	 */
	@Override
	public Boolean getCanEditPhoneBookLocal() {
		return canEditPhoneBookLocal;
	}

	/**
	 * Set that this extension can edit Local phoneBook
	 * @param canEditPhoneBookLocal value
	 */
	@Override
	public void setCanEditPhoneBookLocal(Boolean canEditPhoneBookLocal) {
		this.canEditPhoneBookLocal = canEditPhoneBookLocal;
	}

	/**
	 * Get if this extension has assigned led and buttons set
	 * @return ledsButtonsSetIdx 
	 */
	@Override
	public Integer getLedsButtonsSetIdx() {
		return ledsButtonsSetIdx;
	}

	/**
	 * Set assigned led and buttons set
	 * @param ledsButtonsSetIdx idx of leds and buttons set
	 */
	@Override
	public void setLedsButtonsSetIdx(Integer ledsButtonsSetIdx) {
		this.ledsButtonsSetIdx = ledsButtonsSetIdx;
	}

	/**
	 * Get if this extension can has assigned Global phoneBook
	 * @return phoneBookGlobalIdx
	 */
	@Override
	public Integer getPhoneBookGlobalIdx() {
		return phoneBookGlobalIdx;
	}

	/**
	 * Set extension phoneBook
	 * @param phoneBookGlobalIdx idx of phoneBook 
	 */
	@Override
	public void setPhoneBookGlobalIdx(Integer phoneBookGlobalIdx) {
		this.phoneBookGlobalIdx = phoneBookGlobalIdx;
	}

	/**
	 * Get if this extension can has assigned local phoneBook
	 * @return phoneBookLocalIdx
	 */
	@Override
	public Integer getPhoneBookLocalIdx() {
		return phoneBookLocalIdx;
	}

	/**
	 * Set extension phoneBookLocal
	 * @param phoneBookLocalIdx idx of phoneBook
	 */
	@Override
	public void setPhoneBookLocalIdx(Integer phoneBookLocalIdx) {
		this.phoneBookLocalIdx = phoneBookLocalIdx;
	}

	/**
	 * Get Extensions doorphone status
	 * @return true if enabled
	 */
	@Override
	public Boolean getDoorphone() {
		return doorphone;
	}

	/**
	 * Set extensions name
	 * @param name name to set
	 */
	@Override
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Set extensions number
	 * @param number number to set
	 */
	@Override
	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * Set extension Traffic Class
	 * @param extensionTrafficClassIdx number of traffic class
	 */
	@Override
	public void setExtensionTrafficClassIdx(Integer extensionTrafficClassIdx) {
		this.extensionTrafficClassIdx = extensionTrafficClassIdx;
	}

	/**
	 * Set extension services class
	 * @param extensionServicesClassIdx number of services class
	 */
	@Override
	public void setExtensionServicesClassIdx(Integer extensionServicesClassIdx) {
		this.extensionServicesClassIdx = extensionServicesClassIdx;
	}

	/**
	 * Set CLIR status of extension
	 * @param clir true if other ext. should not see number of this ext. while calling
	 */
	@Override
	public void setClir(boolean clir) {
		this.clir = clir;		
	}

	/**
	 * Set doorPhone status of extension
	 * @param doorphone true if this extension has enabled doorphone
	 */
	@Override
	public void setDoorPhone(boolean doorphone) {
		this.doorphone = doorphone;
	}

	/**
	 * Set ringing type of extension
	 * @param ringingType ringing type flag
	 */
	@Override
	public void setRingingType(boolean ringingType) {
		this.ringingType = ringingType;
	}
	
	/**
	 * Set extension msnDdi string
	 * @param msnDdi msnDdi string 
	 */
	@Override
	public void setMsnDdi(String msnDdi) {
		this.msnDdi = msnDdi;
	}

	/**
	 * Set extension voiceMailActive parameter value
	 * @param b value to set, true to enable
	 */
	@Override
	public void setVoiceMailActive(Boolean b) {
		voiceMailActive = b;
	}

	/**
	 * Set extension voiceMailRegisteringNewMessages parameter value
	 * @param b value to set, true to enable RegisteringNewMessages on this ext.
	 */
	@Override
	public void setVoiceMailRegisteringNewMessages(Boolean b) {
		voiceMailRegisteringNewMessages = b;
	}

	/**
	 * Set extension voiceMailRecordingEnable parameter value
	 * @param b value to set, true to enable voiceMailRecordingEnable on this ext.
	 */
	@Override
	public void setVoiceMailRecordingEnabled(Boolean b) {
		voiceMailRecordingEnabled = b;
	}

	/**
	 * Set extension voiceMailNoPasswordLocally parameter value
	 * @param b value to set, true to enable voiceMailNoPasswordLocally on this ext.
	 */
	@Override
	public void setVoiceMailNoPasswordLocally(Boolean b) {
		voiceMailNoPasswordLocally = b;		
	}

	/**
	 * Set extension voiceMailInformAboutConnected parameter value
	 * @param b value to set, true to enable voiceMailInformAboutConnected on this ext.
	 */
	@Override
	public void setVoiceMailInformAboutConnect(Boolean b) {
		voiceMailInformAboutConnect = b;
	}

	/**
	 * Set extension voice mail standard profile param
	 * @param b value param
	 */
	@Override
	public void setVoiceMailStandardProfile(Boolean b) {
		voiceMailStandardProfile = b;
	}

	/**
	 * Set extension voice mail standard welcome message param
	 * @param b value to set, true to enable standard welcome message on this ext.
	 */
	@Override
	public void setVoiceMailStandardWelcomeMessage(Boolean b) {
		voiceMailStandardWelcomeMessage = b;
	}

	/**
	 * Set voice mail password
	 * @param s password as String
	 */
	@Override
	public void setVoiceMailPassword(String s) {
		voiceMailPassword = s;
	}

	/**
	 * If enabled, voice mail calls back after hang up
	 * @param b value
	 */
	@Override
	public void setVoiceMailCallBackAfterHandUp(Boolean b) {
		voiceMailCallBackAfterHandUp = b;
	}

	/**
	 * If enabled, after time call back voiceMail will be called
	 * @param b value
	 */
	@Override
	public void setVoiceMailCallBackAfterTime(Boolean b) {
		voiceMailCallBackAfterTime = b;
	}

	/**
	 * Set voice Mail call back time
	 * @param s time HH:MM
	 */
	@Override
	public void setVoiceMailCallBackTime(String s) {
		voiceMailCallBackTime = s;
	}

	/**
	 * Set voiceMailCallBackFromHour param
	 * @param s Hour HH:MM
	 */
	@Override
	public void setVoiceMailCallBackFromHour(String s) {
		voiceMailCallBackFromHour = s;
	}

	/**
	 * Set voiceMailCallBackToHour param
	 * @param s Hour HH:MM 
	 */
	@Override
	public void setVoiceMailCallBackToHour(String s) {
		voiceMailCallBackToHour = s;
	}

	/**
	 * Set forward all calls number
	 * @param fwdAllCalls number to forward 
	 */
	@Override
	public void setFwdAllCalls(String fwdAllCalls) {
		this.fwdAllCalls = fwdAllCalls;
	}

	/**
	 * Set forward if busy number
	 * @param fwdBusy number
	 */
	@Override
	public void setFwdBusy(String fwdBusy) {
		this.fwdBusy = fwdBusy;		
	}

	/**
	 * Set forward If no answer number 
	 * @param fwdNoAnswer number
	 */
	@Override
	public void setFwdNoAnwser(String fwdNoAnswer) {
		this.fwdNoAnswer = fwdNoAnswer;
	}

	/**
	 * Set forward delay time (time to answer feature)
	 * @param fwdTimeToAnwser time to answer
	 */
	@Override
	public void setFwdTimeToAnwser(Integer fwdTimeToAnwser) {
		this.fwdTimeToAnwser = fwdTimeToAnwser;
	}

	/**
	 * Set forward unavailable number
	 * @param fwdUnavailable number to forward
	 */
	@Override
	public void setFwdUnavailable(String fwdUnavailable) {
		this.fwdUnavailable = fwdUnavailable;
		
	}

	/**
	 * Set forward unavailable time (time to forward)
	 * @param fwdTimeUnavailable time unavailable
	 */
	@Override
	public void setFwdTimeUnavailable(Integer fwdTimeUnavailable) {
		this.fwdTimeUnavailable = fwdTimeUnavailable;
	}

	/**
	 * Set ext. lockCode
	 * @param lockCode numerical string
	 */
	@Override
	public void setLockCode(String lockCode) {
		this.lockCode = lockCode;
		
	}
	
	/**
	 * Set whether this extension has a doorPhone
	 * @param isDoorphone doorphone status
	 */
	@Override
	public void setDoorphone(Boolean isDoorphone) {
		this.doorphone = isDoorphone;
	}

	/**
	 * Get ACD Table idx
	 * @return ACD Table idx 
	 */
	@Override
	public Integer getAcdTable() {
		return acdTable;
	}


	/**
	 * Set acdTable idx
	 * @param acdTable idx to set
	 */
	@Override
	public void setAcdTable(Integer acdTable) {
		this.acdTable = acdTable;
	}

	/**
	 * Iterates this extensions devices for a removed button set; currently changes nothing.
	 * @param key idx of button set to remove
	 */
	void removeButtonsSetAssign(int key){
		// The loop body is empty, so calling this does not change any device.
		for (AbstractDevice device : devices) {
		}
		
	}

	/**
	 * Resets the traffic class index to the first class.
	 */
	public void fixExtensionTrafficClassIdx() {
		// Sets the index back to 0, the same value the number-only constructor uses.
		extensionTrafficClassIdx = 0;
	}

	/**
	 * Placeholder for removing the phone book indexed as key; currently does nothing.
	 * @param key number of phone book to remove from this extension
	 */
	void removeExtensionsPhoneBook(int key) {
	}
	
	/**
	 * Check if extension has a device on location
	 * @param location - device location
	 * @return true if extension has a device with specified location
	 */
	@Override
	public Boolean hasLocation(String location) {
		// Returns at the first matching device. Each device's getLocation() must not return null
		// here, or equals throws a NullPointerException.
		for (AbstractDevice dev : devices) {
			if (dev.getLocation().equals(location)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * get extension location list
	 * @return ArrayList<Integer> locations
	 */
	@Override
	public ArrayList<Integer> getLocationsId() {
		ArrayList<Integer> locList = new ArrayList<Integer>();
		for (AbstractDevice dev : devices) {
			// Gives one entry per device in list order, so duplicate locations appear more than
			// once.
			locList.add(Integer.valueOf(dev.getLocationId()));
		}
		return locList;
	}
	
	/**
	 * Get location strings of all devices
	 * @return array of location strings
	 */
	@Override
	public String[] getLocations(){
		// Gives one entry per device in list order, including duplicates. It returns an empty
		// array when there are no devices.
		List<String> locList = new ArrayList<String>();
		for (AbstractDevice dev : devices) {
			locList.add(dev.getLocation());
		}
		//listing to array
		String[] locArray = new String[locList.size()];
		locArray = locList.toArray(locArray);	
		return locArray;
	}

	/**
	 * Add a new device, if possible to location
	 * @param cardType - type of the card the device is connected to
	 * @param location - location of the new device
	 * @return new device, or null for unsupported card types
	 */
	@Override
	public AbstractDevice addDevice(Card.CardType cardType, String location){
		AbstractDevice dev;
		// Only LOC and DSYS card types create a device. For any other card type nothing is added
		// and null is returned, so callers must check the result.
		switch (cardType) {
		case LOC4:
		case LOC8:
			dev = new AnalogDevice(location);
			devices.add(dev);
			break;
		case DSYS2:
		case DSYS4:
		case DSYS8:
			dev = new DigitalDevice(location);
			devices.add(dev);
			break;
		default:
			dev = null;
			break;
		}
		return dev;
	}
	
	/**
	 * gets an array of analog devices assigned to this extension.
	 * @return analog devices
	 */
	public AnalogDevice[] getAnalogDevices(){
		// The type filters below all copy matching devices into a new array in list order.
		// Changing the returned array does not change the extension.
		List<AnalogDevice> analogDevices = new ArrayList<AnalogDevice>();
		for (AbstractDevice dev : devices) {
			if (dev instanceof AnalogDevice){
				analogDevices.add((AnalogDevice)dev);
			}
		}
		
		AnalogDevice[] analogArray = new AnalogDevice[analogDevices.size()];
		analogArray = analogDevices.toArray(analogArray);
		return analogArray;
	}



	/**
	 * gets an array of digital devices assigned to this extension
	 * @return digital devices
	 */
	@Override
	public DigitalDevice[] getDigitalDevices(){
		List<DigitalDevice> digitalDevices = new ArrayList<DigitalDevice>();
		for (AbstractDevice dev : devices) {
			if (dev instanceof DigitalDevice){
				digitalDevices.add((DigitalDevice)dev);
			}
		}
		
		DigitalDevice[] digitalArray = new DigitalDevice[digitalDevices.size()];
		digitalArray = digitalDevices.toArray(digitalArray);
		return digitalArray;
	}

	/**
	 * gets an array of isdn devices assigned to this extension
	 * @return isdn devices
	 */
	@Override
	public IsdnDevice[] getIsdnDevices() {
		List<IsdnDevice> isdnDevices = new ArrayList<IsdnDevice>();
		for (AbstractDevice dev : devices) {
			if (dev instanceof IsdnDevice){
				isdnDevices.add((IsdnDevice)dev);
			}
		}
		
		IsdnDevice[] isdnArray = new IsdnDevice[isdnDevices.size()];
		isdnArray = isdnDevices.toArray(isdnArray);
		return isdnArray;
	}
	
	/**
	 * gets an array of voip devices assigned to this extension
	 * @return voip devices
	 */
	@Override
	public VoipDevice[] getVoipDevices() {
		List<VoipDevice> voipDevices = new ArrayList<VoipDevice>();
		for (AbstractDevice dev : devices) {
			if (dev instanceof VoipDevice){
				voipDevices.add((VoipDevice)dev);
			}
		}
		
		VoipDevice[] voipArray = new VoipDevice[voipDevices.size()];
		voipArray = voipDevices.toArray(voipArray);
		return voipArray;
	}

	/**
	 * gets an array of external devices assigned to this extension
	 * @return external devices
	 */
	@Override
	public ExternalDevice[] getExternalDevices() {
		List<ExternalDevice> externalDevices = new ArrayList<ExternalDevice>();
		for (AbstractDevice dev : devices) {
			if (dev instanceof ExternalDevice){
				externalDevices.add((ExternalDevice)dev);
			}
		}
		
		ExternalDevice[] externalArray = new ExternalDevice[externalDevices.size()];
		externalArray = externalDevices.toArray(externalArray);
		return externalArray;
	}

	/**
	 * Check if extension has voip devices
	 * @return true if list of devices contain at least one voip device, false otherwise
	 */
	@Override
	public Boolean hasVoipDevice() {
		// Stops at the first VoIP device it finds.
		for (AbstractDevice dev : devices) {
			if (dev instanceof VoipDevice){
				return true;
			}
		}
		return false;
	}

	/**
	 * Check if extension has external devices
	 * @return true if list of devices contain at least one external device, false otherwise
	 */
	@Override
	public Boolean hasExternalDevice() {
		for (AbstractDevice dev : devices) {
			if (dev instanceof ExternalDevice){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Get all extension devices
	 * @return a list of all ext. devices
	 */
	@Override
	public List<AbstractDevice> getDevices(){
		// Returns the live list, not a copy. Changes made by the caller change this extension's
		// devices directly.
		return devices;
	}
	
	/**
	 * Remove devices in list (or matching device) from this extension 
	 * @param devs list of devices
	 */
	@Override
	public void removeDevices(Collection<AbstractDevice> devs){
		// Removes every element equal to one in devs, as decided by the devices' equals method.
		devices.removeAll(devs);
	}

	/**
	 * Throws IndexOutOfBoundsException when idx is outside the device list.
	 */
	@Override
	public AbstractDevice getDevice(int idx) {
		return devices.get(idx);
	}

	/**
	 * After this the extension has no devices, so getJsonObject exports a single VIRTUAL entry.
	 */
	@Override
	public void removeAllDevices() {
		devices.clear();
	}

	/**
	 * Each add method appends the new device to the end of the list and returns it. No check is
	 * made for duplicate locations or numbers.
	 */
	@Override
	public VoipDevice addVoipDevice() {
		VoipDevice dev = new VoipDevice();
		devices.add(dev);
		return dev;
	}

	@Override
	public AnalogDevice addAnalogDevice(String location) {
		AnalogDevice dev = new AnalogDevice(location);
		devices.add(dev);
		return dev;
	}

	@Override
	public DigitalDevice addDigitalDevice(String location) {
		DigitalDevice dev = new DigitalDevice(location);
		devices.add(dev);
		return dev;
	}

	@Override
	public IsdnDevice addIsdnDevice(String location) {
		IsdnDevice dev = new IsdnDevice(location);
		devices.add(dev);
		return dev;
	}

	@Override
	public ExternalDevice addExternalDevice(String number) {
		ExternalDevice dev = new ExternalDevice(number);
		devices.add(dev);
		return dev;
	}

	@Override
	public Boolean getCostsLimitIsBlockedOutgoingCallsWhenLimitReached() {
		return costsLimitIsBlockedOutgoingCallsWhenLimitReached;
	}

	@Override
	public void setCostsLimitIsBlockedOutgoingCallsWhenLimitReached(Boolean costsLimitIsBlockedOutgoingCallsWhenLimitReached) {
		this.costsLimitIsBlockedOutgoingCallsWhenLimitReached = costsLimitIsBlockedOutgoingCallsWhenLimitReached;
	}
	
	@Override
	public Integer getCostsLimitLimit() {
		return costsLimitLimit;
	}

	@Override
	public void setCostsLimitLimit(Integer costsLimitLimit) {
		this.costsLimitLimit = costsLimitLimit;
	}

	@Override
	public Integer getCostsLimitResetDay() {
		return costsLimitResetDay;
	}

	@Override
	public void setCostsLimitResetDay(Integer costsLimitResetDay) {
		this.costsLimitResetDay = costsLimitResetDay;
	}
	
	@Override
	public Boolean getCostsLimitIsPlayAnnouncementWhenLimitReached() {
		return costsLimitIsPlayAnnouncementWhenLimitReached;
	}

	@Override
	public void setCostsLimitIsPlayAnnouncementWhenLimitReached(Boolean costsLimitIsPlayAnnouncementWhenLimitReached) {
		this.costsLimitIsPlayAnnouncementWhenLimitReached = costsLimitIsPlayAnnouncementWhenLimitReached;
	}
	
	@Override
	public Integer getTrafficScheme() {
		return trafficScheme;
	}

	@Override
	public void setTrafficScheme(Integer trafficScheme) {
		this.trafficScheme = trafficScheme;
	}

	/**
	 * Get all voip device user names
	 * @return String list of userNames
	 */
	public List<String> getVoipDevsUserNames() {
		ArrayList<String> list = new ArrayList<String>();
		// Names are listed in the order of the VoIP devices. A device without a user name adds
		// whatever getVoipUserName returns.
		for (VoipDevice vDev : getVoipDevices()) {
			list.add(vDev.getVoipUserName());
		}
		return list;
	}

	/**
	 * Gets the voip device by searching for its id
	 * @param id device id
	 * @return the voip device, or null if none matches
	 */
	@Override
	public VoipDevice getByVoipDeviceId(int id) {
		// Returns the first VoIP device with a matching id, or null if none matches.
		for (VoipDevice vDev : getVoipDevices()) {
			if (vDev.getId() == id){
				return vDev;
			}
		}
		return null;
	}
}
