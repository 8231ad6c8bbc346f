package pl.solletec.Libra.LibraPC.toolbox;

import java.math.BigInteger;
import java.security.MessageDigest;

import pl.solletec.Libra.LibraPC.PLogger;

/**
 * Narzędzia do obliczania skrótów MD5.
 */
public class MD5Toolbox {

    /**
     * Generuje kod MD5 (128-bit hash) dla zadanego ciągu tekstowego.
     *
     * @param source ciąg tekstowy do obliczeń MD5
     * @return kod MD5 szesnastkowo małymi literami albo null w razie błędu
     */
    public static String getMD5Digest(String source) {
        String hexStr = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");

            md.reset();
            // Characters outside Latin-1 are encoded lossily, so distinct strings can yield the
            // same digest.
            md.update(source.getBytes("ISO-8859-1"));

            BigInteger bi = new BigInteger(1, md.digest());
            // The format pads with zeros to 32 hex digits, so digests with leading zero bytes keep
            // their full length.
            hexStr = String.format("%1$032X", bi).toLowerCase();

            assert hexStr.length() == 32;
        } catch (Exception ex) {
            PLogger.get().severe(ex.toString());
            hexStr = null;
        }
        return hexStr;
    }
}
