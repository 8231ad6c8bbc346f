/*
 * Builds the main panel's navigation menu as a SwingX task pane container holding eleven
 * collapsible groups of buttons, where a click on a button is forwarded to a MainPanelController
 * request method once initView has supplied that controller. What the user sees is decided by an
 * anonymous UserLevelController whose hooks hide or reshow components by user level, by virtual
 * configuration mode and by pbx type, and these rules are applied again whenever PbxModel reports
 * a new instance. The constructor fixes the order: components are built, two buttons are hidden,
 * the level controller is created, the model listener is registered, then the application type
 * selects offline disabling or an immediate level pass, and updateLocale finally replaces the
 * default labels. Each task pane also paints its own round expand/collapse badge over its title.
 */
package pl.solletec.Libra.LibraPC.panels.main.menu;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.controller.LibraPCController;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.panels.main.MainPanelController;

/**
 * Implements MainPanelController.IMenuView: initView receives the controller that the button
 * handlers call, updateLocale relabels panes and buttons, hideLevelImposedComponents re-runs the
 * level rules, and changeTaskPaneAnimation flips the expand animation of most panes. The buttons
 * and panes are private fields of this final class, so their visibility and enabled state are
 * changed only by the methods here and by the hooks of the anonymous level controller built in the
 * constructor.
 */
public final class MenuViewPanel extends JPanel implements MainPanelController.IMenuView {

    private static final long serialVersionUID = 1L;
    /**
     * Null until initView stores the MainPanelController; most button handlers test it before
     * forwarding, so a click made before initView simply does nothing.
     */
    private MainPanelController controller = null;
    /**
     * Application controller fetched once while the field initializers run, before the constructor
     * body; the constructor reads its app type to choose between offline and online setup, so
     * LibraPC must already provide a controller when this panel is created.
     */
    private LibraPCController lpcc = LibraPC.getController();
    /**
     * Level controller built as an anonymous subclass in the constructor. It is final and assigned
     * before the PbxModel listener and the app-type switch use it, and the lambdas and the
     * showControls helper read this same instance when they run.
     */
    private final UserLevelController ulc;

    /**
     * Arrow icons loaded from the classpath when the panel is created and shared by the paint
     * overrides of all eleven task panes: the up arrow is drawn while a pane is expanded, the down
     * arrow while it is collapsed.
     */
    private ImageIcon imgTaskPaneUp = new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/arrow_up.png"));
    private ImageIcon imgTaskPaneDown = new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/arrow_down.png"));

    /**
     * Step order matters here. initComponents must create every field before anything below
     * touches one; the two buttons are hidden before ulc exists so that a later level hook is what
     * decides to reveal them; ulc must be assigned before the PbxModel listener and the app-type
     * switch call it. For DESKTOP_OFFLINE no level pass runs at construction and the buttons
     * listed in showOfflineButtons are disabled instead; for ONLINE the level rules run at once.
     * updateLocale comes last so its texts replace the defaults from initComponents.
     */
    public MenuViewPanel() {
        initComponents();
        // Hidden by default; only the level4_Solletec hook shows them again.
        jbtnConsole.setVisible(false);
        jbtnExternalRecording.setVisible(false);

        // Anonymous subclass supplying the menu-specific bodies of the level hooks. None of these
        // protected hooks is called directly anywhere in this class; they run only through ulc,
        // for example from hideLevelImposedComponents.
        ulc = new UserLevelController() {

            // Reduces the menu to the tariffication group: the ten other task panes are hidden,
            // and inside tariffication nine of its ten buttons are hidden, leaving only
            // jbtnRaport. Example: a user at this level sees one group, already expanded, holding
            // the connection report button, unless another rule hides that button as well.
            @Override
            protected void level0_Tariff() {
                xtspExtensions.setVisible(false);
                xtspCoLines.setVisible(false);
                xtspDistribution.setVisible(false);
                xtspOthers.setVisible(false);
                xtspAdmin.setVisible(false);
                xtspLinking.setVisible(false);
                xtspDigital.setVisible(false);
                jbtnDirections.setVisible(false);
                jbtnPrefixSets.setVisible(false);
                jbtnTariffsSets.setVisible(false);
                jbtnTariffsAssignment.setVisible(false);
                jbtnPreselection.setVisible(false);
                jbtnTariffsBackup.setVisible(false);
                jbtnBillingGroups.setVisible(false);
                jbtnCallStatistics.setVisible(false);
                jbtnCallStatsCharts.setVisible(false);
                // Expanded instead of staying collapsed as initComponents left it, because it is
                // the one group still shown at this level and holds a single button.
                xtspTariffication.setCollapsed(false);
                xtspMonitor.setVisible(false);
                xtspRecording.setVisible(false);
                xtspVoipDiagnostics.setVisible(false);
            }

            // The password and manual-level buttons are hidden first for any level that reaches
            // this hook; showControls may show the password button again only for ADMIN_3 and
            // SOLLETEC_4.
            @Override
            protected void level2_User2() {
                jbtnPassword.setVisible(false);
                jbtnLevel2Settings.setVisible(false);
                jbtnLevel2_2Settings.setVisible(false);
                // Levels other than USER_2 and USER_2_2 stop after the three buttons above; the
                // two USER_2 levels additionally get per-panel rights applied to the buttons and
                // then have empty groups hidden.
                UserLevel lvl = getCurrentUserLevel();
                if (lvl == UserLevel.USER_2 || lvl == UserLevel.USER_2_2) {
                    // Links each restricted panel to the one button that opens it. Buttons absent
                    // from this map, such as jbtnPassword, the two manual-level buttons,
                    // jbtnConsole and jbtnExternalRecording, are not decided by the rights loop
                    // below. The loop fetches a button for each RestrictedPanel constant, so a
                    // constant added to that enum needs its button entered here as well.
                    HashMap<RestrictedPanel, JComponent> map = new HashMap<RestrictedPanel, JComponent>();
                    map.put(RestrictedPanel.Privileges, jbtnExtPrivileges);
                    map.put(RestrictedPanel.Consoles, jbtnConsoles);
                    map.put(RestrictedPanel.PrivilegesTrafficClasses, jbtnExtClassesTraffic);
                    map.put(RestrictedPanel.PrivilegesServicesClasses, jbtnExtClassesServices);
                    map.put(RestrictedPanel.ExtGroups, jbtnExtGroups);
                    map.put(RestrictedPanel.PickupGroups, jbtnPickupGroups);
                    map.put(RestrictedPanel.CallTransfer, jbtnExtCallTransfer);
                    map.put(RestrictedPanel.GwwGroups, jbtnExtCommonDialGroups);
                    map.put(RestrictedPanel.VoiceMail, jbtnVoiceMail);
                    map.put(RestrictedPanel.Locks, jbtnExtensionLocks);
                    map.put(RestrictedPanel.LoggedVirtualExtensions, jbtnVirtualLogOn);
                    map.put(RestrictedPanel.VoipExtensionsStatus, jbtnVoipExtensionsStatus);
                    map.put(RestrictedPanel.CostsLimits, jbtnExtensionCostsBreakdown);
                    map.put(RestrictedPanel.Boss, jbtnExtBoss);
                    map.put(RestrictedPanel.PhoneBooks, jbtnDigitalPhoneBooks);
                    map.put(RestrictedPanel.ButtonsSets, jbtnDSysConfigSets);
                    map.put(RestrictedPanel.GlobalPhonebooks, jbtnGlobalPhoneBooks);
                    map.put(RestrictedPanel.CoLinesPriviledges, jbtnCLPriviledges);
                    map.put(RestrictedPanel.CoLineBunches, jbtnCoLineBunches);
                    map.put(RestrictedPanel.CoLineBunchesLimits, jbtnCoLineBunchesLimits);
                    map.put(RestrictedPanel.CallingSchemes, jbtnCallingSchemes);
                    map.put(RestrictedPanel.MsnDdiTables, jbtnMsnDdiTables);
                    map.put(RestrictedPanel.ACDTables, jbtnACDTables);
                    map.put(RestrictedPanel.LCRTables, jbtnLCRTables);
                    map.put(RestrictedPanel.CallThrough, jbtnCallThrough);
                    map.put(RestrictedPanel.ADTable, jbtnDistAllowed);
                    map.put(RestrictedPanel.AbbreviatedNumbers, jbtnShortenedNumbers);
                    map.put(RestrictedPanel.EmergencyNumbers, jbtnEmergencyNumbers);
                    map.put(RestrictedPanel.SmartCallback, jbtnSmartCallback);
                    map.put(RestrictedPanel.OperationModes, jbtnOpModes);
                    map.put(RestrictedPanel.Announcements, jbtnUploadAudioFile);
                    map.put(RestrictedPanel.GlobalSettings, jbtnOtherSettings);
                    map.put(RestrictedPanel.RingTonePatterns, jbtnRingTonePatterns);
                    map.put(RestrictedPanel.TimesAndLevels, jbtnTimesAndLevels);
                    map.put(RestrictedPanel.CtiCpr, jbtnCTIAndCPR);
                    map.put(RestrictedPanel.CallSettings, jbtnCSConnections);
                    map.put(RestrictedPanel.MPRCard, jbtnMPRCard);
                    map.put(RestrictedPanel.FuncsDialNumbers, jbtnFuncDialNumbers);
                    map.put(RestrictedPanel.ExtVirtualNumbers, jbtnVirtualSubscriberNumbers);
                    map.put(RestrictedPanel.GsmSettings, jbtnGsmSettings);
                    map.put(RestrictedPanel.VoipSettings, jbtnVoipGeneralSettings);
                    map.put(RestrictedPanel.HardwareConfig, jbtnHardwareConfig);
                    map.put(RestrictedPanel.Network, jbtnNetworkSettings);
                    map.put(RestrictedPanel.Licenses, jbtnLicenses);
                    map.put(RestrictedPanel.Manage, jbtnBackup);
                    map.put(RestrictedPanel.DateTime, jbtnDateTime);
                    map.put(RestrictedPanel.PBXInformation, jbtnPBXInfo);
                    map.put(RestrictedPanel.Dialplan, jbtnDialplan);
                    map.put(RestrictedPanel.LinkingServers, jbtnLinkingServers);
                    map.put(RestrictedPanel.LinkingStatus, jbtnLinkingStatus);
                    map.put(RestrictedPanel.LinkingDirectory, jbtnLinkingDirectory);
                    map.put(RestrictedPanel.Directions, jbtnDirections);
                    map.put(RestrictedPanel.PrefixSets, jbtnPrefixSets);
                    map.put(RestrictedPanel.TariffsSets, jbtnTariffsSets);
                    map.put(RestrictedPanel.TariffsAssignment, jbtnTariffsAssignment);
                    map.put(RestrictedPanel.TariffsPreselection, jbtnPreselection);
                    map.put(RestrictedPanel.Connections, jbtnRaport);
                    map.put(RestrictedPanel.TariffsBackup, jbtnTariffsBackup);
                    map.put(RestrictedPanel.BillingGroups, jbtnBillingGroups);
                    map.put(RestrictedPanel.CallStatistics, jbtnCallStatistics);
                    map.put(RestrictedPanel.CallStatisticsCharts, jbtnCallStatsCharts);
                    map.put(RestrictedPanel.RecordingStatus, jbtnExtensionsRecordingStatus);
                    map.put(RestrictedPanel.CoLinesRecordingStatus, jbtnCoLinesRecordingStatus);
                    map.put(RestrictedPanel.SDCardStatus, jbtnSDCardStatus);
                    map.put(RestrictedPanel.MonitorSubscribers, jbtnMonitorSubscribers);
                    map.put(RestrictedPanel.MonitorCOLines, jbtnMonitorCOLines);
                    map.put(RestrictedPanel.MonitorCOLinesPreview, jbtnMonitorCOLinesPreview);
                    map.put(RestrictedPanel.MonitorISDN, jbtnMonitorISDN);
                    map.put(RestrictedPanel.MonitorServer, jbtnMonitorServer);
                    map.put(RestrictedPanel.MonitorPing, jbtnMonitorPing);
                    map.put(RestrictedPanel.ReportOfWork, jbtnReportOfWork);
                    map.put(RestrictedPanel.GsmVoipStatus, jbtnGsmVoipStatus);

                    map.put(RestrictedPanel.VoipDiagLanWan, jbtnVoipDiagnosticLanWan);
                    map.put(RestrictedPanel.VoipDiagConnections, jbtnVoipDiagnosticConnections);
                    map.put(RestrictedPanel.VoipDiagStatistics, jbtnVoipDiagnosticStatistics);
                    map.put(RestrictedPanel.VoipDiagReport, jbtnVoipDiagnosticReport);
                    map.put(RestrictedPanel.VoipDiagLogging, jbtnVoipDiagnosticLogging);

                    // Only a warning: the rights loop still runs without a model. The PbxModel
                    // listener registered in the constructor calls hideLevelImposedComponents
                    // again once a model is instantiated, so the rules get another pass at that
                    // point.
                    if (!PbxModel.isInstanced()) {
                        PLogger.get().warning("PbxModel not instanced!");
                    }
                    // This loop only hides. A button whose panel is editable keeps whatever
                    // visibility it already had, so a button hidden earlier, for example
                    // jbtnConsoles on the pbx types that hide it, stays hidden even when its panel
                    // is editable.
                    for (RestrictedPanel rp : RestrictedPanel.values()) {
                        if (!isPanelEditable(rp)) {
                            map.get(rp).setVisible(false);
                        }
                    }
                    // hide every task pane that has no visible button left
                    Component[] xtsps;
                    // The child list is copied while holding the AWT tree lock, so the array is
                    // taken as one consistent snapshot; the loops below then work on that array
                    // outside the lock.
                    synchronized (xtpcMenu.getTreeLock()) {
                        xtsps = xtpcMenu.getComponents();
                    }
                    // Group visibility is recomputed from the buttons. Example with xtspCoLines:
                    // if CoLinesPriviledges, CoLineBunches and CoLineBunchesLimits are all not
                    // editable, its three buttons were hidden above, no visible JButton is found
                    // and the pane stays hidden; if just one of them is editable the scan finds
                    // that button and shows the pane again.
                    for (Component xtsp : xtsps) {
                        if (xtsp instanceof JXTaskPane) {
                            Container xtspContentPane = ((JXTaskPane) xtsp).getContentPane();
                            Component[] jbtns;
                            synchronized (xtspContentPane.getTreeLock()) {
                                jbtns = xtspContentPane.getComponents();
                            }
                            // The pane is hidden first and made visible as soon as one visible
                            // JButton is found. isVisible reads each button's own flag, which
                            // stays meaningful even though the pane was just hidden or is
                            // collapsed. A pane hidden earlier by some other rule is shown again
                            // here if one of its buttons is still visible.
                            xtsp.setVisible(false);
                            for (Component jbtn : jbtns) {
                                // Only the visible flag is tested, so disabled buttons still
                                // count: buttons disabled by showOfflineButtons keep their group
                                // visible.
                                if ((jbtn instanceof JButton) && jbtn.isVisible()) {
                                    xtsp.setVisible(true);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // Reveals the two buttons the constructor hides and jbtnMPRCard, which level2_User2
            // may have hidden for lack of MPRCard rights. Group visibility is not recomputed here,
            // so the visibility set for each pane earlier is left as it was.
            @Override
            protected void level4_Solletec() {
                jbtnConsole.setVisible(true);
                jbtnMPRCard.setVisible(true);
                jbtnExternalRecording.setVisible(true);
            }

            // The work is deferred with SwingUtilities.invokeLater, so the Swing changes run on
            // the event dispatch thread whatever thread calls the hook, and ulc is read when the
            // lambda runs. It shows the ten buttons showControls covers, as far as the level
            // allows, then hides jbtnConsoles for the two pbx types in the switch.
            @Override
            protected void virtualLevelMainConfig() {
                SwingUtilities.invokeLater(() -> {
                    showControls(true);

                    // No default branch: on pbx types other than the two listed, jbtnConsoles
                    // keeps its current state. The check sits after showControls, which does not
                    // touch jbtnConsoles, so their relative order has no effect on that button.
                    switch (LibraPC.getController().getPbxType()) {
                        case PROXIMA:
                        case PROXIMA_PLUS:
                            jbtnConsoles.setVisible(false);
                            break;
                    }

                });
            }

            // Same shape as virtualLevelMainConfig but passes false, hiding the buttons
            // showControls covers. Switching between the two hooks toggles those buttons while the
            // rest of the menu stays as it is. Example: with HardwareConfig editable,
            // jbtnHardwareConfig disappears under temp config and comes back under main config.
            @Override
            protected void virtualLevelTempConfig() {
                SwingUtilities.invokeLater(() -> {
                    showControls(false);

                    switch (LibraPC.getController().getPbxType()) {
                        case PROXIMA:
                        case PROXIMA_PLUS:
                            jbtnConsoles.setVisible(false);
                            break;
                    }
                });
            }

            // Changes a button only when the current level may edit its panel, so a button already
            // hidden for lack of rights is never shown here. The password button is the exception
            // and is gated by level ADMIN_3 or SOLLETEC_4 instead.
            private void showControls(boolean show) {
                // Only button flags change here; pane visibility computed by level2_User2 is not
                // revisited, so a button shown inside a hidden pane stays out of sight until that
                // pane is shown again.
                if (ulc.isPanelEditable(RestrictedPanel.LoggedVirtualExtensions)) {
                    jbtnVirtualLogOn.setVisible(show);
                }
                if (ulc.isPanelEditable(RestrictedPanel.VoipExtensionsStatus)) {
                    jbtnVoipExtensionsStatus.setVisible(show);
                }
                if (ulc.isPanelEditable(RestrictedPanel.CostsLimits)) {
                    jbtnExtensionCostsBreakdown.setVisible(show);
                }
                if (ulc.isPanelEditable(RestrictedPanel.Announcements)) {
                    jbtnUploadAudioFile.setVisible(show);
                }
                if (ulc.isPanelEditable(RestrictedPanel.HardwareConfig)) {
                    jbtnHardwareConfig.setVisible(show);
                }
                if (ulc.isPanelEditable(RestrictedPanel.Licenses)) {
                    jbtnLicenses.setVisible(show);
                }
                // Example: at USER_2 the password button stays as level2_User2 left it, hidden, in
                // both virtual modes, because neither tested level matches.
                if (ulc.getCurrentUserLevel() == UserLevel.ADMIN_3 || ulc.getCurrentUserLevel() == UserLevel.SOLLETEC_4) {
                    jbtnPassword.setVisible(show);
                }
                if (ulc.isPanelEditable(RestrictedPanel.CallStatistics)) {
                    jbtnCallStatistics.setVisible(show);
                }
                if (ulc.isPanelEditable(RestrictedPanel.CallStatisticsCharts)) {
                    jbtnCallStatsCharts.setVisible(show);
                }
                if (ulc.isPanelEditable(RestrictedPanel.GsmVoipStatus)) {
                    jbtnGsmVoipStatus.setVisible(show);
                }
            }
        };

        // Registered on PbxModel's static listener list, so it reacts to each MODEL_INSTANTIATED
        // notification while registered, not just the first one; other actions are ignored. The
        // reaction is moved to the event dispatch thread so the Swing changes happen there
        // whatever thread notifies.
        PbxModel.addActionListener((PbxModel.PbxModelActionListener.PbxModelAction action) -> {
            if (action == PbxModel.PbxModelActionListener.PbxModelAction.MODEL_INSTANTIATED) {
                SwingUtilities.invokeLater(() -> {
                    // Re-applies the level hooks now that a model exists, then hides jbtnRaport
                    // for the two USER_2 levels without Connections rights. Example: under
                    // DESKTOP_OFFLINE the constructor runs no level pass, but once a model is
                    // instantiated a USER_2 user without Connections still loses the connection
                    // report button here.
                    ulc.hideLevelImposedComponents();
                    if ((ulc.getCurrentUserLevel() == UserLevelController.UserLevel.USER_2
                      || ulc.getCurrentUserLevel() == UserLevelController.UserLevel.USER_2_2) && !ulc.isPanelEditable(UserLevelController.RestrictedPanel.Connections)) {
                        jbtnRaport.setVisible(false);
                    }
                });
            }
        });
        // No default branch: app types other than DESKTOP_OFFLINE and ONLINE get neither the
        // offline disabling nor an immediate level pass at construction and depend on the PbxModel
        // listener above.
        switch (lpcc.getAppType()) {
            case DESKTOP_OFFLINE:
                // Passing false disables the listed buttons without hiding them, so they still
                // keep their groups visible in the level2_User2 emptiness check.
                showOfflineButtons(false);
                break;
            case ONLINE:
                ulc.hideLevelImposedComponents();
                break;
        }
        // Runs last so the texts it sets replace the defaults from initComponents; where its
        // fallback is the button's current text, a missing key leaves that default in place.
        updateLocale();
    }

    /**
     * Lets the main panel controller re-run the level rules through the IMenuView interface. This
     * call runs on the caller's thread, while the PbxModel listener path moves the same call onto
     * the event dispatch thread first.
     */
    @Override
    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

    /**
     * Toggles expand/collapse animation for nine panes together, using xtspAdmin's current flag as
     * the reference.
     */
    @Override
    public void changeTaskPaneAnimation() {
        // Example: if xtspAdmin is animated, state becomes false and all nine listed panes become
        // non-animated, including any that were already off, so after one call they agree.
        // xtspMonitor and xtspVoipDiagnostics are not in the list and keep their own flag.
        boolean state = !xtspAdmin.isAnimated();
        xtspAdmin.setAnimated(state);
        xtspLinking.setAnimated(state);
        xtspCoLines.setAnimated(state);
        xtspDigital.setAnimated(state);
        xtspDistribution.setAnimated(state);
        xtspExtensions.setAnimated(state);
        xtspOthers.setAnimated(state);
        xtspTariffication.setAnimated(state);
        xtspRecording.setAnimated(state);
    }

    /**
     * Builds the whole menu tree: it first creates the container, each task pane as an anonymous
     * JXTaskPane with its own paint override, and each button; then it configures the panes in
     * order, giving every button a default label and a listener that calls its private handler,
     * and adding it to its pane's content pane. Panes are added to xtpcMenu in the order
     * configured here, which is their top-to-bottom order in the menu. It must run before any
     * other code reads a button or pane field, because all of them are null until here.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jbtnPrintRaport = new JButton();
        // Holds the task panes; level2_User2 reads its children and treats only JXTaskPane
        // instances as groups, so any other kind of component added to it is left out of the
        // empty-group check.
        xtpcMenu = new JXTaskPaneContainer();
        // Extensions pane with a custom paint: after the normal pane painting it draws a badge
        // near the right end of the title, made of an outer disc in a darkened title gradient
        // colour, an inner disc in a brightened one, and an up or down arrow scaled to 15 by 15.
        // The same badge code is repeated in the paint override of each other pane, so a change to
        // the badge has to be made in all eleven.
        xtspExtensions = new JXTaskPane(){
            @Override
            public void paint(Graphics g) {
                // The superclass paints the pane and its title first, so the badge drawn
                // afterwards lies on top of the title background.
                super.paint(g);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                // Only the width is used, so the badge is positioned from the pane's right edge
                // whatever its location in the container. Example: for a width of 220 the outer
                // disc spans x 194 to 212 and y 4 to 22, the inner disc x 196 to 210 and y 6 to
                // 20, and the arrow x 196 to 211 and y 6 to 21, so all three sit around a centre
                // near (203, 13).
                Rectangle r = getBounds();

                // Colours are read from the look-and-feel defaults on each paint, so a changed
                // look and feel shows up on the next repaint; the darker start colour forms the
                // ring and the brighter end colour the disc inside it.
                Color titleBackgroundGradientStart = UIManager.getColor("TaskPane.titleBackgroundGradientStart").darker();
                Color titleBackgroundGradientEnd = UIManager.getColor("TaskPane.titleBackgroundGradientEnd").brighter();

                g.setColor(titleBackgroundGradientStart);
                g.fillOval(r.width - 26, 4, 18, 18);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                // The quality hints set just above apply to the inner disc and the arrow image,
                // while the outer disc was drawn with only antialiasing switched on.
                g.setColor(titleBackgroundGradientEnd);
                g.fillOval(r.width - 24, 6, 14, 14);

                // Passing the pane as image observer lets it repaint once the arrow image has
                // finished loading; the collapsed state chooses between the two shared icons on
                // each paint.
                if (!isCollapsed()) {
                    g.drawImage(imgTaskPaneUp.getImage(), r.width - 24, 6, 15, 15, this);
                }
                else {
                    g.drawImage(imgTaskPaneDown.getImage(), r.width - 24, 6, 15, 15, this);
                }
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            }
        };
        // Buttons of the extensions group; only created here, their labels, listeners and parent
        // pane are set further down.
        jbtnExtPrivileges = new JButton();
        jbtnConsoles = new JButton();
        jbtnExtClassesTraffic = new JButton();
        jbtnExtClassesServices = new JButton();
        jbtnExtGroups = new JButton();
        jbtnPickupGroups = new JButton();
        jbtnExtCallTransfer = new JButton();
        jbtnExtCommonDialGroups = new JButton();
        jbtnVoiceMail = new JButton();
        jbtnExtensionLocks = new JButton();
        jbtnVirtualLogOn = new JButton();
        jbtnVoipExtensionsStatus = new JButton();
        jbtnExtensionCostsBreakdown = new JButton();
        jbtnExtBoss = new JButton();
        // Digital phones pane; its paint override draws the same title badge as the extensions
        // pane, with identical offsets and colours.
        xtspDigital = new JXTaskPane(){
            @Override
            public void paint(Graphics g) {
                super.paint(g);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                Rectangle r = getBounds();

                Color titleBackgroundGradientStart = UIManager.getColor("TaskPane.titleBackgroundGradientStart").darker();
                Color titleBackgroundGradientEnd = UIManager.getColor("TaskPane.titleBackgroundGradientEnd").brighter();
                g.setColor(titleBackgroundGradientStart);
                g.fillOval(r.width - 26, 4, 18, 18);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g.setColor(titleBackgroundGradientEnd);
                g.fillOval(r.width - 24, 6, 14, 14);

                if (!isCollapsed()) {
                    g.drawImage(imgTaskPaneUp.getImage(), r.width - 24, 6, 15, 15, this);
                }
                else {
                    g.drawImage(imgTaskPaneDown.getImage(), r.width - 24, 6, 15, 15, this);
                }
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            }
        };
        jbtnDigitalPhoneBooks = new JButton();
        jbtnDSysConfigSets = new JButton();
        jbtnGlobalPhoneBooks = new JButton();
        // External lines pane, painted with the same right-aligned badge as the other groups.
        xtspCoLines = new JXTaskPane(){
            @Override
            public void paint(Graphics g) {
                super.paint(g);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                Rectangle r = getBounds();

                Color titleBackgroundGradientStart = UIManager.getColor("TaskPane.titleBackgroundGradientStart").darker();
                Color titleBackgroundGradientEnd = UIManager.getColor("TaskPane.titleBackgroundGradientEnd").brighter();
                g.setColor(titleBackgroundGradientStart);
                g.fillOval(r.width - 26, 4, 18, 18);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g.setColor(titleBackgroundGradientEnd);
                g.fillOval(r.width - 24, 6, 14, 14);

                if (!isCollapsed()) {
                    g.drawImage(imgTaskPaneUp.getImage(), r.width - 24, 6, 15, 15, this);
                }
                else {
                    g.drawImage(imgTaskPaneDown.getImage(), r.width - 24, 6, 15, 15, this);
                }
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            }
        };
        jbtnCLPriviledges = new JButton();
        jbtnCoLineBunches = new JButton();
        jbtnCoLineBunchesLimits = new JButton();
        // Traffic distribution pane; same badge painting, the arrow following its collapsed state.
        xtspDistribution = new JXTaskPane(){
            @Override
            public void paint(Graphics g) {
                super.paint(g);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                Rectangle r = getBounds();

                Color titleBackgroundGradientStart = UIManager.getColor("TaskPane.titleBackgroundGradientStart").darker();
                Color titleBackgroundGradientEnd = UIManager.getColor("TaskPane.titleBackgroundGradientEnd").brighter();

                g.setColor(titleBackgroundGradientStart);
                g.fillOval(r.width - 26, 4, 18, 18);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g.setColor(titleBackgroundGradientEnd);
                g.fillOval(r.width - 24, 6, 14, 14);

                if (!isCollapsed()) {
                    g.drawImage(imgTaskPaneUp.getImage(), r.width - 24, 6, 15, 15, this);
                }
                else {
                    g.drawImage(imgTaskPaneDown.getImage(), r.width - 24, 6, 15, 15, this);
                }
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            }
        };
        jbtnCallingSchemes = new JButton();
        jbtnMsnDdiTables = new JButton();
        jbtnACDTables = new JButton();
        jbtnLCRTables = new JButton();
        jbtnCallThrough = new JButton();
        jbtnDistAllowed = new JButton();
        jbtnShortenedNumbers = new JButton();
        jbtnEmergencyNumbers = new JButton();
        jbtnSmartCallback = new JButton();
        // Shared settings pane; badge painting identical to the extensions pane.
        xtspOthers = new JXTaskPane(){
            @Override
            public void paint(Graphics g) {
                super.paint(g);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                Rectangle r = getBounds();

                Color titleBackgroundGradientStart = UIManager.getColor("TaskPane.titleBackgroundGradientStart").darker();
                Color titleBackgroundGradientEnd = UIManager.getColor("TaskPane.titleBackgroundGradientEnd").brighter();
                g.setColor(titleBackgroundGradientStart);
                g.fillOval(r.width - 26, 4, 18, 18);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g.setColor(titleBackgroundGradientEnd);
                g.fillOval(r.width - 24, 6, 14, 14);

                if (!isCollapsed()) {
                    g.drawImage(imgTaskPaneUp.getImage(), r.width - 24, 6, 15, 15, this);
                }
                else {
                    g.drawImage(imgTaskPaneDown.getImage(), r.width - 24, 6, 15, 15, this);
                }
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            }
        };
        jbtnOpModes = new JButton();
        jbtnUploadAudioFile = new JButton();
        jbtnOtherSettings = new JButton();
        jbtnRingTonePatterns = new JButton();
        jbtnTimesAndLevels = new JButton();
        jbtnCTIAndCPR = new JButton();
        jbtnCSConnections = new JButton();
        jbtnMPRCard = new JButton();
        jbtnFuncDialNumbers = new JButton();
        jbtnVirtualSubscriberNumbers = new JButton();
        jbtnGsmSettings = new JButton();
        jbtnVoipGeneralSettings = new JButton();
        // Administration pane; same badge. xtspAdmin's animation flag is also the reference that
        // changeTaskPaneAnimation toggles from.
        xtspAdmin = new JXTaskPane(){
            @Override
            public void paint(Graphics g) {
                super.paint(g);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                Rectangle r = getBounds();

                Color titleBackgroundGradientStart = UIManager.getColor("TaskPane.titleBackgroundGradientStart").darker();
                Color titleBackgroundGradientEnd = UIManager.getColor("TaskPane.titleBackgroundGradientEnd").brighter();

                g.setColor(titleBackgroundGradientStart);
                g.fillOval(r.width - 26, 4, 18, 18);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g.setColor(titleBackgroundGradientEnd);
                g.fillOval(r.width - 24, 6, 14, 14);

                if (!isCollapsed()) {
                    g.drawImage(imgTaskPaneUp.getImage(), r.width - 24, 6, 15, 15, this);
                }
                else {
                    g.drawImage(imgTaskPaneDown.getImage(), r.width - 24, 6, 15, 15, this);
                }
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            }
        };
        jbtnHardwareConfig = new JButton();
        jbtnNetworkSettings = new JButton();
        jbtnLicenses = new JButton();
        jbtnPassword = new JButton();
        jbtnLevel2Settings = new JButton();
        jbtnLevel2_2Settings = new JButton();
        jbtnBackup = new JButton();
        jbtnDateTime = new JButton();
        jbtnPBXInfo = new JButton();
        jbtnDialplan = new JButton();
        jbtnConsole = new JButton();
        // Linking pane with the same title badge painting.
        xtspLinking = new JXTaskPane(){
            @Override
            public void paint(Graphics g) {
                super.paint(g);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                Rectangle r = getBounds();

                Color titleBackgroundGradientStart = UIManager.getColor("TaskPane.titleBackgroundGradientStart").darker();
                Color titleBackgroundGradientEnd = UIManager.getColor("TaskPane.titleBackgroundGradientEnd").brighter();
                g.setColor(titleBackgroundGradientStart);
                g.fillOval(r.width - 26, 4, 18, 18);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g.setColor(titleBackgroundGradientEnd);
                g.fillOval(r.width - 24, 6, 14, 14);

                if (!isCollapsed()) {
                    g.drawImage(imgTaskPaneUp.getImage(), r.width - 24, 6, 15, 15, this);
                }
                else {
                    g.drawImage(imgTaskPaneDown.getImage(), r.width - 24, 6, 15, 15, this);
                }
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            }
        };
        jbtnLinkingServers = new JButton();
        jbtnLinkingStatus = new JButton();
        jbtnLinkingDirectory = new JButton();
        // Tariffication pane with the same badge; it is the one group level0_Tariff keeps and
        // expands.
        xtspTariffication = new JXTaskPane(){
            @Override
            public void paint(Graphics g) {
                super.paint(g);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                Rectangle r = getBounds();

                Color titleBackgroundGradientStart = UIManager.getColor("TaskPane.titleBackgroundGradientStart").darker();
                Color titleBackgroundGradientEnd = UIManager.getColor("TaskPane.titleBackgroundGradientEnd").brighter();
                g.setColor(titleBackgroundGradientStart);
                g.fillOval(r.width - 26, 4, 18, 18);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g.setColor(titleBackgroundGradientEnd);
                g.fillOval(r.width - 24, 6, 14, 14);

                if (!isCollapsed()) {
                    g.drawImage(imgTaskPaneUp.getImage(), r.width - 24, 6, 15, 15, this);
                }
                else {
                    g.drawImage(imgTaskPaneDown.getImage(), r.width - 24, 6, 15, 15, this);
                }
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            }
        };
        jbtnDirections = new JButton();
        jbtnPrefixSets = new JButton();
        jbtnTariffsSets = new JButton();
        jbtnTariffsAssignment = new JButton();
        jbtnPreselection = new JButton();
        jbtnRaport = new JButton();
        jbtnTariffsBackup = new JButton();
        jbtnBillingGroups = new JButton();
        jbtnCallStatistics = new JButton();
        jbtnCallStatsCharts = new JButton();
        // Recording pane with the same badge painting; its first button starts hidden by the
        // constructor.
        xtspRecording = new JXTaskPane(){
            @Override
            public void paint(Graphics g) {
                super.paint(g);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                Rectangle r = getBounds();

                Color titleBackgroundGradientStart = UIManager.getColor("TaskPane.titleBackgroundGradientStart").darker();
                Color titleBackgroundGradientEnd = UIManager.getColor("TaskPane.titleBackgroundGradientEnd").brighter();
                g.setColor(titleBackgroundGradientStart);
                g.fillOval(r.width - 26, 4, 18, 18);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g.setColor(titleBackgroundGradientEnd);
                g.fillOval(r.width - 24, 6, 14, 14);

                if (!isCollapsed()) {
                    g.drawImage(imgTaskPaneUp.getImage(), r.width - 24, 6, 15, 15, this);
                }
                else {
                    g.drawImage(imgTaskPaneDown.getImage(), r.width - 24, 6, 15, 15, this);
                }
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            }
        };
        jbtnExternalRecording = new JButton();
        jbtnExtensionsRecordingStatus = new JButton();
        jbtnCoLinesRecordingStatus = new JButton();
        jbtnSDCardStatus = new JButton();
        // Monitor pane with the same badge; it is not part of the animation toggle in
        // changeTaskPaneAnimation.
        xtspMonitor = new JXTaskPane(){
            @Override
            public void paint(Graphics g) {
                super.paint(g);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                Rectangle r = getBounds();

                Color titleBackgroundGradientStart = UIManager.getColor("TaskPane.titleBackgroundGradientStart").darker();
                Color titleBackgroundGradientEnd = UIManager.getColor("TaskPane.titleBackgroundGradientEnd").brighter();
                g.setColor(titleBackgroundGradientStart);
                g.fillOval(r.width - 26, 4, 18, 18);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g.setColor(titleBackgroundGradientEnd);
                g.fillOval(r.width - 24, 6, 14, 14);

                if (!isCollapsed()) {
                    g.drawImage(imgTaskPaneUp.getImage(), r.width - 24, 6, 15, 15, this);
                }
                else {
                    g.drawImage(imgTaskPaneDown.getImage(), r.width - 24, 6, 15, 15, this);
                }
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            }
        };
        jbtnMonitorSubscribers = new JButton();
        jbtnMonitorCOLines = new JButton();
        jbtnMonitorCOLinesPreview = new JButton();
        jbtnMonitorISDN = new JButton();
        jbtnMonitorServer = new JButton();
        jbtnMonitorPing = new JButton();
        jbtnReportOfWork = new JButton();
        jbtnGsmVoipStatus = new JButton();
        // VoIP diagnostics pane with the same badge painting; also outside the animation toggle.
        xtspVoipDiagnostics = new JXTaskPane(){
            @Override
            public void paint(Graphics g) {
                super.paint(g);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                Rectangle r = getBounds();

                Color titleBackgroundGradientStart = UIManager.getColor("TaskPane.titleBackgroundGradientStart").darker();
                Color titleBackgroundGradientEnd = UIManager.getColor("TaskPane.titleBackgroundGradientEnd").brighter();
                g.setColor(titleBackgroundGradientStart);
                g.fillOval(r.width - 26, 4, 18, 18);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g.setColor(titleBackgroundGradientEnd);
                g.fillOval(r.width - 24, 6, 14, 14);

                if (!isCollapsed()) {
                    g.drawImage(imgTaskPaneUp.getImage(), r.width - 24, 6, 15, 15, this);
                }
                else {
                    g.drawImage(imgTaskPaneDown.getImage(), r.width - 24, 6, 15, 15, this);
                }
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            }
        };
        jbtnVoipDiagnosticLanWan = new JButton();
        jbtnVoipDiagnosticConnections = new JButton();
        jbtnVoipDiagnosticStatistics = new JButton();
        jbtnVoipDiagnosticReport = new JButton();
        jbtnVoipDiagnosticLogging = new JButton();

        jbtnPrintRaport.setText("Wydruki");
        jbtnPrintRaport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnPrintRaportActionPerformed(evt);
            }
        });

        // BorderLayout lets the task pane container, added at the end in CENTER, take the whole
        // panel area.
        setLayout(new BorderLayout());

        // The panes are each set collapsed here, and among the code shown only level0_Tariff
        // expands one; the title set here is replaced by updateLocale, and font style 1 is
        // Font.BOLD.
        xtspExtensions.setCollapsed(true);
        xtspExtensions.setTitle("Abonenci");
        xtspExtensions.setFont(new java.awt.Font("Tahoma", 1, 12));

        jbtnExtPrivileges.setText("Uprawnienia");
        // Listeners only forward to the named private handler; the handler decides whether a
        // controller is present and which request to send.
        jbtnExtPrivileges.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnExtPrivilegesActionPerformed(evt);
            }
        });
        // Adding to getContentPane puts the button in the collapsible area; level2_User2 later
        // scans this same content pane to decide whether the group still has a visible button.
        xtspExtensions.getContentPane().add(jbtnExtPrivileges);

        // jbtnConsoles is the button hidden for two pbx types by showOfflineButtons and both
        // virtual-level hooks, in addition to its Consoles panel right.
        jbtnConsoles.setText("Konsole");
        jbtnConsoles.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnConsolesActionPerformed(evt);
            }
        });
        xtspExtensions.getContentPane().add(jbtnConsoles);

        jbtnExtClassesTraffic.setText("Klasy ruchu");
        jbtnExtClassesTraffic.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnExtClassesTrafficActionPerformed(evt);
            }
        });
        xtspExtensions.getContentPane().add(jbtnExtClassesTraffic);

        jbtnExtClassesServices.setText("Klasy us\u0142ug");
        jbtnExtClassesServices.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnExtClassesServicesActionPerformed(evt);
            }
        });
        xtspExtensions.getContentPane().add(jbtnExtClassesServices);

        jbtnExtGroups.setText("Grupy abonent\u00f3w");
        jbtnExtGroups.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnExtGroupsActionPerformed(evt);
            }
        });
        xtspExtensions.getContentPane().add(jbtnExtGroups);

        jbtnPickupGroups.setText("Grupy Pickup");
        jbtnPickupGroups.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnPickupGroupsActionPerformed(evt);
            }
        });
        xtspExtensions.getContentPane().add(jbtnPickupGroups);

        jbtnExtCallTransfer.setText("Przenoszenie wywo\u0142a\u0144");
        jbtnExtCallTransfer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnExtCallTransferActionPerformed(evt);
            }
        });
        xtspExtensions.getContentPane().add(jbtnExtCallTransfer);

        jbtnExtCommonDialGroups.setText("GWW");
        jbtnExtCommonDialGroups.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnExtCommonDialGroupsActionPerformed(evt);
            }
        });
        xtspExtensions.getContentPane().add(jbtnExtCommonDialGroups);

        jbtnVoiceMail.setText("Poczta g\u0142osowa");
        jbtnVoiceMail.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnVoiceMailActionPerformed(evt);
            }
        });
        xtspExtensions.getContentPane().add(jbtnVoiceMail);

        jbtnExtensionLocks.setText("Blokady aparatu");
        jbtnExtensionLocks.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnExtensionLocksActionPerformed(evt);
            }
        });
        xtspExtensions.getContentPane().add(jbtnExtensionLocks);

        jbtnVirtualLogOn.setText("Zalogowani abonenci wirtualni");
        jbtnVirtualLogOn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnVirtualLogOnActionPerformed(evt);
            }
        });
        xtspExtensions.getContentPane().add(jbtnVirtualLogOn);

        jbtnVoipExtensionsStatus.setText("Status abonent\u00f3w VoIP");
        jbtnVoipExtensionsStatus.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnVoipExtensionsStatusActionPerformed(evt);
            }
        });
        xtspExtensions.getContentPane().add(jbtnVoipExtensionsStatus);

        jbtnExtensionCostsBreakdown.setText("Zestawienie limit\u00f3w koszt\u00f3w");
        jbtnExtensionCostsBreakdown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnExtensionCostsBreakdownActionPerformed(evt);
            }
        });
        xtspExtensions.getContentPane().add(jbtnExtensionCostsBreakdown);

        jbtnExtBoss.setText("Uk\u0142ad sekretarsko-dyrektorski");
        jbtnExtBoss.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnExtBossActionPerformed(evt);
            }
        });
        xtspExtensions.getContentPane().add(jbtnExtBoss);

        // Panes are stacked in the order added: extensions, digital, external lines, distribution,
        // shared settings, administration, linking, tariffication, recording, monitor and VoIP
        // diagnostics.
        xtpcMenu.add(xtspExtensions);

        xtspDigital.setCollapsed(true);
        xtspDigital.setTitle("Aparaty cyfrowe");
        xtspDigital.setFont(new java.awt.Font("Tahoma", 1, 12));

        jbtnDigitalPhoneBooks.setText("Ksi\u0105\u017cki telefoniczne aparat\u00f3w cyfrowych");
        jbtnDigitalPhoneBooks.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnDigitalPhoneBooksActionPerformed(evt);
            }
        });
        xtspDigital.getContentPane().add(jbtnDigitalPhoneBooks);

        jbtnDSysConfigSets.setText("Zestawy przycisk\u00f3w");
        jbtnDSysConfigSets.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnDSysConfigSetsActionPerformed(evt);
            }
        });
        xtspDigital.getContentPane().add(jbtnDSysConfigSets);

        jbtnGlobalPhoneBooks.setText("Globalna ksi\u0105\u017cka telefoniczna");
        jbtnGlobalPhoneBooks.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnGlobalPhoneBooksActionPerformed(evt);
            }
        });
        xtspDigital.getContentPane().add(jbtnGlobalPhoneBooks);

        xtpcMenu.add(xtspDigital);

        xtspCoLines.setCollapsed(true);
        xtspCoLines.setTitle("Linie miejskie");
        xtspCoLines.setFont(new java.awt.Font("Tahoma", 1, 12));

        jbtnCLPriviledges.setText("Uprawnienia");
        jbtnCLPriviledges.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnCLPriviledgesActionPerformed(evt);
            }
        });
        xtspCoLines.getContentPane().add(jbtnCLPriviledges);

        jbtnCoLineBunches.setText("Wi\u0105zki");
        jbtnCoLineBunches.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnCoLineBunchesActionPerformed(evt);
            }
        });
        xtspCoLines.getContentPane().add(jbtnCoLineBunches);

        jbtnCoLineBunchesLimits.setText("Limity kana\u0142\u00f3w");
        jbtnCoLineBunchesLimits.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnCoLineBunchesLimitsActionPerformed(evt);
            }
        });
        xtspCoLines.getContentPane().add(jbtnCoLineBunchesLimits);

        xtpcMenu.add(xtspCoLines);

        xtspDistribution.setCollapsed(true);
        xtspDistribution.setTitle("Dystrybucja ruchu");
        xtspDistribution.setFont(new java.awt.Font("Tahoma", 1, 12));

        jbtnCallingSchemes.setText("Schematy dzwonienia");
        jbtnCallingSchemes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnCallingSchemesActionPerformed(evt);
            }
        });
        xtspDistribution.getContentPane().add(jbtnCallingSchemes);

        jbtnMsnDdiTables.setText("Tablice MSN/DDI");
        jbtnMsnDdiTables.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnMsnDdiTablesActionPerformed(evt);
            }
        });
        xtspDistribution.getContentPane().add(jbtnMsnDdiTables);

        jbtnACDTables.setText("Tablice ACD");
        jbtnACDTables.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnACDTablesActionPerformed(evt);
            }
        });
        xtspDistribution.getContentPane().add(jbtnACDTables);

        jbtnLCRTables.setText("Tablice LCR");
        jbtnLCRTables.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnLCRTablesActionPerformed(evt);
            }
        });
        xtspDistribution.getContentPane().add(jbtnLCRTables);

        jbtnCallThrough.setText("Call Through");
        jbtnCallThrough.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnCallThroughActionPerformed(evt);
            }
        });
        xtspDistribution.getContentPane().add(jbtnCallThrough);

        jbtnDistAllowed.setText("Numery dozwolone / zabronione");
        jbtnDistAllowed.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnDistAllowedActionPerformed(evt);
            }
        });
        xtspDistribution.getContentPane().add(jbtnDistAllowed);

        jbtnShortenedNumbers.setText("Numery skr\u00f3cone");
        jbtnShortenedNumbers.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnShortenedNumbersActionPerformed(evt);
            }
        });
        xtspDistribution.getContentPane().add(jbtnShortenedNumbers);

        jbtnEmergencyNumbers.setText("Numery alarmowe");
        jbtnEmergencyNumbers.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnEmergencyNumbersActionPerformed(evt);
            }
        });
        xtspDistribution.getContentPane().add(jbtnEmergencyNumbers);

        jbtnSmartCallback.setText("Smart Callback");
        jbtnSmartCallback.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnSmartCallbackActionPerformed(evt);
            }
        });
        xtspDistribution.getContentPane().add(jbtnSmartCallback);

        xtpcMenu.add(xtspDistribution);

        xtspOthers.setCollapsed(true);
        xtspOthers.setTitle("Ustawienia wsp\u00f3lne");
        xtspOthers.setFont(new java.awt.Font("Tahoma", 1, 12));

        jbtnOpModes.setText("Tryby pracy");
        jbtnOpModes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnOpModesActionPerformed(evt);
            }
        });
        xtspOthers.getContentPane().add(jbtnOpModes);

        jbtnUploadAudioFile.setText("Zapowiedzi");
        jbtnUploadAudioFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnUploadAudioFileActionPerformed(evt);
            }
        });
        xtspOthers.getContentPane().add(jbtnUploadAudioFile);

        jbtnOtherSettings.setText("Ustawienia globalne");
        jbtnOtherSettings.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnOtherSettingsActionPerformed(evt);
            }
        });
        xtspOthers.getContentPane().add(jbtnOtherSettings);

        jbtnRingTonePatterns.setText("Rytmy");
        jbtnRingTonePatterns.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnRingTonePatternsActionPerformed(evt);
            }
        });
        xtspOthers.getContentPane().add(jbtnRingTonePatterns);

        jbtnTimesAndLevels.setText("Czasy dzwonk\u00f3w i serwera");
        jbtnTimesAndLevels.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnTimesAndLevelsActionPerformed(evt);
            }
        });
        xtspOthers.getContentPane().add(jbtnTimesAndLevels);

        jbtnCTIAndCPR.setText("CTI i CPR");
        jbtnCTIAndCPR.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnCTIAndCPRActionPerformed(evt);
            }
        });
        xtspOthers.getContentPane().add(jbtnCTIAndCPR);

        jbtnCSConnections.setText("Po\u0142\u0105czenia");
        jbtnCSConnections.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnCSConnectionsActionPerformed(evt);
            }
        });
        xtspOthers.getContentPane().add(jbtnCSConnections);

        // The label set here differs from the fallback used by updateLocale for this button, so
        // which text appears depends on whether the locale key is found.
        jbtnMPRCard.setText("Sterowanie Urz\u0105dzeniami Zewn\u0119trznymi (IO)");
        jbtnMPRCard.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnMPRCardActionPerformed(evt);
            }
        });
        xtspOthers.getContentPane().add(jbtnMPRCard);

        jbtnFuncDialNumbers.setText("Numery wybiercze funkcji");
        jbtnFuncDialNumbers.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnFuncDialNumbersActionPerformed(evt);
            }
        });
        xtspOthers.getContentPane().add(jbtnFuncDialNumbers);

        jbtnVirtualSubscriberNumbers.setText("Numery wirtualne abonenta");
        jbtnVirtualSubscriberNumbers.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnVirtualSubscriberNumbersActionPerformed(evt);
            }
        });
        xtspOthers.getContentPane().add(jbtnVirtualSubscriberNumbers);

        jbtnGsmSettings.setText("Ustawienia GSM");
        jbtnGsmSettings.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnGsmSettingsActionPerformed(evt);
            }
        });
        xtspOthers.getContentPane().add(jbtnGsmSettings);

        jbtnVoipGeneralSettings.setText("Ustawienia VoIP");
        jbtnVoipGeneralSettings.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnVoipGeneralSettingsActionPerformed(evt);
            }
        });
        xtspOthers.getContentPane().add(jbtnVoipGeneralSettings);

        xtpcMenu.add(xtspOthers);

        xtspAdmin.setCollapsed(true);
        xtspAdmin.setTitle("Administracja");
        xtspAdmin.setFont(new java.awt.Font("Tahoma", 1, 12));

        jbtnHardwareConfig.setText("Obsada");
        jbtnHardwareConfig.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnHardwareConfigActionPerformed(evt);
            }
        });
        xtspAdmin.getContentPane().add(jbtnHardwareConfig);

        jbtnNetworkSettings.setText("Sie\u0107");
        jbtnNetworkSettings.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnNetworkSettingsActionPerformed(evt);
            }
        });
        xtspAdmin.getContentPane().add(jbtnNetworkSettings);

        jbtnLicenses.setText("Licencje");
        jbtnLicenses.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnLicensesActionPerformed(evt);
            }
        });
        xtspAdmin.getContentPane().add(jbtnLicenses);

        // The password button is outside the rights map; its visibility comes from level2_User2,
        // which hides it, and showControls, which may show it again for two levels only.
        jbtnPassword.setText("Zmiana has\u0142a");
        jbtnPassword.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnPasswordActionPerformed(evt);
            }
        });
        xtspAdmin.getContentPane().add(jbtnPassword);

        // Both manual-level buttons are hidden by level2_User2 and no code in this class makes
        // them visible again.
        jbtnLevel2Settings.setText("Poziom manualny 1");
        jbtnLevel2Settings.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnLevel2SettingsActionPerformed(evt);
            }
        });
        xtspAdmin.getContentPane().add(jbtnLevel2Settings);

        jbtnLevel2_2Settings.setText("Poziom manualny 2");
        jbtnLevel2_2Settings.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnLevel2_2SettingsActionPerformed(evt);
            }
        });
        xtspAdmin.getContentPane().add(jbtnLevel2_2Settings);

        jbtnBackup.setText("Zarz\u0105dzaj");
        jbtnBackup.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnBackupActionPerformed(evt);
            }
        });
        xtspAdmin.getContentPane().add(jbtnBackup);

        jbtnDateTime.setText("Czas i Data");
        jbtnDateTime.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnDateTimeActionPerformed(evt);
            }
        });
        xtspAdmin.getContentPane().add(jbtnDateTime);

        jbtnPBXInfo.setText("Informacje o serwerze");
        jbtnPBXInfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnPBXInfoActionPerformed(evt);
            }
        });
        xtspAdmin.getContentPane().add(jbtnPBXInfo);

        jbtnDialplan.setText("Plan numeracyjny");
        jbtnDialplan.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnDialplanActionPerformed(evt);
            }
        });
        xtspAdmin.getContentPane().add(jbtnDialplan);

        // Console button starts hidden by the constructor and is revealed only by the level-four
        // hook; it is not in the rights map, so level2_User2 does not change it.
        jbtnConsole.setText("Konsola");
        jbtnConsole.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnConsoleActionPerformed(evt);
            }
        });
        xtspAdmin.getContentPane().add(jbtnConsole);

        xtpcMenu.add(xtspAdmin);

        xtspLinking.setCollapsed(true);
        xtspLinking.setTitle("Sieciowanie");
        xtspLinking.setFont(new java.awt.Font("Tahoma", 1, 12));

        jbtnLinkingServers.setText("Serwery");
        jbtnLinkingServers.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnLinkingServersActionPerformed(evt);
            }
        });
        xtspLinking.getContentPane().add(jbtnLinkingServers);

        jbtnLinkingStatus.setText("Statusy");
        jbtnLinkingStatus.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnLinkingStatusActionPerformed(evt);
            }
        });
        xtspLinking.getContentPane().add(jbtnLinkingStatus);

        jbtnLinkingDirectory.setText("Numery");
        jbtnLinkingDirectory.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnLinkingDirectoryActionPerformed(evt);
            }
        });
        xtspLinking.getContentPane().add(jbtnLinkingDirectory);

        xtpcMenu.add(xtspLinking);

        xtspTariffication.setCollapsed(true);
        xtspTariffication.setTitle("Taryfikacja - Grosik");
        xtspTariffication.setFont(new java.awt.Font("Tahoma", 1, 12));

        jbtnDirections.setText("Kierunki");
        jbtnDirections.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnDirectionsActionPerformed(evt);
            }
        });
        xtspTariffication.getContentPane().add(jbtnDirections);

        jbtnPrefixSets.setText("Zestawy prefiks\u00f3w");
        jbtnPrefixSets.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnPrefixSetsActionPerformed(evt);
            }
        });
        xtspTariffication.getContentPane().add(jbtnPrefixSets);

        jbtnTariffsSets.setText("Taryfikator");
        jbtnTariffsSets.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnTariffsSetsActionPerformed(evt);
            }
        });
        xtspTariffication.getContentPane().add(jbtnTariffsSets);

        jbtnTariffsAssignment.setText("Przypisania");
        jbtnTariffsAssignment.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnTariffsAssignmentActionPerformed(evt);
            }
        });
        xtspTariffication.getContentPane().add(jbtnTariffsAssignment);

        jbtnPreselection.setText("Preselekcja");
        jbtnPreselection.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnPreselectionActionPerformed(evt);
            }
        });
        xtspTariffication.getContentPane().add(jbtnPreselection);

        // jbtnRaport is the one tariffication button level0_Tariff leaves visible; it is also
        // covered by the Connections right and by the extra USER_2 check in the PbxModel listener.
        jbtnRaport.setText("Raport po\u0142\u0105cze\u0144");
        jbtnRaport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnRaportActionPerformed(evt);
            }
        });
        xtspTariffication.getContentPane().add(jbtnRaport);

        jbtnTariffsBackup.setText("Eksport / Import");
        jbtnTariffsBackup.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnTariffsBackupActionPerformed(evt);
            }
        });
        xtspTariffication.getContentPane().add(jbtnTariffsBackup);

        jbtnBillingGroups.setText("Grupy rozliczeniowe");
        jbtnBillingGroups.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnBillingGroupsActionPerformed(evt);
            }
        });
        xtspTariffication.getContentPane().add(jbtnBillingGroups);

        jbtnCallStatistics.setText("Statystyka po\u0142\u0105cze\u0144");
        jbtnCallStatistics.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnCallStatisticsActionPerformed(evt);
            }
        });
        xtspTariffication.getContentPane().add(jbtnCallStatistics);

        jbtnCallStatsCharts.setText("Statystyka - wykresy");
        jbtnCallStatsCharts.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnCallStatsChartsActionPerformed(evt);
            }
        });
        xtspTariffication.getContentPane().add(jbtnCallStatsCharts);

        xtpcMenu.add(xtspTariffication);

        xtspRecording.setCollapsed(true);
        xtspRecording.setTitle("Nagrywanie");
        xtspRecording.setFont(new java.awt.Font("Tahoma", 1, 12));

        // External recording button starts hidden by the constructor and is outside the rights
        // map; the level-four hook is what shows it.
        jbtnExternalRecording.setText("Nagrywanie zewn\u0119trzne");
        jbtnExternalRecording.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnExternalRecordingActionPerformed(evt);
            }
        });
        xtspRecording.getContentPane().add(jbtnExternalRecording);

        jbtnExtensionsRecordingStatus.setText("Status nagrywania u\u017cytkownik\u00f3w");
        jbtnExtensionsRecordingStatus.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnExtensionsRecordingStatusActionPerformed(evt);
            }
        });
        xtspRecording.getContentPane().add(jbtnExtensionsRecordingStatus);

        jbtnCoLinesRecordingStatus.setText("Status nagrywania linii miejskich");
        jbtnCoLinesRecordingStatus.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnCoLinesRecordingStatusActionPerformed(evt);
            }
        });
        xtspRecording.getContentPane().add(jbtnCoLinesRecordingStatus);

        jbtnSDCardStatus.setText("Status karty SD");
        jbtnSDCardStatus.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnSDCardStatusActionPerformed(evt);
            }
        });
        xtspRecording.getContentPane().add(jbtnSDCardStatus);

        xtpcMenu.add(xtspRecording);

        xtspMonitor.setCollapsed(true);
        xtspMonitor.setTitle("Monitor");
        xtspMonitor.setFont(new java.awt.Font("Tahoma", 1, 12));

        jbtnMonitorSubscribers.setText("Abonenci");
        jbtnMonitorSubscribers.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnMonitorSubscribersActionPerformed(evt);
            }
        });
        xtspMonitor.getContentPane().add(jbtnMonitorSubscribers);

        jbtnMonitorCOLines.setText("Linie miejskie");
        jbtnMonitorCOLines.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnMonitorCOLinesActionPerformed(evt);
            }
        });
        xtspMonitor.getContentPane().add(jbtnMonitorCOLines);

        jbtnMonitorCOLinesPreview.setText("Linie miejskie - podgl\u0105d");
        jbtnMonitorCOLinesPreview.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnMonitorCOLinesPreviewActionPerformed(evt);
            }
        });
        xtspMonitor.getContentPane().add(jbtnMonitorCOLinesPreview);

        jbtnMonitorISDN.setText("ISDN");
        jbtnMonitorISDN.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnMonitorISDNActionPerformed(evt);
            }
        });
        xtspMonitor.getContentPane().add(jbtnMonitorISDN);

        jbtnMonitorServer.setText("Serwer");
        jbtnMonitorServer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnMonitorServerActionPerformed(evt);
            }
        });
        xtspMonitor.getContentPane().add(jbtnMonitorServer);

        jbtnMonitorPing.setText("Ping");
        jbtnMonitorPing.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnMonitorPingActionPerformed(evt);
            }
        });
        xtspMonitor.getContentPane().add(jbtnMonitorPing);

        jbtnReportOfWork.setText("Raport z pracy serwera");
        jbtnReportOfWork.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnReportOfWorkActionPerformed(evt);
            }
        });
        xtspMonitor.getContentPane().add(jbtnReportOfWork);

        jbtnGsmVoipStatus.setText("Stan linii GSM i VoIP");
        jbtnGsmVoipStatus.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnGsmVoipStatusActionPerformed(evt);
            }
        });
        xtspMonitor.getContentPane().add(jbtnGsmVoipStatus);

        xtpcMenu.add(xtspMonitor);

        xtspVoipDiagnostics.setCollapsed(true);
        xtspVoipDiagnostics.setTitle("Diagnostyka VoIP");
        xtspVoipDiagnostics.setFont(new java.awt.Font("Tahoma", 1, 12));

        jbtnVoipDiagnosticLanWan.setText("Testy \u0142\u0105cza LAN/WAN");
        jbtnVoipDiagnosticLanWan.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnVoipDiagnosticLanWanActionPerformed(evt);
            }
        });
        xtspVoipDiagnostics.getContentPane().add(jbtnVoipDiagnosticLanWan);

        jbtnVoipDiagnosticConnections.setText("Testy wydajno\u015bciowe VoIP");
        jbtnVoipDiagnosticConnections.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnVoipDiagnosticConnectionsActionPerformed(evt);
            }
        });
        xtspVoipDiagnostics.getContentPane().add(jbtnVoipDiagnosticConnections);

        jbtnVoipDiagnosticStatistics.setText("Statystyka po\u0142\u0105cze\u0144 VoIP");
        jbtnVoipDiagnosticStatistics.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnVoipDiagnosticStatisticsActionPerformed(evt);
            }
        });
        xtspVoipDiagnostics.getContentPane().add(jbtnVoipDiagnosticStatistics);

        jbtnVoipDiagnosticReport.setText("Raport z pracy VoIP");
        jbtnVoipDiagnosticReport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnVoipDiagnosticReportActionPerformed(evt);
            }
        });
        xtspVoipDiagnostics.getContentPane().add(jbtnVoipDiagnosticReport);

        jbtnVoipDiagnosticLogging.setText("Logowanie sygnalizacji VoIP");
        jbtnVoipDiagnosticLogging.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnVoipDiagnosticLoggingActionPerformed(evt);
            }
        });
        xtspVoipDiagnostics.getContentPane().add(jbtnVoipDiagnosticLogging);

        xtpcMenu.add(xtspVoipDiagnostics);

        // Added last, once every pane holds its buttons, in the CENTER of the BorderLayout set
        // above.
        add(xtpcMenu, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Extensions group button for the privileges view. For the USER_2 levels it is hidden when
     * RestrictedPanel.Privileges is not editable, so those users can click it only with that
     * right.
     */
    private void jbtnExtPrivilegesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnExtPrivilegesActionPerformed
        if (controller != null) {
            controller.extensionsPrivilegesShowRequest();
        }
    }//GEN-LAST:event_jbtnExtPrivilegesActionPerformed

    /**
     * Sends servicesClassesShowRequest; its visibility for the USER_2 levels follows
     * RestrictedPanel.PrivilegesServicesClasses.
     */
    private void jbtnExtClassesServicesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnExtClassesServicesActionPerformed
        if (controller != null) {
            controller.servicesClassesShowRequest();
        }
    }//GEN-LAST:event_jbtnExtClassesServicesActionPerformed

    /**
     * Distribution group button for LCR tables; updateLocale reads its label from the key
     * jbtnDistLCR.text, not one named after the field.
     */
    private void jbtnLCRTablesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnLCRTablesActionPerformed
        if (controller != null) {
            controller.lcrTablesShowRequest();
        }
    }//GEN-LAST:event_jbtnLCRTablesActionPerformed

    /**
     * External lines privileges; gated for the USER_2 levels by RestrictedPanel.CoLinesPriviledges
     * and shares its default label with the extensions privileges button, told apart only by its
     * group.
     */
    private void jbtnCLPriviledgesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnCLPriviledgesActionPerformed
        if (controller != null) {
            controller.coLinesPrivilegesShowRequest();
        }
    }//GEN-LAST:event_jbtnCLPriviledgesActionPerformed

    /**
     * Opens general VoIP settings; right RestrictedPanel.VoipSettings. Its updateLocale fallback
     * differs from the initComponents label.
     */
    private void jbtnVoipGeneralSettingsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnVoipGeneralSettingsActionPerformed
        if (controller != null) {
            controller.voipGeneralSettingsShowRequest();
        }
    }//GEN-LAST:event_jbtnVoipGeneralSettingsActionPerformed

    /**
     * Extension groups view; right RestrictedPanel.ExtGroups. Without a translation key
     * updateLocale sets a shorter fallback label than the one initComponents gave.
     */
    private void jbtnExtGroupsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnExtGroupsActionPerformed
        if (controller != null) {
            controller.extGroupsShowRequest();
        }
    }//GEN-LAST:event_jbtnExtGroupsActionPerformed

    /**
     * Allowed/forbidden numbers table, sent as adTableShowRequest and gated by
     * RestrictedPanel.ADTable for the USER_2 levels.
     */
    private void jbtnDistAllowedActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnDistAllowedActionPerformed
        if (controller != null) {
            controller.adTableShowRequest();
        }
    }//GEN-LAST:event_jbtnDistAllowedActionPerformed

    /**
     * Operation modes view; right RestrictedPanel.OperationModes, shown in the shared settings
     * group.
     */
    private void jbtnOpModesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnOpModesActionPerformed
        if (controller != null) {
            controller.operationModesShowRequest();
        }
    }//GEN-LAST:event_jbtnOpModesActionPerformed

    /**
     * Sends gwwGroupsShowRequest; the matching right is RestrictedPanel.GwwGroups.
     */
    private void jbtnExtCommonDialGroupsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnExtCommonDialGroupsActionPerformed
        if (controller != null) {
            controller.gwwGroupsShowRequest();
        }
    }//GEN-LAST:event_jbtnExtCommonDialGroupsActionPerformed

    /**
     * Call statistics is touched by several rules: level0_Tariff hides it,
     * showOfflineButtons(false) disables it, showControls toggles it in the virtual modes, and
     * RestrictedPanel.CallStatistics governs it for the USER_2 levels.
     */
    private void jbtnCallStatisticsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnCallStatisticsActionPerformed
        if (controller != null) {
            controller.callStatsShowRequest();
        }
    }//GEN-LAST:event_jbtnCallStatisticsActionPerformed

    /**
     * ACD tables view; right RestrictedPanel.ACDTables, in the distribution group.
     */
    private void jbtnACDTablesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnACDTablesActionPerformed
        if (controller != null) {
            controller.acdTableShowRequest();
        }
    }//GEN-LAST:event_jbtnACDTablesActionPerformed

    /**
     * Network settings in the administration group, gated by RestrictedPanel.Network.
     */
    private void jbtnNetworkSettingsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnNetworkSettingsActionPerformed
        if (controller != null) {
            controller.networkSettingsShowRequest();
        }
    }//GEN-LAST:event_jbtnNetworkSettingsActionPerformed

    /**
     * Date and time view; disabled by showOfflineButtons(false) and gated by
     * RestrictedPanel.DateTime. Its updateLocale fallback differs in letter case from the
     * initComponents label.
     */
    private void jbtnDateTimeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnDateTimeActionPerformed
        if (controller != null) {
            controller.dateShowRequest();
        }
    }//GEN-LAST:event_jbtnDateTimeActionPerformed

    /**
     * Call transfer view; right RestrictedPanel.CallTransfer.
     */
    private void jbtnExtCallTransferActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnExtCallTransferActionPerformed
        if (controller != null) {
            controller.callTransferShowRequest();
        }
    }//GEN-LAST:event_jbtnExtCallTransferActionPerformed

    /**
     * Voice mail view; right RestrictedPanel.VoiceMail, in the extensions group.
     */
    private void jbtnVoiceMailActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnVoiceMailActionPerformed
        if (controller != null) {
            controller.voiceMailShowRequest();
        }
    }//GEN-LAST:event_jbtnVoiceMailActionPerformed

    /**
     * Abbreviated numbers view, gated by RestrictedPanel.AbbreviatedNumbers for the USER_2 levels.
     */
    private void jbtnShortenedNumbersActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnShortenedNumbersActionPerformed
        if (controller != null) {
            controller.abbreviatedNumbersShowRequest();
        }
    }//GEN-LAST:event_jbtnShortenedNumbersActionPerformed

    /**
     * Server work report in the monitor group; showOfflineButtons(false) disables it and
     * RestrictedPanel.ReportOfWork governs its visibility for the USER_2 levels.
     */
    private void jbtnReportOfWorkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnReportOfWorkActionPerformed
        if (controller != null) {
            controller.reportOfWorkShowRequest();
        }
    }//GEN-LAST:event_jbtnReportOfWorkActionPerformed

    /**
     * Calling schemes; updateLocale labels it from the key jbtnInfoline.text with a fallback
     * different from the initComponents text.
     */
    private void jbtnCallingSchemesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnCallingSchemesActionPerformed
        if (controller != null) {
            controller.callingSchemesShowRequest();
        }
    }//GEN-LAST:event_jbtnCallingSchemesActionPerformed

    /**
     * Digital phone books, sent as phoneBooksShowRequest and gated by RestrictedPanel.PhoneBooks.
     */
    private void jbtnDigitalPhoneBooksActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnDigitalPhoneBooksActionPerformed
        if (controller != null) {
            controller.phoneBooksShowRequest();
        }
    }//GEN-LAST:event_jbtnDigitalPhoneBooksActionPerformed

    /**
     * Button sets for digital phones; right RestrictedPanel.ButtonsSets.
     */
    private void jbtnDSysConfigSetsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnDSysConfigSetsActionPerformed
        if (controller != null) {
            controller.buttonsSetsShowRequest();
        }
    }//GEN-LAST:event_jbtnDSysConfigSetsActionPerformed

    /**
     * Global settings, sent as globalSettingsShowRequest; right RestrictedPanel.GlobalSettings.
     */
    private void jbtnOtherSettingsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnOtherSettingsActionPerformed
        if (controller != null) {
            controller.globalSettingsShowRequest();
        }
    }//GEN-LAST:event_jbtnOtherSettingsActionPerformed

    /**
     * MSN/DDI tables, sent as msnDdiIncomingShowRequest; its label key in updateLocale is
     * jbtnConfigurationISDN.text and the fallback differs from the initComponents text.
     */
    private void jbtnMsnDdiTablesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnMsnDdiTablesActionPerformed
        if (controller != null) {
            controller.msnDdiIncomingShowRequest();
        }
    }//GEN-LAST:event_jbtnMsnDdiTablesActionPerformed

    /**
     * Logged virtual extensions; disabled offline, toggled by showControls in the virtual modes
     * and gated by RestrictedPanel.LoggedVirtualExtensions.
     */
    private void jbtnVirtualLogOnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnVirtualLogOnActionPerformed
        if (controller != null) {
            controller.loggedVirtualExtensionsShowRequest();
        }
    }//GEN-LAST:event_jbtnVirtualLogOnActionPerformed

    /**
     * Server information view; right RestrictedPanel.PBXInformation, in the administration group.
     */
    private void jbtnPBXInfoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnPBXInfoActionPerformed
        if (controller != null) {
            controller.pbxInfoShowRequest();
        }
    }//GEN-LAST:event_jbtnPBXInfoActionPerformed

    /**
     * Announcements, sent as announcementsShowRequest; disabled offline, toggled by showControls
     * and gated by RestrictedPanel.Announcements.
     */
    private void jbtnUploadAudioFileActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnUploadAudioFileActionPerformed
        if (controller != null) {
            controller.announcementsShowRequest();
        }
    }//GEN-LAST:event_jbtnUploadAudioFileActionPerformed

    /**
     * Call through view; right RestrictedPanel.CallThrough.
     */
    private void jbtnCallThroughActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnCallThroughActionPerformed
        if (controller != null) {
            controller.callThroughShowRequest();
        }
    }//GEN-LAST:event_jbtnCallThroughActionPerformed

    /**
     * Hardware configuration; toggled by showControls in the virtual modes when
     * RestrictedPanel.HardwareConfig is editable.
     */
    private void jbtnHardwareConfigActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnHardwareConfigActionPerformed
        if (controller != null) {
            controller.hardwareConfigShowRequest();
        }
    }//GEN-LAST:event_jbtnHardwareConfigActionPerformed

    /**
     * Traffic classes view; right RestrictedPanel.PrivilegesTrafficClasses.
     */
    private void jbtnExtClassesTrafficActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnExtClassesTrafficActionPerformed
        if (controller != null) {
            controller.trafficClassesShowRequest();
        }
    }//GEN-LAST:event_jbtnExtClassesTrafficActionPerformed

    /**
     * External line bunches; updateLocale reads its label from jbtnCLBundles.text, a key not named
     * after the field.
     */
    private void jbtnCoLineBunchesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnCoLineBunchesActionPerformed
        if (controller != null) {
            controller.colineBunchesShowRequest();
        }
    }//GEN-LAST:event_jbtnCoLineBunchesActionPerformed

    /**
     * Ring tone patterns, sent as ringtonesShowRequest; right RestrictedPanel.RingTonePatterns.
     */
    private void jbtnRingTonePatternsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnRingTonePatternsActionPerformed
        if (controller != null) {
            controller.ringtonesShowRequest();
        }
    }//GEN-LAST:event_jbtnRingTonePatternsActionPerformed

    /**
     * Tariff assignments; hidden by level0_Tariff and gated by RestrictedPanel.TariffsAssignment
     * for the USER_2 levels.
     */
    private void jbtnTariffsAssignmentActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnTariffsAssignmentActionPerformed
        if (controller != null) {
            controller.tariffsAssignmentShowRequest();
        }
    }//GEN-LAST:event_jbtnTariffsAssignmentActionPerformed

    /**
     * Tariff sets; hidden by level0_Tariff, right RestrictedPanel.TariffsSets.
     */
    private void jbtnTariffsSetsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnTariffsSetsActionPerformed
        if (controller != null) {
            controller.tariffsSetsShowRequest();
        }
    }//GEN-LAST:event_jbtnTariffsSetsActionPerformed

    /**
     * Prefix sets; hidden by level0_Tariff, right RestrictedPanel.PrefixSets.
     */
    private void jbtnPrefixSetsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnPrefixSetsActionPerformed
        if (controller != null) {
            controller.prefixSetsShowRequest();
        }
    }//GEN-LAST:event_jbtnPrefixSetsActionPerformed

    /**
     * Preselection, sent as tariffsPreselectionShowRequest; right
     * RestrictedPanel.TariffsPreselection.
     */
    private void jbtnPreselectionActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnPreselectionActionPerformed
        if (controller != null) {
            controller.tariffsPreselectionShowRequest();
        }
    }//GEN-LAST:event_jbtnPreselectionActionPerformed

    /**
     * Connection report, sent as connectiosShowRequest (name as declared). Disabled offline, kept
     * by level0_Tariff, and hidden for the USER_2 levels without RestrictedPanel.Connections.
     */
    private void jbtnRaportActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnRaportActionPerformed
        if (controller != null) {
            controller.connectiosShowRequest();
        }
    }//GEN-LAST:event_jbtnRaportActionPerformed

    /**
     * GSM settings; right RestrictedPanel.GsmSettings. updateLocale's fallback label is shorter
     * than the initComponents text.
     */
    private void jbtnGsmSettingsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnGsmSettingsActionPerformed
        if (controller != null) {
            controller.gsmSettingsShowRequest();
        }
    }//GEN-LAST:event_jbtnGsmSettingsActionPerformed

    /**
     * GSM and VoIP line status, sent as gsmStatusShowRequest; disabled offline, toggled by
     * showControls and gated by RestrictedPanel.GsmVoipStatus.
     */
    private void jbtnGsmVoipStatusActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnGsmVoipStatusActionPerformed
        if (controller != null) {
            controller.gsmStatusShowRequest();
        }
    }//GEN-LAST:event_jbtnGsmVoipStatusActionPerformed

    /**
     * Times and levels view; right RestrictedPanel.TimesAndLevels.
     */
    private void jbtnTimesAndLevelsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnTimesAndLevelsActionPerformed
        if (controller != null) {
            controller.timesAndLevelsShowRequest();
        }
    }//GEN-LAST:event_jbtnTimesAndLevelsActionPerformed

    /**
     * CTI and CPR view; right RestrictedPanel.CtiCpr.
     */
    private void jbtnCTIAndCPRActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnCTIAndCPRActionPerformed
        if (controller != null) {
            controller.ctiCprShowRequest();
        }
    }//GEN-LAST:event_jbtnCTIAndCPRActionPerformed

    /**
     * Connection settings, sent as connectionsSettingsShowRequest; right
     * RestrictedPanel.CallSettings.
     */
    private void jbtnCSConnectionsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnCSConnectionsActionPerformed
        if (controller != null) {
            controller.connectionsSettingsShowRequest();
        }
    }//GEN-LAST:event_jbtnCSConnectionsActionPerformed

    /**
     * Consoles view; besides RestrictedPanel.Consoles, the button is hidden for two pbx types by
     * showOfflineButtons and the virtual-level hooks.
     */
    private void jbtnConsolesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnConsolesActionPerformed
        if (controller != null) {
            controller.consolesShowRequest();
        }
    }//GEN-LAST:event_jbtnConsolesActionPerformed

    /**
     * Extension locks; disabled by showOfflineButtons(false) and gated by RestrictedPanel.Locks.
     */
    private void jbtnExtensionLocksActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnExtensionLocksActionPerformed
        if (controller != null) {
            controller.extensionLocksShowRequest();
        }
    }//GEN-LAST:event_jbtnExtensionLocksActionPerformed

    /**
     * Password change; disabled offline, and its visibility is set by level rules rather than a
     * panel right.
     */
    private void jbtnPasswordActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnPasswordActionPerformed
        if (controller != null) {
            controller.changePasswordShowRequest();
        }
    }//GEN-LAST:event_jbtnPasswordActionPerformed

    /**
     * Management view, sent as manageShowRequest; disabled offline and gated by
     * RestrictedPanel.Manage.
     */
    private void jbtnBackupActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnBackupActionPerformed
        if (controller != null) {
            controller.manageShowRequest();
        }
    }//GEN-LAST:event_jbtnBackupActionPerformed

    /**
     * VoIP extension status; disabled offline, toggled by showControls and gated by
     * RestrictedPanel.VoipExtensionsStatus. Its updateLocale fallback differs from the
     * initComponents label.
     */
    private void jbtnVoipExtensionsStatusActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnVoipExtensionsStatusActionPerformed
        if (controller != null) {
            controller.voipExtensionsStatusShowRequest();
        }
    }//GEN-LAST:event_jbtnVoipExtensionsStatusActionPerformed

    /**
     * Tariff export/import; hidden by level0_Tariff, right RestrictedPanel.TariffsBackup.
     */
    private void jbtnTariffsBackupActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnTariffsBackupActionPerformed
        if (controller != null) {
            controller.tariffsBackupShowRequest();
        }
    }//GEN-LAST:event_jbtnTariffsBackupActionPerformed

    /**
     * Tariff directions, sent as tariffsDirectionsShowRequest; hidden by level0_Tariff, right
     * RestrictedPanel.Directions.
     */
    private void jbtnDirectionsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnDirectionsActionPerformed
        if (controller != null) {
            controller.tariffsDirectionsShowRequest();
        }
    }//GEN-LAST:event_jbtnDirectionsActionPerformed

    /**
     * Subscriber monitor; one of six monitor buttons disabled offline, gated by
     * RestrictedPanel.MonitorSubscribers.
     */
    private void jbtnMonitorSubscribersActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnMonitorSubscribersActionPerformed
        if (controller != null) {
            controller.monitorSubscribersShowRequest();
        }
    }//GEN-LAST:event_jbtnMonitorSubscribersActionPerformed

    /**
     * External line monitor; disabled offline, right RestrictedPanel.MonitorCOLines.
     */
    private void jbtnMonitorCOLinesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnMonitorCOLinesActionPerformed
        if (controller != null) {
            controller.monitorCOLinesShowRequest();
        }
    }//GEN-LAST:event_jbtnMonitorCOLinesActionPerformed

    /**
     * ISDN monitor; disabled offline, right RestrictedPanel.MonitorISDN.
     */
    private void jbtnMonitorISDNActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnMonitorISDNActionPerformed
        if (controller != null) {
            controller.monitorISDNShowRequest();
        }
    }//GEN-LAST:event_jbtnMonitorISDNActionPerformed

    /**
     * Server monitor; disabled offline, right RestrictedPanel.MonitorServer.
     */
    private void jbtnMonitorServerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnMonitorServerActionPerformed
        if (controller != null) {
            controller.monitorServerShowRequest();
        }
    }//GEN-LAST:event_jbtnMonitorServerActionPerformed

    /**
     * Emergency numbers view; right RestrictedPanel.EmergencyNumbers.
     */
    private void jbtnEmergencyNumbersActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnEmergencyNumbersActionPerformed
        if (controller != null) {
            controller.emergencyNumbersShowRequest();
        }
    }//GEN-LAST:event_jbtnEmergencyNumbersActionPerformed

    /**
     * First manual level settings; the button is hidden by level2_User2 and nothing in this class
     * shows it again.
     */
    private void jbtnLevel2SettingsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnLevel2SettingsActionPerformed
        if (controller != null) {
            controller.showLevel2SettingsRequest();
        }
    }//GEN-LAST:event_jbtnLevel2SettingsActionPerformed

    /**
     * Billing groups; hidden by level0_Tariff, right RestrictedPanel.BillingGroups.
     */
    private void jbtnBillingGroupsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnBillingGroupsActionPerformed
        if (controller != null) {
            controller.billingGroupsShowRequest();
        }
    }//GEN-LAST:event_jbtnBillingGroupsActionPerformed

    /**
     * Licences; disabled offline, toggled by showControls and gated by RestrictedPanel.Licenses.
     */
    private void jbtnLicensesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnLicensesActionPerformed
        if (controller != null) {
            controller.licensesShowRequest();
        }
    }//GEN-LAST:event_jbtnLicensesActionPerformed

    /**
     * Call statistics charts; hidden by level0_Tariff and toggled by showControls, but not in the
     * showOfflineButtons list, so it stays enabled offline.
     */
    private void jbtnCallStatsChartsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnCallStatsChartsActionPerformed
        if (controller != null) {
            controller.callStatsChartsShowRequest();
        }
    }//GEN-LAST:event_jbtnCallStatsChartsActionPerformed

    /**
     * External device control view; gated by RestrictedPanel.MPRCard and shown unconditionally by
     * the level-four hook.
     */
    private void jbtnMPRCardActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnMPRCardActionPerformed
        if (controller != null) {
            controller.mprCardShowRequest();
        }
    }//GEN-LAST:event_jbtnMPRCardActionPerformed

    /**
     * Extension recording status; right RestrictedPanel.RecordingStatus, label fallback is its
     * current text.
     */
    private void jbtnExtensionsRecordingStatusActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnExtensionsRecordingStatusActionPerformed
        if (controller != null) {
            controller.extensionsRecordingStatusShowRequest();
        }
    }//GEN-LAST:event_jbtnExtensionsRecordingStatusActionPerformed

    /**
     * External line recording status; right RestrictedPanel.CoLinesRecordingStatus.
     */
    private void jbtnCoLinesRecordingStatusActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnCoLinesRecordingStatusActionPerformed
        if (controller != null) {
            controller.coLinesRecordingStatusShowRequest();
        }
    }//GEN-LAST:event_jbtnCoLinesRecordingStatusActionPerformed

    /**
     * External line preview monitor; disabled offline, right
     * RestrictedPanel.MonitorCOLinesPreview.
     */
    private void jbtnMonitorCOLinesPreviewActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnMonitorCOLinesPreviewActionPerformed
        if (controller != null) {
            controller.monitorCOLinesPreviewShowRequest();
        }
    }//GEN-LAST:event_jbtnMonitorCOLinesPreviewActionPerformed

    /**
     * Ping monitor; disabled offline, right RestrictedPanel.MonitorPing.
     */
    private void jbtnMonitorPingActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnMonitorPingActionPerformed
        if (controller != null) {
            controller.monitorPingShowRequest();
        }
    }//GEN-LAST:event_jbtnMonitorPingActionPerformed

    /**
     * SD card status in the recording group; right RestrictedPanel.SDCardStatus.
     */
    private void jbtnSDCardStatusActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnSDCardStatusActionPerformed
        if (controller != null) {
            controller.sdCardStatusShowRequest();
        }
    }//GEN-LAST:event_jbtnSDCardStatusActionPerformed

    private void jbtnPrintRaportActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnPrintRaportActionPerformed
        if (controller != null) {
            controller.printRaportShowRequest();
        }
    }//GEN-LAST:event_jbtnPrintRaportActionPerformed

    /**
     * External recording view; its button is hidden by the constructor and shown by the level-four
     * hook.
     */
    private void jbtnExternalRecordingActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnExternalRecordingActionPerformed
        if (controller != null) {
            controller.externalRecordingShowRequest();
        }
    }//GEN-LAST:event_jbtnExternalRecordingActionPerformed

    /**
     * Global phone book view; right RestrictedPanel.GlobalPhonebooks.
     */
    private void jbtnGlobalPhoneBooksActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnGlobalPhoneBooksActionPerformed
        if (controller != null) {
            controller.globalPhoneBooksShowRequest();
        }
    }//GEN-LAST:event_jbtnGlobalPhoneBooksActionPerformed

    /**
     * Two gates: a controller must be set, then the application controller must report VoIP
     * diagnostics available; otherwise an internal error dialog shows MSG_VOIP_CONFIG_CHANGED
     * instead of the view. The false argument is passed through as given.
     */
    private void jbtnVoipDiagnosticLanWanActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnVoipDiagnosticLanWanActionPerformed
        if (controller != null) {
            if (LibraPC.getController().isVoipDiagnosticsAvailable()) {
                controller.voipDiagnosticLanWanShowRequest(false);
            }
            else {
                InternalDialog.showError(LibraPCController.MSG_VOIP_CONFIG_CHANGED);
            }

        }
    }//GEN-LAST:event_jbtnVoipDiagnosticLanWanActionPerformed

    /**
     * Availability is read from the application controller at click time, so a change in it takes
     * effect on the next click without rebuilding the menu.
     */
    private void jbtnVoipDiagnosticStatisticsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnVoipDiagnosticStatisticsActionPerformed
        if (LibraPC.getController().isVoipDiagnosticsAvailable()) {
            controller.voipDiagnosticStatisticsShowRequest(false);
        }
        else {
            InternalDialog.showError(LibraPCController.MSG_VOIP_CONFIG_CHANGED);
        }
    }//GEN-LAST:event_jbtnVoipDiagnosticStatisticsActionPerformed

    /**
     * VoIP work report, behind the same availability check and error dialog as the other
     * diagnostics buttons.
     */
    private void jbtnVoipDiagnosticReportActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnVoipDiagnosticReportActionPerformed
        if (LibraPC.getController().isVoipDiagnosticsAvailable()) {
            controller.voipDiagnosticReportShowRequest(false);
        }
        else {
            InternalDialog.showError(LibraPCController.MSG_VOIP_CONFIG_CHANGED);
        }

    }//GEN-LAST:event_jbtnVoipDiagnosticReportActionPerformed

    /**
     * VoIP performance tests, gated by diagnostics availability with the same error message as the
     * rest of the group.
     */
    private void jbtnVoipDiagnosticConnectionsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnVoipDiagnosticConnectionsActionPerformed
        if (LibraPC.getController().isVoipDiagnosticsAvailable()) {
            controller.voipDiagnosticConnectionsShowRequest(false);
        }
        else {
            InternalDialog.showError(LibraPCController.MSG_VOIP_CONFIG_CHANGED);
        }
    }//GEN-LAST:event_jbtnVoipDiagnosticConnectionsActionPerformed

    /**
     * VoIP signalling logging, behind the same availability check; disabled offline like the other
     * diagnostics buttons.
     */
    private void jbtnVoipDiagnosticLoggingActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnVoipDiagnosticLoggingActionPerformed
        if (LibraPC.getController().isVoipDiagnosticsAvailable()) {
            controller.voipDiagnosticLoggingShowRequest(false);
        }
        else {
            InternalDialog.showError(LibraPCController.MSG_VOIP_CONFIG_CHANGED);
        }
    }//GEN-LAST:event_jbtnVoipDiagnosticLoggingActionPerformed

    /**
     * Channel limits for line bunches; right RestrictedPanel.CoLineBunchesLimits.
     */
    private void jbtnCoLineBunchesLimitsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnCoLineBunchesLimitsActionPerformed
        if (controller != null) {
            controller.colineBunchesLimitsShowRequest();
        }
    }//GEN-LAST:event_jbtnCoLineBunchesLimitsActionPerformed

    /**
     * Function dial numbers; right RestrictedPanel.FuncsDialNumbers.
     */
    private void jbtnFuncDialNumbersActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnFuncDialNumbersActionPerformed
        if (controller != null) {
            controller.funcDialNumbersShowRequest();
        }
    }//GEN-LAST:event_jbtnFuncDialNumbersActionPerformed

    /**
     * Virtual subscriber numbers; right RestrictedPanel.ExtVirtualNumbers. Its updateLocale
     * fallback differs in letter case from the initComponents text.
     */
    private void jbtnVirtualSubscriberNumbersActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnVirtualSubscriberNumbersActionPerformed
        if (controller != null) {
            controller.virtualSubscriberNumbersShowRequest();
        }
    }//GEN-LAST:event_jbtnVirtualSubscriberNumbersActionPerformed

    /**
     * Second manual level settings; hidden by level2_User2 like the first, with no code here
     * showing it again.
     */
    private void jbtnLevel2_2SettingsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnLevel2_2SettingsActionPerformed
        if (controller != null) {
            controller.showLevel2_2SettingsRequest();
        }
    }//GEN-LAST:event_jbtnLevel2_2SettingsActionPerformed

    /**
     * Cost limits breakdown; right RestrictedPanel.CostsLimits, toggled by showControls in the
     * virtual modes.
     */
    private void jbtnExtensionCostsBreakdownActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnExtensionCostsBreakdownActionPerformed
        if (controller != null) {
            controller.extensionCostsBreakdownShowRequest();
        }
    }//GEN-LAST:event_jbtnExtensionCostsBreakdownActionPerformed

    /**
     * Boss and secretary arrangement, sent as extensionBossShowRequest; right
     * RestrictedPanel.Boss.
     */
    private void jbtnExtBossActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnExtBossActionPerformed
        if (controller != null) {
            controller.extensionBossShowRequest();
        }
    }//GEN-LAST:event_jbtnExtBossActionPerformed

    /**
     * Linking servers view; right RestrictedPanel.LinkingServers.
     */
    private void jbtnLinkingServersActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnLinkingServersActionPerformed
        if (controller != null) {
            controller.linkingServersShowRequest();
        }
    }//GEN-LAST:event_jbtnLinkingServersActionPerformed

    /**
     * Linking status view; right RestrictedPanel.LinkingStatus.
     */
    private void jbtnLinkingStatusActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnLinkingStatusActionPerformed
        if (controller != null) {
            controller.linkingStatusShowRequest();
        }
    }//GEN-LAST:event_jbtnLinkingStatusActionPerformed

    /**
     * Linking numbers directory; right RestrictedPanel.LinkingDirectory.
     */
    private void jbtnLinkingDirectoryActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnLinkingDirectoryActionPerformed
        if (controller != null) {
            controller.linkingDirectoryShowRequest();
        }
    }//GEN-LAST:event_jbtnLinkingDirectoryActionPerformed

    /**
     * Dial plan view; right RestrictedPanel.Dialplan, label fallback is its current text.
     */
    private void jbtnDialplanActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnDialplanActionPerformed
        if (controller != null) {
            controller.dialplanShowRequest();
        }
    }//GEN-LAST:event_jbtnDialplanActionPerformed

    /**
     * Smart callback view; right RestrictedPanel.SmartCallback.
     */
    private void jbtnSmartCallbackActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnSmartCallbackActionPerformed
        if (controller != null) {
            controller.smartCallbackShowRequest();
        }
    }//GEN-LAST:event_jbtnSmartCallbackActionPerformed

    /**
     * Pickup groups view; right RestrictedPanel.PickupGroups.
     */
    private void jbtnPickupGroupsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnPickupGroupsActionPerformed
        if (controller != null) {
            controller.pickupGroupsShowRequest();
        }
    }//GEN-LAST:event_jbtnPickupGroupsActionPerformed

    /**
     * Console view; its button is visible only after the level-four hook has run.
     */
    private void jbtnConsoleActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnConsoleActionPerformed
        if (controller != null) {
            controller.consoleShowRequest();
        }
    }//GEN-LAST:event_jbtnConsoleActionPerformed

    /**
     * Stores the controller used by the handlers; calling it again replaces the controller, and
     * the next click goes to the new one, since handlers read the field at click time.
     */
    @Override
    public void initView(MainPanelController controller) {
        this.controller = controller;
    }

    /**
     * Relabels the panes and buttons from I18UIManager, passing each key with a fallback text.
     * Where the fallback is the component's own current text, a missing key leaves the label
     * unchanged; where it is a literal, a missing key sets that literal, which for some buttons
     * differs from the initComponents text.
     */
    @Override
    public void updateLocale() {
        xtspExtensions.setTitle(I18UIManager.getString("xtspExtensions.title", "Abonenci"));
        xtspCoLines.setTitle(I18UIManager.getString("xtspCoLines.title", "Linie miejskie"));
        xtspDistribution.setTitle(I18UIManager.getString("xtspDistribution.title", "Dystrybucja ruchu"));
        xtspOthers.setTitle(I18UIManager.getString("xtspOthers.title", "Ustawienia wsp\u00f3lne"));
        xtspAdmin.setTitle(I18UIManager.getString("xtspAdmin.title", "Administracja"));
        xtspLinking.setTitle(I18UIManager.getString("xtspLinking.title", "Sieciowanie"));
        xtspDigital.setTitle(I18UIManager.getString("xtspDigital.title", "Aparaty cyfrowe"));
        xtspTariffication.setTitle(I18UIManager.getString("xtspTariffication.title", "Taryfikacja - Grosik"));
        xtspMonitor.setTitle(I18UIManager.getString("xtspMonitor.title", "Monitor"));
        // Fallback is the current title, so without a key this pane keeps the title it already
        // has.
        xtspRecording.setTitle(I18UIManager.getString("xtspRecording.title", xtspRecording.getTitle()));
        xtspVoipDiagnostics.setTitle(I18UIManager.getString("xtspVoipDiagnostics.title", "Diagnostyka VoIP"));

        jbtnExtPrivileges.setText(I18UIManager.getString("jbtnExtPrivileges.text", "Uprawnienia"));
        jbtnConsoles.setText(I18UIManager.getString("jbtnConsoles.text", "Konsole"));
        jbtnExtClassesTraffic.setText(I18UIManager.getString("jbtnExtClassesTraffic.text", "Klasy ruchu"));
        jbtnExtClassesServices.setText(I18UIManager.getString("jbtnExtClassesServices.text", "Klasy us\u0142ug"));
        jbtnExtGroups.setText(I18UIManager.getString("jbtnExtGroups.text", "Grupy"));
        jbtnPickupGroups.setText(I18UIManager.getString("jbtnPickupGroups.text", jbtnPickupGroups.getText()));
        jbtnExtCallTransfer.setText(I18UIManager.getString("jbtnExtCallTransfer.text", "Przenoszenie wywo\u0142a\u0144"));
        jbtnExtCommonDialGroups.setText(I18UIManager.getString("jbtnExtCommonDialGroups.text", "GWW"));
        jbtnVoiceMail.setText(I18UIManager.getString("jbtnVoiceMail.text", "Poczta g\u0142osowa"));
        jbtnExtensionLocks.setText(I18UIManager.getString("jbtnExtensionLocks.text", "Blokady aparatu"));
        jbtnVirtualLogOn.setText(I18UIManager.getString("jbtnVirtualLogOn.text", "Zalogowani abonenci wirtualni"));
        jbtnVoipExtensionsStatus.setText(I18UIManager.getString("jbtnVoipExtensionsStatus.text", "Status zalogowania interfejs\u00f3w VoIP"));
        jbtnExtensionCostsBreakdown.setText(I18UIManager.getString("jbtnExtensionCostsBreakdown.text", jbtnExtensionCostsBreakdown.getText()));
        jbtnExtBoss.setText(I18UIManager.getString("jbtnExtBoss.text", jbtnExtBoss.getText()));
        jbtnExtensionsRecordingStatus.setText(I18UIManager.getString("jbtnExtensionsRecordingStatus.text", jbtnExtensionsRecordingStatus.getText()));
        jbtnCoLinesRecordingStatus.setText(I18UIManager.getString("jbtnCoLinesRecordingStatus.text", jbtnCoLinesRecordingStatus.getText()));
        jbtnSDCardStatus.setText(I18UIManager.getString("jbtnSDCardStatus.text", jbtnSDCardStatus.getText()));

        jbtnCLPriviledges.setText(I18UIManager.getString("jbtnCLPriviledges.text", "Uprawnienia"));
        // The resource key here is not derived from the field name; renaming the field does not
        // change it, and a changed key needs a matching resource entry.
        jbtnCoLineBunches.setText(I18UIManager.getString("jbtnCLBundles.text", "Wi\u0105zki"));
        jbtnCoLineBunchesLimits.setText(I18UIManager.getString("jbtnCoLineBunchesLimits.text", jbtnCoLineBunchesLimits.getText()));

        jbtnDistAllowed.setText(I18UIManager.getString("jbtnDistAllowed.text", "Numery dozwolone / zabronione"));
        jbtnShortenedNumbers.setText(I18UIManager.getString("jbtnShortenedNumbers.text", "Numery skr\u00f3cone"));
        // Another key that does not follow the field name; its fallback also differs from the
        // initComponents label.
        jbtnMsnDdiTables.setText(I18UIManager.getString("jbtnConfigurationISDN.text", "Ruch przychodz\u0105cy MSN/DDI"));
        jbtnLCRTables.setText(I18UIManager.getString("jbtnDistLCR.text", "Tablice LCR"));
        jbtnACDTables.setText(I18UIManager.getString("jbtnACDTables.text", "Tablice ACD"));
        jbtnCallThrough.setText(I18UIManager.getString("jbtnCallThrough.text", "Call Through"));
        jbtnCallingSchemes.setText(I18UIManager.getString("jbtnInfoline.text", "Infolinie"));
        jbtnEmergencyNumbers.setText(I18UIManager.getString("jbtnEmergencyNumbers.text", "Numery alarmowe"));
        jbtnSmartCallback.setText(I18UIManager.getString("jbtnSmartCallback.text", "Smart Callback"));
        jbtnVoipGeneralSettings.setText(I18UIManager.getString("jbtnVoipGeneralSettings.text", "Ustawienia og\u00f3lne"));
        jbtnGsmSettings.setText(I18UIManager.getString("jbtnGsmSettings.text", "Ustawienia"));
        jbtnGsmVoipStatus.setText(I18UIManager.getString("jbtnGsmVoipStatus.text", jbtnGsmVoipStatus.getText()));
        jbtnOpModes.setText(I18UIManager.getString("jbtnOpModes.text", "Tryby pracy"));
        jbtnUploadAudioFile.setText(I18UIManager.getString("jbtnUploadAudioFile.text", "Zapowiedzi"));
        jbtnOtherSettings.setText(I18UIManager.getString("jbtnOtherSettings.text", "Ustawienia globalne"));
        jbtnRingTonePatterns.setText(I18UIManager.getString("jbtnRingTonePatterns.text", "Rytmy"));
        jbtnTimesAndLevels.setText(I18UIManager.getString("jbtnTimesAndLevels.text", "Czasy dzwonk\u00f3w i serwera"));
        jbtnCTIAndCPR.setText(I18UIManager.getString("jbtnCTIAndCPR.text", "CTI i CPR"));
        jbtnCSConnections.setText(I18UIManager.getString("jbtnCSConnections.text", "Po\u0142\u0105czenia"));
        jbtnMPRCard.setText(I18UIManager.getString("jbtnMPRCard.text", "Modu\u0142 Przy\u0142\u0105czy R\u00f3\u017cnych"));
        jbtnFuncDialNumbers.setText(I18UIManager.getString("jbtnFuncDialNumbers.text", "Numery wybiercze funkcji"));
        jbtnVirtualSubscriberNumbers.setText(I18UIManager.getString("jbtnVirtualSubscriberNumbers.text", "Numery wirtualne Abonenta"));
        jbtnHardwareConfig.setText(I18UIManager.getString("jbtnHardwareConfig.text", "Obsada"));
        jbtnNetworkSettings.setText(I18UIManager.getString("jbtnNetworkSettings.text", "Sie\u0107"));
        jbtnDateTime.setText(I18UIManager.getString("jbtnDateTime.text", "Czas i data"));
        jbtnCallStatistics.setText(I18UIManager.getString("jbtnCallStatistics.text", "Statystyka po\u0142\u0105cze\u0144"));
        jbtnCallStatsCharts.setText(I18UIManager.getString("jbtnCallStatsCharts.text", jbtnCallStatsCharts.getText()));
        jbtnReportOfWork.setText(I18UIManager.getString("jbtnReportOfWork.text", "Raport z pracy serwera"));
        jbtnPassword.setText(I18UIManager.getString("jbtnPassword.text", "Zmiana has\u0142a"));
        jbtnBackup.setText(I18UIManager.getString("jbtnBackup.text", "Zarz\u0105dzaj"));
        jbtnPBXInfo.setText(I18UIManager.getString("jbtnPBXInfo.text", "Informacje o serwerze"));
        jbtnDialplan.setText(I18UIManager.getString("jbtnDialplan.text", jbtnDialplan.getText()));
        jbtnLevel2Settings.setText(I18UIManager.getString("jbtnLevel2Settings.text", jbtnLevel2Settings.getText()));
        jbtnLevel2_2Settings.setText(I18UIManager.getString("jbtnLevel2_2Settings.text", jbtnLevel2_2Settings.getText()));
        jbtnLinkingServers.setText(I18UIManager.getString("jbtnLinkingServers.text", jbtnLinkingServers.getText()));
        jbtnLinkingStatus.setText(I18UIManager.getString("jbtnLinkingStatus.text", jbtnLinkingStatus.getText()));
        jbtnLinkingDirectory.setText(I18UIManager.getString("jbtnLinkingDirectory.text", jbtnLinkingDirectory.getText()));

        jbtnDigitalPhoneBooks.setText(I18UIManager.getString("jbtnDigitalPhoneBooks.text", "Ksi\u0105\u017cki telefoniczne aparat\u00f3w cyfrowych"));
        jbtnDSysConfigSets.setText(I18UIManager.getString("jbtnDSysConfigSets.text", "Zestawy przycisk\u00f3w"));
        jbtnGlobalPhoneBooks.setText(I18UIManager.getString("jbtnGlobalPhoneBooks.text", jbtnGlobalPhoneBooks.getText()));

        jbtnTariffsAssignment.setText(I18UIManager.getString("jbtnTariffsAssignment.text", "Przypisania"));
        jbtnTariffsSets.setText(I18UIManager.getString("jbtnTariffsSets.text", "Taryfikator"));
        jbtnPrefixSets.setText(I18UIManager.getString("jbtnPrefixSets.text", "Zestawy prefiks\u00f3w"));
        jbtnDirections.setText(I18UIManager.getString("jbtnDirections.text", "Kierunki"));
        jbtnPreselection.setText(I18UIManager.getString("jbtnPreselection.text", "Preselekcja"));
        jbtnRaport.setText(I18UIManager.getString("jbtnRaport.text", "Raport po\u0142\u0105cze\u0144"));
        jbtnTariffsBackup.setText(I18UIManager.getString("jbtnTariffsBackup.text", "Eksport / Import"));
        jbtnBillingGroups.setText(I18UIManager.getString("jbtnBillingGroups.text", "Grupy rozliczeniowe"));

        jbtnLicenses.setText(I18UIManager.getString("jbtnLicenses.text", "Licencje"));

        jbtnMonitorSubscribers.setText(I18UIManager.getString("jbtnMonitorSubscribers.text", "Abonenci"));
        jbtnMonitorCOLines.setText(I18UIManager.getString("jbtnMonitorCOLines.text", "Linie miejskie"));
        jbtnMonitorCOLinesPreview.setText(I18UIManager.getString("jbtnMonitorCOLinesPreview.text", "Linie miejskie - podgl\u0105d"));
        jbtnMonitorISDN.setText(I18UIManager.getString("jbtnMonitorISDN.text", "ISDN"));
        jbtnMonitorServer.setText(I18UIManager.getString("jbtnMonitorServer.text", "Serwer"));
        jbtnMonitorPing.setText(I18UIManager.getString("jbtnMonitorPing.text", "Ping"));
        jbtnConsole.setText(I18UIManager.getString("jbtnConsole.text", jbtnConsole.getText()));
        jbtnExternalRecording.setText(I18UIManager.getString("jbtnExternalRecording.text", jbtnExternalRecording.getText()));

        jbtnPrintRaport.setText(I18UIManager.getString("jbtnPrintRaport.text", "Wydruki"));

        jbtnVoipDiagnosticLanWan.setText(I18UIManager.getString("jbtnVoipDiagnosticLanWan.text", "Testy \u0142\u0105cza LAN/WAN"));
        jbtnVoipDiagnosticStatistics.setText(I18UIManager.getString("jbtnVoipDiagnosticStatistics.text", "Statystyka po\u0142\u0105cze\u0144 VoIP"));
        jbtnVoipDiagnosticReport.setText(I18UIManager.getString("jbtnVoipDiagnosticReport.text", "Raport z pracy VoIP"));
        jbtnVoipDiagnosticConnections.setText(I18UIManager.getString("jbtnVoipDiagnosticConnections.text", "Testy wydajno\u015bciowe VoIP"));
        jbtnVoipDiagnosticLogging.setText(I18UIManager.getString("jbtnVoipDiagnosticLogging.text", "Logowanie sygnalizacji VoIP"));

        // Resets the panel's UI delegate from the current look and feel after the texts change.
        updateUI();
    }

    /**
     * Public toggle for the buttons that are disabled in offline desktop mode. Whatever the
     * argument, jbtnConsoles is hidden for the two pbx types in the switch; passing true
     * re-enables the listed buttons but does not show jbtnConsoles again.
     */
    public void showOfflineButtons(boolean enabled) {

        switch (LibraPC.getController().getPbxType()) {
            case PROXIMA:
            case PROXIMA_PLUS:
                jbtnConsoles.setVisible(false);
                break;
        }

        // Enabled, not visible, is changed for these buttons, so they stay on screen greyed out
        // and still count as visible in the level2_User2 group check.
        jbtnExtensionLocks.setEnabled(enabled);
        jbtnVirtualLogOn.setEnabled(enabled);
        jbtnVoipExtensionsStatus.setEnabled(enabled);
        jbtnGsmVoipStatus.setEnabled(enabled);
        jbtnUploadAudioFile.setEnabled(enabled);

        jbtnDateTime.setEnabled(enabled);

        jbtnCallStatistics.setEnabled(enabled);
        jbtnReportOfWork.setEnabled(enabled);
        jbtnPassword.setEnabled(enabled);
        jbtnRaport.setEnabled(enabled);
        jbtnBackup.setEnabled(enabled);

        jbtnLicenses.setEnabled(enabled);

        jbtnMonitorSubscribers.setEnabled(enabled);
        jbtnMonitorCOLines.setEnabled(enabled);
        jbtnMonitorCOLinesPreview.setEnabled(enabled);
        jbtnMonitorISDN.setEnabled(enabled);
        jbtnMonitorServer.setEnabled(enabled);
        jbtnMonitorPing.setEnabled(enabled);

        jbtnVoipDiagnosticLanWan.setEnabled(enabled);
        jbtnVoipDiagnosticConnections.setEnabled(enabled);
        jbtnVoipDiagnosticStatistics.setEnabled(enabled);
        jbtnVoipDiagnosticReport.setEnabled(enabled);
        jbtnVoipDiagnosticLogging.setEnabled(enabled);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jbtnACDTables;
    private JButton jbtnBackup;
    private JButton jbtnBillingGroups;
    private JButton jbtnCLPriviledges;
    private JButton jbtnCSConnections;
    private JButton jbtnCTIAndCPR;
    private JButton jbtnCallStatistics;
    private JButton jbtnCallStatsCharts;
    private JButton jbtnCallThrough;
    private JButton jbtnCallingSchemes;
    private JButton jbtnCoLineBunches;
    private JButton jbtnCoLineBunchesLimits;
    private JButton jbtnCoLinesRecordingStatus;
    /**
     * Console button: hidden by the constructor, shown only by the level-four hook, not in the
     * rights map.
     */
    private JButton jbtnConsole;
    /**
     * Consoles button: hidden for two pbx types in three places besides its Consoles right.
     */
    private JButton jbtnConsoles;
    private JButton jbtnDSysConfigSets;
    private JButton jbtnDateTime;
    private JButton jbtnDialplan;
    private JButton jbtnDigitalPhoneBooks;
    private JButton jbtnDirections;
    private JButton jbtnDistAllowed;
    private JButton jbtnEmergencyNumbers;
    private JButton jbtnExtBoss;
    private JButton jbtnExtCallTransfer;
    private JButton jbtnExtClassesServices;
    private JButton jbtnExtClassesTraffic;
    private JButton jbtnExtCommonDialGroups;
    private JButton jbtnExtGroups;
    private JButton jbtnExtPrivileges;
    private JButton jbtnExtensionCostsBreakdown;
    private JButton jbtnExtensionLocks;
    private JButton jbtnExtensionsRecordingStatus;
    /**
     * External recording button: hidden by the constructor and revealed by the level-four hook.
     */
    private JButton jbtnExternalRecording;
    private JButton jbtnFuncDialNumbers;
    private JButton jbtnGlobalPhoneBooks;
    private JButton jbtnGsmSettings;
    private JButton jbtnGsmVoipStatus;
    private JButton jbtnHardwareConfig;
    private JButton jbtnLCRTables;
    /**
     * First manual-level button, hidden by level2_User2 for any level reaching that hook.
     */
    private JButton jbtnLevel2Settings;
    private JButton jbtnLevel2_2Settings;
    private JButton jbtnLicenses;
    private JButton jbtnLinkingDirectory;
    private JButton jbtnLinkingServers;
    private JButton jbtnLinkingStatus;
    /**
     * External device control button: in the rights map and also shown by the level-four hook.
     */
    private JButton jbtnMPRCard;
    private JButton jbtnMonitorCOLines;
    private JButton jbtnMonitorCOLinesPreview;
    private JButton jbtnMonitorISDN;
    private JButton jbtnMonitorPing;
    private JButton jbtnMonitorServer;
    private JButton jbtnMonitorSubscribers;
    private JButton jbtnMsnDdiTables;
    private JButton jbtnNetworkSettings;
    private JButton jbtnOpModes;
    private JButton jbtnOtherSettings;
    private JButton jbtnPBXInfo;
    /**
     * Password button: visibility set by level checks, not by a panel right.
     */
    private JButton jbtnPassword;
    private JButton jbtnPickupGroups;
    private JButton jbtnPrefixSets;
    private JButton jbtnPreselection;
    private JButton jbtnPrintRaport;
    /**
     * Connection report button: the one button level0_Tariff leaves in the tariffication group.
     */
    private JButton jbtnRaport;
    private JButton jbtnReportOfWork;
    private JButton jbtnRingTonePatterns;
    private JButton jbtnSDCardStatus;
    private JButton jbtnShortenedNumbers;
    private JButton jbtnSmartCallback;
    private JButton jbtnTariffsAssignment;
    private JButton jbtnTariffsBackup;
    private JButton jbtnTariffsSets;
    private JButton jbtnTimesAndLevels;
    private JButton jbtnUploadAudioFile;
    private JButton jbtnVirtualLogOn;
    private JButton jbtnVirtualSubscriberNumbers;
    private JButton jbtnVoiceMail;
    private JButton jbtnVoipDiagnosticConnections;
    private JButton jbtnVoipDiagnosticLanWan;
    private JButton jbtnVoipDiagnosticLogging;
    private JButton jbtnVoipDiagnosticReport;
    private JButton jbtnVoipDiagnosticStatistics;
    private JButton jbtnVoipExtensionsStatus;
    private JButton jbtnVoipGeneralSettings;
    /**
     * Container whose child order is the menu order and whose children level2_User2 scans to hide
     * empty groups.
     */
    private JXTaskPaneContainer xtpcMenu;
    /**
     * Administration pane whose animation flag is the reference in changeTaskPaneAnimation.
     */
    private JXTaskPane xtspAdmin;
    private JXTaskPane xtspCoLines;
    private JXTaskPane xtspDigital;
    private JXTaskPane xtspDistribution;
    private JXTaskPane xtspExtensions;
    private JXTaskPane xtspLinking;
    private JXTaskPane xtspMonitor;
    private JXTaskPane xtspOthers;
    private JXTaskPane xtspRecording;
    /**
     * Tariffication pane, the one group level0_Tariff keeps visible and expands.
     */
    private JXTaskPane xtspTariffication;
    private JXTaskPane xtspVoipDiagnostics;
    // End of variables declaration//GEN-END:variables
}
