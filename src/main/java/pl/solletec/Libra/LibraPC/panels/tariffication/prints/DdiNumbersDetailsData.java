/*
 * Holds one detail row for a DDI number: subscriber, number, date, time and cost, fixed by the
 * constructor and read through the getters.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.prints;

import java.util.Date;

public class DdiNumbersDetailsData {
    private String ddiNumber;
    private String subscriber;
    private String number;
    private Date date;
    private Integer time;
    private Float cost;

    /**
     * Nothing is validated or copied; the Date remains the caller's instance, so later changes to
     * it show through getDate.
     */
    public DdiNumbersDetailsData(String ddiNumber, String subscriber, String number, Date date, Integer time, Float cost) {
        this.ddiNumber = ddiNumber;
        this.subscriber = subscriber;
        this.number = number;
        this.date = date;
        this.time = time;
        this.cost = cost;
    }

    public String getDdiNumber() {
        return ddiNumber;
    }

    public String getSubscriber() {
        return subscriber;
    }

    public String getNumber() {
        return number;
    }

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
