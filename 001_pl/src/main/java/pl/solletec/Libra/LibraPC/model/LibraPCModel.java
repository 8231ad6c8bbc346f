package pl.solletec.Libra.LibraPC.model;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.interfaces.model.ILibraPCModel;
import pl.solletec.Libra.LibraPC.model.pbx.ConfigType;
import pl.solletec.Libra.LibraPC.model.pbx.RackPowerState;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * Model
 */
public class LibraPCModel implements ILibraPCModel {

    /**
     * application type
     */
    public static enum AppType {
        /**
         * The three AppType constants are declared in this order, so their ordinals are 0, 1 and
         * 2.
         */
        ONLINE,
        DESKTOP_OFFLINE,
        DESKTOP_MODEM
    }

    /**
     * pbx type
     */
    public static enum PbxType {
        /**
         * UNKNOWN is the default and the only state in which setPbxType(String) will assign a
         * type.
         */
        UNKNOWN,
        LIBRA,
        PROXIMA,
        PROXIMA_PLUS
    }

    // objects
    private AppType appType = AppType.DESKTOP_OFFLINE;

    /**
     * Boxed Boolean, so setManufMode(null) is accepted and isManufMode then returns null.
     */
    private Boolean manufMode = false;

    private String physicalEquipment = null;

    private Boolean heapStatus = false;

    private String userPass = null;

    private String pbxAddress = null;

    private String launcherVersion = null;

    /**
     * Defaults to the standard HTTP port until setPbxPort is called.
     */
    private int pbxPort = 80;

    private String modemNumber = null;

    private String modemPass = null;
    
    private String modemPort = null;
    
    private int modemBaudBase = 115200;
    
    private PbxType pbxType = PbxType.UNKNOWN;
    
    private String pbxSerial = null;
    
    private String pbxFirmwareVersion = null;

    /**
     * Stays null until setPbxConfigVersion is called, so callers must handle null.
     */
    private Integer pbxConfigVersion = null;
    
    private String pbxLanguage = null;
    
    private String configFile = null;

    /**
     * The getter returns this same array instance, so a caller can change its elements for every
     * later caller.
     */
    private final String[] obsoletePasswords = { "11111111", "22222222", "33333333", "44444444" };
    
    private Integer recordingChannels = null;

    private int activeEndpointIdx = 0;

    private int endpointIdxToAdd = 0;

    /**
     * Starts at -1 until setLevel is called.
     */
    private int level = -1;

    /**
     * Stays null until one of the setRacksPowerState overloads runs.
     */
    private RackPowerState[] racksPowerState = null;

    private ConfigType configType = ConfigType.MAIN;

    /**
     * Application type getter
     *
     * @return AppType type
     */
    @Override
    public AppType getAppType() {
        return this.appType;
    }

    /**
     * Application type setter
     *
     * @param type AppType
     */
    @Override
    public void setAppType(AppType type) {
        this.appType = type;
    }

    /**
     * Returns PBX manufacturer mode status
     *
     * @return status
     */
    @Override
    public Boolean isManufMode() {
        return this.manufMode;
    }

    /**
     * Sets manufacturer mode status
     *
     * @param isManufMode status
     */
    @Override
    public void setManufMode(Boolean isManufMode) {
        this.manufMode = isManufMode;
    }

    /**
     * Heap status getter
     *
     * @return status
     */
    @Override
    public Boolean getHeapStatus() {
        return this.heapStatus;
    }

    /**
     * Heap status setter
     *
     * @param heapStatus
     */
    @Override
    public void setHeapStatus(Boolean heapStatus) {
        this.heapStatus = heapStatus;
    }

    /**
     * PBX address getter
     *
     * @return PBX address in any form
     */
    @Override
    public String getPbxAddress() {
        return this.pbxAddress;
    }

    /**
     * PBX address setter
     *
     * @param pbxAddress PBX address in any form
     */
    @Override
    public void setPbxAddress(String pbxAddress) {
        this.pbxAddress = pbxAddress;
    }

    /**
     * PBX port setter
     *
     * @param pbxPort PBX port
     */
    @Override
    public void setPbxPort(int pbxPort) {
        this.pbxPort = pbxPort;
    }

    /**
     * PBX port getter
     *
     * @return PBX port
     */
    @Override
    public int getPbxPort() {
        return this.pbxPort;
    }

    @Override
    public String getLauncherVersion() {
        return launcherVersion;
    }

    @Override
    public void setLauncherVersion(String launcherVersion) {
        this.launcherVersion = launcherVersion;
    }

    /**
     * Sets user password 
     *
     * @param pass Password
     */
    @Override
    public void setUserPass(String pass) {
        this.userPass = pass;
    }

    /**
     * Returns user password
     *
     * @return Password
     */
    @Override
    public String getUserPass() {
        return this.userPass;
    }

    /**
     * get pbx current configuration version
     * @return pbx current configuration version
     */
    @Override
    public Integer getPbxConfigVersion() {
        return pbxConfigVersion;
    }

    /**
     * get pbx type
     * @return pbx type
     */
    @Override
    public PbxType getPbxType() {
        return pbxType;
    }

    /**
     * Sets pbx type
     * @param pbxType pbx type
     */
    @Override
    public void setPbxType(PbxType pbxType) {
        this.pbxType = pbxType;
    }

    /**
     * Sets pbx type
     * @param type pbx type in String
     */
    @Override
    public boolean setPbxType(String type) {
        // Returns true only when this call actually assigned a type.
        boolean rVal = false;
        if (!StringToolbox.isEmptyOrNull(type)) {
            // The first recognised type wins, and later calls never overwrite it;
            // setPbxType(PbxType) is the only way to change it afterwards.
            if (pbxType == PbxType.UNKNOWN) {
                // The match ignores case, so "libra" and "Libra" both map to LIBRA. An
                // unrecognised name leaves the type UNKNOWN and returns false.
                final String upperCaseType = type.toUpperCase();
                if (upperCaseType.equals("LIBRA")) {
                    pbxType = PbxType.LIBRA;
                    rVal = true;
                } else if (upperCaseType.equals("PROXIMA")) {
                    pbxType = PbxType.PROXIMA;
                    rVal = true;
                } else if (upperCaseType.equals("PROXIMA_PLUS")) {
                    pbxType = PbxType.PROXIMA_PLUS;
                    rVal = true;
                }
            }
            // Runs for any non-empty input, including ignored ones, so the log shows the type in
            // effect after the call.
            System.out.println("LibraPCModel::setPbxType pbxType="+pbxType.toString());
        }

        return rVal;
    }

    /**
     * set pbx serial number
     * @param pbxSerial pbx serial number
     */
    @Override
    public void setPbxSerial(String pbxSerial) {
        this.pbxSerial = pbxSerial;
    }

    /**
     * set pbx firmware version
     * @param pbxFirmwareVersion pbx firmware version
     */
    @Override
    public void setPbxFirmwareVersion(String pbxFirmwareVersion) {
        this.pbxFirmwareVersion = pbxFirmwareVersion;
    }

    /**
     * set pbx configuration version
     * @param pbxConfigVersion pbx configuration version
     */
    @Override
    public void setPbxConfigVersion(Integer pbxConfigVersion) {
        this.pbxConfigVersion = pbxConfigVersion;
    }

    /**
     * set pbx interface language
     * @param pbxLanguage pbx interface language
     */
    @Override
    public void setPbxLanguage(String pbxLanguage) {
        this.pbxLanguage = pbxLanguage;
    }

    /**
     * returns pbx firmware version
     * @return pbx firmware version
     */
    @Override
    public String getPbxFirmwareVersion() {
        return pbxFirmwareVersion;
    }

    /**
     * set modem number
     * @param modemNumber modem number
     */
    @Override
    public void setModemNumber(String modemNumber) {
        this.modemNumber = modemNumber;
    }

    /**
     * set modem connection password
     * @param modemPass modem connection password
     */
    @Override
    public void setModemPass(String modemPass) {
        this.modemPass = modemPass;
    }

    /**
     * set configuration file path
     * @param dir configuration file path
     */
    @Override
    public void setConfigFile(String dir) {
        configFile = dir;
    }

    /**
     * get configuration file path
     */
    @Override
    public String getConfigFile() {
        return configFile;
    }

    /**
     * get modem number
     * @return modem number
     */
    @Override
    public String getModemNumber() {
        return modemNumber;
    }

    /**
     * get modem connection password
     * @return modem connection password
     */
    @Override
    public String getModemPass() {
        return modemPass;
    }

    @Override
    public void setModemPort(String modemPort) {
        this.modemPort = modemPort;
    }

    @Override
    public String getModemPort() {
        return modemPort;
    }

    @Override
    public void setModemBaudBase(int modemBaudBase) {
        this.modemBaudBase = modemBaudBase;
    }

    @Override
    public int getModemBaudBase() {
        return modemBaudBase;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public String[] getObsoletePasswords() {
        return obsoletePasswords;
    }
    
    @Override
    public String getPbxSerial() {
        return pbxSerial;
    }
    
    @Override
    public String getPhysicalEquipment() { return physicalEquipment; }
    
    @Override
    public void setPhysicalEquipment(String equip) {
        this.physicalEquipment = equip;
    }

    @Override
    public void setRecordingChannels(Integer recordingChannels) {
        this.recordingChannels = recordingChannels;
    }

    @Override
    public Integer getRecordingChannels() {
        return this.recordingChannels;
    }

    @Override
    public int getActiveEndpointIdx() {
        return activeEndpointIdx;
    }

    @Override
    public void setActiveEndpointIdx(int endpointIdx) {
        activeEndpointIdx = endpointIdx;
    }

    @Override
    public int getEndpointIdxToAdd() {
        return endpointIdxToAdd;
    }

    @Override
    public void setEndpointIdxToAdd(int endpointIdx) {
        endpointIdxToAdd = endpointIdx;
    }

    @Override
    public RackPowerState[] getRacksPowerState() {
        return racksPowerState;
    }

    @Override
    public void setRacksPowerState(RackPowerState[] racksPowerState) {
        this.racksPowerState = racksPowerState;
    }

    @Override
    public void setRacksPowerState(final String pbxCards) {
        // Expects a JSON object with a "racks" array. If the text does not parse or has no such
        // key, the casts or the size call throw.
        JSONObject root = (JSONObject)JSONValue.parse(pbxCards);
        JSONArray racks = (JSONArray)root.get("racks");
        // Replaces the whole array, so its length always equals the number of racks in the input.
        racksPowerState = new RackPowerState[racks.size()];
        for(int i = 0; i<racks.size(); i++) {
            JSONObject rack = (JSONObject)racks.get(i);
            // "status" is used as an ordinal into RackPowerState.values(). For example, status 1
            // maps to the second constant. A value outside the range throws
            // ArrayIndexOutOfBoundsException, and a non-numeric value throws
            // NumberFormatException.
            racksPowerState[i] = RackPowerState.values()[Integer.valueOf(rack.get("status").toString())];
        }
    }

    @Override
    public Boolean isTemporaryConfig() {
        // The flag is derived from configType rather than stored separately, so it always agrees
        // with getConfigType.
        return configType == ConfigType.TEMP;
    }

    @Override
    public void setTemporaryConfig(Boolean temporaryConfig) {
        // Auto-unboxing makes a null argument throw NullPointerException.
        configType = temporaryConfig ? ConfigType.TEMP : ConfigType.MAIN;
    }

    @Override
    public ConfigType getConfigType() {
        return configType;
    }

    @Override
    public void setConfigType(ConfigType configType) {
        this.configType = configType;
    }

    @Override
    public void setConfigType(String pbxConfig) {
        System.out.println("setConfigType()");
        JSONObject root = (JSONObject)org.json.simple.JSONValue.parse(pbxConfig);
        // Throws NullPointerException if the JSON root or its "pbxInfo" object is missing.
        JSONObject pbxInfo = (JSONObject)root.get("pbxInfo");
        Object typeConfigObj = pbxInfo.get("typeConfig");
        // An absent "typeConfig" key falls back to MAIN rather than keeping the previous type.
        if (typeConfigObj != null) {
            // "typeConfig" is used as an ordinal into ConfigType.values(). For example, 0 is the
            // first constant. Out-of-range or non-numeric values throw.
            configType = ConfigType.values()[Integer.valueOf(typeConfigObj.toString())];
        } else {
            configType = ConfigType.MAIN;
        }
    }
}
