/*
 * Derives repeatable MAC addresses from a device serial. Each one takes the MD5 digest of the
 * serial's ISO-8859-1 bytes and puts the first three digest bytes after the fixed "00-0E-99"
 * prefix. The VoIP variants add a 0xff byte after the serial, so their digest differs from the
 * Ethernet one. If the encoding or the algorithm is unavailable, the single-address methods return
 * an all-zero address.
 */
package pl.solletec.Libra.LibraPC.toolbox;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MacAddressToolbox {
    
    public static String generateEthMacAddressFromSerial(String serial) {
        
		try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(serial.getBytes("ISO-8859-1"));

            BigInteger bint = new BigInteger(1, md5.digest());
            // Padding to 32 hex digits keeps leading zero bytes, so the substrings up to index 6
            // always exist.
            String hexstr = String.format("%1$032X", bint).toUpperCase();
            
            StringBuilder sb = new StringBuilder();
            sb.append("00-0E-99");
            sb.append("-").append(hexstr.substring(0, 2));
            sb.append("-").append(hexstr.substring(2, 4));
            sb.append("-").append(hexstr.substring(4, 6));
            
            // Prints the full digest to standard output on every call.
            System.out.println(hexstr);

            return sb.toString();
            
         
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException ex) {
            Logger.getLogger(MacAddressToolbox.class.getName()).log(Level.SEVERE, null, ex);
        }
		
        return "00-00-00-00-00-00";
	}
    
    public static String generateVoipMacAddressFromSerial(String serial) {
        
		try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(serial.getBytes("ISO-8859-1"));
            // The extra byte after the serial is what separates the VoIP address from the Ethernet
            // one for the same serial.
            md5.update((byte)0xff);

            BigInteger bint = new BigInteger(1, md5.digest());
            String hexstr = String.format("%1$032X", bint).toUpperCase();
            
            StringBuilder sb = new StringBuilder();
            sb.append("00-0E-99");
            sb.append("-").append(hexstr.substring(0, 2));
            sb.append("-").append(hexstr.substring(2, 4));
            sb.append("-").append(hexstr.substring(4, 6));
            
            System.out.println(hexstr);
            
            return sb.toString();
            
         
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException ex) {
            Logger.getLogger(MacAddressToolbox.class.getName()).log(Level.SEVERE, null, ex);
        }
		
        return "00-00-00-00-00-00";
	}
    
    /**
     * Returns cnt consecutive addresses, starting 14 below the value
     * generateVoipMacAddressFromSerial would give. For example, a digest starting with 12AB40
     * gives 00-0E-99-12-AB-32 first, then ...-33, so element 14 matches the single VoIP address
     * when cnt is over 14.
     */
    public static String[] generateVoipMacAddressesFromSerial(String serial, int cnt) {
        // The array is allocated before the try, so on a digest failure the caller gets cnt null
        // entries. A negative cnt throws at this point.
        String[] out = new String[cnt];
		try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(serial.getBytes("ISO-8859-1"));
            md5.update((byte)0xff);

            BigInteger bint = new BigInteger(1, md5.digest());
            String hextmpstr = String.format("%1$032X", bint).toUpperCase();
            long val = Long.decode("0x"+hextmpstr.substring(0,6).toUpperCase());
            val-=14;
            
            for (int i=0; i<out.length; i++) {
            
                String hexstr = String.format("%1$06X", val).toUpperCase();

                StringBuilder sb = new StringBuilder();
                sb.append("00-0E-99");
                sb.append("-").append(hexstr.substring(0, 2));
                sb.append("-").append(hexstr.substring(2, 4));
                sb.append("-").append(hexstr.substring(4, 6));
                
                out[i] = sb.toString();
                val++;
            }
            
            
            
         
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException ex) {
            Logger.getLogger(MacAddressToolbox.class.getName()).log(Level.SEVERE, null, ex);
        }
		
        return out;
	}
    
}
