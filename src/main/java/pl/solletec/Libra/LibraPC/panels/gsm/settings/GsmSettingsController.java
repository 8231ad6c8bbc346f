/*
 * Connects the GSM settings panel to the GsmSms record held by the shared PbxModel instance. On
 * construction and on every refresh it pushes two things to the view, in order: first the list of
 * selectable GSM lines, led by a "none" entry, then a snapshot of every setting copied into
 * GsmSettingsData. Edits flow back the other way through the package-level change methods. Each of
 * these writes one field straight into the model's GsmSms and does not refresh the view.
 * resetToDefaults reloads the SMS settings from the default JSON and then refreshes.
 */
package pl.solletec.Libra.LibraPC.panels.gsm.settings;

import java.util.ArrayList;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLines;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.gsm.IGsmLines;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.gsm.GsmSms;

public class GsmSettingsController 
{
    private final String commonLocalePath = "controller.gsm.GsmSettingsController."; 
    
    /**
     * Set once in the constructor, before the first refresh; every refresh calls both of its
     * update methods.
     */
    private final IGsmSettingsView view;
    
    /**
     * Shared singleton model; all reads and writes go through its GSM SMS settings, so a change
     * made here is seen by any other code holding the same instance.
     */
    private final IPbxModel model = PbxModel.Instance();
    
    /**
     * Entry of the line selector: idx is the entry's position in the list the view receives, and
     * name is the shown text, since toString returns it.
     */
    public static class CoLine implements Comparable<CoLine> 
    {
        public int idx;
        public String name;

        public CoLine(int idx, String name) 
        {
            this.idx = idx;
            this.name = name;
        }

        @Override
        public int compareTo(CoLine o) 
        {
            // Orders by name using case-sensitive String comparison; idx plays no part, so two
            // lines with the same description compare equal.
            return name.compareTo(o.name);
        }

        @Override
        public String toString() 
        {
            return name;
        }
    }
    
    /**
     * Snapshot handed to the view; as a non-static inner class it can only be created through a
     * controller instance.
     */
    public class GsmSettingsData
    {
        public String[] callIncomingNoRespondMessage; 
        public String[] callOutgoingNoRespondWithDdiMessage;
        public String[] callOutgoingNoRespondWithoutDdiMessage;
        public String accessNumber;
        public int coLineGsmIO_id;
        public int coLineGsm_id;
        public String[] flashSmsMessage;
        public boolean isCallIncomingNoRespond; 
        public boolean isCallOutgoingNoRespondWithDdi; 
        public boolean isCallOutgoingNoRespondWithoutDdi;
        public boolean isFlashSms;
        public boolean isNotificationAlarmIO;
        public boolean isNotificationEndFreeMinutes;
        public boolean isNotificationRestartPbx;
        public int language;
        public String[] notificationAlarmIOMessage;
        public String[] notificationEndFreeMinutesMessage;
        public String[] notificationRestartPbxMessage;
        public String number1;
        public String number2;
        public String number3;
        public String number4;
        
        /**
         * Each message array holds one text per language index and is cloned, so the view can edit
         * its copy without touching the model's arrays. The clone is shallow, and a null array
         * throws NullPointerException here.
         */
        public GsmSettingsData(
                String[] callIncomingNoRespondMessage, 
                String[] callOutgoingNoRespondWithDdiMessage,
                String[] callOutgoingNoRespondWithoutDdiMessage,
                String accessNumber,
                int coLineGsmIO_id,
                int coLineGsm_id,
                String[] flashSmsMessage,
                boolean isCallIncomingNoRespond, 
                boolean isCallOutgoingNoRespondWithDdi, 
                boolean isCallOutgoingNoRespondWithoutDdi,
                boolean isFlashSms,
                boolean isNotificationAlarmIO,
                boolean isNotificationEndFreeMinutes,
                boolean isNotificationRestartPbx,
                int language,
                String[] notificationAlarmIOMessage,
                String[] notificationEndFreeMinutesMessage,
                String[] notificationRestartPbxMessage,
                String number1,
                String number2,
                String number3,
                String number4)
        {
            this.callIncomingNoRespondMessage = callIncomingNoRespondMessage.clone();
            this.callOutgoingNoRespondWithDdiMessage = callOutgoingNoRespondWithDdiMessage.clone();
            this.callOutgoingNoRespondWithoutDdiMessage = callOutgoingNoRespondWithoutDdiMessage.clone(); 
            this.accessNumber = accessNumber;
            this.coLineGsmIO_id = coLineGsmIO_id;
            this.coLineGsm_id = coLineGsm_id;
            this.flashSmsMessage = flashSmsMessage.clone();
            this.isCallIncomingNoRespond = isCallIncomingNoRespond; 
            this.isCallOutgoingNoRespondWithDdi = isCallOutgoingNoRespondWithDdi;
            this.isCallOutgoingNoRespondWithoutDdi = isCallOutgoingNoRespondWithoutDdi;
            this.isFlashSms = isFlashSms;
            this.isNotificationAlarmIO = isNotificationAlarmIO;
            this.isNotificationEndFreeMinutes = isNotificationEndFreeMinutes;
            this.isNotificationRestartPbx = isNotificationRestartPbx;
            this.language = language;
            this.notificationAlarmIOMessage = notificationAlarmIOMessage.clone();
            this.notificationEndFreeMinutesMessage = notificationEndFreeMinutesMessage.clone();
            this.notificationRestartPbxMessage = notificationRestartPbxMessage.clone();
            this.number1 = number1;
            this.number2 = number2;
            this.number3 = number3;
            this.number4 = number4;
        }
    }
    
    /**
     * Implemented by the panel; both methods receive freshly built objects on every refresh.
     */
    public interface IGsmSettingsView
    {
        void updateGsmLines(ArrayList<CoLine> lines);
        void updateData(GsmSettingsData data);
    }
    
    /**
     * Order matters: the line list is filled first, so the ids that arrive with the data can
     * select entries in it.
     */
    private void updateView()
    {
        updateGsmLines();
        updateData();
    }

    /**
     * Builds the selector list from the model's GSM lines and labels each one with the description
     * of the CO line found at the same location. GSM line i gets idx i + 1. The "none" entry, with
     * idx 0, is inserted at the front afterwards, so every entry's idx equals its list position:
     * with two GSM lines the list is none(0), first(1), second(2).
     */
    private void updateGsmLines()
    {
        ArrayList<CoLine> data = new ArrayList<>();
        
        IGsmLines gsmLines = model.getGsm().getGsmLines();
        ICoLines coLines = model.getCoLines();
        
        for (int i = 0; i < gsmLines.size(); i++)
        {
            String location = gsmLines.get(i).getLocation();
            // The getByLocation result is used directly, so every GSM line location needs a
            // matching CO line here.
            data.add(new CoLine(i + 1, coLines.getByLocation(location).getDescription()));
        }
        
        // The label comes from the locale resources, falling back to the literal given.
        data.add(0, new CoLine(0, I18UIManager.getString("gsm_none_str", "Brak")));
        view.updateGsmLines(data);
    }
    
    private void updateData()
    {
        // Example of the shift: a stored coLineGsm_id of 0 reaches the view as 1, the first real
        // line. The numbers array must hold at least four entries, or indexing throws.
        GsmSms sms = model.getGsm().getGsmSms();

        // line ids are shifted by one, index 0 of the line list is the "none" entry
        GsmSettingsData data = new GsmSettingsData(
                sms.callIncomingNoRespondMessage,
                sms.callOutgoingNoRespondWithDdiMessage,
                sms.callOutgoingNoRespondWithoutDdiMessage,
                sms.accessNumber,
                sms.coLineGsmIO_id + 1,
                sms.coLineGsm_id + 1,
                sms.flashSmsMessage, 
                sms.isCallIncomingNoRespond, 
                sms.isCallOutgoingNoRespondWithDdi, 
                sms.isCallOutgoingNoRespondWithoutDdi, 
                sms.isFlashSms, 
                sms.isNotificationAlarmIO, 
                sms.isNotificationEndFreeMinutes, 
                sms.isNotificationRestartPbx, 
                sms.language, 
                sms.notificationAlarmIOMessage, 
                sms.notificationEndFreeMinutesMessage, 
                sms.notificationRestartPbxMessage,
                sms.numbers[0], 
                sms.numbers[1], 
                sms.numbers[2], 
                sms.numbers[3]);
        
        view.updateData(data);
    }
    
    /**
     * Re-reads the model and pushes both the line list and the data to the view again.
     */
    public void updateViewRequest()
    {
        updateView();
    }
    
    /**
     * Stores the phone number at numberIdx directly in the model array. The index is not checked,
     * so a value outside the array throws ArrayIndexOutOfBoundsException, and the view is not
     * refreshed.
     */
    public void numberChangeRequest(int numberIdx, String number)
    {
        model.getGsm().getGsmSms().numbers[numberIdx] = number;
    }
    
    /**
     * Stores the language index unchanged.
     */
    void languageChangeRequest(int langIdx) 
    {
        model.getGsm().getGsmSms().language = langIdx;
    }
    
    /**
     * This and each message setter below replace the text for one language index in the model's
     * array; an out-of-range index throws, and nothing is refreshed.
     */
    void notificationRestartPbxMsgChangeRequest(int langIdx, String value)
    {
        model.getGsm().getGsmSms().notificationRestartPbxMessage[langIdx] = value;
    }
    
    void notificationAlarmIOMsgChangeRequest(int langIdx, String value)
    {
        model.getGsm().getGsmSms().notificationAlarmIOMessage[langIdx] = value;
    }
    
    void notificationEndFreeMinutesMsgChangeRequest(int langIdx, String value) 
    {
        model.getGsm().getGsmSms().notificationEndFreeMinutesMessage[langIdx] = value;
    }
    
    void flashSmsMsgChangeRequest(int langIdx, String value) 
    {
        model.getGsm().getGsmSms().flashSmsMessage[langIdx] = value;
    }
    
    void callOutgoingNoRespondWithDdiMsgChangeRequest(int langIdx, String value) 
    {
        model.getGsm().getGsmSms().callOutgoingNoRespondWithDdiMessage[langIdx] = value;
    }
    
    void callOutgoingNoRespondWithoutDdiMsgChangeRequest(int langIdx, String value) 
    {
        model.getGsm().getGsmSms().callOutgoingNoRespondWithoutDdiMessage[langIdx] = value;
    }
    
    void callIncomingNoRespondMsgChangeRequest(int langIdx, String value) 
    {
        model.getGsm().getGsmSms().callIncomingNoRespondMessage[langIdx] = value;
    }

    /**
     * Stores idx unchanged; updateData adds one to this field when it reads it back.
     */
    void coLineGsmChangeRequest(int idx) 
    {
        model.getGsm().getGsmSms().coLineGsm_id = idx;
    }
    
    /**
     * Stores idx as given into the IO line field, which updateData also reads back plus one.
     */
    void coLineGsmIOChangeRequest(int idx)
    {
        model.getGsm().getGsmSms().coLineGsmIO_id = idx;
    }
    
    /**
     * This and the boolean setters below each switch one flag in the model; nothing is sent
     * elsewhere or refreshed.
     */
    void updateNotificationRestartPbxRequest(boolean value)
    {
        model.getGsm().getGsmSms().isNotificationRestartPbx = value;
    }
    
    void updateNotificationAlarmIORequest(boolean value)
    {
        model.getGsm().getGsmSms().isNotificationAlarmIO = value;
    }
    
    void updateNotificationEndFreeMinutesRequest(boolean value)
    {
        model.getGsm().getGsmSms().isNotificationEndFreeMinutes = value;
    }
    
    void updateFlashSmsRequest(boolean value)
    {
        model.getGsm().getGsmSms().isFlashSms = value;
    }
    
    void updateCallOutgoingNoRespondWithDdiRequest(boolean value)
    {
        model.getGsm().getGsmSms().isCallOutgoingNoRespondWithDdi = value;
    }
    
    void updateCallOutgoingNoRespondWithoutDdiRequest(boolean value)
    {
        model.getGsm().getGsmSms().isCallOutgoingNoRespondWithoutDdi = value;
    }
    
    void updateCallIncomingNoRespondRequest(boolean value)
    {
        model.getGsm().getGsmSms().isCallIncomingNoRespond = value;
    }

    /**
     * Sets the same isFlashSms field as updateFlashSmsRequest.
     */
    void flashSmsChangeRequest(boolean value)
    {
        model.getGsm().getGsmSms().isFlashSms = value;
    }
    
    void accessNumberChangeRequest(String value)
    {
        model.getGsm().getGsmSms().accessNumber = value;
    }
    
    /**
     * Takes the "sms" object under "gsm" in the default configuration JSON and lets the GSM model
     * overwrite its SMS settings from it. It then refreshes the whole view, so the selectors and
     * fields show the defaults. If either key is absent, a get is called on null and throws
     * NullPointerException.
     */
    void resetToDefaults()
    {
        JSONObject defaultJSONObject = PbxModel.getDefaultJSONObject();
        
        JSONObject gsmObj = (JSONObject)defaultJSONObject.get("gsm");
        
        model.getGsm().updateSmsFromJson((JSONObject)gsmObj.get("sms"));
        
        updateView();
    }

    /**
     * Assigns the view before refreshing, because updateView calls into it; the model field is
     * initialised before this body runs.
     */
    public GsmSettingsController(IGsmSettingsView view)
    {
        this.view = view;
        
        updateView(); 
    }
}
