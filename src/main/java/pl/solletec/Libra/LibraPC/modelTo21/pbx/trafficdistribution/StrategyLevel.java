/*
 * Holds one level of a traffic-distribution strategy as an editable model that is read from and
 * written back to JSON. A level has a few scalar settings plus three nested sections, Ringing,
 * Dialing and Queue, and Dialing in turn holds NUMBERS_NUM Number slots, each pairing a number
 * string with a StrategyLevelAction. Each class can be built three ways: by parsing a JSONObject,
 * as a deep copy of another instance, or through a private default constructor; the
 * getJsonObject/getJSONObject methods walk the same tree back out. copyFrom and the remove*
 * methods change the existing nested objects in place, so references obtained earlier from the
 * getters stay live and see the new values.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.trafficdistribution;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.trafficdistribution.IStrategyLevel;

/**
 * Reading JSON tolerates missing keys for description, recordedExternal, whenInvalidNumber, the
 * queue limit flags and eachCallEnabled, and accepts an older table key, while writing always
 * emits the current full key set.
 */
public class StrategyLevel implements IStrategyLevel {

    /**
     * Fixed length of every Dialing.numbers array; the copy constructor, copyFrom and
     * removeTrafficSchemeAssign all walk indexes 0 through NUMBERS_NUM - 1, so a source Dialing
     * must hold that many slots.
     */
    public static final int NUMBERS_NUM = 12;

    /**
     * One numbered slot of the dialing section. Its JSON form is flat, with "number", "action_id"
     * and "id" side by side in one object, which is why the JSON constructor hands the whole
     * object to StrategyLevelAction.
     */
    public static class Number {
        private String number;
        private StrategyLevelAction action;

        public Number(JSONObject nrObject) {
            number = nrObject.get("number").toString();
            action = new StrategyLevelAction(nrObject);
        }

        /**
         * Builds a new StrategyLevelAction so the copy can be edited without affecting n.
         */
        public Number(Number n) {
            number = n.number;
            action = new StrategyLevelAction(n.action);
        }

        /**
         * Empty slot used only by the default Dialing: empty number and DISCONNECT with id 0.
         */
        private Number() {
            number = "";
            action = new StrategyLevelAction(StrategyLevelAction.ActionType.DISCONNECT, 0);
        }

        JSONObject getJsonObject() {
            JSONObject nrObject = new JSONObject();
            nrObject.put("number", number);
            // Stores the enum ordinal rather than its name, so reordering
            // StrategyLevelAction.ActionType changes the value written for each action type.
            nrObject.put("action_id", action.getActionType().ordinal());
            nrObject.put("id", action.getId());
            return nrObject;
        }

        public String getNumber() {
            return number;
        }

        public StrategyLevelAction getAction() {
            return action;
        }

        /**
         * Overwrites this slot in place and keeps its action object, so anyone holding getAction()
         * sees the copied values.
         */
        private void copyFrom(Number srcNumber) {
            number = srcNumber.number;
            action.copyFrom(srcNumber.action);
        }
    }

    /**
     * Dialing section: the extension-group indexes to use, a time value, actions for the busy,
     * time-end and invalid-number outcomes, and exactly NUMBERS_NUM Number slots.
     */
    public static class Dialing {
        /**
         * Indexes into the extension groups; the outer removeExtensionsGroupAssign edits this list
         * directly to keep it in step when a group is deleted.
         */
        private final ArrayList<Integer> extensionsGroupsIdxs = new ArrayList<>();
        private Integer time;
        private final StrategyLevelAction whenBusy;
        private final StrategyLevelAction whenTimeEnd;
        private StrategyLevelAction whenInvalidNumber;
        private final Number[] numbers;

        public Dialing(JSONObject json) {
            // Each element goes through toString and Integer.valueOf, so both numeric and
            // numeric-string JSON values are accepted; a non-numeric one throws
            // NumberFormatException.
            JSONArray subscribersGroupsIdxArray = (JSONArray) json.get("subscribersGroups_id");
            for (int i = 0; i < subscribersGroupsIdxArray.size(); i++) {
                extensionsGroupsIdxs.add(Integer.valueOf(subscribersGroupsIdxArray.get(i).toString()));
            }

            time = Integer.valueOf(json.get("time").toString());
            whenBusy = new StrategyLevelAction((JSONObject) json.get("whenBusy"));
            whenTimeEnd = new StrategyLevelAction((JSONObject) json.get("whenTimeEnd"));
            // If building the action from this entry throws for any reason, the section falls back
            // to DISCONNECT with id 0 instead of failing the whole parse.
            try {
                whenInvalidNumber = new StrategyLevelAction((JSONObject) json.get("whenInvalidNumber"));
            } catch (Exception e) {
                // older configurations have no "whenInvalidNumber" entry
                whenInvalidNumber = new StrategyLevelAction(StrategyLevelAction.ActionType.DISCONNECT, 0);
            }
            // The array always gets NUMBERS_NUM slots whatever the JSON array length; entries are
            // placed in order starting at index 0.
            numbers = new Number[NUMBERS_NUM];
            JSONArray nrArray = (JSONArray) json.get("numbers");
            for (int i = 0; i < nrArray.size(); i++) {
                numbers[i] = new Number((JSONObject) nrArray.get(i));
            }
        }

        public Dialing(Dialing d) {
            // Deep copy: a new list, new action objects and a new Number for every slot, so edits
            // to the copy never reach d.
            extensionsGroupsIdxs.addAll(d.extensionsGroupsIdxs);
            time = d.time;
            whenBusy = new StrategyLevelAction(d.whenBusy);
            whenTimeEnd = new StrategyLevelAction(d.whenTimeEnd);
            whenInvalidNumber = new StrategyLevelAction(d.whenInvalidNumber);
            numbers = new Number[NUMBERS_NUM];
            for (int i = 0; i < numbers.length; i++) {
                numbers[i] = new Number(d.numbers[i]);
            }
        }

        /**
         * Defaults: group index 0 only, time 20, every action DISCONNECT with id 0 and NUMBERS_NUM
         * empty number slots.
         */
        private Dialing() {
            extensionsGroupsIdxs.add(0);
            time = 20;
            whenBusy = new StrategyLevelAction(StrategyLevelAction.ActionType.DISCONNECT, 0);
            whenTimeEnd = new StrategyLevelAction(StrategyLevelAction.ActionType.DISCONNECT, 0);
            whenInvalidNumber = new StrategyLevelAction(StrategyLevelAction.ActionType.DISCONNECT, 0);
            numbers = new Number[NUMBERS_NUM];
            for (int i = 0; i < numbers.length; i++) {
                numbers[i] = new Number();
            }
        }

        /**
         * Writes all NUMBERS_NUM slots in order, so a slot's position in the "numbers" array
         * equals its index when the JSON is read back.
         */
        JSONObject getJSONObject() {
            JSONObject json = new JSONObject();
            JSONArray subscribersGroupsIdxArray = new JSONArray();
            subscribersGroupsIdxArray.addAll(extensionsGroupsIdxs);
            json.put("subscribersGroups_id", subscribersGroupsIdxArray);
            json.put("time", time);
            json.put("whenBusy", whenBusy.getJsonObject());
            json.put("whenTimeEnd", whenTimeEnd.getJsonObject());
            json.put("whenInvalidNumber", whenInvalidNumber.getJsonObject());
            JSONArray nrArray = new JSONArray();
            for (Number nr : numbers) {
                nrArray.add(nr.getJsonObject());
            }
            json.put("numbers", nrArray);
            return json;
        }

        /**
         * Returns a fresh array, so changing it does not affect this Dialing;
         * setExtensionsGroupsIdxs is the way to write indexes back.
         */
        public Integer[] cloneExtensionsGroupsIdxs() {
            Integer[] idxs = new Integer[extensionsGroupsIdxs.size()];
            return extensionsGroupsIdxs.toArray(idxs);
        }

        public Integer getTime() {
            return time;
        }

        public StrategyLevelAction getWhenBusy() {
            return whenBusy;
        }

        public StrategyLevelAction getWhenTimeEnd() {
            return whenTimeEnd;
        }

        public StrategyLevelAction getWhenInvalidNumber() {
            return whenInvalidNumber;
        }

        /**
         * Copies type and id into the existing final whenBusy object rather than replacing it, so
         * references from getWhenBusy stay current; when equals reports the two actions equal
         * nothing is changed.
         */
        public void setWhenBusy(StrategyLevelAction action) {
            StrategyLevelAction subscriberAction = whenBusy;
            if (!(subscriberAction.equals(action))) {
                subscriberAction.setActionType(action.getActionType());
                subscriberAction.setId(action.getId());
            }
        }

        /**
         * Same in-place update as setWhenBusy, applied to the time-end action.
         */
        public void setWhenTimeEnd(StrategyLevelAction action) {
            StrategyLevelAction subscriberAction = whenTimeEnd;
            if (!(subscriberAction.equals(action))) {
                subscriberAction.setActionType(action.getActionType());
                subscriberAction.setId(action.getId());
            }
        }

        /**
         * Same in-place update as setWhenBusy, applied to the invalid-number action.
         */
        public void setWhenInvalidNumber(StrategyLevelAction action) {
            StrategyLevelAction subscriberAction = whenInvalidNumber;
            if (!(subscriberAction.equals(action))) {
                subscriberAction.setActionType(action.getActionType());
                subscriberAction.setId(action.getId());
            }
        }

        public void setTime(Integer time) {
            if (!this.time.equals(time)) {
                this.time = time;
            }
        }

        /**
         * The lists are compared as sets with two containsAll checks, so order and duplicates are
         * ignored: a current [1, 2] given [2, 1] or [1, 1, 2] is left as [1, 2], while given [1,
         * 3] it is cleared and refilled to [1, 3].
         */
        public void setExtensionsGroupsIdxs(Integer[] groupsIdxs) {
            ArrayList<Integer> subscriberExtensionGroupsIdxs = extensionsGroupsIdxs;
            ArrayList<Integer> tmpList = new ArrayList<>(Arrays.asList(groupsIdxs));
            if (!subscriberExtensionGroupsIdxs.containsAll(tmpList) || !tmpList.containsAll(subscriberExtensionGroupsIdxs)) {
                subscriberExtensionGroupsIdxs.clear();
                for (Integer item : tmpList) {
                    subscriberExtensionGroupsIdxs.add(item);
                }
            }
        }

        /**
         * Array clone is shallow: the returned array is new, but its Number objects are the same
         * ones this Dialing holds.
         */
        public Number[] cloneNumbers() {
            return numbers.clone();
        }

        /**
         * idx must be within 0 to NUMBERS_NUM - 1 or the array access throws; a null idx throws on
         * unboxing.
         */
        public void setNumber(Integer idx, String number) {
            if (!this.numbers[idx].number.equals(number)) {
                this.numbers[idx].number = number;
            }
        }

        /**
         * Returns the live action of the slot, not a copy; changes to it apply to this Dialing.
         */
        public StrategyLevelAction getNumberAction(Integer idx) {
            return numbers[idx].action;
        }

        /**
         * Copies type and id into the slot's existing action, the same pattern as setWhenBusy, so
         * getNumberAction references stay current.
         */
        public void setNumberAction(Integer idx, StrategyLevelAction action) {
            StrategyLevelAction numberAction = numbers[idx].action;
            if (!(numberAction.equals(action))) {
                numberAction.setActionType(action.getActionType());
                numberAction.setId(action.getId());
            }
        }

        /**
         * Refreshes in place: the list is cleared and refilled and every action and slot copies
         * its values, so no object this Dialing owns is replaced.
         */
        private void copyFrom(Dialing dialing) {
            extensionsGroupsIdxs.clear();
            extensionsGroupsIdxs.addAll(dialing.extensionsGroupsIdxs);
            time = dialing.time;
            whenBusy.copyFrom(dialing.whenBusy);
            whenTimeEnd.copyFrom(dialing.whenTimeEnd);
            whenInvalidNumber.copyFrom(dialing.whenInvalidNumber);
            for (int i = 0; i < numbers.length; i++) {
                numbers[i].copyFrom(dialing.numbers[i]);
            }
        }
    }

    /**
     * Ringing section: an announcement index, a time, a gww group index, busy and time-end
     * actions, and flags enabling dialing and queueing.
     */
    public static class Ringing {
        private Integer announcementIdx;
        private Integer time;
        private Integer gwwGroupIdx;
        private final StrategyLevelAction whenBusy;
        private final StrategyLevelAction whenTimeEnd;
        private Boolean dialingEnabled;
        private Boolean queueEnabled;

        public Ringing(JSONObject json) {
            // Every key here is read without a presence check, so a missing one makes toString run
            // on null and the constructor throws.
            announcementIdx = Integer.valueOf(json.get("announcement_id").toString());
            time = Integer.valueOf(json.get("time").toString());
            gwwGroupIdx = Integer.valueOf(json.get("gwwGroup_id").toString());
            whenBusy = new StrategyLevelAction((JSONObject) json.get("whenBusy"));
            whenTimeEnd = new StrategyLevelAction((JSONObject) json.get("whenTimeEnd"));
            // Boolean.valueOf on the string yields true only for "true" in any letter case; any
            // other text, such as "1" or "yes", gives false.
            dialingEnabled = Boolean.valueOf(json.get("dialingEnabled").toString());
            queueEnabled = Boolean.valueOf(json.get("queueEnabled").toString());
        }

        /**
         * Copies the immutable boxed values directly and builds new action objects, so the copy's
         * actions can be edited on their own.
         */
        public Ringing(Ringing r) {
            announcementIdx = r.announcementIdx;
            time = r.time;
            gwwGroupIdx = r.gwwGroupIdx;
            whenBusy = new StrategyLevelAction(r.whenBusy);
            whenTimeEnd = new StrategyLevelAction(r.whenTimeEnd);
            dialingEnabled = r.dialingEnabled;
            queueEnabled = r.queueEnabled;
        }

        /**
         * Defaults: announcement 0, time 20, gww group -1, both actions DISCONNECT with id 0 and
         * both flags off.
         */
        private Ringing() {
            announcementIdx = 0;
            time = 20;
            gwwGroupIdx = -1;
            whenBusy = new StrategyLevelAction(StrategyLevelAction.ActionType.DISCONNECT, 0);
            whenTimeEnd = new StrategyLevelAction(StrategyLevelAction.ActionType.DISCONNECT, 0);
            dialingEnabled = false;
            queueEnabled = false;
        }

        /**
         * Writes the same keys the JSON constructor reads, so the output can be parsed back into
         * an equal Ringing.
         */
        public JSONObject getJSONObject() {
            JSONObject json = new JSONObject();
            json.put("announcement_id", announcementIdx);
            json.put("time", time);
            json.put("gwwGroup_id", gwwGroupIdx);
            json.put("whenBusy", whenBusy.getJsonObject());
            json.put("whenTimeEnd", whenTimeEnd.getJsonObject());
            json.put("dialingEnabled", dialingEnabled);
            json.put("queueEnabled", queueEnabled);
            return json;
        }

        public Integer getAnnouncementIdx() {
            return announcementIdx;
        }

        public Integer getTime() {
            return time;
        }

        public Integer getGwwGroupIdx() {
            return gwwGroupIdx;
        }

        public StrategyLevelAction getWhenBusy() {
            return whenBusy;
        }

        public StrategyLevelAction getWhenTimeEnd() {
            return whenTimeEnd;
        }

        public void setAnnouncementIdx(Integer announcementIdx) {
            if (!this.announcementIdx.equals(announcementIdx)) {
                this.announcementIdx = announcementIdx;
            }
        }

        public void setTime(Integer time) {
            if (!this.time.equals(time)) {
                this.time = time;
            }
        }

        public void setGwwGroupIdx(Integer gwwGroupIdx) {
            if (!this.gwwGroupIdx.equals(gwwGroupIdx)) {
                this.gwwGroupIdx = gwwGroupIdx;
            }
        }

        /**
         * Updates the existing whenBusy in place when equals finds a difference, keeping the final
         * field and outside references valid.
         */
        public void setWhenBusy(StrategyLevelAction action) {
            if (!whenBusy.equals(action)) {
                whenBusy.setActionType(action.getActionType());
                whenBusy.setId(action.getId());
            }
        }

        /**
         * Same in-place update as setWhenBusy, applied to the time-end action.
         */
        public void setWhenTimeEnd(StrategyLevelAction action) {
            if (!whenTimeEnd.equals(action)) {
                whenTimeEnd.setActionType(action.getActionType());
                whenTimeEnd.setId(action.getId());
            }
        }

        public Boolean getDialingEnabled() {
            return dialingEnabled;
        }

        public void setDialingEnabled(Boolean dialingEnabled) {
            this.dialingEnabled = dialingEnabled;
        }

        public Boolean getQueueEnabled() {
            return queueEnabled;
        }

        public void setQueueEnabled(Boolean queueEnabled) {
            this.queueEnabled = queueEnabled;
        }

        /**
         * Copies values into this object and its existing actions, so references held elsewhere
         * see the source's settings.
         */
        private void copyFrom(Ringing ringing) {
            announcementIdx = ringing.announcementIdx;
            time = ringing.time;
            gwwGroupIdx = ringing.gwwGroupIdx;
            whenBusy.copyFrom(ringing.whenBusy);
            whenTimeEnd.copyFrom(ringing.whenTimeEnd);
            dialingEnabled = ringing.dialingEnabled;
            queueEnabled = ringing.queueEnabled;
        }
    }

    /**
     * Queue section: position and time announcement flags, three announcement id and time pairs, a
     * calls limit and a time limit each with an enable flag, and an each-call flag.
     */
    public static class Queue {
        private Boolean announcePosition;
        private Boolean announceTime;
        private Integer firstAnnouncementId;
        private Integer firstAnnouncementTime;
        private Boolean callsLimitEnabled;
        private Integer callsLimit;
        private Integer nextAnnouncementId;
        private Integer nextAnnouncementTime;
        private Boolean timeLimitEnabled;
        private Integer timeLimit;
        private Integer waitingAnnouncementId;
        private Integer waitingAnnouncementTime;
        private Boolean eachCallEnabled;

        /**
         * The ten value keys are required and throw when missing; only the three flags read inside
         * try blocks have fallbacks.
         */
        public Queue(JSONObject json) {
            announcePosition = Boolean.valueOf(json.get("announcePosition").toString());
            announceTime = Boolean.valueOf(json.get("announceTime").toString());
            firstAnnouncementId = Integer.valueOf(json.get("firstAnnouncement_id").toString());
            firstAnnouncementTime = Integer.valueOf(json.get("firstAnnouncementTime").toString());
            callsLimit = Integer.valueOf(json.get("callsLimit").toString());
            nextAnnouncementId = Integer.valueOf(json.get("nextAnnouncement_id").toString());
            nextAnnouncementTime = Integer.valueOf(json.get("nextAnnouncementTime").toString());
            timeLimit = Integer.valueOf(json.get("timeLimit").toString());
            waitingAnnouncementId = Integer.valueOf(json.get("waitingAnnouncement_id").toString());
            waitingAnnouncementTime = Integer.valueOf(json.get("waitingAnnouncementTime").toString());
            // Both limit flags sit in one try, so if either key is missing both fall back
            // together, overwriting a callsLimitEnabled already read; JSON with callsLimitEnabled
            // false but no timeLimitEnabled ends with calls limit on and time limit off.
            try {
                callsLimitEnabled = Boolean.valueOf(json.get("callsLimitEnabled").toString());
                timeLimitEnabled = Boolean.valueOf(json.get("timeLimitEnabled").toString());
            } catch (Exception e) {
                callsLimitEnabled = true;
                timeLimitEnabled = false;
            }
            try {
                eachCallEnabled = Boolean.valueOf(json.get("eachCallEnabled").toString());
            } catch (Exception e) {
                eachCallEnabled = false;
            }
            // at least one of the limits must be active
            if (!callsLimitEnabled && !timeLimitEnabled) {
                callsLimitEnabled = true;
            }
        }

        /**
         * Applies the same at-least-one-limit rule as the JSON constructor, so copying a Queue
         * whose setters turned both limits off gives a copy with callsLimitEnabled true.
         */
        public Queue(Queue q) {
            announcePosition = q.announcePosition;
            announceTime = q.announceTime;
            firstAnnouncementId = q.firstAnnouncementId;
            firstAnnouncementTime = q.firstAnnouncementTime;
            callsLimitEnabled = q.callsLimitEnabled;
            callsLimit = q.callsLimit;
            nextAnnouncementId = q.nextAnnouncementId;
            nextAnnouncementTime = q.nextAnnouncementTime;
            timeLimitEnabled = q.timeLimitEnabled;
            timeLimit = q.timeLimit;
            waitingAnnouncementId = q.waitingAnnouncementId;
            waitingAnnouncementTime = q.waitingAnnouncementTime;
            eachCallEnabled = q.eachCallEnabled;
            if (!callsLimitEnabled && !timeLimitEnabled) {
                callsLimitEnabled = true;
            }
        }

        /**
         * Defaults already keep the limit rule: the calls limit is on with 10, the time limit off.
         */
        private Queue() {
            announcePosition = true;
            announceTime = true;
            firstAnnouncementId = -1;
            firstAnnouncementTime = 0;
            callsLimitEnabled = true;
            callsLimit = 10;
            nextAnnouncementId = -1;
            nextAnnouncementTime = 0;
            timeLimitEnabled = false;
            timeLimit = 10;
            waitingAnnouncementId = 99;
            waitingAnnouncementTime = 0;
            eachCallEnabled = false;
        }

        /**
         * Writes both limit flags explicitly, so a Queue read back from this output never needs
         * the missing-key fallbacks.
         */
        public JSONObject getJSONObject() {
            JSONObject json = new JSONObject();
            json.put("announcePosition", announcePosition);
            json.put("announceTime", announceTime);
            json.put("firstAnnouncement_id", firstAnnouncementId);
            json.put("firstAnnouncementTime", firstAnnouncementTime);
            json.put("callsLimitEnabled", callsLimitEnabled);
            json.put("callsLimit", callsLimit);
            json.put("nextAnnouncement_id", nextAnnouncementId);
            json.put("nextAnnouncementTime", nextAnnouncementTime);
            json.put("timeLimitEnabled", timeLimitEnabled);
            json.put("timeLimit", timeLimit);
            json.put("waitingAnnouncement_id", waitingAnnouncementId);
            json.put("waitingAnnouncementTime", waitingAnnouncementTime);
            json.put("eachCallEnabled", eachCallEnabled);
            return json;
        }

        public Boolean getAnnouncePosition() {
            return announcePosition;
        }

        public void setAnnouncePosition(Boolean announcePosition) {
            this.announcePosition = announcePosition;
        }

        public Boolean getAnnounceTime() {
            return announceTime;
        }

        public void setAnnounceTime(Boolean b) {
            announceTime = b;
        }

        public Integer getFirstAnnouncementId() {
            return firstAnnouncementId;
        }

        public void setFirstAnnouncementId(Integer firstAnnouncementId) {
            this.firstAnnouncementId = firstAnnouncementId;
        }

        public Integer getFirstAnnouncementTime() {
            return firstAnnouncementTime;
        }

        public void setFirstAnnouncementTime(Integer time) {
            firstAnnouncementTime = time;
        }

        public Integer getCallsLimit() {
            return callsLimit;
        }

        public void setCallsLimit(Integer limit) {
            callsLimit = limit;
        }

        public Integer getNextAnnouncementId() {
            return nextAnnouncementId;
        }

        public void setNextAnnouncementId(Integer nextAnnouncementId) {
            this.nextAnnouncementId = nextAnnouncementId;
        }

        public Integer getNextAnnouncementTime() {
            return nextAnnouncementTime;
        }

        public void setNextAnnouncementTime(Integer nextAnnouncementTime) {
            this.nextAnnouncementTime = nextAnnouncementTime;
        }

        public Integer getTimeLimit() {
            return timeLimit;
        }

        public void setTimeLimit(Integer timeLimit) {
            this.timeLimit = timeLimit;
        }

        public Integer getWaitingAnnouncementId() {
            return waitingAnnouncementId;
        }

        public void setWaitingAnnouncementId(Integer waitingAnnouncementId) {
            this.waitingAnnouncementId = waitingAnnouncementId;
        }

        public Integer getWaitingAnnouncementTime() {
            return waitingAnnouncementTime;
        }

        public void setWaitingAnnouncementTime(Integer time) {
            waitingAnnouncementTime = time;
        }

        public Boolean getCallsLimitEnabled() {
            return callsLimitEnabled;
        }

        /**
         * The limit setters store values as given; the at-least-one-limit rule is applied only
         * when a Queue is built from JSON or copied with the copy constructor.
         */
        public void setCallsLimitEnabled(Boolean callsLimitEnabled) {
            this.callsLimitEnabled = callsLimitEnabled;
        }

        public Boolean getTimeLimitEnabled() {
            return timeLimitEnabled;
        }

        public void setTimeLimitEnabled(Boolean timeLimitEnabled) {
            this.timeLimitEnabled = timeLimitEnabled;
        }

        public Boolean getEachCallEnabled() {
            return eachCallEnabled;
        }

        public void setEachCallEnabled(Boolean e) {
            eachCallEnabled = e;
        }

        /**
         * Copies every field as it stands, including both limit flags, without applying the
         * at-least-one-limit rule.
         */
        private void copyFrom(Queue queue) {
            announcePosition = queue.announcePosition;
            announceTime = queue.announceTime;
            firstAnnouncementId = queue.firstAnnouncementId;
            firstAnnouncementTime = queue.firstAnnouncementTime;
            callsLimitEnabled = queue.callsLimitEnabled;
            callsLimit = queue.callsLimit;
            nextAnnouncementId = queue.nextAnnouncementId;
            nextAnnouncementTime = queue.nextAnnouncementTime;
            timeLimitEnabled = queue.timeLimitEnabled;
            timeLimit = queue.timeLimit;
            waitingAnnouncementId = queue.waitingAnnouncementId;
            waitingAnnouncementTime = queue.waitingAnnouncementTime;
            eachCallEnabled = queue.eachCallEnabled;
        }
    }

    /**
     * Free-text description, written as "description" and read back as an empty string when the
     * key is absent.
     */
    private String desc;
    /**
     * Read from "table_id" or, failing that, the older "acdTable" key, and always written back as
     * "table_id".
     */
    private Integer acdMsnTable;
    private Integer recordingMode_id;
    private Integer forwardAnnouncement_id;
    /**
     * The three sections are created once per level and then only changed in place by copyFrom and
     * the remove* methods.
     */
    private Ringing ringing;
    private Dialing dialing;
    private Queue queue;
    /**
     * Read as false when the key is absent, so older configurations load without it.
     */
    private Boolean recordedExternal;

    /**
     * Builds a level entirely from the nested private default constructors, with table -1 and an
     * empty description.
     */
    public StrategyLevel() {
        desc = "";
        acdMsnTable = -1;
        recordingMode_id = 0;
        forwardAnnouncement_id = 0;
        ringing = new Ringing();
        dialing = new Dialing();
        queue = new Queue();
        recordedExternal = false;
    }

    /**
     * Deep copy through the interface: each section is rebuilt with its copy constructor, so the
     * new level shares no mutable section objects with l.
     */
    public StrategyLevel(IStrategyLevel l) {
        desc = l.getDesc();
        acdMsnTable = l.getAcdMsnTable();
        recordingMode_id = l.getRecordingMode_id();
        forwardAnnouncement_id = l.getForwardAnnouncement_id();
        ringing = new Ringing(l.getRinging());
        dialing = new Dialing(l.getDialing());
        queue = new Queue(l.getQueue());
        recordedExternal = l.getRecordedExternal();
    }

    /**
     * Description, table and recordedExternal are optional or have a fallback key; the recording
     * mode, forward announcement and the three section objects are required.
     */
    StrategyLevel(JSONObject levelObject) {
        if (levelObject.containsKey("description")) {
            desc = levelObject.get("description").toString();
        } else {
            desc = "";
        }
        // "acdTable" is the older key name for the table id
        if (levelObject.containsKey("table_id")) {
            acdMsnTable = Integer.valueOf(levelObject.get("table_id").toString());
        } else {
            // If neither key is present, get returns null and calling toString on it throws
            // NullPointerException.
            acdMsnTable = Integer.valueOf(levelObject.get("acdTable").toString());
        }
        recordingMode_id = Integer.valueOf(levelObject.get("recordingMode_id").toString());
        forwardAnnouncement_id = Integer.valueOf(levelObject.get("forwardAnnouncement_id").toString());
        ringing = new Ringing((JSONObject) levelObject.get("ringing"));
        dialing = new Dialing((JSONObject) levelObject.get("dialing"));
        queue = new Queue((JSONObject) levelObject.get("queue"));
        if (levelObject.containsKey("recordedExternal")) {
            recordedExternal = Boolean.valueOf(levelObject.get("recordedExternal").toString());
        } else {
            recordedExternal = false;
        }
    }

    /**
     * Emits the current key names only, so a level read with "acdTable" is written back with
     * "table_id".
     */
    JSONObject getJsonObject() {
        JSONObject json = new JSONObject();
        json.put("description", desc);
        json.put("table_id", acdMsnTable);
        json.put("recordingMode_id", recordingMode_id);
        json.put("forwardAnnouncement_id", forwardAnnouncement_id);
        json.put("ringing", ringing.getJSONObject());
        json.put("dialing", dialing.getJSONObject());
        json.put("queue", queue.getJSONObject());
        json.put("recordedExternal", recordedExternal);
        return json;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public Integer getAcdMsnTable() {
        return acdMsnTable;
    }

    @Override
    public void setAcdMsnTable(Integer acdMsnTable) {
        this.acdMsnTable = acdMsnTable;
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

    /**
     * Returns the live section, not a copy; edits made through it change this level directly.
     */
    @Override
    public Ringing getRinging() {
        return ringing;
    }

    @Override
    public Dialing getDialing() {
        return dialing;
    }

    @Override
    public Queue getQueue() {
        return queue;
    }

    @Override
    public Boolean getRecordedExternal() {
        return recordedExternal;
    }

    @Override
    public void setRecordedExternal(Boolean recordedExternal) {
        this.recordedExternal = recordedExternal;
    }

    /**
     * remove is called with an Integer, so it removes the first element equal to extGroupKey, not
     * the element at that position; then larger indexes shift down, e.g. [0, 2, 3] with key 2
     * becomes [0, 3] and then [0, 2].
     */
    void removeExtensionsGroupAssign(Integer extGroupKey) {
        dialing.extensionsGroupsIdxs.remove(extGroupKey);
        // indexes above the removed group move down by one
        for (int i = 0; i < dialing.extensionsGroupsIdxs.size(); i++) {
            Integer bunch = dialing.extensionsGroupsIdxs.get(i);
            if (bunch.compareTo(extGroupKey) > 0) {
                dialing.extensionsGroupsIdxs.set(i, bunch - 1);
            }
        }
    }

    /**
     * Delegates to StrategyLevelAction.removeGwwAssign for the ringing busy and time-end actions
     * and for the action of each number slot; the dialing busy, time-end and invalid-number
     * actions are not passed.
     */
    void removeGwwAssign(Integer gwwKey) {
        ringing.whenBusy.removeGwwAssign(gwwKey);
        ringing.whenTimeEnd.removeGwwAssign(gwwKey);
        for (Number number : dialing.numbers) {
            number.action.removeGwwAssign(gwwKey);
        }
    }

    /**
     * Keeps scheme references valid after a scheme is deleted and the later ones are renumbered
     * down by one; the actions come from live getters, so changes land in this level.
     */
    void removeTrafficSchemeAssign(Integer schemeId) {
        // Collects the ringing and dialing busy and time-end actions, the dialing invalid-number
        // action and all NUMBERS_NUM number actions, so one loop can handle them all.
        ArrayList<StrategyLevelAction> actions = new ArrayList<>();
        actions.add(ringing.getWhenBusy());
        actions.add(ringing.getWhenTimeEnd());
        actions.add(dialing.getWhenBusy());
        actions.add(dialing.getWhenTimeEnd());
        actions.add(dialing.getWhenInvalidNumber());
        for (int i = 0; i < NUMBERS_NUM; i++) {
            actions.add(dialing.getNumberAction(i));
        }
        // Only SCHEME actions change: with scheme ids 1, 3 and 5 and schemeId 3, the 1 stays, the
        // 3 becomes DISCONNECT with id 0 and the 5 becomes 4.
        for (StrategyLevelAction action : actions) {
            if (action.getActionType() == StrategyLevelAction.ActionType.SCHEME) {
                if (action.getId().equals(schemeId)) {
                    action.setActionType(StrategyLevelAction.ActionType.DISCONNECT);
                    action.setId(0);
                } else if (action.getId() > schemeId) {
                    action.setId(action.getId() - 1);
                }
            }
        }
    }

    /**
     * Overwrites this level in place, with each section copying into its existing objects so
     * outside references stay valid; the result is always true.
     */
    public boolean copyFrom(StrategyLevel srcLevel) {
        desc = srcLevel.desc;
        acdMsnTable = srcLevel.acdMsnTable;
        recordingMode_id = srcLevel.recordingMode_id;
        forwardAnnouncement_id = srcLevel.forwardAnnouncement_id;
        ringing.copyFrom(srcLevel.ringing);
        dialing.copyFrom(srcLevel.dialing);
        queue.copyFrom(srcLevel.queue);
        recordedExternal = srcLevel.recordedExternal;
        return true;
    }

}
