package pl.solletec.Libra.LibraLauncher.pbx.modem;

/**
 * DTMF tones sent on the B channel once the ISDN call is up:
 * 8 kHz A-law (G.711) samples, 100 ms of tone and 100 ms of silence per digit.
 */
public class Dtmf {

    private static final int SAMPLE_RATE = 8000;
    /**
     * 800 samples at 8000 Hz is 100 ms, so one digit yields 800 + 800 = 1600 bytes.
     */
    private static final int TONE_SAMPLES = 800;
    private static final int PAUSE_SAMPLES = 800;
    /**
     * Two sines at 8000 peak at 16000, inside the 16-bit range, and at most 2000 after the shift
     * in linearToAlaw.
     */
    private static final double AMPLITUDE = 8000.0;

    private static final String KEYS = "123A456B789C*0#D";
    private static final int[] ROW_FREQ = {697, 770, 852, 941};
    private static final int[] COL_FREQ = {1209, 1336, 1477, 1633};
    private static final int[] SEG_AEND = {0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF};

    /**
     * Returns the A-law samples of the tone for the digit c followed by silence; a character
     * that is not a DTMF key gives an empty array.
     */
    public static byte[] generateDtmf(char c) {
        // KEYS is a 4x4 grid read by rows: '5' is index 5, row 1 (770 Hz) and column 1 (1336 Hz).
        // Lowercase a to d are accepted.
        int key = KEYS.indexOf(Character.toUpperCase(c));
        if (key < 0) {
            return new byte[0];
        }
        double low = ROW_FREQ[key / 4];
        double high = COL_FREQ[key % 4];
        byte[] samples = new byte[TONE_SAMPLES + PAUSE_SAMPLES];
        for (int i = 0; i < samples.length; i++) {
            // Silence is encoded too: sample 0 still goes through linearToAlaw rather than being
            // stored as byte 0.
            int pcm = 0;
            if (i < TONE_SAMPLES) {
                double t = (double) i / SAMPLE_RATE;
                pcm = (int) (AMPLITUDE * (Math.sin(2 * Math.PI * low * t) + Math.sin(2 * Math.PI * high * t)));
            }
            samples[i] = linearToAlaw(pcm);
        }
        return samples;
    }

    private static byte linearToAlaw(int pcm) {
        int mask;
        // Drops three bits, so the largest tone value, 16000, becomes 2000 and never reaches the
        // clipping branch.
        pcm = pcm >> 3;
        if (pcm >= 0) {
            mask = 0xD5;
        } else {
            mask = 0x55;
            // Negatives fold onto the non-negative range: -1 becomes 0 and -2000 becomes 1999.
            pcm = -pcm - 1;
        }
        int seg = 0;
        // seg is the index of the first table entry not below pcm; past the last entry the value
        // is clipped.
        while (seg < SEG_AEND.length && pcm > SEG_AEND[seg]) {
            seg++;
        }
        if (seg >= SEG_AEND.length) {
            return (byte) (0x7F ^ mask);
        }
        int aval = seg << 4;
        // The two lowest segments take bits 1 to 4 as the low nibble, the others bits seg to
        // seg+3.
        aval |= (seg < 2) ? ((pcm >> 1) & 0x0F) : ((pcm >> seg) & 0x0F);
        return (byte) (aval ^ mask);
    }
}
