package pl.solletec.Libra.LibraPC.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class StringToolboxTest {

    @Test
    public void lastIntIsTheTrailingNumberOrNull() {
        // CallingSchemesViewPanel numbers copies "S #4" after "S #3"; a name without a number gives null
        assertEquals(Integer.valueOf(3), StringToolbox.getLastInt("S #3"));
        assertNull(StringToolbox.getLastInt("S"));
    }

    @Test
    public void quotedArrayIsAJsonStringList() {
        assertEquals("\"112\",\"997\"", StringToolbox.arrayToString(new Object[]{"112", "997"}, ",", true));
    }
}
