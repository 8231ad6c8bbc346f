/*
 * Shows the server's stored information and lets the user edit its name and additional
 * description; every keystroke in those two fields is sent to PBXInformationController. The
 * controller is built with this panel as its view and pushes data back through the
 * IPBXInformationView callbacks. Those callbacks fill the read-only labels, the license counts and
 * the installed-modules table, and switch a message layer over that table while data is refreshing
 * or the connection is lost. The user-level controller decides whether the two text fields stay
 * enabled and whether the hidden diagnostic rows appear. The constructor order matters: components
 * first, then user levels, then the controller and its listeners, the message layer and the length
 * filter, and only then the first data request and the translated texts.
 */
package pl.solletec.Libra.LibraPC.panels.administration.pbxinformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.swing.SimpleDocumentAdapter;
import pl.solletec.Libra.LibraPC.swing.table.SimpleTableModel;
import pl.solletec.Libra.LibraPC.view.Stacker;

/**
 * Panel that acts as the view half of PBXInformationController: the controller calls back into the
 * overridden interface methods, and the panel calls the controller's request methods when text
 * changes, when the export button is pressed or when a refresh is asked for.
 */
@SuppressWarnings("ChainedPropertyDereference")
public class PBXInformationViewPanel extends JPanel implements PBXInformationController.IPBXInformationView {

    /**
     * Message layer wrapped around the modules scroll pane; it is assigned once in the constructor
     * and is used by updateModules, setRefreshMessage and setNoConnectionMessage to cover the
     * table with a text.
     */
    private Stacker stacker;
    /**
     * Column captions of the modules table. Field initializers run before the constructor body, so
     * the array already exists when initComponents builds the table model from it. updateLocale
     * later overwrites the three elements in place; final only fixes the array reference, not its
     * contents.
     */
    private final String[] headers = {"Lokalizacja", "Zainstalowany moduł", "s/n"};
    /**
     * Created in the constructor with this panel as its view; the document listeners and the
     * export button handler call into it.
     */
    private final PBXInformationController controller;
    /**
     * Anonymous subclass built in the constructor whose level hooks enable or disable the editable
     * fields and reveal the diagnostic rows; updateView also reads the current level description
     * from it.
     */
    private final UserLevelController ulc;

    /**
     * One flag drives all nine caption and value pairs of the diagnostic rows in grid columns 0
     * and 1, so they hide and show together. A new diagnostic row needs its two labels added here,
     * or it would stay visible when the rest is hidden.
     */
    private void setVisibleSolletec4MiscControls(final boolean isVisible) {
        jlblMiscMode.setVisible(isVisible);
        jlblMiscModeVal.setVisible(isVisible);
        jlblMiscVoipProcChannelsLimitLicense.setVisible(isVisible);
        jlblMiscVoipProcChannelsLimitLicenseVal.setVisible(isVisible);
        jlblMiscCl.setVisible(isVisible);
        jlblMiscClVal.setVisible(isVisible);
        jlblMiscVoipProcChannels.setVisible(isVisible);
        jlblMiscVoipProcChannelsVal.setVisible(isVisible);
        jlblMiscRacks.setVisible(isVisible);
        jlblMiscRacksVal.setVisible(isVisible);
        jlblMiscCpuClk.setVisible(isVisible);
        jlblMiscCpuClkVal.setVisible(isVisible);
        jlblMiscVersionConfig.setVisible(isVisible);
        jlblMiscVersionConfigVal.setVisible(isVisible);
        jlblMiscDateFirmware.setVisible(isVisible);
        jlblMiscDateFirmwareVal.setVisible(isVisible);
        jlblMiscMac.setVisible(isVisible);
        jlblMiscMacVal.setVisible(isVisible);
    }

    /**
     * Creates new form PBXInformationViewPanel
     */
    public PBXInformationViewPanel() {

        // initComponents must run before anything else, because every later step reaches into the
        // components it creates, and it relies on the headers field already being set by its
        // initializer.
        initComponents();
        // The diagnostic rows start hidden. They are shown again only by the level4_Solletec branch
        // of the user-level controller.
        setVisibleSolletec4MiscControls(false);
        // When the controller is not in manufacturing mode the export button is hidden; nothing
        // else in this panel makes it visible again.
        if (!LibraPC.getController().isManufMode()) {
            jbtnTeklaExport.setVisible(false);
        }

        // dla central PROXIMA chowamy typ sterownika
        if (LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA || LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA_PLUS) {
            // Only the racks caption and value are hidden for these two pbx types; updateView
            // still writes the racks text, it is just not shown.
            jlblRacks.setVisible(false);
            jlblRacksCount.setVisible(false);
        }

        // The user-level object is created before the controller, because updateView reads
        // ulc.getCurrentUserLevel() and the first data request is made later in this constructor.
        ulc = new UserLevelController() {

            @Override
            protected void level1_User1() {
                // The lowest level makes both editable fields read-only by disabling them;
                // updateView can still set their text through the documents.
                jtxaAddInfo.setEnabled(false);
                jtxfExchFabricName.setEnabled(false);
            }

            @Override
            protected void level2_User2() {
                // The second level keeps the fields editable only when isPanelEditable allows
                // RestrictedPanel.PBXInformation; otherwise it falls back to the first level's
                // behaviour and disables them.
                if (!isPanelEditable(RestrictedPanel.PBXInformation)) {
                    level1_User1();
                }
            }

            @Override
            protected void level4_Solletec() {
                // Reveals the diagnostic rows that the constructor hid right after initComponents.
                setVisibleSolletec4MiscControls(true);
            }
        };

        // The controller is assigned before the document listeners are added, because those
        // listeners read this field each time they fire.
        controller = new PBXInformationController(this);

        // Each change the adapter reports sends the whole current text of the name field, not just
        // the edited part. setText in updateView also edits this document, so values pushed by the
        // controller can come back through setNameRequest as well.
        jtxfExchFabricName.getDocument().addDocumentListener(new SimpleDocumentAdapter() {

            @Override
            public void executeAction(DocumentEvent e) {
                controller.setNameRequest(jtxfExchFabricName.getText());
            }
        });

        // Text arriving here has already passed through DFilter, which is installed a few lines
        // below, so it carries no line breaks and stays within the length limit.
        jtxaAddInfo.getDocument().addDocumentListener(new SimpleDocumentAdapter() {

            @Override
            public void executeAction(DocumentEvent e) {
                controller.setDescriptionRequest(jtxaAddInfo.getText());
            }
        });

        // The message layer is given the modules scroll pane to cover; the empty onHideAction
        // means that hiding the message does nothing beyond removing it.
        stacker = new Stacker(jscpModules) {

            @Override
            protected void onHideAction() {
                // nothing
            }
        };
        // Added without a constraint, which BorderLayout treats as CENTER, the same slot
        // jscpModules was given in initComponents.
        jpnlModules.add(stacker);
        // The panel starts with the message layer hidden, so the table is visible until the
        // controller reports a refresh or a lost connection.
        stacker.hideMessageLayer();

        // filter for description maximum length
        ((AbstractDocument) jtxaAddInfo.getDocument()).setDocumentFilter(new DFilter(255));

        // The first data request comes only after the stacker and the description filter are in
        // place, so any view callback it triggers finds them ready and the first description text
        // is already length-checked.
        controller.updateViewRequest();

        // Runs last so the translated texts replace the defaults set in initComponents.
        updateLocale();
    }

    /**
     * Copies each value of the data object into its component. getRacks() is turned into text with
     * toString(), so it must not be null. setText on the description goes through DFilter.replace:
     * for example, a 300-character description gives 0 - 0 + 300 = 300 > 255 against the empty
     * area, so it is rejected whole and the area keeps its previous text.
     */
    @Override
    public void updateView(PBXInformationController.PBXInformationData pbxid) {
        jtxfExchFabricName.setText(pbxid.getName());
        jtxaAddInfo.setText(pbxid.getDescription());
        jlblFirmwareRevValue.setText(pbxid.getVersionFirmware());
        jlblSerialNoValue.setText(pbxid.getSerial());
        jlblIP.setText(pbxid.getIp());
        jlblPort.setText(pbxid.getPort());
        jlblSoftwareNo.setText(pbxid.getVersionSoftware());
        // The level label is taken from the user-level controller, not from the data object, so it
        // shows this client's level.
        jlblLevel.setText(ulc.getCurrentUserLevel().getDesc());
        jlblRacksCount.setText(pbxid.getRacks().toString());

        // wartości diagnostyczne LBP4
        jlblMiscModeVal.setText(pbxid.miscMode);
        // The diagnostic values are written whether or not their rows are visible, so revealing
        // them later shows the last values received.
        jlblMiscVoipProcChannelsLimitLicenseVal.setText(pbxid.miscVoipProcChannelsLimitLicense);
        jlblMiscClVal.setText(pbxid.miscCl);
        jlblMiscVoipProcChannelsVal.setText(pbxid.miscVoipProcChannels);
        jlblMiscRacksVal.setText(pbxid.miscRacks);
        jlblMiscCpuClkVal.setText(pbxid.miscCpuClk);
        jlblMiscVersionConfigVal.setText(pbxid.miscVersionConfig);
        jlblMiscDateFirmwareVal.setText(pbxid.miscDateFirmware);
        jlblMiscMacVal.setText(pbxid.miscMac);
    }

    /**
     * Does nothing; the document listeners and the controller stay attached to this panel.
     */
    public void disposeView() {
        // not used
    }

    /**
     * Asks the controller to fetch the data again; the results come back through updateView(pbxid)
     * and the other view callbacks, not through a return value.
     */
    public void updateView() {
        controller.updateViewRequest();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // Each component is created first, and then configured and placed below; the fields these
        // assignments fill are declared at the end of the class.
        jlblExchFabricNo = new JLabel();
        jtxfExchFabricName = new JTextField();
        jlblAddInfo = new JLabel();
        jscpAddInfo = new JScrollPane();
        jtxaAddInfo = new JTextArea();
        jpnlModules = new JPanel();
        jscpModules = new JScrollPane();
        jtblModules = new JTable();
        jpnlInfo = new JPanel();
        jlblSerialNoText = new JLabel();
        jlblFirmwareRevText = new JLabel();
        jlblSoftwareNoText = new JLabel();
        jlblModulesText = new JLabel();
        jlblSerialNoValue = new JLabel();
        jlblFirmwareRevValue = new JLabel();
        jlblSoftwareNo = new JLabel();
        jlblIPText = new JLabel();
        jlblPortText = new JLabel();
        jlblLevelText = new JLabel();
        jlblRacks = new JLabel();
        jlblIP = new JLabel();
        jlblPort = new JLabel();
        jlblLevel = new JLabel();
        jlblRacksCount = new JLabel();
        jlblVoipAccountsLicense = new JLabel();
        jlblVoipVideoLicense = new JLabel();
        jlblVoipChannelsLicense = new JLabel();
        jlblRecChannelsLicense = new JLabel();
        jlblQueue = new JLabel();
        jlblVoipAccountsLicenseCount = new JLabel();
        jlblVoipVideoLicenseCount = new JLabel();
        jlblVoipChannelsLicenseCount = new JLabel();
        jlblRecChannelsLicenseCount = new JLabel();
        jlblQueueCount = new JLabel();
        jlblT38 = new JLabel();
        jlblT38Count = new JLabel();
        jlblConfRooms = new JLabel();
        jlblConfRoomsCount = new JLabel();
        jlblTapi = new JLabel();
        jlblG729 = new JLabel();
        jlblTapiCount = new JLabel();
        jlblG729Count = new JLabel();
        jlblSubscrExternal = new JLabel();
        jlblSubscrExternalCount = new JLabel();
        jlblAddVirtExts = new JLabel();
        jlblAddVirtExtsCount = new JLabel();
        jlblLinkChannels = new JLabel();
        jlblLinkChannelsCount = new JLabel();
        jlblArchiverAccessEnabled = new JLabel();
        jlblArchiverAccessEnabledCount = new JLabel();
        jlblMiscMac = new JLabel();
        jlblMiscDateFirmware = new JLabel();
        jlblMiscVersionConfig = new JLabel();
        jlblMiscCpuClk = new JLabel();
        jlblMiscRacks = new JLabel();
        jlblMiscVoipProcChannels = new JLabel();
        jlblMiscCl = new JLabel();
        jlblMiscVoipProcChannelsLimitLicense = new JLabel();
        jlblMiscMode = new JLabel();
        jlblMiscDateFirmwareVal = new JLabel();
        jlblMiscMacVal = new JLabel();
        jlblMiscVersionConfigVal = new JLabel();
        jlblMiscCpuClkVal = new JLabel();
        jlblMiscRacksVal = new JLabel();
        jlblMiscVoipProcChannelsVal = new JLabel();
        jlblMiscClVal = new JLabel();
        jlblMiscVoipProcChannelsLimitLicenseVal = new JLabel();
        jlblMiscModeVal = new JLabel();
        jbtnTeklaExport = new JButton();

        // The texts set in this method are defaults. updateLocale replaces most captions, but the
        // diagnostic captions and the export button text are not touched there and keep the values
        // set here.
        jlblExchFabricNo.setText("Dane serwera:");

        // The name field gets its own document here, and the constructor later attaches its
        // listener to whatever getDocument() returns, so this document must be in place before
        // that.
        jtxfExchFabricName.setDocument(new PDocument(63));

        jlblAddInfo.setText("Opis dodatkowy:");

        // DFilter strips line breaks from the description, so line wrapping is the only way its
        // text spans the two rows.
        jtxaAddInfo.setColumns(20);
        jtxaAddInfo.setFont(new Font("Monospaced", 0, 12)); // NOI18N
        jtxaAddInfo.setLineWrap(true);
        jtxaAddInfo.setRows(2);
        jscpAddInfo.setViewportView(jtxaAddInfo);

        jpnlModules.setLayout(new BorderLayout());

        // The table model starts from the headers array and an empty second array, so the table
        // has no rows until updateModules fills it.
        jtblModules.setModel(new SimpleTableModel(headers, new Integer[] {
        }));
        // With reordering disabled, view column order matches model order, so updateLocale's
        // getColumn(0), (1) and (2) calls label the intended columns.
        jtblModules.getTableHeader().setReorderingAllowed(false);
        jscpModules.setViewportView(jtblModules);

        jpnlModules.add(jscpModules, BorderLayout.CENTER);

        // The info grid uses three caption and value column pairs: 0 and 1 for serial number,
        // firmware, software and the diagnostic rows, 2 and 3 for IP, port, level and racks, 4 and
        // 5 for the first licenses. Wider license captions sit in column 3 spanning two cells,
        // with their values in column 5.
        jpnlInfo.setLayout(new GridBagLayout());

        // Captions take the current font one point larger, without changing its style.
        jlblSerialNoText.setFont(jlblSerialNoText.getFont().deriveFont(jlblSerialNoText.getFont().getSize() + 1f));
        jlblSerialNoText.setText("Nr seryjny:");
        // A fresh GridBagConstraints is created for every component, so settings such as gridwidth
        // 2 on the license captions cannot carry over to the next component.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblSerialNoText, gridBagConstraints);

        jlblFirmwareRevText.setFont(jlblFirmwareRevText.getFont().deriveFont(jlblFirmwareRevText.getFont().getSize() + 1f));
        jlblFirmwareRevText.setText("Wersja firmware:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblFirmwareRevText, gridBagConstraints);

        jlblSoftwareNoText.setFont(jlblSoftwareNoText.getFont().deriveFont(jlblSoftwareNoText.getFont().getSize() + 1f));
        jlblSoftwareNoText.setText("Wersja LibraWeb:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblSoftwareNoText, gridBagConstraints);

        // Some captions use a fixed 12-point font instead of deriving from the default, so their
        // size does not follow the look and feel.
        jlblModulesText.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jlblModulesText.setText("Rozmieszczenie modułów:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // The modules caption sits in row 14 of column 0, the same row as the link channels
        // caption in column 3.
        gridBagConstraints.gridy = 14;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblModulesText, gridBagConstraints);

        // Value labels are bold and one point larger; the preferred size gives each value column a
        // width before any data arrives, and "-" is the placeholder until updateView runs.
        jlblSerialNoValue.setFont(jlblSerialNoValue.getFont().deriveFont(jlblSerialNoValue.getFont().getStyle() | Font.BOLD, jlblSerialNoValue.getFont().getSize() + 1));
        jlblSerialNoValue.setText("-");
        jlblSerialNoValue.setPreferredSize(new Dimension(120, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Each value column gets weightx 0.5, so spare horizontal space is shared among the value
        // columns and not given to the caption columns.
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblSerialNoValue, gridBagConstraints);

        jlblFirmwareRevValue.setFont(jlblFirmwareRevValue.getFont().deriveFont(jlblFirmwareRevValue.getFont().getStyle() | Font.BOLD, jlblFirmwareRevValue.getFont().getSize() + 1));
        jlblFirmwareRevValue.setText("-");
        jlblFirmwareRevValue.setPreferredSize(new Dimension(120, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblFirmwareRevValue, gridBagConstraints);

        jlblSoftwareNo.setFont(jlblSoftwareNo.getFont().deriveFont(jlblSoftwareNo.getFont().getStyle() | Font.BOLD, jlblSoftwareNo.getFont().getSize() + 1));
        jlblSoftwareNo.setText("-");
        jlblSoftwareNo.setPreferredSize(new Dimension(120, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblSoftwareNo, gridBagConstraints);

        jlblIPText.setFont(jlblIPText.getFont().deriveFont(jlblIPText.getFont().getSize() + 1f));
        jlblIPText.setText("Adres IP:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblIPText, gridBagConstraints);

        jlblPortText.setFont(jlblPortText.getFont().deriveFont(jlblPortText.getFont().getSize() + 1f));
        jlblPortText.setText("Port:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblPortText, gridBagConstraints);

        jlblLevelText.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jlblLevelText.setText("Poziom:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblLevelText, gridBagConstraints);

        // Right alignment keeps this caption next to its value in column 3.
        jlblRacks.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jlblRacks.setHorizontalAlignment(SwingConstants.RIGHT);
        jlblRacks.setText("Typ sterownika:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblRacks, gridBagConstraints);

        jlblIP.setFont(jlblIP.getFont().deriveFont(jlblIP.getFont().getStyle() | Font.BOLD, jlblIP.getFont().getSize() + 1));
        jlblIP.setText("-");
        jlblIP.setPreferredSize(new Dimension(100, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblIP, gridBagConstraints);

        jlblPort.setFont(jlblPort.getFont().deriveFont(jlblPort.getFont().getStyle() | Font.BOLD, jlblPort.getFont().getSize() + 1));
        jlblPort.setText("-");
        jlblPort.setPreferredSize(new Dimension(100, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblPort, gridBagConstraints);

        jlblLevel.setFont(jlblLevel.getFont().deriveFont(jlblLevel.getFont().getStyle() | Font.BOLD, jlblLevel.getFont().getSize() + 1));
        jlblLevel.setText("-");
        jlblLevel.setPreferredSize(new Dimension(100, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblLevel, gridBagConstraints);

        // Unlike the other value labels in columns 1 and 3, this one is bold without the extra
        // point of size.
        jlblRacksCount.setFont(jlblRacksCount.getFont().deriveFont(jlblRacksCount.getFont().getStyle() | Font.BOLD));
        jlblRacksCount.setText("-");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblRacksCount, gridBagConstraints);

        // Rows 0 to 3 of columns 4 and 5 hold the first four license captions and counts.
        jlblVoipAccountsLicense.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jlblVoipAccountsLicense.setHorizontalAlignment(SwingConstants.RIGHT);
        jlblVoipAccountsLicense.setText("VoIP - konta:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblVoipAccountsLicense, gridBagConstraints);

        jlblVoipVideoLicense.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jlblVoipVideoLicense.setHorizontalAlignment(SwingConstants.RIGHT);
        jlblVoipVideoLicense.setText("VoIP - porty Video:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblVoipVideoLicense, gridBagConstraints);

        jlblVoipChannelsLicense.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jlblVoipChannelsLicense.setHorizontalAlignment(SwingConstants.RIGHT);
        jlblVoipChannelsLicense.setText("VoIP - kanały:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblVoipChannelsLicense, gridBagConstraints);

        jlblRecChannelsLicense.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jlblRecChannelsLicense.setHorizontalAlignment(SwingConstants.RIGHT);
        jlblRecChannelsLicense.setText("Nagrywanie - kanały:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblRecChannelsLicense, gridBagConstraints);

        // This and the following wider license captions span columns 3 and 4 below the racks row;
        // by gridy the order is rows 4, 5, 8, 9, 10, 11, 12, 13, 14, leaving rows 6 and 7 without
        // a license entry.
        jlblQueue.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jlblQueue.setHorizontalAlignment(SwingConstants.RIGHT);
        jlblQueue.setText("Kolejkowanie:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblQueue, gridBagConstraints);

        // License counts show "-" until updateLicenses writes them, and return to "-" when it
        // receives null.
        jlblVoipAccountsLicenseCount.setFont(jlblVoipAccountsLicenseCount.getFont().deriveFont(jlblVoipAccountsLicenseCount.getFont().getStyle() | Font.BOLD));
        jlblVoipAccountsLicenseCount.setText("-");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblVoipAccountsLicenseCount, gridBagConstraints);

        jlblVoipVideoLicenseCount.setFont(jlblVoipVideoLicenseCount.getFont().deriveFont(jlblVoipVideoLicenseCount.getFont().getStyle() | Font.BOLD));
        jlblVoipVideoLicenseCount.setText("-");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblVoipVideoLicenseCount, gridBagConstraints);

        jlblVoipChannelsLicenseCount.setFont(jlblVoipChannelsLicenseCount.getFont().deriveFont(jlblVoipChannelsLicenseCount.getFont().getStyle() | Font.BOLD));
        jlblVoipChannelsLicenseCount.setText("-");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblVoipChannelsLicenseCount, gridBagConstraints);

        jlblRecChannelsLicenseCount.setFont(jlblRecChannelsLicenseCount.getFont().deriveFont(jlblRecChannelsLicenseCount.getFont().getStyle() | Font.BOLD));
        jlblRecChannelsLicenseCount.setText("-");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblRecChannelsLicenseCount, gridBagConstraints);

        jlblQueueCount.setFont(jlblQueueCount.getFont().deriveFont(jlblQueueCount.getFont().getStyle() | Font.BOLD));
        jlblQueueCount.setText("-");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblQueueCount, gridBagConstraints);

        jlblT38.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jlblT38.setHorizontalAlignment(SwingConstants.RIGHT);
        jlblT38.setText("T.38 - kanały:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblT38, gridBagConstraints);

        jlblT38Count.setFont(jlblT38Count.getFont().deriveFont(jlblT38Count.getFont().getStyle() | Font.BOLD));
        jlblT38Count.setText("-");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblT38Count, gridBagConstraints);

        // The longest caption sits in the two-cell span, which is what lets it fit beside the
        // narrower value column.
        jlblConfRooms.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jlblConfRooms.setHorizontalAlignment(SwingConstants.RIGHT);
        jlblConfRooms.setText("Ilość abonentów w pokoju konferencyjnym:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblConfRooms, gridBagConstraints);

        jlblConfRoomsCount.setFont(jlblConfRoomsCount.getFont().deriveFont(jlblConfRoomsCount.getFont().getStyle() | Font.BOLD));
        jlblConfRoomsCount.setText("-");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblConfRoomsCount, gridBagConstraints);

        jlblTapi.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jlblTapi.setHorizontalAlignment(SwingConstants.RIGHT);
        jlblTapi.setText("TAPI:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblTapi, gridBagConstraints);

        jlblG729.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jlblG729.setHorizontalAlignment(SwingConstants.RIGHT);
        jlblG729.setText("VoIP G.729 - kanały:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblG729, gridBagConstraints);

        jlblTapiCount.setFont(jlblTapiCount.getFont().deriveFont(jlblTapiCount.getFont().getStyle() | Font.BOLD));
        jlblTapiCount.setText("-");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblTapiCount, gridBagConstraints);

        jlblG729Count.setFont(jlblG729Count.getFont().deriveFont(jlblG729Count.getFont().getStyle() | Font.BOLD));
        jlblG729Count.setText("-");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblG729Count, gridBagConstraints);

        jlblSubscrExternal.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jlblSubscrExternal.setHorizontalAlignment(SwingConstants.RIGHT);
        jlblSubscrExternal.setText("Typ portu - numer zewnętrzny:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblSubscrExternal, gridBagConstraints);

        jlblSubscrExternalCount.setFont(jlblSubscrExternalCount.getFont().deriveFont(jlblSubscrExternalCount.getFont().getStyle() | Font.BOLD));
        jlblSubscrExternalCount.setText("-");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblSubscrExternalCount, gridBagConstraints);

        jlblAddVirtExts.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jlblAddVirtExts.setHorizontalAlignment(SwingConstants.RIGHT);
        jlblAddVirtExts.setText("Dodatkowi abonenci wirtualni:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblAddVirtExts, gridBagConstraints);

        jlblAddVirtExtsCount.setFont(jlblAddVirtExtsCount.getFont().deriveFont(jlblAddVirtExtsCount.getFont().getStyle() | Font.BOLD));
        jlblAddVirtExtsCount.setText("-");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblAddVirtExtsCount, gridBagConstraints);

        jlblLinkChannels.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jlblLinkChannels.setHorizontalAlignment(SwingConstants.RIGHT);
        jlblLinkChannels.setText("Sieciowanie central:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 14;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblLinkChannels, gridBagConstraints);

        jlblLinkChannelsCount.setFont(jlblLinkChannelsCount.getFont().deriveFont(jlblLinkChannelsCount.getFont().getStyle() | Font.BOLD));
        jlblLinkChannelsCount.setText("-");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 14;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblLinkChannelsCount, gridBagConstraints);

        jlblArchiverAccessEnabled.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jlblArchiverAccessEnabled.setHorizontalAlignment(SwingConstants.RIGHT);
        jlblArchiverAccessEnabled.setText("Dostęp Archiwizatora do nagrań centrali:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblArchiverAccessEnabled, gridBagConstraints);

        jlblArchiverAccessEnabledCount.setFont(jlblArchiverAccessEnabledCount.getFont().deriveFont(jlblArchiverAccessEnabledCount.getFont().getStyle() | Font.BOLD));
        jlblArchiverAccessEnabledCount.setText("-");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblArchiverAccessEnabledCount, gridBagConstraints);

        // The diagnostic captions occupy column 0 in rows 3 to 5 and 8 to 13, matching their
        // values in column 1. They are created visible here and hidden by the constructor right
        // after initComponents.
        jlblMiscMac.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jlblMiscMac.setText("mac:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblMiscMac, gridBagConstraints);

        jlblMiscDateFirmware.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jlblMiscDateFirmware.setText("dateFirmware:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblMiscDateFirmware, gridBagConstraints);

        jlblMiscVersionConfig.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jlblMiscVersionConfig.setText("versionConfig:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblMiscVersionConfig, gridBagConstraints);

        jlblMiscCpuClk.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jlblMiscCpuClk.setText("cpuClk:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblMiscCpuClk, gridBagConstraints);

        jlblMiscRacks.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jlblMiscRacks.setText("racks:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblMiscRacks, gridBagConstraints);

        jlblMiscVoipProcChannels.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jlblMiscVoipProcChannels.setText("voipProcChannels:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblMiscVoipProcChannels, gridBagConstraints);

        jlblMiscCl.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jlblMiscCl.setText("cl:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblMiscCl, gridBagConstraints);

        jlblMiscVoipProcChannelsLimitLicense.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jlblMiscVoipProcChannelsLimitLicense.setText("voipProcChannelsLimit:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblMiscVoipProcChannelsLimitLicense, gridBagConstraints);

        jlblMiscMode.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jlblMiscMode.setText("mode:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblMiscMode, gridBagConstraints);

        // Diagnostic values start at "-" and are filled by updateView even while they are hidden.
        jlblMiscDateFirmwareVal.setFont(jlblMiscDateFirmwareVal.getFont().deriveFont(jlblMiscDateFirmwareVal.getFont().getStyle() | Font.BOLD, jlblMiscDateFirmwareVal.getFont().getSize() + 1));
        jlblMiscDateFirmwareVal.setText("-");
        jlblMiscDateFirmwareVal.setPreferredSize(new Dimension(120, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblMiscDateFirmwareVal, gridBagConstraints);

        jlblMiscMacVal.setFont(jlblMiscMacVal.getFont().deriveFont(jlblMiscMacVal.getFont().getStyle() | Font.BOLD, jlblMiscMacVal.getFont().getSize() + 1));
        jlblMiscMacVal.setText("-");
        jlblMiscMacVal.setPreferredSize(new Dimension(120, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblMiscMacVal, gridBagConstraints);

        jlblMiscVersionConfigVal.setFont(jlblMiscVersionConfigVal.getFont().deriveFont(jlblMiscVersionConfigVal.getFont().getStyle() | Font.BOLD, jlblMiscVersionConfigVal.getFont().getSize() + 1));
        jlblMiscVersionConfigVal.setText("-");
        jlblMiscVersionConfigVal.setPreferredSize(new Dimension(120, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblMiscVersionConfigVal, gridBagConstraints);

        jlblMiscCpuClkVal.setFont(jlblMiscCpuClkVal.getFont().deriveFont(jlblMiscCpuClkVal.getFont().getStyle() | Font.BOLD, jlblMiscCpuClkVal.getFont().getSize() + 1));
        jlblMiscCpuClkVal.setText("-");
        jlblMiscCpuClkVal.setPreferredSize(new Dimension(120, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblMiscCpuClkVal, gridBagConstraints);

        jlblMiscRacksVal.setFont(jlblMiscRacksVal.getFont().deriveFont(jlblMiscRacksVal.getFont().getStyle() | Font.BOLD, jlblMiscRacksVal.getFont().getSize() + 1));
        jlblMiscRacksVal.setText("-");
        jlblMiscRacksVal.setPreferredSize(new Dimension(120, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblMiscRacksVal, gridBagConstraints);

        jlblMiscVoipProcChannelsVal.setFont(jlblMiscVoipProcChannelsVal.getFont().deriveFont(jlblMiscVoipProcChannelsVal.getFont().getStyle() | Font.BOLD, jlblMiscVoipProcChannelsVal.getFont().getSize() + 1));
        jlblMiscVoipProcChannelsVal.setText("-");
        jlblMiscVoipProcChannelsVal.setPreferredSize(new Dimension(120, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblMiscVoipProcChannelsVal, gridBagConstraints);

        jlblMiscClVal.setFont(jlblMiscClVal.getFont().deriveFont(jlblMiscClVal.getFont().getStyle() | Font.BOLD, jlblMiscClVal.getFont().getSize() + 1));
        jlblMiscClVal.setText("-");
        jlblMiscClVal.setPreferredSize(new Dimension(120, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblMiscClVal, gridBagConstraints);

        jlblMiscVoipProcChannelsLimitLicenseVal.setFont(jlblMiscVoipProcChannelsLimitLicenseVal.getFont().deriveFont(jlblMiscVoipProcChannelsLimitLicenseVal.getFont().getStyle() | Font.BOLD, jlblMiscVoipProcChannelsLimitLicenseVal.getFont().getSize() + 1));
        jlblMiscVoipProcChannelsLimitLicenseVal.setText("-");
        jlblMiscVoipProcChannelsLimitLicenseVal.setPreferredSize(new Dimension(120, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblMiscVoipProcChannelsLimitLicenseVal, gridBagConstraints);

        jlblMiscModeVal.setFont(jlblMiscModeVal.getFont().deriveFont(jlblMiscModeVal.getFont().getStyle() | Font.BOLD, jlblMiscModeVal.getFont().getSize() + 1));
        jlblMiscModeVal.setText("-");
        jlblMiscModeVal.setPreferredSize(new Dimension(120, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnlInfo.add(jlblMiscModeVal, gridBagConstraints);

        // This text is not part of updateLocale, so it stays as set here in every locale.
        jbtnTeklaExport.setText("Ekport do Tekli");
        // The listener only forwards to the private handler below.
        jbtnTeklaExport.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jbtnTeklaExportActionPerformed(evt);
            }
        });

        // The whole panel is stacked vertically in GroupLayout: the name caption and field, the
        // description caption and area, the info grid, the modules panel and the export button.
        // Horizontally the modules panel, the description area and the grid fill the width, and
        // the flexible gap of 0 to 659 keeps the caption and the button on the left.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jpnlModules, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(jlblExchFabricNo)
                                                .addGap(18, 18, 18)
                                                .addComponent(jtxfExchFabricName))
                                        .addComponent(jscpAddInfo)
                                        .addComponent(jpnlInfo, GroupLayout.DEFAULT_SIZE, 794, Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jlblAddInfo)
                                                        .addComponent(jbtnTeklaExport, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE))
                                                .addGap(0, 659, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        // The info grid and the description area are held at their preferred heights, and only the
        // modules panel has an unbounded maximum, so any extra height goes to the table.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jlblExchFabricNo)
                                        .addComponent(jtxfExchFabricName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jlblAddInfo)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jscpAddInfo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jpnlInfo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jpnlModules, GroupLayout.DEFAULT_SIZE, 69, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jbtnTeklaExport)
                                .addContainerGap())
        );
    }// </editor-fold>                        

    /**
     * Hands the export to the controller's asynchronous request; the panel itself changes nothing
     * in response.
     */
    private void jbtnTeklaExportActionPerformed(ActionEvent evt) {                                                
        controller.teklaExportRequestAsync();
    }                                               

    /**
     * Public entry point for a language change; it reapplies all translated texts.
     */
    public void localeChanged() {
        updateLocale();
    }

    /**
     * Each text is looked up by key, and the second argument is what appears when the key is
     * missing.
     */
    private void updateLocale() {

        jlblExchFabricNo.setText(I18UIManager.getString("jlblExchFabricNo.text", "Nr fabryczny serwera, nazwa firmy..."));
        jlblAddInfo.setText(I18UIManager.getString("jlblAddInfo.text", "Opis dodatkowy:"));
        jlblFirmwareRevText.setText(I18UIManager.getString("jlblFirmwareRevText.text", "Wersja firmware:"));
        jlblSerialNoText.setText(I18UIManager.getString("jlblSerialNoText.text", "Nr seryjny:"));
        jlblModulesText.setText(I18UIManager.getString("jlblModulesText.text", "Rozmieszczenie modułów:"));
        jlblIPText.setText(I18UIManager.getString("jlblIPText", "Adres IP:"));
        jlblPortText.setText(I18UIManager.getString("jlblPortText", "Port:"));
        jlblSoftwareNoText.setText(I18UIManager.getString("jlblSoftwareNoText.text", "Wersja LibraWeb:"));
        jlblLevelText.setText(I18UIManager.getString("jlblLevelText.text", "Poziom:"));
        jlblRacks.setText(I18UIManager.getString("jlblRacks.text", "Typ sterownika:"));

        // The new captions are written into the headers array and then set on the column model
        // directly, so the visible header changes without rebuilding the table model;
        // resizeAndRepaint makes the header lay itself out and paint again with the new texts.
        headers[0] = I18UIManager.getString("headers.LOCATION", "Lokalizacja");
        headers[1] = I18UIManager.getString("headers.MODULES", "Zainstalowany moduł");
        headers[2] = I18UIManager.getString("headers.SERIAL", "Numer seryjny");
        jtblModules.getTableHeader().getColumnModel().getColumn(0).setHeaderValue(headers[0]);
        jtblModules.getTableHeader().getColumnModel().getColumn(1).setHeaderValue(headers[1]);
        jtblModules.getTableHeader().getColumnModel().getColumn(2).setHeaderValue(headers[2]);
        jtblModules.getTableHeader().resizeAndRepaint();

        jlblVoipAccountsLicense.setText(I18UIManager.getString("jlblVoipAccountsLicense.text", "VoIP - porty:"));
        jlblVoipVideoLicense.setText(I18UIManager.getString("jlblVoipVideoLicense.text", "VoIP - porty Video:"));
        jlblVoipChannelsLicense.setText(I18UIManager.getString("jlblVoipChannelsLicense.text", "VoIP - kanały:"));
        jlblRecChannelsLicense.setText(I18UIManager.getString("jlblRecChannelsLicense.text", "Nagrywanie - kanały:"));

        // For these labels the fallback is the label's current text, so a missing key leaves
        // whatever text the label already has, whether the generated default or an earlier
        // translation.
        jlblQueue.setText(I18UIManager.getString("jlblQueue.text", jlblQueue.getText()));
        jlblT38.setText(I18UIManager.getString("jlblT38.text", jlblT38.getText()));
        jlblConfRooms.setText(I18UIManager.getString("jlblConfRooms.text", jlblConfRooms.getText()));
        jlblTapi.setText(I18UIManager.getString("jlblTapi.text", jlblTapi.getText()));
        jlblG729.setText(I18UIManager.getString("jlblG729.text", jlblG729.getText()));
        jlblSubscrExternal.setText(I18UIManager.getString("jlblSubscrExternal.text", jlblSubscrExternal.getText()));

        jlblAddVirtExts.setText(I18UIManager.getString("jlblAddVirtExts.text", jlblAddVirtExts.getText()));
        jlblLinkChannels.setText(I18UIManager.getString("jlblLinkChannels.text", jlblLinkChannels.getText()));
        jlblArchiverAccessEnabled.setText(I18UIManager.getString("jlblArchiverAccessEnabled.text", jlblArchiverAccessEnabled.getText()));

        // Refreshes the panel's own look-and-feel delegate after the texts have changed.
        updateUI();
    }

    /**
     * Hides or shows the modules scroll pane and its caption; the stacker and the modules panel
     * themselves stay in the layout.
     */
    @Override
    public void setTableVisible(boolean isVisible) {
        jscpModules.setVisible(isVisible);
        jlblModulesText.setVisible(isVisible);
    }

    /**
     * Delegates to the user-level controller; the level overrides defined in the constructor are
     * this panel's hooks in that controller.
     */
    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

    /**
     * A non-null list refills the table; null means the modules could not be read, and the message
     * layer covers the table instead.
     */
    @Override
    public void updateModules(List<String[]> modules) {
        if (modules != null) {
            stacker.hideMessageLayer();
            jtblModules.setVisible(true);
            // The cast holds because initComponents installed a SimpleTableModel and nothing in
            // this panel replaces it.
            SimpleTableModel tableModel = (SimpleTableModel) jtblModules.getModel();
            // Old rows are cleared first, so repeated updates replace the contents instead of
            // appending to them.
            tableModel.removeAllRows();
            if (LibraPC.getController().getPbxType() != LibraPCModel.PbxType.PROXIMA && LibraPC.getController().getPbxType() != LibraPCModel.PbxType.PROXIMA_PLUS) {
                // Every entry is added in list order, one table row per String[].
                modules.forEach(module -> tableModel.addRow(module));
            }
            else {
                // For these pbx types exactly the first seven entries become rows, so the list
                // must hold at least seven; List.get throws for a shorter list. With ten entries,
                // for example, items 0 to 6 are shown and 7 to 9 are ignored.
                for (int i = 0; i < 7; i++) {
                    tableModel.addRow(modules.get(i));
                }
            }
        }
        else {
            // The table is kept visible here while the stacker shows its message over it.
            jtblModules.setVisible(true); // do stackera
            // This message uses the "noconnection" key, which is a different key from the
            // "no_connection" one used by setNoConnectionMessage.
            stacker.setMessage(I18UIManager.getString("noconnection", "Brak połączenia z serwerem"));
            stacker.showMessageLayer();
        }
    }

    /**
     * While refreshing, the table is hidden and the stacker shows the refresh text; when
     * refreshing ends, only the message is removed, and the table is made visible again by the
     * first statement.
     */
    @Override
    public void setRefreshMessage(boolean refreshing) {
        jtblModules.setVisible(!refreshing);
        if (refreshing) {
            stacker.setMessage(I18UIManager.getString("refresh", "Odświeżanie danych"));
            stacker.showMessageLayer();
        }
        else {
            stacker.hideMessageLayer();
        }
    }

    /**
     * Skleja dwa elementy pobranej z centrali licencji, bo charakter informacji
     * na to pozwala.
     */
    private String getLicenseString(int[] license) {
        // The array must hold at least two elements: the first is always printed, and the second
        // is appended only when it is zero or more.
        String rVal = String.valueOf(license[0]);
        // drugi element dopisywany tylko, gdy nie jest ujemny
        if (license[1] > -1) {
            // For {12, 5} the result is "12/5"; for {8, -1} it is "8"; for {0, 0} it is "0/0",
            // because zero passes the greater-than-minus-one test.
            rVal += ("/" + String.valueOf(license[1]));
        }
        return rVal;
    }

    /**
     * Each count label takes one row of licenses by a fixed index: 0 accounts, 1 channels, 2
     * recording, 4 video, 5 queue, 6 T.38, 7 conference, 8 TAPI, 9 G.729, 11 external numbers, 12
     * linking, 13 extra virtual extensions, 14 archiver. Rows 3 and 10 are not read, so the array
     * needs at least fifteen rows.
     */
    @Override
    public void updateLicenses(int[][] licenses) {

        if (licenses != null) {

            jlblVoipAccountsLicenseCount.setText(getLicenseString(licenses[0]));
            jlblVoipVideoLicenseCount.setText(getLicenseString(licenses[4]));
            jlblVoipChannelsLicenseCount.setText(getLicenseString(licenses[1]));
            jlblRecChannelsLicenseCount.setText(getLicenseString(licenses[2]));

            jlblQueueCount.setText(getLicenseString(licenses[5]));
            jlblT38Count.setText(getLicenseString(licenses[6]));
            jlblConfRoomsCount.setText(getLicenseString(licenses[7]));
            jlblTapiCount.setText(getLicenseString(licenses[8]));
            jlblG729Count.setText(getLicenseString(licenses[9]));
            jlblSubscrExternalCount.setText(getLicenseString(licenses[11]));

            jlblLinkChannelsCount.setText(getLicenseString(licenses[12]));
            jlblAddVirtExtsCount.setText(getLicenseString(licenses[13]));
            jlblArchiverAccessEnabledCount.setText(getLicenseString(licenses[14]));

        }
        else {

            // With null, every count goes back to the same "-" placeholder that initComponents
            // set.
            jlblVoipAccountsLicenseCount.setText("-");
            jlblVoipVideoLicenseCount.setText("-");
            jlblVoipChannelsLicenseCount.setText("-");
            jlblRecChannelsLicenseCount.setText("-");
            jlblQueueCount.setText("-");
            jlblT38Count.setText("-");
            jlblConfRoomsCount.setText("-");
            jlblTapiCount.setText("-");
            jlblG729Count.setText("-");
            jlblSubscrExternalCount.setText("-");

            jlblLinkChannelsCount.setText("-");
            jlblAddVirtExtsCount.setText("-");
            jlblArchiverAccessEnabledCount.setText("-");
        }

    }

    /**
     * Same pattern as setRefreshMessage: the table is hidden while the message shows and made
     * visible again when it is cleared.
     */
    @Override
    public void setNoConnectionMessage(boolean noConnection) {
        jtblModules.setVisible(!noConnection);
        if (noConnection) {
            stacker.setMessage(I18UIManager.getString("no_connection", "Brak połączenia"));
            stacker.showMessageLayer();
        }
        else {
            stacker.hideMessageLayer();
        }
    }

    /**
     * Document filter for the description area; it removes line breaks from every insert and
     * replace, and when MAX_LEN is above zero it also drops edits that break the length limit.
     */
    private class DFilter extends DocumentFilter {

        /**
         * Zero or less turns the length check off, leaving only the line-break removal.
         */
        private final int MAX_LEN;

        /**
         * The no-argument form sets MAX_LEN to 0, so this filter only strips line breaks.
         */
        public DFilter() {
            super();
            MAX_LEN = 0;
        }

        public DFilter(int MAX_LEN) {
            super();
            this.MAX_LEN = MAX_LEN;
        }

        /**
         * When limited, the check compares the insert offset plus the incoming text length against
         * MAX_LEN, not the total document length; with MAX_LEN 255, inserting 5 characters at
         * offset 250 gives 255, which is not below 255, so the text is dropped. The length counted
         * is that of the text before line breaks are removed.
         */
        @Override
        public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
            if (MAX_LEN > 0) {
                if (offset + string.length() < MAX_LEN) {
                    fb.insertString(offset, string.replace("\n", ""), attr);
                }
            }
            else {
                fb.insertString(offset, string.replace("\n", ""), attr); // no line break
            }
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
            if (MAX_LEN > 0) {
                // This check looks at the document length after the replaced range is swapped for
                // the new text, so a paste or a long value set from the controller that would grow
                // the document past MAX_LEN is rejected whole.
                if (fb.getDocument().getLength() - length + text.length() <= MAX_LEN) {
                    // With MAX_LEN 255 and 250 characters present, pasting 6 characters with
                    // nothing selected gives 256 and is refused, while 5 gives exactly 255 and is
                    // accepted. Selecting 10 characters and pasting 15 gives 250 - 10 + 15 = 255
                    // and is accepted. A pasted line break counts toward the limit even though it
                    // is removed before the text is stored.
                    fb.replace(offset, length, text.replace("\n", ""), attrs);
                }
            }
            else {
                // Without a limit, every replacement goes through, minus its line breaks.
                fb.replace(offset, length, text.replace("\n", ""), attrs);
            }
        }
    }

    // Variables declaration - do not modify                     
    private JButton jbtnTeklaExport;
    /**
     * The components below are created in initComponents; the constructor and the view callbacks
     * refer to them, so none of them may be used before initComponents has run.
     */
    private JLabel jlblAddInfo;
    private JLabel jlblAddVirtExts;
    private JLabel jlblAddVirtExtsCount;
    private JLabel jlblArchiverAccessEnabled;
    private JLabel jlblArchiverAccessEnabledCount;
    private JLabel jlblConfRooms;
    private JLabel jlblConfRoomsCount;
    /**
     * This caption's default text is replaced by the jlblExchFabricNo.text key in updateLocale.
     */
    private JLabel jlblExchFabricNo;
    private JLabel jlblFirmwareRevText;
    private JLabel jlblFirmwareRevValue;
    private JLabel jlblG729;
    private JLabel jlblG729Count;
    private JLabel jlblIP;
    private JLabel jlblIPText;
    /**
     * Shows the description of the current user level, which updateView reads from the user-level
     * controller.
     */
    private JLabel jlblLevel;
    private JLabel jlblLevelText;
    private JLabel jlblLinkChannels;
    private JLabel jlblLinkChannelsCount;
    /**
     * This field and the following jlblMisc labels form the diagnostic rows that the helper at the
     * top of the class shows and hides together.
     */
    private JLabel jlblMiscCl;
    private JLabel jlblMiscClVal;
    private JLabel jlblMiscCpuClk;
    private JLabel jlblMiscCpuClkVal;
    private JLabel jlblMiscDateFirmware;
    private JLabel jlblMiscDateFirmwareVal;
    private JLabel jlblMiscMac;
    private JLabel jlblMiscMacVal;
    private JLabel jlblMiscMode;
    private JLabel jlblMiscModeVal;
    private JLabel jlblMiscRacks;
    private JLabel jlblMiscRacksVal;
    private JLabel jlblMiscVersionConfig;
    private JLabel jlblMiscVersionConfigVal;
    private JLabel jlblMiscVoipProcChannels;
    private JLabel jlblMiscVoipProcChannelsLimitLicense;
    private JLabel jlblMiscVoipProcChannelsLimitLicenseVal;
    private JLabel jlblMiscVoipProcChannelsVal;
    /**
     * Hidden and shown together with the modules scroll pane by setTableVisible.
     */
    private JLabel jlblModulesText;
    private JLabel jlblPort;
    private JLabel jlblPortText;
    private JLabel jlblQueue;
    private JLabel jlblQueueCount;
    private JLabel jlblRacks;
    /**
     * Filled from getRacks() in updateView and hidden for the two pbx types checked in the
     * constructor.
     */
    private JLabel jlblRacksCount;
    private JLabel jlblRecChannelsLicense;
    private JLabel jlblRecChannelsLicenseCount;
    private JLabel jlblSerialNoText;
    private JLabel jlblSerialNoValue;
    private JLabel jlblSoftwareNo;
    private JLabel jlblSoftwareNoText;
    private JLabel jlblSubscrExternal;
    private JLabel jlblSubscrExternalCount;
    private JLabel jlblT38;
    private JLabel jlblT38Count;
    private JLabel jlblTapi;
    private JLabel jlblTapiCount;
    private JLabel jlblVoipAccountsLicense;
    private JLabel jlblVoipAccountsLicenseCount;
    private JLabel jlblVoipChannelsLicense;
    private JLabel jlblVoipChannelsLicenseCount;
    private JLabel jlblVoipVideoLicense;
    private JLabel jlblVoipVideoLicenseCount;
    /**
     * Grid-bag panel holding all caption and value labels; GroupLayout gives it only its preferred
     * height.
     */
    private JPanel jpnlInfo;
    /**
     * BorderLayout panel whose CENTER holds the modules scroll pane and then the stacker added by
     * the constructor.
     */
    private JPanel jpnlModules;
    private JScrollPane jscpAddInfo;
    /**
     * Handed to the stacker in the constructor as the component its messages cover.
     */
    private JScrollPane jscpModules;
    /**
     * Its model is the SimpleTableModel built in initComponents; updateModules clears and refills
     * it, and the message methods toggle its visibility.
     */
    private JTable jtblModules;
    /**
     * Carries DFilter with a 255 limit, and a listener that sends each change to
     * setDescriptionRequest.
     */
    private JTextArea jtxaAddInfo;
    /**
     * Uses the PDocument set in initComponents; its listener sends each change to setNameRequest,
     * and the first user level disables it.
     */
    private JTextField jtxfExchFabricName;
    // End of variables declaration                   
}
