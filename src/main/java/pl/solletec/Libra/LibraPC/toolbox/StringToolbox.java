package pl.solletec.Libra.LibraPC.toolbox;

import java.awt.FontMetrics;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

/**
 * String tools.
 */
public class StringToolbox {

    private StringToolbox() {
    }

    /**
     * System line separator.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Hint in the filter fields (lower case, as the filters compare text after toLowerCase).
     * Translated after registerI18UIManagerListener.
     */
    public static String ENTER_SEARCH_PHRASE = "wpisz wyszukiwaną frazę...";

    /**
     * Digits anchored at the end; getLastInt trims the text first.
     */
    private static final Pattern LAST_INT = Pattern.compile("(\\d+)$");

    /**
     * Starts listening for locale changes and translating.
     */
    public static void registerI18UIManagerListener() {
        // Each call adds one more listener.
        I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {
            @Override
            public void localeChanged(I18UIManager.LocaleEvent evt) {
                updateLocale();
            }
        });
    }

    /**
     * The default matches the initial value, so a missing key leaves the hint as it was.
     */
    private static void updateLocale() {
        ENTER_SEARCH_PHRASE = I18UIManager.getString("ENTER_SEARCH_PHRASE", "wpisz wyszukiwaną frazę...");
    }

    /**
     * @return true for null and for an empty string (spaces are not trimmed).
     */
    public static boolean isEmptyOrNull(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * Joins the array items with the separator; with quote each item is put in quotes.
     */
    public static String arrayToString(Object[] array, String separator, boolean quote) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            if (quote) {
                sb.append('"').append(array[i]).append('"');
            } else {
                sb.append(array[i]);
            }
        }
        return sb.toString();
    }

    /**
     * The number at the end of the text, e.g. 3 for "Schemat #3"; null when the text does not end in a digit.
     */
    public static Integer getLastInt(String s) {
        // Trailing spaces are trimmed first, so "Schemat #3 " also gives 3. A null s throws.
        Matcher m = LAST_INT.matcher(s.trim());
        if (m.find()) {
            try {
                // A digit run too large for int, such as eleven digits, lands in the catch and
                // gives null.
                return Integer.valueOf(m.group(1));
            } catch (NumberFormatException ex) {
                return null;
            }
        }
        return null;
    }

    /**
     * Removes leading zeros, e.g. "00123" gives "123".
     */
    public static String removeLeadingZeros(String s) {
        // Text made only of zeros, such as "000", becomes empty.
        return s.replaceFirst("^0+", "");
    }

    /**
     * Turns non-ASCII characters into \\uXXXX sequences (properties files).
     */
    public static String unicodeEscape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            // Works on UTF-16 chars, so a character outside the BMP becomes two escapes (a
            // surrogate pair). Properties files read these back as one character. Hex digits are
            // lower case.
            if (c > 0x7f) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Splits the text into lines no wider than width (wrapping at spaces, a too long word is
     * split). Always returns at least one line.
     */
    public static List<String> wrap(String text, FontMetrics metrics, int width) {
        List<String> lines = new ArrayList<>();
        String line = "";
        // split(" ") keeps empty words between doubled spaces but drops trailing ones.
        for (String word : text.split(" ")) {
            String candidate = line.isEmpty() ? word : line + " " + word;
            if (metrics.stringWidth(candidate) <= width) {
                line = candidate;
                continue;
            }
            if (!line.isEmpty()) {
                lines.add(line);
            }
            line = word;
            // A word wider than width is cut into pieces. Each piece keeps at least one character,
            // so the loop ends even when one character is wider than width.
            while (line.length() > 1 && metrics.stringWidth(line) > width) {
                int cut = line.length() - 1;
                // Searches down from the longest prefix for the widest one that fits.
                while (cut > 1 && metrics.stringWidth(line.substring(0, cut)) > width) {
                    cut--;
                }
                lines.add(line.substring(0, cut));
                line = line.substring(cut);
            }
        }
        // The last line is always added, so empty text gives one empty line.
        lines.add(line);
        return lines;
    }

    /**
     * Makes a URL, encoding the characters not allowed (spaces, national characters) in the path and query.
     *
     * @return the URL, or null when the address cannot be made.
     */
    public static URL convertToURLEscapingIllegalCharacters(String string) {
        try {
            URL url = new URL(string);
            // The multi-argument URI constructor quotes illegal characters, and toASCIIString
            // encodes non-ASCII as percent-escaped UTF-8. It always quotes '%', so an already
            // escaped "%20" becomes "%2520".
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(),
                    url.getPath(), url.getQuery(), url.getRef());
            return new URL(uri.toASCIIString());
        } catch (MalformedURLException | URISyntaxException ex) {
            PLogger.get().log(Level.WARNING, "convertToURLEscapingIllegalCharacters: " + string, ex);
            return null;
        }
    }
}
