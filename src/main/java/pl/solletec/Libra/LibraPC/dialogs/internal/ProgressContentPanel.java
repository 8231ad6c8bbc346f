/*
 * Shows a centred message above a progress bar for a running task. As a PropertyChangeListener,
 * the panel turns the bar from its indeterminate animation into a 0 to 100 value on the first
 * "progress" event.
 */
package pl.solletec.Libra.LibraPC.dialogs.internal;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

/**
 * Progress panel of an operation: message and progress bar. The bar is indeterminate until the task
 * (added as task listener) reports progress.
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
        // Other property names are ignored. The new value is cast to Integer on the 0 to 100
        // scale, so 50 fills half the bar. Once switched, the bar does not return to
        // indeterminate.
        if ("progress".equals(evt.getPropertyName())) {
            jpgbProgress.setIndeterminate(false);
            jpgbProgress.setValue((Integer) evt.getNewValue());
        }
    }
}
