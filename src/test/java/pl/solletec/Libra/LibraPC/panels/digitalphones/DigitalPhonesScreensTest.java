/*
 * Drives three digital-phone screens through one main window started offline for the whole class.
 * Each test opens its screen through the window, gets the screen's controller and calls it on the
 * Swing event thread through Screens.edt. It then reads the configuration returned by
 * Screens.saved and checks that the edited value is in it. All tests share the window and the
 * PbxModel singleton, so each looks only for its own values and not for exact counts.
 */
package pl.solletec.Libra.LibraPC.panels.digitalphones;

import static org.junit.Assert.assertTrue;
import static pl.solletec.Libra.LibraPC.panels.Screens.controller;
import static pl.solletec.Libra.LibraPC.panels.Screens.edt;
import static pl.solletec.Libra.LibraPC.panels.Screens.saved;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.panels.Screens;
import pl.solletec.Libra.LibraPC.panels.digitalphones.buttonssets.ButtonsSetsController;
import pl.solletec.Libra.LibraPC.panels.digitalphones.globalphonebooks.GlobalPhoneBooksController;
import pl.solletec.Libra.LibraPC.panels.digitalphones.phonebooks.PhoneBooksController;
import pl.solletec.Libra.LibraPC.panels.main.MainPanelController;

/**
 * Digital phone screens offline: each edit lands in the configuration saved to the file.
 */
public class DigitalPhonesScreensTest {

    /**
     * Set once in start and shared by every test, so edits made by one test stay visible to the
     * next.
     */
    private static MainPanelController mpc;

    @BeforeClass
    public static void start() throws Exception {
        mpc = Screens.offline();
    }

    @AfterClass
    public static void stop() {
        Screens.stop();
    }

    @Test
    public void phoneBooksScreenAddsABookWithANumber() throws Exception {
        // The controller is kept so that both later requests go to the same screen instance.
        PhoneBooksController books = edt(() -> controller(mpc.phoneBooksShowRequest(), PhoneBooksController.class));
        // Read before the book is added, so it is the index the new book gets if it is appended:
        // with two books already loaded it is 2, and that index is passed to
        // changePhoneBookNoRequest.
        int book = PbxModel.Instance().getPhoneBooks().size();
        // Both requests run in one event-thread task. The && skips the number change if adding the
        // book fails, and the assertion then fails.
        assertTrue(edt(() -> books.addPhoneBookRequest("Dostawcy") && books.changePhoneBookNoRequest("221234567", 0, book)));
        // String.valueOf turns a missing key into "null" instead of throwing, and the saved text
        // is also the assertion message when the check fails.
        String saved = String.valueOf(saved().get("phoneBooksLocals"));
        assertTrue(saved, saved.contains("\"Dostawcy\"") && saved.contains("\"221234567\""));
    }

    @Test
    public void buttonsSetsScreenAddsASet() throws Exception {
        assertTrue(edt(() -> controller(mpc.buttonsSetsShowRequest(), ButtonsSetsController.class).addButtonsSetRequest("Sekretariat")));
        assertTrue(String.valueOf(saved().get("ledsButtonsSets")).contains("\"Sekretariat\""));
    }

    @Test
    public void globalPhoneBookScreenStoresANumber() throws Exception {
        edt(() -> {
            // The task returns null only because edt takes a value-returning task; the request's
            // own result is not checked here.
            controller(mpc.globalPhoneBooksShowRequest(), GlobalPhoneBooksController.class).changePhoneBookNoRequest("601234567", 0);
            return null;
        });
        assertTrue(String.valueOf(saved().get("phoneBooksGlobals")).contains("\"601234567\""));
    }
}
