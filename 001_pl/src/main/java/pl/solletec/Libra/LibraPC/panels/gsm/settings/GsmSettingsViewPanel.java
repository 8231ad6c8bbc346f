/*
 * Builds the Swing panel for GSM SMS notification settings and forwards each user edit to a
 * GsmSettingsController, which pushes stored settings back through updateGsmLines and updateData.
 * The constructor lays out the widgets, wires validation and change listeners onto the four
 * recipient fields, and only then creates the controller and asks it for a refresh. Every event
 * handler checks the controller for null, because listeners can fire while the constructor is
 * still running. The two line selectors are refilled with their listeners detached, while
 * selecting items in updateData goes through those listeners. A UserLevelController disables the
 * editing controls for restricted user levels.
 */
package pl.solletec.Libra.LibraPC.panels.gsm.settings;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.GsmNumberValidator;

/**
 * Acts as the view half of the GSM settings controller pair and as a tab that can be relocalised,
 * refreshed and restricted by user level.
 */
public class GsmSettingsViewPanel extends javax.swing.JPanel implements GsmSettingsController.IGsmSettingsView, IPTab {

    private static final long serialVersionUID = 1L;
    /**
     * Final, but assigned only near the end of the constructor, so listeners attached earlier read
     * null here until then.
     */
    private final GsmSettingsController controller;
    /**
     * Holds the per-level rules that decide which controls stay editable; the panel only delegates
     * to it from hideLevelImposedComponents.
     */
    private final UserLevelController ulc;

    public GsmSettingsViewPanel() {
        // Must run first, because everything below touches the components this call creates.
        initComponents();
        ulc = new UserLevelController() {

            @Override
            protected void level1_User1() {
                // The lowest level disables every editing control on the panel: both checkboxes
                // for notification types, the flash SMS checkbox, both line selectors and all four
                // recipient fields.
                jchbOutOfFreeMinutesMsg.setEnabled(false);
                jchbPbxRestartMsg.setEnabled(false);
                jchbSendFlashSms.setEnabled(false);
                jcmbSendLine.setEnabled(false);
                jcmbReceiveLine.setEnabled(false);
                jtxfMsgRecipient1.setEnabled(false);
                jtxfMsgRecipient2.setEnabled(false);
                jtxfMsgRecipient3.setEnabled(false);
                jtxfMsgRecipient4.setEnabled(false);
            }

            @Override
            protected void level2_User2() {
                // The second level disables the same controls, but only when the GsmSettings panel
                // is marked as not editable for it.
                if (!isPanelEditable(UserLevelController.RestrictedPanel.GsmSettings))
                    level1_User1();
            }
        };
        // Each recipient field gets a fixed index from 0 to 3, which is the index later sent with
        // numberChangeRequest.
        initNumberTextField(jtxfMsgRecipient1, 0);
        initNumberTextField(jtxfMsgRecipient2, 1);
        initNumberTextField(jtxfMsgRecipient3, 2);
        initNumberTextField(jtxfMsgRecipient4, 3);

        String correctNumberHint = I18UIManager.getString("NUMBER_HINT",
                "Numer musi by\u0107 poprzedzony kodem kierunkowym kraju, np. +48");
        jtxfMsgRecipient1.setToolTipText(correctNumberHint);
        jtxfMsgRecipient2.setToolTipText(correctNumberHint);
        jtxfMsgRecipient3.setToolTipText(correctNumberHint);
        jtxfMsgRecipient4.setToolTipText(correctNumberHint);

        // Created after the number listeners are attached, so any document events fired above
        // reach changeNumber while the controller is still null and are dropped.
        controller = new GsmSettingsController(this);
        // Localises the labels and also asks the controller for a refresh, which is what first
        // fills the view with stored data.
        updateLocale();
    }

    private void initNumberTextField(javax.swing.JTextField jtxfTextField, int textFieldIdx) {
        // The background is captured before the document is swapped, so the validator can restore
        // the field's normal colour after an invalid entry.
        final Color stdBgColor = jtxfTextField.getBackground();
        // The pattern handed to PDocument matches 1 to 15 characters, each a digit or '+'.
        jtxfTextField.setDocument(new PDocument("^([0-9]|\\+){1,15}$"));
        GsmNumberValidator gsmNumberValidator = new GsmNumberValidator(true) {

            @Override
            public void checkDocument(DocumentEvent e) {
                try {
                    // Reads the whole document, from offset 0 to its current length, so the check
                    // always sees the full number and not just the edited part.
                    String text = e.getDocument().getText(0, e.getDocument().getLength());
                    boolean isValid = checkString(text);
                    // Empty text counts as acceptable and keeps the normal colour; only non-empty
                    // text that fails checkString turns the field red.
                    if (!isValid && !"".equals(text)) {
                        jtxfTextField.setBackground(Color.red);
                    } else {
                        jtxfTextField.setBackground(stdBgColor);
                    }
                } catch (BadLocationException e1) {
                }
            }
        };
        jtxfTextField.getDocument().addDocumentListener(gsmNumberValidator);
        // A second listener sends the trimmed text to the controller on every edit, so typing
        // "+48" sends "+", then "+4", then "+48" for the same index.
        jtxfTextField.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                changeNumber(textFieldIdx, jtxfTextField.getText().trim());
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                changeNumber(textFieldIdx, jtxfTextField.getText().trim());
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                changeNumber(textFieldIdx, jtxfTextField.getText().trim());
            }
        });
    }

    /**
     * Central route for recipient numbers; the null check covers events fired during construction,
     * before the controller field is assigned.
     */
    private void changeNumber(int numberIdx, String number) {
        if (controller != null) {
            controller.numberChangeRequest(numberIdx, number);
        }

    }

    @Override
    public void updateGsmLines(ArrayList<GsmSettingsController.GsmLine> data) {
        // listeners are detached while the combo boxes are refilled, so no change requests are sent
        ActionListener[] als = jcmbSendLine.getActionListeners();
        // The send selector notifies through ActionListeners and the receive selector through
        // ItemListeners, so each loop removes only the kind that selector registered.
        for (ActionListener al : als) {
            jcmbSendLine.removeActionListener(al);
        }
        // Also clears the placeholder strings set in initComponents; after this the items are
        // GsmLine objects, which the selection handlers cast to.
        jcmbSendLine.removeAllItems();
        for (GsmSettingsController.GsmLine line : data) {
            jcmbSendLine.addItem(line);
        }
        // Listeners are restored even when data is empty, in which case the selector stays empty.
        for (ActionListener al : als) {
            jcmbSendLine.addActionListener(al);
        }
        ItemListener[] ils = jcmbReceiveLine.getItemListeners();
        for (ItemListener il : ils) {
            jcmbReceiveLine.removeItemListener(il);
        }
        jcmbReceiveLine.removeAllItems();
        for (GsmSettingsController.GsmLine line : data) {
            jcmbReceiveLine.addItem(line);
        }
        for (ItemListener il : ils) {
            jcmbReceiveLine.addItemListener(il);
        }
    }

    @Override
    public void updateData(GsmSettingsController.GsmSettingsData data) {
        jchbPbxRestartMsg.setSelected(data.restartPbx);
        jchbOutOfFreeMinutesMsg.setSelected(data.endFreeMins);
        // Picks the send line whose idx equals coLineGsmIdx; if no line matches, the selection is
        // left as it was. The field is unboxed, so it must be non-null.
        for (int i = 0; i < jcmbSendLine.getItemCount(); i++) {
            GsmSettingsController.GsmLine line = (GsmSettingsController.GsmLine) jcmbSendLine.getItemAt(i);
            if (line.idx == data.coLineGsmIdx.intValue()) {
                // Unlike the refill in updateGsmLines, this selection runs with listeners
                // attached, so it reaches jcmbSendLineActionPerformed and a change request goes
                // back to the controller.
                jcmbSendLine.setSelectedIndex(i);
                break;
            }
        }
        // Same search for the receive line using coLineGsmIO_id; a match fires the item listener
        // and so jcmbReceiveLineItemStateChanged.
        for (int i = 0; i < jcmbReceiveLine.getItemCount(); i++) {
            GsmSettingsController.GsmLine line = (GsmSettingsController.GsmLine) jcmbReceiveLine.getItemAt(i);
            if (line.idx == data.coLineGsmIO_id.intValue()) {
                jcmbReceiveLine.setSelectedIndex(i);
                break;
            }
        }
        // Each setText fires the recipient field's document listeners, so the controller receives
        // numberChangeRequest calls carrying the values it just supplied.
        jtxfMsgRecipient1.setText(data.number1);
        jtxfMsgRecipient2.setText(data.number2);
        jtxfMsgRecipient3.setText(data.number3);
        jtxfMsgRecipient4.setText(data.number4);
        jchbSendFlashSms.setSelected(data.flashSms);
    }

    private void updateLocale() {
        // The refresh is requested before the labels are retitled, so the view's data is current
        // when the texts change.
        controller.updateViewRequest();

        TitledBorder border;
        // The cast holds because initComponents gives each of these panels a titled border; each
        // key is paired with a Polish default text.
        border = (TitledBorder) jpnlSmsNotifications.getBorder();
        border.setTitle(I18UIManager.getString("jpnlSmsNotifications.border.title", "Powiadomienia SMS"));
        border = (TitledBorder) jpnlNotificationsTypes.getBorder();
        border.setTitle(I18UIManager.getString("jpnlNotificationsTypes.border.title", "Rodzaje powiadomień"));
        jchbPbxRestartMsg.setText(I18UIManager.getString("jchbPbxRestartMsg.text", "restart serwera"));
        jchbOutOfFreeMinutesMsg.setText(I18UIManager.getString("jchbOutOfFreeMinutesMsg.text", "przekroczenie limitu darmowych minut"));
        border = (TitledBorder) jpnlSmsSendBy.getBorder();
        border.setTitle(I18UIManager.getString("jpnlSmsSendBy.border.title", "Wysy\u0142aj SMS przez lini\u0119"));
        border = (TitledBorder) jpnlSmsReceiveBy.getBorder();
        border.setTitle(I18UIManager.getString("jpnlSmsReceiveBy.border.title", "Odbieraj SMS przez lini\u0119"));
        border = (TitledBorder) jpnlSendNotificationsTo.getBorder();
        border.setTitle(I18UIManager.getString("jpnlSendNotificationsTo.border.title", "Wysy\u0142aj powiadomienia do"));
        border = (TitledBorder) jpnlOutcommingCall.getBorder();
        border.setTitle(I18UIManager.getString("jpnlOutcommingCall.border.title", "Rozmowa wychodz\u0105ca"));
        jchbSendFlashSms.setText(I18UIManager.getString("jchbSendFlashSms.text", "Wysy\u0142anie FLASH SMS z numeru dzwoni\u0105cego"));

        // Titles on existing borders are changed in place, so the panel is asked to update its UI
        // to show the new texts.
        updateUI();
    }

    public void disposeView() {
    }

    /**
     * Asks the controller for a refresh; the data comes back through updateGsmLines and
     * updateData.
     */
    public void updateView() {
        controller.updateViewRequest();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jpnlSmsNotifications = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jpnlNotificationsTypes = new javax.swing.JPanel();
        jchbPbxRestartMsg = new javax.swing.JCheckBox();
        jchbOutOfFreeMinutesMsg = new javax.swing.JCheckBox();
        jpnlSms = new javax.swing.JPanel();
        jpnlSmsSendBy = new javax.swing.JPanel();
        jcmbSendLine = new javax.swing.JComboBox<>();
        jpnlSmsReceiveBy = new javax.swing.JPanel();
        jcmbReceiveLine = new javax.swing.JComboBox<>();
        jpnlSendNotificationsTo = new javax.swing.JPanel();
        jtxfMsgRecipient1 = new javax.swing.JTextField();
        jtxfMsgRecipient2 = new javax.swing.JTextField();
        jtxfMsgRecipient3 = new javax.swing.JTextField();
        jtxfMsgRecipient4 = new javax.swing.JTextField();
        jpnlOutcommingCall = new javax.swing.JPanel();
        jchbSendFlashSms = new javax.swing.JCheckBox();

        jpnlSmsNotifications.setBorder(javax.swing.BorderFactory.createTitledBorder("Powiadomienia SMS"));
        jpnlSmsNotifications.setLayout(new javax.swing.BoxLayout(jpnlSmsNotifications, javax.swing.BoxLayout.PAGE_AXIS));

        // A single-column grid stacks the notification-type box above the row of line selectors,
        // and each row gets an equal share of height.
        jPanel2.setMinimumSize(new java.awt.Dimension(260, 130));
        jPanel2.setPreferredSize(new java.awt.Dimension(380, 145));
        jPanel2.setLayout(new java.awt.GridLayout(0, 1));

        jpnlNotificationsTypes.setBorder(javax.swing.BorderFactory.createTitledBorder("Rodzaje powiadomień"));
        jpnlNotificationsTypes.setMaximumSize(new java.awt.Dimension(500, 73));
        jpnlNotificationsTypes.setLayout(new javax.swing.BoxLayout(jpnlNotificationsTypes, javax.swing.BoxLayout.Y_AXIS));

        jchbPbxRestartMsg.setText("Restart PBX Server Libra");
        jchbPbxRestartMsg.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jchbPbxRestartMsgActionPerformed(evt);
            }
        });
        jpnlNotificationsTypes.add(jchbPbxRestartMsg);

        jchbOutOfFreeMinutesMsg.setText("Przekroczenie limitu darmowych minut");
        jchbOutOfFreeMinutesMsg.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jchbOutOfFreeMinutesMsgActionPerformed(evt);
            }
        });
        jpnlNotificationsTypes.add(jchbOutOfFreeMinutesMsg);

        jPanel2.add(jpnlNotificationsTypes);

        // A left-aligned flow with zero gaps puts the send and receive selector boxes side by
        // side.
        jpnlSms.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        jpnlSmsSendBy.setBorder(javax.swing.BorderFactory.createTitledBorder("Wysy\u0142aj SMS przez lini\u0119"));
        jpnlSmsSendBy.setPreferredSize(new java.awt.Dimension(175, 80));
        jpnlSmsSendBy.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // Placeholder entries only; updateGsmLines replaces them with GsmLine items before the
        // handlers' casts are expected to succeed.
        jcmbSendLine.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "GSM 1", "GSM 2", "GSM 3", "GSM 4" }));
        jcmbSendLine.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcmbSendLineActionPerformed(evt);
            }
        });
        jpnlSmsSendBy.add(jcmbSendLine);

        jpnlSms.add(jpnlSmsSendBy);

        jpnlSmsReceiveBy.setBorder(javax.swing.BorderFactory.createTitledBorder("Odbieraj SMS przez lini\u0119"));
        jpnlSmsReceiveBy.setPreferredSize(new java.awt.Dimension(200, 80));
        jpnlSmsReceiveBy.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jcmbReceiveLine.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "GSM 1", "GSM 2", "GSM 3", "GSM 4" }));
        // The receive selector reports through an ItemListener, while the send selector uses an
        // ActionListener; updateGsmLines depends on this split.
        jcmbReceiveLine.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jcmbReceiveLineItemStateChanged(evt);
            }
        });
        jpnlSmsReceiveBy.add(jcmbReceiveLine);

        jpnlSms.add(jpnlSmsReceiveBy);

        jPanel2.add(jpnlSms);

        jpnlSmsNotifications.add(jPanel2);

        jpnlSendNotificationsTo.setBorder(javax.swing.BorderFactory.createTitledBorder("Wysy\u0142aj powiadomienia do"));

        // Designer sample numbers; updateData overwrites the recipient fields with the stored
        // values.
        jtxfMsgRecipient1.setText("+48585558801");

        jtxfMsgRecipient2.setText("+48585558802");

        jtxfMsgRecipient3.setText("+48585558803");

        jtxfMsgRecipient4.setText("+48585558804");

        javax.swing.GroupLayout jpnlSendNotificationsToLayout = new javax.swing.GroupLayout(jpnlSendNotificationsTo);
        jpnlSendNotificationsTo.setLayout(jpnlSendNotificationsToLayout);
        // The four recipient fields share one column with a 147-pixel default width that can grow,
        // and a trailing gap of at least 104 pixels.
        jpnlSendNotificationsToLayout.setHorizontalGroup(
            jpnlSendNotificationsToLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlSendNotificationsToLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlSendNotificationsToLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jtxfMsgRecipient1, javax.swing.GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE)
                    .addComponent(jtxfMsgRecipient2)
                    .addComponent(jtxfMsgRecipient3)
                    .addComponent(jtxfMsgRecipient4))
                .addContainerGap(104, Short.MAX_VALUE))
        );
        // The recipient fields are stacked top to bottom at their preferred height, with
        // unrelated-size gaps between them.
        jpnlSendNotificationsToLayout.setVerticalGroup(
            jpnlSendNotificationsToLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlSendNotificationsToLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jtxfMsgRecipient1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jtxfMsgRecipient2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jtxfMsgRecipient3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jtxfMsgRecipient4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jpnlSmsNotifications.add(jpnlSendNotificationsTo);

        jpnlOutcommingCall.setBorder(javax.swing.BorderFactory.createTitledBorder("Rozmowa wychodz\u0105ca"));
        jpnlOutcommingCall.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jchbSendFlashSms.setText("Wysy\u0142anie FLASH SMS z numeru dzwoni\u0105cego");
        jchbSendFlashSms.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jchbSendFlashSmsActionPerformed(evt);
            }
        });
        jpnlOutcommingCall.add(jchbSendFlashSms);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The notification block and the outgoing-call block share one left-aligned column that
        // starts 665 pixels wide for the notification block.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jpnlSmsNotifications, javax.swing.GroupLayout.DEFAULT_SIZE, 665, Short.MAX_VALUE)
                    .addComponent(jpnlOutcommingCall, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(23, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jpnlSmsNotifications, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpnlOutcommingCall, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(40, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void jchbPbxRestartMsgActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jchbPbxRestartMsgActionPerformed
        if (controller != null) {
            // Sends the checkbox's state after the click, so checking the box sends true.
            controller.pbxRestartChangeRequest(jchbPbxRestartMsg.isSelected());
        }
    }//GEN-LAST:event_jchbPbxRestartMsgActionPerformed

    private void jchbOutOfFreeMinutesMsgActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jchbOutOfFreeMinutesMsgActionPerformed
        if (controller != null) {
            // Same pattern for the out-of-free-minutes notification flag.
            controller.endFreeMinsChangeRequest(jchbOutOfFreeMinutesMsg.isSelected());
        }
    }//GEN-LAST:event_jchbOutOfFreeMinutesMsgActionPerformed

    private void jcmbSendLineActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jcmbSendLineActionPerformed
        if (controller != null) {
            // The handler ignores the event and reads the current selection, then sends idx minus
            // 1; a line with idx 2 sends 1.
            GsmSettingsController.GsmLine line = (GsmSettingsController.GsmLine) jcmbSendLine.getItemAt(jcmbSendLine.getSelectedIndex());
            controller.coLineGsmIdxChangeRequest(line.idx - 1);
        }
    }//GEN-LAST:event_jcmbSendLineActionPerformed

    private void jchbSendFlashSmsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jchbSendFlashSmsActionPerformed
        if (controller != null) {
            // Sends the flash SMS flag as it stands after the click.
            controller.flashSmsChangeRequest(jchbSendFlashSms.isSelected());
        }
    }//GEN-LAST:event_jchbSendFlashSmsActionPerformed

    private void jcmbReceiveLineItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jcmbReceiveLineItemStateChanged
        if (controller != null) {
            // JComboBox fires an item event for the deselected entry and one for the newly
            // selected entry, and both read the same current selection, so one user change sends
            // the same index twice. As with the send line, idx minus 1 is sent.
            GsmSettingsController.GsmLine line = (GsmSettingsController.GsmLine) jcmbReceiveLine.getItemAt(jcmbReceiveLine.getSelectedIndex());
            controller.coLineGsmIO_idChangeRequest(line.idx - 1);
        }
    }//GEN-LAST:event_jcmbReceiveLineItemStateChanged

    public void localeChanged() {
        // Called when the language changes; it retitles the labels and also triggers a controller
        // refresh.
        updateLocale();
    }

    public void stopTableEditing() {
        // Pushes all four current numbers to the controller, whether or not they changed, using
        // the same indices 0 to 3 as initNumberTextField.
        changeNumber(0, jtxfMsgRecipient1.getText().trim());
        changeNumber(1, jtxfMsgRecipient2.getText().trim());
        changeNumber(2, jtxfMsgRecipient3.getText().trim());
        changeNumber(3, jtxfMsgRecipient4.getText().trim());
    }

    public void hideLevelImposedComponents() {
        // Applies the enable rules defined in the anonymous UserLevelController built in the
        // constructor.
        ulc.hideLevelImposedComponents();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel2;
    private javax.swing.JCheckBox jchbOutOfFreeMinutesMsg;
    private javax.swing.JCheckBox jchbPbxRestartMsg;
    private javax.swing.JCheckBox jchbSendFlashSms;
    /**
     * Declared as raw JComboBox, so getItemAt returns Object and every use casts the result to
     * GsmLine.
     */
    private javax.swing.JComboBox jcmbReceiveLine;
    private javax.swing.JComboBox jcmbSendLine;
    private javax.swing.JPanel jpnlNotificationsTypes;
    private javax.swing.JPanel jpnlOutcommingCall;
    private javax.swing.JPanel jpnlSendNotificationsTo;
    private javax.swing.JPanel jpnlSms;
    private javax.swing.JPanel jpnlSmsNotifications;
    private javax.swing.JPanel jpnlSmsReceiveBy;
    private javax.swing.JPanel jpnlSmsSendBy;
    /**
     * Recipient fields in index order: this one is index 0 and jtxfMsgRecipient4 is index 3 in
     * calls to changeNumber.
     */
    private javax.swing.JTextField jtxfMsgRecipient1;
    private javax.swing.JTextField jtxfMsgRecipient2;
    private javax.swing.JTextField jtxfMsgRecipient3;
    private javax.swing.JTextField jtxfMsgRecipient4;
    // End of variables declaration//GEN-END:variables
}
