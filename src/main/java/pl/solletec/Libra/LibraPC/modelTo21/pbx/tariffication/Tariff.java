/*
 * Models a named tariff as a list of activities and converts it to and from JSON. Each activity
 * holds an activity id, a day id, start and end time strings, and the index of the Set it applies.
 * A tariff built by name starts with eight placeholder activities whose set index is -1, while a
 * JSON import keeps whatever count the array holds. Set references are positions in the sets list,
 * so the package-private methods let the owning collection reset or renumber them when a set is
 * removed.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.tariffication;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication.ITariff;

public class Tariff implements ITariff
{
    private String Name;
    private ArrayList<Activity> Activities;

    public String getName()
    {
        return Name;
    }

    public void setName(String name)
    {
        this.Name = name;
    }

    /**
     * Any exception from the list, such as an out-of-range index, becomes a null result.
     */
    public Activity getActivity(int idx)
    {
        try
        {
            return Activities.get(idx);
        }
        catch (Exception e)
        {
            return null;
        }

    }

    /**
     * Replaces an existing slot only; an index at or past the current size throws
     * IndexOutOfBoundsException.
     */
    public void setActivity(Activity a, int idx)
    {
        Activities.set(idx, a);
    }

    /**
     * Returns the live list, so changes made by callers alter this tariff.
     */
    public ArrayList<Activity> getActivities()
    {
        return Activities;
    }

    /**
     * Overwrites slots 0 to act.length-1 in order and leaves later slots unchanged. An array
     * longer than the list throws once it passes the end, after the earlier slots have already
     * been written.
     */
    public void setActivities(Activity[] act)
    {
        for (int i = 0; i < act.length; ++i)
        {
            setActivity(act[i], i);
        }
    }

    public void addActivity(Activity a)
    {
        Activities.add(a);
    }

    /**
     * Removes the first matching activity. Activity does not override equals, so matching is by
     * identity.
     */
    public void removeActivity(Activity a)
    {
        Activities.indexOf(a);
        Activities.remove(a);
    }

    public void removeActivity(int idx)
    {
        Activities.remove(idx);
    }

    /**
     * Inner class, so each activity belongs to a Tariff instance; the placeholder form is (0, 0,
     * "0:00", "0:00", -1).
     */
    public class Activity
    {
        private Integer Activity_id;
        private Integer Day_id;
        private String FromTime;
        private String EndTime;
        private Integer Set_id;

        public Activity(Integer Activity_id, Integer Day_id, String FromTime, String EndTime, Integer Set_id)
        {
            this.Activity_id = Activity_id;
            this.Day_id = Day_id;
            this.FromTime = FromTime;
            this.EndTime = EndTime;
            this.Set_id = Set_id;
        }

        public Integer getActivity_id()
        {
            return Activity_id;
        }

        public void setActivity_id(Integer Activity_id)
        {
            this.Activity_id = Activity_id;
        }

        public Integer getDay_id()
        {
            return Day_id;
        }

        public void setDay_id(Integer Day_id)
        {
            this.Day_id = Day_id;
        }

        public String getEndTime()
        {
            return EndTime;
        }

        public void setEndTime(String EndTime)
        {
            this.EndTime = EndTime;
        }

        public String getFromTime()
        {
            return FromTime;
        }

        public void setFromTime(String FromTime)
        {
            this.FromTime = FromTime;
        }

        public Integer getSet_id()
        {
            return Set_id;
        }

        public void setSet_id(Integer Set_id)
        {
            this.Set_id = Set_id;
        }

        public JSONObject getJSONObject()
        {
            JSONObject json = new JSONObject();
            json.put("activity_id", Activity_id);
            json.put("day_id", Day_id);
            json.put("fromTime", FromTime);
            json.put("endTime", EndTime);
            json.put("set_id", Set_id);
            return json;
        }
    }

    /**
     * Appends to Activities, which the constructor must create first. The ids are cast straight
     * from Long, the type in which json-simple's parser delivers integers. Any other numeric type
     * throws ClassCastException, and a missing id throws NullPointerException during unboxing.
     */
    private void updateFormJSON(JSONObject json)
    {
        Name = json.get("name").toString();

        JSONArray array = (JSONArray) json.get("activities");
        for (int i = 0; i < array.size(); ++i)
        {
            JSONObject obj = (JSONObject) array.get(i);

            Activities.add(new Activity(
                    (int) (long) (Long) obj.get("activity_id"),
                    (int) (long) (Long) obj.get("day_id"),
                    obj.get("fromTime").toString(),
                    obj.get("endTime").toString(),
                    (int) (long) (Long) obj.get("set_id")));
        }
    }

    public JSONObject getJSONObject()
    {
        JSONObject json = new JSONObject();
        json.put("name", Name);

        JSONArray jsonActivities = new JSONArray();
        for (int i = 0; i < Activities.size(); ++i)
        {
            jsonActivities.add(Activities.get(i).getJSONObject());
        }

        json.put("activities", jsonActivities);
        return json;
    }

    /**
     * Does not shrink the list. Activities that use the removed set keep their slot but revert to
     * the placeholder values, and those using a higher set index shift down by one. For example,
     * set ids 0, 2, 3 with set 2 removed become 0, -1, 2. Placeholders already at -1 are below any
     * non-negative setId and stay as they are.
     */
    void removeIfUseSetId(int setId)
    {
        Iterator<Activity> iter = Activities.iterator();
        while (iter.hasNext())
        {
            Activity activ = iter.next();
            if (activ.getSet_id().intValue() == setId)
            {
                activ.Activity_id = 0;
                activ.Day_id = 0;
                activ.EndTime = "0:00";
                activ.FromTime = "0:00";
                activ.Set_id = -1;
            }
            else if (activ.getSet_id().intValue() > setId)
            {
                activ.Set_id--;
            }
        }

    }

    /**
     * Returns true if any activity points at that set index.
     */
    boolean isTariffUsesSetId(int setId)
    {
        for (Activity activ : Activities)
        {
            if (activ.getSet_id().intValue() == setId)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * setActivity and setActivities only replace existing slots, so these eight placeholders are
     * the only slots they can fill on a new tariff.
     */
    public Tariff(String Name)
    {
        Activities = new ArrayList<>();

        this.Name = Name;
        for (int i = 0; i < 8; i++)
        {
            Activities.add(new Activity(0, 0, "0:00", "0:00", -1));
        }
    }

    /**
     * The list must exist before updateFormJSON appends to it; the name comes from the JSON.
     */
    public Tariff(JSONObject json)
    {
        this.Activities = new ArrayList<>();
        updateFormJSON(json);
    }
}
