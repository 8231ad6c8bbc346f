/*
 * Shows validation messages in a read-only, scrollable text pane. Each message is one line,
 * prefixed with an icon that matches its type. The main panel controller passes itself in through
 * initView and sends message lists to updateValidationMessages. That method rebuilds the whole
 * text on every call and keeps the reader's scroll position. For users at the TARRIFF_0 level the
 * panel hides itself entirely.
 */
package pl.solletec.Libra.LibraPC.panels.main.verification;

import java.io.IOException;
import java.util.Collection;
import java.util.logging.Level;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.model.pbx.Validation;
import pl.solletec.Libra.LibraPC.panels.main.MainPanelController;

public class VerificationViewPanel extends javax.swing.JPanel
        implements MainPanelController.IVerificationView {

    /**
     * Checked on every updateValidationMessages call, so a change of user level takes effect at
     * the next update.
     */
    private final UserLevelController ulc = new UserLevelController();
    private static final long serialVersionUID = 1L;
    private MainPanelController controller = null;
    /**
     * The icons stay null if loading fails. The constructor loads them in order, so an IOException
     * on one leaves that icon and every later one null.
     */
    private Icon iconInfo = null;
    private Icon iconQuestion = null;
    private Icon iconWarning = null;
    private Icon iconError = null;
    
    private javax.swing.JScrollPane jscpMessages;
    private javax.swing.JTextPane jtxpMessages;

    public VerificationViewPanel() {
        initComponents();
        try {
            iconInfo = new ImageIcon(ImageIO.read(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/information_small.png")));
            iconQuestion = new ImageIcon(ImageIO.read(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/question_small.png")));
            iconWarning = new ImageIcon(ImageIO.read(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/warning_small.png")));
            iconError = new ImageIcon(ImageIO.read(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/error_small.png")));
        } catch (IOException ex) {
            PLogger.get().log(Level.SEVERE, null, ex);
        }
    }

    private void initComponents() {

        jscpMessages = new javax.swing.JScrollPane();
        jtxpMessages = new javax.swing.JTextPane();

        setLayout(new java.awt.BorderLayout(5, 5));

        // Read-only so the user cannot alter the list, which is rebuilt from scratch on every
        // update anyway.
        jtxpMessages.setEditable(false);
        jscpMessages.setViewportView(jtxpMessages);

        add(jscpMessages, java.awt.BorderLayout.CENTER);

    }

    @Override
    public void initView(MainPanelController controller) {
        this.controller = controller;
    }

    @Override
    public void updateValidationMessages(Collection<Validation.Message> messages) {

        // The panel hides and returns before the text is touched, so at this level the previous
        // messages stay in the pane but cannot be seen.
        if (ulc.getCurrentUserLevel() == UserLevelController.UserLevel.TARRIFF_0) {
            setVisible(false);
            return;
        }
        setVisible(true);

        // Saved before the text is cleared, because setText and the inserts move the viewport; the
        // saved point is put back afterwards.
        final java.awt.Point pos = jscpMessages.getViewport().getViewPosition();

        jtxpMessages.setText("");
        if (messages != null) {

            for (Validation.Message message : messages) {
                try {
                    // A message type other than the four listed gets no icon, only its text.
                    switch (message.getMsgType()) {
                        case MSG_INFO:
                            jtxpMessages.insertIcon(iconInfo);
                            break;

                        case MSG_QUESTION:
                            jtxpMessages.insertIcon(iconQuestion);
                            break;

                        case MSG_WARNING:
                            jtxpMessages.insertIcon(iconWarning);
                            break;

                        case MSG_ERROR:
                            jtxpMessages.insertIcon(iconError);
                            break;

                    }

                    // Appended at the current end of the document so the text follows its icon.
                    // The leading space separates icon and text, and the newline starts the next
                    // entry. A BadLocationException is logged and skips only this message.
                    jtxpMessages.getStyledDocument().insertString(jtxpMessages.getStyledDocument().getLength(),
                            " " + message.getMsgBody() + "\n", null);

                } catch (BadLocationException ex) {
                   PLogger.get().log(Level.SEVERE, null, ex);
                }
            }    

            // Queued on the event thread so it runs after the work triggered by the text changes.
            // When messages is null the pane is only emptied and the position is not restored.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    jscpMessages.getViewport().setViewPosition(pos);
                }
            });
        }
    }
}
