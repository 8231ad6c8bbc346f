package pl.solletec.Libra.LibraPC.toolbox;

import java.util.ArrayList;
import java.util.List;

/**
 * Narzędzia do operacji na liczbach całkowitych.
 */
public class IntToolbox {

    private IntToolbox() {
    }

    /**
     * Zapis liczby na 4 bajtach, od najmłodszego (little-endian, jak długości w ramkach centrali).
     */
    public static byte[] intToByteArray(int value) {
        return new byte[]{
            (byte) (value & 0xff),
            (byte) ((value >>> 8) & 0xff),
            (byte) ((value >>> 16) & 0xff),
            (byte) ((value >>> 24) & 0xff)};
    }

    /**
     * Bajty liczby jako wartości 0..255, od najmłodszego.
     */
    public static short[] intToShortArray(int value) {
        byte[] bytes = intToByteArray(value);
        short[] rVal = new short[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            rVal[i] = (short) (bytes[i] & 0xff);
        }
        return rVal;
    }

    /**
     * @param bit numer bitu liczony od 0.
     */
    public static boolean isBitSet(int value, int bit) {
        return ((value >>> bit) & 1) == 1;
    }

    public static boolean isOddNumber(int value) {
        return value % 2 != 0;
    }

    /**
     * Kolejne liczby od from do to włącznie.
     */
    public static List<Integer> makeSequence(int from, int to) {
        List<Integer> rVal = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            rVal.add(i);
        }
        return rVal;
    }

    public static int sumOfArray(int[] array) {
        int sum = 0;
        for (int i : array) {
            sum += i;
        }
        return sum;
    }
}
