/*
 * Models one operation mode as a name plus a start and a stop time string for each of eight day
 * slots. It reads them from a JSON object and writes them back in the same shape. Slot indices 0
 * to 7 follow the order of DayType, from Monday through the holiday slot. A slot counts as active
 * only when both of its times are non-empty. OperationModes holds several of these and queries
 * them day by day.
 */
package pl.solletec.Libra.LibraPC.model.pbx.opmodes;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.opmodes.IOperationMode;

public class OperationMode implements IOperationMode {
    public static final int DAYCOUNT = 8;

    //////////////////////////
    // Internal classes     //
    //////////////////////////
    public enum DayType {
        MON, TUE, WED, THU, FRI, SAT, SUN, HOL;
        public String getName() {
            // Every constant has a case, so the default branch is not reached. Each case passes
            // the constant's name as the lookup key, with a Polish phrase as the second argument.
            switch (this) {
                case MON:
                    return I18UIManager.getString("MON", "w poniedziałki");
                case TUE:
                    return I18UIManager.getString("TUE", "we wtorki");
                case WED:
                    return I18UIManager.getString("WED", "w środy");
                case THU:
                    return I18UIManager.getString("THU", "w czwartki");
                case FRI:
                    return I18UIManager.getString("FRI", "w piątki");
                case SAT:
                    return I18UIManager.getString("SAT", "w soboty");
                case SUN:
                    return I18UIManager.getString("SUN", "w niedziele");
                case HOL:
                    return I18UIManager.getString("HOL", "w święta");
                default:
                    return "";
            }
        }
    }

    //////////////////////////
    // Class Members        //
    //////////////////////////

    private String name;

    /**
     * Both lists start empty, and the constructor fills each to exactly eight entries. The setters
     * replace existing entries, and an index outside 0 to 7 throws IndexOutOfBoundsException.
     */
    private final ArrayList<String> startTime = new ArrayList<>(DAYCOUNT);
    private final ArrayList<String> stopTime = new ArrayList<>(DAYCOUNT);

    //////////////////////////
    // Class Constructors   //
    //////////////////////////

    /**
     * Constructs the Operation Mode. It's the passthrough to Operation Mode JSON Object.
     * @param workMode JSON Object containing Operation Mode data.
     */
    public OperationMode(JSONObject workMode) {
        this.name = (String)workMode.get("description");
        JSONArray times = (JSONArray)workMode.get("days");

        // Reads only the first eight entries of "days". Fewer entries throw
        // IndexOutOfBoundsException, and extra entries are ignored and then dropped on export.
        for (int idx = 0; idx < DAYCOUNT; idx++) {
            JSONObject time = (JSONObject)times.get(idx);
            startTime.add((String)time.get("hourBeg"));
            stopTime.add((String)time.get("hourEnd"));
        }
    }

    //////////////////////////
    // Data Export          //
    //////////////////////////

    /**
     * Creates a JSON Object from set Operation Mode data.
     * @return JSON Object containing Operation Mode data
     */
    public JSONObject getJSONObject() {
        //*** Create root JSON Object with Work Modes data ***//
        JSONObject json = new JSONObject();
        json.put("description", this.name);
        // Builds fresh objects on each call, using the same key names as the constructor, so the
        // exported object can be read back by it.
        JSONArray times = new JSONArray();
        for (int i = 0; i < DAYCOUNT; i++) {
            JSONObject time = new JSONObject();
            time.put("hourBeg", startTime.get(i));
            time.put("hourEnd", stopTime.get(i));
            times.add(time);
        }
        json.put("days", times);

        return json;
    }

    //////////////////////////
    // Interface Methods    //
    //////////////////////////

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getStartTime(int index) {
        return this.startTime.get(index);
    }

    @Override
    public void setStartTime(int index, String startTime) {
        this.startTime.set(index, startTime);
    }

    @Override
    public String getStopTime(int index) {
        return this.stopTime.get(index);
    }

    @Override
    public void setStopTime(int index, String stopTime) {
        this.stopTime.set(index, stopTime);
    }

    @Override
    public boolean isActive(int index) {
        // A slot with only one of its two times set counts as inactive.
        return (!this.startTime.get(index).isEmpty() && !this.stopTime.get(index).isEmpty());
    }

    @Override
    public boolean isActiveEveryday() {
        // Returns true only if all eight slots are active, while isActiveAnyDay below returns true
        // if at least one slot is.
        for (int i = 0; i < DAYCOUNT; i++)
            if (!this.isActive(i))
                return false;

        return true;
    }

    @Override
    public boolean isActiveAnyDay() {
        for (int i = 0; i < DAYCOUNT; i++)
            if (this.isActive(i))
                return true;

        return false;
    }
}
