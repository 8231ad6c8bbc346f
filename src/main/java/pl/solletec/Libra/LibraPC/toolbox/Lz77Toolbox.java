package pl.solletec.Libra.LibraPC.toolbox;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * LZ77 compression (an LZSS variant) of the data sent to the PBX.
 * <p>
 * Format: groups of 8 items preceded by a flag byte. Flag bit i (lowest first) set to 1
 * marks a literal (1 byte), 0 a reference (2 bytes): b0 = low 8 bits of the distance,
 * b1 = (high 4 bits of the distance &lt;&lt; 4) | (length - 3). Distance 1..4095 back from
 * the current position, length 3..18. The unpacked length is sent separately.
 */
public final class Lz77Toolbox {

    /**
     * A match shorter than 3 bytes is sent as literals, because a reference costs 2 bytes.
     */
    private static final int MIN_MATCH = 3;
    /**
     * 4 length bits hold 0..15, so lengths stored as length - 3 give 3..18.
     */
    private static final int MAX_MATCH = 18;
    /**
     * 12 distance bits: 8 in b0 and 4 in the high nibble of b1.
     */
    private static final int MAX_DISTANCE = 4095;
    /**
     * The table has 14 bits. hash() shifts by 32 - 14, so both must change together.
     */
    private static final int HASH_SIZE = 1 << 14;
    /**
     * Limits the chain steps taken per position. A larger value can find longer matches, at the
     * cost of time.
     */
    private static final int MAX_CHAIN = 128;

    private Lz77Toolbox() {
    }

    /**
     * The data cannot be unpacked (truncated, bad reference, wrong length).
     */
    public static class DataCorruptedException extends Exception {

        public DataCorruptedException(String message) {
            super(message);
        }
    }

    /**
     * Reads three bytes from pos; callers first check that pos + MIN_MATCH <= length.
     */
    private static int hash(byte[] data, int pos) {
        int h = ((data[pos] & 0xff) << 16) | ((data[pos + 1] & 0xff) << 8) | (data[pos + 2] & 0xff);
        return (h * 0x9E3779B1) >>> (32 - 14);
    }

    /**
     * Compresses the data.
     */
    public static byte[] compress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 16);
        int[] head = new int[HASH_SIZE];
        Arrays.fill(head, -1);
        // prev[p] links to the earlier position with the same hash, forming a chain from newest to
        // oldest.
        int[] prev = new int[data.length];
        // A flag byte plus up to 8 items of at most 2 bytes each: 17 bytes.
        byte[] group = new byte[1 + 8 * 2];
        int groupLen = 1;
        int item = 0;
        int flags = 0;
        int pos = 0;
        while (pos < data.length) {
            int bestLen = 0;
            int bestDist = 0;
            if (pos + MIN_MATCH <= data.length) {
                int h = hash(data, pos);
                int cand = head[h];
                int chain = 0;
                // A match never runs past the end of the input.
                int maxLen = Math.min(MAX_MATCH, data.length - pos);
                // The chain runs newest first, so once one candidate is too far away, all older
                // ones are too.
                while (cand >= 0 && pos - cand <= MAX_DISTANCE && chain++ < MAX_CHAIN) {
                    int len = 0;
                    // cand + len may run into the current position. Overlapping matches are valid,
                    // because decompress copies byte by byte.
                    while (len < maxLen && data[cand + len] == data[pos + len]) {
                        len++;
                    }
                    // Strictly greater keeps the nearest candidate among equal lengths.
                    if (len > bestLen) {
                        bestLen = len;
                        bestDist = pos - cand;
                        if (len == maxLen) {
                            break;
                        }
                    }
                    cand = prev[cand];
                }
            }
            int step;
            if (bestLen >= MIN_MATCH) {
                group[groupLen++] = (byte) (bestDist & 0xff);
                // Example: distance 300 (0x12C) and length 5 give b0 0x2C and b1 0x12.
                group[groupLen++] = (byte) (((bestDist >> 4) & 0xf0) | (bestLen - MIN_MATCH));
                step = bestLen;
            } else {
                flags |= 1 << item;
                group[groupLen++] = data[pos];
                step = 1;
            }
            // Every consumed position, including those inside a match, enters the chains so later
            // matches can start there.
            for (int i = 0; i < step; i++, pos++) {
                if (pos + MIN_MATCH <= data.length) {
                    int h = hash(data, pos);
                    prev[pos] = head[h];
                    head[h] = pos;
                }
            }
            // A group is flushed after 8 items, matching the decoder's 8 flag bits.
            if (++item == 8) {
                group[0] = (byte) flags;
                out.write(group, 0, groupLen);
                groupLen = 1;
                item = 0;
                flags = 0;
            }
        }
        // A partial last group has zero flag bits for absent items. The decoder stops at length,
        // so it never reads them.
        if (item > 0) {
            group[0] = (byte) flags;
            out.write(group, 0, groupLen);
        }
        return out.toByteArray();
    }

    /**
     * Unpacks data compressed by {@link #compress(byte[])}.
     *
     * @param length length of the unpacked data.
     */
    public static byte[] decompress(byte[] data, int length) throws DataCorruptedException {
        // Without this check, a negative length would fail the array allocation. It is reported as
        // corruption instead.
        if (length < 0) {
            throw new DataCorruptedException("negative length: " + length);
        }
        byte[] out = new byte[length];
        int outPos = 0;
        int inPos = 0;
        while (outPos < length) {
            if (inPos >= data.length) {
                throw new DataCorruptedException("data truncated at " + outPos + " of " + length);
            }
            int flags = data[inPos++] & 0xff;
            for (int item = 0; item < 8 && outPos < length; item++) {
                if ((flags & (1 << item)) != 0) {
                    if (inPos >= data.length) {
                        throw new DataCorruptedException("data truncated at " + outPos + " of " + length);
                    }
                    out[outPos++] = data[inPos++];
                } else {
                    if (inPos + 2 > data.length) {
                        throw new DataCorruptedException("data truncated at " + outPos + " of " + length);
                    }
                    int b0 = data[inPos++] & 0xff;
                    int b1 = data[inPos++] & 0xff;
                    // Reverses the packing: b1 0x12 and b0 0x2C give distance 300 and length 5.
                    int dist = ((b1 & 0xf0) << 4) | b0;
                    int len = (b1 & 0x0f) + MIN_MATCH;
                    // Distance 0, or one reaching before the start of the output, would copy bytes
                    // that were never written.
                    if (dist == 0 || dist > outPos) {
                        throw new DataCorruptedException("invalid reference at " + outPos);
                    }
                    if (outPos + len > length) {
                        throw new DataCorruptedException("data longer than " + length);
                    }
                    // Copies byte by byte, so a distance shorter than the length repeats recent
                    // bytes; distance 1 and length 5 repeat one byte five times.
                    for (int i = 0; i < len; i++, outPos++) {
                        out[outPos] = out[outPos - dist];
                    }
                }
            }
        }
        // Input left over after length bytes have been produced is also rejected.
        if (inPos != data.length) {
            throw new DataCorruptedException("data longer than " + length);
        }
        return out;
    }
}
