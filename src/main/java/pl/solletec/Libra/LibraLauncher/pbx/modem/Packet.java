/*
 * Shared state for a packet split into frames: id, frame sizes, a completion flag and one ack flag
 * per frame, over a 512 KiB buffer allocated per instance.
 */
package pl.solletec.Libra.LibraLauncher.pbx.modem;

public abstract class Packet {

    public static final int URL_MAX_LEN = 512;

    public static final int MAX_DATA_LEN = 512 * 1024;

    /**
     * 524288 / 32 + 1 = 16385 ack slots, one per 32-byte sent frame plus one.
     */
    public static final int MAX_FRAMES_NUM = MAX_DATA_LEN / TxFrame.MAX_DATA_LEN + 1;
    
    public int id;

    public int frameDataLength;

    public int lastFrameDataLength;

    public int framesNum;

    public int packetLength;

    public boolean completed;

    public final boolean[] ackedFrames;

    public final byte[] buffer;
    
    protected Packet(int packetId, boolean packetCompleted) {
        this.frameDataLength = 0;
        this.lastFrameDataLength = 0;
        this.framesNum = 0;
        this.packetLength = 0;
        this.id = packetId;
        this.completed = packetCompleted;
        this.ackedFrames = new boolean[MAX_FRAMES_NUM];
        this.buffer = new byte[MAX_DATA_LEN];
        for (int i = 0; i < this.ackedFrames.length; i++) {
            this.ackedFrames[i] = false;
        }
    }

}
