package pl.solletec.Libra.LibraPC.panels.tariffication.prints;

/**
 * Podsumowanie ostatnio wyliczonego wydruku, gotowe do wyświetlenia. Pola wypełnia kontroler,
 * widok czyta je po refreshSumData.
 */
public class Summary {
    public String callsTotal = "0";
    public String callsAnswered = "0";
    public String callsUnanswered = "0";
    public String timeTotal = "00:00:00";
    public String costsTotal = "0.00";
}
