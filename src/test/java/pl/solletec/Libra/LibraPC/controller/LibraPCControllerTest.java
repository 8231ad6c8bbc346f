package pl.solletec.Libra.LibraPC.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;

import pl.solletec.Libra.PbxStandIn;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.Lz77Toolbox;

/**
 * Controller rules: the data sent to the PBX and how the PBX restores it, connection errors
 * (LibraPCTest checks the login through the program's start).
 */
public class LibraPCControllerTest {

    private static final String PASSWORD = "1234";

    /**
     * The controller is a singleton, so each test sets the state it relies on.
     */
    private final LibraPCController controller = LibraPCController.getInstance();

    @Test
    public void noServerIsAConnectionError() throws Exception {
        controller.setAppType(LibraPCModel.AppType.ONLINE);
        controller.setPbxAddress("127.0.0.1");
        // A free port: nothing listens, so the connection is refused.
        controller.setPbxPort(PbxStandIn.freePort());
        controller.setUserPass(PASSWORD);
        try {
            controller.pbxConnectAndGetConfig(null);
            fail();
        } catch (PbxOperationException ex) {
            // A failed connect leaves the controller disconnected.
            assertFalse(controller.isPbxConnected());
        }
        try {
            // Once disconnected, PBX requests throw PbxNoConnectionException.
            controller.getPbxMisc();
            fail();
        } catch (PbxNoConnectionException ex) {
            // no connection: the screens get PbxNoConnectionException
        }
    }

    /**
     * The PBX restores the data so: XOR with MD5(password) repeated, then LZ77 unpacking to the
     * length in the header.
     */
    @Test
    public void compressAndEncryptIsUndoneAsThePbxDoes() throws Exception {
        controller.setUserPass(PASSWORD);
        byte[] json = "{\"pbxInfo\":{\"name\":\"centrala\"},\"eth\":{\"ip\":\"127.0.0.1\",\"mask\":\"255.255.255.0\"}}"
                .getBytes(StandardCharsets.UTF_8);
        byte[] sent = controller.compressAndEncrypt(json);
        // The key is the 16-byte MD5 of the password in ISO-8859-1; byte 17 of the data is XORed
        // with key[1].
        byte[] key = MessageDigest.getInstance("MD5").digest(PASSWORD.getBytes(StandardCharsets.ISO_8859_1));
        byte[] plain = new byte[sent.length];
        for (int i = 0; i < sent.length; i++) {
            plain[i] = (byte) (sent[i] ^ key[i % key.length]);
        }
        // Decompression is told the original length to stop at.
        assertArrayEquals(json, Lz77Toolbox.decompress(plain, json.length));
    }
}
