package pl.solletec.Libra.LibraPC.toolbox;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class IntToolboxTest {

    @Test
    public void lengthHeaderIsLittleEndian() {
        assertArrayEquals(new byte[]{4, 3, 2, 1}, IntToolbox.intToByteArray(0x01020304));
    }
}
