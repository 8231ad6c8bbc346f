/*
 * Runs the launcher's main window: a fixed-size frame with four option tabs (host, file, ISDN,
 * V32), a language selector above them, and a system-tray icon where the platform supports one.
 * main sets the Substance look and feel, fonts and dialog button texts on the event thread, then
 * builds the frame. The constructor loads saved settings into the views, starts an update check,
 * and registers a shutdown hook that writes the view values back. Views report "processStatus"
 * changes that hide or show the frame or overlay a glass pane, and language changes are broadcast
 * through I18NController to every registered view.
 */
package pl.solletec.Libra.LibraLauncher;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.FontUIResource;

import org.jvnet.lafwidget.utils.LafConstants;
import org.jvnet.substance.SubstanceLookAndFeel;
import org.jvnet.substance.api.SubstanceConstants;
import org.jvnet.substance.skin.SubstanceNebulaBrickWallLookAndFeel;

import pl.solletec.Libra.LibraLauncher.controllers.I18NController;
import pl.solletec.Libra.LibraLauncher.controllers.ProcessStatus;
import pl.solletec.Libra.LibraLauncher.controllers.SettingsController;
import pl.solletec.Libra.LibraLauncher.controllers.UpdateController;
import pl.solletec.Libra.LibraLauncher.i18n.I18NEvent;
import pl.solletec.Libra.LibraLauncher.panels.ConnectionStacker;
import pl.solletec.Libra.LibraLauncher.panels.FileView;
import pl.solletec.Libra.LibraLauncher.panels.HostView;
import pl.solletec.Libra.LibraLauncher.panels.ISDNView;
import pl.solletec.Libra.LibraLauncher.panels.IUpdateView;
import pl.solletec.Libra.LibraLauncher.panels.LanguageView;
import pl.solletec.Libra.LibraLauncher.panels.ProgressStacker;
import pl.solletec.Libra.LibraLauncher.panels.V32View;

public class LibraLauncher extends JFrame implements IUpdateView {

    private I18NController i18Ncontroller;
    private UpdateController updateController;
    private ProgressStacker progressStacker;
    private ConnectionStacker connectionStacker;
    private SettingsController settingsController;
    /**
     * Localized title and text of the update confirmation dialog, filled in the constructor and
     * reloaded on each language change.
     */
    private String UPDATE_TITLE, UPDATE_MSG;
    /**
     * Stays null when the system tray is not supported.
     */
    private TrayIcon trayIcon = null;
    /**
     * Set only by main from the first command-line argument and read in the constructor, so it
     * must be set before the frame is built.
     */
    private static Boolean HEAP = false;
    private FileView configFileView;
    private HostView hostView;
    private ISDNView iSDNView;
    private JPanel jpnlOptionFile;
    private JPanel jpnlOptionHost;
    private JPanel jpnlOptionISDN;
    private JPanel jpnlOptionV32;
    private JTabbedPane jtbpOptions;
    private LanguageView languageView;
    private V32View v32View;

    /**
     * The order matters: initComponents creates the views that are registered with i18Ncontroller
     * below, and i18Ncontroller must exist before the startup language event at the end is fired.
     */
    public LibraLauncher() {
        initComponents();
        // Applies the look and feel that main installed to the components just created.
        SwingUtilities.updateComponentTreeUI(getRootPane());
        jtbpOptions
                .putClientProperty("substancelaf.tabbedPaneContentBorderKind",
                        SubstanceConstants.TabContentPaneBorderKind.DOUBLE_PLACEMENT);

        UIManager.put("lafwidgets.textEditContextMenu", Boolean.TRUE);
        UIManager.put("lafwidgets.animationKind",
                LafConstants.AnimationKind.NONE);

        // Shows Substance's heap status widget in the title pane only when launched with "heap".
        if (HEAP) {
            SubstanceLookAndFeel.setWidgetVisible(getRootPane(), Boolean.TRUE,
                    SubstanceConstants.SubstanceWidgetType.TITLE_PANE_HEAP_STATUS);
        }

        ImageIcon libraIcon = new ImageIcon(getClass().getResource(
                "/pl/solletec/Libra/LibraLauncher/images/icon.png"));
        UIManager.getDefaults().put("InternalFrame.icon", libraIcon);
        setIconImage(libraIcon.getImage());

        if (SystemTray.isSupported()) {
            try {
                // A tray click toggles the frame; state is reset to NORMAL because an iconified
                // frame is hidden by the listener below but keeps its ICONIFIED state.
                trayIcon = new TrayIcon(libraIcon.getImage(), "LibraPC");
                trayIcon.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent e) {
                        setVisible(!isVisible());
                        if (isVisible()) {
                            setState(JFrame.NORMAL);
                        }
                    }
                });

                SystemTray.getSystemTray().add(trayIcon);
                // Minimizing hides the frame entirely, so it is restored only through the tray
                // icon. This listener is added only after the tray icon was added successfully, so
                // without a tray minimizing behaves normally.
                addWindowListener(new WindowAdapter() {

                    @Override
                    public void windowIconified(WindowEvent e) {
                        setVisible(false);
                    }
                });
            } catch (AWTException ex) {
                Logger.getLogger(LibraLauncher.class.getName()).log(
                        Level.SEVERE, null, ex);
            }

        }

        // Two bundles are used: the package bundle for texts and the "LibraPC" bundle for the
        // version key.
        ResourceBundle bundle = ResourceBundle
                .getBundle("pl/solletec/Libra/LibraLauncher/Bundle");

        ResourceBundle bundleTitle = ResourceBundle
                .getBundle("LibraPC");
        
        UPDATE_TITLE = bundle.getString("LibraLauncher.UpdateTitle");
        UPDATE_MSG = bundle.getString("LibraLauncher.UpdateMessage");

        // For a title text of "Libra" and a version of "1.2" the frame title becomes "Libra v1.2";
        // initComponents set the title without the version.
        this.setTitle(bundle.getString("LibraLauncher.title") + " v"+bundleTitle.getString("version"));

        // Both overlays are created before the listener registration below so they receive
        // language changes.
        progressStacker = new ProgressStacker();
        connectionStacker = new ConnectionStacker();

        // Seven listeners are registered; each later language change reaches all of them through
        // fireI18NChanged.
        i18Ncontroller = new I18NController();
        i18Ncontroller.addI18NListener(iSDNView);
        i18Ncontroller.addI18NListener(v32View);
        i18Ncontroller.addI18NListener(languageView);
        i18Ncontroller.addI18NListener(configFileView);
        i18Ncontroller.addI18NListener(hostView);
        i18Ncontroller.addI18NListener(progressStacker);
        i18Ncontroller.addI18NListener(connectionStacker);

        settingsController = new SettingsController();

        // A synthetic event carrying the saved locale runs the same path as a user selection,
        // translating every listener and retitling tabs; it must follow the listener registration
        // above.
        languageViewPropertyChange(new PropertyChangeEvent(this, "I18NLang",
                null, settingsController.getLocale()));

        // Saved settings populate the views; the baud base is an Integer converted to text because
        // the view holds it as a string.
        configFileView.setDirectory(settingsController.getDirectory());
        hostView.setHost(settingsController.getTCPHost());
        hostView.setPort(settingsController.getTCPPort());
        iSDNView.setNumber(settingsController.getISDNModemNumber());
        v32View.setNumber(settingsController.getV32ModemNumber());
        v32View.setPort(settingsController.getV32ModemPort());
        v32View.setBaudBase(settingsController.getV32ModemBaudBase().toString());
        v32View.setInitString(settingsController.getV32ModemInitString());

        // The frame is handed to the update controller as its IUpdateView, and the check starts
        // only after the UI and settings are in place.
        updateController = new UpdateController(this);
        updateController.checkUpdateFilesRequest();

        // The hook runs when the JVM exits, including after the window is closed with
        // EXIT_ON_CLOSE, and copies each view's value back before a single save.
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {

            @Override
            public void run() {
                if (settingsController != null) {
                    settingsController.setDirectory(configFileView.getDirectory());
                    // The locale saved is the JVM default at exit, not a value read from
                    // languageView.
                    settingsController.setLocale(Locale.getDefault());
                    settingsController.setTCPHost(hostView.getHost());
                    settingsController.setTCPPort(hostView.getPort());
                    settingsController.setISDNModemNumber(iSDNView.getNumber());
                    settingsController.setV32ModemNumber(v32View.getNumber());
                    try {
                        // Any exception from storing the port is logged, so the later settings are
                        // still written.
                        settingsController.setV32ModemPort(v32View.getPort());
                    } catch (Exception ex) {
                        Logger.getLogger(LibraLauncher.class.getName()).log(Level.WARNING, null, ex);
                    }
                    // Integer.valueOf throws NumberFormatException on an empty or non-numeric baud
                    // base; that exception is only logged, so the remaining settings are still
                    // written.
                    try {
                        settingsController.setV32ModemBaudBase(Integer.valueOf(v32View.getBaudBase()));
                    } catch (NumberFormatException ex) {
                        Logger.getLogger(LibraLauncher.class.getName()).log(Level.WARNING, null, ex);
                    }
                    settingsController.setV32ModemInitString(v32View.getInitString());
                    settingsController.save();
                }
            }
        }));
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jtbpOptions = new JTabbedPane();
        jpnlOptionHost = new JPanel();
        hostView = new HostView();
        jpnlOptionFile = new JPanel();
        configFileView = new FileView();
        jpnlOptionISDN = new JPanel();
        iSDNView = new ISDNView();
        jpnlOptionV32 = new JPanel();
        v32View = new V32View();
        languageView = new LanguageView();

        // Closing the window ends the JVM, which in turn runs the shutdown hook that saves
        // settings.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("pl/solletec/Libra/LibraLauncher/Bundle"); // NOI18N
        setTitle(bundle.getString("LibraLauncher.title")); // NOI18N
        setName("Form"); // NOI18N
        // The frame keeps the size computed by pack at the end of this method.
        setResizable(false);

        jtbpOptions.setDoubleBuffered(true);
        jtbpOptions.setName("jtbpOptions"); // NOI18N

        jpnlOptionHost.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        jpnlOptionHost.setName("jpnlOptionHost"); // NOI18N
        jpnlOptionHost.setLayout(new BorderLayout());

        hostView.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        hostView.setName("hostView"); // NOI18N
        // Each of the four tab views routes its property changes to a handler that ends in
        // visibilityControl.
        hostView.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                hostViewPropertyChange(evt);
            }
        });
        jpnlOptionHost.add(hostView, BorderLayout.CENTER);

        // Tabs are added in the order host, file, ISDN, V32, giving indexes 0 to 3 that
        // languageViewPropertyChange uses to retitle them.
        jtbpOptions.addTab(bundle.getString("LibraLauncher.jpnlOptionHost.TabConstraints.tabTitle"), new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraLauncher/images/host.png")), jpnlOptionHost); // NOI18N

        jpnlOptionFile.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        jpnlOptionFile.setName("jpnlOptionFile"); // NOI18N
        jpnlOptionFile.setLayout(new BorderLayout());

        configFileView.setName("configFileView"); // NOI18N
        configFileView.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                configFileViewPropertyChange(evt);
            }
        });
        jpnlOptionFile.add(configFileView, BorderLayout.CENTER);

        jtbpOptions.addTab(bundle.getString("LibraLauncher.jpnlOptionFile.TabConstraints.tabTitle"), new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraLauncher/images/file.png")), jpnlOptionFile); // NOI18N

        jpnlOptionISDN.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        jpnlOptionISDN.setName("jpnlOptionISDN"); // NOI18N
        jpnlOptionISDN.setLayout(new BorderLayout());

        iSDNView.setName("iSDNView"); // NOI18N
        iSDNView.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                iSDNViewPropertyChange(evt);
            }
        });
        jpnlOptionISDN.add(iSDNView, BorderLayout.CENTER);

        // The ISDN and V32 tabs share the modem icon.
        jtbpOptions.addTab(bundle.getString("LibraLauncher.jpnlOptionISDN.TabConstraints.tabTitle"), new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraLauncher/images/modem.png")), jpnlOptionISDN); // NOI18N

        jpnlOptionV32.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        jpnlOptionV32.setName("jpnlOptionV32"); // NOI18N
        jpnlOptionV32.setLayout(new BorderLayout());

        v32View.setName("v32View"); // NOI18N
        v32View.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                v32ViewPropertyChange(evt);
            }
        });
        jpnlOptionV32.add(v32View, BorderLayout.CENTER);

        jtbpOptions.addTab(bundle.getString("LibraLauncher.jpnlOptionV32.TabConstraints.tabTitle"), new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraLauncher/images/modem.png")), jpnlOptionV32); // NOI18N

        getContentPane().add(jtbpOptions, BorderLayout.CENTER);

        languageView.setName("languageView"); // NOI18N
        languageView.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                languageViewPropertyChange(evt);
            }
        });
        // The language selector sits above the tabs in the NORTH region.
        getContentPane().add(languageView, BorderLayout.NORTH);

        pack();
    }

    private void languageViewPropertyChange(PropertyChangeEvent evt) {
        // Only the "I18NLang" property is handled, compared case-insensitively; its new value must
        // be a Locale or the cast throws ClassCastException.
        if (evt.getPropertyName().equalsIgnoreCase("I18NLang")) {
            Locale locale = (Locale) evt.getNewValue();

            i18Ncontroller.fireI18NChanged(new I18NEvent(this, locale));

            // getBundle without a Locale argument resolves against Locale.getDefault(), so these
            // texts follow the default locale in effect at this point rather than evt's locale
            // directly.
            ResourceBundle bundle = ResourceBundle.
                    getBundle("pl/solletec/Libra/LibraLauncher/Bundle");

            ResourceBundle bundleTitle = ResourceBundle
                    .getBundle("LibraPC");

            this.setTitle(bundle.getString("LibraLauncher.title") + " v"+bundleTitle.getString("version"));

            // An IndexOutOfBoundsException from setTitleAt is swallowed, so the update dialog
            // texts below are still refreshed.
            try {
                jtbpOptions.setTitleAt(0, bundle.getString("LibraLauncher.jpnlOptionHost.TabConstraints.tabTitle"));
                jtbpOptions.setTitleAt(1, bundle.getString("LibraLauncher.jpnlOptionFile.TabConstraints.tabTitle"));
                jtbpOptions.setTitleAt(2, bundle.getString("LibraLauncher.jpnlOptionISDN.TabConstraints.tabTitle"));
                jtbpOptions.setTitleAt(3, bundle.getString("LibraLauncher.jpnlOptionV32.TabConstraints.tabTitle"));
            } catch (IndexOutOfBoundsException eb) {
            }

            // Refreshing these keeps the next update confirmation in the current language.
            UPDATE_TITLE = bundle.getString("LibraLauncher.UpdateTitle");
            UPDATE_MSG = bundle.getString("LibraLauncher.UpdateMessage");
            
        }
    }

    private void configFileViewPropertyChange(PropertyChangeEvent evt) {

        visibilityControl(evt);
    }

    private void hostViewPropertyChange(PropertyChangeEvent evt) {
        visibilityControl(evt);
    }

    /**
     * Shared by all four tab views. Only "processStatus" events act: STARTED hides the frame,
     * STOPED shows it, CONNECTING overlays the connection pane, CONNECTED removes it. Any other
     * property is ignored, and a null new value would throw NullPointerException in the switch.
     */
    private void visibilityControl(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("processStatus")) {
            ProcessStatus status = (ProcessStatus) evt.getNewValue();
            switch (status) {
                case STARTED:
                    this.setVisible(false);
                    break;
                case STOPED:
                    this.setVisible(true);
                    break;
                case CONNECTING:
                    showConnectionMessage();
                    break;
                case CONNECTED:
                    hideConnectionMessage();
                    break;
            }
        }
    }

    private void iSDNViewPropertyChange(PropertyChangeEvent evt) {

        visibilityControl(evt);
    }

    private void v32ViewPropertyChange(PropertyChangeEvent evt) {

        visibilityControl(evt);
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Only a first argument of exactly "heap" enables the heap widget; other arguments are
        // ignored.
        if (args.length > 0 && args[0].equals("heap")) {
            HEAP = true;
        }

        // All look-and-feel setup and frame construction happen on the event dispatch thread.
        EventQueue.invokeLater(new Runnable() {

            // Sets the Yes, No and Cancel texts of option dialogs once at startup from the
            // default-locale bundle; later language changes do not touch them.
            private void updatePropertiesLocale() {

                ResourceBundle bundle = ResourceBundle.
                        getBundle("pl/solletec/Libra/LibraLauncher/Bundle");

                UIManager.put("OptionPane.yesButtonText", bundle.getString("OptionPane.yesButtonText"));
                UIManager.put("OptionPane.noButtonText", bundle.getString("OptionPane.noButtonText"));
                UIManager.put("OptionPane.cancelButtonText", bundle.getString("OptionPane.cancelButtonText"));

            }

            @Override
            public void run() {
                // Decoration must be requested before any frame or dialog is created for the
                // setting to apply to them.
                JFrame.setDefaultLookAndFeelDecorated(true);
                JDialog.setDefaultLookAndFeelDecorated(true);

                System.setProperty("sun.awt.noerasebackground", "true");

                try {
                    // If Substance is unsupported the error is logged and the previous look and
                    // feel stays in place.
                    UIManager.setLookAndFeel(new SubstanceNebulaBrickWallLookAndFeel());
                } catch (UnsupportedLookAndFeelException ex) {
                    Logger.getLogger(LibraLauncher.class.getName()).log(Level.SEVERE, null, ex);
                }

                // Replaces every FontUIResource default with plain Tahoma 12. Only FontUIResource
                // values are swapped, so other defaults keep their values.
                for (Enumeration e = UIManager.getDefaults().keys(); e
                        .hasMoreElements();) {
                    Object key = e.nextElement();
                    Object value = UIManager.get(key);
                    if (value instanceof FontUIResource) {
                        UIManager.put(key, new FontUIResource(new Font(
                                "Tahoma", Font.PLAIN, 12)));
                    }

                }

                updatePropertiesLocale();

                // The frame is built only after the look and feel, fonts and dialog texts are set,
                // so its constructor picks them up.
                new LibraLauncher().setVisible(true);
            }
        });
    }

    @Override
    public void showConfirmMessage() {
        // Only a Yes answer starts the file update; No or closing the dialog leaves the files as
        // they are.
        if (JOptionPane.showConfirmDialog(getRootPane().getContentPane(), UPDATE_MSG, UPDATE_TITLE, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            updateController.updateFilesRequest();
        }
    }

    @Override
    public void updateProgressValue(int value) {
        // Progress values that arrive while the overlay is hidden are dropped.
        if (progressStacker.isVisible()) {
            progressStacker.setValue(value);
        }
    }

    @Override
    public void showUpdateMessage() {
        // Posted to the event thread so callers on other threads can use it. The progress overlay
        // is re-installed as glass pane each time because the connection overlay may have replaced
        // it.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                setGlassPane(progressStacker);
                progressStacker.showLayer();
            }
        });
    }

    @Override
    public void hideUpdateMessage() {
        // Only hides the layer; the overlay stays installed as glass pane until another one
        // replaces it.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                progressStacker.hideLayer();
            }
        });
    }

    /**
     * Mirrors showUpdateMessage, installing the connection overlay as glass pane before showing
     * it, on the event thread.
     */
    private void showConnectionMessage() {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                setGlassPane(connectionStacker);
                connectionStacker.showLayer();
            }
        });
    }

    /**
     * Hides the connection overlay on the event thread and leaves it installed as glass pane.
     */
    private void hideConnectionMessage() {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                connectionStacker.hideLayer();
            }
        });
    }
}
