/*
 * Swing tab panel with two buttons that pass tariff-table export and import requests to a
 * TariffsBackupController, which receives this panel as its view. initComponents builds the
 * buttons, the bold info label and a GroupLayout. updateLocale then replaces the texts with
 * translated ones, and runs again on each locale change. An anonymous UserLevelController holds
 * the access rules: its level-1 hook disables the import button, and its level-2 hook applies the
 * same restriction unless the TariffsBackup panel is editable.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.backup;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

/**
 * Implementacja panelu zakładki eksportu i importu taryfikatorów.
 *
 */
public class TariffsBackupViewPanel extends javax.swing.JPanel implements IPTab, TariffsBackupController.ITariffsBackupView {
    
    /**
     * Built with this panel as its view, so both button handlers end in one of its request
     * methods.
     */
    private final TariffsBackupController controller;
    private final UserLevelController ulc;
    private javax.swing.JButton jbtnExport;
    private javax.swing.JButton jbtnImport;
    private javax.swing.JLabel jlblInfo;

    public TariffsBackupViewPanel() {
        // Must run before the access hooks and updateLocale are set up, because both use the
        // buttons and label that are created here.
        this.initComponents();
        this.ulc = new UserLevelController() {
            @Override
            protected void level1_User1() {
                jbtnImport.setEnabled (false);
            }

            @Override
            protected void level2_User2() {
                // A level-2 user keeps the import button only when the TariffsBackup panel is
                // editable; otherwise the level-1 restriction is applied.
                if (!isPanelEditable(RestrictedPanel.TariffsBackup)) {
                    level1_User1();
                }
            }
        };

        // Created after initComponents, so the buttons already exist when the controller gets this
        // view.
        this.controller = new TariffsBackupController(this);
        this.updateLocale();
    }

    @Override
    public void disposeView() {
    }

    public void updateView() {
    }

    @Override
    public void localeChanged() {
        updateLocale();
    }

    private void updateLocale() {
        // The label falls back to its own current text, so the Polish text set in initComponents
        // stays as the default when no translation exists.
        jlblInfo.setText(I18UIManager.getString("jlblInfo.text", jlblInfo.getText()));
        // Unlike the label, the buttons have explicit fallback texts, the same ones initComponents
        // sets.
        jbtnExport.setText(I18UIManager.getString("jbtnExport.text", "Eksportuj"));
        jbtnImport.setText(I18UIManager.getString("jbtnImport.text", "Importuj"));
    }

    private void initComponents() {

        jbtnExport = new javax.swing.JButton();
        jbtnImport = new javax.swing.JButton();
        jlblInfo = new javax.swing.JLabel();

        jbtnExport.setText("Eksportuj");
        jbtnExport.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnExportActionPerformed(evt);
            }
        });

        jbtnImport.setText("Importuj");
        jbtnImport.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnImportActionPerformed(evt);
            }
        });

        jlblInfo.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jlblInfo.setText("Funkcja eksportu i importu taryfikatorów użytych w Taryfikacja - Grosik");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // One column, indented 31 px from the left edge, with both buttons given a fixed 107 px
        // preferred width and the label its natural width; the trailing container gap takes up any
        // extra width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(33 - 2, 33 - 2, 33 - 2)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jbtnImport, javax.swing.GroupLayout.PREFERRED_SIZE, 105 + 2, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jbtnExport, javax.swing.GroupLayout.PREFERRED_SIZE, 105 + 2, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jlblInfo))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Stacks the label, then Export, then Import from the top, with 26, 31 and 18 px gaps
        // before each.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(26, 26, 26)
                .addComponent(jlblInfo)
                .addGap(31, 31, 31)
                .addComponent(jbtnExport)
                .addGap(18, 18, 18)
                .addComponent(jbtnImport)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    private void jbtnExportActionPerformed(java.awt.event.ActionEvent evt) {
        this.controller.exportRequest();
    }

    private void jbtnImportActionPerformed(java.awt.event.ActionEvent evt) {
        this.controller.importRequest();
    }

    public void hideLevelImposedComponents() {
        // Applies the access rules held in ulc; the panel keeps no level state of its own.
        this.ulc.hideLevelImposedComponents();
    }
}
