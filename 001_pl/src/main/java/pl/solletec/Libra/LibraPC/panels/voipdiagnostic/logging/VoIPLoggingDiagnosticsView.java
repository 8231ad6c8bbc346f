/*
 * Swing panel that shows VoIP diagnostic logs in two tabs placed on the left side. Tab 0 shows
 * live log lines that a VoIPLoggingDiagnosticsController pushes in. Tab 1 shows a log file that
 * the user picks through an internal file-chooser dialog. User actions become requests on the
 * controller: the filter buttons, the SIP checkboxes, the log-to-file checkbox, the command field
 * and the endpoint combo. The controller calls back through the IVoIPLoggingDiagnosticsView
 * methods to append styled lines, toggle busy indicators, clear documents and report connection or
 * file errors. Each line's style comes from a SimpleAttributeSet chosen by LOGLEVEL ordinal, and
 * the live document is trimmed to MAX_LINES before every append.
 */
package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.logging;

import java.awt.Color;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.jvnet.substance.api.SubstanceConstants;
import org.jvnet.substance.api.tabbed.TabCloseCallback;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.LibraPCController;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalVoIPDiagLogFileChooser;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.view.Stacker;

/**
 * Implements IPTab and the controller's view interface. The unchecked suppression covers the raw
 * JComboBox models and the Map.Entry cast of endpoint combo items.
 */
@SuppressWarnings("unchecked")
public class VoIPLoggingDiagnosticsView extends javax.swing.JPanel
        implements IPTab, VoIPLoggingDiagnosticsController.IVoIPLoggingDiagnosticsView {

    /**
     * Placeholder shown in both filter fields while they are empty. The filter handlers compare
     * the field text to it case-insensitively, so it must match what the field currently shows. It
     * starts as the built-in default and updateLocale replaces it.
     */
    private String FILTER = "wpisz wyszukiwaną frazę...";
    /**
     * Text of the error dialog that setLogFileException shows after a file fails to load.
     */
    private String ERRORFILEMSG = "Błąd otwarcia pliku (niewłaściwy format pliku).";
    /**
     * Message the stacker overlay shows while setConnectingStatus(true) is in effect.
     */
    private String CONNECTING = "Łączenie z terminalem";
    /**
     * Title passed to the modal dialog when tab 1 asks for a file to open.
     */
    private String OPEN = "Otwórz";
    /**
     * Title passed to the modal dialog when the log-to-file checkbox asks for a target file.
     */
    private String SAVE = "Zapisz";
    /**
     * Base label of jchbSaveLive. After a successful file choice, the returned file name is
     * appended in quotes, e.g. base + ": \"name\"".
     */
    private String SAVE_CHB = "Logowanie do pliku";
    /**
     * Default title of tab 1, restored whenever the loaded file is closed or fails to load, and on
     * each updateLocale.
     */
    private String LOG_FILE = "Log z pliku";
    /**
     * Placeholder of the command field. The command field's document listener and focus handlers
     * test the text against it.
     */
    private String COMMAND = "Wpisz komendę...";
    /**
     * Cap on line elements in the live document, enforced by removeLine before every live append.
     * The file-tab append methods have no such cap.
     */
    private static final int MAX_LINES = 100000;
    /**
     * True while tab 1 holds a loaded file. While it is false, selecting tab 1 opens the file
     * chooser. It is set on OK in the chooser and cleared by the tab close button and by
     * setLogFileException.
     */
    private boolean LogFileOpened = false;
    /**
     * One text style per LOGLEVEL, indexed by ordinal and filled in the constructor. The live and
     * the file append methods share the same sets, so both tabs colour a level the same way.
     */
    private final SimpleAttributeSet[] docAttributeSets
            = new SimpleAttributeSet[LOGLEVEL.values().length];

    /**
     * Created in the constructor after initComponents, with this view passed in. Every user action
     * on the panel is turned into a request on it.
     */
    private final VoIPLoggingDiagnosticsController controller;

    /**
     * Reloads every localized string and pushes it into the components. It resets both filter
     * fields and the command field to their placeholders, discarding any typed text. It also
     * rebuilds both level combos. Combo item i (0 to 3) is an HTML label listing the first i+1
     * levels in their log colours. The filter handlers send index + 1 as the level, so the item
     * order must stay errors, warnings, info, events.
     */
    private void updateLocale() {
        FILTER = I18UIManager.getString("jtxfFilter.text", "wpisz wyszukiwaną frazę...");
        ERRORFILEMSG = I18UIManager.getString("errorfile", "Błąd otwarcia pliku (niewłaściwy format pliku).");
        CONNECTING = I18UIManager.getString("connecting", "Łączenie z terminalem");
        OPEN = I18UIManager.getString("OPEN", "Otwórz");
        SAVE = I18UIManager.getString("SAVE", "Zapisz");
        SAVE_CHB = I18UIManager.getString("jchbSaveLive.text", "Logowanie do pliku");
        LOG_FILE = I18UIManager.getString("log_file", "Log z pliku");
        COMMAND = I18UIManager.getString("command", "Wpisz komendę...");
        // FILTER and COMMAND are reassigned above, before these setText calls, so the fields show
        // exactly the strings the focus handlers compare against. setText on the command field
        // fires its insertUpdate listener, which sees the placeholder and leaves the send button
        // untouched.
        jtxfFilterLive.setText(FILTER);
        jtxfLogCmd.setText(COMMAND);
        ((DefaultComboBoxModel) jcmbLevelLive.getModel()).removeAllElements();
        // Integer.toHexString(getRGB()) gives eight hex digits with the alpha byte first for an
        // opaque colour, and substring(2) keeps the six RGB digits for the HTML font colour. For
        // example, Color.BLACK gives ff000000 and then 000000.
        jcmbLevelLive.addItem("<html><font color=\"#"
                + Integer.toHexString(Color.RED.darker().getRGB()).substring(2) + "\">"
                + I18UIManager.getString("jcmbLevel.error", "Błędy") + "</font></html>");
        jcmbLevelLive.addItem("<html><font color=\"#"
                + Integer.toHexString(Color.RED.darker().getRGB()).substring(2) + "\">"
                + I18UIManager.getString("jcmbLevel.error", "Błędy") + "</font> "
                + "+ <font color=\"#"
                + Integer.toHexString(Color.ORANGE.darker().getRGB()).substring(2) + "\">"
                + I18UIManager.getString("jcmbLevel.warning", "Ostrzeżenia") + "</font></html>");
        jcmbLevelLive.addItem("<html><font color=\"#"
                + Integer.toHexString(Color.RED.darker().getRGB()).substring(2) + "\">"
                + I18UIManager.getString("jcmbLevel.error", "Błędy") + "</font> "
                + "+ <font color=\"#"
                + Integer.toHexString(Color.ORANGE.darker().getRGB()).substring(2) + "\">"
                + I18UIManager.getString("jcmbLevel.warning", "Ostrzeżenia") + "</font> "
                + "+ <font color=\"#"
                + Integer.toHexString(Color.BLACK.getRGB()).substring(2) + "\">"
                + I18UIManager.getString("jcmbLevel.info", "Komunikaty") + "</font></html>");
        jcmbLevelLive.addItem("<html><font color=\"#"
                + Integer.toHexString(Color.RED.darker().getRGB()).substring(2) + "\">"
                + I18UIManager.getString("jcmbLevel.error", "Błędy") + "</font> "
                + "+ <font color=\"#"
                + Integer.toHexString(Color.ORANGE.darker().getRGB()).substring(2) + "\">"
                + I18UIManager.getString("jcmbLevel.warning", "Ostrzeżenia") + "</font> "
                + "+ <font color=\"#"
                + Integer.toHexString(Color.BLACK.getRGB()).substring(2) + "\">"
                + I18UIManager.getString("jcmbLevel.info", "Komunikaty") + "</font> "
                + "+ <font color=\"#"
                + Integer.toHexString(Color.GRAY.darker().getRGB()).substring(2) + "\">"
                + I18UIManager.getString("jcmbLevel.event", "Zdarzenia") + "</font></html>");
        // Selects the last item, all four levels, once the current event work is done. The
        // deferred call reads getItemCount at run time, after all four items are in.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jcmbLevelLive.setSelectedIndex(jcmbLevelLive.getItemCount() - 1);
            }
        });
        ((DefaultComboBoxModel) jcmbLevel.getModel()).removeAllElements();
        jcmbLevel.addItem("<html><font color=\"#"
                + Integer.toHexString(Color.RED.darker().getRGB()).substring(2) + "\">"
                + I18UIManager.getString("jcmbLevel.error", "Błędy") + "</font></html>");
        jcmbLevel.addItem("<html><font color=\"#"
                + Integer.toHexString(Color.RED.darker().getRGB()).substring(2) + "\">"
                + I18UIManager.getString("jcmbLevel.error", "Błędy") + "</font> "
                + "+ <font color=\"#"
                + Integer.toHexString(Color.ORANGE.darker().getRGB()).substring(2) + "\">"
                + I18UIManager.getString("jcmbLevel.warning", "Ostrzeżenia") + "</font></html>");
        jcmbLevel.addItem("<html><font color=\"#"
                + Integer.toHexString(Color.RED.darker().getRGB()).substring(2) + "\">"
                + I18UIManager.getString("jcmbLevel.error", "Błędy") + "</font> "
                + "+ <font color=\"#"
                + Integer.toHexString(Color.ORANGE.darker().getRGB()).substring(2) + "\">"
                + I18UIManager.getString("jcmbLevel.warning", "Ostrzeżenia") + "</font> "
                + "+ <font color=\"#"
                + Integer.toHexString(Color.BLACK.getRGB()).substring(2) + "\">"
                + I18UIManager.getString("jcmbLevel.info", "Komunikaty") + "</font></html>");
        jcmbLevel.addItem("<html><font color=\"#"
                + Integer.toHexString(Color.RED.darker().getRGB()).substring(2) + "\">"
                + I18UIManager.getString("jcmbLevel.error", "Błędy") + "</font> "
                + "+ <font color=\"#"
                + Integer.toHexString(Color.ORANGE.darker().getRGB()).substring(2) + "\">"
                + I18UIManager.getString("jcmbLevel.warning", "Ostrzeżenia") + "</font> "
                + "+ <font color=\"#"
                + Integer.toHexString(Color.BLACK.getRGB()).substring(2) + "\">"
                + I18UIManager.getString("jcmbLevel.info", "Komunikaty") + "</font> "
                + "+ <font color=\"#"
                + Integer.toHexString(Color.GRAY.darker().getRGB()).substring(2) + "\">"
                + I18UIManager.getString("jcmbLevel.event", "Zdarzenia") + "</font></html>");
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jcmbLevel.setSelectedIndex(jcmbLevel.getItemCount() - 1);
            }
        });
        // Static labels and checkbox texts are looked up by key, with the built-in text as the
        // fallback argument.
        jchbSipLive.setText(I18UIManager.getString("jchbSip.text", "Ramki SIP"));
        jlblFilterLive.setText(I18UIManager.getString("jlblFilter.text", "Filtr:"));
        jbtnFilterLive.setText(I18UIManager.getString("jbtnFilter.text",
                "Filtruj"));
        jlblFilterLevelLive.setText(I18UIManager.getString("jlblFilterLevel.text",
                "Poziom logowania:"));
        jchbSipHeader.setText(I18UIManager.getString("jchbSipHeader.text",
                "tylko nagłówki"));
        jchbSipHeaderLive.setText(I18UIManager.getString("jchbSipHeaderLive.text",
                "tylko nagłówki"));
        // Tab indexes are fixed: 0 is the live view and 1 is the file view, in the order
        // initComponents adds them.
        jtbpLog.setTitleAt(0, I18UIManager.getString("jtbpLog.0", "Podgląd"));
        // Tab 1 gets the default title here even when a file is loaded, so its file name is
        // replaced by LOG_FILE.
        jtbpLog.setTitleAt(1, LOG_FILE);
        jchbSaveLive.setText(SAVE_CHB);
        // Passes the label's own current text as the fallback argument for the lookup.
        jlblStack.setText(I18UIManager.getString("jlblStack.text", jlblStack.getText()));
    }

    // CONSTRUCTOR //
    public VoIPLoggingDiagnosticsView() {
        // Styles per level: INFO, ERROR, EVENT, SIPRX, SIPTX and WARNING get their own foreground
        // colours. SIP only gets italics and keeps the pane's default colour. These colours match
        // the ones used in the HTML combo labels built in updateLocale.
        docAttributeSets[LOGLEVEL.INFO.ordinal()] = new SimpleAttributeSet();
        StyleConstants.setForeground(docAttributeSets[LOGLEVEL.INFO.ordinal()], Color.BLACK);
        docAttributeSets[LOGLEVEL.ERROR.ordinal()] = new SimpleAttributeSet();
        StyleConstants.setForeground(docAttributeSets[LOGLEVEL.ERROR.ordinal()],
                Color.RED.darker());
        docAttributeSets[LOGLEVEL.EVENT.ordinal()] = new SimpleAttributeSet();
        StyleConstants.setForeground(docAttributeSets[LOGLEVEL.EVENT.ordinal()],
                Color.GRAY.darker());
        docAttributeSets[LOGLEVEL.SIP.ordinal()] = new SimpleAttributeSet();
        StyleConstants.setItalic(docAttributeSets[LOGLEVEL.SIP.ordinal()], true);
        docAttributeSets[LOGLEVEL.SIPRX.ordinal()] = new SimpleAttributeSet();
        StyleConstants.setForeground(docAttributeSets[LOGLEVEL.SIPRX.ordinal()],
                new Color(0x0072d2).darker());
        docAttributeSets[LOGLEVEL.SIPTX.ordinal()] = new SimpleAttributeSet();
        StyleConstants.setForeground(docAttributeSets[LOGLEVEL.SIPTX.ordinal()], Color.BLUE.darker());
        docAttributeSets[LOGLEVEL.WARNING.ordinal()] = new SimpleAttributeSet();
        StyleConstants.setForeground(docAttributeSets[LOGLEVEL.WARNING.ordinal()],
                Color.ORANGE.darker());
        // Components must exist before the controller is made, because the controller receives
        // this view and the later setup steps use the components.
        initComponents();
        System.out.println("VoIPLoggingDiagnosticsView CONSTRUCTOR");
        // The controller is created with the fully built component tree but before the stacker,
        // tab listeners and localized texts are in place.
        controller = new VoIPLoggingDiagnosticsController(this);
        // Wraps the live scroll pane in the stacker overlay, so it needs jscpLogLive from
        // initComponents.
        initStacker();
        initTabPane();
        // Enables the send button once real text is typed. Only inserts are handled: deleting text
        // leaves the button as it is until focus is lost with an empty field or a command is sent,
        // and both of those disable it.
        jtxfLogCmd.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                // Skips the placeholder, so setting COMMAND from code never enables sending.
                if (!jtxfLogCmd.getText().equals(COMMAND)) {
                    jbtnLogCmd.setEnabled(jtxfLogCmd.getText().length() > 0);
                }
            }

            public void removeUpdate(DocumentEvent e) {
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
        // Applies localized texts after all components and listeners exist, because it touches the
        // combos, fields and tab titles.
        updateLocale();
        // Starts the connection last, once the view is fully built and able to take the
        // controller's callbacks.
        controller.startConnectionRequest();
    }

    /**
     * Wires tab 1 to the file chooser. It also installs the Substance close-button callback, which
     * empties tab 1 instead of removing it.
     */
    private void initTabPane() {
        jtbpLog.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Reacts only when tab 1 is selected while no file is loaded. Switching back to
                // tab 0, or reselecting tab 1 with a file already loaded, does nothing.
                if (jtbpLog.getSelectedIndex() > 0 && !LogFileOpened) {
                    InternalVoIPDiagLogFileChooser itfc = new InternalVoIPDiagLogFileChooser();
                    // Type 0 is paired with the OPEN title below. The save chooser in
                    // jchbSaveLiveActionPerformed uses type 1 with the SAVE title.
                    itfc.setDialogType(0);
                    if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(),
                            itfc, false, OPEN) == InternalDialog.ModalResult.OK) {
                        // Set before the load request is sent. If loading then fails,
                        // setLogFileException clears it again so the chooser can reopen.
                        LogFileOpened = true;
                        // The tab shows the chosen file's name, without its directory, until it is
                        // closed or reset.
                        jtbpLog.setTitleAt(1, itfc.getSelectedFile().getName());
                        ((JComponent) jtbpLog.getComponentAt(1)).putClientProperty("substancelaf.tabbedpanehasclosebuttons", Boolean.TRUE);
                        // Loading is delegated to the controller, which fills jtxpLog through the
                        // appendLog methods or reports failure through setLogFileException.
                        controller.loadLogFileRequest(itfc.getSelectedFile());
                    } else {
                        // On cancel, tab 0 is reselected after this listener returns. That
                        // selection re-enters stateChanged with index 0 and does nothing.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                jtbpLog.setSelectedIndex(0);
                                ((JComponent) jtbpLog.getComponentAt(1)).putClientProperty("substancelaf.tabbedpanehasclosebuttons", Boolean.FALSE);
                            }
                        });
                    }
                }
            }
        });
        // Both click handlers return NONE, so Substance never removes a tab. The close button
        // instead resets tab 1 to its empty, unloaded state.
        final TabCloseCallback closeCallback = new TabCloseCallback() {
            public SubstanceConstants.TabCloseKind onAreaClick(
                    JTabbedPane jtp, int i, MouseEvent me) {
                return SubstanceConstants.TabCloseKind.NONE;
            }

            public SubstanceConstants.TabCloseKind onCloseButtonClick(
                    JTabbedPane jtp, int i, MouseEvent me) {
                // Clearing the flag lets the next selection of tab 1 open the chooser again.
                LogFileOpened = false;
                jtbpLog.setSelectedIndex(0);
                jtbpLog.setTitleAt(1, LOG_FILE);
                ((JComponent) jtbpLog.getComponentAt(1)).putClientProperty("substancelaf.tabbedpanehasclosebuttons", Boolean.FALSE);
                // Empties the file view's text so a later load starts from a blank document.
                jtxpLog.setText("");
                return SubstanceConstants.TabCloseKind.NONE;
            }

            public String getAreaTooltip(JTabbedPane jtp, int i) {
                return null;
            }

            public String getCloseButtonTooltip(JTabbedPane jtp, int i) {
                return null;
            }
        };
        // Registered as a client property on the tabbed pane, where the Substance look-and-feel
        // reads the close callback.
        jtbpLog.putClientProperty("substancelaf.tabbedpanecloseCallback", closeCallback);
    }
    /**
     * Overlay around the live log that shows the connecting message and a busy indicator. It is
     * null until initStacker runs, which is why later callbacks and disposeView check it.
     */
    private Stacker stacker = null;

    private void initStacker() {
        // onHideAction is overridden with an empty body, so hiding the overlay triggers nothing
        // extra here.
        stacker = new Stacker(jscpLogLive, true) {
            @Override
            protected void onHideAction() {
            }
        };
        // Starts with the busy indicator switched on but the message layer hidden, until
        // setConnectingStatus(true) shows it.
        stacker.setBusyVisible(true);
        stacker.hideMessageLayer();
        // Added without a constraint, so BorderLayout places it in CENTER, the slot jscpLogLive
        // was given in initComponents.
        jpnlLogLive.add(stacker);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Command row holding the text field and send button. It is built here, but only the
        // user-level hook in userLevelController adds it to the view.
        jpnlLogLiveCmd = new javax.swing.JPanel();
        jtxfLogCmd = new javax.swing.JTextField();
        jbtnLogCmd = new javax.swing.JButton();
        jtbpLog = new javax.swing.JTabbedPane();
        jpnlLogLive = new javax.swing.JPanel();
        jpnlOptsLive = new javax.swing.JPanel();
        jcmbLevelLive = new javax.swing.JComboBox();
        jchbSipLive = new javax.swing.JCheckBox();
        jlblFilterLive = new javax.swing.JLabel();
        jbtnFilterLive = new javax.swing.JButton();
        jlblRunningLive = new javax.swing.JLabel();
        jlblFilterLevelLive = new javax.swing.JLabel();
        jtxfFilterLive = new javax.swing.JTextField();
        jchbSipHeaderLive = new javax.swing.JCheckBox();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jscpLogLive = new javax.swing.JScrollPane();
        jtxpLogLive = new javax.swing.JTextPane();
        jpnlLogLiveSouth = new javax.swing.JPanel();
        jchbSaveLive = new javax.swing.JCheckBox();
        jpnlLog = new javax.swing.JPanel();
        jscpLog = new javax.swing.JScrollPane();
        jtxpLog = new javax.swing.JTextPane();
        jpnlOpts = new javax.swing.JPanel();
        jchbDate = new javax.swing.JCheckBox();
        jlblFrom = new javax.swing.JLabel();
        jspnFrom = new javax.swing.JSpinner();
        jlblTo = new javax.swing.JLabel();
        jspnTo = new javax.swing.JSpinner();
        jcmbLevel = new javax.swing.JComboBox();
        jchbSip = new javax.swing.JCheckBox();
        jlblFilter = new javax.swing.JLabel();
        jbtnFilter = new javax.swing.JButton();
        jlblRunning = new javax.swing.JLabel();
        jlblFilterLevel = new javax.swing.JLabel();
        jtxfFilter = new javax.swing.JTextField();
        jchbSipHeader = new javax.swing.JCheckBox();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jlblStack = new javax.swing.JLabel();
        jcmbEndpointIdx = new javax.swing.JComboBox();

        jtxfLogCmd.setColumns(10);
        // Grey text marks the placeholder state. The focus handlers switch to the normal text
        // colour while editing.
        jtxfLogCmd.setForeground(java.awt.SystemColor.controlShadow);
        jtxfLogCmd.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jtxfLogCmdFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                jtxfLogCmdFocusLost(evt);
            }
        });
        jtxfLogCmd.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jtxfLogCmdKeyPressed(evt);
            }
        });

        jbtnLogCmd.setText("Wyślij");
        // Starts disabled until the command field's document listener sees real text.
        jbtnLogCmd.setEnabled(false);
        jbtnLogCmd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnLogCmdActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jpnlLogLiveCmdLayout = new javax.swing.GroupLayout(jpnlLogLiveCmd);
        jpnlLogLiveCmd.setLayout(jpnlLogLiveCmdLayout);
        jpnlLogLiveCmdLayout.setHorizontalGroup(
            jpnlLogLiveCmdLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jpnlLogLiveCmdLayout.createSequentialGroup()
                .addComponent(jtxfLogCmd, javax.swing.GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnLogCmd))
        );
        jpnlLogLiveCmdLayout.setVerticalGroup(
            jpnlLogLiveCmdLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlLogLiveCmdLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jtxfLogCmd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jbtnLogCmd))
        );

        setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setLayout(new java.awt.BorderLayout());

        // Tabs sit on the left and scroll instead of wrapping.
        jtbpLog.setTabLayoutPolicy(javax.swing.JTabbedPane.SCROLL_TAB_LAYOUT);
        jtbpLog.setTabPlacement(javax.swing.JTabbedPane.LEFT);

        jpnlLogLive.setLayout(new java.awt.BorderLayout(0, 5));

        jpnlOptsLive.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 0, 0, 0));

        // Plain designer items that updateLocale replaces with coloured HTML items in the same
        // order.
        jcmbLevelLive.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Błędy", "Ostrzeżenia", "Komunikaty", "Zdarzenia" }));
        jcmbLevelLive.setSelectedIndex(3);

        // SIP frames are shown by default. Changing this box enables or disables the headers-only
        // box.
        jchbSipLive.setSelected(true);
        jchbSipLive.setText("Ramki SIP");
        jchbSipLive.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jchbSipLiveStateChanged(evt);
            }
        });

        jlblFilterLive.setText("Filtr:");

        jbtnFilterLive.setText("Filtruj");
        jbtnFilterLive.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnFilterLiveActionPerformed(evt);
            }
        });

        jlblRunningLive.setText(" ");

        jlblFilterLevelLive.setText("Poziom logowania:");

        jtxfFilterLive.setForeground(java.awt.SystemColor.controlShadow);
        // Starts as the built-in placeholder, which equals FILTER's initial value.
        jtxfFilterLive.setText("wpisz wyszukiwaną frazę...");
        jtxfFilterLive.setPreferredSize(new java.awt.Dimension(200, 20));
        jtxfFilterLive.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jtxfFilterLiveFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                jtxfFilterLiveFocusLost(evt);
            }
        });

        jchbSipHeaderLive.setSelected(true);
        jchbSipHeaderLive.setText("tylko nagłówki");

        jLabel1.setText("(");

        jLabel2.setText(")");

        javax.swing.GroupLayout jpnlOptsLiveLayout = new javax.swing.GroupLayout(jpnlOptsLive);
        jpnlOptsLive.setLayout(jpnlOptsLiveLayout);
        jpnlOptsLiveLayout.setHorizontalGroup(
            jpnlOptsLiveLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlOptsLiveLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlOptsLiveLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jpnlOptsLiveLayout.createSequentialGroup()
                        .addComponent(jlblFilterLevelLive)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jcmbLevelLive, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jchbSipLive)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jchbSipHeaderLive)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel2))
                    .addGroup(jpnlOptsLiveLayout.createSequentialGroup()
                        .addComponent(jlblFilterLive)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jtxfFilterLive, javax.swing.GroupLayout.PREFERRED_SIZE, 200, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 175, Short.MAX_VALUE)
                        .addComponent(jlblRunningLive)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jbtnFilterLive)))
                .addContainerGap())
        );
        jpnlOptsLiveLayout.setVerticalGroup(
            jpnlOptsLiveLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlOptsLiveLayout.createSequentialGroup()
                .addGroup(jpnlOptsLiveLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jlblFilterLive)
                    .addComponent(jtxfFilterLive, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jbtnFilterLive)
                    .addComponent(jlblRunningLive))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlOptsLiveLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jlblFilterLevelLive)
                    .addComponent(jcmbLevelLive, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jchbSipLive)
                    .addComponent(jchbSipHeaderLive)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jpnlLogLive.add(jpnlOptsLive, java.awt.BorderLayout.NORTH);

        // Both log panes are read-only RTF text panes with a font two points smaller than the
        // default.
        jtxpLogLive.setContentType("text/rtf");
        jtxpLogLive.setEditable(false);
        jtxpLogLive.setFont(jtxpLogLive.getFont().deriveFont(jtxpLogLive.getFont().getSize()-2f));
        jscpLogLive.setViewportView(jtxpLogLive);

        jpnlLogLive.add(jscpLogLive, java.awt.BorderLayout.CENTER);

        jpnlLogLiveSouth.setLayout(new java.awt.BorderLayout());

        jchbSaveLive.setText("Logowanie do pliku");
        // Disabled until the controller reports a connection through setConnectingStatus(false) or
        // setLogFileEnabled(true).
        jchbSaveLive.setEnabled(false);
        jchbSaveLive.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jchbSaveLiveActionPerformed(evt);
            }
        });
        jpnlLogLiveSouth.add(jchbSaveLive, java.awt.BorderLayout.CENTER);

        jpnlLogLive.add(jpnlLogLiveSouth, java.awt.BorderLayout.SOUTH);

        // Added first, so the live view is tab 0.
        jtbpLog.addTab("Podgląd", jpnlLogLive);

        jpnlLog.setLayout(new java.awt.BorderLayout());

        jtxpLog.setBackground(Color.DARK_GRAY.brighter());
        jtxpLog.setContentType("text/rtf");
        jtxpLog.setEditable(false);
        jtxpLog.setFont(jtxpLog.getFont().deriveFont(jtxpLog.getFont().getSize()-2f));
        jscpLog.setViewportView(jtxpLog);

        jpnlLog.add(jscpLog, java.awt.BorderLayout.CENTER);

        jpnlOpts.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 0, 0, 0));

        // The time-range spinners follow this checkbox through jchbDateStateChanged.
        jchbDate.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jchbDateStateChanged(evt);
            }
        });

        jlblFrom.setText("Od");

        // Both spinners start at the current time, step by seconds and show only HH:mm:ss. They
        // stay disabled until jchbDate is ticked.
        jspnFrom.setModel(new javax.swing.SpinnerDateModel(new java.util.Date(), null, null, java.util.Calendar.SECOND));
        jspnFrom.setEditor(new javax.swing.JSpinner.DateEditor(jspnFrom, "HH:mm:ss"));
        jspnFrom.setEnabled(false);

        jlblTo.setText("do");

        jspnTo.setModel(new javax.swing.SpinnerDateModel(new java.util.Date(), null, null, java.util.Calendar.SECOND));
        jspnTo.setEditor(new javax.swing.JSpinner.DateEditor(jspnTo, "HH:mm:ss"));
        jspnTo.setEnabled(false);

        jcmbLevel.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Błędy", "Ostrzeżenia", "Komunikaty", "Zdarzenia" }));
        jcmbLevel.setSelectedIndex(3);

        jchbSip.setSelected(true);
        jchbSip.setText("Ramki SIP");
        jchbSip.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jchbSipStateChanged(evt);
            }
        });

        jlblFilter.setText("Filtr:");

        jbtnFilter.setText("Filtruj");
        jbtnFilter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnFilterActionPerformed(evt);
            }
        });

        jlblRunning.setText(" ");

        jlblFilterLevel.setText("Poziom logowania:");

        jtxfFilter.setForeground(java.awt.SystemColor.controlShadow);
        jtxfFilter.setText("wpisz wyszukiwaną frazę...");
        jtxfFilter.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jtxfFilterFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                jtxfFilterFocusLost(evt);
            }
        });

        jchbSipHeader.setSelected(true);
        jchbSipHeader.setText("tylko nagłówki");

        jLabel3.setText("(");

        jLabel4.setText(")");

        javax.swing.GroupLayout jpnlOptsLayout = new javax.swing.GroupLayout(jpnlOpts);
        jpnlOpts.setLayout(jpnlOptsLayout);
        jpnlOptsLayout.setHorizontalGroup(
            jpnlOptsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlOptsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlOptsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jpnlOptsLayout.createSequentialGroup()
                        .addComponent(jlblFilter)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jtxfFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 200, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 175, Short.MAX_VALUE)
                        .addComponent(jlblRunning)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jbtnFilter))
                    .addGroup(jpnlOptsLayout.createSequentialGroup()
                        .addComponent(jlblFilterLevel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jcmbLevel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jchbSip)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel3)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jchbSipHeader)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel4))
                    .addGroup(jpnlOptsLayout.createSequentialGroup()
                        .addComponent(jchbDate)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jlblFrom)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jspnFrom, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jlblTo)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jspnTo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jpnlOptsLayout.setVerticalGroup(
            jpnlOptsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlOptsLayout.createSequentialGroup()
                .addGroup(jpnlOptsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jlblFilter)
                    .addComponent(jtxfFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jbtnFilter)
                    .addComponent(jlblRunning))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlOptsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jlblFilterLevel)
                    .addComponent(jcmbLevel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jchbSip)
                    .addComponent(jchbSipHeader)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlOptsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jchbDate)
                    .addGroup(jpnlOptsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jlblFrom)
                        .addComponent(jspnFrom, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jlblTo)
                        .addComponent(jspnTo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jpnlLog.add(jpnlOpts, java.awt.BorderLayout.NORTH);

        // Added second, so the file view is tab 1. The tab listener, close callback and
        // setLogFileException all use index 1 for it.
        jtbpLog.addTab("Log z pliku", jpnlLog);

        add(jtbpLog, java.awt.BorderLayout.CENTER);

        jlblStack.setText("Stos");

        // Endpoint changes go through this listener, which updateEndpoints detaches while it
        // repopulates the combo.
        jcmbEndpointIdx.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcmbEndpointIdxActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap(501, Short.MAX_VALUE)
                .addComponent(jlblStack)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jcmbEndpointIdx, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jcmbEndpointIdx, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jlblStack))
        );

        // The endpoint selector row sits above the tabs.
        add(jPanel1, java.awt.BorderLayout.NORTH);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Sends the live filter to the controller. Placeholder text in any letter case counts as no
     * filter. The level is the combo index + 1, so the first item (errors only) gives 1 and the
     * last (all four) gives 4. The third argument is true when headers-only is unticked. The
     * phrase is lowercased before it is sent.
     */
    private void jbtnFilterLiveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnFilterLiveActionPerformed
        String filter = "";
        if (!jtxfFilterLive.getText().equalsIgnoreCase(FILTER)) {
            filter = jtxfFilterLive.getText();
        }
        controller.setFilterRequest(jcmbLevelLive.getSelectedIndex() + 1, jchbSipLive.isSelected(),
                !jchbSipHeaderLive.isSelected(), filter.toLowerCase());
    }//GEN-LAST:event_jbtnFilterLiveActionPerformed

    /**
     * Restores the grey placeholder when the field is left empty. Any other text, including spaces
     * only, stays as typed.
     */
    private void jtxfFilterLiveFocusLost(FocusEvent evt) {//GEN-FIRST:event_jtxfFilterLiveFocusLost
        if (jtxfFilterLive.getText().length() <= 0) {
            jtxfFilterLive.setText(FILTER);
            jtxfFilterLive.setForeground(SystemColor.controlShadow);
        }
    }//GEN-LAST:event_jtxfFilterLiveFocusLost

    /**
     * Clears the placeholder on focus and always switches to the normal text colour.
     */
    private void jtxfFilterLiveFocusGained(FocusEvent evt) {//GEN-FIRST:event_jtxfFilterLiveFocusGained
        if (jtxfFilterLive.getText().equalsIgnoreCase(FILTER)) {
            jtxfFilterLive.setText("");
        }
        jtxfFilterLive.setForeground(SystemColor.controlText);
    }//GEN-LAST:event_jtxfFilterLiveFocusGained

    /**
     * Starts or stops writing the live log to a file. Ticking opens a save chooser preset to
     * LibraVoIP.log. On OK, the controller returns the file name to show in the label; if it
     * returns null, the box stays ticked with the plain label. Cancelling or unticking sends null
     * to the controller and, after this handler, unticks the box and resets its label.
     */
    private void jchbSaveLiveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbSaveLiveActionPerformed
        if (jchbSaveLive.isSelected()) {
            InternalVoIPDiagLogFileChooser itfc = new InternalVoIPDiagLogFileChooser();
            itfc.setDialogType(1);
            itfc.setSelectedFile(new File("LibraVoIP.log"));
            if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(),
                    itfc, false, SAVE) == InternalDialog.ModalResult.OK) {
                String filename = controller.setLogFileRequest(itfc.getSelectedFile());
                if (filename != null) {
                    jchbSaveLive.setText(SAVE_CHB + ": " + "\"" + filename + "\"");
                } else {
                    jchbSaveLive.setText(SAVE_CHB);
                }
            } else {
                controller.setLogFileRequest(null);
                // Deferred so the untick and label reset run after the current action event has
                // finished.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        jchbSaveLive.setSelected(false);
                        jchbSaveLive.setText(SAVE_CHB);
                    }
                });
            }
        } else {
            controller.setLogFileRequest(null);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    jchbSaveLive.setSelected(false);
                    jchbSaveLive.setText(SAVE_CHB);
                }
            });
        }
    }//GEN-LAST:event_jchbSaveLiveActionPerformed

    /**
     * Enables both time spinners only while the date checkbox is ticked. The change is deferred to
     * run after the change event.
     */
    private void jchbDateStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jchbDateStateChanged
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jspnFrom.setEnabled(jchbDate.isSelected());
                jspnTo.setEnabled(jchbDate.isSelected());
            }
        });
    }//GEN-LAST:event_jchbDateStateChanged

    /**
     * Same placeholder handling as the live filter field, applied to the file tab's filter.
     */
    private void jtxfFilterFocusGained(FocusEvent evt) {//GEN-FIRST:event_jtxfFilterFocusGained
        if (jtxfFilter.getText().equalsIgnoreCase(FILTER)) {
            jtxfFilter.setText("");
        }
        jtxfFilter.setForeground(SystemColor.controlText);
    }//GEN-LAST:event_jtxfFilterFocusGained

    /**
     * Restores the grey placeholder on the file tab's filter when it is left empty.
     */
    private void jtxfFilterFocusLost(FocusEvent evt) {//GEN-FIRST:event_jtxfFilterFocusLost
        if (jtxfFilter.getText().length() <= 0) {
            jtxfFilter.setText(FILTER);
            jtxfFilter.setForeground(SystemColor.controlShadow);
        }
    }//GEN-LAST:event_jtxfFilterFocusLost

    /**
     * Sends the file-tab filter. Both spinner values are read whether or not jchbDate is ticked,
     * and the date flag is sent with them. The other arguments follow the live filter: level index
     * + 1, SIP flag, true for full frames when headers-only is unticked, and the lowercased
     * phrase.
     */
    private void jbtnFilterActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnFilterActionPerformed
        Date timeFrom = (Date) jspnFrom.getValue();
        Date timeTo = (Date) jspnTo.getValue();
        String filter = "";
        if (!jtxfFilter.getText().equalsIgnoreCase(FILTER)) {
            filter = jtxfFilter.getText();
        }
        controller.setFilterLogFileRequest(jcmbLevel.getSelectedIndex() + 1, jchbSip.isSelected(),
                !jchbSipHeader.isSelected(), jchbDate.isSelected(), timeFrom, timeTo,
                filter.toLowerCase());
    }//GEN-LAST:event_jbtnFilterActionPerformed

    /**
     * Headers-only applies to SIP frames, so it is enabled only while SIP frames are ticked. The
     * update is deferred past the change event.
     */
    private void jchbSipLiveStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jchbSipLiveStateChanged
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jchbSipHeaderLive.setEnabled(jchbSipLive.isSelected());
            }
        });
    }//GEN-LAST:event_jchbSipLiveStateChanged

    /**
     * Same coupling as the live tab, applied to the file tab's SIP and headers-only boxes.
     */
    private void jchbSipStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jchbSipStateChanged
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jchbSipHeader.setEnabled(jchbSip.isSelected());
            }
        });
    }//GEN-LAST:event_jchbSipStateChanged

    /**
     * Clears the command placeholder on focus and switches to the normal text colour.
     */
    private void jtxfLogCmdFocusGained(FocusEvent evt) {//GEN-FIRST:event_jtxfLogCmdFocusGained
        if (jtxfLogCmd.getText().equalsIgnoreCase(COMMAND)) {
            jtxfLogCmd.setText("");
        }
        jtxfLogCmd.setForeground(SystemColor.controlText);
    }//GEN-LAST:event_jtxfLogCmdFocusGained

    /**
     * Leaving the field empty restores the placeholder and disables sending.
     */
    private void jtxfLogCmdFocusLost(FocusEvent evt) {//GEN-FIRST:event_jtxfLogCmdFocusLost
        if (jtxfLogCmd.getText().length() <= 0) {
            jtxfLogCmd.setText(COMMAND);
            jtxfLogCmd.setForeground(SystemColor.controlShadow);
            jbtnLogCmd.setEnabled(false);
        }
    }//GEN-LAST:event_jtxfLogCmdFocusLost

    /**
     * Enter acts as the send button, but only while the button is enabled. doClick runs
     * jbtnLogCmdActionPerformed at once.
     */
    private void jtxfLogCmdKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jtxfLogCmdKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER && jbtnLogCmd.isEnabled()) {
            jbtnLogCmd.doClick();
        }
    }//GEN-LAST:event_jtxfLogCmdKeyPressed

    /**
     * Sends the field text as it is, then, after this event, clears the field and disables
     * sending. Clearing fires only removeUpdate, which does nothing, so the button is disabled
     * explicitly.
     */
    private void jbtnLogCmdActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnLogCmdActionPerformed
        controller.sendCommandRequest(jtxfLogCmd.getText());
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jtxfLogCmd.setText("");
                jbtnLogCmd.setEnabled(false);
            }
        });
    }//GEN-LAST:event_jbtnLogCmdActionPerformed

    /**
     * Switches the active endpoint when the user picks another one. Items are the Map.Entry
     * objects added by updateEndpoints, and a null selection, as after removeAllItems, is ignored.
     * On a change, the global active index is set, this view's controller is disposed, and a
     * deferred request asks the main controller to show the logging view again.
     */
    private void jcmbEndpointIdxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcmbEndpointIdxActionPerformed
        if (jcmbEndpointIdx.getSelectedItem() != null) {
            Map.Entry<Integer, String> item = (Map.Entry<Integer, String>) jcmbEndpointIdx.getSelectedItem();
            if (item.getKey() != LibraPC.getController().getActiveEndpointIdx()) {
                LibraPC.getController().setActiveEndpointIdx(item.getKey());
                controller.disposeRequest();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        LibraPC.mainPanel.getController().
                                voipDiagnosticLoggingShowRequest(true);
                    }
                });
            }
        }
    }//GEN-LAST:event_jcmbEndpointIdxActionPerformed

    /**
     * Releases the controller and then the stacker, checking each for null first.
     */
    public void disposeView() {
        if (controller != null) {
            controller.disposeRequest();
        }
        if (stacker != null) {
            stacker.disposeStacker();
        }
    }

    /**
     * Shows an error when VoIP diagnostics are no longer available, then still asks the controller
     * to refresh the endpoint list.
     */
    public void updateView() {
        if (!LibraPC.getController().isVoipDiagnosticsAvailable()) {
            InternalDialog.showError(LibraPCController.MSG_VOIP_CONFIG_CHANGED);
        }
        if (controller != null) {
            controller.updateEndpointsRequest();
        }
    }

    /**
     * Repopulates the endpoint combo from the controller's list and selects the active endpoint.
     * Action listeners are detached first and restored at the end, so addItem and setSelectedIndex
     * here never reach jcmbEndpointIdxActionPerformed. That keeps a refresh from triggering an
     * endpoint switch and a view reload.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void updateEndpoints(List<Map.Entry<Integer, String>> endpoints) {
        ActionListener[] actionListeners = jcmbEndpointIdx.getActionListeners();
        for (ActionListener al : actionListeners) {
            jcmbEndpointIdx.removeActionListener(al);
        }
        jcmbEndpointIdx.removeAllItems();
        int activeIdx = 0;
        for (int i = 0; i < endpoints.size(); i++) {
            Map.Entry<Integer, String> ep = endpoints.get(i);
            jcmbEndpointIdx.addItem(ep);
            // Keys are boxed Integers, so this == is true only when getActiveEndpointIdx returns a
            // primitive int that forces unboxing. If nothing matches, the first entry (index 0)
            // stays selected. An empty list leaves no selection.
            if (ep.getKey() == LibraPC.getController().getActiveEndpointIdx()) {
                activeIdx = i;
            }
        }
        if (!endpoints.isEmpty()) {
            jcmbEndpointIdx.setSelectedIndex(activeIdx);
        }
        for (ActionListener al : actionListeners) {
            jcmbEndpointIdx.addActionListener(al);
        }
    }
    /**
     * Overrides the level-4 hook to add the command row to the live tab's south panel. No other
     * code here adds jpnlLogLiveCmd, so the command field is reachable only when this hook runs.
     */
    private final UserLevelController userLevelController = new UserLevelController() {
        @Override
        protected void level4_Solletec() {
            // "North" is the value of BorderLayout.NORTH, which places the row above jchbSaveLive
            // in CENTER.
            jpnlLogLiveSouth.add(jpnlLogLiveCmd, "North");
        }
    };

    /**
     * Relocalizes on demand, with the same resets of field texts and combo selections as in the
     * constructor.
     */
    public void localeChanged() {
        updateLocale();
    }

    /**
     * Delegates to the user-level controller, which decides which level-bound components are
     * shown.
     */
    public void hideLevelImposedComponents() {
        userLevelController.hideLevelImposedComponents();
    }

    // Drops the oldest lines while the document holds more than MAX_LINES
    private void removeLine(Document document) {
        // Each line is one child of the default root element. Removing from 0 to the first line's
        // end offset deletes exactly the oldest line. The loop repeats until the count is within
        // the cap, so 100002 elements take two passes to reach 100000.
        Element root = document.getDefaultRootElement();
        while (root.getElementCount() > MAX_LINES) {
            Element line = root.getElement(0);
            int end = line.getEndOffset();
            try {
                document.remove(0, end);
            } catch (BadLocationException ex) {
            }
        }
    }

    /**
     * Live-tab append: trims the oldest lines, then adds the date, three spaces, the message and a
     * newline at the document end in the error style. The warning, info, event and SIP methods
     * below follow the same pattern with their own style.
     */
    @Override
    public void appendError(String date, String msg) {
        Document doc = jtxpLogLive.getDocument();
        try {
            removeLine(doc);
            doc.insertString(doc.getLength(), date + "   " + msg + "\n",
                    docAttributeSets[LOGLEVEL.ERROR.ordinal()]);
        } catch (BadLocationException ex) {
            Logger.getLogger(VoIPLoggingDiagnosticsView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Same as appendError, in the warning style.
     */
    @Override
    public void appendWarning(String date, String msg) {
        Document doc = jtxpLogLive.getDocument();
        try {
            removeLine(doc);
            doc.insertString(doc.getLength(), date + "   " + msg + "\n",
                    docAttributeSets[LOGLEVEL.WARNING.ordinal()]);
        } catch (BadLocationException ex) {
            Logger.getLogger(VoIPLoggingDiagnosticsView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Same as appendError, in the info style.
     */
    @Override
    public void appendInfo(String date, String msg) {
        Document doc = jtxpLogLive.getDocument();
        try {
            removeLine(doc);
            doc.insertString(doc.getLength(), date + "   " + msg + "\n",
                    docAttributeSets[LOGLEVEL.INFO.ordinal()]);
        } catch (BadLocationException ex) {
            Logger.getLogger(VoIPLoggingDiagnosticsView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Same as appendError, in the event style.
     */
    @Override
    public void appendEvent(String date, String msg) {
        Document doc = jtxpLogLive.getDocument();
        try {
            removeLine(doc);
            doc.insertString(doc.getLength(), date + "   " + msg + "\n",
                    docAttributeSets[LOGLEVEL.EVENT.ordinal()]);
        } catch (BadLocationException ex) {
            Logger.getLogger(VoIPLoggingDiagnosticsView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Same as appendError, in the italic SIP style with the default colour.
     */
    @Override
    public void appendSIP(String date, String msg) {
        Document doc = jtxpLogLive.getDocument();
        try {
            removeLine(doc);
            doc.insertString(doc.getLength(), date + "   " + msg + "\n",
                    docAttributeSets[LOGLEVEL.SIP.ordinal()]);
        } catch (BadLocationException ex) {
            Logger.getLogger(VoIPLoggingDiagnosticsView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Received SIP frame. With header true, the whole message is appended; with false, only the
     * text before the first newline, so "A\nB" gives "A". A message with no newline, or one
     * starting with a newline (index 0), is appended whole.
     */
    @Override
    public void appendSIPRX(String date, String msg, boolean header) {
        Document doc = jtxpLogLive.getDocument();
        try {
            removeLine(doc);
            if (header) {
                doc.insertString(doc.getLength(), date + "   " + msg + "\n",
                        docAttributeSets[LOGLEVEL.SIPRX.ordinal()]);
            } else {
                int index = msg.indexOf('\n');
                if (index > 0) {
                    doc.insertString(doc.getLength(), date + "   " + msg.substring(0, index) + "\n",
                            docAttributeSets[LOGLEVEL.SIPRX.ordinal()]);
                } else {
                    doc.insertString(doc.getLength(), date + "   " + msg + "\n",
                            docAttributeSets[LOGLEVEL.SIPRX.ordinal()]);
                }
            }
        } catch (BadLocationException ex) {
            Logger.getLogger(VoIPLoggingDiagnosticsView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Same as appendSIPRX, in the SIPTX style.
     */
    @Override
    public void appendSIPTX(String date, String msg, boolean header) {
        Document doc = jtxpLogLive.getDocument();
        try {
            removeLine(doc);
            if (header) {
                doc.insertString(doc.getLength(), date + "   " + msg + "\n",
                        docAttributeSets[LOGLEVEL.SIPTX.ordinal()]);
            } else {
                int index = msg.indexOf('\n');
                if (index > 0) {
                    doc.insertString(doc.getLength(), date + "   " + msg.substring(0, index) + "\n",
                            docAttributeSets[LOGLEVEL.SIPTX.ordinal()]);
                } else {
                    doc.insertString(doc.getLength(), date + "   " + msg + "\n",
                            docAttributeSets[LOGLEVEL.SIPTX.ordinal()]);
                }
            }
        } catch (BadLocationException ex) {
            Logger.getLogger(VoIPLoggingDiagnosticsView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Shows a busy icon and disables the live filter button while the controller filters, and
     * restores both when state is false. Both branches are queued with invokeLater, so they run on
     * the Swing event thread. The icon is loaded from the classpath each time.
     */
    @Override
    public void filterLiveRunning(boolean state) {
        if (state) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    jlblRunningLive.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/busy.gif")));
                    jbtnFilterLive.setEnabled(false);
                }
            });
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    jlblRunningLive.setIcon(null);
                    jbtnFilterLive.setEnabled(true);
                }
            });
        }
    }

    /**
     * Same busy handling as filterLiveRunning, for the file tab's label and filter button.
     */
    @Override
    public void filterRunning(boolean state) {
        if (state) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    jlblRunning.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/busy.gif")));
                    jbtnFilter.setEnabled(false);
                }
            });
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    jlblRunning.setIcon(null);
                    jbtnFilter.setEnabled(true);
                }
            });
        }
    }

    /**
     * With true, shows the stacker overlay with the connecting message and busy indicator. With
     * false, hides the overlay and enables the log-to-file checkbox that initComponents left
     * disabled.
     */
    @Override
    public void setConnectingStatus(boolean state) {
        if (state) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (stacker != null) {
                        stacker.setMessage(CONNECTING);
                        stacker.setBusyVisible(true);
                        stacker.showMessageLayer();
                    }
                }
            });
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (stacker != null) {
                        stacker.hideMessageLayer();
                    }
                    jchbSaveLive.setEnabled(true);
                }
            });
        }
    }

    /**
     * Enables or disables the log-to-file checkbox on the event thread. It does not change the
     * box's ticked state or label.
     */
    @Override
    public void setLogFileEnabled(boolean state) {
        if (state) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    jchbSaveLive.setEnabled(true);
                }
            });
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    jchbSaveLive.setEnabled(false);
                }
            });
        }
    }

    /**
     * File-tab append: the same format and styles as the live methods, but into jtxpLog and
     * without the MAX_LINES trim, so the document grows with the loaded file.
     */
    @Override
    public void appendLogError(String date, String msg) {
        Document doc = jtxpLog.getDocument();
        try {
            doc.insertString(doc.getLength(), date + "   " + msg + "\n",
                    docAttributeSets[LOGLEVEL.ERROR.ordinal()]);
        } catch (BadLocationException ex) {
            Logger.getLogger(VoIPLoggingDiagnosticsView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void appendLogWarning(String date, String msg) {
        Document doc = jtxpLog.getDocument();
        try {
            doc.insertString(doc.getLength(), date + "   " + msg + "\n",
                    docAttributeSets[LOGLEVEL.WARNING.ordinal()]);
        } catch (BadLocationException ex) {
            Logger.getLogger(VoIPLoggingDiagnosticsView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void appendLogInfo(String date, String msg) {
        Document doc = jtxpLog.getDocument();
        try {
            doc.insertString(doc.getLength(), date + "   " + msg + "\n",
                    docAttributeSets[LOGLEVEL.INFO.ordinal()]);
        } catch (BadLocationException ex) {
            Logger.getLogger(VoIPLoggingDiagnosticsView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void appendLogEvent(String date, String msg) {
        Document doc = jtxpLog.getDocument();
        try {
            doc.insertString(doc.getLength(), date + "   " + msg + "\n",
                    docAttributeSets[LOGLEVEL.EVENT.ordinal()]);
        } catch (BadLocationException ex) {
            Logger.getLogger(VoIPLoggingDiagnosticsView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void appendLogSIP(String date, String msg) {
        Document doc = jtxpLog.getDocument();
        try {
            doc.insertString(doc.getLength(), date + "   " + msg + "\n",
                    docAttributeSets[LOGLEVEL.SIP.ordinal()]);
        } catch (BadLocationException ex) {
            Logger.getLogger(VoIPLoggingDiagnosticsView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * File-tab received SIP frames follow the same first-line rule as appendSIPRX.
     */
    @Override
    public void appendLogSIPRX(String date, String msg, boolean header) {
        Document doc = jtxpLog.getDocument();
        try {
            if (header) {
                doc.insertString(doc.getLength(), date + "   " + msg + "\n",
                        docAttributeSets[LOGLEVEL.SIPRX.ordinal()]);
            } else {
                int index = msg.indexOf('\n');
                if (index > 0) {
                    doc.insertString(doc.getLength(), date + "   " + msg.substring(0, index) + "\n",
                            docAttributeSets[LOGLEVEL.SIPRX.ordinal()]);
                } else {
                    doc.insertString(doc.getLength(), date + "   " + msg + "\n",
                            docAttributeSets[LOGLEVEL.SIPRX.ordinal()]);
                }
            }
        } catch (BadLocationException ex) {
            Logger.getLogger(VoIPLoggingDiagnosticsView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * File-tab sent SIP frames follow the same first-line rule, in the SIPTX style.
     */
    @Override
    public void appendLogSIPTX(String date, String msg, boolean header) {
        Document doc = jtxpLog.getDocument();
        try {
            if (header) {
                doc.insertString(doc.getLength(), date + "   " + msg + "\n",
                        docAttributeSets[LOGLEVEL.SIPTX.ordinal()]);
            } else {
                int index = msg.indexOf('\n');
                if (index > 0) {
                    doc.insertString(doc.getLength(), date + "   " + msg.substring(0, index) + "\n",
                            docAttributeSets[LOGLEVEL.SIPTX.ordinal()]);
                } else {
                    doc.insertString(doc.getLength(), date + "   " + msg + "\n",
                            docAttributeSets[LOGLEVEL.SIPTX.ordinal()]);
                }
            }
        } catch (BadLocationException ex) {
            Logger.getLogger(VoIPLoggingDiagnosticsView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Empties the live pane on the event thread.
     */
    @Override
    public void clearDocument() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jtxpLogLive.setText("");
            }
        });
    }

    /**
     * Empties the file pane on the event thread, leaving the tab's title and flag as they are.
     */
    @Override
    public void clearLogDocument() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jtxpLog.setText("");
            }
        });
    }

    /**
     * Called when a log file cannot be opened. The flag is cleared at once, so the next selection
     * of tab 1 opens the chooser again. The queued part selects tab 0, restores tab 1's default
     * title, hides its close button, empties the pane and shows ERRORFILEMSG.
     */
    @Override
    public void setLogFileException() {
        LogFileOpened = false;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jtbpLog.setSelectedIndex(0);
                jtbpLog.setTitleAt(1, LOG_FILE);
                ((JComponent) jtbpLog.getComponentAt(1)).putClientProperty("substancelaf.tabbedpanehasclosebuttons", Boolean.FALSE);
                jtxpLog.setText("");
                InternalDialog.showError(ERRORFILEMSG);
            }
        });
    }
    /* start auto generated variables */
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JButton jbtnFilter;
    private javax.swing.JButton jbtnFilterLive;
    private javax.swing.JButton jbtnLogCmd;
    private javax.swing.JCheckBox jchbDate;
    private javax.swing.JCheckBox jchbSaveLive;
    private javax.swing.JCheckBox jchbSip;
    private javax.swing.JCheckBox jchbSipHeader;
    private javax.swing.JCheckBox jchbSipHeaderLive;
    private javax.swing.JCheckBox jchbSipLive;
    /**
     * Holds Map.Entry<Integer, String> items put in by updateEndpoints;
     * jcmbEndpointIdxActionPerformed casts the selection back to that type.
     */
    private javax.swing.JComboBox jcmbEndpointIdx;
    private javax.swing.JComboBox jcmbLevel;
    private javax.swing.JComboBox jcmbLevelLive;
    private javax.swing.JLabel jlblFilter;
    private javax.swing.JLabel jlblFilterLevel;
    private javax.swing.JLabel jlblFilterLevelLive;
    private javax.swing.JLabel jlblFilterLive;
    private javax.swing.JLabel jlblFrom;
    private javax.swing.JLabel jlblRunning;
    private javax.swing.JLabel jlblRunningLive;
    private javax.swing.JLabel jlblStack;
    private javax.swing.JLabel jlblTo;
    private javax.swing.JPanel jpnlLog;
    private javax.swing.JPanel jpnlLogLive;
    /**
     * Command row added only by the user-level hook.
     */
    private javax.swing.JPanel jpnlLogLiveCmd;
    private javax.swing.JPanel jpnlLogLiveSouth;
    private javax.swing.JPanel jpnlOpts;
    private javax.swing.JPanel jpnlOptsLive;
    private javax.swing.JScrollPane jscpLog;
    private javax.swing.JScrollPane jscpLogLive;
    private javax.swing.JSpinner jspnFrom;
    private javax.swing.JSpinner jspnTo;
    /**
     * Tab 0 is the live view and tab 1 the file view.
     */
    private javax.swing.JTabbedPane jtbpLog;
    private javax.swing.JTextField jtxfFilter;
    private javax.swing.JTextField jtxfFilterLive;
    private javax.swing.JTextField jtxfLogCmd;
    /**
     * File-tab pane filled by the appendLog methods.
     */
    private javax.swing.JTextPane jtxpLog;
    /**
     * Live pane filled by the append methods, capped at MAX_LINES.
     */
    private javax.swing.JTextPane jtxpLogLive;
    // End of variables declaration//GEN-END:variables
}
