/*
 * Builds the administration tab for saving and opening configuration copies, saving a backup,
 * uploading firmware, checking for and applying online updates, restarting the application or the
 * server, and a hidden service-upgrade form. The constructor lays out the widgets and attaches a
 * UserLevelController whose hooks disable or reveal controls by permission level. It then creates
 * a ManageController with this panel as its view, and disables the controls that do not fit the
 * application type or connection state. Button handlers pass work to MainPanelController or
 * ManageController. The asynchronous requests report back through the IManageView callbacks, which
 * re-enable buttons and switch the update card panel between its check card and its update card.
 */
package pl.solletec.Libra.LibraPC.panels.administration.manage;

import java.awt.CardLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.TitledBorder;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.RestartPbxContentPanel;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.RestartType;
import pl.solletec.Libra.LibraPC.panels.main.MainPanelController;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * Serves as the view for ManageController, receiving update and upgrade results through callbacks,
 * and as an IPTab that is refreshed, relocalized and restricted by level.
 */
public class ManageViewPanel extends JPanel implements ManageController.IManageView, IPTab {
    /**
     * Receives the file-based requests (configuration save and open, backup save, firmware
     * upload); it is passed in by the caller and never replaced.
     */
    private final MainPanelController mpc;
    /**
     * Built in the constructor with this panel passed in, so it exists only after initComponents
     * and the level controller setup have run.
     */
    private final ManageController controller;
    /**
     * Anonymous subclass built in the constructor; hideLevelImposedComponents forwards to it.
     */
    private final UserLevelController ulc;
    private JButton jButton1;
    private JLabel jLabel1;
    private JButton jbtnApplicationRestart;
    private JButton jbtnCheckOnlineUpdate;
    private JButton jbtnDoServiceUpgrade;
    private JButton jbtnHistory;
    private JButton jbtnOpenConfig;
    private JButton jbtnPbxRestart;
    private JButton jbtnSaveBackup;
    private JButton jbtnSaveConfig;
    private JButton jbtnUpdateNow;
    private JButton jbtnUploadFirmware;
    private JLabel jlblNewVersion;
    private JLabel jlblOpenBackup;
    private JLabel jlblUpdateMessage;
    private JPanel jpnlBackup;
    private JPanel jpnlCheckUpdates;
    private JPanel jpnlConfig;
    private JPanel jpnlDoUpdate;
    private JPanel jpnlServiceUpgrade;
    /**
     * Holds two CardLayout cards: "card1" is jpnlCheckUpdates (check button and message) and
     * "card2" is jpnlDoUpdate (version label with the update and history buttons).
     */
    private JPanel jpnlUpdateCards;
    private JPanel jpnlUpgrade;
    /**
     * Free-text path sent unchanged with the service upgrade request.
     */
    private JTextField jtxfServicePath;

    /** Creates new form ManageViewPanel */
    public ManageViewPanel(MainPanelController mpc) {
        this.mpc = mpc;
        // Must run first, because every later step in the constructor reads or changes the widgets
        // it creates.
        initComponents();
        // The service upgrade panel starts hidden. Only the level4_Solletec override below makes it
        // visible again, so this call must stay before the level controller is built.
        jpnlServiceUpgrade.setVisible(false);
        //ustawienie poziomu uprawnień
        ulc = new UserLevelController() {

            // Lowest level: disables every action button except application restart and service
            // upgrade; application restart is handled by the app-type check further down.
            @Override protected void level1_User1() {
                jbtnOpenConfig.setEnabled(false);
                jbtnSaveBackup.setEnabled(false);
                jbtnSaveConfig.setEnabled(false);
                jbtnCheckOnlineUpdate.setEnabled(false);
                jbtnHistory.setEnabled(false);
                jbtnUpdateNow.setEnabled(false);
                jbtnUploadFirmware.setEnabled(false);
                jbtnPbxRestart.setEnabled(false);
            }

            @Override protected void level2_User2() {
                // The second level reuses the first-level restrictions only when the Manage panel
                // is not editable; otherwise every button stays as it is.
                if (!isPanelEditable(UserLevelController.RestrictedPanel.Manage)) {
                    level1_User1();
                }
            }

            @Override protected void level4_Solletec() {
                // Reveals the service upgrade form hidden after initComponents; GroupLayout honors
                // visibility by default, so while hidden the form takes no space in the tab.
                jpnlServiceUpgrade.setVisible(true);
            }
        };
        //wstrzyknięcie widoku
        controller = new ManageController(this);
        //wyłączenie niepotrzebnych komponentów
        if (LibraPC.getController().getAppType() != LibraPCModel.AppType.ONLINE) {
            // Any app type other than ONLINE loses firmware upload, the online update check,
            // application restart and all backup controls.
            jbtnUploadFirmware.setEnabled(false);
            jbtnCheckOnlineUpdate.setEnabled(false);
            jbtnApplicationRestart.setEnabled(false);
            // Disabling a JPanel does not disable its children in Swing, so the backup button and
            // label are also disabled one by one.
            jpnlBackup.setEnabled(false);
            jbtnSaveBackup.setEnabled(false);
            jlblOpenBackup.setEnabled(false);
        } else {//jest online
            // When online, a non-empty PBX serial also disables the backup controls; with an empty
            // or null serial they stay as the level controller left them.
            if (!StringToolbox.isEmptyOrNull(LibraPC.getController().getPbxSerial()))//jeśli jest podłączono
            {
                jpnlBackup.setEnabled(false);
                jbtnSaveBackup.setEnabled(false);
                jlblOpenBackup.setEnabled(false);
            }
        }
        // Starts the update section on "card1" with an empty message, the same state that
        // updateView restores.
        resetUpdateView();

        //Ustawienie tekstów z properties
        updateLocale();
    }

    /**
     * Callback for checkOnlineUpdateRequestAsync. It re-enables the check button that the click
     * handler disabled. Only AVAILABLE switches to "card2": for version "3.2" the label shows the
     * localized prefix followed by "3.2". NOT_AVAILABLE, FORBIDDEN and every other status keep
     * "card1" and show a message under the check button.
     */
    public void checkOnlineUpdateAsyncStatus(ManageController.CheckUpgradeStatus status, String version) {
        jbtnCheckOnlineUpdate.setEnabled(true);
        switch (status) {
            case AVAILABLE: {
                // The name passed to show must match the one used in jpnlUpdateCards.add, here
                // "card2".
                CardLayout layout = (CardLayout) jpnlUpdateCards.getLayout();
                layout.show(jpnlUpdateCards, "card2");
                jlblNewVersion.setText(I18UIManager.getString("jlblNewVersion.AVAILABLE", "Aktualizuj do wersji: ") + version);
                break;
            }
            case NOT_AVAILABLE: {
                jlblUpdateMessage.setText(I18UIManager.getString("jlblUpdateMessage.NOT_AVAILABLE", "Aktualizacja nie jest dostępna."));
                break;
            }
            case FORBIDDEN: {
                jlblUpdateMessage.setText(I18UIManager.getString("jlblUpdateMessage.FORBIDDEN", "Wymagany kontakt z serwisem."));
                break;
            }
            // Catches every status not listed above, so any further enum value falls into the
            // connection-error message.
            default: {
                jlblUpdateMessage.setText(I18UIManager.getString("jlblUpdateMessage.default", "Błąd połaczenia."));
                break;
            }
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Generated form code: every widget is created before any is configured, so the layout
        // groups below can refer to all of them.
        jButton1 = new JButton();
        jbtnUploadFirmware = new JButton();
        jpnlUpgrade = new JPanel();
        jpnlUpdateCards = new JPanel();
        jpnlCheckUpdates = new JPanel();
        jbtnCheckOnlineUpdate = new JButton();
        jlblUpdateMessage = new JLabel();
        jpnlDoUpdate = new JPanel();
        jbtnUpdateNow = new JButton();
        jlblNewVersion = new JLabel();
        jbtnHistory = new JButton();
        jbtnApplicationRestart = new JButton();
        jbtnPbxRestart = new JButton();
        jpnlServiceUpgrade = new JPanel();
        jtxfServicePath = new JTextField();
        jbtnDoServiceUpgrade = new JButton();
        jLabel1 = new JLabel();
        jpnlConfig = new JPanel();
        jbtnSaveConfig = new JButton();
        jbtnOpenConfig = new JButton();
        jpnlBackup = new JPanel();
        jbtnSaveBackup = new JButton();
        jlblOpenBackup = new JLabel();

        jButton1.setText("jButton1");

        // Initial texts set here are overwritten by updateLocale at the end of the constructor;
        // for some keys updateLocale uses these current texts as the fallback.
        jbtnUploadFirmware.setText("Aktualizacja oprogramowania");
        jbtnUploadFirmware.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnUploadFirmwareActionPerformed(evt);
            }
        });

        // createTitledBorder returns a TitledBorder, which updateLocale relies on when it casts
        // the border to retitle it.
        jpnlUpgrade.setBorder(BorderFactory.createTitledBorder("Aktualizacja online"));

        // CardLayout shows one of the two sub-panels at a time; the names given to add below are
        // the keys that show uses.
        jpnlUpdateCards.setLayout(new CardLayout());

        jbtnCheckOnlineUpdate.setText("Sprawdź");
        jbtnCheckOnlineUpdate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnCheckOnlineUpdateActionPerformed(evt);
            }
        });

        jlblUpdateMessage.setText("jlblUpdateMessage");

        GroupLayout jpnlCheckUpdatesLayout = new GroupLayout(jpnlCheckUpdates);
        jpnlCheckUpdates.setLayout(jpnlCheckUpdatesLayout);
        // The message label gets a 220-pixel preferred width, may stretch, and is trailing-aligned
        // in the column under the check button.
        jpnlCheckUpdatesLayout.setHorizontalGroup(
            jpnlCheckUpdatesLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jpnlCheckUpdatesLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlCheckUpdatesLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jbtnCheckOnlineUpdate)
                    .addComponent(jlblUpdateMessage, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE))
                .addContainerGap())
        );
        jpnlCheckUpdatesLayout.setVerticalGroup(
            jpnlCheckUpdatesLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jpnlCheckUpdatesLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jbtnCheckOnlineUpdate)
                .addGap(18, 18, 18)
                .addComponent(jlblUpdateMessage)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Added first, so "card1" is also the card CardLayout displays before any show call.
        jpnlUpdateCards.add(jpnlCheckUpdates, "card1");

        jbtnUpdateNow.setText("Aktualizuj teraz");
        jbtnUpdateNow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnUpdateNowActionPerformed(evt);
            }
        });

        jlblNewVersion.setText("jLabel1");

        jbtnHistory.setText("Historia zmian");
        jbtnHistory.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnHistoryActionPerformed(evt);
            }
        });

        GroupLayout jpnlDoUpdateLayout = new GroupLayout(jpnlDoUpdate);
        jpnlDoUpdate.setLayout(jpnlDoUpdateLayout);
        jpnlDoUpdateLayout.setHorizontalGroup(
            jpnlDoUpdateLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jpnlDoUpdateLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlDoUpdateLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jlblNewVersion, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .addGroup(jpnlDoUpdateLayout.createSequentialGroup()
                        .addComponent(jbtnUpdateNow)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(jbtnHistory)))
                .addContainerGap())
        );
        jpnlDoUpdateLayout.setVerticalGroup(
            jpnlDoUpdateLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jpnlDoUpdateLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jlblNewVersion)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jpnlDoUpdateLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jbtnUpdateNow)
                    .addComponent(jbtnHistory))
                .addContainerGap(18, Short.MAX_VALUE))
        );

        // "card2" is reached only when checkOnlineUpdateAsyncStatus receives AVAILABLE;
        // resetUpdateView switches back to "card1".
        jpnlUpdateCards.add(jpnlDoUpdate, "card2");

        GroupLayout jpnlUpgradeLayout = new GroupLayout(jpnlUpgrade);
        jpnlUpgrade.setLayout(jpnlUpgradeLayout);
        jpnlUpgradeLayout.setHorizontalGroup(
            jpnlUpgradeLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jpnlUpgradeLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jpnlUpdateCards, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jpnlUpgradeLayout.setVerticalGroup(
            jpnlUpgradeLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jpnlUpgradeLayout.createSequentialGroup()
                .addComponent(jpnlUpdateCards, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jbtnApplicationRestart.setText("Restart aplikacji");
        jbtnApplicationRestart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnApplicationRestartActionPerformed(evt);
            }
        });

        jbtnPbxRestart.setText("Restart serwera");
        jbtnPbxRestart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnPbxRestartActionPerformed(evt);
            }
        });

        // Hidden by the constructor right after this method returns, and shown again only by the
        // fourth-level hook.
        jpnlServiceUpgrade.setBorder(BorderFactory.createTitledBorder("Serwisowa aktualizacja online"));

        // The prefilled path can be edited; whatever the field holds is what gets sent.
        jtxfServicePath.setText("/libra/");

        jbtnDoServiceUpgrade.setText("Aktualizuj");
        jbtnDoServiceUpgrade.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnDoServiceUpgradeActionPerformed(evt);
            }
        });

        // Style 1 is Font.BOLD, so this is a bold 11-point label in front of the path field.
        jLabel1.setFont(new Font("Tahoma", 1, 11));
        jLabel1.setText("http://upgrade.example");

        GroupLayout jpnlServiceUpgradeLayout = new GroupLayout(jpnlServiceUpgrade);
        jpnlServiceUpgrade.setLayout(jpnlServiceUpgradeLayout);
        jpnlServiceUpgradeLayout.setHorizontalGroup(
            jpnlServiceUpgradeLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jpnlServiceUpgradeLayout.createSequentialGroup()
                .addGroup(jpnlServiceUpgradeLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jpnlServiceUpgradeLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jbtnDoServiceUpgrade))
                    .addGroup(jpnlServiceUpgradeLayout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jtxfServicePath)))
                .addContainerGap())
        );
        jpnlServiceUpgradeLayout.setVerticalGroup(
            jpnlServiceUpgradeLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jpnlServiceUpgradeLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlServiceUpgradeLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jtxfServicePath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jbtnDoServiceUpgrade)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jpnlConfig.setBorder(BorderFactory.createTitledBorder("Konfiguracja"));

        jbtnSaveConfig.setText("Zapisz kopię konfiguracji");
        jbtnSaveConfig.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnSaveConfigActionPerformed(evt);
            }
        });

        jbtnOpenConfig.setText("Otwórz kopię konfiguracji");
        jbtnOpenConfig.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnOpenConfigActionPerformed(evt);
            }
        });

        GroupLayout jpnlConfigLayout = new GroupLayout(jpnlConfig);
        jpnlConfig.setLayout(jpnlConfigLayout);
        jpnlConfigLayout.setHorizontalGroup(
            jpnlConfigLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jpnlConfigLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlConfigLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jbtnSaveConfig, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jbtnOpenConfig, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jpnlConfigLayout.setVerticalGroup(
            jpnlConfigLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jpnlConfigLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jbtnSaveConfig)
                .addGap(18, 18, 18)
                .addComponent(jbtnOpenConfig)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jpnlBackup.setBorder(BorderFactory.createTitledBorder("Backup"));

        jbtnSaveBackup.setText("Zapisz kopię bezpieczeństwa");
        jbtnSaveBackup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnSaveBackupActionPerformed(evt);
            }
        });

        // HTML text lets the label break onto two lines at the br tag.
        jlblOpenBackup.setText("<html>Otwarcie kopii bezpieczeństwa możliwe jest<br>wyłącznie po wyzerowaniu serwera.</html>");

        GroupLayout jpnlBackupLayout = new GroupLayout(jpnlBackup);
        jpnlBackup.setLayout(jpnlBackupLayout);
        jpnlBackupLayout.setHorizontalGroup(
            jpnlBackupLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jpnlBackupLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlBackupLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jbtnSaveBackup, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jpnlBackupLayout.createSequentialGroup()
                        .addComponent(jlblOpenBackup, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jpnlBackupLayout.setVerticalGroup(
            jpnlBackupLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jpnlBackupLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jbtnSaveBackup)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jlblOpenBackup, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The six main blocks sit in a non-resizable parallel group, so they share one width. The
        // trailing gap of up to Short.MAX_VALUE absorbs extra horizontal space instead of
        // stretching them. Only the service panel spans the full width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jpnlServiceUpgrade, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(jpnlUpgrade, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jpnlConfig, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jpnlBackup, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jbtnUploadFirmware, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jbtnApplicationRestart, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jbtnPbxRestart, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(0, 54, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertical order from the top: configuration, backup, firmware upload, online update,
        // application restart, server restart, then the service upgrade panel.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jpnlConfig, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jpnlBackup, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jbtnUploadFirmware)
                .addGap(18, 18, 18)
                .addComponent(jpnlUpgrade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jbtnApplicationRestart)
                .addGap(18, 18, 18)
                .addComponent(jbtnPbxRestart)
                .addGap(18, 18, 18)
                .addComponent(jpnlServiceUpgrade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(25, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void jbtnSaveBackupActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnSaveBackupActionPerformed
        // Backup saving is handled entirely by MainPanelController; this panel only forwards the
        // click.
        mpc.backupSaveToFileRequest();
    }//GEN-LAST:event_jbtnSaveBackupActionPerformed

    private void jbtnUploadFirmwareActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnUploadFirmwareActionPerformed
        // Firmware upload runs through MainPanelController; this handler neither waits for nor
        // reacts to its outcome.
        mpc.firmwareUploadRequestAsync();
    }//GEN-LAST:event_jbtnUploadFirmwareActionPerformed

    private void jbtnCheckOnlineUpdateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnCheckOnlineUpdateActionPerformed
        // Clears the previous result and disables the button, so a second check cannot start
        // before checkOnlineUpdateAsyncStatus re-enables it.
        jlblUpdateMessage.setText("");
        jbtnCheckOnlineUpdate.setEnabled(false);
        controller.checkOnlineUpdateRequestAsync();
    }//GEN-LAST:event_jbtnCheckOnlineUpdateActionPerformed

    private void jbtnUpdateNowActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnUpdateNowActionPerformed
        // Clears the version label but leaves the button enabled; its state is set later by
        // updateNowRequestAsyncStatus or setEnabledUpdateNowOnlineCommand.
        jlblNewVersion.setText("");
        controller.updateNowRequestAsync();
    }//GEN-LAST:event_jbtnUpdateNowActionPerformed

    private void jbtnHistoryActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnHistoryActionPerformed
        FirmwareChangeLogContentPanel content = new FirmwareChangeLogContentPanel();
        // The history text is fetched by a direct call on the event thread before the dialog
        // opens, so the dialog waits for that call to return.
        String history = controller.getHistoryRequest();
        content.setHistory(history);
        // getRootPane returns null unless the panel sits inside a window, so this handler expects
        // the tab to be displayed.
        InternalDialog.showModal(getRootPane().getContentPane(), content, true,
                I18UIManager.getString("content.history", "Historia zmian"));
    }//GEN-LAST:event_jbtnHistoryActionPerformed

    private void jbtnApplicationRestartActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnApplicationRestartActionPerformed
        // The restart takes its DHCP flag from the network settings of
        // PbxModel.getOriginalPbxModel, with false as the second argument.
        LibraPC.getController().restart(PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled(), false);
    }//GEN-LAST:event_jbtnApplicationRestartActionPerformed

    private void jbtnPbxRestartActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnPbxRestartActionPerformed
        if (controller != null) {
            // Without a PBX connection the restart dialog is skipped and an error is shown
            // instead.
            if (LibraPC.getController().isPbxConnected()) {
                RestartPbxContentPanel restartPbxContentPanel = new RestartPbxContentPanel("");
                // The modal dialog is anchored on LibraPC.mainPanel rather than on this panel;
                // once it closes, its content panel holds the restart type the user chose.
                InternalDialog.ModalResult restartPbxModalResult = InternalDialog.showModal(LibraPC.mainPanel.getRootPane().
                        getContentPane(), restartPbxContentPanel, true, "LibraWeb");
                // Only YES sends the request, passing true when the chosen type is
                // RESTART_DELAYED; every other dialog result returns without doing anything.
                switch (restartPbxModalResult) {
                    case YES:
                        controller.pbxRestartRequestAsync(restartPbxContentPanel.getRestartType() == RestartType.RESTART_DELAYED);
                        break;
                    default:
                        break;
                }
            } else {
                InternalDialog.showError(I18UIManager.getString("NO_CONNECTION", "Brak połączenia z serwerem"));
            }
        }
}//GEN-LAST:event_jbtnPbxRestartActionPerformed

    private void jbtnDoServiceUpgradeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnDoServiceUpgradeActionPerformed
        if (controller != null) {
            // Uses the same connection check as server restart; the typed path is passed to
            // pbxDoServiceUpgradeRequestAsync exactly as entered.
            if (LibraPC.getController().isPbxConnected()) {
                controller.pbxDoServiceUpgradeRequestAsync(jtxfServicePath.getText());
            } else {
                InternalDialog.showError(I18UIManager.getString("NO_CONNECTION", "Brak połączenia z serwerem"));
            }
        }
}//GEN-LAST:event_jbtnDoServiceUpgradeActionPerformed

    private void jbtnSaveConfigActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnSaveConfigActionPerformed
        // Saving and opening configuration copies are both delegated to MainPanelController.
        mpc.configSaveToFileRequest();
    }//GEN-LAST:event_jbtnSaveConfigActionPerformed

    private void jbtnOpenConfigActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnOpenConfigActionPerformed
        mpc.configOpenFromFileRequest();
    }//GEN-LAST:event_jbtnOpenConfigActionPerformed

    /**
     * The panel holds nothing that needs releasing, so this IPTab hook is empty.
     */
    public void disposeView() {
    }

    public void updateView() {
        // Each refresh of the tab drops any update offer and message on screen and returns to the
        // check card.
        resetUpdateView();
    }

    private void resetUpdateView() {
        CardLayout layout = (CardLayout) jpnlUpdateCards.getLayout();
        layout.show(jpnlUpdateCards, "card1");
        jlblUpdateMessage.setText("");
    }

    /**
     * Callback for updateNowRequestAsync: re-enables the update button, clears the version label
     * on OK, and for any other status shows a failure message where the version was.
     */
    public void updateNowRequestAsyncStatus(ManageController.DoUpgradeStatus status) {
        jbtnUpdateNow.setEnabled(true);
        switch (status) {
            case OK: {
                jlblNewVersion.setText("");
                break;
            }
            default: {
                jlblNewVersion.setText(I18UIManager.getString("jlblNewVersion.default", "Aktualizacja nie powiodła się."));
                break;
            }
        }
    }

    /**
     * Callback for the service upgrade: it re-enables the update-now button whatever the status,
     * and neither branch changes any other widget.
     */
    public void updateServiceRequestAsyncStatus(ManageController.DoUpgradeStatus status) {
        jbtnUpdateNow.setEnabled(true);
        switch (status) {
            case OK: {
                break;
            }
            default: {
                break;
            }
        }
    }

    public void localeChanged() {
        updateLocale();
    }

    /**
     * Texts whose fallback is their current text keep that text when a key is missing, so the
     * method can run on every locale change without blanking anything. Border titles are changed
     * in place on the TitledBorder objects, and updateUI is called last on the panel itself.
     */
    private void updateLocale() {
        jbtnUploadFirmware.setText(I18UIManager.getString("jbtnUploadFirmware.text", "Aktualizacja oprogramowania"));

        jbtnSaveConfig.setText(I18UIManager.getString("jbtnSaveConfig.text", jbtnSaveConfig.getText()));
        jbtnOpenConfig.setText(I18UIManager.getString("jbtnOpenConfig.text", jbtnOpenConfig.getText()));

        jbtnSaveBackup.setText(I18UIManager.getString("jbtnSaveBackup.text", "Zapisz kopię bezpieczeństwa"));
        jlblOpenBackup.setText(I18UIManager.getString("jlblOpenBackup.text", jlblOpenBackup.getText()));

        jbtnCheckOnlineUpdate.setText(I18UIManager.getString("jbtnCheckOnlineUpdate.text", "Sprawdź"));
        jbtnUpdateNow.setText(I18UIManager.getString("jbtnUpdateNow.text", "Aktualizuj teraz"));
        jbtnHistory.setText(I18UIManager.getString("jbtnHistory.text", "Historia zmian"));

        jbtnApplicationRestart.setText(I18UIManager.getString("jbtnApplicationRestart.text", "Restart aplikacji"));
        jbtnPbxRestart.setText(I18UIManager.getString("jbtnPbxRestart.text", "Restart serwera"));
        // The casts assume the TitledBorders set in initComponents; a border of any other type
        // would throw ClassCastException here.
        TitledBorder border = (TitledBorder) jpnlUpgrade.getBorder();
        border.setTitle(I18UIManager.getString("jpnlUpgrade.title", border.getTitle()));
        border = (TitledBorder) jpnlConfig.getBorder();
        border.setTitle(I18UIManager.getString("jpnlConfig.title", border.getTitle()));
        border = (TitledBorder) jpnlBackup.getBorder();
        border.setTitle(I18UIManager.getString("jpnlBackup.title", border.getTitle()));
        updateUI();
    }

    public void hideLevelImposedComponents() {
        // Delegates to the level controller built in the constructor, whose overridden hooks
        // define this tab's restrictions.
        ulc.hideLevelImposedComponents();

    }

    /**
     * Public setter for the enabled state of the update-now button, separate from the status
     * callbacks.
     */
    public void setEnabledUpdateNowOnlineCommand(boolean value) {
        jbtnUpdateNow.setEnabled(value);
    }
}
