/*
 * Connect failure that keeps the modem's reply text next to the message, so a caller can report
 * what the modem answered.
 */
package pl.solletec.Libra.LibraPC.pbx.modem;

import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;

public class V32ModemConnectException extends PbxOperationException {
    private String modemResponse;

    public V32ModemConnectException(String msg, String modemResponse) {
        super(msg);
        this.modemResponse = modemResponse;
    }

    public String getModemResponse() {
        return modemResponse;
    }
}
