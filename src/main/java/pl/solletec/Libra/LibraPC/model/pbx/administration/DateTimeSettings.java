/*
 * Holds the exchange's clock sync settings, read from a JSON object with "sntp" and "clip"
 * sub-objects and rebuilt in the same shape by getJSONObject. The two source active flags are
 * folded into one enabled flag plus a mode flag. The writer splits them back so that at most one
 * of the two sources is written as active.
 */
package pl.solletec.Libra.LibraPC.model.pbx.administration;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IDateTimeSettings;

/**
 *
 * Data i czas
 */

public class DateTimeSettings implements IDateTimeSettings {
    
    private String sntpServer;
    /**
     * True when either source was active on input. Together with isSyncModeClip, it decides which
     * source getJSONObject marks active.
     */
    private Boolean isSyncEnabled;
    private Boolean isSyncModeClip;
    private Integer timeZone;
    private Boolean autoSwitchTime;
    /**
     * The two periods have no accessors in this class; they are carried from the input to the
     * output unchanged.
     */
    private Integer sntpPeriod;
    private Integer clipPeriod;

    public DateTimeSettings(JSONObject json) {
        JSONObject sntpObj = (JSONObject) json.get("sntp");
        JSONObject clipObj = (JSONObject) json.get("clip");
        this.sntpServer = (String) sntpObj.get("server");
        // Both active values are unboxed, so a missing or null flag throws NullPointerException.
        // For example, sntp true and clip true give enabled true and mode clip, so the writer
        // later reports only clip as active.
        this.isSyncEnabled = ((Boolean) sntpObj.get("active")) || ((Boolean) clipObj.get("active"));
        this.isSyncModeClip = ((Boolean) clipObj.get("active"));
        // Parsed through toString, so a JSON number or numeric text is accepted; any other text
        // throws NumberFormatException.
        this.timeZone = Integer.valueOf(sntpObj.get("timeZone").toString());
        this.autoSwitchTime = (Boolean) sntpObj.get("useDaylightSavingTime");
        this.sntpPeriod = Integer.valueOf(sntpObj.get("period").toString());
        this.clipPeriod = Integer.valueOf(clipObj.get("period").toString());
    }

    public JSONObject getJSONObject() {
        JSONObject json = new JSONObject();
        JSONObject sntpObj = new JSONObject();
        JSONObject clipObj = new JSONObject();
        sntpObj.put("server", this.sntpServer);
        // If enabled is false, both active flags are written false. If enabled is true with clip
        // mode, sntp is written false and clip true; without clip mode, sntp is written true and
        // clip false. Both flags must be non-null here, or unboxing throws.
        sntpObj.put("active", isSyncEnabled&&!isSyncModeClip);
        clipObj.put("active", isSyncEnabled&&isSyncModeClip);
        sntpObj.put("timeZone", this.timeZone);
        sntpObj.put("useDaylightSavingTime", this.autoSwitchTime);
        sntpObj.put("period", this.sntpPeriod);
        clipObj.put("period", this.clipPeriod);
        json.put("sntp", sntpObj);
        json.put("clip", clipObj);
        return  json;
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
    public void setIsSyncEnabled(Boolean isSyncEnabled) {
        this.isSyncEnabled = isSyncEnabled;
    }

    @Override
    public Boolean getIsSyncModeClip() {
        return isSyncModeClip;
    }

    @Override
    public void setIsSyncModeClip(Boolean isSyncModeClip) {
        this.isSyncModeClip = isSyncModeClip;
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
    public Integer getTimeZone() {
        return timeZone;
    }

    @Override
    public void setTimeZone(Integer timeZone) {
        this.timeZone = timeZone;
    }
}
