/*
 * Holds two groups of switchboard timing settings: ring times and PBX times. Each group is parsed
 * from its own JSON object and can be turned back into a new JSON object. The constructor runs
 * setRingTimes and then setPbxTimes. The two getJSONObject methods write the same keys that those
 * setters read, so their output can be fed back in. Between the two steps, the interface accessors
 * read and replace single values. Several JSON keys differ from the field names, and that
 * key-to-field mapping must stay the same in both directions.
 */
package pl.solletec.Libra.LibraPC.model.pbx.administration;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.ITimesAndLevels;

public final class TimesAndLevels implements ITimesAndLevels
{
    /**
     * Ring-time values. Each is read from the key of the same name, except ringsTimes_paging,
     * which is read from and written to "ordering".
     */
    private Integer ringsTimes_internal;
    private Integer ringsTimes_setVolume;
    private Integer ringsTimes_toA;
    private Integer ringsTimes_toB;
    private Integer ringsTimes_voiceMail;
    private Integer ringsTimes_group;
    private Integer ringsTimes_paging;
    
    /**
     * PBX timing values. Several use a key that differs from the field name: acmLine is
     * "delayHotLine", dontInterfere is "doNotDisturb", stabilisation is "stabilization", bra is
     * "onActiveBra", clip is "firstClip", lineDamage is "coLineDamage", logout is "autoLogout" and
     * confRoom is "conferenceRoom".
     */
    private Integer pbxTimes_minFlash;
    private Integer pbxTimes_maxFlash;
    private Integer pbxTimes_acmLine;
    private Integer pbxTimes_dialingTimeout;
    private Integer pbxTimes_dontInterfere;
    private Integer pbxTimes_regularDistrubution;
    private Integer pbxTimes_stabilisation;
    private Integer pbxTimes_hold;
    private Integer pbxTimes_bra;
    private Integer pbxTimes_clip;
    private Integer pbxTimes_lineDamage;
    /**
     * The only Boolean field, and the only one that can still be null after parsing, when its key
     * is absent.
     */
    private Boolean pbxTimes_lineDamageEnabled;
    private Integer pbxTimes_logout;
    private Integer pbxTimes_retryCallBusy;
    private Integer pbxTimes_confRoom;
    
    /**
     * An exception from either parse ends construction, so no half-filled instance is returned
     * from here.
     */
    public TimesAndLevels(JSONObject jsonRingsTimes, JSONObject jsonPbxTimes)
    {
        setRingTimes(jsonRingsTimes);
        setPbxTimes(jsonPbxTimes);
    }
    
    /**
     * Builds a new object on each call from the current fields, so changing the result leaves
     * these fields untouched. A null field is stored as a null value, which setRingTimes would
     * then reject with a NullPointerException when reading it back.
     */
    public JSONObject getJSONObjectRingTimes()
    {
        JSONObject ringsTimes = new JSONObject();
        ringsTimes.put("internal", ringsTimes_internal);
        ringsTimes.put("setVolume", ringsTimes_setVolume);
        ringsTimes.put("toA", ringsTimes_toA);
        ringsTimes.put("toB", ringsTimes_toB);
        ringsTimes.put("voiceMail", ringsTimes_voiceMail);
        ringsTimes.put("group", ringsTimes_group);
        ringsTimes.put("ordering", ringsTimes_paging);
        return ringsTimes;
    }
    
    /**
     * Writes every PBX key, including coLineDamage and conferenceRoom. An input that lacked them
     * therefore comes back with their defaults, 0 and 7, filled in.
     */
    public JSONObject getJSONObjectPBXTimes()
    {
        JSONObject pbxTimes = new JSONObject();
        
        pbxTimes.put("minFlash", pbxTimes_minFlash);
        pbxTimes.put("maxFlash", pbxTimes_maxFlash);
        pbxTimes.put("delayHotLine", pbxTimes_acmLine);
        pbxTimes.put("dialingTimeout", pbxTimes_dialingTimeout);
        pbxTimes.put("doNotDisturb", pbxTimes_dontInterfere);
        pbxTimes.put("regularDistrubution", pbxTimes_regularDistrubution);
        pbxTimes.put("stabilization", pbxTimes_stabilisation);
        pbxTimes.put("hold", pbxTimes_hold);
        pbxTimes.put("onActiveBra", pbxTimes_bra);
        pbxTimes.put("firstClip", pbxTimes_clip);
        pbxTimes.put("coLineDamage", pbxTimes_lineDamage);
        pbxTimes.put("coLineDamageEnabled", pbxTimes_lineDamageEnabled);
        pbxTimes.put("autoLogout", pbxTimes_logout);
        pbxTimes.put("retryCallBusy", pbxTimes_retryCallBusy);
        pbxTimes.put("conferenceRoom", pbxTimes_confRoom);
        return pbxTimes;
    }
    
    /**
     * The accessors below store and return values as given, with no range or null checks. A value
     * set here reaches the JSON output unchanged.
     */
    @Override
    public Integer getPbxTimes_acmLine() {
        return pbxTimes_acmLine;
    }

    @Override
    public void setPbxTimes_acmLine(Integer pbxTimes_acmLine) {
        this.pbxTimes_acmLine = pbxTimes_acmLine;
    }

    @Override
    public Integer getPbxTimes_bra() {
        return pbxTimes_bra;
    }

    @Override
    public void setPbxTimes_bra(Integer pbxTimes_bra) {
        this.pbxTimes_bra = pbxTimes_bra;
    }

    @Override
    public Integer getPbxTimes_clip() {
        return pbxTimes_clip;
    }

    @Override
    public void setPbxTimes_clip(Integer pbxTimes_clip) {
        this.pbxTimes_clip = pbxTimes_clip;
    }

    @Override
    public Integer getPbxTimes_regularDistrubution() {
        return pbxTimes_regularDistrubution;
    }

    @Override
    public void setPbxTimes_regularDistrubution(Integer pbxTimes_delayGww) {
        this.pbxTimes_regularDistrubution = pbxTimes_delayGww;
    }

    @Override
    public Integer getPbxTimes_dialingTimeout() {
        return pbxTimes_dialingTimeout;
    }

    @Override
    public Integer getPbxTimes_dontInterfere() {
        return pbxTimes_dontInterfere;
    }

    @Override
    public void setPbxTimes_dialingTimeout(Integer pbxTimes_dialingTimeout) {
        this.pbxTimes_dialingTimeout = pbxTimes_dialingTimeout;
    }

    @Override
    public void setPbxTimes_dontInterfere(Integer pbxTimes_dontInterfere) {
        this.pbxTimes_dontInterfere = pbxTimes_dontInterfere;
    }

    @Override
    public Integer getPbxTimes_hold() {
        return pbxTimes_hold;
    }

    @Override
    public void setPbxTimes_hold(Integer pbxTimes_hold) {
        this.pbxTimes_hold = pbxTimes_hold;
    }

    @Override
    public Integer getPbxTimes_lineDamage() {
        return pbxTimes_lineDamage;
    }

    @Override
    public void setPbxTimes_lineDamage(Integer pbxTimes_lineDamage) {
        this.pbxTimes_lineDamage = pbxTimes_lineDamage;
    }

    @Override
    public Boolean getPbxTimes_lineDamageEnabled() {
        return pbxTimes_lineDamageEnabled;
    }

    @Override
    public void setPbxTimes_lineDamageEnabled(Boolean pbxTimes_lineDamageEnabled) {
        this.pbxTimes_lineDamageEnabled = pbxTimes_lineDamageEnabled;
    }

    @Override
    public Integer getPbxTimes_logout() {
        return pbxTimes_logout;
    }

    @Override
    public void setPbxTimes_logout(Integer pbxTimes_logout) {
        this.pbxTimes_logout = pbxTimes_logout;
    }

    @Override
    public Integer getPbxTimes_maxFlash() {
        return pbxTimes_maxFlash;
    }

    @Override
    public void setPbxTimes_maxFlash(Integer pbxTimes_maxFlash) {
        this.pbxTimes_maxFlash = pbxTimes_maxFlash;
    }

    @Override
    public Integer getPbxTimes_minFlash() {
        return pbxTimes_minFlash;
    }

    @Override
    public void setPbxTimes_minFlash(Integer pbxTimes_minFlash) {
        this.pbxTimes_minFlash = pbxTimes_minFlash;
    }

    @Override
    public Integer getPbxTimes_stabilisation() {
        return pbxTimes_stabilisation;
    }

    @Override
    public void setPbxTimes_stabilisation(Integer pbxTimes_stabilisation) {
        this.pbxTimes_stabilisation = pbxTimes_stabilisation;
    }

    @Override
    public Integer getPbxTimes_retryCallBusy() {
        return pbxTimes_retryCallBusy;
    }

    @Override
    public void setPbxTimes_retryCallBusy(Integer pbxTimes_retryCallBusy) {
        this.pbxTimes_retryCallBusy = pbxTimes_retryCallBusy;
    }

    @Override
    public Integer getPbxTimes_confRoom() {
        return pbxTimes_confRoom;
    }

    @Override
    public void setPbxTimes_confRoom(Integer pbxTimes_confRoom) {
        this.pbxTimes_confRoom = pbxTimes_confRoom;
    }
    
    @Override
    public Integer getRingsTimes_group() {
        return ringsTimes_group;
    }

    @Override
    public void setRingsTimes_group(Integer ringsTimes_group) {
        this.ringsTimes_group = ringsTimes_group;
    }

    @Override
    public Integer getRingsTimes_internal() {
        return ringsTimes_internal;
    }

    @Override
    public void setRingsTimes_internal(Integer ringsTimes_internal) {
        this.ringsTimes_internal = ringsTimes_internal;
    }

    @Override
    public Integer getRingsTimes_paging() {
        return ringsTimes_paging;
    }

    @Override
    public void setRingsTimes_paging(Integer ringsTimes_paging) {
        this.ringsTimes_paging = ringsTimes_paging;
    }

    @Override
    public Integer getRingsTimes_setVolume() {
        return ringsTimes_setVolume;
    }

    @Override
    public void setRingsTimes_setVolume(Integer ringsTimes_setVolume) {
        this.ringsTimes_setVolume = ringsTimes_setVolume;
    }

    @Override
    public Integer getRingsTimes_toA() {
        return ringsTimes_toA;
    }

    @Override
    public void setRingsTimes_toA(Integer ringsTimes_toA) {
        this.ringsTimes_toA = ringsTimes_toA;
    }

    @Override
    public Integer getRingsTimes_toB() {
        return ringsTimes_toB;
    }

    @Override
    public void setRingsTimes_toB(Integer ringsTimes_toB) {
        this.ringsTimes_toB = ringsTimes_toB;
    }

    @Override
    public Integer getRingsTimes_voiceMail() {
        return ringsTimes_voiceMail;
    }

    @Override
    public void setRingsTimes_voiceMail(Integer ringsTimes_voiceMail) {
        this.ringsTimes_voiceMail = ringsTimes_voiceMail;
    }

    @Override
    public void setRingTimes(JSONObject jsonRingsTimes) {
        ringsTimes_internal = Integer.valueOf(jsonRingsTimes.get("internal").toString());
        ringsTimes_setVolume = Integer.valueOf(jsonRingsTimes.get("setVolume").toString());
        ringsTimes_toA = Integer.valueOf(jsonRingsTimes.get("toA").toString());
        ringsTimes_toB = Integer.valueOf(jsonRingsTimes.get("toB").toString());
        ringsTimes_voiceMail = Integer.valueOf(jsonRingsTimes.get("voiceMail").toString());
        ringsTimes_group = Integer.valueOf(jsonRingsTimes.get("group").toString());
        ringsTimes_paging = Integer.valueOf(jsonRingsTimes.get("ordering").toString());
    }

    @Override
    public void setPbxTimes(JSONObject jsonPbxTimes) {
        pbxTimes_minFlash = Integer.valueOf(jsonPbxTimes.get("minFlash").toString());
        pbxTimes_maxFlash = Integer.valueOf(jsonPbxTimes.get("maxFlash").toString());
        pbxTimes_acmLine = Integer.valueOf(jsonPbxTimes.get("delayHotLine").toString());
        pbxTimes_dialingTimeout = Integer.valueOf(jsonPbxTimes.get("dialingTimeout").toString());
        pbxTimes_dontInterfere = Integer.valueOf(jsonPbxTimes.get("doNotDisturb").toString());
        pbxTimes_regularDistrubution = Integer.valueOf(jsonPbxTimes.get("regularDistrubution").toString());
        pbxTimes_stabilisation = Integer.valueOf(jsonPbxTimes.get("stabilization").toString());
        pbxTimes_hold = Integer.valueOf(jsonPbxTimes.get("hold").toString());
        pbxTimes_bra = Integer.valueOf(jsonPbxTimes.get("onActiveBra").toString());
        pbxTimes_clip = Integer.valueOf(jsonPbxTimes.get("firstClip").toString());
        // A missing or JSON-null coLineDamage becomes 0 instead of throwing.
        if (jsonPbxTimes.get("coLineDamage") != null) {
            pbxTimes_lineDamage = Integer.valueOf(jsonPbxTimes.get("coLineDamage").toString());
        } else {
            pbxTimes_lineDamage = 0;
        }
        // This value is cast, not parsed. The string "true" throws ClassCastException, while a
        // missing key yields null.
        pbxTimes_lineDamageEnabled = (Boolean)jsonPbxTimes.get("coLineDamageEnabled");
        pbxTimes_logout = Integer.valueOf(jsonPbxTimes.get("autoLogout").toString());
        pbxTimes_retryCallBusy = Integer.valueOf(jsonPbxTimes.get("retryCallBusy").toString());
        // A missing or JSON-null conferenceRoom becomes 7.
        if (jsonPbxTimes.get("conferenceRoom") != null) {
            pbxTimes_confRoom = Integer.valueOf(jsonPbxTimes.get("conferenceRoom").toString());
        } else {
            pbxTimes_confRoom = 7;
        }
    }
}
