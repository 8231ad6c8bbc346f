/*
 * Round-trips a generated JSON configuration through Lz77Toolbox.compress and decompress, which
 * takes the expected output length, and checks that broken input raises DataCorruptedException.
 */
package pl.solletec.Libra.LibraPC.toolbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class Lz77ToolboxTest {

    /**
     * 500 near-identical entries repeat heavily, which is why compression must reach under half
     * the input size.
     */
    private static byte[] config() {
        StringBuilder sb = new StringBuilder("{\"extensions\": [");
        for (int i = 0; i < 500; i++) {
            sb.append("{\"number\": \"").append(100 + i).append("\", \"name\": \"Abonent ").append(i).append("\"},");
        }
        return sb.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void compressedConfigDecompressesToTheSameBytes() throws Exception {
        byte[] data = config();
        byte[] packed = Lz77Toolbox.compress(data);
        assertTrue(packed.length < data.length / 2);
        assertArrayEquals(data, Lz77Toolbox.decompress(packed, data.length));
    }

    @Test(expected = Lz77Toolbox.DataCorruptedException.class)
    public void truncatedDataIsCorrupted() throws Exception {
        byte[] data = config();
        byte[] packed = Lz77Toolbox.compress(data);
        // Dropping the last 5 bytes leaves too little input to rebuild data.length bytes.
        Lz77Toolbox.decompress(Arrays.copyOf(packed, packed.length - 5), data.length);
    }

    @Test(expected = Lz77Toolbox.DataCorruptedException.class)
    public void referenceBeforeTheStartIsCorrupted() throws Exception {
        // flag 0: the first item is a reference, 2 bytes back from position 0
        Lz77Toolbox.decompress(new byte[]{0, 2, 0}, 3);
    }
}
