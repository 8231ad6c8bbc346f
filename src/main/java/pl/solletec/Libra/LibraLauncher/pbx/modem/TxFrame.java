/*
 * Sent-frame limits: up to 32 data bytes, 90 bytes overall.
 */
package pl.solletec.Libra.LibraLauncher.pbx.modem;

public class TxFrame extends Frame {

    public static final int MAX_DATA_LEN = 32;

    public static final int MAX_LEN = 90;

    public TxFrame() {
    }
}
