/*
 * Calls the static checkString of three validators on good and bad strings. An IP needs four
 * octets, each up to 255; a MAC takes hex digits with one separator style throughout; a host name
 * may not hold a space.
 */
package pl.solletec.Libra.LibraPC.swing.InputVerifiers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AddressValidatorsTest {

    @Test
    public void ipAddressNeedsFourOctetsUpTo255() {
        assertTrue(IpAddressValidator.checkString("192.168.1.10"));
        assertFalse(IpAddressValidator.checkString("192.168.1.256"));
        assertFalse(IpAddressValidator.checkString("192.168.1"));
    }

    @Test
    public void macAddressTakesEitherSeparatorButNotBoth() {
        // network settings use "HH-HH-..", VoIP devices "HH:HH:.."
        assertTrue(MacAddressValidator.checkString("00-0E-99-1A-2B-3C"));
        assertTrue(MacAddressValidator.checkString("00:0e:99:1a:2b:3c"));
        assertFalse(MacAddressValidator.checkString("00-0E:99-1A-2B-3C"));
        // G is not a hex digit, so the last group is refused.
        assertFalse(MacAddressValidator.checkString("00-0E-99-1A-2B-3G"));
    }

    @Test
    public void sntpServerIsAHostName() {
        assertTrue(URLValidator.checkString("tempus1.gum.gov.pl"));
        assertFalse(URLValidator.checkString("tempus1 gum"));
    }
}
