/*
 * Shows one check box per tab key and keeps the boxes and the controller's allowed-tab set in
 * step. BLOCK_SEND_CONFIG comes first, then each entry of the shared menu-item map. Ticking a box
 * writes straight to the controller through the change listener. The popup's All, None and Revert
 * items change the controller for every key and then ask for a refresh. updateView rebuilds the
 * box states from the snapshot the controller sends.
 */
package pl.solletec.Libra.LibraPC.panels.administration.level2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.ILevel2AllowedTabs;

public abstract class GeneralLevel2SettingsViewPanel extends JPanel implements GeneralLevel2SettingsController.ILevel2SettingsView {

    private final GeneralLevel2SettingsController controller;
    /**
     * This is the controller's shared static map, taken right after the controller has cleared it,
     * so it holds titles for the current language and exchange type.
     */
    private final LinkedHashMap<String, String> mainMenuItems;
    /**
     * Maps each tab key to its check box in display order; these keys are the ones passed to
     * setTab.
     */
    private final LinkedHashMap<String, JCheckBox> checkBoxes
            = new LinkedHashMap<String, JCheckBox>();
    /**
     * Finds the key by an identity scan over the boxes. Swing fires this on any button-model
     * change, including rollover and programmatic setSelected, so the controller also gets the
     * unchanged state on hover and during updateView.
     */
    private final ChangeListener checkBoxChangeListener = new ChangeListener() {

        @Override
        public void stateChanged(ChangeEvent e) {
            JCheckBox source = (JCheckBox) e.getSource();

            for (String key : checkBoxes.keySet()) {
                if (checkBoxes.get(key) == source) {
                    controller.setTab(key, source.isSelected());
                    break;
                }
            }
        }
    };
    private final MouseAdapter mouseDispatcher = new MouseAdapter() {

        @Override
        public void mousePressed(MouseEvent e) {
            // Only right-button presses are passed on to the scroll pane; other buttons reach the
            // check box as usual.
            if (e.getButton() == MouseEvent.BUTTON3) {
                jscpScrollPane.dispatchEvent(e);
            }
        }
    };
    private JMenuItem jmniAll;
    private JMenuItem jmniNone;
    private JMenuItem jmniRevert;
    private JPanel jpnlMain;
    private JPanel jpnlTabs;
    private JPopupMenu jppmPopup;
    private JScrollPane jscpScrollPane;

    /** Creates new form GeneralLevel2SettingsViewPanel */
    public GeneralLevel2SettingsViewPanel(ILevel2AllowedTabs level2AllowedTabs) {
        // Creating the controller empties the shared map, which lets the next line rebuild it, so
        // these two steps must stay in this order.
        controller = new GeneralLevel2SettingsController(this, level2AllowedTabs);
        mainMenuItems = GeneralLevel2SettingsController.getMainMenuItems();

        // Must run first, because updateLocale and the check-box loop use the menu items, the
        // popup and the tabs panel that it creates.
        initComponents();
        updateLocale();

        // This entry does not come from the restricted-panel map and is always the first box.
        JCheckBox checkBoxSendConfig = new JCheckBox(I18UIManager.getString("BLOCK_SEND_CONFIG", "Blokada wysy\u0142ania konfiguracji"));
        checkBoxSendConfig.addChangeListener(checkBoxChangeListener);
        checkBoxSendConfig.addMouseListener(mouseDispatcher);
        checkBoxSendConfig.setComponentPopupMenu(jppmPopup);
        checkBoxes.put("BLOCK_SEND_CONFIG", checkBoxSendConfig);
        jpnlTabs.add(checkBoxSendConfig);

        for (String key : mainMenuItems.keySet()) {
            JCheckBox checkBox = new JCheckBox(mainMenuItems.get(key));
            checkBox.addChangeListener(checkBoxChangeListener);
            checkBox.addMouseListener(mouseDispatcher);
            checkBox.setComponentPopupMenu(jppmPopup);
            checkBoxes.put(key, checkBox);
            jpnlTabs.add(checkBox);
        }

        // Sets the first box states from the settings passed in.
        controller.updateViewRequest();
    }

    private void updateLocale() {
        // Falls back to the current label, which is the default text set in initComponents.
        jmniAll.setText(I18UIManager.getString("ALL", jmniAll.getText()));
        jmniNone.setText(I18UIManager.getString("NONE", jmniNone.getText()));
        jmniRevert.setText(I18UIManager.getString("REVERT", jmniRevert.getText()));
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jppmPopup = new javax.swing.JPopupMenu();
        jmniAll = new javax.swing.JMenuItem();
        jmniNone = new javax.swing.JMenuItem();
        jmniRevert = new javax.swing.JMenuItem();
        jpnlMain = new javax.swing.JPanel();
        jscpScrollPane = new javax.swing.JScrollPane();
        jpnlTabs = new javax.swing.JPanel();

        jmniAll.setText("Wszystko");
        jmniAll.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmniAllActionPerformed(evt);
            }
        });

        jppmPopup.add(jmniAll);

        jmniNone.setText("Nic");
        jmniNone.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmniNoneActionPerformed(evt);
            }
        });

        jppmPopup.add(jmniNone);

        jmniRevert.setText("Odwr\u00f3\u0107");
        jmniRevert.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmniRevertActionPerformed(evt);
            }
        });

        jppmPopup.add(jmniRevert);

        setLayout(new java.awt.BorderLayout());

        jpnlMain.setLayout(new java.awt.BorderLayout());

        jpnlTabs.setComponentPopupMenu(jppmPopup);
        jpnlTabs.setLayout(new javax.swing.BoxLayout(jpnlTabs, javax.swing.BoxLayout.Y_AXIS));
        jscpScrollPane.setViewportView(jpnlTabs);

        jpnlMain.add(jscpScrollPane, java.awt.BorderLayout.CENTER);

        add(jpnlMain, java.awt.BorderLayout.CENTER);
    }

    private void jmniAllActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jmniAllActionPerformed
        // No box changes during this loop, so the listener stays quiet; the refresh afterwards
        // ticks the boxes.
        for (String key : checkBoxes.keySet()) {
            controller.setTab(key, true);
        }
        controller.updateViewRequest();

    }//GEN-LAST:event_jmniAllActionPerformed

    private void jmniNoneActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jmniNoneActionPerformed
        for (String key : checkBoxes.keySet()) {
            controller.setTab(key, false);
        }
        controller.updateViewRequest();
    }//GEN-LAST:event_jmniNoneActionPerformed

    private void jmniRevertActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jmniRevertActionPerformed
        for (String key : checkBoxes.keySet()) {
            // Inverts each key with a box. Keys held in the settings but shown by no box are left
            // alone here and are then removed by the following updateView.
            controller.setTab(key, !controller.getTab(key));
        }
        controller.updateViewRequest();
    }//GEN-LAST:event_jmniRevertActionPerformed
    // </editor-fold>

    @Override
    public void disposeView() {
    }

    @Override
    public void updateView() {
        // The no-argument refresh just asks the controller to push a new snapshot.
        controller.updateViewRequest();
    }

    @Override
    public void updateView(GeneralLevel2SettingsController.Level2SettingsData data) {
        // Clearing fires the change listener, which removes every shown key from the live
        // settings. The snapshot in data then puts back the selected ones: setSelected(true) fires
        // the listener again, which calls setTab with true.
        for (JCheckBox jcb : checkBoxes.values()) {
            jcb.setSelected(false);
        }

        Iterator<String> iterator = data.iterator();

        while (iterator.hasNext()) {
            String key = iterator.next();

            JCheckBox jcb = checkBoxes.get(key);

            if (jcb != null) {
                jcb.setSelected(true);
            } else {
                // A key with no matching box is dropped from the settings. Because data is a
                // separate copy, this removal leaves the loop's iterator intact.
                controller.setTab(key, false);
            }
        }
    }

    @Override
    public void localeChanged() {
    }

    @Override
    public void hideLevelImposedComponents() {
    }
}
