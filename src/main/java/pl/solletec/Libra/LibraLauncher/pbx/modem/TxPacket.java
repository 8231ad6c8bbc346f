/*
 * Splits one request into frames for the owning connection's transmit queue. prepare lays out url
 * and data in buffer, bumps id and sizes the frames, but only once the previous packet is
 * completed; transfer then walks the frames from where it last stopped, passing each unacked one
 * to txFrame until all are queued or txFramesQueue lacks room. prepare clears ackedFrames and
 * completed; transfer only reads them.
 */
package pl.solletec.Libra.LibraLauncher.pbx.modem;

import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TxPacket  extends Packet {

    private final ModemPbxConnection modemPbxConnection;

    /**
     * Kept across calls so a pass cut short by a full queue resumes at the same frame.
     */
    private int lastFrameIdx;
    
    public TxPacket(ModemPbxConnection theModemPbxConnection) {
        super(0, true);
        this.lastFrameIdx = 0;
        this.modemPbxConnection = theModemPbxConnection;
    }

    /**
     * Layout: url length in two bytes, low byte first, counted with url.length(); the url in
     * ISO-8859-1; a zero byte; then data. Example: a 10-character url and 60 data bytes give
     * packetLength 73, two 32-byte frames plus one of 9, so framesNum 3 and lastFrameDataLength 9;
     * 64 bytes give two frames with last length 32, and 20 bytes one frame of 20.
     */
    public void prepare(String url, byte[] data) throws UnsupportedEncodingException {
        if (!this.completed) {
            return;
        }
        int pos = 0;
        System.out.println("TxPacket.prepare: url='" + url + "'");
        int urlLen = url.length();
        buffer[pos++] = (byte)(urlLen & 0xFF);
        buffer[pos++] = (byte)((urlLen >>> 8) & 0xFF);
        byte[] urlBytes = url.getBytes("ISO-8859-1");
        System.arraycopy(urlBytes, 0, buffer, pos, urlBytes.length);
        pos += urlBytes.length;
        buffer[pos++] = '\0';
        if (data.length > 0) {
            System.arraycopy(data, 0, buffer, pos, data.length);
            pos += data.length;
        }
        // id starts at 0, so the first prepared packet is 1.
        ++this.id;
        this.packetLength = pos;
        int fullFramesNum = this.packetLength / TxFrame.MAX_DATA_LEN;
        if (fullFramesNum > 0) {
            this.framesNum = fullFramesNum;
            this.frameDataLength = TxFrame.MAX_DATA_LEN;
            int lastFrameLen = (this.packetLength - (this.framesNum * TxFrame.MAX_DATA_LEN));
            if (lastFrameLen > 0) {
                ++this.framesNum;
                this.lastFrameDataLength = lastFrameLen;
            } else {
                this.lastFrameDataLength = TxFrame.MAX_DATA_LEN;
            }
        } else {
            this.framesNum = 1;
            this.frameDataLength = this.packetLength;
            this.lastFrameDataLength = this.packetLength;
        }
        for (int i = 0; i < MAX_FRAMES_NUM; i++) {
            this.ackedFrames[i] = false;
        }
        // Clearing completed marks the packet ready for transfer and makes further prepare calls
        // return until it is set again.
        this.completed = false;
    }

    /**
     * Returns at once when completed; after a full pass lastFrameIdx wraps to 0, so repeated calls
     * resend frames still unacked, and completed is rechecked before each frame.
     */
    void transfer() {
        if (this.completed) {
            return;
        }
        if (this.lastFrameIdx >= this.framesNum) {
            this.lastFrameIdx = 0;
        }
        while (this.lastFrameIdx < this.framesNum) {
            if (this.completed) {
                return;
            }
            if (!this.ackedFrames[this.lastFrameIdx]) {
                if (this.modemPbxConnection.txFramesQueue.roomAvail() < TxFrame.MAX_LEN) {
                    // Dodać sygnalizację błędu
                    return;
                }
                // Each frame starts at a multiple of frameDataLength and copies frameDataLength
                // bytes.
                int offset = (lastFrameIdx * frameDataLength);
                final byte data[] = new byte[this.frameDataLength];
                System.arraycopy(buffer, offset, data, 0, data.length);
                try {
                    this.modemPbxConnection.txFrame(this.id, this.lastFrameIdx, this.packetLength, data);
                } catch (InterruptedException ex) {
                    Logger.getLogger(TxPacket.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
            }
            ++this.lastFrameIdx;
        }
    }

}
