/*
 * Edits the calling strategies that one traffic scheme assigns to each of six operation modes, and
 * feeds a panel view with snapshots of them. The constructor looks up each mode's strategy once
 * and keeps it, or null, in the strategies list. Edit requests from the view write straight into
 * those strategies' levels, and updateView rebuilds every list the view shows and pushes them in
 * one IStrategyView call. Actions such as "go to level" are shown as one flat combo index.
 * infolineLevelActionsAsStrings, infolineLevelActionToIdx and idxToInfolineLevelAction must keep
 * the same order: disconnect, GWW groups, levels, schemes, then mailboxes. The view is filled only
 * when updateViewRequest runs or the locale changes, and disposeViewRequest stops the locale
 * updates.
 */
package pl.solletec.Libra.LibraPC.panels.trafficdistribution.callingschemes;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.i18n.I18Controller;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.IAnnouncement;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IAnnouncements;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionsGroups;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IGwwGroup;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IGwwGroups;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.IStrategyLevel;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.trafficdistribution.ITrafficScheme;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.coline.ACDTable;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtraVoiceMailbox;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.MsnDdiTable;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.Strategy;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.StrategyLevel;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.StrategyLevelAction;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.StrategyLevels;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class CallingSchemeController extends I18Controller {
    /**
     * Pairs an announcement id with its display label. toString returns only the label, so list or
     * combo widgets show the name while callers read id from the selected item.
     */
    public static class AnnouncementData {

        /**
         * The model's announcement id, or -1 or -2 for the "none" and "embedded" entries that
         * updateView adds itself.
         */
        public int id;
        public String name;

        AnnouncementData(int id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Builds, for each of the six modes, the labels of its strategy's levels. Each label is the
     * localized LEVEL word plus a 1-based number, with ": desc" added when the trimmed description
     * is not empty. For example, level index 0 with desc "Sales" gives "Poziom 1: Sales" under the
     * default string. A mode with no strategy gets a null entry, so the outer index still equals
     * the mode index.
     */
    public ArrayList<ArrayList<String>> getLevelsNames() {
        ArrayList<ArrayList<String>> lists = new ArrayList<>();
        // Assumes strategies holds exactly six entries, as the constructor fills it.
        for (int j = 0; j < 6; j++)
            if (strategies.get(j) != null) {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < strategies.get(j).getStrategyLevels().size(); i++) {
                    String desc = strategies.get(j).getStrategyLevels().get(i).getDesc();
                    String name = I18UIManager.getString("LEVEL", "Poziom") + " " + String.valueOf(i + 1);
                    if (!StringToolbox.isEmptyOrNull(desc.trim())) {
                        name += ": " + desc;
                    }
                    list.add(name);
                }
                lists.add(list);
            } else lists.add(null);
        return lists;
    }

    /**
     * A locale change rebuilds the whole view payload, so every localized label (mode names,
     * "none", level names) is recomputed in the new language.
     */
    @Override
    public void localeChanged(I18UIManager.LocaleEvent evt) {
        updateView();
    }

    /**
     * A flat, view-ready copy of one strategy level. Every *Idx action field holds the combo index
     * made by infolineLevelActionToIdx for this level's mode, not an action type and id.
     */
    public class StrategyLevelData {

        /**
         * ringing_* fields come from the level's ringing part, dialing_* from its dialing part and
         * queue_* from its queue part.
         */
        public String desc;
        public Integer acdMsnTable;
        public Integer recordingMode_id;
        public Integer forwardAnnouncement_id;


        public Integer ringing_announcementIdx;
        public Integer ringing_time;
        /**
         * Holds the model's GWW group index as stored. On the way back, gwwGroupIdxChangeRequest
         * subtracts one from the view index.
         */
        public Integer ringing_gwwGroupIdx;

        public Integer ringing_whenTimeEndIdx;
        public Integer ringing_whenGwwBusyIdx;
        public Integer ringing_whenExtraVboxNotEnabledIdx;
        public Boolean ringing_dialingEnabled;
        public Boolean ringing_queueEnabled;

        /**
         * Twelve dialed-number slots. Position i here matches position i in
         * dialing_numbersActionsIdxs.
         */
        public String[] dialing_numbers;
        public Integer[] dialing_numbersActionsIdxs;
        public Integer dialing_subscriberWhenBusyIdx;
        public Integer dialing_subscriberWhenTimeEndIdx;
        public Integer dialing_subscriberWhenInvalidNumberIdx;
        public Integer dialing_subscriberWhenExtraVboxNotEnabledIdx;
        public Integer dialing_subscriberTime;
        public Integer[] dialing_subscriberExtensionsGroupsIdxs;

        public Boolean queue_announcePosition;
        public Boolean queue_announceTime;
        public Integer queue_firstAnnouncementId;
        public Integer queue_firstAnnouncementTime;
        public Boolean queue_limitEnabled;
        public Integer queue_limit;
        public Integer queue_nextAnnouncementId;
        public Integer queue_nextAnnouncementTime;
        public Boolean queue_timeLimitEnabled;
        public Integer queue_timeLimit;
        public Integer queue_waitingAnnouncementId;
        public Integer queue_waitingAnnouncementTime;
        public Boolean queue_eachCallEnabled;

        public Boolean recordedExternal;

        /**
         * The three array arguments are cloned, so later writes to the caller's arrays do not
         * change this snapshot. They must be non-null, because clone is called on each one.
         */
        public StrategyLevelData(String desc, Integer acdTable, Integer recordingMode_id, 
                Integer forwardAnnouncement_id,
                Integer announcementIdx, Integer time, Integer gwwGroupIdx,
                Integer whenTimeEndIdx, Integer whenGwwBusyIdx, Integer whenExtraVboxNotEnabledIdx, Boolean dialingEnabled, Boolean queueEnabled,
                String[] numbers, Integer[] numbersActionsIdxs,
                Integer subscriberWhenBusyIdx, Integer subscriberWhenTimeEndIdxIdx, Integer subscriberWhenInvalidNumberIdx,
                Integer subscriberWhenExtraVboxNotEnabledIdx, Integer subscriberTime, Integer[] subscriberExtensionsGroupsIdxs,
                Boolean announcePosition, Boolean announceTime, Integer firstAnnouncementId, Integer firstAnnouncementTime, Boolean queue_limitEnabled, Integer limit,
                Integer nextAnnouncementId, Integer nextAnnouncementTime, Boolean queue_timeLimitEnabled, Integer timeLimit,
                Integer waitingAnnouncementId,  Integer waitingAnnouncementTime, Boolean eachCallEnabled, Boolean recordedExternal) {
            this.desc = desc;
            this.acdMsnTable = acdTable;
            this.recordingMode_id = recordingMode_id;
            this.forwardAnnouncement_id = forwardAnnouncement_id;
            this.ringing_announcementIdx = announcementIdx;
            this.ringing_time = time;
            this.ringing_gwwGroupIdx = gwwGroupIdx;
            this.ringing_whenTimeEndIdx = whenTimeEndIdx;
            this.ringing_whenGwwBusyIdx = whenGwwBusyIdx;
            this.ringing_whenExtraVboxNotEnabledIdx = whenExtraVboxNotEnabledIdx;
            this.ringing_dialingEnabled = dialingEnabled;
            this.ringing_queueEnabled = queueEnabled;
            this.dialing_numbers = numbers.clone();
            this.dialing_numbersActionsIdxs = numbersActionsIdxs.clone();
            this.dialing_subscriberWhenBusyIdx = subscriberWhenBusyIdx;
            this.dialing_subscriberWhenTimeEndIdx = subscriberWhenTimeEndIdxIdx;
            this.dialing_subscriberWhenInvalidNumberIdx = subscriberWhenInvalidNumberIdx;
            this.dialing_subscriberWhenExtraVboxNotEnabledIdx = subscriberWhenExtraVboxNotEnabledIdx;
            this.dialing_subscriberTime = subscriberTime;
            this.dialing_subscriberExtensionsGroupsIdxs = subscriberExtensionsGroupsIdxs.clone();
            this.queue_announcePosition = announcePosition;
            this.queue_announceTime = announceTime;
            this.queue_firstAnnouncementId = firstAnnouncementId;
            this.queue_firstAnnouncementTime = firstAnnouncementTime;
            this.queue_limitEnabled = queue_limitEnabled;
            this.queue_limit = limit;
            this.queue_nextAnnouncementId = nextAnnouncementId;
            this.queue_nextAnnouncementTime = nextAnnouncementTime;
            this.queue_timeLimitEnabled = queue_timeLimitEnabled;
            this.queue_timeLimit = timeLimit;
            this.queue_waitingAnnouncementId = waitingAnnouncementId;
            this.queue_waitingAnnouncementTime = waitingAnnouncementTime;
            this.queue_eachCallEnabled = eachCallEnabled;
            this.recordedExternal = recordedExternal;
        }
    }

    /**
     * The level snapshots of one mode's strategy, in level order.
     */
    public class StrategyData {

        public final ArrayList<StrategyLevelData> levels;

        public StrategyData(ArrayList<StrategyLevelData> levels) {
            this.levels = levels;
        }

        /**
         * Converts every level through createInfolineLevelData with the same mode. Action indexes
         * depend on that mode's level count, so each mode's snapshot is indexed against its own
         * level list.
         */
        private StrategyData(int mode, Strategy s) {
            levels = new ArrayList<>();
            for (int i = 0; i < s.getStrategyLevels().size(); i++) {
                levels.add(createInfolineLevelData(mode, s.getStrategyLevels().get(i)));
            }
        }
    }

    /**
     * Returns, in ascending order, the mode numbers 0 to 5 found in the model's anytime-active
     * set. settingsCopyModesRequest uses them as targets when copying to all modes.
     */
    List<Integer> getActiveModesMap() {
        Set<Integer> anytimeActiveModes = model.getOperationModes().getAnytimeActiveModes();
        List<Integer> modesMap = new ArrayList<>();
        for (Integer i = 0; i < 6; ++i) {
            if (anytimeActiveModes.contains(i))
                modesMap.add(i);
        }
        return modesMap;
    }

    /**
     * This and the following setters write directly into level selectedLevelIdx of the mode's
     * strategy. They do not refresh the view, and the mode must have a non-null strategy or the
     * dereference fails.
     */
    void changeDialingEnabledRequest(int mode, int selectedLevelIdx, boolean selected) {
        strategies.get(mode).getLevel(selectedLevelIdx).getRinging().setDialingEnabled(selected);
    }

    void changeQueueEnabledRequest(int mode, int selectedLevelIdx, boolean selected) {
        strategies.get(mode).getLevel(selectedLevelIdx).getRinging().setQueueEnabled(selected);
    }

    /**
     * Stores tableId as given. No check is made against the ACD or MSN table lists sent to the
     * view.
     */
    void changeACDMSNTableRequest(int mode, int selectedLevelIdx, int tableId) {
        strategies.get(mode).getLevel(selectedLevelIdx).setAcdMsnTable(tableId);
    }

    /**
     * The selected combo index is stored as the recording mode id, so the view's option order must
     * match the id values.
     */
    void changeRecordingMode(int mode, int selectedLevelIdx, int selectedIndex) {
            strategies.get(mode).getLevel(selectedLevelIdx).setRecordingMode_id(selectedIndex);
    }

    void changeRecordedExternal(int mode, int selectedLevelIdx, boolean recordedExternal) {
            strategies.get(mode).getLevel(selectedLevelIdx).setRecordedExternal(recordedExternal);
    }

    /**
     * The combo index is stored as given as the forward announcement id.
     */
    void changeForwardAnnouncementRequest(int mode, int selectedLevelIdx, int selectedIndex) {
            strategies.get(mode).getLevel(selectedLevelIdx).setForwardAnnouncement_id(selectedIndex);
    }

    /**
     * Writes the same ringing time field as timeChangeRequest, but reaches the level through
     * getLevel instead of getStrategyLevels().get.
     */
    void setRingingTime(int mode, int selectedLevelIdx, int seconds) {
        strategies.get(mode).getLevel(selectedLevelIdx).getRinging().setTime(seconds);
    }

    void setQueueLimit(int mode, int selectedLevelIdx, int limit) {
        strategies.get(mode).getLevel(selectedLevelIdx).getQueue().setCallsLimit(limit);
    }

    void setQueueTimeLimit(int mode, int selectedLevelIdx, int limit) {
        strategies.get(mode).getLevel(selectedLevelIdx).getQueue().setTimeLimit(limit);
    }

    void setAnnounceTime(int mode, int selectedLevelIdx, boolean selected) {
        strategies.get(mode).getLevel(selectedLevelIdx).getQueue().setAnnounceTime(selected);
    }

    void setAnnounceQueuePosition(int mode, int selectedLevelIdx, boolean selected) {
        strategies.get(mode).getLevel(selectedLevelIdx).getQueue().setAnnouncePosition(selected);
    }

    /**
     * val is boxed, so whatever the view selected, null included, is passed through unchanged.
     */
    void changeQueueFirstAnnouncementRequest(int mode, int selectedLevelIdx, Integer val) {
        strategies.get(mode).getLevel(selectedLevelIdx).getQueue().setFirstAnnouncementId(val);
    }

    void changeQueueWaitingAnnouncementRequest(int mode, int selectedLevelIdx, Integer val) {
        strategies.get(mode).getLevel(selectedLevelIdx).getQueue().setWaitingAnnouncementId(val);
    }

    void changeQueueNextAnnouncementRequest(int mode, int selectedLevelIdx, Integer val) {
        strategies.get(mode).getLevel(selectedLevelIdx).getQueue().setNextAnnouncementId(val);
    }

    void changeFirstAnnouncementTimeRequest(int mode, int selectedLevelIdx, int ringing_time) {
        strategies.get(mode).getLevel(selectedLevelIdx).getQueue().setFirstAnnouncementTime(ringing_time);
    }

    void changeWaitingAnnouncementTimeRequest(int mode, int selectedLevelIdx, int ringing_time) {
        strategies.get(mode).getLevel(selectedLevelIdx).getQueue().setWaitingAnnouncementTime(ringing_time);
    }

    void changeNextAnnouncementTimeRequest(int mode, int selectedLevelIdx, int ringing_time) {
        strategies.get(mode).getLevel(selectedLevelIdx).getQueue().setNextAnnouncementTime(ringing_time);
    }

    void setQueueLimitEnabled(int mode, int selectedLevelIdx, boolean selected) {
        strategies.get(mode).getLevel(selectedLevelIdx).getQueue().setCallsLimitEnabled(selected);
    }

    void setQueueTimeLimitEnabled(int mode, int selectedLevelIdx, boolean selected) {
        strategies.get(mode).getLevel(selectedLevelIdx).getQueue().setTimeLimitEnabled(selected);
    }

    void setEachCallEnabled(int mode, int selectedLevelIdx, boolean selected) {
        strategies.get(mode).getLevel(selectedLevelIdx).getQueue().setEachCallEnabled(selected);
    }

    /**
     * Builds one label per mode, lettering modes A to F as 'A' + i. For example, i = 2 with name
     * "Night" gives "Tryb C: Night" under the default string. An empty or null mode name leaves
     * just "Tryb C".
     */
    ArrayList<String> getOperationModeNames() {
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            String name = model.getOperationModes().getOperationMode(i).getName();
            if (!StringToolbox.isEmptyOrNull(name))
                strings.add(I18UIManager.getString("MODE", "Tryb") + ' ' + (char) ('A' + i) + ": " + name);
            else
                strings.add(I18UIManager.getString("MODE", "Tryb") + ' ' + (char) ('A' + i));
        }
        return strings;
    }

    /**
     * Receives the full payload that updateView assembles. The parameter order here must match the
     * single call in updateView.
     */
    public interface IStrategyView {

        public void updateView(ArrayList<StrategyData> sd, ArrayList<String> acdTablesData, ArrayList<String> msnTablesData,
                               ArrayList<AnnouncementData> announcementsData, ArrayList<AnnouncementData> announcementsNoneData, ArrayList<AnnouncementData> announcementsEmbeddedData,
                               ArrayList<AnnouncementData> announcementsNoneToMelodia4Data,
                               ArrayList<String> gwwGroupsData,
                               ArrayList<ArrayList<String>> actionsDataWithExtraVbox, ArrayList<ArrayList<String>> actionsDataWithoutExtraVbox, ArrayList<String> extensionsGroupsData, Integer queueLicenseCount, ArrayList<String> operationModeNames);
    }
    /**
     * Taken from the PbxModel singleton when the controller is created. All model reads and copy
     * operations go through it.
     */
    private final IPbxModel model = PbxModel.Instance();
    private final IStrategyView view;
    private final Integer callingSchemeId;
    /**
     * Index = mode (0 to 5). An entry is null when the scheme gives that mode a negative strategy
     * id.
     */
    private final List<Strategy> strategies = new ArrayList<>();

    /**
     * Resolves the strategy id of each of the six modes from the scheme, and turns a negative id
     * into a null entry. The view is not filled here; it stays empty until updateViewRequest or a
     * locale change.
     */
    public CallingSchemeController(IStrategyView view, Integer callingSchemeId) {
        this.view = view;
        this.callingSchemeId = callingSchemeId;
        for (int i = 0; i < 6; i++) {
            Integer operationModeCallingStrategy = model.getTrafficSchemes().get(callingSchemeId).getOperationModeCallingStrategy(i);
            strategies.add(operationModeCallingStrategy >= 0 ? model.getStrategies().get(operationModeCallingStrategy) : null);
        }
    }

    /**
     * Snapshots every mode's strategy, with null for modes without one, and collects all option
     * lists the view's combos need before making one view call.
     */
    private void updateView() {
        ArrayList<StrategyData> sd = new ArrayList<>();
        for (int i = 0; i < strategies.size(); i++) {
            Strategy s = strategies.get(i);
            if (s != null) sd.add(new StrategyData(i, s));
            else sd.add(null);
        }

        ArrayList<String> acdTablesData = getAcdTables();
        ArrayList<String> msnTablesData = getMsnTables();
        ArrayList<AnnouncementData> announcementsData = getAnnouncements();

        // The same announcements, with a leading "none" entry whose id is -1.
        ArrayList<AnnouncementData> announcementsNoneData = new ArrayList<>();

        announcementsNoneData.add(new AnnouncementData(-1, I18UIManager.getString("NONE", "Brak")));
        announcementsNoneData.addAll(announcementsData);

        // Id -2 means "none" and -1 means "embedded" in this list. Announcements whose ids are 103
        // to 106 are left out of it.
        ArrayList<AnnouncementData> announcementsEmbeddedData = new ArrayList<>();
        announcementsEmbeddedData.add(new AnnouncementData(-2, I18UIManager.getString("NONE", "Brak")));
        announcementsEmbeddedData.add(new AnnouncementData(-1, I18UIManager.getString("EMBEDDED", "Komunikat wbudowany")));
        for (AnnouncementData d : announcementsData)
            if (!(d.id == 103 || d.id == 104 || d.id == 105 || d.id == 106))
                announcementsEmbeddedData.add(d);
        
        // Takes the first 103 announcements by list position, not by id. This needs at least 103
        // announcements in the model, or subList throws.
        ArrayList<AnnouncementData> announcementsNoneToMelodia4Data = new ArrayList<>();
        announcementsNoneToMelodia4Data.add(new AnnouncementData(-1, I18UIManager.getString("NONE", "Brak")));
        announcementsNoneToMelodia4Data.addAll(announcementsData.subList(0, 103));
        
        ArrayList<String> gwwGroupsData = getGwwGroups();

        // Two variants of the per-mode action lists are built. The one with extra voice mailboxes
        // adds mailbox descriptions after the scheme names, which the mailbox index range in
        // idxToInfolineLevelAction relies on.
        ArrayList<ArrayList<String>> actionsDataWithExtraVbox = infolineLevelActionsAsStrings(true);
        ArrayList<ArrayList<String>> actionsDataWithoutExtraVbox = infolineLevelActionsAsStrings(false);

        ArrayList<String> extensionsGroupsData = getExtensionsGroups();

        ArrayList<String> operationModeNames = getOperationModeNames();
        
        // The queue license count is computed on every refresh, which may query the connected PBX.
        view.updateView(sd, acdTablesData, msnTablesData, announcementsData, announcementsNoneData, 
                announcementsEmbeddedData, announcementsNoneToMelodia4Data, 
                gwwGroupsData, actionsDataWithExtraVbox, actionsDataWithoutExtraVbox,
                extensionsGroupsData, getQueueLicenseCount(), operationModeNames);
    }

    /**
     * Returns true when any other level of the given mode has an action of type LEVEL whose id
     * equals index. The checks cover the 12 number actions, the four dialing fallbacks and the
     * three ringing fallbacks. For example, with mode 0 and index 2, level 0 having number slot 5
     * set to LEVEL id 2 gives true. Level 2 referring to itself does not count.
     */
    boolean isLevelUsed(int mode, int index) {
        for (int i = 0; i < strategies.size(); i++) {
            Strategy strategy = strategies.get(i);
            if (strategy == null) continue;
            StrategyLevels strategyLevels = strategy.getStrategyLevels();

            for (int j = 0; j < strategyLevels.size(); j++) {
                // The outer loop goes through every mode, but this skip makes only the strategy of
                // the requested mode count.
                if (mode != i) continue;
                // Skips the level being asked about, so a level that refers to itself is not
                // reported as used.
                if (index == j) continue;

                StrategyLevel level = strategyLevels.get(j);
                StrategyLevel.Dialing dialing = level.getDialing();

                // Twelve number slots, the same count createInfolineLevelData reads.
                for (int k = 0; k < 12; k++) {
                    StrategyLevelAction action = dialing.getNumberAction(k);
                    if (action.getActionType() == StrategyLevelAction.ActionType.LEVEL && action.getId() == index)
                        return true;
                }

                StrategyLevelAction action = dialing.getWhenBusy();
                if (action.getActionType() == StrategyLevelAction.ActionType.LEVEL && action.getId() == index) return true;
                action = dialing.getWhenInvalidNumber();
                if (action.getActionType() == StrategyLevelAction.ActionType.LEVEL && action.getId() == index) return true;
                action = dialing.getWhenTimeEnd();
                if (action.getActionType() == StrategyLevelAction.ActionType.LEVEL && action.getId() == index) return true;
                action = dialing.getWhenExtraVboxNotEnabled();
                if (action.getActionType() == StrategyLevelAction.ActionType.LEVEL && action.getId() == index) return true;

                StrategyLevel.Ringing ringing = level.getRinging();
                action = ringing.getWhenBusy();
                if (action.getActionType() == StrategyLevelAction.ActionType.LEVEL && action.getId() == index) return true;
                action = ringing.getWhenTimeEnd();
                if (action.getActionType() == StrategyLevelAction.ActionType.LEVEL && action.getId() == index) return true;
                action = ringing.getWhenExtraVboxNotEnabled();
                if (action.getActionType() == StrategyLevelAction.ActionType.LEVEL && action.getId() == index) return true;

            }
        }

        return false;
    }

    /**
     * Changing the level count moves the SCHEME and MAILBOX index ranges in the action mapping.
     * Combo indexes already held by the view stay stale until updateView runs again.
     */
    void addLevel(int mode) {
        strategies.get(mode).addLevel();
    }

    /**
     * Removing a level moves later level positions and the index ranges after them. LEVEL actions
     * stored in other levels are not renumbered here.
     */
    void removeLevel(int mode, int index) {
        strategies.get(mode).removeLevel(index);
    }



    /**
     * ACD table names in model order. A view index is therefore a position in getACDTables().
     */
    private ArrayList<String> getAcdTables() {
        ArrayList<String> acdTables = new ArrayList<>();
        for (ACDTable acdt : model.getACDTables()) acdTables.add(acdt.getName());
        return acdTables;
    }

    private ArrayList<String> getMsnTables() {
        ArrayList<String> msnTables = new ArrayList<>();
        for (MsnDdiTable msnt : model.getMsnDdiTables()) msnTables.add(msnt.getName());
        return msnTables;
    }

    /**
     * Each label is the announcement name, plus ": description" when the trimmed description is
     * not empty. The id comes from the announcement, not from its list position.
     */
    private ArrayList<AnnouncementData> getAnnouncements() {
        ArrayList<AnnouncementData> announcementsData = new ArrayList<>();
        IAnnouncements announcements = model.getAnnouncements();
        for (int i = 0; i < announcements.size(); i++) {
            IAnnouncement announcement = announcements.get(i);
            String name = announcements.get(i).getName();
            String desc = announcements.get(i).getDescription().trim();
            if (!StringToolbox.isEmptyOrNull(desc)) {
                name += ": " + desc;
            }
            announcementsData.add(new AnnouncementData(
                    announcement.getId(), name)
            );
        }
        return announcementsData;
    }

    /**
     * Index 0 is a localized "none" entry, so list index = GWW group index + 1.
     * gwwGroupIdxChangeRequest undoes this shift.
     */
    private ArrayList<String> getGwwGroups() {
        ArrayList<String> gwwGroupsData = new ArrayList<>();
        gwwGroupsData.add(I18UIManager.getString("gww_none_str", "Brak"));
        IGwwGroups gwwGroups = model.getGwwGroups();
        for (int i = 0; i < gwwGroups.size(); i++) {
            IGwwGroup gwwGroup = gwwGroups.get(i);
            gwwGroupsData.add(gwwGroup.getDescription());
        }
        return gwwGroupsData;
    }

    /**
     * Extension group names in model order. Selected indexes from this list go unchanged into
     * setExtensionsGroupsIdxs.
     */
    private ArrayList<String> getExtensionsGroups() {
        ArrayList<String> extensionsGroupsData = new ArrayList<>();
        IExtensionsGroups extensionsGroups = model.getExtensionsGroups();

        for (int i = 0; i < extensionsGroups.size(); i++) {
            extensionsGroupsData.add(extensionsGroups.get(i).getName());
        }

        return extensionsGroupsData;
    }

    /**
     * This and the following *ChangeRequest methods find the level through mode alone and always
     * return true.
     */
    public boolean announcementIdxChangeRequest(int mode, int strategyIdx, int levelIdx, int announcementIdx) {
        strategies.get(mode).getStrategyLevels().get(levelIdx).getRinging().setAnnouncementIdx(announcementIdx);
        return true;
    }

    public boolean timeChangeRequest(int mode, int strategyIdx, int levelIdx, int time) {
        strategies.get(mode).getStrategyLevels().get(levelIdx).getRinging().setTime(time);
        return true;
    }

    /**
     * Subtracts one because the view list starts with "none". Selecting index 0 stores -1, and
     * index 3 stores GWW group 2.
     */
    public boolean gwwGroupIdxChangeRequest(int mode, int strategyIdx, int levelIdx, int gwwGroupIdx) {
        strategies.get(mode).getStrategyLevels().get(levelIdx).getRinging().setGwwGroupIdx(gwwGroupIdx - 1);
        return true;
    }

    /**
     * Converts the flat combo index back to an action type and id, using this mode's level count.
     */
    public boolean whenGwwBusyIdxChangeRequest(int mode, int strategyIdx, int levelIdx, int whenGwwBusyIdx) {
        strategies.get(mode).getStrategyLevels().get(levelIdx).getRinging().setWhenBusy(idxToInfolineLevelAction(mode, whenGwwBusyIdx));
        return true;
    }

    public boolean whenInvalidNumberIdxChangeRequest(int mode, int strategyIdx, int levelIdx, int idx) {
        strategies.get(mode).getStrategyLevels().get(levelIdx).getDialing().setWhenInvalidNumber(idxToInfolineLevelAction(mode, idx));
        return true;
    }

    public boolean whenTimeendIdxChangeRequest(int mode, int strategyIdx, int levelIdx, int whenTimeEndIdx) {
        strategies.get(mode).getStrategyLevels().get(levelIdx).getRinging().setWhenTimeEnd(idxToInfolineLevelAction(mode, whenTimeEndIdx));
        return true;
    }

    /**
     * Sets the ringing part's extra-mailbox fallback. whenExtraVboxNotEnabled0ChangeRequest below
     * sets the same fallback on the dialing part.
     */
    boolean whenExtraVboxNotEnabledChangeRequest(int mode, int strategyIdx, int levelIdx, int whenExtraVboxNotEnabled) {
        strategies.get(mode).getStrategyLevels().get(levelIdx).getRinging().setWhenExtraVboxNotEnabled(idxToInfolineLevelAction(mode, whenExtraVboxNotEnabled));
        return true;
    }
    
    boolean whenExtraVboxNotEnabled0ChangeRequest(int mode, int strategyIdx, int levelIdx, int whenExtraVboxNotEnabled) {
        strategies.get(mode).getStrategyLevels().get(levelIdx).getDialing().setWhenExtraVboxNotEnabled(idxToInfolineLevelAction(mode, whenExtraVboxNotEnabled));
        return true;
    }

    boolean descChangeRequest(int mode, int strategyIdx, int levelIdx, String desc) {
        strategies.get(mode).getStrategyLevels().get(levelIdx).setDesc(desc);
        return true;
    }

    /**
     * numberIdx picks one of the twelve dialing slots. The string is stored as given.
     */
    public boolean numberChangeRequest(int mode, int strategyIdx, int levelIdx, int numberIdx, String number) {
        strategies.get(mode).getStrategyLevels().get(levelIdx).getDialing().setNumber(numberIdx, number);
        return true;
    }

    public boolean numberActionChangeRequest(int mode, int strategyIdx, int levelIdx, int numberIdx, int actionIdx) {
        strategies.get(mode).getStrategyLevels().get(levelIdx).getDialing().setNumberAction(numberIdx, idxToInfolineLevelAction(mode, actionIdx));
        return true;
    }

    public boolean subscriberWhenBusyIdxChangeRequest(int mode, int strategyIdx, int levelIdx, int busyIdx) {
        strategies.get(mode).getStrategyLevels().get(levelIdx).getDialing().setWhenBusy(idxToInfolineLevelAction(mode, busyIdx));
        return true;
    }

    public boolean subscriberWhenTimeEndIdxChangeRequest(int mode, int strategyIdx, int levelIdx, int timeEndIdx) {
        strategies.get(mode).getStrategyLevels().get(levelIdx).getDialing().setWhenTimeEnd(idxToInfolineLevelAction(mode, timeEndIdx));
        return true;
    }

    public boolean subscriberTimeChangeRequest(int mode, int strategyIdx, int levelIdx, int time) {
        strategies.get(mode).getStrategyLevels().get(levelIdx).getDialing().setTime(time);
        return true;
    }

    public boolean subscriberExtensionsGroupsChangeRequest(int mode, int strategyIdx, int levelIdx, Integer[] selectedIdxs) {
        strategies.get(mode).getStrategyLevels().get(levelIdx).getDialing().setExtensionsGroupsIdxs(selectedIdxs);
        return true;
    }

    /**
     * toMode == Integer.MAX_VALUE means copy to every anytime-active mode except the source. The
     * copy acts on the model's strategies found through schemeId, not through the strategies list.
     * It always returns true.
     */
    public boolean settingsCopyModesRequest(int schemeId, int fromMode, int toMode) {

        if (toMode == Integer.MAX_VALUE) {
            for (Integer copyToMode : getActiveModesMap()) {
                if (copyToMode != fromMode) {
                    copyModeToModeWithinScheme(schemeId, fromMode, copyToMode);
                }
            }
        } else {
            copyModeToModeWithinScheme(schemeId, fromMode, toMode);
        }

        return true;
    }

    /**
     * Integer.MAX_VALUE as toLevel means copy the source level onto every other level of the same
     * strategy. The level count is read once before copying begins.
     */
    boolean settingsCopyLevelsRequest(int schemeId, int selectedModeId, int fromLevel, int toLevel) {
        if (toLevel == Integer.MAX_VALUE) {
            Integer strategyId = model.getTrafficSchemes().get(schemeId).getOperationModeCallingStrategy(selectedModeId);
            int levelsCount = model.getStrategies().get(strategyId).getStrategyLevels().size();
            for (int copyToLevel = 0; copyToLevel < levelsCount; ++copyToLevel) {
                if (copyToLevel != fromLevel) {
                    copyLevelToLevelWithinScheme(schemeId, selectedModeId, fromLevel, copyToLevel);
                }
            }
        } else {
            copyLevelToLevelWithinScheme(schemeId, selectedModeId, fromLevel, toLevel);
        }

        return true;
    }

    /**
     * Replaces the target strategy's levels with the source's. The target list is cleared and then
     * refilled one level at a time. For example, a 3-level source copied onto a 5-level target
     * leaves the target with 3 levels.
     */
    private void copyModeToModeWithinScheme(int schemeId, int fromMode, int toMode) {
        Integer fromStrategyId = model.getTrafficSchemes().get(schemeId).getOperationModeCallingStrategy(fromMode);
        Integer toStrategyId = model.getTrafficSchemes().get(schemeId).getOperationModeCallingStrategy(toMode);

        StrategyLevels fromLevels = model.getStrategies().get(fromStrategyId).getStrategyLevels();
        StrategyLevels toLevels = model.getStrategies().get(toStrategyId).getStrategyLevels();
        toLevels.clear();
        for (int i = 0; i < fromLevels.size(); i++) {
            // An empty level is appended before each copy, so that destination index i exists when
            // copyStrategyLevel writes into it.
            toLevels.add(new StrategyLevel());
            copyStrategyLevel(fromStrategyId, i, toStrategyId, i);
        }
    }

    /**
     * Copies within one strategy in place through copyFrom. Both level indexes must already exist
     * in the mode's strategy.
     */
    private void copyLevelToLevelWithinScheme(int schemeId, int selectedModeId, int fromLevel, int toLevel) {
        Integer toFromStrategyId = model.getTrafficSchemes().get(schemeId).getOperationModeCallingStrategy(selectedModeId);
        StrategyLevels toFromLevels = model.getStrategies().get(toFromStrategyId).getStrategyLevels();
        toFromLevels.get(toLevel).copyFrom(toFromLevels.get(fromLevel));
    }

    /**
     * Unregisters the locale listener, so a closed panel's controller no longer rebuilds or pushes
     * view data.
     */
    public void disposeViewRequest() {
        removeI18Listener();
    }

    public void updateViewRequest() {
        updateView();
    }

    /**
     * Returns -1 when the PBX is not connected or the license fetch throws; the exception is
     * logged and jsonStr stays null. Otherwise it parses the JSON and, from element 5 of the
     * "license" array, returns the larger of "count" and "tmpCodeCount". For example, count 2 and
     * tmpCodeCount 5 give 5. If the array has fewer than six elements, the result is 0.
     */
    private Integer getQueueLicenseCount() {
        Integer queueCount = -1;
        String jsonStr = null;
        if (LibraPC.getController().isPbxConnected()) {
            try {
                jsonStr = LibraPC.getController().getPbxLicenses();
            } catch (PbxOperationException ex) {
                PLogger.get().log(Level.SEVERE, null, ex);
            }
        }
        if (jsonStr != null) {
            JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
            JSONArray array = (JSONArray) root.get("license");
            try {
                queueCount = Math.max(((Number) (((JSONObject) array.get(5)).get("count"))).intValue(), ((Number) (((JSONObject) array.get(5)).get("tmpCodeCount"))).intValue());
            } catch (IndexOutOfBoundsException e) {
                queueCount = 0;
            }
        }
        return queueCount;
    }

    /**
     * Delegates to the model's strategies collection and passes on its result.
     */
    private boolean copyStrategyLevel(int srcStrategyIdx, int srcLevelIdx, int dstStrategyIdx, int dstLevelIdx) {
        return model.getStrategies().copyStrategyLevel(srcStrategyIdx, srcLevelIdx, dstStrategyIdx, dstLevelIdx);
    }

    /**
     * Converts one level into a StrategyLevelData. Every action is mapped to its combo index
     * against the given mode's level list. cloneNumbers must supply at least twelve entries.
     */
    private StrategyLevelData createInfolineLevelData(int mode, IStrategyLevel level) {
        String[] numbers = new String[12];
        Integer[] numbersActions = new Integer[12];
        StrategyLevel.Number[] numbersArr = level.getDialing().cloneNumbers();
        for (int i = 0; i < 12; i++) {
            StrategyLevel.Number number = numbersArr[i];
            numbers[i] = number.getNumber();
            numbersActions[i] = infolineLevelActionToIdx(mode, number.getAction());
        }
        return new StrategyLevelData(level.getDesc(),
                level.getAcdMsnTable(),
                level.getRecordingMode_id(),
                level.getForwardAnnouncement_id(),
                level.getRinging().getAnnouncementIdx(),
                level.getRinging().getTime(),
                level.getRinging().getGwwGroupIdx(),
                infolineLevelActionToIdx(mode, level.getRinging().getWhenTimeEnd()),
                infolineLevelActionToIdx(mode, level.getRinging().getWhenBusy()),
                infolineLevelActionToIdx(mode, level.getRinging().getWhenExtraVboxNotEnabled()), 
                level.getRinging().getDialingEnabled(),
                level.getRinging().getQueueEnabled(),
                numbers,
                numbersActions,
                infolineLevelActionToIdx(mode, level.getDialing().getWhenBusy()),
                infolineLevelActionToIdx(mode, level.getDialing().getWhenTimeEnd()),
                infolineLevelActionToIdx(mode, level.getDialing().getWhenInvalidNumber()),
                infolineLevelActionToIdx(mode, level.getDialing().getWhenExtraVboxNotEnabled()),
                level.getDialing().getTime(),
                level.getDialing().cloneExtensionsGroupsIdxs(),
                level.getQueue().getAnnouncePosition(),
                level.getQueue().getAnnounceTime(),
                level.getQueue().getFirstAnnouncementId(),
                level.getQueue().getFirstAnnouncementTime(),
                level.getQueue().getCallsLimitEnabled(),
                level.getQueue().getCallsLimit(),
                level.getQueue().getNextAnnouncementId(),
                level.getQueue().getNextAnnouncementTime(),
                level.getQueue().getTimeLimitEnabled(),
                level.getQueue().getTimeLimit(),
                level.getQueue().getWaitingAnnouncementId(),
                level.getQueue().getWaitingAnnouncementTime(),
                level.getQueue().getEachCallEnabled(),
                level.getRecordedExternal()
        );
    }

    /**
     * Builds, for each mode, the action option list in the exact order the index mapping expects.
     * With 2 GWW groups, 3 levels and 4 schemes, index 0 is disconnect, 1–2 are groups, 3–5 are
     * levels, 6–9 are schemes and 10 onward are mailboxes. A mode without a strategy gets null.
     * Levels are per mode, so the ranges differ between modes.
     */
    public ArrayList<ArrayList<String>> infolineLevelActionsAsStrings(boolean withExtraVbox) {
        ArrayList<ArrayList<String>> datas = new ArrayList<>();
        for (int j = 0; j < 6; j++)
            if (strategies.get(j) != null) {
                ArrayList<String> data = new ArrayList<>();
                data.add(I18UIManager.getString("level_action_disconnect_str", "Roz\u0142\u0105cz"));
                IGwwGroups gwwGroups = model.getGwwGroups();
                for (int i = 0; i < gwwGroups.size(); ++i) {
                    data.add(gwwGroups.get(i).getDescription());
                }
                for (int i = 0; i < strategies.get(j).getStrategyLevels().size(); ++i) {
                    String desc = strategies.get(j).getStrategyLevels().get(i).getDesc();
                    String name = I18UIManager.getString("LEVEL", "Poziom") + " " + String.valueOf(i + 1);
                    if (!StringToolbox.isEmptyOrNull(desc.trim())) {
                        name += ": " + desc;
                    }

                    data.add(name);
                }
                for (ITrafficScheme its : model.getTrafficSchemes()) {
                    data.add(its.getName());
                }

                if (withExtraVbox) {
                    for (ExtraVoiceMailbox evm : model.getExtraVoiceMailboxes()) {
                        data.add(evm.description);
                    }
                }
                datas.add(data);
            } else datas.add(null);
        return datas;
    }

    /**
     * Inverse of idxToInfolineLevelAction. Each type's index is the sum of the sizes of the ranges
     * before it plus id + 1. With 2 GWW groups, LEVEL id 1 gives 2 + 1 + 1 = 4. A type not handled
     * by any case returns -1.
     */
    private Integer infolineLevelActionToIdx(int mode, StrategyLevelAction action) {
        Integer rVal = -1;
        switch (action.getActionType()) {
            case DISCONNECT:
                rVal = 0;
                break;
            case GWW:
                rVal = action.getId() + 1;
                break;
            case LEVEL:
                rVal = model.getGwwGroups().size() + action.getId() + 1;
                break;
            case SCHEME:
                rVal = model.getGwwGroups().size() + strategies.get(mode).getStrategyLevels().size() + action.getId() + 1;
                break;
            case MAILBOX:
                rVal = model.getGwwGroups().size() + strategies.get(mode).getStrategyLevels().size() + model.getTrafficSchemes().size() + action.getId() + 1;
                break;
        }
        return rVal;
    }

    // Index layout: 0 = disconnect, then GWW groups, levels, schemes and extra mailboxes in turn.
    public StrategyLevelAction idxToInfolineLevelAction(int mode, Integer idx) {
        // The counts are read fresh on each call, so the ranges follow the current level count.
        // With GWW 2, levels 3, schemes 4 and mailboxes 1, idx 7 falls in 6..9 and becomes SCHEME
        // id 7 - 2 - 3 - 1 = 1.
        Integer GWWCOUNT = model.getGwwGroups().size();
        Integer LEVELCOUNT = strategies.get(mode).getStrategyLevels().size();
        Integer SCHEMECOUNT = model.getTrafficSchemes().size();
        Integer MAILBOXCOUNT = model.getExtraVoiceMailboxes().size();

        // Index 0, a negative index, or one past the last mailbox matches no range and stays
        // DISCONNECT with id 0.
        StrategyLevelAction.ActionType actionType = StrategyLevelAction.ActionType.DISCONNECT;
        Integer id = 0;

        if (idx >= 1 && idx <= GWWCOUNT) {
            actionType = StrategyLevelAction.ActionType.GWW;
            id = idx - 1;
        } else if (idx >= GWWCOUNT + 1 && idx <= GWWCOUNT + LEVELCOUNT) {
            actionType = StrategyLevelAction.ActionType.LEVEL;
            id = idx - GWWCOUNT - 1;
        } else if (idx >= GWWCOUNT + LEVELCOUNT + 1 && idx <= GWWCOUNT + LEVELCOUNT + SCHEMECOUNT) {
            actionType = StrategyLevelAction.ActionType.SCHEME;
            id = idx - GWWCOUNT - LEVELCOUNT - 1;
        } else if (idx >= GWWCOUNT + LEVELCOUNT + SCHEMECOUNT + 1 && idx <= GWWCOUNT + LEVELCOUNT + SCHEMECOUNT + MAILBOXCOUNT) {
            actionType = StrategyLevelAction.ActionType.MAILBOX;
            id = idx - GWWCOUNT - LEVELCOUNT - SCHEMECOUNT - 1;
        }

        return new StrategyLevelAction(actionType, id);
    }

}
