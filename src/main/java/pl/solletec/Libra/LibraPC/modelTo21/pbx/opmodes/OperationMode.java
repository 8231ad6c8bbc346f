/*
 * Models one named operating mode with a start and a stop time string for each of eight day slots,
 * loaded from and saved to JSON under "name" and "times" keys. A slot counts as active only when
 * both its times are non-empty. The everyday and any-day checks build on that per-slot test.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.opmodes;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.opmodes.IOperationMode;

public class OperationMode implements IOperationMode {
  public static final int DAYCOUNT = 8;

  /**
   * Constant order matches the time slot index: ordinal 0 is Monday through 6 for Sunday, and 7 is
   * holidays. So values()[i] gives the day of slot i.
   */
  public static enum DayType {
    MON, TUE, WED, THU, FRI, SAT, SUN, HOL;

    /**
     * Passes the constant's name as key with a Polish default phrase; the default branch cannot be
     * reached, as every constant has a case.
     */
    public String getName() {

      switch(this) {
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
  } //enum DayType


  private String name;
  private ArrayList<String> startTime = new ArrayList<>(DAYCOUNT);
  private ArrayList<String> stopTime = new ArrayList<>(DAYCOUNT);

  /**
   * The "times" array must hold at least eight objects; only those eight are read, in day order.
   */
  public OperationMode(JSONObject workMode) {
    this.name = (String) workMode.get("name");
    JSONArray times = (JSONArray) workMode.get("times");
    for (int i = 0 ; i < DAYCOUNT; i++) {
      JSONObject time = (JSONObject) times.get(i);
      this.startTime.add((String) time.get("start"));
      this.stopTime.add((String) time.get("stop"));
    }

  }

  @SuppressWarnings("unchecked")
  public JSONObject getJSONObject() {
    JSONObject json = new JSONObject();
    json.put("name", this.name);
    JSONArray times = new JSONArray();
    for(int i = 0 ; i < DAYCOUNT; i++) {
      JSONObject time = new JSONObject();
      time.put("start", this.startTime.get(i));
      time.put("stop", this.stopTime.get(i));
      times.add(time);
    }
    json.put("times", times);
    return json;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getStartTime(int index) {
    return startTime.get(index);
  }

  public void setStartTime(int index, String startTime) {
    this.startTime.set(index, startTime);
  }

  public String getStopTime(int index) {
    return stopTime.get(index);
  }

  public void setStopTime(int index, String stopTime) {
    this.stopTime.set(index, stopTime);
  }

  /**
   * The index runs 0 to 7 as in DayType. An empty start or stop string switches that day off, so a
   * set start with an empty stop is inactive.
   */
  public boolean isActive(int index) {
    return !this.startTime.get(index).isEmpty() && !this.stopTime.get(index).isEmpty();
  }

  public boolean isActiveEveryday() {
    for(int i = 0; i < DAYCOUNT; i++) {
      if(!isActive(i)) {
        return false;
      }
    }
    return true;
  }
  
  public boolean isActiveAnyDay() {
    for(int i = 0; i < DAYCOUNT; i++) {
      if(isActive(i)) {
        return true;
      }
    }
    return false;
  }


}
