package pl.solletec.Libra.LibraPC.panels.tariffication.prints;

/**
 * Row of the per-subscriber summary print: number, description, call count, total time in seconds
 * and cost in whole currency units.
 */
public class SubscribersData {

    private final String subscriber;
    private final String description;
    private final Integer calls;
    private final Integer time;
    private final Float cost;

    /**
     * Values are stored as given; the boxed fields may hold null, and the getters return them
     * unchanged, so code reading a row must handle null.
     */
    public SubscribersData(String subscriber, String description, Integer calls, Integer time, Float cost) {
        this.subscriber = subscriber;
        this.description = description;
        this.calls = calls;
        this.time = time;
        this.cost = cost;
    }

    public String getSubscriber() {
        return subscriber;
    }

    public String getDescription() {
        return description;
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
}
