/*
 * Holds the settings of one ISDN BRA interface and converts them to and from a flat JSON object.
 * The keys read by the JSON constructor are the same keys written by getJSONObject, so an object
 * can be written out and read back. Instances come from three paths: parsing a stored object, the
 * no-argument constructor that copies class-wide defaults, or the location-and-direction
 * constructor that sets those two values on top of the defaults. The defaults sit in static fields
 * filled by setDefaultSettings, so every instance shares them and they stay null until that method
 * has run.
 */
package pl.solletec.Libra.LibraPC.model.pbx.isdnColine;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IIsdnBra;

public class IsdnBra implements IIsdnBra {
	
	/**
	 * The order of the constants matters: directionIdx holds an ordinal, so 0 is USER_ST and 1 is
	 * NET_ST, and IsdnBras relies on those two numbers when it reads rows back.
	 */
	public enum Direction {
		USER_ST("user_st"),
		NET_ST("net_st"),
		QSIG_MASTER("qsig_master"),
		QSIG_SLAVE("qsig_slave");
		
		private final String jsonKey;   

		private Direction(String jsonKey) {
	         this.jsonKey = jsonKey;
	    }

	    public String getJsonKey() {
	          return jsonKey;
	    }
	    
	    private static Direction convert(int index) {
	    	return Direction.values()[index];
	    }
	}
	
    /**
     * Starts as true for every constructor, and getJSONObject does not write it, so a value set
     * through setActive is lost when the object is written and read back.
     */
    private Boolean active = true;
    /**
     * Index into Direction by ordinal; the no-argument constructor leaves it null.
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
	private Integer permanentMode;
	
	/**
	 * Class-wide defaults filled only by setDefaultSettings; a later call changes what new
	 * instances get, but not instances that were already built.
	 */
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
     * Every key read with toString must be present, or the call throws NullPointerException. A
     * non-numeric value in an Integer field throws NumberFormatException. Boolean.valueOf gives
     * true only for the text "true" in any case, so "1" becomes false.
     */
    public IsdnBra(JSONObject braObject) {
    	directionIdx = Integer.valueOf(braObject.get("directionType").toString());
		multipointMode = Boolean.valueOf(braObject.get("multipointMode").toString());
		syncPriority = Integer.valueOf(braObject.get("syncPriority").toString());
		terms = Integer.valueOf(braObject.get("terms").toString());
		tei = Integer.valueOf(braObject.get("tei").toString());
		location = braObject.get("location").toString();
		dialPlanOut = braObject.get("dialplanSending").toString();
		// These fields are cast rather than parsed, so the stored value must be a real JSON
		// boolean; a string such as "true" throws ClassCastException.
		dialPlanOutEnabled = (Boolean)braObject.get("isDialplanSendingEnabled");
		dialPlanIn = braObject.get("dialplanReceiving").toString();
		dialPlanInEnabled = (Boolean)braObject.get("isDialplanReceivingEnabled");
		typeCalledNumberIdx = Integer.parseInt(braObject.get("typeCalledNumber").toString());
		typeCallingNumberIdx = Integer.parseInt(braObject.get("typeCallingNumber").toString());
		isConnectAckEnabled = (Boolean)braObject.get("isConnectAckEnabled");
		isRedirectingNumberEnabled = (Boolean)braObject.get("isRedirectingNumberEnabled");
		permanentMode = Integer.valueOf(braObject.get("permanentMode").toString());
    }
    
    /**
     * Leaves directionIdx and location null and copies each default as it stands at call time, so
     * setDefaultSettings has to run first or these fields come out null.
     */
    @SuppressWarnings("unchecked")
	public IsdnBra() {
    	//defaults
    	multipointMode = IsdnBra.multipointModeDefault;
    	syncPriority = IsdnBra.syncPriorityDefault;
		terms = IsdnBra.termsDefault;
		tei = IsdnBra.teiDefault;
		dialPlanOut = IsdnBra.dialPlanOutDefault;
		dialPlanIn = IsdnBra.dialPlanInDefault;
		dialPlanOutEnabled = IsdnBra.dialPlanOutEnabledDefault;
		dialPlanInEnabled = IsdnBra.dialPlanInEnabledDefault;
		typeCalledNumberIdx = IsdnBra.typeCalledNumberIdxDefault;
		typeCallingNumberIdx = IsdnBra.typeCallingNumberIdxDefault;
		// These three have no class-wide default, so every new instance starts with them off and
		// permanent mode 0.
		isConnectAckEnabled = false;
		isRedirectingNumberEnabled = false;
		permanentMode = 0;
    }
    
    @SuppressWarnings("unchecked")
	public IsdnBra(String location, Integer directionIdx) {
    	// The defaults are applied first, then the two given values are set on top of them.
    	this();
    	this.directionIdx = directionIdx;
    	this.location = location;
    }
    
    /**
     * Reads the same keys as the JSON constructor, except directionType, location,
     * isConnectAckEnabled, isRedirectingNumberEnabled and permanentMode, which have no shared
     * default.
     */
    @SuppressWarnings("unchecked")
	public static void setDefaultSettings(JSONObject braObject) {
    	IsdnBra.multipointModeDefault = Boolean.valueOf(braObject.get("multipointMode").toString());
    	IsdnBra.syncPriorityDefault = Integer.valueOf(braObject.get("syncPriority").toString());
    	IsdnBra.termsDefault = Integer.valueOf(braObject.get("terms").toString());
    	IsdnBra.teiDefault = Integer.valueOf(braObject.get("tei").toString());
    	// A cast instead of toString, so a missing dial plan key yields a null default here, while
    	// the JSON constructor would throw on the same input.
    	IsdnBra.dialPlanOutDefault = (String)braObject.get("dialplanSending");
		IsdnBra.dialPlanOutEnabledDefault = (Boolean)braObject.get("isDialplanSendingEnabled");
		IsdnBra.dialPlanInDefault = (String)braObject.get("dialplanReceiving");
		IsdnBra.dialPlanInEnabledDefault = (Boolean)braObject.get("isDialplanReceivingEnabled");
		IsdnBra.typeCalledNumberIdxDefault = Integer.parseInt(braObject.get("typeCalledNumber").toString());
		IsdnBra.typeCallingNumberIdxDefault = Integer.parseInt(braObject.get("typeCallingNumber").toString());
    }
    
    /**
     * Writes each field under the key the JSON constructor reads, including null values; active is
     * not included.
     */
    @SuppressWarnings("unchecked")
	public JSONObject getJSONObject() {
    	JSONObject json = new JSONObject();
    	// Written as the raw index; IsdnBras publishes the matching names in directionsTypesText,
    	// so index 1 lines up with "net_st".
    	json.put("directionType", directionIdx);
    	json.put("multipointMode", multipointMode);
    	json.put("syncPriority", syncPriority);
    	json.put("terms", terms);
    	json.put("tei", tei);
    	json.put("location", location);
    	json.put("dialplanSending", dialPlanOut);
    	json.put("dialplanReceiving", dialPlanIn);
    	json.put("isDialplanSendingEnabled", dialPlanOutEnabled);
    	json.put("isDialplanReceivingEnabled", dialPlanInEnabled);
    	json.put("typeCalledNumber", typeCalledNumberIdx);
    	json.put("typeCallingNumber", typeCallingNumberIdx);
    	json.put("isConnectAckEnabled", isConnectAckEnabled);
    	json.put("isRedirectingNumberEnabled", isRedirectingNumberEnabled);
    	json.put("permanentMode", permanentMode);
    	
    	return json;
    }

    @Override
    public Boolean isActive() {
    	return this.active;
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
	public void setDirectionIdx(Integer directionIdx) {
		this.directionIdx = directionIdx;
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

	@Override
	public void setDialplanOut(String dialplan) {
		this.dialPlanOut = dialplan;
	}
	
	@Override
	public String getDialplanOut() {
		return this.dialPlanOut;
	}
	
	@Override
	public void setDialplanOutEnabled(Boolean bool) {
		this.dialPlanOutEnabled = bool;
	}
	
	@Override
	public Boolean isDialplanOutEnabled() {
		return this.dialPlanOutEnabled;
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
	public String getDialplanIn() {
		return dialPlanIn;
	}

	@Override
	public void setDialplanIn(String dialPlanIn) {
		this.dialPlanIn = dialPlanIn;
	}

	@Override
	public Boolean isDialplanInEnabled() {
		return dialPlanInEnabled;
	}

	@Override
	public void setDialplanInEnabled(Boolean dialPlanInEnabled) {
		this.dialPlanInEnabled = dialPlanInEnabled;
	}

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

	/**
	 * Only stores the index it is given; no range is checked here.
	 */
	@Override
	public void setPermanentMode(Integer permanentIdx) {
		this.permanentMode = permanentIdx;
	}

}
