/*
 * Holds a named tariff as a list of activities, each giving an activity id, a day, a from and end
 * time, and the index of a set. A tariff can be built by name with eight placeholder activities or
 * loaded from JSON, and getJSONObject writes the short key form back out. removeIfUseSetId and
 * isTariffUsesSetId keep set references consistent when a set is deleted elsewhere.
 */
package pl.solletec.Libra.LibraPC.model.pbx.tariffication;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ITariff;

public class Tariff implements ITariff{
    private String Name;
    /**
     * The field initializer runs before either constructor body, so the list exists before
     * updateFormJSON appends to it.
     */
    private ArrayList<Activity> Activities = new ArrayList<>();

    public String getName(){
        return Name;
    }
    public void setName(String name){
        this.Name = name;
    }

    /**
     * Any failure, such as an index outside the list, is swallowed and reported as null.
     */
    public Activity getActivity(int idx){
        try{
            return Activities.get(idx);
        }catch(Exception e){
            return null;
        }
    }
    public void setActivity(Activity a, int idx){
        // List.set does not grow the list, so idx must already exist or IndexOutOfBoundsException
        // is thrown.
        Activities.set(idx, a);
    }
    /**
     * Returns the live list, so changes through it affect this tariff directly.
     */
    public ArrayList<Activity> getActivities(){return Activities;}
    public void setActivities(Activity[] act){
        // Entries are overwritten in order. An array longer than the list throws after the earlier
        // slots are already replaced, and a shorter one leaves the later slots unchanged.
        for(int i = 0; i < act.length; ++i){
            setActivity(act[i], i);
        }
    }
    public void addActivity(Activity a){
        Activities.add(a);
    }
    public void removeActivity(Activity a){
        Activities.indexOf(a);
        // Activity does not override equals, so only the first entry that is this same object is
        // removed.
        Activities.remove(a);

    }
    public void removeActivity(int idx){
        // Removes by position, and later activities move down one index.
        Activities.remove(idx);
    }

    public class Activity{
        private Integer Activity_id;
        private Integer Day_id;
        private String FromTime;
        private String EndTime;
        private Integer Set_id;

        public Activity(Integer Activity_id, Integer Day_id, String FromTime, String EndTime, Integer Set_id){
            this.Activity_id = Activity_id;
            this.Day_id = Day_id;
            this.FromTime = FromTime;
            this.EndTime = EndTime;
            this.Set_id = Set_id;
        }
        public Integer getActivity_id(){return Activity_id;}
        public void setActivity_id(Integer Activity_id){this.Activity_id = Activity_id;}

        public Integer getDay_id(){return Day_id;}
        public void setDay_id(Integer Day_id){this.Day_id = Day_id;}

        public String getEndTime(){return EndTime;}
        public void setEndTime(String EndTime){this.EndTime = EndTime;}

        public String getFromTime(){return FromTime;}
        public void setFromTime(String FromTime){this.FromTime = FromTime;}

        public Integer getSet_id(){return Set_id;}
        public void setSet_id(Integer Set_id){this.Set_id = Set_id;}

        @SuppressWarnings("unchecked")
        public JSONObject getJSONObject(){
            JSONObject json = new JSONObject();
            json.put("activity", Activity_id);
            json.put("day", Day_id);
            json.put("fromTime", FromTime );
            json.put("endTime", EndTime);
            // Saving uses the short keys "activity", "day" and "set", which the JSON loader
            // accepts as its second form.
            json.put("set", Set_id);
            return json;
        }
    }

    private void updateFormJSON(JSONObject json){

        Name=json.get("name").toString();
            JSONArray array = (JSONArray)json.get("activities");
            for(int i = 0; i < array.size(); ++i){
               JSONObject obj = (JSONObject)array.get(i);
               int activity;
               int day;
               int set;
               if(obj.containsKey("activity_id")){
                    activity = Integer.valueOf(obj.get("activity_id").toString());
                    day = Integer.valueOf(obj.get("day_id").toString());
                    set = Integer.valueOf(obj.get("set_id").toString());
               } else if (obj.containsKey("activity")) {
                    activity = Integer.valueOf(obj.get("activity").toString());
                    day = Integer.valueOf(obj.get("day").toString());
                    set = Integer.valueOf(obj.get("set").toString());
               } else {
                   throw new NullPointerException();
               }
               Activities.add(new Activity(activity, day, obj.get("fromTime").toString(),
                       obj.get("endTime").toString(), set));
            }
    }
    @SuppressWarnings("unchecked")
    public JSONObject getJSONObject(){
        JSONObject json = new JSONObject();
        json.put("name", Name);
        JSONArray jsonActivities = new JSONArray();
        for(int i = 0; i < Activities.size(); ++i){
            jsonActivities.add(Activities.get(i).getJSONObject());
        }
        json.put("activities", jsonActivities);
        return json;
    }

    // Resets activities using the removed set and shifts higher set ids down by one.
    void removeIfUseSetId(int setId) {
        for(Iterator<Activity> iter = Activities.iterator(); iter.hasNext();){
            Activity activ = iter.next();
            // getSet_id() is an Integer unboxed for comparison. Cleared slots are reset to the
            // same placeholder the name constructor uses, with set -1. For example, set ids 0, 2
            // and 3 with set 2 removed become 0, -1 and 2.
            if(activ.getSet_id()==setId){
                activ.Activity_id = 0;
                activ.Day_id = 0;
                activ.EndTime = "0:00";
                activ.FromTime = "0:00";
                activ.Set_id = -1;
            } else if(activ.getSet_id()>setId) {
                --activ.Set_id;
            }
        }
    }

    boolean isTariffUsesSetId(int setId) {
        // Placeholder activities hold set -1, so asking for -1 reports true whenever any slot is
        // still empty.
        for(Iterator<Activity> iter = Activities.iterator(); iter.hasNext();){
            Activity activ = iter.next();
            if(activ.getSet_id()==setId){
                return true;
            }
        }
        return false;
    }

    public Tariff(String Name){
        this.Name = Name;
        // A new tariff always starts with eight identical placeholder slots. After JSON loading,
        // the count instead equals the number of entries in the JSON array.
        for(int i = 0; i < 8; ++i){
           Activities.add(new Activity(0, 0, "0:00", "0:00", -1));
        }
    }

    public Tariff(JSONObject json){
        updateFormJSON(json);
    }
}
