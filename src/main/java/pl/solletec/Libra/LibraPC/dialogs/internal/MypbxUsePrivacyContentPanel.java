/*
 * Consent panel for remote access. A read-only, word-wrapped text explains what the server sends
 * to the remote-access service, and below it are a question, a consent checkbox and Yes/No
 * buttons. Yes stays disabled until the box is ticked and closes with OK, while No closes with
 * CANCEL. The constructor builds the layout with Polish texts, then replaces each one with a
 * localised string and keeps the built-in text as the fallback.
 */
package pl.solletec.Libra.LibraPC.dialogs.internal;

import java.awt.BorderLayout;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

/**
 * Consent to remote access to the PBX through the mojacentrala.pl service. OK only once consent is
 * ticked; any other close of the window is a refusal.
 */
public class MypbxUsePrivacyContentPanel extends InternalDialog.ContentPanel {

    public MypbxUsePrivacyContentPanel() {
        initComponents();
        // The current text is passed as the default, so a missing translation keeps the Polish
        // text set in initComponents.
        jtxaPrivacy.setText(I18UIManager.getString("jtxaPrivacy.text", jtxaPrivacy.getText()));
        // Puts the caret at the start so the scroll pane shows the beginning of the text, not the
        // position setText left the caret at.
        jtxaPrivacy.setCaretPosition(0);
        jlblInfo.setText(I18UIManager.getString("jlblInfo.text", jlblInfo.getText()));
        jchbAccept.setText(I18UIManager.getString("jchbAccept.text", jchbAccept.getText()));
        jbtnYes.setText(I18UIManager.getString("jbtnYes.text", jbtnYes.getText()));
        jbtnNo.setText(I18UIManager.getString("jbtnNo.text", jbtnNo.getText()));
    }

    private void initComponents() {
        jscpPrivacy = new JScrollPane();
        jtxaPrivacy = new JTextArea();
        jpnlBottom = new JPanel();
        jlblInfo = new JLabel();
        jchbAccept = new JCheckBox();
        jbtnYes = new JButton();
        jbtnNo = new JButton();

        setLayout(new BorderLayout());

        // The preferred size of the scroll pane sets the text area to 520 by 220; longer text
        // scrolls.
        jscpPrivacy.setPreferredSize(new java.awt.Dimension(520, 220));

        jtxaPrivacy.setEditable(false);
        // Wrapping at word boundaries means only vertical scrolling is needed.
        jtxaPrivacy.setLineWrap(true);
        jtxaPrivacy.setWrapStyleWord(true);
        jtxaPrivacy.setText("Włączenie zdalnego dostępu powoduje, że serwer łączy się z serwisem mojacentrala.pl "
                + "i przekazuje mu swój numer seryjny, adres IP oraz port, pod którym jest dostępny. "
                + "Dane te służą wyłącznie do zestawienia połączenia z serwerem spoza sieci lokalnej. "
                + "Dostęp do konfiguracji nadal wymaga podania hasła serwera. "
                + "Zdalny dostęp można w każdej chwili wyłączyć w tym oknie.");
        jscpPrivacy.setViewportView(jtxaPrivacy);

        add(jscpPrivacy, BorderLayout.CENTER);

        jlblInfo.setText("Czy włączyć zdalny dostęp?");

        jchbAccept.setText("Zapoznałem się z zasadami i wyrażam zgodę");
        // Each toggle of the checkbox re-evaluates whether Yes is enabled.
        jchbAccept.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jchbAcceptActionPerformed(evt);
            }
        });

        jbtnYes.setText("Tak");
        // Yes is enabled only once consent is ticked.
        jbtnYes.setEnabled(false);
        jbtnYes.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnYesActionPerformed(evt);
            }
        });

        jbtnNo.setText("Nie");
        jbtnNo.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnNoActionPerformed(evt);
            }
        });

        GroupLayout jpnlBottomLayout = new GroupLayout(jpnlBottom);
        jpnlBottom.setLayout(jpnlBottomLayout);
        // The question sits on its own row. Below it, the checkbox is on the left and both buttons
        // are pushed right by the stretching gap, 18 pixels apart.
        jpnlBottomLayout.setHorizontalGroup(
                jpnlBottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlBottomLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlBottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jlblInfo)
                .addGroup(jpnlBottomLayout.createSequentialGroup()
                .addComponent(jchbAccept)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jbtnYes)
                .addGap(18, 18, 18)
                .addComponent(jbtnNo)))
                .addContainerGap()));
        // The checkbox and both buttons share one baseline row under the question.
        jpnlBottomLayout.setVerticalGroup(
                jpnlBottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlBottomLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jlblInfo)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlBottomLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jchbAccept)
                .addComponent(jbtnYes)
                .addComponent(jbtnNo))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        add(jpnlBottom, BorderLayout.SOUTH);
    }

    private void jbtnYesActionPerformed(java.awt.event.ActionEvent evt) {
        // Reachable only while the consent box is ticked, since the button is disabled otherwise.
        close(InternalDialog.ModalResult.OK);
    }

    private void jbtnNoActionPerformed(java.awt.event.ActionEvent evt) {
        // Returns CANCEL whatever the checkbox state.
        close(InternalDialog.ModalResult.CANCEL);
    }

    private void jchbAcceptActionPerformed(java.awt.event.ActionEvent evt) {
        // Follows the checkbox both ways: unticking after ticking disables Yes again.
        jbtnYes.setEnabled(jchbAccept.isSelected());
    }

    // Variables declaration - do not modify
    private JButton jbtnNo;
    private JButton jbtnYes;
    private JCheckBox jchbAccept;
    private JLabel jlblInfo;
    private JPanel jpnlBottom;
    private JScrollPane jscpPrivacy;
    private JTextArea jtxaPrivacy;
    // End of variables declaration
}
