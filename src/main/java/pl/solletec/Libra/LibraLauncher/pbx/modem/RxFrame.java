/*
 * State of a frame being received: write position, running CRC32, a pending-escape flag and a
 * 140-byte buffer (128 data plus 12 overhead).
 */
package pl.solletec.Libra.LibraLauncher.pbx.modem;

public class RxFrame extends Frame {

    public static final int MAX_DATA_LEN = 128;

    public static final int MAX_LEN = MAX_DATA_LEN + OVERHEAD_LEN;

    public boolean active;
    
    public int pos;
    
    public int crc;

    public boolean escapeOctet;

    public byte buffer[];

    public RxFrame() {
        this.active = false;
        this.pos = 0;
        this.crc = Crc32.CRC32_INIT;
        this.escapeOctet = false;
        this.buffer = new byte[MAX_LEN];
    }

    /**
     * Keeps the buffer and its old bytes; only position, CRC and escape flag return to their start
     * values.
     */
    public void reset(boolean active) {
        this.active = active;
        this.pos = 0;
        this.crc = Crc32.CRC32_INIT;
        this.escapeOctet = false;
    }

}
