/*
 * Holds the settings of one ISDN PRA port and moves them to and from json-simple JSON objects. An
 * instance is built either from a JSON object read field by field, or from class-wide defaults
 * that setDefaultSettings loads from a JSON object of the same shape. The location is not part of
 * those defaults. getJSONObject writes the same keys the JSON constructor reads, so a fully
 * populated object survives a round trip. Everything else is a plain accessor pair required by
 * IIsdnPRA.
 */
package pl.solletec.Libra.LibraPC.model.pbx.isdnColine;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IIsdnPRA;

public class IsdnPRA implements IIsdnPRA {
	private String location;
	private Integer channels;
	private Integer monitorPriority;
	private Integer monitorCounter;
	private Boolean isMonitorWorkModeEnabled;
	private Integer monitorWorkMode_id;
	private Boolean isMonitorMsnDdiEnabled;
	private Integer monitorMsnDdiBefore_id;
	private Integer monitorMsnDdiAfter_id;
	private Boolean isCrcSyncEnabled;
	private Boolean isNetSideEnabled;
	private Integer syncPriority;
	/**
	 * Stored under the JSON key dialplanSending. dialPlanIn below uses dialplanReceiving, and the
	 * two flags use isDialplanSendingEnabled and isDialplanReceivingEnabled.
	 */
	private String dialPlanOut;
	private Boolean dialPlanOutEnabled;
	private String dialPlanIn;
	private Boolean dialPlanInEnabled;
	private Integer typeCalledNumberIdx;
	private Integer typeCallingNumberIdx;
	/**
	 * Read from and written to the JSON key isMasterModeEnabled, not isMasterMode.
	 */
	private Boolean isMasterMode;
	/**
	 * These last two flags have no class default. The no-argument constructor sets both to false.
	 */
	private Boolean isConnectAckEnabled;
	private Boolean isRedirectingNumberEnabled;
	
	/**
	 * These defaults are shared by every instance and stay null until setDefaultSettings runs.
	 * Each constructor copies them into the instance fields, so later changes to the defaults do
	 * not reach objects already built.
	 */
	private static Integer channelsDefault;
	private static Integer monitorPriorityDefault;
	private static Integer monitorCounterDefault;
	private static Boolean isMonitorWorkModeEnabledDefault;
	private static Integer monitorWorkMode_idDefault;
	private static Boolean isMonitorMsnDdiEnabledDefault;
	private static Integer monitorMsnDdiBefore_idDefault;
	private static Integer monitorMsnDdiAfter_idDefault;
	private static Boolean isCrcSyncEnabledDefault;
	private static Boolean isNetSideEnabledDefault;
	private static Integer syncPriorityDefault;
	private static String dialPlanOutDefault;
	private static Boolean dialPlanOutEnabledDefault;
	private static String dialPlanInDefault;
	private static Boolean dialPlanInEnabledDefault;
	private static Integer typeCalledNumberIdxDefault;
	private static Integer typeCallingNumberIdxDefault;
	private static Boolean isMasterModeDefault;
	
	/**
	 * Every numeric key must be present, because a missing one makes toString throw
	 * NullPointerException. Numbers pass through toString and Integer.valueOf: a json-simple Long
	 * such as 30 becomes Integer 30, a numeric string also parses, and a value outside the int
	 * range throws NumberFormatException. Boolean and String keys are cast instead, so a missing
	 * key gives null and a value of another type throws ClassCastException.
	 */
	public IsdnPRA(JSONObject json){
		this.location = (String)json.get("location");
		this.channels = Integer.valueOf(json.get("channels").toString());
		this.monitorPriority = Integer.valueOf(json.get("monitorPriority").toString());
		this.monitorCounter = Integer.valueOf(json.get("monitorCounter").toString());
		this.isMonitorWorkModeEnabled = (Boolean)json.get("isMonitorWorkModeEnabled");
		this.monitorWorkMode_id = Integer.valueOf(json.get("monitorWorkMode_id").toString());
		this.isMonitorMsnDdiEnabled = (Boolean)json.get("isMonitorMsnDdiEnabled");
		this.monitorMsnDdiBefore_id = Integer.valueOf(json.get("monitorMsnDdiBefore_id").toString());
		this.monitorMsnDdiAfter_id = Integer.valueOf(json.get("monitorMsnDdiAfter_id").toString());
		this.isCrcSyncEnabled = (Boolean)json.get("isCrcSyncEnabled");
		this.isNetSideEnabled = (Boolean)json.get("isNetSideEnabled");
		this.syncPriority = Integer.valueOf(json.get("syncPriority").toString());
		this.dialPlanOut = (String)json.get("dialplanSending");
		this.dialPlanOutEnabled = (Boolean)json.get("isDialplanSendingEnabled");
		this.dialPlanIn = (String)json.get("dialplanReceiving");
		this.dialPlanInEnabled = (Boolean)json.get("isDialplanReceivingEnabled");
		
		// parseInt returns an int that is boxed on assignment, so the result matches the
		// Integer.valueOf reads above.
		this.typeCalledNumberIdx = Integer.parseInt(json.get("typeCalledNumber").toString());
		this.typeCallingNumberIdx = Integer.parseInt(json.get("typeCallingNumber").toString());
		this.isMasterMode = (Boolean)json.get("isMasterModeEnabled");
		this.isConnectAckEnabled = (Boolean)json.get("isConnectAckEnabled");
		this.isRedirectingNumberEnabled = (Boolean)json.get("isRedirectingNumberEnabled");
	}
	
	/**
	 * Set given location. Other setting are taken from default.
	 * @param location location of the port
	 */
	public IsdnPRA(String location){
		// Runs the no-argument constructor first so all defaults are copied, then sets location,
		// which that constructor leaves null.
		this();
		this.location = location;
	}
	
	/**
	 * Takes each setting from the static defaults, so setDefaultSettings needs to run beforehand
	 * or these fields stay null. Location is left null.
	 */
	public IsdnPRA(){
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
	 * Uses the same keys and parsing as the JSON constructor, except location, isConnectAckEnabled
	 * and isRedirectingNumberEnabled. It replaces the defaults for every object built afterwards.
	 * If a numeric key is missing, it throws part way through, and the defaults assigned before
	 * that point are already replaced.
	 */
	public static void setDefaultSettings(JSONObject json){
		channelsDefault = Integer.valueOf(json.get("channels").toString());
		monitorPriorityDefault = Integer.valueOf(json.get("monitorPriority").toString());
		monitorCounterDefault = Integer.valueOf(json.get("monitorCounter").toString());
		isMonitorWorkModeEnabledDefault = (Boolean)json.get("isMonitorWorkModeEnabled");
		monitorWorkMode_idDefault = Integer.valueOf(json.get("monitorWorkMode_id").toString());
		isMonitorMsnDdiEnabledDefault = (Boolean)json.get("isMonitorMsnDdiEnabled");
		monitorMsnDdiBefore_idDefault = Integer.valueOf(json.get("monitorMsnDdiBefore_id").toString());
		monitorMsnDdiAfter_idDefault = Integer.valueOf(json.get("monitorMsnDdiAfter_id").toString());
		isCrcSyncEnabledDefault = (Boolean)json.get("isCrcSyncEnabled");
		isNetSideEnabledDefault = (Boolean)json.get("isNetSideEnabled");
		syncPriorityDefault = Integer.valueOf(json.get("syncPriority").toString());
		dialPlanOutDefault = (String)json.get("dialplanSending");
		dialPlanOutEnabledDefault = (Boolean)json.get("isDialplanSendingEnabled");
		dialPlanInDefault = (String)json.get("dialplanReceiving");
		dialPlanInEnabledDefault = (Boolean)json.get("isDialplanReceivingEnabled");
		typeCalledNumberIdxDefault = Integer.parseInt(json.get("typeCalledNumber").toString());
		typeCallingNumberIdxDefault = Integer.parseInt(json.get("typeCallingNumber").toString());
		isMasterModeDefault = (Boolean)json.get("isMasterModeEnabled");
	}
	
	@SuppressWarnings("unchecked")
	public JSONObject getJSONObject(){
		// Values are put in as held, so null fields become JSON null and numbers are written as
		// Integer. Reading this output back through the JSON constructor needs every numeric field
		// to be non-null.
		JSONObject json = new JSONObject();
		json.put("location", location);
		json.put("channels", channels);
		json.put("monitorPriority", monitorPriority);
		json.put("monitorCounter", monitorCounter);
		json.put("isMonitorWorkModeEnabled", isMonitorWorkModeEnabled);
		json.put("monitorWorkMode_id", monitorWorkMode_id);
		json.put("isMonitorMsnDdiEnabled", isMonitorMsnDdiEnabled);
		json.put("monitorMsnDdiBefore_id", monitorMsnDdiBefore_id);
		json.put("monitorMsnDdiAfter_id", monitorMsnDdiAfter_id);
		json.put("isCrcSyncEnabled", isCrcSyncEnabled);
		json.put("isNetSideEnabled", isNetSideEnabled);
		json.put("syncPriority", syncPriority);
		json.put("dialplanSending", dialPlanOut);
		json.put("isDialplanSendingEnabled", dialPlanOutEnabled);
		json.put("dialplanReceiving", dialPlanIn);
		json.put("isDialplanReceivingEnabled", dialPlanInEnabled);
		
		json.put("typeCalledNumber", typeCalledNumberIdx);
		json.put("typeCallingNumber", typeCallingNumberIdx);
		json.put("isMasterModeEnabled", isMasterMode);
		json.put("isConnectAckEnabled", isConnectAckEnabled);
		json.put("isRedirectingNumberEnabled", isRedirectingNumberEnabled);
		return json;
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
		return isCrcSyncEnabled;
	}

	@Override
	public void setIsCrcSyncEnabled(Boolean isCrcSyncEnabled) {
		this.isCrcSyncEnabled = isCrcSyncEnabled;
	}

	/**
	 * Returns the boxed Boolean, so the result can be null when the source JSON lacked
	 * isNetSideEnabled or the defaults were never loaded.
	 */
	@Override
	public Boolean isNetSideEnabled() {
		return isNetSideEnabled;
	}

	@Override
	public void setNetSideEnabled(Boolean isNetSideEnabled) {
		this.isNetSideEnabled = isNetSideEnabled;
	}

	@Override
	public Integer getMonitorPriority() {
		return monitorPriority;
	}

	@Override
	public void setMonitorPriority(Integer monitorPriority) {
		this.monitorPriority = monitorPriority;
	}

	@Override
	public Integer getMonitorCounter() {
		return monitorCounter;
	}

	@Override
	public void setMonitorCounter(Integer monitorCounter) {
		this.monitorCounter = monitorCounter;
	}

	@Override
	public Boolean isMonitorWorkModeEnabled() {
		return isMonitorWorkModeEnabled;
	}

	@Override
	public void setMonitorWorkModeEnabled(Boolean isMonitorWorkModeEnabled) {
		this.isMonitorWorkModeEnabled = isMonitorWorkModeEnabled;
	}

	@Override
	public Integer getMonitorWorkMode_id() {
		return monitorWorkMode_id;
	}

	@Override
	public void setMonitorWorkMode_id(Integer monitorWorkMode_id) {
		this.monitorWorkMode_id = monitorWorkMode_id;
	}

	@Override
	public Boolean isMonitorMsnDdiEnabled() {
		return isMonitorMsnDdiEnabled;
	}

	@Override
	public void setMonitorMsnDdiEnabled(Boolean isMonitorMsnDdiEnabled) {
		this.isMonitorMsnDdiEnabled = isMonitorMsnDdiEnabled;
	}

	@Override
	public Integer getMonitorMsnDdiBefore_id() {
		return monitorMsnDdiBefore_id;
	}

	@Override
	public void setMonitorMsnDdiBefore_id(Integer monitorMsnDdiBefore_id) {
		this.monitorMsnDdiBefore_id = monitorMsnDdiBefore_id;
	}

	@Override
	public Integer getMonitorMsnDdiAfter_id() {
		return monitorMsnDdiAfter_id;
	}

	@Override
	public void setMonitorMsnDdiAfter_id(Integer monitorMsnDdiAfter_id) {
		this.monitorMsnDdiAfter_id = monitorMsnDdiAfter_id;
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
	public void setDialplanOut(String plan) {
		this.dialPlanOut = plan;
	}

	@Override
	public String getDialplanOut() {
		return dialPlanOut;
	}

	@Override
	public void setDialplanOutEnabled(boolean b) {
		this.dialPlanOutEnabled = b;
	}

	@Override
	public Boolean isDialplanOutEnabled() {
		return dialPlanOutEnabled;
	}

	@Override
	public void setDialplanIn(String plan) {
		this.dialPlanIn = plan;
	}

	@Override
	public String getDialplanIn() {
		return dialPlanIn;
	}

	@Override
	public void setDialplanInEnabled(boolean b) {
		// Primitive parameter as well, so the receiving dial plan flag is always true or false
		// after this call.
		this.dialPlanInEnabled = b;
	}

	@Override
	public Boolean isDialplanInEnabled() {
		return dialPlanInEnabled;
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

	@Override
	public Boolean isMasterMode() {
		return isMasterMode;
	}

	@Override
	public void setMasterMode(boolean b) {
		// Primitive parameter, so master mode is never null after this setter runs.
		isMasterMode = b;
	}

	@Override
	public Boolean getIsConnectAckEnabled() {
		return isConnectAckEnabled;
	}

	@Override
	public void setIsConnectAckEnabled(Boolean isConnectAckEnabled) {
		// This flag has no class default. A value set here is written by getJSONObject under
		// isConnectAckEnabled.
		this.isConnectAckEnabled = isConnectAckEnabled;
	}

	@Override
	public Boolean getIsRedirectingNumberEnabled() {
		return isRedirectingNumberEnabled;
	}

	@Override
	public void setIsRedirectingNumberEnabled(Boolean isRedirectingNumberEnabled) {
		// Like the connect-ack flag, it starts as false from the no-argument constructor and is
		// written under isRedirectingNumberEnabled.
		this.isRedirectingNumberEnabled = isRedirectingNumberEnabled;
	}
}
