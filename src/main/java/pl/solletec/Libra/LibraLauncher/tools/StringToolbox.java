/*
 * Static helper that treats a null string the same as an empty one.
 */
package pl.solletec.Libra.LibraLauncher.tools;

public class StringToolbox {

    public static boolean isEmptyOrNull(String str) {
        return str == null || str.isEmpty();
    }
}
