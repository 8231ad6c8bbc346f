/*
 * Converts one GSM SMS notification configuration between a json-simple JSONObject and public
 * fields, in both directions. The constructor copies each JSON message array into a fixed-length
 * per-language array, then parses the scalar keys from their text form. getJsonObject writes the
 * same keys back, so a constructed object round-trips through it. Each notification has an on/off
 * flag paired with a message array indexed by language.
 */
package pl.solletec.Libra.LibraPC.model.pbx.gsm;

import java.util.Arrays;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class GsmSms {
	/**
	 * Fixes the length of numbers. A JSON "numbers" array longer than 4 makes the constructor
	 * throw ArrayIndexOutOfBoundsException.
	 */
	public static final int NUMBERS_NUM = 4;
	/**
	 * Each message array has one slot per language index 0 to 2. A JSON message array longer than
	 * 3 throws ArrayIndexOutOfBoundsException during construction.
	 */
	public static final int LANGS_NUM = 3;
	
	/**
	 * Parsed from text and stored as given, with no check that it lies within 0 to LANGS_NUM - 1.
	 */
	public int language;
	//miedzyjezykowe
	public boolean isNotificationRestartPbx;
	public String[] notificationRestartPbxMessage = new String[LANGS_NUM];
	public boolean isNotificationAlarmIO;
	public String[] notificationAlarmIOMessage = new String[LANGS_NUM];
	public boolean isNotificationEndFreeMinutes;
	public String[] notificationEndFreeMinutesMessage = new String[LANGS_NUM];
	public boolean isFlashSms;
	public String[] flashSmsMessage = new String[LANGS_NUM];
	public boolean isCallOutgoingNoRespondWithDdi;
	public String[] callOutgoingNoRespondWithDdiMessage = new String[LANGS_NUM];
	public boolean isCallIncomingNoRespond;
	public String[] callIncomingNoRespondMessage = new String[LANGS_NUM];
	public boolean isCallOutgoingNoRespondWithoutDdi;
	public String[] callOutgoingNoRespondWithoutDdiMessage = new String[LANGS_NUM];
	
	//ogolne
	public String accessNumber;
	public int coLineGsmIO_id;
	public int coLineGsm_id;
	public String[] numbers = new String[NUMBERS_NUM];
	
	
	/**
	 * Every key read here must be present. A missing array key leaves array null, so size() throws
	 * NullPointerException, and a missing scalar key fails on toString().
	 */
	public GsmSms(JSONObject smsObj){
		JSONArray array;
		array = (JSONArray)smsObj.get("notificationRestartPbxMessage");
		for(int i=0; i<array.size(); i++){
			// A shorter JSON array fills only its own indices. For example, two entries fill slots
			// 0 and 1, and slot 2 keeps its initial null.
			notificationRestartPbxMessage[i] = array.get(i) == null ? null : array.get(i).toString();
		}
		
		array = (JSONArray)smsObj.get("notificationAlarmIOMessage");
		for(int i=0; i<array.size(); i++){
			notificationAlarmIOMessage[i] = array.get(i) == null ? null : array.get(i).toString();
		}
		array = (JSONArray)smsObj.get("notificationEndFreeMinutesMessage");
		for(int i=0; i<array.size(); i++){
			notificationEndFreeMinutesMessage[i] = array.get(i) == null ? null : array.get(i).toString();
		}
		array = (JSONArray)smsObj.get("flashSmsMessage");
		for(int i=0; i<array.size(); i++){
			flashSmsMessage[i] = array.get(i) == null ? null : array.get(i).toString();
		}
		array = (JSONArray)smsObj.get("callOutgoingNoRespondWithDdiMessage");
		for(int i=0; i<array.size(); i++){
			callOutgoingNoRespondWithDdiMessage[i] = array.get(i) == null ? null : array.get(i).toString();
		}
		array = (JSONArray)smsObj.get("callIncomingNoRespondMessage");
		for(int i=0; i<array.size(); i++){
			callIncomingNoRespondMessage[i] = array.get(i) == null ? null : array.get(i).toString();
		}
		array = (JSONArray)smsObj.get("callOutgoingNoRespondWithoutDdiMessage");
		for(int i=0; i<array.size(); i++){
			callOutgoingNoRespondWithoutDdiMessage[i] = array.get(i) == null ? null : array.get(i).toString();
		}
		
		accessNumber = smsObj.get("accessNumber").toString();
		// Going through toString accepts either a JSON number, which json-simple parses as Long,
		// or a numeric string, so 12 and "12" both give 12. Non-numeric text throws
		// NumberFormatException.
		coLineGsmIO_id = Integer.parseInt(smsObj.get("coLineGsmIO_id").toString());
		coLineGsm_id = Integer.parseInt(smsObj.get("coLineGsm_id").toString());
		// parseBoolean gives true only for the text "true" in any case, so "1" or "yes" silently
		// yields false rather than failing.
		isCallIncomingNoRespond = Boolean.parseBoolean(smsObj.get("isCallIncomingNoRespond").toString());
		isCallOutgoingNoRespondWithDdi = Boolean.parseBoolean(smsObj.get("isCallOutgoingNoRespondWithDdi").toString());
		isCallOutgoingNoRespondWithoutDdi = Boolean.parseBoolean(smsObj.get("isCallOutgoingNoRespondWithoutDdi").toString());
		isFlashSms = Boolean.parseBoolean(smsObj.get("isFlashSms").toString());
		isNotificationAlarmIO = Boolean.parseBoolean(smsObj.get("isNotificationAlarmIO").toString());
		isNotificationEndFreeMinutes = Boolean.parseBoolean(smsObj.get("isNotificationEndFreeMinutes").toString());
		isNotificationRestartPbx = Boolean.parseBoolean(smsObj.get("isNotificationRestartPbx").toString());
		language = Integer.parseInt(smsObj.get("language").toString());
		array = (JSONArray)smsObj.get("numbers");
		for(int i=0; i<array.size(); i++){
			numbers[i] = array.get(i) == null ? null : array.get(i).toString();
		}
	}
	
	/**
	 * Builds a fresh object on each call. Unset array slots are written as JSON null, and the
	 * constructor reads them back as null slots.
	 */
	public JSONObject getJsonObject(){
		JSONObject smsObj = new JSONObject();
		JSONArray array;
		
		array = new JSONArray();
		// addAll copies the slot references into the list, and a JSONArray is a list. The output
		// therefore always holds LANGS_NUM entries, and later slot changes don't alter an object
		// already returned.
		array.addAll(Arrays.asList(notificationRestartPbxMessage));
		smsObj.put("notificationRestartPbxMessage", array);
		
		array = new JSONArray();
		array.addAll(Arrays.asList(notificationAlarmIOMessage));
		smsObj.put("notificationAlarmIOMessage", array);
		
		array = new JSONArray();
		array.addAll(Arrays.asList(notificationEndFreeMinutesMessage));
		smsObj.put("notificationEndFreeMinutesMessage", array);
		
		array = new JSONArray();
		array.addAll(Arrays.asList(flashSmsMessage));
		smsObj.put("flashSmsMessage", array);
		
		array = new JSONArray();
		array.addAll(Arrays.asList(callOutgoingNoRespondWithDdiMessage));
		smsObj.put("callOutgoingNoRespondWithDdiMessage", array);
		
		array = new JSONArray();
		array.addAll(Arrays.asList(callIncomingNoRespondMessage));
		smsObj.put("callIncomingNoRespondMessage", array);
		
		array = new JSONArray();
		array.addAll(Arrays.asList(callOutgoingNoRespondWithoutDdiMessage));
		smsObj.put("callOutgoingNoRespondWithoutDdiMessage", array);
		
		smsObj.put("accessNumber", accessNumber);
		// The int is stored boxed as Integer. The constructor reads it back through toString, so
		// Integer and Long both parse.
		smsObj.put("coLineGsmIO_id", coLineGsmIO_id);
		smsObj.put("coLineGsm_id", coLineGsm_id);
		smsObj.put("isCallIncomingNoRespond", isCallIncomingNoRespond);
		smsObj.put("isCallOutgoingNoRespondWithDdi", isCallOutgoingNoRespondWithDdi);
		smsObj.put("isCallOutgoingNoRespondWithoutDdi", isCallOutgoingNoRespondWithoutDdi);
		smsObj.put("isFlashSms", isFlashSms);
		smsObj.put("isNotificationAlarmIO", isNotificationAlarmIO);
		smsObj.put("isNotificationEndFreeMinutes", isNotificationEndFreeMinutes);
		smsObj.put("isNotificationRestartPbx", isNotificationRestartPbx);
		smsObj.put("language", language);
		array = new JSONArray();
		// Always written with NUMBERS_NUM entries, null slots included, so the constructor refills
		// every index on the way back.
		array.addAll(Arrays.asList(numbers));
		smsObj.put("numbers", array);
		
		return smsObj;
	}
}
