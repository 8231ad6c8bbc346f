package pl.solletec.Libra.LibraLauncher.i18n;

import java.util.EventListener;

/**
 * Widok, który odświeża swoje teksty po zmianie języka.
 */
public interface I18NListener extends EventListener {

    public void languageChanged(I18NEvent evt);
}
