/*
 * Holds one row of name, subscriber, call count, time and cost; the constructor fixes the values
 * and the getters only read them back.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.prints;

public class BillingGroupsData {
    private String name;
    private String subscriber;
    private Integer calls;
    private Integer time;
    private Float cost;

    /**
     * Stores the arguments as passed, with no checks, so any of them may be null.
     */
    public BillingGroupsData(String name, String subscriber, Integer calls, Integer time, Float cost) {
        this.name = name;
        this.subscriber = subscriber;
        this.calls = calls;
        this.time = time;
        this.cost = cost;
    }

    public Integer getCalls() {
        return calls;
    }

    public Integer getTime() {
        return time;
    }

    public Float getCost() {
        return cost;
    }

    public String getName() {
        return name;
    }

    public String getSubscriber() {
        return subscriber;
    }
}
