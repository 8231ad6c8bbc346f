/*
 * Starts the Libra PC client either as a browser applet or as a desktop program, and in both cases
 * configures the shared LibraPCController singleton before building the MainPanel UI. As an
 * applet, init shows a localized loading label, then start reads the pbx type, URL query values
 * and applet parameters into the controller. It then swaps the label for MainPanel on the event
 * dispatch thread and calls appletAppStart. As a program, main parses key=value arguments, picks
 * online, offline-file or modem mode, and opens a MainFrame holding MainPanel. Both paths apply
 * the same look and feel and register translation listeners once, guarded by a static flag.
 */
package pl.solletec.Libra.LibraPC;

import java.awt.BorderLayout;
import java.awt.Font;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.FontUIResource;

import org.jvnet.substance.skin.SubstanceNebulaBrickWallLookAndFeel;

import pl.solletec.Libra.LibraPC.controller.LibraPCController;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes;
import pl.solletec.Libra.LibraPC.model.pbx.SmartCallback;
import pl.solletec.Libra.LibraPC.model.pbx.Validation;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.isdnColine.NumberType;
import pl.solletec.Libra.LibraPC.model.pbx.linking.PabxType;
import pl.solletec.Libra.LibraPC.model.pbx.settings.FuncDialNumbers;
import pl.solletec.Libra.LibraPC.model.pbx.settings.FuncFlashNumbers;
import pl.solletec.Libra.LibraPC.model.pbx.settings.VirtualSubscriberNumbers;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.Set;
import pl.solletec.Libra.LibraPC.panels.administration.dialplan.DialplanType;
import pl.solletec.Libra.LibraPC.panels.administration.reportofwork.RaportOfWorkController;
import pl.solletec.Libra.LibraPC.panels.main.MainPanel;
import pl.solletec.Libra.LibraPC.panels.main.MainPanelController;
import pl.solletec.Libra.LibraPC.panels.recording.SDCardStatusController;
import pl.solletec.Libra.LibraPC.panels.settings.funcdialnumbers.FuncNumbersViewPanel;
import pl.solletec.Libra.LibraPC.panels.settings.virtualsubscribernumbers.VirtualSubscriberNumbersViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.locks.LocksViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.voipextenstionstatus.VoipExtensionsStatusData;
import pl.solletec.Libra.LibraPC.panels.tariffication.assignments.TariffsAssignmentViewPanel;
import pl.solletec.Libra.LibraPC.panels.tariffication.billinggroups.BillingGroupsViewPanel;
import pl.solletec.Libra.LibraPC.panels.tariffication.directions.DirectionsViewPanel;
import pl.solletec.Libra.LibraPC.panels.tariffication.prefixsets.PrefixSetsViewPanel;
import pl.solletec.Libra.LibraPC.panels.tariffication.preselections.TariffsPreselectionViewPanel;
import pl.solletec.Libra.LibraPC.panels.tariffication.tariffs.TariffsSetViewPanel;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.abbreviatednumbers.AbbreviatedNumbersViewPanel;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.accessdeniednumbers.ADTableController;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.acd.ACDTableViewPanel;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.emergencynumbers.EmergencyNumbersViewPanel;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.report.BLOCKINGTYPES;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.report.CODESTATUSES;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.report.MODETYPES;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.report.REPORTTYPES;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.report.RESTARTREASONS;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.report.STARTTYPES;
import pl.solletec.Libra.LibraPC.pbx.network.SecureTcpPbxConnection;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;
import pl.solletec.Libra.LibraPC.view.MainFrame;

public class LibraPC extends JApplet {

    /**
     * Static so other code can reach the one UI panel; both the applet and the desktop path assign
     * it on the event dispatch thread.
     */
    public static MainPanel mainPanel = null;
    /**
     * Only the desktop path in main creates a frame; in applet mode this stays null and the
     * browser page hosts the panel.
     */
    public static MainFrame mainFrame = null;
    /**
     * The same controller instance is used by init/start and by main, so every setter call below
     * shapes the single shared configuration.
     */
    private final static LibraPCController controller = LibraPCController.getInstance();
    /**
     * Set in init so the splash Runnable and destroy can reach the applet instance; it stays null
     * when started through main.
     */
    public static JApplet applet = null;
    /**
     * Guards setI18UI so the listener registrations run at most once per JVM, even if start is
     * called again.
     */
    private static boolean i18ListenerAlreadyRegistered = false;
    /**
     * Holds the raw command-line arguments given to main; it stays null in applet mode.
     */
    public static String[] args = null;

    public static LibraPCController getController() {
        return controller;
    }

    @Override
    public void init() {

        // Must be assigned before the splash Runnable runs, because that Runnable adds the label
        // through this static field.
        applet = this;

        try {
            Runnable showSplash = new Runnable() {

                @Override
                public void run() {

                    // The language comes from I18UIManager's current locale; only "pl" and "ru"
                    // get their own text, and any other language falls back to English.
                    String lang = I18UIManager.Instance().getLocale().getLanguage();

                    String msg;
                    if (lang.equals("pl")) {
                        msg = "Trwa ładowanie, proszę czekać...";
                    } else if (lang.equals("ru")) {
                        msg = "Идет загрузка, прошу ожидать...";
                    } else {
                        msg = "Loading, please wait...";
                    }

                    javax.swing.JLabel splash = new javax.swing.JLabel(msg, null, javax.swing.SwingConstants.CENTER);
                    splash.setFont(new java.awt.Font("Serif", java.awt.Font.BOLD, 32));
                    // This label fills the applet until start removes all content and adds
                    // MainPanel in its place.
                    applet.add(splash);
                }
            };
            // JNLP clients (javaws) call init() on the event dispatch thread
            if (SwingUtilities.isEventDispatchThread()) {
                showSplash.run();
            } else {
                // invokeAndWait blocks until the label is added; calling it on the event dispatch
                // thread itself would throw, hence the check above.
                SwingUtilities.invokeAndWait(showSplash);
            }
        } catch (Exception ex) {
            // Any failure while showing the splash is only logged, and init still continues.
            Logger.getLogger(LibraPC.class.getName()).log(Level.SEVERE, null, ex);
        }

        PLogger.get().log(Level.INFO, "LibraPC Online version");
    }

    @Override
    public void start() {

        // Any page loaded as an applet is treated as the online mode; main is the only place that
        // selects the modem or offline modes.
        controller.setAppType(LibraPCModel.AppType.ONLINE);

        // The pbx type comes from the applet tag parameter; it is set before setI18UI and before
        // the UI is built.
        controller.setPbxType(getParameter("pbx"));

        setI18UI();

        // The document base is the page URL including its query, so values such as
        // ?host=...&serial=... are read from it by getUrlParameter.
        String url = getDocumentBase().toString();
        PLogger.get().log(Level.INFO, "URL = {0}", url);
        String hostParam = getUrlParameter(url, "host");
        String serial = getUrlParameter(url, "serial");
        String manuf = getUrlParameter(url, "manuf");

        // A serial only counts if present and non-empty, so "serial=" in the URL is ignored.
        if (!StringToolbox.isEmptyOrNull(serial)) {
            controller.setPbxSerial(serial);
            // the test host serving this applet is reached without certificate validation
            if (hostParam != null && hostParam.startsWith("test.")
                    && hostParam.equals(getCodeBase().getHost())) {
                SecureTcpPbxConnection.disableCertificateValidation();
            }
        }

        // Any non-empty manuf value switches manufacturing mode on; its content is never examined.
        if (!StringToolbox.isEmptyOrNull(manuf)) {
            controller.setManufMode(true);
        }

        // A host in the page URL takes priority over the applet tag; the port then stays at
        // whatever the controller already holds.
        if (!StringToolbox.isEmptyOrNull(hostParam)) {
            controller.setPbxAddress(hostParam);
            PLogger.get().log(Level.INFO, "LibraPC Online host: {0}", hostParam + ":" + controller.getPbxPort());
        } else {
            String host = getParameter("host");
            String port = getParameter("port");

            // Second choice is the applet tag's host/port parameters; a port that is not a number
            // is silently ignored and the controller keeps its current port.
            if (host != null) {
                controller.setPbxAddress(host);
                if (port != null) {
                    try {
                        int p = Integer.parseInt(port);
                        controller.setPbxPort(p);
                    } catch (NumberFormatException nfe) {
                    }
                }
            } else {
                // Last fallback is the server the applet was loaded from. URL.getPort returns -1
                // when the codebase has no explicit port, so only a positive port replaces the
                // controller's value.
                controller.setPbxAddress(getCodeBase().getHost());
                if (getCodeBase().getPort() > 0) {
                    controller.setPbxPort(getCodeBase().getPort());
                }
            }
            PLogger.get().log(Level.INFO, "LibraPC Online host: {0}",
                    getCodeBase().getHost() + ":" + String.valueOf(controller.getPbxPort()));
        }

        try {
            // UI building is queued onto the event dispatch thread; start returns before the main
            // panel exists.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {

                    // The look and feel is installed before MainPanel is constructed so that its
                    // components are created with the new UI delegates and fonts.
                    setLookAndFeel();

                    // Clears the splash label added in init before the real panel goes in.
                    getContentPane().removeAll();

                    System.gc();

                    mainPanel = new MainPanel();
                    LibraPC.this.getContentPane().add(mainPanel, BorderLayout.CENTER);

                    MainPanelController mpc = mainPanel.getController();

                    // updatePbxTypeInfo runs before appletAppStart, so the pbx type is reflected
                    // before the online session starts.
                    mpc.updatePbxTypeInfo();

                    mpc.appletAppStart();

                    PLogger.get().info("Okno glowne uruchomione");

                    try {
                        // Refreshes every component under the top-level container so it picks up
                        // the look and feel set above; any failure here is ignored.
                        SwingUtilities.updateComponentTreeUI(mainPanel.getTopLevelAncestor());
                    } catch (Exception ex) {
                    }
                }
            });
        } catch (Exception e) {
            PLogger.get().log(Level.SEVERE, e.toString());
        }
    }

    @Override
    public void stop() {
        PLogger.get().info("Koniec apletu");
        super.stop();
    }

    @Override
    public void destroy() {

        try {
            // Removal runs on the event dispatch thread and destroy waits for it to finish before
            // calling super.destroy.
            SwingUtilities.invokeAndWait(new Runnable() {

                @Override
                public void run() {
                    if (applet != null) {
                        applet.removeAll();
                    }
                    PLogger.get().info("Applet destroy()");
                }
            });
        } catch (InterruptedException ex) {
            Logger.getLogger(LibraPC.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(LibraPC.class.getName()).log(Level.SEVERE, null, ex);
        }

        super.destroy();
    }

    private String getUrlParameter(String url, String parameter) {
        String value = null;
        parameter = parameter + "=";
        int begin = url.indexOf(parameter);
        if (begin > -1) {
            begin += parameter.length();
            int end = url.indexOf("&", begin);
            if (end > -1) {
                value = url.substring(begin, end);
            } else {
                value = url.substring(begin);
            }
        }
        return value;
    }

    public static void main(String[] args) {

        // Arguments are stored before any parsing so the raw list is available even if main
        // returns early below.
        LibraPC.args = args;

        String pbxType = null;
        String host = null;
        String port = null;
        String launcher = null;
        String serial = null;
        String userPass = null;
        String configFile = null;
        String modemNumber = null;
        String modemPass = null;
        String modemPort = null;
        String modemBaudBase = null;
        String lang = null;
        String racks = null;
        boolean heap = false;
        boolean manuf = false;
        boolean useFiddler = false;

        for (String arg : args) {
            // The limit of 2 keeps any later "=" inside the value, so "userPass=a=b" yields key
            // "userPass" and value "a=b".
            String[] keyVal = arg.split("=", 2);
            if (keyVal.length < 2) {
                // A bare word such as "heap" becomes key "heap" with a null value; flag keys only
                // test that the key is present.
                keyVal = new String[]{keyVal[0], null};
            }
            // Unknown keys are skipped, and when a key repeats, the last occurrence wins.
            if (keyVal[0].equals("host")) {
                host = keyVal[1];
            } else if (keyVal[0].equals("port")) {
                port = keyVal[1];
            } else if (keyVal[0].equals("launcher")) {
                launcher = keyVal[1];
            } else if (keyVal[0].equals("pbx")) {
                pbxType = keyVal[1];
            } else if (keyVal[0].equals("userPass")) {
                userPass = keyVal[1];
            } else if (keyVal[0].equals("serial")) {
                serial = keyVal[1];
            } else if (keyVal[0].equals("configFile")) {
                configFile = keyVal[1];
            } else if (keyVal[0].equals("modemNumber")) {
                modemNumber = keyVal[1];
            } else if (keyVal[0].equals("modemPass")) {
                modemPass = keyVal[1];
            } else if (keyVal[0].equals("modemPort")) {
                modemPort = keyVal[1];
            } else if (keyVal[0].equals("modemBaudBase")) {
                modemBaudBase = keyVal[1];
            } else if (keyVal[0].equals("lang")) {
                lang = keyVal[1];
            } else if (keyVal[0].equals("racks")) {
                racks = keyVal[1];
            } else if (keyVal[0].equals("heap")) {
                heap = true;
            } else if (keyVal[0].equals("manuf")) {
                manuf = true;
            } else if (keyVal[0].equals("fiddler")) {
                useFiddler = true;
            }
        }

        // The fiddler flag routes traffic through a proxy on the local host at port 8888 by
        // setting the proxySet, proxyHost and proxyPort system properties.
        if (useFiddler) {
            System.getProperties().put("proxySet", "true");
            System.getProperties().put("proxyHost", "127.0.0.1");
            System.getProperties().put("proxyPort", "8888");
        }

        if (pbxType != null) {
            controller.setPbxType(pbxType);
        }

        // Manufacturing mode is always set here, so leaving out "manuf" explicitly turns it off.
        controller.setManufMode(manuf);

        // Mode is chosen by priority: a host selects online, otherwise a configFile selects
        // offline, otherwise the full modem triple selects modem mode; anything else ends main
        // before a window is built.
        if (!StringToolbox.isEmptyOrNull(host)) {
            controller.setAppType(LibraPCModel.AppType.ONLINE);
            controller.setPbxAddress(host);
            if (!StringToolbox.isEmptyOrNull(port)) {
                try {
                    // An invalid port is logged and skipped, leaving the controller's current port
                    // in use.
                    controller.setPbxPort(Integer.valueOf(port));
                } catch (NumberFormatException nfe) {
                    PLogger.get().info("Invalid pbxPort param value.");
                }
            }
            if (!StringToolbox.isEmptyOrNull(launcher)) {
                controller.setLauncherVersion(launcher);
            }
            if (!StringToolbox.isEmptyOrNull(serial)) {
                controller.setPbxSerial(serial);
                if (host.startsWith("test.")) {
                    SecureTcpPbxConnection.disableCertificateValidation();
                }
            }
        } else if (!StringToolbox.isEmptyOrNull(configFile)) {
            controller.setAppType(LibraPCModel.AppType.DESKTOP_OFFLINE);
            controller.setConfigFile(configFile);
        } else if (!StringToolbox.isEmptyOrNull(modemNumber)
                && !StringToolbox.isEmptyOrNull(modemPass)
                && !StringToolbox.isEmptyOrNull(userPass)) {

            controller.setAppType(LibraPCModel.AppType.DESKTOP_MODEM);
            controller.setModemNumber(modemNumber);
            controller.setModemPass(modemPass);
            controller.setUserPass(userPass);
            // The modem port is optional, but if it is given, modemBaudBase must be given too, or
            // main logs and exits without opening a window. Example: modemNumber, modemPass and
            // userPass with modemPort=COM1 and no modemBaudBase returns here.
            if (!StringToolbox.isEmptyOrNull(modemPort)) {
                controller.setModemPort(modemPort);
                if (!StringToolbox.isEmptyOrNull(modemBaudBase)) {
                    controller.setModemBaudBase(Integer.valueOf(modemBaudBase));
                } else {
                    PLogger.get().info("Fatal error, missed params");
                    return;
                }
            }
        } else {
            PLogger.get().info("Fatal error, missed params");
            return;
        }

        // The heap flag is stored only after a valid mode was chosen, since every failing branch
        // above returns first.
        controller.setHeapStatus(heap);

        // An effectively final copy is needed because the anonymous Runnable below captures it.
        final String lang2 = lang;
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {

                setLookAndFeel();
                // Listeners are registered before a locale change is requested, so the "lang"
                // argument is applied with them already in place.
                setI18UI();

                if (!StringToolbox.isEmptyOrNull(lang2)) {
                    // Only the language part is used; for example "lang=ru" builds new
                    // Locale("ru") with no country.
                    I18UIManager.Instance().changeLocale(new Locale(lang2), true);
                }

                mainFrame = new MainFrame();
                mainPanel = new MainPanel();
                // The panel is placed into the frame before the frame is sized and shown.
                mainFrame.addMainPanel(mainPanel);

                mainFrame.setIconImage(new ImageIcon(
                        getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/libra.png")).getImage());

                mainFrame.setSize(1280, 800);
                mainFrame.setLocation(0, 10);
                mainFrame.setVisible(true);
                SwingUtilities.updateComponentTreeUI(mainPanel.getTopLevelAncestor());
                PLogger.get().info("Okno glowne uruchomione");

                MainPanelController mpc = mainPanel.getController();

                while (!mainPanel.isValid()) {
                    Thread.yield();
                }

                // The frame title is passed through the controller, which returns it updated for
                // the current pbx type.
                mainFrame.setTitle(controller.updatePbxTypeString(mainFrame.getTitle()));
                mpc.updatePbxTypeInfo();

                // Dispatches to the start routine matching the mode picked while parsing
                // arguments; main has already returned for every other case.
                switch (controller.getAppType()) {
                    case ONLINE:
                        mpc.appletAppStart();
                        break;
                    case DESKTOP_MODEM:
                        mpc.modemAppStart();
                        break;
                    case DESKTOP_OFFLINE:
                        mpc.offlineAppStart();
                        break;
                }
            }
        });
    }

    private static void setLookAndFeel() {
        // Decoration settings affect frames and dialogs created afterwards, which is why this runs
        // before MainFrame or MainPanel are built.
        JFrame.setDefaultLookAndFeelDecorated(true);
        JDialog.setDefaultLookAndFeelDecorated(true);
        System.setProperty("sun.awt.noerasebackground", "true");
        try {
            UIManager.setLookAndFeel(new SubstanceNebulaBrickWallLookAndFeel());
        } catch (UnsupportedLookAndFeelException ex) {
            PLogger.get().log(Level.SEVERE, ex.toString(), ex);
        }

        // Replaces every font default that is a FontUIResource with plain Tahoma at size 12, so
        // all look-and-feel text uses one font; other kinds of value are left unchanged.
        Enumeration keys = UIManager.getDefaults().keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            Object value = UIManager.get(key);
            if (value instanceof javax.swing.plaf.FontUIResource) {
                UIManager.put(key, new javax.swing.plaf.FontUIResource(new java.awt.Font("Tahoma", 0, 12)));
            }
        }

        // The same resource path used for the frame icon also serves as the default internal frame
        // icon.
        ImageIcon libraIcon = new ImageIcon(LibraPC.class.getResource("/pl/solletec/Libra/LibraPC/gui/icons/libra.png"));
        UIManager.getDefaults().put("InternalFrame.icon", libraIcon);
    }

    /**
     * Each call registers one enum or table header type with I18UIManager; the locale file is
     * loaded only after all of these registration calls have run.
     */
    private static void registerI18UIManagerListeners() {
        LibraPCController.registerI18UIManagerListener();
        Validation.ValidationMessages.registerI18UIManagerListener();
        ADTableController.ArrayType.registerI18UIManagerListener();
        TariffsAssignmentViewPanel.ColumnHeader.registerI18UIManagerListener();
        TariffsSetViewPanel.Activity.registerI18UIManagerListener();
        TariffsSetViewPanel.DateDays.registerI18UIManagerListener();
        TariffsSetViewPanel.ColumnHeader.registerI18UIManagerListener();
        PrefixSetsViewPanel.ColumnHeader.registerI18UIManagerListener();
        BillingGroupsViewPanel.ColumnHeader.registerI18UIManagerListener();
        TariffsPreselectionViewPanel.ColumnHeader.registerI18UIManagerListener();
        AbbreviatedNumbersViewPanel.AbbrNumbersTableModel.Column.registerI18UIManagerListener();
        ACDTableViewPanel.Headers.registerI18UIManagerListener();
        DirectionsViewPanel.ColumnHeader.registerI18UIManagerListener();
        Set.CalculationType.registerI18UIManagerListener();
        NumberType.registerI18UIManagerListener();
        LocksViewPanel.LockCodesColumnHeader.registerI18UIManagerListener();
        LocksViewPanel.LockStatusesColumnHeader.registerI18UIManagerListener();
        RaportOfWorkController.RaportRow.RaportType.registerI18UIManagerListener();
        RaportOfWorkController.RaportRow.registerI18UIManagerListener();
        EmergencyNumbersViewPanel.Column.registerI18UIManagerListener();
        PbxModel.FixFatalErrorsMsgType.registerI18UIManagerListener();
        StringToolbox.registerI18UIManagerListener();

        FuncDialNumbers.registerI18UIManagerListener();
        FuncFlashNumbers.registerI18UIManagerListener();
        VirtualSubscriberNumbers.registerI18UIManagerListener();
        VirtualSubscriberNumbersViewPanel.NumbersTableModel.Column.registerI18UIManagerListener();
        FuncNumbersViewPanel.FuncNumbersTableModel.Column.registerI18UIManagerListener();

        REPORTTYPES.registerI18UIManagerListener();
        STARTTYPES.registerI18UIManagerListener();
        MODETYPES.registerI18UIManagerListener();
        BLOCKINGTYPES.registerI18UIManagerListener();
        RESTARTREASONS.registerI18UIManagerListener();
        CODESTATUSES.registerI18UIManagerListener();

        SDCardStatusController.SDCardStatus.registerI18UIManagerListener();
        UserLevelController.UserLevel.registerI18UIManagerListener();
        PabxType.registerI18UIManagerListener();
        DialplanType.registerI18UIManagerListener();
        ReceiverTypes.ReceiverType.registerI18UIManagerListener();
        VoipExtensionsStatusData.AutoProvisioningStatus.registerI18UIManagerListener();
        SmartCallback.InitialTime.registerI18UIManagerListener();

        I18UIManager.Instance().loadLocaleFromFile();
    }

    private static void setI18UI() {
        // The flag is set after the block whatever happens inside it, so the registration is tried
        // at most once per JVM.
        if (!i18ListenerAlreadyRegistered) {
            // Registration always runs on the event dispatch thread: directly when already on it,
            // otherwise through invokeAndWait, which blocks the calling thread until it is done.
            if (SwingUtilities.isEventDispatchThread()) {
                registerI18UIManagerListeners();
            } else {
                try {
                    SwingUtilities.invokeAndWait(() -> {
                        registerI18UIManagerListeners();
                    });
                } catch (InterruptedException | InvocationTargetException ex) {
                    Logger.getLogger(LibraPC.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        i18ListenerAlreadyRegistered = true;
    }
}
