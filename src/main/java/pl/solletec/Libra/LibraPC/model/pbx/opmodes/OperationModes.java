/*
 * Groups six operation modes with a flag that disables switching between them. They are loaded
 * from a JSON object with "modes" and "isSwitchingDisable" keys and exported in the same shape.
 * The queries work across modes and days: which modes are active on some day, and which days have
 * no active mode. The modes are created once and returned as live objects, so edits made through
 * getOperationMode show up in the export.
 */
package pl.solletec.Libra.LibraPC.model.pbx.opmodes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.opmodes.IOperationModes;

public class OperationModes implements IOperationModes {
    public static final int MODECOUNT = 6;

    private final OperationMode operationModes[];
    private boolean workModesSwitchingDisable;


    //////////////////////////
    // Class Constructors   //
    //////////////////////////

    /**
     * Constructs the Operation Modes. It's the passthrough to Operation Modes JSON Object.
     * @param workModes Operation Modes Object to pass.
     */
    public OperationModes(JSONObject workModes) {
        this.operationModes = new OperationMode[MODECOUNT];

        // The value goes through toString, so a Boolean or the text "true" in any case gives true,
        // and anything else gives false. A missing key throws NullPointerException.
        this.workModesSwitchingDisable = Boolean.valueOf(workModes.get("isSwitchingDisable").toString());
        JSONArray modes = (JSONArray)workModes.get("modes");

        // "modes" must hold at least six entries, or this throws IndexOutOfBoundsException; any
        // extra entries are ignored.
        for (int i = 0; i < MODECOUNT; i++) {
            JSONObject workMode = (JSONObject)modes.get(i);

            this.operationModes[i] = new OperationMode(workMode);
        }
    }

    //////////////////////////
    // Interface Methods    //
    //////////////////////////

    @Override
    public Set<Integer> getAnytimeActiveModes() {
        Set<Integer> activeModes = new HashSet<>();

        // A mode index is added once per active day, and the set keeps it only once, so a mode
        // active on any single day is included.
        for (int i = 0; i < MODECOUNT; i++)
            for (int j = 0; j < OperationMode.DAYCOUNT; j++)
                if (this.operationModes[i].isActive(j))
                    activeModes.add(i);

        return activeModes;
    }

    /**
     * Creates a JSON Object from set Operation Modes data.
     * @return JSON Object containing Operation Modes data
     */
    public JSONObject getJSONOBject() {
        //*** Create root JSON Object with Work Modes data ***//
        JSONObject json = new JSONObject();
        JSONArray modes = new JSONArray();
        for(int i = 0; i < MODECOUNT; i++)
            modes.add(this.operationModes[i].getJSONObject());
        json.put("modes", modes);
        json.put("isSwitchingDisable", workModesSwitchingDisable);

        return json;
    }

    @Override
    public OperationMode getOperationMode(int mode) {
        return operationModes[mode];
    }

    /**
     * Returns the days on which no operation mode is active.
     */
    public List<OperationMode.DayType> isAnyModeActive() {
        ArrayList<OperationMode.DayType> list = new ArrayList<>();
        // Indexes DayType.values() by day number, which relies on the enum order matching the slot
        // order. For example, if no mode has both times set in slot 7, HOL is in the list.
        for(int i = 0; i < OperationMode.DAYCOUNT; i++)
            if(!isAnyModeActive(i))
                list.add(OperationMode.DayType.values()[i]);
        return list;
    }

    private boolean isAnyModeActive(int day) {
        for(int i = 0; i < MODECOUNT; i++)
            if(operationModes[i].isActive(day))
                return true;
        return false;
    }

    public Boolean getWorkModesSwitchingDisable() {
        return workModesSwitchingDisable;
    }

    /**
     * Passing null throws NullPointerException when the value is unboxed into the primitive field.
     */
    public void setWorkModesSwitchingDisable(Boolean workModesSwitchingDisable) {
        this.workModesSwitchingDisable = workModesSwitchingDisable;
    }
}
