/*
 * Download overlay: it starts hidden, showLayer resets the percentage to 0 and shows it with a
 * busy indicator, setValue rewrites the message, and hideLayer hides it again.
 */
package pl.solletec.Libra.LibraLauncher.panels;

import java.awt.event.MouseAdapter;
import javax.swing.JPanel;

import java.util.ResourceBundle;

import pl.solletec.Libra.LibraLauncher.i18n.I18NEvent;
import pl.solletec.Libra.LibraLauncher.i18n.I18NListener;
import pl.solletec.Libra.LibraPC.view.Stacker;

/**
 * Glass pane of the launcher window shown while an update downloads, with the progress
 * in percent; it covers the forms and catches the clicks.
 */
public class ProgressStacker extends Stacker implements I18NListener {

    private int value = 0;

    public ProgressStacker() {
        super(createBlocker());
        setVisible(false);
    }

    /**
     * Shared with ConnectionStacker: transparent, and its empty mouse listener makes it the target
     * of mouse events, so clicks stop here.
     */
    static JPanel createBlocker() {
        JPanel blocker = new JPanel();
        blocker.setOpaque(false);
        blocker.addMouseListener(new MouseAdapter() { });
        return blocker;
    }

    @Override
    protected void onHideAction() {
    }

    private void updateMessage() {
        // Re-read on each call; for value 45 the bundle text gets " 45%" appended.
        setMessage(ResourceBundle.getBundle("pl/solletec/Libra/LibraLauncher/Bundle").getString("ProgressStacker.message") + " " + value + "%");
    }

    public void setValue(int value) {
        this.value = value;
        updateMessage();
    }

    public void showLayer() {
        // Reset so a prior download's percentage is not shown.
        setValue(0);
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
