package pl.solletec.Libra.LibraPC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Test;

import pl.solletec.Libra.LibraPC.model.LibraPCModel;

public class LibraPCTest {

    private final LibraPCModel.AppType appType = LibraPC.getController().getAppType();

    @After
    public void restoreAppType() {
        LibraPC.getController().setAppType(appType);
    }

    /**
     * Modem mode with a port but no baud base is reported as missing parameters: the start stops
     * before the remaining settings (here: heap) are taken over and before the window is built.
     */
    @Test
    public void modemPortWithoutBaudBaseStopsTheStart() {
        LibraPC.main(new String[]{"modemNumber=123456", "modemPass=mp", "userPass=up", "modemPort=/dev/ttyS9", "heap"});

        assertEquals(LibraPCModel.AppType.DESKTOP_MODEM, LibraPC.getController().getAppType());
        assertEquals("/dev/ttyS9", LibraPC.getController().getModemPort());
        assertFalse(LibraPC.getController().getHeapStatus());
    }
}
