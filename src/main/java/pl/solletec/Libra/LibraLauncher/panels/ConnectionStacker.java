/*
 * Blocking overlay for the launcher window: it reuses ProgressStacker's transparent click-catching
 * panel, starts hidden, and between showLayer and hideLayer shows a busy indicator with one
 * localized message that languageChanged re-reads.
 */
package pl.solletec.Libra.LibraLauncher.panels;

import java.util.ResourceBundle;

import pl.solletec.Libra.LibraLauncher.i18n.I18NEvent;
import pl.solletec.Libra.LibraLauncher.i18n.I18NListener;
import pl.solletec.Libra.LibraPC.view.Stacker;

/**
 * Glass pane of the launcher window shown while connecting to the PBX over a modem.
 */
public class ConnectionStacker extends Stacker implements I18NListener {

    public ConnectionStacker() {
        super(ProgressStacker.createBlocker());
        setVisible(false);
        updateMessage();
    }

    @Override
    protected void onHideAction() {
    }

    private void updateMessage() {
        // getBundle without a locale resolves against the default locale at each call, so
        // re-reading it here picks up a changed default.
        setMessage(ResourceBundle.getBundle("pl/solletec/Libra/LibraLauncher/Bundle").getString("ConnectionStacker.message"));
    }

    public void showLayer() {
        setBusyVisible(true);
        setVisible(true);
        showMessageLayer();
    }

    public void hideLayer() {
        hideMessageLayer();
        setVisible(false);
    }

    @Override
    public void languageChanged(I18NEvent evt) {
        updateMessage();
    }
}
