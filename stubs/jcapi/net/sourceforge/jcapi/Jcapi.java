/*
 * Stand-in for jcapi (net.sourceforge.jcapi), the Java CAPI 2.0 binding, which is served
 * nowhere, together with the ISDN card and line behind it. It plays one CAPI controller whose
 * calls go to the PBX stand-in: CONNECT_REQ opens a TCP socket to the PBX stand-in's ISDN side
 * (system properties jcapi.host, default 127.0.0.1, and jcapi.port, default 8090) and that socket
 * is the B channel: DATA_B3_REQ data is written to it as it is, and what the PBX sends comes back
 * in DATA_B3_IND blocks of the registered length at the 64 kbit/s pace of a B channel, an idle
 * line filled with 0x7E flags. Only the members the launcher calls.
 */
package net.sourceforge.jcapi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import org.capi.capi20.CapiException;
import org.capi.capi20.CapiListener;

public class Jcapi {

    /** B channel: 8000 octets per second. */
    private static final int OCTETS_PER_SECOND = 8000;

    private static int nextAppID = 1;

    private final Map<Integer, Application> apps = new HashMap<Integer, Application>();
    private final LinkedBlockingQueue<Integer> events = new LinkedBlockingQueue<Integer>();

    /** One registered application with its message queue and its (single) call. */
    private class Application {
        final int id;
        final int maxBlocks;
        final int maxLen;
        final LinkedList<JcapiMessage> queue = new LinkedList<JcapiMessage>();
        final List<CapiListener> listeners = new CopyOnWriteArrayList<CapiListener>();
        int plci;
        int ncci;
        Socket socket;
        Thread pump;
        int unconfirmed;
        int dataHandle;
        int capiMsgNum = 1;

        Application(int id, int maxBlocks, int maxLen) {
            this.id = id;
            this.maxBlocks = maxBlocks;
            this.maxLen = maxLen;
        }
    }

    public Jcapi() {
        Thread dispatcher = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    int appID;
                    try {
                        appID = events.take();
                    } catch (InterruptedException ex) {
                        return;
                    }
                    Application app;
                    synchronized (Jcapi.this) {
                        app = apps.get(appID);
                    }
                    if (app != null) {
                        for (CapiListener l : app.listeners) {
                            l.capiEventRaised();
                        }
                    }
                }
            }
        }, "jcapi-dispatcher");
        dispatcher.setDaemon(true);
        dispatcher.start();
    }

    public synchronized int register(int maxLogicalConnection, int maxBDataBlocks, int maxBDataLen) throws CapiException {
        if (maxLogicalConnection < 1 || maxBDataBlocks < 1 || maxBDataLen < 1) {
            throw new CapiException(0x1002, "illegal register parameters");
        }
        // Only the lower bound of maxLogicalConnection is checked, and each application holds a
        // single call, whereas CAPI lets an application keep up to maxLogicalConnection
        // connections.
        int id = nextAppID++;
        apps.put(id, new Application(id, maxBDataBlocks, maxBDataLen));
        return id;
    }

    public synchronized void release(int appID) throws CapiException {
        Application app = apps.remove(appID);
        if (app == null) {
            throw new CapiException(0x1101, "illegal application number");
        }
        hangUp(app);
    }

    public synchronized void addListener(int appID, CapiListener listener) {
        Application app = apps.get(appID);
        if (app != null) {
            app.listeners.add(listener);
        }
    }

    public synchronized void removeListener(int appID, CapiListener listener) {
        Application app = apps.get(appID);
        if (app != null) {
            app.listeners.remove(listener);
        }
    }

    public synchronized JcapiMessage createMessage(int appID, int type, int messageID) throws CapiException {
        if (!apps.containsKey(appID)) {
            throw new CapiException(0x1101, "illegal application number");
        }
        return new JcapiMessage(appID, type, messageID);
    }

    public synchronized JcapiMessage getMessage(int appID) throws CapiException {
        Application app = apps.get(appID);
        if (app == null) {
            throw new CapiException(0x1101, "illegal application number");
        }
        if (app.queue.isEmpty()) {
            throw new CapiException(0x1104, "queue is empty");
        }
        return app.queue.removeFirst();
    }

    /**
     * The controller's side of CAPI: every request gets its confirmation, and the call and the
     * B channel follow the requests as an ISDN card and the network would.
     */
    public synchronized void putMessage(JcapiMessage msg) throws CapiException {
        final Application app = apps.get(msg.getAppID());
        if (app == null) {
            throw new CapiException(0x1101, "illegal application number");
        }
        switch (msg.getType()) {
            case 0x0280: { // CONNECT_REQ
                // The PLCI is always 0x0101 in this stub, whereas a real CAPI controller assigns
                // one per physical connection.
                app.plci = 0x0101;
                JcapiMessage conf = reply(app, 0x0281, msg.getMessageID());
                conf.setDwordValue("PLCI", app.plci);
                conf.setWordValue("Info", 0);
                deliver(app, conf);
                byte[] called = msg.getStructValue("Called party number");
                final String number = called.length > 1 ? new String(called, 1, called.length - 1) : "";
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        dial(app, number);
                    }
                }, "jcapi-dial").start();
                break;
            }
            case 0x8280: { // CONNECT_B3_REQ
                // The NCCI is always 0x10101, the fixed PLCI with NCCI number 1 in the upper 16
                // bits as CAPI lays it out; a real controller numbers each B3 connection itself.
                app.ncci = app.plci | 0x10000;
                JcapiMessage conf = reply(app, 0x8281, msg.getMessageID());
                conf.setDwordValue("NCCI", app.ncci);
                conf.setWordValue("Info", app.socket != null ? 0 : 0x2002);
                deliver(app, conf);
                if (app.socket != null) {
                    JcapiMessage ind = reply(app, 0x8382, app.capiMsgNum++);
                    ind.setDwordValue("NCCI", app.ncci);
                    deliver(app, ind);
                    startPump(app);
                }
                break;
            }
            case 0x8680: { // DATA_B3_REQ
                int info = 0;
                try {
                    if (app.socket == null) {
                        info = 0x2002;
                    } else {
                        OutputStream os = app.socket.getOutputStream();
                        os.write(msg.getB3Data());
                        os.flush();
                    }
                } catch (IOException ex) {
                    info = 0x3008;
                }
                JcapiMessage conf = reply(app, 0x8681, msg.getMessageID());
                conf.setDwordValue("NCCI", app.ncci);
                conf.setWordValue("Data handle", msg.getWordValue("Data handle"));
                conf.setWordValue("Info", info);
                deliver(app, conf);
                break;
            }
            case 0x8683: // DATA_B3_RESP
                if (app.unconfirmed > 0) {
                    app.unconfirmed--;
                }
                break;
            case 0x8480: { // DISCONNECT_B3_REQ
                JcapiMessage conf = reply(app, 0x8481, msg.getMessageID());
                conf.setDwordValue("NCCI", app.ncci);
                conf.setWordValue("Info", 0);
                deliver(app, conf);
                stopPump(app);
                JcapiMessage ind = reply(app, 0x8482, app.capiMsgNum++);
                ind.setDwordValue("NCCI", app.ncci);
                ind.setWordValue("Reason_B3", 0);
                deliver(app, ind);
                break;
            }
            case 0x0480: { // DISCONNECT_REQ
                JcapiMessage conf = reply(app, 0x0481, msg.getMessageID());
                conf.setDwordValue("PLCI", app.plci);
                conf.setWordValue("Info", 0);
                deliver(app, conf);
                hangUp(app);
                JcapiMessage ind = reply(app, 0x0482, app.capiMsgNum++);
                ind.setDwordValue("PLCI", app.plci);
                ind.setWordValue("Reason", 0x3490); // normal call clearing
                deliver(app, ind);
                break;
            }
            case 0x0383: // CONNECT_ACTIVE_RESP
            case 0x8383: // CONNECT_B3_ACTIVE_RESP
            case 0x8483: // DISCONNECT_B3_RESP
            case 0x0483: // DISCONNECT_RESP
                break;
            default:
                throw new CapiException(0x1108, "illegal command or subcommand");
        }
    }

    private JcapiMessage reply(Application app, int type, int messageID) {
        return new JcapiMessage(app.id, type, messageID);
    }

    private void deliver(Application app, JcapiMessage msg) {
        app.queue.addLast(msg);
        events.add(app.id);
    }

    /** The network side of CONNECT_REQ: the call reaches the PBX stand-in or is cleared. */
    private void dial(Application app, String number) {
        Socket s = new Socket();
        boolean ok;
        try {
            s.connect(new InetSocketAddress(System.getProperty("jcapi.host", "127.0.0.1"),
                    Integer.getInteger("jcapi.port", 8090)), 5000);
            s.setTcpNoDelay(true);
            ok = true;
        } catch (IOException ex) {
            System.out.println("jcapi: call to " + number + " failed: " + ex.getMessage());
            ok = false;
        }
        synchronized (this) {
            if (!apps.containsKey(app.id)) {
                try { s.close(); } catch (IOException ex) { }
                return;
            }
            if (ok) {
                app.socket = s;
                JcapiMessage ind = reply(app, 0x0382, app.capiMsgNum++);
                ind.setDwordValue("PLCI", app.plci);
                deliver(app, ind);
            } else {
                JcapiMessage ind = reply(app, 0x0482, app.capiMsgNum++);
                ind.setDwordValue("PLCI", app.plci);
                ind.setWordValue("Reason", 0x3482); // no circuit/channel available
                deliver(app, ind);
            }
        }
    }

    /** Moves what the PBX sends into DATA_B3_IND blocks, one block per maxLen octets of line time. */
    private void startPump(final Application app) {
        final Socket socket = app.socket;
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        final Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[1024];
                try {
                    InputStream is = socket.getInputStream();
                    int n;
                    while ((n = is.read(buf)) > 0) {
                        synchronized (received) {
                            received.write(buf, 0, n);
                        }
                    }
                } catch (IOException ex) {
                }
                remoteHangUp(app, socket);
            }
        }, "jcapi-b-in");
        reader.setDaemon(true);
        reader.start();
        app.pump = new Thread(new Runnable() {
            @Override
            public void run() {
                long period = 1000L * app.maxLen / OCTETS_PER_SECOND;
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        Thread.sleep(period);
                    } catch (InterruptedException ex) {
                        return;
                    }
                    synchronized (Jcapi.this) {
                        if (app.pump != Thread.currentThread() || app.unconfirmed >= app.maxBlocks) {
                            continue;
                        }
                        byte[] block = new byte[app.maxLen];
                        int n;
                        synchronized (received) {
                            byte[] all = received.toByteArray();
                            n = Math.min(all.length, block.length);
                            System.arraycopy(all, 0, block, 0, n);
                            received.reset();
                            received.write(all, n, all.length - n);
                        }
                        for (int i = n; i < block.length; i++) {
                            block[i] = 0x7E;
                        }
                        JcapiMessage ind = reply(app, 0x8682, app.capiMsgNum++);
                        ind.setDwordValue("NCCI", app.ncci);
                        ind.setWordValue("Data handle", app.dataHandle++);
                        ind.setB3Data(block);
                        app.unconfirmed++;
                        deliver(app, ind);
                    }
                }
            }
        }, "jcapi-b-pump");
        app.pump.setDaemon(true);
        app.pump.start();
    }

    private void stopPump(Application app) {
        if (app.pump != null) {
            app.pump.interrupt();
            app.pump = null;
        }
        app.unconfirmed = 0;
    }

    private void hangUp(Application app) {
        stopPump(app);
        if (app.socket != null) {
            try {
                app.socket.close();
            } catch (IOException ex) {
            }
            app.socket = null;
        }
    }

    /** The PBX cleared the call: B3 and then the call itself are indicated as gone. */
    private synchronized void remoteHangUp(Application app, Socket socket) {
        if (app.socket != socket || !apps.containsKey(app.id)) {
            return;
        }
        hangUp(app);
        JcapiMessage b3 = reply(app, 0x8482, app.capiMsgNum++);
        b3.setDwordValue("NCCI", app.ncci);
        b3.setWordValue("Reason_B3", 0);
        deliver(app, b3);
        JcapiMessage ind = reply(app, 0x0482, app.capiMsgNum++);
        ind.setDwordValue("PLCI", app.plci);
        ind.setWordValue("Reason", 0x3490);
        deliver(app, ind);
    }
}
