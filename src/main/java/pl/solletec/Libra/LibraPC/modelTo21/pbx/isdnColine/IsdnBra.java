/*
 * Holds the settings of one ISDN BRA link and moves them between a JSON row and typed fields.
 * setDefaultSettings loads a static set of defaults once. Every instance built by the no-argument
 * or location constructor copies those defaults, and so do the optional dialplan fields of an
 * instance built from JSON. setDefaultSettings must therefore run first, or those fields stay
 * null. Instances are edited through the interface setters and written back by getJSONObject,
 * whose keys match the ones the JSON constructor reads, so a written row reads back into the same
 * values.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.isdnColine;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.isdnColine.IIsdnBra;

public class IsdnBra implements IIsdnBra {

    
    // stale okreslajace 'direction_id'
    public enum Direction {

        USER_ST("user_st"),
        NET_ST("net_st"),
        NET_UPN("net_upn");
        /**
         * Name written into the "directions" list of the collection's JSON in ordinal order, so a
         * constant's position in that list equals its direction_id.
         */
        private final String jsonKey;

        private Direction(String key) {
            jsonKey = key;
        }

        public String getJsonKey() {
            return jsonKey;
        }

        private static Direction convert(int id) {
            return values()[id];
        }
    }
    /**
     * Starts true and is neither read from nor written to JSON, so its value lasts only as long as
     * this object.
     */
    private Boolean active = true;
    /**
     * Direction ordinal as in Direction; the no-argument constructor leaves it null.
     */
    private Integer directionIdx;
    private Boolean multipointMode;
    private Integer syncPriority;
    private Integer terms;
    private Integer tei;
    private String location;
    private String dialPlanOut;
    private String dialPlanIn;
    private Boolean dialPlanOutEnabled;
    private Boolean dialPlanInEnabled;
    private Integer typeCalledNumberIdx;
    private Integer typeCallingNumberIdx;
    private Boolean isConnectAckEnabled;
    private Boolean isRedirectingNumberEnabled;
    /**
     * Zero when the JSON row has no "permanentMode" key or when the object is built without JSON.
     */
    private Integer permanentMode;
    //domyślne wartości dla bra, odczytywane z obiektu JSON
    private static Boolean multipointModeDefault;
    private static Integer syncPriorityDefault;
    private static Integer termsDefault;
    private static Integer teiDefault;
    private static String dialPlanOutDefault;
    private static Boolean dialPlanOutEnabledDefault;
    private static String dialPlanInDefault;
    private static Boolean dialPlanInEnabledDefault;
    private static Integer typeCalledNumberIdxDefault;
    private static Integer typeCallingNumberIdxDefault;
    

    /**
     * Keys read with get(...).toString() are required: a missing one makes get return null and
     * toString throw NullPointerException. Values may be JSON numbers or their text, since both
     * are parsed from their string form, so 2 and "2" both give 2.
     */
    public IsdnBra(JSONObject braObject) {
        directionIdx = Integer.valueOf(braObject.get("direction_id").toString());
        // Boolean.valueOf gives true only for the text "true" in any letter case; any other text
        // gives false.
        multipointMode = Boolean.valueOf(braObject.get("multipointMode").toString());
        syncPriority = Integer.valueOf(braObject.get("syncPriority").toString());
        terms = Integer.valueOf(braObject.get("terms").toString());
        tei = Integer.valueOf(braObject.get("tei").toString());
        location = braObject.get("location").toString();
        // The four dialplan keys are optional; when a key is absent the value comes from the
        // static defaults loaded by setDefaultSettings.
        if(braObject.containsKey("dialplanSending")) {
            dialPlanOut = braObject.get("dialplanSending").toString();
        } else {
            dialPlanOut = dialPlanOutDefault;
        }
        if(braObject.containsKey("isDialplanSendingEnabled")) {
            // This is a cast, not a parse: the value must already be a JSON boolean, and a string
            // such as "true" makes it throw ClassCastException.
            dialPlanOutEnabled = (Boolean) braObject.get("isDialplanSendingEnabled");
        } else {
            dialPlanOutEnabled = dialPlanOutEnabledDefault;
        }
        if(braObject.containsKey("dialplanReceiving")) {
            dialPlanIn = braObject.get("dialplanReceiving").toString();
        } else {
            dialPlanIn = dialPlanInDefault;
        }
        if(braObject.containsKey("isDialplanReceivingEnabled")) {
            dialPlanInEnabled = (Boolean) braObject.get("isDialplanReceivingEnabled");
        } else {
            dialPlanInEnabled = dialPlanInEnabledDefault;
        }
        typeCalledNumberIdx = Integer.parseInt(braObject.get("typeCalledNumber_id").toString());
        typeCallingNumberIdx = Integer.parseInt(braObject.get("typeCallingNumber_id").toString());
        // These two flags have no static default and fall back to false.
        if(braObject.containsKey("isConnectAckEnabled")) {
            isConnectAckEnabled = (Boolean) braObject.get("isConnectAckEnabled");
        } else {
            isConnectAckEnabled = false;
        }
        if(braObject.containsKey("isRedirectingNumberEnabled")) {
            isRedirectingNumberEnabled = (Boolean) braObject.get("isRedirectingNumberEnabled");
        } else {
            isRedirectingNumberEnabled = false;
        }
        if(braObject.containsKey("permanentMode")) {
            permanentMode = Integer.valueOf(braObject.get("permanentMode").toString());
        } else {
            permanentMode = 0;
        }
    }

    /**
     * Copies the current static defaults into the new object, so a later call to
     * setDefaultSettings does not change objects already built. Direction and location are left
     * null for the caller to set.
     */
    public IsdnBra(){
        multipointMode = multipointModeDefault;
        syncPriority = syncPriorityDefault;
        terms = termsDefault;
        tei = teiDefault;
        dialPlanOut = dialPlanOutDefault;
        dialPlanIn = dialPlanInDefault;
        dialPlanOutEnabled = dialPlanOutEnabledDefault;
        dialPlanInEnabled = dialPlanInEnabledDefault;
        typeCalledNumberIdx = typeCalledNumberIdxDefault;
        typeCallingNumberIdx = typeCallingNumberIdxDefault;
        isConnectAckEnabled = false;
        isRedirectingNumberEnabled = false;
        permanentMode = 0;
    }

    /**
     * Runs the default constructor, then sets the two fields it leaves null; the collection uses
     * this to create an extra USER_ST link with default settings.
     */
    public IsdnBra(String location, Integer direction) {
        this();
        directionIdx = direction;
        this.location = location;
    }

    /**
     * Reads the defaults used by every object built afterwards. Each direction prefers its own
     * dialplan keys and otherwise falls back to the shared "dialplan" and "isDialplanEnabled"
     * keys. For example, an object with only "dialplan" set to "X" gives "X" as both the sending
     * and the receiving default. multipointMode, syncPriority, terms, tei and both number-type ids
     * are required.
     */
    public static void setDefaultSettings(JSONObject defaultObject) {

        multipointModeDefault = Boolean.valueOf(defaultObject.get("multipointMode").toString());
        syncPriorityDefault = Integer.valueOf(defaultObject.get("syncPriority").toString());
        termsDefault = Integer.valueOf(defaultObject.get("terms").toString());
        teiDefault = Integer.valueOf(defaultObject.get("tei").toString());
        if(defaultObject.containsKey("dialplanSending")) {
            // Unlike the instance constructor, this casts dialplans to String, so a numeric JSON
            // value throws ClassCastException; a missing fallback key leaves the default null.
            dialPlanOutDefault = (String) defaultObject.get("dialplanSending");
        } else {
            dialPlanOutDefault = (String) defaultObject.get("dialplan");
        }
        if(defaultObject.containsKey("isDialplanSendingEnabled")) {
            dialPlanOutEnabledDefault = (Boolean) defaultObject.get("isDialplanSendingEnabled");
        } else {
            dialPlanOutEnabledDefault = (Boolean) defaultObject.get("isDialplanEnabled");
        }
        if(defaultObject.containsKey("dialplanReceiving")) {
            dialPlanInDefault = (String) defaultObject.get("dialplanReceiving");
        } else {
            dialPlanInDefault = (String) defaultObject.get("dialplan");
        }
        if(defaultObject.containsKey("isDialplanReceivingEnabled")) {
            dialPlanInEnabledDefault = (Boolean) defaultObject.get("isDialplanReceivingEnabled");
        } else {
            dialPlanInEnabledDefault = (Boolean) defaultObject.get("isDialplanEnabled");
        }
        typeCalledNumberIdxDefault = Integer.parseInt(defaultObject.get("typeCalledNumber_id").toString());
        typeCallingNumberIdxDefault = Integer.parseInt(defaultObject.get("typeCallingNumber_id").toString());
    }

    /**
     * Writes every field except active under the keys the JSON constructor reads, always using the
     * split sending and receiving dialplan keys. A null field is stored under its key with a null
     * value.
     */
    public JSONObject getJSONObject() {
        JSONObject json = new JSONObject();
        json.put("direction_id", directionIdx);
        json.put("multipointMode", multipointMode);
        json.put("syncPriority", syncPriority);
        json.put("terms", terms);
        json.put("tei", tei);
        json.put("location", location);
        json.put("dialplanSending", dialPlanOut);
        json.put("dialplanReceiving", dialPlanIn);
        json.put("isDialplanSendingEnabled", dialPlanOutEnabled);
        json.put("isDialplanReceivingEnabled", dialPlanInEnabled);
        json.put("typeCalledNumber_id", typeCalledNumberIdx);
        json.put("typeCallingNumber_id", typeCallingNumberIdx);
        json.put("isConnectAckEnabled", isConnectAckEnabled);
        json.put("isRedirectingNumberEnabled", isRedirectingNumberEnabled);
        json.put("permanentMode", permanentMode);
        return json;
    }

    @Override
    public Boolean isActive() {
        return active;
    }

    @Override
    public Integer getDirectionIdx() {
        return directionIdx;
    }

    @Override
    public Boolean isMultipointMode() {
        return multipointMode;
    }

    @Override
    public Integer getTerms() {
        return terms;
    }

    @Override
    public Integer getTei() {
        return tei;
    }

    @Override
    public void setActive(Boolean active) {
        this.active = active;
    }

    @Override
    public void setDirectionIdx(Integer id) {
        directionIdx = id;
    }

    @Override
    public void setMultipointMode(Boolean multipointMode) {
        this.multipointMode = multipointMode;
    }

    @Override
    public void setTerms(Integer terms) {
        this.terms = terms;
    }

    @Override
    public void setTei(Integer tei) {
        this.tei = tei;
    }

    @Override
    public Integer getSyncPriority() {
        return syncPriority;
    }

    @Override
    public void setSyncPriority(Integer syncPriority) {
        this.syncPriority = syncPriority;
    }

    @Override
    public String getLocation() {
        return location;
    }

    @Override
    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * The setters only assign and check nothing; the collection calls them to copy an extension's
     * BRA settings into a NET_ST row before writing it.
     */
    @Override
    public void setDialplanOut(String dialplan) {
        dialPlanOut = dialplan;
    }

    @Override
    public String getDialplanOut() {
        return dialPlanOut;
    }

    @Override
    public void setDialplanOutEnabled(Boolean enabled) {
        dialPlanOutEnabled = enabled;
    }

    @Override
    public Boolean isDialplanOutEnabled() {
        return dialPlanOutEnabled;
    }

    @Override
    public Integer getTypeCalledNumberIdx() {
        return typeCalledNumberIdx;
    }

    @Override
    public void setTypeCalledNumberIdx(Integer idx) {
        typeCalledNumberIdx = idx;
    }

    @Override
    public Integer getTypeCallingNumberIdx() {
        return typeCallingNumberIdx;
    }

    @Override
    public void setTypeCallingNumberIdx(Integer idx) {
        typeCallingNumberIdx = idx;
    }

    /**
     * @return the dialPlanIn
     */
    @Override
    public String getDialplanIn() {
        return dialPlanIn;
    }

    /**
     * @param dialPlanIn the dialPlanIn to set
     */
    @Override
    public void setDialplanIn(String dialPlanIn) {
        this.dialPlanIn = dialPlanIn;
    }

    /**
     * @return the dialPlanInEnabled
     */
    @Override
    public Boolean isDialplanInEnabled() {
        return dialPlanInEnabled;
    }

    /**
     * @param dialPlanInEnabled the dialPlanInEnabled to set
     */
    @Override
    public void setDialplanInEnabled(Boolean dialPlanInEnabled) {
        this.dialPlanInEnabled = dialPlanInEnabled;
    }

    /**
     * The two flag accessors follow the same plain pattern; a null set here is written to JSON as
     * null.
     */
    @Override
    public Boolean getIsConnectAckEnabled() {
        return isConnectAckEnabled;
    }

    @Override
    public void setIsConnectAckEnabled(Boolean isConnectAckEnabled) {
        this.isConnectAckEnabled = isConnectAckEnabled;
    }

    @Override
    public Boolean getIsRedirectingNumberEnabled() {
        return isRedirectingNumberEnabled;
    }

    @Override
    public void setIsRedirectingNumberEnabled(Boolean isRedirectingNumberEnabled) {
        this.isRedirectingNumberEnabled = isRedirectingNumberEnabled;
    }

    @Override
    public Integer getPermanentMode() {
        return permanentMode;
    }

    @Override
    public void setPermanentMode(Integer permanentMode) {
        this.permanentMode = permanentMode;
    }

}
