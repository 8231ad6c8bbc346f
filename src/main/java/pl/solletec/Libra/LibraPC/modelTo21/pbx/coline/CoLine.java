/*
 * Holds the settings of one trunk line and reads them from a JSON object whose keys match those
 * that CoLines.getJsonString writes. The static defaults are shared by all instances and are
 * filled by setDefaultSettings. They seed both receiver ids through field initializers and fill
 * most fields in the location constructor, so setDefaultSettings has to run before lines are
 * created that way. The JSON constructor takes values from the object instead, and keeps the
 * initializer values for ids that are missing or unparsable. CoLines drives removeExtensionAssign
 * on every line to renumber extension receivers.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.coline;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.coline.ICoLine;

public class CoLine implements ICoLine {

    private String location;
    private String description;
    private String prefix;
    private String msnDdi;

    /**
     * These initializers copy the static defaults when each object is built, so a later
     * setDefaultSettings call leaves existing lines unchanged.
     */
    private Integer receiverType_id = receiverType_idDefault;
    private Integer receiver_id = receiver_idDefault;

    private Boolean clir;
    private Boolean transferCalling;
    /**
     * These are written only by setDefaultSettings and stay null until it runs.
     */
    private static Boolean clirDefault;
    private static Boolean transferCallingDefault;

    private static String prefixDefault;
    private static String msnDdiDefault;
    private static Integer receiverType_idDefault;
    private static Integer receiver_idDefault;

    /**
     * These are the values kept by the JSON path when criterionsTimeStart_id, recordingMode_id or
     * dialType_id is absent or not an integer.
     */
    private Integer criterionsTimeStart = 8;
    private Integer recordingModeId = 0;
    private Integer dialType = 3;
    private Integer msnDdiTable = -1;

    private Boolean prefixIntlEnabled;
    private String prefixIntlIncoming;
    private String prefixIntlView;

    private String prefixIntlViewPlus;
    private static Boolean prefixIntlEnabledDefault;
    private static String prefixIntlIncomingDefault;
    private static String prefixIntlViewPlusDefault;

    private void updateFromJSON(JSONObject jsonObj) {
        // Each of these keys must be present with a non-null value, or toString throws a
        // NullPointerException that escapes; only the try blocks below tolerate missing keys.
        this.location = jsonObj.get("location").toString();
        this.description = jsonObj.get("description").toString();
        this.prefix = jsonObj.get("prefix").toString();
        this.msnDdi = jsonObj.get("msnDdi").toString();

        // Both ids share one try: if receiverType_id parses but receiver_id does not, the type is
        // updated and the receiver keeps its default. json-simple parses numbers as Long, so the
        // text form is parsed again into Integer.
        try {
            this.receiverType_id = Integer.valueOf(jsonObj.get("receiverType_id").toString());
            this.receiver_id = Integer.valueOf(jsonObj.get("receiver_id").toString());
        } catch (Exception e) {
            //nie znaleziono odbiornika
        }
        // A missing key yields null rather than an exception, because casting null succeeds; a
        // non-Boolean value throws ClassCastException.
        this.clir = (Boolean) jsonObj.get("clir");

        // Unlike clir, an absent transferCalling falls back to the shared default.
        if (jsonObj.containsKey("transferCalling")) {
            this.transferCalling = (Boolean) jsonObj.get("transferCalling");
        } else {
            this.transferCalling = transferCallingDefault;
        }

        try{
            this.criterionsTimeStart = Integer.valueOf(jsonObj.get("criterionsTimeStart_id").toString());
        } catch (Exception e) {
            //nie znaleziono profilu czasowego
        }

        try {
            this.recordingModeId = Integer.valueOf(jsonObj.get("recordingMode_id").toString());
        } catch (Exception e) {
            //nie znaleziono ustawienia
        }

        try {
            this.dialType = Integer.valueOf(jsonObj.get("dialType_id").toString());
        } catch (Exception e) {
            //nie znaleziono ustawienia
        }

        // An absent key gives -1, the same value the location constructor sets.
        if (jsonObj.containsKey("msnDdiTable_id")) {
            this.msnDdiTable = Integer.valueOf(jsonObj.get("msnDdiTable_id").toString());
        } else {
            this.msnDdiTable = -1;
        }

        this.prefixIntlEnabled = (Boolean) jsonObj.get("prefixIntlEnabled");
        this.prefixIntlIncoming = jsonObj.get("prefixIntlIncoming").toString();
        this.prefixIntlView = jsonObj.get("prefixIntlView").toString();

        // An absent key gives the literal "00" here, whereas the location constructor uses
        // prefixIntlViewPlusDefault.
        if (jsonObj.containsKey("prefixIntlViewPlus")) {
            this.prefixIntlViewPlus = jsonObj.get("prefixIntlViewPlus").toString();
        } else {
            this.prefixIntlViewPlus = "00";
        }
    }

    /**
     * Reads every key unconditionally, so each must be present, except that the view-plus default
     * falls back to the "prefixIntlView" key when "prefixIntlViewPlus" is absent.
     */
    public static void setDefaultSettings(JSONObject jsonDefaults){
        // Only lines built after this call see the new values, since instances copy the defaults
        // at construction.
        CoLine.clirDefault = (Boolean) jsonDefaults.get("clir");
        CoLine.transferCallingDefault = (Boolean) jsonDefaults.get("transferCalling");

        CoLine.prefixDefault = jsonDefaults.get("prefix").toString();
        CoLine.msnDdiDefault = jsonDefaults.get("msnDdi").toString();
        CoLine.receiverType_idDefault = Integer.valueOf(jsonDefaults.get("receiverType_id").toString());
        CoLine.receiver_idDefault = Integer.valueOf(jsonDefaults.get("receiver_id").toString());

        CoLine.prefixIntlEnabledDefault = (Boolean)jsonDefaults.get("prefixIntlEnabled");
        CoLine.prefixIntlIncomingDefault = jsonDefaults.get("prefixIntlIncoming").toString();
        CoLine.prefixIntlViewPlusDefault = jsonDefaults.containsKey("prefixIntlViewPlus")
                ? jsonDefaults.get("prefixIntlViewPlus").toString()
                : jsonDefaults.get("prefixIntlView").toString();

    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getLocation() {
        return location;
    }

    @Override
    public String getMsnDdi() {
        return msnDdi;
    }

    @Override
    public String getPrefix() {
        return prefix;
    }

    @Override
    public void setDescription(String desc) {
        this.description = desc;
    }

    @Override
    public void setLocation(String loc) {
        this.location = loc;
    }

    @Override
    public void setMsnDdi(String msnDdi) {
        this.msnDdi = msnDdi;
    }

    @Override
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public Boolean getClir() {
        return clir;
    }

    @Override
    public void setClir(Boolean clir) {
        this.clir = clir;
    }

    @Override
    public Boolean getTransferCalling() {
        return transferCalling;
    }

    @Override
    public void setTransferCalling(Boolean transferCalling) {
        this.transferCalling = transferCalling;
    }

    @Override
    public Integer getCriterionsTimeStart() {
        return criterionsTimeStart;
    }

    @Override
    public void setCriterionsTimeStart(int criterionsTimeStartId) {
        this.criterionsTimeStart = criterionsTimeStartId;
    }

    @Override
    public Integer getRecordingModeId() {
        return recordingModeId;
    }

    @Override
    public void setRecordingModeId(int recordingModeId) {
        this.recordingModeId = recordingModeId;
    }

    @Override
    public Integer getDialType() {
        return dialType;
    }

    @Override
    public void setDialType(int dialType) {
        this.dialType = dialType;
    }

    @Override
    public Integer getReceiverType_id() {
        return receiverType_id;
    }

    @Override
    public void setReceiverType_id(Integer typeId) {
        this.receiverType_id = typeId;
    }

    @Override
    public Integer getReceiver_id() {
        return receiver_id;
    }

    @Override
    public void setReceiver_id(Integer targetId) {
        this.receiver_id = targetId;
    }

    @Override
    public Integer getMsnDdiTable() {
        return msnDdiTable;
    }

    @Override
    public void setMsnDdiTable(Integer msnDdiTableId) {
        this.msnDdiTable = msnDdiTableId;
    }

    /**
     * Builds the line entirely from JSON; updateFromJSON decides which keys are required and which
     * fall back.
     */
    public CoLine(JSONObject jsonObj) {
        updateFromJSON(jsonObj);
    }

    /**
     * The time criterion, recording mode and dial type keep their initializer values 8, 0 and 3,
     * and the incoming and view international prefixes start empty.
     */
    public CoLine(String location, String desc) {
        this.location = location;
        this.description = desc;
        this.clir = clirDefault;
        this.transferCalling = transferCallingDefault;
        this.prefix = prefixDefault;
        this.msnDdi = msnDdiDefault;
        this.receiverType_id = receiverType_idDefault;
        this.receiver_id = receiver_idDefault;
        this.msnDdiTable = -1; //tryb "bez tabel"

        this.prefixIntlEnabled = prefixIntlEnabledDefault;
        this.prefixIntlViewPlus = prefixIntlViewPlusDefault;
        this.prefixIntlIncoming = "";
        this.prefixIntlView = "";
    }

    /**
     * Delegates with an empty location and description, so the same static defaults apply.
     */
    public CoLine() {
        this("", "");
    }

    /**
     * Called for each line by CoLines.removeExtensionAssign; receiverType_id must be non-null
     * because intValue() is called on it. Example: with extKey 2, an extension receiver 5 becomes
     * 4, while receivers of other types are untouched.
     */
    void removeExtensionAssign(int extKey) {
        // receiver type 1: extension
        if (this.receiverType_id.intValue() == 1) {
            if (this.receiver_id > extKey) {
                this.receiver_id--;
            }
        }

    }

    @Override
    public Boolean getPrefixIntlEnabled() {
        return prefixIntlEnabled;
    }

    @Override
    public void setPrefixIntlEnabled(Boolean selected) {
        this.prefixIntlEnabled = selected;
    }

    @Override
    public void setPrefixIntlIncoming(String prexix) {
        this.prefixIntlIncoming = prexix;
    }

    @Override
    public String getPrefixIntlIncoming() {
        return this.prefixIntlIncoming;
    }

    @Override
    public void setPrefixIntlView(String prexix) {
        this.prefixIntlView = prexix;
    }

    @Override
    public String getPrefixIntlView() {
        return this.prefixIntlView;
    }

    @Override
    public String getPrefixIntlViewPlus() {
        return this.prefixIntlViewPlus;
    }

    @Override
    public void setPrefixIntlViewPlus(String prefix) {
        this.prefixIntlViewPlus = prefix;
    }
}
