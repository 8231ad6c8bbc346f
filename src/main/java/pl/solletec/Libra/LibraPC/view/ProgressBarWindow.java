package pl.solletec.Libra.LibraPC.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * Information window with progress bar.
 */
public class ProgressBarWindow extends JWindow {

    /**
     * Builds ProgressBarWindow with a specified message,
     *
     * @param message message to set
     */
    public ProgressBarWindow(String message) {
        initComponents();
        // The bar starts indeterminate; setting a value does not clear that, so callers also need
        // setProgressBarIndeterminate(false) to show progress.
        jpgbProgress.setIndeterminate(true);
        jlblMessage.setText(message);
        setSize(new Dimension(320, 90));
        // Centres the 320x90 window; on a 1920-pixel-wide screen the left edge is 960 - 160 = 800.
        setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - getWidth() / 2,
                Toolkit.getDefaultToolkit().getScreenSize().height / 2 - getHeight() / 2);
    }

    // Initializes GUI with default values.
    private void initComponents() {//GEN-BEGIN:initComponents
        jlblMessage = new JLabel();
        jpgbProgress = new JProgressBar();

        // Matches the size set in the constructor, so the window cannot shrink below 320x90.
        setMinimumSize(new Dimension(320, 90));
        jlblMessage.setFont(new Font("Tahoma", 0, 14));
        jlblMessage.setHorizontalAlignment(SwingConstants.CENTER);
        // Placeholder text; the constructor replaces it with the given message.
        jlblMessage.setText("Message");
        jlblMessage.setBorder(BorderFactory.createEtchedBorder());
        getContentPane().add(jlblMessage, BorderLayout.CENTER);

        getContentPane().add(jpgbProgress, BorderLayout.PAGE_END);
    }//GEN-END:initComponents

    /**
     * Returns current progress bar value.
     *
     * @return progress bar value
     */
    public int getProgressBarValue() {
        return jpgbProgress.getValue();
    }

    /**
     * Sets progress bar value for progress bar.
     *
     * @param val value to set
     */
    public void setProgressBarValue(int val) {
        jpgbProgress.setValue(val);
    }

    /**
     * Sets indeterminate state for progress bar.
     *
     * @param indeterminate indeterminate to set
     */
    public void setProgressBarIndeterminate(boolean indeterminate) {
        jpgbProgress.setIndeterminate(indeterminate);
    }

    /** Sets visibility for progress window. */
    public void setWindowVisible(boolean visible) {
        setVisible(visible);
    }


    // GUI variables
    private JLabel jlblMessage;
    private JProgressBar jpgbProgress;
}
