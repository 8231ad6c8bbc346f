/*
 * Orders report severities. toString gives the ordinal, so WARNING prints "1".
 */
package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.report;

public enum REPORTLEVEL {
    NONE, WARNING, ERROR;

    @Override
    public String toString() {
        return String.valueOf(this.ordinal());
    }

};
