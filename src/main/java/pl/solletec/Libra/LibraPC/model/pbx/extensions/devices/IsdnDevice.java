/*
 * ISDN BRA device holding 13 port settings, copied from an IsdnBra. The IsdnBra is either built
 * for a location in the NET_ST direction or parsed from the BRA array entry at position id.
 * getJsonObject2 writes only type, delay, id -1 and an empty number. The BRA settings themselves
 * are reached only through the getters and setters here.
 */
package pl.solletec.Libra.LibraPC.model.pbx.extensions.devices;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.IsdnBra;

public final class IsdnDevice extends AbstractDevice {

    
	private Boolean bramultipointMode;
	private Integer brasyncPriority;
	private Integer braterms;
	private Integer bratei;
	private String bradialPlanOut;
	private String bradialPlanIn;
	private Boolean bradialPlanOutEnabled;
	private Boolean bradialPlanInEnabled;
	private Integer bratypeCalledNumberIdx;
	private Integer bratypeCallingNumberIdx;
	private Boolean braisConnectAckEnabled;
	private Boolean braisRedirectingNumberEnabled;
	private Integer brapermanentMode;
	
	
	/**
	 * Copies whatever values IsdnBra gives a new port at this location. The direction is passed as
	 * the ordinal of NET_ST.
	 */
	public IsdnDevice(String location) {
		setLocation(location);
		
		IsdnBra bra = new IsdnBra(location, IsdnBra.Direction.NET_ST.ordinal());

		this.bramultipointMode = bra.isMultipointMode();
		this.brasyncPriority = bra.getSyncPriority();
		this.braterms = bra.getTerms();
		this.bratei = bra.getTei();
		this.bradialPlanOut = bra.getDialplanOut();
		this.bradialPlanIn = bra.getDialplanIn();
		this.bradialPlanOutEnabled = bra.isDialplanOutEnabled();
		this.bradialPlanInEnabled = bra.isDialplanInEnabled();
		bratypeCalledNumberIdx = bra.getTypeCalledNumberIdx();
		bratypeCallingNumberIdx = bra.getTypeCallingNumberIdx();
		braisConnectAckEnabled = bra.getIsConnectAckEnabled();
		braisRedirectingNumberEnabled = bra.getIsRedirectingNumberEnabled();
		brapermanentMode = bra.getPermanentMode();
	}
	
	
	/**
	 * id picks the entry in braArray, and an out-of-range id throws. The device location is taken
	 * from that BRA entry rather than derived from id.
	 */
	public IsdnDevice(JSONObject deviceObject, JSONArray braArray) {
		id = Integer.valueOf(deviceObject.get("id").toString());
		IsdnBra bra = new IsdnBra((JSONObject) braArray.get(id));
		setLocation(bra.getLocation());
		delay = Integer.valueOf(deviceObject.get("delay").toString());

		this.bramultipointMode = bra.isMultipointMode();
		// Writes to standard output each time a device is read from JSON.
		System.out.println("IsdnDevice: bramultipointMode=" + this.bramultipointMode);
		
		this.brasyncPriority = bra.getSyncPriority();
		this.braterms = bra.getTerms();
		this.bratei = bra.getTei();
		this.bradialPlanOut = bra.getDialplanOut();
		this.bradialPlanIn = bra.getDialplanIn();
		this.bradialPlanOutEnabled = bra.isDialplanOutEnabled();
		this.bradialPlanInEnabled = bra.isDialplanInEnabled();
		bratypeCalledNumberIdx = bra.getTypeCalledNumberIdx();
		bratypeCallingNumberIdx = bra.getTypeCallingNumberIdx();
		braisConnectAckEnabled = bra.getIsConnectAckEnabled();
		braisRedirectingNumberEnabled = bra.getIsRedirectingNumberEnabled();
		brapermanentMode = bra.getPermanentMode();
	}

	
	@Override
	public JSONObject getJsonObject2() {
		JSONObject devObject = new JSONObject();
		
		devObject.put("type", DeviceType.ISDN.getPbxIdx());
		devObject.put("id", -1);	// osobny JSONArray -> undercat, bo różne typy mają osobne listy swoich indywidualnych obiektów
		devObject.put("delay", delay);
		devObject.put("number", "");
		
		return devObject;
	}


	public Boolean isBraMultipointMode() {
		return bramultipointMode;
	}


	public Integer getBraTerms() {
		return braterms;
	}


	public Integer getBraTei() {
		return bratei;
	}


	public void setBraMultipointMode(Boolean b) {
		this.bramultipointMode = b;
	}


	public void setBraTerms(Integer terms) {
		this.braterms = terms;
	}


	public void setBraTei(Integer tei) {
		this.bratei = tei;
	}


	public Integer getBraSyncPriority() {
		return brasyncPriority;
	}


	public void setBraSyncPriority(Integer syncPriority) {
		this.brasyncPriority =  syncPriority;
	}


	public void setBraDialplanOut(String dialplan) {
		this.bradialPlanOut = dialplan;
	}


	public String getBraDialplanOut() {
		return bradialPlanOut;
	}


	public void setBraDialplanOutEnabled(Boolean b) {
		this.bradialPlanOutEnabled = b;
	}


	public Boolean isBraDialplanOutEnabled() {
		return this.bradialPlanOutEnabled;
	}


	public Integer getBraTypeCalledNumberIdx() {
		return bratypeCalledNumberIdx;
	}


	public void setBraTypeCalledNumberIdx(Integer bratypeCalledNumberIdx) {
		this.bratypeCalledNumberIdx = bratypeCalledNumberIdx;
	}


	public Integer getBraTypeCallingNumberIdx() {
		return bratypeCallingNumberIdx;
	}


	public void setBraTypeCallingNumberIdx(Integer bratypeCallingNumberIdx) {
		this.bratypeCallingNumberIdx = bratypeCallingNumberIdx;
	}


	public String getBraDialplanIn() {
		return bradialPlanIn;
	}


	public void setBraDialplanIn(String dialPlanIn) {
		this.bradialPlanIn = dialPlanIn;
	}


	public Boolean isBraDialplanInEnabled() {
		return bradialPlanInEnabled;
	}


	public void setBraDialplanInEnabled(Boolean dialPlanInEnabled) {
		this.bradialPlanInEnabled = dialPlanInEnabled;
	}


	public Boolean getBraIsConnectAckEnabled() {
		return braisConnectAckEnabled;
	}


	public Boolean getBraIsRedirectingNumberEnabled() {
		return braisRedirectingNumberEnabled;
	}


	public void setBraIsConnectAckEnabled(Boolean isConnectAckEnabled) {
		this.braisConnectAckEnabled = isConnectAckEnabled;
	}


	public void setBraIsRedirectingNumberEnabled(Boolean isRedirectingNumberEnabled) {
		this.braisRedirectingNumberEnabled = isRedirectingNumberEnabled;
	}


	public Integer getBraPermanentMode() {
		return brapermanentMode;
	}


	public void setBraPermanentMode(Integer permanentMode) {
		this.brapermanentMode = permanentMode;
	}


	/**
	 * Returns the same field as isBraMultipointMode, but also prints it to standard output on each
	 * call.
	 */
	public Boolean getBramultipointMode() {
		System.out.println("getBramultipointMode: " + this.bramultipointMode);
		return bramultipointMode;
	}
	
	
}
