/*
 * Shows a single door-phone checkbox for a subscriber's analog device port. updateView must be
 * called first: it stores the controller, the extension index and the data, translates the texts,
 * and sets the checkbox from the data. Ticking the box afterwards sends doorphoneChangeRequest
 * when a controller was given, and writes both door-phone flags into the data when data was given.
 * Until updateView runs, both are null, so a click changes only the checkbox.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.privileges.devices;

import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.border.TitledBorder;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.panels.subscribers.privileges.PrivilegesController;

/**
 * Analog device panel of a subscriber: door phone port. With a controller (privileges view) a change
 * goes straight to the model; without one (devices dialog) only to the subscriber's data.
 */
public class AnalogDevicePanel extends javax.swing.JPanel {
    /**
     * Null until updateView, and it may stay null; in that case changes reach only the data.
     */
    private PrivilegesController controller = null;
    /**
     * -1 until updateView; extIdx is passed to the controller with each change.
     */
    private int extIdx = -1, devIdx = -1;
    private PrivilegesController.ExtensionData.AnalogDevice1 dev = null;
    private PrivilegesController.ExtensionData data = null;
    /**
     * True while updateView writes into the checkbox, so those writes are not handled as user
     * changes.
     */
    private boolean isUpdating = false;

    /** Creates new form AnalogDevicePanel */
    public AnalogDevicePanel() {
        initComponents();
    }

    public void updateView(PrivilegesController controller, int extIdx, int devIdx,
            PrivilegesController.ExtensionData.AnalogDevice1 dev, PrivilegesController.ExtensionData data) {
        this.controller = controller;
        this.extIdx = extIdx;
        this.devIdx = devIdx;
        this.dev = dev;
        this.data = data;
        isUpdating = true;
        ((TitledBorder) this.getBorder()).setTitle(I18UIManager.getString("AnalogDevicePanel.title",
                ((TitledBorder) this.getBorder()).getTitle()));
        jchbDoorphone.setText(I18UIManager.getString("jchbDoorphone.text", jchbDoorphone.getText()));
        // A null doorPhone shows as unticked.
        jchbDoorphone.setSelected(data.doorPhone != null && data.doorPhone);
        isUpdating = false;
    }

    private void initComponents() {

        jchbDoorphone = new JCheckBox();

        setBorder(BorderFactory.createTitledBorder("Analogowy"));

        jchbDoorphone.setText("Do portu podpięto bramofon");
        jchbDoorphone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jchbDoorphoneActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jchbDoorphone)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jchbDoorphone)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    private void jchbDoorphoneActionPerformed(ActionEvent evt) {
        // Both the controller and the data are updated independently, so either one alone is
        // enough for the change to take effect.
        if (!isUpdating) {
            final boolean selected = jchbDoorphone.isSelected();
            if (controller != null) {
                controller.doorphoneChangeRequest(extIdx, selected);
            }
            if (data != null) {
                // extensionUpdateRequest reads doorPhone, the table reads isDoorphone.
                data.doorPhone = selected;
                // Both flags must be set together, because each one is read by a different
                // consumer.
                data.isDoorphone = selected;
            }
        }
    }

    public void disableControls() {
        // Nothing in this class enables the checkbox again.
        jchbDoorphone.setEnabled(false);
    }

    private JCheckBox jchbDoorphone;
}
