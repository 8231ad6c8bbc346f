/*
 * Holds one row per DDI number with call count, time and cost; the constructor sets every field
 * and the getters only read them.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.prints;

public class DdiNumbersData {
    private String ddiNumber;
    private Integer calls;
    private Integer time;
    private Float cost;

    /**
     * Values are stored as passed, nulls included.
     */
    public DdiNumbersData(String ddiNumber, Integer calls, Integer time, Float cost) {
        this.ddiNumber = ddiNumber;
        this.calls = calls;
        this.time = time;
        this.cost = cost;
    }

    public String getDdiNumber() {
        return ddiNumber;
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
