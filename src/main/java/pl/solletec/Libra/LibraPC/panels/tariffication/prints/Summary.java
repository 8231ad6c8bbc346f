package pl.solletec.Libra.LibraPC.panels.tariffication.prints;

/**
 * Summary of the print computed last, ready to show. The controller fills the fields,
 * the view reads them after refreshSumData.
 */
public class Summary {
    /**
     * Defaults are what the view shows before any summary is computed: zero counts, zero time and
     * zero cost.
     */
    public String callsTotal = "0";
    public String callsAnswered = "0";
    public String callsUnanswered = "0";
    public String timeTotal = "00:00:00";
    public String costsTotal = "0.00";
}
