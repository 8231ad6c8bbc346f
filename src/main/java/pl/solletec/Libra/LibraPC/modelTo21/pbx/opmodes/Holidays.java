/*
 * Keeps a fixed set of 32 Holiday entries, built one by one from a JSON array and written back as
 * an array in the same order.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.opmodes;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.opmodes.IHoliday;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.opmodes.IHolidays;

public class Holidays implements IHolidays {
  public static final int HOLIDAYSCOUNT = 32;
  private Holiday[] holidays = new Holiday[HOLIDAYSCOUNT];

  @SuppressWarnings("unchecked")
  public Holidays(JSONArray json) {
    for(int i = 0 ; i < HOLIDAYSCOUNT; i++) {
      this.holidays[i] = new Holiday((JSONObject) json.get(i));
    }
  }

  @SuppressWarnings("unchecked")
  public JSONArray getJSONObject() {
    JSONArray json = new JSONArray();
    for(int i = 0 ; i < HOLIDAYSCOUNT; i++) {
      json.add(this.holidays[i].getJSONObject());
    }
    return json;
  }

  @Override
  public IHoliday getHoliday(int index) {
    return this.holidays[index];
  }

}
