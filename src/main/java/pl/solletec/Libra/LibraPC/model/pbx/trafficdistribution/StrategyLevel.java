/*
 * Models one level of a traffic-distribution strategy as three parts (Ringing, Dialing and Queue)
 * plus level-wide settings, and converts it to and from json-simple objects. Each part can be
 * built in three ways: from JSON, as a copy of another instance, or from private defaults used by
 * the no-argument StrategyLevel constructor. Action setters and every copyFrom change the existing
 * nested objects in place, so references taken from getters stay tied to the level. Package-level
 * helpers renumber group indexes and scheme ids after one is removed. A static check scans all of
 * a level's actions for a given type and id.
 */
package pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.IStrategyLevel;

/**
 * Level-wide settings live in the plain fields, and call handling lives in the three nested parts.
 * Shown code assigns those parts only in constructors; afterwards it changes their contents and
 * never swaps the objects.
 */
public class StrategyLevel implements IStrategyLevel  {
                                       
    private String desc = "";
    /**
     * Defaults to -1 for a level built with the no-argument constructor; when parsed it comes from
     * table_id, or from acdTable if table_id is absent.
     */
    private Integer acdMsnTable = -1;
    /**
     * This field is serialized under the key recordingMode, and forwardAnnouncement_id under
     * forwardingAnnouncement_id, so the field names and the JSON keys differ.
     */
    private Integer recordingMode_id = 0;
    private Integer forwardAnnouncement_id = 0;
    private Ringing ringing;
    private Dialing dialing; 
    private Queue queue;
    private Boolean recordedExternal = false;        
    
    /**
     * Fixed count of number slots in each Dialing; removeTrafficSchemeAssign walks exactly this
     * many slots.
     */
    public static final int NUMBERS_NUM = 12;
    
    /**
     * One number slot of a Dialing: a number string paired with the action bound to it.
     */
    @SuppressWarnings("unchecked")
    public static class Number {

        private String number;
        private StrategyLevelAction action;


        /**
         * The action is built from the same flat JSON object that holds number, which is why
         * getJsonObject writes the action's fields beside number instead of nesting them.
         */
        public Number(JSONObject nrObject){
            number = nrObject.get("number").toString();
            action = new StrategyLevelAction(nrObject);            
        }
        
        /**
         * Copy constructor: a new action object is created, so edits to the copy's action do not
         * reach the source slot's action.
         */
        public Number(Number n){
            number = n.number;
            action = new StrategyLevelAction(n.action);
        }
        
        /**
         * Blank slot used by the Dialing defaults: an empty number and a DISCONNECT action with id
         * 0.
         */
        private Number (){
            number = "";
            action = new StrategyLevelAction(StrategyLevelAction.ActionType.DISCONNECT, 0);
        }    
    
        JSONObject getJsonObject(){
            JSONObject nrObject = new JSONObject();
            nrObject.put("number", number);
            // The action type is stored by its enum ordinal, so reordering the ActionType
            // constants changes what stored values mean when read back.
            nrObject.put("actionType_id", action.getActionType().ordinal());
            nrObject.put("id", action.getId());            
            return nrObject;
        }        

        public String getNumber(){
            return number;
        }
        public StrategyLevelAction getAction(){
            return action;
        }

        /**
         * Keeps this slot's action object and overwrites its contents, so references obtained
         * through getAction or getNumberAction stay valid.
         */
        private void copyFrom(Number srcNumber){
            number = srcNumber.number;
            action.copyFrom(srcNumber.action);
        }

    }
    
    /**
     * Dialing stage of a level: a list of extension-group indexes, a time value, four fallback
     * actions and NUMBERS_NUM number slots.
     */
    @SuppressWarnings("unchecked")
    public static class Dialing{
        /**
         * Indexes of the extension groups assigned to this stage; removeExtensionsGroupAssign
         * deletes one and shifts the higher ones down.
         */
        private final ArrayList <Integer> extensionsGroupsIdxs = new ArrayList();
        private Integer time;
        /**
         * The action fields are final apart from whenInvalidNumber, which the JSON constructor may
         * assign twice in its fallback; setters change these objects rather than replace them.
         */
        private final StrategyLevelAction whenBusy;
        private final StrategyLevelAction whenTimeEnd;
        private StrategyLevelAction whenInvalidNumber;
        private final StrategyLevelAction whenExtraVboxNotEnabled;
        /**
         * Every constructor sizes this to NUMBERS_NUM, and slot i matches entry i of the numbers
         * JSON array.
         */
        private final Number numbers[] ;

        /**
         * Values are read through toString before Integer.valueOf, so numbers stored as JSON
         * numbers or as strings both parse; a missing required key makes get return null and
         * toString throw.
         */
        public Dialing(JSONObject json){
            final JSONArray subscribersGroupsIdxArray = (JSONArray)json.get("subscribersGroups_id");
            for (int i=0 ; i < subscribersGroupsIdxArray.size() ; i++){
                extensionsGroupsIdxs.add(Integer.valueOf(subscribersGroupsIdxArray.get(i).toString()) );
            }
            time = Integer.valueOf(json.get("time").toString());
            whenBusy = new StrategyLevelAction((JSONObject)json.get("whenBusy"));
            whenTimeEnd = new StrategyLevelAction((JSONObject)json.get("whenTimeEnd"));
            
            // Falls back to a disconnect action when whenInvalidNumber cannot be read
            try
            {
                whenInvalidNumber = new StrategyLevelAction((JSONObject)json.get("whenInvalidNumber"));
            } catch (Exception e)
            {
                whenInvalidNumber = new StrategyLevelAction(StrategyLevelAction.ActionType.DISCONNECT, 0);
            }
            
            
            whenExtraVboxNotEnabled = new StrategyLevelAction((JSONObject)json.get("whenExtraVboxNotEnabled"));
            // Entries fill the array in JSON order from slot 0. The copy constructor,
            // getJSONObject and copyFrom each visit all NUMBERS_NUM slots, so the JSON is expected
            // to carry that many entries.
            numbers = new Number[NUMBERS_NUM];
            final JSONArray nrArray =(JSONArray)json.get("numbers");
            for (int i=0 ; i < nrArray.size() ; i++){
                numbers[i] = new Number((JSONObject)nrArray.get(i));
            }
        }
        
        /**
         * Copy constructor: the group list is copied by value, and new action and Number objects
         * are built from the source's ones.
         */
        public Dialing(Dialing d){
            extensionsGroupsIdxs.addAll(d.extensionsGroupsIdxs);
            time = d.time;
            whenBusy = new StrategyLevelAction(d.whenBusy);
            whenTimeEnd = new StrategyLevelAction(d.whenTimeEnd);
            whenInvalidNumber = new StrategyLevelAction(d.whenInvalidNumber);
            whenExtraVboxNotEnabled = new StrategyLevelAction(d.whenExtraVboxNotEnabled);
            numbers = new Number[NUMBERS_NUM];            
            for (int i=0 ; i< numbers.length ; i++){
                numbers[i] = new Number(d.numbers[i]); 
            }            
        }    

        /**
         * Defaults used by new StrategyLevel(): group index 0 only, time 60, every action
         * DISCONNECT with id 0, and NUMBERS_NUM blank number slots.
         */
        private Dialing (){
            extensionsGroupsIdxs.add(0);
            time = 60;
            whenBusy = new StrategyLevelAction(StrategyLevelAction.ActionType.DISCONNECT, 0);
            whenTimeEnd = new StrategyLevelAction(StrategyLevelAction.ActionType.DISCONNECT, 0);
            whenInvalidNumber = new StrategyLevelAction(StrategyLevelAction.ActionType.DISCONNECT, 0);
            whenExtraVboxNotEnabled = new StrategyLevelAction(StrategyLevelAction.ActionType.DISCONNECT, 0);
            numbers = new Number[NUMBERS_NUM];
            for (int i=0 ; i< numbers.length ; i++){
                numbers[i] = new Number(); 
            }            
        }
        
        /**
         * Number slots are written in index order, so parsing this output puts each number back in
         * the same slot.
         */
        JSONObject getJSONObject(){
            final JSONObject json = new JSONObject();
            final JSONArray subscribersGroupsIdxArray = new JSONArray();
            subscribersGroupsIdxArray.addAll(extensionsGroupsIdxs);
            json.put("subscribersGroups_id", subscribersGroupsIdxArray);
            json.put("time", time);
            json.put("whenBusy", whenBusy.getJsonObject());
            json.put("whenTimeEnd", whenTimeEnd.getJsonObject());
            json.put("whenInvalidNumber", whenInvalidNumber.getJsonObject());
            json.put("whenExtraVboxNotEnabled", whenExtraVboxNotEnabled.getJsonObject());
            final JSONArray nrArray = new JSONArray();
            for (Number nr : numbers){
                nrArray.add(nr.getJsonObject());
            }
            json.put("numbers", nrArray);
            return json;    
        }

        /**
         * The array is sized to the list, so toArray fills and returns it; changing the returned
         * array does not touch the stored list.
         */
        public Integer[] cloneExtensionsGroupsIdxs(){
            final Integer idxs[] = new Integer[extensionsGroupsIdxs.size()];
            return extensionsGroupsIdxs.toArray(idxs);
        }

        public Integer getTime(){
            return time;
        }

        public StrategyLevelAction getWhenBusy(){
            return whenBusy;
        }      

        public StrategyLevelAction getWhenTimeEnd(){
            return whenTimeEnd;
        }

        public StrategyLevelAction getWhenInvalidNumber(){
            return whenInvalidNumber;
        }

        public StrategyLevelAction getWhenExtraVboxNotEnabled(){
            return whenExtraVboxNotEnabled;
        }
        
        /**
         * When the given action differs by equals, its type and id are copied into the held object
         * instead of replacing it, so callers holding the getter's result see the change.
         */
        public void setWhenBusy(StrategyLevelAction action) {
            final StrategyLevelAction subscriberAction = this.whenBusy;
            if (!subscriberAction.equals(action))
            {
                subscriberAction.setActionType(action.getActionType());
                subscriberAction.setId(action.getId());
            }
        }

        /**
         * The same in-place update as setWhenBusy, applied to whenTimeEnd.
         */
        public void setWhenTimeEnd(StrategyLevelAction action) {
            final StrategyLevelAction subscriberAction = this.whenTimeEnd;
            if (!subscriberAction.equals(action))
            {
                subscriberAction.setActionType(action.getActionType());
                subscriberAction.setId(action.getId());
            }    
        }

        /**
         * The same in-place update as setWhenBusy, applied to whenInvalidNumber.
         */
        public void setWhenInvalidNumber(StrategyLevelAction action) {
            final StrategyLevelAction subscriberAction = this.whenInvalidNumber;
            if (!subscriberAction.equals(action))
            {
                subscriberAction.setActionType(action.getActionType());
                subscriberAction.setId(action.getId());
            }
        }

        /**
         * The same in-place update as setWhenBusy, applied to whenExtraVboxNotEnabled.
         */
        public void setWhenExtraVboxNotEnabled(StrategyLevelAction action) {
            final StrategyLevelAction subscriberAction = this.whenExtraVboxNotEnabled;
            if (!subscriberAction.equals(action))
            {
                subscriberAction.setActionType(action.getActionType());
                subscriberAction.setId(action.getId());
            }
       }

        public void setTime(Integer time) {
            if (!this.time.equals(time))
            {
                this.time = time;
            }
        }
        
        /**
         * Lists are compared as sets, ignoring order and duplicates. With [2, 1] stored, passing
         * [1, 2] or [1, 1, 2] leaves the list and its order unchanged, while passing [1, 3]
         * replaces it with [1, 3].
         */
        public void setExtensionsGroupsIdxs(Integer[] groupsIdxs) {
            final ArrayList<Integer> subscriberExtensionGroupsIdxs = this.extensionsGroupsIdxs;
            final ArrayList<Integer> tmpList = new ArrayList<Integer>(Arrays.asList(groupsIdxs));
            if (!subscriberExtensionGroupsIdxs.containsAll(tmpList)
                || !tmpList.containsAll(subscriberExtensionGroupsIdxs))
            {
                // The list is cleared and refilled instead of reassigned, because the field is
                // final and removeExtensionsGroupAssign edits this same list.
                subscriberExtensionGroupsIdxs.clear();
            
                tmpList.forEach((item) -> {
                    subscriberExtensionGroupsIdxs.add(item);
                });
            }
        }                
        
        /**
         * Shallow copy: the array is new, but it holds the live Number objects, so their actions
         * can still be changed through it.
         */
        public Number[] cloneNumbers() {
            return numbers.clone();
        }
        
        /**
         * idx must lie between 0 and NUMBERS_NUM - 1; outside that range the array access throws
         * ArrayIndexOutOfBoundsException.
         */
        public void setNumber(Integer idx, String number) {
            if (!this.numbers[idx].number.equals(number))
            {
                this.numbers[idx].number = number;
            }
        }

        /**
         * Returns the live action of slot idx; removeTrafficSchemeAssign relies on this to rewrite
         * actions in place.
         */
        public StrategyLevelAction getNumberAction(Integer idx) {
            return numbers[idx].action;
        }
        
        /**
         * The same in-place update as setWhenBusy, applied to the action of number slot idx.
         */
        public void setNumberAction(Integer idx, StrategyLevelAction action){
            final StrategyLevelAction numberAction = this.numbers[idx].action;
            if (!numberAction.equals(action))
            {
                numberAction.setActionType(action.getActionType());
                numberAction.setId(action.getId());
            }
        }        

        /**
         * Overwrites this Dialing's contents while keeping its list, action and Number objects, so
         * references taken from getters keep tracking the level.
         */
        private void copyFrom(Dialing dialing) {
            this.extensionsGroupsIdxs.clear();
            this.extensionsGroupsIdxs.addAll(dialing.extensionsGroupsIdxs);
            this.time = dialing.time;
            this.whenBusy.copyFrom(dialing.whenBusy);
            this.whenTimeEnd.copyFrom(dialing.whenTimeEnd);
            this.whenInvalidNumber.copyFrom(dialing.whenInvalidNumber);
            this.whenExtraVboxNotEnabled.copyFrom(dialing.whenExtraVboxNotEnabled);
            for (int i=0 ; i<this.numbers.length ; i++){
                this.numbers[i].copyFrom(dialing.numbers[i]);
            }
        }        
        
    }
    

    /**
     * Ringing stage of a level: announcement and group indexes, a time value, three fallback
     * actions, and two switches named for dialing and the queue.
     */
    @SuppressWarnings("unchecked")
    public static class Ringing {

        private Integer announcementIdx;
        private Integer time;
        private Integer gwwGroupIdx;
        private final StrategyLevelAction whenBusy;
        private final StrategyLevelAction whenTimeEnd;
        private final StrategyLevelAction whenExtraVboxNotEnabled;
        private Boolean dialingEnabled;
        private Boolean queueEnabled;

        /**
         * Every key is required here; a missing key makes get return null, and the following
         * toString call throws NullPointerException.
         */
        public Ringing(JSONObject json) {
            announcementIdx = Integer.valueOf(json.get("announcement_id").toString());
            time = Integer.valueOf(json.get("time").toString());
            gwwGroupIdx = Integer.valueOf(json.get("gwwGroup_id").toString());
            whenBusy = new StrategyLevelAction((JSONObject)json.get("whenBusy"));
            whenTimeEnd = new StrategyLevelAction((JSONObject)json.get("whenTimeEnd"));
            whenExtraVboxNotEnabled = new StrategyLevelAction((JSONObject)json.get("whenExtraVboxNotEnabled"));
            dialingEnabled = Boolean.valueOf(json.get("dialingEnabled").toString());
            queueEnabled = Boolean.valueOf(json.get("queueEnabled").toString());
        }
        
        /**
         * Copy constructor: scalar values are copied and new action objects are built from the
         * source's actions.
         */
        public Ringing(Ringing r){
            announcementIdx = r.announcementIdx;
            time = r.time;
            gwwGroupIdx = r.gwwGroupIdx;
            whenBusy = new StrategyLevelAction(r.whenBusy);
            whenTimeEnd = new StrategyLevelAction(r.whenTimeEnd);
            whenExtraVboxNotEnabled = new StrategyLevelAction(r.whenExtraVboxNotEnabled);
            dialingEnabled = r.dialingEnabled;
            queueEnabled = r.queueEnabled;
        }
        
        /**
         * Defaults for new StrategyLevel(): announcement and group indexes -1, time 60, DISCONNECT
         * 0 actions, and dialingEnabled and queueEnabled both false.
         */
        private Ringing(){
            announcementIdx = -1;
            time = 60;
            gwwGroupIdx = -1;

            whenBusy = new StrategyLevelAction(StrategyLevelAction.ActionType.DISCONNECT, 0);
            whenTimeEnd = new StrategyLevelAction(StrategyLevelAction.ActionType.DISCONNECT, 0);
            whenExtraVboxNotEnabled = new StrategyLevelAction(StrategyLevelAction.ActionType.DISCONNECT, 0);

            dialingEnabled = false;
            queueEnabled = false;
        }

        /**
         * Writes exactly the keys the JSON constructor reads, so this output parses back into the
         * same values.
         */
        public JSONObject getJSONObject() {
            final JSONObject json = new JSONObject();
            json.put("announcement_id", announcementIdx);
            json.put("time", time);
            json.put("gwwGroup_id", gwwGroupIdx);
            json.put("whenBusy", whenBusy.getJsonObject());
            json.put("whenTimeEnd", whenTimeEnd.getJsonObject());
            json.put("whenExtraVboxNotEnabled", whenExtraVboxNotEnabled.getJsonObject());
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

        public StrategyLevelAction getWhenExtraVboxNotEnabled() {
            return whenExtraVboxNotEnabled;
        }

        public void setAnnouncementIdx(Integer announcementIdx) {

            if (!this.announcementIdx.equals(announcementIdx))
            {
                this.announcementIdx = announcementIdx;
            }
        }

        public void setTime(Integer time) {
            if (!this.time.equals(time))
            {
                this.time = time;
            }
        }

        public void setGwwGroupIdx(Integer gwwGroupIdx) {
            if (!this.gwwGroupIdx.equals(gwwGroupIdx))
            {
                this.gwwGroupIdx = gwwGroupIdx;
            }
        }

        /**
         * In-place update as in Dialing.setWhenBusy; the final action objects themselves are not
         * replaced.
         */
        public void setWhenBusy(StrategyLevelAction action) {
            if (!this.whenBusy.equals(action))
            {
                this.whenBusy.setActionType(action.getActionType());
                this.whenBusy.setId(action.getId());
            }
        }

        public void setWhenTimeEnd(StrategyLevelAction action) {
            if (!this.whenTimeEnd.equals(action))
            {
                this.whenTimeEnd.setActionType(action.getActionType());
                this.whenTimeEnd.setId(action.getId());
            }
        }

        public void setWhenExtraVboxNotEnabled(StrategyLevelAction action) {
            if (!this.whenExtraVboxNotEnabled.equals(action))
            {
                this.whenExtraVboxNotEnabled.setActionType(action.getActionType());
                this.whenExtraVboxNotEnabled.setId(action.getId());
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
         * Copies the values and the contents of each action object while keeping the existing
         * action objects.
         */
        private void copyFrom(Ringing ringing){
            this.announcementIdx = ringing.announcementIdx;
            this.time = ringing.time;
            this.gwwGroupIdx = ringing.gwwGroupIdx;
            this.whenBusy.copyFrom(ringing.whenBusy);
            this.whenTimeEnd.copyFrom(ringing.whenTimeEnd);
            this.whenExtraVboxNotEnabled.copyFrom(ringing.whenExtraVboxNotEnabled);    
            this.dialingEnabled = ringing.dialingEnabled;
            this.queueEnabled = ringing.queueEnabled;
        }        
    }


    /**
     * Queue stage of a level: position and time announcement switches, three announcement id/time
     * pairs, a calls limit and a time limit each with its switch, and an each-call switch.
     */
    @SuppressWarnings("unchecked")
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
         * Most keys are required; only the two limit switches and eachCallEnabled have fallbacks,
         * and the constructor ends by keeping at least one limit switched on.
         */
        public Queue(JSONObject json){
            announcePosition = Boolean.valueOf(json.get("announcePosition").toString());
            announceTime =     Boolean.valueOf(json.get("announceTime").toString());
            firstAnnouncementId = Integer.valueOf(json.get("firstAnnouncement_id").toString());
            firstAnnouncementTime = Integer.valueOf(json.get("firstAnnouncementTime").toString());
            callsLimit = Integer.valueOf(json.get("callsLimit").toString());
            nextAnnouncementId = Integer.valueOf(json.get("nextAnnouncement_id").toString());
            nextAnnouncementTime = Integer.valueOf(json.get("nextAnnouncementTime").toString());
            timeLimit = Integer.valueOf(json.get("timeLimit").toString());
            waitingAnnouncementId = Integer.valueOf(json.get("waitingAnnouncement_id").toString());
            waitingAnnouncementTime = Integer.valueOf(json.get("waitingAnnouncementTime").toString());
            
            // A missing key makes toString throw and lands in the catch. If callsLimitEnabled
            // parsed as false but timeLimitEnabled is missing, the catch still overwrites
            // callsLimitEnabled with true, giving calls limit on and time limit off.
            try
            {
                callsLimitEnabled = Boolean.valueOf(json.get("callsLimitEnabled").toString());
                timeLimitEnabled = Boolean.valueOf(json.get("timeLimitEnabled").toString());
            }
            catch (Exception e)
            {
                callsLimitEnabled = true;
                timeLimitEnabled = false;
            }

            // Parsed in its own try, so a missing eachCallEnabled falls back to false without
            // affecting the limit switches.
            try
            {
                eachCallEnabled = Boolean.valueOf(json.get("eachCallEnabled").toString());
            }
            catch (Exception e)
            {
                eachCallEnabled = false;
            }
                        
            // Both limits switched off is not kept: callsLimitEnabled false with timeLimitEnabled
            // false becomes calls limit on and time limit off.
            if (!callsLimitEnabled && !timeLimitEnabled)
            {
                callsLimitEnabled = true;
            }            
        }
        
        /**
         * Copies every field, then applies the same rule as the JSON constructor so that at least
         * one of the two limits stays enabled.
         */
        public Queue(Queue q){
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
            
            if (!callsLimitEnabled && !timeLimitEnabled)
            {
                callsLimitEnabled = true;
            }
        }
        
        /**
         * Defaults for new StrategyLevel(): both announcement switches on, calls limit 10 enabled,
         * time limit 10 disabled, first and next announcement ids -1, waiting announcement id 99,
         * all times 0, and each-call off.
         */
        private Queue(){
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
          * Writes the keys the JSON constructor reads, including the optional switches, so a round
          * trip keeps all three of them.
          */
         public JSONObject getJSONObject(){
            final JSONObject json = new JSONObject();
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

        public void setAnnounceTime(Boolean announceTime) {
            this.announceTime = announceTime;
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

        public void setFirstAnnouncementTime(Integer firstAnnouncementTime) {
            this.firstAnnouncementTime = firstAnnouncementTime;
        }

        public Integer getCallsLimit() {
            return callsLimit;
        }

        public void setCallsLimit(Integer limit) {
           this.callsLimit = limit;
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

        public void setWaitingAnnouncementTime(Integer waitingAnnouncementTime) {
            this.waitingAnnouncementTime = waitingAnnouncementTime;
        }
        
        public Boolean getCallsLimitEnabled() {
            return callsLimitEnabled;
        }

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

        public void setEachCallEnabled(Boolean eachCallEnabled) {
            this.eachCallEnabled = eachCallEnabled;
        }        
        
        /**
         * Copies the values as they stand, without reapplying the rule that at least one limit
         * stays enabled.
         */
        private void copyFrom(Queue queue){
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
     * Builds a level from the private defaults of Ringing, Dialing and Queue, with the field
     * initializers supplying the description, table, mode ids and recordedExternal.
     */
    public StrategyLevel(){
        ringing = new Ringing();
        dialing = new Dialing();
        queue = new Queue();
    }

    /**
     * Copies from any IStrategyLevel through the nested copy constructors, which create new part
     * objects instead of sharing the source's.
     */
    public StrategyLevel(IStrategyLevel l){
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
     * Parses a level in the layout that getJsonObject writes, and also accepts acdTable as the
     * table key and a missing description or recordedExternal.
     */
    StrategyLevel(JSONObject levelObject){
        if (levelObject.containsKey("description"))
        {
            desc = levelObject.get("description").toString();
        }else
            desc = "";
        
        // table_id wins when both keys are present; because getJsonObject writes only table_id, a
        // level read through acdTable is saved back under table_id.
        if (levelObject.containsKey("table_id"))
        {
            acdMsnTable = Integer.valueOf(levelObject.get("table_id").toString());
        }else
        {
            acdMsnTable = Integer.valueOf(levelObject.get("acdTable").toString());
        }
        
        recordingMode_id = Integer.valueOf(levelObject.get("recordingMode").toString());
        forwardAnnouncement_id = Integer.valueOf(levelObject.get("forwardingAnnouncement_id").toString());
        ringing = new Ringing((JSONObject)levelObject.get("ringing"));
        dialing = new Dialing((JSONObject)levelObject.get("dialing"));
        queue = new Queue((JSONObject)levelObject.get("queue"));
        
        // Optional key: when it is absent, recordedExternal is false.
        if (levelObject.containsKey("recordedExternal"))
        {
            recordedExternal = Boolean.valueOf(levelObject.get("recordedExternal").toString());
        }else
            recordedExternal = false;
    }
    
    /**
     * Writes the level and its three parts under the keys the JSON constructor checks first.
     */
    @SuppressWarnings("unchecked")
    JSONObject getJsonObject(){
        JSONObject json = new JSONObject();
        json.put("description", desc);
        json.put("table_id", acdMsnTable);
        json.put("recordingMode", recordingMode_id);
        json.put("forwardingAnnouncement_id", forwardAnnouncement_id);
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
     * Passing an Integer selects List.remove(Object), so the value itself is removed (only its
     * first occurrence), not the element at that position. Example: with groups [1, 3, 5] and
     * extGroupKey 3, the value 3 goes and 5 becomes 4, giving [1, 4].
     */
    void removeExtensionsGroupAssign(Integer extGroupKey) {
        dialing.extensionsGroupsIdxs.remove(extGroupKey);
        /**Po usunieciu z listy wszystkie extensionGroup_id, ktore byly wieksze, musza
         * zostac pomniejszone o 1 
         */
        for (int i=0 ; i < dialing.extensionsGroupsIdxs.size() ; i ++ ){
            final Integer bunch = dialing.extensionsGroupsIdxs.get(i);
            // Values below the removed key keep their index; only larger ones move down.
            if (bunch.compareTo(extGroupKey) > 0){
                dialing.extensionsGroupsIdxs.set(i, bunch-1);
            }
        }
        
    }

    /**
     * Every SCHEME action pointing at schemeId falls back to DISCONNECT with id 0, and SCHEME ids
     * above it shift down by one. Example with schemeId 2: SCHEME 2 becomes DISCONNECT 0, SCHEME 4
     * becomes SCHEME 3, and SCHEME 1 stays as it is.
     */
    void removeTrafficSchemeAssign(Integer schemeId) {
        // Collects the live action objects from both parts, so the edits below change the level
        // itself.
        final ArrayList<StrategyLevelAction> actions = new ArrayList();
        actions.add(ringing.getWhenBusy());
        actions.add(ringing.getWhenTimeEnd());
        actions.add(ringing.getWhenExtraVboxNotEnabled());
        actions.add(dialing.getWhenBusy());
        actions.add(dialing.getWhenTimeEnd());
        actions.add(dialing.getWhenInvalidNumber());
        actions.add(dialing.getWhenExtraVboxNotEnabled());
        // Covers all NUMBERS_NUM number slots through their live actions.
        for (int i=0 ; i < StrategyLevel.NUMBERS_NUM ; i++){
            actions.add(dialing.getNumberAction(i));
        }

        for (StrategyLevelAction action : actions){
            // Actions of any other type keep their ids whatever their value.
            if (action.getActionType() == StrategyLevelAction.ActionType.SCHEME){
                if (action.getId().equals(schemeId)){
                    action.setActionType(StrategyLevelAction.ActionType.DISCONNECT);
                    action.setId(0);
                }else{
                    if (action.getId() > schemeId){
                        action.setId(action.getId() - 1);
                    }
                }
            }
        }
    }
        
    /**
     * Overwrites this level in place from srcLevel while keeping its Ringing, Dialing and Queue
     * objects; it returns true in every case.
     */
    public boolean copyFrom(StrategyLevel srcLevel){
        this.desc = srcLevel.desc;
        this.acdMsnTable = srcLevel.acdMsnTable;
        this.recordingMode_id = srcLevel.recordingMode_id;
        this.forwardAnnouncement_id = srcLevel.forwardAnnouncement_id;
        this.ringing.copyFrom(srcLevel.ringing);
        this.dialing.copyFrom(srcLevel.dialing);
        this.queue.copyFrom(srcLevel.queue);
        this.recordedExternal = srcLevel.recordedExternal;    
        return true;
    }

    /**
     * Reports whether any part of the level refers to actionType with id actionIndex, returning at
     * the first match. It checks the ringing group index (for GWW only), the three ringing
     * actions, the four dialing actions, then each number slot's action.
     */
    public static boolean IsGwwUsedInInfolineLevel(IStrategyLevel level, StrategyLevelAction.ActionType actionType, int actionIndex)
    {
        Ringing ringing = level.getRinging();

        // Only for the GWW type does the ringing group index count as a use; for other types the
        // check starts with the actions.
        if (actionType == StrategyLevelAction.ActionType.GWW)
        {
            // getGwwGroupIdx returns an Integer, which is unboxed here for a numeric comparison
            // with the int index.
            if (ringing.getGwwGroupIdx() == actionIndex)
            {
                return true;
            }
        }

        StrategyLevelAction whenGwwBusy = ringing.getWhenBusy();
        if (whenGwwBusy.getActionType() == actionType && whenGwwBusy.getId() == actionIndex)
        {
            return true;
        }

        StrategyLevelAction whenTimeEnd = ringing.getWhenTimeEnd();
        if (whenTimeEnd.getActionType() == actionType && whenTimeEnd.getId() == actionIndex)
        {
            return true;
        }

        StrategyLevelAction whenExtraVboxNotEnabled = ringing.getWhenExtraVboxNotEnabled();
        if (whenExtraVboxNotEnabled.getActionType() == actionType && whenExtraVboxNotEnabled.getId() == actionIndex)
        {
            return true;
        }

        Dialing dialing = level.getDialing();
        if (dialing.getWhenBusy().getActionType() == actionType && dialing.getWhenBusy().getId() == actionIndex)
        {
            return true;
        }
        if (dialing.getWhenTimeEnd().getActionType() == actionType && dialing.getWhenTimeEnd().getId() == actionIndex)
        {
            return true;
        }
        if (dialing.getWhenInvalidNumber().getActionType() == actionType && dialing.getWhenInvalidNumber().getId() == actionIndex)
        {
            return true;
        }
        if (dialing.getWhenExtraVboxNotEnabled().getActionType() == actionType && dialing.getWhenExtraVboxNotEnabled().getId() == actionIndex)
        {
            return true;
        }

        // The shallow clone still holds the level's Number objects, so their current actions are
        // the ones examined.
        Number [] cloneNumbers = dialing.cloneNumbers();
        for (int i = 0; i < cloneNumbers.length; i++)
        {
            Number clonedNumber = cloneNumbers[i];
            StrategyLevelAction numberAction = clonedNumber.getAction();
            if (numberAction.getActionType() == actionType && numberAction.getId() == actionIndex)
            {
                return true;
            }
        }

        return false;
    }
}
