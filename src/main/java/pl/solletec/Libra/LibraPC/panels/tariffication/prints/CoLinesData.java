/*
 * Holds one per-location row of call count, time and cost; the constructor sets them once and the
 * getters only read them.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.prints;

public class CoLinesData {
    private String location;
    private Integer calls;
    private Integer time;
    private Float cost;

    /**
     * Arguments are stored as passed; nulls are not rejected.
     */
    public CoLinesData(String location, Integer calls, Integer time, Float cost) {
        this.location = location;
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

    public String getLocation() {
        return location;
    }
}
