/*
 * Places a data call over ISDN through CAPI 2.0: llConnect registers an application and sends
 * CONNECT_REQ, and capiEventRaised, called by jcapi for each waiting message, carries the call
 * through CONNECT_ACTIVE_IND to CONNECT_B3_ACTIVE_IND. A modemNumber like "123-45" dials "123"
 * and, once the data path is up, plays "45" as DTMF blocks paced by DATA_B3_CONF. Afterwards each
 * received DATA_B3_IND block is bit-reversed into rxFramesQueue and answered with an equally long
 * block from txAcksQueue and txFramesQueue. capiSemObject hands each setup or teardown outcome
 * back to the thread blocked in llConnect or llDisconnect, and the modem-active flag carries
 * success or failure.
 */
package pl.solletec.Libra.LibraLauncher.pbx.modem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sourceforge.jcapi.Jcapi;
import net.sourceforge.jcapi.JcapiMessage;

import org.capi.capi20.CapiException;
import org.capi.capi20.CapiListener;
import org.jdesktop.swingx.util.OS;

import pl.solletec.Libra.LibraLauncher.pbx.PbxOperationException;
import pl.solletec.Libra.LibraLauncher.tools.BinarySemaphore;

public final class IsdnPbxConnection extends ModemPbxConnection implements CapiListener {

    /**
     * PLCI from the last CONNECT_ACTIVE_IND or DISCONNECT_IND; DISCONNECT_REQ is sent on it.
     */
    private int plci;

    /**
     * NCCI from CONNECT_B3_ACTIVE_IND, refreshed by DISCONNECT_B3_IND and DATA_B3_IND; every
     * DATA_B3_REQ and DISCONNECT_B3_REQ addresses it.
     */
    private int ncci;

    /**
     * Set by llDisconnect so the DISCONNECT_B3_IND handler follows up with DISCONNECT_REQ.
     */
    private boolean isActiveDisconnect;

    /**
     * While false, each DATA_B3_CONF sends the next DTMF block; once true, confirmations send
     * nothing and data goes out only in reply to DATA_B3_IND.
     */
    private boolean isDtmfSent;

    /**
     * -1 whenever no application is registered, which makes capiEventRaised drop events.
     */
    private int appID;

    /**
     * Null before llConnect and after the application is released; llDisconnect and
     * capiEventRaised both check it first.
     */
    private Jcapi capi = null;

    /**
     * Incremented before each DATA_B3_REQ, DISCONNECT_B3_REQ and DISCONNECT_REQ; CONNECT_REQ and
     * CONNECT_B3_REQ use the fixed 1587 instead.
     */
    private int sndMsgId;

    private final BinarySemaphore capiSemObject;

    /**
     * Shared by all instances, so initCapi does its work once per process.
     */
    private static boolean isCapiInitiated = false;

    private final Queue txDfmfQueue;

    /**
     * On Windows with a JVM whose sun.arch.data.model is not "64", including when the property is
     * absent, extracts the jcapi20 library from the jar's win32/ folder; elsewhere nothing is
     * extracted. Errors are only logged and the flag is still set, so a failed extraction is not
     * retried.
     */
    public static void initCapi() {
        if (isCapiInitiated) {
            return;
        }
        if (OS.isWindows()) {
            try {
                String javaArch = System.getProperty("sun.arch.data.model");
                if (!"64".equals(javaArch)) {
                    extractDllFromJar("win32/", "jcapi20");
                }
            } catch (FileNotFoundException ex) {
                Logger.getLogger(IsdnPbxConnection.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(IsdnPbxConnection.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        isCapiInitiated = true;
    }
    /**
     * Connects during construction: the transfer thread is started and the caller blocks on
     * transferSemObject, so isModemActive is read only after that wait ends. On success the ping
     * thread starts and a first nonce is fetched; if that fails the modem is marked inactive
     * before the exception is rethrown.
     */
    public IsdnPbxConnection(String modemNumber, String modemPass, String userPass, IConnectDisconnect connectDisconnect) throws PbxOperationException {
        super(modemNumber, modemPass, userPass, connectDisconnect);
        this.isActiveDisconnect = false;
        this.isDtmfSent = false;
        this.appID = -1;
        this.sndMsgId = 1000;
        this.capiSemObject = new BinarySemaphore();
        this.txDfmfQueue = new Queue(15);
        initCapi();
        transferThread.start();
        try {
            this.transferSemObject.pend();
        } catch (InterruptedException ex) {
            Logger.getLogger(ModemPbxConnection.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (isModemActive()) {
            this.pingThread.start();
            try {
                resetNonce();
            } catch (PbxOperationException ex) {
                setModemActive(false);
                throw ex;
            }
        } else {
            throw new PbxOperationException("Couldn't connect");
        }
    }

    /**
     * Clears the active flag first, then waits on transferSemObject; with the modem already
     * inactive it returns without blocking.
     */
    @Override
    public void activeDisconnect() {
        if (isModemActive()) {
            setModemActive(false);
            try {
                this.transferSemObject.pend();
            } catch (InterruptedException ex) {
                Logger.getLogger(IsdnPbxConnection.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Only the part of modemNumber before the first '-' is dialled, the whole string if there is
     * none. The application is registered for one connection and 128-byte blocks, the size of the
     * DTMF blocks sent later, and the listener is added before CONNECT_REQ so its confirmation
     * reaches capiEventRaised. Errors are only logged; the result is left in the modem-active
     * flag.
     */
    @Override
    protected void llConnect() {
        try {
            String dialNumber = modemNumber.split("-", 2)[0];
            byte[] dialDigits = dialNumber.getBytes("ISO-8859-1");
            int maxcon = 1;
            int maxblocks = 2;
            int maxlen = 128;
            capi = new Jcapi();
            appID = capi.register(maxcon, maxblocks, maxlen);
            capi.addListener(appID, this);
            // CONNECT_REQ
            JcapiMessage msg = (JcapiMessage) capi.createMessage(appID, 0x0280, 1587);
            msg.setDwordValue("Controller", 1);
            msg.setWordValue("CIP Value", 2);
            // The octet 0x80 followed by the dial digits, so the struct is one byte longer than
            // the digits.
            byte[] calledPartyNumber = new byte[dialDigits.length + 1];
            calledPartyNumber[0] = (byte) 0x80;
            System.arraycopy(dialDigits, 0, calledPartyNumber, 1, dialDigits.length);
            msg.setStructValue("Called party number", calledPartyNumber);
            msg.setStructValue("Calling party number", new byte[0]);
            msg.setStructValue("Called party subaddress", new byte[0]);
            msg.setStructValue("Calling party subaddress", new byte[0]);
            msg.setStructValue("B protocol", new byte[]{1, 0, 1, 0, 0, 0, 0, 0, 0, 0});
            msg.setStructValue("BC", new byte[0]);
            msg.setStructValue("LLC", new byte[0]);
            msg.setStructValue("HLC", new byte[0]);
            msg.setStructValue("Additional Info", new byte[0]);
            capi.putMessage(msg);
            try {
                // Waits until capiEventRaised posts, after DTMF is done, on a DTMF overflow, on a
                // rejected connect request, or on disconnect.
                capiSemObject.pend();
            } catch (InterruptedException ex) {
                Logger.getLogger(IsdnPbxConnection.class.getName()).log(Level.SEVERE, null, ex);
            }
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(IsdnPbxConnection.class.getName()).log(Level.SEVERE, null, ex);
        } catch (CapiException ex) {
            Logger.getLogger(IsdnPbxConnection.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Local teardown chain: DISCONNECT_B3_REQ here, DISCONNECT_REQ from the DISCONNECT_B3_IND
     * handler because isActiveDisconnect is set, then DISCONNECT_IND releases the application and
     * posts capiSemObject. With capi already null nothing is sent and nothing is awaited.
     */
    @Override
    protected void llDisconnect() {
        this.isActiveDisconnect = true;
        try {
            if (capi != null) {
                ++sndMsgId;
                // DISCONNECT_B3_REQ
                JcapiMessage msg = (JcapiMessage) capi.createMessage(appID, 0x8480, sndMsgId);
                msg.setDwordValue("NCCI", ncci);
                msg.setStructValue("NCPI", new byte[0]);
                try {
                    // Released by the DISCONNECT_IND handler, which may already have released
                    // appID and cleared capi, hence the second null check. The lock is held
                    // from the request to the pend, so the DISCONNECT_IND post cannot come first.
                    synchronized (capiSemObject) {
                        capi.putMessage(msg);
                        capiSemObject.pend();
                    }
                    if (capi != null) {
                        capi.removeListener(appID, this);
                        try {
                            capi.release(appID);
                        } catch (CapiException ex) {
                            Logger.getLogger(IsdnPbxConnection.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        appID = -1;
                        capi = null;
                    }
                } catch (InterruptedException ex) {
                    Logger.getLogger(IsdnPbxConnection.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        } catch (CapiException ex) {
            Logger.getLogger(IsdnPbxConnection.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Fetches one message per call and dispatches on its type; types not listed are read and
     * ignored. Every indication is answered with a response carrying the indication's message
     * number, as CAPI requires.
     */
    @Override
    public void capiEventRaised() {
        if (capi == null) {
            return;
        }
        if (appID == -1) {
            return;
        }
        try {
            JcapiMessage msg = (JcapiMessage) capi.getMessage(appID);
            switch (msg.getType()) {
                case 0x0281: // CONNECT_CONF
                {
                    // A rejected connect request brings no DISCONNECT_IND, so the waiting connect
                    // is released here; Info values 0x00xx mean the request was accepted.
                    if ((msg.getWordValue("Info") & 0xff00) != 0) {
                        capi.removeListener(appID, this);
                        try {
                            capi.release(appID);
                        } catch (CapiException ex) {
                            Logger.getLogger(IsdnPbxConnection.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        appID = -1;
                        capi = null;
                        capiSemObject.post();
                    }
                    break;
                }
                case 0x0382: // CONNECT_ACTIVE_IND
                {
                    // Accepts the connection, then requests the B3 data connection on the same
                    // PLCI; the next step arrives as CONNECT_B3_ACTIVE_IND.
                    this.plci = msg.getDwordValue("PLCI");
                    JcapiMessage rsp = (JcapiMessage) capi.createMessage(appID, 0x0383, msg.getMessageID());
                    rsp.setDwordValue("PLCI", this.plci);
                    capi.putMessage(rsp);
                    JcapiMessage msg1 = (JcapiMessage) capi.createMessage(appID, 0x8280, 1587);
                    msg1.setDwordValue("PLCI", this.plci);
                    msg1.setStructValue("NCPI", new byte[0]);
                    capi.putMessage(msg1);
                    break;
                }
                case 0x0482: // DISCONNECT_IND
                {
                    // Call gone: marks the modem inactive and releases the application; the post
                    // wakes llConnect if the call ended during setup, or llDisconnect waiting for
                    // teardown.
                    this.plci = msg.getDwordValue("PLCI");
                    JcapiMessage rsp = (JcapiMessage) capi.createMessage(appID, 0x0483, msg.getMessageID());
                    rsp.setDwordValue("PLCI", this.plci);
                    capi.putMessage(rsp);
                    if (isModemActive()) {
                        setModemActive(false);
                    }
                    capi.removeListener(appID, this);
                    try {
                        capi.release(appID);
                    } catch (CapiException ex) {
                        Logger.getLogger(IsdnPbxConnection.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    appID = -1;
                    capi = null;
                    capiSemObject.post();
                    break;
                }
                case 0x8382: // CONNECT_B3_ACTIVE_IND
                {
                    // After a 1 s pause both transmit queues are emptied; a tone part after '-' is
                    // then queued as DTMF after another 1 s, while without one the call counts as
                    // connected at once.
                    this.ncci = msg.getDwordValue("NCCI");
                    JcapiMessage rsp = (JcapiMessage) capi.createMessage(appID, 0x8383, msg.getMessageID());
                    rsp.setDwordValue("NCCI", ncci);
                    capi.putMessage(rsp);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(IsdnPbxConnection.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    txFramesQueue.reset();
                    txDfmfQueue.reset();
                    String[] parts = modemNumber.split("-", 2);
                    if (parts.length == 2) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException ex) {
                            Logger.getLogger(IsdnPbxConnection.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        String toneNumber = parts[1];
                        char[] toneDigits = toneNumber.toCharArray();
                        for (char c : toneDigits) {
                            byte[] dtmfData = Dtmf.generateDtmf(c);
                            // A full DTMF queue aborts setup: the modem is marked inactive and
                            // llConnect is released.
                            if (!txDfmfQueue.enqueue(dtmfData)) {
                                System.out.println("DTMF: brak miejsca w buforze.");
                                this.isDtmfSent = true;
                                txDfmfQueue.reset();
                                setModemActive(false);
                                System.out.println("CONNECT_B3_ACTIVE_IND before post 1");
                                capiSemObject.post();
                                break;
                            }
                        }
                    } else {
                        this.isDtmfSent = true;
                        setModemActive(true);
                        System.out.println("CONNECT_B3_ACTIVE_IND before post 2");
                        capiSemObject.post();
                    }
                    // Sends the first DTMF block; later blocks follow one per DATA_B3_CONF.
                    // Samples are bit-reversed, and a short block is padded with 126 (01111110),
                    // which reads the same reversed. When the queue runs dry the call is marked
                    // active and llConnect released, yet the partly filled block is still sent.
                    if (!isDtmfSent) {
                        int idx = 0;
                        byte[] sndData = new byte[128];
                        do {
                            int b = this.txDfmfQueue.dequeue();
                            if (b == -1) {
                                this.isDtmfSent = true;
                                setModemActive(true);
                                capiSemObject.post();
                                break;
                            }
                            byte c = reverseBits((byte) (b & 0xff));
                            sndData[idx++] = (byte) (c & 0xff);
                        } while (idx < sndData.length);
                        for (; idx < sndData.length; idx++) {
                            sndData[idx] = 126;
                        }
                        ++sndMsgId;
                        JcapiMessage snd = (JcapiMessage) capi.createMessage(appID, 0x8680, sndMsgId);
                        snd.setDwordValue("NCCI", ncci);
                        snd.setB3Data(sndData);
                        capi.putMessage(snd);
                    }
                    break;

                }
                case 0x8482: { // DISCONNECT_B3_IND
                    this.ncci = msg.getDwordValue("NCCI");
                    JcapiMessage rsp = (JcapiMessage) capi.createMessage(appID, 0x8483, msg.getMessageID());
                    rsp.setDwordValue("NCCI", ncci);
                    capi.putMessage(rsp);
                    // Only a local hang-up sends DISCONNECT_REQ from here; otherwise nothing more
                    // is sent.
                    if (this.isActiveDisconnect) {
                        ++sndMsgId;
                        JcapiMessage msg1 = (JcapiMessage) capi.createMessage(appID, 0x0480, this.sndMsgId);
                        msg1.setDwordValue("PLCI", plci);
                        msg1.setStructValue("Additional Info", new byte[0]);
                        capi.putMessage(msg1);
                    }
                    break;
                }
                case 0x8681: // DATA_B3_CONF
                {
                    if (!isDtmfSent) {
                        int idx = 0;
                        byte[] sndData = new byte[128];
                        do {
                            int b = this.txDfmfQueue.dequeue();
                            if (b == -1) {
                                this.isDtmfSent = true;
                                setModemActive(true);
                                capiSemObject.post();
                                break;
                            }
                            byte c = reverseBits((byte) (b & 0xff));
                            sndData[idx++] = (byte) (c & 0xff);
                        } while (idx < sndData.length);
                        for (; idx < sndData.length; idx++) {
                            sndData[idx] = 126;
                        }
                        ++sndMsgId;
                        JcapiMessage snd = (JcapiMessage) capi.createMessage(appID, 0x8680, sndMsgId);
                        snd.setDwordValue("NCCI", ncci);
                        snd.setB3Data(sndData);
                        capi.putMessage(snd);
                    }
                    break;
                }
                case 0x8682: { // DATA_B3_IND
                    this.ncci = msg.getDwordValue("NCCI");
                    // Echoed in DATA_B3_RESP so CAPI can free the received buffer.
                    short dataHandle = msg.getWordValue("Data handle");
                    final byte[] rcvData = msg.getB3Data();
                    for (int i = 0; i < rcvData.length; i++) {
                        byte b = (byte) (rcvData[i] & 0xff);
                        b = reverseBits(b);
                        rxFramesQueue.enqueue(new byte[]{b});
                    }
                    JcapiMessage rsp = (JcapiMessage) capi.createMessage(appID, 0x8683, msg.getMessageID());
                    rsp.setDwordValue("NCCI", ncci);
                    rsp.setWordValue("Data handle", dataHandle);
                    capi.putMessage(rsp);
                    // Outgoing data is clocked by incoming data: the reply has the length of the
                    // received block. While isSilent, bytes come from txAcksQueue first; those
                    // leave isSilent and escapeOctet untouched, so acks drain fully before frame
                    // bytes resume. Slots left when both queues are empty are padded with 126.
                    if (isModemActive()) {
                        int idx = 0;
                        byte[] sndData = new byte[rcvData.length];
                        do {
                            int b = -1;
                            // Only read here, so the queue is emptied before every slot while the
                            // flag stays set.
                            if (resetTxFramesQueueRequestFlag) {
                                txFramesQueue.reset();
                            }
                            if (isSilent) {
                                b = txAcksQueue.dequeue();
                            }
                            if (b == -1) {
                                b = txFramesQueue.dequeue();
                                // An empty queue sets isSilent, an unescaped 126 toggles it and
                                // any other byte clears it; escapeOctet notes a 125 so the next
                                // 126 does not toggle. Example from silent: 126 clears, 'A' keeps
                                // clear, 125 then 126 keeps clear, a final 126 sets silent.
                                if (b == -1) {
                                    isSilent = true;
                                } else {
                                    if ((!escapeOctet) && ((b & 0xff) == 126)) {
                                        if (isSilent) {
                                            isSilent = false;
                                        } else {
                                            isSilent = true;
                                        }
                                    } else {
                                        isSilent = false;
                                    }
                                    if ((b & 0xff) == 125) {
                                        escapeOctet = true;
                                    } else {
                                        escapeOctet = false;
                                    }
                                }
                            }
                            if (b == -1) {
                                break;
                            }
                            byte c = reverseBits((byte) (b & 0xff));
                            sndData[idx++] = (byte) (c & 0xff);
                        } while (idx < sndData.length);
                        for (; idx < sndData.length; idx++) {
                            sndData[idx] = 126;
                        }
                        ++sndMsgId;
                        JcapiMessage snd = (JcapiMessage) capi.createMessage(appID, 0x8680, sndMsgId);
                        snd.setDwordValue("NCCI", ncci);
                        snd.setB3Data(sndData);
                        capi.putMessage(snd);
                    }
                    break;
                }
            }
        } catch (CapiException ex) {
            Logger.getLogger(IsdnPbxConnection.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Only prints; no state changes and capiSemObject is not posted, so a waiting llConnect or
     * llDisconnect is not woken.
     */
    @Override
    public void capiExceptionThrown(CapiException cpe) {
        System.out.println("CapiCode: " + cpe.getCapiCode() + " message: " + cpe.getMessage());
    }

    /**
     * Integer.reverse moves the low byte, mirrored, into the top byte and >>> 24 brings it down,
     * so sign extension of negative bytes drops out. Example: 0x01 gives 0x80, and 0x80 (-128)
     * gives 0x01.
     */
    private byte reverseBits(byte b) {
        int r = Integer.reverse((int) b);
        return (byte) (r >>> 24 & 0xff);
    }

}
