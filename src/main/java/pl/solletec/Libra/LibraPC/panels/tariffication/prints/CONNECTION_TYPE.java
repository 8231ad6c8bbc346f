package pl.solletec.Libra.LibraPC.panels.tariffication.prints;

/**
 * Kind of calls in the DDI number prints. MISSED picks unanswered calls (time 0) of every
 * type.
 */
public enum CONNECTION_TYPE {
    /**
     * Declaration order fixes ordinal() and values() order; reordering changes both.
     */
    OUT,
    IN,
    INTERNAL,
    MISSED
}
