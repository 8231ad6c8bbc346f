package pl.solletec.Libra.LibraPC.dialogs.internal;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

/**
 * Panel postępu operacji: komunikat i pasek postępu. Pasek jest nieokreślony, dopóki zadanie
 * (dodane jako słuchacz zadania) nie poda postępu.
 */
public class ProgressContentPanel extends InternalDialog.ContentPanel implements PropertyChangeListener {

    private final JLabel jlblMessage = new JLabel();
    private final JProgressBar jpgbProgress = new JProgressBar(0, 100);

    public ProgressContentPanel(String message) {
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        ((BorderLayout) getLayout()).setVgap(10);
        jlblMessage.setHorizontalAlignment(SwingConstants.CENTER);
        jlblMessage.setText(InternalDialog.toHtml(message));
        jpgbProgress.setIndeterminate(true);
        jpgbProgress.setPreferredSize(new java.awt.Dimension(320, 20));
        add(jlblMessage, BorderLayout.CENTER);
        add(jpgbProgress, BorderLayout.SOUTH);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if ("progress".equals(evt.getPropertyName())) {
            jpgbProgress.setIndeterminate(false);
            jpgbProgress.setValue((Integer) evt.getNewValue());
        }
    }
}
