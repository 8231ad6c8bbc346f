package pl.solletec.Libra.LibraPC;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

/**
 * NIO channel tools.
 */
public class ChannelTools {

    /**
     * Copies everything from src to dest through a direct buffer. Does not close the channels.
     */
    public static void fastChannelCopy(final ReadableByteChannel src, final WritableByteChannel dest) throws IOException {
        final ByteBuffer buffer = ByteBuffer.allocateDirect(16 * 1024);
        while (src.read(buffer) != -1) {
            buffer.flip();
            dest.write(buffer);
            // compact keeps any bytes the destination did not accept, ahead of the next read.
            buffer.compact();
        }
        // After end of input, the rest is written in a loop because a single write may take only
        // part of the buffer.
        buffer.flip();
        while (buffer.hasRemaining()) {
            dest.write(buffer);
        }
    }
}
