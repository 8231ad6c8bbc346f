package pl.solletec.Libra.LibraLauncher.i18n;

import java.util.EventObject;
import java.util.Locale;

/**
 * Language change event: carries the new locale chosen in the launcher.
 */
public class I18NEvent extends EventObject {

    /**
     * The locale the launcher switched to; it is set once and never changed.
     */
    private final Locale newValue;

    public I18NEvent(Object source, Locale newValue) {
        super(source);
        this.newValue = newValue;
    }

    public Locale getNewValue() {
        return newValue;
    }
}
