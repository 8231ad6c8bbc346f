/*
 * Connects the per-extension voice mail settings table to the PBX model held in the model field.
 * On creation it pushes a snapshot to the view. getData walks model.getExtensions(), skips
 * extensions with an empty number, and builds one VoiceMailData row for each of the rest, with a
 * location label and a four-character forward summary. Edits come back one field at a time through
 * the change*Request methods, which write straight into the extension at the given model index.
 * copyVoiceMailSettings copies chosen fields from one extension to others by number, and
 * refreshVoiceMailRequest rebuilds and resends the whole snapshot.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.voicemail;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.locations.CardPortLocation;
import pl.solletec.Libra.LibraPC.panels.subscribers.privileges.ComboLocItem;

public class VoiceMailIndividualController {

    /**
     * Receives every snapshot; the constructor sets it before the first updateView, which calls it
     * without a null check.
     */
    private IVoiceMailIndividualView view = null;
    /**
     * Obtained from PbxModel.Instance() when the controller is created; every read and write in
     * this class goes through it.
     */
    private  IPbxModel model = PbxModel.Instance();

    /**
     * One display row of the table, built by getData from an extension. Its fields hold values
     * read at build time, so changing a VoiceMailData does not change the model; edits reach the
     * model only through the controller's change*Request methods.
     */
    public static class VoiceMailData
    {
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
         * Four '+'/'-' characters built by getData, one per forward type, for example "-+--".
         */
        private String MoveRings;


        /**
         * Takes values in the same order as the fields above, and getData passes them in that
         * order, so adding a field means changing both places.
         */
        public VoiceMailData(String Location, String Name, String Number, Boolean Active,
                Boolean RegisteringNewMessages, Boolean RecordingEnabled,
                Boolean NoPasswordLocally, Boolean InformAboutConnect, Boolean StandardProfile,
                Boolean StandardWelcomeMessage, String Password, Boolean CallBackAfterHandUp,
                Boolean CallBackAfterTime, String CallBackTime, String CallBackFromHour, 
                String CallBackToHour, String MoveRings)
        {
            this.Location = Location;
            this.Name = Name;
            this.Number = Number;
            this.Active = Active;
            this.RegisteringNewMessages = RegisteringNewMessages;
            this.RecordingEnabled = RecordingEnabled;
            this.NoPasswordLocally = NoPasswordLocally;
            this.InformAboutConnect = InformAboutConnect;
            this. StandardProfile = StandardProfile;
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
         * Blank row: location "0.0.0", empty texts, every flag false except
         * StandardWelcomeMessage, and all three times "00:00". MoveRings is not assigned here and
         * stays null.
         */
        public VoiceMailData()
        {
            this.Location = "0.0.0";
            this.Name = "";
            this.Number = "";
            this.Active = false;
            this.RegisteringNewMessages = false;
            this.RecordingEnabled = false;
            this.NoPasswordLocally = false;
            this.InformAboutConnect = false;
            this. StandardProfile = false;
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
            this. StandardProfile = StandardProfile;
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
            return this.MoveRings;
        }

        public void setMoveRings(String MoveRings) {
            this.MoveRings = MoveRings;
        }
    }

    /**
     * Called with the whole array built by getData, from the constructor and from
     * refreshVoiceMailRequest.
     */
    public interface IVoiceMailIndividualView {
            void updateVoiceMailData(VoiceMailData[] data);
    }

    /**
     * Like every change*Request below, idx indexes model.getExtensions() directly, not the array
     * from getData, which leaves out extensions with an empty number. The return is always true,
     * and the view is not refreshed by the call.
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

    /**
     * Stores the text as given; no length or character check is made here.
     */
    public boolean changePasswordRequest(int idx, String value)
    {
        model.getExtensions().get(idx).setVoiceMailPassword(value);
        return true;
    }

    /**
     * Hours and times are kept as strings and stored without parsing; the defaults in
     * VoiceMailData use the form "00:00".
     */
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

     /**
      * Re-reads every extension from the model, so the view shows changes made by the
      * change*Request methods and copyVoiceMailSettings once this is called; always returns true.
      */
     public boolean refreshVoiceMailRequest()
     {
        updateView();
        return true;
     }
    private void updateView()
    {
        view.updateVoiceMailData(getData());
    }

    /**
     * Package-private; builds the rows in model order. The two access numbers are read once before
     * the loop, so all extensions are compared against the same pair.
     */
    VoiceMailData[] getData()
    {
        IExtensions extensions = model.getExtensions();
        ArrayList<VoiceMailData> data = new ArrayList<VoiceMailData>();
        
        String localAccessNumber = model.getVoiceMailGlobal().getLocalAccessNumber();
        String remoteAccessNumber = model.getVoiceMailGlobal().getRemoteAccessNumber();    
        for (int i = 0; i < extensions.size(); i++)
        {
           // One '+'/'-' per forward type (all calls, busy, no answer, unavailable),
           // '+' when it forwards to a voice mail access number.
           String fwdNumber;
           String moveRings;
           fwdNumber = extensions.get(i).getFwdAllCalls();
           // The isEmpty test keeps an empty forward from matching an empty access number: with no
           // local access number set and no forward, equals is true but the result is still '-'.
           // Example: busy forwarded to the remote access number and the other three forwards
           // empty gives "-+--".
           if ((fwdNumber.equals(localAccessNumber)
                   || fwdNumber.equals(remoteAccessNumber))
                   && !fwdNumber.isEmpty())
           {
               moveRings = "+";
           } else {
               moveRings = "-";
           }
           
           fwdNumber = extensions.get(i).getFwdBusy();
           if ((fwdNumber.equals(localAccessNumber)
                   || fwdNumber.equals(remoteAccessNumber))
                   && !fwdNumber.isEmpty())
           {
               moveRings += "+";
           } else {
               moveRings += "-";
           }
           
           fwdNumber = extensions.get(i).getFwdNoAnwser();
           if ((fwdNumber.equals(localAccessNumber)
                   || fwdNumber.equals(remoteAccessNumber))
                   && !fwdNumber.isEmpty())
           {
               moveRings += "+";
           } else {
               moveRings += "-";
           }
           
           fwdNumber = extensions.get(i).getFwdUnavailable();
           if ((fwdNumber.equals(localAccessNumber)
                   || fwdNumber.equals(remoteAccessNumber))
                   && !fwdNumber.isEmpty())
           {
               moveRings += "+";
           } else {
               moveRings += "-";
           }
           
           // Location label: a single entry of VOIP or EXTERNAL (any case) maps to that type, any
           // other single entry is parsed by CardPortLocation and shown with non-zero-based
           // indexes, several entries give MULTI, and no entries or an empty result give VIRTUAL.
           String loc = null;
           String locations[] = extensions.get(i).getLocations();
           if (locations.length == 1)
           {
              // Calling equalsIgnoreCase on the literal means a null entry does not throw here; it
              // falls through to CardPortLocation.
              if ("VOIP".equalsIgnoreCase(locations[0]))
              {
                  loc = ComboLocItem.LocType.VOIP.toString();
              } else if ("EXTERNAL".equalsIgnoreCase(locations[0])) {
                  loc = ComboLocItem.LocType.EXTERNAL.toString();
              } else {
                  CardPortLocation cpl = new CardPortLocation(locations[0], true);
                  loc = cpl.toNonZeroBasedIndexString();
              }
           } else if (locations.length > 1)
           {
               loc = ComboLocItem.LocType.MULTI.toString();
           }
           // Catches both an empty locations array, where loc stays null, and a parsed location
           // that prints as an empty string.
           if (loc == null || loc.isEmpty())
           {
              loc = ComboLocItem.LocType.VIRTUAL.toString();
           }
           // Extensions without a number get no row, so a row's position in the returned array can
           // be lower than its model index.
           if (!extensions.get(i).getNumber().isEmpty()) {
                data.add(new VoiceMailData(loc, extensions.get(i).getName(),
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
                    moveRings
                    ));
           }
        }
        // Copies the list into an array of exact size for the view interface; an empty model gives
        // an empty array, not null.
        VoiceMailData vmdata[] = new VoiceMailData[data.size()];
        for (int i = 0; i < data.size(); i++)
        {
            vmdata[i] = data.get(i);
        }
        return vmdata;
    }

    /**
     * Source and targets are found by number through getIdxByNumber; an unknown or empty source
     * makes the whole call do nothing, and unknown targets are skipped. Each flag in vmcp selects
     * one field to copy, and fields not selected keep their values on the targets. Values are read
     * from the source at copy time, so a target equal to the source ends up unchanged.
     */
    void copyVoiceMailSettings(String extFrom, ArrayList<String> extTo, VoiceMailCopyContentPanel.VoiceMailCopyProperties vmcp)
    {
        int extFromIdx = getIdxByNumber(extFrom);
        if (extFromIdx != -1)
        {
            IExtension extensionFrom = model.getExtensions().get(extFromIdx);
            // A number repeated in extTo just performs the same copy again.
            for (String extToElem : extTo)
            {
                int extToIdx = getIdxByNumber(extToElem);
                if (extToIdx != -1)
                {
                    IExtension extensionTo = model.getExtensions().get(extToIdx);

                    if (vmcp.isActive())
                    {
                        extensionTo.setVoiceMailActive(extensionFrom.getVoiceMailActive());
                    }
                    if (vmcp.isProfile())
                    {
                        extensionTo.setVoiceMailStandardProfile(extensionFrom.getVoiceMailStandardProfile());
                    }
                    if (vmcp.isWelcomeMsg())
                    {
                        extensionTo.setVoiceMailStandardWelcomeMessage(extensionFrom.getVoiceMailStandardWelcomeMessage());
                    }
                    if (vmcp.isRegisteringNew())
                    {
                        extensionTo.setVoiceMailRegisteringNewMessages(extensionFrom.getVoiceMailRegisteringNewMessages());
                    }
                    if (vmcp.isRecord())
                    {
                        extensionTo.setVoiceMailRecordingEnabled(extensionFrom.getVoiceMailRecordingEnabled());
                    }
                    if (vmcp.isNoPassOnLocal())
                    {
                        extensionTo.setVoiceMailNoPasswordLocally(extensionFrom.getVoiceMailNoPasswordLocally());
                    }
                    if (vmcp.isInformAboutConnect())
                    {
                        extensionTo.setVoiceMailInformAboutConnect(extensionFrom.getVoiceMailInformAboutConnect());
                    }
                    if (vmcp.isPassword())
                    {
                        extensionTo.setVoiceMailPassword(extensionFrom.getVoiceMailPassword());
                    }
                    if (vmcp.isAfterHangUp())
                    {
                        extensionTo.setVoiceMailCallBackAfterHandUp(extensionFrom.getVoiceMailCallBackAfterHandUp());
                    }
                    if (vmcp.isAfterTime())
                    {
                        extensionTo.setVoiceMailCallBackAfterTime(extensionFrom.getVoiceMailCallBackAfterTime());
                    }
                    if (vmcp.isFromHour())
                    {
                        extensionTo.setVoiceMailCallBackFromHour(extensionFrom.getVoiceMailCallBackFromHour());
                    }
                    if (vmcp.isToHour())
                    {
                        extensionTo.setVoiceMailCallBackToHour(extensionFrom.getVoiceMailCallBackToHour());
                    }
                    // The isPeriod flag controls CallBackTime.
                    if (vmcp.isPeriod())
                    {
                        extensionTo.setVoiceMailCallBackTime(extensionFrom.getVoiceMailCallBackTime());
                    }
                }
            }
        }
    }

    /**
     * view is assigned before updateView because updateView calls it, so constructing the
     * controller already fills the view once.
     */
    public VoiceMailIndividualController(IVoiceMailIndividualView view)
    {
        this.view = view;
        updateView();
    }

    /**
     * Linear search by exact, case-sensitive number; returns the first match's model index, or -1
     * for a null, empty or unknown number. Extension numbers must be non-null, since equals is
     * called on them.
     */
    public int getIdxByNumber(String num) {
        if (num == null || num.isEmpty())
            return -1;
        
        for (int i = 0; i < model.getExtensions().size(); i++)
        {
            if (model.getExtensions().get(i).getNumber().equals(num))
            {
                return i;
            }
        }
        return -1;
    }
}
