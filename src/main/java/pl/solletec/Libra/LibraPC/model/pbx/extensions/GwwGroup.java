/*
 * Models a ring group with a number, a description, three flags, a memo time and 16 subscriber
 * slots, each slot a GwwMember pairing a number with a delay. A group is built either from JSON,
 * which fills slots from the front, or from explicit values, which set every slot to an empty
 * member. getJSONObject writes the same keys back, always with 16 subscribers. The id comes only
 * from the constructors and is neither read from nor written to the JSON.
 */
package pl.solletec.Libra.LibraPC.model.pbx.extensions;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IGwwGroup;

public class GwwGroup implements IGwwGroup{
	
    private static final String AWIZO_PL = "AWIZO";

    /**
     * Slots filled by the field constructor, and null slots written by getJSONObject, appear as
     * members with an empty number and delay 0.
     */
    public static class GwwMember {

        String number;
        Integer delay;

        @SuppressWarnings("unchecked")
        public JSONObject getJSONObject() {
            JSONObject json = new JSONObject();
            json.put("number", number);
            json.put("delay", delay);
            return json;
        }

        /**
         * number is cast to String, so a numeric JSON value throws ClassCastException; delay is
         * read as a Long, and a missing delay throws NullPointerException.
         */
        public GwwMember(JSONObject subscriber) {
            number = (String) subscriber.get("number");
            delay = ((Long) subscriber.get("delay")).intValue();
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
    }

    /**
     * Slot count; the subscriber array and the written subscribers list always have this length.
     */
    private final int CAPACITY = 16;

    private Integer id;
    private String number;
    private String description;
    private Boolean ucd;
    private Boolean autoReserve;
    private Boolean ringingType;
    private Integer memoTime = 0;

    private GwwMember subscribers[] = new GwwMember[CAPACITY];

    @SuppressWarnings("unchecked")
    public JSONObject getJSONObject() {
        JSONObject json = new JSONObject();
        json.put("number", number);
        json.put("description", description);
        json.put("ucd", ucd);
        json.put("autoReserve", autoReserve);
        json.put("ringingType", ringingType);
        json.put("memoTime", memoTime);
        JSONArray jsonSubscribers = new JSONArray();
        // Writes all 16 slots; a slot left null by the JSON constructor, when fewer than 16
        // subscribers were given, is written as an empty member.
        for (int i = 0; i < subscribers.length; i++) {
            jsonSubscribers.add(subscribers[i] != null ? subscribers[i].getJSONObject() : new GwwMember("", 0).getJSONObject());
        }
        json.put("subscribers", jsonSubscribers);
        return json;
    }

    public GwwGroup(Integer id, JSONObject group) {
        this.id = id;
        // number goes through toString, so 200 stored as a JSON number reads as "200"; description
        // is cast and must be a string or absent.
        number = group.get("number").toString();
        description = (String) group.get("description");
        ucd = (Boolean) group.get("ucd");
        autoReserve = (Boolean) group.get("autoReserve");
        ringingType = (Boolean) group.get("ringingType");
        // memoTime keeps its default 0 when the key is missing; otherwise it is parsed from text,
        // so 15 and "15" both give 15, and a non-integer throws NumberFormatException.
        if (group.containsKey("memoTime"))
            memoTime = Integer.valueOf(group.get("memoTime").toString());
        JSONArray jsonSubscribers = (JSONArray) group.get("subscribers");
        // Entries fill slots from 0 upward; a 17th entry throws ArrayIndexOutOfBoundsException.
        for (int j = 0; j < jsonSubscribers.size(); j++) {
            subscribers[j] = new GwwMember((JSONObject) jsonSubscribers.get(j));
        }
    }

    public GwwGroup(Integer id, String number, String description, Boolean ucd, Boolean autoReserve, Boolean ringingType, Integer memoTime) {
        this.id = id;
        this.number = number;
        this.description = description;
        this.ucd = ucd;
        this.autoReserve = autoReserve;
        this.ringingType = ringingType;
        this.memoTime = memoTime;
        // Unlike the JSON constructor, this constructor leaves no null slot.
        for(int i = 0; i < subscribers.length; i++)
        	subscribers[i] = new GwwMember("", 0);
        
    }

    @Override
	public Boolean getAutoReserve() {
        return autoReserve;
    }

    @Override
	public void setAutoReserve(Boolean autoReserve) {
        this.autoReserve = autoReserve;
    }

    @Override
	public String getDescription() {
        // Only an exact AWIZO description is swapped for the text looked up through I18UIManager;
        // the field keeps AWIZO, so getJSONObject still writes the stored value.
        if(description.equals(AWIZO_PL))
            return I18UIManager.getString("AWIZO", "AWIZO");
        return description;
    }

    @Override
	public void setDescription(String description) {
        this.description = description;
    }

    @Override
	public Integer getId() {
        return id;
    }

    @Override
	public String getNumber() {
        return number;
    }

    @Override
	public void setNumber(String number) {
        this.number = number;
    }

    @Override
	public Boolean getRingingType() {
        return ringingType;
    }

    @Override
	public void setRingingType(Boolean ringingType) {
        this.ringingType = ringingType;
    }

    /**
     * Returns the group's own array, so writes through it change the group.
     */
    @Override
	public GwwMember[] getSubscribers() {
        return subscribers;
    }

    /**
     * index must be 0 to 15, or ArrayIndexOutOfBoundsException is thrown.
     */
    @Override
	public GwwMember getSubscriber(int index) {
        return subscribers[index];
    }

    @Override
	public void setSubscriber(int index, GwwMember subscriber) {
    	subscribers[index] = subscriber;
    }

    @Override
	public Boolean getUcd() {
        return ucd;
    }

    @Override
	public void setUcd(Boolean ucd) {
        this.ucd = ucd;
    }

    @Override
	public Integer getMemoTime() {
        return memoTime;
    }

    @Override
	public void setMemoTime(Integer memoTime) {
        this.memoTime = memoTime;
    }

}
