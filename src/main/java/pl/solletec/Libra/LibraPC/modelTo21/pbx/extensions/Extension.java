/*
 * Holds every setting of one extension: identity, class indexes, digital-phone, VoIP, voice mail,
 * call forwarding, lock code, ACD table, BRA port settings and a costs limit. An instance is built
 * in one of two ways: from a number with fixed defaults, or from a parsed JSON object plus an
 * array of BRA port objects, taking the first port whose location matches. getJsonObject writes
 * every non-BRA field back under the same keys the JSON constructor reads, so a saved extension
 * can be loaded again. The BRA fields are left out of that JSON. For that reason equals and
 * hashCode, which compare the serialized text, ignore them, and equalBraSettings compares them on
 * its own.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.extensions;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.isdnColine.IsdnBra;

/**
 * Every field is a boxed type, so any of them can hold null after a setter call, and getJsonObject
 * then writes a JSON null for it.
 */
public class Extension implements IExtension {

    /**
     * Matched against each IsdnBra location to pick this extension's BRA settings; the value
     * "voip" in any letter case makes isVoipAccount true.
     */
    private String location;
    /**
     * Stored in JSON under the key "description", not "name".
     */
    private String name;
    private String number;
    private String msnDdi;
    private Boolean clir;
    /**
     * Both class indexes default to 0; fixExtensionTrafficClassIdx forces the traffic class back
     * to 0.
     */
    private Integer extensionTrafficClassIdx;
    private Integer extensionServicesClassIdx;
    private Boolean autoAnswer;
    private Boolean hasHeadset;
    /**
     * Index fields here, and globalBookIdx and acdTable, default to -1; removeButtonsSetAssign
     * also uses -1 for a buttons set that is no longer assigned.
     */
    private Integer bookIdx;
    private Integer buttonsSetIdx;
    /**
     * The three Rx and three Tx flags are serialized as two three-element boolean arrays,
     * "dialFmtRx" and "dialFmtTx", with index 0 first.
     */
    private Boolean dialFmtRx0;
    private Boolean dialFmtRx1;
    private Boolean dialFmtRx2;
    private Boolean dialFmtTx0;
    private Boolean dialFmtTx1;
    private Boolean dialFmtTx2;
    private Integer voipEndpointIdx;
    private String voipPass;
    private String voipMac;
    private String voipAdminPass;
    private Boolean voipDisablePnP;
    private Boolean voipMwi;
    private Boolean voipVideo;
    private Boolean voipPvsipPnP;
    private Integer voipFlashCharIdx;
    private Boolean voipT38;
    private Boolean voipT38Reinvite;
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
    /**
     * Kept as text; the JSON constructor raises a value starting with "00:00" to "00:01", but the
     * setter stores whatever it is given.
     */
    private String voiceMailCallBackTime;
    private String voiceMailCallBackFromHour;
    private String voiceMailCallBackToHour;
    private String fwdAllCalls;
    private String fwdBusy;
    private String fwdNoAnswer;
    /**
     * Both forwarding times default to 5 and are read with Integer.valueOf, so a non-numeric value
     * in JSON throws NumberFormatException.
     */
    private Integer fwdTimeToAnwser;
    private String fwdUnavailable;
    private Integer fwdTimeUnavailable;
    private String lockCode;
    private Boolean doorphone;
    private Boolean canEditPhone;
    private Boolean canEditPhoneGlobal;
    private Integer globalBookIdx;
    private Integer acdTable;
    //basic rate access
    private Boolean bramultipointMode;
    /**
     * These BRA fields are copied from an IsdnBra when the object is built, are not part of
     * getJsonObject, and are compared only by equalBraSettings.
     */
    private Integer brasyncPriority;
    private Integer braterms;
    private Integer bratei;
    private String bradialPlanOut;
    private String bradialPlanIn;
    private Boolean bradialPlanOutEnabled;
    private Boolean bradialPlanInEnabled;    
    private Integer bratypeCalledNumberIdx;
    private Integer bratypeCallingNumberIdx;
    private Boolean braisConnectAckEnabled;
    private Boolean braisRedirectingNumberEnabled;
    private Integer brapermanentMode;

    /**
     * Optional in the JSON input; when the "costsLimit" block is absent, all four fields take
     * false or 0.
     */
    private Boolean costsLimitIsBlockedOutgoingCallsWhenLimitReached;
    private Integer costsLimitLimit;
    private Integer costsLimitResetDay;
    private Boolean costsLimitIsPlayAnnouncementWhenLimitReached;

    /**
     * Builds a new extension with the given number and fixed defaults for everything else;
     * location and name start as empty strings.
     */
    public Extension(String number) {
        this.number = number;

        this.location = "";
        this.name = "";

        this.msnDdi = "";
        this.clir = false;
        this.extensionTrafficClassIdx = 0;
        this.extensionServicesClassIdx = 0;
        this.autoAnswer = false;
        this.hasHeadset = false;
        this.bookIdx = -1;
        this.buttonsSetIdx = -1;
        this.dialFmtRx0 = true;
        this.dialFmtRx1 = true;
        this.dialFmtRx2 = true;
        this.dialFmtTx0 = true;
        this.dialFmtTx1 = false;
        this.dialFmtTx2 = false;
        this.voipEndpointIdx = 0;
        this.voipPass = "";
        this.voipAdminPass = "";
        this.voipMac = "";
        this.voipDisablePnP = false;
        this.voipMwi = false;
        this.voipVideo = false;
        this.voipPvsipPnP = false;
        this.voipFlashCharIdx = 0;
        this.voipT38 = false;
        this.voipT38Reinvite = true;
        this.voiceMailActive = false;
        this.voiceMailRegisteringNewMessages = false;
        this.voiceMailRecordingEnabled = false;
        this.voiceMailNoPasswordLocally = false;
        this.voiceMailInformAboutConnect = false;
        this.voiceMailStandardProfile = false;
        this.voiceMailStandardWelcomeMessage = false;
        this.voiceMailPassword = "1234";
        this.voiceMailCallBackAfterHandUp = false;
        this.voiceMailCallBackAfterTime = false;
        this.voiceMailCallBackTime = "00:15";
        this.voiceMailCallBackFromHour = "00:00";
        this.voiceMailCallBackToHour = "23:59";
        this.fwdAllCalls = "";
        this.fwdBusy = "";
        this.fwdNoAnswer = "";
        this.fwdTimeToAnwser = 5;
        this.fwdUnavailable = "";
        this.fwdTimeUnavailable = 5;
        this.lockCode = "123456";
        this.doorphone = false;
        this.canEditPhone = true;
        this.canEditPhoneGlobal = false;
        this.globalBookIdx = -1;
        this.acdTable = -1;

        // Runs after location is set to "", so the BRA defaults come from an IsdnBra created for
        // an empty location in NET_ST direction; its getters supply every bra field below.
        IsdnBra bra = new IsdnBra(location, IsdnBra.Direction.NET_ST.ordinal());
        this.bramultipointMode = bra.isMultipointMode();
        this.brasyncPriority = bra.getSyncPriority();
        this.braterms = bra.getTerms();
        this.bratei = bra.getTei();
        this.bradialPlanOut = bra.getDialplanOut();
        this.bradialPlanIn = bra.getDialplanIn();
        this.bradialPlanOutEnabled = bra.isDialplanOutEnabled();
        this.bradialPlanInEnabled = bra.isDialplanInEnabled();
        this.bratypeCalledNumberIdx = bra.getTypeCalledNumberIdx();
        this.bratypeCallingNumberIdx = bra.getTypeCallingNumberIdx();
        this.braisConnectAckEnabled = bra.getIsConnectAckEnabled();
        this.braisRedirectingNumberEnabled = bra.getIsRedirectingNumberEnabled();
        this.brapermanentMode = bra.getPermanentMode();
        this.costsLimitIsBlockedOutgoingCallsWhenLimitReached = false;
        this.costsLimitLimit = 0;
        this.costsLimitResetDay = 0;
        this.costsLimitIsPlayAnnouncementWhenLimitReached = false;

    }

    /**
     * Loads an extension from its JSON form and finds its BRA settings in braArray; keys read
     * without a containsKey check or try block are required, and a missing one makes get return
     * null, so toString throws NullPointerException.
     */
    public Extension(JSONObject extObject, JSONArray braArray) {
        this.location = extObject.get("location").toString();
        this.name = extObject.get("description").toString();
        this.number = extObject.get("number").toString();
        this.msnDdi = extObject.get("msnDdi").toString();
        // Boolean.valueOf(String) yields true only for "true" in any case; any other text, such as
        // "1" or "yes", gives false rather than an error.
        this.clir = Boolean.valueOf(extObject.get("clir").toString());
        this.extensionTrafficClassIdx = Integer.valueOf(extObject.get("subscribersTrafficClass_id").toString());
        this.extensionServicesClassIdx = Integer.valueOf(extObject.get("subscribersServiceClass_id").toString());
        // The "digital", "voip", "voiceMail" and "fwd" sub-objects are required and must be JSON
        // objects, or the cast or the next get fails.
        JSONObject digitalObject = (JSONObject) extObject.get("digital");
        this.autoAnswer = Boolean.valueOf(digitalObject.get("autoSpeaker").toString());
        this.hasHeadset = Boolean.valueOf(digitalObject.get("handset").toString());
        this.bookIdx = Integer.valueOf(digitalObject.get("phoneBook_id").toString());
        this.buttonsSetIdx = Integer.valueOf(digitalObject.get("buttonSet_id").toString());
        // The three digital-phone editing keys succeed or fail as a group: if any one is missing
        // or not numeric, the catch resets all three, even values already read.
        try {
            this.canEditPhone = Boolean.valueOf(digitalObject.get("canEditPhone").toString());
            this.canEditPhoneGlobal = Boolean.valueOf(digitalObject.get("canEditPhoneGlobal").toString());
            this.globalBookIdx = Integer.valueOf(digitalObject.get("phoneBookGlobal_id").toString());
        } catch (Exception e) {
            // For example, with "canEditPhone" false and "canEditPhoneGlobal" present but no
            // "phoneBookGlobal_id", the result is canEditPhone true, canEditPhoneGlobal false and
            // globalBookIdx -1.
            this.canEditPhone = true;
            this.canEditPhoneGlobal = false;
            this.globalBookIdx = -1;
        }


        JSONObject voipObject = (JSONObject) extObject.get("voip");
        this.voipEndpointIdx = Integer.valueOf(voipObject.get("epId").toString());
        // When present, the array must hold at least three elements that are JSON booleans; a
        // short array throws IndexOutOfBoundsException and a string element throws
        // ClassCastException.
        if (voipObject.containsKey("dialFmtRx")) {
            JSONArray dialFmtRx = (JSONArray) voipObject.get("dialFmtRx");
            this.dialFmtRx0 = (Boolean) dialFmtRx.get(0);
            this.dialFmtRx1 = (Boolean) dialFmtRx.get(1);
            this.dialFmtRx2 = (Boolean) dialFmtRx.get(2);
        } else {
            // These fallbacks match the defaults of the number-only constructor, so an object
            // without the array loads like a new extension.
            this.dialFmtRx0 = true;
            this.dialFmtRx1 = true;
            this.dialFmtRx2 = true;
        }
        if (voipObject.containsKey("dialFmtTx")) {
            JSONArray dialFmtTx = (JSONArray) voipObject.get("dialFmtTx");
            this.dialFmtTx0 = (Boolean) dialFmtTx.get(0);
            this.dialFmtTx1 = (Boolean) dialFmtTx.get(1);
            this.dialFmtTx2 = (Boolean) dialFmtTx.get(2);
        } else {
            this.dialFmtTx0 = true;
            this.dialFmtTx1 = false;
            this.dialFmtTx2 = false;
        }
        // adminPass, mac, disablePnP, t38 and t38Reinvite are optional; each uses the same default
        // the number-only constructor sets.
        if (voipObject.containsKey("adminPass")) {
            this.voipAdminPass = voipObject.get("adminPass").toString();
        } else {
            this.voipAdminPass = "";
        }
        if (voipObject.containsKey("mac")) {
            this.voipMac = voipObject.get("mac").toString();
        } else {
            this.voipMac = "";
        }
        if (voipObject.containsKey("disablePnP")) {
            this.voipDisablePnP = Boolean.valueOf(voipObject.get("disablePnP").toString());
        } else {
            this.voipDisablePnP = false;
        }
        // "mwi", "pvsipPnP" and "pass" have no fallback and must be present.
        this.voipMwi = Boolean.valueOf(voipObject.get("mwi").toString());
        try {
            // A missing "video" key throws NullPointerException on toString; the catch turns that
            // into false.
            this.voipVideo = Boolean.valueOf(voipObject.get("video").toString());
        } catch (Exception e) {
            this.voipVideo = false;
        }
        this.voipPvsipPnP = Boolean.valueOf(voipObject.get("pvsipPnP").toString());
        try {
            // Falls back to 0 both when the key is missing and when its text is not an integer.
            this.voipFlashCharIdx = Integer.valueOf(voipObject.get("flashChar").toString());
        } catch (Exception e) {
            this.voipFlashCharIdx = 0;
        }
        this.voipPass = voipObject.get("pass").toString();

        if (voipObject.containsKey("t38")) {
            this.voipT38 = Boolean.valueOf(voipObject.get("t38").toString());
        } else {
            this.voipT38 = false;
        }
        if (voipObject.containsKey("t38Reinvite")) {
            this.voipT38Reinvite = Boolean.valueOf(voipObject.get("t38Reinvite").toString());
        } else {
            this.voipT38Reinvite = true;
        }
        JSONObject voiceMailObject = (JSONObject) extObject.get("voiceMail");
        // These keys are cast directly to Boolean, so they must be stored as JSON booleans: a
        // quoted "true" throws ClassCastException, while a missing key simply leaves the field
        // null.
        this.voiceMailActive = (Boolean) voiceMailObject.get("active");
        this.voiceMailRegisteringNewMessages = (Boolean) voiceMailObject.get("registeringNewMessages");
        this.voiceMailRecordingEnabled = (Boolean) voiceMailObject.get("recordingEnabled");
        this.voiceMailNoPasswordLocally = (Boolean) voiceMailObject.get("noPasswordLocally");
        this.voiceMailInformAboutConnect = (Boolean) voiceMailObject.get("informAboutConnect");
        this.voiceMailStandardProfile = (Boolean) voiceMailObject.get("standardProfile");
        this.voiceMailStandardWelcomeMessage = (Boolean) voiceMailObject.get("standardWelcomeMessage");
        this.voiceMailPassword = voiceMailObject.get("password").toString();
        // The nested "callBack" object is required; "time", "fromHour" and "toHour" are read
        // through toString and must be present.
        JSONObject callBackObject = (JSONObject) voiceMailObject.get("callBack");
        this.voiceMailCallBackAfterHandUp = (Boolean) callBackObject.get("afterHandUp");
        this.voiceMailCallBackAfterTime = (Boolean) callBackObject.get("afterTime");
        this.voiceMailCallBackTime = callBackObject.get("time").toString();
        // a zero call-back time is raised to one minute
        if (voiceMailCallBackTime.startsWith("00:00")) {
            // The check is a prefix match, so "00:00" and "00:00:30" both become "00:01", while
            // "00:15" is kept.
            voiceMailCallBackTime = "00:01";
        }
        this.voiceMailCallBackFromHour = callBackObject.get("fromHour").toString();
        this.voiceMailCallBackToHour = callBackObject.get("toHour").toString();
        JSONObject fwdObject = (JSONObject) extObject.get("fwd");
        // The forwarding targets are cast to String, so a missing key gives null rather than an
        // exception; the two times must be present and numeric.
        this.fwdAllCalls = (String) fwdObject.get("all_calls");
        this.fwdBusy = (String) fwdObject.get("busy");
        this.fwdNoAnswer = (String) fwdObject.get("no_answer");
        this.fwdTimeToAnwser = Integer.valueOf(fwdObject.get("time_to_answer").toString());
        this.fwdUnavailable = (String) fwdObject.get("unavailable");
        this.fwdTimeUnavailable = Integer.valueOf(fwdObject.get("time_unavailable").toString());
        this.lockCode = extObject.get("lockCode").toString();
        // Cast directly, so "doorphone" must be a JSON boolean; if the key is absent the field is
        // null.
        this.doorphone = (Boolean) extObject.get("doorphone");

        // Optional key; when absent the ACD table stays at -1, the same as for a new extension.
        if (extObject.containsKey("acdTable")) {
            this.acdTable = Integer.valueOf(extObject.get("acdTable").toString());
        } else {
            this.acdTable = -1;
        }

        IsdnBra bra = null;
        // Every element is turned into an IsdnBra and compared by location; the loop stops at the
        // first match, so with duplicate locations the earlier entry wins.
        for (int i = 0; i < braArray.size(); i++) {
            IsdnBra tmpBra = new IsdnBra((JSONObject) braArray.get(i));
            if (this.location.equals(tmpBra.getLocation())) {
                bra = tmpBra;
                break;
            }
        }
        if (bra == null) {
            // No port matched, possibly because braArray is empty: a fresh IsdnBra for this
            // extension's own location, in NET_ST direction, supplies the BRA values.
            bra = new IsdnBra(this.location, IsdnBra.Direction.NET_ST.ordinal());
        }
        // The copy below is the same whether the settings came from braArray or from the fallback.
        this.bramultipointMode = bra.isMultipointMode();
        this.brasyncPriority = bra.getSyncPriority();
        this.braterms = bra.getTerms();
        this.bratei = bra.getTei();
        this.bradialPlanOut = bra.getDialplanOut();
        this.bradialPlanIn = bra.getDialplanIn();
        this.bradialPlanOutEnabled = bra.isDialplanOutEnabled();
        this.bradialPlanInEnabled = bra.isDialplanInEnabled();
        this.bratypeCalledNumberIdx = bra.getTypeCalledNumberIdx();
        this.bratypeCallingNumberIdx = bra.getTypeCallingNumberIdx();
        this.braisConnectAckEnabled = bra.getIsConnectAckEnabled();
        this.braisRedirectingNumberEnabled = bra.getIsRedirectingNumberEnabled();
        this.brapermanentMode = bra.getPermanentMode();


        // Only "isPlayAnnouncementWhenLimitReached" is optional inside the block; the other three
        // keys must be present once "costsLimit" exists.
        if (extObject.containsKey("costsLimit")) {
            JSONObject costsLimitObject = (JSONObject) extObject.get("costsLimit");
            this.costsLimitIsBlockedOutgoingCallsWhenLimitReached = Boolean.valueOf(costsLimitObject.get("isBlockedOutgoingCallsWhenLimitReached").toString());
            this.costsLimitLimit = Integer.valueOf(costsLimitObject.get("limit").toString());
            this.costsLimitResetDay = Integer.valueOf(costsLimitObject.get("resetDay").toString());
            if (costsLimitObject.containsKey("isPlayAnnouncementWhenLimitReached")) {
                this.costsLimitIsPlayAnnouncementWhenLimitReached = Boolean.valueOf(costsLimitObject.get("isPlayAnnouncementWhenLimitReached").toString());
            } else {
                this.costsLimitIsPlayAnnouncementWhenLimitReached = false;
            }
        } else {
            this.costsLimitIsBlockedOutgoingCallsWhenLimitReached = false;
            this.costsLimitLimit = 0;
            this.costsLimitResetDay = 0;
            this.costsLimitIsPlayAnnouncementWhenLimitReached = false;
        }

    }

    /**
     * Builds a new JSON object with the key layout the JSON constructor reads, writing the
     * optional keys as well, so a round trip through the constructor gives the same values. The
     * BRA fields are not included.
     */
    JSONObject getJsonObject() {
        JSONObject extObject = new JSONObject();
        extObject.put("location", this.location);
        extObject.put("description", this.name);
        extObject.put("number", this.number);
        extObject.put("msnDdi", this.msnDdi);
        extObject.put("clir", this.clir);
        extObject.put("subscribersTrafficClass_id", this.extensionTrafficClassIdx);
        extObject.put("subscribersServiceClass_id", this.extensionServicesClassIdx);
        JSONObject digitalObject = new JSONObject();
        digitalObject.put("autoSpeaker", this.autoAnswer);
        digitalObject.put("handset", this.hasHeadset);
        digitalObject.put("phoneBook_id", this.bookIdx);
        digitalObject.put("buttonSet_id", this.buttonsSetIdx);
        // Written on every call, even though the constructor treats these three keys as optional.
        digitalObject.put("canEditPhone", this.canEditPhone);
        digitalObject.put("canEditPhoneGlobal", this.canEditPhoneGlobal);
        digitalObject.put("phoneBookGlobal_id", this.globalBookIdx);
        extObject.put("digital", digitalObject);
        JSONObject voipObject = new JSONObject();
        voipObject.put("epId", this.voipEndpointIdx);
        JSONArray dialFmtRx = new JSONArray();
        // Order matters: element 0, 1 and 2 are read back into dialFmtRx0, 1 and 2 by position.
        dialFmtRx.add(this.dialFmtRx0);
        dialFmtRx.add(this.dialFmtRx1);
        dialFmtRx.add(this.dialFmtRx2);
        voipObject.put("dialFmtRx", dialFmtRx);
        JSONArray dialFmtTx = new JSONArray();
        dialFmtTx.add(this.dialFmtTx0);
        dialFmtTx.add(this.dialFmtTx1);
        dialFmtTx.add(this.dialFmtTx2);
        voipObject.put("dialFmtTx", dialFmtTx);
        voipObject.put("pass", this.voipPass);
        voipObject.put("mac", this.voipMac);
        voipObject.put("adminPass", this.voipAdminPass);
        voipObject.put("disablePnP", this.voipDisablePnP);
        voipObject.put("mwi", this.voipMwi);
        voipObject.put("video", this.voipVideo);
        voipObject.put("pvsipPnP", this.voipPvsipPnP);
        voipObject.put("flashChar", this.voipFlashCharIdx);
        voipObject.put("t38", this.voipT38);
        voipObject.put("t38Reinvite", this.voipT38Reinvite);
        extObject.put("voip", voipObject);
        JSONObject voiceMailObject = new JSONObject();
        voiceMailObject.put("active", this.voiceMailActive);
        voiceMailObject.put("registeringNewMessages", this.voiceMailRegisteringNewMessages);
        voiceMailObject.put("recordingEnabled", this.voiceMailRecordingEnabled);
        voiceMailObject.put("noPasswordLocally", this.voiceMailNoPasswordLocally);
        voiceMailObject.put("informAboutConnect", this.voiceMailInformAboutConnect);
        voiceMailObject.put("standardProfile", this.voiceMailStandardProfile);
        voiceMailObject.put("standardWelcomeMessage", this.voiceMailStandardWelcomeMessage);
        voiceMailObject.put("password", this.voiceMailPassword);
        JSONObject callBackObject = new JSONObject();
        callBackObject.put("afterHandUp", this.voiceMailCallBackAfterHandUp);
        callBackObject.put("afterTime", this.voiceMailCallBackAfterTime);
        callBackObject.put("time", this.voiceMailCallBackTime);
        callBackObject.put("fromHour", this.voiceMailCallBackFromHour);
        callBackObject.put("toHour", this.voiceMailCallBackToHour);
        voiceMailObject.put("callBack", callBackObject);
        extObject.put("voiceMail", voiceMailObject);
        JSONObject fwdObject = new JSONObject();
        fwdObject.put("all_calls", this.fwdAllCalls);
        fwdObject.put("busy", this.fwdBusy);
        fwdObject.put("no_answer", this.fwdNoAnswer);
        fwdObject.put("time_to_answer", this.fwdTimeToAnwser);
        fwdObject.put("unavailable", this.fwdUnavailable);
        fwdObject.put("time_unavailable", this.fwdTimeUnavailable);
        extObject.put("fwd", fwdObject);
        extObject.put("lockCode", this.lockCode);
        extObject.put("doorphone", this.doorphone);
        // Always written, so a reload finds the key and keeps the same index, including -1.
        extObject.put("acdTable", this.acdTable);
        // The costs-limit block is always written, so a reload takes the branch that reads it
        // rather than the defaults.
        JSONObject costsLimitObject = new JSONObject();
        costsLimitObject.put("isBlockedOutgoingCallsWhenLimitReached", this.costsLimitIsBlockedOutgoingCallsWhenLimitReached);
        costsLimitObject.put("limit", this.costsLimitLimit);
        costsLimitObject.put("resetDay", this.costsLimitResetDay);
        costsLimitObject.put("isPlayAnnouncementWhenLimitReached", this.costsLimitIsPlayAnnouncementWhenLimitReached);
        extObject.put("costsLimit", costsLimitObject);
        return extObject;
    }

    /**
     * Two extensions are equal when their getJsonObject text is identical, so BRA settings play no
     * part; an Extension subclass never equals a plain Extension because classes must match
     * exactly.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Extension other = (Extension) obj;
        // Builds both JSON objects on every call; both texts come from the same method, so equal
        // field values give equal text.
        return getJsonObject().toJSONString().equals(other.getJsonObject().toJSONString());
    }

    /**
     * Compares location and all thirteen BRA fields, the settings equals leaves out; the location
     * check means two extensions on different ports never match here.
     */
    public boolean equalBraSettings(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Extension other = (Extension) obj;
        // Null-aware string comparison: two null locations count as equal, one null against a
        // value does not.
        if ((this.location == null) ? (other.location != null) : !this.location.equals(other.location)) {
            return false;
        }
        if ((this.bradialPlanOut == null) ? (other.bradialPlanOut != null) : !this.bradialPlanOut.equals(other.bradialPlanOut)) {
            return false;
        }
        if ((this.bradialPlanIn == null) ? (other.bradialPlanIn != null) : !this.bradialPlanIn.equals(other.bradialPlanIn)) {
            return false;
        }
        // The reference check passes when both are the same object or both null; otherwise a null
        // on this side fails, and Boolean.equals decides the rest. The same test repeats for each
        // BRA field below.
        if (this.bramultipointMode != other.bramultipointMode && (this.bramultipointMode == null || !this.bramultipointMode.equals(other.bramultipointMode))) {
            return false;
        }
        if (this.brasyncPriority != other.brasyncPriority && (this.brasyncPriority == null || !this.brasyncPriority.equals(other.brasyncPriority))) {
            return false;
        }
        if (this.braterms != other.braterms && (this.braterms == null || !this.braterms.equals(other.braterms))) {
            return false;
        }
        if (this.bratei != other.bratei && (this.bratei == null || !this.bratei.equals(other.bratei))) {
            return false;
        }
        if (this.bradialPlanOutEnabled != other.bradialPlanOutEnabled && (this.bradialPlanOutEnabled == null || !this.bradialPlanOutEnabled.equals(other.bradialPlanOutEnabled))) {
            return false;
        }
        if (this.bradialPlanInEnabled != other.bradialPlanInEnabled && (this.bradialPlanInEnabled == null || !this.bradialPlanInEnabled.equals(other.bradialPlanInEnabled))) {
            return false;
        }
        if (this.bratypeCalledNumberIdx != other.bratypeCalledNumberIdx && (this.bratypeCalledNumberIdx == null || !this.bratypeCalledNumberIdx.equals(other.bratypeCalledNumberIdx))) {
            return false;
        }
        if (this.bratypeCallingNumberIdx != other.bratypeCallingNumberIdx && (this.bratypeCallingNumberIdx == null || !this.bratypeCallingNumberIdx.equals(other.bratypeCallingNumberIdx))) {
            return false;
        }
        if (this.braisConnectAckEnabled != other.braisConnectAckEnabled && (this.braisConnectAckEnabled == null || !this.braisConnectAckEnabled.equals(other.braisConnectAckEnabled))) {
            return false;
        }
        if (this.braisRedirectingNumberEnabled != other.braisRedirectingNumberEnabled && (this.braisRedirectingNumberEnabled == null || !this.braisRedirectingNumberEnabled.equals(other.braisRedirectingNumberEnabled))) {
            return false;
        }
        if (this.brapermanentMode != other.brapermanentMode && (this.brapermanentMode == null || !this.brapermanentMode.equals(other.brapermanentMode))) {
            return false;
        }
        return true;
    }

    /**
     * Derived from the same JSON text as equals, so equal extensions always get equal hash codes;
     * the BRA fields do not affect it.
     */
    @Override
    public int hashCode() {
        return 31 * getJsonObject().toJSONString().hashCode();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getLocation() {
        return location;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public Integer getExtensionTrafficClassIdx() {
        return extensionTrafficClassIdx;
    }

    @Override
    public Integer getExtensionServicesClassIdx() {
        return extensionServicesClassIdx;
    }

    @Override
    public Boolean getAutoAnswer() {
        return autoAnswer;
    }

    @Override
    public Boolean getHasHeadset() {
        return hasHeadset;
    }

    @Override
    public Integer getBookIdx() {
        return bookIdx;
    }

    @Override
    public Integer getButtonsSetIdx() {
        return buttonsSetIdx;
    }

    @Override
    public Integer getVoipEndpointIdx() {
        return voipEndpointIdx;
    }

    @Override
    public String getVoipPass() {
        return voipPass;
    }

    @Override
    public String getMsnDdi() {
        return msnDdi;
    }

    @Override
    public Boolean getClir() {
        return clir;
    }

    @Override
    public Boolean getVoiceMailActive() {
        return this.voiceMailActive;
    }

    @Override
    public Boolean getVoiceMailRegisteringNewMessages() {
        return this.voiceMailRegisteringNewMessages;
    }

    @Override
    public Boolean getVoiceMailRecordingEnabled() {
        return this.voiceMailRecordingEnabled;
    }

    @Override
    public Boolean getVoiceMailNoPasswordLocally() {
        return this.voiceMailNoPasswordLocally;
    }

    @Override
    public Boolean getVoiceMailInformAboutConnect() {
        return this.voiceMailInformAboutConnect;
    }

    @Override
    public Boolean getVoiceMailStandardProfile() {
        return this.voiceMailStandardProfile;
    }

    @Override
    public Boolean getVoiceMailStandardWelcomeMessage() {
        return this.voiceMailStandardWelcomeMessage;
    }

    @Override
    public String getVoiceMailPassword() {
        return this.voiceMailPassword;
    }

    @Override
    public Boolean getVoiceMailCallBackAfterHandUp() {
        return this.voiceMailCallBackAfterHandUp;
    }

    @Override
    public Boolean getVoiceMailCallBackAfterTime() {
        return this.voiceMailCallBackAfterTime;
    }

    @Override
    public String getVoiceMailCallBackTime() {
        return this.voiceMailCallBackTime;
    }

    @Override
    public String getVoiceMailCallBackFromHour() {
        return this.voiceMailCallBackFromHour;
    }

    @Override
    public String getVoiceMailCallBackToHour() {
        return this.voiceMailCallBackToHour;
    }

    @Override
    public String getFwdAllCalls() {
        return fwdAllCalls;
    }

    @Override
    public Integer getFwdTimeToAnwser() {
        return fwdTimeToAnwser;
    }

    @Override
    public Integer getFwdTimeUnavailable() {
        return fwdTimeUnavailable;
    }

    @Override
    public String getFwdBusy() {
        return fwdBusy;
    }

    /**
     * Returns the fwdNoAnswer field, stored in JSON under "no_answer".
     */
    @Override
    public String getFwdNoAnwser() {
        return fwdNoAnswer;
    }

    @Override
    public String getFwdUnavailable() {
        return fwdUnavailable;
    }

    @Override
    public String getLockCode() {
        return lockCode;
    }

    @Override
    public Boolean getDoorphone() {
        return doorphone;
    }

    /**
     * A location of "VoIP" or "voip" both count; location must not be null, or equalsIgnoreCase
     * throws NullPointerException.
     */
    @Override
    public boolean isVoipAccount() {
        return this.location.equalsIgnoreCase("voip");
    }

    /**
     * The Boolean field is unboxed here, so a null value throws NullPointerException;
     * getGlobalBookIdx unboxes in the same way.
     */
    @Override
    public boolean getCanEditPhone() {
        return this.canEditPhone;
    }

    @Override
    public boolean getCanEditPhoneGlobal() {
        return this.canEditPhoneGlobal;
    }

    @Override
    public int getGlobalBookIdx() {
        return this.globalBookIdx;
    }

    @Override
    public String getVoipAdminPass() {
        return this.voipAdminPass;
    }

    @Override
    public String getVoipMac() {
        return this.voipMac;
    }

    @Override
    public Boolean getVoipDisablePnP() {
        return this.voipDisablePnP;
    }

    @Override
    public Boolean getVoipMwi() {
        return this.voipMwi;
    }

    @Override
    public Boolean getVoipVideo() {
        return this.voipVideo;
    }

    @Override
    public Boolean getVoipPvsipPnP() {
        return this.voipPvsipPnP;
    }

    @Override
    public Boolean getVoipT38() {
        return this.voipT38;
    }

    @Override
    public Boolean getVoipT38Reinvite() {
        return this.voipT38Reinvite;
    }

    @Override
    public Integer getVoipFlashCharIdx() {
        return this.voipFlashCharIdx;
    }

    @Override
    public void setBookIdx(Integer id) {
        bookIdx = id;
    }

    /**
     * Only the field changes; the BRA values are not looked up again for the new location, though
     * isVoipAccount and equalBraSettings see it at once.
     */
    @Override
    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public void setExtensionTrafficClassIdx(Integer extensionTrafficClassIdx) {
        this.extensionTrafficClassIdx = extensionTrafficClassIdx;
    }

    @Override
    public void setExtensionServicesClassIdx(Integer extensionServicesClassIdx) {
        this.extensionServicesClassIdx = extensionServicesClassIdx;
    }

    /**
     * The primitive argument is boxed, so this setter cannot store null, unlike the Boolean
     * setters further down.
     */
    @Override
    public void setAutoAnswer(boolean selected) {
        autoAnswer = selected;
    }

    @Override
    public void setHeadset(boolean selected) {
        hasHeadset = selected;
    }

    @Override
    public void setClir(boolean selected) {
        clir = selected;
    }

    @Override
    public void setMsnDdi(String msnDdi) {
        this.msnDdi = msnDdi;
    }

    @Override
    public void setVoipEndpointIdx(Integer voipEndpointIdx) {
        this.voipEndpointIdx = voipEndpointIdx;
    }

    @Override
    public void setVoipPass(String voipPass) {
        this.voipPass = voipPass;
    }

    /**
     * Accepts null, which getJsonObject then writes as a JSON null.
     */
    @Override
    public void setVoiceMailActive(Boolean b) {
        this.voiceMailActive = b;
    }

    @Override
    public void setVoiceMailRegisteringNewMessages(Boolean b) {
        this.voiceMailRegisteringNewMessages = b;
    }

    @Override
    public void setVoiceMailRecordingEnabled(Boolean b) {
        this.voiceMailRecordingEnabled = b;
    }

    @Override
    public void setVoiceMailNoPasswordLocally(Boolean b) {
        this.voiceMailNoPasswordLocally = b;
    }

    @Override
    public void setVoiceMailInformAboutConnect(Boolean b) {
        this.voiceMailInformAboutConnect = b;
    }

    @Override
    public void setVoiceMailStandardProfile(Boolean b) {
        this.voiceMailStandardProfile = b;
    }

    @Override
    public void setVoiceMailStandardWelcomeMessage(Boolean b) {
        this.voiceMailStandardWelcomeMessage = b;
    }

    @Override
    public void setVoiceMailPassword(String s) {
        this.voiceMailPassword = s;
    }

    @Override
    public void setVoiceMailCallBackAfterHandUp(Boolean b) {
        this.voiceMailCallBackAfterHandUp = b;
    }

    @Override
    public void setVoiceMailCallBackAfterTime(Boolean b) {
        this.voiceMailCallBackAfterTime = b;
    }

    /**
     * Unlike the JSON constructor, no "00:00" check is made here, so a zero time set this way is
     * kept and written out as is.
     */
    @Override
    public void setVoiceMailCallBackTime(String s) {
        this.voiceMailCallBackTime = s;
    }

    @Override
    public void setVoiceMailCallBackFromHour(String s) {
        this.voiceMailCallBackFromHour = s;
    }

    @Override
    public void setVoiceMailCallBackToHour(String s) {
        this.voiceMailCallBackToHour = s;
    }

    @Override
    public void setFwdAllCalls(String fwdAllCalls) {
        this.fwdAllCalls = fwdAllCalls;
    }

    @Override
    public void setFwdBusy(String fwdBusy) {
        this.fwdBusy = fwdBusy;
    }

    @Override
    public void setFwdNoAnwser(String fwdNoAnswer) {
        this.fwdNoAnswer = fwdNoAnswer;
    }

    @Override
    public void setFwdTimeToAnwser(Integer fwdTimeToAnwser) {
        this.fwdTimeToAnwser = fwdTimeToAnwser;
    }

    @Override
    public void setFwdUnavailable(String fwdUnavailable) {
        this.fwdUnavailable = fwdUnavailable;
    }

    @Override
    public void setFwdTimeUnavailable(Integer fwdTimeUnavailable) {
        this.fwdTimeUnavailable = fwdTimeUnavailable;
    }

    @Override
    public void setButtonsSetIdx(Integer idx) {
        this.buttonsSetIdx = idx;
    }

    @Override
    public void setLockCode(String lockCode) {
        this.lockCode = lockCode;
    }

    @Override
    public Boolean getDialFmtRx0() {
        return dialFmtRx0;
    }

    @Override
    public void setDialFmtRx0(Boolean dialFmtRx0) {
        this.dialFmtRx0 = dialFmtRx0;
    }

    @Override
    public Boolean getDialFmtRx1() {
        return dialFmtRx1;
    }

    @Override
    public void setDialFmtRx1(Boolean dialFmtRx1) {
        this.dialFmtRx1 = dialFmtRx1;
    }

    @Override
    public Boolean getDialFmtRx2() {
        return dialFmtRx2;
    }

    @Override
    public void setDialFmtRx2(Boolean dialFmtRx2) {
        this.dialFmtRx2 = dialFmtRx2;
    }

    @Override
    public Boolean getDialFmtTx0() {
        return dialFmtTx0;
    }

    @Override
    public void setDialFmtTx0(Boolean dialFmtTx0) {
        this.dialFmtTx0 = dialFmtTx0;
    }

    @Override
    public Boolean getDialFmtTx1() {
        return dialFmtTx1;
    }

    @Override
    public void setDialFmtTx1(Boolean dialFmtTx1) {
        this.dialFmtTx1 = dialFmtTx1;
    }

    @Override
    public Boolean getDialFmtTx2() {
        return dialFmtTx2;
    }

    @Override
    public void setDialFmtTx2(Boolean dialFmtTx2) {
        this.dialFmtTx2 = dialFmtTx2;
    }

    @Override
    public void setDoorphone(Boolean isDoorphone) {
        this.doorphone = isDoorphone;
    }

    @Override
    public void setCanEditPhone(boolean canEditPhone) {
        this.canEditPhone = canEditPhone;
    }

    @Override
    public void setCanEditPhoneGlobal(boolean canEditPhoneGlobal) {
        this.canEditPhoneGlobal = canEditPhoneGlobal;
    }

    /**
     * Takes an int, so globalBookIdx cannot become null through this setter.
     */
    @Override
    public void setGlobalBookIdx(int globalBookIdx) {
        this.globalBookIdx = globalBookIdx;
    }

    @Override
    public void setVoipMac(String voipMac) {
        this.voipMac = voipMac;
    }

    @Override
    public void setVoipAdminPass(String voipAdminPass) {
        this.voipAdminPass = voipAdminPass;
    }

    @Override
    public void setVoipDisablePnP(boolean voipDisablePnP) {
        this.voipDisablePnP = voipDisablePnP;
    }

    @Override
    public void setVoipMwi(boolean voipMwi) {
        this.voipMwi = voipMwi;
    }

    @Override
    public void setVoipVideo(boolean voipVideo) {
        this.voipVideo = voipVideo;
    }

    @Override
    public void setVoipPvsipPnP(boolean voipPvsipPnP) {
        this.voipPvsipPnP = voipPvsipPnP;
    }

    @Override
    public void setVoipT38(boolean voipT38) {
        this.voipT38 = voipT38;
    }

    @Override
    public void setVoipT38Reinvite(boolean voipT38Reinvite) {
        this.voipT38Reinvite = voipT38Reinvite;
    }

    @Override
    public void setVoipFlashCharIdx(int voipFlashCharIdx) {
        this.voipFlashCharIdx = voipFlashCharIdx;
    }

    @Override
    public Integer getAcdTable() {
        return acdTable;
    }

    @Override
    public void setAcdTable(Integer acdTable) {
        this.acdTable = acdTable;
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

    /**
     * Keeps the buttons-set index valid after the set at buttonsSetKey is removed and later sets
     * shift down one place. With key 2: an index of 2 becomes -1, an index of 5 becomes 4, and 1
     * or -1 stays. buttonsSetIdx must not be null.
     */
    void removeButtonsSetAssign(int buttonsSetKey) {
        if (this.buttonsSetIdx.compareTo(buttonsSetKey) == 0) {
            this.buttonsSetIdx = -1;
        } else if (this.buttonsSetIdx.compareTo(buttonsSetKey) > 0) {
            this.buttonsSetIdx--;
        }
    }

    /**
     * Sets the traffic class index to 0 regardless of its previous value.
     */
    public void fixExtensionTrafficClassIdx() {
        extensionTrafficClassIdx = 0;
    }

    /**
     * Returns the same field as getBramultipointMode; the two getters always agree.
     */
    @Override
    public Boolean isBraMultipointMode() {
        return this.bramultipointMode;
    }

    @Override
    public Integer getBraTerms() {
        return braterms;
    }

    @Override
    public Integer getBraTei() {
        return bratei;
    }

    @Override
    public void setBraMultipointMode(Boolean b) {
        bramultipointMode = b;
    }

    @Override
    public void setBraTerms(Integer terms) {
        braterms = terms;
    }

    @Override
    public void setBraTei(Integer tei) {
        bratei = tei;
    }

    @Override
    public Integer getBraSyncPriority() {
        return brasyncPriority;
    }

    @Override
    public void setBraSyncPriority(Integer syncPriority) {
        brasyncPriority = syncPriority;
    }

    /**
     * Changes only this extension's copy; equalBraSettings then reports a difference from any
     * extension still holding the old dial plan.
     */
    @Override
    public void setBraDialplanOut(String dialplan) {
        bradialPlanOut = dialplan;
    }

    @Override
    public String getBraDialplanOut() {
        return bradialPlanOut;
    }

    @Override
    public void setBraDialplanOutEnabled(Boolean b) {
        bradialPlanOutEnabled = b;
    }

    @Override
    public Boolean isBraDialplanOutEnabled() {
        return bradialPlanOutEnabled;
    }

    @Override
    public Integer getBraTypeCalledNumberIdx() {
        return bratypeCalledNumberIdx;
    }

    @Override
    public void setBraTypeCalledNumberIdx(Integer bratypeCalledNumberIdx) {
        this.bratypeCalledNumberIdx = bratypeCalledNumberIdx;
    }

    @Override
    public Integer getBraTypeCallingNumberIdx() {
        return bratypeCallingNumberIdx;
    }

    @Override
    public void setBraTypeCallingNumberIdx(Integer bratypeCallingNumberIdx) {
        this.bratypeCallingNumberIdx = bratypeCallingNumberIdx;
    }

    @Override
    public String getBraDialplanIn() {
        return bradialPlanIn;
    }

    @Override
    public void setBraDialplanIn(String dialPlanIn) {
        bradialPlanIn = dialPlanIn;
    }

    @Override
    public Boolean isBraDialplanInEnabled() {
        return bradialPlanInEnabled;
    }

    @Override
    public void setBraDialplanInEnabled(Boolean dialPlanInEnabled) {
        bradialPlanInEnabled = dialPlanInEnabled;
    }

    @Override
    public Boolean getBraIsConnectAckEnabled() {
        return this.braisConnectAckEnabled;
    }

    @Override
    public Boolean getBraIsRedirectingNumberEnabled() {
        return this.braisRedirectingNumberEnabled;
    }

    @Override
    public void setBraIsConnectAckEnabled(Boolean isConnectAckEnabled) {
        this.braisConnectAckEnabled = isConnectAckEnabled;
    }

    @Override
    public void setBraIsRedirectingNumberEnabled(Boolean isRedirectingNumberEnabled) {
        this.braisRedirectingNumberEnabled = isRedirectingNumberEnabled;
    }

    @Override
    public Integer getBraPermanentMode() {
        return this.brapermanentMode;
    }

    @Override
    public void setBraPermanentMode(Integer permanentMode) {
        this.brapermanentMode = permanentMode;
    }

    /**
     * Same field as isBraMultipointMode, under a second getter name.
     */
    @Override
    public Boolean getBramultipointMode() {
        return this.bramultipointMode;
    }

    @Override
    public Boolean getCostsLimitIsPlayAnnouncementWhenLimitReached() {
        return this.costsLimitIsPlayAnnouncementWhenLimitReached;
    }

    @Override
    public void setCostsLimitIsPlayAnnouncementWhenLimitReached(Boolean costsLimitIsPlayAnnouncementWhenLimitReached) {
        this.costsLimitIsPlayAnnouncementWhenLimitReached = costsLimitIsPlayAnnouncementWhenLimitReached;
    }
}
