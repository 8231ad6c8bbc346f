/*
 * Holds one detail row keyed by location: call type, subscriber, number, DDI number, date, time
 * and cost. The constructor sets every field once, and the getters return them unchanged; there
 * are no setters.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.prints;

import java.util.Date;

import pl.solletec.Libra.LibraPC.model.pbx.tariffication.Call;

public class CoLinesDetailsData {
    private Call.CallType type;
    private String location;
    private String subscriber;
    private String number;
    private String ddiNumber;
    private Date date;
    private Integer time;
    private Float cost;

    /**
     * No validation or copying is done. Null values are kept, and the Date remains the caller's
     * instance, so later changes to it show through getDate.
     */
    public CoLinesDetailsData(Call.CallType type, String location, String subscriber, String number, String ddiNumber, Date date, Integer time, Float cost) {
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

    public Date getDate() {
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
