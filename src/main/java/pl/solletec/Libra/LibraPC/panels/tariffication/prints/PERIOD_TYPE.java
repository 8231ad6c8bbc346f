package pl.solletec.Libra.LibraPC.panels.tariffication.prints;

/**
 * Billing period of a print: the current month, the previous month or a period chosen by the
 * user (from-to).
 */
public enum PERIOD_TYPE {
    /**
     * values() and ordinal() follow this order, so reordering these constants changes both.
     */
    CURRENT,
    PREV,
    PERIOD
}
