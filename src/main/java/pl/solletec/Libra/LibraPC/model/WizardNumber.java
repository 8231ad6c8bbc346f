package pl.solletec.Libra.LibraPC.model;

import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * Holds a number together with the non-digit layout that surrounds its trailing digits. A blank
 * input gives number -1 and an empty pattern.
 */
public class WizardNumber {

    private String pattern = "";

    private long number = -1;

    public WizardNumber(final String numberRaw) {
        if (!StringToolbox.isEmptyOrNull(numberRaw)) {
            // Each digit place is marked with "0"; no digit is left in the text, so a marker cannot
            // be mistaken for a letter of it.
            pattern = numberRaw.replaceAll("[0-9]", "0");
            // Leading digits carry no layout, so they are dropped. For example, "12-34" becomes
            // "00-00" and then "-00", while number becomes 1234.
            pattern = pattern.replaceAll("^0+", "");

            // Non-digits are stripped before parsing. Input with no digits, or more digits than
            // fit in a long, throws NumberFormatException.
            number = Long.parseLong(numberRaw.replaceAll("[^0-9]+", ""));
        }
    }

    public String getPattern() {
        return pattern;
    }

    public long getNumber() {
        return number;
    }

    /**
     * Fills each "0" marker from the right with the trailing digits of the number and puts any
     * leftover digits in front. For example, pattern "-00" with 1234 gives "-34" plus "12", which
     * is "12-34". The number must have at least as many digits as there are markers, or charAt
     * throws.
     */
    public String getNumberStr() {
        final StringBuilder sb = new StringBuilder(pattern);
        String numStr = String.valueOf(number);
        int patternIdx = sb.lastIndexOf("0");
        while(patternIdx >= 0) {
            final char digit = numStr.charAt(numStr.length() - 1);
            sb.setCharAt(patternIdx, digit);
            numStr = numStr.substring(0, numStr.length() - 1);
            // only left of the digit just placed, which may itself be a 0
            patternIdx = sb.lastIndexOf("0", patternIdx - 1);
        }
        sb.insert(0, numStr);
        return sb.toString();
    }

    public void incNumber() {
        // An unset number (-1) stays unset rather than becoming 0.
        if (this.number < 0) {
            return;
        }

        this.number += 1;
    }

    @Override
    public String toString() {
        return getNumberStr();
    }
}
