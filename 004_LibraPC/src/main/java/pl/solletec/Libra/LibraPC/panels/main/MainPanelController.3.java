package pl.solletec.Libra.LibraPC.panels.main;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.LibraPCController;
import pl.solletec.Libra.LibraPC.dialogs.internal.ConfigConversionFixErrorsContentPanel;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalBackupFileChooser;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalConfigFileChooser;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.ProgressContentPanel;
import pl.solletec.Libra.LibraPC.dialogs.internal.RestartPbxContentPanel;
import pl.solletec.Libra.LibraPC.i18n.I18Controller;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.model.pbx.ConfigType;
import pl.solletec.Libra.LibraPC.model.pbx.ModelNotExistsException;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.RestartReason;
import pl.solletec.Libra.LibraPC.model.pbx.RestartType;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.DirToolbox;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;
import pl.solletec.Libra.LibraPC.toolbox.TarToolbox;

public class MainPanelController extends I18Controller implements IConnectDisconnect {

    private String TITLE_MAIN_CONFIG = I18UIManager.getString("upload.need_restart.mainConfig", "Wysyłanie konfiguracji podstawowej.\\nAby zmiany w konfiguracji doszły do skutku,\\nwymagany jest restart serwera.");
    private String TITLE_TEMP_CONFIG = I18UIManager.getString("upload.need_restart.tempConfig", "Wysyłanie konfiguracji tymczasowej.\\nAby zmiany w konfiguracji doszły do skutku,\\nwymagany jest restart serwera.");

    private boolean configDowloadInProgress = false;

    private final IMainPanelView mainPanelView;
    private final IToolBarView toolBarView;

    // INTERNAL DIALOG
    private final InternalConfigFileChooser cfc = new InternalConfigFileChooser();
    private final InternalBackupFileChooser bfc = new InternalBackupFileChooser();

    /**
     * Obsluga zdarzenia zwiazanego z otworzeniem istniejacej konfiguracji z
     * pliku. Operacja rodzi nowa konfiguracje.
     *
     * @param file plik z konfiguracja
     * @return status wykonania akcji
     */
    public boolean configOpenFromSelectedFileRequest(final File file) {

        // pytamy czy pominąć konfigurację sieci
        boolean skipNetwork = false;
        // A result of 0 from the confirm dialog is taken as the affirmative answer.
        if (InternalDialog.showConfirm(I18UIManager.getString("SKIP_NETWORK", "Pominąć ustawienia sieciowe?")) == 0) {
            skipNetwork = true;
        }

        boolean rVal = false;
        try {
            // Any exception while building the model is logged and leaves rVal false, so the user
            // sees the read-error dialog instead of a stack trace.
            rVal = PbxModel.createFromFile(file, true, skipNetwork, true);
            updatePbxTypeInfo();
        } catch (Exception e) {
            Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, e);
        }

        if (!rVal) {
            InternalDialog.showError(I18UIManager.getString("CANT_READ_CONFIG", "Nie można odczytać konfiguracji."));
            return false;
        } else {
            // jesli sa bledy fatalne, to jesli uzytkownik pozwoli, to
            // sa one poprawiane na miejscu.
            ArrayList<String> fatalErrorsMsgs = PbxModel.Instance().hasFatalErrors();
            // Fatal errors must be fixed before the new configuration is used; declining the fix
            // dialog returns false and leaves the tabs open.
            if (!fatalErrorsMsgs.isEmpty()) {
                ConfigConversionFixErrorsContentPanel content = new ConfigConversionFixErrorsContentPanel();

                StringBuilder sb = new StringBuilder();
                for (String line : fatalErrorsMsgs) {
                    sb.append(line);
                    sb.append(StringToolbox.LINE_SEPARATOR);
                }
                content.setInfo(sb.toString());

                if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb") != InternalDialog.ModalResult.OK) {
                    return false;
                } else {
                    PbxModel.Instance().fixFatalErrors();
                }
            }
            // Tabs are closed only after the model has been loaded and any fatal errors fixed, so
            // they are rebuilt from the new model.
            mainPanelView.closeTabs();

            return true;
        }
    }

    /**
     * Creates a subdirectory of untarDir named after the file type and fills it with every file
     * the server lists for that type. A write failure on one file is logged and the remaining
     * files are still fetched; connection and operation errors propagate to the caller.
     */
    private void downloadFilesFromPbx(File untarDir, String type) throws PbxNoConnectionException, PbxOperationException {
        File announcementsDir = new File(untarDir, type);
        announcementsDir.mkdir();
        String typeStr = LibraPC.getController().getPbxFilesList(type);
        System.out.println("typeStr=" + typeStr);
        // The listing is expected as a JSON object with a "files" array whose entries carry a
        // "name" field; each name is passed back unchanged to fetch that file's bytes.
        JSONObject rootObject = (JSONObject) JSONValue.parse(typeStr);
        JSONArray filesArray = (JSONArray) rootObject.get("files");
        for (int i = 0; i < filesArray.size(); i++) {
            JSONObject fileObject = (JSONObject) filesArray.get(i);
            String path = fileObject.get("name").toString();
            // The server reports paths with backslash separators, so only the part after the last
            // backslash is kept; a path with no backslash gives lastIndexOf -1, and the whole
            // string is used as the name.
            String name = path.substring(path.lastIndexOf("\\") + 1);
            System.out.println("path=" + path + " name=" + name);
            byte[] bytes = LibraPC.getController().getPbxFileDownload(path);
            System.out.println("bytes length=" + bytes.length);
            try {
                File target = new File(announcementsDir, name);
                // The target is resolved to its canonical path and must still lie under the
                // canonical type directory; a name that resolves elsewhere is logged and skipped,
                // and the loop moves on to the next file.
                if (!target.getCanonicalFile().toPath().startsWith(announcementsDir.getCanonicalFile().toPath())) {
                    Logger.getLogger(MainPanelController.class.getName()).log(Level.WARNING, "Skipping file outside of directory: {0}", path);
                    continue;
                }
                FileOutputStream fos = new FileOutputStream(target);
                fos.write(bytes);
                fos.close();
            } catch (IOException ex) {
                Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
    }

    /**
     * Returns true whether or not the user confirms the dialog or the backup succeeds; the outcome
     * is reported only through the error dialog shown in done().
     */
    public boolean backupSaveToFileRequest() {
        LibraPC.mainPanel.ptbpMain.stopEditingTables();
        bfc.setDialogType(1);

        if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), bfc, false, I18UIManager.getString("SAVE", "Zapisz")) == InternalDialog.ModalResult.OK) {
            ProgressContentPanel content = new ProgressContentPanel(I18UIManager.getString("content.config_save", "Proszę czekać...\nTrwa odczyt danych z serwera."));
            InternalDialog.Worker worker = new InternalDialog.Worker(content, false, 0) {
                @Override
                public Object doInBackground() {
                    // The staging directory is emptied and recreated on every backup, so the
                    // archive holds only the config and the files fetched in this run.
                    File untarDir = new File(System.getProperty("user.home") + "/.librapc/tar");
                    DirToolbox.deleteDir(untarDir);
                    untarDir.mkdirs();

                    // zapis configa do pliku lokalnego
                    IPbxModel model;
                    try {
                        model = PbxModel.Instance();
                    } catch (ModelNotExistsException e) {
                        return false;
                    }
                    try {
                        FileOutputStream fos = new FileOutputStream(new File(untarDir, "config.lcg"));
                        fos.write(model.getConfigurationAsJsonString().getBytes("UTF-8"));
                        fos.close();
                    } catch (IOException ex) {
                        return false;
                    }

                    // pobranie plikow z centrali
                    try {
                        // Each type becomes its own subdirectory in the archive; the first failing
                        // type ends the backup without creating the archive.
                        downloadFilesFromPbx(untarDir, "announcements");
                        downloadFilesFromPbx(untarDir, "billing");
                        downloadFilesFromPbx(untarDir, "vmail_announcements");
                        downloadFilesFromPbx(untarDir, "vmail_records");
                    } catch (PbxNoConnectionException ex) {
                        Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                        return false;
                    } catch (PbxOperationException ex) {
                        Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                        return false;
                    }

                    // tar
                    try {
                        // The whole staging directory, holding config.lcg plus the four type
                        // subdirectories, is packed into the file chosen in the backup dialog.
                        TarToolbox.tar(untarDir.getAbsolutePath(), bfc.getSelectedFile().toString());
                    } catch (FileNotFoundException ex) {
                        Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                        return false;
                    } catch (IOException ex) {
                        Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                        return false;
                    }
                    return true;
                }

                @Override
                public void done() {
                    Object rVal = null;
                    try {
                        rVal = get();
                    } catch (InterruptedException ex) {
                        Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (ExecutionException ex) {
                        Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    // The worker returns a Boolean, so its text form is parsed back; a null result
                    // from a failed get() is treated as failure.
                    if (rVal == null || !Boolean.valueOf(rVal.toString())) {
                        this.content.close(InternalDialog.ModalResult.CANCEL);
                        InternalDialog.showError(I18UIManager.getString("BACKUP_DOWNLOAD_ERROR", "Wystąpił błąd w trakcie tworzenia backupu."));
                    } else {
                        this.content.close(InternalDialog.ModalResult.OK);
                    }
                }
            };
            InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb", worker);
        }
        return true;
    }

    /**
     * Obsluga żadania akcji zapamiętania bieżącej konfiguracji na dysku
     *
     * @return status wykonania akcji
     */
    public boolean configSaveToFileRequest() {
        // Pending table edits are committed first so they are included in the saved JSON.
        LibraPC.mainPanel.ptbpMain.stopEditingTables();
        cfc.setDialogType(1);

        if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), cfc, false, I18UIManager.getString("SAVE", "Zapisz")) == InternalDialog.ModalResult.OK) {
            // zapis do pliku
            IPbxModel model;
            try {
                model = PbxModel.Instance();
            } catch (ModelNotExistsException e) {
                return false;
            }
            try {
                FileOutputStream fos = new FileOutputStream(cfc.getSelectedFile().toString());
                fos.write(model.getConfigurationAsJsonString().getBytes("UTF-8"));
                fos.close();
            } catch (IOException ex) {
                // Returns false only on a write failure or a missing model; cancelling the file
                // dialog still returns true.
                return false;
            }
        }
        return true;
    }

    /**
     * Obsluga zdarzenia zwiazanego z Create new configuration
     *
     * @return status wykonania akcji
     */
    public boolean configCreateNewRequest() {
        String[] messages;

        if (!isAllowedReloadConfig()) {
            return false;
        }

        // Reload permission is checked before a default model is created, so a refused reload
        // leaves the current configuration untouched.
        if (PbxModel.createDefault(false) == false) {
            return false;
        } else {
            mainPanelView.closeTabs();
            toolBarView.setEnabledSaveTofileCommand(true);
            mainPanelView.setVisibleLeftMenu(true);
            // Upload is enabled only while a server connection exists; saving to a file is always
            // enabled for the new configuration.
            if (LibraPC.getController().isPbxConnected()) {
                toolBarView.setEnabledUploadCommand(true);
            }
            updateToolbarPBXInfo();

            messages = getValidationCardsMessage();
            // The validation result holds two message strings; if either is non-empty the error
            // dialog is shown instead of the wizard.
            if (messages[0].length() > 0 || messages[1].length() > 0) {
                showValidationCardErrorDialog(messages, false);
            } else {
                // uruchom kreator
                showWizardContent();
            }
            return true;
        }
    }

    /**
     * Obsluga zadania TCP upload
     *
     */
    public void tcpConfigUploadRequest(final boolean forcePbxRestart) {
        configDowloadInProgress = true;
        // The DHCP setting is read from the original model before upload, because the immediate
        // restart below needs the network mode the server was running with, not the edited one.
        final boolean originalDhcp = PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled();
        System.out.println("tcpConfigUploadRequest::forcePbxRestart = " + forcePbxRestart);
        LibraPC.mainPanel.ptbpMain.stopEditingTables();

        // The flag is cleared on each early return; otherwise it stays set until the verification
        // worker finishes.
        if (LibraPC.getController().getAppType() != LibraPCModel.AppType.ONLINE) {
            configDowloadInProgress = false;
            return;
        }

        if (!isValidPbxModel(I18UIManager.getString("VALIDATIONERROR", "Konfiguracja zawiera błedy, które\nuniemożliwiają wysłanie jej do serwera."))) {
            configDowloadInProgress = false;
            return;
        }

        // zapytanie o weryfikacje
        ProgressContentPanel content0 = new ProgressContentPanel(I18UIManager.getString("CONFIGVERIFICATION", "Proszę czekać, trwa weryfikacja..."));
        // The verification worker's Boolean answer is mapped onto the dialog result: YES means the
        // server requires a reset, NO means it does not, and CANCEL means verification failed or
        // was cancelled.
        InternalDialog.Worker worker0 = new InternalDialog.Worker(content0, true, 5000) {
            @Override
            protected Object doInBackground() {

                try {
                    return LibraPC.getController().isResetRequired();
                } catch (PbxOperationException | PbxNoConnectionException ex) {
                    Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                    return false;
                }
            }

            @Override
            public void done() {
                configDowloadInProgress = false;
                if (!isDone() || isCancelled()) {
                    this.content.close(InternalDialog.ModalResult.CANCEL);
                } else {
                    Object rVal = null;
                    try {
                        rVal = get();
                    } catch (InterruptedException | ExecutionException ex) {
                        Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    if (Boolean.valueOf(rVal.toString())) {
                        this.content.close(InternalDialog.ModalResult.YES);
                    } else {
                        this.content.close(InternalDialog.ModalResult.NO);
                    }
                }
            }
        };
        boolean resetRequired;
        InternalDialog.ModalResult mr0 = InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content0, true, "LibraWeb", worker0);
        // A failed verification aborts the upload entirely.
        if (mr0 == InternalDialog.ModalResult.CANCEL) {
            InternalDialog.showWarning(I18UIManager.getString("verify.error", "Błąd weryfikacji konfiguracji."));
            return;
        } else if (mr0 == InternalDialog.ModalResult.YES) {
            resetRequired = true;
        } else {
            resetRequired = false;
        }

        // upload
        final String jsonStr = PbxModel.Instance().getConfigurationAsJsonString();
        final boolean isNew = PbxModel.Instance().isNewConfigFlag();
        System.out.println("isNew=" + isNew);
        ProgressContentPanel content1 = new ProgressContentPanel(I18UIManager.getString("upload.message", "Trwa wysyłanie konfiguracji..."));
        InternalDialog.Worker worker1 = new InternalDialog.Worker(content1, true, 5000) {
            @Override
            public Object doInBackground() {
                // A forced restart always uploads as a temporary configuration; otherwise the
                // controller's current config type is used.
                return uploadPbxConfigWorkerDoWork(this, jsonStr, isNew, forcePbxRestart ? ConfigType.TEMP : LibraPCController.getInstance().getConfigType());
            }

            @Override
            public void done() {
                if (!isDone() || isCancelled()) {
                    this.content.close(InternalDialog.ModalResult.CANCEL);
                } else {
                    Object rVal = null;
                    try {
                        rVal = get();
                    } catch (InterruptedException | ExecutionException ex) {
                        Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    if (!Boolean.valueOf(rVal.toString())) {
                        this.content.close(InternalDialog.ModalResult.CANCEL);
                    } else {
                        System.gc();
                        this.content.close(InternalDialog.ModalResult.OK);
                    }
                }
            }
        };

        boolean uploadConfig = true;
        RestartType restartType = RestartType.NO_RESTART;
        boolean wasMainConfig = true;
        // When the server needs a reset and none is forced, the user chooses the restart mode.
        // Restarting switches the config type to TEMP for the upload and remembers whether it was
        // MAIN; choosing no restart cancels the upload.
        if (resetRequired && forcePbxRestart == false) {
            RestartPbxContentPanel restartPbxContentPanel = new RestartPbxContentPanel(LibraPCController.getInstance().getConfigType() == ConfigType.TEMP ? TITLE_TEMP_CONFIG : TITLE_MAIN_CONFIG);
            restartPbxContentPanel.showModal();
            restartType = restartPbxContentPanel.getRestartType();
            switch (restartType) {
                case RESTART_IMMEDIATE:
                case RESTART_DELAYED:
                    wasMainConfig = LibraPCController.getInstance().getConfigType() == ConfigType.MAIN;
                    LibraPCController.getInstance().setConfigType(ConfigType.TEMP);
                    break;
                case NO_RESTART:
                    // NO_RESTART falls through to default, which only ends the switch.
                    uploadConfig = false;
                default:
                    break;
            }
        }

        if (uploadConfig) {
            if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content1, true, "LibraWeb", worker1) != InternalDialog.ModalResult.OK) {
                InternalDialog.showWarning(I18UIManager.getString("upload.error", "Błąd wysyłania konfiguracji."));
            } else {
                // A restart follows only a successful upload, and only when a reset was required
                // or forced.
                if (resetRequired || forcePbxRestart) {
                    modalPbxRestart(true, restartType == RestartType.RESTART_DELAYED, RestartReason.CONFIGURATION);
                    if (restartType == RestartType.RESTART_IMMEDIATE) {
                        // An immediate restart passes the original DHCP setting so reconnection
                        // uses the network mode the server had before the new config takes effect.
                        LibraPC.getController().restart(originalDhcp, false);
                    } else {
                        // jeśli to nie jest konfiguracja tymczasowa ale na zimno
                        // to ustaw typ -> typ configu po sconnect
                        if (wasMainConfig) {
                            LibraPC.getController().setConfigType(ConfigType.MAIN);
                        }
                    }
                }

            }
        }
    }

    /**
     * Obsluga zadania modem upload.
     *
     */
    public void modemConfigUploadRequest1() {
        LibraPC.mainPanel.ptbpMain.stopEditingTables();
        // Modem upload runs only in the desktop modem application and only with a valid model and
        // an open connection; each check returns silently apart from the validation message.
        if (LibraPC.getController().getAppType() != LibraPCModel.AppType.DESKTOP_MODEM) {
            return;
        }

        if (!isValidPbxModel(I18UIManager.getString("VALIDATIONERROR", "Konfiguracja zawiera błedy, które\nuniemożliwiają wysłanie jej do serwera."))) {
            return;
        }

        if (!LibraPC.getController().isPbxConnected()) {
            return;
        }

        // upload
        final String jsonStr = PbxModel.Instance().getConfigurationAsJsonString();
        final boolean isNew = PbxModel.Instance().isNewConfigFlag();
        ProgressContentPanel content1 = new ProgressContentPanel(I18UIManager.getString("upload.message", "Trwa wysyłanie konfiguracji..."));
        InternalDialog.Worker worker1 = new InternalDialog.Worker(content1, true, 5000) {
            private boolean reset = false;

            @Override
            public Object doInBackground() {

                try {
                    // Unlike the TCP path, the reset check runs inside the upload worker; if it
                    // throws, reset stays false and the upload still proceeds.
                    reset = LibraPC.getController().isResetRequired();
                    System.out.println("reset=" + reset);
                } catch (PbxOperationException ex) {
                    Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                } catch (PbxNoConnectionException ex) {
                    Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                }

                return uploadPbxConfigWorkerDoWork(this, jsonStr, isNew, LibraPCController.getInstance().getConfigType());
            }

            @Override
            public void done() {
                if (!isDone() || isCancelled()) {
                    this.content.close(InternalDialog.ModalResult.CANCEL);
                } else {
                    Object rVal = null;
                    try {
                        rVal = get();
                    } catch (InterruptedException ex) {
                        Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (ExecutionException ex) {
                        Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    if (!Boolean.valueOf(rVal.toString())) {
                        this.content.close(InternalDialog.ModalResult.CANCEL);
                    } else {
                        this.content.close(InternalDialog.ModalResult.OK);
                        // The restart prompt appears only after a successful upload on a server
                        // that reported a reset as needed.
                        if (reset) {
                            // spytaj o zgode na restart
                            if (JOptionPane.showInternalConfirmDialog(LibraPC.mainPanel.getRootPane().getContentPane(),
                                    I18UIManager.getString("restart.modem_message", "Aby zmiany odniosły skutek należy uruchomić ponownie PBX Server.\nEwentualne zmiany w konfiguracji modemu,\nmogą uniemożliwić ponowne połączenie z serwerem.\nWykonać restart serwera?"),
                                    LibraPC.getController().updatePbxTypeString("LibraWeb"),
                                    JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE) == JOptionPane.YES_OPTION) {
                                RestartPbxContentPanel restartPbxContentPanel = new RestartPbxContentPanel(LibraPCController.getInstance().getConfigType() == ConfigType.TEMP ? TITLE_TEMP_CONFIG : TITLE_MAIN_CONFIG);
                                restartPbxContentPanel.showModal();
                                RestartType restartType = restartPbxContentPanel.getRestartType();
                                switch (restartType) {
                                    case RESTART_IMMEDIATE:
                                        // After an immediate restart the configuration is
                                        // downloaded again over the modem, so the client matches
                                        // what the server loaded.
                                        modalPbxRestart(true, false, RestartReason.CONFIGURATION);
                                        modemConfigDownloadRequest();
                                        break;
                                    case RESTART_DELAYED:
                                        modalPbxRestart(true, true, RestartReason.CONFIGURATION);
                                        break;
                                }

                            }
                        }
                        System.gc();
                    }
                }
            }
        };

        if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content1, true, "LibraWeb", worker1) != InternalDialog.ModalResult.OK) {
            InternalDialog.showWarning(I18UIManager.getString("error.message", "Błąd wysyłania konfiguracji."));
        }
    }
}
