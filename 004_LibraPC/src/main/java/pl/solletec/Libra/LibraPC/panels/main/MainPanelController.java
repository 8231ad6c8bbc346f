package pl.solletec.Libra.LibraPC.panels.main;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.ConfigVersionException;
import pl.solletec.Libra.LibraPC.controller.LibraPCController;
import pl.solletec.Libra.LibraPC.dialogs.internal.ConfigConversionFixErrorsContentPanel;
import pl.solletec.Libra.LibraPC.dialogs.internal.ConfirmSendConfigContentPane;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalBackupFileChooser;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalConfigFileChooser;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.ProgressContentPanel;
import pl.solletec.Libra.LibraPC.i18n.I18Controller;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.RestartReason;
import pl.solletec.Libra.LibraPC.pbx.PbxAuthenticationException;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.DirToolbox;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;
import pl.solletec.Libra.LibraPC.toolbox.TarToolbox;

/**
 * Drives the main panel's startup against the PBX: login, loading the configuration, falling back
 * to a backup or user-chosen source, and sending the result back before restarting.
 */
public class MainPanelController extends I18Controller implements IConnectDisconnect
{

    /**
     * Both warning texts are resolved once, when the controller is built, so a later language
     * switch does not change them.
     */
    private String WARNING_OBSOLETE_PASS = I18UIManager.getString("warning.obsolete_pass", "Uwaga: proszę zmienić hasło domyślne.");
    private String WARNING_TEMPORARY_CONFIG = I18UIManager.getString("warning.temporary_config", "Odebranie konfiguracji tymczasowej. Praca serwera w trybie oczekiwania na restart, po którym konfiguracja tymczasowa stanie się konfiguracją podstawową.");

    private final IMainPanelView mainPanelView;
    private final IToolBarView toolBarView;
    private final IMenuView menuView;

    private final InternalConfigFileChooser cfc = new InternalConfigFileChooser();
    private final InternalBackupFileChooser bfc = new InternalBackupFileChooser();

    /**
     * Runs only for the ONLINE app type; any other type shows a fatal screen and restarts. The
     * method returns only after the main view is enabled, the window is closed, or a restart has
     * been requested.
     */
    public void appletAppStart()
    {
        if (LibraPC.getController().getAppType() != LibraPCModel.AppType.ONLINE)
        {
            showFatallErrorScreen(I18UIManager.getString("ITS_NOT_APPLET", "Aplikacja nie jest apletem."));
            LibraPC.getController().restart(PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled(), false);
            return;
        }

        // Stays null when authentication fails, so a failed login counts against the retry budget
        // the same as an empty reply.
        String configJsonStr = null;
        int retryCount = 3;
        do
        {
            // repeat login to PBX until user press Cancel or connect was done
            // JSON configuration will be returned when connection done
            if (showModalTcpLoginDialog() == InternalDialog.ModalResult.CANCEL)
            {
                // abort applet
                LibraPC.mainFrame.closeWindow();
                return;
            }

            try
            {
                // next try
                // next line can throw an exception
                configJsonStr = getConfigFromPbx();
            } catch (PbxAuthenticationException ex)
            {
                Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                InternalDialog.showError(I18UIManager.getString("AUTHENTICATION_ERROR", "Błąd autoryzacji."));
            } catch (PbxOperationException ex)
            {
                Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                showFatallErrorScreen(I18UIManager.getString("CANT_CONNECT", "Nie można połączyć się z serwerem."));
                LibraPC.getController().restart(PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled(), false);
                return;
            } catch (ConfigVersionException ex)
            {
                Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                showFatallErrorScreen(I18UIManager.getString("CONF_VER_MISMATCH", "Niezgodność wersji konfiguracji."));
                LibraPC.getController().restart(PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled(), false);
                return;
            }
            // A non-empty reply is the only exit from the loop apart from Cancel or a fatal error.
            // Authentication errors and empty replies both fall through to the counter.
            if (!StringToolbox.isEmptyOrNull(configJsonStr)) break;
            // With a budget of 3, the third consecutive empty or rejected login resets the budget
            // to 3 and blocks for 60000 ms, which is 60 s, before the next prompt.
            retryCount--;
            if (retryCount == 0)
            {
                // after 3 failed tries wait before the next login
                retryCount = 3;
                showAuthenticationErrorSleepProgressBarModalDialog(60000);
            }
        } while (StringToolbox.isEmptyOrNull(configJsonStr));

        // The level-imposed toolbar and menu items are hidden before any configuration is shown,
        // whichever path follows.
        toolBarView.hideLevelImposedComponents();
        menuView.hideLevelImposedComponents();

        if (LibraPC.getController().isObsoletePassword())
        {
            InternalDialog.showWarning(WARNING_OBSOLETE_PASS);
        }

        if (LibraPC.getController().isTemporaryConfig())
        {
            InternalDialog.showWarning(WARNING_TEMPORARY_CONFIG);
        }

        JSONObject rootObject = null;
        // The loop exits only on a non-empty string, but parsing can still yield null for
        // non-object JSON. That case is treated as a failure to get the configuration.
        if (!StringToolbox.isEmptyOrNull(configJsonStr))
            rootObject = (JSONObject) JSONValue.parse(configJsonStr);
        if (rootObject == null)
        {
            showFatallErrorScreen(I18UIManager.getString("CANT_GET_CONFIG", "Nie można pobrać konfiguracji z serwera."));
            LibraPC.getController().restart(PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled(), false);
            return;
        }

        boolean readFromBackup = false;
        boolean canTryValidatePbxModel = false;

        // Assumes the reply has an "eth" object with a "mac" entry. If either is missing, this
        // line throws before the backup lookup.
        JSONObject ethObject = (JSONObject) rootObject.get("eth");
        String macAddress = ethObject.get("mac").toString();
        // The backup file is keyed per device by MAC, so each PBX reads only its own pre-update
        // configuration.
        File backupConfig = new File(System.getProperty("user.home") + "/.librapc/backup_" + macAddress + ".lcg");
        System.out.println(backupConfig.getAbsolutePath()+" exists? "+backupConfig.exists());

        // A default PBX configuration is taken to mean the server was just updated. In that case
        // the per-MAC backup, if present, replaces it.
        if (PbxModel.createFromJson(configJsonStr, true, false, false))
        {
            // check PBX configuration for update server
            if (!PbxModel.Instance().isPbxDefault())
            {
                canTryValidatePbxModel = true;
            } // if ! default PBX
            else
            {
                // if default PBX
                // ... then try load backup
                if (backupConfig.exists())
                {
                    if (PbxModel.createFromFile(backupConfig, true, false, true))
                    {
                        // backup from actual version
                        InternalDialog.showMessage(I18UIManager.getString("PBX_UPDATE_DONE", "Wykonano aktualizację serwera,\nwczytano konfigurację sprzed aktualizacji."));
                        readFromBackup = true;
                        canTryValidatePbxModel = true;
                    }
                }
            } // if default PBX
        } // if json

        // usunąć plik backup zawsze
        backupConfig.delete();

        refreshLicensesLimits();

        // the condition of loop is "TRUE"
        while (true)
        {
            if (canTryValidatePbxModel)
            {
                ArrayList<String> fatalErrorsMsgs = PbxModel.Instance().hasFatalErrors();
                // A valid model read directly from the PBX needs no resend. A valid model from the
                // backup still goes through the confirm-and-send step below.
                if (fatalErrorsMsgs.isEmpty())
                {
                    // valid configuration read from PBX: start main application
                    if (!readFromBackup)
                    {
                        mainPanelView.setVisibleLeftMenu(true);
                        toolBarView.setEnabledDownloadCommand(true);
                        updateToolbarPBXInfo();
                        return;
                    }
                }
                else
                {
                    ConfigConversionFixErrorsContentPanel content = new ConfigConversionFixErrorsContentPanel();
                    StringBuilder sb = new StringBuilder();
                    for (String line : fatalErrorsMsgs)
                    {
                        sb.append(line);
                        sb.append(StringToolbox.LINE_SEPARATOR);
                    }
                    content.setInfo(sb.toString());
                    // Declining the automatic fix clears the flag, so the next pass asks for a
                    // configuration source instead of retrying this model.
                    if (InternalDialog.showModal(
                            LibraPC.mainPanel.getRootPane().getContentPane(),
                            content,
                            true,
                            "LibraWeb") != InternalDialog.ModalResult.OK)
                    {
                        // ponownia pyta o źródło ustawień
                        canTryValidatePbxModel = false;
                        continue;
                    }

                    // użytkownik nie wyraził sprzeciwu, wykonać konwersję
                    PbxModel.Instance().fixFatalErrors();
                } // fix errors

                // check or modify Network conf
                System.out.println("ConfirmSendConfigContentPane 1");
                ConfirmSendConfigContentPane content = new ConfirmSendConfigContentPane(!readFromBackup);
                // If the user does not confirm, the flag stays set, so the same model is validated
                // and offered again on the next pass.
                if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb") == InternalDialog.ModalResult.OK)
                {
                    // Skipping network settings restores the network and VoIP network sections
                    // before serialising, so the PBX keeps its current addressing.
                    if (content.isSkipNetworkSelected())
                        PbxModel.Instance().restoreNetworkAndVoipNetwork(null);

                    if (sendConfigToPbx(
                            PbxModel.Instance().getConfigurationAsJsonString(),
                            PbxModel.Instance().isNewConfigFlag(),
                            LibraPCController.getInstance().getConfigType()))
                    {
                        // After a successful send, the PBX restart and then the application
                        // restart follow. The loop does not run again because restart is expected
                        // to take over.
                        modalPbxRestart(true, false, RestartReason.CONFIGURATION);
                        LibraPC.getController().restart(PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled(), false);
                    } // if send to PBX
                    else
                    {
                        // brak połączenia z serwerem
                        // zapytaj o zapis konfiguracji na dysku twardym
                        if (InternalDialog.showConfirm(I18UIManager.getString("NO_CONN_TO_PBX_SAVE_TO_FILE", "Błąd połaczenia z serwerem.\nCzy zapisać konfigurację na dysku?")) == JOptionPane.YES_OPTION)
                        {
                            if (!configSaveToFileRequest())
                            {
                                showFatallErrorScreen(I18UIManager.getString("CONF_SAVE_FAILED", "Nie udało się zapisać konfiguracji."));
                                LibraPC.getController().restart(PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled(), false);
                                return;
                            }
                            else
                            {
                                showFatallErrorScreen(I18UIManager.getString("CONF_SAVED", "Zapisano konfigurację."));
                                LibraPC.getController().restart(PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled(), false);
                                return;
                            }
                        }
                        else
                        {
                            showFatallErrorScreen(I18UIManager.getString("NO_CONN_TO_SERVER", "Brak połączenia z serwerem"));
                            LibraPC.getController().restart(PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled(), false);
                            return;
                        }
                    }
                } // if OK
            }
            else
                // canTryValidatePbxModel = false
            {
                // ask user for source of configuration:
                //   - new from wizard
                //   - from file
                //   - load from backup
                String createNew = I18UIManager.getString("CREATE_NEW", "Utwórz nową");
                String restoreFromConfig = I18UIManager.getString("RESTORE_FROM_CONFIG", "Przywróć z konfiguracji");
                String restoreFromBackup = I18UIManager.getString("RESTORE_FROM_BACKUP", "Przywróć z backupu");
                int modalResult;
                // The third "restore from backup" button is offered only online when the PBX
                // serial is empty. Otherwise only two choices are shown.
                if (LibraPC.getController().getAppType() == LibraPCModel.AppType.ONLINE &&
                    StringToolbox.isEmptyOrNull(LibraPC.getController().getPbxSerial()))
                {
                    // The returned value is the index of the pressed button: 0 for create new
                    // (YES_OPTION), 1 for configuration file (NO_OPTION), 2 for backup
                    // (CANCEL_OPTION). Closing the dialog returns CLOSED_OPTION (-1), which falls
                    // into the backup branch below.
                    modalResult = JOptionPane.showInternalOptionDialog(
                        LibraPC.mainPanel.getRootPane().getContentPane(),
                        I18UIManager.getString("BADCONFIG","Aktualna konfiguracja jest niepoprawna. Należy utworzyć nową lub przywrócić z kopii."),
                        LibraPC.getController().updatePbxTypeString("LibraWeb"),
                        JOptionPane.YES_NO_CANCEL_OPTION,
                        JOptionPane.ERROR_MESSAGE,
                        null,
                        new Object[] { createNew, restoreFromConfig, restoreFromBackup },
                        createNew);
                }
                else
                {
                    modalResult = JOptionPane.showInternalOptionDialog(
                        LibraPC.mainPanel.getRootPane().getContentPane(),
                        I18UIManager.getString("BADCONFIG","Aktualna konfiguracja jest niepoprawna. Należy utworzyć nową lub przywrócić z kopii."),
                        LibraPC.getController().updatePbxTypeString("LibraWeb"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.ERROR_MESSAGE,
                        null,
                        new Object[] { createNew, restoreFromConfig },
                        createNew);
                }

                // The model is reset to the default instance before any choice is handled, so the
                // wizard and the file loaders start from defaults rather than from the rejected
                // configuration.
                if (!PbxModel.loadDefaultInstance())
                {
                    showFatallErrorScreen(I18UIManager.getString("ERROR_READ_DEFAULT_CONF", "Błąd podczas odczytu domyślnego pliku konfiguracji."));
                    LibraPC.getController().restart(PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled(), false);
                    return;
                }

                // JOptionPane.YES_OPTION = user chose to create a new configuration
                if (modalResult == JOptionPane.YES_OPTION)
                {
                    String[] messages = getValidationCardsMessage();
                    // The two message slots are checked separately. Either being non-empty routes
                    // to the card validation dialog instead of the wizard.
                    if (messages[0].length() > 0 || messages[1].length() > 0)
                    {
                        // A true result means the user accepted continuing with the current model,
                        // so the main view is enabled without sending anything.
                        if (showValidationCardErrorDialog(messages, true))
                        {
                            mainPanelView.setVisibleLeftMenu(true);
                            toolBarView.setEnabledDownloadCommand(true);
                            updateToolbarPBXInfo();
                            return;
                        }

                        // powrót na pętlę
                        continue;
                    } // if messages.length
                    else // pokaż Wizard Content
                    {
                        if (showWizardContentAndReload())
                            return;

                        // pętla od początku
                        continue;
                    }
                } // if create new
                else // restore from configuration file or from backup
                {
                    // pozostaje użytkownik w tej pętli sprawdzania źródła
                    File configFile = null;

                    // Only the configuration-file button maps to NO_OPTION. Every other non-YES
                    // result, including a closed dialog, goes to the backup chooser.
                    if (modalResult == JOptionPane.NO_OPTION)
                    {
                        cfc.setDialogType(JFileChooser.OPEN_DIALOG);
                        if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), cfc, false, I18UIManager.getString("OPEN", "Otwórz")) != InternalDialog.ModalResult.OK)
                            // ponownia pyta o źródło ustawień
                            continue;

                        configFile = cfc.getSelectedFile();
                    } // modal
                    else // CANCEL / Wybór odzysku kopii bezpieczeństwa
                    {
                        bfc.setDialogType(JFileChooser.OPEN_DIALOG);
                        if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), bfc, false, I18UIManager.getString("OPEN", "Otwórz")) != InternalDialog.ModalResult.OK)
                            // ponownia pyta o źródło ustawień
                            continue;

                        // user choose TAR file for restore from backup
                        File tarDir = new File(System.getProperty("user.home") + "/.librapc/tar");
                        DirToolbox.deleteDir(tarDir);
                        tarDir.mkdirs();
                        try
                        {
                            // wypakować archiwum
                            TarToolbox.untar2(bfc.getSelectedFile(), tarDir.getCanonicalPath());

                            // plik konfiguracji
                            configFile = new File(tarDir, "tar" + File.separator + "config.lcg");
                        } catch (IOException ex)
                        {
                            Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    } // open file content panel - from config or backup

                    // gdy użytkownik wybrał konfigurację
                    if (configFile != null && PbxModel.createFromFile(configFile, false, false, true))
                    {
                        // check version
                        Integer pbxModelConfigVersion = PbxModel.Instance().getpBXInformation().getVersionConfig();
                        // The version must match compatibleConfigVersion from the LibraPC bundle
                        // exactly. Both older and newer versions are rejected. A non-numeric
                        // bundle value throws NumberFormatException here.
                        int compatibleConfigVersion = Integer.valueOf(ResourceBundle.getBundle("LibraPC").getString("compatibleConfigVersion"));

                        if (pbxModelConfigVersion.compareTo(compatibleConfigVersion) != 0)
                        {
                            // błąd wersji konfiguracji
                            // ponownia wybór konfiguracji/źródła danych
                            InternalDialog.showError(I18UIManager.getString("INCOMPATIBLE_CONF_VER", "Niekompatybilna wersja konfiguracji."));
                            continue;
                        } // if wersja konfiguracji

                        ArrayList<String> fatalErrorsMsgs = PbxModel.Instance().hasFatalErrors();
                        if (!fatalErrorsMsgs.isEmpty())
                        {
                            ConfigConversionFixErrorsContentPanel content = new ConfigConversionFixErrorsContentPanel();
                            StringBuilder sb = new StringBuilder();
                            for (String line : fatalErrorsMsgs)
                            {
                                sb.append(line);
                                sb.append(StringToolbox.LINE_SEPARATOR);
                            }
                            content.setInfo(sb.toString());
                            if (InternalDialog.showModal(
                                    LibraPC.mainPanel.getRootPane().getContentPane(),
                                    content,
                                    true,
                                    "LibraWeb") != InternalDialog.ModalResult.OK)
                            {
                                // ponownia pyta o źródło ustawień
                                continue;
                            }

                            // użytkownik nie wyraził sprzeciwu, wykonać konwersję
                            PbxModel.Instance().fixFatalErrors();
                        } // fix errors

                        // show and check or modify Network conf
                        System.out.println("ConfirmSendConfigContentPane 2");
                        // In this branch, readFromBackup reflects only the automatic backup from
                        // startup, not the backup archive chosen here.
                        ConfirmSendConfigContentPane content = new ConfirmSendConfigContentPane(!readFromBackup);
                        if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb") == InternalDialog.ModalResult.OK)
                        {
                            if (content.isSkipNetworkSelected())
                                PbxModel.Instance().restoreNetworkAndVoipNetwork(null);

                            if (sendConfigToPbx(
                                    PbxModel.Instance().getConfigurationAsJsonString(),
                                    PbxModel.Instance().isNewConfigFlag(),
                                    LibraPCController.getInstance().getConfigType()))
                            {

                                // Media is uploaded only when the backup button was chosen and the
                                // configuration was already sent successfully. The file-restore
                                // path skips it.
                                if (modalResult == JOptionPane.CANCEL_OPTION)
                                {
                                    // send announcements and vbox - from backup
                                    File tarDir = new File(System.getProperty("user.home")+"/.librapc/tar");

                                    // extracted directories
                                    File vmailRecords        = new File(tarDir, "tar\\vmail_records");
                                    File vmailAnnouncements  = new File(tarDir, "tar\\vmail_announcements");
                                    File billing             = new File(tarDir, "tar\\billing");
                                    File announcements       = new File(tarDir, "tar\\announcements");

                                    // File.list() returns null for a missing directory, so an
                                    // absent folder counts as zero files and its category is
                                    // skipped.
                                    int announcements_length = (announcements.list() == null) ? 0 : announcements.list().length;
                                    int billing_length = (billing.list() == null) ? 0 : billing.list().length;
                                    int vmailAnnouncements_length = (vmailAnnouncements.list() == null) ? 0 : vmailAnnouncements.list().length;
                                    int vmailRecords_length = (vmailRecords.list() == null) ? 0 : vmailRecords.list().length;
                                    ProgressContentPanel content1 = new ProgressContentPanel(I18UIManager.getString("content.config_save", "Proszę czekać...\nTrwa odczyt danych z serwera."));
                                    // The uploads run in the worker's background method while a
                                    // progress dialog stays modal. Finishing, even after errors,
                                    // closes the dialog with OK.
                                    InternalDialog.Worker worker = new InternalDialog.Worker(content1, false, 0L)
                                    {
                                        @Override
                                        public Object doInBackground()
                                        {
                                            // Each category is cleared on the PBX before its files
                                            // are uploaded. A failure is only logged, and the
                                            // remaining categories still run.
                                            if (vmailRecords_length > 0)
                                            {
                                                try
                                                {
                                                    LibraPC.getController().deletePbxVmailRecords();
                                                    uploadFilesToPbx(tarDir, "tar\\vmail_records", "NAND:\\vbox\\");
                                                }
                                                catch (PbxOperationException ex)
                                                {
                                                    Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                                                }
                                                catch (PbxNoConnectionException ex)
                                                {
                                                    Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                                                }

                                            } // vmailRecords_length > 0

                                            if (vmailAnnouncements_length > 0)
                                            {
                                                try
                                                {
                                                    LibraPC.getController().deletePbxVmailAnnouncement();
                                                    uploadFilesToPbx(tarDir, "tar\\vmail_announcements", "NAND:\\vbox\\");
                                                }
                                                catch (PbxOperationException ex)
                                                {
                                                    Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                                                }
                                                catch (PbxNoConnectionException ex)
                                                {
                                                    Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                                                }
                                            } // vmailAnnouncements_length > 0

                                            if (billing_length > 0)
                                            {
                                                try
                                                {
                                                    LibraPC.getController().deletePbxBilling();
                                                    uploadFilesToPbx(tarDir, "tar\\billing", "NAND:\\billing\\");
                                                }
                                                catch (PbxOperationException ex)
                                                {
                                                    Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                                                }
                                                catch (PbxNoConnectionException ex)
                                                {
                                                    Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                                                }
                                            } // billing_length > 0

                                            if (announcements_length > 0)
                                            {
                                                // delete the non-empty announcements on the PBX, errors are only logged
                                                try
                                                {
                                                    // Assumes the reply parses to an object holding an
                                                    // "announcements" array whose entries each carry a
                                                    // numeric "size". Slots with size 0 are left alone.
                                                    String rootStr = LibraPC.getController().getPbxAnnouncements();
                                                    JSONObject rootObject = (JSONObject) JSONValue.parse(rootStr);
                                                    JSONArray announcementsArray = (JSONArray) rootObject.get("announcements");
                                                    for (int i = 0; i < announcementsArray.size(); i++) {
                                                        JSONObject announcementObject = (JSONObject) announcementsArray.get(i);
                                                        int size = Integer.valueOf(announcementObject.get("size").toString());
                                                        if (size > 0) {
                                                            // Deletion is addressed by the entry's position in
                                                            // the returned array, starting at 0.
                                                            LibraPC.getController().deletePbxAnnouncement(i);
                                                        }
                                                    }
                                                }
                                                catch (PbxOperationException ex)
                                                {
                                                    Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                                                }
                                                catch (PbxNoConnectionException ex)
                                                {
                                                    Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                                                }

                                                File announcementsDir = new File(tarDir, "tar\\announcements");
                                                // listFiles cannot be null here, because the same
                                                // directory already listed at least one entry above.
                                                File[] files = announcementsDir.listFiles();
                                                // upload in file name order
                                                Arrays.sort(files);
                                                for (int i = 0; i < files.length; i++)
                                                {
                                                    if (files[i].isFile())
                                                    {
                                                        // The slot number is all digits of the name joined
                                                        // together. Digits 3 give idx 3 and upload slot 4,
                                                        // and "a1b2" gives 12 and slot 13. A regular file
                                                        // with no digits yields "", and Integer.valueOf
                                                        // throws NumberFormatException, which the catches
                                                        // here do not handle.
                                                        int idx = Integer.valueOf(files[i].getName().replaceAll("\\D+", ""));
                                                        System.out.println("file: name=" + files[i].getName() + " idx=" + idx);

                                                        try
                                                        {
                                                            // Upload slots are idx + 1, so a file whose digits
                                                            // read 0 lands in slot 1.
                                                            LibraPC.getController().uploadPbxAnnouncement(idx + 1, files[i]);
                                                        }
                                                        catch (PbxOperationException ex)
                                                        {
                                                            Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                                                        }
                                                        catch (PbxNoConnectionException ex)
                                                        {
                                                            Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                                                        }
                                                    } // if file
                                                } // for
                                            } // announcements_length > 0

                                            return null;
                                        }

                                        @Override
                                        public void done()
                                        {
                                            this.content.close(InternalDialog.ModalResult.OK);
                                        }
                                    };

                                    // The worker runs within this modal call, so the PBX restart
                                    // below starts only after the progress dialog has closed.
                                    InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content1, true, "LibraWeb", worker);

                                } // restore from backup
                                modalPbxRestart(true, false, RestartReason.CONFIGURATION);
                                LibraPC.getController().restart(PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled(), false);
                            } // if send to PBX
                            else // unable to send
                            {
                                // brak połączenia z serwerem
                                // zapytaj o zapis konfiguracji na dysku twardym
                                if (InternalDialog.showConfirm(I18UIManager.getString("NO_CONN_TO_PBX_SAVE_TO_FILE", "Błąd połaczenia z serwerem.\nCzy zapisać konfigurację na dysku?")) == JOptionPane.YES_OPTION)
                                {
                                    if (!configSaveToFileRequest())
                                    {
                                        showFatallErrorScreen(I18UIManager.getString("CONF_SAVE_FAILED", "Nie udało się zapisać konfiguracji."));
                                        LibraPC.getController().restart(PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled(), false);
                                        return;
                                    }
                                    else
                                    {
                                        showFatallErrorScreen(I18UIManager.getString("CONF_SAVED", "Zapisano konfigurację."));
                                        LibraPC.getController().restart(PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled(), false);
                                        return;
                                    }
                                }
                                else
                                {
                                    showFatallErrorScreen(I18UIManager.getString("NO_CONN_TO_SERVER", "Brak połączenia z serwerem"));
                                    LibraPC.getController().restart(PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled(), false);
                                    return;
                                }
                            }
                        } // if OK
                        // Reached when the send dialog was not confirmed. The user is asked for a
                        // source again, with the loaded model left in place until the next choice
                        // reloads the defaults.
                        continue;
                    } // if create model

                    // Reached when no file was produced or it failed to parse. The model is then
                    // rebuilt from the JSON originally read from the PBX before the source
                    // question repeats.
                    InternalDialog.showError(I18UIManager.getString("ITS_NOT_CONF_FILE", "To nie jest plik konfiguracji."));
                    PbxModel.createFromJson(configJsonStr, true, false, false);
                } // restore from configuration file or from backup
            } // canTryValidatePbxModel = false
        }   // while
    }
}
