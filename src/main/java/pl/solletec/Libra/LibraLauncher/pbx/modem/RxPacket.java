/*
 * Packet whose id -1 means none yet; reset restores every counter and ack flag but leaves buffer
 * bytes untouched.
 */
package pl.solletec.Libra.LibraLauncher.pbx.modem;

public class RxPacket extends Packet {

    public RxPacket() {
        super(-1, false);
    }

    public void reset() {
        this.id = -1;
        this.frameDataLength = 0;
        this.lastFrameDataLength = 0;
        this.framesNum = 0;
        this.packetLength = 0;
        this.completed = false;
        for (int i = 0; i < MAX_FRAMES_NUM; i++) {
            this.ackedFrames[i] = false;
        }
    }

}
