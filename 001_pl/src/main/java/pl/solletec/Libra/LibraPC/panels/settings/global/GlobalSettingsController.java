/*
 * Connects a global PBX settings view to the shared PBX model. updateViewRequest reads the current
 * settings and CDR state into a PbxSettingsData snapshot, pairs it with a list of announcement
 * labels and hands both to the view's updateView. Each set or change method writes one value
 * straight into the model's settings or CDR object and does not refresh the view; only
 * setDefaultsRequest reloads defaults and then pushes a fresh snapshot.
 */
package pl.solletec.Libra.LibraPC.panels.settings.global;

import java.util.ArrayList;
import java.util.logging.Level;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IAnnouncement;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IAnnouncements;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IPbxSettings;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ICDR;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class GlobalSettingsController
{
    /**
     * Pairs an announcement id with its display label; toString returns the label, so a component
     * that shows this object as text displays that label.
     */
    public static class AnnouncementData
    {
        public int id;
        public String name;

        AnnouncementData(int id, String name)
        {
            this.id = id;
            this.name = name;
        }
        
        @Override
        public String toString()
        {
            return name;
        }
    }
    /**
     * Builds one entry per announcement in model order, keeping the model's id. The label is the
     * name, with ": " and the trimmed description appended when that description is not empty;
     * e.g. name "Welcome" with description "  Main line " becomes "Welcome: Main line", while a
     * blank description leaves just "Welcome".
     */
    private ArrayList<AnnouncementData> getAnnouncements()
    {
        ArrayList<AnnouncementData> announcementsData = new ArrayList<>();
        IAnnouncements announcements = model.getAnnouncements();
        for(int i=0;i<announcements.size();i++)
        {
            IAnnouncement announcement = announcements.get(i);
            String name = announcements.get(i).getName();
            String desc = announcements.get(i).getDescription().trim();
            if(!StringToolbox.isEmptyOrNull(desc))
                name += ": "+desc;
            
            announcementsData.add(new AnnouncementData(announcement.getId(), name));
        }
        return announcementsData;
    }
    /**
     * Contract the screen implements; updateView receives the settings snapshot together with the
     * announcement choices.
     */
    public static interface IPbxSettingsView extends IPTab
    {
        void updateView(PbxSettingsData settings, ArrayList<AnnouncementData> announcements);
    }
    /**
     * Read-only snapshot of the settings shown on the screen: every field is filled once in the
     * constructor and exposed through getters with no setters, so changes go through the
     * controller's methods instead.
     */
    public static class PbxSettingsData
    {
        private ArrayList<String> returnFromHotLines;
        private Integer returnFromHotLine_id;
        private Integer volume;
        private ArrayList<String> busySignals;
        private Integer busySignal_id;
        /**
         * dsysLang_id is used as an index into dsysLangs, as the logging in setDsysLangIdRequest
         * shows.
         */
        private ArrayList<String> dsysLangs;
        private Integer dsysLang_id;
        private Boolean recIncCallsDisa;
        private Boolean recIncCallsTransfer;
        private Boolean recOutCallsTransfer;
        private Boolean saveNotAnsweredCalls;
        private Boolean tarrifAtEndSubscriber;
        private ArrayList<String> dialtoneSignals;
        private Integer dialtoneSignal_id;
        private String modemNumber;
        private Boolean cdrEnabled;
        private Integer cdrPort;
        private Boolean aocEnabled;
        private ArrayList<String> ringbackSignals;
        private Integer ringbackSignal_id;
        private Integer recordingMode_id;
        private Integer forwardAnnouncement_id;
        private Boolean confRoomSkipRequestPin;
        private Integer confRoomAnnouncement_id;
        private Integer confRoomAnnouncementTime;
        private Boolean useMsnDdiNumberForRecording;
        private Integer voipLang_id;
        
        
        /**
         * All values except two come from ps; cdrEnabled and cdrPort come from cdr, so both
         * arguments must be non-null. Values are stored as returned, so a boxed getter that
         * returns null leaves its field null.
         */
        public PbxSettingsData(IPbxSettings ps, ICDR cdr)
        {
            this.returnFromHotLines = ps.getReturnFromHotLines();
            this.returnFromHotLine_id = ps.getReturnFromHotLine_id();
            this.volume = ps.getVolume();
            this.busySignals = ps.getBusySignals();
            this.busySignal_id = ps.getBusySignal_id();
            this.recIncCallsDisa = ps.getRecIncCallsDisa();
            this.recIncCallsTransfer = ps.getRecIncCallsTransfer();
            this.recOutCallsTransfer = ps.getRecOutCallsTransfer();
            this.saveNotAnsweredCalls = ps.getSaveNotAnsweredCalls();
            this.tarrifAtEndSubscriber = ps.getTarrifAtEndSubscriber();
            this.dsysLang_id = ps.getDsysLang_id();
            this.dsysLangs = ps.getDsysLangs();
            this.dialtoneSignal_id = ps.getDialtoneSignal_id();
            this.dialtoneSignals = ps.getDialtoneSignals();
            this.modemNumber = ps.getModemNumber();
            this.cdrEnabled = cdr.isActive();
            this.cdrPort = cdr.getPort();
            this.aocEnabled = ps.isAocEnabled();
            this.ringbackSignals = ps.getRingbackSignals();
            this.ringbackSignal_id = ps.getRingbackSignal_id();
            this.recordingMode_id = ps.getRecordingMode_id();
            this.forwardAnnouncement_id = ps.getForwardAnnouncement_id();
            this.confRoomSkipRequestPin = ps.getConfRoomSkipRequestPin();
            this.confRoomAnnouncement_id = ps.getConfRoomAnnouncement_id();
            this.confRoomAnnouncementTime = ps.getConfRoomAnnouncementTime();
            this.useMsnDdiNumberForRecording = ps.getUseMsnDdiNumberForRecording();
            this.voipLang_id = ps.getVoipLang_id();
        }

        public Integer getBusySignal_id() {
            return busySignal_id;
        }
        public ArrayList<String> getBusySignals() {
            return busySignals;
        }
        public Integer getDsysLang_id() {
            return dsysLang_id;
        }
        public ArrayList<String> getDsysLangs() {
            return dsysLangs;
        }
        public Boolean getRecIncCallsDisa() {
            return recIncCallsDisa;
        }
        public Boolean getRecIncCallsTransfer() {
            return recIncCallsTransfer;
        }
        public Boolean getRecOutCallsTransfer() {
            return recOutCallsTransfer;
        }
        public Integer getReturnFromHotLine_id() {
            return returnFromHotLine_id;
        }
        public ArrayList<String> getReturnFromHotLines() {
            return returnFromHotLines;
        }
        public Boolean getSaveNotAnsweredCalls() {
            return saveNotAnsweredCalls;
        }
        public Boolean getTarrifAtEndSubscriber() {
            return tarrifAtEndSubscriber;
        }
        public Integer getVolume() {
            return volume;
        }
        public Integer getDialtoneSignal_id()
        {
            return dialtoneSignal_id;
        }
        public ArrayList<String> getDialtoneSignals()
        {
            return dialtoneSignals;
        }
        public String getModemNumber()
        {
            return modemNumber;
        }
        public Boolean getCdrEnabled()
        {
            return cdrEnabled;
        }
        public Integer getCdrPort()
        {
            return cdrPort;
        }
        public Boolean getAocEnabled()
        {
            return aocEnabled;
        }
        public Integer getRingbackSignal_id()
        {
            return ringbackSignal_id;
        }
        public ArrayList<String> getRingbackSignals()
        {
            return ringbackSignals;
        }
        public Integer getRecordingMode_id() {
            return recordingMode_id;
        }
        
        public Integer getForwardAnnouncement_id() {
            return forwardAnnouncement_id;
        }
        public Boolean getConfRoomSkipRequestPin() {
            return confRoomSkipRequestPin;
        }
        public Integer getConfRoomAnnouncement_id() {
            return confRoomAnnouncement_id;
        }
        public Integer getConfRoomAnnouncementTime() {
            return confRoomAnnouncementTime;
        }
        public Boolean getUseMsnDdiNumberForRecording() {
            return useMsnDdiNumberForRecording;
        }
        public Integer getVoipLang_id() {
            return voipLang_id;
        }
    }
    /**
     * The model is the shared instance from PbxModel.Instance(), set once in the constructor;
     * every request reads and writes through it.
     */
    private final IPbxSettingsView view;
    private final IPbxModel model;
    public GlobalSettingsController(IPbxSettingsView view)
    {
        this.model = PbxModel.Instance();
        this.view = view;
    }

    /**
     * Builds a new snapshot and announcement list on each call, so the view sees the model's state
     * at the moment of the request.
     */
    public void updateViewRequest()
    {
        view.updateView(new PbxSettingsData(model.getPbxSettings(), model.getCDR()), getAnnouncements());
    }
    
    /**
     * Like the other setters, this changes the model only; the view keeps showing its own controls
     * until updateViewRequest builds a new snapshot.
     */
    public void setBusySignal_idRequest(Integer busySignal_id)
    {
        model.getPbxSettings().setBusySignal_id(busySignal_id);
    }

    /**
     * The id is stored first and then used as an index into the language list for the INFO log
     * entry; an id outside that list throws after the new value is already set.
     */
    public void setDsysLangIdRequest(Integer id)
    {
        model.getPbxSettings().setDsysLang_id(id);
        PLogger.get().log(Level.INFO, "Zmieniono jezyk na: {0}", model.getPbxSettings().getDsysLangs().get(id));
    }

    public void setRecIncCallsDisaRequest(Boolean recIncCallsDisa)
    {
        model.getPbxSettings().setRecIncCallsDisa(recIncCallsDisa);
    }

    public void setRecIncCallsTransferRequest(Boolean recIncCallsTransfer)
    {
        model.getPbxSettings().setRecIncCallsTransfer(recIncCallsTransfer);
    }

    public void setRecOutCallsTransferRequest(Boolean recOutCallsTransfer)
    {
        model.getPbxSettings().setRecOutCallsTransfer(recOutCallsTransfer);
    }

    public void setReturnFromHotLine_idRequest(Integer returnFromHotLine_id)
    {
        model.getPbxSettings().setReturnFromHotLine_id(returnFromHotLine_id);
    }

    public void setSaveNotAnsweredCallsRequest(Boolean saveNotAnsweredCalls)
    {
        model.getPbxSettings().setSaveNotAnsweredCalls(saveNotAnsweredCalls);
    }

    public void setTarrifAtEndSubscriberRequest(Boolean tarrifAtEndSubscriber)
    {
        model.getPbxSettings().setTarrifAtEndSubscriber(tarrifAtEndSubscriber);
    }

    public void setVolumeRequest(Integer volume)
    {
        model.getPbxSettings().setVolume(volume);
    }
    
    /**
     * Takes a primitive int, so passing a null Integer throws NullPointerException on unboxing
     * before the model is touched.
     */
    public void setDialtoneSignal_idRequest(int dialtoneSignal_id)
    {
        model.getPbxSettings().setDialtoneSignal_id(dialtoneSignal_id);
    }

    public void setModemNumberRequest(String number)
    {
        model.getPbxSettings().setModemNumber(number);
    }

    /**
     * CDR on/off and port live on the model's CDR object rather than the settings object, matching
     * where the snapshot reads them.
     */
    public void setCdrStateRequest(boolean state)
    {
        model.getCDR().setActive(state);
    }

    public void setCdrPortRequest(int port)
    {
        model.getCDR().setPort(port);
    }

    public void setAocStateRequest(boolean state)
    {
        model.getPbxSettings().setAocEnabled(state);
    }

    public void setRingbackSignal_id(Integer ringbackSignal_id)
    {
        model.getPbxSettings().setRingbackSignal_id(ringbackSignal_id);
    }
    /**
     * The selected index is stored unchanged as the recording mode id. It is package-private, so
     * only classes in this package can call it.
     */
    void changeRecordingMode(int selectedIndex)
    {
        model.getPbxSettings().setRecordingMode_id(selectedIndex);
    }

    /**
     * The index passed in is stored unchanged as the forward announcement id.
     */
    void changeForwardAnnouncementRequest(int selectedIndex)
    {
        model.getPbxSettings().setForwardAnnouncement_id(selectedIndex);
    }


    /**
     * Takes the "pbxSettings" object from the default JSON tree and loads it into the settings,
     * then resets the CDR to its defaults. The view is refreshed only after both steps, so the
     * screen shows the reset values rather than the old ones.
     */
    public void setDefaultsRequest()
    {
        final JSONObject root = PbxModel.getDefaultJSONObject();
        model.getPbxSettings().setSettings((JSONObject) root.get("pbxSettings"));
        model.getCDR().setDefault();
        updateViewRequest();
    }

    /**
     * Sets which announcement the conference room uses; the value is written as passed, with no
     * range check here.
     */
    void changeConfRoomAnnouncementIdRequest(Integer confRoomAnnouncement_id)
    {
        model.getPbxSettings().setConfRoomAnnouncement_id(confRoomAnnouncement_id);
    }

    void changeConfRoomAnnouncementTimeRequest(Integer confRoomAnnouncementTime)
    {
        model.getPbxSettings().setConfRoomAnnouncementTime(confRoomAnnouncementTime);
    }

    void setConfRoomSkipRequestPinRequest(Boolean confRoomSkipRequestPin)
    {
        model.getPbxSettings().setConfRoomSkipRequestPin(confRoomSkipRequestPin);
    }

    /**
     * These last setters are package-private and, like the rest, leave the view untouched until
     * the next updateViewRequest.
     */
    void setUseMsnDdiNumberForRecording(Boolean useMsnDdiNumberForRecording)
    {
        model.getPbxSettings().setUseMsnDdiNumberForRecording(useMsnDdiNumberForRecording);
    }

    void setVoipLang_id(Integer voipLang_id)
    {
        model.getPbxSettings().setVoipLang_id(voipLang_id);
    }

}
