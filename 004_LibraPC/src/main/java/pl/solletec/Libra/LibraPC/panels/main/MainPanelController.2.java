package pl.solletec.Libra.LibraPC.panels.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.controller.ConfigVersionException;
import pl.solletec.Libra.LibraPC.dialogs.internal.ConfigConversionFixErrorsContentPanel;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalConfigFileChooser;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalFirmwareFileChooser;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalVoIPLogFileChooser;
import pl.solletec.Libra.LibraPC.i18n.I18Controller;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.model.pbx.InvalidJsonException;
import pl.solletec.Libra.LibraPC.model.pbx.ModelNotExistsException;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.Validation;
import pl.solletec.Libra.LibraPC.pbx.PbxAuthenticationException;
import pl.solletec.Libra.LibraPC.pbx.PbxCancelException;
import pl.solletec.Libra.LibraPC.pbx.PbxModemPrivilegesException;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.pbx.modem.V32ModemConnectException;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class MainPanelController extends I18Controller implements IConnectDisconnect {

    private String ERROR_INVALID_TABS = I18UIManager.getString("error.invalid_tabs", "Uwaga: Niepoprawne dane w formularzach.");
    private String WARNING_OBSOLETE_PASS = I18UIManager.getString("warning.obsolete_pass", "Uwaga: proszę zmienić hasło domyślne.");
    private String WARNING_TEMPORARY_CONFIG = I18UIManager.getString("warning.temporary_config", "Odebranie konfiguracji tymczasowej. Praca serwera w trybie oczekiwania na restart, po którym konfiguracja tymczasowa stanie się konfiguracją podstawową.");
    private String TITLE_MAIN_CONFIG = I18UIManager.getString("upload.need_restart.mainConfig", "Wysyłanie konfiguracji podstawowej.\\nAby zmiany w konfiguracji doszły do skutku,\\nwymagany jest restart serwera.");
    private String TITLE_TEMP_CONFIG = I18UIManager.getString("upload.need_restart.tempConfig", "Wysyłanie konfiguracji tymczasowej.\\nAby zmiany w konfiguracji doszły do skutku,\\nwymagany jest restart serwera.");

    private SwingWorker validationWorker = null;
    private final IMainPanelView mainPanelView;
    private final IToolBarView toolBarView;
    private final IMenuView menuView;
    private final IVerificationView verificationView;

    private final InternalConfigFileChooser cfc = new InternalConfigFileChooser();
    private final InternalFirmwareFileChooser ffc = new InternalFirmwareFileChooser();
    private final InternalVoIPLogFileChooser vlfc = new InternalVoIPLogFileChooser();

    private final Timer validationTimer = new Timer(3000, null);

    public void modemAppStart() {
        // Every startup failure below follows the same pattern: a fatal screen, then a restart
        // that uses the DHCP setting from the original model.
        if (LibraPC.getController().getAppType() != LibraPCModel.AppType.DESKTOP_MODEM) {
            showFatallErrorScreen(I18UIManager.getString("ITS_NOT_MODEM_APP", "Aplikacja nie jest modem."));
            LibraPC.getController().restart(PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled(), false);
            return;
        }
        String modemNumber = LibraPC.getController().getModemNumber();
        String modemPass = LibraPC.getController().getModemPass();
        String userPass = LibraPC.getController().getUserPass();
        // All three start parameters are required. A missing or empty one is fatal, not a prompt.
        if (StringToolbox.isEmptyOrNull(modemNumber) || StringToolbox.isEmptyOrNull(modemPass) || StringToolbox.isEmptyOrNull(userPass)) {
            showFatallErrorScreen(I18UIManager.getString("MISSED_START_PARAMS", "Brak parametrów startowych."));
            LibraPC.getController().restart(PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled(), false);
            return;
        }
        // Repeats the choice dialog until a configuration is loaded or the method exits.
        // Recoverable failures use continue to ask again, while connection and version failures
        // restart the application instead.
        while (true) {
            String readFromFile = I18UIManager.getString("READ_FROM_FILE", "Odczytaj z pliku");
            String fetchFromServer = I18UIManager.getString("FETCH_FROM_PBX", "Pobierz z serwera");
            String cancel = I18UIManager.getString("CANCEL", "Anuluj");
            int modalResult = javax.swing.JOptionPane.showInternalOptionDialog(
                    LibraPC.mainPanel.getRootPane().getContentPane(),
                    I18UIManager.getString("CHOOSE_READ_CONF_WAY", "Wybór sposobu odczytu konfiguracji."),
                    I18UIManager.getString("FETCHING_CONF", "Pobranie konfiguracji"),
                    javax.swing.JOptionPane.YES_NO_CANCEL_OPTION, javax.swing.JOptionPane.QUESTION_MESSAGE, null,
                    new Object[]{readFromFile, fetchFromServer, cancel},
                    readFromFile);
            // Option indexes follow the order of the options array: 0 is read from file, 1 is
            // fetch from server, 2 is cancel.
            if (modalResult == 0) {
                cfc.setDialogType(JFileChooser.OPEN_DIALOG);
                // If the file dialog is not confirmed, no branch is taken and the loop shows the
                // choice dialog again.
                if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), cfc, false, I18UIManager.getString("OPEN", "Otwórz")) == InternalDialog.ModalResult.OK) {
                    if (!PbxModel.createFromFile(cfc.getSelectedFile(), true, false, false)) {
                        InternalDialog.showError(I18UIManager.getString("CANT_READ_CONFIG", "Nie można odczytać konfiguracji."));
                        continue;
                    }
                    ArrayList<String> fatalErrorsMsgs = PbxModel.Instance().hasFatalErrors();
                    if (!fatalErrorsMsgs.isEmpty()) {
                        ConfigConversionFixErrorsContentPanel content = new ConfigConversionFixErrorsContentPanel();
                        StringBuilder sb = new StringBuilder();
                        for (String line : fatalErrorsMsgs) {
                            sb.append(line).append(StringToolbox.LINE_SEPARATOR);
                        }
                        content.setInfo(sb.toString());
                        // Declining the repair keeps the loaded model as is and asks for the
                        // source again. Repair only happens after explicit confirmation.
                        if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb") != InternalDialog.ModalResult.OK) {
                            continue;
                        }
                        // FIX fatal errors if any
                        PbxModel.Instance().fixFatalErrors();
                    }
                    mainPanelView.setVisibleLeftMenu(true);
                    updateToolbarPBXInfo();
                    break;
                }
            } else if (modalResult == 1) {
                String configJsonStr = null;
                try {
                    configJsonStr = getConfigFromPbx();
                } catch (PbxModemPrivilegesException ex) {
                    Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                    InternalDialog.showError(I18UIManager.getString("MODEM_PRIVILEGES_ERRROR", "Nie połączono, zbyt niski poziom uprawnień"));
                    continue;
                } catch (PbxAuthenticationException ex) {
                    Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                    InternalDialog.showError(I18UIManager.getString("AUTHENTICATION_ERROR", "Błąd autoryzacji."));
                } catch (PbxCancelException ex) {
                    Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                    continue;
                } catch (PbxOperationException ex) {
                    String modemResponse = "";
                    if (ex instanceof V32ModemConnectException) {
                        modemResponse = ":\n" + ((V32ModemConnectException) ex).getModemResponse();
                    }
                    Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                    showFatallErrorScreen(I18UIManager.getString("CANT_CONNECT", "Nie można połączyć się z serwerem.") + modemResponse);
                    LibraPC.getController().restart(PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled(), false);
                    return;
                } catch (ConfigVersionException ex) {
                    Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                    showFatallErrorScreen(I18UIManager.getString("CONF_VER_MISMATCH", "Niezgodność wersji konfiguracji."));
                    LibraPC.getController().restart(PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled(), false);
                    return;
                }
                // A null or empty result, including the one left by an authentication failure, is
                // treated as fatal. A non-empty but unparsable one only shows an error and lets
                // the loop ask again.
                if (!StringToolbox.isEmptyOrNull(configJsonStr)) {
                    if (PbxModel.createFromJson(configJsonStr, true, false, false)) {
                        refreshLicensesLimits();
                        // The modem link is offered for disconnection right after a successful
                        // parse, before fatal errors are checked. If the repair is then declined,
                        // the modem is disconnected anyway before asking again.
                        if (InternalDialog.showConfirm(I18UIManager.getString("DISCONNECT_MODEM_ASK", "Czy rozłączyć modem?")) == JOptionPane.YES_OPTION) {
                            LibraPC.getController().disconnectModem();
                        }
                        ArrayList<String> fatalErrorsMsgs = PbxModel.Instance().hasFatalErrors();
                        if (!fatalErrorsMsgs.isEmpty()) {
                            ConfigConversionFixErrorsContentPanel content = new ConfigConversionFixErrorsContentPanel();
                            StringBuilder sb = new StringBuilder();
                            for (String line : fatalErrorsMsgs) {
                                sb.append(line).append(StringToolbox.LINE_SEPARATOR);
                            }
                            content.setInfo(sb.toString());
                            if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb") != InternalDialog.ModalResult.OK) {
                                LibraPC.getController().disconnectModem();
                                continue;
                            }
                            // FIX fatal errors if any
                            PbxModel.Instance().fixFatalErrors();
                        }
                        mainPanelView.setVisibleLeftMenu(true);
                        // Download is enabled only on the server path; the file path in this loop
                        // leaves it unchanged.
                        toolBarView.setEnabledDownloadCommand(true);
                        updateToolbarPBXInfo();
                        // This path returns while the file path breaks out of the loop. Both end
                        // the method after the same view updates.
                        return;
                    } else {
                        InternalDialog.showError(I18UIManager.getString("CORRUPTED_CONF", "Błędna konfiguracja."));
                    }
                } else {
                    showFatallErrorScreen(I18UIManager.getString("CANT_READ_CONFIG", "Nie można odczytać konfiguracji."));
                    LibraPC.getController().restart(PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled(), false);
                    return;
                }
            } else {
                if (LibraPC.getController().isModemActive()) {
                    try {
                        Thread worker;
                        worker = new Thread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    LibraPC.getController().disconnectModem();
                                } catch (PbxNoConnectionException e) {
                                }
                            }
                        });
                        worker.start();
                        // Polls every 100 ms until the controller reports the modem inactive, and
                        // only then exits, so the disconnect started on the worker thread gets to
                        // finish. If disconnectModem fails with no connection and the modem still
                        // reports active, this loop never ends.
                        do {
                            Thread.sleep(100);
                        } while (LibraPC.getController().isModemActive());
                    } catch (InterruptedException e) {
                    }
                }
                // Choosing Cancel, closing the dialog (result -1) or any index other than 0 and 1
                // ends the whole process here, not just this method.
                System.exit(0);
            }
        }
    }

    /**
     * Loads the configuration file named by the controller without asking the user. Every failure,
     * including declining the repair, ends in a fatal screen and restart, never a retry.
     */
    public void offlineAppStart() {
        if (LibraPC.getController().getAppType() != LibraPCModel.AppType.DESKTOP_OFFLINE) {
            showFatallErrorScreen(I18UIManager.getString("ITS_NOT_OFFLINE_APP", "Aplikacja nie jest offline."));
            LibraPC.getController().restart(PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled(), false);
            return;
        }
        File configFile = new File(LibraPC.getController().getConfigFile());
        String jsonStr = null;
        try {
            // Both read exceptions are only logged. jsonStr stays null, so the empty check below
            // reports them as an incorrect file.
            jsonStr = PbxModel.readFile(configFile);
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (StringToolbox.isEmptyOrNull(jsonStr)) {
            showFatallErrorScreen(I18UIManager.getString("INCORRECT_CONF_FILE", "Nieprawidłowy plik konfiguracji."));
            LibraPC.getController().restart(PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled(), false);
            return;
        }
        Integer configVersion = null;
        try {
            configVersion = PbxModel.getConfigVersion(jsonStr);
        } catch (InvalidJsonException ex) {
            Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
            showFatallErrorScreen(I18UIManager.getString("CANT_READ_CONF_VER", "Nie można odczytać wersji konfiguracji."));
            LibraPC.getController().restart(PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled(), false);
            return;
        }

        // The version must match the bundled compatible version exactly; older and newer versions
        // are both rejected. A missing or non-numeric bundle entry throws here.
        int compatibleConfigVersion = Integer.valueOf(ResourceBundle.getBundle("LibraPC").getString("compatibleConfigVersion"));
        // Assumes getConfigVersion returns non-null when it does not throw; a null here would
        // throw on compareTo.
        if (configVersion.compareTo(compatibleConfigVersion) != 0) {
            showFatallErrorScreen(I18UIManager.getString("INCOMPATIBLE_CONF_VER", "Niezgodna wersja konfiguracji."));
            LibraPC.getController().restart(PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled(), false);
            return;
        }
        if (!PbxModel.createFromJson(jsonStr, true, false, false)) {
            showFatallErrorScreen(I18UIManager.getString("ERROR_LOAD_CONF", "Błąd ładowania konfiguracji."));
            LibraPC.getController().restart(PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled(), false);
            return;
        }
        ArrayList<String> fatalErrorsMsgs = PbxModel.Instance().hasFatalErrors();
        if (!fatalErrorsMsgs.isEmpty()) {
            ConfigConversionFixErrorsContentPanel content = new ConfigConversionFixErrorsContentPanel();
            StringBuilder sb = new StringBuilder();
            for (String line : fatalErrorsMsgs) {
                sb.append(line).append(StringToolbox.LINE_SEPARATOR);
            }
            content.setInfo(sb.toString());
            if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb") != InternalDialog.ModalResult.OK) {
                showFatallErrorScreen(I18UIManager.getString("CONFIG_NOT_LOADED", "Konfiguracja nie została wczytana."));
                LibraPC.getController().restart(PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled(), false);
                return;
            }
            // FIX fatal errors if any
            PbxModel.Instance().fixFatalErrors();
        }
        mainPanelView.setVisibleLeftMenu(true);
        updateToolbarPBXInfo();
    }

    // I18 externalization
    @Override
    public void localeChanged(I18UIManager.LocaleEvent evt) {
        // The initial values are fetched once at construction, so each of them has to be fetched
        // again here after a locale change, with the same keys and defaults.
        ERROR_INVALID_TABS = I18UIManager.getString("error.invalid_tabs", "Uwaga: Niepoprawne dane w formularzach.");
        WARNING_OBSOLETE_PASS = I18UIManager.getString("warning.obsolete_pass", "Uwaga: proszę zmienić hasło domyślne.");
        WARNING_TEMPORARY_CONFIG = I18UIManager.getString("warning.temporary_config", "Odebranie konfiguracji tymczasowej. Praca serwera w trybie oczekiwania na restart, po którym konfiguracja tymczasowa stanie się konfiguracją podstawową.");
        TITLE_MAIN_CONFIG = I18UIManager.getString("upload.need_restart.mainConfig", "Wysyłanie konfiguracji podstawowej.\\nAby zmiany w konfiguracji doszły do skutku,\\nwymagany jest restart serwera.");
        TITLE_TEMP_CONFIG = I18UIManager.getString("upload.need_restart.tempConfig", "Wysyłanie konfiguracji tymczasowej.\\nAby zmiany w konfiguracji doszły do skutku,\\nwymagany jest restart serwera.");
        // The file choosers are long-lived fields, so their UI must be refreshed explicitly to
        // pick up the new locale.
        cfc.updateUI();
        ffc.updateUI();
        vlfc.updateUI();
        toolBarView.updateLocale();
        menuView.updateLocale();
        updateToolbarPBXInfo();
    }

    private void initValidationTimer() {
        System.out.println("initValidationTimer");
        // Each call adds another listener to the same timer, so calling this more than once runs
        // validation several times per tick.
        validationTimer.addActionListener(new ActionListener() {

            @Override
            @SuppressWarnings("unchecked")
            public void actionPerformed(ActionEvent e) {
                // A new worker is created on every tick. The field holds only the latest one, and
                // an earlier worker still running is not waited for or cancelled.
                validationWorker = new SwingWorker() {

                    @Override
                    @SuppressWarnings("unchecked")
                    protected Object doInBackground() {
                        try {
                            // Collecting the messages runs off the event thread. A missing model
                            // gives null quietly; any other failure is logged as a warning and
                            // also gives null.
                            return PbxModel.Instance().getValidationMessages();
                        } catch (ModelNotExistsException ex) {
                            return null;
                        } catch (Exception ex) {
                            PLogger.get().log(Level.WARNING, "", ex);
                        }
                        return null;
                    }

                    @Override
                    protected void done() {
                        // done runs on the event thread, so the views below are updated there. On
                        // a failed get, rVal stays null and only the locally built messages are
                        // shown.
                        Collection<Validation.Message> rVal = null;
                        try {
                            rVal = (Collection<Validation.Message>) get();
                        } catch (InterruptedException | ExecutionException ex) {
                            Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        boolean isTabsValid = LibraPC.mainPanel.ptbpMain.isTabsValidated();
                        ArrayList<Validation.Message> msgs = new ArrayList<>();
                        if (!isTabsValid) {
                            msgs.add(new Validation.Message(ERROR_INVALID_TABS, Validation.Message.MessageType.MSG_ERROR));
                        }
                        if (LibraPC.getController().isObsoletePassword()) {
                            msgs.add(new Validation.Message(WARNING_OBSOLETE_PASS, Validation.Message.MessageType.MSG_WARNING));
                        }
                        if (LibraPC.getController().isTemporaryConfig()) {
                            // Line breaks in the localized warning are turned into spaces so it
                            // fits on one line in the verification view.
                            msgs.add(new Validation.Message(WARNING_TEMPORARY_CONFIG.replace('\n', ' '), Validation.Message.MessageType.MSG_WARNING));
                        }
                        if (rVal != null) {
                            msgs.addAll(rVal);
                        }
                        verificationView.updateValidationMessages(msgs);

                        try {
                            // Upload needs all three at once: valid tabs, a valid model and a
                            // connected PBX. If the model does not exist, the button keeps its
                            // last state.
                            if (isTabsValid && PbxModel.Instance().isValid() && LibraPC.getController().isPbxConnected()) {
                                toolBarView.setEnabledUploadCommand(true);
                            } else {
                                toolBarView.setEnabledUploadCommand(false);
                            }
                        } catch (ModelNotExistsException e) {
                        }

                    }
                };
                try {
                    validationWorker.execute();
                } catch (Exception ex) {
                    Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });
        // The first check runs 3 s after start, then every 5 s. The 3000 passed to the constructor
        // is overridden by setDelay.
        validationTimer.setInitialDelay(3000);
        validationTimer.setDelay(5000);
        validationTimer.setRepeats(true);
        validationTimer.start();
    }

    private void uploadFilesToPbx(File untarDir, String tarPath, String pbxPath) {
        File voiceMailRecordsDir = new File(untarDir, tarPath);
        File[] files = voiceMailRecordsDir.listFiles();
        // listFiles returns null when the directory is missing or unreadable, so this loop throws
        // in that case; subdirectories are skipped and only plain files are sent.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                System.out.println("file: " + files[i].getName());
                try {
                    // The remote name is pbxPath joined directly to the file name, so pbxPath must
                    // already end with its separator. A failed upload is logged and the loop goes
                    // on with the next file, so one bad file does not stop the rest.
                    LibraPC.getController().uploadPbxFile(pbxPath + files[i].getName(), files[i]);
                } catch (PbxOperationException | PbxNoConnectionException ex) {
                    Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    // public functions
    public boolean configOpenFromFileRequest() {
        // Returns true when reloading is not allowed and when the user cancels the dialog, so true
        // does not mean a file was loaded.
        if (!isAllowedReloadConfig()) {
            return true;
        }
        cfc.setDialogType(JFileChooser.OPEN_DIALOG);
        if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), cfc, false, I18UIManager.getString("OPEN", "Otwórz")) == InternalDialog.ModalResult.OK) {
            boolean rVal = configOpenFromSelectedFileRequest(cfc.getSelectedFile());
            if (rVal && LibraPC.getController().isPbxConnected()) {
                if (LibraPC.getController().getAppType() == LibraPCModel.AppType.ONLINE) {
                    // 0 is the index of the confirming option, the same value as
                    // JOptionPane.YES_OPTION used elsewhere in this class. Only online apps offer
                    // the upload, and only after a successful load while connected.
                    if (InternalDialog.showConfirm(I18UIManager.getString("READCORRECTLY", "Konfiguracja odczytana poprawnie.\nCzy wysłać do serwera?"), "LibraWeb") == 0) {
                        tcpConfigUploadRequest(false);
                    }
                }
                // Modem apps are not offered an automatic upload; they only get a reminder to
                // check the modem settings first.
                if (LibraPC.getController().getAppType() == LibraPCModel.AppType.DESKTOP_MODEM) {
                    InternalDialog.showMessage(I18UIManager.getString("CHECK_MODEM_SETTINGS", "Przed wysłaniem konfiguracji proszę sprawdzić poprawność ustawień modemu."));
                }
            }
            return rVal;
        }
        return true;
    }

}
