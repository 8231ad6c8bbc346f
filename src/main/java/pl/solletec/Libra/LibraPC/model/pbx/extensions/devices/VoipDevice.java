/*
 * Holds one VoIP extension device's settings and converts them to and from PBX JSON. The JSON
 * constructor reads id and delay from the device record, then uses id as a position in a separate
 * subscriber array to read the account details; the no-argument constructor fills in fixed
 * starting values. Output is split the same way: getJsonObject2 builds the device record and
 * getVoipJsonObject builds the subscriber entry, using the keys the constructor reads.
 */
package pl.solletec.Libra.LibraPC.model.pbx.extensions.devices;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public final class VoipDevice extends AbstractDevice {

    private String userName;
    private Integer voipEndpointIdx;
    private String voipPass;
    private String voipMac;
    private String voipAdminPass;
    private Boolean voipDisablePnP;
    private Boolean voipMwi;
    private Boolean voipVideo;
    private Boolean voipPvsipPnP;
    private Integer voipFlashCharIdx;

    /**
     * Receive and transmit dial-format flags, read from and written to the three-element arrays
     * dialFmtRx and dialFmtTx in index order 0, 1, 2.
     */
    private Boolean dialFmtRx0;
    private Boolean dialFmtRx1;
    private Boolean dialFmtRx2;
    private Boolean dialFmtTx0;
    private Boolean dialFmtTx1;
    private Boolean dialFmtTx2;

    private Boolean voipT38;
    private Boolean voipT38Reinvite;

    /**
     * Keys epId, username, dialFmtRx, dialFmtTx, mwi, pvsipPnP and pass are required: when one is
     * missing, get returns null and the following toString or array access throws
     * NullPointerException.
     */
    public VoipDevice(JSONObject deviceObject, JSONArray voipSubscribersArray) {
        id = Integer.valueOf((deviceObject.get("id")).toString());
        // The subscriber array is indexed by the device id, so id 3 needs at least four entries or
        // get throws IndexOutOfBoundsException.
        JSONObject voipObject = (JSONObject) voipSubscribersArray.get(id);
        this.setLocation("VOIP");
        delay = Integer.valueOf((deviceObject.get("delay")).toString());
        voipEndpointIdx = Integer.valueOf((voipObject.get("epId")).toString());
        userName = (voipObject.get("username")).toString();
        JSONArray dialFmtRx = (JSONArray) voipObject.get("dialFmtRx");
        // Elements must be JSON booleans and each array needs three of them; a string "true" fails
        // the cast with ClassCastException.
        dialFmtRx0 = (Boolean)dialFmtRx.get(0);
        dialFmtRx1 = (Boolean)dialFmtRx.get(1);
        dialFmtRx2 = (Boolean)dialFmtRx.get(2);
        JSONArray dialFmtTx = (JSONArray) voipObject.get("dialFmtTx");
        dialFmtTx0 = (Boolean)dialFmtTx.get(0);
        dialFmtTx1 = (Boolean)dialFmtTx.get(1);
        dialFmtTx2 = (Boolean)dialFmtTx.get(2);

        // adminPass and mac are optional and become empty strings when absent, but a key present
        // with a null value still throws on toString.
        if (voipObject.containsKey("adminPass"))
            voipAdminPass = (voipObject.get("adminPass")).toString();
        else
            voipAdminPass = "";
        if (voipObject.containsKey("mac"))
            voipMac = (voipObject.get("mac")).toString();
        else
            voipMac = "";
        // Boolean.valueOf gives true only for the text "true" in any letter case, so a stored 1
        // becomes false; the other flags below are read the same way.
        if (voipObject.containsKey("disablePnP"))
            voipDisablePnP = Boolean.valueOf((voipObject.get("disablePnP")).toString());
        else
            voipDisablePnP = false;
        voipMwi = Boolean.valueOf((voipObject.get("mwi")).toString());
        // A missing video key makes toString throw, and the catch turns that failure, or any
        // other, into false.
        try {
            voipVideo = Boolean.valueOf((voipObject.get("video")).toString());
        }catch(Exception e){voipVideo=false;}
        voipPvsipPnP = Boolean.valueOf((voipObject.get("pvsipPnP")).toString());
        // flashChar falls back to 0 when it is missing or not a whole number; for example "2.5"
        // makes Integer.valueOf throw and the catch stores 0.
        try {
            voipFlashCharIdx = Integer.valueOf((voipObject.get("flashChar")).toString());
        }catch (Exception e)
        {
            voipFlashCharIdx=(Integer)0;
        }
        voipPass = (voipObject.get("pass")).toString();

        if (voipObject.containsKey("t38"))
            voipT38 = Boolean.valueOf((voipObject.get("t38")).toString());
        else
            voipT38 = false;

         // Unlike the other optional flags, an absent t38Reinvite defaults to true.
         if (voipObject.containsKey("t38Reinvite"))
            voipT38Reinvite = Boolean.valueOf((voipObject.get("t38Reinvite")).toString());
        else
            voipT38Reinvite = true;
    }

    /**
     * Uses the same fallbacks the JSON constructor applies to optional keys: empty strings,
     * endpoint 0 and flags false except t38Reinvite. Receive dial formats start all true and
     * transmit formats start with only index 0 true.
     */
    public VoipDevice() {
        this.setLocation("VOIP");
        userName = "";
        dialFmtRx0 = true;
        dialFmtRx1 = true;
        dialFmtRx2 = true;
        dialFmtTx0 = true;
        dialFmtTx1 = false;
        dialFmtTx2 = false;
        voipEndpointIdx = 0;
        voipPass = "";
        voipMac = "";
        voipAdminPass = "";
        voipDisablePnP = false;
        voipMwi = false;
        voipVideo = false;
        voipPvsipPnP = false;
        voipFlashCharIdx = 0;

        voipT38 = false;
        voipT38Reinvite = true;
    }

    /**
     * Builds only the device record: id is always written as -1 and number as an empty string
     * whatever the constructor read, type comes from the VOIP device type's PBX index, and delay
     * is the one value taken from this object.
     */
    @Override
    public JSONObject getJsonObject2() {
        JSONObject devObject = new JSONObject();
        devObject.put("type", AbstractDevice.DeviceType.VOIP.getPbxIdx());
        devObject.put("id", -1);
        devObject.put("delay", this.delay);
        devObject.put("number", "");
        return devObject;
    }


    /**
     * Writes every key the JSON constructor reads, optional ones included, so while no field is
     * null the result parses back to the same values; dial formats are rebuilt as arrays in order
     * 0, 1, 2.
     */
    public JSONObject getVoipJsonObject() {
        JSONObject devObject = new JSONObject();
        devObject.put("username", userName);
        devObject.put("epId", voipEndpointIdx);
        JSONArray dialFmtRx = new JSONArray();
        dialFmtRx.add(dialFmtRx0);
        dialFmtRx.add(dialFmtRx1);
        dialFmtRx.add(dialFmtRx2);
        devObject.put("dialFmtRx", dialFmtRx);
        JSONArray dialFmtTx = new JSONArray();
        dialFmtTx.add(dialFmtTx0);
        dialFmtTx.add(dialFmtTx1);
        dialFmtTx.add(dialFmtTx2);
        devObject.put("dialFmtTx", dialFmtTx);
        devObject.put("pass", voipPass);
        devObject.put("mac", voipMac);
        devObject.put("adminPass", voipAdminPass);
        devObject.put("disablePnP", voipDisablePnP);
        devObject.put("mwi", voipMwi);
        devObject.put("video", voipVideo);
        devObject.put("pvsipPnP", voipPvsipPnP);
        devObject.put("flashChar", voipFlashCharIdx);
        devObject.put("t38", voipT38);
        devObject.put("t38Reinvite", voipT38Reinvite);
        return devObject;
    }

    public String getVoipUserName() {
        return this.userName;
    }


    public Integer getVoipEndpointIdx() {
        return this.voipEndpointIdx;
    }

    public String getVoipPass() {
        return this.voipPass;
    }

    public String getVoipAdminPass() {
        return this.voipAdminPass;
    }

    public String getVoipMac() {
        return this.voipMac;
    }

    public Boolean getVoipDisablePnP() {
        return this.voipDisablePnP;
    }

    public Boolean getVoipMwi() {
        return this.voipMwi;
    }

    public Boolean getVoipVideo() {
        return this.voipVideo;
    }

    public Boolean getVoipPvsipPnP() {
        return this.voipPvsipPnP;
    }

    public Boolean getVoipT38() {
        return this.voipT38;
    }

    public Boolean getVoipT38Reinvite() {
        return this.voipT38Reinvite;
    }

    public Integer getVoipFlashCharIdx() {
        return this.voipFlashCharIdx;
    }

    public void setVoipUserName(String userName) {
        this.userName = userName;
    }

    public void setVoipEndpointIdx(Integer voipEndpointIdx) {
        this.voipEndpointIdx = voipEndpointIdx;
    }

    public void setVoipPass(String voipPass) {
        this.voipPass = voipPass;
    }
    public Boolean getDialFmtRx0() {
        return dialFmtRx0;
    }

    public void setDialFmtRx0(Boolean dialFmtRx0) {
        this.dialFmtRx0 = dialFmtRx0;
    }

    public Boolean getDialFmtRx1() {
        return dialFmtRx1;
    }

    public void setDialFmtRx1(Boolean dialFmtRx1) {
        this.dialFmtRx1 = dialFmtRx1;
    }

    public Boolean getDialFmtRx2() {
        return dialFmtRx2;
    }

    public void setDialFmtRx2(Boolean dialFmtRx2) {
        this.dialFmtRx2 = dialFmtRx2;
    }

    public Boolean getDialFmtTx0() {
        return dialFmtTx0;
    }

    public void setDialFmtTx0(Boolean dialFmtTx0) {
        this.dialFmtTx0 = dialFmtTx0;
    }

    public Boolean getDialFmtTx1() {
        return dialFmtTx1;
    }

    public void setDialFmtTx1(Boolean dialFmtTx1) {
        this.dialFmtTx1 = dialFmtTx1;
    }

    public Boolean getDialFmtTx2() {
        return dialFmtTx2;
    }

    public void setDialFmtTx2(Boolean dialFmtTx2) {
        this.dialFmtTx2 = dialFmtTx2;
    }
    public void setVoipMac(String voipMac) {
        this.voipMac = voipMac;
    }

    public void setVoipAdminPass(String voipAdminPass) {
        this.voipAdminPass = voipAdminPass;
    }

    /**
     * Takes a primitive, so unlike the String and Integer setters it never stores null; passing a
     * null Boolean throws NullPointerException on unboxing, and the same holds for the boolean and
     * int setters below.
     */
    public void setVoipDisablePnP(boolean voipDisablePnP) {
        this.voipDisablePnP = voipDisablePnP;
    }

    public void setVoipMwi(boolean voipMwi) {
        this.voipMwi = voipMwi;
    }

    public void setVoipVideo(boolean voipVideo) {
        this.voipVideo = voipVideo;
    }

    public void setVoipPvsipPnP(boolean voipPvsipPnP) {
        this.voipPvsipPnP = voipPvsipPnP;
    }

    public void setVoipT38(boolean voipT38) {
        this.voipT38 = voipT38;
    }

    public void setVoipT38Reinvite(boolean voipT38Reinvite) {
        this.voipT38Reinvite = voipT38Reinvite;
    }


    public void setVoipFlashCharIdx(int voipFlashCharIdx) {
        this.voipFlashCharIdx = voipFlashCharIdx;
    }
}
