package pl.solletec.Libra.LibraLauncher.i18n;

import java.util.EventListener;

/**
 * A view that updates its texts after a language change.
 */
public interface I18NListener extends EventListener {

    /**
     * The implementations shown ignore evt and reload bundles for Locale.getDefault().
     */
    public void languageChanged(I18NEvent evt);
}
