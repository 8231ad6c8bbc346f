/*
 * Shows firmware change history as read-only monospaced text in a scrollable area, with a single
 * close button below it, as the content of an internal dialog. The owner passes the text in
 * through setHistory. The close button ends the dialog with the OK result.
 */
package pl.solletec.Libra.LibraPC.panels.administration.manage;

import java.awt.BorderLayout;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

/**
 * Window with the firmware change log (text from the upgrade server).
 */
public class FirmwareChangeLogContentPanel extends InternalDialog.ContentPanel {

    public FirmwareChangeLogContentPanel() {
        initComponents();
        // The button text comes from the translation table under "jbtnClose.text"; if there is no
        // entry, the text set in initComponents is kept.
        jbtnClose.setText(I18UIManager.getString("jbtnClose.text", jbtnClose.getText()));
    }

    /**
     * An empty text (e.g. no connection to the upgrade server) leaves the window empty.
     */
    public void setHistory(String history) {
        jtxaHistory.setText(history);
        // Setting the text leaves the caret at the end, so it is moved back to 0 to make the
        // scroll pane show the start of the log.
        jtxaHistory.setCaretPosition(0);
    }

    private void initComponents() {
        jscpHistory = new JScrollPane();
        jtxaHistory = new JTextArea();
        jpnlBottom = new JPanel();
        jbtnClose = new JButton();

        setLayout(new BorderLayout());

        // The preferred size of the scroll pane sets the initial size of the dialog, because the
        // bottom panel only adds the height of the button row.
        jscpHistory.setPreferredSize(new java.awt.Dimension(600, 400));

        jtxaHistory.setEditable(false);
        jtxaHistory.setFont(new java.awt.Font("Monospaced", 0, 12)); // NOI18N
        jscpHistory.setViewportView(jtxaHistory);

        add(jscpHistory, BorderLayout.CENTER);

        jbtnClose.setText("Zamknij");
        jbtnClose.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnCloseActionPerformed(evt);
            }
        });

        GroupLayout jpnlBottomLayout = new GroupLayout(jpnlBottom);
        jpnlBottom.setLayout(jpnlBottomLayout);
        jpnlBottomLayout.setHorizontalGroup(
                jpnlBottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jpnlBottomLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jbtnClose)
                .addContainerGap()));
        jpnlBottomLayout.setVerticalGroup(
                jpnlBottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlBottomLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jbtnClose)
                .addContainerGap()));

        add(jpnlBottom, BorderLayout.SOUTH);
    }

    private void jbtnCloseActionPerformed(java.awt.event.ActionEvent evt) {
        // OK is the only result this panel ever returns, because the close button is its only way
        // out.
        close(InternalDialog.ModalResult.OK);
    }

    // Variables declaration - do not modify
    private JButton jbtnClose;
    private JPanel jpnlBottom;
    private JScrollPane jscpHistory;
    private JTextArea jtxaHistory;
    // End of variables declaration
}
