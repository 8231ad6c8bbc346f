package pl.solletec.Libra.LibraPC.panels.administration.reportofwork;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

public class RaportOfWorkControllerTest {

    /**
     * Entries 04/05 set by a subscriber name the subscriber with its location, as the program
     * shows them once its texts are loaded for the language.
     */
    @Test
    public void dateAndTimeSetByASubscriberNameTheSubscriber() {
        // Both listeners are registered before the locale changes, so the texts loaded for "pl"
        // reach the rows.
        RaportOfWorkController.RaportRow.RaportType.registerI18UIManagerListener();
        RaportOfWorkController.RaportRow.registerI18UIManagerListener();
        I18UIManager.Instance().changeLocale(new Locale("pl"), true);

        assertEquals("Ustawienie daty w serwerze przez abonenta 202 [1.1.3]",
                new RaportOfWorkController.RaportRow("12-12-2026 16:05:00", 4, 2, "202", 0, "", 0, "").desc);
        assertEquals("Ustawienie czasu w serwerze przez abonenta 203 [1.1.4]",
                new RaportOfWorkController.RaportRow("12-12-2026 16:05:10", 5, 3, "203", 0, "", 0, "").desc);
    }
}
