/*
 * Immutable row of per-location totals, holding a call count, a time and a cost that the
 * constructor sets once and the getters read back.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.prints;

public class DevicesBData {

    private final String location;
    private final Integer calls;
    private final Integer time;
    private final Float cost;

    /**
     * Values are stored as passed, with no null or range checks.
     */
    public DevicesBData(String location, Integer calls, Integer time, Float cost) {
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
