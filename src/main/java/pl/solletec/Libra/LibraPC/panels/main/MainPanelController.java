/*
 * Coordinates the main window of a PBX configuration client. It loads a configuration model at
 * start-up, keeps its validation status on screen, moves the model to and from the PBX, a local
 * file or a backup archive, and opens the settings tabs. appletAppStart, modemAppStart and
 * offlineAppStart are alternative entry points, one per application type; each loops over dialogs
 * until PbxModel holds a usable model or the flow ends in a modal message and an application
 * restart. Long PBX operations run inside InternalDialog.Worker instances whose done() closes a
 * modal progress panel with a ModalResult, and the caller branches on that result once showModal
 * returns. Shared state lives outside the class: the PbxModel singleton and its original copy, the
 * PbxLimits statics refreshed from the PBX licences, and the ~/.librapc/tar folder that the
 * backup, restore and firmware steps each clear and refill.
 */
package pl.solletec.Libra.LibraPC.panels.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.controller.ConfigVersionException;
import pl.solletec.Libra.LibraPC.controller.LibraPCController;
import pl.solletec.Libra.LibraPC.dialogs.internal.ConfigConversionFixErrorsContentPanel;
import pl.solletec.Libra.LibraPC.dialogs.internal.ConfirmSendConfigContentPane;
import pl.solletec.Libra.LibraPC.dialogs.internal.FatalErrorContentPane;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalBackupFileChooser;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalConfigFileChooser;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog.ModalResult;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog.Worker;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalFirmwareFileChooser;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalVoIPLogFileChooser;
import pl.solletec.Libra.LibraPC.dialogs.internal.LoginContentPanel;
import pl.solletec.Libra.LibraPC.dialogs.internal.ProgressContentPanel;
import pl.solletec.Libra.LibraPC.dialogs.internal.RestartPbxContentPanel;
import pl.solletec.Libra.LibraPC.dialogs.internal.WizardContentPanel;
import pl.solletec.Libra.LibraPC.i18n.I18Controller;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.model.pbx.ConfigType;
import pl.solletec.Libra.LibraPC.model.pbx.InvalidJsonException;
import pl.solletec.Libra.LibraPC.model.pbx.ModelNotExistsException;
import pl.solletec.Libra.LibraPC.model.pbx.PbxLimits;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.Rack;
import pl.solletec.Libra.LibraPC.model.pbx.Racks;
import pl.solletec.Libra.LibraPC.model.pbx.RestartReason;
import pl.solletec.Libra.LibraPC.model.pbx.RestartType;
import pl.solletec.Libra.LibraPC.model.pbx.Validation;
import pl.solletec.Libra.LibraPC.model.pbx.cards.PortsCard;
import pl.solletec.Libra.LibraPC.panels.administration.changepassword.ChangePasswordViewPanel;
import pl.solletec.Libra.LibraPC.panels.administration.console.ConsoleViewPanel;
import pl.solletec.Libra.LibraPC.panels.administration.datetime.DateTimeViewPanel;
import pl.solletec.Libra.LibraPC.panels.administration.dialplan.DialplanViewPanel;
import pl.solletec.Libra.LibraPC.panels.administration.hardware.HardwareConfigLibraViewPanel;
import pl.solletec.Libra.LibraPC.panels.administration.hardware.HardwareConfigProximaViewPanel;
import pl.solletec.Libra.LibraPC.panels.administration.hardware.IHardwareConfigViewPanel;
import pl.solletec.Libra.LibraPC.panels.administration.level2.Level2SettingsViewPanel;
import pl.solletec.Libra.LibraPC.panels.administration.level2.Level2_2SettingsViewPanel;
import pl.solletec.Libra.LibraPC.panels.administration.licenses.LicensesController;
import pl.solletec.Libra.LibraPC.panels.administration.licenses.LicensesViewPanel;
import pl.solletec.Libra.LibraPC.panels.administration.manage.ManageViewPanel;
import pl.solletec.Libra.LibraPC.panels.administration.manage.UpgradeInfoContentPanel;
import pl.solletec.Libra.LibraPC.panels.administration.network.NetworkViewPanel;
import pl.solletec.Libra.LibraPC.panels.administration.pbxinformation.PBXInformationViewPanel;
import pl.solletec.Libra.LibraPC.panels.administration.reportofwork.ReportOfWorkViewPanel;
import pl.solletec.Libra.LibraPC.panels.colines.bunches.CoLineBunchesViewPanel;
import pl.solletec.Libra.LibraPC.panels.colines.bunches.limits.CoLineBunchesLimitsViewPanel;
import pl.solletec.Libra.LibraPC.panels.colines.privileges.CoLinesPriviledgesViewPanel;
import pl.solletec.Libra.LibraPC.panels.colines.recording.CoLinesRecordingStatusViewPanel;
import pl.solletec.Libra.LibraPC.panels.digitalphones.buttonssets.ButtonsSetsViewPanel;
import pl.solletec.Libra.LibraPC.panels.digitalphones.globalphonebooks.GlobalPhoneBooksViewPanel;
import pl.solletec.Libra.LibraPC.panels.digitalphones.phonebooks.PhoneBooksViewPanel;
import pl.solletec.Libra.LibraPC.panels.gsm.settings.GsmSettingsViewPanel;
import pl.solletec.Libra.LibraPC.panels.gsm.statuses.GsmStatusViewPanel;
import pl.solletec.Libra.LibraPC.panels.linking.directorysync.DirectoryViewPanel;
import pl.solletec.Libra.LibraPC.panels.linking.servers.LinkingViewPanel;
import pl.solletec.Libra.LibraPC.panels.linking.status.StatusViewPanel;
import pl.solletec.Libra.LibraPC.panels.monitor.colines.MonitorCOLinesViewPanel;
import pl.solletec.Libra.LibraPC.panels.monitor.colinespreview.MonitorCOLinesPreviewViewPanel;
import pl.solletec.Libra.LibraPC.panels.monitor.isdn.MonitorISDNViewPanel;
import pl.solletec.Libra.LibraPC.panels.monitor.ping.MonitorPingViewPanel;
import pl.solletec.Libra.LibraPC.panels.monitor.server.MonitorServerViewPanel;
import pl.solletec.Libra.LibraPC.panels.monitor.subscribers.MonitorSubscribersViewPanel;
import pl.solletec.Libra.LibraPC.panels.recording.SDCardStatusViewPanel;
import pl.solletec.Libra.LibraPC.panels.recording.external.ExternalRecorderViewPanel;
import pl.solletec.Libra.LibraPC.panels.settings.announcements.AnnouncementsViewPanel;
import pl.solletec.Libra.LibraPC.panels.settings.calls.CallSettingsViewPanel;
import pl.solletec.Libra.LibraPC.panels.settings.cticpr.CtiCprViewPanel;
import pl.solletec.Libra.LibraPC.panels.settings.funcdialnumbers.FuncNumbersViewPanel;
import pl.solletec.Libra.LibraPC.panels.settings.global.GlobalSettingsViewPanel;
import pl.solletec.Libra.LibraPC.panels.settings.mprcard.IMPRCardViewPanel;
import pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardProximaViewPanel;
import pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardViewPanel;
import pl.solletec.Libra.LibraPC.panels.settings.opmodes.OperationModesViewPanel;
import pl.solletec.Libra.LibraPC.panels.settings.ringtones.RingTonePatternsViewPanel;
import pl.solletec.Libra.LibraPC.panels.settings.times.TimesAndLevelsViewPanel;
import pl.solletec.Libra.LibraPC.panels.settings.virtualsubscribernumbers.VirtualSubscriberNumbersViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.boss.BossViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.calltransfer.CallTransferViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.consoles.ConsolesViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.extensioncosts.ExtensionCostsBreakdownViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.groups.ExtensionsGroupsViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.groups.PickupGroupsViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.gww.GwwGroupsViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.locks.LocksViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.loggedvirtualextensions.LoggedVirtualExtensionsViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.privileges.PrivilegesViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.recording.RecordingStatusViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.servicesclasses.PrivilegesServicesClassesViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.trafficclasses.PrivilegesTrafficClassesViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.voicemail.VoiceMailViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.voipextenstionstatus.VoipExtensionsStatusViewPanel;
import pl.solletec.Libra.LibraPC.panels.tariffication.assignments.TariffsAssignmentViewPanel;
import pl.solletec.Libra.LibraPC.panels.tariffication.backup.TariffsBackupViewPanel;
import pl.solletec.Libra.LibraPC.panels.tariffication.billinggroups.BillingGroupsViewPanel;
import pl.solletec.Libra.LibraPC.panels.tariffication.callstats.CallStatisticsViewPanel;
import pl.solletec.Libra.LibraPC.panels.tariffication.callstatscharts.CallStatisticsChartsViewPanel;
import pl.solletec.Libra.LibraPC.panels.tariffication.directions.DirectionsViewPanel;
import pl.solletec.Libra.LibraPC.panels.tariffication.prefixsets.PrefixSetsViewPanel;
import pl.solletec.Libra.LibraPC.panels.tariffication.preselections.TariffsPreselectionViewPanel;
import pl.solletec.Libra.LibraPC.panels.tariffication.prints.PrintsViewPanel;
import pl.solletec.Libra.LibraPC.panels.tariffication.tariffs.TariffsSetsViewPanel;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.abbreviatednumbers.AbbreviatedNumbersViewPanel;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.accessdeniednumbers.ADTableViewPanel;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.acd.ACDTablesViewPanel;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.callingschemes.CallingSchemesViewPanel;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.callthrough.CallThroughViewPanel;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.emergencynumbers.EmergencyNumbersViewPanel;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.lcr.LCRTablesViewPanel;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.msnddiincoming.MsnDdiTablesViewPanel;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.smartcallback.SmartCallbackViewPanel;
import pl.solletec.Libra.LibraPC.panels.voip.endpoints.VoipEndpointsViewPanel;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.connections.VoIPConnectionsDiagnosticView;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.lanwan.VoIPLanWanDiagnosticView;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.logging.VoIPLoggingDiagnosticsView;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.report.VoIPReportDiagnosticsView;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.stat.VoIPStatisticsDiagnosticsView;
import pl.solletec.Libra.LibraPC.pbx.PbxAuthenticationException;
import pl.solletec.Libra.LibraPC.pbx.PbxCancelException;
import pl.solletec.Libra.LibraPC.pbx.PbxModemPrivilegesException;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.pbx.modem.V32ModemConnectException;
import pl.solletec.Libra.LibraPC.toolbox.DirToolbox;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;
import pl.solletec.Libra.LibraPC.toolbox.TarToolbox;

/**
 * Drives the main panel's startup against the PBX: login, loading the configuration, falling back
 * to a backup or user-chosen source, and sending the result back before restarting.
 *
 * Controller for the main window's tab area. Every public method opens one settings or status view
 * as a tab and returns it cast to its concrete type, so the view must create the panel from the
 * given canonical class name. If it creates some other class, the cast fails with
 * ClassCastException at the call site.
 */
public class MainPanelController extends I18Controller implements IConnectDisconnect
{

    /**
     * These five texts are fields rather than constants because localeChanged reads them again
     * from I18UIManager when the language changes. The validation timer and isValidPbxModel turn
     * ERROR_INVALID_TABS and the two warnings into verification messages. appletAppStart and
     * tcpConfigDownloadRequest also show the temporary-config warning as a dialog. The two TITLE_
     * texts title RestartPbxContentPanel, chosen by whether the current configuration type is TEMP
     * or MAIN.
     */
    private String ERROR_INVALID_TABS = I18UIManager.getString("error.invalid_tabs", "Uwaga: Niepoprawne dane w formularzach.");
    private String WARNING_OBSOLETE_PASS = I18UIManager.getString("warning.obsolete_pass", "Uwaga: proszę zmienić hasło domyślne.");
    private String WARNING_TEMPORARY_CONFIG = I18UIManager.getString("warning.temporary_config", "Odebranie konfiguracji tymczasowej. Praca serwera w trybie oczekiwania na restart, po którym konfiguracja tymczasowa stanie się konfiguracją podstawową.");
    private String TITLE_MAIN_CONFIG = I18UIManager.getString("upload.need_restart.mainConfig", "Wysyłanie konfiguracji podstawowej.\\nAby zmiany w konfiguracji doszły do skutku,\\nwymagany jest restart serwera.");
    private String TITLE_TEMP_CONFIG = I18UIManager.getString("upload.need_restart.tempConfig", "Wysyłanie konfiguracji tymczasowej.\\nAby zmiany w konfiguracji doszły do skutku,\\nwymagany jest restart serwera.");

    /**
     * Set to true at the start of tcpConfigUploadRequest and tcpConfigDownloadRequest. It is
     * cleared by their workers' done() methods and by some of their early returns, and other parts
     * of the application read it through isConfigDowloadInProgress. During an upload it is cleared
     * as soon as the restart-check worker finishes, which is before the upload worker starts.
     */
    private boolean configDowloadInProgress = false;

    /**
    * Result of a configuration download
    */
    private enum CONFIG_DOWNLOAD_STATUS {
        /**
         * Outcome handed from a download worker's doInBackground to its done(). OK means the PBX
         * JSON built a model. DEFAULTS means createFromJson rejected it and a default model was
         * created instead. ERROR covers an empty reply, a cancel before an attempt, and exceptions
         * on every attempt made. done() turns OK and DEFAULTS into ModalResult.OK, and turns ERROR
         * into CANCEL.
         */
        OK, DEFAULTS, ERROR
    }

    /**
     * Replaced by a new SwingWorker on every tick of the validation timer, so the field holds only
     * the worker from the latest tick.
     */
    private SwingWorker validationWorker = null;
    /**
     * The four views are supplied by the caller and initialised in the constructor. The controller
     * drives them through the small interfaces declared below and does not reach into their
     * components.
     */
    private final IMainPanelView mainPanelView;
    private final IToolBarView toolBarView;
    private final IMenuView menuView;
    private final IVerificationView verificationView;

    // INTERNAL DIALOG
    private final InternalConfigFileChooser cfc = new InternalConfigFileChooser();
    /**
     * The file choosers are created once and reused for every open or save request. Each request
     * sets OPEN_DIALOG or SAVE_DIALOG on the instance before showing it, because cfc serves both
     * opening and saving configurations and bfc serves both creating and restoring backups.
     * localeChanged refreshes the UI of cfc, ffc and vlfc.
     */
    private final InternalBackupFileChooser bfc = new InternalBackupFileChooser();
    private final InternalFirmwareFileChooser ffc = new InternalFirmwareFileChooser();
    private final InternalVoIPLogFileChooser vlfc = new InternalVoIPLogFileChooser();

    /**
     * Created without a listener. initValidationTimer attaches the listener and sets an initial
     * delay of 3000 ms with a period of 5000 ms. startValidationTimer uses the listener count to
     * tell a first start from a restart.
     */
    private final Timer validationTimer = new Timer(3000, null);

    /**
     * Main panel view: tab area, left menu.
     */
    public interface IMainPanelView {

        /**
         * Tab area and left menu. Every showTab and reloadTab call returns the panel the view
         * built for the given canonical class name, and the request methods below cast it to that
         * class. The title arrives already localised and scroll is passed through unchanged.
         * closemsg carries the question text used for the hardware tab. params carries extra
         * objects for the panel, such as this controller for the manage tab.
         */
        public void initView();

        public void setVisibleLeftMenu(boolean isVisible);

        public Object showTab(String title, String className, boolean scroll);

        public Object showTab(String title, String className, String closemsg, boolean scroll);

        public Object showTab(String title, String className, boolean scroll, Object... params);

        public Object reloadTab(String title, String className, boolean scroll);

        public void closeTabs();

        public void hideLevelImposedComponents();
    }

    /**
     * Toolbar view.
     */
    public interface IToolBarView {

        /**
         * The toolbar's enable setters are driven from several places: connect and disconnect, the
         * validation timer, the download workers and the configuration-creation paths. A button's
         * state is whatever the last of these callers set.
         */
        public void initView(MainPanelController controller);

        public void hideLevelImposedComponents();

        public void setPBXSerial(String serial);

        public void setPBXName(String name);

        public void setPBXLogo(LibraPCModel.PbxType pbxType, int sterType);

        public void setEnabledSaveTofileCommand(boolean enabled);

        public void setEnabledUploadCommand(boolean enabled);

        public void setEnabledSaveCommand(boolean enabled);

        public void setEnabledDownloadCommand(boolean enabled);

        public void setEnabledNewCommand(boolean enabled);

        public void setEnabledModemConnectCommand(boolean enabled);

        public void updateLocale();
    }

    /**
     * Left menu view.
     */
    public interface IMenuView {

        /**
         * The left menu receives the controller in initView, hides its level-dependent entries
         * after a successful login, and relabels itself when the locale changes.
         */
        public void initView(MainPanelController controller);

        public void hideLevelImposedComponents();

        public void changeTaskPaneAnimation();

        public void updateLocale();
    }

    /**
     * View of the configuration check messages.
     */
    public interface IVerificationView {

        /**
         * Receives the complete message list built by the validation timer and by isValidPbxModel:
         * the local tab, password and temporary-config messages come first, followed by those from
         * the model.
         */
        public void initView(MainPanelController controller);

        public void updateValidationMessages(Collection<Validation.Message> messages);
    }

    /**
     * The views are initialised before the timer starts, and the first tick comes 3000 ms later,
     * so verificationView and toolBarView are ready when the timer first writes to them. The
     * toolbar, menu and verification views receive this controller so that their actions can call
     * the request methods below.
     */
    public MainPanelController(IMainPanelView mainPanelView, IToolBarView toolBarView, IMenuView menuView, IVerificationView verificationView)
    {
        this.mainPanelView = mainPanelView;
        this.toolBarView = toolBarView;
        this.menuView = menuView;
        this.verificationView = verificationView;

        mainPanelView.initView();
        toolBarView.initView(this);
        menuView.initView(this);
        verificationView.initView(this);

        startValidationTimer();
    }

    /**
     * Starts the periodic configuration check (or resumes it after a reconnect).
     */
    public void startValidationTimer()
    {
        // Timer.restart cancels any pending tick and waits the initial delay again, so after a
        // reconnect the next check runs 3000 ms later. Calling initValidationTimer a second time
        // instead would attach a second listener, and each tick would then validate twice.
        if (validationTimer.getActionListeners().length == 0) {
            initValidationTimer();
        } else {
            validationTimer.restart();
        }
    }

    /**
     * DHCP setting of the PBX's original configuration (application restart); false when no
     * configuration has been loaded yet.
     */
    private static boolean isOriginalDhcpEnabled()
    {
        // Every restart call in this class passes this value, so the application restarts with the
        // DHCP setting of the original model rather than the setting being edited. If no
        // configuration has been loaded yet, false is used.
        try {
            return PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled();
        } catch (ModelNotExistsException ex) {
            return false;
        }
    }

    public boolean isConfigDowloadInProgress()
    {
        return configDowloadInProgress;
    }

    /**
     * PBX logo on the toolbar by PBX type and number of licensed units.
     */
    public void updatePbxTypeInfo()
    {
        // MAX_RACKS_LIC is set by refreshLicensesLimits, which ends by calling this method. The
        // logo therefore reflects the licensed rack count and any PbxType change made there.
        toolBarView.setPBXLogo(LibraPC.getController().getPbxType(), PbxLimits.getMAX_RACKS_LIC());
    }

    /**
     * Serial number and PBX name from the current configuration on the toolbar.
     */
    public void updateToolbarPBXInfo()
    {
        // With no model loaded, both fields fall back to empty strings. This clears the toolbar
        // labels instead of leaving a previous PBX's serial number and name on screen.
        String serial = "";
        String name = "";
        try {
            IPbxModel model = PbxModel.Instance();
            serial = model.getpBXInformation().getSerial();
            name = model.getpBXInformation().getName();
        } catch (ModelNotExistsException ex) {
        }
        toolBarView.setPBXSerial(serial);
        toolBarView.setPBXName(name);
    }

    /**
     * Modem connection to the PBX (login); connect() sets the buttons.
     */
    public void modemConnectRequest()
    {
        // Used for a modem connection after start-up. getConfigFromPbx runs the
        // connect-and-download worker behind a progress dialog, and the JSON it returns is not
        // used here; on success, connect() sets the toolbar buttons. The specific exceptions are
        // caught ahead of PbxOperationException so that each gets its own message. A user cancel
        // is only logged and produces no dialog.
        try {
            getConfigFromPbx();
        } catch (PbxModemPrivilegesException ex) {
            Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
            InternalDialog.showError(I18UIManager.getString("MODEM_PRIVILEGES_ERRROR", "Nie połączono, zbyt niski poziom uprawnień"));
        } catch (PbxAuthenticationException ex) {
            Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
            InternalDialog.showError(I18UIManager.getString("AUTHENTICATION_ERROR", "Błąd autoryzacji."));
        } catch (PbxCancelException ex) {
            Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
        } catch (PbxOperationException ex) {
            String modemResponse = "";
            // For a modem failure, the modem's own response is appended after a colon and a line
            // break, so the dialog shows the CANT_CONNECT text followed by that response.
            if (ex instanceof V32ModemConnectException) {
                modemResponse = ":\n" + ((V32ModemConnectException) ex).getModemResponse();
            }
            Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
            InternalDialog.showError(I18UIManager.getString("CANT_CONNECT", "Nie można połączyć się z serwerem.") + modemResponse);
        } catch (ConfigVersionException ex) {
            Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
            InternalDialog.showError(I18UIManager.getString("CONF_VER_MISMATCH", "Niezgodność wersji konfiguracji."));
        }
    }

    /**
     * Modem disconnect; disconnect() sets the buttons.
     */
    public void modemDisconnectRequest()
    {
        // The disconnect runs on a new thread so the calling thread is not held up while it
        // completes. A PbxNoConnectionException means there was nothing to disconnect and is
        // ignored. The toolbar is updated later through disconnect().
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    LibraPC.getController().disconnectModem();
                } catch (PbxNoConnectionException ex) {
                }
            }
        }).start();
    }

    /**
     * Modem connected to the PBX.
     */
    @Override
    public void connect()
    {
        // The upload command is left unchanged here. The validation timer enables it on its next
        // tick once the tabs and the model are valid and the PBX is connected.
        toolBarView.setEnabledModemConnectCommand(true);
        toolBarView.setEnabledDownloadCommand(true);
    }

    /**
     * Modem disconnected.
     */
    @Override
    public void disconnect(boolean flush)
    {
        // Upload is disabled together with the modem and download commands, so nothing can be sent
        // until a new connection is made and the timer validates again.
        toolBarView.setEnabledModemConnectCommand(false);
        toolBarView.setEnabledDownloadCommand(false);
        toolBarView.setEnabledUploadCommand(false);
    }


    /**
     * Start-up for the online application type. It logs in and downloads the configuration, and
     * warns about an obsolete password or a temporary configuration. It then decides between the
     * PBX's own configuration, a backup file saved on this computer, a new configuration from the
     * wizard, a configuration file, and a backup archive. Cancelling the login dialog closes the
     * main window.
     */
    public void appletAppStart()
    {
        // Guard for the wrong application type. The fatal screen is modal, so the restart runs
        // only after the user dismisses it.
        if (LibraPC.getController().getAppType() != LibraPCModel.AppType.ONLINE)
        {
            showFatallErrorScreen(I18UIManager.getString("ITS_NOT_APPLET", "Aplikacja nie jest apletem."));
            LibraPC.getController().restart(isOriginalDhcpEnabled(), false);
            return;
        }

        String configJsonStr = null;
        // retryCount counts login rounds that ended without a configuration. An authentication
        // error leaves configJsonStr null, so three wrong passwords take the count from 3 to 2, 1
        // and 0. At 0 it is reset to 3 and a 60000 ms wait dialog runs before the next login
        // prompt. Connection and version errors end start-up at once with a fatal screen and a
        // restart.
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
                LibraPC.getController().restart(isOriginalDhcpEnabled(), false);
                return;
            } catch (ConfigVersionException ex)
            {
                Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                showFatallErrorScreen(I18UIManager.getString("CONF_VER_MISMATCH", "Niezgodność wersji konfiguracji."));
                LibraPC.getController().restart(isOriginalDhcpEnabled(), false);
                return;
            }
            if (!StringToolbox.isEmptyOrNull(configJsonStr)) break;
            retryCount--;
            if (retryCount == 0)
            {
                // after 3 failed tries wait before the next login
                retryCount = 3;
                showAuthenticationErrorSleepProgressBarModalDialog(60000);
            }
        } while (StringToolbox.isEmptyOrNull(configJsonStr));

        // Level-dependent controls are hidden only after the login loop has produced a
        // configuration.
        toolBarView.hideLevelImposedComponents();
        menuView.hideLevelImposedComponents();

        // Both warnings are modal and appear before any model is built. The same conditions are
        // shown again as verification messages on every tick of the validation timer.
        if (LibraPC.getController().isObsoletePassword())
        {
            InternalDialog.showWarning(WARNING_OBSOLETE_PASS);
        }

        if (LibraPC.getController().isTemporaryConfig())
        {
            InternalDialog.showWarning(WARNING_TEMPORARY_CONFIG);
        }

        JSONObject rootObject = null;
        // json-simple's JSONValue.parse returns null for text it cannot parse, so an unreadable
        // reply ends start-up here with a fatal screen and a restart.
        if (!StringToolbox.isEmptyOrNull(configJsonStr))
            rootObject = (JSONObject) JSONValue.parse(configJsonStr);
        if (rootObject == null)
        {
            showFatallErrorScreen(I18UIManager.getString("CANT_GET_CONFIG", "Nie można pobrać konfiguracji z serwera."));
            LibraPC.getController().restart(isOriginalDhcpEnabled(), false);
            return;
        }

        boolean readFromBackup = false;
        boolean canTryValidatePbxModel = false;

        // The MAC address from the eth section names a per-PBX backup file in ~/.librapc, so
        // several PBXs configured from the same computer keep separate backup files.
        JSONObject ethObject = (JSONObject) rootObject.get("eth");
        String macAddress = ethObject.get("mac").toString();
        File backupConfig = new File(System.getProperty("user.home") + "/.librapc/backup_" + macAddress + ".lcg");
        System.out.println(backupConfig.getAbsolutePath()+" exists? "+backupConfig.exists());

        // If the PBX's JSON builds a model that is not the default one, that model goes straight
        // to validation. If the PBX holds the default configuration, the backup file for this MAC
        // is tried instead; when it loads, readFromBackup is set so the backup is offered for
        // sending instead of being opened directly. If neither works, canTryValidatePbxModel stays
        // false and the loop below asks the user for a source.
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

        // The backup file has just been deleted whether it was used or not, so it is offered at
        // most once; File.delete returns false when the file is absent. Licence limits are read
        // before the loop because the card-limit checks below use the PbxLimits values set here.
        refreshLicensesLimits();

        // the condition of loop is "TRUE"
        while (true)
        {
            // The loop contains no break. It is left through return statements, and continue sends
            // it back either to re-validation, while canTryValidatePbxModel is true, or to the
            // source question.
            if (canTryValidatePbxModel)
            {
                // A clean model from the PBX opens the main window directly. A clean model read
                // from the backup does not return here; it falls through to the send dialog,
                // because the PBX itself still holds the default configuration.
                ArrayList<String> fatalErrorsMsgs = PbxModel.Instance().hasFatalErrors();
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
                    // Fatal errors are listed one per line. Declining clears
                    // canTryValidatePbxModel, so the next round asks for another source. Accepting
                    // converts the model in place and continues to the send dialog.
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
                        canTryValidatePbxModel = false;
                        continue;
                    }

                    // użytkownik nie wyraził sprzeciwu, wykonać konwersję
                    PbxModel.Instance().fixFatalErrors();
                } // fix errors

                // check or modify Network conf
                System.out.println("ConfirmSendConfigContentPane 1");
                // The panel receives true when the model came from the PBX and false when it came
                // from the backup file. If the user chooses to skip network settings, the model's
                // network and VoIP network sections are restored, with a null argument, before
                // sending.
                ConfirmSendConfigContentPane content = new ConfirmSendConfigContentPane(!readFromBackup);
                // Declining the send dialog changes no state, so the next round validates the same
                // model again and shows this dialog again.
                if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb") == InternalDialog.ModalResult.OK)
                {
                    if (content.isSkipNetworkSelected())
                        PbxModel.Instance().restoreNetworkAndVoipNetwork(null);

                    // sendConfigToPbx makes up to five attempts behind a progress dialog. On
                    // success the PBX is told to restart, a countdown is shown, and the
                    // application restarts with the original DHCP setting.
                    if (sendConfigToPbx(
                            PbxModel.Instance().getConfigurationAsJsonString(),
                            PbxModel.Instance().isNewConfigFlag(),
                            LibraPCController.getInstance().getConfigType()))
                    {
                        modalPbxRestart(true, false, RestartReason.CONFIGURATION);
                        LibraPC.getController().restart(isOriginalDhcpEnabled(), false);
                    } // if send to PBX
                    else
                    {
                        // brak połączenia z serwerem
                        // zapytaj o zapis konfiguracji na dysku twardym
                        if (InternalDialog.showConfirm(I18UIManager.getString("NO_CONN_TO_PBX_SAVE_TO_FILE", "Błąd połaczenia z serwerem.\nCzy zapisać konfigurację na dysku?")) == JOptionPane.YES_OPTION)
                        {
                            // When sending fails, the user may save the configuration to disk.
                            // Every answer then leads to a modal message and an application
                            // restart, so this branch never goes on to the main window.
                            if (!configSaveToFileRequest())
                            {
                                showFatallErrorScreen(I18UIManager.getString("CONF_SAVE_FAILED", "Nie udało się zapisać konfiguracji."));
                                LibraPC.getController().restart(isOriginalDhcpEnabled(), false);
                                return;
                            }
                            else
                            {
                                showFatallErrorScreen(I18UIManager.getString("CONF_SAVED", "Zapisano konfigurację."));
                                LibraPC.getController().restart(isOriginalDhcpEnabled(), false);
                                return;
                            }
                        }
                        else
                        {
                            showFatallErrorScreen(I18UIManager.getString("NO_CONN_TO_SERVER", "Brak połączenia z serwerem"));
                            LibraPC.getController().restart(isOriginalDhcpEnabled(), false);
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
                // JOptionPane returns the index of the chosen button. The first button maps to
                // YES_OPTION (0), the second to NO_OPTION (1) and the third to CANCEL_OPTION (2).
                // The backup button is added only for the online type when the PBX serial is
                // empty. Closing the dialog returns CLOSED_OPTION (-1), which the branches below
                // handle like the backup choice.
                if (LibraPC.getController().getAppType() == LibraPCModel.AppType.ONLINE &&
                    StringToolbox.isEmptyOrNull(LibraPC.getController().getPbxSerial()))
                {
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

                // A default model is loaded before any source is used, so the wizard starts from
                // defaults. If the default cannot be loaded, start-up ends with a fatal screen and
                // a restart.
                if (!PbxModel.loadDefaultInstance())
                {
                    showFatallErrorScreen(I18UIManager.getString("ERROR_READ_DEFAULT_CONF", "Błąd podczas odczytu domyślnego pliku konfiguracji."));
                    LibraPC.getController().restart(isOriginalDhcpEnabled(), false);
                    return;
                }

                // JOptionPane.YES_OPTION = user chose to create a new configuration
                if (modalResult == JOptionPane.YES_OPTION)
                {
                    // For a new configuration, the PBX's installed cards are first checked against
                    // the port and module limits. If any limit is exceeded, the user sees the
                    // list. Accepting runs the wizard with reload; a true result opens the main
                    // window, and false returns to the source question.
                    String[] messages = getValidationCardsMessage();
                    if (messages[0].length() > 0 || messages[1].length() > 0)
                    {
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
                        // showWizardContentAndReload returns true when it has already ended
                        // start-up through a save-or-fail restart, or when the wizard left an
                        // invalid model. It returns false after a send followed by a restart
                        // choice, and when the wizard was not closed normally; false brings the
                        // source question back.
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

                    // The second button opens a configuration file. Cancelling the chooser asks
                    // for the source again.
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
                        // The third button, or closing the dialog, restores a backup archive.
                        // ~/.librapc/tar is deleted and recreated, the archive is unpacked into
                        // it, and the configuration is expected at tar/config.lcg inside it. If
                        // unpacking throws, configFile stays null and the not-a-configuration
                        // error below is shown.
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
                        // The configuration version stored in the loaded model must equal
                        // compatibleConfigVersion from the LibraPC resource bundle exactly.
                        // Integer.compareTo returns 0 only for equal values, so a model at 5
                        // against a bundle value of 6 is rejected, and so is a model at 7.
                        int compatibleConfigVersion = Integer.valueOf(ResourceBundle.getBundle("LibraPC").getString("compatibleConfigVersion"));

                        if (pbxModelConfigVersion.compareTo(compatibleConfigVersion) != 0)
                        {
                            // błąd wersji konfiguracji
                            // ponownia wybór konfiguracji/źródła danych
                            InternalDialog.showError(I18UIManager.getString("INCOMPATIBLE_CONF_VER", "Niekompatybilna wersja konfiguracji."));
                            continue;
                        } // if wersja konfiguracji

                        // Fatal errors get the same handling as for the PBX's own configuration;
                        // declining here returns to the source question.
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
                        // readFromBackup still holds the value set when the local backup file was
                        // tried at start-up. It does not describe the archive chosen in this
                        // round.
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

                                // Only the third dialog button uploads the extra content from the
                                // unpacked archive. The configuration itself has already been sent
                                // successfully at this point.
                                if (modalResult == JOptionPane.CANCEL_OPTION)
                                {
                                    // send announcements and vbox - from backup
                                    File tarDir = new File(System.getProperty("user.home")+"/.librapc/tar");

                                    // extracted directories
                                    File vmailRecords        = new File(tarDir, "tar\\vmail_records");
                                    // These four folder names match the ones
                                    // backupSaveToFileRequest downloads into an archive. Here they
                                    // are read back from the tar subfolder of the unpacked tree.
                                    File vmailAnnouncements  = new File(tarDir, "tar\\vmail_announcements");
                                    File billing             = new File(tarDir, "tar\\billing");
                                    File announcements       = new File(tarDir, "tar\\announcements");

                                    // File.list returns null for a missing folder, so a section
                                    // absent from the archive counts as 0 and is skipped. The
                                    // counts are computed on this thread before the worker starts
                                    // and are effectively final, which lets the anonymous worker
                                    // read them.
                                    int announcements_length = (announcements.list() == null) ? 0 : announcements.list().length;
                                    int billing_length = (billing.list() == null) ? 0 : billing.list().length;
                                    int vmailAnnouncements_length = (vmailAnnouncements.list() == null) ? 0 : vmailAnnouncements.list().length;
                                    int vmailRecords_length = (vmailRecords.list() == null) ? 0 : vmailRecords.list().length;
                                    ProgressContentPanel content1 = new ProgressContentPanel(I18UIManager.getString("content.config_save", "Proszę czekać...\nTrwa odczyt danych z serwera."));
                                    // The worker runs the uploads in the background while the
                                    // progress panel is shown. Each PBX error is logged and the
                                    // following sections still run, and done() closes the panel
                                    // with OK whatever happened.
                                    InternalDialog.Worker worker = new InternalDialog.Worker(content1, false, 0L)
                                    {
                                        @Override
                                        public Object doInBackground()
                                        {
                                            // Existing voicemail recordings on the PBX are deleted
                                            // first, so the restored set replaces them instead of
                                            // mixing with them. The files then go to the PBX
                                            // folder given as the third argument.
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

                                            // Voicemail announcements are handled the same way and
                                            // are uploaded to the same PBX folder as the
                                            // recordings.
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

                                            // Billing files replace the contents of the PBX's
                                            // billing folder in the same delete-then-upload way.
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
                                                    // Deletion uses each entry's position in the PBX's
                                                    // announcements array, not a number read from the
                                                    // entry. Entries whose size is 0 are left alone.
                                                    String rootStr = LibraPC.getController().getPbxAnnouncements();
                                                    JSONObject rootObject = (JSONObject) JSONValue.parse(rootStr);
                                                    JSONArray announcementsArray = (JSONArray) rootObject.get("announcements");
                                                    for (int i = 0; i < announcementsArray.size(); i++) {
                                                        JSONObject announcementObject = (JSONObject) announcementsArray.get(i);
                                                        int size = Integer.valueOf(announcementObject.get("size").toString());
                                                        if (size > 0) {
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

                                                // The upload slot comes from the digits in each file
                                                // name, not from the file's position in the listing.
                                                // replaceAll keeps only the digits, so 07.wav gives
                                                // 7 and is uploaded to slot 8, one above the number.
                                                // Arrays.sort orders File objects by path name, so
                                                // the sort fixes only the sequence of the uploads.
                                                File announcementsDir = new File(tarDir, "tar\\announcements");
                                                File[] files = announcementsDir.listFiles();
                                                // upload in file name order
                                                Arrays.sort(files);
                                                for (int i = 0; i < files.length; i++)
                                                {
                                                    if (files[i].isFile())
                                                    {
                                                        int idx = Integer.valueOf(files[i].getName().replaceAll("\\D+", ""));
                                                        System.out.println("file: name=" + files[i].getName() + " idx=" + idx);

                                                        try
                                                        {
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
                                            // done() closes the panel even when uploads failed, so
                                            // the dialog ends and the PBX restart below follows.
                                            this.content.close(InternalDialog.ModalResult.OK);
                                        }
                                    };

                                    InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content1, true, "LibraWeb", worker);

                                } // restore from backup
                                // Reached after any successful send in this branch, with or
                                // without archive contents. The PBX restarts with a countdown,
                                // then the application restarts.
                                modalPbxRestart(true, false, RestartReason.CONFIGURATION);
                                LibraPC.getController().restart(isOriginalDhcpEnabled(), false);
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
                                        LibraPC.getController().restart(isOriginalDhcpEnabled(), false);
                                        return;
                                    }
                                    else
                                    {
                                        showFatallErrorScreen(I18UIManager.getString("CONF_SAVED", "Zapisano konfigurację."));
                                        LibraPC.getController().restart(isOriginalDhcpEnabled(), false);
                                        return;
                                    }
                                }
                                else
                                {
                                    showFatallErrorScreen(I18UIManager.getString("NO_CONN_TO_SERVER", "Brak połączenia z serwerem"));
                                    LibraPC.getController().restart(isOriginalDhcpEnabled(), false);
                                    return;
                                }
                            }
                        } // if OK
                        // Reached after a successful send, or when the send dialog was declined;
                        // in the declined case the source question is asked again.
                        continue;
                    } // if create model

                    // Reached when no file was obtained or createFromFile rejected it. The PBX's
                    // own JSON is loaded again so that the model in memory matches the PBX before
                    // the next round.
                    InternalDialog.showError(I18UIManager.getString("ITS_NOT_CONF_FILE", "To nie jest plik konfiguracji."));
                    PbxModel.createFromJson(configJsonStr, true, false, false);
                } // restore from configuration file or from backup
            } // canTryValidatePbxModel = false
        }   // while
    }


    /**
     * Start-up for the modem application type. The modem number, modem password and user password
     * must all be non-empty. The user then repeatedly chooses between reading a file, fetching
     * over the modem and quitting. A successful file read leaves the loop with break, a successful
     * fetch returns, and quitting disconnects the modem and exits the process.
     */
    public void modemAppStart() {
        if (LibraPC.getController().getAppType() != LibraPCModel.AppType.DESKTOP_MODEM) {
            showFatallErrorScreen(I18UIManager.getString("ITS_NOT_MODEM_APP", "Aplikacja nie jest modem."));
            LibraPC.getController().restart(isOriginalDhcpEnabled(), false);
            return;
        }
        String modemNumber = LibraPC.getController().getModemNumber();
        String modemPass = LibraPC.getController().getModemPass();
        String userPass = LibraPC.getController().getUserPass();
        if (StringToolbox.isEmptyOrNull(modemNumber) || StringToolbox.isEmptyOrNull(modemPass) || StringToolbox.isEmptyOrNull(userPass)) {
            showFatallErrorScreen(I18UIManager.getString("MISSED_START_PARAMS", "Brak parametrów startowych."));
            LibraPC.getController().restart(isOriginalDhcpEnabled(), false);
            return;
        }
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
            // Result 0 is the first button, reading from a file. If the chooser is cancelled, the
            // if ends without a continue and the loop simply starts its next round.
            if (modalResult == 0) {
                cfc.setDialogType(JFileChooser.OPEN_DIALOG);
                if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), cfc, false, I18UIManager.getString("OPEN", "Otwórz")) == InternalDialog.ModalResult.OK) {
                    // Unlike the fetch branch, a file read does not refresh licence limits or
                    // enable the download command; it only shows the menu and the toolbar's serial
                    // number and name.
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
                // Fetching over the modem. Privilege errors and user cancels return to the choice
                // dialog. An authentication error has no continue, so configJsonStr stays null and
                // reaches the empty-reply branch below, which ends start-up with a fatal screen
                // and a restart. Other connection errors and version errors end start-up at once.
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
                    LibraPC.getController().restart(isOriginalDhcpEnabled(), false);
                    return;
                } catch (ConfigVersionException ex) {
                    Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                    showFatallErrorScreen(I18UIManager.getString("CONF_VER_MISMATCH", "Niezgodność wersji konfiguracji."));
                    LibraPC.getController().restart(isOriginalDhcpEnabled(), false);
                    return;
                }
                if (!StringToolbox.isEmptyOrNull(configJsonStr)) {
                    // Licence limits are refreshed as soon as the model is built. The user may
                    // then hang up the modem. If fatal errors are then declined, the modem is
                    // disconnected regardless and the choice is offered again.
                    if (PbxModel.createFromJson(configJsonStr, true, false, false)) {
                        refreshLicensesLimits();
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
                        toolBarView.setEnabledDownloadCommand(true);
                        updateToolbarPBXInfo();
                        return;
                    } else {
                        InternalDialog.showError(I18UIManager.getString("CORRUPTED_CONF", "Błędna konfiguracja."));
                    }
                } else {
                    showFatallErrorScreen(I18UIManager.getString("CANT_READ_CONFIG", "Nie można odczytać konfiguracji."));
                    LibraPC.getController().restart(isOriginalDhcpEnabled(), false);
                    return;
                }
            } else {
                // Quitting. If the modem is still active, it is disconnected on a separate thread
                // while this thread checks every 100 ms until it reports inactive; an interrupt
                // ends the wait early. System.exit(0) then ends the process, so nothing after the
                // loop runs.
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
                        do {
                            Thread.sleep(100);
                        } while (LibraPC.getController().isModemActive());
                    } catch (InterruptedException e) {
                    }
                }
                System.exit(0);
            }
        }
    }

    /**
     * Start-up for the offline application type, using the configuration file path held by the
     * controller. The raw JSON's version is checked before any model is built, so an incompatible
     * file is never loaded. Every failure shows a fatal screen and restarts the application.
     */
    public void offlineAppStart() {
        if (LibraPC.getController().getAppType() != LibraPCModel.AppType.DESKTOP_OFFLINE) {
            showFatallErrorScreen(I18UIManager.getString("ITS_NOT_OFFLINE_APP", "Aplikacja nie jest offline."));
            LibraPC.getController().restart(isOriginalDhcpEnabled(), false);
            return;
        }
        File configFile = new File(LibraPC.getController().getConfigFile());
        String jsonStr = null;
        try {
            // Read errors are only logged. They leave jsonStr null, and the empty check below
            // turns that into the incorrect-file message.
            jsonStr = PbxModel.readFile(configFile);
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (StringToolbox.isEmptyOrNull(jsonStr)) {
            showFatallErrorScreen(I18UIManager.getString("INCORRECT_CONF_FILE", "Nieprawidłowy plik konfiguracji."));
            LibraPC.getController().restart(isOriginalDhcpEnabled(), false);
            return;
        }
        Integer configVersion = null;
        try {
            configVersion = PbxModel.getConfigVersion(jsonStr);
        } catch (InvalidJsonException ex) {
            Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
            showFatallErrorScreen(I18UIManager.getString("CANT_READ_CONF_VER", "Nie można odczytać wersji konfiguracji."));
            LibraPC.getController().restart(isOriginalDhcpEnabled(), false);
            return;
        }

        // An exact match with compatibleConfigVersion is required, as in the archive restore path
        // of appletAppStart.
        int compatibleConfigVersion = Integer.valueOf(ResourceBundle.getBundle("LibraPC").getString("compatibleConfigVersion"));
        if (configVersion.compareTo(compatibleConfigVersion) != 0) {
            showFatallErrorScreen(I18UIManager.getString("INCOMPATIBLE_CONF_VER", "Niezgodna wersja konfiguracji."));
            LibraPC.getController().restart(isOriginalDhcpEnabled(), false);
            return;
        }
        if (!PbxModel.createFromJson(jsonStr, true, false, false)) {
            showFatallErrorScreen(I18UIManager.getString("ERROR_LOAD_CONF", "Błąd ładowania konfiguracji."));
            LibraPC.getController().restart(isOriginalDhcpEnabled(), false);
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
                LibraPC.getController().restart(isOriginalDhcpEnabled(), false);
                return;
            }
            // FIX fatal errors if any
            PbxModel.Instance().fixFatalErrors();
        }
        // Only the menu and the toolbar's serial number and name are updated; no PBX command is
        // enabled on this path.
        mainPanelView.setVisibleLeftMenu(true);
        updateToolbarPBXInfo();
    }

    // I18 externalization
    @Override
    public void localeChanged(I18UIManager.LocaleEvent evt) {
        // Re-reads the message fields so that the validation timer and the dialogs use the new
        // language. It then refreshes the choosers, has the toolbar and menu relabel themselves,
        // and pushes the PBX serial number and name again.
        ERROR_INVALID_TABS = I18UIManager.getString("error.invalid_tabs", "Uwaga: Niepoprawne dane w formularzach.");
        WARNING_OBSOLETE_PASS = I18UIManager.getString("warning.obsolete_pass", "Uwaga: proszę zmienić hasło domyślne.");
        WARNING_TEMPORARY_CONFIG = I18UIManager.getString("warning.temporary_config", "Odebranie konfiguracji tymczasowej. Praca serwera w trybie oczekiwania na restart, po którym konfiguracja tymczasowa stanie się konfiguracją podstawową.");
        TITLE_MAIN_CONFIG = I18UIManager.getString("upload.need_restart.mainConfig", "Wysyłanie konfiguracji podstawowej.\\nAby zmiany w konfiguracji doszły do skutku,\\nwymagany jest restart serwera.");
        TITLE_TEMP_CONFIG = I18UIManager.getString("upload.need_restart.tempConfig", "Wysyłanie konfiguracji tymczasowej.\\nAby zmiany w konfiguracji doszły do skutku,\\nwymagany jest restart serwera.");
        cfc.updateUI();
        ffc.updateUI();
        vlfc.updateUI();
        toolBarView.updateLocale();
        menuView.updateLocale();
        updateToolbarPBXInfo();
    }

    /**
     * The listener builds a new SwingWorker on each tick. doInBackground collects the model's
     * validation messages off the event thread. done(), which runs on the event thread, puts the
     * tab, password and temporary-config messages first and then sets the upload command. The
     * first tick comes 3000 ms after start, then one every 5000 ms.
     */
    private void initValidationTimer() {
        System.out.println("initValidationTimer");
        validationTimer.addActionListener(new ActionListener() {

            @Override
            @SuppressWarnings("unchecked")
            public void actionPerformed(ActionEvent e) {
                validationWorker = new SwingWorker() {

                    @Override
                    @SuppressWarnings("unchecked")
                    protected Object doInBackground() {
                        try {
                            // With no model yet, null is returned without logging, so only the
                            // local messages are shown. Any other failure is logged as a warning
                            // and also yields null.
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
                        Collection<Validation.Message> rVal = null;
                        try {
                            // A failed get leaves rVal null. The model's messages are then missing
                            // for this tick, but the local ones are still shown.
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
                            // Line breaks in the warning become spaces, so it appears as a single
                            // line in the verification list.
                            msgs.add(new Validation.Message(WARNING_TEMPORARY_CONFIG.replace('\n', ' '), Validation.Message.MessageType.MSG_WARNING));
                        }
                        if (rVal != null) {
                            msgs.addAll(rVal);
                        }
                        verificationView.updateValidationMessages(msgs);

                        try {
                            // Upload is enabled only when the tabs and the model are valid and the
                            // PBX is connected. With no model, the button keeps its current state.
                            if (isTabsValid && PbxModel.Instance().isValid() && LibraPC.getController().isPbxConnected()) {
                                toolBarView.setEnabledUploadCommand(true);
                            } else {
                                toolBarView.setEnabledUploadCommand(false);
                            }
                        } catch (ModelNotExistsException e) {
                        }

                    }
                };
                // An exception from execute is logged, and the next tick tries again.
                try {
                    validationWorker.execute();
                } catch (Exception ex) {
                    Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });
        // The timer was constructed with 3000 ms, so the initial delay stays 3000 ms and only the
        // period changes, to 5000 ms.
        validationTimer.setInitialDelay(3000);
        validationTimer.setDelay(5000);
        validationTimer.setRepeats(true);
        validationTimer.start();
    }

    /**
     * Uploads each plain file directly inside untarDir/tarPath to pbxPath followed by the file
     * name. For example, rec1.wav with the target NAND:\vbox\ becomes NAND:\vbox\rec1.wav.
     * Subfolders are skipped, and a failed file is logged without stopping the rest.
     */
    private void uploadFilesToPbx(File untarDir, String tarPath, String pbxPath) {
        File voiceMailRecordsDir = new File(untarDir, tarPath);
        File[] files = voiceMailRecordsDir.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                System.out.println("file: " + files[i].getName());
                try {
                    LibraPC.getController().uploadPbxFile(pbxPath + files[i].getName(), files[i]);
                } catch (PbxOperationException | PbxNoConnectionException ex) {
                    Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    // public functions
    public boolean configOpenFromFileRequest() {
        // true is returned both when the user declines to overwrite the current model and when the
        // chooser is cancelled, so true does not mean a file was opened. Only
        // configOpenFromSelectedFileRequest can produce false.
        if (!isAllowedReloadConfig()) {
            return true;
        }
        cfc.setDialogType(JFileChooser.OPEN_DIALOG);
        if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), cfc, false, I18UIManager.getString("OPEN", "Otwórz")) == InternalDialog.ModalResult.OK) {
            boolean rVal = configOpenFromSelectedFileRequest(cfc.getSelectedFile());
            // After a successful open with a live connection, the online type offers an immediate
            // upload (showConfirm result 0 is the yes answer). The modem type only reminds the
            // user to check the modem settings before sending.
            if (rVal && LibraPC.getController().isPbxConnected()) {
                if (LibraPC.getController().getAppType() == LibraPCModel.AppType.ONLINE) {
                    if (InternalDialog.showConfirm(I18UIManager.getString("READCORRECTLY", "Konfiguracja odczytana poprawnie.\nCzy wysłać do serwera?"), "LibraWeb") == 0) {
                        tcpConfigUploadRequest(false);
                    }
                }
                if (LibraPC.getController().getAppType() == LibraPCModel.AppType.DESKTOP_MODEM) {
                    InternalDialog.showMessage(I18UIManager.getString("CHECK_MODEM_SETTINGS", "Przed wysłaniem konfiguracji proszę sprawdzić poprawność ustawień modemu."));
                }
            }
            return rVal;
        }
        return true;
    }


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
        // The question is asked before loading, and the answer (0 is yes) is passed to
        // createFromFile as its third argument.
        if (InternalDialog.showConfirm(I18UIManager.getString("SKIP_NETWORK", "Pominąć ustawienia sieciowe?")) == 0) {
            skipNetwork = true;
        }

        boolean rVal = false;
        try {
            // Any exception during loading is logged and leaves rVal false. updatePbxTypeInfo runs
            // right after the load, before the result is checked.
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
            // The model loaded from the file stays in memory even when the user declines the
            // conversion and false is returned. Tabs are closed only on the path that returns
            // true.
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
            mainPanelView.closeTabs();

            return true;
        }
    }

    /**
     * Fills untarDir/type with the PBX's files of that type. The PBX returns a JSON object whose
     * files array holds full PBX paths, and the local name is the part after the last backslash,
     * so NAND:\billing\b1.dat is saved as b1.dat. A name whose canonical path would fall outside
     * the target folder is skipped with a warning. Write errors are logged per file, while PBX
     * errors propagate to the caller.
     */
    private void downloadFilesFromPbx(File untarDir, String type) throws PbxNoConnectionException, PbxOperationException {
        File announcementsDir = new File(untarDir, type);
        // mkdir creates a single level; the caller has already created untarDir.
        announcementsDir.mkdir();
        String typeStr = LibraPC.getController().getPbxFilesList(type);
        System.out.println("typeStr=" + typeStr);
        JSONObject rootObject = (JSONObject) JSONValue.parse(typeStr);
        JSONArray filesArray = (JSONArray) rootObject.get("files");
        for (int i = 0; i < filesArray.size(); i++) {
            JSONObject fileObject = (JSONObject) filesArray.get(i);
            String path = fileObject.get("name").toString();
            String name = path.substring(path.lastIndexOf("\\") + 1);
            System.out.println("path=" + path + " name=" + name);
            byte[] bytes = LibraPC.getController().getPbxFileDownload(path);
            System.out.println("bytes length=" + bytes.length);
            try {
                File target = new File(announcementsDir, name);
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
     * Builds a backup archive. Dialog type 1 is JFileChooser.SAVE_DIALOG. Once a target is chosen,
     * a worker empties ~/.librapc/tar, writes the model there as config.lcg in UTF-8, downloads
     * the four PBX file folders beside it and tars the whole folder to the chosen file. The method
     * returns true on every path; failures are reported only through the error dialog in done().
     */
    public boolean backupSaveToFileRequest() {
        LibraPC.mainPanel.ptbpMain.stopEditingTables();
        bfc.setDialogType(1);

        if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), bfc, false, I18UIManager.getString("SAVE", "Zapisz")) == InternalDialog.ModalResult.OK) {
            ProgressContentPanel content = new ProgressContentPanel(I18UIManager.getString("content.config_save", "Proszę czekać...\nTrwa odczyt danych z serwera."));
            InternalDialog.Worker worker = new InternalDialog.Worker(content, false, 0) {
                @Override
                public Object doInBackground() {
                    // The same folder is used by archive restore and firmware upload, so any
                    // earlier contents are removed first.
                    File untarDir = new File(System.getProperty("user.home") + "/.librapc/tar");
                    DirToolbox.deleteDir(untarDir);
                    untarDir.mkdirs();

                    // zapis configa do pliku lokalnego
                    IPbxModel model;
                    try {
                        model = PbxModel.Instance();
                    } catch (ModelNotExistsException e) {
                        // These early false results reach done(), which closes the panel with
                        // CANCEL and shows the backup error.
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
                        // The folder names match those that the restore path in appletAppStart
                        // reads back. Any PBX error aborts the backup before the tar step.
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
                    // A failed get leaves rVal null. Either null or a false result closes the
                    // panel with CANCEL and shows the backup error.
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
        // Saves the model as UTF-8 JSON to a file the user chooses. It returns false when no model
        // exists or the write fails, and true both after a successful write and when the chooser
        // is cancelled. appletAppStart and showWizardContentAndReload call it when the PBX cannot
        // be reached.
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
        // Replaces the current model with a default one after the user confirms. A check of the
        // PBX's cards follows: exceeded limits are shown with an offer to run the wizard,
        // otherwise the wizard opens directly. Returns false when the user declines or the default
        // model cannot be created, and true otherwise.
        String[] messages;

        if (!isAllowedReloadConfig()) {
            return false;
        }

        if (PbxModel.createDefault(false) == false) {
            return false;
        } else {
            mainPanelView.closeTabs();
            // Save-to-file is enabled because a model now exists. Upload is enabled only when a
            // PBX is connected, and the validation timer may change it again on its next tick.
            toolBarView.setEnabledSaveTofileCommand(true);
            mainPanelView.setVisibleLeftMenu(true);
            if (LibraPC.getController().isPbxConnected()) {
                toolBarView.setEnabledUploadCommand(true);
            }
            updateToolbarPBXInfo();

            messages = getValidationCardsMessage();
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
        // Uploads the current model over TCP, first asking the PBX whether the change needs a
        // restart. originalDhcp is captured before anything is sent, because a successful upload
        // replaces the original model with the sent one while the application restart must use the
        // setting from before.
        configDowloadInProgress = true;
        final boolean originalDhcp = PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled();
        System.out.println("tcpConfigUploadRequest::forcePbxRestart = " + forcePbxRestart);
        // Table editing in the open tabs is ended before the model is validated and serialised.
        LibraPC.mainPanel.ptbpMain.stopEditingTables();

        // Only the online type uploads over TCP. The flag is cleared on this and the next early
        // return.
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
        // The first worker only asks the PBX whether a restart will be needed, and an error counts
        // as no. Its done() clears configDowloadInProgress and maps a cancel to CANCEL, true to
        // YES and false to NO.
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
        // A cancelled or unfinished check stops the upload with a warning.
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
                // A forced restart always sends the configuration as TEMP. Otherwise the type is
                // read only when the worker runs, which is after the switch below, so choosing a
                // restart also sends it as TEMP.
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

        // Restart choice, made when the PBX needs a restart and none is forced. Immediate or
        // delayed switches the configuration type to TEMP and remembers whether it was MAIN;
        // NO_RESTART cancels the upload entirely. For example, MAIN with a delayed choice uploads
        // as TEMP, schedules the PBX restart without a countdown, then sets the type back to MAIN.
        // With no restart required, or a forced one, the upload proceeds with restartType
        // NO_RESTART.
        boolean uploadConfig = true;
        RestartType restartType = RestartType.NO_RESTART;
        boolean wasMainConfig = true;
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
                    uploadConfig = false;
                default:
                    break;
            }
        }

        if (uploadConfig) {
            if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content1, true, "LibraWeb", worker1) != InternalDialog.ModalResult.OK) {
                InternalDialog.showWarning(I18UIManager.getString("upload.error", "Błąd wysyłania konfiguracji."));
            } else {
                // In the forced case, restartType is still NO_RESTART: modalPbxRestart shows a
                // countdown, no application restart happens here, and wasMainConfig, true by
                // default, sets the type to MAIN. uploadAndRestartRequest then restarts the
                // application itself. RESTART_IMMEDIATE restarts the application here with
                // originalDhcp.
                if (resetRequired || forcePbxRestart) {
                    modalPbxRestart(true, restartType == RestartType.RESTART_DELAYED, RestartReason.CONFIGURATION);
                    if (restartType == RestartType.RESTART_IMMEDIATE) {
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
        // Modem counterpart of tcpConfigUploadRequest. The restart check runs inside the upload
        // worker instead of before it, and the restart question comes only after a successful
        // upload. The guards run in order: application type, model validity with a message, then
        // connection, which returns silently.
        LibraPC.mainPanel.ptbpMain.stopEditingTables();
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
                    // An error while asking leaves reset false, so after the upload no restart
                    // question is asked.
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
                        // Restart choices: immediate restarts the PBX with a countdown and then
                        // downloads the configuration again over the modem; delayed only schedules
                        // the restart. NO_RESTART has no case and does nothing.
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



    /**
     * Downloads the PBX configuration over TCP and rebuilds the main window. The worker makes up
     * to three attempts and retries only after an exception; an empty reply returns ERROR at once.
     * If two attempts throw and the third returns JSON, the result is OK. JSON that does not build
     * a model is replaced by a default model and reported as DEFAULTS. Licence limits are
     * refreshed after every reply that is not empty.
     */
    public void tcpConfigDownloadRequest()
    {
        configDowloadInProgress = true;
        
        if (LibraPC.getController().getAppType() != LibraPCModel.AppType.ONLINE) {
            return;
        }
        
        final ProgressContentPanel content = new ProgressContentPanel(I18UIManager.getString("download.message", "Trwa pobieranie konfiguracji..."));

        InternalDialog.Worker worker = new InternalDialog.Worker(content, true, 3000L) {

            @Override
            public Object doInBackground()
            {
                boolean defaults;
                String ret;
                for (int i = 0; i < 3; i++) {
                    // A cancel is noticed only between attempts, not during a running getPbxConfig
                    // call.
                    if (isCancelled()) {
                        return CONFIG_DOWNLOAD_STATUS.ERROR;
                    }

                    try {
                        ret = LibraPC.getController().getPbxConfig(null);
                        if (StringToolbox.isEmptyOrNull(ret)) {
                            return CONFIG_DOWNLOAD_STATUS.ERROR;
                        } else {
                            defaults = false;
                            if (!PbxModel.createFromJson(ret, true, false, false)) {
                                PbxModel.createDefault(true);
                                defaults = true;
                            }

                            refreshLicensesLimits();

                            if (defaults) {
                                return CONFIG_DOWNLOAD_STATUS.DEFAULTS;
                            }

                            return CONFIG_DOWNLOAD_STATUS.OK;
                        }
                    } catch (Exception ex) {
                        PLogger.get().log(Level.SEVERE, ex.getMessage(), ex);
                    }
                }
                return CONFIG_DOWNLOAD_STATUS.ERROR;
            }

            @Override
            public void done()
            {
                // Clears the flag set at the start, whatever the outcome.
                configDowloadInProgress = false;
                try {
                    if (isDone() && !isCancelled()) {
                        CONFIG_DOWNLOAD_STATUS rVal = null;

                        try {
                            rVal = (CONFIG_DOWNLOAD_STATUS) get();
                        } catch (InterruptedException ex) {
                            Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (ExecutionException ex) {
                            Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                        }

                        switch (rVal) {
                            case ERROR:
                                content.close(InternalDialog.ModalResult.CANCEL);
                                break;

                            // DEFAULTS closes the panel with OK, so the generic fetch error below
                            // is not shown. The user sees the default-configuration error instead,
                            // and the window is reset as for OK.
                            case DEFAULTS:
                                content.close(InternalDialog.ModalResult.OK);
                                InternalDialog.showError(I18UIManager.getString("configDownloadRequest.error.message", "Błędny JSON w serwerze, tworzę nową konfigurację."));

                                // Tabs are closed and level-dependent controls hidden before the
                                // menu is shown again. Upload and save are enabled for the model
                                // that was just loaded.
                                mainPanelView.closeTabs();
                                mainPanelView.hideLevelImposedComponents();
                                mainPanelView.setVisibleLeftMenu(true);

                                toolBarView.setEnabledUploadCommand(true);
                                toolBarView.setEnabledSaveCommand(true);

                                updateToolbarPBXInfo();

                                if (LibraPC.getController().isTemporaryConfig()) {
                                    InternalDialog.showWarning(WARNING_TEMPORARY_CONFIG);
                                }

                                System.gc();
                                break;

                            case OK:
                                content.close(InternalDialog.ModalResult.OK);

                                mainPanelView.closeTabs();
                                mainPanelView.hideLevelImposedComponents();
                                mainPanelView.setVisibleLeftMenu(true);

                                toolBarView.setEnabledUploadCommand(true);
                                toolBarView.setEnabledSaveCommand(true);

                                updateToolbarPBXInfo();

                                if (LibraPC.getController().isTemporaryConfig()) {
                                    InternalDialog.showWarning(WARNING_TEMPORARY_CONFIG);
                                }

                                System.gc();
                                break;

                            default:
                                content.close(InternalDialog.ModalResult.CANCEL);
                                break;
                        }
                    } else {
                        content.close(InternalDialog.ModalResult.CANCEL);
                    }
                } catch (Exception ex) {
                    // Any exception inside done() closes the panel with CANCEL, so showModal
                    // returns and the caller shows the fetch error.
                    content.close(InternalDialog.ModalResult.CANCEL);
                }
            }
        };

        if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content,
                true, "LibraWeb", worker) != InternalDialog.ModalResult.OK)
        {
            InternalDialog.showError(I18UIManager.getString("FETCH_CONF_ERROR", "Błąd odbierania konfiguracji"));
        }
    }


    /**
     * Modem counterpart of tcpConfigDownloadRequest: a single attempt, no in-progress flag, no
     * hiding of level-dependent controls and no temporary-config warning. It also returns early
     * when no PBX is connected. modemConfigUploadRequest1 calls it after an immediate restart.
     */
    public void modemConfigDownloadRequest()
    {
        if (LibraPC.getController().getAppType() != LibraPCModel.AppType.DESKTOP_MODEM) {
            return;
        }

        if (!LibraPC.getController().isPbxConnected()) {
            return;
        }

        final ProgressContentPanel content = new ProgressContentPanel(I18UIManager.getString("download.message", "Trwa pobieranie konfiguracji..."));

        InternalDialog.Worker worker = new InternalDialog.Worker(content, true, 3000L) {

            @Override
            public Object doInBackground()
            {
                boolean defaults;
                String ret;

                if (isCancelled()) {
                    return CONFIG_DOWNLOAD_STATUS.ERROR;
                }

                try {
                    ret = LibraPC.getController().getPbxConfig(null);
                    if (StringToolbox.isEmptyOrNull(ret)) {
                        return CONFIG_DOWNLOAD_STATUS.ERROR;
                    } else {
                        defaults = false;
                        if (!PbxModel.createFromJson(ret, true, false, false)) {
                            PbxModel.createDefault(true);
                            defaults = true;
                        }

                        refreshLicensesLimits();

                        if (defaults) {
                            return CONFIG_DOWNLOAD_STATUS.DEFAULTS;
                        }

                        return CONFIG_DOWNLOAD_STATUS.OK;
                    }
                } catch (Exception ex) {
                    PLogger.get().log(Level.SEVERE, ex.getMessage(), ex);
                }

                return CONFIG_DOWNLOAD_STATUS.ERROR;
            }

            @Override
            public void done()
            {
                try {
                    if (isDone() && !isCancelled()) {
                        CONFIG_DOWNLOAD_STATUS rVal = null;

                        try {
                            rVal = (CONFIG_DOWNLOAD_STATUS) get();
                        } catch (InterruptedException ex) {
                            Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (ExecutionException ex) {
                            Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                        }

                        switch (rVal) {
                            case ERROR:
                                content.close(InternalDialog.ModalResult.CANCEL);
                                break;

                            case DEFAULTS:
                                content.close(InternalDialog.ModalResult.OK);
                                InternalDialog.showError(I18UIManager.getString("configDownloadRequest.error.message", "Błędny JSON w serwerze, tworzę nową konfigurację."));

                                mainPanelView.closeTabs();
                                mainPanelView.setVisibleLeftMenu(true);

                                toolBarView.setEnabledUploadCommand(true);
                                toolBarView.setEnabledSaveCommand(true);

                                updateToolbarPBXInfo();

                                System.gc();
                                break;

                            case OK:
                                content.close(InternalDialog.ModalResult.OK);

                                mainPanelView.closeTabs();
                                mainPanelView.setVisibleLeftMenu(true);

                                toolBarView.setEnabledUploadCommand(true);
                                toolBarView.setEnabledSaveCommand(true);

                                updateToolbarPBXInfo();

                                System.gc();
                                break;
                            default:
                                content.close(InternalDialog.ModalResult.CANCEL);
                                break;
                        }
                    } else {
                        content.close(InternalDialog.ModalResult.CANCEL);
                    }
                } catch (Exception ex) {
                    content.close(InternalDialog.ModalResult.CANCEL);
                }
            }
        };

        if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content,
                true, "LibraWeb", worker) != InternalDialog.ModalResult.OK)
        {
            InternalDialog.showError(I18UIManager.getString("FETCH_CONF_ERROR", "Błąd odbierania konfiguracji"));
        }
    }



    /**
     * Writes data to a user-chosen file as UTF-8. A model must exist even though data does not
     * come from it. false means no model or a write error; true means the file was written or the
     * chooser was cancelled.
     */
    public boolean voipLogToFileRequest(String data)
    {
        LibraPC.mainPanel.ptbpMain.stopEditingTables();
        vlfc.setDialogType(JFileChooser.SAVE_DIALOG);

        if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), vlfc, false,
                    I18UIManager.getString("SAVE", "Zapisz")) == InternalDialog.ModalResult.OK)
        {
            // Sprawdzamy czy konfiguracja istnieje / jest pobrana.
            try {
                PbxModel.Instance();
            } catch (ModelNotExistsException e) {
                // TODO komunikat
                return false;
            }

            // Zapis logu do wybranego pliku
            FileOutputStream fos;

            try {
                fos = new FileOutputStream(vlfc.getSelectedFile().toString());
                fos.write(data.getBytes("UTF-8"));
                fos.close();
            } catch (IOException ex) {
                // TODO dodać obsługę wyjątków
                return false;
            }
        }

        return true;
    }
    
    /**
     * Works like voipLogToFileRequest but returns the chooser's selected path, read after the
     * dialog closes. It returns null when no model exists, when the write fails, or when nothing
     * is selected.
     */
    public String voipLoggingToFileRequest(String data)
    {
        LibraPC.mainPanel.ptbpMain.stopEditingTables();
        vlfc.setDialogType(JFileChooser.SAVE_DIALOG);

        if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), vlfc, false,
                    I18UIManager.getString("SAVE", "Zapisz")) == InternalDialog.ModalResult.OK)
        {
            // Sprawdzamy czy konfiguracja istnieje / jest pobrana.
            try {
                PbxModel.Instance();
            } catch (ModelNotExistsException e) {
                // TODO komunikat
                return null;
            }

            // Zapis logu do wybranego pliku
            FileOutputStream fos;

            try {
                fos = new FileOutputStream(vlfc.getSelectedFile().toString());
                fos.write(data.getBytes("UTF-8"));
                fos.close();
            } catch (IOException ex) {
                // TODO dodać obsługę wyjątków
                return null;
            }
        }
        
        if (vlfc.getSelectedFile() == null)
        {
            return null;
        }
        else
        {
            return vlfc.getSelectedFile().toString();
        }
    }


    public void changeLocaleRequest(String locale)
    {
        // All tabs are closed before the switch. The argument must have the ll_CC shape:
        // characters 0-2 are the language and 3-5 the country, so pl_PL becomes new Locale(pl,
        // PL). A string shorter than five characters throws StringIndexOutOfBoundsException.
        LibraPC.mainPanel.ptbpMain.closeAllTabs();
    
        I18UIManager.Instance().changeLocale(
                new Locale(locale.substring(0, 2), locale.substring(3, 5)),
        false
        );
    }

    /**
     * Opens the privileges tab and selects a row. A non-VoIP location is converted to a zero-based
     * index string with the pattern ?.?.? before matching; a VoIP location is matched as a number.
     * A null location only opens the tab.
     */
    public PrivilegesViewPanel extensionsPrivilegesShowRequest(String location, boolean voip)
    {
        PrivilegesViewPanel view = extensionsPrivilegesShowRequest();
        
        if (view != null && location != null) {
            if (voip == false) {
                view.changeRowSelectionByLocation(LocationToolbox.toZeroBasedIndexString(location, "?.?.?"));
            } else {
                view.changeRowSelectionByNumber(location);
            }
        }
        
        
        return view;
    }
    
    /**
     * Opens the linking servers tab and selects the server with the given serial when one is
     * given.
     */
    public LinkingViewPanel linkingServerShowRequest(String serial)
    {
        LinkingViewPanel view = linkingServersShowRequest();

        if (view != null && serial != null) {
            view.changeRowSelectionBySerial(serial);
        }


        return view;
    }
    
    /**
     * Behaves like the location variant with voip true, except that an empty number is also
     * treated as no selection.
     */
    public PrivilegesViewPanel extensionsPrivilegesByNumberShowRequest(String number)
    {
        PrivilegesViewPanel view = extensionsPrivilegesShowRequest();

        if (view != null && !StringToolbox.isEmptyOrNull(number)) {
            view.changeRowSelectionByNumber(number);
        }

        return view;
    }


    /**
     * This tab opens with scroll true, while most of the subscriber tabs below use false.
     */
    public PrivilegesViewPanel extensionsPrivilegesShowRequest()
    {
        return (PrivilegesViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.privileges", "Uprawnienia Abonentów"),
                PrivilegesViewPanel.class.getCanonicalName(), true);
    }


    /**
     * Unlike the privileges tab, the console location is passed to the view unchanged.
     */
    public ConsolesViewPanel consolesShowRequest(String location)
    {
        ConsolesViewPanel view = consolesShowRequest();


        if (view != null && location != null) {
            view.changeRowSelectionByLocation(location);
        }


        return view;
    }

    public ConsolesViewPanel consolesShowRequest()
    {
        return (ConsolesViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.consoles", "Konsole"),
                ConsolesViewPanel.class.getCanonicalName(), false);
    }


    /**
     * Each tab request below follows the same pattern: a localised title with a default, the
     * panel's canonical class name for the view to instantiate, and the scroll flag. The returned
     * object is cast to the concrete panel class.
     */
    public PrivilegesTrafficClassesViewPanel trafficClassesShowRequest()
    {
        return (PrivilegesTrafficClassesViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.trafficclasses", "Klasy ruchu abonentów"),
                PrivilegesTrafficClassesViewPanel.class.getCanonicalName(), false);
    }


    public PrivilegesServicesClassesViewPanel servicesClassesShowRequest()
    {
        return (PrivilegesServicesClassesViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.servicesclasses", "Klasy usług abonentów"),
                PrivilegesServicesClassesViewPanel.class.getCanonicalName(), false);
    }


    public ExtensionsGroupsViewPanel extGroupsShowRequest()
    {
        return (ExtensionsGroupsViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.extgroups", "Grupy Abonentów"),
                ExtensionsGroupsViewPanel.class.getCanonicalName(), false);
    }


    public PickupGroupsViewPanel pickupGroupsShowRequest()
    {
        return (PickupGroupsViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.pickupgroups", "Grupy Pickup"),
                PickupGroupsViewPanel.class.getCanonicalName(), false);
    }


    public CallTransferViewPanel callTransferShowRequest()
    {
        return (CallTransferViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.calltransfer", "Przenoszenie wywołań"),
                CallTransferViewPanel.class.getCanonicalName(), false);
    }


    public GwwGroupsViewPanel gwwGroupsShowRequest()
    {
        // One of the few subscriber tabs opened with scroll true.
        return (GwwGroupsViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.gwwgroups", "GWW"),
                GwwGroupsViewPanel.class.getCanonicalName(), true);
    }


    public VoiceMailViewPanel voiceMailShowRequest()
    {
        return (VoiceMailViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.voicemail", "Poczta głosowa"),
                VoiceMailViewPanel.class.getCanonicalName(), false);
    }


    public LocksViewPanel extensionLocksShowRequest()
    {
        return (LocksViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.extensionlocks", "Blokady aparatu"),
                LocksViewPanel.class.getCanonicalName(), false);
    }


    /**
     * The location for the CO-line privileges tab is also passed unchanged.
     */
    public CoLinesPriviledgesViewPanel coLinesPrivilegesShowRequest(String location)
    {
        CoLinesPriviledgesViewPanel view = coLinesPrivilegesShowRequest();


        if (view != null && location != null) {
            view.changeRowSelectionByLocation(location);
        }


        return view;
    }

    public CoLinesPriviledgesViewPanel coLinesPrivilegesShowRequest()
    {
        return (CoLinesPriviledgesViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.colinespriviledges", "Uprawnienia Linii Miejskich"),
                CoLinesPriviledgesViewPanel.class.getCanonicalName(), false);
    }


    public CoLineBunchesViewPanel colineBunchesShowRequest()
    {
        return (CoLineBunchesViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.colinebunches", "Wiązki"),
                CoLineBunchesViewPanel.class.getCanonicalName(), false);
    }


    public CoLineBunchesLimitsViewPanel colineBunchesLimitsShowRequest()
    {
        return (CoLineBunchesLimitsViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.colinebuncheslimits", "Limity kanałów"),
                CoLineBunchesLimitsViewPanel.class.getCanonicalName(), false);
    }


    public ADTableViewPanel adTableShowRequest()
    {
        return (ADTableViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.adtable", "Numery dozwolone / zabronione"),
                ADTableViewPanel.class.getCanonicalName(), false);
    }


    public AbbreviatedNumbersViewPanel abbreviatedNumbersShowRequest()
    {
        return (AbbreviatedNumbersViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.abbreviatednumber", "Numery skrócone"),
                AbbreviatedNumbersViewPanel.class.getCanonicalName(), false);
    }


    public EmergencyNumbersViewPanel emergencyNumbersShowRequest()
    {
        return (EmergencyNumbersViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.emergencynumbers", "Numery alarmowe"),
                EmergencyNumbersViewPanel.class.getCanonicalName(), false);
    }


    public MsnDdiTablesViewPanel msnDdiIncomingShowRequest()
    {
        return (MsnDdiTablesViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.msnddiincoming", "Tablice MSN/DDI"),
                MsnDdiTablesViewPanel.class.getCanonicalName(), false);
    }


    public LCRTablesViewPanel lcrTablesShowRequest()
    {
        // LCR tables open with scroll true, unlike the neighbouring traffic distribution tabs
        // above.
        return (LCRTablesViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.lcrtables", "Tablice LCR"),
                LCRTablesViewPanel.class.getCanonicalName(), true);
    }


    public ACDTablesViewPanel acdTableShowRequest()
    {
        return (ACDTablesViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.acdtables", "Tablice ACD"),
                ACDTablesViewPanel.class.getCanonicalName(), false);
    }


    public CallThroughViewPanel callThroughShowRequest()
    {
        return (CallThroughViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.callthrough", "Call Through"),
                CallThroughViewPanel.class.getCanonicalName(), false);
    }


	public DirectionsViewPanel tariffsDirectionsShowRequest() {
		return (DirectionsViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.tariffsdirections", "Kierunki"), DirectionsViewPanel.class.getCanonicalName(), false);
	}

	public VoipEndpointsViewPanel voipGeneralSettingsShowRequest() {
		return (VoipEndpointsViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.voipgeneralsettings", "Ustawienia ogólne VoIP"), VoipEndpointsViewPanel.class.getCanonicalName(), false);
	}

	public TariffsPreselectionViewPanel tariffsPreselectionShowRequest() {
		return (TariffsPreselectionViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.tariffspreselection", "Preselekcja"), TariffsPreselectionViewPanel.class.getCanonicalName(), false);
	}

	public TariffsBackupViewPanel tariffsBackupShowRequest() {
		return (TariffsBackupViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.tariffsbackup", "Eksport / Import"), TariffsBackupViewPanel.class.getCanonicalName(), true);
	}

	public CallingSchemesViewPanel callingSchemesShowRequest() {
		return (CallingSchemesViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.callingschemes", "Schematy dzwonienia"), CallingSchemesViewPanel.class.getCanonicalName(), true);
	}

	public GsmSettingsViewPanel gsmSettingsShowRequest() {
		return (GsmSettingsViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.gsmsettings", "Ustawienia GSM"), GsmSettingsViewPanel.class.getCanonicalName(), true);
	}


	public GsmStatusViewPanel gsmStatusShowRequest() {
		return (GsmStatusViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.gsmvoipstatus", "Stan linii GSM i VoIP"), GsmStatusViewPanel.class.getCanonicalName(), false);
	}

	public LoggedVirtualExtensionsViewPanel loggedVirtualExtensionsShowRequest() {
		return (LoggedVirtualExtensionsViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.loggedvirtualext", "Zalogowani abonenci wirtualni"), LoggedVirtualExtensionsViewPanel.class.getCanonicalName(), false);
	}

	public ButtonsSetsViewPanel buttonsSetsShowRequest() {
		return (ButtonsSetsViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.buttonsset", "Zestawy przycisków"), ButtonsSetsViewPanel.class.getCanonicalName(), true);
	}

	public CallSettingsViewPanel connectionsSettingsShowRequest() {
		return (CallSettingsViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.connectionssettings", "Połączenia"), CallSettingsViewPanel.class.getCanonicalName(), true);
	}

	/**
	 * The panel class depends on the PBX type. The two types tested get MPRCardProximaViewPanel,
	 * and every other type gets MPRCardViewPanel; both are returned through the shared interface
	 * under the same title.
	 */
	public IMPRCardViewPanel mprCardShowRequest() {
		if (LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA || LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA_PLUS)
			return (IMPRCardViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.mprcard", "Sterowanie urządzeniami zewnętrznymi (I/O)"), MPRCardProximaViewPanel.class.getCanonicalName(), false);
		else
			return (IMPRCardViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.mprcard", "Sterowanie urządzeniami zewnętrznymi (I/O)"), MPRCardViewPanel.class.getCanonicalName(), false);
	}

	public FuncNumbersViewPanel funcDialNumbersShowRequest() {
		return (FuncNumbersViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.funcdialnumbers", "Numery wybiercze funkcji"), FuncNumbersViewPanel.class.getCanonicalName(), false);
	}

	public VirtualSubscriberNumbersViewPanel virtualSubscriberNumbersShowRequest() {
		return (VirtualSubscriberNumbersViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.virtualsubscribernumbers", "Numery wirtualne Abonenta"), VirtualSubscriberNumbersViewPanel.class.getCanonicalName(), false);
	}

	/**
	 * Opens PrintsViewPanel under the connections-report title; printRaportShowRequest opens the
	 * same panel class under a different title.
	 */
	public PrintsViewPanel connectiosShowRequest() {
		return (PrintsViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.connectionsstat", "Raport połączeń"), PrintsViewPanel.class.getCanonicalName(), true);
	}

	public NetworkViewPanel networkSettingsShowRequest() {
		return (NetworkViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.network", "Sieć"), NetworkViewPanel.class.getCanonicalName(), true);
	}

	public VoipExtensionsStatusViewPanel voipExtensionsStatusShowRequest() {
		return (VoipExtensionsStatusViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.voipextstatus", "Status zalogowania interfejsów VoIP"), VoipExtensionsStatusViewPanel.class.getCanonicalName(), false);
	}

	public ExtensionCostsBreakdownViewPanel extensionCostsBreakdownShowRequest() {
		return (ExtensionCostsBreakdownViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.ExtensionCostsBreakdownViewPanel", "Zestawienie kosztów połączeń wychodzących"), ExtensionCostsBreakdownViewPanel.class.getCanonicalName(), false);
	}

	public BossViewPanel extensionBossShowRequest() {
		return (BossViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.BossViewPanel", "Układ sekretarsko-dyrektorski"), BossViewPanel.class.getCanonicalName(), false);
	}

	/**
	 * With reload, the view rebuilds the tab through reloadTab instead of showTab; the title,
	 * class and scroll flag are the same in both branches.
	 */
	public VoIPLanWanDiagnosticView voipDiagnosticLanWanShowRequest(boolean reload) {
		if (reload)
			return (VoIPLanWanDiagnosticView)mainPanelView.reloadTab(I18UIManager.getString("tabs.voipdiagnosticslanwan", "Testy LAN/WAN"), VoIPLanWanDiagnosticView.class.getCanonicalName(), true);
		else
			return (VoIPLanWanDiagnosticView)mainPanelView.showTab(I18UIManager.getString("tabs.voipdiagnosticslanwan", "Testy LAN/WAN"), VoIPLanWanDiagnosticView.class.getCanonicalName(), true);
	}

	public VoIPStatisticsDiagnosticsView voipDiagnosticStatisticsShowRequest(boolean reload) {
		if (reload)
			return (VoIPStatisticsDiagnosticsView)mainPanelView.reloadTab(I18UIManager.getString("tabs.voipdiagnosticsstat", "Statystyka połączeń"), VoIPStatisticsDiagnosticsView.class.getCanonicalName(), true);
		else
			return (VoIPStatisticsDiagnosticsView)mainPanelView.showTab(I18UIManager.getString("tabs.voipdiagnosticsstat", "Statystyka połączeń"), VoIPStatisticsDiagnosticsView.class.getCanonicalName(), true);
	}

	/**
	 * The report and logging diagnostics use scroll false in both branches, while the other three
	 * diagnostics use true.
	 */
	public VoIPReportDiagnosticsView voipDiagnosticReportShowRequest(boolean reload) {
		if (reload)
			return (VoIPReportDiagnosticsView)mainPanelView.reloadTab(I18UIManager.getString("tabs.voipdiagnosticsreport", "Raport z pracy VoIP"), VoIPReportDiagnosticsView.class.getCanonicalName(), false);
		else
			return (VoIPReportDiagnosticsView)mainPanelView.showTab(I18UIManager.getString("tabs.voipdiagnosticsreport", "Raport z pracy VoIP"), VoIPReportDiagnosticsView.class.getCanonicalName(), false);
	}

	public VoIPConnectionsDiagnosticView voipDiagnosticConnectionsShowRequest(boolean reload) {
		if (reload)
			return (VoIPConnectionsDiagnosticView)mainPanelView.reloadTab(I18UIManager.getString("tabs.voipdiagnosticsconnections", "Testy wydajnościowe VoIP"), VoIPConnectionsDiagnosticView.class.getCanonicalName(), true);
		else
			return (VoIPConnectionsDiagnosticView)mainPanelView.showTab(I18UIManager.getString("tabs.voipdiagnosticsconnections", "Testy wydajnościowe VoIP"), VoIPConnectionsDiagnosticView.class.getCanonicalName(), true);
	}

	public VoIPLoggingDiagnosticsView voipDiagnosticLoggingShowRequest(boolean reload) {
		if (reload)
			return (VoIPLoggingDiagnosticsView)mainPanelView.reloadTab(I18UIManager.getString("tabs.voipdiagnosticslogging", "Logowanie sygnalizacji VoIP"), VoIPLoggingDiagnosticsView.class.getCanonicalName(), false);
		else
			return (VoIPLoggingDiagnosticsView)mainPanelView.showTab(I18UIManager.getString("tabs.voipdiagnosticslogging", "Logowanie sygnalizacji VoIP"), VoIPLoggingDiagnosticsView.class.getCanonicalName(), false);
	}

	public RecordingStatusViewPanel extensionsRecordingStatusShowRequest() {
		return (RecordingStatusViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.extensionsrecordingstatus", "Status nagrywania użytkowników"), RecordingStatusViewPanel.class.getCanonicalName(), false);
	}

	public CoLinesRecordingStatusViewPanel coLinesRecordingStatusShowRequest() {
		return (CoLinesRecordingStatusViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.colinesrecordingstatus", "Status nagrywania linii miejskich"), CoLinesRecordingStatusViewPanel.class.getCanonicalName(), false);
	}

	public SDCardStatusViewPanel sdCardStatusShowRequest() {
		return (SDCardStatusViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.sdcardstatus", "Status karty SD"), SDCardStatusViewPanel.class.getCanonicalName(), false);
	}

	public OperationModesViewPanel operationModesShowRequest() {
		return (OperationModesViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.opmodes", "Tryby pracy"), OperationModesViewPanel.class.getCanonicalName(), true);
	}

	public AnnouncementsViewPanel announcementsShowRequest() {
		return (AnnouncementsViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.announcements", "Zapowiedzi"), AnnouncementsViewPanel.class.getCanonicalName(), false);
	}

	public GlobalSettingsViewPanel globalSettingsShowRequest() {
		return (GlobalSettingsViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.globalsettings", "Ustawienia globalne"), GlobalSettingsViewPanel.class.getCanonicalName(), true);
	}

	public RingTonePatternsViewPanel ringtonesShowRequest() {
		return (RingTonePatternsViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.ringtones", "Rytmy"), RingTonePatternsViewPanel.class.getCanonicalName(), true);
	}

	public TimesAndLevelsViewPanel timesAndLevelsShowRequest() {
		return (TimesAndLevelsViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.timesandlevels", "Czasy dzwonków i serwera"), TimesAndLevelsViewPanel.class.getCanonicalName(), true);
	}

	public CtiCprViewPanel ctiCprShowRequest() {
		return (CtiCprViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.cticpr", "CTI i CPR"), CtiCprViewPanel.class.getCanonicalName(), true);
	}

	/**
	 * Uses the closemsg overload and passes the localised question stored under
	 * tabs.hardware.question. The panel class is chosen by PBX type, in the same way as for the
	 * I/O tab.
	 */
	public IHardwareConfigViewPanel hardwareConfigShowRequest() {
		if (LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA || LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA_PLUS)
			return (IHardwareConfigViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.hardware", "Obsada"), HardwareConfigProximaViewPanel.class.getCanonicalName(), I18UIManager.getString("tabs.hardware.question", "Zamknięcie okna spowoduje utratę niezapisanych ustawień. Czy zamknąć mimo to?"), true);
		else
			return (IHardwareConfigViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.hardware", "Obsada"), HardwareConfigLibraViewPanel.class.getCanonicalName(), I18UIManager.getString("tabs.hardware.question", "Zamknięcie okna spowoduje utratę niezapisanych ustawień. Czy zamknąć mimo to?"), true);
	}

	public DateTimeViewPanel dateShowRequest() {
		return (DateTimeViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.date", "Czas i Data"), DateTimeViewPanel.class.getCanonicalName(), true);
	}

	public CallStatisticsViewPanel callStatsShowRequest() {
		return (CallStatisticsViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.callstat", "Statystyka połączeń"), CallStatisticsViewPanel.class.getCanonicalName(), true);
	}

	public CallStatisticsChartsViewPanel callStatsChartsShowRequest() {
		return (CallStatisticsChartsViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.callstatchart", "Statystyka - wykresy"), CallStatisticsChartsViewPanel.class.getCanonicalName(), true);
	}

	public ReportOfWorkViewPanel reportOfWorkShowRequest() {
		return (ReportOfWorkViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.reportofwork", "Raport z pracy serwera"), ReportOfWorkViewPanel.class.getCanonicalName(), false);
	}

	public ChangePasswordViewPanel changePasswordShowRequest() {
		return (ChangePasswordViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.changepassword", "Zmiana hasła"), ChangePasswordViewPanel.class.getCanonicalName(), true);
	}

	/**
	 * Passes this controller to the panel through the params overload of showTab.
	 */
	public ManageViewPanel manageShowRequest() {
		return (ManageViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.manage", "Zarządzaj"), ManageViewPanel.class.getCanonicalName(), true, new Object[] {this});
	}

	public PBXInformationViewPanel pbxInfoShowRequest() {
		return (PBXInformationViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.pbxinfo", "Informacje o serwera"), PBXInformationViewPanel.class.getCanonicalName(), true);
	}

	public PhoneBooksViewPanel phoneBooksShowRequest() {
		return (PhoneBooksViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.phonebooks", "Książki telefoniczne aparatów cyfrowych"), PhoneBooksViewPanel.class.getCanonicalName(), true);
	}

	public GlobalPhoneBooksViewPanel globalPhoneBooksShowRequest() {
		return (GlobalPhoneBooksViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.globalphonebooks", "Globalna książka telefoniczna"), GlobalPhoneBooksViewPanel.class.getCanonicalName(), false);
	}

	public TariffsAssignmentViewPanel tariffsAssignmentShowRequest() {
		return (TariffsAssignmentViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.tariffsassignment","Przypisania"), TariffsAssignmentViewPanel.class.getCanonicalName(), false);
	}

    
    /**
     * The remaining tab requests store the panel in a local variable before returning it; the
     * behaviour is the same as the direct returns above.
     */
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

    /**
     * The two manual-level panels are separate classes with their own title keys.
     */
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

    /**
     * Opens PrintsViewPanel with scroll true under the prints title.
     */
    public PrintsViewPanel printRaportShowRequest() {
        PrintsViewPanel panel = (PrintsViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.prints", "Wydruki"),
                PrintsViewPanel.class.getCanonicalName(),
                true);
        return panel;
    }

    /**
     * Asks the PBX to restart and, for an immediate restart, shows the countdown. A delayed
     * restart uses 0 seconds and skips the dialog. Without a connection nothing happens. With
     * manualPbxRestart false, no restart command is sent and only the countdown runs. PBX errors
     * are logged and the method returns normally, so callers go on to their own application
     * restart.
     */
    private void modalPbxRestart(boolean manualPbxRestart, boolean delayedRestart, RestartReason restartReason) {
        System.out.println("modalPbxRestart 0 manualPbxRestart=" + manualPbxRestart + " delayedRestart=" + delayedRestart + " restartReason=" + restartReason.toString());
        if (LibraPC.getController().isPbxConnected()) {
            try {
                System.out.println("modalPbxRestart 1");
                //get auto reboot time
                int seconds = delayedRestart ? 0 : LibraPC.getController().getPbxRebootTime(false);

                if (manualPbxRestart) {
                    System.out.println("modalPbxRestart 2");
                    LibraPC.getController().doPbxRestart(delayedRestart, restartReason);
                    System.out.println("modalPbxRestart 3");
                }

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
        // Without a model (ModelNotExistsException or null), nothing would be lost, so true is
        // returned without asking. Otherwise only a YES answer allows the model to be replaced.
        try {
            IPbxModel model = PbxModel.Instance();
            if (model != null) {
                int confirm = JOptionPane.showInternalConfirmDialog(LibraPC.mainPanel.getRootPane().getContentPane(), I18UIManager.getString("isAllowedReloadConfig.message", "Aktualna konfiguracja zostanie nadpisana. Czy kontynuować?"), LibraPC.getController().updatePbxTypeString("LibraWeb"), JOptionPane.YES_NO_OPTION);
                return confirm == JOptionPane.YES_OPTION;
            }
        } catch (ModelNotExistsException ex) {
        }
        return true;
    }

    /**
     * Upload step shared by the TCP and modem workers, run on the worker thread. The do-while
     * continues while --maxTry stays above 0, so it makes three attempts (maxTry 3, 2, 1). A reply
     * whose error field does not read as true counts as success; the sent JSON then becomes the
     * original model through reCreateOriginal, and true is returned. A cancel is checked before
     * each attempt, and without a connection false is returned at once.
     */
    private Object uploadPbxConfigWorkerDoWork(final SwingWorker worker, final String jsonStr, final boolean isNew, final ConfigType configType) {
        Boolean rVal = false;
        if (LibraPC.getController().isPbxConnected()) {
            String jsonResp;
            JSONObject rootObject;
            int maxTry = 3;
            do {
                if (worker.isCancelled()) {
                    return false;
                }
                try {
                    jsonResp = LibraPC.getController().updatePbxConfig(jsonStr, isNew, configType);
                    rootObject = (JSONObject) JSONValue.parse(jsonResp);
                    rVal = !Boolean.valueOf(rootObject.get("error").toString());
                } catch (PbxOperationException ex) {
                    rVal = false;
                }

                
                if (rVal) {
                    //utworzenie modeli
                    org.json.simple.JSONObject newConfigJson = (org.json.simple.JSONObject) JSONValue.parse(jsonStr);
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
        // Synchronous form of the timer's check, used before uploads and after the wizard. It
        // builds the same message list, pushes it to the verification view, and on success enables
        // upload when connected. It returns true when the tabs and model are valid even if there
        // is no connection. On failure errorMsg is shown unless it is empty. A missing model is
        // rethrown as a RuntimeException.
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

        if (isTabsValid && PbxModel.Instance().isValid()) {
            //w dalszym ciągu trwa połączenie z serwerem
            if (LibraPC.getController().isPbxConnected()) {
                //uaktywniamy przycisk wysyłania konfiguracji
                toolBarView.setEnabledUploadCommand(true);
            }

            return true;
        } else {
            if (!StringToolbox.isEmptyOrNull(errorMsg)) {
                InternalDialog.showError(errorMsg);
            }
            return false;
        }
    }

    /**
     * The DHCP state is read before the forced TEMP upload, which replaces the original model. The
     * application restarts after tcpConfigUploadRequest returns, whatever the upload's outcome.
     */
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
        // The login panel listens to locale changes only while it is shown. Only OK stores the
        // entered password on the controller. CANCEL is returned to appletAppStart, which then
        // closes the window.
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
            /**
             * WorkerResponse carries the JSON or the exception from the worker thread.
             * doInBackground fills its own instance, and done(), on the event thread, copies it
             * into the outer instance that the code after showModal reads.
             */
            String configJsonStr;
            Exception exception;
        }
        final WorkerResponse workerResponse = new WorkerResponse();
        ProgressContentPanel content2 = new ProgressContentPanel(I18UIManager.getString("download.message", "Trwa pobieranie konfiguracji..."));
        Worker worker2 = new InternalDialog.Worker(content2, true, 3000) {
            @Override
            public Object doInBackground() {
                //ustanowienie połączenia z serwerem

                WorkerResponse workerResponse = new WorkerResponse();
                // A retryCount of 1 with the pre-decrement test gives exactly one attempt.
                // ConfigVersion, authentication, cancel and modem errors return immediately, and
                // any other PbxOperationException is stored and ends the loop.
                int retryCount = 1;
                do {
                    try {
                        workerResponse.exception = null;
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
                // The panel is closed first. A cancelled worker is turned into a
                // PbxCancelException so that the caller treats it like a user cancel.
                content.close(ModalResult.OK);
                if (this.isDone()) {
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

        // Exceptions are rethrown by type, with the specific ones tested before
        // PbxOperationException. An empty result with no stored exception becomes a
        // PbxOperationException with an empty message.
        if (StringToolbox.isEmptyOrNull(workerResponse.configJsonStr)) {
            if (workerResponse.exception != null) {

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

    /**
     * Shows a modal message panel, used both for errors and for the configuration-saved notice.
     * Callers restart the application after it closes.
     */
    private void showFatallErrorScreen(String string) {
        final FatalErrorContentPane failContent = new FatalErrorContentPane(string);
        InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), failContent, true, "LibraWeb");
    }

    /**
     * Shows a progress bar for sleep milliseconds, in 100 steps of sleep / 100 ms each; 60000
     * gives 600 ms steps, with the bar advancing 1 percent per step. The panel listens to the
     * worker's progress only while the dialog is shown.
     */
    private void showAuthenticationErrorSleepProgressBarModalDialog(final int sleep) {
        final ProgressContentPanel content2 = new ProgressContentPanel(I18UIManager.getString("SECURITY_PASS_SLEEP", "Proszę czekać...\nkilkukrotne wpisanie błędnego hasła."));
        Worker worker2 = new InternalDialog.Worker(content2, false, 0) {
            @Override
            public Object doInBackground() {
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
        worker2.addPropertyChangeListener(content2);
        InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content2, true, "LibraWeb", worker2);
        worker2.removePropertyChangeListener(content2);
    }


    /**
     * Sends the configuration behind a progress dialog, with up to five attempts (retryCount 5,
     * counted down with --retryCount > 0). A reply whose error field does not read as true ends
     * the loop with success. A PbxOperationException is logged and retried; a
     * PbxNoConnectionException stops the loop at once. The method returns true only when done()
     * closed the panel with OK.
     */
    private boolean sendConfigToPbx(final String configJsonStr, final boolean isNew, final ConfigType configType) {
        ProgressContentPanel content = new ProgressContentPanel(I18UIManager.getString("upload.message", "Trwa wysyłanie konfiguracji..."));
        InternalDialog.Worker worker = new InternalDialog.Worker(content, false, 0) {

            @Override
            public Object doInBackground() {
                boolean rVal = false;
                int retryCount = 5;
                do {
                    try {
                        String jsonResp = LibraPC.getController().updatePbxConfig(configJsonStr, isNew, configType);
                        JSONObject rootObject = (JSONObject) JSONValue.parse(jsonResp);
                        rVal = !Boolean.valueOf(rootObject.get("error").toString());
                        if (rVal) {
                            break;
                        }
                    } catch (PbxOperationException ex) {
                        Logger.getLogger(MainPanelController.class
                                .getName()).log(Level.SEVERE, null, ex);
                    } catch (PbxNoConnectionException ex) {
                        Logger.getLogger(MainPanelController.class
                                .getName()).log(Level.SEVERE, null, ex);
                        break;
                    }
                } while (--retryCount > 0);
                return rVal;
            }

            @Override
            public void done() {
                boolean rVal = false;
                if (isDone() && !isCancelled()) {
                    try {
                        rVal = Boolean.parseBoolean(get().toString());
                    } catch (InterruptedException ex) {
                        Logger.getLogger(MainPanelController.class
                                .getName()).log(Level.SEVERE, null, ex);
                    } catch (ExecutionException ex) {
                        Logger.getLogger(MainPanelController.class
                                .getName()).log(Level.SEVERE, null, ex);
                    }
                }
                if (rVal) {
                    content.close(InternalDialog.ModalResult.OK);
                } else {
                    content.close(InternalDialog.ModalResult.CANCEL);
                }
            }
        };
        if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb", worker) == InternalDialog.ModalResult.OK) {
            return true;
        }
        return false;
    }

    /**
     * Wysyła do PBX plik instalacyjny.
     *
     */
    public void firmwareUploadRequestAsync() {
        // Firmware update after a warning. The chosen archive is unpacked into ~/.librapc/tar only
        // to check it and to show the update notes; the upload itself sends the original archive.
        // An archive without system/lcent.prg is rejected. The notes page and image are chosen by
        // the first two letters of the current locale, so en_US looks for doc2/upgrade_en.html and
        // doc2/upgrade_en.jpg, and a missing file is passed as null.
        if (LibraPC.getController().isPbxConnected()) {

            if (InternalDialog.showConfirm(I18UIManager.getString("FIRMWARE_UPLOAD_CONFIRM",
                    "Możliwa utrata bilingu,\nproszę zachować aktualną konfigurację centrali.\nCzy kontynuować?"), "LibraWeb") != 0) {
                return;
            }

            ffc.setDialogType(JFileChooser.OPEN_DIALOG);
            if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), ffc, false, I18UIManager.getString("OPEN", "Otwórz")) == InternalDialog.ModalResult.OK) {
                File tarFile = ffc.getSelectedFile();
                //tworzenie katalogu w którym znajdować się będą pliki z archiwum tar
                File untarDir = new File(System.getProperty("user.home") + "/.librapc/tar");
                boolean isInvalidPbxFile = false;
                try {
                    DirToolbox.deleteDir(untarDir);
                    untarDir.mkdirs();
                    TarToolbox.untar(tarFile, untarDir);

                    //walidacja pliku
                    //zwalidowanie czy wybrany plik to plik serwera
                    File prgFile = new File(untarDir.getCanonicalPath() + "/system/lcent.prg");
                    if (!prgFile.exists()) {
                        isInvalidPbxFile = true;
                    } else {
                        String localeStr = I18UIManager.Instance().getLocale().toString().substring(0, 2);
                        File page = new File(untarDir.getCanonicalPath() + "/doc2/upgrade_" + localeStr + ".html");
                        File image = new File(untarDir.getCanonicalPath() + "/doc2/upgrade_" + localeStr + ".jpg");
                        URL pageUrl = null;
                        if (page.exists()) {
                            pageUrl = page.toURI().toURL();
                        }
                        URL imageUrl = null;
                        if (image.exists()) {
                            imageUrl = image.toURI().toURL();
                        }
                        // The notes panel must be closed with OK for the upload to start. The
                        // finally block below removes the unpacked folder only after the upload
                        // dialog has closed.
                        final UpgradeInfoContentPanel modal = new UpgradeInfoContentPanel(pageUrl, imageUrl);
                        //Czy kontynuować dalej?
                        if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), modal, true, "LibraWeb") == InternalDialog.ModalResult.OK) {
                            doFirmwareUpload(tarFile);
                        }
                    }
                } catch (FileNotFoundException ex) {
                    isInvalidPbxFile = true;
                    Logger.getLogger(MainPanelController.class
                            .getName()).log(Level.SEVERE, null, ex);
                } catch (IOException ex) {
                    isInvalidPbxFile = true;
                    Logger.getLogger(MainPanelController.class
                            .getName()).log(Level.SEVERE, null, ex);
                } finally {
                    DirToolbox.deleteDir(untarDir);
                }
                if (isInvalidPbxFile) {
                    InternalDialog.showMessage(I18UIManager.getString("INVALID_PBX_FILE", "Nieprawidłowy plik serwera."));
                }
            }
        }
    }

    /**
     * Uploads the firmware archive behind a progress panel that follows the worker's progress,
     * after setPbxRestartRequest is called. The worker reads the PBX reboot time and then uploads;
     * maxTry 1 means a single attempt. On success, done() saves a backup configuration, shows the
     * restart countdown for that time and then restarts the application. On failure the user may
     * retry, which calls this method again from inside done().
     */
    private void doFirmwareUpload(final File file) {

        ProgressContentPanel content = new ProgressContentPanel(I18UIManager.getString("UPDATE_IN_PROGRESS", "Trwa aktualizacja..."));
        final InternalDialog.Worker worker = new InternalDialog.Worker(content, true, 5000) {
            // Set on the worker thread and read in done() for the countdown. It keeps its default
            // of 0 if reading the reboot time failed.
            int seconds;

            @Override
            public Object doInBackground() {
                int maxTry = 1;
                Boolean rVal = false;
                do {
                    if (isCancelled()) {
                        return false;
                    }
                    try {
                        seconds = LibraPC.getController().getPbxRebootTime(true);
                        rVal = LibraPC.getController().uploadPbxFirmware(file, this);
                    } catch (PbxOperationException | PbxNoConnectionException ex) {
                        Logger.getLogger(MainPanelController.class
                                .getName()).log(Level.SEVERE, null, ex);
                    }
                } while (!rVal && --maxTry > 0);
                return rVal;
            }

            @Override
            public void done() {
                content.close(InternalDialog.ModalResult.OK);
                if (isDone() && !isCancelled()) {
                    Object rVal = null;
                    try {
                        rVal = get();
                    } catch (InterruptedException | ExecutionException ex) {
                        Logger.getLogger(MainPanelController.class
                                .getName()).log(Level.SEVERE, null, ex);
                    }
                    if (Boolean.valueOf(rVal.toString())) {
                        LibraPC.getController().saveBackupConfig();
                        showModalPbxRestartDialog(seconds, new IDone() {

                            @Override
                            public void done() {

                                // invokeLater queues the application restart on the event thread,
                                // so it runs after the current done() and this callback have
                                // returned.
                                SwingUtilities.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        LibraPC.getController().restart(isOriginalDhcpEnabled(), true);
                                    }
                                });

                            }
                        });
                    } else {
                        String text = I18UIManager.getString("UPDATE_FAILED_REPEAT",
                                new StringBuilder().append("Aktualizacja oprogramowania nie powiodła się.").append(StringToolbox.LINE_SEPARATOR)
                                .append("Czy chcesz ponowić proces aktualizacji?").toString());
                        if (InternalDialog.showConfirm(text, "LibraWeb") == 0) {
                            MainPanelController.this.doFirmwareUpload(file);
                        }
                    }
                }
            }
        };
        worker.addPropertyChangeListener(content);
        LibraPC.getController().setPbxRestartRequest();
        InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb", worker);
        worker.removePropertyChangeListener(content);
    }

    /**
     * Countdown shown while the PBX restarts. Progress advances by 100 / (5 × seconds) every 200
     * ms, which is five steps per second; 60 seconds gives steps of about 0.33, so about 300 steps
     * and roughly 60 s in total. doneCallback, when given, runs from done() after the panel has
     * closed.
     */
    public static void showModalPbxRestartDialog(final int seconds, final IDone doneCallback) {
        ProgressContentPanel content = new ProgressContentPanel(String.format(I18UIManager.getString("content.restart", "Proszę czekać...\\nRestart serwera w ciągu %d sekund."), seconds));
        InternalDialog.Worker worker = new InternalDialog.Worker(content, false, 0) {

            @Override
            public Object doInBackground() {
                //dokładność nie jest krytyczna, współczynnik 5 wynika z przyjętego czasu na 200 ms
                double step = 100.0 / (5 * seconds);
                double percents = 0;
                do {
                    percents = percents + step;
                    setProgress((int) percents);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(MainPanelController.class
                                .getName()).log(Level.SEVERE, null, ex);
                    }
                } while (percents < 100);
                return null;
            }

            @Override
            public void done() {
                content.close(InternalDialog.ModalResult.OK);
                if (doneCallback != null) {
                    doneCallback.done();
                }
            }
        };
        worker.addPropertyChangeListener(content);
        InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb", worker);
        worker.removePropertyChangeListener(content);
    }

    /**
     *
     * @return tablica 2 stringow
     */
    private String[] getValidationCardsMessage() {
        // Checks the PBX's installed cards against the limits in PbxLimits and returns two texts.
        // Index 0 lists port-limit overruns per rack and in total; index 1 lists card-count
        // overruns per rack for the PbxType values tested below. Both are empty when nothing is
        // exceeded or the PBX cannot be queried. Each rack line names the card family, the excess
        // and the 1-based unit number.
        try {
            String jsonstr = LibraPC.getController().getPbxCards();
            JSONObject root = (JSONObject) JSONValue.parse(jsonstr);

            Racks racks = new Racks((JSONArray) root.get("racks"), true, false);

            StringBuilder sb1 = new StringBuilder();                        //przekroczenia limitów portów
            StringBuilder sb2 = new StringBuilder();                        //przekroczenia limitów kart (PROXIMA, PROXIMA PLUS)

            int loc = 0;
            int loc_cards = 0;
            int dsys = 0;
            int dsys_cards = 0;
            int bra = 0;
            int bra_cards = 0;
            int pra = 0;
            int pra_cards = 0;
            int gsm = 0;
            int gsmo_cards = 0;
            int gsmh_cards = 0;
            int nongsm = 0;
            int lin = 0;
            int lin_cards = 0;
            int locg = 0;
            int dsysg = 0;
            int brag = 0;
            int prag = 0;
            int gsmg = 0;
            int ling = 0;

            // Per-rack counters are reset for each rack, while the counters ending in g keep
            // adding up across all racks for the global checks. The rack's power type comes from
            // the physical equipment at the same index, or PWR_OFFLINE when that is unavailable.
            for (int i = 0; i < racks.size(); i++) {
                Rack.PwrType rackPwrType = Rack.PwrType.PWR_OFFLINE;
                Racks physicalEquipment = LibraPC.getController().getPhysicalEquipment(false);
                if (physicalEquipment != null) {
                    rackPwrType = physicalEquipment.get(i).getPwrType();
                }
                loc = 0;
                loc_cards = 0;
                dsys = 0;
                dsys_cards = 0;
                bra = 0;
                bra_cards = 0;
                pra = 0;
                pra_cards = 0;
                gsm = 0;
                gsmo_cards = 0;
                gsmh_cards = 0;
                nongsm = 0;
                lin = 0;
                lin_cards = 0;

                for (ICard card : racks.get(i).getCards()) {
                    //dla każdej karty
                    try {
                        switch (card.getCardType()) {
                            case LOC4:
                            case LOC8: {
                                // Port counts come from a fresh card instance of the same type,
                                // not from the installed card object. GSM cards do not add to
                                // nongsm, which later decides between the mixed limit and the
                                // GSM-only limit. Unknown types and failing instances are skipped
                                // by the catch below.
                                loc += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                                locg += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                                nongsm++;
                                loc_cards++;
                                break;
                            }

                            case BRA1:
                            case BRA2:
                            case BRA4:
                            case BRA6:
                            case BRA8: {
                                bra += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                                brag += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                                nongsm++;
                                bra_cards++;
                                break;
                            }

                            case DSYS2:
                            case DSYS4:
                            case DSYS8: {
                                dsys += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                                dsysg += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                                nongsm++;
                                dsys_cards++;
                                break;
                            }

                            case GSM2:
                            case GSM4: {
                                gsm += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                                gsmg += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                                gsmo_cards++;
                                break;
                            }

                            case GSMH2:
                            case GSMH4: {
                                gsm += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                                gsmg += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                                gsmh_cards++;
                                break;
                            }

                            case LIN2:
                            case LIN4:
                            case LIN6:
                            case LIND4: {
                                lin += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                                ling += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                                nongsm++;
                                lin_cards++;
                                break;
                            }

                            case PRA1: {
                                pra += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                                prag += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                                nongsm++;
                                pra_cards++;
                                break;
                            }
                        }
                    } catch (IllegalArgumentException | NullPointerException e) {
                    }
                }
                //jeżeli PROXIMA lub PROXIMA PLUS
                if (LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA || LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA_PLUS) {
                    // Card-count limits are seven cards each of LOC, DSYS, GSM (plain and H
                    // variants counted together) and LIN, four BRA cards, and the PRA limit from
                    // PbxLimits. Nine DSYS cards in the first rack would add a DSYS line with
                    // excess 2 and unit 1.
                    if (loc_cards > 7) {
                        sb2.append(I18UIManager.getString("limit.loc", "- LOC o")).append(" ").append(loc_cards - 7).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka ")).append(String.valueOf(i + 1)).append("\n");
                    }

                    if (dsys_cards > 7) {
                        sb2.append(I18UIManager.getString("limit.dsys", "- DSYS o")).append(" ").append(dsys_cards - 7).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka ")).append(String.valueOf(i + 1)).append("\n");
                    }

                    if ((gsmo_cards + gsmh_cards) > 7) {
                        sb2.append(I18UIManager.getString("limit.gsm", "- GSM o")).append(" ").append((gsmo_cards + gsmh_cards) - 7).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka ")).append(String.valueOf(i + 1)).append("\n");
                    }

                    if (bra_cards > 4) {
                        sb2.append(I18UIManager.getString("limit.bra", "- BRA o")).append(" ").append(bra_cards - 4).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka ")).append(String.valueOf(i + 1)).append("\n");
                    }

                    if (pra_cards > PbxLimits.getMAX_PRA_CARDS_PROXIMA_PROXIMA_PLUS()) {
                        sb2.append(I18UIManager.getString("limit.pra", "- PRA o")).append(" ").append(pra_cards - PbxLimits.getMAX_PRA_CARDS_PROXIMA_PROXIMA_PLUS()).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka ")).append(String.valueOf(i + 1)).append("\n");
                    }

                    if (lin_cards > 7) {
                        sb2.append(I18UIManager.getString("limit.lin", "- LIN o")).append(" ").append(lin_cards - 7).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka ")).append(String.valueOf(i + 1)).append("\n");
                    }
                }

                //====================rack============================
                //Rack - LOC
                if (loc > PbxLimits.getMAX_LOC_PORTS()) {
                    // Port limits per rack: if a rack's LOC cards add up to 20 ports against a
                    // limit of 16, a LOC line is added with 4 and the rack's unit number.
                    sb1.append(I18UIManager.getString("limit.loc", "- LOC o")).append(" ").append(loc - PbxLimits.getMAX_LOC_PORTS()).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka ")).append(String.valueOf(i + 1)).append("\n");
                }
                //Rack - DSYS
                if (dsys > PbxLimits.getMAX_DSYS_PORTS()) {
                    sb1.append(I18UIManager.getString("limit.dsys", "- DSYS o")).append(" ").append(dsys - PbxLimits.getMAX_DSYS_PORTS()).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka ")).append(String.valueOf(i + 1)).append("\n");
                }
                //Rack - GSM
                if (nongsm > 0) {
                    //gsmhybrid
                    if (gsm > PbxLimits.getMAX_GSM_PORTS(rackPwrType, gsmo_cards)) {
                        // In a rack with at least one non-GSM card the mixed GSM limit applies;
                        // the else branch uses the GSM-only limit. Both limits take the rack's
                        // power type and the count of plain GSM cards, not the H variants.
                        sb1.append(I18UIManager.getString("limit.gsm", "- GSM o")).append(" ").append(gsm - PbxLimits.getMAX_GSM_PORTS(rackPwrType, gsmo_cards)).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka ")).append(String.valueOf(i + 1)).append("\n");
                    }
                } else {
                    //gsmonly
                    if (gsm > PbxLimits.getMAX_GSM_PORTS_ONLY_GSM(rackPwrType, gsmo_cards)) {
                        sb1.append(I18UIManager.getString("limit.gsm", "- GSM o")).append(" ").append(gsm - PbxLimits.getMAX_GSM_PORTS_ONLY_GSM(rackPwrType, gsmo_cards)).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka ")).append(String.valueOf(i + 1)).append("\n");
                    }
                }
                //Rack - BRA
                if (bra > PbxLimits.getMAX_BRA_PORTS()) {
                    sb1.append(I18UIManager.getString("limit.bra", "- BRA o")).append(" ").append(bra - PbxLimits.getMAX_BRA_PORTS()).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka ")).append(String.valueOf(i + 1)).append("\n");
                }
                //Rack - PRA
                if (pra > PbxLimits.getMAX_PRA_PORTS()) {
                    sb1.append(I18UIManager.getString("limit.pra", "- PRA o")).append(" ").append(pra - PbxLimits.getMAX_PRA_PORTS()).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka ")).append(String.valueOf(i + 1)).append("\n");
                }
                //Rack - LIN
                if (lin > PbxLimits.getMAX_LIN_PORTS()) {
                    sb1.append(I18UIManager.getString("limit.lin", "- LIN o")).append(" ").append(lin - PbxLimits.getMAX_LIN_PORTS()).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka ")).append(String.valueOf(i + 1)).append("\n");
                }
            }

            //====================global==========================
            //Global - LOC
            if (locg > PbxLimits.getMAX_LOC_PORTS_GLOBAL()) {
                // Global lines carry no unit number; they compare the sums over all racks with the
                // global limits.
                sb1.append(I18UIManager.getString("limit.loc", "- LOC o")).append(" ").append(locg - PbxLimits.getMAX_LOC_PORTS_GLOBAL()).append("\n");
            }
            //Global - DSYS
            if (dsysg > PbxLimits.getMAX_DSYS_PORTS_GLOBAL()) {
                sb1.append(I18UIManager.getString("limit.dsys", "- DSYS o")).append(" ").append(dsysg - PbxLimits.getMAX_DSYS_PORTS_GLOBAL()).append("\n");
            }
            //Global - GSM
            if (gsmg > PbxLimits.getMAX_GSM_PORTS_GLOBAL()) {
                sb1.append(I18UIManager.getString("limit.gsm", "- GSM o")).append(" ").append(gsmg - PbxLimits.getMAX_GSM_PORTS_GLOBAL()).append("\n");
            }
            //Global - BRA
            if (brag > PbxLimits.getMAX_BRA_PORTS_GLOBAL()) {
                sb1.append(I18UIManager.getString("limit.bra", "- BRA o")).append(" ").append(brag - PbxLimits.getMAX_BRA_PORTS_GLOBAL()).append("\n");
            }
            //Global - PRA
            if (prag > PbxLimits.getMAX_PRA_PORTS_GLOBAL()) {
                sb1.append(I18UIManager.getString("limit.pra", "- PRA o")).append(" ").append(prag - PbxLimits.getMAX_PRA_PORTS_GLOBAL()).append("\n");
            }
            //Global - LIN
            if (ling > PbxLimits.getMAX_LIN_PORTS_GLOBAL()) {
                sb1.append(I18UIManager.getString("limit.lin", "- LIN o")).append(" ").append(ling - PbxLimits.getMAX_LIN_PORTS_GLOBAL()).append("\n");
            }

            return new String[]{sb1.toString(), sb2.toString()};
        } catch (PbxOperationException | PbxNoConnectionException ex) {
            Logger.getLogger(MainPanelController.class
                    .getName()).log(Level.SEVERE, null, ex);
        }
        // Reached when the PBX cannot be asked for its cards, so callers see no overruns and go on
        // to the wizard.
        return new String[]{"", ""};
    }


	/**
	 * Shows the overrun lists with a yes/no question; msg[0] and msg[1] each get their own header
	 * only when non-empty. JOptionPane.OK_OPTION and YES_OPTION share the value 0, so a yes answer
	 * passes the test. With reload, the wizard's result is returned; without it, the wizard runs
	 * and false is returned. Any other answer returns false.
	 */
	private boolean showValidationCardErrorDialog(String[] msg, boolean reload)
	{
		StringBuilder text = new StringBuilder();

		if (msg[0].length() > 0)
		{
			text.append(I18UIManager.getString("cardsLimit", "Przekroczono limity portów:\n"));
			text.append(msg[0]);
			text.append("\n");
		}
		if (msg[1].length() > 0)
		{
			text.append(I18UIManager.getString("portsLimit", "Przekroczono limity modułów:\n"));
			text.append(msg[1]);
			text.append("\n");
		}
		text.append(I18UIManager.getString("continue", "Czy kontynuować?"));

		int ans = JOptionPane.showInternalConfirmDialog(LibraPC.mainPanel.getRootPane().getContentPane(),
				text.toString(),
				LibraPC.getController().updatePbxTypeString("LibraWeb"),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE);

		if (ans == JOptionPane.OK_OPTION)
		{
			if (reload)
			{
				return showWizardContentAndReload();
			}
			else
			{
				showWizardContent();
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	/**
	 * Runs the wizard in an option dialog with no buttons, so the wizard panel closes the dialog
	 * itself. For the online type, a normally closed wizard with a valid model leads to the
	 * question whether to upload and restart, which is handled by uploadAndRestartRequest.
	 */
	private void showWizardContent()
	{
		WizardContentPanel wiz = new WizardContentPanel();
		JOptionPane.showInternalOptionDialog(LibraPC.mainPanel.getRootPane().getContentPane(), wiz, I18UIManager.getString("wizard", "Kreator konfiguracji"),
				JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, new Object[]
				{
				}, null);

		if (wiz.isNormalyClosed() && LibraPC.getController().getAppType() == LibraPCModel.AppType.ONLINE)
		{
			if (isValidPbxModel(I18UIManager.getString("VALIDATIONERROR", "Konfiguracja zawiera błędy, które\nuniemożliwiają wysłanie jej do serwera.")))
			{
				int ans = JOptionPane.showInternalConfirmDialog(LibraPC.mainPanel.getRootPane().getContentPane(),
						I18UIManager.getString("wizard.restart", "Czy wysłać konfigurację i uruchomić ponownie serwer?"),
						I18UIManager.getString("wizard.title", "Kreator konfiguracji"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);
				if (ans == JOptionPane.YES_OPTION)
				{
					uploadAndRestartRequest();
				}
			}
		}
	}

	/**
	 * Start-up variant of the wizard. It returns true when the model is invalid after the wizard,
	 * or when sending failed and the save-or-fail branch restarted the application. After a
	 * successful send the user picks a restart type: immediate restarts the PBX with a countdown
	 * and then the application, delayed only schedules the restart, and both return false. A
	 * wizard that was not closed normally also returns false.
	 */
	private boolean showWizardContentAndReload()
	{
		WizardContentPanel wiz = new WizardContentPanel();
		JOptionPane.showInternalOptionDialog(LibraPC.mainPanel.getRootPane().getContentPane(), wiz, I18UIManager.getString("wizard", "Kreator konfiguracji"),
				JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, new Object[]
				{
				}, null);
		if (wiz.isNormalyClosed())
		{

			if (PbxModel.Instance().isValid())
			{
				if (!sendConfigToPbx(PbxModel.Instance().getConfigurationAsJsonString(), PbxModel.Instance().isNewConfigFlag(), LibraPCController.getInstance().getConfigType()))
				{
					if (InternalDialog.showConfirm(I18UIManager.getString("NO_CONN_TO_PBX_SAVE_TO_FILE", "Błąd połaczenia z serwerem.\nCzy zapisać konfigurację na dysku?")) == JOptionPane.YES_OPTION)
					{
						if (!configSaveToFileRequest())
						{
							showFatallErrorScreen(I18UIManager.getString("CONF_SAVE_FAILED", "Nie udało się zapisać konfiguracji."));
							LibraPC.getController().restart(isOriginalDhcpEnabled(), false);
							return true;
						}
						else
						{
							showFatallErrorScreen(I18UIManager.getString("CONF_SAVED", "Zapisano konfigurację."));
							LibraPC.getController().restart(isOriginalDhcpEnabled(), false);
							return true;
						}
					}
					else
					{
						showFatallErrorScreen(I18UIManager.getString("NO_CONN_TO_SERVER", "Brak połączenia z serwerem"));
						LibraPC.getController().restart(isOriginalDhcpEnabled(), false);
						return true;
					}
				}
			}
			else
			{
				return true;
			}

			RestartPbxContentPanel restartPbxContentPanel = new RestartPbxContentPanel(LibraPCController.getInstance().getConfigType() == ConfigType.TEMP ? TITLE_TEMP_CONFIG : TITLE_MAIN_CONFIG);
			restartPbxContentPanel.showModal();
			RestartType restartType = restartPbxContentPanel.getRestartType();

			switch (restartType)
			{
				case RESTART_IMMEDIATE:
					modalPbxRestart(true, false, RestartReason.CONFIGURATION);
					// sendConfigToPbx does not replace the original model, so this reads the DHCP
					// setting from before the wizard's configuration was sent. If there is no
					// original model, the value stays false.
					boolean originalDhcp = false;
					try
					{
						originalDhcp = PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled();
					}
					catch (ModelNotExistsException ex)
					{
						Logger.getLogger(MainPanelController.class.getName()).log(Level.WARNING, null, ex);
					}

					LibraPC.getController().restart(originalDhcp, false);
					break;
				case RESTART_DELAYED:
					modalPbxRestart(true, true, RestartReason.CONFIGURATION);
			}
		}

		return false;
	}

	/**
	 * Reads licence data from the PBX into PbxLimits. The licensed rack count sets MAX_RACKS_LIC,
	 * and when exactly 2 racks are licensed one PbxType is switched to the other type tested here.
	 * An unparsable count falls back to 6. Connection errors are logged and leave the earlier
	 * limits in place.
	 */
	public void refreshLicensesLimits()
	{
		try
		{
			JSONObject jsonMiscRoot = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxMisc());
			JSONObject jsonMisc = (JSONObject) jsonMiscRoot.get("misc");

			String racksStr = jsonMisc.get("racks").toString();
			int racks = Integer.parseInt(racksStr);
			PbxLimits.setMAX_RACKS_LIC(racks);
			if (LibraPCController.getInstance().getPbxType() == LibraPCModel.PbxType.PROXIMA && racks == 2)
			{
				LibraPCController.getInstance().setPbxType(LibraPCModel.PbxType.PROXIMA_PLUS);
			}
		}
		catch (PbxOperationException | PbxNoConnectionException ex)
		{
			Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
		}
		catch (NumberFormatException ex)
		{
			// unparsable rack count: fall back to the default rack limit
			PbxLimits.setMAX_RACKS_LIC(6);
		}

		try
		{
			String licenses = LibraPC.getController().getPbxLicenses();
			JSONObject json = (JSONObject) JSONValue.parse(licenses);
			JSONArray jsonArray = (JSONArray) json.get("license");

			// each limit is the larger of the permanent and the temporary license count
			try
			{
				// Each licence entry is located by the ordinal of its JSON_LICENSE_ARRAY_INDEX
				// constant, so the PBX array must keep that order. For example, count 4 with
				// tmpCodeCount 10 gives a limit of 10.
				int count = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.VOIP_ACCOUNTS.ordinal())).get("count")).intValue();
				int tmpCodeCount = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.VOIP_ACCOUNTS.ordinal())).get("tmpCodeCount")).intValue();
				PbxLimits.setMAX_VOIP_ACCOUNTS(Math.max(count, tmpCodeCount));

				count = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.VOIP_CHANNELS.ordinal())).get("count")).intValue();
				tmpCodeCount = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.VOIP_CHANNELS.ordinal())).get("tmpCodeCount")).intValue();
				PbxLimits.setMAX_VOIP_CHANNELS(Math.max(count, tmpCodeCount));

				count = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.VOIP_VIDEO.ordinal())).get("count")).intValue();
				tmpCodeCount = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.VOIP_VIDEO.ordinal())).get("tmpCodeCount")).intValue();
				PbxLimits.setMAX_VOIP_VIDEO(Math.max(count, tmpCodeCount));

				count = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.REC_CHANNELS.ordinal())).get("count")).intValue();
				tmpCodeCount = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.REC_CHANNELS.ordinal())).get("tmpCodeCount")).intValue();
				PbxLimits.setMAX_REC_CHANNELS(Math.max(count, tmpCodeCount));

				count = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.LINK_CHANNELS.ordinal())).get("count")).intValue();
				tmpCodeCount = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.LINK_CHANNELS.ordinal())).get("tmpCodeCount")).intValue();
				PbxLimits.setMAX_LINK_CHANNELS(Math.max(count, tmpCodeCount));

				count = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.T38.ordinal())).get("count")).intValue();
				tmpCodeCount = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.T38.ordinal())).get("tmpCodeCount")).intValue();
				PbxLimits.setMAX_T38(Math.max(count, tmpCodeCount));

				count = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.WIRETAPPING.ordinal())).get("count")).intValue();
				tmpCodeCount = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.WIRETAPPING.ordinal())).get("tmpCodeCount")).intValue();
				PbxLimits.setMAX_WIRETAPPING(Math.max(count, tmpCodeCount));

				count = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.SUBSCR_EXTERNAL.ordinal())).get("count")).intValue();
				tmpCodeCount = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.SUBSCR_EXTERNAL.ordinal())).get("tmpCodeCount")).intValue();
				PbxLimits.setMAX_SUBSCR_EXTERNAL(Math.max(count, tmpCodeCount));

				count = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.ADDITIONAL_VIRTUAL_EXTENSIONS.ordinal())).get("count")).intValue();
				tmpCodeCount = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.ADDITIONAL_VIRTUAL_EXTENSIONS.ordinal())).get("tmpCodeCount")).intValue();
				PbxLimits.setMAX_ADDITIONAL_VIRTUAL_EXTENSIONS(Math.max(count, tmpCodeCount));
			}
			catch (IndexOutOfBoundsException ex)
			{
				// An array too short for any index resets all nine limits to 0, including those
				// already set from earlier entries, so a partial licence list counts as no
				// licences.
				PbxLimits.setMAX_VOIP_ACCOUNTS(0);
				PbxLimits.setMAX_VOIP_CHANNELS(0);
				PbxLimits.setMAX_REC_CHANNELS(0);
				PbxLimits.setMAX_LINK_CHANNELS(0);
				PbxLimits.setMAX_T38(0);
				PbxLimits.setMAX_VOIP_VIDEO(0);
				PbxLimits.setMAX_WIRETAPPING(0);
				PbxLimits.setMAX_SUBSCR_EXTERNAL(0);
				PbxLimits.setMAX_ADDITIONAL_VIRTUAL_EXTENSIONS(0);
			}

		}
		catch (PbxOperationException | PbxNoConnectionException ex)
		{
			Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
		}

		// Called after both blocks, so the toolbar logo uses the new rack count and PbxType even
		// when some of the reads failed.
		updatePbxTypeInfo();
	}
}
