/*
 * Asks whether to restart the server, using three buttons. Each button records a RestartType and
 * closes the dialog: immediate and delayed close with YES, and no restart closes with NO.
 * showModal resets the choice and shows the panel over the main window. After it returns,
 * getRestartType tells the two YES cases apart.
 */
package pl.solletec.Libra.LibraPC.dialogs.internal;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.pbx.RestartType;

/**
 * PBX restart question: now, delayed (YES) or no restart (NO).
 */
public class RestartPbxContentPanel extends InternalDialog.ContentPanel {

    /**
     * Stays NO_RESTART when the dialog is closed without pressing a button.
     */
    private RestartType restartType = RestartType.NO_RESTART;

    public RestartPbxContentPanel(String message) {
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        ((BorderLayout) getLayout()).setVgap(10);
        // A null or empty message falls back to the localised default question.
        if (message == null || message.isEmpty()) {
            message = I18UIManager.getString("restart.question", "Czy wykonać restart serwera?");
        }
        add(new JLabel(InternalDialog.toHtml(message)), BorderLayout.CENTER);

        JButton jbtnImmediate = new JButton(I18UIManager.getString("jbtnImmediate.text", "Restart teraz"));
        jbtnImmediate.addActionListener(e -> {
            restartType = RestartType.RESTART_IMMEDIATE;
            close(InternalDialog.ModalResult.YES);
        });
        JButton jbtnDelayed = new JButton(I18UIManager.getString("jbtnDelayed.text", "Restart opóźniony"));
        jbtnDelayed.addActionListener(e -> {
            restartType = RestartType.RESTART_DELAYED;
            close(InternalDialog.ModalResult.YES);
        });
        JButton jbtnNo = new JButton(I18UIManager.getString("jbtnNo.text", "Bez restartu"));
        jbtnNo.addActionListener(e -> {
            restartType = RestartType.NO_RESTART;
            close(InternalDialog.ModalResult.NO);
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(jbtnImmediate);
        buttons.add(jbtnDelayed);
        buttons.add(jbtnNo);
        add(buttons, BorderLayout.SOUTH);
    }

    /** Shows the question in the main application window. */
    public InternalDialog.ModalResult showModal() {
        // Reset before each showing, so a reused panel closed without a button does not report the
        // previous choice.
        restartType = RestartType.NO_RESTART;
        // The parent is the content pane of the main window's root pane; the result is whatever
        // ModalResult the button passed to close.
        return InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), this, false, "LibraWeb");
    }

    public RestartType getRestartType() {
        return restartType;
    }
}
