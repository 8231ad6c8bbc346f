/*
 * Two configuration kinds, MAIN and TEMP, with no fields or behaviour.
 */
package pl.solletec.Libra.LibraPC.model.pbx;

public enum ConfigType {
    MAIN,
    TEMP;
}
