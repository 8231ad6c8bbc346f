/*
 * A Swing panel that shows VoIP diagnostic logs in two tabs: a live log fed through
 * VoIPLoggingDiagnosticsController, and a log loaded from a chosen file. Each tab has filters for
 * level, SIP frames and search text, and the file tab also has a time range. User actions become
 * controller requests: filter, load file, send command, choose a save target, switch endpoint or
 * switch connection type. Results come back through the IVoIPLoggingDiagnosticsView methods this
 * class implements, which append colored lines, clear panes, toggle busy indicators and report
 * file errors. Both panes share docAttributeSets for line styles, and throughout the code tab
 * index 0 is the live view and index 1 is the file view.
 */
package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.logging;

import java.awt.Color;
import java.awt.SystemColor;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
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

public class VoIPLoggingDiagnosticsView extends javax.swing.JPanel implements IPTab, VoIPLoggingDiagnosticsController.IVoIPLoggingDiagnosticsView {

    /**
     * These display strings are overwritten by updateLocale with localized values; the literals
     * are only fallbacks. FILTER and COMMAND also act as placeholder texts in the filter and
     * command fields. The focus and filter handlers compare field contents against them, so a
     * field's text and these values must come from the same updateLocale call.
     */
    private String FILTER           = "wpisz wyszukiwaną frazę...";
    private String ERRORFILEMSG     = "Błąd otwarcia pliku (niewłaściwy format pliku).";
    private String CONNECTING       = "Łączenie z terminalem";
    private String OPEN             = "Otwórz";
    private String SAVE             = "Zapisz";
    private String LOG_FILE         = "Log z pliku";
    private String COMMAND          = "Wpisz komendę...";

    /**
     * Upper bound on paragraph elements in the live log document, enforced by removeLine before
     * each live append. The file-log append methods never trim, so the file pane has no such
     * bound.
     */
    private static final int MAX_LINES = 100000;

    /**
     * True while tab 1 holds a loaded file. It stops the tab change listener from reopening the
     * file chooser when the user comes back to tab 1. The close button and setLogFileException
     * clear it.
     */
    private boolean LogFileOpened   = false;

    /**
     * The order of steps matters. Field initializers such as docAttributeSets and
     * userLevelController have already run, so the styles can be filled first. initComponents must
     * create the widgets before updateLocale writes texts into them. The connection is requested
     * last, once every widget and listener the controller may call back into exists.
     */
    public VoIPLoggingDiagnosticsView() {
        // Each log category gets a SimpleAttributeSet stored at its LOGLEVEL ordinal, and the
        // append methods look styles up by that ordinal. SIP only turns italic and keeps the
        // default foreground. The others set a color, mostly a darker() shade, in which each RGB
        // channel is scaled by 0.7; for example, red 255 becomes 178.
        docAttributeSets[LOGLEVEL.INFO.ordinal()] = new SimpleAttributeSet();
        StyleConstants.setForeground(docAttributeSets[LOGLEVEL.INFO.ordinal()], Color.BLACK);

        docAttributeSets[LOGLEVEL.ERROR.ordinal()] = new SimpleAttributeSet();
        StyleConstants.setForeground(docAttributeSets[LOGLEVEL.ERROR.ordinal()], Color.RED.darker());

        docAttributeSets[LOGLEVEL.EVENT.ordinal()] = new SimpleAttributeSet();
        StyleConstants.setForeground(docAttributeSets[LOGLEVEL.EVENT.ordinal()], Color.GRAY.darker());

        docAttributeSets[LOGLEVEL.SIP.ordinal()] = new SimpleAttributeSet();
        StyleConstants.setItalic(docAttributeSets[LOGLEVEL.SIP.ordinal()], true);

        docAttributeSets[LOGLEVEL.SIPRX.ordinal()] = new SimpleAttributeSet();
        StyleConstants.setForeground(docAttributeSets[LOGLEVEL.SIPRX.ordinal()], new Color(0x0072D2).darker());

        docAttributeSets[LOGLEVEL.SIPTX.ordinal()] = new SimpleAttributeSet();
        StyleConstants.setForeground(docAttributeSets[LOGLEVEL.SIPTX.ordinal()], Color.BLUE.darker());

        docAttributeSets[LOGLEVEL.WARNING.ordinal()] = new SimpleAttributeSet();
        StyleConstants.setForeground(docAttributeSets[LOGLEVEL.WARNING.ordinal()], Color.ORANGE.darker());

        initComponents();
        updateLocale();
        // updateLocale does not touch this label, and initComponents gave it a non-empty text. It
        // stays blank until jcmbSaveLiveActionPerformed shows a save target.
        jlblSaveLive.setText("");

        // The controller is final and receives this view. Every request made by the handlers
        // below, and disposeView, goes through it.
        controller = new VoIPLoggingDiagnosticsController(this);
        // initStacker wraps jscpLogLive, so it must run after initComponents has created that
        // scroll pane.
        initStacker();
        initTabPane();

        // Enables the send button as soon as real text is inserted; the placeholder check stops
        // updateLocale's setText(COMMAND) from enabling it. Only insertions act, so deleting text
        // leaves the button as it is. For that reason the focus-lost and send handlers disable it
        // explicitly.
        jtxfLogCmd.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e)
            {
                 if (!jtxfLogCmd.getText().equals(COMMAND))
                 {
                    jbtnLogCmd.setEnabled(jtxfLogCmd.getText().length() > 0);
                 }
            }

            @Override
            public void removeUpdate(DocumentEvent e) {}

            @Override
            public void changedUpdate(DocumentEvent e) {}
        });

        // A second locale pass, this time with the document listener attached. Setting the command
        // field to COMMAND fires insertUpdate, which skips it because the text equals the
        // placeholder. The pass also queues reselection of the last level entries.
        updateLocale();

        // Starts connecting only after the view is fully wired. Progress comes back through
        // setConnectingStatus, which shows and later hides the stacker's message layer.
        controller.startConnectionRequest();
    }

    /**
     * Makes the first selection of tab 1 open a file chooser. It also gives tab 1 a close button
     * that resets the tab instead of removing it. Both tabs must keep their positions, because
     * this code always addresses the file tab as index 1.
     */
    private void initTabPane()
    {
        jtbpLog.addChangeListener((ChangeEvent e) -> {

            // Index 0 is the live tab and -1 means nothing is selected; neither needs a file.
            if (jtbpLog.getSelectedIndex() <= 0)
                return;

            // A file is already loaded, so coming back to the tab just shows it again.
            if (LogFileOpened)
                return;

            InternalVoIPDiagLogFileChooser itfc = new InternalVoIPDiagLogFileChooser();
            // 0 = open dialog
            itfc.setDialogType(0);

            // The chooser is modal over the main panel's content pane and titled with the
            // localized OPEN text. Only an OK result loads a file.
            if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), itfc, false, OPEN) == InternalDialog.ModalResult.OK)
            {
                LogFileOpened = true;
                // The tab takes the chosen file's name and shows a close button through the
                // Substance client property. The controller then loads the file, filling jtxpLog
                // through the appendLog methods or reporting failure through setLogFileException.
                jtbpLog.setTitleAt(1, itfc.getSelectedFile().getName());
                ((JComponent) jtbpLog.getComponentAt(1)).putClientProperty("substancelaf.tabbedpanehasclosebuttons", Boolean.TRUE);

                controller.loadLogFileRequest(itfc.getSelectedFile());

            } else {

                // On cancel the selection moves back to the live tab after the current change
                // notification has finished. The change event this causes returns at the index
                // check, and the close button stays hidden.
                SwingUtilities.invokeLater(() -> {
                    jtbpLog.setSelectedIndex(0);
                    ((JComponent) jtbpLog.getComponentAt(1)).putClientProperty("substancelaf.tabbedpanehasclosebuttons", Boolean.FALSE);
                });

            }


        });
        // Substance callback for closing tabs. Both click methods return NONE, so no tab is ever
        // removed and tab 1 keeps its index. An area click does nothing, while the close button
        // resets tab 1 to its empty state.
        TabCloseCallback closeCallback = new TabCloseCallback() {

                    public SubstanceConstants.TabCloseKind onAreaClick(JTabbedPane jtp, int i, MouseEvent me) {
                        return SubstanceConstants.TabCloseKind.NONE;
                    }

                    public SubstanceConstants.TabCloseKind onCloseButtonClick(JTabbedPane jtp, int i, MouseEvent me) {
                        LogFileOpened = false;
                        // Selecting tab 0 fires the change listener, which returns at its index
                        // check, so no chooser appears.
                        jtbpLog.setSelectedIndex(0);
                        jtbpLog.setTitleAt(1, LOG_FILE);
                        ((JComponent) jtbpLog.getComponentAt(1)).putClientProperty("substancelaf.tabbedpanehasclosebuttons", Boolean.FALSE);
                        // The previous file's text is dropped, so reopening the tab starts from an
                        // empty pane.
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
                        // The callback is installed on the whole tabbed pane, but only tab 1 ever
                        // has its close-button property set to true.
                        jtbpLog.putClientProperty("substancelaf.tabbedpanecloseCallback", closeCallback);

    }

    private void initStacker() {
        // The Stacker wraps the live log scroll pane and is added to jpnlLogLive without a
        // constraint. BorderLayout therefore places it in CENTER, the slot jscpLogLive was given
        // in initComponents. Its hide action is left empty.
        stacker = new Stacker(jscpLogLive) {
            @Override
            protected void onHideAction() {

           }
        };
        // The busy indicator is prepared, but the message layer stays hidden until
        // setConnectingStatus(true) shows it with the CONNECTING text.
        stacker.setBusyVisible(true);
        stacker.hideMessageLayer();
        jpnlLogLive.add(stacker);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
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
        jcmbSaveLive = new javax.swing.JComboBox<>();
        // Fixed 10-pixel horizontal gap between the save mode combo and the save target label.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 32767));
        jlblSaveLive = new javax.swing.JLabel();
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
        jlblConnType = new javax.swing.JLabel();
        jcmbConnType = new javax.swing.JComboBox();

        // The command field and send button sit in jpnlLogLiveCmd, which initComponents never adds
        // to any container. The only place in this class that adds it is the userLevelController
        // override at the end.
        jtxfLogCmd.setColumns(10);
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
        // Starts disabled; the document listener enables it once real text is inserted.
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

        // Tabs sit on the left and scroll instead of wrapping. The addTab calls below fix index 0
        // as the live view and index 1 as the file view.
        jtbpLog.setTabLayoutPolicy(javax.swing.JTabbedPane.SCROLL_TAB_LAYOUT);
        jtbpLog.setTabPlacement(javax.swing.JTabbedPane.LEFT);

        jpnlLogLive.setLayout(new java.awt.BorderLayout(0, 5));

        jpnlOptsLive.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 0, 0, 0));

        // Four cumulative level choices. The filter handlers send selectedIndex + 1, so the
        // controller receives a value from 1 to 4. updateLocale replaces these items and this
        // index 3 selection with HTML items.
        jcmbLevelLive.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Błędy", "Ostrzeżenia", "Komunikaty", "Zdarzenia" }));
        jcmbLevelLive.setSelectedIndex(3);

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
        // Starts as the same literal as the FILTER default, so the placeholder comparison holds
        // before updateLocale replaces both.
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
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 338, Short.MAX_VALUE)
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

        // The filter options go above the live log, and the save controls go in the south panel
        // below it.
        jpnlLogLive.add(jpnlOptsLive, java.awt.BorderLayout.NORTH);

        jtxpLogLive.setContentType("text/rtf");
        jtxpLogLive.setEditable(false);
        // The log is drawn two points smaller than the pane's default font. The pane is read-only,
        // so text arrives only through the append methods.
        jtxpLogLive.setFont(jtxpLogLive.getFont().deriveFont(jtxpLogLive.getFont().getSize()-2f));
        jscpLogLive.setViewportView(jtxpLogLive);

        jpnlLogLive.add(jscpLogLive, java.awt.BorderLayout.CENTER);

        jpnlLogLiveSouth.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 1));

        // Save modes by index are 0 None, 1 User and 2 Raw, matching the branches in
        // jcmbSaveLiveActionPerformed. setConnectingStatus(false) and setLogFileEnabled change
        // whether it is enabled.
        jcmbSaveLive.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "None", "User", "Raw" }));
        jcmbSaveLive.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcmbSaveLiveActionPerformed(evt);
            }
        });
        jpnlLogLiveSouth.add(jcmbSaveLive);
        jpnlLogLiveSouth.add(filler1);

        // The constructor blanks this text right after initComponents.
        jlblSaveLive.setText("???");
        jpnlLogLiveSouth.add(jlblSaveLive);

        jpnlLogLive.add(jpnlLogLiveSouth, java.awt.BorderLayout.SOUTH);

        jtbpLog.addTab("Podgląd", jpnlLogLive);

        jpnlLog.setLayout(new java.awt.BorderLayout());

        // The file pane gets a lighter shade of dark gray as its background, unlike the live pane,
        // and the same reduced font.
        jtxpLog.setBackground(java.awt.Color.darkGray.brighter());
        jtxpLog.setContentType("text/rtf");
        jtxpLog.setEditable(false);
        jtxpLog.setFont(jtxpLog.getFont().deriveFont(jtxpLog.getFont().getSize()-2f));
        jscpLog.setViewportView(jtxpLog);

        jpnlLog.add(jscpLog, java.awt.BorderLayout.CENTER);

        jpnlOpts.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 0, 0, 0));

        jchbDate.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jchbDateStateChanged(evt);
            }
        });

        jlblFrom.setText("Od");

        // Both time spinners start at the moment of construction, step in seconds and show only
        // HH:mm:ss. They stay disabled until jchbDate is ticked, and their full Date values go to
        // the controller.
        jspnFrom.setModel(new javax.swing.SpinnerDateModel(new java.util.Date(), null, null, java.util.Calendar.SECOND));
        jspnFrom.setEditor(new javax.swing.JSpinner.DateEditor(jspnFrom, "HH:mm:ss"));
        jspnFrom.setEnabled(false);

        jlblTo.setText("do");

        jspnTo.setModel(new javax.swing.SpinnerDateModel(new java.util.Date(), null, null, java.util.Calendar.SECOND));
        jspnTo.setEditor(new javax.swing.JSpinner.DateEditor(jspnTo, "HH:mm:ss"));
        jspnTo.setEnabled(false);

        // Same cumulative level list as the live tab, also rebuilt by updateLocale.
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
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 338, Short.MAX_VALUE)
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

        // Tab 1 is the file view. Its title changes when a file is opened or closed, and
        // updateLocale sets it again.
        jtbpLog.addTab("Log z pliku", jpnlLog);

        add(jtbpLog, java.awt.BorderLayout.CENTER);

        jlblStack.setText("Stos");

        // Its items are Map.Entry<Integer,String> pairs added by updateEndpoints, which detaches
        // this listener while it repopulates.
        jcmbEndpointIdx.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcmbEndpointIdxActionPerformed(evt);
            }
        });

        jlblConnType.setText("Połączenie");

        // No items are added here. updateLocale adds the two connection types, and index 0 means
        // direct connection to jcmbConnTypeActionPerformed.
        jcmbConnType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcmbConnTypeActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap(564, Short.MAX_VALUE)
                .addComponent(jlblConnType)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jcmbConnType, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jlblStack)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jcmbEndpointIdx, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jcmbConnType, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jlblConnType))
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jcmbEndpointIdx, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jlblStack))
        );

        // The endpoint and connection selectors sit above the tabs.
        add(jPanel1, java.awt.BorderLayout.NORTH);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Applies the live filter. The placeholder counts as an empty phrase, and the level is index +
     * 1, so the last entry (index 3) sends 4. The header-only box is inverted before sending, and
     * the phrase is lowercased, so "INVITE" becomes "invite".
     */
    private void jbtnFilterLiveActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jbtnFilterLiveActionPerformed
    {//GEN-HEADEREND:event_jbtnFilterLiveActionPerformed
        String filter = "";
        if (!jtxfFilterLive.getText().equalsIgnoreCase(FILTER))
            filter = jtxfFilterLive.getText();
        controller.setFilterRequest(jcmbLevelLive.getSelectedIndex() + 1, jchbSipLive.isSelected(), !jchbSipHeaderLive.isSelected(), filter.toLowerCase());
    }//GEN-LAST:event_jbtnFilterLiveActionPerformed

    private void jtxfFilterLiveFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_jtxfFilterLiveFocusLost
    {//GEN-HEADEREND:event_jtxfFilterLiveFocusLost
        // Restores the gray placeholder only when the field was left empty; typed text stays.
        if (jtxfFilterLive.getText().length() <= 0)
        {
            jtxfFilterLive.setText(FILTER);
            jtxfFilterLive.setForeground(SystemColor.controlShadow);
        }
    }//GEN-LAST:event_jtxfFilterLiveFocusLost

    private void jtxfFilterLiveFocusGained(java.awt.event.FocusEvent evt)//GEN-FIRST:event_jtxfFilterLiveFocusGained
    {//GEN-HEADEREND:event_jtxfFilterLiveFocusGained
        // Clears the field only when it holds the placeholder. The comparison ignores case, so
        // typed text equal to the placeholder is cleared here and is sent as an empty phrase by
        // the filter handler.
        if (jtxfFilterLive.getText().equalsIgnoreCase(FILTER))
            jtxfFilterLive.setText("");
        jtxfFilterLive.setForeground(SystemColor.controlText);
    }//GEN-LAST:event_jtxfFilterLiveFocusGained

    private void jchbDateStateChanged(javax.swing.event.ChangeEvent evt)//GEN-FIRST:event_jchbDateStateChanged
    {//GEN-HEADEREND:event_jchbDateStateChanged
        // The spinners follow the date checkbox, and the update runs after the current event has
        // been handled.
        SwingUtilities.invokeLater(() -> {
            jspnFrom.setEnabled(jchbDate.isSelected());
            jspnTo.setEnabled(jchbDate.isSelected());
        });
    }//GEN-LAST:event_jchbDateStateChanged

    private void jtxfFilterFocusGained(java.awt.event.FocusEvent evt)//GEN-FIRST:event_jtxfFilterFocusGained
    {//GEN-HEADEREND:event_jtxfFilterFocusGained
        if (jtxfFilter.getText().equalsIgnoreCase(FILTER))
            jtxfFilter.setText("");
        jtxfFilter.setForeground(SystemColor.controlText);
    }//GEN-LAST:event_jtxfFilterFocusGained

    private void jtxfFilterFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_jtxfFilterFocusLost
    {//GEN-HEADEREND:event_jtxfFilterFocusLost
        if (jtxfFilter.getText().length() <= 0)
        {
            jtxfFilter.setText(FILTER);
            jtxfFilter.setForeground(SystemColor.controlShadow);
        }
    }//GEN-LAST:event_jtxfFilterFocusLost

    private void jbtnFilterActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jbtnFilterActionPerformed
    {//GEN-HEADEREND:event_jbtnFilterActionPerformed
        // Both spinner values are read even when the time range is off; the jchbDate flag passed
        // with them tells the controller whether to use them. The other arguments follow the live
        // filter: level index + 1, the inverted header-only box and the lowercased phrase.
        Date timeFrom = (Date)jspnFrom.getValue();
        Date timeTo = (Date)jspnTo.getValue();
        String filter = "";
        if (!jtxfFilter.getText().equalsIgnoreCase(FILTER))
            filter = jtxfFilter.getText();
        controller.setFilterLogFileRequest(jcmbLevel.getSelectedIndex() + 1, jchbSip.isSelected(), !jchbSipHeader.isSelected(), jchbDate.isSelected(), timeFrom, timeTo, filter.toLowerCase());
    }//GEN-LAST:event_jbtnFilterActionPerformed

    private void jchbSipLiveStateChanged(javax.swing.event.ChangeEvent evt)//GEN-FIRST:event_jchbSipLiveStateChanged
    {//GEN-HEADEREND:event_jchbSipLiveStateChanged
        // The header-only box can only be changed while SIP frames are selected.
        SwingUtilities.invokeLater(() -> {
            jchbSipHeaderLive.setEnabled(jchbSipLive.isSelected());
        });
    }//GEN-LAST:event_jchbSipLiveStateChanged

    private void jchbSipStateChanged(javax.swing.event.ChangeEvent evt)//GEN-FIRST:event_jchbSipStateChanged
    {//GEN-HEADEREND:event_jchbSipStateChanged
        SwingUtilities.invokeLater(() -> {
            // Same rule for the file tab's SIP checkboxes.
            jchbSipHeader.setEnabled(jchbSip.isSelected());
        });
    }//GEN-LAST:event_jchbSipStateChanged

    private void jtxfLogCmdFocusGained(java.awt.event.FocusEvent evt)//GEN-FIRST:event_jtxfLogCmdFocusGained
    {//GEN-HEADEREND:event_jtxfLogCmdFocusGained
        // Clears the placeholder on focus so the user types into an empty field. This fires
        // removeUpdate, which does nothing, so the button stays disabled.
        if (jtxfLogCmd.getText().equalsIgnoreCase(COMMAND))
            jtxfLogCmd.setText("");
        jtxfLogCmd.setForeground(SystemColor.controlText);
    }//GEN-LAST:event_jtxfLogCmdFocusGained

    /**
     * Besides restoring the placeholder, this disables the send button. The document listener
     * reacts only to insertions, so it would not have disabled the button when the text was
     * deleted.
     */
    private void jtxfLogCmdFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_jtxfLogCmdFocusLost
    {//GEN-HEADEREND:event_jtxfLogCmdFocusLost
        if (jtxfLogCmd.getText().length() <= 0)
        {
            jtxfLogCmd.setText(COMMAND);
            jtxfLogCmd.setForeground(SystemColor.controlShadow);
            jbtnLogCmd.setEnabled(false);
        }
    }//GEN-LAST:event_jtxfLogCmdFocusLost

    private void jtxfLogCmdKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_jtxfLogCmdKeyPressed
    {//GEN-HEADEREND:event_jtxfLogCmdKeyPressed
        // Enter counts as a click only while the button is enabled, so an empty field or the
        // placeholder is never sent.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER && jbtnLogCmd.isEnabled())
            jbtnLogCmd.doClick();
    }//GEN-LAST:event_jtxfLogCmdKeyPressed

    private void jbtnLogCmdActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jbtnLogCmdActionPerformed
    {//GEN-HEADEREND:event_jbtnLogCmdActionPerformed
        // The text is sent before it is cleared. Clearing fires only removeUpdate, which does
        // nothing, so the button is disabled explicitly.
        controller.sendCommandRequest(jtxfLogCmd.getText());
        SwingUtilities.invokeLater(() -> {
            jtxfLogCmd.setText("");
            jbtnLogCmd.setEnabled(false);
        });
    }//GEN-LAST:event_jbtnLogCmdActionPerformed

    private void jcmbEndpointIdxActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jcmbEndpointIdxActionPerformed
    {//GEN-HEADEREND:event_jcmbEndpointIdxActionPerformed
        // The selection is null while the combo is empty.
        if (jcmbEndpointIdx.getSelectedItem() != null)
        {
            Map.Entry<Integer,String> item = (Map.Entry<Integer,String>)jcmbEndpointIdx.getSelectedItem();
            // Acts only on a real change of endpoint. It stores the new active endpoint in the
            // application-wide controller and disposes this view's controller. After this event it
            // asks the main panel's controller to show the diagnostic logging view again.
            if (item.getKey() != LibraPC.getController().getActiveEndpointIdx())
            {
                LibraPC.getController().setActiveEndpointIdx(item.getKey());
                controller.disposeRequest();
                SwingUtilities.invokeLater(() -> {
                    LibraPC.mainPanel.getController().voipDiagnosticLoggingShowRequest(true);
                });
            }
        }
    }//GEN-LAST:event_jcmbEndpointIdxActionPerformed

    private void jcmbConnTypeActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jcmbConnTypeActionPerformed
    {//GEN-HEADEREND:event_jcmbConnTypeActionPerformed
        // Index 0 selects a direct connection and index 1 an indirect one; -1 (no selection) is
        // ignored. The steps then match the endpoint handler: store the setting, dispose the
        // controller, and request the view again afterwards.
        if (jcmbConnType.getSelectedIndex() > -1)
        {
            LibraPC.getController().setDirectConnect(jcmbConnType.getSelectedIndex() == 0);
            controller.disposeRequest();
            SwingUtilities.invokeLater(() -> {
                LibraPC.mainPanel.getController().voipDiagnosticLoggingShowRequest(true);
            });
        }
    }//GEN-LAST:event_jcmbConnTypeActionPerformed

    private void jcmbSaveLiveActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jcmbSaveLiveActionPerformed
    {//GEN-HEADEREND:event_jcmbSaveLiveActionPerformed
        // logFileSet stays null when the chooser is cancelled or the controller returns null. Both
        // cases end in the else branch below.
        String logFileSet = null;
        int mode = jcmbSaveLive.getSelectedIndex();

        if (mode == 0)
        {
            // Mode 0 (None) passes nulls and shows no chooser.
            logFileSet = controller.setLogFileRequest(null,null);
        } else {
            InternalVoIPDiagLogFileChooser itfc = new InternalVoIPDiagLogFileChooser();
            // 1 = save dialog
            itfc.setDialogType(1);
            // A save chooser (type 1) with a default file name preset.
            itfc.setSelectedFile(new File("LibraVoIP.log"));
            if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), itfc, false, SAVE) == InternalDialog.ModalResult.OK)
            {
                // Index 1 maps to USER and index 2 to RAW.
                VoIPLoggingDiagnosticsController.LogFileMode logFileMode = (mode == 1) ? VoIPLoggingDiagnosticsController.LogFileMode.USER : VoIPLoggingDiagnosticsController.LogFileMode.RAW;
                logFileSet = controller.setLogFileRequest(logFileMode, itfc.getSelectedFile());
            }
        }

        // A non-null result is shown as the current save target. Otherwise the label is cleared
        // and the combo is reset to None afterwards. When the combo was on User or Raw, that reset
        // fires this handler again with mode 0, which calls setLogFileRequest(null, null).
        if (logFileSet != null)
        {
            jlblSaveLive.setText(logFileSet);
        } else {
            jlblSaveLive.setText("");
            SwingUtilities.invokeLater(() -> {
                jcmbSaveLive.setSelectedIndex(0);
            });
        }
    }//GEN-LAST:event_jcmbSaveLiveActionPerformed


    /**
     * Both members are null-checked, and the controller is disposed before the stacker.
     */
    public void disposeView() {
        if (controller != null)
            controller.disposeRequest();
        if (stacker != null)
            stacker.disposeStacker();
    }

    /**
     * An error dialog is shown when diagnostics are unavailable, but the endpoint refresh below
     * still runs.
     */
    public void updateView()
    {
        if (!LibraPC.getController().isVoipDiagnosticsAvailable())
            InternalDialog.showError(LibraPCController.MSG_VOIP_CONFIG_CHANGED);


        if (controller != null)
            controller.updateEndpointsRequest();
    }

    /**
     * Repopulates both selectors without running their handlers. Their action listeners are
     * detached first and reattached afterwards, because the handlers would otherwise store a new
     * setting, dispose the controller and request the view again. For example, keys 3, 5 and 7
     * with active endpoint 5 select index 1.
     */
    @Override
    public void updateEndpoints(List<Map.Entry<Integer,String>> endpoints)
    {
        ActionListener[] actionListeners = jcmbEndpointIdx.getActionListeners();
        for (ActionListener al : actionListeners)
            jcmbEndpointIdx.removeActionListener(al);
        jcmbEndpointIdx.removeAllItems();
        // If no endpoint matches the active one, the first is selected. An empty list leaves no
        // selection.
        int activeIdx = 0;
        for (int i=0; i<endpoints.size(); i++)
        {
            Map.Entry<Integer,String> ep = endpoints.get(i);
            jcmbEndpointIdx.addItem(ep);
            if (ep.getKey() == LibraPC.getController().getActiveEndpointIdx())
                activeIdx = i;
        }
        if (!endpoints.isEmpty())
            jcmbEndpointIdx.setSelectedIndex(activeIdx);
        for (ActionListener al : actionListeners)
            jcmbEndpointIdx.addActionListener(al);


        // Syncs the connection combo to the stored setting: direct gives index 0, otherwise 1.
        // This relies on updateLocale having already added both items.
        actionListeners = jcmbConnType.getActionListeners();
        for (ActionListener al : actionListeners)
            jcmbConnType.removeActionListener(al);
        jcmbConnType.setSelectedIndex(LibraPC.getController().getDirectConnect() ? 0 : 1);
        for (ActionListener al : actionListeners)
            jcmbConnType.addActionListener(al);
    }

    public void localeChanged(){
        updateLocale();
    }

    /**
     * Delegates to the anonymous userLevelController declared at the end of this class.
     */
    public void hideLevelImposedComponents() {
        this.userLevelController.hideLevelImposedComponents();
    }


    /**
     * Line styles indexed by LOGLEVEL ordinal, sized to hold one entry per LOGLEVEL value. As a
     * field initializer it already exists when the constructor body fills it.
     */
    private final SimpleAttributeSet[] docAttributeSets = new SimpleAttributeSet[LOGLEVEL.values().length];
    private Box.Filler filler1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JButton jbtnFilter;
    private javax.swing.JButton jbtnFilterLive;
    private javax.swing.JButton jbtnLogCmd;
    private javax.swing.JCheckBox jchbDate;
    private javax.swing.JCheckBox jchbSip;
    private javax.swing.JCheckBox jchbSipHeader;
    private javax.swing.JCheckBox jchbSipHeaderLive;
    private javax.swing.JCheckBox jchbSipLive;
    private javax.swing.JComboBox jcmbConnType;
    private javax.swing.JComboBox jcmbEndpointIdx;
    private javax.swing.JComboBox jcmbLevel;
    private javax.swing.JComboBox jcmbLevelLive;
    private javax.swing.JComboBox<String> jcmbSaveLive;
    private javax.swing.JLabel jlblConnType;
    private javax.swing.JLabel jlblFilter;
    private javax.swing.JLabel jlblFilterLevel;
    private javax.swing.JLabel jlblFilterLevelLive;
    private javax.swing.JLabel jlblFilterLive;
    private javax.swing.JLabel jlblFrom;
    private javax.swing.JLabel jlblRunning;
    private javax.swing.JLabel jlblRunningLive;
    private javax.swing.JLabel jlblSaveLive;
    private javax.swing.JLabel jlblStack;
    private javax.swing.JLabel jlblTo;
    private javax.swing.JPanel jpnlLog;
    private javax.swing.JPanel jpnlLogLive;
    private javax.swing.JPanel jpnlLogLiveCmd;
    private javax.swing.JPanel jpnlLogLiveSouth;
    private javax.swing.JPanel jpnlOpts;
    private javax.swing.JPanel jpnlOptsLive;
    private javax.swing.JScrollPane jscpLog;
    private javax.swing.JScrollPane jscpLogLive;
    private javax.swing.JSpinner jspnFrom;
    private javax.swing.JSpinner jspnTo;
    private javax.swing.JTabbedPane jtbpLog;
    private javax.swing.JTextField jtxfFilter;
    private javax.swing.JTextField jtxfFilterLive;
    private javax.swing.JTextField jtxfLogCmd;
    private javax.swing.JTextPane jtxpLog;
    private javax.swing.JTextPane jtxpLogLive;
    // End of variables declaration//GEN-END:variables



    private void updateLocale() {

        // Reloads the display strings through I18UIManager, with the literals as fallbacks. It
        // runs twice from the constructor and again from localeChanged.
        FILTER          = I18UIManager.getString("jtxfFilter.text", "wpisz wyszukiwaną frazę...");
        ERRORFILEMSG    = I18UIManager.getString("errorfile", "Błąd otwarcia pliku (niewłaściwy format pliku).");
        CONNECTING      = I18UIManager.getString("connecting", "Łączenie z terminalem");
        OPEN            = I18UIManager.getString("OPEN", "Otwórz");
        SAVE            = I18UIManager.getString("SAVE", "Zapisz");
        LOG_FILE        = I18UIManager.getString("log_file", "Log z pliku");
        COMMAND         = I18UIManager.getString("command", "Wpisz komendę...");

        // Resets the filter and command fields to the new placeholders, replacing any text typed
        // into them. Their colors are not changed here.
        this.jtxfFilterLive.setText(FILTER);
        this.jtxfFilter.setText(FILTER);
        this.jtxfLogCmd.setText(COMMAND);

        ((DefaultComboBoxModel)jcmbLevelLive.getModel()).removeAllElements();
        // Rebuilds the level items as HTML, each entry adding one more colored category, so entry
        // i covers categories 0 through i. Each color becomes hex by dropping the alpha byte. For
        // example, Color.RED.darker() is (178,0,0): getRGB gives 0xFFB20000, toHexString gives
        // "ffb20000" and substring(2) gives "b20000". This works because every color used here is
        // opaque, so the hex string always has eight digits.
        jcmbLevelLive.addItem("<html><font color=\"#" + Integer.toHexString(Color.RED.darker().getRGB()).substring(2) + "\">" + I18UIManager.getString("jcmbLevel.error", "Błędy") + "</font></html>");
        jcmbLevelLive.addItem("<html><font color=\"#" + Integer.toHexString(Color.RED.darker().getRGB()).substring(2) + "\">" + I18UIManager.getString("jcmbLevel.error", "Błędy") + "</font> + <font color=\"#" + Integer.toHexString(Color.ORANGE.darker().getRGB()).substring(2) + "\">" + I18UIManager.getString("jcmbLevel.warning", "Ostrzeżenia") + "</font></html>");
        jcmbLevelLive.addItem("<html><font color=\"#" + Integer.toHexString(Color.RED.darker().getRGB()).substring(2) + "\">" + I18UIManager.getString("jcmbLevel.error", "Błędy") + "</font> + <font color=\"#" + Integer.toHexString(Color.ORANGE.darker().getRGB()).substring(2) + "\">" + I18UIManager.getString("jcmbLevel.warning", "Ostrzeżenia") + "</font> + <font color=\"#" + Integer.toHexString(Color.BLACK.getRGB()).substring(2) + "\">" + I18UIManager.getString("jcmbLevel.info", "Komunikaty") + "</font></html>");
        jcmbLevelLive.addItem("<html><font color=\"#" + Integer.toHexString(Color.RED.darker().getRGB()).substring(2) + "\">" + I18UIManager.getString("jcmbLevel.error", "Błędy") + "</font> + <font color=\"#" + Integer.toHexString(Color.ORANGE.darker().getRGB()).substring(2) + "\">" + I18UIManager.getString("jcmbLevel.warning", "Ostrzeżenia") + "</font> + <font color=\"#" + Integer.toHexString(Color.BLACK.getRGB()).substring(2) + "\">" + I18UIManager.getString("jcmbLevel.info", "Komunikaty") + "</font> + <font color=\"#" + Integer.toHexString(Color.GRAY.darker().getRGB()).substring(2) + "\">" + I18UIManager.getString("jcmbLevel.event", "Zdarzenia") + "</font></html>");
        // After pending events, selects the last and most inclusive entry, matching the generated
        // default of index 3. The selection is reset like this on every locale change.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                VoIPLoggingDiagnosticsView.this.jcmbLevelLive.setSelectedIndex(VoIPLoggingDiagnosticsView.this.jcmbLevelLive.getItemCount()-1);
            }
        });

        ((DefaultComboBoxModel)jcmbLevel.getModel()).removeAllElements();
        // Same rebuild for the file tab's level combo.
        jcmbLevel.addItem("<html><font color=\"#" + Integer.toHexString(Color.RED.darker().getRGB()).substring(2) + "\">" + I18UIManager.getString("jcmbLevel.error", "Błędy") + "</font></html>");
        jcmbLevel.addItem("<html><font color=\"#" + Integer.toHexString(Color.RED.darker().getRGB()).substring(2) + "\">" + I18UIManager.getString("jcmbLevel.error", "Błędy") + "</font> + <font color=\"#" + Integer.toHexString(Color.ORANGE.darker().getRGB()).substring(2) + "\">" + I18UIManager.getString("jcmbLevel.warning", "Ostrzeżenia") + "</font></html>");
        jcmbLevel.addItem("<html><font color=\"#" + Integer.toHexString(Color.RED.darker().getRGB()).substring(2) + "\">" + I18UIManager.getString("jcmbLevel.error", "Błędy") + "</font> + <font color=\"#" + Integer.toHexString(Color.ORANGE.darker().getRGB()).substring(2) + "\">" + I18UIManager.getString("jcmbLevel.warning", "Ostrzeżenia") + "</font> + <font color=\"#" + Integer.toHexString(Color.BLACK.getRGB()).substring(2) + "\">" + I18UIManager.getString("jcmbLevel.info", "Komunikaty") + "</font></html>");
        jcmbLevel.addItem("<html><font color=\"#" + Integer.toHexString(Color.RED.darker().getRGB()).substring(2) + "\">" + I18UIManager.getString("jcmbLevel.error", "Błędy") + "</font> + <font color=\"#" + Integer.toHexString(Color.ORANGE.darker().getRGB()).substring(2) + "\">" + I18UIManager.getString("jcmbLevel.warning", "Ostrzeżenia") + "</font> + <font color=\"#" + Integer.toHexString(Color.BLACK.getRGB()).substring(2) + "\">" + I18UIManager.getString("jcmbLevel.info", "Komunikaty") + "</font> + <font color=\"#" + Integer.toHexString(Color.GRAY.darker().getRGB()).substring(2) + "\">" + I18UIManager.getString("jcmbLevel.event", "Zdarzenia") + "</font></html>");
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                VoIPLoggingDiagnosticsView.this.jcmbLevel.setSelectedIndex(VoIPLoggingDiagnosticsView.this.jcmbLevel.getItemCount()-1);
            }
        });

        // Labels without a fixed literal fall back to their current text, so a missing key keeps
        // what they already show.
        this.jlblFrom.setText(I18UIManager.getString("jlblFrom.text", jlblFrom.getText()));
        this.jlblTo.setText(I18UIManager.getString("jlblTo.text", jlblTo.getText()));
        this.jchbSip.setText(I18UIManager.getString("jchbSip.text", "Ramki SIP"));
        this.jchbSipLive.setText(I18UIManager.getString("jchbSip.text", "Ramki SIP"));
        this.jlblFilterLive.setText(I18UIManager.getString("jlblFilter.text", "Filtr:"));
        this.jlblFilter.setText(I18UIManager.getString("jlblFilter.text", "Filtr:"));
        this.jbtnFilterLive.setText(I18UIManager.getString("jbtnFilter.text", "Filtruj"));
        this.jbtnFilter.setText(I18UIManager.getString("jbtnFilter.text", "Filtruj"));
        this.jlblFilterLevelLive.setText(I18UIManager.getString("jlblFilterLevel.text", "Poziom logowania:"));
        this.jlblFilterLevel.setText(I18UIManager.getString("jlblFilterLevel.text", "Poziom logowania:"));
        this.jchbSipHeader.setText(I18UIManager.getString("jchbSipHeader.text", "tylko nagłówki"));
        // The live header-only box uses its own key, unlike the other paired live and file
        // widgets.
        this.jchbSipHeaderLive.setText(I18UIManager.getString("jchbSipHeaderLive.text", "tylko nagłówki"));

        this.jtbpLog.setTitleAt(0,I18UIManager.getString("jtbpLog.0", "Podgląd"));
        // Tab 1 gets the generic title here whether or not a file is loaded.
        this.jtbpLog.setTitleAt(1, LOG_FILE);

        this.jlblStack.setText(I18UIManager.getString("jlblStack.text", jlblStack.getText()));
        this.jlblConnType.setText(I18UIManager.getString("jlblConnType.text", jlblConnType.getText()));

        // The connection items are rebuilt with listeners detached, so neither removeAllItems nor
        // the reselection runs jcmbConnTypeActionPerformed. The previous index is kept; on the
        // first call it is -1, which leaves no selection until updateEndpoints sets one.
        ActionListener[] actionListeners = jcmbConnType.getActionListeners();
        for (ActionListener al : actionListeners)
            jcmbConnType.removeActionListener(al);
        int selectedItemIndex = jcmbConnType.getSelectedIndex();
        jcmbConnType.removeAllItems();
        jcmbConnType.addItem(I18UIManager.getString("ConnType.direct", "bezpośrednio z kartą VoIP"));
        jcmbConnType.addItem(I18UIManager.getString("ConnType.indirect", "pośrednio przez kartę PROC"));
        jcmbConnType.setSelectedIndex(selectedItemIndex);
        for (ActionListener al : actionListeners)
            jcmbConnType.addActionListener(al);
    }


    /**
     * Trims the oldest paragraphs while the root element holds more than MAX_LINES of them. Each
     * pass removes the first paragraph, from offset 0 to its end offset, including its newline. It
     * runs before insertion, so one append can push the document past the limit until the next
     * call; a full multi-line SIP message can add several paragraphs at once.
     */
    private void removeLine(Document document)
    {

        Element root = document.getDefaultRootElement();

        while (root.getElementCount() > MAX_LINES) {

            Element firstLine = root.getElement(0);

            int end = firstLine.getEndOffset();

            try {
                document.remove(0, end);
            } catch(BadLocationException ble) {
            }

        }
    }

    /**
     * Live error append: trims the document, then inserts the date, three spaces, the message and
     * a newline at the end with the ERROR style. Like the other append methods, it writes to the
     * document directly rather than through invokeLater.
     */
    @Override
    public void appendError(String date, String msg) {
        Document doc = jtxpLogLive.getDocument();
        try
        {
            removeLine(doc);
            doc.insertString(doc.getLength(), date + "   " + msg + "\n", docAttributeSets[LOGLEVEL.ERROR.ordinal()]);
        } catch (BadLocationException ex)
        {
            Logger.getLogger(VoIPLoggingDiagnosticsView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Same pattern with the WARNING style.
     */
    @Override
    public void appendWarning(String date, String msg) {
        Document doc = jtxpLogLive.getDocument();
        try
        {
            removeLine(doc);
            doc.insertString(doc.getLength(), date + "   " + msg + "\n", docAttributeSets[LOGLEVEL.WARNING.ordinal()]);
        } catch (BadLocationException ex)
        {
            Logger.getLogger(VoIPLoggingDiagnosticsView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Same pattern with the INFO style (black).
     */
    @Override
    public void appendInfo(String date, String msg) {
        Document doc = jtxpLogLive.getDocument();
        try
        {
            removeLine(doc);
            doc.insertString(doc.getLength(), date + "   " + msg + "\n", docAttributeSets[LOGLEVEL.INFO.ordinal()]);
        } catch (BadLocationException ex)
        {
            Logger.getLogger(VoIPLoggingDiagnosticsView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Same pattern with the EVENT style (dark gray).
     */
    @Override
    public void appendEvent(String date, String msg) {
        Document doc = jtxpLogLive.getDocument();
        try
        {
            removeLine(doc);
            doc.insertString(doc.getLength(), date + "   " + msg + "\n", docAttributeSets[LOGLEVEL.EVENT.ordinal()]);
        } catch (BadLocationException ex)
        {
            Logger.getLogger(VoIPLoggingDiagnosticsView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Same pattern with the SIP style, which is italic with the default color.
     */
    @Override
    public void appendSIP(String date, String msg) {
        Document doc = jtxpLogLive.getDocument();
        try
        {
            removeLine(doc);
            doc.insertString(doc.getLength(), date + "   " + msg + "\n", docAttributeSets[LOGLEVEL.SIP.ordinal()]);
        } catch (BadLocationException ex)
        {
            Logger.getLogger(VoIPLoggingDiagnosticsView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * With header true the whole message is written; otherwise only the text before the first
     * newline is written. For example, "A\nB" with header false gives the line "A". An index of 0
     * (leading newline) or -1 (no newline) writes the whole message.
     */
    @Override
    public void appendSIPRX(String date, String msg, boolean header) {
        Document doc = jtxpLogLive.getDocument();
        try
        {
            removeLine(doc);
            if (header)
            {
                doc.insertString(doc.getLength(), date + "   " + msg + "\n", docAttributeSets[LOGLEVEL.SIPRX.ordinal()]);
            } else {
                int index = msg.indexOf('\n');
                if (index > 0)
                {
                    doc.insertString(doc.getLength(), date + "   " + msg.substring(0, index) + "\n", docAttributeSets[LOGLEVEL.SIPRX.ordinal()]);
                } else {
                    doc.insertString(doc.getLength(), date + "   " + msg + "\n", docAttributeSets[LOGLEVEL.SIPRX.ordinal()]);
                }
            }
        } catch (BadLocationException ex)
        {
            Logger.getLogger(VoIPLoggingDiagnosticsView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Same header rule as appendSIPRX, using the SIPTX style.
     */
    @Override
    public void appendSIPTX(String date, String msg, boolean header) {
        Document doc = jtxpLogLive.getDocument();
        try
        {
            removeLine(doc);
            if (header)
            {
                doc.insertString(doc.getLength(), date + "   " + msg + "\n", docAttributeSets[LOGLEVEL.SIPTX.ordinal()]);
            } else {
                int index = msg.indexOf('\n');
                if (index > 0)
                {
                    doc.insertString(doc.getLength(), date + "   " + msg.substring(0, index) + "\n", docAttributeSets[LOGLEVEL.SIPTX.ordinal()]);
                } else {
                    doc.insertString(doc.getLength(), date + "   " + msg + "\n", docAttributeSets[LOGLEVEL.SIPTX.ordinal()]);
                }
            }
        } catch (BadLocationException ex)
        {
            Logger.getLogger(VoIPLoggingDiagnosticsView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * While the live filter runs, the busy icon is shown and the Filter button is disabled; both
     * revert when it ends. The changes run on the event thread, and the icon is loaded from the
     * classpath each time.
     */
    @Override
    public void filterLiveRunning(boolean state) {
        if (state)
        {
            SwingUtilities.invokeLater(() -> {
                jlblRunningLive.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/busy.gif")));
                jbtnFilterLive.setEnabled(false);
            });
        } else {
            SwingUtilities.invokeLater(() -> {
                jlblRunningLive.setIcon(null);
                jbtnFilterLive.setEnabled(true);
            });
        }
    }

    /**
     * Same behavior for the file tab's filter controls.
     */
    @Override
    public void filterRunning(boolean state) {
        if (state)
        {
            SwingUtilities.invokeLater(() -> {
                jlblRunning.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/busy.gif")));
                jbtnFilter.setEnabled(false);
            });
        } else {
            SwingUtilities.invokeLater(() -> {
                jlblRunning.setIcon(null);
                jbtnFilter.setEnabled(true);
            });
        }
    }

    /**
     * true shows the stacker's busy message with the CONNECTING text. false hides it and enables
     * the save combo. The stacker null check runs inside the deferred task.
     */
    @Override
    public void setConnectingStatus(boolean state) {
        if (state)
        {
            SwingUtilities.invokeLater(() -> {
                    if (stacker != null)
                    {
                        stacker.setMessage(CONNECTING);
                        stacker.setBusyVisible(true);
                        stacker.showMessageLayer();
                    }
                });
        } else {
            SwingUtilities.invokeLater(() -> {
                    if (stacker != null)
                    {
                        stacker.hideMessageLayer();
                    }
                    jcmbSaveLive.setEnabled(true);
                });
        }
    }

    /**
     * Sets whether the save combo is enabled, on the event thread.
     */
    @Override
    public void setLogFileEnabled(boolean enabled) {
        SwingUtilities.invokeLater(() -> {
                    jcmbSaveLive.setEnabled(enabled);
                });

    }


    /**
     * The file-log appends mirror the live ones but target jtxpLog and never call removeLine, so a
     * loaded file is shown in full.
     */
    @Override
    public void appendLogError(String date, String msg) {
        Document doc = jtxpLog.getDocument();
        try
        {
            doc.insertString(doc.getLength(), date + "   " + msg + "\n", docAttributeSets[LOGLEVEL.ERROR.ordinal()]);
        } catch (BadLocationException ex)
        {
            Logger.getLogger(VoIPLoggingDiagnosticsView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void appendLogWarning(String date, String msg) {
        Document doc = jtxpLog.getDocument();
        try
        {
            doc.insertString(doc.getLength(), date + "   " + msg + "\n", docAttributeSets[LOGLEVEL.WARNING.ordinal()]);
        } catch (BadLocationException ex)
        {
            Logger.getLogger(VoIPLoggingDiagnosticsView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void appendLogInfo(String date, String msg) {
        Document doc = jtxpLog.getDocument();
        try
        {
            doc.insertString(doc.getLength(), date + "   " + msg + "\n", docAttributeSets[LOGLEVEL.INFO.ordinal()]);
        } catch (BadLocationException ex)
        {
            Logger.getLogger(VoIPLoggingDiagnosticsView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void appendLogEvent(String date, String msg) {
        Document doc = jtxpLog.getDocument();
        try
        {
            doc.insertString(doc.getLength(), date + "   " + msg + "\n", docAttributeSets[LOGLEVEL.EVENT.ordinal()]);
        } catch (BadLocationException ex)
        {
            Logger.getLogger(VoIPLoggingDiagnosticsView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void appendLogSIP(String date, String msg) {
        Document doc = jtxpLog.getDocument();
        try
        {
            doc.insertString(doc.getLength(), date + "   " +  msg + "\n", docAttributeSets[LOGLEVEL.SIP.ordinal()]);
        } catch (BadLocationException ex)
        {
            Logger.getLogger(VoIPLoggingDiagnosticsView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Same header rule as appendSIPRX, applied to the file pane.
     */
    @Override
    public void appendLogSIPRX(String date, String msg, boolean header) {
        Document doc = jtxpLog.getDocument();
        try
        {
            if (header)
            {
                doc.insertString(doc.getLength(), date + "   " +msg + "\n", docAttributeSets[LOGLEVEL.SIPRX.ordinal()]);
            } else {
                int index = msg.indexOf('\n');
                if (index > 0)
                {
                    doc.insertString(doc.getLength(), date + "   " +msg.substring(0, index) + "\n", docAttributeSets[LOGLEVEL.SIPRX.ordinal()]);
                } else {
                    doc.insertString(doc.getLength(), date + "   " +msg + "\n", docAttributeSets[LOGLEVEL.SIPRX.ordinal()]);
                }
            }
        } catch (BadLocationException ex)
        {
            Logger.getLogger(VoIPLoggingDiagnosticsView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void appendLogSIPTX(String date, String msg, boolean header) {
        Document doc = jtxpLog.getDocument();
        try
        {
            if (header)
            {
                doc.insertString(doc.getLength(), date + "   " +msg + "\n", docAttributeSets[LOGLEVEL.SIPTX.ordinal()]);
            } else {
                int index = msg.indexOf('\n');
                if (index > 0)
                {
                    doc.insertString(doc.getLength(), date + "   " +msg.substring(0, index) + "\n", docAttributeSets[LOGLEVEL.SIPTX.ordinal()]);
                } else {
                    doc.insertString(doc.getLength(), date + "   " +msg + "\n", docAttributeSets[LOGLEVEL.SIPTX.ordinal()]);
                }
            }
        } catch (BadLocationException ex)
        {
            Logger.getLogger(VoIPLoggingDiagnosticsView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Clears the live pane later on the event thread. Appends made directly before that task runs
     * are cleared along with the rest.
     */
    @Override
    public void clearDocument() {
        SwingUtilities.invokeLater(() -> {
                    jtxpLogLive.setText("");
                });

    }

    @Override
    public void clearLogDocument() {
        SwingUtilities.invokeLater(() -> {
                    jtxpLog.setText("");
                });

    }

    /**
     * Resets tab 1 the same way the close button does and shows ERRORFILEMSG. The flag is cleared
     * at once, while the widget changes and the dialog run later on the event thread.
     */
    @Override
    public void setLogFileException() {
        LogFileOpened = false;
        SwingUtilities.invokeLater(() -> {
            jtbpLog.setSelectedIndex(0);
            jtbpLog.setTitleAt(1, LOG_FILE);
            ((JComponent) jtbpLog.getComponentAt(1)).putClientProperty("substancelaf.tabbedpanehasclosebuttons", Boolean.FALSE);
            jtxpLog.setText("");
            InternalDialog.showError(ERRORFILEMSG);
        });
    }

    /**
     * Created in initStacker; disposeView and setConnectingStatus both null-check it.
     */
    private Stacker stacker = null;
    private final VoIPLoggingDiagnosticsController controller;


    /**
     * Its only override adds jpnlLogLiveCmd to the north of the live tab's bottom panel, above the
     * save controls. Nothing else in this class adds that command panel.
     */
    private final UserLevelController userLevelController = new UserLevelController() {

        @Override
        protected void level4_Solletec() {
            jpnlLogLiveSouth.add(jpnlLogLiveCmd, "North");
        }

    };


}
