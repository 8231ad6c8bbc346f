package pl.solletec.Libra.LibraPC.toolbox;

import java.util.ArrayList;
import java.util.List;

/**
 * Integer tools.
 */
public class IntToolbox {

    /**
     * Static helpers only, so the class is never instantiated.
     */
    private IntToolbox() {
    }

    /**
     * The number in 4 bytes, lowest first (little-endian, as the lengths in the PBX frames).
     */
    public static byte[] intToByteArray(int value) {
        return new byte[]{
            (byte) (value & 0xff),
            (byte) ((value >>> 8) & 0xff),
            (byte) ((value >>> 16) & 0xff),
            (byte) ((value >>> 24) & 0xff)};
    }

    /**
     * Bytes of the number as values 0..255, lowest first.
     */
    public static short[] intToShortArray(int value) {
        byte[] bytes = intToByteArray(value);
        short[] rVal = new short[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff undoes sign extension, so byte -1 becomes 255 rather than -1.
            rVal[i] = (short) (bytes[i] & 0xff);
        }
        return rVal;
    }

    /**
     * @param bit bit number counted from 0.
     */
    public static boolean isBitSet(int value, int bit) {
        // Java masks the shift count to 5 bits, so bit 32 tests bit 0; bit 31 of a negative value
        // reads as set.
        return ((value >>> bit) & 1) == 1;
    }

    public static boolean isOddNumber(int value) {
        // Compared with != 0 because % keeps the sign: -3 % 2 is -1.
        return value % 2 != 0;
    }

    /**
     * Consecutive numbers from from to to, inclusive.
     */
    public static List<Integer> makeSequence(int from, int to) {
        List<Integer> rVal = new ArrayList<>();
        // When from is greater than to, the list is empty.
        for (int i = from; i <= to; i++) {
            rVal.add(i);
        }
        return rVal;
    }

    public static int sumOfArray(int[] array) {
        // An empty array gives 0; the sum wraps like any int.
        int sum = 0;
        for (int i : array) {
            sum += i;
        }
        return sum;
    }
}
