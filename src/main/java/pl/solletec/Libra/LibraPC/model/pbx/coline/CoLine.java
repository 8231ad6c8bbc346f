/*
 * Holds the settings of one line: location, description, prefixes, the receiver the line routes
 * to, and several mode ids. A CoLine is built either from a JSON object, where a few keys are
 * optional and fall back to fixed values or to class defaults, or from a location and description
 * plus class-wide defaults. Those defaults live in static fields shared by every instance and are
 * filled by setDefaultSettings. That call must come before any CoLine is constructed, because a
 * field initializer reads one of the defaults. The receiver is exposed as a Pair of index and
 * number, so CoLines can read, shift and write it back.
 */
package pl.solletec.Libra.LibraPC.model.pbx.coline;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLine;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes.ReceiverType;
import pl.solletec.Libra.LibraPC.toolbox.Pair;

public class CoLine implements ICoLine {
	private String location;
	private String description;
	private String prefix;
	private String msnDdi;
	/**
	 * Field initializers run before either constructor body, so receiverType_idDefault must
	 * already be set. If it is still null, unboxing throws NullPointerException, and the value
	 * must be a valid ReceiverType ordinal.
	 */
	private ReceiverType receiverType = ReceiverType.values()[receiverType_idDefault];
	private Integer receiver_id = receiver_idDefault;
	private String receiverNumber = "";
	private Boolean clir;
	private Boolean transferCalling;

	/**
	 * Class-wide defaults, written only by setDefaultSettings and copied by the (location,
	 * description) constructor.
	 */
	private static Boolean clirDefault;
	private static Boolean transferCallingDefault;
	private static String prefixDefault;
	private static String msnDdiDefault;
	private static Integer receiverType_idDefault;
	private static Integer receiver_idDefault;
	private static Boolean prefixIntlEnabledDefault;
	private static String prefixIntlIncomingDefault;
	private static String prefixIntlViewPlusDefault;
	
	/**
	 * Starting values that a line made from defaults keeps; the JSON constructor overwrites all of
	 * them.
	 */
	private Integer criterionsTimeStart = 8;
	private Integer recordingModeId = 0;
	private Integer dialType = 3;
	private Integer preActionTable = -1;
	private Boolean prefixIntlEnabled;
	private String prefixIntlIncoming;
	private String prefixIntlView;
	private String prefixIntlViewPlus;

	/**
	 * Every key except transferCalling, preActionTable and prefixInternationalViewPlus is
	 * required, because toString() on a missing key throws NullPointerException. Boolean keys are
	 * cast directly, so a non-Boolean JSON value throws ClassCastException.
	 */
	private void updateFromJSON(JSONObject json) {
		location = json.get("location").toString();
		description = json.get("description").toString();
		prefix = json.get("prefix").toString();
		msnDdi = json.get("msnDdi").toString();
		// The receiver type is stored as an enum ordinal: for example "2" picks
		// ReceiverType.values()[2], and an out-of-range number throws
		// ArrayIndexOutOfBoundsException.
		receiverType = ReceiverType.values()[Integer.valueOf(json.get("receiverType").toString())];
		receiver_id = Integer.valueOf(json.get("receiverId").toString());
		receiverNumber = json.get("receiverNumber").toString();
		clir = (Boolean) json.get("clir");
		if(json.containsKey("transferCalling")) {
			transferCalling = (Boolean) json.get("transferCalling");
		} else {
			transferCalling = transferCallingDefault;
		}
		
		// These JSON keys differ from the field names (criterionTimeStartType, recordingMode,
		// dialingType); CoLines.getJsonString writes the same keys back.
		criterionsTimeStart = Integer.valueOf( json.get("criterionTimeStartType").toString());
		recordingModeId = Integer.valueOf( json.get("recordingMode").toString());
		dialType = Integer.valueOf( json.get("dialingType").toString());
		if(json.containsKey("preActionTable")) {
			preActionTable = Integer.valueOf( json.get("preActionTable").toString());
		} else {
			// -1 is the "no table" value, the same one the field initializer and the defaults
			// constructor use.
			preActionTable = -1;
		}
		
		prefixIntlEnabled = (Boolean) json.get("prefixInternationalEnabled");
		prefixIntlIncoming = json.get("prefixInternationalIncoming").toString();
		prefixIntlView = json.get("prefixInternationalView").toString();
		
		if(json.containsKey("prefixInternationalViewPlus")) {
			prefixIntlViewPlus = json.get("prefixInternationalViewPlus").toString();
		} else {
			// An absent key gives the fixed "00", not prefixIntlViewPlusDefault.
			prefixIntlViewPlus = "00";
		}
	}
	
	/**
	 * Defaults are static and copied into a line only when it is constructed, so calling this
	 * again affects lines created afterwards, not existing ones. prefixInternationalView is needed
	 * only when prefixInternationalViewPlus is absent.
	 */
	public static void setDefaultSettings(JSONObject json) {
		clirDefault = (Boolean) json.get("clir");
		transferCallingDefault = (Boolean) json.get("transferCalling");
		prefixDefault = json.get("prefix").toString();
		msnDdiDefault = json.get("msnDdi").toString();
		receiverType_idDefault = Integer.valueOf(json.get("receiverType").toString());
		receiver_idDefault = Integer.valueOf(json.get("receiverId").toString());
		prefixIntlEnabledDefault = (Boolean) json.get("prefixInternationalEnabled");
		prefixIntlIncomingDefault = json.get("prefixInternationalIncoming").toString();
		// The ViewPlus default is read from the "prefixInternationalViewPlus" key, falling back to
		// "prefixInternationalView" when that key is absent.
		prefixIntlViewPlusDefault = json.containsKey("prefixInternationalViewPlus")
				? json.get("prefixInternationalViewPlus").toString()
				: json.get("prefixInternationalView").toString();
	}
	
	@Override
	public String getDescription() {
		return this.description;
	}
	
	@Override
	public String getLocation() {
		return this.location;
	}
	
	@Override
	public String getMsnDdi() {
		return this.msnDdi;
	}
	
	@Override
	public String getPrefix() {
		return this.prefix;
	}
	
	@Override
	public void setDescription(String description) {
		this.description = description;
	}
	
	@Override
	public void setLocation(String location) {
		this.location = location;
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
	public void setClir(Boolean b) {
		clir = b;
	}
	
	@Override
	public Boolean getTransferCalling() {
		return transferCalling;
	}
	
	@Override
	public void setTransferCalling(Boolean b) {
		transferCalling = b;
	}
	
	@Override
	public Integer getCriterionsTimeStart() {
		return criterionsTimeStart;
	}

	@Override
	public void setCriterionsTimeStart(int criterionsTimeStart) {
		this.criterionsTimeStart = criterionsTimeStart;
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
	public ReceiverType getReceiverType() {
		return receiverType;
	}

	@Override
	public void setReceiverType(ReceiverType rt) {
		receiverType = rt;
	}

	/**
	 * Returns a fresh Pair on each call, so a caller may change its fields and then hand it back
	 * to setReceiverValue, as CoLines does when shifting transit indexes.
	 */
	@Override
	public Pair<Integer, String> getReceiverValue() {
		return new Pair<>(receiver_id, receiverNumber);
	}

	/**
	 * val must not be null; key becomes the receiver index and value the receiver number.
	 */
	@Override
	public void setReceiverValue(Pair<Integer, String> val) {
		receiver_id = val.key;
		receiverNumber = val.value;
	}
	
	@Override
	public Integer getPreActionTable() {
		return preActionTable;
	}
	
	@Override
	public void setMsnDdiTable(Integer msnDdiTable) {
		preActionTable = msnDdiTable;
	}
	
	/**
	 * Depends on setDefaultSettings having run, because the receiverType initializer reads a
	 * default before this body executes.
	 */
	public CoLine(JSONObject json) {
		updateFromJSON(json);
	}

	/**
	 * Takes every setting from the class defaults except the receiver number, which starts empty,
	 * and preActionTable, which starts at -1.
	 */
	public CoLine(String location, String description) {
		this.location = location;
		this.description = description;
		clir = clirDefault;
		transferCalling = transferCallingDefault;
		prefix = prefixDefault;
		msnDdi = msnDdiDefault;
		receiverType = ReceiverType.values()[receiverType_idDefault];
		receiver_id = receiver_idDefault;
		receiverNumber = "";
		preActionTable = -1;
		prefixIntlEnabled = prefixIntlEnabledDefault;
		prefixIntlViewPlus = prefixIntlViewPlusDefault;
		prefixIntlIncoming = prefixIntlIncomingDefault;
		prefixIntlIncoming = "";
		prefixIntlView = "";
	}
	
	/**
	 * Keeps subscriber receivers aligned after extension extKey is removed, by shifting higher
	 * indexes down by one. For example, with extKey 3, receiver_id 5 becomes 4, while a
	 * receiver_id of 3 stays as is.
	 */
	void removeExtensionAssign(int extKey) {
		if(receiverType == ReceiverType.SUBSCRIBER) {
			if(receiver_id > extKey)
				receiver_id--;
		}
	}
	
	@Override
	public Boolean getPrefixIntlEnabled() {
		return prefixIntlEnabled;
	}
	
	@Override
	public void setPrefixIntlEnabled(Boolean b) {
		prefixIntlEnabled = b;
	}
	
	@Override
	public void setPrefixIntlIncoming(String prefix) {
		prefixIntlIncoming = prefix;		
	}

	@Override
	public String getPrefixIntlIncoming() {
		return prefixIntlIncoming;
	}
	
	@Override
	public void setPrefixIntlView(String prefix) {
		prefixIntlView = prefix;
	}

	@Override
	public String getPrefixIntlView() {
		return prefixIntlView;
	}

	@Override
	public String getPrefixIntlViewPlus() {
		return prefixIntlViewPlus;
	}
	
	@Override
	public void setPrefixIntlViewPlus(String prefixIntlViewPlus) {
		this.prefixIntlViewPlus = prefixIntlViewPlus;
	}
}
