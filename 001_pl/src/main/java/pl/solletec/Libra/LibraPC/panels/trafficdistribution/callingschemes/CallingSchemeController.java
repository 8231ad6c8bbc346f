/*
 * Backs the calling-scheme panel for one traffic scheme: it looks up the strategy assigned to each
 * of six operation modes, turns those strategies and the model's lookup lists into plain data
 * objects, and hands them to an IStrategyView in one updateView call. The view sends edits back
 * through the many request and setter methods, each addressed by mode index and level index and
 * applied to the Strategy objects kept in the strategies list. Level actions cross to and from the
 * view as single list indexes, encoded by infolineLevelActionToIdx and decoded by
 * idxToInfolineLevelAction in the same layout that infolineLevelActionsAsStrings builds. A locale
 * change or updateViewRequest rebuilds and pushes the whole view again, and disposeViewRequest
 * stops the locale notifications.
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
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IAnnouncement;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IAnnouncements;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionsGroups;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IGwwGroup;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IGwwGroups;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.IStrategyLevel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.ITrafficScheme;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.coline.ACDTable;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.MsnDdiTable;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.Strategy;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.StrategyLevel;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.StrategyLevelAction;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.StrategyLevels;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * Controller class of Strategy panel
 */
public class CallingSchemeController extends I18Controller {

    /**
     * Interface implemented by view classes being controlled.
     *
     */
    public interface IStrategyView {

        /**
         * Receives a full snapshot each time: strategiesData and actionsData hold six entries, one
         * per mode, null where the mode has no strategy; gwwGroupsData starts with a "none" entry;
         * queueLicenseCount is -1 when the licence data could not be read.
         */
        public void updateView(ArrayList<StrategyData> strategiesData,
                ArrayList<String> acdTablesData,
                ArrayList<String> msnTablesData,
                ArrayList<AnnouncementData> announcementsData,
                ArrayList<String> gwwGroupsData,
                ArrayList<ArrayList<String>> actionsData,
                ArrayList<String> extensionsGroupsData,
                Integer queueLicenseCount,
                ArrayList<String> operationModeNames);
    }

    /**
     * An announcement being displayed on GUI
     */
    public static class AnnouncementData {

        /**
         * Announcement id taken from the model, not the item's position in the list, so a
         * selection can be stored as an id directly.
         */
        public int id;
        public String name;

        AnnouncementData(int id, String desc) {
            this.id = id;
            this.name = desc;
        }

        /**
         * Returns the composed label, so anything that shows this object by its string shows the
         * name with its description.
         */
        public String toString() {
            return name;
        }
    }

    /**
     * Return a list of list of level names, separate list for each operation
     * mode (null where the mode has no strategy). Each item of such a list is
     * the level label with its number 1,2,3,.. and, if set, its description.
     *
     * @return List of lists of names
     */
    public ArrayList<ArrayList<String>> getLevelsNames() {
        ArrayList<ArrayList<String>> lists = new ArrayList<ArrayList<String>>();
        // The loop is fixed at six modes and relies on the constructor having filled strategies
        // with exactly one entry per mode.
        for (int j = 0; j < 6; j++) {
            if (strategies.get(j) != null) {
                ArrayList<String> list = new ArrayList<String>();
                for (int i = 0; i < strategies.get(j).getStrategyLevels().size(); i++) {
                    String desc = strategies.get(j).getStrategyLevels().get(i).getDesc();
                    String name = I18UIManager.getString("LEVEL", "Poziom") + " " + String.valueOf(i + 1);
                    // The description is trimmed only for this test, so one made of spaces adds no
                    // suffix; for example index 0 with desc "Night" gives the LEVEL label, " 1:
                    // Night".
                    if (!StringToolbox.isEmptyOrNull(desc.trim())) {
                        name += ": " + desc;
                    }
                    list.add(name);
                }
                lists.add(list);
            } else {
                lists.add(null);
            }
        }
        return lists;
    }

    @Override
    public void localeChanged(I18UIManager.LocaleEvent evt) {
        // Rebuilds and resends every label, because level, mode and action names all come from
        // I18UIManager and change with the locale.
        updateView();
    }

    /**
     * Returns the mode numbers 0 to 5 that are in the anytime-active set, in ascending order;
     * settingsCopyModesRequest uses it as the target list for a copy to all modes.
     */
    List<Integer> getActiveModesMap() {
        Set<Integer> anytimeActiveModes = model.getOperationModes().getAnytimeActiveModes();
        List<Integer> modesMap = new ArrayList<Integer>();
        for (Integer i = 0; i < 6; i++) {
            if (anytimeActiveModes.contains(i)) {
                modesMap.add(i);
            }
        }
        return modesMap;
    }

    /**
     * This setter and the ones after it share one pattern: look up the strategy for mode, then the
     * level at selectedLevelIdx, and store one value. The entry for mode must be non-null and the
     * level index valid, as nothing here checks them.
     */
    void changeDialingEnabledRequest(int mode, int selectedLevelIdx, boolean selected) {
        strategies.get(mode).getLevel(selectedLevelIdx).getRinging().setDialingEnabled(selected);
    }

    void changeQueueEnabledRequest(int mode, int selectedLevelIdx, boolean selected) {
        strategies.get(mode).getLevel(selectedLevelIdx).getRinging().setQueueEnabled(selected);
    }

    void changeACDMSNTableRequest(int mode, int selectedLevelIdx, int tableId) {
        strategies.get(mode).getLevel(selectedLevelIdx).setAcdMsnTable(tableId);
    }

    void changeRecordingMode(int mode, int selectedLevelIdx, int selectedIndex) {
        strategies.get(mode).getLevel(selectedLevelIdx).setRecordingMode_id(selectedIndex);
    }

    void changeRecordedExternal(int mode, int selectedLevelIdx, boolean recordedExternal) {
        strategies.get(mode).getLevel(selectedLevelIdx).setRecordedExternal(recordedExternal);
    }

    void changeForwardAnnouncementRequest(int mode, int selectedLevelIdx, int selectedIndex) {
        strategies.get(mode).getLevel(selectedLevelIdx).setForwardAnnouncement_id(selectedIndex);
    }

    /**
     * Sets the same ringing time as timeChangeRequest, which reaches the level through
     * getStrategyLevels().get instead of getLevel.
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

    void changeQueueFirstAnnouncementRequest(int mode, int selectedLevelIdx, Integer id) {
        strategies.get(mode).getLevel(selectedLevelIdx).getQueue().setFirstAnnouncementId(id);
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
     * Produces one label per mode with the mode letter computed from its number, for example mode
     * 2 named "Weekend" becomes the MODE label, " C: Weekend"; an empty or null name leaves only
     * the label and letter.
     */
    ArrayList<String> getOperationModeNames() {
        ArrayList<String> strings = new ArrayList<String>();
        for (int i = 0; i < 6; i++) {
            String name = model.getOperationModes().getOperationMode(i).getName();
            if (!StringToolbox.isEmptyOrNull(name)) {
                strings.add(I18UIManager.getString("MODE", "Tryb") + ' ' + (char) ('A' + i) + ": " + name);
            } else {
                strings.add(I18UIManager.getString("MODE", "Tryb") + ' ' + (char) ('A' + i));
            }
        }
        return strings;
    }

    /**
     * View-side copy of one strategy: its name and one StrategyLevelData per level, in level
     * order.
     */
    public class StrategyData {

        public StrategyData(String name, ArrayList<StrategyLevelData> levels) {
            this.name = name;
            this.levels = levels;
        }

        /**
         * The mode is passed down so that each level's actions are encoded against that mode's
         * level count when turned into indexes.
         */
        private StrategyData(int mode, Strategy s) {
            this.name = s.getName();
            this.levels = new ArrayList<StrategyLevelData>();
            for (int i = 0; i < s.getStrategyLevels().size(); i++) {
                this.levels.add(createInfolineLevelData(mode, s.getStrategyLevels().get(i)));
            }
        }
        public String name;
        /**
         * Same order as the strategy's levels, so list position i matches level index i in the
         * edit methods.
         */
        public final ArrayList<StrategyLevelData> levels;
    }

    /**
     * Flat value holder for one level; each field ending in Idx, and
     * dialing_subscriberWhenInvalidNumber, holds an action index in the layout of
     * infolineLevelActionsAsStrings rather than an action object.
     */
    public class StrategyLevelData {

        public String desc;
        public Integer acdMsnTable;
        public Integer recordingMode_id;
        public Integer forwardAnnouncement_id;
        public Integer ringing_announcementIdx;
        public Integer ringing_time;
        public Integer ringing_whenTimeEndIdx;
        public Integer ringing_gwwGroupIdx;
        public Integer ringing_whenGwwBusyIdx;
        public Boolean ringing_dialingEnabled;
        public Boolean ringing_queueEnabled;
        public String dialing_numbers[];
        public Integer dialing_numbersActionsIdxs[];
        public Integer dialing_subscriberWhenBusyIdx;
        public Integer dialing_subscriberWhenTimeEndIdx;
        public Integer dialing_subscriberWhenInvalidNumber;
        public Integer dialing_subscriberTime;
        public Integer dialing_subscriberExtensionsGroupsIdxs[];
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
         * Parameter order differs from field order: dialing_subscriberWhenInvalidNumber and
         * recordedExternal come last, after queue_eachCallEnabled, so positional calls must follow
         * this signature.
         */
        public StrategyLevelData(String desc, Integer acdMsnTable, Integer recordingMode_id, Integer forwardAnnouncement_id, Integer ringing_announcementIdx, Integer ringing_time, Integer ringing_whenTimeEndIdx, Integer ringing_gwwGroupIdx, Integer ringing_whenGwwBusyIdx, Boolean ringing_dialingEnabled, Boolean ringing_queueEnabled, String dialing_numbers[], Integer dialing_numbersActionsIdxs[], Integer dialing_subscriberWhenBusyIdx, Integer dialing_subscriberWhenTimeEndIdx, Integer dialing_subscriberTime, Integer dialing_subscriberExtensionsGroupsIdxs[],
                Boolean queue_announcePosition, Boolean queue_announceTime, Integer queue_firstAnnouncementId, Integer queue_firstAnnouncementTime, Boolean queue_limitEnabled, Integer queue_limit, Integer queue_nextAnnouncementId, Integer queue_nextAnnouncementTime, Boolean queue_timeLimitEnabled, Integer queue_timeLimit, Integer queue_waitingAnnouncementId, Integer queue_waitingAnnouncementTime, Boolean queue_eachCallEnabled, Integer dialing_subscriberWhenInvalidNumber, Boolean recordedExternal) {
            this.desc = desc;
            this.acdMsnTable = acdMsnTable;
            this.recordingMode_id = recordingMode_id;
            this.forwardAnnouncement_id = forwardAnnouncement_id;
            this.ringing_announcementIdx = ringing_announcementIdx;
            this.ringing_time = ringing_time;
            this.ringing_whenTimeEndIdx = ringing_whenTimeEndIdx;
            this.ringing_gwwGroupIdx = ringing_gwwGroupIdx;
            this.ringing_whenGwwBusyIdx = ringing_whenGwwBusyIdx;
            this.ringing_dialingEnabled = ringing_dialingEnabled;
            this.ringing_queueEnabled = ringing_queueEnabled;
            // The three arrays are cloned so later writes to the caller's arrays do not reach this
            // object; the elements themselves are shared, and a null array throws here.
            this.dialing_numbers = dialing_numbers.clone();
            this.dialing_numbersActionsIdxs = dialing_numbersActionsIdxs.clone();
            this.dialing_subscriberWhenBusyIdx = dialing_subscriberWhenBusyIdx;
            this.dialing_subscriberWhenTimeEndIdx = dialing_subscriberWhenTimeEndIdx;
            this.dialing_subscriberTime = dialing_subscriberTime;
            this.dialing_subscriberExtensionsGroupsIdxs = dialing_subscriberExtensionsGroupsIdxs.clone();
            this.queue_announcePosition = queue_announcePosition;
            this.queue_announceTime = queue_announceTime;
            this.queue_firstAnnouncementId = queue_firstAnnouncementId;
            this.queue_firstAnnouncementTime = queue_firstAnnouncementTime;
            this.queue_limitEnabled = queue_limitEnabled;
            this.queue_limit = queue_limit;
            this.queue_nextAnnouncementId = queue_nextAnnouncementId;
            this.queue_nextAnnouncementTime = queue_nextAnnouncementTime;
            this.queue_timeLimitEnabled = queue_timeLimitEnabled;
            this.queue_timeLimit = queue_timeLimit;
            this.queue_waitingAnnouncementId = queue_waitingAnnouncementId;
            this.queue_waitingAnnouncementTime = queue_waitingAnnouncementTime;
            this.queue_eachCallEnabled = queue_eachCallEnabled;
            this.dialing_subscriberWhenInvalidNumber = dialing_subscriberWhenInvalidNumber;
            this.recordedExternal = recordedExternal;
        }
    }
    /**
     * Shared singleton model; lookup lists, traffic schemes and strategy lists are all read from
     * it on each call, not cached.
     */
    private final IPbxModel model = PbxModel.Instance();
    private final IStrategyView view;
    /**
     * Scheme whose per-mode strategies are loaded in the constructor; the copy requests take their
     * own schemeId argument instead of this field.
     */
    private final Integer callingSchemeId;
    /**
     * Holds exactly six entries after construction, entry i being the strategy for mode i or null;
     * every per-mode method indexes into it by mode.
     */
    private final List<Strategy> strategies = new ArrayList<Strategy>();

    /**
     * Resolves the strategy of each mode once, so a later change of which strategy a mode uses is
     * not picked up by this controller.
     */
    public CallingSchemeController(IStrategyView view, Integer callingSchemeId) {
        super();
        this.view = view;
        this.callingSchemeId = callingSchemeId;
        for (int i = 0; i < 6; i++) {
            Integer operationModeCallingStrategy = model.getTrafficSchemes().get(callingSchemeId).getOperationModeCallingStrategy(i);
            // A negative strategy id means the mode has no strategy, stored as null so list
            // positions still match mode numbers.
            strategies.add(operationModeCallingStrategy >= 0
                    ? model.getStrategies().get(operationModeCallingStrategy)
                    : null);
        }
    }

    /**
     * Builds one StrategyData per mode, keeping nulls in place, then gathers every lookup list and
     * the licence count and sends them in a single view call.
     */
    private void updateView() {
        ArrayList<StrategyData> sd = new ArrayList<StrategyData>();
        for (int i = 0; i < strategies.size(); i++) {
            Strategy s = strategies.get(i);
            if (s != null) {
                sd.add(new StrategyData(i, s));
            } else {
                sd.add(null);
            }
        }

        ArrayList<String> acdTablesData = getAcdTables();
        ArrayList<String> msnTablesData = getMsnTables();
        ArrayList<AnnouncementData> announcementsData = getAnnouncements();
        ArrayList<String> gwwGroupsData = getGwwGroups();
        ArrayList<ArrayList<String>> actionsData = infolineLevelActionsAsStrings();
        ArrayList<String> extensionsGroupsData = getExtensionsGroups();
        ArrayList<String> operationModeNames = getOperationModeNames();
        view.updateView(sd, acdTablesData, msnTablesData, announcementsData, gwwGroupsData, actionsData, extensionsGroupsData, getQueueLicenseCount(), operationModeNames);
    }

    /**
     * Returns true if any other level of the same mode's strategy has an action of type LEVEL
     * whose id equals index; the level itself is skipped, so a self-reference does not count.
     */
    boolean isLevelUsed(int mode, int index) {
        for (int i = 0; i < strategies.size(); i++) {
            Strategy strategy = strategies.get(i);
            if (strategy == null) {
                continue;
            }
            StrategyLevels strategyLevels = strategy.getStrategyLevels();
            for (int j = 0; j < strategyLevels.size(); j++) {
                // Only the strategy at position mode is searched; the outer loop visits the others
                // but every one of their levels is skipped here.
                if ((mode != i) || (index == j)) {
                    continue;
                }
                StrategyLevel level = strategyLevels.get(j);
                StrategyLevel.Dialing dialing = level.getDialing();
                // Twelve number actions are checked, the same count that createInfolineLevelData
                // reads per level.
                for (int k = 0; k < 12; k++) {
                    StrategyLevelAction action = dialing.getNumberAction(k);
                    if ((action.getActionType() == StrategyLevelAction.ActionType.LEVEL)
                            && (action.getId() == index)) {
                        return true;
                    }
                }
                // After the numbered actions, the three dialing fallbacks and the two ringing
                // fallbacks are checked, returning at the first match.
                StrategyLevelAction action = dialing.getWhenBusy();
                if ((action.getActionType() == StrategyLevelAction.ActionType.LEVEL)
                        && (action.getId() == index)) {
                    return true;
                }
                action = dialing.getWhenInvalidNumber();
                if ((action.getActionType() == StrategyLevelAction.ActionType.LEVEL)
                        && (action.getId() == index)) {
                    return true;
                }
                action = dialing.getWhenTimeEnd();
                if ((action.getActionType() == StrategyLevelAction.ActionType.LEVEL)
                        && (action.getId() == index)) {
                    return true;
                }
                StrategyLevel.Ringing ringing = level.getRinging();
                action = ringing.getWhenBusy();
                if ((action.getActionType() == StrategyLevelAction.ActionType.LEVEL)
                        && (action.getId() == index)) {
                    return true;
                }
                action = ringing.getWhenTimeEnd();
                if ((action.getActionType() == StrategyLevelAction.ActionType.LEVEL)
                        && (action.getId() == index)) {
                    return true;
                }
            }
        }
        return false;
    }

    void addLevel(int mode) {
        // Precondition: the strategy for mode is non-null; the new level's layout is decided by
        // Strategy.addLevel.
        strategies.get(mode).addLevel();
    }

    void removeLevel(int mode, int index) {
        strategies.get(mode).removeLevel(index);
    }

    /**
     * Names in the model's iteration order; the view's list position is the only link back to a
     * table.
     */
    private ArrayList<String> getAcdTables() {
        ArrayList<String> acdTables = new ArrayList<String>();
        for (ACDTable acdt : model.getACDTables()) {
            acdTables.add(acdt.getName());
        }
        return acdTables;
    }

    private ArrayList<String> getMsnTables() {
        ArrayList<String> msnTables = new ArrayList<String>();
        for (MsnDdiTable msnt : model.getMsnDdiTables()) {
            msnTables.add(msnt.getName());
        }
        return msnTables;
    }

    /**
     * Each label is the name, plus ": " and the trimmed description when that is non-empty, paired
     * with the announcement's id.
     */
    private ArrayList<AnnouncementData> getAnnouncements() {
        ArrayList<AnnouncementData> announcementsData = new ArrayList<AnnouncementData>();
        IAnnouncements announcements = model.getAnnouncements();
        for (int i = 0; i < announcements.size(); i++) {
            IAnnouncement announcement = announcements.get(i);
            String name = announcements.get(i).getName();
            // Trimming here means a description of only spaces adds no suffix; a null description
            // throws.
            String desc = announcements.get(i).getDescription().trim();
            if (!StringToolbox.isEmptyOrNull(desc)) {
                name += ": " + desc;
            }
            announcementsData.add(new AnnouncementData(announcement.getId(), name));
        }
        return announcementsData;
    }

    /**
     * Index 0 is the "none" entry, so group k appears at index k + 1; gwwGroupIdxChangeRequest
     * undoes this shift.
     */
    private ArrayList<String> getGwwGroups() {
        ArrayList<String> gwwGroupsData = new ArrayList<String>();
        gwwGroupsData.add(I18UIManager.getString("gww_none_str", "Brak"));
        IGwwGroups gwwGroups = model.getGwwGroups();
        for (int i = 0; i < gwwGroups.size(); i++) {
            IGwwGroup gwwGroup = gwwGroups.get(i);
            gwwGroupsData.add(gwwGroup.getDescription());
        }
        return gwwGroupsData;
    }

    private ArrayList<String> getExtensionsGroups() {
        ArrayList<String> extensionsGroupsData = new ArrayList<String>();
        IExtensionsGroups extensionsGroups = model.getExtensionsGroups();
        for (int i = 0; i < extensionsGroups.size(); i++) {
            extensionsGroupsData.add(extensionsGroups.get(i).getName());
        }
        return extensionsGroupsData;
    }

    /**
     * This request and those below return true unconditionally, and none of them reads
     * strategyIdx; the level is found by mode and levelIdx alone.
     */
    public boolean announcementIdxChangeRequest(int mode, int strategyIdx, int levelIdx, int announcementIdx) {
        strategies.get(mode).getStrategyLevels().get(levelIdx).getRinging().setAnnouncementIdx(announcementIdx);
        return true;
    }

    public boolean timeChangeRequest(int mode, int strategyIdx, int levelIdx, int time) {
        strategies.get(mode).getStrategyLevels().get(levelIdx).getRinging().setTime(time);
        return true;
    }

    public boolean gwwGroupIdxChangeRequest(int mode, int strategyIdx, int levelIdx, int gwwGroupIdx) {
        // Subtracts 1 to remove the leading "none" entry of getGwwGroups: view index 0 stores -1,
        // view index 3 stores group 2.
        strategies.get(mode).getStrategyLevels().get(levelIdx).getRinging().setGwwGroupIdx(gwwGroupIdx - 1);
        return true;
    }

    public boolean whenGwwBusyIdxChangeRequest(int mode, int strategyIdx, int levelIdx, int whenGwwBusyIdx) {
        // The list index is decoded into an action against this mode's level count, so it must
        // come from the action list built for the same mode.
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

    boolean descChangeRequest(int mode, int strategyIdx, int levelIdx, String desc) {
        strategies.get(mode).getStrategyLevels().get(levelIdx).setDesc(desc);
        return true;
    }

    public boolean numberChangeRequest(int mode, int strategyIdx, int levelIdx, int numberIdx, String number) {
        // numberIdx selects one of the level's numbered dialing entries, of which twelve are read
        // back for the view.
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

    public boolean subscriberExtensionsGroupsChangeRequest(int mode, int strategyIdx, int levelIdx, Integer selectedIdxs[]) {
        strategies.get(mode).getStrategyLevels().get(levelIdx).getDialing().setExtensionsGroupsIdxs(selectedIdxs);
        return true;
    }

    /**
     * Integer.MAX_VALUE as toMode means copy to every anytime-active mode except fromMode itself;
     * any other value copies to that one mode.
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
     * Integer.MAX_VALUE as toLevel means copy fromLevel onto every other level of the mode's
     * strategy; the level count is read once before the loop.
     */
    boolean settingsCopyLevelsRequest(int schemeId, int selectedModeId, int fromLevel, int toLevel) {
        if (toLevel == Integer.MAX_VALUE) {
            Integer strategyId = model.getTrafficSchemes().get(schemeId).getOperationModeCallingStrategy(selectedModeId);
            int levelsCount = model.getStrategies().get(strategyId).getStrategyLevels().size();
            for (int copyToLevel = 0; copyToLevel < levelsCount; copyToLevel++) {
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
     * Strategy ids are read from the traffic scheme in the model, not from the strategies list, so
     * this works for any schemeId passed in.
     */
    private void copyModeToModeWithinScheme(int schemeId, int fromMode, int toMode) {
        Integer fromStrategyId = model.getTrafficSchemes().get(schemeId).getOperationModeCallingStrategy(fromMode);
        Integer toStrategyId = model.getTrafficSchemes().get(schemeId).getOperationModeCallingStrategy(toMode);
        StrategyLevels fromLevels = model.getStrategies().
                get(fromStrategyId).getStrategyLevels();
        StrategyLevels toLevels = model.getStrategies().get(toStrategyId).
                getStrategyLevels();
        // The target's levels are cleared first so it ends with the same level count as the
        // source.
        toLevels.clear();
        for (int i = 0; i < fromLevels.size(); i++) {
            // A blank level is added before each copy because copyStrategyLevel writes into
            // destination index i, which must already exist.
            toLevels.add(new StrategyLevel());
            copyStrategyLevel(fromStrategyId, i, toStrategyId, i);
        }
    }

    /**
     * Source and target levels belong to the same strategy, the one assigned to selectedModeId in
     * the given scheme.
     */
    private void copyLevelToLevelWithinScheme(int schemeId, int selectedModeId, int fromLevel, int toLevel) {
        Integer toFromStrategyId =
                model.getTrafficSchemes().get(schemeId).
                getOperationModeCallingStrategy(selectedModeId);
        StrategyLevels toFromLevels = model.getStrategies().
                get(toFromStrategyId).getStrategyLevels();
        // Copies into the existing target level object, so the level count stays unchanged.
        toFromLevels.get(toLevel).copyFrom(toFromLevels.get(fromLevel));
    }

    public void disposeViewRequest() {
        // After this the controller no longer rebuilds the view on locale changes.
        removeI18Listener();
    }

    public void updateViewRequest() {
        updateView();
    }

    /**
     * Returns -1 when the PBX is not connected or the licence request fails, 0 when the "license"
     * array has no element at index 5, and otherwise the larger of that element's "count" and
     * "tmpCodeCount".
     */
    private Integer getQueueLicenseCount() {
        Integer queueCount = -1;
        String jsonStr = null;
        if (LibraPC.getController().isPbxConnected()) {
            try {
                jsonStr = LibraPC.getController().getPbxLicenses();
            } catch (PbxOperationException ex) {
                // The failure is logged and jsonStr stays null, so the method falls through and
                // returns -1.
                PLogger.get().log(Level.SEVERE, null, ex);
            }
        }
        if (jsonStr != null) {
            // The string is parsed with json-simple; the root is expected to be an object holding
            // a "license" array.
            JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
            JSONArray array = (JSONArray) root.get("license");
            try {
                // Taking the maximum means whichever of the two counts is higher wins, for example
                // count 2 and tmpCodeCount 5 give 5.
                queueCount = Math.max(((Number) ((JSONObject) array.get(5)).get("count")).intValue(), ((Number) ((JSONObject) array.get(5)).get("tmpCodeCount")).intValue());
            } catch (IndexOutOfBoundsException e) {
                // A licence array shorter than six entries is read as zero rather than as
                // unavailable.
                queueCount = 0;
            }
        }
        return queueCount;
    }

    private boolean copyStrategyLevel(int srcStrategyIdx, int srcLevelIdx, int dstStrategyIdx, int dstLevelIdx) {
        // Delegates to the strategy list in the model, addressed by strategy id and level index
        // rather than by mode.
        return model.getStrategies().copyStrategyLevel(srcStrategyIdx, srcLevelIdx, dstStrategyIdx, dstLevelIdx);
    }

    /**
     * Flattens one level for the view, turning every action into its list index for this mode so
     * it matches the entries of infolineLevelActionsAsStrings.
     */
    private StrategyLevelData createInfolineLevelData(int mode, IStrategyLevel level) {
        String numbers[] = new String[12];
        Integer numbersActions[] = new Integer[12];
        // Reads twelve entries from a cloned number array, pairing each number with its encoded
        // action at the same position.
        StrategyLevel.Number numbersArr[] = level.getDialing().cloneNumbers();
        for (int i = 0; i < 12; i++) {
            StrategyLevel.Number number = numbersArr[i];
            numbers[i] = number.getNumber();
            numbersActions[i] = infolineLevelActionToIdx(mode, number.getAction());
        }

        // Arguments follow the constructor's parameter order, with the dialing invalid-number
        // action and recordedExternal passed last.
        return new StrategyLevelData(level.getDesc(), level.getAcdMsnTable(), level.getRecordingMode_id(), level.getForwardAnnouncement_id(), level.getRinging().getAnnouncementIdx(), level.getRinging().getTime(),
                infolineLevelActionToIdx(mode, level.getRinging().getWhenTimeEnd()), level.getRinging().getGwwGroupIdx(),
                infolineLevelActionToIdx(mode, level.getRinging().getWhenBusy()), level.getRinging().getDialingEnabled()
                , level.getRinging().getQueueEnabled(), numbers, numbersActions, infolineLevelActionToIdx(mode, level.getDialing().getWhenBusy()), infolineLevelActionToIdx(mode, level.getDialing().getWhenTimeEnd()), level.getDialing().getTime(), level.getDialing().cloneExtensionsGroupsIdxs(), level.getQueue().getAnnouncePosition(), level.getQueue().getAnnounceTime(),
                level.getQueue().getFirstAnnouncementId(), level.getQueue().getFirstAnnouncementTime(), level.getQueue().getCallsLimitEnabled(), level.getQueue().getCallsLimit(), level.getQueue().getNextAnnouncementId(), level.getQueue().getNextAnnouncementTime(), level.getQueue().getTimeLimitEnabled(), level.getQueue().getTimeLimit(), level.getQueue().getWaitingAnnouncementId(), level.getQueue().getWaitingAnnouncementTime(), level.getQueue().getEachCallEnabled(),
                infolineLevelActionToIdx(mode, level.getDialing().getWhenInvalidNumber()), level.getRecordedExternal());
    }

    /**
     * Builds one action list per mode because the level part depends on that mode's level count:
     * disconnect at 0, then GWW group descriptions, then level names, then scheme names; modes
     * without a strategy get null.
     */
    public ArrayList<ArrayList<String>> infolineLevelActionsAsStrings() {
        ArrayList<ArrayList<String>> datas = new ArrayList<ArrayList<String>>();
        for (int j = 0; j < 6; j++) {
            if (strategies.get(j) != null) {
                ArrayList<String> data = new ArrayList<String>();
                // Unlike getGwwGroups, index 0 here is the disconnect action, so GWW group k sits
                // at index k + 1 in both lists.
                data.add(I18UIManager.getString("level_action_disconnect_str", "Rozłącz"));
                IGwwGroups gwwGroups = model.getGwwGroups();
                for (int i = 0; i < gwwGroups.size(); i++) {
                    IGwwGroup gwwGroup = gwwGroups.get(i);
                    data.add(gwwGroup.getDescription());
                }
                for (int i = 0; i < strategies.get(j).getStrategyLevels().size(); i++) {
                    String desc = strategies.get(j).getStrategyLevels().get(i).getDesc();
                    String name = I18UIManager.getString("LEVEL", "Poziom") + " " + String.valueOf(i + 1);
                    if (!StringToolbox.isEmptyOrNull(desc.trim())) {
                        name += ": " + desc;
                    }
                    data.add(name);
                }
                // Every traffic scheme of the model is listed, including the one this controller
                // edits.
                for (ITrafficScheme its : model.getTrafficSchemes()) {
                    data.add(its.getName());
                }
                datas.add(data);
            } else {
                datas.add(null);
            }
        }
        return datas;
    }

    /**
     * Encodes an action as a position in the mode's action list; with 2 GWW groups and 3 levels,
     * GWW id 1 gives 2, LEVEL id 1 gives 4 and SCHEME id 0 gives 6. A type matching none of the
     * four cases returns -1.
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
                // Level ids start after disconnect and all GWW groups, hence the group count plus
                // one.
                rVal = model.getGwwGroups().size() + action.getId() + 1;
                break;
            case SCHEME:
                // Scheme ids start after the levels of this mode's strategy, so the mode must have
                // a strategy.
                rVal = model.getGwwGroups().size() + strategies.get(mode).getStrategyLevels().size() + action.getId() + 1;
                break;
        }
        return rVal;
    }

    /**
     * Reverses infolineLevelActionToIdx using current counts; with 2 GWW groups, 3 levels and 2
     * schemes, index 4 gives LEVEL id 1 and index 6 gives SCHEME id 0.
     */
    private StrategyLevelAction idxToInfolineLevelAction(int mode, Integer idx) {
        Integer GWWCOUNT = model.getGwwGroups().size();
        Integer LEVELCOUNT = strategies.get(mode).getStrategyLevels().size();
        Integer SCHEMECOUNT = model.getTrafficSchemes().size();
        Integer id;
        StrategyLevelAction.ActionType actionType;
        // Default result: any index outside all three ranges, including 0, negative values and 8
        // in the example, becomes DISCONNECT with id 0.
        actionType = StrategyLevelAction.ActionType.DISCONNECT;
        id = 0;
        // Ranges are checked in list order, GWW groups first, then levels, then schemes, each id
        // counted from zero within its range.
        if (idx >= 1 && idx <= GWWCOUNT) {
            actionType = StrategyLevelAction.ActionType.GWW;
            id = idx - 1;
        } else if (idx >= GWWCOUNT + 1 && idx <= GWWCOUNT + LEVELCOUNT) {
            actionType = StrategyLevelAction.ActionType.LEVEL;
            id = idx - GWWCOUNT - 1;
        } else if (idx >= GWWCOUNT + LEVELCOUNT + 1 && idx <= GWWCOUNT + LEVELCOUNT + SCHEMECOUNT) {
            actionType = StrategyLevelAction.ActionType.SCHEME;
            id = idx - GWWCOUNT - LEVELCOUNT - 1;
        }
        return new StrategyLevelAction(actionType, id);
    }
}
