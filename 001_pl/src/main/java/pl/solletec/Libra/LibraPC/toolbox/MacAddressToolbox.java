/*
 * Builds addresses in MAC format from a serial number, so the same serial always gives the same
 * result. Each method hashes the serial's ISO-8859-1 bytes with MD5 and writes the 128-bit digest
 * as 32 uppercase hex digits. It then keeps the first six digits as the last three octets behind
 * the fixed prefix 00-0E-99. The VoIP variants feed one extra 0xFF byte into the digest, so they
 * hash different input than the Ethernet method for the same serial. On an encoding or algorithm
 * error, the single-address methods fall back to all-zero octets.
 */
package pl.solletec.Libra.LibraPC.toolbox;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Narzędzie do generowania adresów MAC.
 */
public class MacAddressToolbox {

    /**
     * Generator deterministyczny adresu sprzętowego dla kart Ethernet.
     *
     * @param serial numer seryjny.
     *
     * @return wygenerowany adres MAC.
     */
    public static String generateEthMacAddressFromSerial(String serial) {
        String hexstr;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(serial.getBytes("ISO-8859-1"));
            BigInteger bint = new BigInteger(1, md5.digest());
            // Zero-padding to 32 digits keeps leading zero nibbles, so the substrings below always
            // have six characters to take.
            hexstr = String.format("%1$032X", bint).toUpperCase();

            StringBuilder sb = new StringBuilder();
            sb.append("00-0E-99");
            // Digits 0-1, 2-3 and 4-5 become the fourth, fifth and sixth octets.
            sb.append("-").append(hexstr.substring(0, 2));
            sb.append("-").append(hexstr.substring(2, 4));
            sb.append("-").append(hexstr.substring(4, 6));
            System.out.println(hexstr);

            return sb.toString();
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(MacAddressToolbox.class.getName()).log(Level.SEVERE, null, ex);
        } catch (NoSuchAlgorithmException ex) {
            Logger.getLogger(MacAddressToolbox.class.getName()).log(Level.SEVERE, null, ex);
        }
        return "00-00-00-00-00-00";
    }

    /**
     * Generator deterministyczny adresu sprzętowego dla urządzeń VoIP.
     *
     * @param serial numer seryjny.
     *
     * @return wygenerowany adres MAC.
     */
    public static String generateVoipMacAddressFromSerial(String serial) {
        String hexstr;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(serial.getBytes("ISO-8859-1"));
            // This extra byte is what separates this digest from the Ethernet one for the same
            // serial.
            md5.update((byte) 0xFF);
            BigInteger bint = new BigInteger(1, md5.digest());
            hexstr = String.format("%1$032X", bint).toUpperCase();

            StringBuilder sb = new StringBuilder();
            sb.append("00-0E-99");
            sb.append("-").append(hexstr.substring(0, 2));
            sb.append("-").append(hexstr.substring(2, 4));
            sb.append("-").append(hexstr.substring(4, 6));
            System.out.println(hexstr);

            return sb.toString();
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(MacAddressToolbox.class.getName()).log(Level.SEVERE, null, ex);
        } catch (NoSuchAlgorithmException ex) {
            Logger.getLogger(MacAddressToolbox.class.getName()).log(Level.SEVERE, null, ex);
        }
        return "00-00-00-00-00-00";
    }

    /**
     * Generator deterministyczny listy MAC adresów dla VoIP.
     *
     * @param serial numer seryjny.
     * @param cnt liczba adresów do wygenerowania.
     * @return wygenerowane MAC adresy.
     */
    public static String[] generateVoipMacAddressesFromSerial(String serial,
            int cnt) {
            // A negative cnt throws here, and a cnt of zero gives an empty array. If hashing
            // fails, the array is returned with null entries.
            String[] out = new String[cnt];
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(serial.getBytes("ISO-8859-1"));
            md5.update((byte) 0xFF);
            
            BigInteger bint = new BigInteger(1, md5.digest());
            String hexstr = String.format("%1$032X", bint).toUpperCase();
            hexstr = hexstr.substring(0, 6);
            // The six digits are read as one 24-bit number and moved down by 14, and the addresses
            // run on consecutively from there. For example, 0000FF (255) becomes 241, which gives
            // ...-00-00-F1 and then ...-00-00-F2.
            long val = Long.decode("0x" + hexstr.toUpperCase());
            val -= 14L;

            for (int i = 0; i < out.length; i++) {
                // Padding to six digits keeps a small value such as F1 as 0000F1, so the three
                // octet slices stay aligned.
                hexstr = String.format("%1$06X", val).toUpperCase();
                val += 1L;
                
                StringBuilder sb = new StringBuilder();
                sb.append("00-0E-99");
                sb.append("-").append(hexstr.substring(0, 2));
                sb.append("-").append(hexstr.substring(2, 4));
                sb.append("-").append(hexstr.substring(4, 6));

                out[i] = sb.toString();
            }
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(MacAddressToolbox.class.getName()).log(Level.SEVERE, null, ex);
        } catch (NoSuchAlgorithmException ex) {
            Logger.getLogger(MacAddressToolbox.class.getName()).log(Level.SEVERE, null, ex);
        }
        return out;
    }
}
