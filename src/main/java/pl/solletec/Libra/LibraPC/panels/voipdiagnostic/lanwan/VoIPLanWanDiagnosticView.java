/*
 * Swing panel that runs LAN/WAN network diagnostics for a VoIP setup and shows their results. User
 * actions are turned into request calls on a VoIPLanWanDiagnosticController: the test button, the
 * auto-test checkbox and interval, the UDP port range, the endpoint, card and connection-type
 * combos, and save and print. That controller receives this panel in its constructor and can drive
 * it back through the IVoIPLanWanDiagnosticView methods. setRunning brackets a run, the progress
 * setters show percentages, the result setters replace them with ok/cancel icons and values, and
 * setException blanks the form and shows an error dialog. The endpoint, card and connection combos
 * are refilled with their action listeners detached, so programmatic refills never reach the
 * handlers that dispose and reopen the view.
 */
package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.lanwan;

import java.awt.Component;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.ParseException;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.RoundedBalloonStyle;
import net.java.balloontip.utils.ToolTipUtils;

import org.jdesktop.swingx.JXLabel;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.LibraPCController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalTxtFileChooser;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.JSpinnerValidator;

/**
 * Implements IPTab for the tab lifecycle hooks (updateView, disposeView, localeChanged) and the
 * controller's view interface for the callbacks further down.
 */
public class VoIPLanWanDiagnosticView extends javax.swing.JPanel implements IPTab, VoIPLanWanDiagnosticController.IVoIPLanWanDiagnosticView {

    /**
     * Error text shown by setException; updateLocale overwrites this default with the localized
     * string, so it must stay non-final.
     */
    private String ERRORMSG = "Brak połączenia z serwerem Libra/kartą VoIP";
    /**
     * Assigned only at the end of the constructor, after initComponents and updateLocale have
     * already wired and touched components; the handlers that can fire before that point therefore
     * test it for null.
     */
    private final VoIPLanWanDiagnosticController controller;

    /**
     * Order matters: components must exist before validators, localization and the controller can
     * reach them. The controller is created last so it sees a fully built view.
     */
    public VoIPLanWanDiagnosticView() {
        initComponents();
        // The second argument equals the number of '#' digits in each spinner's editor pattern:
        // five for the port spinners, three for the refresh spinner.
        JSpinnerValidator.addNumberValidator(jspnBlockFrom, 5);
        JSpinnerValidator.addNumberValidator(jspnBlockTo, 5);
        JSpinnerValidator.addNumberValidator(jspnRefresh, 3);
        updateLocale();
        controller = new VoIPLanWanDiagnosticController(this);
        // Initial request with every test flag false and a 0..0 port range. The card index passed
        // here is -1, because initComponents adds no items to jcmbCardIdx and the combo is still
        // empty.
        controller.runTestsRequest(false, false, false, false, false, false, false, false, 0, 0, jcmbCardIdx.getSelectedIndex());
    }

    /**
     * Builds every component, attaches the listeners that forward to the handler methods below,
     * and lays out three areas. The top rows hold the collision results, the endpoint, card and
     * connection selectors, and print/save. Then come the manual-test panel and the auto-test
     * panel. The texts set here are overwritten by updateLocale right after construction.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jpnlManual = new JPanel();
        jchbGateway = new JCheckBox();
        jchbPublicIP = new JCheckBox();
        jchbDNS = new JCheckBox();
        jchbDownload = new JCheckBox();
        jchbUpload = new JCheckBox();
        jchbTCPForwarding = new JCheckBox();
        jchbUDPForwarding = new JCheckBox();
        jlblGateway = new JLabel();
        jlblPublicIP = new JLabel();
        jlblDNS = new JLabel();
        jlblDownload = new JLabel();
        jlblUpload = new JLabel();
        jlblTCPForwarding = new JLabel();
        jlblUDPForwarding = new JLabel();
        jbtnTest = new JButton();
        jchbBlock = new JCheckBox();
        jlblBlockFrom = new JLabel();
        jspnBlockFrom = new JSpinner();
        jlblBlockTo = new JLabel();
        jspnBlockTo = new JSpinner();
        jlblBlock = new JXLabel();
        jlblManualInfo = new JLabel();
        jPanel4 = new JPanel();
        jpnlAuto = new JPanel();
        jchbAuto = new JCheckBox();
        jlblRefresh = new JLabel();
        jspnRefresh = new JSpinner();
        jlblInfo = new JXLabel();
        jlblIP = new JLabel();
        jlblMAC = new JLabel();
        jbtnSave = new JButton();
        jbtnPrint = new JButton();
        jcmbEndpointIdx = new JComboBox<>();
        jlblStack = new JLabel();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jlblIPCollision = new JLabel();
        jLabel2 = new JLabel();
        jlblCard = new JLabel();
        jcmbCardIdx = new JComboBox<>();
        jlblConnType = new JLabel();
        jcmbConnType = new JComboBox<>();

        // 12-pixel empty margin around the whole tab.
        setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

        // Titled border; updateLocale later casts this border to TitledBorder to retitle it, so it
        // must stay a titled border.
        jpnlManual.setBorder(BorderFactory.createTitledBorder("Testy manualne"));

        jchbGateway.setText("Adres IP bramki sieciowej:");

        jchbPublicIP.setText("Publiczny adres IP:");

        jchbDNS.setText("Adresy IP dostępnych serwerów DNS:");

        jchbDownload.setText("Test prędkości łącza internetowego - pobieranie:");

        jchbUpload.setText("Test prędkości łącza internetowego - wysyłanie:");

        jchbTCPForwarding.setText("Przekierowanie używanych portów TCP:");

        jchbUDPForwarding.setText("Przekierowanie używanych portów UDP:");

        // Result labels start with a single space rather than empty text. setRunning and
        // setException reset to the same " " value, and setRunning(false) uses it to recognize a
        // label that never got a result.
        jlblGateway.setText(" ");

        jlblPublicIP.setText(" ");

        jlblDNS.setText(" ");

        jlblDownload.setText(" ");

        jlblUpload.setText(" ");

        jlblTCPForwarding.setText(" ");

        jlblUDPForwarding.setText(" ");

        jbtnTest.setText("Uruchom testy");
        // Same button both starts and stops a run; see jbtnTestActionPerformed.
        jbtnTest.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnTestActionPerformed(evt);
            }
        });

        jchbBlock.setText("Odblokowanie portów UDP:");
        // Toggling this checkbox enables or disables the two port-range spinners.
        jchbBlock.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jchbBlockActionPerformed(evt);
            }
        });

        jlblBlockFrom.setText("Od");

        // Port range start: default 11780, allowed 1..65535; disabled until the UDP block test is
        // selected.
        jspnBlockFrom.setModel(new SpinnerNumberModel(11780, 1, 65535, 1));
        jspnBlockFrom.setEditor(new JSpinner.NumberEditor(jspnBlockFrom, "#####"));
        jspnBlockFrom.setEnabled(false);
        // Keeps the lower bound of the "to" spinner in step with this value; see
        // jspnBlockFromStateChanged.
        jspnBlockFrom.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jspnBlockFromStateChanged(evt);
            }
        });

        jlblBlockTo.setText("do");

        // Port range end: default 11800. Its minimum starts at the "from" default of 11780 and is
        // raised at runtime whenever the "from" value changes.
        jspnBlockTo.setModel(new SpinnerNumberModel(11800, 11780, 65535, 1));
        jspnBlockTo.setEditor(new JSpinner.NumberEditor(jspnBlockTo, "#####"));
        jspnBlockTo.setEnabled(false);

        // Line wrap lets long port lists returned by setBlockingUDPResult wrap instead of widening
        // the panel.
        jlblBlock.setLineWrap(true);
        jlblBlock.setText(" ");

        jlblManualInfo.setText("Zaznacz i uruchom wybrane testy. Uwaga! Testy powodują przerwanie wszystkich połączeń VoIP.");

        // Vertical box that receives the per-slot gateway result label built in setGatewayResult.
        jPanel4.setLayout(new BoxLayout(jPanel4, BoxLayout.PAGE_AXIS));

        GroupLayout jpnlManualLayout = new GroupLayout(jpnlManual);
        jpnlManual.setLayout(jpnlManualLayout);
        jpnlManualLayout.setHorizontalGroup(
            jpnlManualLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlManualLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlManualLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jpnlManualLayout.createSequentialGroup()
                        .addComponent(jchbBlock)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jlblBlock, GroupLayout.DEFAULT_SIZE, 378, Short.MAX_VALUE))
                    .addGroup(jpnlManualLayout.createSequentialGroup()
                        .addGap(21, 21, 21)
                        .addGroup(jpnlManualLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jpnlManualLayout.createSequentialGroup()
                                .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(17, 17, 17))
                            .addGroup(jpnlManualLayout.createSequentialGroup()
                                .addComponent(jlblBlockFrom)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jspnBlockFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jlblBlockTo)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jspnBlockTo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                    .addGroup(jpnlManualLayout.createSequentialGroup()
                        .addGroup(jpnlManualLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jpnlManualLayout.createSequentialGroup()
                                .addComponent(jchbDNS)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jlblDNS))
                            .addGroup(jpnlManualLayout.createSequentialGroup()
                                .addComponent(jchbDownload)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jlblDownload))
                            .addGroup(jpnlManualLayout.createSequentialGroup()
                                .addComponent(jchbUpload)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jlblUpload))
                            .addGroup(jpnlManualLayout.createSequentialGroup()
                                .addComponent(jchbUDPForwarding)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jlblUDPForwarding))
                            .addComponent(jbtnTest)
                            .addComponent(jlblManualInfo)
                            .addGroup(jpnlManualLayout.createSequentialGroup()
                                .addGroup(jpnlManualLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jchbTCPForwarding)
                                    .addComponent(jchbGateway)
                                    .addComponent(jchbPublicIP))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jpnlManualLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(jlblGateway, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jlblTCPForwarding, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jlblPublicIP, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                    .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // Gives all test checkboxes the same width so the result labels to their right start in
        // one column.
        jpnlManualLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jchbBlock, jchbDNS, jchbDownload, jchbGateway, jchbPublicIP, jchbTCPForwarding, jchbUDPForwarding, jchbUpload});

        jpnlManualLayout.setVerticalGroup(
            jpnlManualLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlManualLayout.createSequentialGroup()
                .addComponent(jlblManualInfo)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jpnlManualLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jchbGateway)
                    .addComponent(jlblGateway))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlManualLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jchbPublicIP)
                    .addComponent(jlblPublicIP))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlManualLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jchbDNS)
                    .addComponent(jlblDNS))
                .addGap(18, 18, 18)
                .addGroup(jpnlManualLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jchbDownload)
                    .addComponent(jlblDownload))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jpnlManualLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jchbUpload)
                    .addComponent(jlblUpload))
                .addGap(18, 18, 18)
                .addGroup(jpnlManualLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jchbTCPForwarding)
                    .addComponent(jlblTCPForwarding))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jpnlManualLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jchbUDPForwarding)
                    .addComponent(jlblUDPForwarding))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jpnlManualLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jchbBlock)
                    .addComponent(jlblBlock, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlManualLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jlblBlockFrom)
                    .addComponent(jspnBlockFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jlblBlockTo)
                    .addComponent(jspnBlockTo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jbtnTest)
                .addContainerGap())
        );

        jpnlAuto.setBorder(BorderFactory.createTitledBorder("Testy automatyczne"));

        jchbAuto.setText("Włącz testy automatyczne");
        // Item listener fires only when the selection actually changes, including changes made by
        // setAutotestEnabled.
        jchbAuto.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jchbAutoItemStateChanged(evt);
            }
        });

        jlblRefresh.setText("Minimalna długość cykli odświeżania (min.):");

        // Auto-test interval in minutes: default 10, range 1..240; enabled only while auto tests
        // are on.
        jspnRefresh.setModel(new SpinnerNumberModel(10, 1, 240, 1));
        jspnRefresh.setEditor(new JSpinner.NumberEditor(jspnRefresh, "###"));
        jspnRefresh.setEnabled(false);
        jspnRefresh.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jspnRefreshStateChanged(evt);
            }
        });

        jlblInfo.setLineWrap(true);
        // Placeholder text; updateLocale replaces it with the localized description.
        jlblInfo.setText("     Test zostanie wykonany automatycznie w przypadku połączenia wychodzącego VoIP zakończonego niepowodzeniem w następujących sytuacjach:     1. Przy braku odpowiedzi na ramkę INVITE zostaną wykonane testy (Uwaga! tylko w przypadku gdy rejestracja konta VoIP jest wyłączona):         - test IP bramy sieciowej i DNS         - test odblokowania portu SIP     2. Przy braku ramek RTP zostaną wykonane testy (gdy strumień głosowy nie jest odbierany):         - test IP bramy sieciowej i adresu publicznego IP         - test przekierowania i odblokowania portu RTP");
        jlblInfo.setVerticalAlignment(SwingConstants.TOP);

        GroupLayout jpnlAutoLayout = new GroupLayout(jpnlAuto);
        jpnlAuto.setLayout(jpnlAutoLayout);
        jpnlAutoLayout.setHorizontalGroup(
            jpnlAutoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlAutoLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlAutoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jlblInfo, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addGroup(jpnlAutoLayout.createSequentialGroup()
                        .addComponent(jlblRefresh)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jspnRefresh, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jchbAuto))
                .addContainerGap())
        );

        jpnlAutoLayout.setVerticalGroup(
            jpnlAutoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlAutoLayout.createSequentialGroup()
                .addComponent(jlblInfo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jpnlAutoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jlblRefresh)
                    .addComponent(jspnRefresh, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jchbAuto))
        );

        jlblIP.setText("Kolizja adresu IP z innym urządzeniem sieciowym:");

        jlblMAC.setText("Kolizja adresu MAC z innym urządzeniem sieciowym:");

        jbtnSave.setText("Zapisz");
        jbtnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnSaveActionPerformed(evt);
            }
        });

        jbtnPrint.setText("Drukuj");
        jbtnPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnPrintActionPerformed(evt);
            }
        });

        // Switching endpoints disposes and reopens the whole view; updateEndpoints detaches this
        // listener while it refills the combo.
        jcmbEndpointIdx.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcmbEndpointIdxActionPerformed(evt);
            }
        });

        jlblStack.setText("Stos");

        // Vertical list of IP-collision labels, one per slot, filled by setIPCollisionResult.
        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.PAGE_AXIS));

        // Vertical list of MAC-collision labels, one per slot, filled by setMACCollisionResult.
        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.PAGE_AXIS));

        // Shows the busy icon during a run; the per-slot details go into jPanel1 instead of this
        // label.
        jlblIPCollision.setText(" ");
        jlblIPCollision.setToolTipText("");

        // Busy indicator next to the MAC-collision caption; the per-slot details go into jPanel2.
        jLabel2.setText(" ");

        jlblCard.setText("Karta");

        jcmbCardIdx.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcmbCardIdxActionPerformed(evt);
            }
        });

        jlblConnType.setText("Połączenie");

        // Item order defined in updateLocale: index 0 is the direct connection, index 1 the
        // indirect one.
        jcmbConnType.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcmbConnTypeActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jpnlManual, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jpnlAuto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jlblCard)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jcmbCardIdx, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jlblIP)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jlblIPCollision)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jbtnPrint)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jbtnSave)
                                .addGap(18, 18, 18)
                                .addComponent(jlblConnType)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jcmbConnType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jlblMAC)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel2)))
                        .addGap(18, 18, 18)
                        .addComponent(jlblStack)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jcmbEndpointIdx, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Equal widths for the IP and MAC captions so their indicators line up.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jlblIP, jlblMAC});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jlblIP)
                            .addComponent(jlblIPCollision))
                        .addGap(6, 6, 6)
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jlblMAC)
                            .addComponent(jLabel2)))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jcmbConnType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jlblConnType)
                                .addComponent(jbtnSave)
                                .addComponent(jbtnPrint))
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jcmbEndpointIdx, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jlblStack)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jcmbCardIdx, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jlblCard))))
                .addGap(7, 7, 7)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpnlManual, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpnlAuto, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Acts as a start/stop toggle based on the controller's running state. When idle it sends the
     * checked tests, the spinner port range and the selected card index. updateCards leaves index
     * 0 selected after a refill with cards, and -1 when the list is empty. While a run is active
     * the same click asks the controller to stop.
     */
    private void jbtnTestActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnTestActionPerformed
        if (!controller.isRunningRequest()) {
            controller.runTestsRequest(jchbGateway.isSelected(),
                    jchbDNS.isSelected(),
                    jchbPublicIP.isSelected(),
                    jchbDownload.isSelected(),
                    jchbUpload.isSelected(),
                    jchbTCPForwarding.isSelected(),
                    jchbUDPForwarding.isSelected(),
                    jchbBlock.isSelected(),
                    ((Number)jspnBlockFrom.getValue()).intValue(),
                    ((Number)jspnBlockTo.getValue()).intValue(),
                    jcmbCardIdx.getSelectedIndex());
        } else {
            controller.stopTestRequest();
        }
    }//GEN-LAST:event_jbtnTestActionPerformed

    /**
     * Mirrors the checkbox into the interval spinner's enabled state even before the controller
     * exists. The controller request is skipped during construction, when the field is still null.
     */
    private void jchbAutoItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jchbAutoItemStateChanged
        jspnRefresh.setEnabled(jchbAuto.isSelected());
        if (controller != null) {
            controller.setAutotestsEnabledRequest(jchbAuto.isSelected());
        }
    }//GEN-LAST:event_jchbAutoItemStateChanged

    /**
     * The SpinnerNumberModel was built from int arguments, so its value is an Integer and the cast
     * holds. setAutotestInterval also fires this listener when it changes the value, sending the
     * interval back to the controller.
     */
    private void jspnRefreshStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jspnRefreshStateChanged
        if (controller != null) {
            controller.setAutotestIntervalRequest((Integer)jspnRefresh.getValue());
        }
    }//GEN-LAST:event_jspnRefreshStateChanged

    /**
     * Deferred with invokeLater so the spinners read the checkbox state after the current event
     * has finished.
     */
    private void jchbBlockActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbBlockActionPerformed
        SwingUtilities.invokeLater(() -> {
            jspnBlockFrom.setEnabled(jchbBlock.isSelected());
            jspnBlockTo.setEnabled(jchbBlock.isSelected());
        });
    }//GEN-LAST:event_jchbBlockActionPerformed

    /**
     * Opens the internal text-file chooser as a modal save dialog over the main panel's content
     * pane. The selected file is handed to the controller only when the dialog returns OK;
     * cancelling writes nothing.
     */
    private void jbtnSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnSaveActionPerformed
        InternalTxtFileChooser itfc = new InternalTxtFileChooser();
        itfc.setDialogType(JFileChooser.SAVE_DIALOG);
        if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), itfc, false,
                    I18UIManager.getString("SAVE", "Zapisz")) == InternalDialog.ModalResult.OK) {
            controller.saveToFileRequest(itfc.getSelectedFile());
        }
    }//GEN-LAST:event_jbtnSaveActionPerformed

    /**
     * The printable gets the controller's last result lines before the dialog opens, so the print
     * contents reflect the state at click time. A PrinterException is swallowed and nothing is
     * printed.
     */
    private void jbtnPrintActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnPrintActionPerformed
        PrinterJob printerJob = PrinterJob.getPrinterJob();
        PrinterController printer = new PrinterController();
        printer.setPrintLines(controller.getLastResultRequest());
        printerJob.setPrintable(printer);
        if (printerJob.printDialog()) {
            try {
                printerJob.print();
            } catch (PrinterException e) {
                // nie drukujemy
            }
        }
    }//GEN-LAST:event_jbtnPrintActionPerformed

    /**
     * Raising the "to" minimum alone does not move its current value, so a lower "to" value is
     * bumped explicitly. Example: from 12000, to 11900 gives a minimum of 12000 and a value of
     * 12000; from 11790, to 11800 only changes the minimum. Deferred to run after the current
     * change event.
     */
    private void jspnBlockFromStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jspnBlockFromStateChanged
        SwingUtilities.invokeLater(() -> {
            ((SpinnerNumberModel)jspnBlockTo.getModel()).setMinimum((Comparable)jspnBlockFrom.getValue());
            if (((Number)jspnBlockFrom.getValue()).intValue() > ((Number)jspnBlockTo.getValue()).intValue()) {
                jspnBlockTo.setValue((Number)jspnBlockFrom.getValue());
            }
        });
    }//GEN-LAST:event_jspnBlockFromStateChanged

    private void jcmbEndpointIdxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcmbEndpointIdxActionPerformed
        // Selection is null while the combo is empty.
        if (jcmbEndpointIdx.getSelectedItem() != null) {
            // Items are Map.Entry pairs placed by updateEndpoints: the key is the endpoint index
            // and the value its display text.
            @SuppressWarnings("unchecked")
            Map.Entry<Integer, String> item = (Map.Entry<Integer, String>)jcmbEndpointIdx.getSelectedItem();
            // Only a real change of endpoint acts. The new index is stored globally, this view's
            // controller is disposed, and a fresh LAN/WAN diagnostic view is requested later on
            // the event queue.
            if (item.getKey() != LibraPC.getController().getActiveEndpointIdx()) {
                LibraPC.getController().setActiveEndpointIdx(item.getKey());
                controller.disposeViewRequest();
                SwingUtilities.invokeLater(() -> LibraPC.mainPanel.getController().voipDiagnosticLanWanShowRequest(true));
            }
        }
    }//GEN-LAST:event_jcmbEndpointIdxActionPerformed

    private void jcmbCardIdxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcmbCardIdxActionPerformed
    }//GEN-LAST:event_jcmbCardIdxActionPerformed

    /**
     * Index 0 means a direct connection to the VoIP card, any other index the indirect one. -1, no
     * selection, is ignored. Like an endpoint change, this disposes and reopens the view.
     */
    private void jcmbConnTypeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcmbConnTypeActionPerformed
        if (jcmbConnType.getSelectedIndex() > -1) {
            LibraPC.getController().setDirectConnect(jcmbConnType.getSelectedIndex() == 0);
            controller.disposeViewRequest();
            SwingUtilities.invokeLater(() -> LibraPC.mainPanel.getController().voipDiagnosticLanWanShowRequest(true));
        }
    }//GEN-LAST:event_jcmbConnTypeActionPerformed

    /**
     * Null check covers disposal requested before the constructor has assigned the controller.
     */
    public void disposeView() {
        if (controller != null) {
            controller.disposeViewRequest();
        }
    }

    /**
     * Warns first when VoIP diagnostics are reported unavailable, then still asks the controller
     * to reload the endpoint list. That reload ends in updateEndpoints and updateCards.
     */
    public void updateView() {
        if (!LibraPC.getController().isVoipDiagnosticsAvailable()) {
            InternalDialog.showError(LibraPCController.MSG_VOIP_CONFIG_CHANGED);
        }
        if (controller != null) {
            controller.updateEndpointsRequest();
        }
    }

    public void localeChanged() {
        updateLocale();
    }

    public void hideLevelImposedComponents() {
    }

    /**
     * Reloads every visible text through I18UIManager, with the built-in Polish strings as
     * fallbacks. It also reloads the error message and rebuilds the connection-type items. Runs
     * once from the constructor and again on each locale change.
     */
    private void updateLocale() {
        ERRORMSG = I18UIManager.getString("errormsg", "Brak połączenia z serwerem Libra/kartą VoIP");
        jlblIP.setText(I18UIManager.getString("jlblIP.text", "Kolizja adresu IP z innym urządzeniem sieciowym:"));
        jlblMAC.setText(I18UIManager.getString("jlblMAC.text", "Kolizja adresu MAC z innym urządzeniem sieciowym:"));
        jchbGateway.setText(I18UIManager.getString("jchbGateway.text", "Adres IP bramy sieciowej:"));
        // Replaces the checkbox's tooltip with a rounded balloon; 750 and 10000 are passed as the
        // balloon tooltip's delay settings. Each call builds a new BalloonTip, so every locale
        // change attaches fresh balloons.
        ToolTipUtils.balloonToToolTip(new BalloonTip(jchbGateway,
                I18UIManager.getString("jchbGateway.hint", "Test sprawdza obecność urządzenia sieciowego (router, serwer, modem itp.) pod wpisanym w konfiguracji LIBRA adresem bramy\n"
                +
                "(gdy jest karta VoIP - \"VoIP / Ustawienia ogólne / Brama domyślna\", gdy brak karty VoIP – \"Administracja / Sieć / Brama domyśln\")."),
                new RoundedBalloonStyle(2, 2, SystemColor.white, SystemColor.windowBorder), false), 750, 10000);
        jchbPublicIP.setText(I18UIManager.getString("jchbPublicIP.text", "Publiczny adres IP:"));
        // Same balloon setup as the gateway hint but with 1000 as the first delay.
        ToolTipUtils.balloonToToolTip(new BalloonTip(jchbPublicIP,
                I18UIManager.getString("jchbPublicIP.hint", "Test sprawdza dostęp do sieci INTERNET przez ustalenie jaki jest publiczny adres IP serwera Libra"),
                new RoundedBalloonStyle(2, 2, SystemColor.white, SystemColor.windowBorder), false), 1000, 10000);
        jchbDNS.setText(I18UIManager.getString("jchbDNS.text", "Adresy IP dostępnych serwerów DNS:"));
        ToolTipUtils.balloonToToolTip(new BalloonTip(jchbDNS,
                I18UIManager.getString("jchbDNS.hint", "Test sprawdza dostęp do sieci INTERNET przez weryfikacje czy pod wpisanym w konfiguracji adresem znajduje się serwer DNS\n" +
                "(gdy jest karta VoIP - \"VoIP/Ustawienia ogólne/Serwer DNS\", gdy brak karty VoIP – \"Administracja / Sieć / Serwer DNS\")."),
                new RoundedBalloonStyle(2, 2, SystemColor.white, SystemColor.windowBorder), false), 750, 10000);
        jchbDownload.setText(I18UIManager.getString("jchbDownload.text", "Test prędkości łącza internetowego - pobieranie:"));
        ToolTipUtils.balloonToToolTip(new BalloonTip(jchbDownload,
                I18UIManager.getString("jchbDownload.hint", "Test sprawdza prędkość łącza internetowego na podstawie przesyłanych ramek odpowiadających ramkom wykorzystywanym do przesyłania głosu w komunikacji VoIP."),
                new RoundedBalloonStyle(2, 2, SystemColor.white, SystemColor.windowBorder), false), 750, 10000);
        jchbUpload.setText(I18UIManager.getString("jchbUpload.text", "Test prędkości łącza internetowego - wysyłanie:"));
        ToolTipUtils.balloonToToolTip(new BalloonTip(jchbUpload,
                I18UIManager.getString("jchbUpload.hint", "Test sprawdza prędkość łącza internetowego na podstawie przesyłanych ramek odpowiadających ramkom wykorzystywanym do przesyłania głosu w komunikacji VoIP."),
                new RoundedBalloonStyle(2, 2, SystemColor.white, SystemColor.windowBorder), false), 750, 10000);
        jchbTCPForwarding.setText(I18UIManager.getString("jchbTCPForwarding.text", "Przekierowanie używanych portów TCP:"));
        ToolTipUtils.balloonToToolTip(new BalloonTip(jchbTCPForwarding,
                I18UIManager.getString("jchbTCPForwarding.hint", "Test sprawdza czy na routerze zostały przekierowane porty TCP 80, 5002, 5003 (kierunek - od sieci Internet do serwera LIBRA)."),
                new RoundedBalloonStyle(2, 2, SystemColor.white, SystemColor.windowBorder), false), 750, 10000);
        jchbUDPForwarding.setText(I18UIManager.getString("jchbUDPForwarding.text", "Przekierowanie używanych portów UDP:"));
        ToolTipUtils.balloonToToolTip(new BalloonTip(jchbUDPForwarding,
                I18UIManager.getString("jchbUDPForwarding.hint", "Test sprawdza czy na routerze zostały przekierowane porty UDP wpisane w konfiguracji serwera LIBRA [\"VoIP/Ustawienia ogólne/Port SIP, Port RTP\"]\n" +
                "w zakresie odpowiadającym ilości aktywnych licencji na kanały VoIP [\"Administracja / Licencje / VoIP-kanały\"] (kierunek - od sieci Internet do serwera LIBRA)."),
                new RoundedBalloonStyle(2, 2, SystemColor.white, SystemColor.windowBorder), false), 750, 10000);
        jbtnTest.setText(I18UIManager.getString("jbtnTest.text", "Uruchom testy"));
        jchbAuto.setText(I18UIManager.getString("jchbAuto.text", "Włączone"));
        jlblRefresh.setText(I18UIManager.getString("jlblRefresh.text", "Minimalna długość cykli odświeżania (min.):"));
        jchbBlock.setText(I18UIManager.getString("jchbBlock.text", "Odblokowanie portów UDP:"));
        ToolTipUtils.balloonToToolTip(new BalloonTip(jchbBlock,
                I18UIManager.getString("jchbBlock.hint", "Test sprawdza czy porty UDP z zadanego zakresu są odblokowane na routerze (kierunek - od serwera LIBRA do sieci Internet)."),
                new RoundedBalloonStyle(2, 2, SystemColor.white, SystemColor.windowBorder), false), 750, 10000);
        jlblBlockFrom.setText(I18UIManager.getString("jlblBlockFrom.text", "Od"));
        jlblBlockTo.setText(I18UIManager.getString("jlblBlockTo.text", "do"));
        jbtnPrint.setText(I18UIManager.getString("jbtnPrint.text", "Drukuj"));
        jbtnSave.setText(I18UIManager.getString("jbtnSave.text", "Zapisz"));
        jlblInfo.setText(I18UIManager.getString("jlblInfo.text", "Test przeprowadzany w przypadku nieudanego połączenia wychodzącego VoIP dla przypadków:\n"
                + "  a) braku odpowiedzi z drugiej strony przy wyłączonej rejestracji konta (brak odpowiedzi na ramkę INVITE)\n"
                + "     - test IP bramy sieciowej i DNS,\n"
                + "     - test blokowania portu SIP.\n"
                + "  b) braku odbierania strumienia głosowego (brak ramek RTP)\n"
                + "     - test IP bramy sieciowej i adresu publiczego IP,\n"
                + "     - test przekierowania i blokowania portu RTP."));
        jlblManualInfo.setText(I18UIManager.getString("jlblManualInfo.text", "Zaznacz i uruchom wybrane testy"));
        // These two keys fall back to the label's current text instead of a literal default.
        jlblStack.setText(I18UIManager.getString("jlblStack.text", jlblStack.getText()));
        jlblCard.setText(I18UIManager.getString("jlblCard.text", jlblCard.getText()));
        ((TitledBorder)jpnlManual.getBorder()).setTitle(I18UIManager.getString("jpnlManual.text", "Testy manualne"));
        ((TitledBorder)jpnlAuto.getBorder()).setTitle(I18UIManager.getString("jpnlAuto.text", "Testy automatyczne"));
        // Listeners are detached first: removeAllItems, addItem and setSelectedIndex would
        // otherwise fire jcmbConnTypeActionPerformed, which disposes and reopens the view.
        ActionListener[] actionListeners = jcmbConnType.getActionListeners();
        for (ActionListener al : actionListeners) {
            jcmbConnType.removeActionListener(al);
        }
        // The index is saved before the items are replaced, so the direct/indirect choice survives
        // a language change. At construction the combo is empty and the saved index is -1, which
        // leaves nothing selected until updateEndpoints sets it.
        int selectedItemIndex = jcmbConnType.getSelectedIndex();
        jcmbConnType.removeAllItems();
        jcmbConnType.addItem(I18UIManager.getString("ConnType.direct", "bezpośrednio z kartą VoIP"));
        jcmbConnType.addItem(I18UIManager.getString("ConnType.indirect", "pośrednio przez kartę PROC"));
        jcmbConnType.setSelectedIndex(selectedItemIndex);
        for (ActionListener al : actionListeners) {
            jcmbConnType.addActionListener(al);
        }
    }

    /**
     * Forces a value typed into the refresh spinner's text field into its model. The resulting
     * change event reaches jspnRefreshStateChanged. An unparsable entry raises ParseException,
     * which is ignored, and the previous value stays.
     */
    public void stopTableEditing() {
        try {
            jspnRefresh.commitEdit();
        } catch (ParseException ex) {
            // no problem
        }
    }

    @Override
    public void setRunning(boolean state) {
        jchbDNS.setEnabled(!state);
        jchbDownload.setEnabled(!state);
        jchbGateway.setEnabled(!state);
        jchbPublicIP.setEnabled(!state);
        jchbTCPForwarding.setEnabled(!state);
        jchbUDPForwarding.setEnabled(!state);
        jchbUpload.setEnabled(!state);
        jchbBlock.setEnabled(!state);
        jbtnPrint.setEnabled(!state);
        jbtnSave.setEnabled(!state);
        if (state) {
            jbtnTest.setText(I18UIManager.getString("jbtnTest.text2", "Zatrzymaj testy"));
            // Each selected test shows a busy icon; unselected ones lose any old icon. All texts
            // are blanked so stale results from a previous run disappear.
            if (jchbDNS.isSelected()) {
                jlblDNS.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/busy.gif")));
            } else {
                jlblDNS.setIcon(null);
            }
            jlblDNS.setText(" ");
            if (jchbDownload.isSelected()) {
                jlblDownload.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/busy.gif")));
            } else {
                jlblDownload.setIcon(null);
            }
            jlblDownload.setText(" ");
            if (jchbGateway.isSelected()) {
                jlblGateway.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/busy.gif")));
            } else {
                jlblGateway.setIcon(null);
            }
            jlblGateway.setText(" ");
            // Collision checks have no checkbox, so their indicators are always set busy and their
            // per-slot lists emptied.
            jlblIPCollision.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/busy.gif")));
            jlblIPCollision.setText(" ");
            jLabel2.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/busy.gif")));
            jLabel2.setText(" ");
            jPanel1.removeAll();
            jPanel2.removeAll();
            if (jchbPublicIP.isSelected()) {
                jlblPublicIP.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/busy.gif")));
            } else {
                jlblPublicIP.setIcon(null);
            }
            jlblPublicIP.setText(" ");
            if (jchbTCPForwarding.isSelected()) {
                jlblTCPForwarding.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/busy.gif")));
            } else {
                jlblTCPForwarding.setIcon(null);
            }
            jlblTCPForwarding.setText(" ");
            if (jchbUDPForwarding.isSelected()) {
                jlblUDPForwarding.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/busy.gif")));
            } else {
                jlblUDPForwarding.setIcon(null);
            }
            jlblUDPForwarding.setText(" ");
            if (jchbUpload.isSelected()) {
                jlblUpload.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/busy.gif")));
            } else {
                jlblUpload.setIcon(null);
            }
            jlblUpload.setText(" ");
            if (jchbBlock.isSelected()) {
                jlblBlock.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/busy.gif")));
            } else {
                jlblBlock.setIcon(null);
            }
            jlblBlock.setText(" ");
            // Port spinners stay locked during a run regardless of the block checkbox.
            jspnBlockFrom.setEnabled(false);
            jspnBlockTo.setEnabled(false);
        } else {
            jbtnTest.setText(I18UIManager.getString("jbtnTest.text", "Uruchom testy"));
            // A label still awaiting a result has its busy icon and either the blank " " or a
            // progress text such as "40%". Those are cleared; a label whose result setter has
            // written a value keeps its icon and text.
            if ((jchbDNS.isSelected()) && (jlblDNS.getIcon() != null) && ((jlblDNS.getText().contains("%")) || (jlblDNS.getText().equals(" ")))) {
                jlblDNS.setIcon(null);
                jlblDNS.setText(" ");
            }
            if ((jchbDownload.isSelected()) && (jlblDownload.getIcon() != null) && ((jlblDownload.getText().contains("%")) || (jlblDownload.getText().equals(" ")))) {
                jlblDownload.setIcon(null);
                jlblDownload.setText(" ");
            }
            if ((jchbGateway.isSelected()) && (jlblGateway.getIcon() != null) && ((jlblGateway.getText().contains("%")) || (jlblGateway.getText().equals(" ")))) {
                jlblGateway.setIcon(null);
                jlblGateway.setText(" ");
            }
            if ((jlblIPCollision.getIcon() != null) && (jlblIPCollision.getText().equals(" "))) {
                jlblIPCollision.setIcon(null);
            }
            if ((jLabel2.getIcon() != null) && (jLabel2.getText().equals(" "))) {
                jLabel2.setIcon(null);
            }
            if ((jchbPublicIP.isSelected()) && (jlblPublicIP.getIcon() != null) && ((jlblPublicIP.getText().contains("%")) || (jlblPublicIP.getText().equals(" ")))) {
                jlblPublicIP.setIcon(null);
                jlblPublicIP.setText(" ");
            }
            if ((jchbTCPForwarding.isSelected()) && (jlblTCPForwarding.getIcon() != null) && ((jlblTCPForwarding.getText().contains("%")) || (jlblTCPForwarding.getText().equals(" ")))) {
                jlblTCPForwarding.setIcon(null);
                jlblTCPForwarding.setText(" ");
            }
            if ((jchbUDPForwarding.isSelected()) && (jlblUDPForwarding.getIcon() != null) && ((jlblUDPForwarding.getText().contains("%")) || (jlblUDPForwarding.getText().equals(" ")))) {
                jlblUDPForwarding.setIcon(null);
                jlblUDPForwarding.setText(" ");
            }
            if ((jchbUpload.isSelected()) && (jlblUpload.getIcon() != null) && ((jlblUpload.getText().contains("%")) || (jlblUpload.getText().equals(" ")))) {
                jlblUpload.setIcon(null);
                jlblUpload.setText(" ");
            }
            if ((jchbBlock.isSelected()) && (jlblBlock.getIcon() != null) && ((jlblBlock.getText().contains("%")) || (jlblBlock.getText().equals(" ")))) {
                jlblBlock.setIcon(null);
                jlblBlock.setText(" ");
            }
            // Spinners come back only when the UDP block test is checked, matching the jchbBlock
            // toggle behaviour.
            if (jchbBlock.isSelected()) {
                jspnBlockFrom.setEnabled(true);
                jspnBlockTo.setEnabled(true);
            }
        }
    }

    @Override
    public void setIPCollisionResult(boolean[] found,
            int[] slot,
            String[] mac) {
        jPanel1.removeAll();
        for (int i=0; i<found.length; i++) {
            JLabel label = new JLabel();
            String slotStr = String.valueOf((slot[i]/16)+1)+"."+String.valueOf((slot[i]%16)+1);
            // A found collision gets the cancel icon and the colliding MAC; a clean slot shows
            // only its number with the ok icon.
            if (found[i]) {
                label.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/icon_small_cancel.png")));
                label.setText(slotStr+": "+mac[i]);
            } else {
                label.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/icon_small_ok.png")));
                label.setText(slotStr);
            }
            jPanel1.add(label);
        }
    }

    @Override
    public void setMACCollisionResult(boolean[] found,
            int[] slot,
            String[] ip) {
        jPanel2.removeAll();
        for (int i=0; i<found.length; i++) {
            JLabel label = new JLabel();
            String slotStr = String.valueOf((slot[i]/16)+1)+"."+String.valueOf((slot[i]%16)+1);
            if (found[i]) {
                label.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/icon_small_cancel.png")));
                label.setText(slotStr+": "+ip[i]);
            } else {
                label.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/icon_small_ok.png")));
                label.setText(slotStr);
            }
            jPanel2.add(label);
        }
    }

    @Override
    public void setGatewayResult(String ip,
            boolean status,
            int slot,
            String msg) {
        jlblGateway.setIcon(null);
        jlblGateway.setText(ip);
        jPanel4.removeAll();
        JLabel label = new JLabel();
        String slotStr = String.valueOf((slot/16)+1)+"."+String.valueOf((slot%16)+1);
        if (status) {
            label.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/icon_small_ok.png")));
            label.setText(slotStr);
        } else {
            label.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/icon_small_cancel.png")));
            label.setText(slotStr+": "+msg);
        }
        jPanel4.add(label);
    }

    @Override
    public void setDNSResult(boolean status,
            String ip) {
        if (status) {
            jlblDNS.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/icon_small_ok.png")));
        } else {
            jlblDNS.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/icon_small_cancel.png")));
        }
        jlblDNS.setText(ip);
    }

    @Override
    public void setPublicIPResult(boolean status, String ip) {
        if (status) {
            jlblPublicIP.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/icon_small_ok.png")));
        } else {
            jlblPublicIP.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/icon_small_cancel.png")));
        }
        jlblPublicIP.setText(ip);
    }

    @Override
    public void setPortForwardingUDPResult(boolean status, String ports) {
        if (status) {
            jlblUDPForwarding.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/icon_small_ok.png")));
        } else {
            jlblUDPForwarding.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/icon_small_cancel.png")));
        }
        jlblUDPForwarding.setText(ports);
    }

    @Override
    public void setPortForwardingTCPResult(boolean status, String ports) {
        if (status) {
            jlblTCPForwarding.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/icon_small_ok.png")));
        } else {
            jlblTCPForwarding.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/icon_small_cancel.png")));
        }
        jlblTCPForwarding.setText(ports);
    }

    @Override
    public void setAutotestEnabled(boolean enabled) {
        jchbAuto.setSelected(enabled);
    }

    @Override
    public void setAutotestInterval(int time) {
        jspnRefresh.setValue(time);
    }

    @Override
    public void setLinkSpeedDownloadResult(boolean status, String speed) {
        if (status) {
            jlblDownload.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/icon_small_ok.png")));
        } else {
            jlblDownload.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/icon_small_cancel.png")));
        }
        jlblDownload.setText(speed);
    }

    @Override
    public void setLinkSpeedUploadResult(boolean status, String speed) {
        if (status) {
            jlblUpload.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/icon_small_ok.png")));
        } else {
            jlblUpload.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/icon_small_cancel.png")));
        }
        jlblUpload.setText(speed);
    }

    @Override
    public void setBlockingUDPResult(boolean status, String ports) {
        if (status) {
            jlblBlock.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/icon_small_ok.png")));
        } else {
            jlblBlock.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/icon_small_cancel.png")));
        }
        jlblBlock.setText(ports);
    }

    @Override
    public void setGatewayProgress(int value) {
        if (value >= 0) {
            jlblGateway.setText(String.valueOf(value)+"%");
        } else {
            jlblGateway.setText("");
        }
    }

    @Override
    public void setDNSProgress(int value) {
        if (value >= 0) {
            jlblDNS.setText(String.valueOf(value)+"%");
        } else {
            jlblDNS.setText("");
        }
    }

    @Override
    public void setPublicIPProgress(int value) {
        if (value >= 0) {
            jlblPublicIP.setText(String.valueOf(value)+"%");
        } else {
            jlblPublicIP.setText("");
        }
    }

    @Override
    public void setLinkSpeedDownloadProgress(int value) {
        if (value >= 0) {
            jlblDownload.setText(String.valueOf(value)+"%");
        } else {
            jlblDownload.setText("");
        }
    }

    @Override
    public void setPortForwardingTCPProgress(int value) {
        if (value >= 0) {
            jlblTCPForwarding.setText(String.valueOf(value)+"%");
        } else {
            jlblTCPForwarding.setText("");
        }
    }

    @Override
    public void setPortForwardingUDPProgress(int value) {
        if (value >= 0) {
            jlblUDPForwarding.setText(String.valueOf(value)+"%");
        } else {
            jlblUDPForwarding.setText("");
        }
    }

    @Override
    public void setLinkSpeedUploadProgress(int value) {
        if (value >= 0) {
            jlblUpload.setText(String.valueOf(value)+"%");
        } else {
            jlblUpload.setText("");
        }
    }

    @Override
    public void setBlockingUDPProgress(int value) {
        if (value >= 0) {
            jlblBlock.setText(String.valueOf(value)+"%");
        } else {
            jlblBlock.setText("");
        }
    }

    @Override
    public void setException() {
        jchbDNS.setEnabled(false);
        jchbDownload.setEnabled(false);
        jchbGateway.setEnabled(false);
        jchbPublicIP.setEnabled(false);
        jchbTCPForwarding.setEnabled(false);
        jchbUDPForwarding.setEnabled(false);
        jchbUpload.setEnabled(false);
        jchbBlock.setEnabled(false);
        jbtnPrint.setEnabled(false);
        jbtnSave.setEnabled(false);
        jbtnTest.setEnabled(false);
        jlblDNS.setIcon(null);
        jlblDNS.setText(" ");
        jlblDownload.setIcon(null);
        jlblDownload.setText(" ");
        jlblGateway.setIcon(null);
        jlblGateway.setText(" ");
        jPanel1.removeAll();
        jPanel2.removeAll();
        jlblIPCollision.setText(" ");
        jLabel2.setText(" ");
        jlblPublicIP.setIcon(null);
        jlblPublicIP.setText(" ");
        jlblTCPForwarding.setIcon(null);
        jlblTCPForwarding.setText(" ");
        jlblUDPForwarding.setIcon(null);
        jlblUDPForwarding.setText(" ");
        jlblUpload.setIcon(null);
        jlblUpload.setText(" ");
        jlblBlock.setIcon(null);
        jlblBlock.setText(" ");
        jspnBlockFrom.setEnabled(false);
        jspnBlockTo.setEnabled(false);
        InternalDialog.showError(ERRORMSG);
    }

    @Override
    public void updateEndpoints(List<Map.Entry<Integer, String>> endpoints) {
        ActionListener[] actionListeners = jcmbEndpointIdx.getActionListeners();
        for (ActionListener al : actionListeners) {
            jcmbEndpointIdx.removeActionListener(al);
        }
        jcmbEndpointIdx.removeAllItems();
        // List position of the active endpoint, defaulting to 0 when no key matches. Example: keys
        // [3, 5, 7] with active endpoint 5 give position 1.
        int activeIdx = 0;
        for (int i=0; i<endpoints.size(); i++) {
            Map.Entry<Integer, String> ep = endpoints.get(i);
            jcmbEndpointIdx.addItem(ep);
            if (ep.getKey() == LibraPC.getController().getActiveEndpointIdx()) {
                activeIdx = i;
            }
        }
        // An empty list leaves no selection, yet position 0 is still passed to updateCardsRequest
        // below.
        if (!endpoints.isEmpty()) {
            jcmbEndpointIdx.setSelectedIndex(activeIdx);
        }
        for (ActionListener al : actionListeners) {
            jcmbEndpointIdx.addActionListener(al);
        }
        if (controller != null) {
            // The card request receives the list position, not the endpoint key.
            controller.updateCardsRequest(activeIdx);
        }
        // The connection type is synced from the global direct-connect flag, 0 for direct and 1
        // for indirect, with listeners off so the sync does not dispose the view.
        actionListeners = jcmbConnType.getActionListeners();
        for (ActionListener al : actionListeners) {
            jcmbConnType.removeActionListener(al);
        }
        jcmbConnType.setSelectedIndex(LibraPC.getController().getDirectConnect() ? 0 : 1);
        for (ActionListener al : actionListeners) {
            jcmbConnType.addActionListener(al);
        }
    }

    @Override
    public void updateCards(List<String> cards) {
        ActionListener[] actionListeners = jcmbCardIdx.getActionListeners();
        for (ActionListener al : actionListeners) {
            jcmbCardIdx.removeActionListener(al);
        }
        jcmbCardIdx.removeAllItems();
        for (int i=0; i<cards.size(); i++) {
            jcmbCardIdx.addItem(cards.get(i));
        }
        for (ActionListener al : actionListeners) {
            jcmbCardIdx.addActionListener(al);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel2;
    /**
     * Holds the IP-collision labels built in setIPCollisionResult; cleared by setRunning(true) and
     * setException.
     */
    private JPanel jPanel1;
    /**
     * Holds the MAC-collision labels built in setMACCollisionResult; cleared by setRunning(true)
     * and setException.
     */
    private JPanel jPanel2;
    /**
     * Holds the single per-slot gateway label built in setGatewayResult; only that method empties
     * it.
     */
    private JPanel jPanel4;
    private JButton jbtnPrint;
    private JButton jbtnSave;
    private JButton jbtnTest;
    private JCheckBox jchbAuto;
    private JCheckBox jchbBlock;
    private JCheckBox jchbDNS;
    private JCheckBox jchbDownload;
    private JCheckBox jchbGateway;
    private JCheckBox jchbPublicIP;
    private JCheckBox jchbTCPForwarding;
    private JCheckBox jchbUDPForwarding;
    private JCheckBox jchbUpload;
    /**
     * Items are card name strings from updateCards; only the selected index is read.
     */
    private JComboBox jcmbCardIdx;
    /**
     * Two localized items, direct at index 0 and indirect at index 1, rebuilt in updateLocale.
     */
    private JComboBox jcmbConnType;
    /**
     * Items are Map.Entry<Integer, String> pairs of endpoint key and display text, supplied by
     * updateEndpoints.
     */
    private JComboBox jcmbEndpointIdx;
    private JXLabel jlblBlock;
    private JLabel jlblBlockFrom;
    private JLabel jlblBlockTo;
    private JLabel jlblCard;
    private JLabel jlblConnType;
    private JLabel jlblDNS;
    private JLabel jlblDownload;
    private JLabel jlblGateway;
    private JLabel jlblIP;
    private JLabel jlblIPCollision;
    private JXLabel jlblInfo;
    private JLabel jlblMAC;
    private JLabel jlblManualInfo;
    private JLabel jlblPublicIP;
    private JLabel jlblRefresh;
    private JLabel jlblStack;
    private JLabel jlblTCPForwarding;
    private JLabel jlblUDPForwarding;
    private JLabel jlblUpload;
    private JPanel jpnlAuto;
    private JPanel jpnlManual;
    /**
     * Start of the UDP port range sent with each manual run; its value is the minimum of
     * jspnBlockTo.
     */
    private JSpinner jspnBlockFrom;
    private JSpinner jspnBlockTo;
    /**
     * Auto-test interval in minutes; changes are forwarded to the controller immediately.
     */
    private JSpinner jspnRefresh;
    // End of variables declaration//GEN-END:variables
}
