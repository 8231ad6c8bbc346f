/*
 * Holds one holiday entry read from a JSON object with "day" and "month" keys and writes it back
 * under the same keys. The setters change the fields in place before the entry is serialized
 * again.
 */
package pl.solletec.Libra.LibraPC.model.pbx.opmodes;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.opmodes.IHoliday;

/**
 * Holiday: day and month (1-12) without a year; -1 marks an empty entry.
 */
public class Holiday implements IHoliday {

    private Integer day;
    private Integer month;

    public Holiday(JSONObject json) {
        // Parsing the text form accepts the value whether the parser produced a Long or a String;
        // a missing key throws NullPointerException.
        day = Integer.valueOf(json.get("day").toString());
        month = Integer.valueOf(json.get("month").toString());
    }

    @SuppressWarnings("unchecked")
    public JSONObject getJSONObject() {
        JSONObject json = new JSONObject();
        json.put("day", day);
        json.put("month", month);
        return json;
    }

    @Override
    public Integer getDay() {
        return day;
    }

    @Override
    public Integer getMonth() {
        return month;
    }

    @Override
    public void setDay(Integer day) {
        this.day = day;
    }

    @Override
    public void setMonth(Integer month) {
        this.month = month;
    }
}
