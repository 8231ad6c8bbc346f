package pl.solletec.Libra.LibraPC.panels.main;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalVoIPLogFileChooser;
import pl.solletec.Libra.LibraPC.dialogs.internal.ProgressContentPanel;
import pl.solletec.Libra.LibraPC.i18n.I18Controller;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.model.pbx.ModelNotExistsException;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.panels.colines.bunches.CoLineBunchesViewPanel;
import pl.solletec.Libra.LibraPC.panels.colines.bunches.limits.CoLineBunchesLimitsViewPanel;
import pl.solletec.Libra.LibraPC.panels.colines.privileges.CoLinesPriviledgesViewPanel;
import pl.solletec.Libra.LibraPC.panels.linking.servers.LinkingViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.calltransfer.CallTransferViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.consoles.ConsolesViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.groups.ExtensionsGroupsViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.groups.PickupGroupsViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.gww.GwwGroupsViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.locks.LocksViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.privileges.PrivilegesViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.servicesclasses.PrivilegesServicesClassesViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.trafficclasses.PrivilegesTrafficClassesViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.voicemail.VoiceMailViewPanel;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.abbreviatednumbers.AbbreviatedNumbersViewPanel;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.accessdeniednumbers.ADTableViewPanel;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.acd.ACDTablesViewPanel;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.callthrough.CallThroughViewPanel;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.emergencynumbers.EmergencyNumbersViewPanel;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.lcr.LCRTablesViewPanel;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.msnddiincoming.MsnDdiTablesViewPanel;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class MainPanelController extends I18Controller implements IConnectDisconnect
{
    private String WARNING_TEMPORARY_CONFIG = I18UIManager.getString("warning.temporary_config", "Odebranie konfiguracji tymczasowej. Praca serwera w trybie oczekiwania na restart, po którym konfiguracja tymczasowa stanie się konfiguracją podstawową.");
    private boolean configDowloadInProgress = false;

    /**
    * Result of a configuration download
    */
    private enum CONFIG_DOWNLOAD_STATUS {
        OK, DEFAULTS, ERROR
    }


    private final IMainPanelView mainPanelView;

    private final IToolBarView toolBarView;

    private final InternalVoIPLogFileChooser vlfc = new InternalVoIPLogFileChooser();


    /**
     * Downloads the configuration over TCP in a modal progress dialog and, on success, resets the
     * main view to the new model. It does nothing unless the application runs in ONLINE mode. The
     * in-progress flag is raised before the mode check.
     */
    public void tcpConfigDownloadRequest()
    {
        // Cleared only in the worker's done(), so it stays set until the dialog's worker finishes.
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
                // Up to three attempts, but only a thrown exception leads to another try. An empty
                // or null reply ends the loop at once with ERROR, and so does cancellation before
                // an attempt.
                for (int i = 0; i < 3; i++) {
                    if (isCancelled()) {
                        return CONFIG_DOWNLOAD_STATUS.ERROR;
                    }

                    try {
                        ret = LibraPC.getController().getPbxConfig(null);
                        if (StringToolbox.isEmptyOrNull(ret)) {
                            return CONFIG_DOWNLOAD_STATUS.ERROR;
                        } else {
                            defaults = false;
                            // If the JSON cannot be turned into a model, a default model is built
                            // instead. The caller is told through the DEFAULTS status so the user
                            // is warned, rather than through ERROR.
                            if (!PbxModel.createFromJson(ret, true, false, false)) {
                                PbxModel.createDefault(true);
                                defaults = true;
                            }

                            // Runs for both parsed and default models, so license limits always
                            // match whichever model is now current.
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
                // Cleared first, before any step below that may throw, so every outcome of the
                // worker resets the flag.
                configDowloadInProgress = false;
                try {
                    if (isDone() && !isCancelled()) {
                        // If get() fails, rVal stays null. The switch then throws, and the outer
                        // catch closes the dialog with CANCEL.
                        CONFIG_DOWNLOAD_STATUS rVal = null;

                        try {
                            rVal = (CONFIG_DOWNLOAD_STATUS) get();
                        } catch (InterruptedException ex) {
                            Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (ExecutionException ex) {
                            Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                        }

                        // ERROR closes with CANCEL, which makes the caller below show the fetch
                        // error. DEFAULTS and OK close with OK and rebuild the view.
                        switch (rVal) {
                            case ERROR:
                                content.close(InternalDialog.ModalResult.CANCEL);
                                break;

                            case DEFAULTS:
                                content.close(InternalDialog.ModalResult.OK);
                                // The dialog is closed with OK before this message, so the caller
                                // does not also show the generic fetch error.
                                InternalDialog.showError(I18UIManager.getString("configDownloadRequest.error.message", "Błędny JSON w serwerze, tworzę nową konfigurację."));

                                // Open tabs are closed because they were built on the previous
                                // model.
                                mainPanelView.closeTabs();
                                mainPanelView.hideLevelImposedComponents();
                                mainPanelView.setVisibleLeftMenu(true);

                                toolBarView.setEnabledUploadCommand(true);
                                toolBarView.setEnabledSaveCommand(true);

                                updateToolbarPBXInfo();

                                // The warning is shown after the view has been reset, so it
                                // appears over the refreshed window.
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
                    content.close(InternalDialog.ModalResult.CANCEL);
                }
            }
        };

        // showModal returns once the worker's done() has closed the content panel. Any result
        // other than OK, including a cancelled dialog, reports a download error.
        if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content,
                true, "LibraWeb", worker) != InternalDialog.ModalResult.OK)
        {
            InternalDialog.showError(I18UIManager.getString("FETCH_CONF_ERROR", "Błąd odbierania konfiguracji"));
        }
    }


    /**
     * Modem variant of the download. It runs only in DESKTOP_MODEM mode and only while the PBX is
     * connected. It makes a single attempt, does not touch the in-progress flag and does not show
     * the temporary-configuration warning.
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
                    // An empty reply is treated as a failed download, just as in the TCP variant.
                    if (StringToolbox.isEmptyOrNull(ret)) {
                        return CONFIG_DOWNLOAD_STATUS.ERROR;
                    } else {
                        defaults = false;
                        // A parse failure falls back to a default model and reports DEFAULTS.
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
                    // Any exception from the download or the parse is logged and ends in ERROR,
                    // without a retry.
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

                        // Same outcome handling as the TCP variant, but the level-imposed
                        // components are not hidden here.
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
     * Saves the given log text as UTF-8 to a file picked in the shared chooser. It returns true
     * when the user cancels the chooser. It returns false only when no PBX model exists or the
     * write fails.
     */
    public boolean voipLogToFileRequest(String data)
    {
        // Pending table edits are committed before the modal chooser takes focus.
        LibraPC.mainPanel.ptbpMain.stopEditingTables();
        vlfc.setDialogType(JFileChooser.SAVE_DIALOG);

        if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), vlfc, false,
                    I18UIManager.getString("SAVE", "Zapisz")) == InternalDialog.ModalResult.OK)
        {
            // Sprawdzamy czy konfiguracja istnieje / jest pobrana.
            try {
                // Called only to test for a model. The instance itself is not used, and a missing
                // model aborts the save.
                PbxModel.Instance();
            } catch (ModelNotExistsException e) {
                // TODO komunikat
                return false;
            }

            // Zapis logu do wybranego pliku
            FileOutputStream fos;

            try {
                // An existing file at this path is overwritten.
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
     * Same as voipLogToFileRequest, but it returns the chosen path instead of a flag. It returns
     * null when no model exists, when the write fails or when the chooser holds no file.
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
        
        // The chooser is shared and kept between calls. When the dialog is not confirmed, this
        // still returns whatever file it currently holds.
        if (vlfc.getSelectedFile() == null)
        {
            return null;
        }
        else
        {
            return vlfc.getSelectedFile().toString();
        }
    }


    /**
     * Expects a code such as "pl_PL": characters 0–1 give the language "pl" and characters 3–4 the
     * country "PL". The character at index 2 is skipped. A string shorter than five characters
     * throws StringIndexOutOfBoundsException.
     */
    public void changeLocaleRequest(String locale)
    {
        // All tabs are closed first so that none keeps text in the old language.
        LibraPC.mainPanel.ptbpMain.closeAllTabs();
    
        I18UIManager.Instance().changeLocale(
                new Locale(locale.substring(0, 2), locale.substring(3, 5)),
        false
        );
    }

    /**
     * Opens the privileges tab and selects a row. A non-VoIP location is converted to a zero-based
     * index string with the "?.?.?" pattern. A VoIP location is used as a number. A null location
     * leaves the selection unchanged.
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
     * Opens the linking servers tab and selects the row with the given serial, if one is given.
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
     * Selects by number only when the number is neither null nor empty.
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
     * Tabs are identified by the panel's canonical class name, so the result can be cast to that
     * panel type.
     */
    public PrivilegesViewPanel extensionsPrivilegesShowRequest()
    {
        return (PrivilegesViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.privileges", "Uprawnienia Abonentów"),
                PrivilegesViewPanel.class.getCanonicalName(), true);
    }


    /**
     * Opens the consoles tab and, if a location is given, selects its row. The location is passed
     * as is, without the zero-based conversion used for privileges.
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
     * Same pattern for trunk-line privileges. The location is passed unchanged, and a null
     * location leaves the selection as it was.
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
}
