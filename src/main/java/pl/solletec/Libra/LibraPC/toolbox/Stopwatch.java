package pl.solletec.Libra.LibraPC.toolbox;

import pl.solletec.Libra.LibraPC.PLogger;

/**
 * Do mierzenia czasu operacji i zliczania.
 */
public final class Stopwatch {

    /**
     * Nazwa stopera.
     */
    private final String name;
    /**
     * Czy stoper ma mierzyć i pokazywać czasy.
     */
    private final boolean enabled;
    /**
     * Czas sprzed reseta (czas startu).
     */
    private long reset;
    /**
     * Czas sprzed ostatniego pomiaru.
     */
    private long time;
    /**
     * Licznik pomiarów.
     */
    private long counter;

    /**
     *
     * @param name nazwa stopera.
     * @param enabled czy stoper liczy i pokazuje informacje? jak false procedury
     * żadnych czynności nie wykonują.
     */
    private Stopwatch(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
        // Timing uses wall-clock milliseconds, so a system clock change shows up in the intervals.
        this.reset = System.currentTimeMillis();
        this.time = reset;
        this.counter = 0;
    }

    /**
     * Tworzy stoper.
     *
     * @param name nazwa stopera.
     * @param enabled czy stoper liczy i pokazuje informacje? jak false procedury
     * żadnych czynności nie wykonują.
     * @return obiekt stopera.
     */
    public static Stopwatch get(String name, boolean enabled) {
        return new Stopwatch(name, enabled);
    }

    /**
     * Reset startu i czasu.
     */
    public void reset() {
        // When disabled, the counter and times are never updated.
        if (!enabled) {
            return;
        }
        this.reset = System.currentTimeMillis();
        this.time = reset;
    }

    /**
     * Mierz.
     *
     * @param text tekst do wypisania przy czasie.
     * @return ciąg informacyjny z określonym czasem pomiędzy pomiarami i
     * globalnym z ostatniego resetu.
     */
    private String measure(String text) {
        long ltime = System.currentTimeMillis();
        // Example: "db: load [#3, 120 ms, total=450 ms]", giving time since the previous measure
        // and since the reset.
        String toLog = name + ": " + text + " [#" + (++counter)
                + ", " + (ltime - time) + " ms, total="
                + (ltime - reset) + " ms]";
        time = ltime;
        return toLog;
    }

    /**
     * Mierz i rejestruj do loga.
     *
     * @param text tekst do logowania.
     */
    public void measureAndLog(String text) {
        if (!enabled) {
            return;
        }
        String log = measure(text);
        PLogger.get().info(log);
    }

    /**
     * Mierz i rejestruj na wyjściu.
     *
     * @param text tekst do wypisania.
     */
    public void measureAndPrintln(String text) {
        if (!enabled) {
            return;
        }
        String log = measure(text);
        System.out.println(log);
    }
}
