package pl.solletec.Libra.LibraPC.toolbox;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Formatowanie i ewentualnie inne narzędzia do obsługi liczb walutowych.
 */
public class CurrencyToolbox {

    /**
     * Always two decimal places with grouping. The separators follow the default locale.
     */
    private static final DecimalFormat df = new DecimalFormat("#,###,###,##0.00");

    /**
     * Formatowanie tekstu walutowego.
     *
     * @param value wejściowa wartość. Dowolna klasa z Number.
     * @return kwota w formacie walutowym.
     */
    public static String format(Object value) {
        // The argument must be a Number, otherwise DecimalFormat throws IllegalArgumentException.
        return df.format(value).trim();
    }

    /**
     * Konwertuje ciąg tekstowy na pieniądz.
     *
     * @param text ciąg tekstowy.
     * @param def wartość domyślna zwracana, gdy nie uda się zdekodować ciągu.
     * @return konwertowany ciąg tekstowy albo wartość domyślna.
     */
    public static BigDecimal convertToBigDecimal(String text, BigDecimal def) {
        BigDecimal result = def;
        text = text.trim();
        // Removes all whitespace, including grouping spaces, so "1 234,50" becomes "1234,50".
        text = text.replaceAll("\\s", ""); // wywal wszystkie białe znaki z ciągu
        try {// najpierw z użyciem przecinka, potem kropki
            // A comma is never valid in BigDecimal, so this attempt only succeeds for text with no
            // separator at all. Other text falls through to the dot form.
            result = new BigDecimal(text.replace('.', ','));
        } catch (NumberFormatException firstEx) {
            try {
                // "12,5" becomes "12.5". Text with both comma and dot, such as "1.234,5", becomes
                // "1.234.5" and fails, so def is returned.
                result = new BigDecimal(text.replace(',', '.'));
            } catch (NumberFormatException secondEx) {
                // zwracamy wartość domyślną
            }
        }
        return result;
    }
}
