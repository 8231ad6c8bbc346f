package pl.solletec.Libra.LibraPC.toolbox;

import java.util.logging.Level;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

/**
 * Tłumaczy lokalizację z wewnętrznego formatu programu ze znakami podziału
 * na format "operatorowy" z kropkami.
 */
public class LocationToolbox {

    /**
     * Zamienia lokalizację z formatu "operatorowego" na formę indeksowaną od
     * zera.
     *
     * @param loc tekstowa lokalizacja do przetłumaczenia
     * @param ifError tekst jaki ma być zwrócony gdy tłumaczenie się nie uda.
     * @return tekst lokalizacji indeksowanej od zera.
     */
    public static String toZeroBasedIndexString(String loc, String ifError) {
        // WYCIĄGNIĘCIE CZŁONÓW LOKALIZACJI
        Integer[] num = splitLocation(loc);
        if (num == null) {
            return ifError;
        } else {
            // Each part is decreased by one, so "1.2.3" becomes "0.1.2".
            return String.format("%d.%d.%d", num[0] - 1, num[1] - 1, num[2] - 1);
        }
    }

    /**
     * The reverse of toZeroBasedIndexString: each part is increased by one, so "0.1.2" becomes
     * "1.2.3".
     */
    public static String toNonZeroBasedIndexString(String loc, String ifError) {
        // WYCIĄGNIĘCIE CZŁONÓW LOKALIZACJI
        Integer[] num = splitLocation(loc);
        if (num == null) {
            return ifError;
        } else {
            return String.format("%d.%d.%d", num[0] + 1, num[1] + 1, num[2] + 1);
        }
    }

    /**
     * Odbudowa formatu lokalizacji z przetworzonymi elementami.
     *
     * @param loc tekstowa lokalizacja do podmiany ostatniego członu.
     * @param third nowa wartość ostatniego członu.
     * @return zaktualizowana lokalizacja.
     */
    public static String combineLocation(String loc, Integer third) {
        // WYCIĄGNIĘCIE
        Integer[] num = splitLocation(loc);
        // Unlike the conversion methods, an unparsable location yields an empty string and not a
        // caller-supplied fallback.
        if (num == null) {
            return "";
        }

        // ZŁOŻENIE
        num[2] = third;
        return String.format("%d.%d.%d", num[0], num[1], num[2]);
    }

    /**
     * Rozbija lokalizację na trzy człony.
     *
     * @param loc ciąg wejściowy.
     * @return wyciągnięte człony lokalizacji.
     */
    public static Integer[] splitLocation(String loc) {
        // SPRAWDŹ TYLKO FORMAT
        if (StringToolbox.isEmptyOrNull(loc)
                || loc.equalsIgnoreCase(I18UIManager.getString("Wirtualny", "Wirtualny"))
                || loc.equalsIgnoreCase(I18UIManager.getString("VoIP", "VoIP"))) {
            return null;
        }

        // WYCIĄGNIĘCIE CZŁONÓW LOKALIZACJI
        String[] numbers = loc.split("\\D");
        if (numbers.length != 3 || numbers[0].isEmpty() || numbers[1].isEmpty()
                || numbers[2].isEmpty()) {
            PLogger.get().log(Level.WARNING, "Niepoprawna lokalizacja [{0}]", loc);
            return null;
        }

        Integer[] numbersAsInts = new Integer[3];
        // Parts too large for int throw NumberFormatException, which is not caught here.
        numbersAsInts[0] = Integer.valueOf(numbers[0]);
        numbersAsInts[1] = Integer.valueOf(numbers[1]);
        numbersAsInts[2] = Integer.valueOf(numbers[2]);
        return numbersAsInts;
    }
}
