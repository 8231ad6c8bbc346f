/*
 * Holds one detail row of call type, name, subscriber, number, DDI number, date, time and cost.
 * The constructor sets every field once, and the getters return them unchanged; there are no
 * setters.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.prints;

import java.util.Date;

import pl.solletec.Libra.LibraPC.model.pbx.tariffication.Call;

public class BillingGroupsDetailsData {
    private Call.CallType type;
    private String name;
    private String subscriber;
    private String number;
    private String ddiNumber;
    private Date date;
    private Integer time;
    private Float cost;

    /**
     * Nothing is checked or copied. Nulls are kept, and the Date stays the caller's instance, so
     * later changes to it show through getDate.
     */
    public BillingGroupsDetailsData(Call.CallType type, String name, String subscriber, String number, String ddiNumber, Date date, Integer time, Float cost) {
        this.type = type;
        this.name = name;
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

    public String getName() {
        return name;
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
