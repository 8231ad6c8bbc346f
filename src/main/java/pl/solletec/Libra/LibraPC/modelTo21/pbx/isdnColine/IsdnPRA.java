/*
 * Holds the settings of one ISDN PRA entry and converts them to and from a json-simple JSONObject.
 * Class-wide defaults are loaded through setDefaultSettings. The no-argument and location
 * constructors copy them into each new instance, and the JSON constructor uses them wherever an
 * optional key is absent. setDefaultSettings must therefore run before those paths, or the
 * affected fields stay null. getJSONObject writes the key names the JSON constructor reads, and
 * the remaining methods are plain IIsdnPRA accessors.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.isdnColine;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.isdnColine.IIsdnPRA;

/**
 * This class is representation of PRA entry
 */
public class IsdnPRA implements IIsdnPRA {


    /**
     * Used by IsdnPRAs to find entries; there is no class-wide default for it, so the no-argument
     * constructor leaves it null.
     */
    private String location;
    private Integer channels;
    private Integer     monitorPriority;
    private Integer     monitorCounter;
    private Boolean     isMonitorWorkModeEnabled;
    private Integer     monitorWorkMode_id;
    private Boolean     isMonitorMsnDdiEnabled;
    private Integer     monitorMsnDdiBefore_id;
    private Integer     monitorMsnDdiAfter_id;
    private Boolean     isCrcSyncEnabled;
    private Boolean     isNetSideEnabled;
    private Integer syncPriority;

    /**
     * Outgoing dial plan, read from and written to the JSON key dialplanSending; dialPlanIn below
     * maps to dialplanReceiving.
     */
    private String      dialPlanOut;
    private Boolean     dialPlanOutEnabled;
    private String      dialPlanIn;
    private Boolean     dialPlanInEnabled;
    /**
     * These two map to the JSON keys typeCalledNumber_id and typeCallingNumber_id.
     */
    private Integer typeCalledNumberIdx;
    private Integer typeCallingNumberIdx;

    /**
     * Never null after the JSON constructor, which falls back to false; the no-argument
     * constructor copies isMasterModeDefault, which may be null.
     */
    private Boolean isMasterMode;
    /**
     * These two flags have no class-wide default; the constructors use a literal false instead.
     */
    private Boolean isConnectAckEnabled;
    private Boolean isRedirectingNumberEnabled;

    
    /**
     * Class-wide defaults shared by every instance and filled only by setDefaultSettings; until it
     * runs they are all null. Objects already built keep the values they copied at construction
     * when these are later replaced.
     */
    private static Integer channelsDefault;
    private static Integer     monitorPriorityDefault;
    private static Integer     monitorCounterDefault;
    private static Boolean     isMonitorWorkModeEnabledDefault;
    private static Integer     monitorWorkMode_idDefault;
    private static Boolean     isMonitorMsnDdiEnabledDefault;
    private static Integer     monitorMsnDdiBefore_idDefault;
    private static Integer     monitorMsnDdiAfter_idDefault;
    private static Boolean     isCrcSyncEnabledDefault;
    private static Boolean     isNetSideEnabledDefault;
    private static Integer syncPriorityDefault;
    private static String      dialPlanOutDefault;
    private static Boolean     dialPlanOutEnabledDefault;
    private static String      dialPlanInDefault;
    private static Boolean     dialPlanInEnabledDefault;
    private static Integer typeCalledNumberIdxDefault;
    private static Integer typeCallingNumberIdxDefault;
    private static Boolean isMasterModeDefault;

    /**
     * Konstruktor tworzący obiekt na podstawie danych
     * pochodzących z obiektu JSONObject
     *
     * @param isdnPra
     */
    public IsdnPRA(JSONObject isdnPra) {

        // location has no fallback: a missing key leaves it null, and a non-String value makes the
        // cast throw ClassCastException.
        this.location = (String) isdnPra.get("location");
        // channels is required: a missing key or JSON null makes toString throw
        // NullPointerException. Going through toString accepts both numbers and numeric text, e.g.
        // a parsed Long 30 or the string "30" both give 30; other text throws
        // NumberFormatException.
        this.channels = Integer.valueOf(isdnPra.get("channels").toString());
        
        // Optional keys follow this pattern. containsKey tests presence, not value, so a key
        // present with JSON null does not get the default. For numeric fields that null then
        // throws NullPointerException in toString.
        if(isdnPra.containsKey("monitorPriority")){
            this.monitorPriority = Integer.valueOf(isdnPra.get("monitorPriority").toString());
        }else{
            this.monitorPriority = monitorPriorityDefault;
        }
        
        // monitorCounter, syncPriority and both number-type ids are required like channels; their
        // static defaults are copied only by the no-argument constructor.
        this.monitorCounter = Integer.valueOf(isdnPra.get("monitorCounter").toString());
        
        if(isdnPra.containsKey("isMonitorWorkModeEnabled")){
            this.isMonitorWorkModeEnabled = (Boolean) isdnPra.get("isMonitorWorkModeEnabled");
        }else{
            this.isMonitorWorkModeEnabled = isMonitorWorkModeEnabledDefault;
        }
        
        if(isdnPra.containsKey("monitorWorkMode_id")){
            this.monitorWorkMode_id = Integer.valueOf(isdnPra.get("monitorWorkMode_id").toString());
        }else{
            this.monitorWorkMode_id = monitorWorkMode_idDefault;
        }

        if(isdnPra.containsKey("isMonitorMsnDdiEnabled")){
            this.isMonitorMsnDdiEnabled = (Boolean) isdnPra.get("isMonitorMsnDdiEnabled");
        }else{
            this.isMonitorMsnDdiEnabled = isMonitorMsnDdiEnabledDefault;
        }
        
        if(isdnPra.containsKey("monitorMsnDdiBefore_id")){
            this.monitorMsnDdiBefore_id = Integer.valueOf(isdnPra.get("monitorMsnDdiBefore_id").toString());
        }else{
            this.monitorMsnDdiBefore_id = monitorMsnDdiBefore_idDefault;
        }
        
        if(isdnPra.containsKey("monitorMsnDdiAfter_id")){
            this.monitorMsnDdiAfter_id = Integer.valueOf(isdnPra.get("monitorMsnDdiAfter_id").toString());
        }else{
            this.monitorMsnDdiAfter_id = monitorMsnDdiAfter_idDefault;
        }

        // Read without a fallback: a missing key yields null rather than isCrcSyncEnabledDefault.
        this.isCrcSyncEnabled = (Boolean)isdnPra.get("isCrcSyncEnabled");
        
        if(isdnPra.containsKey("isNetSideEnabled")){
            this.isNetSideEnabled = (Boolean)isdnPra.get("isNetSideEnabled");
        }else{
            this.isNetSideEnabled = isNetSideEnabledDefault;
        }

        this.syncPriority = Integer.valueOf(isdnPra.get("syncPriority").toString());
        
        // Only the split sending/receiving keys are read here; the shared dialplan and
        // isDialplanEnabled keys accepted by setDefaultSettings are ignored by this constructor.
        if(isdnPra.containsKey("dialplanSending")){
            this.dialPlanOut = (String) isdnPra.get("dialplanSending");
        }else{
            this.dialPlanOut = dialPlanOutDefault;
        }
        
        if(isdnPra.containsKey("isDialplanSendingEnabled")){
            this.dialPlanOutEnabled = (Boolean)isdnPra.get("isDialplanSendingEnabled");
        }else{
            this.dialPlanOutEnabled = dialPlanOutEnabledDefault;
        }

         if(isdnPra.containsKey("dialplanReceiving")){
            this.dialPlanIn = (String) isdnPra.get("dialplanReceiving");
        }else{
            this.dialPlanIn = dialPlanInDefault;
        }
        
        if(isdnPra.containsKey("isDialplanReceivingEnabled")){
            this.dialPlanInEnabled = (Boolean)isdnPra.get("isDialplanReceivingEnabled");
        }else{
            this.dialPlanInEnabled = dialPlanInEnabledDefault;
        }

        // parseInt yields an int that is boxed into the Integer field, the same result
        // Integer.valueOf gives for these inputs.
        this.typeCalledNumberIdx = Integer.parseInt(isdnPra.get("typeCalledNumber_id").toString());
        this.typeCallingNumberIdx = Integer.parseInt(isdnPra.get("typeCallingNumber_id").toString());

        // Master mode never ends up null here. A missing key or JSON null gives false. A
        // non-Boolean value such as the string "true" makes the cast throw ClassCastException,
        // which is caught and also gives false.
        try{
            this.isMasterMode = (Boolean)isdnPra.get("isMasterModeEnabled");
            if(this.isMasterMode == null){
                this.isMasterMode = false;
            }
        }catch (Exception e){
            this.isMasterMode = false;
        }

        // These two keys fall back to a literal false rather than to a class-wide default.
        if(isdnPra.containsKey("isConnectAckEnabled")){
            this.isConnectAckEnabled = (Boolean)isdnPra.get("isConnectAckEnabled");
        }else{
            this.isConnectAckEnabled = false;
        }

        if(isdnPra.containsKey("isRedirectingNumberEnabled")){
            this.isRedirectingNumberEnabled = (Boolean)isdnPra.get("isRedirectingNumberEnabled");
        }else{
            this.isRedirectingNumberEnabled = false;
        }
    }
    
    /**
     * Starts from the class-wide defaults through this() and then sets the location, which the
     * defaults do not cover.
     */
    public IsdnPRA(String location){
        this();
        this.location = location;
    }
        
    /**
     * Tworzy obiekt z domyślnymi wartościami
     */
    public IsdnPRA(){
        // Copies each static default into the instance; if setDefaultSettings has not run, every
        // copied field is null.
        this.channels = channelsDefault;
        this.monitorPriority = monitorPriorityDefault;
        this.monitorCounter = monitorCounterDefault;
        this.isMonitorWorkModeEnabled = isMonitorWorkModeEnabledDefault;
        this.monitorWorkMode_id = monitorWorkMode_idDefault;
        this.isMonitorMsnDdiEnabled = isMonitorMsnDdiEnabledDefault;
        this.monitorMsnDdiBefore_id = monitorMsnDdiBefore_idDefault;
        this.monitorMsnDdiAfter_id = monitorMsnDdiAfter_idDefault;
        this.isCrcSyncEnabled = isCrcSyncEnabledDefault;
        this.isNetSideEnabled = isNetSideEnabledDefault;
        this.syncPriority = syncPriorityDefault;
        this.dialPlanOut = dialPlanOutDefault;
        this.dialPlanOutEnabled = dialPlanOutEnabledDefault;
        this.dialPlanIn = dialPlanInDefault;
        this.dialPlanInEnabled = dialPlanInEnabledDefault;
        this.typeCalledNumberIdx = typeCalledNumberIdxDefault;
        this.typeCallingNumberIdx = typeCallingNumberIdxDefault;
        this.isMasterMode = isMasterModeDefault;
        this.isConnectAckEnabled = false;
        this.isRedirectingNumberEnabled = false;
    }
    
    /**
     * 
     * @param isdnPra zbiór domyślnych ustawień dla kart ISDN (PRA)
     */
    public static void setDefaultSettings(JSONObject isdnPra){
        // Every key read without a containsKey check is required. A missing numeric key (channels,
        // monitorPriority, monitorCounter, monitorWorkMode_id, both monitorMsnDdi ids,
        // syncPriority, both number-type ids) throws NullPointerException. A missing Boolean key
        // just leaves a null default. A failure part-way keeps the defaults already replaced
        // before it.
        channelsDefault = Integer.valueOf(isdnPra.get("channels").toString());
        monitorPriorityDefault = Integer.valueOf(isdnPra.get("monitorPriority").toString());
        monitorCounterDefault = Integer.valueOf(isdnPra.get("monitorCounter").toString());
        isMonitorWorkModeEnabledDefault = (Boolean)isdnPra.get("isMonitorWorkModeEnabled");
        monitorWorkMode_idDefault = Integer.valueOf(isdnPra.get("monitorWorkMode_id").toString());
        isMonitorMsnDdiEnabledDefault = (Boolean)isdnPra.get("isMonitorMsnDdiEnabled");
        monitorMsnDdiBefore_idDefault = Integer.valueOf(isdnPra.get("monitorMsnDdiBefore_id").toString());
        monitorMsnDdiAfter_idDefault = Integer.valueOf(isdnPra.get("monitorMsnDdiAfter_id").toString());
        isCrcSyncEnabledDefault = (Boolean)isdnPra.get("isCrcSyncEnabled");
        isNetSideEnabledDefault = (Boolean)isdnPra.get("isNetSideEnabled");
        syncPriorityDefault = Integer.valueOf(isdnPra.get("syncPriority").toString());

        // Each direction prefers its own key and falls back to the shared dialplan /
        // isDialplanEnabled pair. So settings holding only dialplan="X" set both
        // dialPlanOutDefault and dialPlanInDefault to "X".
        if(isdnPra.containsKey("dialplanSending")){
            dialPlanOutDefault = (String) isdnPra.get("dialplanSending");
        }else{
            dialPlanOutDefault = (String) isdnPra.get("dialplan");
        }

        if(isdnPra.containsKey("isDialplanSendingEnabled")){
            dialPlanOutEnabledDefault = (Boolean)isdnPra.get("isDialplanSendingEnabled");
        }else{
            dialPlanOutEnabledDefault = (Boolean)isdnPra.get("isDialplanEnabled");
        }

        if(isdnPra.containsKey("dialplanReceiving")){
            dialPlanInDefault = (String) isdnPra.get("dialplanReceiving");
        }else{
            dialPlanInDefault = (String) isdnPra.get("dialplan");
        }

        if(isdnPra.containsKey("isDialplanReceivingEnabled")){
            dialPlanInEnabledDefault = (Boolean)isdnPra.get("isDialplanReceivingEnabled");
        }else{
            dialPlanInEnabledDefault = (Boolean)isdnPra.get("isDialplanEnabled");
        }

        typeCalledNumberIdxDefault = Integer.parseInt(isdnPra.get("typeCalledNumber_id").toString());
        typeCallingNumberIdxDefault = Integer.parseInt(isdnPra.get("typeCallingNumber_id").toString());
        // No false fallback here, unlike the JSON constructor: a missing key leaves
        // isMasterModeDefault null, and the no-argument constructor then copies that null.
        isMasterModeDefault = (Boolean)isdnPra.get("isMasterModeEnabled");
         
    }
    
    /**
     * 
     * @return obiekt klasy JSONObject, gotowy do serializacji
     */
    public JSONObject getJSONObject(){
        // Builds a new JSONObject on each call with all 21 keys, writing null fields as JSON
        // nulls. Dial plans always go under the split sending/receiving keys, never the shared
        // dialplan key.
        JSONObject isdnPra = new JSONObject();
        isdnPra.put("location", this.location);
        isdnPra.put("channels", this.channels);
        isdnPra.put("monitorPriority", this.monitorPriority);
        isdnPra.put("monitorCounter", this.monitorCounter);
        isdnPra.put("isMonitorWorkModeEnabled", this.isMonitorWorkModeEnabled);
        isdnPra.put("monitorWorkMode_id", this.monitorWorkMode_id);
        isdnPra.put("isMonitorMsnDdiEnabled", this.isMonitorMsnDdiEnabled);
        isdnPra.put("monitorMsnDdiBefore_id", this.monitorMsnDdiBefore_id);
        isdnPra.put("monitorMsnDdiAfter_id", this.monitorMsnDdiAfter_id);
        isdnPra.put("isCrcSyncEnabled", this.isCrcSyncEnabled);
        isdnPra.put("isNetSideEnabled", this.isNetSideEnabled);
        isdnPra.put("syncPriority", this.syncPriority);
        isdnPra.put("dialplanSending", this.dialPlanOut);
        isdnPra.put("isDialplanSendingEnabled", this.dialPlanOutEnabled);
        isdnPra.put("dialplanReceiving", this.dialPlanIn);
        isdnPra.put("isDialplanReceivingEnabled", this.dialPlanInEnabled);
        isdnPra.put("typeCalledNumber_id", this.typeCalledNumberIdx);
        isdnPra.put("typeCallingNumber_id", this.typeCallingNumberIdx);
        isdnPra.put("isMasterModeEnabled", this.isMasterMode);
        isdnPra.put("isConnectAckEnabled", this.isConnectAckEnabled);
        isdnPra.put("isRedirectingNumberEnabled", this.isRedirectingNumberEnabled);

        return isdnPra;
    }

    @Override
    public String getLocation() {
        return location;
    }

    @Override
    public void setLocation(String location) {
        this.location = location;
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
    public Boolean getIsCrcSyncEnabled() {
        return this.isCrcSyncEnabled;
    }

    @Override
    public void setIsCrcSyncEnabled(Boolean isCrcSyncEnabled){
        this.isCrcSyncEnabled = isCrcSyncEnabled;
    }

    @Override
    public Boolean isNetSideEnabled() {
        return this.isNetSideEnabled;
    }

    @Override
    public void setNetSideEnabled(Boolean isNetSideEnabled){
        this.isNetSideEnabled = isNetSideEnabled;
    }

    @Override
    public Integer getMonitorPriority() {
        return this.monitorPriority;
    }

    @Override
    public void setMonitorPriority(Integer monitorPriority){
        this.monitorPriority = monitorPriority;
    }

    @Override
    public Integer getMonitorCounter() {
        return this.monitorCounter;
    }

    @Override
    public void setMonitorCounter(Integer monitorCounter){
        this.monitorCounter = monitorCounter;
    }

    @Override
    public Boolean isMonitorWorkModeEnabled() {
        return this.isMonitorWorkModeEnabled;
    }

    @Override
    public void setMonitorWorkModeEnabled(Boolean monitorWorkModeEnabled) {
        this.isMonitorWorkModeEnabled = monitorWorkModeEnabled;
    }

    @Override
    public Integer getMonitorWorkMode_id() {
        return this.monitorWorkMode_id;
    }

    @Override
    public void setMonitorWorkMode_id(Integer monitorWorkMode_id) {
        this.monitorWorkMode_id = monitorWorkMode_id;
    }

    @Override
    public Boolean isMonitorMsnDdiEnabled() {
        return this.isMonitorMsnDdiEnabled;
    }

    @Override
    public void setMonitorMsnDdiEnabled(Boolean monitorMsnDdiEnabled) {
        this.isMonitorMsnDdiEnabled = monitorMsnDdiEnabled;
    }

    @Override
    public Integer getMonitorMsnDdiBefore_id() {
        return this.monitorMsnDdiBefore_id;
    }

    @Override
    public void setMonitorMsnDdiBefore_id(Integer monitorMsnDdiBefore_id) {
        this.monitorMsnDdiBefore_id = monitorMsnDdiBefore_id;
    }

    @Override
    public Integer getMonitorMsnDdiAfter_id() {
        return this.monitorMsnDdiAfter_id;
    }

    @Override
    public void setMonitorMsnDdiAfter_id(Integer monitorMsnDdiAfter_id) {
        this.monitorMsnDdiAfter_id = monitorMsnDdiAfter_id;
    }

    @Override
    public Integer getSyncPriority() {
        return this.syncPriority;
    }

    @Override
    public void setSyncPriority(Integer priority) {
        this.syncPriority = priority;
    }

    @Override
    public void setDialplanOut(String plan) {
        this.dialPlanOut = plan;
    }
    
    @Override
    public String getDialplanOut() {
        return this.dialPlanOut;
    }

    /**
     * Takes a primitive, so this setter cannot put back a null; the same holds for
     * setDialplanInEnabled and setMasterMode.
     */
    @Override
    public void setDialplanOutEnabled(boolean enabled) {
        this.dialPlanOutEnabled = enabled;
    }

    
    @Override
    public Boolean isDialplanOutEnabled() {
        return this.dialPlanOutEnabled;
    }

     @Override
    public void setDialplanIn(String plan) {
        this.dialPlanIn = plan;
    }
    
    @Override
    public String getDialplanIn() {
        return this.dialPlanIn;
    }

    @Override
    public void setDialplanInEnabled(boolean enabled) {
        this.dialPlanInEnabled = enabled;
    }

    @Override
    public Boolean isDialplanInEnabled() {
        return this.dialPlanInEnabled;
    }

    @Override
    public Integer getTypeCalledNumberIdx() {
        return this.typeCalledNumberIdx;
    }
    
    @Override
    public void setTypeCalledNumberIdx(Integer typeCalledNumberIdx) {
        this.typeCalledNumberIdx = typeCalledNumberIdx;
    }

    @Override
    public Integer getTypeCallingNumberIdx() {
        return this.typeCallingNumberIdx;
    }

    @Override
    public void setTypeCallingNumberIdx(Integer typeCallingNumberIdx) {
        this.typeCallingNumberIdx = typeCallingNumberIdx;
    }
    
    /**
     * Can return null only for an object built by the no-argument or location constructor while
     * isMasterModeDefault was null.
     */
    @Override
    public Boolean isMasterMode() {
        return this.isMasterMode;
    }
    
    @Override
    public void setMasterMode(boolean enabled) {
        this.isMasterMode = enabled;
    }

    @Override
    public Boolean getIsConnectAckEnabled() {
        return isConnectAckEnabled;
    }

    @Override
    public void setIsConnectAckEnabled(Boolean connectAckEnabled) {
        isConnectAckEnabled = connectAckEnabled;
    }

    @Override
    public Boolean getIsRedirectingNumberEnabled() {
        return isRedirectingNumberEnabled;
    }

    @Override
    public void setIsRedirectingNumberEnabled(Boolean redirectingNumberEnabled) {
        isRedirectingNumberEnabled = redirectingNumberEnabled;
    }
    
}
