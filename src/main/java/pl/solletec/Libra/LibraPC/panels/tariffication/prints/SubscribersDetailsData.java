/*
 * Immutable holder for one call on the per-subscriber detail print: the constructor sets all eight
 * fields once and each getter returns its field unchanged.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.prints;

import java.util.Date;

import pl.solletec.Libra.LibraPC.model.pbx.tariffication.Call;

/**
 * One call row of the per-subscriber detail print.
 */
public class SubscribersDetailsData {

    private final Call.CallType type;
    private final String subscriber;
    private final String description;
    private final String number;
    private final String ddiNumber;
    private final Date date;
    private final Integer time;
    private final Float cost;

    /**
     * Arguments are stored as given with no checks, so a null passed here comes back from the
     * matching getter.
     */
    public SubscribersDetailsData(Call.CallType type, String subscriber, String description, String number, String ddiNumber, Date date, Integer time, Float cost) {
        this.type = type;
        this.subscriber = subscriber;
        this.description = description;
        this.number = number;
        this.ddiNumber = ddiNumber;
        this.date = date;
        this.time = time;
        this.cost = cost;
    }

    public Call.CallType getType() {
        return type;
    }

    public String getSubscriber() {
        return subscriber;
    }

    public String getDescription() {
        return description;
    }

    public String getNumber() {
        return number;
    }

    public String getDdiNumber() {
        return ddiNumber;
    }

    /**
     * The stored Date reference itself is returned, and Date is mutable, so a caller that changes
     * it also changes this row's date.
     */
    public Date getDate() {
        return date;
    }

    public Integer getTime() {
        return time;
    }

    public Float getCost() {
        return cost;
    }
}
