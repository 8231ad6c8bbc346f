/*
 * Swing panel that edits one traffic class: a name field, a copy button, and six mode tabs above a
 * nested mode panel. The panel builds its widgets first, then creates the controller, whose
 * constructor calls back updateOperationMode and updateTrafficClassName to fill the tab titles and
 * the name. Tab changes are passed to the nested PrivilegesTrafficModeClassViewPanel, which shows
 * the selected mode. A UserLevelController disables editing for restricted users. Removal notices
 * go through the controller, which may shift the stored class index or close this tab.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.trafficclasses.trafficclass;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

public class PrivilegesTrafficClassViewPanel extends javax.swing.JPanel
        implements PrivilegesTrafficClassController.IPrivilegesTrafficClassView, IPTab {

    private PrivilegesTrafficClassController controller = null;
    private final UserLevelController ulc;
    private PrivilegesTrafficModeClassViewPanel privilegesTrafficModeClassView = null;
    /**
     * False until the first updateOperationMode call, which selects the PBX's current mode (0 when
     * offline); later calls keep the tab the user picked.
     */
    private boolean open = false;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel1;
    private javax.swing.JButton jbtnCopy;
    private javax.swing.JPanel jpnlCenter;
    private javax.swing.JPanel jpnlClass;
    private javax.swing.JTabbedPane jtbpModes;
    private javax.swing.JTextField jtxfName;
    // End of variables declaration//GEN-END:variables

    /** Creates new form PrivilegesTrafficClassViewPanel */
    public PrivilegesTrafficClassViewPanel() {
        initComponents();
        // Level 1 disables the name field and copy button; level 2 does the same only when the
        // traffic-class panel is not editable for that user.
        ulc = new UserLevelController() {
            @Override
            protected void level1_User1() {
                jtxfName.setEnabled(false);
                jbtnCopy.setEnabled(false);
            }

            @Override
            protected void level2_User2() {
                if (!isPanelEditable(RestrictedPanel.PrivilegesTrafficClasses))
                    level1_User1();
            }
        };
        jtxfName.setToolTipText(I18UIManager.getString("PRESSENTERTOCHANGE", "Naciśnij klawisz ENTER zby zatwierdzić zmianę nazwy"));
        
    }

    /**
     * Order matters here. The nested panel and six tabs must exist before the controller is built,
     * because its constructor calls updateOperationMode, which calls setTrafficClassId on the
     * nested panel and setTitleAt for tabs 0 to 5.
     */
    public PrivilegesTrafficClassViewPanel(int classid) {
        this();
        privilegesTrafficModeClassView = new PrivilegesTrafficModeClassViewPanel(classid);
        jpnlCenter.add(privilegesTrafficModeClassView);
        // The tabs only act as a selector, each holding an empty panel; the content of every mode
        // is drawn by the one shared panel in jpnlCenter.
        for (int i = 0; i < 6; i++) {
            jtbpModes.addTab(String.valueOf(i), new JPanel());
        }

        controller = new PrivilegesTrafficClassController(this, classid);
        updateLocale();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jpnlClass = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jtxfName = new javax.swing.JTextField();
        jbtnCopy = new javax.swing.JButton();
        jpnlCenter = new javax.swing.JPanel();
        jtbpModes = new javax.swing.JTabbedPane();

        jpnlClass.setLayout(new java.awt.GridLayout(1, 1));

        setBorder(javax.swing.BorderFactory.createEmptyBorder(12, 12, 12, 12));
        setLayout(new java.awt.BorderLayout(0, 12));

        jPanel1.setLayout(new java.awt.BorderLayout());

        jtxfName.setColumns(24);
        jtxfName.setDocument(new PDocument(31));
        jtxfName.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jtxfNameFocusLost(evt);
            }
        });
        jtxfName.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jtxfNameKeyPressed(evt);
            }
        });
        jPanel1.add(jtxfName, java.awt.BorderLayout.WEST);

        jbtnCopy.setIcon(new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/duplicate.png"))); // NOI18N
        jbtnCopy.setText("Kopiowanie");
        jbtnCopy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnCopyActionPerformed(evt);
            }
        });
        jPanel1.add(jbtnCopy, java.awt.BorderLayout.AFTER_LINE_ENDS);

        add(jPanel1, java.awt.BorderLayout.NORTH);

        jpnlCenter.setLayout(new java.awt.BorderLayout());

        jtbpModes.setTabLayoutPolicy(javax.swing.JTabbedPane.SCROLL_TAB_LAYOUT);
        jtbpModes.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jtbpModesStateChanged(evt);
            }
        });
        jpnlCenter.add(jtbpModes, java.awt.BorderLayout.NORTH);

        add(jpnlCenter, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Only Enter commits a name. When the controller returns false, the name belongs to another
     * class; the controller has already put the old name back in the field before the error shows.
     * On success, the main tab is renamed from the field text, including when the name differed
     * only in letter case and nothing was stored.
     */
    private void jtxfNameKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (!controller.changeClassNameRequest(jtxfName.getText())) {
                InternalDialog.showError(I18UIManager.getString("name.error.message", "Wybrana nazwa już jest zajęta."),
                        I18UIManager.getString("name.error.title", "Błędna nazwa"));
            } else
                LibraPC.mainPanel.ptbpMain.renameSelectedTab(I18UIManager.getString("trafficclasses", "Klasy ruchu: ") + jtxfName.getText());
        }
    }//GEN-LAST:event_jtxfNameKeyPressed

    /**
     * Leaving the field reloads the stored name, so text not confirmed with Enter is dropped.
     */
    private void jtxfNameFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jtxfNameFocusLost
        controller.refreshClassNameRequest();
    }//GEN-LAST:event_jtxfNameFocusLost

    /**
     * Both combos list the six modes labelled A to F. The target combo gets a seventh entry at
     * index 6, which copyOperationModeRequest treats as "every mode but the source". For example,
     * choosing from 1 (B) and to 6 copies B into A, C, D, E and F. Choosing the same mode on both
     * sides returns false, and nothing is refreshed.
     */
    private void jbtnCopyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnCopyActionPerformed
        if (controller != null) {
            String[] opModes = controller.getOperationModesRequest();
            JComboBox jcmbFrom = new JComboBox();
            JComboBox jcmbTo = new JComboBox();
            for (int i = 0; i < opModes.length; i++) {
                jcmbFrom.addItem(I18UIManager.getString("copy.mode", "Tryb ") + Character.toString((char) ('A' + i)) + ": " + opModes[i]);
                jcmbTo.addItem(I18UIManager.getString("copy.mode", "Tryb ") + Character.toString((char) ('A' + i)) + ": " + opModes[i]);
            }
            // The source defaults to the mode whose tab is being viewed.
            jcmbFrom.setSelectedIndex(jtbpModes.getSelectedIndex());
            jcmbTo.addItem(I18UIManager.getString("copy.all", "Wszystkie"));
            JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
            panel.add(new JLabel(I18UIManager.getString("copy.form", "Z:")));
            panel.add(jcmbFrom);
            panel.add(new JLabel(I18UIManager.getString("copy.to", "Do:")));
            panel.add(jcmbTo);
            // A message type of -1 is JOptionPane.PLAIN_MESSAGE, so the dialog shows no icon.
            int ans = JOptionPane.showInternalConfirmDialog(LibraPC.mainPanel.getRootPane().getContentPane(), panel,
                    I18UIManager.getString("copy.title", "Tryby klasy ruchu - kopiowanie"),
                    JOptionPane.OK_CANCEL_OPTION, -1);
            // Tab titles are refreshed, then updateModeView redraws the nested panel so the copied
            // settings appear.
            if (ans == JOptionPane.OK_OPTION)
                if (controller.copyOperationModeRequest(jcmbFrom.getSelectedIndex(), jcmbTo.getSelectedIndex())) {
                    controller.refreshOperationModesRequest();
                    updateModeView();
                }
        }
    }//GEN-LAST:event_jbtnCopyActionPerformed

    private void updateModeView() {
        updateView();
    }

    /**
     * The selection is read when the queued task runs, so it reflects the latest change. An index
     * of -1 (no tab selected) is ignored.
     */
    private void jtbpModesStateChanged(javax.swing.event.ChangeEvent evt) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        int idx = jtbpModes.getSelectedIndex();
                        if (idx >= 0) {
                            privilegesTrafficModeClassView.setOpMode(idx);
                            privilegesTrafficModeClassView.updateView();
                        }
                    }
                });

    }//GEN-LAST:event_jtbpModesStateChanged

    public void disposeView() {
        if (controller != null) {
            controller.removeAllListenersRequest();
        }
    }

    /**
     * Re-titles the tabs and reloads the name through the controller, then redraws the nested
     * panel for its current mode.
     */
    public void updateView() {
        if (controller != null)
            controller.refreshOperationModesRequest();
        privilegesTrafficModeClassView.updateView();
    }

    /**
     * The controller decrements its class index when an earlier class was removed, or schedules
     * closeView when this class was removed. Its return value is not used here.
     */
    public void trafficClassIdRemoved(int id) {
        if (controller != null) {
            controller.classIdRemovedRequest(id);
        }
    }

    public void updateOperationMode(String[] list, int classid) {
        // The mode panel follows the class when a removal before it shifts its index.
        privilegesTrafficModeClassView.setTrafficClassId(classid);
        // The selection is saved before re-titling so it can be restored afterwards.
        int idx = jtbpModes.getSelectedIndex();
        // Titles are built as prefix, letter and name; for example, with list[2] = "Night" and the
        // default prefix, tab 2 reads "Tryb C: Night". This needs exactly six tabs and at least
        // six names.
        for (int i = 0; i < 6; i++)
            jtbpModes.setTitleAt(i, I18UIManager.getString("jtbpModes.title", "Tryb ") + Character.toString((char) ('A' + i)) + ": " + list[i]);
        // Later refreshes keep the user's tab. The first call, or a call with no selection, jumps
        // to the mode returned by getOpModeRequest.
        if ((idx != -1) && open)
            jtbpModes.setSelectedIndex(idx);
        else {
            jtbpModes.setSelectedIndex(PrivilegesTrafficClassController.getOpModeRequest());
            open = true;
        }
    }

    public void updateTrafficClassName(String name) {
        jtxfName.setText(name);
    }

    /**
     * Reached from the controller's queued task after this panel's class is removed; it closes
     * this panel's tab in the main tabbed pane.
     */
    public void closeView() {
        LibraPC.mainPanel.ptbpMain.closeTab(this);
    }

    public void localeChanged() {
        updateLocale();
    }

    /**
     * Only the copy button's label is refreshed here. Tab titles pick up the locale on the next
     * updateOperationMode.
     */
    private void updateLocale() {
        jbtnCopy.setText(I18UIManager.getString("jbtnCopy.text", "Kopiowanie"));
        updateUI();
    }

    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

}
