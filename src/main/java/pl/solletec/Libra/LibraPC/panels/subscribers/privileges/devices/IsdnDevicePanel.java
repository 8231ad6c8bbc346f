/*
 * Shows and edits the ISDN settings of one device: point-point or point-multipoint mode, and the
 * TEI. The TEI list is built once in the constructor, while the mode list is rebuilt in the
 * current language on each updateView. updateView binds the controller, the indexes and the device
 * data, then selects both lists with isUpdating set; later user selections go to the controller
 * and into the same data object. Both lists report through item listeners that act only on
 * SELECTED events, so the DESELECTED half of each change is ignored.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.privileges.devices;

import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.border.TitledBorder;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.panels.subscribers.privileges.PrivilegesController;

/**
 * ISDN device panel (BRA port): operating mode and TEI. Index 0 of the TEI list is "Auto" (TEI -1),
 * index n+1 is TEI n.
 */
public class IsdnDevicePanel extends javax.swing.JPanel {
    /**
     * Null until updateView; the handlers check it, so a selection made before binding sends
     * nothing.
     */
    private PrivilegesController controller = null;
    private int extIdx = -1, devIdx = -1;
    /**
     * Device data updated in place by the handlers.
     */
    private PrivilegesController.ExtensionData.IsdnDevice1 dev = null;
    private boolean isUpdating = false;

    /** Creates new form IsdnDevicePanel */
    public IsdnDevicePanel() {
        initComponents();
        // 65 entries: index 0 is Auto, and indexes 1 to 64 hold TEI 0 to 63.
        String[] teis = new String[65];
        teis[0] = "Auto";
        for (int i = 0; i < 64; i++) {
            teis[i + 1] = String.valueOf(i);
        }
        // Set before any updateView, while controller and dev are still null, so any event this
        // raises changes nothing.
        jcmbBraTei.setModel(new DefaultComboBoxModel<String>(teis));
    }

    public void updateView(PrivilegesController controller, int extIdx, int devIdx,
            PrivilegesController.ExtensionData.IsdnDevice1 dev) {
        this.controller = controller;
        this.extIdx = extIdx;
        this.devIdx = devIdx;
        this.dev = dev;
        isUpdating = true;
        ((TitledBorder) this.getBorder()).setTitle(I18UIManager.getString("IsdnDevicePanel.title",
                ((TitledBorder) this.getBorder()).getTitle()));
        jlblBraMode.setText(I18UIManager.getString("jlblBraMode.text", jlblBraMode.getText()));
        jlblBraTei.setText(I18UIManager.getString("jlblBraTei.text", jlblBraTei.getText()));
        // Rebuilt on each call for the current language; index 0 is point-point and index 1 is
        // point-multipoint, and the handler relies on that order.
        jcmbBraMode.setModel(new DefaultComboBoxModel<String>(new String[]{
            I18UIManager.getString("PointPoint", "Point-Point"),
            I18UIManager.getString("PointMultipoint", "Point-Multipoint")}));
        // A null or false multipoint flag shows as Point-Point.
        jcmbBraMode.setSelectedIndex(dev.bramultipointMode != null && dev.bramultipointMode ? 1 : 0);
        // A null TEI is treated as Auto.
        int tei = dev.bratei == null ? -1 : dev.bratei;
        // Shifts the TEI up by one to get the list index. For example, TEI 5 selects index 6 and
        // null selects 0. TEI 64 gives 65, which is past the last index 64, so Auto is shown
        // instead.
        jcmbBraTei.setSelectedIndex(tei + 1 < jcmbBraTei.getItemCount() ? tei + 1 : 0);
        isUpdating = false;
    }

    private void initComponents() {

        jlblBraMode = new JLabel();
        jcmbBraMode = new JComboBox<String>();
        jlblBraTei = new JLabel();
        jcmbBraTei = new JComboBox<String>();

        setBorder(BorderFactory.createTitledBorder("ISDN"));

        jlblBraMode.setText("Tryb:");

        jcmbBraMode.setModel(new DefaultComboBoxModel<String>(new String[]{"Point-Point", "Point-Multipoint"}));
        jcmbBraMode.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jcmbBraModeItemStateChanged(evt);
            }
        });

        jlblBraTei.setText("Numer TEI:");

        jcmbBraTei.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jcmbBraTeiItemStateChanged(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jlblBraMode)
                    .addComponent(jlblBraTei))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jcmbBraMode, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jcmbBraTei, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jlblBraMode)
                    .addComponent(jcmbBraMode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jlblBraTei)
                    .addComponent(jcmbBraTei, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * Any index other than 0 is taken as multipoint.
     */
    private void jcmbBraModeItemStateChanged(ItemEvent evt) {
        if (!isUpdating && evt.getStateChange() == ItemEvent.SELECTED) {
            final boolean multipoint = jcmbBraMode.getSelectedIndex() != 0;
            if (controller != null) {
                controller.braMultipointModeChangeRequest(extIdx, devIdx, multipoint);
            }
            if (dev != null) {
                dev.bramultipointMode = multipoint;
            }
        }
    }

    private void jcmbBraTeiItemStateChanged(ItemEvent evt) {
        if (!isUpdating && evt.getStateChange() == ItemEvent.SELECTED) {
            // "Auto" (index 0) is stored as -1.
            final int tei = jcmbBraTei.getSelectedIndex() - 1;
            if (controller != null) {
                controller.braTeiChangeRequest(extIdx, devIdx, tei);
            }
            if (dev != null) {
                dev.bratei = tei;
            }
        }
    }

    /**
     * Disables all four controls; no code in this class enables them again.
     */
    public void disableControls() {
        jlblBraMode.setEnabled(false);
        jcmbBraMode.setEnabled(false);
        jlblBraTei.setEnabled(false);
        jcmbBraTei.setEnabled(false);
    }

    private JComboBox<String> jcmbBraMode;
    private JComboBox<String> jcmbBraTei;
    private JLabel jlblBraMode;
    private JLabel jlblBraTei;
}
