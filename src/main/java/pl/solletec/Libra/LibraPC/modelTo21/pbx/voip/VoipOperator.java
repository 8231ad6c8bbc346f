/*
 * Holds one VoIP operator account of the PBX, with its location, SIP registration data,
 * dial-format flags and call options, and converts it to and from a json-simple object. The JSON
 * constructor reads required keys directly and falls back to defaults for seven optional ones. The
 * second constructor takes every value as arguments and fixes the dial-format flags. getJSONObject
 * writes the same keys the JSON constructor reads, so an object built from its output carries the
 * same values. Getters and setters expose each field to the rest of the PBX model through
 * IVoipOperator.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.voip;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.voip.IVoipOperator;

public class VoipOperator implements IVoipOperator{
    private String location;
    private String displayName;
    /**
     * Index of the endpoint this operator uses, read from and written to the JSON key epId, not
     * endpointIdx.
     */
    private Integer endpointIdx;
    private Integer channels;
    private String id;
    private String username;
    private String passw;
    private String proxy;
    private String realm;
    private String registrar;
    private Integer regTimeout;
    private String dialplan;
    /**
     * The three Rx and three Tx flags mirror the three-element dialFmtRx and dialFmtTx JSON
     * arrays, one flag per array position.
     */
    private Boolean dialFmtRx0;
    private Boolean dialFmtRx1;
    private Boolean dialFmtRx2;
    private Boolean dialFmtTx0;
    private Boolean dialFmtTx1;
    private Boolean dialFmtTx2;
    private Integer msnType_id;
    private Boolean useHashAsSend;
    private Integer clipSource_id;
    private Boolean natKeepAlive;
    private Boolean video;
    private Boolean t38;
    private Boolean t38Reinvite;
    private Boolean sdpNegAllowMediaChange;

    /**
     * Every key up to msnType_id is required: a missing key makes get return null, and the
     * toString call then throws NullPointerException.
     */
    public VoipOperator(JSONObject voipObject) {
        location = voipObject.get("location").toString();
        displayName = voipObject.get("displayName").toString();
        // Numbers are converted through toString so that any numeric type the parser produced
        // works. For example, epId stored as the long 3 becomes the text 3 and then Integer 3. A
        // value beyond the int range throws NumberFormatException.
        endpointIdx = Integer.valueOf(voipObject.get("epId").toString());
        channels = Integer.valueOf(voipObject.get("channels").toString());
        id = voipObject.get("id").toString();
        username = voipObject.get("username").toString();
        passw = voipObject.get("passw").toString();
        proxy = voipObject.get("proxy").toString();
        realm = voipObject.get("realm").toString();
        registrar = voipObject.get("registrar").toString();
        regTimeout = Integer.valueOf(voipObject.get("regTimeout").toString());
        dialplan = voipObject.get("dialplan").toString();
        // Both arrays need at least three elements, each a Boolean. A shorter array throws
        // IndexOutOfBoundsException and a non-Boolean element throws ClassCastException, while
        // elements past the third are ignored.
        JSONArray dialFmtRx = (JSONArray) voipObject.get("dialFmtRx");
        dialFmtRx0 = (Boolean)dialFmtRx.get(0);
        dialFmtRx1 = (Boolean)dialFmtRx.get(1);
        dialFmtRx2 = (Boolean)dialFmtRx.get(2);
        JSONArray dialFmtTx = (JSONArray) voipObject.get("dialFmtTx");
        dialFmtTx0 = (Boolean)dialFmtTx.get(0);
        dialFmtTx1 = (Boolean)dialFmtTx.get(1);
        dialFmtTx2 = (Boolean)dialFmtTx.get(2);
        msnType_id = Integer.valueOf(voipObject.get("msnType_id").toString());

        // Keys from here on are optional. When a key is absent, useHashAsSend, natKeepAlive,
        // t38Reinvite and sdpNegAllowMediaChange default to true, video and t38 to false, and
        // clipSource_id to 0.
        if (voipObject.containsKey("useHashAsSend")){
            // A present key must hold a Boolean, so a JSON string such as "true" fails the cast.
            useHashAsSend = (Boolean)voipObject.get("useHashAsSend");
        }
        else{
            useHashAsSend = true;
        }
        if (voipObject.containsKey("clipSource_id")){
            clipSource_id = Integer.valueOf(voipObject.get("clipSource_id").toString());
        }
        else{
            clipSource_id = 0;
        }
        if (voipObject.containsKey("natKeepAlive")){
            natKeepAlive = (Boolean)voipObject.get("natKeepAlive");
        }
        else{
            natKeepAlive = true;
        }
        if (voipObject.containsKey("video")){
            video = (Boolean)voipObject.get("video");
        }
        else{
            video = false;
        }
        if (voipObject.containsKey("t38")){
            t38 = (Boolean)voipObject.get("t38");
        }
        else{
            t38 = false;
        }
        if (voipObject.containsKey("t38Reinvite")){
            t38Reinvite = (Boolean)voipObject.get("t38Reinvite");
        }
        else{
            t38Reinvite = true;
        }
        if (voipObject.containsKey("sdpNegAllowMediaChange")){
            sdpNegAllowMediaChange = (Boolean)voipObject.get("sdpNegAllowMediaChange");
        }
        else{
            sdpNegAllowMediaChange = true;
        }
    }


    /**
     * The argument order differs from the field order: realm and registrar come before proxy,
     * channelsLimit fills channels and msnType fills msnType_id.
     */
    public VoipOperator(String location, String displayName, Integer endpointIdx, Integer channelsLimit, String id, String username, String passw, String realm, String registrar, Integer regTimeout, String dialplan, Integer dtmfFmt_id, String proxy, Integer msnType, Boolean useHashAsSend, Integer clipSource_id, Boolean natKeepAlive, Boolean video, Boolean t38, Boolean t38Reinvite, Boolean sdpNegAllowMediaChange) {
        this.location = location;
        this.displayName = displayName;
        this.endpointIdx = endpointIdx;
        this.channels = channelsLimit;
        this.id = id;
        this.username = username;
        this.passw = passw;
        this.proxy = proxy;
        this.realm = realm;
        this.registrar = registrar;
        this.regTimeout = regTimeout;
        this.dialplan = dialplan;
        // dtmfFmt_id is not used; dial formats get fixed defaults
        this.dialFmtRx0 = true;
        this.dialFmtRx1 = true;
        this.dialFmtRx2 = true;
        // Receive flags are all true but only the first transmit flag is on, so getJSONObject
        // writes dialFmtRx as [true, true, true] and dialFmtTx as [true, false, false].
        this.dialFmtTx0 = true;
        this.dialFmtTx1 = false;
        this.dialFmtTx2 = false;
        this.msnType_id = msnType;
        this.useHashAsSend = useHashAsSend;
        this.clipSource_id = clipSource_id;
        this.natKeepAlive = natKeepAlive;
        this.video = video;
        this.t38 = t38;
        this.t38Reinvite = t38Reinvite;
        this.sdpNegAllowMediaChange = sdpNegAllowMediaChange;
    }

    /**
     * Builds a fresh JSONObject on each call, with the keys the JSON constructor expects and
     * endpointIdx under epId. Passing the result back to that constructor reproduces these values
     * as long as no required field is null.
     */
    public JSONObject getJSONObject(){
        JSONObject json = new JSONObject();
        json.put("location", this.location);
        json.put("displayName", this.displayName);
        json.put("epId", this.endpointIdx);
        json.put("channels", this.channels);
        json.put("id", this.id);
        json.put("username", this.username);
        json.put("passw", this.passw);
        json.put("proxy", this.proxy);
        json.put("realm", this.realm);
        json.put("registrar", this.registrar);
        json.put("regTimeout", this.regTimeout);
        json.put("dialplan", this.dialplan);
        // Flags are added in index order 0, 1, 2, so the constructor's get(0) to get(2) map back
        // onto the same fields.
        JSONArray dialFmtRx = new JSONArray();
        dialFmtRx.add(this.dialFmtRx0);
        dialFmtRx.add(this.dialFmtRx1);
        dialFmtRx.add(this.dialFmtRx2);
        json.put("dialFmtRx", dialFmtRx);
        JSONArray dialFmtTx = new JSONArray();
        dialFmtTx.add(this.dialFmtTx0);
        dialFmtTx.add(this.dialFmtTx1);
        dialFmtTx.add(this.dialFmtTx2);
        json.put("dialFmtTx", dialFmtTx);
        json.put("msnType_id", this.msnType_id);
        json.put("useHashAsSend", this.useHashAsSend);
        json.put("clipSource_id", this.clipSource_id);
        json.put("natKeepAlive", this.natKeepAlive);
        json.put("video", this.video);
        json.put("t38", this.t38);
        json.put("t38Reinvite", this.t38Reinvite);
        json.put("sdpNegAllowMediaChange", this.sdpNegAllowMediaChange);

        return json;
    }

    @Override
    public String getLocation() {
        return location;
    }

    @Override
    public String getDialplan() {
        return dialplan;
    }

    @Override
    public void setDialplan(String dialplan) {
        // This setter and the other string setters that compare first assign only when equals
        // reports a change. They need a non-null current value, since equals is called on it, and
        // the field ends up holding an equal value either way.
        if (!this.dialplan.equals(dialplan)){
            this.dialplan=dialplan;
        }
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String displayName)
    {
        if (!this.displayName.equals(displayName)){
            this.displayName = displayName;
        }
    }

    @Override
    public Integer getEndpointIdx() {
        return endpointIdx;
    }

    @Override
    public void setEndpointIdx(Integer endpointIdx) {
        // Assigns directly without any comparison, as do setChannels and the msnType, clip-source
        // and flag setters below.
        this.endpointIdx = endpointIdx;
    }

    @Override
    public Integer getChannels() {
        return channels;
    }

    @Override
    public void setChannels(Integer channels) {
        this.channels = channels;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        if (!this.id.equals(id)){
            this.id = id;
        }
    }

    @Override
    public String getPassw() {
        return passw;
    }

    @Override
    public void setPassw(String passw) {
        if (!this.passw.equals(passw)){
            this.passw = passw;
        }
    }

    @Override
    public String getRealm() {
        return realm;
    }

    @Override
    public void setRealm(String realm) {
        if (!this.realm.equals(realm)){
            this.realm = realm;
        }
    }

    @Override
    public Integer getRegTimeout() {
        return regTimeout;
    }

    @Override
    public void setRegTimeout(Integer regTimeout) {
        // compareTo unboxes both values, so a null regTimeout on either side throws
        // NullPointerException, and equal numbers leave the field unchanged.
        if (this.regTimeout.compareTo(regTimeout)!=0){
            this.regTimeout = regTimeout;
        }
    }

    @Override
    public String getRegistrar() {
        return registrar;
    }

    @Override
    public void setRegistrar(String registrar) {
        if (!this.registrar.equals(registrar)){
            this.registrar = registrar;
        }
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public void setUsername(String username) {
        if (!this.username.equals(username)){
            this.username = username;
        }
    }

    @Override
    public void setLocation(String newLoc) {
        // Assignment goes through only when the location differs, and VoipOperators.getByLocation
        // matches operators by this value.
        if(!location.equals(newLoc)){
            location = newLoc;
        }
    }

    @Override
    public String getProxy() {
        return proxy;
    }

    /**
     * proxy is the one string field whose setter assigns without an equals check.
     */
    @Override
    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    @Override
    public Integer getMsnType_id() {
        return msnType_id;
    }

    @Override
    public void setMsnType_id(Integer msnType_id) {
        this.msnType_id = msnType_id;
    }

    @Override
    public Boolean getUseHashAsSend() {
        return useHashAsSend;
    }

    @Override
    public void setUseHashAsSend(Boolean useHashAsSend) {
        this.useHashAsSend = useHashAsSend;
    }

    @Override
    public Integer getClipSource_id() {
        return clipSource_id;
    }

    @Override
    public void setClipSource_id(Integer clipSource_id) {
        this.clipSource_id = clipSource_id;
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

    /**
     * Flag getters return the boxed Boolean, which the JSON constructor leaves null when a present
     * key holds JSON null.
     */
    @Override
    public Boolean getNatKeepAlive() {
        return natKeepAlive;
    }

    @Override
    public void setNatKeepAlive(Boolean natKeepAlive) {
        this.natKeepAlive = natKeepAlive;
    }

    @Override
    public Boolean getVideo() {
        return video;
    }

    @Override
    public void setVideo(Boolean video) {
        this.video = video;
    }

    @Override
    public Boolean getT38() {
        return t38;
    }

    @Override
    public void setT38(Boolean t38) {
        this.t38 = t38;
    }

    @Override
    public Boolean getT38Reinvite() {
        return t38Reinvite;
    }

    @Override
    public void setT38Reinvite(Boolean t38Reinvite) {
        this.t38Reinvite = t38Reinvite;
    }

    @Override
    public Boolean getSdpNegAllowMediaChange() {
        return sdpNegAllowMediaChange;
    }

    @Override
    public void setSdpNegAllowMediaChange(Boolean sdpNegAllowMediaChange) {
        this.sdpNegAllowMediaChange = sdpNegAllowMediaChange;
    }
}
