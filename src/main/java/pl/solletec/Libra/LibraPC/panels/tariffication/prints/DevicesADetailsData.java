/*
 * Immutable record of one call: its type, location, subscriber, number, DDI number, date, time and
 * cost, all fixed by the constructor and exposed only through getters, with no setters.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.prints;

import java.util.Date;

import pl.solletec.Libra.LibraPC.model.pbx.tariffication.Call;

public class DevicesADetailsData {

    private final Call.CallType type;
    private final String location;
    private final String subscriber;
    private final String number;
    private final String ddiNumber;
    private final Date date;
    private final Integer time;
    private final Float cost;

    /**
     * Arguments are stored as passed, without checks, so any getter may return null.
     */
    public DevicesADetailsData(Call.CallType type, String location, String subscriber, String number, String ddiNumber, Date date, Integer time, Float cost) {
        this.type = type;
        this.location = location;
        this.subscriber = subscriber;
        this.number = number;
        this.ddiNumber = ddiNumber;
        this.date = date;
        this.time = time;
        this.cost = cost;
    }

    public Float getCost() {
        return cost;
    }

    /**
     * Returns the stored Date object itself, so a caller that changes it changes this record too.
     */
    public java.util.Date getDate() {
        return date;
    }

    public String getLocation() {
        return location;
    }

    public String getNumber() {
        return number;
    }

    public String getDdiNumber() {
        return ddiNumber;
    }

    public String getSubscriber() {
        return subscriber;
    }

    public Integer getTime() {
        return time;
    }

    public Call.CallType getType() {
        return type;
    }
}
