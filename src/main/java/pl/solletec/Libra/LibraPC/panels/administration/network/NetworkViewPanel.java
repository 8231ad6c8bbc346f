/*
 * Swing panel that shows and edits a device's network settings: DHCP or static address, mask,
 * gateway, DNS server, MAC address, web port, a remote-access switch with two server host fields,
 * and a factory-service access switch. Values come in through updateView, which writes one
 * NetworkController.NetworkData snapshot into the widgets. User edits go back out through document
 * listeners and action handlers, which validate each value and call the matching controller change
 * request. A UserLevelController subclass disables or reveals controls by user level, and the same
 * editability check gates the DHCP-driven enabling of the address fields. Each field's validity is
 * kept only as its background colour, which isTabValid reads.
 */
package pl.solletec.Libra.LibraPC.panels.administration.network;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.SystemColor;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.Document;
import javax.swing.text.MaskFormatter;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.RoundedBalloonStyle;
import net.java.balloontip.utils.ToolTipUtils;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.MypbxUsePrivacyContentPanel;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.IpAddressValidator;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.MacAddressValidator;
import pl.solletec.Libra.LibraPC.swing.SimpleDocumentAdapter;

/*
 * Panel odpowiadajacy za parametry sieciowe urzadzenia.
 */
public class NetworkViewPanel extends JPanel implements
        NetworkController.INetworkView, IPTab {

    private static final long serialVersionUID = 1L;

    /**
     * Created in the constructor with this panel as its view. Every change request from the
     * widgets goes to it, so the listeners that call it are attached only after it is assigned.
     */
    private final NetworkController controller;
    /**
     * Holds the level-dependent behaviour; its overridden hooks adjust widgets, and
     * changeDhcpControlsEnabled asks it whether the Network panel is editable before touching the
     * manual address fields.
     */
    private final UserLevelController ulc;

    /**
     * Order matters here. Widgets must exist before the level hooks or listeners reference them,
     * and the controller must exist before listeners that call it are attached. Those listeners
     * are in place before the first refresh, so values written later by updateView pass through
     * the same validation as typed input.
     */
    public NetworkViewPanel() {
        initComponents();
        // The server host fields start hidden and become visible only through level4_Solletec.
        jlblMypbxHost.setVisible(false);
        jtxfMypbxHost.setVisible(false);
        jlblDiagVoipHost.setVisible(false);
        jtxfDiagVoipHost.setVisible(false);
        ulc = new UserLevelController() {
            @Override
            protected void level1_User1() {
                jrdbAuto.setEnabled(false);
                jrdbManual.setEnabled(false);
                jtxfDnsServerAddress.setEnabled(false);
                jtxfGatewayAddress.setEnabled(false);
                jtxfIpAddress.setEnabled(false);
                jtxfNetMask.setEnabled(false);
                jtxtMacAddress.setEnabled(false);
                jspnPort.setEnabled(false);
                jchbMypbxRa.setEnabled(false);
                jchbMypbxSa.setEnabled(false);
                jbtnMypbxPing.setEnabled(false);
            }
            @Override
            protected void level2_User2() {
                // A level-2 user keeps full editing only when the Network panel is marked editable
                // for that level; otherwise the panel falls back to the level-1 lock-down.
                if (!isPanelEditable(RestrictedPanel.Network)) {
                    level1_User1();
                }
            }
            @Override
            protected void level4_Solletec() {
                // Reveals the two server host fields and their captions that the constructor hid,
                // but disables the factory-service checkbox at the same time.
                jlblMypbxHost.setVisible(true);
                jtxfMypbxHost.setVisible(true);
                jlblDiagVoipHost.setVisible(true);
                jtxfDiagVoipHost.setVisible(true);
                jchbMypbxSa.setEnabled(false);
            }
        };
        controller = new NetworkController(this);
        // Each init call installs a document, listener or verifier on one widget; they run after
        // the controller exists because every listener calls into it.
        initIpAddressTextField();
        initNetMaskTextField();
        initGatewayAddressTextField();
        initDnsServerAddressTextField();
        initMacAddressTextField();
        initWwwPortSpinner();
        initAddressMojaCentralaTextField();
        initAddressDiagVoipTextField();
        // Requests fresh data from the controller, then applies localized texts; updateLocale also
        // builds the DNS hint balloon.
        controller.updateViewRequest();
        updateLocale();
    }
    
    @Override
    public void updateView(NetworkController.NetworkData data) {
        // Selecting one button of buttonGroup1 deselects the other; setSelected fires no action
        // event, so the DHCP change handlers and their controller requests do not run here.
        if(data.dhcpEnabled) {
            jrdbAuto.setSelected(true);
        } else {
            jrdbManual.setSelected(true);
        }
        jtxfGatewayAddress.setText(data.gatewayAddress);
        jtxfIpAddress.setText(data.ipAddress);
        jtxfNetMask.setText(data.netMask);
        jtxfDnsServerAddress.setText(data.dnsServerAddress);
        jtxtMacAddress.setText(data.macAddress);

        // The six DHCP value labels are cleared first so that values from an earlier snapshot
        // never survive when the new one lacks DHCP data or carries fewer DNS entries.
        jlblIp.setText("");
        jlblMask.setText("");
        jlblGate.setText("");
        jlblDns1.setText("");
        jlblDns2.setText("");
        jlblDns3.setText("");
        
        // The text change this causes in the spinner editor reaches changeWwwPort through the
        // document listener installed by initWwwPortSpinner.
        jspnPort.setValue(data.wwwPort);

        // Runs after the radio selection so the four manual fields follow the snapshot's DHCP
        // flag, still subject to the Network-panel editability check inside.
        changeDhcpControlsEnabled(data.dhcpEnabled);
        
        // DHCP-assigned values are shown only when the snapshot carries them; otherwise the whole
        // DHCP box is hidden.
        if (data.dhcpData != null) {
            final NetworkController.DhcpData dhcpData = data.dhcpData;
            jlblIp.setText(dhcpData.ipAddress);
            jlblMask.setText(dhcpData.mask);
            jlblGate.setText(dhcpData.gate);
            
            // Fills at most three DNS labels. With a two-entry array, for example, dns[2] throws,
            // the exception is swallowed, and jlblDns3 keeps the empty text set above.
            try {
                jlblDns1.setText(dhcpData.dns[0]);
                jlblDns2.setText(dhcpData.dns[1]);
                jlblDns3.setText(dhcpData.dns[2]);
            } catch (ArrayIndexOutOfBoundsException ex) {
            }

            jpnlDhcp.setVisible(true);
        } else {
            jpnlDhcp.setVisible(false);
        }

        // setSelected fires no action event on these checkboxes, so the privacy dialog in the
        // remote-access handler is not shown for values that come from the controller.
        jchbMypbxRa.setSelected(data.remoteAccess);
        jchbMypbxSa.setSelected(data.accessSolletecService);
        // Written even while the host fields are hidden; their visibility depends only on the
        // constructor and the level hooks.
        jtxfMypbxHost.setText(data.addressMojaCentrala);
        jtxfDiagVoipHost.setText(data.addressDiagVoip);
    }

    /**
     * Forwards teardown to the controller.
     */
    public void disposeView() {
        controller.disposeViewRequest();
    }
    
    /**
     * Public refresh entry; it makes the same controller request as the constructor.
     */
    public void updateView() {
        controller.updateViewRequest();
    }

//////////////////////////////////////////////////////////////////// GUI

    private ButtonGroup buttonGroup1;
    /**
     * jPanel1 holds the static IP, mask and gateway rows; jPanel3 holds the MAC and port rows.
     */
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JButton jbtnMypbxPing;
    private JCheckBox jchbMypbxRa;
    private JCheckBox jchbMypbxSa;
    private JLabel jlblDNSServer;
    private JLabel jlblDefaultGate;
    private JLabel jlblDhcpDns;
    private JLabel jlblDhcpMask;
    private JLabel jlblDiagVoipHost;
    private JLabel jlblDns1;
    private JLabel jlblDns2;
    private JLabel jlblDns3;
    private JLabel jlblGate;
    private JLabel jlblIP;
    /**
     * jlblIp (lower-case p) shows the DHCP-assigned address, while jlblIP just above is the
     * caption of the static address field.
     */
    private JLabel jlblIp;
    private JLabel jlblMAC;
    private JLabel jlblMask;
    private JLabel jlblMypbxHost;
    private JLabel jlblMypbxInfo;
    private JLabel jlblPort;
    private JLabel jlblSubnetMask;
    private JPanel jpnlDNS;
    private JPanel jpnlDhcp;
    /**
     * Despite the jpnl prefix, jpnlDhcpGateway and jpnlDhcpIp are caption labels inside the DHCP
     * box.
     */
    private JLabel jpnlDhcpGateway;
    private JLabel jpnlDhcpIp;
    private JPanel jpnlFactoryService;
    private JPanel jpnlMypbx;
    private JPanel jpnlSettings;
    private JRadioButton jrdbAuto;
    private JRadioButton jrdbManual;
    private JSpinner jspnPort;
    private JTextField jtxfDiagVoipHost;
    private JTextField jtxfDnsServerAddress;
    private JTextField jtxfGatewayAddress;
    private JTextField jtxfIpAddress;
    private JTextField jtxfMypbxHost;
    private JTextField jtxfNetMask;
    /**
     * The only formatted field; it carries the MAC mask formatter set in initComponents and,
     * unlike the address fields, keeps its own document.
     */
    private JFormattedTextField jtxtMacAddress;

//<editor-fold defaultstate="collapsed" desc=" GUI Code">
    private void initComponents() {

        // Builds every widget and layout. The texts set here are Polish defaults; for the
        // remote-access and factory-service widgets they are also the fallbacks updateLocale keeps
        // when no translation key is found.
        buttonGroup1 = new ButtonGroup();
        jpnlDhcp = new JPanel();
        jlblDhcpMask = new JLabel();
        jpnlDhcpGateway = new JLabel();
        jlblDhcpDns = new JLabel();
        jlblDns1 = new JLabel();
        jlblGate = new JLabel();
        jlblMask = new JLabel();
        jlblDns2 = new JLabel();
        jlblDns3 = new JLabel();
        jpnlDhcpIp = new JLabel();
        jlblIp = new JLabel();
        jpnlSettings = new JPanel();
        jrdbManual = new JRadioButton();
        jPanel1 = new JPanel();
        jlblIP = new JLabel();
        jlblSubnetMask = new JLabel();
        jlblDefaultGate = new JLabel();
        jtxfGatewayAddress = new JTextField();
        jtxfNetMask = new JTextField();
        jtxfIpAddress = new JTextField();
        jrdbAuto = new JRadioButton();
        jpnlDNS = new JPanel();
        jlblDNSServer = new JLabel();
        jtxfDnsServerAddress = new JTextField();
        jPanel3 = new JPanel();
        jlblMAC = new JLabel();
        jlblPort = new JLabel();
        jspnPort = new JSpinner();
        jtxtMacAddress = new JFormattedTextField();
        jpnlMypbx = new JPanel();
        jchbMypbxRa = new JCheckBox();
        jlblMypbxHost = new JLabel();
        jtxfMypbxHost = new JTextField();
        jlblMypbxInfo = new JLabel();
        jbtnMypbxPing = new JButton();
        jlblDiagVoipHost = new JLabel();
        jtxfDiagVoipHost = new JTextField();
        jpnlFactoryService = new JPanel();
        jchbMypbxSa = new JCheckBox();

        // The DHCP box shows read-only values; each '---' placeholder below is replaced by
        // updateView.
        jpnlDhcp.setBorder(BorderFactory
                .createTitledBorder("Ustawienia przypisane z DHCP:"));

        jlblDhcpMask.setText("Maska podsieci:");

        jpnlDhcpGateway.setText("Brama domyślna:");

        jlblDhcpDns.setText("Serwery DNS:");

        jlblDns1.setText("---");

        jlblGate.setText("---");

        jlblMask.setText("---");

        jlblDns2.setText("---");

        jlblDns3.setText("---");

        jpnlDhcpIp.setText("Adres IP:");

        jlblIp.setText("---");

        // Two columns: captions on the left, and on the right six value labels fixed at 150 px,
        // including the second and third DNS rows, which have no caption of their own.
        GroupLayout jpnlDhcpLayout = new GroupLayout(jpnlDhcp);

        jpnlDhcp.setLayout(jpnlDhcpLayout);

        jpnlDhcpLayout
                .setHorizontalGroup(jpnlDhcpLayout.createParallelGroup(
                        GroupLayout.Alignment.LEADING).addGroup(
                        jpnlDhcpLayout.createSequentialGroup().addContainerGap()
                                .addGroup(
                                        jpnlDhcpLayout.createParallelGroup(
                                                GroupLayout.Alignment.LEADING)
                                                .addComponent(jpnlDhcpIp,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        85,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addGroup(
                                                        jpnlDhcpLayout
                                                                .createParallelGroup(
                                                                        GroupLayout.Alignment.TRAILING,
                                                                        false)
                                                                .addComponent(
                                                                        jlblDhcpDns,
                                                                        GroupLayout.Alignment.LEADING,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        Short.MAX_VALUE)
                                                                .addComponent(
                                                                        jpnlDhcpGateway,
                                                                        GroupLayout.Alignment.LEADING,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        Short.MAX_VALUE)
                                                                .addComponent(
                                                                        jlblDhcpMask,
                                                                        GroupLayout.Alignment.LEADING,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        85,
                                                                        GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(
                                        jpnlDhcpLayout
                                                .createParallelGroup(
                                                        GroupLayout.Alignment.LEADING)
                                                .addComponent(jlblDns2,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        150,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jlblDns3,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        150,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jlblIp,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        150,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jlblMask,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        150,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jlblGate,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        150,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jlblDns1,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        150,
                                                        GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(87, Short.MAX_VALUE)));

        // The first DNS value shares the caption's baseline; the other two stack below it, with a
        // stretchable gap above the second.
        jpnlDhcpLayout
                .setVerticalGroup(jpnlDhcpLayout.createParallelGroup(
                        GroupLayout.Alignment.LEADING).addGroup(
                        jpnlDhcpLayout.createSequentialGroup()
                                .addGroup(
                                        jpnlDhcpLayout.createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                                .addComponent(jpnlDhcpIp)
                                                .addComponent(jlblIp))
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(
                                        jpnlDhcpLayout.createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                                .addComponent(jlblDhcpMask)
                                                .addComponent(jlblMask))
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(
                                        jpnlDhcpLayout.createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                                .addComponent(jpnlDhcpGateway)
                                                .addComponent(jlblGate))
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(
                                        jpnlDhcpLayout.createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                                .addComponent(jlblDhcpDns)
                                                .addComponent(jlblDns1))
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED,
                                        GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE)
                                .addComponent(jlblDns2)
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jlblDns3).addContainerGap(36,
                                Short.MAX_VALUE)));

        // Grid rows: automatic mode at 0, manual mode at 1, the static-address box across rows 2
        // to 4, the DNS box at 5, and MAC and port at 6.
        jpnlSettings.setLayout(new GridBagLayout());

        // Both radio buttons join buttonGroup1, so at most one DHCP mode is selected at any time.
        buttonGroup1.add(jrdbManual);

        jrdbManual.setText("Użyj następującego adresu IP");
        // Not focusable, so keyboard focus moves between the text fields without stopping on the
        // mode buttons.
        jrdbManual.setFocusable(false);
        jrdbManual.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jrdbManualActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jpnlSettings.add(jrdbManual, gridBagConstraints);

        jPanel1.setBorder(BorderFactory.createTitledBorder(""));

        jlblIP.setText("Adres IP");

        jlblSubnetMask.setText("Maska podsieci");

        jlblDefaultGate.setText("Brama domyślna");

        // Sample addresses set before any listener exists, so they are never sent to the
        // controller; updateView overwrites the fields with real data.
        jtxfGatewayAddress.setText("192.168.1.89");

        jtxfNetMask.setText("255.255.255.0");

        jtxfIpAddress.setText("192.168.1.1");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);

        jPanel1.setLayout(jPanel1Layout);

        // Captions left, 102 px fields right, with a fixed 75 px right margin.
        jPanel1Layout
                .setHorizontalGroup(jPanel1Layout.createParallelGroup(
                        GroupLayout.Alignment.LEADING).addGroup(
                        jPanel1Layout.createSequentialGroup().addContainerGap()
                                .addGroup(
                                        jPanel1Layout.createParallelGroup(
                                                GroupLayout.Alignment.LEADING)
                                                .addComponent(jlblIP)
                                                .addComponent(jlblSubnetMask)
                                                .addComponent(jlblDefaultGate))
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED,
                                        73, Short.MAX_VALUE)
                                .addGroup(
                                        jPanel1Layout
                                                .createParallelGroup(
                                                        GroupLayout.Alignment.LEADING)
                                                .addComponent(jtxfIpAddress,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        102,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jtxfNetMask,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        102,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addComponent(
                                                        jtxfGatewayAddress,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        102,
                                                        GroupLayout.PREFERRED_SIZE))
                                .addGap(75, 75, 75)));

        jPanel1Layout
                .setVerticalGroup(jPanel1Layout.createParallelGroup(
                        GroupLayout.Alignment.LEADING).addGroup(
                        jPanel1Layout
                                .createSequentialGroup()
                                .addContainerGap()
                                .addGroup(
                                        jPanel1Layout.createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                                .addComponent(jlblIP)
                                                .addComponent(
                                                        jtxfIpAddress,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(
                                        jPanel1Layout.createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                                .addComponent(jlblSubnetMask)
                                                .addComponent(
                                                        jtxfNetMask,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(
                                        jPanel1Layout.createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                                .addComponent(jlblDefaultGate)
                                                .addComponent(
                                                        jtxfGatewayAddress,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE)));

        // gridheight 3 makes the static-address box span rows 2 to 4, so the DNS box at row 5 sits
        // directly below it.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jpnlSettings.add(jPanel1, gridBagConstraints);

        buttonGroup1.add(jrdbAuto);

        jrdbAuto.setText("Uzyskaj adres IP automatycznie");
        jrdbAuto.setFocusable(false);
        jrdbAuto.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jrdbAutoActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jpnlSettings.add(jrdbAuto, gridBagConstraints);

        jpnlDNS.setBorder(BorderFactory
                .createTitledBorder("Użyj następujacego serwera DNS"));

        jlblDNSServer.setText("Serwer DNS");

        // Sample value, set before the DNS listener exists; updateView replaces it.
        jtxfDnsServerAddress.setText("8.8.8.8");

        GroupLayout jpnlDNSLayout = new GroupLayout(jpnlDNS);

        jpnlDNS.setLayout(jpnlDNSLayout);

        jpnlDNSLayout
                .setHorizontalGroup(jpnlDNSLayout.createParallelGroup(
                        GroupLayout.Alignment.LEADING).addGroup(
                        jpnlDNSLayout.createSequentialGroup().addContainerGap()
                                .addComponent(jlblDNSServer)
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED,
                                        94, Short.MAX_VALUE)
                                .addComponent(jtxfDnsServerAddress,
                                        GroupLayout.PREFERRED_SIZE, 102,
                                        GroupLayout.PREFERRED_SIZE)
                                .addGap(71, 71, 71)));

        jpnlDNSLayout.setVerticalGroup(jpnlDNSLayout.createParallelGroup(
                GroupLayout.Alignment.LEADING).addGroup(
                jpnlDNSLayout
                        .createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                                jpnlDNSLayout.createParallelGroup(
                                        GroupLayout.Alignment.BASELINE)
                                        .addComponent(jlblDNSServer)
                                        .addComponent(
                                                jtxfDnsServerAddress,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE)));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jpnlSettings.add(jpnlDNS, gridBagConstraints);

        jlblMAC.setText("Adres MAC karty sieciowej");

        jlblPort.setText("Port");

        // Default 80, range 1 to 65535 in steps of 1, the span of TCP ports.
        jspnPort.setModel(new SpinnerNumberModel(80, 1, 65535, 1));
        // The '#####' pattern has no grouping separator, so 8080 is shown as 8080 rather than
        // 8,080, and Integer.valueOf in changeWwwPort can parse the editor text.
        jspnPort.setEditor(new JSpinner.NumberEditor(jspnPort, "#####"));

        // Twelve columns fit the twelve hex digits of a MAC address.
        jtxtMacAddress.setColumns(12);
        try {
            // In the mask each H accepts one hex digit and the dashes are fixed, giving 17
            // characters such as 00-1A-2B-3C-4D-5E.
            jtxtMacAddress.setFormatterFactory(new DefaultFormatterFactory(
                    new MaskFormatter("HH-HH-HH-HH-HH-HH")));
        } catch (ParseException ex) {
            // If the mask cannot be parsed, the trace is printed and the field is left without
            // this formatter.
            ex.printStackTrace();
        }
        
        // Focusing the MAC field does not first run the input verifier of the component losing
        // focus, so the user can move here even while another field is invalid.
        jtxtMacAddress.setVerifyInputWhenFocusTarget(false);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);

        jPanel3.setLayout(jPanel3Layout);

        // Captions are right-aligned and followed by a fixed 18 px gap before the MAC and port
        // editors.
        jPanel3Layout
                .setHorizontalGroup(jPanel3Layout.createParallelGroup(
                        GroupLayout.Alignment.LEADING).addGroup(
                        jPanel3Layout.createSequentialGroup().addContainerGap()
                                .addGroup(
                                        jPanel3Layout.createParallelGroup(
                                                GroupLayout.Alignment.TRAILING)
                                                .addComponent(jlblPort)
                                                .addComponent(jlblMAC))
                                .addGap(18, 18, 18)
                                .addGroup(
                                        jPanel3Layout
                                                .createParallelGroup(
                                                        GroupLayout.Alignment.LEADING)
                                                .addComponent(jspnPort,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addComponent(
                                                        jtxtMacAddress,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(41, Short.MAX_VALUE)));

        jPanel3Layout
                .setVerticalGroup(jPanel3Layout.createParallelGroup(
                        GroupLayout.Alignment.LEADING).addGroup(
                        jPanel3Layout
                                .createSequentialGroup()
                                .addContainerGap()
                                .addGroup(
                                        jPanel3Layout.createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                                .addComponent(jlblMAC)
                                                .addComponent(
                                                        jtxtMacAddress,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(
                                        jPanel3Layout.createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                                .addComponent(jlblPort)
                                                .addComponent(
                                                        jspnPort,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE)));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jpnlSettings.add(jPanel3, gridBagConstraints);

        // Remote-access box; its title and the widget texts below serve as fallbacks in
        // updateLocale.
        jpnlMypbx.setBorder(BorderFactory.createTitledBorder("Zdalny dostęp"));

        jchbMypbxRa.setText("Zdalny dostęp");
        // Routes clicks to jchbMypbxRaActionPerformed, which may veto the change through a dialog.
        jchbMypbxRa.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jchbMypbxRaActionPerformed(evt);
            }
        });

        jlblMypbxHost.setText("Adres serwera zdalnego dostępu:");

        // Placeholder host text until updateView supplies the controller's value; the size hints
        // keep the field from collapsing while it is visible.
        jtxfMypbxHost.setText("www.remote-pbx.example");
        jtxfMypbxHost.setMinimumSize(new Dimension(150, 22));
        jtxfMypbxHost.setPreferredSize(new Dimension(150, 22));

        // HTML text lets the label wrap onto three bold lines inside the narrow box.
        jlblMypbxInfo.setText("<html>\n<b>\nW pierwszej kolejności dodaj centralę<br />\n w serwisie remote-pbx.example,<br />\na następnie włącz na niej zdalny dostęp.\n</b>\n</html>");

        jbtnMypbxPing.setText("remote-pbx.example PING");
        jbtnMypbxPing.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnMypbxPingActionPerformed(evt);
            }
        });

        jlblDiagVoipHost.setText("Adres serwera testowego diagnostyki VoIP:");

        jtxfDiagVoipHost.setText("www.remote-pbx.example");

        GroupLayout jpnlMypbxLayout = new GroupLayout(jpnlMypbx);

        jpnlMypbx.setLayout(jpnlMypbxLayout);

        // Single column. The non-resizable parallel group (false) stays as wide as its widest
        // child, and the ping button, with a maximum of Short.MAX_VALUE, stretches to that width.
        jpnlMypbxLayout
                .setHorizontalGroup(jpnlMypbxLayout.createParallelGroup(
                        GroupLayout.Alignment.LEADING).addGroup(
                        jpnlMypbxLayout.createSequentialGroup().addContainerGap()
                                .addGroup(
                                        jpnlMypbxLayout
                                                .createParallelGroup(
                                                        GroupLayout.Alignment.LEADING,
                                                        false)
                                                .addComponent(jchbMypbxRa)
                                                .addComponent(jlblMypbxHost)
                                                .addComponent(jtxfMypbxHost,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        200,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jlblDiagVoipHost)
                                                .addComponent(jtxfDiagVoipHost,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        149,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jlblMypbxInfo)
                                                .addComponent(jbtnMypbxPing,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        Short.MAX_VALUE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE)));

        // Links both host fields to one width; GroupLayout uses the larger preferred size, so the
        // 149 px diagnostic field also becomes 200 px.
        jpnlMypbxLayout.linkSize(SwingConstants.HORIZONTAL,
                new Component[] { jtxfDiagVoipHost, jtxfMypbxHost });

        // Vertical order matches the horizontal column: checkbox, remote host caption and field,
        // diagnostic caption and field, info text, ping button.
        jpnlMypbxLayout
                .setVerticalGroup(jpnlMypbxLayout.createParallelGroup(
                        GroupLayout.Alignment.LEADING).addGroup(
                        jpnlMypbxLayout
                                .createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jchbMypbxRa)
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jlblMypbxHost)
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jtxfMypbxHost,
                                        GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jlblDiagVoipHost)
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jtxfDiagVoipHost,
                                        GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jlblMypbxInfo,
                                        GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jbtnMypbxPing).addContainerGap(
                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // Factory-service box with a single checkbox; its title falls back to this text in
        // updateLocale.
        jpnlFactoryService.setBorder(BorderFactory
                .createTitledBorder("Serwis fabryczny"));

        jchbMypbxSa.setText("Dostęp dla serwisu fabrycznego Acme");
        jchbMypbxSa.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jchbMypbxSaActionPerformed(evt);
            }
        });

        GroupLayout jpnlFactoryServiceLayout = new GroupLayout(jpnlFactoryService);

        jpnlFactoryService.setLayout(jpnlFactoryServiceLayout);

        jpnlFactoryServiceLayout.setHorizontalGroup(jpnlFactoryServiceLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                        jpnlFactoryServiceLayout.createSequentialGroup()
                                .addContainerGap().addComponent(jchbMypbxSa)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE)));

        jpnlFactoryServiceLayout.setVerticalGroup(jpnlFactoryServiceLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                        jpnlFactoryServiceLayout.createSequentialGroup()
                                .addComponent(jchbMypbxSa).addContainerGap(
                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // Top-level layout: the settings and DHCP boxes form the left column, the remote-access
        // and factory-service boxes the right column.
        GroupLayout layout = new GroupLayout(this);
        
        setLayout(layout);

        layout.setHorizontalGroup(layout.createParallelGroup(
                GroupLayout.Alignment.LEADING).addGroup(
                layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                                layout.createParallelGroup(
                                        GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jpnlDhcp,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)
                                        .addComponent(jpnlSettings,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(
                                layout.createParallelGroup(
                                        GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jpnlFactoryService,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)
                                        .addComponent(jpnlMypbx,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE)));

        // The settings box runs beside the stacked remote-access and factory-service boxes, and
        // the DHCP box sits below both.
        layout.setVerticalGroup(layout.createParallelGroup(
                GroupLayout.Alignment.LEADING).addGroup(
                layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                                layout.createParallelGroup(
                                        GroupLayout.Alignment.LEADING)
                                        .addComponent(jpnlSettings,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addGroup(
                                                layout
                                                        .createSequentialGroup()
                                                        .addComponent(jpnlMypbx,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(
                                                                LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(
                                                                jpnlFactoryService,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jpnlDhcp, GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE)));
    }

    /**
     * Manual mode: asks the controller to turn DHCP off, then enables the four address fields when
     * the user level permits editing.
     */
    private void jrdbManualActionPerformed(java.awt.event.ActionEvent evt) {
        if (!controller.dhcpEnabledChangeRequest(false)) {
        }
        changeDhcpControlsEnabled(false);
    }

    /**
     * Automatic mode: asks the controller to turn DHCP on, then disables the four address fields
     * when the user level permits editing.
     */
    private void jrdbAutoActionPerformed(java.awt.event.ActionEvent evt) {
        if (!controller.dhcpEnabledChangeRequest(true)) {
        }
        changeDhcpControlsEnabled(true);
    }

    /**
     * Unchecking sends false straight to the controller and disables ping. Checking first shows a
     * modal privacy dialog over the main content pane; only OK sends true and enables ping, while
     * any other result unchecks the box again without a controller request.
     */
    private void jchbMypbxRaActionPerformed(java.awt.event.ActionEvent evt) {
        if (!jchbMypbxRa.isSelected()) {
            controller.remoteAccessChangeRequest(jchbMypbxRa.isSelected());
            jbtnMypbxPing.setEnabled(false);
        } else {
            if(InternalDialog.showModal(
                    LibraPC.mainPanel.getRootPane().getContentPane(),
                    new MypbxUsePrivacyContentPanel(), true, "LibraWeb"
                    ) == InternalDialog.ModalResult.OK) {
                controller.remoteAccessChangeRequest(jchbMypbxRa.isSelected());
                jbtnMypbxPing.setEnabled(true);
            } else {
                jchbMypbxRa.setSelected(false);
            }
        }
    }

    /**
     * Forwards the factory-service checkbox state to the controller with no confirmation step.
     */
    private void jchbMypbxSaActionPerformed(java.awt.event.ActionEvent evt) {
        controller.accessSolletecServiceChangeRequest(jchbMypbxSa.isSelected());
    }

    /**
     * Pings the remote-access server asynchronously through the controller, but only while the
     * application reports a PBX connection; otherwise an error dialog shows the localized
     * NO_CONNECTION text.
     */
    private void jbtnMypbxPingActionPerformed(java.awt.event.ActionEvent evt) {
        if(controller != null) {
            if(LibraPC.getController().isPbxConnected()) {
                controller.pbxMypbxPingRequestAsync();
            } else {
                InternalDialog.showError(I18UIManager.getString("NO_CONNECTION", "Brak połączenia z serwerem"));
            }
        }
    }

    /**
     * Same pattern for all four address fields: remember the normal background, swap in a
     * PDocument, then attach one IpAddressValidator both as document listener and as input
     * verifier.
     */
    private void initGatewayAddressTextField() {
        final Color stdBgColor = jtxfGatewayAddress.getBackground();
        // The pattern matches 1 to 15 characters, each a digit or a dot; 15 is the length of
        // 255.255.255.255.
        jtxfGatewayAddress.setDocument(new PDocument("^([0-9]|\\.){1,15}$"));
        // checkDocument is overridden so every edit checks the full text: valid text goes to the
        // controller and restores the normal colour, invalid text turns the field red, which
        // isTabValid later reads.
        final IpAddressValidator ipAddressValidator =
                new IpAddressValidator(
                false,
                I18UIManager.getString("INVALID_GATEWAY", "Nieprawidłowy adres bramy.")
                ) {

            @Override
            public void checkDocument(DocumentEvent e) {
                final String text = jtxfGatewayAddress.getText();
                if (text != null) {
                    final boolean isValid = checkString(text);
                    if (isValid) {
                        changeGatewayAddress(text);
                        jtxfGatewayAddress.setBackground(stdBgColor);
                    } else {
                        jtxfGatewayAddress.setBackground(Color.RED);
                    }
                }
            }
        };
        // The listener must go on the new document; attaching it before setDocument would leave it
        // on the discarded one.
        jtxfGatewayAddress.getDocument().addDocumentListener(ipAddressValidator);
        jtxfGatewayAddress.setInputVerifier(ipAddressValidator);
    }

    /**
     * Same pattern as the gateway field, using the INVALID_MASK message and changeNetMask.
     */
    private void initNetMaskTextField() {
        final Color stdBgColor = jtxfNetMask.getBackground();
        jtxfNetMask.setDocument(new PDocument("^([0-9]|\\.){1,15}$"));
        final IpAddressValidator ipAddressValidator =
                new IpAddressValidator(
                false,
                I18UIManager.getString("INVALID_MASK", "Nieprawidłowy adres maski.")
                ) {

            @Override
            public void checkDocument(DocumentEvent e) {
                final String text = jtxfNetMask.getText();
                if (text != null) {
                    final boolean isValid = checkString(text);
                    if (isValid) {
                        changeNetMask(text);
                        jtxfNetMask.setBackground(stdBgColor);
                    } else {
                        jtxfNetMask.setBackground(Color.RED);
                    }
                }
            }
        };
        jtxfNetMask.getDocument().addDocumentListener(ipAddressValidator);
        jtxfNetMask.setInputVerifier(ipAddressValidator);
    }

    /**
     * Validity and colour are decoupled here. The field turns red when the text is malformed or
     * when the controller reports an address conflict, yet any well-formed address is still sent
     * through changeIpAddress, conflicting or not.
     */
    private void initIpAddressTextField() {
        final Color stdBgColor = jtxfIpAddress.getBackground();
        jtxfIpAddress.setDocument(new PDocument("^([0-9]|\\.){1,15}$"));
        final IpAddressValidator ipAddressValidator =
                new IpAddressValidator(
                false,
                I18UIManager.getString("INVALID_IP", "Nieprawidłowy adres IP.")
                ) {

            @Override
            public void checkDocument(DocumentEvent e) {
                final String text = jtxfIpAddress.getText();
                if (text != null) {
                    final boolean isValid = checkString(text);
                    if(isValid && !controller.isIPAddressConflictRequest(text)) {
                        jtxfIpAddress.setBackground(stdBgColor);
                    } else {
                        jtxfIpAddress.setBackground(Color.RED);
                    }
                    if (isValid) {
                        changeIpAddress(text);
                    }
                }
            }
        };
        jtxfIpAddress.getDocument().addDocumentListener(ipAddressValidator);
        jtxfIpAddress.setInputVerifier(ipAddressValidator);
    }

    /**
     * Same pattern as the gateway field, using the INCORRECTDNSADDRESS message and
     * changeDnsServerAddress.
     */
    private void initDnsServerAddressTextField() {
        final Color stdBgColor = jtxfDnsServerAddress.getBackground();
        jtxfDnsServerAddress.setDocument(new PDocument("^([0-9]|\\.){1,15}$"));
        final IpAddressValidator ipAddressValidator =
                new IpAddressValidator(
                false,
                I18UIManager.getString("INCORRECTDNSADDRESS", "Nieprawidłowy adres serwera DNS.")) {

            @Override
            public void checkDocument(DocumentEvent e) {
                final String text = jtxfDnsServerAddress.getText();
                if (text != null) {
                    final boolean isValid = checkString(text);
                    if (isValid) {
                        changeDnsServerAddress(text);
                        jtxfDnsServerAddress.setBackground(stdBgColor);
                    } else {
                        jtxfDnsServerAddress.setBackground(Color.RED);
                    }
                }
            }
        };
        jtxfDnsServerAddress.getDocument().addDocumentListener(ipAddressValidator);
        jtxfDnsServerAddress.setInputVerifier(ipAddressValidator);
    }

    /**
     * The spinner gets no validator; every edit of the editor text, including intermediate ones,
     * goes to changeWwwPort, which drops text that does not parse.
     */
    private void initWwwPortSpinner() {
        // The cast depends on the NumberEditor set in initComponents; any other editor type would
        // throw ClassCastException here.
        final JSpinner.NumberEditor jsEditor = (JSpinner.NumberEditor)jspnPort.getEditor();
        final Document jsDoc = jsEditor.getTextField().getDocument();

        // All three document events route to one check so insertions, deletions and attribute
        // changes are handled alike.
        jsDoc.addDocumentListener(new DocumentListener() {

            private void checkDocument(DocumentEvent e) {
                final String text = jsEditor.getTextField().getText();
                if (text != null) {
                    changeWwwPort(text);
                }
            }
            @Override
            public void insertUpdate(DocumentEvent e) {
                checkDocument(e);
            }
            @Override
            public void removeUpdate(DocumentEvent e) {
                checkDocument(e);
            }
            @Override
            public void changedUpdate(DocumentEvent e) {
                checkDocument(e);
            }
        });
    }

    /**
     * The validator is attached to the document the formatted field already has, so the mask
     * formatter stays in effect.
     */
    private void initMacAddressTextField() {
        final Color stdBgColor = jtxtMacAddress.getBackground();
        final MacAddressValidator macAddressValidator =
                new MacAddressValidator(false) {

            @Override
            protected void checkDocument(DocumentEvent e) {
                final String text = jtxtMacAddress.getText();
                if (text != null) {
                    // A well-formed address is always sent, upper-cased, to the controller; the
                    // colour then reflects the controller's VoIP conflict check, so a valid but
                    // conflicting address is stored yet marked red and makes isTabValid false.
                    final boolean isValid = checkString(text);
                    if (isValid) {
                        changeMacAddress(text);
                        if(controller.isMacAddressVoipConflict(text)) {
                            jtxtMacAddress.setBackground(Color.RED);
                        } else {
                            jtxtMacAddress.setBackground(stdBgColor);
                        }
                    } else {
                        jtxtMacAddress.setBackground(Color.RED);
                    }
                }
            }
        };
        jtxtMacAddress.getDocument().addDocumentListener(macAddressValidator);
        jtxtMacAddress.setInputVerifier(macAddressValidator);
    }

    /**
     * Every edit of the remote-access host field sends its trimmed text, so surrounding spaces
     * never reach the controller; there is no format check.
     */
    private void initAddressMojaCentralaTextField() {
        jtxfMypbxHost.getDocument().addDocumentListener(new SimpleDocumentAdapter() {

            @Override
            public void executeAction(DocumentEvent e) {
                if(controller != null) {
                    controller.addressMojaCentralaChangeRequest(jtxfMypbxHost.getText().trim());
                }
            }
        });
    }

    /**
     * Same as the remote-access host listener, for the VoIP diagnostic host field.
     */
    private void initAddressDiagVoipTextField() {
        jtxfDiagVoipHost.getDocument().addDocumentListener(new SimpleDocumentAdapter() {

            @Override
            public void executeAction(DocumentEvent e) {
                if(controller != null) {
                    controller.addressDiagVoipChangeRequest(jtxfDiagVoipHost.getText().trim());
                }
            }
        });
    }

    /**
     * Rechecks syntax even though the caller already validated it, logs the change and forwards
     * the address to the controller.
     */
    private void changeIpAddress(String ipAddress) {
        if (IpAddressValidator.checkString(ipAddress)) {
            PLogger.get().info("changed");
            if (!controller.ipAddressChangeRequest(ipAddress)) {
            }
        }
    }

    /**
     * Same check, log and forward sequence as changeIpAddress, for the gateway.
     */
    private void changeGatewayAddress(String ipAddress) {
        if (IpAddressValidator.checkString(ipAddress)) {
            PLogger.get().info("changed");
            if (!controller.gatewayAddressChangeRequest(ipAddress)) {
            }
        }
    }

    /**
     * Same check, log and forward sequence as changeIpAddress, for the subnet mask.
     */
    private void changeNetMask(String ipAddress) {
        if (IpAddressValidator.checkString(ipAddress)) {
            PLogger.get().info("changed");
            if (!controller.netMaskChangeRequest(ipAddress)) {
            }
        }
    }

    /**
     * Same check, log and forward sequence as changeIpAddress, for the DNS server.
     */
    private void changeDnsServerAddress(String ipAddress) {
        if (IpAddressValidator.checkString(ipAddress)) {
            PLogger.get().info("changed");
            if (!controller.dnsServerAddressChangeRequest(ipAddress)) {
            }
        }
    }

    /**
     * The text is upper-cased before sending, so 0a-1b-2c-3d-4e-5f and 0A-1B-2C-3D-4E-5F reach the
     * controller identically.
     */
    private void changeMacAddress(String macAddress) {
        if (MacAddressValidator.checkString(macAddress)) {
            PLogger.get().info("changed");
            if (!controller.macAddressChangeRequest(macAddress.toUpperCase())) {
            }
        }
    }

    /**
     * Integer.valueOf throws NumberFormatException for empty or non-numeric text, such as the
     * briefly empty editor while the user retypes a port; the exception is swallowed, so such
     * edits send nothing.
     */
    private void changeWwwPort(String wwwPort) {
        try {
            if (!controller.wwwPortChangeRequest(Integer.valueOf(wwwPort))) {
            }
        } catch (NumberFormatException ex) {
        }
    }

    /**
     * The manual fields are enabled only in static mode (isDhcp false) and only when the user
     * level allows editing the Network panel; otherwise their enabled state is left as is, so a
     * level-1 lock-down is not undone.
     */
    private void changeDhcpControlsEnabled(boolean isDhcp) {
        if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.Network)) {
            jtxfGatewayAddress.setEnabled(!isDhcp);
            jtxfNetMask.setEnabled(!isDhcp);
            jtxfIpAddress.setEnabled(!isDhcp);
            jtxfDnsServerAddress.setEnabled(!isDhcp);
        }
    }
//</editor-fold>
    
    public boolean isTabValid() {
        // The tab is valid when none of the five validated fields has the red background their
        // validators set; the port spinner and the host fields have no validity state and are not
        // checked. The comparison is by reference against the Color.RED constant the validators
        // assign.
        return jtxfDnsServerAddress.getBackground() != Color.RED &&
                jtxtMacAddress.getBackground() != Color.RED &&
                jtxfGatewayAddress.getBackground() != Color.RED &&
                jtxfNetMask.getBackground() != Color.RED &&
                jtxfIpAddress.getBackground() != Color.RED;
    }

    /**
     * Locale-change hook; re-applies every text through updateLocale.
     */
    public void localeChanged() {
        updateLocale();
    }

    /**
     * Two fallback styles are used. Network texts fall back to fixed Polish defaults, while
     * remote-access, factory-service and diagnostic texts fall back to their current text, so a
     * missing key keeps whatever is shown. The border casts rely on the TitledBorder instances
     * created in initComponents.
     */
    private void updateLocale() {
        jrdbManual.setText(I18UIManager.getString("jrdbManual.text", "Użyj następującego adresu IP"));
        jrdbAuto.setText(I18UIManager.getString("jrdbAuto.text", "Uzyskaj adres IP automatycznie"));
        jlblIP.setText(I18UIManager.getString("jlblIP.text", "Adres IP"));
        jlblSubnetMask.setText(I18UIManager.getString("jlblSubnetMask.text", "Maska podsieci"));
        jlblDefaultGate.setText(I18UIManager.getString("jlblDefaultGate.text", "Brama domyślna"));
        jlblMAC.setText(I18UIManager.getString("jlblMAC.text", "Adres MAC karty sieciowej"));
        jlblPort.setText(I18UIManager.getString("jlblPort.text", "Port"));
        ((TitledBorder)jpnlDNS.getBorder()).setTitle(I18UIManager.getString("jpnlDNS.title", "Użyj następujacego serwera DNS"));
        jlblDNSServer.setText(I18UIManager.getString("jlblDNSServer.text", "Serwer DNS"));
        ((TitledBorder)jpnlDhcp.getBorder()).setTitle(I18UIManager.getString("jpnlDhcp.title", "Ustawienia przypisane z DHCP:"));
        jlblDhcpMask.setText(I18UIManager.getString("jlblDhcpMask.text", "Maska podsieci:"));
        jpnlDhcpGateway.setText(I18UIManager.getString("jpnlDhcpGateway.text", "Brama domyślna:"));
        jlblDhcpDns.setText(I18UIManager.getString("jlblDhcpDns.text", "Serwery DNS:"));
        jpnlDhcpIp.setText(I18UIManager.getString("jpnlDhcpIp.text", "Adres IP:"));
        ((TitledBorder)jpnlMypbx.getBorder()).setTitle(I18UIManager.getString("jpnlMypbx.title", ((TitledBorder)jpnlMypbx.getBorder()).getTitle()));
        jchbMypbxRa.setText(I18UIManager.getString("jchbMypbxRa.text", jchbMypbxRa.getText()));
        jchbMypbxSa.setText(I18UIManager.getString("jchbMypbxSa.text", jchbMypbxSa.getText()));
        jlblMypbxHost.setText(I18UIManager.getString("jlblMypbxHost.text", jlblMypbxHost.getText()));
        jlblMypbxInfo.setText(I18UIManager.getString("jlblMypbxInfo.text", jlblMypbxInfo.getText()));
        jbtnMypbxPing.setText(I18UIManager.getString("jbtnMypbxPing.text", jbtnMypbxPing.getText()));
        ((TitledBorder)jpnlFactoryService.getBorder()).setTitle(I18UIManager.getString("jpnlFactoryService.title", ((TitledBorder)jpnlFactoryService.getBorder()).getTitle()));
        jlblDiagVoipHost.setText(I18UIManager.getString("jlblDiagVoipHost.text", jlblDiagVoipHost.getText()));
        
        // A new BalloonTip is built on every locale update; balloonToToolTip turns it into a hover
        // tooltip shown after 750 ms and hidden after 10000 ms.
        ToolTipUtils.balloonToToolTip(new BalloonTip(jtxfDnsServerAddress, I18UIManager.getString("jtxfDnsServerAddress.hint",
                "Miejsce na wpisanie adresu IP preferowanego lub głównego\n" +
                "serwera DNS dla tego komputera. Serwer ten jest używany w\n" +
                "pierwszej kolejności do rozpoznawania nazw DNS. Najlepiej\n" +
                "wpisać adres DNS dostawcy internetu.")
                , new RoundedBalloonStyle(2, 2, SystemColor.white, SystemColor.windowBorder), false), 750, 10000);
        // Resets this panel's UI delegate from the current look and feel after the texts and
        // titles have changed.
        updateUI();
    }

    /**
     * Delegates to the level controller.
     */
    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }
}
