package pl.solletec.Libra.LibraPC.panels.main;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.controller.ConfigVersionException;
import pl.solletec.Libra.LibraPC.dialogs.internal.FatalErrorContentPane;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog.ModalResult;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog.Worker;
import pl.solletec.Libra.LibraPC.dialogs.internal.LoginContentPanel;
import pl.solletec.Libra.LibraPC.dialogs.internal.ProgressContentPanel;
import pl.solletec.Libra.LibraPC.i18n.I18Controller;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.ConfigType;
import pl.solletec.Libra.LibraPC.model.pbx.ModelNotExistsException;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.RestartReason;
import pl.solletec.Libra.LibraPC.model.pbx.Validation;
import pl.solletec.Libra.LibraPC.panels.administration.console.ConsoleViewPanel;
import pl.solletec.Libra.LibraPC.panels.administration.dialplan.DialplanViewPanel;
import pl.solletec.Libra.LibraPC.panels.administration.level2.Level2SettingsViewPanel;
import pl.solletec.Libra.LibraPC.panels.administration.level2.Level2_2SettingsViewPanel;
import pl.solletec.Libra.LibraPC.panels.administration.licenses.LicensesViewPanel;
import pl.solletec.Libra.LibraPC.panels.linking.directorysync.DirectoryViewPanel;
import pl.solletec.Libra.LibraPC.panels.linking.servers.LinkingViewPanel;
import pl.solletec.Libra.LibraPC.panels.linking.status.StatusViewPanel;
import pl.solletec.Libra.LibraPC.panels.monitor.colines.MonitorCOLinesViewPanel;
import pl.solletec.Libra.LibraPC.panels.monitor.colinespreview.MonitorCOLinesPreviewViewPanel;
import pl.solletec.Libra.LibraPC.panels.monitor.isdn.MonitorISDNViewPanel;
import pl.solletec.Libra.LibraPC.panels.monitor.ping.MonitorPingViewPanel;
import pl.solletec.Libra.LibraPC.panels.monitor.server.MonitorServerViewPanel;
import pl.solletec.Libra.LibraPC.panels.monitor.subscribers.MonitorSubscribersViewPanel;
import pl.solletec.Libra.LibraPC.panels.recording.external.ExternalRecorderViewPanel;
import pl.solletec.Libra.LibraPC.panels.tariffication.billinggroups.BillingGroupsViewPanel;
import pl.solletec.Libra.LibraPC.panels.tariffication.prefixsets.PrefixSetsViewPanel;
import pl.solletec.Libra.LibraPC.panels.tariffication.prints.PrintsViewPanel;
import pl.solletec.Libra.LibraPC.panels.tariffication.tariffs.TariffsSetsViewPanel;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.smartcallback.SmartCallbackViewPanel;
import pl.solletec.Libra.LibraPC.pbx.PbxAuthenticationException;
import pl.solletec.Libra.LibraPC.pbx.PbxCancelException;
import pl.solletec.Libra.LibraPC.pbx.PbxModemPrivilegesException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.pbx.modem.V32ModemConnectException;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class MainPanelController extends I18Controller implements IConnectDisconnect {

    private String ERROR_INVALID_TABS = I18UIManager.getString("error.invalid_tabs", "Uwaga: Niepoprawne dane w formularzach.");
    private String WARNING_OBSOLETE_PASS = I18UIManager.getString("warning.obsolete_pass", "Uwaga: proszę zmienić hasło domyślne.");
    private String WARNING_TEMPORARY_CONFIG = I18UIManager.getString("warning.temporary_config", "Odebranie konfiguracji tymczasowej. Praca serwera w trybie oczekiwania na restart, po którym konfiguracja tymczasowa stanie się konfiguracją podstawową.");

    private final IMainPanelView mainPanelView;

    private final IToolBarView toolBarView;

    private final IMenuView menuView;

    private final IVerificationView verificationView;
    
    public TariffsSetsViewPanel tariffsSetsShowRequest() {
        TariffsSetsViewPanel panel = (TariffsSetsViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.tariffssets", "Taryfikatory"),
                TariffsSetsViewPanel.class.getCanonicalName(),
                false);
        return panel;
    }

    public PrefixSetsViewPanel prefixSetsShowRequest() {
        PrefixSetsViewPanel panel = (PrefixSetsViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.prefixsets", "Zestawy prefiksów"),
                PrefixSetsViewPanel.class.getCanonicalName(),
                false);
        return panel;
    }

    public BillingGroupsViewPanel billingGroupsShowRequest() {
        BillingGroupsViewPanel panel = (BillingGroupsViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.billinggroups", "Grupy rozliczeniowe"),
                BillingGroupsViewPanel.class.getCanonicalName(),
                false);
        return panel;
    }

    public MonitorSubscribersViewPanel monitorSubscribersShowRequest() {
        MonitorSubscribersViewPanel panel = (MonitorSubscribersViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.monitorSubscribers", "Abonenci"),
                MonitorSubscribersViewPanel.class.getCanonicalName(),
                false);
        return panel;
    }

    public MonitorCOLinesViewPanel monitorCOLinesShowRequest() {
        MonitorCOLinesViewPanel panel = (MonitorCOLinesViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.monitorCOLines", "Linie miejskie"),
                MonitorCOLinesViewPanel.class.getCanonicalName(),
                false);
        return panel;
    }

    public MonitorCOLinesPreviewViewPanel monitorCOLinesPreviewShowRequest() {
        MonitorCOLinesPreviewViewPanel panel = (MonitorCOLinesPreviewViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.monitorCOLinesPreview", "Linie miejskie - Podgląd"),
                MonitorCOLinesPreviewViewPanel.class.getCanonicalName(),
                false);
        return panel;
    }

    public MonitorISDNViewPanel monitorISDNShowRequest() {
        MonitorISDNViewPanel panel = (MonitorISDNViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.monitorISDN", "ISDN"),
                MonitorISDNViewPanel.class.getCanonicalName(),
                false);
        return panel;
    }

    public MonitorServerViewPanel monitorServerShowRequest() {
        MonitorServerViewPanel panel = (MonitorServerViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.monitorServer", "Serwer"),
                MonitorServerViewPanel.class.getCanonicalName(),
                false);
        return panel;
    }

    public MonitorPingViewPanel monitorPingShowRequest() {
        MonitorPingViewPanel panel = (MonitorPingViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.monitorPing", "Ping"),
                MonitorPingViewPanel.class.getCanonicalName(),
                false);
        return panel;
    }

    public Level2SettingsViewPanel showLevel2SettingsRequest() {
        Level2SettingsViewPanel panel = (Level2SettingsViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.level2settings", "Poziom manualny 1"),
                Level2SettingsViewPanel.class.getCanonicalName(),
                false);
        return panel;
    }

    public Level2_2SettingsViewPanel showLevel2_2SettingsRequest() {
        Level2_2SettingsViewPanel panel = (Level2_2SettingsViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.level2_2settings", "Poziom manualny 2"),
                Level2_2SettingsViewPanel.class.getCanonicalName(),
                false);
        return panel;
    }

    public LicensesViewPanel licensesShowRequest() {
        // Unlike most tabs, this one and the prints tab pass true as the third showTab argument.
        return (LicensesViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.licenses", "Licencje"),
                LicensesViewPanel.class.getCanonicalName(),
                true);
    }

    public LinkingViewPanel linkingServersShowRequest() {
        LinkingViewPanel panel = (LinkingViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.linkingServers", "Sieciowane serwery"),
                LinkingViewPanel.class.getCanonicalName(),
                false);
        return panel;
    }

    public StatusViewPanel linkingStatusShowRequest() {
        StatusViewPanel panel = (StatusViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.linkingStatus", "Status sieciowanych serwerów"),
                StatusViewPanel.class.getCanonicalName(),
                false);
        return panel;
    }

    public DirectoryViewPanel linkingDirectoryShowRequest() {
        DirectoryViewPanel panel = (DirectoryViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.linkingDirectory", "Lista abonentów sieciowanych serwerów"),
                DirectoryViewPanel.class.getCanonicalName(),
                false);
        return panel;
    }

    public DialplanViewPanel dialplanShowRequest() {
        DialplanViewPanel panel = (DialplanViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.dialplan", "Plan numeracyjny"),
                DialplanViewPanel.class.getCanonicalName(),
                false);
        return panel;
    }

    public SmartCallbackViewPanel smartCallbackShowRequest() {
        SmartCallbackViewPanel panel = (SmartCallbackViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.smartcallback", "Smart Callback"),
                SmartCallbackViewPanel.class.getCanonicalName(),
                false);
        return panel;
    }

    public ConsoleViewPanel consoleShowRequest() {
        ConsoleViewPanel panel = (ConsoleViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.console", "Konsola"),
                ConsoleViewPanel.class.getCanonicalName(),
                false);
        return panel;
    }

    public ExternalRecorderViewPanel externalRecordingShowRequest() {
        ExternalRecorderViewPanel panel = (ExternalRecorderViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.externalRecording", "Nagrywanie zewnętrzne"),
                ExternalRecorderViewPanel.class.getCanonicalName(),
                false);
        return panel;
    }

    public PrintsViewPanel printRaportShowRequest() {
        PrintsViewPanel panel = (PrintsViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.prints", "Wydruki"),
                PrintsViewPanel.class.getCanonicalName(),
                true);
        return panel;
    }

    private void modalPbxRestart(boolean manualPbxRestart, boolean delayedRestart, RestartReason restartReason) {
        System.out.println("modalPbxRestart 0 manualPbxRestart=" + manualPbxRestart + " delayedRestart=" + delayedRestart + " restartReason=" + restartReason.toString());
        if (LibraPC.getController().isPbxConnected()) {
            try {
                System.out.println("modalPbxRestart 1");
                //get auto reboot time
                int seconds = delayedRestart ? 0 : LibraPC.getController().getPbxRebootTime(false);

                // When manualPbxRestart is false, no restart command is sent here; only the
                // waiting dialog is shown.
                if (manualPbxRestart) {
                    System.out.println("modalPbxRestart 2");
                    LibraPC.getController().doPbxRestart(delayedRestart, restartReason);
                    System.out.println("modalPbxRestart 3");
                }

                // A delayed restart only schedules the restart, so no modal wait dialog is needed.
                if (!delayedRestart) {
                    System.out.println("modalPbxRestart 4");
                    showModalPbxRestartDialog(seconds, null);
                    System.out.println("modalPbxRestart 5");

                }
            } catch (final PbxOperationException ex) {
                PLogger.get().log(Level.SEVERE, ex.toString());
            }
        }
        System.out.println("modalPbxRestart 6");
    }

    /**
     * Pyta użytkownika czy zdecydowanie nadpisać aktualną konfigurację.
     */
    private boolean isAllowedReloadConfig() {
        try {
            IPbxModel model = PbxModel.Instance();
            // The user is asked only when a model already exists; with no model, nothing can be
            // overwritten and the reload is allowed without asking.
            if (model != null) {
                int confirm = JOptionPane.showInternalConfirmDialog(LibraPC.mainPanel.getRootPane().getContentPane(), I18UIManager.getString("isAllowedReloadConfig.message", "Aktualna konfiguracja zostanie nadpisana. Czy kontynuować?"), LibraPC.getController().updatePbxTypeString("LibraWeb"), JOptionPane.YES_NO_OPTION);
                return confirm == JOptionPane.YES_OPTION;
            }
        } catch (ModelNotExistsException ex) {
        }
        return true;
    }

    private Object uploadPbxConfigWorkerDoWork(final SwingWorker worker, final String jsonStr, final boolean isNew, final ConfigType configType) {
        Boolean rVal = false;
        if (LibraPC.getController().isPbxConnected()) {
            String jsonResp;
            JSONObject rootObject;
            // Up to three attempts are made. The counter is decremented before the test, so the
            // loop stops once it reaches zero.
            int maxTry = 3;
            do {
                // Cancellation is checked before every attempt, including the first, and gives
                // false without contacting the server again.
                if (worker.isCancelled()) {
                    return false;
                }
                try {
                    jsonResp = LibraPC.getController().updatePbxConfig(jsonStr, isNew, configType);
                    rootObject = (JSONObject) JSONValue.parse(jsonResp);
                    // The server reply must be a JSON object with an "error" field; the attempt
                    // succeeds only when that field's text is not "true".
                    rVal = !Boolean.valueOf(rootObject.get("error").toString());
                } catch (PbxOperationException ex) {
                    rVal = false;
                }

                
                if (rVal) {
                    //utworzenie modeli
                    org.json.simple.JSONObject newConfigJson = (org.json.simple.JSONObject) JSONValue.parse(jsonStr);
                    // The local original model is rebuilt from the config that was sent, and only
                    // after the server has accepted it.
                    PbxModel.reCreateOriginal(newConfigJson);
                    return rVal;
                }

                //jakiś błąd serwera lub problemy z transmisją danych - kolejna próba
            } while (--maxTry > 0);
        }
        return rVal;
    }

    /**
     * Metoda sprawdza poprawność modelu danych. Oraz zachęca do uzupełnienia pustych pól komunikatami.
     */
    private boolean isValidPbxModel(final String errorMsg) {
        boolean isTabsValid;
        ArrayList<Validation.Message> msgs = new ArrayList<Validation.Message>();

        isTabsValid = LibraPC.mainPanel.ptbpMain.isTabsValidated();
        if (!isTabsValid) {
            msgs.add(new Validation.Message(ERROR_INVALID_TABS, Validation.Message.MessageType.MSG_ERROR));
        }

        //sprawdzenie hasła do konfiguracji
        if (LibraPC.getController().isObsoletePassword()) {
            msgs.add(new Validation.Message(WARNING_OBSOLETE_PASS, Validation.Message.MessageType.MSG_WARNING));
        }

        //sprawdzenie czy odebrano konfigurację tymczasową
        if (LibraPC.getController().isTemporaryConfig()) {
            // Line breaks are replaced by spaces so the text fits on one line in the verification
            // list.
            msgs.add(new Validation.Message(WARNING_TEMPORARY_CONFIG.replace('\n', ' '), Validation.Message.MessageType.MSG_WARNING));
        }

        Collection<Validation.Message> al;
        try {
            al = PbxModel.Instance().getValidationMessages();
        } catch (ModelNotExistsException ex) {
            PLogger.get().log(Level.WARNING, "", ex);
            throw new RuntimeException(ex);
        }
        msgs.addAll(al);

        //przekazanie komunikatów do widoku weryfikacji
        verificationView.updateValidationMessages(msgs);

        // Warnings alone do not block upload; only invalid tabs or an invalid model lead to false.
        if (isTabsValid && PbxModel.Instance().isValid()) {
            //w dalszym ciągu trwa połączenie z serwerem
            if (LibraPC.getController().isPbxConnected()) {
                //uaktywniamy przycisk wysyłania konfiguracji
                toolBarView.setEnabledUploadCommand(true);
            }

            return true;
        } else {
            // A null or empty errorMsg lets the check run silently, with messages only in the
            // verification view.
            if (!StringToolbox.isEmptyOrNull(errorMsg)) {
                InternalDialog.showError(errorMsg);
            }
            return false;
        }
    }

    public void uploadAndRestartRequest() {
        //stan DHCP z konfiguracji sprzed wysłania
        boolean originalDhcp = PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled();
        tcpConfigUploadRequest(true);
        LibraPC.getController().restart(originalDhcp, false);
    }

    public boolean getHeapStatus() {
        return LibraPC.getController().getHeapStatus();
    }

    public void changeTaskPaneAnimationRequest() {
        menuView.changeTaskPaneAnimation();
    }

    /**
     * Modalny dialog logowania do zdalnego serwera
     */
    private ModalResult showModalTcpLoginDialog() {
        final LoginContentPanel content = new LoginContentPanel();
        content.registerI18UIManagerListener();

        ModalResult modalResult = InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, I18UIManager.getString("login.title", "LibraWeb - Login"));
        content.unregisterI18UIManagerListener();
        if (modalResult == ModalResult.OK) {
            /*
             * przekazanie hasła dla sesji
             */
            LibraPC.getController().setUserPass(content.getPass());
        }
        return modalResult;
    }

    /**
     * Metoda uruchamiająca ModalDialog pobierania konfiguracji
     */
    private String getConfigFromPbx() throws PbxOperationException, ConfigVersionException {
        //wynik pobierania konfiguracji przekazywany z wątku roboczego
        class WorkerResponse {
            String configJsonStr;
            Exception exception;
        }
        final WorkerResponse workerResponse = new WorkerResponse();
        ProgressContentPanel content2 = new ProgressContentPanel(I18UIManager.getString("download.message", "Trwa pobieranie konfiguracji..."));
        // The dialog result travels through the outer workerResponse: doInBackground builds its
        // own local copy and done() copies its fields into the outer one, which the code after
        // showModal then reads.
        Worker worker2 = new InternalDialog.Worker(content2, true, 3000) {
            @Override
            public Object doInBackground() {
                //ustanowienie połączenia z serwerem

                WorkerResponse workerResponse = new WorkerResponse();
                // With retryCount starting at 1, the loop body runs exactly once; the do-while
                // only repeats if this starting value is raised above 1.
                int retryCount = 1;
                do {
                    try {
                        workerResponse.exception = null;
                        // An empty or null string is not returned here; it falls through to the
                        // loop test and, with no exception set, ends as the generic
                        // PbxOperationException after the dialog.
                        workerResponse.configJsonStr = LibraPC.getController().pbxConnectAndGetConfig(this);
                        if (!StringToolbox.isEmptyOrNull(workerResponse.configJsonStr)) {
                            return workerResponse;
                        }
                    } catch (ConfigVersionException ex) {
                        Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                        workerResponse.exception = ex;
                        return workerResponse;
                    } catch (PbxAuthenticationException ex) {
                        Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                        workerResponse.exception = ex;
                        return workerResponse;
                    } catch (PbxCancelException ex) {
                        Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                        workerResponse.exception = ex;
                        return workerResponse;
                    } catch (V32ModemConnectException ex) {
                        Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                        workerResponse.exception = ex;
                        return workerResponse;
                    } catch (PbxOperationException ex) {
                        Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                        workerResponse.exception = ex;
                    }
                } while (!this.isCancelled() && --retryCount > 0);
                return workerResponse;
            }

            @Override
            public void done() {
                // The dialog is closed before the result is read, so the blocking showModal call
                // returns and the caller reads workerResponse only after this method has filled
                // it.
                content.close(ModalResult.OK);
                if (this.isDone()) {
                    // A cancelled worker has no result to get(), so cancellation is recorded as a
                    // PbxCancelException for the caller to rethrow.
                    if (this.isCancelled()) {
                        workerResponse.exception = new PbxCancelException();
                    } else {
                        try {
                            Object rVal = get();
                            if (rVal instanceof WorkerResponse) {
                                WorkerResponse wr = (WorkerResponse) rVal;
                                workerResponse.configJsonStr = wr.configJsonStr;
                                workerResponse.exception = wr.exception;
                            }

                        } catch (InterruptedException ex) {
                            Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (ExecutionException ex) {
                            Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }
            }
        };
        InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content2, true, "LibraWeb", worker2);

        // A non-empty config string wins over any stored exception; only an empty or null string
        // turns the stored exception into a thrown one.
        if (StringToolbox.isEmptyOrNull(workerResponse.configJsonStr)) {
            if (workerResponse.exception != null) {

                // The specific subclasses are tested before PbxOperationException so each is
                // rethrown with its own type instead of the general one.
                if (workerResponse.exception instanceof ConfigVersionException) {
                    throw (ConfigVersionException) workerResponse.exception;
                }

                if (workerResponse.exception instanceof PbxModemPrivilegesException) {
                    throw (PbxModemPrivilegesException) workerResponse.exception;
                }

                if (workerResponse.exception instanceof PbxCancelException) {
                    //anulowanie pobierania konfiguracji przez użytkownika
                    throw (PbxCancelException) workerResponse.exception;
                }

                if (workerResponse.exception instanceof V32ModemConnectException) {
                    //problemy z modemem
                    throw (V32ModemConnectException) workerResponse.exception;
                }

                if (workerResponse.exception instanceof PbxOperationException) {
                    //problemy z połączeniem sieciowym
                    throw (PbxOperationException) workerResponse.exception;
                }
            }
            //nieznany problem
            throw new PbxOperationException("");

        }

        return workerResponse.configJsonStr;
    }

    private void showFatallErrorScreen(String string) {
        final FatalErrorContentPane failContent = new FatalErrorContentPane(string);
        InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), failContent, true, "LibraWeb");
    }

    private void showAuthenticationErrorSleepProgressBarModalDialog(final int sleep) {
        final ProgressContentPanel content2 = new ProgressContentPanel(I18UIManager.getString("SECURITY_PASS_SLEEP", "Proszę czekać...\nkilkukrotne wpisanie błędnego hasła."));
        Worker worker2 = new InternalDialog.Worker(content2, false, 0) {
            @Override
            public Object doInBackground() {
                // Sleep is split into 100 steps, one per percent; for example sleep = 5000 gives
                // 50 ms per step. Integer division drops the remainder, and a sleep below 100
                // gives 0 ms steps.
                int stepSleep = sleep / 100;
                double percents = 0;
                do {
                    percents += 1;
                    setProgress((int) percents);
                    try {
                        Thread.sleep(stepSleep);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } while (percents < 100);
                return null;
            }

            @Override
            public void done() {
                content.close(ModalResult.OK);
            }
        };
        // The listener is attached before the dialog opens so progress events reach the panel, and
        // it is removed after the modal call returns so the panel is not kept registered.
        worker2.addPropertyChangeListener(content2);
        InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content2, true, "LibraWeb", worker2);
        worker2.removePropertyChangeListener(content2);
    }
}
