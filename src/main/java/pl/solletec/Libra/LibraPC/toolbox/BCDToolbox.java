package pl.solletec.Libra.LibraPC.toolbox;

/**
 * Dekodowanie liczby zapisanej w kodzie BCD na ciąg znaków DTMF.
 */
public class BCDToolbox {

    private BCDToolbox() {
    }

    /**
     * Tablica znaków dla kodów DTMF 0..15. Nie warto się bawić odpowiednikami
     * w stringach.
     */
    private static char[] DTMF = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
        '9', '0', '*', '#', ',', 'p', 'F'};

    /**
     * Dekoduje podaną liczbę zapisaną w kodzie BCD.
     *
     * @param bcd wartość do zdekodowania.
     * @return ciąg dekodowanych znaków bez zer wiodących.
     */
    public static String decode(final int bcd) {
        StringBuilder buf = new StringBuilder();
        // Nibbles are read from the last array element back to the first, high nibble first. Each
        // nibble value 0 to 15 indexes the DTMF table directly.
        short[] b = IntToolbox.intToShortArray(bcd);
        for (int i = b.length - 1; i >= 0; i--) {
            short b0 = (short) ((b[i] & 0xF0) >> 4);
            buf.append(DTMF[b0]);
            short b1 = (short) (b[i] & 0xF);
            buf.append(DTMF[b1]);
        }
        // Leading zero characters produced by the high, empty nibbles are stripped.
        return StringToolbox.removeLeadingZeros(buf.toString());
    }
}
