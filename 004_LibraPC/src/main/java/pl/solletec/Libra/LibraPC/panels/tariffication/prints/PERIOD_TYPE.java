package pl.solletec.Libra.LibraPC.panels.tariffication.prints;

/**
 * Okres rozliczenia wydruku: bieżący miesiąc, poprzedni miesiąc albo okres wybrany przez
 * użytkownika (od-do).
 */
public enum PERIOD_TYPE {
    CURRENT,
    PREV,
    PERIOD
}
