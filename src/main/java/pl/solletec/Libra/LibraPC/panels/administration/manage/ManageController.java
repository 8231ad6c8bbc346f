/*
 * Runs the firmware-upgrade, release-history and restart actions of a PBX administration panel and
 * reports their outcomes to an IManageView. Each upgrade action shows a modal progress panel over
 * the main window and gives its work to an InternalDialog.Worker. The worker's doInBackground
 * talks to the upgrade server or the PBX controller and returns a raw string. Its done() turns
 * that string into a CheckUpgradeStatus or DoUpgradeStatus and calls the view. After either
 * upgrade flow, a restart dialog runs and the controller then reconnects. The only state the
 * actions share is the view and the UPGRADE_SERVER base address.
 */
package pl.solletec.Libra.LibraPC.panels.administration.manage;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.ProgressContentPanel;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.RestartReason;
import pl.solletec.Libra.LibraPC.panels.main.IDone;
import pl.solletec.Libra.LibraPC.panels.main.MainPanelController;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * Holds no PBX state of its own: every query goes through LibraPC.getController() or
 * PbxModel.Instance(), and every result goes back through the view given to the constructor.
 */
public class ManageController {
    /**
     * Receives every result; the workers call it only from done(), after the background work has
     * finished.
     */
    private final IManageView view;

    /**
     * Outcome of the update check as done() derives it: a non-numeric worker result gives
     * AVAILABLE, "0" gives NOT_AVAILABLE, "-1" gives TCP_ERROR, a serial on the forbidden list
     * gives FORBIDDEN, and anything else, null included, gives UNKNOWN_ERROR.
     */
    public enum CheckUpgradeStatus {
        AVAILABLE,
        NOT_AVAILABLE,
        TCP_ERROR,
        UNKNOWN_ERROR,
        FORBIDDEN
    }

    /**
     * Outcome of an online upgrade: status "1" gives OK, "0" gives TCP_ERROR, and any other value,
     * a non-number or null gives UNKNOWN_ERROR.
     */
    public enum DoUpgradeStatus {
        OK,
        TCP_ERROR,
        UNKNOWN_ERROR
    }

    /**
     * Upgrade server address; the setting libra.upgradeServer (e.g. http://127.0.0.1:8080) sends
     * the requests elsewhere.
     */
    static final String UPGRADE_SERVER = System.getProperty("libra.upgradeServer", "http://upgrade.pbx-vendor.example");

    public ManageController(IManageView view) {
        this.view = view;
    }

    /**
     * Does nothing when no PBX is connected; otherwise the whole check runs inside the worker, and
     * the view hears the result only from done().
     */
    public void checkOnlineUpdateRequestAsync() {
        if (!LibraPC.getController().isPbxConnected())
            return;
        ProgressContentPanel content = new ProgressContentPanel(
                I18UIManager.getString("content.wait", "Proszę czekać..."));
        // worker sprawdzający dostępność aktualizacji
        InternalDialog.Worker worker = new InternalDialog.Worker(content, false, 0L) {
            // Set in the background thread and read in done(); when true, doInBackground skips the
            // firmware query and returns null.
            private boolean forbidden = false;
            // Set when the forbidden list cannot be fetched or read with an IOException;
            // checkForbidden then returns false, so the check goes on to the firmware query.
            private boolean connectionError = false;

            // metoda pobiera z serwisu listę zakazów aktualizacji;
            // przedmiotem weryfikacji jest numer seryjny centrali
            private boolean checkForbidden() {
                // 1) wysyłanie żądania weryfikacji dostępu
                try {
                    URL url;
                    // PROXIMA and PROXIMA_PLUS read the list under /proxima/; every other PBX type
                    // reads it under /libra/.
                    if (LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA
                            || LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA_PLUS)
                        url = new URL(UPGRADE_SERVER + "/proxima/forbidden.json");
                    else
                        url = new URL(UPGRADE_SERVER + "/libra/forbidden.json");
                    // The cast holds only while UPGRADE_SERVER uses http or https; any other
                    // scheme gives a ClassCastException here.
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(10000); // 10s timeout
                    connection.setReadTimeout(10000);
                    connection.connect();
                    // For an HTTP error status such as 404, getInputStream throws IOException, so
                    // an unreachable or refusing server lands in the connectionError branch.
                    InputStream is = connection.getInputStream();
                    try {
                        // Waits one second after the connection opens, and 2 ms after each chunk
                        // below; an interrupt during either pause is swallowed and reading goes
                        // on.
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                    }
                    // (4) wczytywanie danych z URL i opracowanie zwracanych danych
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    int bufsize;
                    byte[] buf = new byte[2048];
                    // Copies the body in chunks of up to 2048 bytes until read returns -1, so a
                    // 5000-byte reply takes three reads: 2048, 2048 and 904.
                    while ((bufsize = is.read(buf)) != -1) {
                        bos.write(buf, 0, bufsize);
                        try {
                            Thread.sleep(2);
                        } catch (InterruptedException ex) {
                        }
                    }
                    is.close();
                    connection.disconnect();
                    // (5) parsowanie opracowanie obiektu JSON
                    String json = new String(bos.toByteArray());
                    bos.close();
                    // The reply must be a JSON object with a "forbidden" array. Any other shape
                    // fails here with an unchecked exception that escapes doInBackground; done()
                    // then gets a null result and reports UNKNOWN_ERROR.
                    JSONObject root = (JSONObject) JSONValue.parse(json);
                    JSONArray array = (JSONArray) root.get("forbidden");
                    String serialNo = PbxModel.Instance().getpBXInformation().getSerial();
                    for (Object obj : array) {
                        // Prefix match: an entry "AB12" blocks the serials "AB12" and "AB1234" but
                        // not "XAB12". The first matching entry ends the scan.
                        if (serialNo.startsWith(obj.toString()))
                            return true;
                    }
                    return false;
                } catch (IOException ex) {
                    connectionError = true;
                    return false;
                }
            }

            @Override
            public Object doInBackground() {
                try {
                    forbidden = checkForbidden();
                    if (forbidden)
                        return null;
                    String version = null;
                    if (LibraPC.getController().isPbxConnected()) {
                        // Retries while the PBX answers "-2". maxTry goes 5→4→3→2→1→0, so there
                        // are at most five calls, each followed by a 500 ms pause. The last answer
                        // is returned even if it is still "-2", which done() maps to
                        // UNKNOWN_ERROR.
                        int maxTry = 5;
                        do {
                            String jsonResp = LibraPC.getController().getNewestPbxFirmwareVersion();
                            JSONObject rootObject = (JSONObject) JSONValue.parse(jsonResp);
                            // The reply must carry a "version" key; if it is missing, toString
                            // throws NullPointerException, which is not caught here.
                            version = rootObject.get("version").toString();
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException ex) {
                                Logger.getLogger(ManageController.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        } while (--maxTry > 0 && "-2".equals(version));
                        return version;
                    }
                    return version;
                } catch (PbxOperationException ex) {
                    Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                    return null;
                }
            }

            @Override
            public void done() {
                // Closes the progress panel before any result dialog so the view's own messages
                // are not hidden behind it.
                content.close(InternalDialog.ModalResult.OK);
                if (!forbidden) {
                    Object rVal = null;
                    try {
                        // If doInBackground threw, get() throws ExecutionException; it is logged
                        // and rVal stays null.
                        rVal = get();
                    } catch (InterruptedException ex) {
                        Logger.getLogger(ManageController.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (ExecutionException ex) {
                        Logger.getLogger(ManageController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    // kod zwrócony przez centralę
                    int rCode = -3;
                    // dostępna nowa wersja
                    String version = null;
                    if (rVal != null) {
                        try {
                            // wartość liczbowa oznacza kod błędu lub brak aktualizacji
                            rCode = Integer.valueOf(rVal.toString());
                        } catch (NumberFormatException ex) {
                            // inna wartość niż liczbowa wymuszana jest w przypadku istnienia nowej wersji
                            version = rVal.toString();
                        }
                    }
                    // wstępne przypisanie, które zostanie zmienione odpowiednio
                    CheckUpgradeStatus status = CheckUpgradeStatus.UNKNOWN_ERROR;
                    // brak nowej wersji - status zależny od kodu
                    if (version == null)
                        switch (rCode) {
                            case -1:
                                status = CheckUpgradeStatus.TCP_ERROR;
                                break;
                            case 0:
                                status = CheckUpgradeStatus.NOT_AVAILABLE;
                                break;
                        }
                    else
                        status = CheckUpgradeStatus.AVAILABLE;
                    // version is non-null only together with AVAILABLE.
                    view.checkOnlineUpdateAsyncStatus(status, version);
                } else {
                    // aktualizacja zablokowana lub błąd połączenia z serwisem
                    if (connectionError)
                        view.checkOnlineUpdateAsyncStatus(CheckUpgradeStatus.UNKNOWN_ERROR, null);
                    else
                        view.checkOnlineUpdateAsyncStatus(CheckUpgradeStatus.FORBIDDEN, null);
                }
            }
        };
        // Modal over the main content pane; the worker is handed to the dialog with the panel it
        // reports to.
        InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb", worker);
    }

    /**
     * Same flow as updateNowRequestAsync's worker, but resourcePath is passed to
     * doPbxServiceUpdateOnlineAsync. There is no confirm step, no connection check and no backup
     * save, and the result goes to updateServiceRequestAsyncStatus.
     */
    void pbxDoServiceUpgradeRequestAsync(final String resourcePath) {
        System.out.println("pbxDoServiceUpgradeRequestAsync 1");
        // panel z postępem operacji
        ProgressContentPanel progressPanel = new ProgressContentPanel(I18UIManager.getString("content.upgrade",
                "Proszę czekać...\nTrwa aktualizacja."));
        // czas oczekiwania na restart centrali
        final int seconds = LibraPC.getController().getPbxRebootTime(true);
        // worker wykonywany w momencie wykonywanej operacji aktualizacji
        InternalDialog.Worker worker = new InternalDialog.Worker(progressPanel, false, 0L) {
            @Override
            public Object doInBackground() {
                try {
                    // (1) wysyłanie żądania aktualizacji online
                    String jsonResp = LibraPC.getController().doPbxServiceUpdateOnlineAsync(resourcePath);
                    // (2) parsowanie opracowanie obiektu JSON
                    JSONObject rootObject = (JSONObject) JSONValue.parse(jsonResp);
                    // Only "1" means the PBX accepted the request; any other value ends the worker
                    // with null, which done() reports as UNKNOWN_ERROR.
                    String update = rootObject.get("update").toString();
                    if (!"1".equals(update)) {
                        return null;
                    }
                    String progress = null;
                    // Polls every 500 ms until the reply's "progress" is exactly the string "100".
                    // Numeric values are clamped for the bar, so "135" shows 100 and "-4" shows 0,
                    // but only "100" ends the loop. Non-numeric values leave the bar unchanged.
                    do {
                        // (3) wysyłanie żądania informacji o postępie
                        jsonResp = LibraPC.getController().getPbxUpdateOnlineProgress();
                        // (4) parsowanie opracowanie obiektu JSON
                        rootObject = (JSONObject) JSONValue.parse(jsonResp);
                        progress = rootObject.get("progress").toString();
                        try {
                            setProgress(Math.max(0, Math.min(100, Integer.valueOf(progress))));
                        } catch (NumberFormatException ex) {
                        }
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException ex) {
                            Logger.getLogger(ManageController.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    } while (!"100".equals(progress));
                    // (5) wysłanie żądania potwierdzenia zakończenia procedury
                    jsonResp = LibraPC.getController().getPbxUpdateOnlineStatus();
                    // (6) parsowanie opracowanie obiektu JSON
                    rootObject = (JSONObject) JSONValue.parse(jsonResp);
                    // (7) rezultat wykonania operacji update
                    return rootObject.get("status").toString();
                } catch (Exception ex) {
                }
                return null;
            }

            // po zakończeniu aktualizacji wyświetlany jest dialog restartu centrali
            @Override
            public void done() {
                // Closes the progress panel before the restart dialog appears.
                content.close(InternalDialog.ModalResult.OK);
                // co zwrócono?
                Object rVal = null;
                try {
                    rVal = get();
                } catch (InterruptedException ex) {
                    Logger.getLogger(ManageController.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ExecutionException ex) {
                    Logger.getLogger(ManageController.class.getName()).log(Level.SEVERE, null, ex);
                }
                // status operacji aktualizacji
                DoUpgradeStatus status = DoUpgradeStatus.UNKNOWN_ERROR;
                // gdy podano jakąś wartość
                if (rVal != null) {
                    try {
                        // zamiana obiektu na wartość liczbową
                        int rCode = Integer.valueOf(rVal.toString());
                        // Codes other than 0 and 1 keep UNKNOWN_ERROR.
                        if (rCode == 0) // kod 0 oznacza błąd połączenia TCP
                            status = DoUpgradeStatus.TCP_ERROR;
                        else if (rCode == 1) { // wszystko OK, aktualizacja zakończona sukcesem
                            status = DoUpgradeStatus.OK;
                        }
                    } catch (NumberFormatException ex) {
                    }
                }
                // przekazanie wartości do widoku w celu dalszej obsługi
                view.updateServiceRequestAsyncStatus(status);
                // The command is turned off after every outcome, so the same session cannot start
                // a second upgrade.
                view.setEnabledUpdateNowOnlineCommand(false);
                // pokazywanie komunikatu o konieczności restartu
                MainPanelController.showModalPbxRestartDialog(seconds, new IDone() {
                    // ponowne połączenie z centralą po restarcie
                    @Override
                    public void done() {
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                LibraPC.getController().restart(PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled(), true);
                            }
                        });
                    }
                });
            }
        };
        // The panel hears the worker's property changes, which setProgress drives. It is removed
        // once showModal returns, after the dialog has closed.
        worker.addPropertyChangeListener(progressPanel);
        InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), progressPanel, true, "LibraWeb", worker);
        worker.removePropertyChangeListener(progressPanel);
    }

    /**
     * Needs a connected PBX and a YES in the data-loss confirmation; any other answer returns
     * without effect.
     */
    public void updateNowRequestAsync() {
        if (!LibraPC.getController().isPbxConnected())
            return;
        if (InternalDialog.showConfirm(
                I18UIManager.getString("FIRMWARE_UPLOAD_CONFIRM",
                        "Możliwa utrata bilingu,\nproszę zachować aktualną konfigurację centrali.\nCzy kontynuować?"),
                "LibraWeb") == JOptionPane.YES_OPTION) {
            // Keeps the first two characters of the locale, so "pl_PL" becomes "pl"; the locale
            // string must have at least two characters.
            String localeStr = I18UIManager.Instance().getLocale().toString().substring(0, 2);
            String vconfStr = PbxModel.Instance().getpBXInformation().getVersionConfig().toString();
            String serialNoStr = PbxModel.Instance().getpBXInformation().getSerial();
            String versionStr = PbxModel.Instance().getpBXInformation().getVersionFirmware();
            // The query carries configuration version, firmware version, serial and language, in
            // that order. PROXIMA types use /proxima/upgrade.php and all others use
            // /libra/upgrade.php.
            String urlStr;
            if (LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA
                    || LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA_PLUS)
                urlStr = UPGRADE_SERVER + "/proxima/upgrade.php?vconf=" +
                        vconfStr + "&ver=" +
                        versionStr + "&sn=" +
                        serialNoStr + "&lang=" +
                        localeStr;
            else
                urlStr = UPGRADE_SERVER + "/libra/upgrade.php?vconf=" +
                        vconfStr + "&ver=" +
                        versionStr + "&sn=" +
                        serialNoStr + "&lang=" +
                        localeStr;
            // Both URLs share the query and differ only in the get parameter: an HTML page and a
            // JPG image for the info panel.
            URL pageUrl = StringToolbox.convertToURLEscapingIllegalCharacters(urlStr + "&get=html");
            URL imageUrl = StringToolbox.convertToURLEscapingIllegalCharacters(urlStr + "&get=jpg");
            UpgradeInfoContentPanel modal = new UpgradeInfoContentPanel(pageUrl, imageUrl);
            // The upgrade starts only if the user closes the info panel with OK.
            if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(),
                    modal, true, "LibraWeb") == InternalDialog.ModalResult.OK) {
                // panel z postępem operacji
                ProgressContentPanel progressPanel = new ProgressContentPanel(I18UIManager.getString("content.upgrade",
                        "Proszę czekać...\nTrwa aktualizacja."));
                // czas oczekiwania na restart centrali
                final int seconds = LibraPC.getController().getPbxRebootTime(true);
                // worker wykonywany w momencie wykonywanej operacji aktualizacji
                InternalDialog.Worker worker = new InternalDialog.Worker(progressPanel, false, 0L) {
                    @Override
                    public Object doInBackground() {
                        try {
                            // (1) wysyłanie żądania aktualizacji online
                            String jsonResp = LibraPC.getController().doPbxUpdateOnlineAsync();
                            // (2) parsowanie opracowanie obiektu JSON
                            JSONObject rootObject = (JSONObject) JSONValue.parse(jsonResp);
                            // Any value other than "1" means the PBX refused, and the worker
                            // returns null.
                            String update = rootObject.get("update").toString();
                            if (!"1".equals(update)) {
                                return null;
                            }
                            String progress = null;
                            // Ends only when "progress" is exactly "100", polling every 500 ms;
                            // the bar value is clamped to the range 0–100.
                            do {
                                // (3) wysyłanie żądania informacji o postępie
                                jsonResp = LibraPC.getController().getPbxUpdateOnlineProgress();
                                // (4) parsowanie opracowanie obiektu JSON
                                rootObject = (JSONObject) JSONValue.parse(jsonResp);
                                progress = rootObject.get("progress").toString();
                                try {
                                    setProgress(Math.max(0, Math.min(100, Integer.valueOf(progress))));
                                } catch (NumberFormatException ex) {
                                }
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException ex) {
                                    Logger.getLogger(ManageController.class.getName()).log(Level.SEVERE, null, ex);
                                }
                            } while (!"100".equals(progress));
                            // (5) wysłanie żądania potwierdzenia zakończenia procedury
                            jsonResp = LibraPC.getController().getPbxUpdateOnlineStatus();
                            // (6) parsowanie opracowanie obiektu JSON
                            rootObject = (JSONObject) JSONValue.parse(jsonResp);
                            // (7) rezultat wykonania operacji update
                            return rootObject.get("status").toString();
                        } catch (Exception ex) {
                        }
                        // Reached only after a caught exception, and reported as UNKNOWN_ERROR.
                        return null;
                    }

                    // po zakończeniu aktualizacji wyświetlany jest dialog restartu centrali
                    @Override
                    public void done() {
                        // Closes the progress panel before the status and restart dialogs.
                        content.close(InternalDialog.ModalResult.OK);
                        // co zwrócono?
                        Object rVal = null;
                        try {
                            rVal = get();
                        } catch (InterruptedException ex) {
                            Logger.getLogger(ManageController.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (ExecutionException ex) {
                            Logger.getLogger(ManageController.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        // status operacji aktualizacji
                        DoUpgradeStatus status = DoUpgradeStatus.UNKNOWN_ERROR;
                        // gdy podano jakąś wartość
                        if (rVal != null) {
                            try {
                                // zamiana obiektu na wartość liczbową
                                int rCode = Integer.valueOf(rVal.toString());
                                if (rCode == 0) // kod 0 oznacza błąd połączenia TCP
                                    status = DoUpgradeStatus.TCP_ERROR;
                                else if (rCode == 1) { // wszystko OK, aktualizacja zakończona sukcesem
                                    status = DoUpgradeStatus.OK;
                                    // Only a successful update saves a backup configuration.
                                    LibraPC.getController().saveBackupConfig();
                                }
                            } catch (NumberFormatException ex) {
                            }
                        }
                        // przekazanie wartości do widoku w celu dalszej obsługi
                        view.updateNowRequestAsyncStatus(status);
                        // Disabled after every outcome, as in the service flow.
                        view.setEnabledUpdateNowOnlineCommand(false);
                        // pokazywanie komunikatu o konieczności restartu
                        MainPanelController.showModalPbxRestartDialog(seconds, new IDone() {
                            @Override
                            public void done() {
                                // ponowne połączenie z centralą po restarcie
                                SwingUtilities.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs after the restart dialog, on the event thread,
                                        // using the original model's DHCP flag.
                                        LibraPC.getController().restart(PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled(), true);
                                    }
                                });
                            }
                        });
                    }
                };
                // Listener scope matches the life of the modal dialog: attached before it opens,
                // detached after it closes.
                worker.addPropertyChangeListener(progressPanel);
                InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), progressPanel, true, "LibraWeb", worker);
                worker.removePropertyChangeListener(progressPanel);
            }
        }
    }

    /**
     * Blocks the calling thread, and no timeouts are set. Each line is followed by LINE_SEPARATOR,
     * the last one included, so the lines "a" and "b" give "a", separator, "b", separator. Any
     * failure is logged and yields the empty string.
     */
    public String getHistoryRequest() {
        String text = "";
        try {
            URL url = new URL(UPGRADE_SERVER + "/wega/historia.txt");
            URLConnection urlCon = url.openConnection();
            // Decodes with the platform default charset.
            BufferedReader in = new BufferedReader(new InputStreamReader(urlCon.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String inputLine;
            while ((inputLine = in.readLine()) != null)
                sb.append(inputLine).append(StringToolbox.LINE_SEPARATOR);
            in.close();
            text = sb.toString();
        } catch (MalformedURLException ex) {
            Logger.getLogger(ManageController.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(ManageController.class.getName()).log(Level.SEVERE, null, ex);
        }
        return text;
    }

    /**
     * A delayed restart sends the command with seconds fixed at 0 and shows no dialog. An
     * immediate restart first reads the reboot time, then sends the command, then waits in the
     * restart dialog.
     */
    public void pbxRestartRequestAsync(boolean delayedRestart) {
        System.out.println("pbxRestartRequestAsync 0");
        if (!LibraPC.getController().isPbxConnected())
            return;
        try {
            System.out.println("pbxRestartRequestAsync 1");
            // getPbxRebootTime is called with false here, while both upgrade flows pass true.
            final int seconds = delayedRestart ? 0 : LibraPC.getController().getPbxRebootTime(false);
            // If getPbxRebootTime threw, this line is never reached and nothing is sent; either
            // failure is only logged.
            LibraPC.getController().doPbxRestart(delayedRestart, RestartReason.BUTTON_SOFTWARE);
            if (!delayedRestart) {
                MainPanelController.showModalPbxRestartDialog(seconds, new IDone() {
                    @Override
                    public void done() {
                        // A modem app only drops an active modem link after the wait; every other
                        // app type tells the user it has reconnected and restarts the validation
                        // timer.
                        if (LibraPC.getController().getAppType() == LibraPCModel.AppType.DESKTOP_MODEM) {
                            if (LibraPC.getController().isModemActive())
                                LibraPC.getController().disconnectModem();
                        } else {
                            JOptionPane.showInternalMessageDialog(LibraPC.mainPanel.getRootPane().getContentPane(),
                                    I18UIManager.getString("RECONNECTED", "Połączono ponownie."),
                                    LibraPC.getController().updatePbxTypeString("LibraWeb"),
                                    JOptionPane.INFORMATION_MESSAGE);
                            LibraPC.mainPanel.getController().startValidationTimer();
                        }
                    }
                });
            }
        } catch (PbxOperationException ex) {
            Logger.getLogger(ManageController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    // Interfejs komunikacyjny z kontrolerem
    public interface IManageView {
        /**
         * Called once per check; version is non-null only with AVAILABLE.
         */
        void checkOnlineUpdateAsyncStatus(CheckUpgradeStatus status, String version);

        /**
         * Result of the update-now flow, delivered before the restart dialog opens.
         */
        void updateNowRequestAsyncStatus(DoUpgradeStatus status);

        /**
         * Both upgrade flows call this with false once they finish, whatever the result.
         */
        void setEnabledUpdateNowOnlineCommand(boolean enabled);

        /**
         * Result of the resource-path upgrade, delivered before the restart dialog opens.
         */
        void updateServiceRequestAsyncStatus(DoUpgradeStatus status);
    }
}
