package pl.solletec.Libra.LibraLauncher.pbx.modem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

/**
 * The launcher's modem link: a page request goes out in 0x7E frames (0x7D escapes, CRC-32),
 * the other end acks them and answers in frames of its own, and queryPbx returns the answer.
 */
public class ModemPbxConnectionTest {

    /** A connected line with no modem under it: the test moves the bytes itself. */
    static class Line extends ModemPbxConnection {
        Line() {
            super("1", "modem", "user", new IConnectDisconnect() {
                @Override
                public void connect() {
                }

                @Override
                public void disconnect() {
                }
            });
        }

        @Override
        protected void llConnect() {
            setModemActive(true);
        }

        @Override
        protected void llDisconnect() {
        }

        @Override
        public void activeDisconnect() {
            setModemActive(false);
        }
    }

    /** Splits queued line bytes into frames, undoing the 0x7D escapes (delimiters dropped). */
    private static List<byte[]> frames(ModemPbxConnection.Queue queue) {
        List<byte[]> frames = new ArrayList<byte[]>();
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        boolean escape = false;
        int b;
        while ((b = queue.dequeue()) != -1) {
            if (b == 0x7E) {
                if (frame.size() > 0) {
                    frames.add(frame.toByteArray());
                }
                frame.reset();
            } else if (b == 0x7D) {
                escape = true;
            } else {
                frame.write(escape ? b ^ 0x10 : b);
                escape = false;
            }
        }
        return frames;
    }

    private static int le(byte[] f, int off, int len) {
        int v = 0;
        for (int i = len - 1; i >= 0; i--) {
            v = (v << 8) | (f[off + i] & 0xff);
        }
        return v;
    }

    private static void move(ModemPbxConnection.Queue from, ModemPbxConnection.Queue to) {
        int b;
        while ((b = from.dequeue()) != -1) {
            to.enqueue(new byte[]{(byte) b});
        }
    }

    @Test
    public void queryGoesOutInFramesAndReturnsTheAnswer() throws Exception {
        final Line client = new Line();
        final Line pbx = new Line();
        final byte[] answer = "{\"config\":\"21\",\"pabx\":\"Solletec Libra\"}~}".getBytes("ISO-8859-1");
        final Map<Integer, byte[]> request = new TreeMap<Integer, byte[]>();
        final int[] requestLength = {-1};
        final List<Boolean> crcs = new ArrayList<Boolean>();
        final AtomicBoolean done = new AtomicBoolean(false);
        client.transferThread.start();

        Thread peer = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (!done.get()) {
                        Thread.sleep(20);
                        for (byte[] f : frames(client.txFramesQueue)) {
                            crcs.add(Crc32.isCrcOk(f, 0));
                            int idx = le(f, 2, 2);
                            requestLength[0] = le(f, 4, 4);
                            request.put(idx, Arrays.copyOfRange(f, 8, f.length - 4));
                            pbx.txFrame(le(f, 0, 2), idx, 0, new byte[0]);
                            if (idx == 0 && request.size() == 1) {
                                byte[] url = "preload.cgi".getBytes("ISO-8859-1");
                                byte[] packet = new byte[2 + url.length + 1 + answer.length];
                                packet[0] = (byte) url.length;
                                System.arraycopy(url, 0, packet, 2, url.length);
                                System.arraycopy(answer, 0, packet, 3 + url.length, answer.length);
                                for (int i = 0; i * 32 < packet.length; i++) {
                                    pbx.txFrame(7, i, packet.length, Arrays.copyOfRange(packet, i * 32, i * 32 + 32));
                                }
                            }
                        }
                        frames(client.txAcksQueue);
                        move(pbx.txAcksQueue, client.rxFramesQueue);
                        move(pbx.txFramesQueue, client.rxFramesQueue);
                    }
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
        });
        peer.setDaemon(true);
        peer.start();

        byte[] reply = client.queryPbx("preload.cgi", "a=1", false);
        done.set(true);
        peer.join();
        client.activeDisconnect();

        assertArrayEquals(answer, reply);
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] part : request.values()) {
            all.write(part);
        }
        byte[] req = Arrays.copyOf(all.toByteArray(), requestLength[0]);
        assertEquals("preload.cgi?a=1", new String(req, 2, le(req, 0, 2), "ISO-8859-1"));
        assertEquals(0, req[2 + le(req, 0, 2)]);
        assertTrue(!crcs.isEmpty() && !crcs.contains(false));
    }
}
