/*
 * Connects the per-extension voice-mail table to the shared PBX model. getData turns every
 * extension that has a number into a VoiceMailData row, adding a four-character marker that shows
 * which call forwardings point at the global voice-mail access numbers. updateView hands the
 * resulting array to the view. The change*Request methods each write one field of one extension,
 * chosen by its index in model.getExtensions(). copyVoiceMailSettings copies a chosen set of
 * fields from one extension to others found by number. The constructor fills the view immediately.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.voicemail;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.locations.CardPortLocation;
import pl.solletec.Libra.LibraPC.model.pbx.locations.InvalidCardPortLocationException;

public class VoiceMailIndividualController {
    
    /**
     * Row object for one extension's voice-mail settings as shown in the table. It is a separate
     * object built by getData, so calling its setters does not change the model.
     */
    public static class VoiceMailData {

        private String Location;
        private String Name;
        private String Number;
        private Boolean Active;
        private Boolean RegisteringNewMessages;
        private Boolean RecordingEnabled;
        private Boolean NoPasswordLocally;
        private Boolean InformAboutConnect;
        private Boolean StandardProfile;
        private Boolean StandardWelcomeMessage;
        private String Password;
        private Boolean CallBackAfterHandUp;
        private Boolean CallBackAfterTime;
        private String CallBackTime;
        private String CallBackFromHour;
        private String CallBackToHour;
        /**
         * Four '+' or '-' characters built by getData, one for each forwarding type.
         */
        private String MoveRings;

        public VoiceMailData(String Location, String Name, String Number, Boolean Active, Boolean RegisteringNewMessages, Boolean RecordingEnabled, Boolean NoPasswordLocally, Boolean InformAboutConnect, Boolean StandardProfile, Boolean StandardWelcomeMessage, String Password, Boolean CallBackAfterHandUp, Boolean CallBackAfterTime, String CallBackTime, String CallBackFromHour, String CallBackToHour, String MoveRings) {
            this.Location = Location;
            this.Name = Name;
            this.Number = Number;
            this.Active = Active;
            this.RegisteringNewMessages = RegisteringNewMessages;
            this.RecordingEnabled = RecordingEnabled;
            this.NoPasswordLocally = NoPasswordLocally;
            this.InformAboutConnect = InformAboutConnect;
            this.StandardProfile = StandardProfile;
            this.StandardWelcomeMessage = StandardWelcomeMessage;
            this.Password = Password;
            this.CallBackAfterHandUp = CallBackAfterHandUp;
            this.CallBackAfterTime = CallBackAfterTime;
            this.CallBackTime = CallBackTime;
            this.CallBackFromHour = CallBackFromHour;
            this.CallBackToHour = CallBackToHour;
            this.MoveRings = MoveRings;
        }
        
        /**
         * Defaults for an empty row: location 0.0.0, every flag cleared except the standard
         * welcome message, and 00:00 for each time text. MoveRings is not assigned here, so it
         * stays null until setMoveRings is called.
         */
        public VoiceMailData() {
            this.Location = "0.0.0";
            this.Name = "";
            this.Number = "";
            this.Active = false;
            this.RegisteringNewMessages = false;
            this.RecordingEnabled = false;
            this.NoPasswordLocally = false;
            this.InformAboutConnect = false;
            this.StandardProfile = false;
            this.StandardWelcomeMessage = true;
            this.Password = "";
            this.CallBackAfterHandUp = false;
            this.CallBackAfterTime = false;
            this.CallBackTime = "00:00";
            this.CallBackFromHour = "00:00";
            this.CallBackToHour = "00:00";
        }
    

    public Boolean getActive() {
        return Active;
    }

    public void setActive(Boolean Active) {
        this.Active = Active;
    }

    public Boolean getCallBackAfterHandUp() {
        return CallBackAfterHandUp;
    }

    public void setCallBackAfterHandUp(Boolean CallBackAfterHandUp) {
        this.CallBackAfterHandUp = CallBackAfterHandUp;
    }

    public Boolean getCallBackAfterTime() {
        return CallBackAfterTime;
    }

    public void setCallBackAfterTime(Boolean CallBackAfterTime) {
        this.CallBackAfterTime = CallBackAfterTime;
    }

    public String getCallBackFromHour() {
        return CallBackFromHour;
    }

    public void setCallBackFromHour(String CallBackFromHour) {
        this.CallBackFromHour = CallBackFromHour;
    }

    public String getCallBackTime() {
        return CallBackTime;
    }

    public void setCallBackTime(String CallBackTime) {
        this.CallBackTime = CallBackTime;
    }

    public String getCallBackToHour() {
        return CallBackToHour;
    }

    public void setCallBackToHour(String CallBackToHour) {
        this.CallBackToHour = CallBackToHour;
    }

    public Boolean getInformAboutConnect() {
        return InformAboutConnect;
    }

    public void setInformAboutConnect(Boolean InformAboutConnect) {
        this.InformAboutConnect = InformAboutConnect;
    }

    public Boolean getNoPasswordLocally() {
        return NoPasswordLocally;
    }

    public void setNoPasswordLocally(Boolean NoPasswordLocally) {
        this.NoPasswordLocally = NoPasswordLocally;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public Boolean getRecordingEnabled() {
        return RecordingEnabled;
    }

    public void setRecordingEnabled(Boolean RecordingEnabled) {
        this.RecordingEnabled = RecordingEnabled;
    }

    public Boolean getRegisteringNewMessages() {
        return RegisteringNewMessages;
    }

    public void setRegisteringNewMessages(Boolean RegisteringNewMessages) {
        this.RegisteringNewMessages = RegisteringNewMessages;
    }

    public Boolean getStandardProfile() {
        return StandardProfile;
    }

    public void setStandardProfile(Boolean StandardProfile) {
        this.StandardProfile = StandardProfile;
    }

    public Boolean getStandardWelcomeMessage() {
        return StandardWelcomeMessage;
    }

    public void setStandardWelcomeMessage(Boolean StandardWelcomeMessage) {
        this.StandardWelcomeMessage = StandardWelcomeMessage;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String Location) {
        this.Location = Location;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String Number) {
        this.Number = Number;
    }

    public String getMoveRings() {
        return MoveRings;
    }

    public void setMoveRings(String MoveRings) {
        this.MoveRings = MoveRings;
    }
    }
    
    
    /**
     * Set once by the constructor, before the first updateView call uses it.
     */
    private IVoiceMailIndividualView view = null;
    private IPbxModel model = PbxModel.Instance();
    
    /**
     * idx is a position in model.getExtensions(), not a row of the array from getData, because
     * getData skips extensions without a number. An out-of-range idx fails in the extensions' get
     * call. Every change method below writes one field and returns true.
     */
    public boolean changeRegisteringNewMessagesRequest(int idx, Boolean value)
    {
        model.getExtensions().get(idx).setVoiceMailRegisteringNewMessages(value);
        return true;
    }
    
    public boolean changeRecordingEnabledRequest(int idx, Boolean value)
    {
        model.getExtensions().get(idx).setVoiceMailRecordingEnabled(value);
        return true;
    }
    
    public boolean changeNoPasswordLocallyRequest(int idx, Boolean value)
    {
        model.getExtensions().get(idx).setVoiceMailNoPasswordLocally(value);
        return true;
    }
    
    public boolean changeInformAboutConnectRequest(int idx, Boolean value)
    {
        model.getExtensions().get(idx).setVoiceMailInformAboutConnect(value);
        return true;
    }
    
    public boolean changeAfterHandUpRequest(int idx, Boolean value)
    {
        model.getExtensions().get(idx).setVoiceMailCallBackAfterHandUp(value);
        return true;
    }
    
    public boolean changeAfterTimeRequest(int idx, Boolean value)
    {
        model.getExtensions().get(idx).setVoiceMailCallBackAfterTime(value);
        return true;
    }
    
    public boolean changePasswordRequest(int idx, String value)
    {
        model.getExtensions().get(idx).setVoiceMailPassword(value);
        return true;
    }
    
    public boolean changeFromHourRequest(int idx, String value)
    {
        model.getExtensions().get(idx).setVoiceMailCallBackFromHour(value);
        return true;
    }
    
    public boolean changeToHourRequest(int idx, String value)
    {
        model.getExtensions().get(idx).setVoiceMailCallBackToHour(value);
        return true;
    }
    
    public boolean changeTimeRequest(int idx, String value)
    {
        model.getExtensions().get(idx).setVoiceMailCallBackTime(value);
        return true;
    }
    
    public boolean changeActiveRequest(int idx, Boolean value)
    {
        model.getExtensions().get(idx).setVoiceMailActive(value);
        return true;
    }
    
    public boolean changeStandardProfileRequest(int idx, Boolean value)
    {
        model.getExtensions().get(idx).setVoiceMailStandardProfile(value);
        return true;
    }
    
    public boolean changeStandardWelcomeMessageRequest(int idx, Boolean value)
    {
        model.getExtensions().get(idx).setVoiceMailStandardWelcomeMessage(value);
        return true;
    }
    
    public boolean refreshVoiceMailRequest(){
        updateView();
        return true;
    }
    
    private void updateView() {
        view.updateVoiceMailData(getData());
    }

    
    
    /**
     * Reads the two global access numbers once, then walks every extension in model order. The
     * result keeps that order but omits extensions whose number is empty, so its length can be
     * smaller than extensions.size(). The forwarding targets read below must not be null, since
     * equals is called on them.
     */
    VoiceMailData[] getData() {
        IExtensions extensions = model.getExtensions();
        ArrayList<VoiceMailData> data = new ArrayList<VoiceMailData>();
        String moveRings = "";
        String localNumber = model.getVoiceMailGlobal().getLocalAccessNumber();
        String remoteNumber = model.getVoiceMailGlobal().getRemoteAccessNumber();
        for (int i = 0; i < extensions.size(); i++) {
            // "+" marks a forwarding to a non-empty voice mail access number
            String no = extensions.get(i).getFwdAllCalls();
            // The character is '-' when the forwarding target is empty or matches neither access
            // number, and '+' otherwise. With local 800 and remote 801, targets 800, empty, 801
            // and 555 for all calls, busy, no answer and unavailable give '+-+-'. The isEmpty test
            // keeps an empty target at '-' even when an access number is also empty.
            if (!no.equals(localNumber) && !no.equals(remoteNumber) || no.isEmpty()) {
                // This first check assigns rather than appends, which starts the marker fresh for
                // each extension.
                moveRings = "-";
            } else {
                moveRings = "+";
            }

            // Busy forwarding supplies the second character, no answer the third and unavailable
            // the fourth, so the marker order is always all calls, busy, no answer, unavailable.
            no = extensions.get(i).getFwdBusy();
            if (!no.equals(localNumber) && !no.equals(remoteNumber) || no.isEmpty()) {
                moveRings += "-";
            } else {
                moveRings += "+";
            }
            
            no = extensions.get(i).getFwdNoAnwser();
            if (!no.equals(localNumber) && !no.equals(remoteNumber) || no.isEmpty()) {
                moveRings += "-";
            } else {
               moveRings += "+";
            }
            
            no = extensions.get(i).getFwdUnavailable();
            if (!no.equals(localNumber) && !no.equals(remoteNumber) || no.isEmpty()) {
                moveRings += "-";
            } else {
                moveRings += "+";
            }

            String loc = null;
            try {
                // A location that parses as a card/port location is shown in its non-zero-based
                // text form. One that throws InvalidCardPortLocationException is shown exactly as
                // stored.
                CardPortLocation cpl = new CardPortLocation(extensions.get(i).getLocation(), true);
                loc = cpl.toNonZeroBasedIndexString();
            } catch (InvalidCardPortLocationException e) {
                loc = extensions.get(i).getLocation();
            }
            
            // A null or empty location is replaced with the localized "virtual.name" text.
            if (loc == null || loc.isEmpty()) {
                loc = I18UIManager.getString("virtual.name", "Wirtualny");
            }
        
            // Extensions without a number produce no row, although their location and marker were
            // still computed above.
            if (!extensions.get(i).getNumber().isEmpty()) {
                data.add(new VoiceMailData(
                        loc,
                        extensions.get(i).getName(),
                        extensions.get(i).getNumber(),
                        extensions.get(i).getVoiceMailActive(),
                        extensions.get(i).getVoiceMailRegisteringNewMessages(),
                        extensions.get(i).getVoiceMailRecordingEnabled(),
                        extensions.get(i).getVoiceMailNoPasswordLocally(),
                        extensions.get(i).getVoiceMailInformAboutConnect(),
                        extensions.get(i).getVoiceMailStandardProfile(),
                        extensions.get(i).getVoiceMailStandardWelcomeMessage(),
                        extensions.get(i).getVoiceMailPassword(),
                        extensions.get(i).getVoiceMailCallBackAfterHandUp(),
                        extensions.get(i).getVoiceMailCallBackAfterTime(),
                        extensions.get(i).getVoiceMailCallBackTime(),
                        extensions.get(i).getVoiceMailCallBackFromHour(),
                        extensions.get(i).getVoiceMailCallBackToHour(),
                        moveRings));
            }
            
        }

        // Copies the list into a plain array, in the same order, for the view interface.
        VoiceMailData vmdata[] = new VoiceMailData[data.size()];
        for (int i = 0; i < data.size(); i++) {
            vmdata[i] = data.get(i);
        }

        return vmdata;
    }
    
    /**
     * Nothing happens if extFrom is null, empty or not found. Each target in extTo is looked up
     * the same way and skipped when missing. Each flag in vmcp enables copying one field, so with
     * only isPassword and isPeriod set, just the password and the callback time are copied. A
     * target equal to the source gets its own values back, so it is left unchanged.
     */
    void copyVoiceMailSettings(String extFrom, ArrayList<String> extTo, VoiceMailCopyContentPanel.VoiceMailCopyProperties vmcp)
    {
        int extFromIdx = this.getIdxByNumber(extFrom);
        if(extFromIdx!=-1)
        {
            IExtension extensionFrom = model.getExtensions().get(extFromIdx);
            for (String extToElem : extTo) 
            {
                int extToIdx = this.getIdxByNumber(extToElem);
                if(extToIdx!=-1)
                {
                    IExtension extensionTo = model.getExtensions().get(extToIdx);
                    if(vmcp.isActive())                     extensionTo.setVoiceMailActive                  (extensionFrom.getVoiceMailActive());
                    if(vmcp.isProfile())                    extensionTo.setVoiceMailStandardProfile         (extensionFrom.getVoiceMailStandardProfile());
                    if(vmcp.isWelcomeMsg())                 extensionTo.setVoiceMailStandardWelcomeMessage  (extensionFrom.getVoiceMailStandardWelcomeMessage());
                    if(vmcp.isRegisteringNew())             extensionTo.setVoiceMailRegisteringNewMessages  (extensionFrom.getVoiceMailRegisteringNewMessages());
                    if(vmcp.isRecord())                     extensionTo.setVoiceMailRecordingEnabled        (extensionFrom.getVoiceMailRecordingEnabled());
                    if(vmcp.isNoPassOnLocal())              extensionTo.setVoiceMailNoPasswordLocally       (extensionFrom.getVoiceMailNoPasswordLocally());
                    if(vmcp.isInformAboutConnect())         extensionTo.setVoiceMailInformAboutConnect      (extensionFrom.getVoiceMailInformAboutConnect());
                    if(vmcp.isPassword())                   extensionTo.setVoiceMailPassword                (extensionFrom.getVoiceMailPassword());
                    if(vmcp.isAfterHangUp())                extensionTo.setVoiceMailCallBackAfterHandUp     (extensionFrom.getVoiceMailCallBackAfterHandUp());
                    if(vmcp.isAfterTime())                  extensionTo.setVoiceMailCallBackAfterTime       (extensionFrom.getVoiceMailCallBackAfterTime());  
                    if(vmcp.isFromHour())                   extensionTo.setVoiceMailCallBackFromHour        (extensionFrom.getVoiceMailCallBackFromHour());
                    if(vmcp.isToHour())                     extensionTo.setVoiceMailCallBackToHour          (extensionFrom.getVoiceMailCallBackToHour());  
                    if(vmcp.isPeriod())                     extensionTo.setVoiceMailCallBackTime            (extensionFrom.getVoiceMailCallBackTime());  
                }
            }
        }
    }

    /**
     * Calls updateView right after storing the view, so the view receives its first rows during
     * construction and must handle that callback before the constructor returns.
     */
    public VoiceMailIndividualController(IVoiceMailIndividualView view) {
        this.view = view;
        updateView();
    }

    
    /**
     * Receives the whole row array on every refresh, rather than single changes.
     */
    public static interface IVoiceMailIndividualView {
        void updateVoiceMailData(VoiceMailData[] voiceMailData);
    }
    

    /**
     * Scans model.getExtensions() in order and returns the first index whose number equals the
     * given text, or -1 for null, empty or no match. With duplicate numbers, only the first
     * extension is ever found.
     */
    public int getIdxByNumber(String number) {
        if((number == null) || (number.isEmpty())) return -1;
        for (int i = 0; i < model.getExtensions().size(); i++) {
            if(model.getExtensions().get(i).getNumber().equals(number)) return i;
        }
        return -1;
    }
}
