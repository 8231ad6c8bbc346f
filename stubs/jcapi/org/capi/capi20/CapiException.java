/*
 * Stand-in for the CAPI 2.0 Java binding (org.capi.capi20), which is served nowhere: an ISDN
 * CAPI error with its CAPI info/reason code. Only the members the launcher calls.
 */
package org.capi.capi20;

public class CapiException extends Exception {

    private final int capiCode;

    public CapiException(int capiCode, String message) {
        super(message);
        this.capiCode = capiCode;
    }

    public int getCapiCode() {
        return capiCode;
    }
}
