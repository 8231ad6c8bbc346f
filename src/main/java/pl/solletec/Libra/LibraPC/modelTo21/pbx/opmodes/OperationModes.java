/*
 * Holds the six operation modes read from a JSON array and reports which modes and which days have
 * any active time slot. It writes the modes back to JSON in the same order.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.opmodes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.opmodes.IOperationModes;

public class OperationModes implements IOperationModes {

  public static final int MODECOUNT = 6;

  private final OperationMode[] ops = new OperationMode[MODECOUNT];

  public OperationModes(JSONArray workModes) {
    for(int i = 0; i < MODECOUNT; i++) {
      JSONObject workMode = (JSONObject) workModes.get(i);
      this.ops[i] = new OperationMode(workMode);
    }
  }
  
  /**
   * Collects the indices of modes active on at least one day, so a mode active only on Saturday
   * adds its index once.
   */
  public Set<Integer> getAnytimeActiveModes() {
    HashSet<Integer> activeModes = new HashSet<>();
    for(int i = 0; i < MODECOUNT; i++) {
      for(int j = 0; j < OperationMode.DAYCOUNT; j++) {
        if(ops[i].isActive(j)) {
          activeModes.add(i);
        }
      }
    }
    return activeModes;
  }

  public JSONArray getJSONOBject() {
    JSONArray json = new JSONArray();
    for (int i = 0; i < MODECOUNT; i++) {
      json.add(ops[i].getJSONObject());
    }
    return json;
  }

  @Override
  public OperationMode getOperationMode(int mode) {
    return this.ops[mode];
  }

  /**
   * Returns the days on which no mode is active, in DayType order; an empty list means every day
   * is covered by some mode.
   */
  public List<OperationMode.DayType> isAnyModeActive() {
    ArrayList<OperationMode.DayType> list = new ArrayList<>();
    for(int i = 0; i < OperationMode.DAYCOUNT; i++) {
      if(!isAnyModeActive(i)) {
        list.add(OperationMode.DayType.values()[i]);
      }
    }
    return list;
  }

  /**
   * True as soon as one mode has the given day slot active.
   */
  private boolean isAnyModeActive(int day) {
    for(int i = 0; i < MODECOUNT; i++) {
      if(this.ops[i].isActive(day)) {
        return true;
      }
    }

    return false;
  }



}
