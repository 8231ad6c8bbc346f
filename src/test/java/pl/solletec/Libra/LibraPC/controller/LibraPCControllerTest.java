package pl.solletec.Libra.LibraPC.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.model.pbx.ConfigType;
import pl.solletec.Libra.LibraPC.pbx.PbxAuthenticationException;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.Lz77Toolbox;

/**
 * Controller rules: the login response computed as the PBX (stand-in) checks it,
 * the data sent to the PBX and how the PBX restores it, connection errors.
 */
public class LibraPCControllerTest {

    private static final String PASSWORD = "1234";

    private final LibraPCController controller = LibraPCController.getInstance();
    private HttpServer server;
    private final List<String> nonces = new ArrayList<>();

    private static byte[] md5(byte[]... parts) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        for (byte[] p : parts) {
            md.update(p);
        }
        return md.digest();
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String param(String query, String name) {
        for (String kv : query.split("&")) {
            if (kv.startsWith(name + "=")) {
                return kv.substring(name.length() + 1);
            }
        }
        return null;
    }

    private static void answer(HttpExchange ex, int code, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    /**
     * Server that checks the response as the PBX does: hex MD5( MD5raw(password) + 16 nonce bytes +
     * decimal counter ), counter from 1 for each nonce; a wrong response -> 405.
     */
    @Before
    public void startPbx() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String page = ex.getRequestURI().getPath().substring(1);
            String query = ex.getRequestURI().getRawQuery();
            if (page.equals("get_nonce.cgi")) {
                String nonce = String.format("%032x", System.nanoTime());
                nonces.add(nonce);
                answer(ex, 200, nonce);
                return;
            }
            String nonce = param(query, "nonce");
            int count = 1;
            try {
                while (count < 16) {
                    String expected = hex(md5(md5(PASSWORD.getBytes(StandardCharsets.ISO_8859_1)), fromHex(nonce),
                            String.valueOf(count).getBytes(StandardCharsets.ISO_8859_1)));
                    if (expected.equals(param(query, "response"))) {
                        break;
                    }
                    count++;
                }
            } catch (Exception e) {
                count = 16;
            }
            if (count == 16) {
                answer(ex, 405, "Method Not Allowed");
            } else if (page.equals("get_profile.cgi")) {
                answer(ex, 200, "{\"level\":3}");
            } else {
                answer(ex, 200, "{\"pbxInfo\":{\"versionConfig\":21,\"typeConfig\":1,\"type\":\"Solletec Libra\"},\"eth\":{\"mac\":\"00:11:22:33:44:55\"}}");
            }
        });
        server.start();
        controller.setAppType(LibraPCModel.AppType.ONLINE);
        controller.setPbxAddress("127.0.0.1");
        controller.setPbxPort(server.getAddress().getPort());
    }

    private static byte[] fromHex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    @After
    public void stopPbx() {
        server.stop(0);
    }

    @Test
    public void loginWithRightPasswordGetsConfiguration() throws Exception {
        controller.setUserPass(PASSWORD);
        String config = controller.pbxConnectAndGetConfig(null);
        assertTrue(config.contains("00:11:22:33:44:55"));
        assertTrue(controller.isPbxConnected());
        assertEquals(ConfigType.TEMP, controller.getConfigType());
        assertEquals(UserLevelController.UserLevel.ADMIN_3, controller.getUserLevel());
    }

    @Test
    public void wrongPasswordIsRefusedAfterNewNonce() throws Exception {
        controller.setUserPass("wrong");
        try {
            controller.pbxConnectAndGetConfig(null);
            fail();
        } catch (PbxAuthenticationException ex) {
            // 405 twice: a second nonce is fetched before the controller gives up
            assertEquals(2, nonces.size());
        }
    }

    @Test
    public void noServerIsAConnectionError() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        controller.setPbxPort(port);
        controller.setUserPass(PASSWORD);
        try {
            controller.pbxConnectAndGetConfig(null);
            fail();
        } catch (PbxOperationException ex) {
            assertFalse(controller.isPbxConnected());
        }
        try {
            controller.getPbxMisc();
            fail();
        } catch (PbxNoConnectionException ex) {
            // no connection: the screens get PbxNoConnectionException
        }
    }

    /**
     * The server restores the data so: XOR with MD5(password) cyclically, then LZ77 unpacking to the length
     * given in the header.
     */
    @Test
    public void compressAndEncryptIsUndoneAsThePbxDoes() throws Exception {
        controller.setUserPass(PASSWORD);
        byte[] json = "{\"pbxInfo\":{\"name\":\"centrala\"},\"eth\":{\"ip\":\"127.0.0.1\",\"mask\":\"255.255.255.0\"}}"
                .getBytes(StandardCharsets.UTF_8);
        byte[] sent = controller.compressAndEncrypt(json);
        byte[] key = md5(PASSWORD.getBytes(StandardCharsets.ISO_8859_1));
        byte[] plain = new byte[sent.length];
        for (int i = 0; i < sent.length; i++) {
            plain[i] = (byte) (sent[i] ^ key[i % key.length]);
        }
        assertArrayEquals(json, Lz77Toolbox.decompress(plain, json.length));
    }
}
