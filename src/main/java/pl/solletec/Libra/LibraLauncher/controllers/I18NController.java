/*
 * Keeps language-change listeners and, on each change, sets the JVM default locale and then
 * notifies them in the order they were added.
 */
package pl.solletec.Libra.LibraLauncher.controllers;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

import pl.solletec.Libra.LibraLauncher.i18n.I18NEvent;
import pl.solletec.Libra.LibraLauncher.i18n.I18NListener;

public class I18NController {
    protected List<I18NListener> listeners = new Vector<I18NListener>();

    public boolean addI18NListener(I18NListener listener) {
        return listeners.add(listener);
    }

    public boolean removeI18NListener(I18NListener listener) {
        return listeners.remove(listener);
    }

    public void removeAllI18NListeners() {
        listeners.clear();
    }

    public void fireI18NChanged(I18NEvent evt) {
        // Set first, so that listeners, and launches that pass lang= from Locale.getDefault(), see
        // the new language.
        Locale.setDefault(evt.getNewValue());
        for(I18NListener listener : listeners) {
            listener.languageChanged(evt);
        }
    }
}
