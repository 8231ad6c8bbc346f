/*
 * Holds the PBX date and time settings. They are read from one JSON object in the constructor,
 * reachable through plain accessors, and written back by getJSONObject under the same six keys.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.administration;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.IDateTimeSettings;

public class DateTimeSettings implements IDateTimeSettings {

    private String sntpServer;
    private Boolean isSyncEnabled;
    private Boolean isSyncModeClip;
    private Integer syncInterval;
    private Integer timeZone;
    private Boolean autoSwitchTime;

    public DateTimeSettings(JSONObject json) {
        // The string and Boolean fields are cast directly. A missing key leaves the field null,
        // while a value of another JSON type throws ClassCastException.
        sntpServer = (String) json.get("sntpServer");
        isSyncEnabled = (Boolean) json.get("isSyncEnabled");
        isSyncModeClip = (Boolean) json.get("isSyncModeClip");
        // Going through toString lets the value arrive as a JSON number or as numeric text, so 60
        // and "60" both give 60. A missing key throws NullPointerException, and text such as
        // "60.5" throws NumberFormatException.
        syncInterval = Integer.valueOf(json.get("syncInterval").toString());
        timeZone = Integer.valueOf(json.get("timeZone").toString());
        autoSwitchTime = (Boolean) json.get("autoSwitchTime");
    }

    public JSONObject getJSONObject() {
        JSONObject json = new JSONObject();
        json.put("sntpServer", sntpServer);
        json.put("isSyncEnabled", isSyncEnabled);
        json.put("isSyncModeClip", isSyncModeClip);
        // Integer values are written here, whereas the json-simple parser yields Long for numbers.
        // The constructor's toString path accepts either type when the object is read back.
        json.put("syncInterval", syncInterval);
        json.put("timeZone", timeZone);
        json.put("autoSwitchTime", autoSwitchTime);
        return json;
    }

    @Override
    public Boolean getAutoSwitchTime() {
        return autoSwitchTime;
    }

    @Override
    public void setAutoSwitchTime(Boolean autoSwitchTime) {
        this.autoSwitchTime = autoSwitchTime;
    }

    @Override
    public Boolean getIsSyncEnabled() {
        return isSyncEnabled;
    }

    @Override
    public void setIsSyncEnabled(Boolean syncEnabled) {
        isSyncEnabled = syncEnabled;
    }

    @Override
    public Boolean getIsSyncModeClip() {
        return isSyncModeClip;
    }

    @Override
    public void setIsSyncModeClip(Boolean syncModeClip) {
        isSyncModeClip = syncModeClip;
    }

    @Override
    public String getSntpServer() {
        return sntpServer;
    }

    @Override
    public void setSntpServer(String sntpServer) {
        this.sntpServer = sntpServer;
    }

    @Override
    public Integer getSyncInterval() {
        return syncInterval;
    }

    @Override
    public void setSyncInterval(Integer syncInterval) {
        this.syncInterval = syncInterval;
    }

    @Override
    public Integer getTimeZone() {
        return timeZone;
    }

    @Override
    public void setTimeZone(Integer timeZone) {
        this.timeZone = timeZone;
    }
}
