/*
 * Holds one VoIP operator's settings as mutable fields. It is built either from a JSON object or
 * from explicit constructor arguments, and getJSONObject writes it back out as JSON. The JSON
 * constructor and getJSONObject use the same keys, including "epId" for endpointIdx and the two
 * three-element boolean arrays "dialFmtRx" and "dialFmtTx" that map onto six separate flags. When
 * optional keys are missing, the JSON constructor fills in fixed defaults, while the argument
 * constructor stores whatever it is given. Several String setters compare with the current value
 * before assigning, so those fields must not be null when the setter is called.
 */
package pl.solletec.Libra.LibraPC.model.pbx.voip;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IVoipOperator;

public class VoipOperator implements IVoipOperator {

    private String location;
    private String displayName;
    /**
     * Read from and written to the JSON key "epId", not "endpointIdx".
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
     * The digit in each dialFmt name is the element index in the "dialFmtRx" or "dialFmtTx" JSON
     * array it comes from and goes back to.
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
    private Boolean sdpNegSkipInactiveMedia;
    private Boolean changePrefixTwoZerosToPlus;
    private Boolean sdpNegSkipTelephoneEvent;

    /**
     * Required keys (location through dialplan, both dialFmt arrays and msnType_id) are read
     * without a presence check, so a missing one makes get return null and the following toString
     * or array access throws NullPointerException. Integer fields go through toString and then
     * Integer.valueOf, so a json-simple Long such as 3600L and a string "3600" both give 3600.
     * Text such as "60.5" throws NumberFormatException.
     */
    public VoipOperator(JSONObject voipObject) {
        location = voipObject.get("location").toString();
        displayName = voipObject.get("displayName").toString();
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

        // Each array needs at least three Boolean elements: a shorter one throws
        // IndexOutOfBoundsException, a non-Boolean element throws ClassCastException, and any
        // elements past index 2 are ignored.
        JSONArray dialFmtRx = (JSONArray) voipObject.get("dialFmtRx");
        dialFmtRx0 = (Boolean) dialFmtRx.get(0);
        dialFmtRx1 = (Boolean) dialFmtRx.get(1);
        dialFmtRx2 = (Boolean) dialFmtRx.get(2);

        JSONArray dialFmtTx = (JSONArray) voipObject.get("dialFmtTx");
        dialFmtTx0 = (Boolean) dialFmtTx.get(0);
        dialFmtTx1 = (Boolean) dialFmtTx.get(1);
        dialFmtTx2 = (Boolean) dialFmtTx.get(2);

        msnType_id = Integer.valueOf(voipObject.get("msnType_id").toString());
        // Keys from here on are optional. When one is absent, useHashAsSend, natKeepAlive,
        // t38Reinvite and the two sdpNeg media flags default to true, the other flags default to
        // false, and clipSource_id defaults to 0. containsKey is true for a key whose value is
        // null, so such a key stores null instead of the default. The Boolean casts reject string
        // values like "true" with ClassCastException.
        if (voipObject.containsKey("useHashAsSend")) {
            useHashAsSend = (Boolean) voipObject.get("useHashAsSend");
        } else {
            useHashAsSend = true;
        }

        if (voipObject.containsKey("clipSource_id")) {
            // Unlike the flags, this goes through toString, so either a JSON number or a numeric
            // string is accepted.
            clipSource_id = Integer.valueOf(voipObject.get("clipSource_id").toString());
        } else {
            clipSource_id = 0;
        }

        if (voipObject.containsKey("natKeepAlive")) {
            natKeepAlive = (Boolean) voipObject.get("natKeepAlive");
        } else {
            natKeepAlive = true;
        }

        if (voipObject.containsKey("video")) {
            video = (Boolean) voipObject.get("video");
        } else {
            video = false;
        }

        if (voipObject.containsKey("t38")) {
            t38 = (Boolean) voipObject.get("t38");
        } else {
            t38 = false;
        }

        if (voipObject.containsKey("t38Reinvite")) {
            t38Reinvite = (Boolean) voipObject.get("t38Reinvite");
        } else {
            t38Reinvite = true;
        }
        
        if (voipObject.containsKey("sdpNegAllowMediaChange")) {
            sdpNegAllowMediaChange = (Boolean) voipObject.get("sdpNegAllowMediaChange");
        } else {
            sdpNegAllowMediaChange = true;
        }
        
        if (voipObject.containsKey("sdpNegSkipInactiveMedia")) {
            sdpNegSkipInactiveMedia = (Boolean) voipObject.get("sdpNegSkipInactiveMedia");
        } else {
            sdpNegSkipInactiveMedia = true;
        }
        
        if (voipObject.containsKey("changePrefixTwoZerosToPlus")) {
            changePrefixTwoZerosToPlus = (Boolean) voipObject.get("changePrefixTwoZerosToPlus");
        } else {
            changePrefixTwoZerosToPlus = false;
        }

        if (voipObject.containsKey("sdpNegSkipTelephoneEvent")) {
            sdpNegSkipTelephoneEvent = (Boolean) voipObject.get("sdpNegSkipTelephoneEvent");
        } else {
            sdpNegSkipTelephoneEvent = false;
        }
    }
    
    /**
     * Stores each argument as given, with no null checks and no defaults. A null passed for a
     * String field that has a compare-then-assign setter makes that setter throw later. Callers
     * must follow this parameter order, which differs from the field order: proxy comes after
     * dialplan, not next to passw.
     */
    public VoipOperator(
            String location, 
            String displayName, 
            Integer endpointIdx, 
            Integer channelsLimit, 
            String id,
            String username, 
            String passw, 
            String realm,
            String registrar,
            Integer regTimeout,

            String dialplan,
            Integer dtmfFmt_id, 

            String proxy, 
            Integer msnType,
            Boolean useHashAsSend,
            Integer clipSource_id,
            Boolean natKeepAlive,
            Boolean video,
            Boolean t38,
            Boolean t38Reinvite,
            Boolean sdpNegAllowMediaChange,
            Boolean sdpNegSkipInactiveMedia,
            Boolean changePrefixTwoZerosToPlus,
            Boolean sdpNegSkipTelephoneEvent) {

        //fields
        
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

        //dial format
        this.dialFmtRx0 = true;
        this.dialFmtRx1 = true;
        this.dialFmtRx2 = true;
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
        this.sdpNegSkipInactiveMedia = sdpNegSkipInactiveMedia;
        this.changePrefixTwoZerosToPlus = changePrefixTwoZerosToPlus;
        this.sdpNegSkipTelephoneEvent = sdpNegSkipTelephoneEvent;
    }

    /**
     * Builds a new JSONObject on each call with exactly the keys the JSON constructor reads.
     * Optional fields are always written, so a round trip through the JSON constructor turns
     * defaults into explicit values. A null field is written as a null value; for a required key,
     * the JSON constructor's toString then throws when reading it back.
     */
    public JSONObject getJSONObject() {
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

        // The flags go back in index order 0, 1, 2, the same positions the JSON constructor reads
        // them from.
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
        json.put("sdpNegSkipInactiveMedia", this.sdpNegSkipInactiveMedia);
        json.put("changePrefixTwoZerosToPlus", this.changePrefixTwoZerosToPlus);
        json.put("sdpNegSkipTelephoneEvent", this.sdpNegSkipTelephoneEvent);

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
        // equals is called on the current value, so this throws NullPointerException when dialplan
        // is null. A null argument is simply unequal and gets stored, after which the next call
        // throws. An equal value leaves the field untouched.
        if (this.dialplan.equals(dialplan)) {
            //same values
        } else {
            this.dialplan = dialplan;
        }
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String displayName) {
        // Same compare-then-assign rule as setDialplan; it needs a non-null current displayName.
        if (this.displayName.equals(displayName)) {
            //same values
        } else {
            this.displayName = displayName;
        }
    }

    @Override
    public Integer getEndpointIdx() {
        return endpointIdx;
    }

    @Override
    public void setEndpointIdx(Integer endpointIdx) {
        // Assigns without comparing, so null is accepted; getJSONObject then writes it under
        // "epId".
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
        // Same compare-then-assign rule as setDialplan; it needs a non-null current id.
        if (this.id.equals(id)) {
            //same values
        } else {
            this.id = id;
        }
    }
    
    @Override
    public String getPassw() {
        return passw;
    }

    @Override
    public void setPassw(String passw) {
        // Same compare-then-assign rule as setDialplan; it needs a non-null current passw.
        if (this.passw.equals(passw)) {
            //same values
        } else {
            this.passw = passw;
        }
    }

    @Override
    public String getRealm() {
        return realm;
    }

    @Override
    public void setRealm(String realm) {
        // Same compare-then-assign rule as setDialplan; it needs a non-null current realm.
        if (this.realm.equals(realm)) {
            //same values
        } else {
            this.realm = realm;
        }
    }

    @Override
    public Integer getRegTimeout() {
        return regTimeout;
    }

    @Override
    public void setRegTimeout(Integer regTimeout) {
        // Integer.compareTo unboxes its argument, so unlike the equals-based setters this throws
        // NullPointerException for a null argument as well as for a null current value. For
        // example, current 60 and argument 60 compare to 0 and nothing changes.
        if (this.regTimeout.compareTo(regTimeout) == 0) {
            //same values
        } else {
            this.regTimeout = regTimeout;
        }
    }

    @Override
    public String getRegistrar() {
        return registrar;
    }

    @Override
    public void setRegistrar(String registrar) {
        // Same compare-then-assign rule as setDialplan; it needs a non-null current registrar.
        if (this.registrar.equals(registrar)) {
            //same values
        } else {
            this.registrar = registrar;
        }
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public void setUsername(String username) {
        // Same compare-then-assign rule as setDialplan; it needs a non-null current username.
        if (this.username.equals(username)) {
            //same values
        } else {
            this.username = username;
        }
    }

    @Override
    public void setLocation(String newLoc) {
        // Same compare-then-assign rule as setDialplan; it needs a non-null current location.
        if (this.location.equals(newLoc)) {
            //same values
        } else {
            this.location = newLoc;
        }
    }

    @Override
    public String getProxy() {
        return proxy;
    }

    @Override
    public void setProxy(String proxy) {
        // Unlike the other String setters, this assigns without comparing, so it works when proxy
        // is currently null.
        this.proxy = proxy;
    }

    @Override
    public Integer getMsnType_id() {
        return msnType_id;
    }

    @Override
    public void setMsnType_id(Integer msnType_id) {
        // The code is stored as given; getJSONObject writes it under "msnType_id", which the JSON
        // constructor requires to be present and numeric.
        this.msnType_id = msnType_id;
    }

    @Override
    public Boolean getUseHashAsSend() {
        return useHashAsSend;
    }

    @Override
    public void setUseHashAsSend(Boolean useHashAsSend) {
        // The Boolean setters store null freely. getJSONObject then writes a null value, and
        // because containsKey is true for that key, the JSON constructor reads it back as null
        // rather than applying the default.
        this.useHashAsSend = useHashAsSend;
    }

    @Override
    public Boolean getChangePrefixTwoZerosToPlus() {
        return changePrefixTwoZerosToPlus;
    }

    @Override
    public void setChangePrefixTwoZerosToPlus(Boolean changePrefixTwoZerosToPlus) {
        this.changePrefixTwoZerosToPlus = changePrefixTwoZerosToPlus;
    }

    @Override
    public Integer getClipSource_id() {
        return clipSource_id;
    }

    @Override
    public void setClipSource_id(Integer clipSource_id) {
        // A null stored here is written as a null value, and the JSON constructor's toString on
        // that key then throws NullPointerException.
        this.clipSource_id = clipSource_id;
    }

    @Override
    public Boolean getDialFmtRx0() {
        return dialFmtRx0;
    }

    @Override
    public void setDialFmtRx0(Boolean dialFmtRx0) {
        // These six flags reach the JSON only through the two arrays in getJSONObject, so each
        // setter changes one element position of "dialFmtRx" or "dialFmtTx".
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
    public Boolean getSdpNegSkipInactiveMedia() {
        return sdpNegSkipInactiveMedia;
    }


    @Override
    public Boolean getSdpNegSkipTelephoneEvent() {
        return sdpNegSkipTelephoneEvent;
    }

    @Override
    public void setSdpNegAllowMediaChange(Boolean sdpNegAllowMediaChange) {
        // Stored without a check. If the key is missing when read from JSON, this flag defaults to
        // true, unlike sdpNegSkipTelephoneEvent, which defaults to false.
        this.sdpNegAllowMediaChange = sdpNegAllowMediaChange;
    }

    @Override
    public void setSdpNegSkipInactiveMedia(Boolean sdpNegSkipInactiveMedia) {
        this.sdpNegSkipInactiveMedia = sdpNegSkipInactiveMedia;
    }
    
    @Override
    public void setSdpNegSkipTelephoneEvent(Boolean sdpNegSkipTelephoneEvent) {
        this.sdpNegSkipTelephoneEvent = sdpNegSkipTelephoneEvent;
    }    
}
