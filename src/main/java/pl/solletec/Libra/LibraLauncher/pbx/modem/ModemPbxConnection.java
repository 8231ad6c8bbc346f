/*
 * Moves pbx requests and responses over a byte stream as numbered frames, each holding an 8-byte
 * header (id, idx, packet length), up to 32 data bytes and a CRC-32 trailer, framed by 0x7E and
 * escaped with 0x7D. The transfer thread connects through the subclass's llConnect, then every 100
 * ms lets txPacket send its frames and feeds bytes from rxFramesQueue into rxByte, which rebuilds
 * frames and hands them to processRxFrame. A frame with packet length zero acks one frame of
 * txPacket, and any other frame is stored into rxPacket by index and acked. queryPbx and
 * sendPbxCommand prepare txPacket, poll until all its frames are acked, then poll until an
 * rxPacket with a new id is complete. Outgoing data frames go to txFramesQueue and acks and pings
 * to txAcksQueue; the flags and packets are shared between these threads.
 */
package pl.solletec.Libra.LibraLauncher.pbx.modem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import pl.solletec.Libra.LibraLauncher.pbx.PbxAuthenticationException;
import pl.solletec.Libra.LibraLauncher.pbx.PbxConnection;
import pl.solletec.Libra.LibraLauncher.pbx.PbxOperationException;
import pl.solletec.Libra.LibraLauncher.tools.BinarySemaphore;

/**
 * The link to the pbx over a modem line (V.32 or ISDN): the frames 0x7E/0x7D with CRC-32 and
 * the packets carried by them, as LibraPC's pbx.modem.ModemPbxConnection speaks them; the
 * passwords come from the launcher's form instead of LibraPC's controller.
 */
public abstract class ModemPbxConnection extends PbxConnection {

    /**
     * Runs the link: it connects, then every 100 ms it sends pending frames and feeds received
     * bytes to the frame parser until the modem goes inactive.
     */
    protected class TransferThread extends Thread {
        @Override
        public void run() {
            try {
                // If llConnect leaves the modem inactive the thread returns at once, but the
                // finally block still calls llDisconnect, posts the semaphore and queues the
                // disconnect callback.
                llConnect();
                if(!isModemActive())
                    return;
                // transferSemObject is posted here after a successful connect and again in the
                // finally block, so it is posted whichever way the attempt ends.
                transferSemObject.post();
                // The callback is queued on the Swing event thread instead of being called from
                // this thread.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        connectDisconnect.connect();
                    }
                });
                while(true) {
                    try {
                        // An interrupt only shortens this tick; the loop ends only when the modem
                        // goes inactive.
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                    }
                    if(!isModemActive()) // connection closed
                        break;
                    // On every tick while txPacket still has unacked frames, transfer is called
                    // again.
                    if(!txPacket.completed)
                        txPacket.transfer();
                    // Drains every byte queued so far, stopping at -1 (queue empty) or if the
                    // modem drops in the middle.
                    while(isModemActive()) {
                        int b = rxFramesQueue.dequeue();
                        if(b == -1)
                            break;
                        rxByte((byte)(b&0xff));
                    }
                }
            } finally {
                // Runs after the loop breaks, after a failed connect and after any exception in
                // the loop.
                llDisconnect();
                transferSemObject.post();
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        connectDisconnect.disconnect();
                    }
                });
            }
        }
    }
    
    /**
     * Byte ring buffer whose size is a power of two, with one slot always left free so that equal
     * read and write positions mean empty.
     */
    public class Queue {
        
        private final int QUEUE_SIZE;
        private final int QUEUE_MASK;
        
        private byte [] buffer;
        private int readPos = 0;
        private int writePos = 0;
        
        public Queue(int leftShift) {
            // 2 << leftShift is 2 to the power leftShift+1; for example Queue(9) gives 1024 bytes
            // with mask 1023, so at most 1023 bytes can be held.
            QUEUE_SIZE = (2 << leftShift);
            QUEUE_MASK = (QUEUE_SIZE - 1);
            buffer = new byte[QUEUE_SIZE];
        }

        public int dequeue() {
            if(dataAvail() > 0) {
                int pos = readPos;            
                int b = (buffer[pos++]&0xff);
                // The mask wraps the index, for example 1023 + 1 = 1024 & 1023 = 0.
                pos &= QUEUE_MASK;
                readPos = pos;
                return b;
            }
            return -1; // no data available
        }
        
        public boolean enqueue(byte [] data) {
            // All or nothing: either the whole array fits and is written, or nothing is written
            // and false is returned; an empty array always succeeds.
            if(roomAvail() >= data.length) {
                int pos = writePos;
                for(int i=0;i<data.length;i++){
                    buffer[pos++] = data[i];    
                    pos &= QUEUE_MASK;
                }
                // writePos moves only after every byte is stored, so the reader never sees a
                // partly written frame.
                writePos = pos;
                return true;
            }
            return false; // no space available
        }

        private int dataAvail() {
            // The masked difference also handles wraparound: writePos 3 and readPos 1020 give (3 -
            // 1020) & 1023 = 7 bytes.
            return ((writePos - readPos) & QUEUE_MASK);
        }
        
        public int roomAvail() {
            // With 1023 bytes queued this yields 0, keeping the one free slot.
            return QUEUE_SIZE - 1 - dataAvail();
        }

        void reset() {
            // Drops everything unread by moving the read position up to the write position.
            readPos = writePos;
        }
    }

    /**
     * The loops of the transfer thread, the ping thread, queryPbx and sendPbxCommand all stop once
     * this turns false.
     */
    protected boolean isModemActive = false;
    protected final IConnectDisconnect connectDisconnect;
    /**
     * Set when the outgoing packet becomes fully acked or a packet with a new id starts arriving;
     * txFrame clears it whenever it queues a data frame.
     */
    protected boolean resetTxFramesQueueRequestFlag = false;
    /**
     * Serializes frame building and queueing between the transfer thread (acks), the ping thread
     * and callers.
     */
    private final Object txFrameSyncObject = new Object();

    protected final BinarySemaphore transferSemObject = new BinarySemaphore();

    private final RxFrame rxFrame = new RxFrame();
    private final RxPacket rxPacket = new RxPacket();
    private final TxPacket txPacket = new TxPacket(this);
    protected final Queue rxFramesQueue = new Queue(9);
    protected final Queue txFramesQueue = new Queue(9);
    protected final Queue txAcksQueue = new Queue(9);

    protected boolean isSilent = true;
    protected boolean escapeOctet = false;

    protected TransferThread transferThread = new TransferThread();
    /**
     * After a 5 s start delay it checks every 100 ms and sends a ping once more than a second has
     * passed since the last one; if the modem is not active when the delay ends, the loop never
     * runs.
     */
    protected Thread pingThread = new Thread(new Runnable() {
        long prevTime = System.nanoTime();
        @Override
        public void run() {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException ex) {
                Logger.getLogger(ModemPbxConnection.class.getName()).log(Level.SEVERE, null, ex);
            }
            while(isModemActive()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                }
                // 1000*1000*1000 ns is one second and still fits in an int.
                if(System.nanoTime() - prevTime > 1000*1000*1000) {
                    sendPing();
                    prevTime = System.nanoTime();
                }
            }
        }
    });

    protected final String modemNumber;
    /**
     * modemPass and userPass are hashed by getResponse for each request sent with a nonce.
     */
    protected final String modemPass;
    protected final String userPass;

    protected ModemPbxConnection(String modemNumber, String modemPass, String userPass, IConnectDisconnect connectDisconnect) {
        this.modemNumber = modemNumber;
        this.modemPass = modemPass;
        this.userPass = userPass;
        this.connectDisconnect = connectDisconnect;
    }


    public boolean isModemActive(){
        return isModemActive;
    }

    public void setModemActive(boolean isActive) {
        this.isModemActive = isActive;
    }

    @Override
    protected String getNonce() throws PbxOperationException {
        try {
            byte [] resp = queryPbx("get_nonce.cgi", null, false);
            return new String(resp, "ISO-8859-1");
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(ModemPbxConnection.class.getName()).log(Level.SEVERE, null, ex);
            throw new PbxOperationException(ex.getMessage());
        }
    }

    @Override
    public synchronized byte [] queryPbx(String page, String params, boolean useNonce) throws PbxOperationException {
        int i = 0;
        int lastRxPacketId = rxPacket.id;
        try {
            String addr = page;
            if(useNonce) {
                // Each call of getResponse increments count, so two requests with the same nonce
                // still get different responses; the result looks like
                // page.cgi?nonce=N&response=H&params.
                addr += ("?nonce=" + nonce + "&response=" + this.getResponse());
                if(params!=null) {
                    if(!params.trim().isEmpty()) {
                        addr += ("&" + params.trim());
                    }
                }
            } else {
                if(params!=null) {
                    if(!params.trim().isEmpty()) {
                        addr += ("?" + params.trim());
                    }
                }
            }
            Logger.getLogger(ModemPbxConnection.class.getName()).log(Level.INFO, "queryPbx: {0}", addr);
            // The request travels entirely in the address; the payload is empty.
            txPacket.prepare(addr, new byte[]{});
            while(true) {
                if(!isModemActive())
                    throw new PbxOperationException("modem disconnected");
                if(txPacket.completed)
                    break;
                try {
                    Thread.sleep(100);
                    i++;
                } catch (InterruptedException ex) {
                    Logger.getLogger(ModemPbxConnection.class.getName()).log(Level.SEVERE, null, ex);
                }
                boolean hasAckedFrames = false;
                for(boolean b : txPacket.ackedFrames) {
                    if(b) {
                        hasAckedFrames = true;
                        break;
                    }
                }
                // Without any acked frame the wait ends on the 301st tick, about 30 s; once any
                // frame is acked it waits with no limit until completion or disconnection.
                if(hasAckedFrames || i <= 300)
                    continue; // modem is doing something, just wait a little longer
                throw new PbxOperationException("modem doesn't respond");
            }
            i = 0;
            while(true) {
                if(!isModemActive())
                    throw new PbxOperationException("modem disconnected");
                // Waits for a complete packet whose id differs from the one seen before sending;
                // as soon as any frame of such a packet arrives, the time limit no longer applies.
                if(rxPacket.id == lastRxPacketId || (!rxPacket.completed)) {
                    try {
                        Thread.sleep(100);
                        i++;
                    } catch (InterruptedException ex) {
                    }
                    boolean hasAckedFrames = false;
                    for(boolean b : rxPacket.ackedFrames) {
                        if(b && rxPacket.id != lastRxPacketId) {
                            hasAckedFrames = true;
                            break;
                        }
                    }
                    if(hasAckedFrames || i <= 300)
                        continue; // modem is doing something, just wait a little longer
                    throw new PbxOperationException("modem doesn't respond");
                }
                break;
            }
            // processRxPacket also checks that the reply names the requested page.
            return processRxPacket(page);
        } catch (NoSuchAlgorithmException ex) {
            Logger.getLogger(ModemPbxConnection.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(ModemPbxConnection.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Reached only when MD5 or ISO-8859-1 is unavailable, and standard Java platforms provide
        // both.
        return null;
    }

    /**
     * Like queryPbx without nonce or parameters, but each phase gives up after 32 sleeps (about
     * 3.2 s) whether or not frames are acked, and the reply body is replaced by the bytes of OK.
     */
    protected synchronized byte [] sendPbxCommand(String page) throws PbxOperationException {
        int i = 0;
        int lastRxPacketId = rxPacket.id;
        try {
            String addr = page;
            Logger.getLogger(ModemPbxConnection.class.getName()).log(Level.INFO, "sendPbxCommand: {0}", addr);
            txPacket.prepare(addr, new byte[]{});
            while(true) {
                if(!isModemActive())
                    throw new PbxOperationException("modem disconnected");
                if(txPacket.completed)
                    break;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                    Logger.getLogger(ModemPbxConnection.class.getName()).log(Level.SEVERE, null, ex);
                }
                if(i > 30)
                    throw new PbxOperationException("modem doesn't respond");
                i++;
            }
            i = 0;
            while(true) {
                if(!isModemActive())
                    throw new PbxOperationException("modem disconnected");
                if(rxPacket.id == lastRxPacketId || (!rxPacket.completed)) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                    }
                    if(i > 30)
                        throw new PbxOperationException("modem doesn't respond");
                    i++;
                    continue;
                }
                break;
            }
            return "OK".getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(ModemPbxConnection.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Reached only if ISO-8859-1 encoding fails.
        throw new PbxOperationException("modem doesn't respond");
    }

    /**
     * Builds the digest response: MD5 over the raw MD5 of userPass, the raw MD5 of modemPass, the
     * raw nonce bytes decoded from 32 hex characters and the decimal count, returned as 32
     * lower-case hex digits.
     */
    private String getResponse() throws NoSuchAlgorithmException, UnsupportedEncodingException {
        String password="";
        MessageDigest md5modemPassword = MessageDigest.getInstance("MD5");
        md5modemPassword.reset(); 
        md5modemPassword.update(modemPass.getBytes("ISO-8859-1"));
        BigInteger bint = new BigInteger(1, md5modemPassword.digest());
        // %032X pads to 32 digits, so a digest whose first byte is 0x0A still starts with 0a.
        String hexstr = String.format("%1$032X", bint).toLowerCase();
        
        String modemPassword = "";
        // Turns each hex pair into one char from 0 to 255, for example 3f into 0x3F, so ISO-8859-1
        // encoding later gives back the 16 raw digest bytes.
        for(int i=0;i<32;i+=2) {
            modemPassword += String.valueOf((char)((Character.digit(hexstr.charAt(i), 16) << 4) | 
                                     Character.digit(hexstr.charAt(i+1), 16)));
        }
        
        MessageDigest md5userPassword = MessageDigest.getInstance("MD5");
        md5userPassword.reset(); 
        md5userPassword.update(userPass.getBytes("ISO-8859-1"));
        bint = new BigInteger(1, md5userPassword.digest());
        hexstr = String.format("%1$032X", bint).toLowerCase();
        
        String userPassword = "";
        for(int i=0;i<32;i+=2) {
            userPassword += String.valueOf((char)((Character.digit(hexstr.charAt(i), 16) << 4) | 
                                     Character.digit(hexstr.charAt(i+1), 16)));
        }
        
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.reset(); 
        md5.update(userPassword.getBytes("ISO-8859-1"));
        md5.update(modemPassword.getBytes("ISO-8859-1"));
        password = "";
        // nonce must hold at least 32 characters; a shorter one throws
        // StringIndexOutOfBoundsException.
        for(int i=0;i<32;i+=2) {
            password += String.valueOf((char)((Character.digit(nonce.charAt(i), 16) << 4) | 
                                     Character.digit(nonce.charAt(i+1), 16)));
        }
        md5.update(password.getBytes("ISO-8859-1"));
        // count is hashed as its value before the increment.
        md5.update(String.valueOf(count++).getBytes("ISO-8859-1"));
        bint = new BigInteger(1, md5.digest());
        hexstr = String.format("%1$032X", bint).toLowerCase();
        
        password = "";
        for(int i=0;i<32;i+=2) {
            password += String.valueOf((char)((Character.digit(hexstr.charAt(i), 16) << 4) | 
                                     Character.digit(hexstr.charAt(i+1), 16)));
        }
        return hexstr;
    }

    private void rxByte(byte b) {
        // Only an unescaped 0x7E is a delimiter; after 0x7D it is data.
        if(((b&0xff) == 0x7e) && (!rxFrame.escapeOctet)) { // frame delimiter
            // 12 bytes is the smallest frame: 8 header bytes plus 4 CRC bytes.
            if(rxFrame.pos >= 12) {
                // received valid frame, process it
                if(rxFrame.crc != 0) {
                    rxFrame.reset(false);
                    return;
                }
                // Drops the 4 CRC bytes before the frame is parsed.
                int realLen = rxFrame.pos - 4;
                processRxFrame(Arrays.copyOf(rxFrame.buffer, realLen));
            } else {
                // A delimiter after 1 to 11 bytes discards them; with none, the delimiter just
                // opens a frame.
                if(rxFrame.pos > 0) {
                    rxFrame.reset(false);
                    return;
                }
                // first frame delimiter detected
                // ignore
            }
            rxFrame.reset(true);
        } else {
            // A frame that reaches 140 unescaped bytes without a delimiter is abandoned.
            if(rxFrame.pos >= 140) {
                // max frame length exceeded
                rxFrame.reset(false);
            }
            // 0x7D is dropped and the next byte is XORed with 0x10, so 7D 5E gives 0x7E and 7D 5D
            // gives 0x7D.
            if(rxFrame.escapeOctet == false) {
                if((b&0xff) == 0x7d)// escape octet
                {
                    rxFrame.escapeOctet = true;
                    return; // ignore escape octet and get next
                }
            } else {
                rxFrame.escapeOctet = false;
                b ^= 0x10; // escape
            }
            // Bytes are stored and added to the CRC only while rxFrame is active, and always in
            // their unescaped form.
            if(rxFrame.active) {
                rxFrame.buffer[rxFrame.pos++] = b;
                rxFrame.crc = Crc32.calculateCrc32(rxFrame.crc, b);
            }
        }
    }

    private void processRxFrame(byte [] data) {
        // frame header: id, idx and packet length take 8 bytes
        if(data.length < 8) { // frame too short
            System.out.println("processRxFrame: frame too short");
            return;
        }
        // Header fields are little-endian: bytes 05 00 give id 5, and the 4 length bytes give the
        // whole packet length.
        int id = ((data[1]&0xff)<<8) | (data[0]&0xff);
        int idx = ((data[3]&0xff)<<8) | (data[2]&0xff);
        int packetLength = ((data[7]&0xff)<<24) | ((data[6]&0xff)<<16) | ((data[5]&0xff)<<8)  | (data[4]&0xff);

        // for safety
        if(packetLength > (1024*512)) {
            System.out.println("processRxFrame: packet_length too large");
            return;
        }

        if(idx >= 0x4001) {
            System.out.println("processRxFrame: idx out of bound idx=" + idx);
            return;
        }

        // A zero packet length marks an ack; it counts only while txPacket is unfinished, its id
        // matches and idx is below framesNum.
        if(packetLength == 0) {
            // ACK received
            if(txPacket.completed)
                return;
            
            if(txPacket.id != id) {
                return;
            } else {
                if(txPacket.framesNum <= idx) {
                    System.out.println("processRxFrame: idx out of tx_packet bound");
                    return;
                }
            }
            
            txPacket.ackedFrames[idx] = true;
            boolean packetCompleted = true;
            for(int i=0;i<txPacket.framesNum;i++) {
                if(!txPacket.ackedFrames[i]) {
                    packetCompleted = false;
                    break;
                }
            }
                
            // When the last missing ack arrives the packet is completed, which ends the first wait
            // in queryPbx.
            if(packetCompleted){
                txPacket.completed = true;
                resetTxFramesQueueRequestFlag = true;
            }
            return;
        }

        // The first frame of a new id fixes the packet geometry: with packetLength 100 and 32 data
        // bytes per frame, 100 / 32 = 3 with 4 bytes left over, so 4 frames, the last holding 4
        // bytes.
        if(rxPacket.id != id) {
            System.out.println("processRxFrame: rcvd packet with new id=" + id);
            resetTxFramesQueueRequestFlag = true;
            rxPacket.reset();
            rxPacket.id = id;
            rxPacket.packetLength = packetLength;
            rxPacket.frameDataLength = data.length - 8;
            rxPacket.framesNum = rxPacket.packetLength / rxPacket.frameDataLength;
            int bytesLeft = rxPacket.packetLength - 
                         rxPacket.framesNum * rxPacket.frameDataLength;
            if(bytesLeft > 0) {
                rxPacket.framesNum++;
                rxPacket.lastFrameDataLength = bytesLeft;
            } else {
                rxPacket.lastFrameDataLength = rxPacket.frameDataLength;
            }
        }
        // Later frames must repeat the packet length and frame size of the first one, or they are
        // dropped without an ack.
        if(rxPacket.packetLength != packetLength) {
            System.out.println("processRxFrame: packet_length mismatch");
            return;
        }
        if(rxPacket.frameDataLength != data.length - 8) {
            System.out.println("processRxFrame: frame_length mismatch");
            return;
        }
        if(rxPacket.framesNum <= idx) {
            System.out.println("processRxFrame: idx out of rx_packet bound idx=" + idx);
            return;
        }
        // every valid frame is acked, even after the packet is complete
        sendAck(id, idx);
        // Acking again before this check answers a repeated frame even when the packet is already
        // complete.
        if(rxPacket.completed)
            return;
        // A repeated frame is not copied a second time.
        if(!rxPacket.ackedFrames[idx]) {
            // The data lands at idx times the frame size, for example idx 2 with 32-byte frames at
            // offset 64.
            int offset = idx * rxPacket.frameDataLength;
            System.arraycopy(data, 8, rxPacket.buffer, offset, rxPacket.frameDataLength);
            rxPacket.ackedFrames[idx] = true;
        }
        boolean packetCompleted = true;
        for(int i=0;i<rxPacket.framesNum;i++) {
            if(!rxPacket.ackedFrames[i]) {
                packetCompleted = false;
                break;
            }
        }
        if(packetCompleted){
             rxPacket.completed = true;
        }
    }

    /**
     * Packet layout: 2-byte little-endian url length, the url, one separator byte, then the data
     * up to packetLength; urlLen 10 puts the data at offset 13, so a 50-byte packet yields 37 data
     * bytes.
     */
    private byte [] processRxPacket(String expectedUrl) throws PbxOperationException {
        try {
            if(!rxPacket.completed) {
                System.out.println("processRxPacket: packet not completed");
                return null;
            }
            int urlLen = ((rxPacket.buffer[1]&0xff)<<8) | (rxPacket.buffer[0]&0xff);
            if(urlLen > 512) {
                System.out.println("processRxPacket: url size too big");
                return null;
            }
            // The 3 extra bytes are the length field and the separator.
            if(urlLen + 3 > rxPacket.packetLength) {
                System.out.println("processRxPacket: url size exceeds packet length");
                return null;
            }
            int urlOffset = 2;
            int dataOffset;

            byte [] urlBytes = new byte[urlLen];
            System.arraycopy(rxPacket.buffer, urlOffset, urlBytes, 0, urlBytes.length);

            String urlStr = new String(urlBytes, "ISO-8859-1");

            dataOffset = urlOffset + urlLen + 1;

            byte [] data = new byte[rxPacket.packetLength - dataOffset];
            System.arraycopy(rxPacket.buffer, dataOffset, data, 0, data.length);

            // expectedUrl is the bare page, so the reply url may carry a query after it.
            if(urlStr.startsWith(expectedUrl))
                return data;
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(ModemPbxConnection.class.getName()).log(Level.SEVERE, null, ex);
        }
        // A mismatch on get_profile.cgi is reported as an authentication failure, and any other
        // one as an unexpected response.
        if(expectedUrl.equals("get_profile.cgi"))
            throw new PbxAuthenticationException();
        throw new PbxOperationException("unexpected response");
    }

    private void sendAck(int id, int idx) {
        try {
            // An ack is a frame with no data and packet length 0 carrying the received id and idx,
            // so it goes to txAcksQueue.
            txFrame(id, idx, 0, new byte[]{});
        } catch (InterruptedException ex) {
            Logger.getLogger(ModemPbxConnection.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public abstract void activeDisconnect();

    protected abstract void llConnect();

    protected abstract void llDisconnect();

    public void sendPing() {
        try {
            // A ping is an ack-shaped frame with id 0 and idx 0.
            txFrame(0, 0, 0, new byte[]{});
        } catch (InterruptedException ex) {
            Logger.getLogger(ModemPbxConnection.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void txFrame(int id, int idx, int packetLength, byte[] data) throws InterruptedException {
        // Frames with more than 32 data bytes are dropped with only a console message.
        if(data.length > 32) {
            System.out.println("txFrame: len=" + data.length);
            return;
        }
        synchronized(txFrameSyncObject) {
            // The CRC is computed over the unescaped bytes and is appended low byte first, each
            // byte escaped like the rest.
            int crc = 0xffffffff;
            int pos = 0;
            byte b = 0;
            // 90 bytes is the worst case: 2 delimiters plus 44 bytes (8 header, 32 data, 4 CRC)
            // each doubled by escaping.
            byte [] llData = new byte[90];
            llData[pos++] = (byte)0x7e;

            b = (byte)(id&0xff);
            crc = Crc32.calculateCrc32(crc, b);
            pos = octetStuff(llData, pos, b);

            b = (byte)((id>>>8)&0xff);
            crc = Crc32.calculateCrc32(crc, b);
            pos = octetStuff(llData, pos, b);

            b = (byte)(idx&0xff);
            crc = Crc32.calculateCrc32(crc, b);
            pos = octetStuff(llData, pos, b);

            b = (byte)((idx>>>8)&0xff);
            crc = Crc32.calculateCrc32(crc, b);
            pos = octetStuff(llData, pos, b);

            b = (byte)(packetLength&0xff);
            crc = Crc32.calculateCrc32(crc, b);
            pos = octetStuff(llData, pos, b);

            b = (byte)((packetLength>>>8)&0xff);
            crc = Crc32.calculateCrc32(crc, b);
            pos = octetStuff(llData, pos, b);

            b = (byte)((packetLength>>>16)&0xff);
            crc = Crc32.calculateCrc32(crc, b);
            pos = octetStuff(llData, pos, b);

            b = (byte)((packetLength>>>24)&0xff);
            crc = Crc32.calculateCrc32(crc, b);
            pos = octetStuff(llData, pos, b);

            for(int i=0;i<data.length;i++) {
                b = data[i];
                crc = Crc32.calculateCrc32(crc, b);
                pos = octetStuff(llData, pos, b);
            }

            pos = octetStuff(llData, pos, (byte)(crc & 0xff));

            pos = octetStuff(llData, pos, (byte)((crc>>>8) & 0xff));

            pos = octetStuff(llData, pos, (byte)((crc>>>16) & 0xff));

            pos = octetStuff(llData, pos, (byte)((crc>>>24) & 0xff));

            llData[pos++] = (byte)0x7e;
            // Queueing any data frame clears the reset request flag; acks and pings leave it
            // alone.
            if(packetLength > 0)
                resetTxFramesQueueRequestFlag = false;
            byte [] queueData = new byte[pos];
            System.arraycopy(llData, 0, queueData, 0, pos);
            // Blocks, retrying every 100 ms, until the whole frame fits, while still holding
            // txFrameSyncObject, so other senders wait too.
            while(true) {
                boolean enqueued;
                if(packetLength > 0) {
                    enqueued = txFramesQueue.enqueue(queueData);
                } else {
                    enqueued = txAcksQueue.enqueue(queueData);
                }
                if(enqueued)
                    break;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                }
            }
        }
    }

    private int octetStuff(byte[] buf, int pos, byte b) {
        // 0x7E is written as 7D 5E and 0x7D as 7D 5D; each escape takes one extra byte.
        if( ((b&0xff) == 0x7e) || ((b&0xff) == 0x7d)) {
            b ^= 0x10;
            buf[pos++] = (byte)0x7d;
        }
        buf[pos++] = b;
        return pos;
    }
    
    /**
     * Copies the resource libPath + name + .dll, found through the system class loader, to
     * name.dll in the working directory, replacing any file already there.
     */
    protected static void extractDllFromJar(String libPath, String name) throws FileNotFoundException, IOException {
        InputStream in = ClassLoader.getSystemResourceAsStream(libPath + name + ".dll");
        File fileOut = new File(name + ".dll");
        
        if (fileOut.exists()) {
            fileOut.delete();
        }
        
        // The file is written only if it no longer exists, so a failed delete leaves the old file
        // in place.
        if (!fileOut.exists()) {
            Logger.getLogger(ModemPbxConnection.class.getName()).log(Level.INFO, "Writing dll to: {0}", fileOut.getAbsolutePath());
            OutputStream out = new FileOutputStream(fileOut);
            try {
                in.transferTo(out);
            } finally {
                in.close();
                out.close();
            }
        }
    }
}
