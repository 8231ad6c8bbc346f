package pl.solletec.Libra.LibraPC.panels.tariffication.prints;

/**
 * Rodzaj rozmów w wydrukach numerów DDI. MISSED wybiera rozmowy nieodebrane (czas 0) każdego
 * typu.
 */
public enum CONNECTION_TYPE {
    OUT,
    IN,
    INTERNAL,
    MISSED
}
