package pl.solletec.Libra.LibraPC.modelTo21.pbx.extensions;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IGwwGroup;

public class GwwGroup implements IGwwGroup {
    
    
    /**
     * One entry of a group's subscriber list: a number and a delay, read from and written back to
     * JSON under the keys "nr" and "delay".
     */
    public static class GwwMember {
        String number;
        Integer delay;
        
        public GwwMember(JSONObject subscriber) {
            number = (String)subscriber.get("nr");
            // json-simple parses whole numbers as Long, so the value is narrowed to int here; a
            // missing "delay" key throws NullPointerException.
            delay = ((Long) subscriber.get("delay")).intValue();
        }
        
        public JSONObject getJSONObject() {
            JSONObject json = new JSONObject();
            json.put("nr", number);
            json.put("delay", delay);
            return json;
        }
        
        public GwwMember(String number, Integer delay) {
            this.number = number;
            this.delay = delay;
        }
        
        public Integer getDelay() {
            return delay;
        }
        
        public void setDelay(Integer delay) {
            this.delay = delay;
        }
        
        public String getNumber() {
            return number;
        }
        
        public void setNumber(String number) {
            this.number = number;
        }
    };    
    /**
     * Fixed number of subscriber slots per group; the array never grows or shrinks.
     */
    private final int CAPACITY = 16;
    
    private Integer id;
    private String number;
    private String description;;
    private Boolean ucd;
    private Boolean autoReserve;
    private Boolean ringingType;
    private Integer memoTime = 0;;
    /**
     * Slots stay null until a constructor fills them; getJSONObject writes a null slot as an empty
     * member.
     */
    private GwwMember subscribers[] = new GwwMember[CAPACITY];
    private static final String AWIZO_PL = "AWIZO";
    
   
    /**
     * Builds the group from parsed JSON; "number" goes through toString so it is accepted as
     * either a JSON string or a JSON number.
     */
    public GwwGroup(Integer id, JSONObject group){
    	this.id = id;
    	number = group.get("number").toString();
    	description = (String)group.get("description");
    	ucd = (Boolean)group.get("ucd");
    	autoReserve = (Boolean)group.get("autoReserve");
    	ringingType = (Boolean)group.get("ringingType");
    	// memoTime is optional and keeps its default of 0 when the key is absent; its value is
    	// read through toString so Long or string both parse.
    	if (group.containsKey("memoTime"))
                memoTime = Integer.valueOf(group.get("memoTime").toString());
    	JSONArray jsonSubscribers = (JSONArray)group.get("subscribers");
    	// A subscriber list longer than CAPACITY throws ArrayIndexOutOfBoundsException; with a
    	// shorter list the remaining slots stay null.
    	for (int j=0; j< jsonSubscribers.size();j++){
    		subscribers[j] = new GwwMember((JSONObject)jsonSubscribers.get(j));
    	}
    }
    
    public JSONObject getJSONObject(){
    	JSONObject json = new JSONObject();
    	json.put("number", number);
    	json.put("description", description);
    	json.put("ucd", ucd);
    	json.put("autoReserve", autoReserve);
    	json.put("ringingType", ringingType);
    	json.put("memoTime", memoTime);
    	JSONArray jsonSubscribers = new JSONArray();
    	// Always writes all CAPACITY slots, including empty ones, so the output has exactly 16
    	// subscribers; a null slot is written as an empty member.
    	for (int i=0; i<subscribers.length; i++) {
    		jsonSubscribers.add(subscribers[i] != null ? subscribers[i].getJSONObject() : new GwwMember("",0).getJSONObject());
    	}
    	json.put("subscribers", jsonSubscribers); 
    	return json;
    }
    
    public GwwGroup(Integer id, String number, String description, Boolean ucd, Boolean autoReserve, Boolean ringingType, Integer memoTime) {
            this.id = id;
            this.number = number;
            this.description = description;
            this.ucd = ucd;
            this.autoReserve = autoReserve;
            this.ringingType = ringingType;
            this.memoTime = memoTime;
           
            // Every slot gets an empty member with number "" and delay 0, so groups made this way
            // can be serialized without null slots.
            for (int i=0; i<subscribers.length; i++) {
                subscribers[i] = new GwwMember("",0); 
            }            
    }

    /** Zwraca wartość pola autoReserve
     * @return
     */
    public Boolean getAutoReserve() {
        return autoReserve;
    }

    /** Set nowa wartość pola autoReserve
     * @param autoReserve
     */
    public void setAutoReserve(Boolean autoReserve) {
        this.autoReserve = autoReserve;
    }

    /** Zwraca wartość pola description
     * @return
     */
    public String getDescription() {
        // The stored marker "AWIZO" is shown as its localized text, falling back to the marker
        // itself; a null description throws here.
        if (description.equals(AWIZO_PL)) {
            return I18UIManager.getString(AWIZO_PL, AWIZO_PL);
        }
        return description;
    }

    /** Set nową wartość pola description
     * @param description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /** Zwraca wartość pola id
     * @return
     */
    public Integer getId() {
        return id;
    }

    /** Zwraca wartość pola number
     * @return
     */
    public String getNumber() {
        return number;
    }

    /**   Set nową wartość pola number
     * @param number
     */
    public void setNumber(String number) {
        this.number = number;
    }
    
   

    /** Zwraca wartość pola ringingType
     * @return
     */
    public Boolean getRingingType() {
        return ringingType;
    }

    /** Set nową wartość pola ringingType
     * @param ringingType
     */
    public void setRingingType(Boolean ringingType) {
        this.ringingType = ringingType;
    }

    /** Zwraca wartość pola subscribers
     * @return GwwMember[]
     */
    public GwwMember[] getSubscribers() {
        // Returns the internal array itself, so callers that change its members change this group.
        return subscribers;
    }
    
   
    
    /**
     * index must be within 0 to CAPACITY - 1; the slot may be null for groups read from a short
     * JSON list.
     */
    public GwwMember getSubscriber(int index) {
        return subscribers[index];
    }

    /** Set nowa wartość pola subscribers
     * @param index
     * @param subscriber
     */
    public void setSubscriber(int index, GwwMember subscriber) {
        this.subscribers[index] = subscriber;
    }

    /** Zwraca wartość pola ucd
     * @return
     */
    public Boolean getUcd() {
        return ucd;
    }

    /** Set nową wartość pola ucd
     * @param ucd
     */
    public void setUcd(Boolean ucd) {
        this.ucd = ucd;
    }

    /** Zwraca wartość pola memoTime
     * @return
     */
    public Integer getMemoTime() {
        return memoTime;
    }

    /**Set nową wartość pola memoTime
     * @param memoTime
     */
    public void setMemoTime(Integer memoTime) {
        this.memoTime = memoTime;
    }
}
