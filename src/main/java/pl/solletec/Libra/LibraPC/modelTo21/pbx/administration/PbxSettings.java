/*
 * Holds one set of exchange-wide settings, reading them from a json-simple JSONObject and writing
 * them back into one. The constructor passes the object to setSettings, which fills every field;
 * getters and setters then read or change single values, and getJSONObject builds a fresh
 * JSONObject from the current fields. Many settings come as a pair: a list of labels plus an _id
 * number, such as busySignals with busySignal_id. The keys read up to modemNumber have no
 * fallback, while every key after phonePass is optional and gets a built-in default. getJSONObject
 * writes every key that setSettings reads except phonePass.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.administration;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.IPbxSettings;

public final class PbxSettings implements IPbxSettings {
	
	/**
	 * Label list copied from the settings JSON; its _id partner is stored on its own, and nothing
	 * in this class checks the number against the list size.
	 */
	private ArrayList<String> returnFromHotLines;
	private Integer returnFromHotLine_id;
	private Integer volume;

	private ArrayList<String> busySignals;
	private Integer busySignal_id;

	private ArrayList<String> dsysLangs;
	private Integer dsysLang_id;

	/**
	 * Read from and written to the JSON key "recIncCallsTraffic", not a key named after the field.
	 */
	private Boolean recIncCallsDisa;
	private Boolean recIncCallsTransfer;
	private Boolean recOutCallsTransfer;
	private Boolean saveNotAnsweredCalls;
	private Boolean tarrifAtEndSubscriber;

	private ArrayList<String> dialtoneSignals;
	private Integer dialtoneSignal_id;

	private String modemNumber;
	private String phonePass;
	
	private ArrayList<String> ringbackSignals;
	private Integer ringbackSignal_id;
	
	private Integer recordingMode_id;
	private Integer forwardAnnouncement_id;
	
	private Boolean confRoomSkipRequestPin;
	private Integer confRoomAnnouncement_id;
	private Integer confRoomAnnouncementTime;
	
	private Boolean aocEnabled;
	private Boolean useMsnDdiNumberForRecording;
	
	private ArrayList<String> voipLangs;
	private Integer voipLang_id;
	
	/**
	 * All parsing happens in setSettings, so any exception it throws for a missing or malformed
	 * required key comes out of the constructor and no instance is returned.
	 */
	public PbxSettings(JSONObject settings) {
		setSettings(settings);
	}
	
	/**
	 * Overwrites the fields in order from the given object. Numbers go through
	 * Integer.valueOf(value.toString()), so both json-simple Long values and numeric strings work:
	 * a parsed 3L becomes "3" and then 3. A missing required number or list key throws
	 * NullPointerException, and text that is not an int, or a number past int range, throws
	 * NumberFormatException. Fields assigned before such a failure keep their new values, and
	 * later ones keep their old values.
	 */
	@Override
	public void setSettings(JSONObject settings) throws NumberFormatException{
		// Copying into a new ArrayList detaches the field from the parsed JSONArray; if the key is
		// missing, null reaches the ArrayList constructor and it throws NullPointerException.
		returnFromHotLines = new ArrayList<String>((JSONArray)settings.get("returnFromHotLines"));
		returnFromHotLine_id = Integer.valueOf(settings.get("returnFromHotLine_id").toString());
		volume = Integer.valueOf(settings.get("volume").toString());
		busySignals = new ArrayList<String>((JSONArray)settings.get("busySignals"));
		busySignal_id = Integer.valueOf(settings.get("busySignal_id").toString());
		dsysLangs =  new ArrayList<String>((JSONArray)settings.get("dsysLangs"));
		dsysLang_id = Integer.valueOf(settings.get("dsysLang_id").toString());
		// Flags are cast directly: a missing key gives null, and a non-Boolean value such as the
		// string "true" throws ClassCastException.
		recIncCallsDisa = (Boolean) settings.get("recIncCallsTraffic");
		recIncCallsTransfer = (Boolean) settings.get("recIncCallsTransfer");
		recOutCallsTransfer = (Boolean) settings.get("recOutCallsTransfer");
		saveNotAnsweredCalls = (Boolean) settings.get("saveNotAnsweredCalls");
		tarrifAtEndSubscriber = (Boolean) settings.get("tarrifAtEndSubscriber");
		dialtoneSignals = new ArrayList<String>((JSONArray)settings.get("dialtoneSignals"));;
		dialtoneSignal_id = Integer.valueOf(settings.get("dialtoneSignal_id").toString());
		modemNumber = (String) settings.get("modemNumber");
		
		// A non-string value makes the cast throw ClassCastException, which is caught here to
		// store the empty string; a missing key returns null without an exception, so phonePass
		// can still end up null.
		try {
			phonePass = (String) settings.get("phonePass");
		} catch(Exception e) {
			phonePass = "";
		}
		
		// From here on, containsKey decides between parsing the stored value and a fixed default,
		// so objects that lack these keys still load.
		if (settings.containsKey("ringbackSignals"))
			ringbackSignals = new ArrayList<String>((JSONArray)settings.get("ringbackSignals"));
		else
			ringbackSignals = new ArrayList<String>(Arrays.asList(new String[] { "440 Hz + 480 Hz", "425 Hz"}));
		
		if (settings.containsKey("ringbackSignal_id"))
			ringbackSignal_id = Integer.valueOf(settings.get("ringbackSignal_id").toString());
		else
			ringbackSignal_id = 0;
		
		if (settings.containsKey("recordingMode_id"))
			recordingMode_id = Integer.valueOf(settings.get("recordingMode_id").toString());
		else
			recordingMode_id = 0;
		
		if (settings.containsKey("forwardAnnouncement_id"))
			forwardAnnouncement_id = Integer.valueOf(settings.get("forwardAnnouncement_id").toString());
		else
			forwardAnnouncement_id = 0;
		
		// Unlike the other optional flags, which default to false, this one defaults to true.
		if (settings.containsKey("confRoomSkipRequestPin"))
			confRoomSkipRequestPin = (Boolean) settings.get("confRoomSkipRequestPin");
		else
			confRoomSkipRequestPin = true;
		
		// Defaults when absent: 99 for confRoomAnnouncement_id and 30 for
		// confRoomAnnouncementTime.
		if (settings.containsKey("confRoomAnnouncement_id"))
			confRoomAnnouncement_id = Integer.valueOf(settings.get("confRoomAnnouncement_id").toString());
		else
			confRoomAnnouncement_id = 99;
		
		if (settings.containsKey("confRoomAnnouncementTime"))
			confRoomAnnouncementTime = Integer.valueOf(settings.get("confRoomAnnouncementTime").toString());
		else
			confRoomAnnouncementTime = 30;
		
		// Parsed from text, unlike the other flags: "true" in any letter case gives true, and any
		// other value, such as "yes" or 1, gives false; a key that is present with a null value
		// throws NullPointerException.
		if (settings.containsKey("aocEnabled"))
			aocEnabled = Boolean.valueOf(settings.get("aocEnabled").toString());
		else
			aocEnabled = false;
		
		if (settings.containsKey("useMsnDdiNumberForRecording"))
			useMsnDdiNumberForRecording = (Boolean) settings.get("useMsnDdiNumberForRecording");
		else
			useMsnDdiNumberForRecording = false;
		
		// The default is wrapped in a new ArrayList so the list stays resizable, unlike the
		// fixed-size list Arrays.asList returns.
		if (settings.containsKey("voipLangs"))
			voipLangs = new ArrayList<String>((JSONArray)settings.get("voipLangs"));
		else
			voipLangs = new ArrayList<String>(Arrays.asList("PL", "EN"));
		
		if (settings.containsKey("voipLang_id"))
			voipLang_id = Integer.valueOf(settings.get("voipLang_id").toString());
		else
			voipLang_id = 0;
	}
	
	/**
	 * Builds a new object on each call. Each list is copied into a new JSONArray, so changes to
	 * the result do not reach this object's lists, while Integer and Boolean fields go in as they
	 * are, nulls included. The suppression covers json-simple's raw put and addAll calls.
	 */
	@SuppressWarnings("unchecked")
	public JSONObject getJSONObject() {
		JSONObject settings = new JSONObject();
		
		JSONArray rfhl = new JSONArray();
		rfhl.addAll(returnFromHotLines);
		settings.put("returnFromHotLines", rfhl);
		settings.put("returnFromHotLine_id", returnFromHotLine_id);
		settings.put("volume", volume);
		JSONArray bs = new JSONArray();
		bs.addAll(busySignals);
		settings.put("busySignals", bs);
		settings.put("busySignal_id", busySignal_id);
		JSONArray _dsysLangs = new JSONArray();
		_dsysLangs.addAll(dsysLangs);
		settings.put("dsysLangs", _dsysLangs);
		settings.put("dsysLang_id", dsysLang_id);
		// Written back under "recIncCallsTraffic", the key setSettings reads for this field.
		settings.put("recIncCallsTraffic", recIncCallsDisa);
		settings.put("recIncCallsTransfer", recIncCallsTransfer);
		settings.put("recOutCallsTransfer", recOutCallsTransfer);
		settings.put("saveNotAnsweredCalls", saveNotAnsweredCalls);
		settings.put("tarrifAtEndSubscriber", tarrifAtEndSubscriber);
		JSONArray ds = new JSONArray();
		ds.addAll(dialtoneSignals);
		settings.put("dialtoneSignals", ds);
		settings.put("dialtoneSignal_id", dialtoneSignal_id);
		settings.put("modemNumber", modemNumber);
		JSONArray _ringbackSignals = new JSONArray();
		_ringbackSignals.addAll(ringbackSignals);
		settings.put("ringbackSignals", _ringbackSignals);
		settings.put("ringbackSignal_id", ringbackSignal_id);
		settings.put("recordingMode_id", recordingMode_id);
		settings.put("forwardAnnouncement_id", forwardAnnouncement_id);
		settings.put("confRoomSkipRequestPin", confRoomSkipRequestPin);
		settings.put("confRoomAnnouncement_id", confRoomAnnouncement_id);
		settings.put("confRoomAnnouncementTime", confRoomAnnouncementTime);
		settings.put("aocEnabled", aocEnabled);
		settings.put("useMsnDdiNumberForRecording", useMsnDdiNumberForRecording);
		JSONArray _voipLangs = new JSONArray();
		_voipLangs.addAll(voipLangs);
		settings.put("voipLangs", _voipLangs);
		settings.put("voipLang_id", voipLang_id);
		
		return settings;
	}

	@Override
	public Integer getBusySignal_id() {
		return busySignal_id;
	}

	/**
	 * Stores the value with no range or null check.
	 */
	@Override
	public void setBusySignal_id(Integer ringBackSignalId) {
		this.busySignal_id = ringBackSignalId;
	}

	/**
	 * Returns the field itself, not a copy, so changes made through it show up in the next
	 * getJSONObject output; the other list getters behave the same way.
	 */
	@Override
	public ArrayList<String> getBusySignals() {
		return busySignals;
	}

	@Override
	public Boolean getRecIncCallsDisa() {
		return recIncCallsDisa;
	}

	@Override
	public void setRecIncCallsDisa(Boolean recIncCallsDisa) {
		this.recIncCallsDisa = recIncCallsDisa;
	}

	@Override
	public Boolean getRecIncCallsTransfer() {
		return recIncCallsTransfer;
	}

	@Override
	public void setRecIncCallsTransfer(Boolean recIncCallsTransfer) {
		this.recIncCallsTransfer = recIncCallsTransfer;
	}

	@Override
	public Boolean getRecOutCallsTransfer() {
		return recOutCallsTransfer;
	}

	@Override
	public void setRecOutCallsTransfer(Boolean recOutCallsTransfer) {
		this.recOutCallsTransfer = recOutCallsTransfer;
	}

	@Override
	public Integer getReturnFromHotLine_id() {
		return returnFromHotLine_id;
	}

	@Override
	public void setReturnFromHotLine_id(Integer returnFromHotLineId) {
		this.returnFromHotLine_id = returnFromHotLineId;
	}

	@Override
	public ArrayList<String> getReturnFromHotLines() {
		return returnFromHotLines;
	}

	@Override
	public Boolean getSaveNotAnsweredCalls() {
		return saveNotAnsweredCalls;
	}

	@Override
	public void setSaveNotAnsweredCalls(Boolean saveNotAnsweredCalls) {
		this.saveNotAnsweredCalls = saveNotAnsweredCalls;
	}

	@Override
	public Boolean getTarrifAtEndSubscriber() {
		return tarrifAtEndSubscriber;
	}

	@Override
	public void setTarrifAtEndSubscriber(Boolean tarrifAtEndSubscriber) {
		this.tarrifAtEndSubscriber = tarrifAtEndSubscriber;
	}

	@Override
	public Integer getVolume() {
		return volume;
	}

	@Override
	public void setVolume(Integer volume) {
		this.volume = volume;
	}

	@Override
	public ArrayList<String> getDsysLangs() {
		return dsysLangs;
	}

	@Override
	public Integer getDsysLang_id() {
		return dsysLang_id;
	}

	@Override
	public void setDsysLang_id(Integer dsysLangId) {
		this.dsysLang_id = dsysLangId;
	}

	@Override
	public Integer getDialtoneSignal_id() {
		return dialtoneSignal_id;
	}

	@Override
	public void setDialtoneSignal_id(Integer dialtoneSignalId) {
		this.dialtoneSignal_id = dialtoneSignalId;
	}

	@Override
	public ArrayList<String> getDialtoneSignals() {
		return dialtoneSignals;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show up
	 * here and in getJSONObject.
	 */
	@Override
	public void setDialtoneSignals(ArrayList<String> dialtoneSignals) {
		this.dialtoneSignals = dialtoneSignals;
	}

	@Override
	public String getModemNumber() {
		return modemNumber;
	}

	@Override
	public void setModemNumber(String number) {
		modemNumber = number;
	}

	/**
	 * There is no setter for this value, so it changes only when setSettings runs.
	 */
	@Override
	public String getPhonePass() {
		return phonePass;
	}

	@Override
	public Integer getRingbackSignal_id() {
		return ringbackSignal_id;
	}

	@Override
	public ArrayList<String> getRingbackSignals() {
		return ringbackSignals;
	}

	@Override
	public void setRingbackSignal_id(Integer ringbackSignal_id) {
		this.ringbackSignal_id = ringbackSignal_id;
	}

	@Override
	public Integer getRecordingMode_id() {
		return recordingMode_id;
	}

	@Override
	public void setRecordingMode_id(Integer recordingMode_id) {
		this.recordingMode_id = recordingMode_id;
	}

	@Override
	public Integer getForwardAnnouncement_id() {
		return forwardAnnouncement_id;
	}

	@Override
	public void setForwardAnnouncement_id(Integer forwardAnnouncement_id) {
		this.forwardAnnouncement_id = forwardAnnouncement_id;
	}

	@Override
	public Boolean getConfRoomSkipRequestPin() {
		return confRoomSkipRequestPin;
	}

	@Override
	public void setConfRoomSkipRequestPin(Boolean confRoomSkipRequestPin) {
		this.confRoomSkipRequestPin = confRoomSkipRequestPin;
	}

	@Override
	public Integer getConfRoomAnnouncement_id() {
		return confRoomAnnouncement_id;
	}

	@Override
	public void setConfRoomAnnouncement_id(Integer confRoomAnnouncement_id) {
		this.confRoomAnnouncement_id = confRoomAnnouncement_id;
	}

	@Override
	public Integer getConfRoomAnnouncementTime() {
		return confRoomAnnouncementTime;
	}

	@Override
	public void setConfRoomAnnouncementTime(Integer confRoomAnnouncementTime) {
		this.confRoomAnnouncementTime = confRoomAnnouncementTime;
	}

	/**
	 * Takes a primitive boolean, so unlike the other setters it cannot store null; isAocEnabled
	 * returns it boxed.
	 */
	@Override
	public void setAocEnabled(boolean state) {
		this.aocEnabled = state;
	}

	@Override
	public Boolean isAocEnabled() {
		return aocEnabled;
	}

	@Override
	public Boolean getUseMsnDdiNumberForRecording() {
		return useMsnDdiNumberForRecording;
	}

	@Override
	public void setUseMsnDdiNumberForRecording(Boolean useMsnDdiNumberForRecording) {
		this.useMsnDdiNumberForRecording = useMsnDdiNumberForRecording;
	}

	@Override
	public ArrayList<String> getVoipLangs() {
		return voipLangs;
	}

	@Override
	public Integer getVoipLang_id() {
		return voipLang_id;
	}

	@Override
	public void setVoipLang_id(Integer voipLangId) {
		this.voipLang_id = voipLangId;
	}

	
}
