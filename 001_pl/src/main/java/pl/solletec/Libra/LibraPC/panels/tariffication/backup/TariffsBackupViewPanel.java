/*
 * A Swing panel with two stacked buttons, Export and Import, each of which hands its click to a
 * TariffsBackupController. The constructor runs in a fixed order. It builds the buttons first,
 * then a user-level controller whose hooks switch Import off, then the backup controller with this
 * panel as its view. Last, it swaps the hard-coded button texts for localized ones.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.backup;

import javax.swing.JPanel;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

public class TariffsBackupViewPanel extends JPanel implements IPTab, TariffsBackupController.ITariffsBackupView { 

  /**
   * Created with this panel as its view, but the view interface has no methods, so the controller
   * never calls back into the panel.
   */
  private final TariffsBackupController controller;
  private final UserLevelController ulc;
  
  public TariffsBackupViewPanel() {
    // Must run first, because the level hooks and updateLocale both use the buttons it creates.
    initComponents();
    // At level 1 only Import is disabled and Export stays usable. Level 2 applies the same rule
    // unless the TariffsBackup panel is marked editable for the user.
    ulc = new UserLevelController() {

      @Override
      protected void level1_User1() {
        jbtnImport.setEnabled(false);
      }

      @Override
      protected void level2_User2() {
        if (!this.isPanelEditable(UserLevelController.RestrictedPanel.TariffsBackup)) {
          this.level1_User1();
        }
      }

    };
    
    controller = new TariffsBackupController(this); 
    // Replaces the texts set in initComponents with translated ones. The fallbacks are the same
    // Polish words, so a missing key leaves the labels unchanged.
    this.updateLocale();
    
  }

  public void disposeView() {
    
  }

  public void updateView() {
    
  }

  /**
   * Re-applies the button texts whenever the application's locale changes.
   */
  public void localeChanged() {
    this.updateLocale();
  }

  private void updateLocale() {
    jbtnExport.setText(I18UIManager.getString("jbtnExport.text", "Eksportuj"));
    jbtnImport.setText(I18UIManager.getString("jbtnImport.text", "Importuj"));
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    jbtnExport = new javax.swing.JButton();
    jbtnImport = new javax.swing.JButton();

    jbtnExport.setText("Eksportuj");
    jbtnExport.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jbtnExportActionPerformed(evt);
      }
    });

    jbtnImport.setText("Importuj");
    jbtnImport.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jbtnImportActionPerformed(evt);
      }
    });

    // Both buttons sit in one column and stretch to the same width, with at least 107 px for
    // Export. They are stacked vertically with an 18 px gap.
    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
          .addComponent(jbtnImport, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(jbtnExport, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 107, Short.MAX_VALUE))
        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jbtnExport)
        .addGap(18, 18, 18)
        .addComponent(jbtnImport)
        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
  }// </editor-fold>//GEN-END:initComponents

  private void jbtnExportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnExportActionPerformed
    // The whole export flow, including the file dialog, runs inside the controller.
    controller.exportRequest();
  }//GEN-LAST:event_jbtnExportActionPerformed

  private void jbtnImportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnImportActionPerformed
    controller.importRequest();
  }//GEN-LAST:event_jbtnImportActionPerformed

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JButton jbtnExport;
  private javax.swing.JButton jbtnImport;
  // End of variables declaration//GEN-END:variables

  public void hideLevelImposedComponents() {
    // Delegates to the user-level controller built in the constructor.
    ulc.hideLevelImposedComponents();
  }

}
