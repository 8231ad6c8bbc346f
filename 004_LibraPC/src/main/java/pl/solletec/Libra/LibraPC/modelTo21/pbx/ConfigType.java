package pl.solletec.Libra.LibraPC.modelTo21.pbx;

/**
 * Selects which of two configurations is in use.
 */
public enum ConfigType {
    MAIN,
    TEMP;
}
