/*
 * Shows and edits three settings of one system phone device: auto answer, headset and intercom
 * function. updateView binds the panel to a controller, the extension and device indexes and the
 * device's data object, then fills the widgets with isUpdating set so that loading values is not
 * reported as editing. After that, each user change goes two ways: it is sent to the controller as
 * a change request and written into the same data object, which keeps the two in step. Until
 * updateView has run, the controller and device are null and the handlers send nothing.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.privileges.devices;

import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.border.TitledBorder;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.panels.subscribers.privileges.PrivilegesController;

/**
 * System phone (DSYS) device panel: auto answer, headset and intercom
 * function (index in intercomFunctionsText: 0 speakerphone, 1 circular).
 */
public class DigitalDevicePanel extends javax.swing.JPanel {
    /**
     * Set by updateView and null until then, so each handler checks it before sending a request.
     */
    private PrivilegesController controller = null;
    /**
     * Passed unchanged to every controller request; both stay -1 until the first updateView.
     */
    private int extIdx = -1, devIdx = -1;
    /**
     * Data object shown by the panel and written directly by the handlers, so it matches what was
     * last sent to the controller.
     */
    private PrivilegesController.ExtensionData.DigitalDevice1 dev = null;
    /**
     * True while updateView fills the widgets; the handlers do nothing then, so values loaded from
     * the model are not echoed back to the controller as user edits.
     */
    private boolean isUpdating = false;

    /** Creates new form DigitalDevicePanel */
    public DigitalDevicePanel() {
        initComponents();
    }

    public void updateView(PrivilegesController controller, int extIdx, int devIdx,
            PrivilegesController.ExtensionData.DigitalDevice1 dev) {
        this.controller = controller;
        this.extIdx = extIdx;
        this.devIdx = devIdx;
        this.dev = dev;
        // Raised before any widget changes, because setSelectedIndex below fires the combo box's
        // action listener.
        isUpdating = true;
        ((TitledBorder) this.getBorder()).setTitle(I18UIManager.getString("DigitalDevicePanel.title",
                ((TitledBorder) this.getBorder()).getTitle()));
        jchbAutoAnswer.setText(I18UIManager.getString("jchbAutoAnswer.text", jchbAutoAnswer.getText()));
        jchbHeadset.setText(I18UIManager.getString("jchbHeadset.text", jchbHeadset.getText()));
        jlblIntercom.setText(I18UIManager.getString("jlblIntercom.text", jlblIntercom.getText()));
        // The model is rebuilt on each call so its items follow the current language; item order
        // fixes the stored index, 0 for speakerphone and 1 for circular.
        jcmbIntercom.setModel(new DefaultComboBoxModel<String>(new String[]{
            I18UIManager.getString("intercom.speakerphone", "Głośnomówiący"),
            I18UIManager.getString("intercom.circular", "Okólnik")}));
        // A null Boolean shows as unchecked, and the same holds for the headset below.
        jchbAutoAnswer.setSelected(dev.autoAnswer != null && dev.autoAnswer);
        jchbHeadset.setSelected(dev.hasHeadset != null && dev.hasHeadset);
        // Only an index inside the item list is selected; a null value or one out of range, e.g. 2
        // with two items, clears the selection instead.
        if (dev.intercomFunctionIdx != null && dev.intercomFunctionIdx >= 0 && dev.intercomFunctionIdx < jcmbIntercom.getItemCount()) {
            jcmbIntercom.setSelectedIndex(dev.intercomFunctionIdx);
        } else {
            jcmbIntercom.setSelectedIndex(-1);
        }
        // Cleared last so that later user actions reach the handlers.
        isUpdating = false;
    }

    private void initComponents() {

        jchbAutoAnswer = new JCheckBox();
        jchbHeadset = new JCheckBox();
        jlblIntercom = new JLabel();
        jcmbIntercom = new JComboBox<String>();

        setBorder(BorderFactory.createTitledBorder("Systemowy"));

        jchbAutoAnswer.setText("Automatyczne podnoszenie słuchawki");
        jchbAutoAnswer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jchbAutoAnswerActionPerformed(evt);
            }
        });

        jchbHeadset.setText("Zestaw słuchawkowy");
        jchbHeadset.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jchbHeadsetActionPerformed(evt);
            }
        });

        jlblIntercom.setText("Funkcja interkomu:");

        jcmbIntercom.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcmbIntercomActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jchbAutoAnswer)
                    .addComponent(jchbHeadset)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jlblIntercom)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jcmbIntercom, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jchbAutoAnswer)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jchbHeadset)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jlblIntercom)
                    .addComponent(jcmbIntercom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * Sends the new state to the controller first and then stores it in the device data; both
     * steps are skipped while updateView is filling the panel.
     */
    private void jchbAutoAnswerActionPerformed(ActionEvent evt) {
        if (!isUpdating) {
            final boolean selected = jchbAutoAnswer.isSelected();
            if (controller != null) {
                controller.autoAnswerChangeRequest(extIdx, devIdx, selected);
            }
            if (dev != null) {
                dev.autoAnswer = selected;
            }
        }
    }

    private void jchbHeadsetActionPerformed(ActionEvent evt) {
        if (!isUpdating) {
            final boolean selected = jchbHeadset.isSelected();
            if (controller != null) {
                controller.headsetChangeRequest(extIdx, devIdx, selected);
            }
            if (dev != null) {
                dev.hasHeadset = selected;
            }
        }
    }

    /**
     * An index of -1 is never sent, so a selection cleared by updateView for an unknown stored
     * value does not overwrite the stored function.
     */
    private void jcmbIntercomActionPerformed(ActionEvent evt) {
        if (!isUpdating && jcmbIntercom.getSelectedIndex() >= 0) {
            final int idx = jcmbIntercom.getSelectedIndex();
            if (controller != null) {
                controller.intercomFunctionIdxChangeRequest(extIdx, devIdx, idx);
            }
            if (dev != null) {
                dev.intercomFunctionIdx = idx;
            }
        }
    }

    /**
     * Greys out every control for read-only use; nothing in this class enables them again.
     */
    public void disableControls() {
        jchbAutoAnswer.setEnabled(false);
        jchbHeadset.setEnabled(false);
        jlblIntercom.setEnabled(false);
        jcmbIntercom.setEnabled(false);
    }

    private JCheckBox jchbAutoAnswer;
    private JCheckBox jchbHeadset;
    private JComboBox<String> jcmbIntercom;
    private JLabel jlblIntercom;
}
