/*
 * Edits the settings of one VoIP stack. updateView, updateTableView and updateFreeVoipCards load
 * data the controller supplies, with the updating flag raised so the listeners set up in
 * initFields do not send it back. Afterwards every user edit goes to the controller together with
 * epIdx. Card table edits pass through CardsTableModel, which asks the controller first and stores
 * a value only when it agrees. Through ulc the user level can make the whole panel read-only, and
 * isTabValid reports whether any checked field is marked red.
 */
package pl.solletec.Libra.LibraPC.panels.voip.endpoints;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXTable;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.controller.UserLevelController.RestrictedPanel;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.IpAddressValidator;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.JSpinnerValidator;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.MacAddressValidator;
import pl.solletec.Libra.LibraPC.swing.SimpleDocumentAdapter;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * Panel of one VoIP stack (tab "Stack n" in VoipEndpointsViewPanel): SIP and codec settings,
 * network of the stack's cards, abuse blocking and the table of the stack's VoIP cards. Each change
 * goes to the controller with the stack number given in the constructor.
 */
public class EndpointPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Receives every change, always with epIdx; for card table requests it answers true when it
     * accepts the value.
     */
    private final VoipEndpointsController controller;
    /// Stack number (index in the model's list of stacks).
    private final int epIdx;
    /**
     * Applies the user's access level; its callbacks make the panel read-only.
     */
    private final UserLevelController ulc;

    /// Stops changes from reaching the controller while the panel is filled with data.
    private boolean updating = false;
    /// False when the user level blocks editing (set by ulc).
    private boolean levelEditable = true;

    private final CardsTableModel cardsTableModel = new CardsTableModel();
    /**
     * One text field per blocked user agent name; rebuilt only when the number of names changes.
     */
    private JTextField[] maliciousUaFields = new JTextField[0];
    /**
     * Components whose red background isTabValid counts as an error: the five IP fields and the
     * HTTP port's text field.
     */
    private final List<JComponent> validatedFields = new ArrayList<>();

    /**
     * Columns of the cards table; the order of the constants is the model's column order.
     */
    private enum CardColumn {
        /**
         * The texts are defaults; updateLocale replaces them with translations.
         */
        MASTER("Master"),
        SLOT("Karta"),
        DHCP("DHCP"),
        IP("Adres IP"),
        MAC("Adres MAC"),
        RTP_START("Port RTP"),
        RTP_RANGE("Zakres RTP"),
        STATE("Stan w centrali");

        /**
         * Not final, because updateLocale rewrites it. Enum constants are shared, so a translation
         * reaches every EndpointPanel.
         */
        private String columnName;

        CardColumn(String columnName) {
            this.columnName = columnName;
        }
    }

    /**
     * Cards of the stack. A row is the card's index in the stack, as the controller methods expect it.
     */
    private class CardsTableModel extends AbstractTableModel {

        /**
         * The list given to setData is kept as it is, so setValueAt changes the same CardData
         * objects the caller passed.
         */
        private List<VoipEndpointsController.CardData> data = new ArrayList<>();
        /**
         * Row of the master card; -1 or null means no master.
         */
        private Integer masterCardIdx = -1;

        void setData(List<VoipEndpointsController.CardData> data, Integer masterCardIdx) {
            this.data = data;
            this.masterCardIdx = masterCardIdx;
            fireTableDataChanged();
        }

        @Override
        public int getRowCount() {
            return data.size();
        }

        @Override
        public int getColumnCount() {
            return CardColumn.values().length;
        }

        @Override
        public String getColumnName(int column) {
            return CardColumn.values()[column].columnName;
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            // Boolean columns are shown and edited as check boxes and Integer columns as numbers,
            // by the table's default renderers and editors.
            switch (CardColumn.values()[columnIndex]) {
                case MASTER:
                case DHCP:
                    return Boolean.class;
                case RTP_START:
                case RTP_RANGE:
                    return Integer.class;
                default:
                    return String.class;
            }
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            VoipEndpointsController.CardData card = data.get(rowIndex);
            switch (CardColumn.values()[columnIndex]) {
                case MASTER:
                    // Only the row equal to masterCardIdx shows a tick, so at most one card
                    // appears as master.
                    return masterCardIdx != null && masterCardIdx == rowIndex;
                case SLOT:
                    return slotToString(card.slotIdx);
                case DHCP:
                    return card.dhcp;
                case IP:
                    return card.ip;
                case MAC:
                    // A card with no MAC shows an empty cell.
                    return (card.mac == null) ? "" : card.mac;
                case RTP_START:
                    return card.rtpStart;
                case RTP_RANGE:
                    return card.rtpRange;
                case STATE:
                    return pbxStateToString(card);
                default:
                    return null;
            }
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // A read-only user level locks every cell.
            if (!isEditable())
                return false;
            VoipEndpointsController.CardData card = data.get(rowIndex);
            switch (CardColumn.values()[columnIndex]) {
                // Slot, RTP range and PBX state are read-only.
                case MASTER:
                case RTP_START:
                    return true;
                case DHCP:
                    // The card in slot 15 takes its settings from the CPU network.
                    return card.slotIdx != 15;
                case IP:
                    // IP can be typed only for a card that is neither in slot 15 nor on DHCP.
                    return card.slotIdx != 15 && !card.dhcp;
                case MAC:
                    // Only VOIP cards found in the rack have a MAC.
                    return card.mac != null;
                default:
                    return false;
            }
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            VoipEndpointsController.CardData card = data.get(rowIndex);
            switch (CardColumn.values()[columnIndex]) {
                case MASTER:
                    // Ticking makes this row master, while clearing leaves no master (-1). The
                    // whole table is repainted because the previous master's tick also changes.
                    int master = Boolean.TRUE.equals(aValue) ? rowIndex : -1;
                    if (controller.masterCardChangeRequest(epIdx, master))
                        masterCardIdx = master;
                    fireTableDataChanged();
                    return;
                case DHCP:
                    // Stored only when the controller accepts it; the IP cell's editability then
                    // follows the new value.
                    if (controller.dhcpEnabledChangeRequest(epIdx, rowIndex, Boolean.TRUE.equals(aValue)))
                        card.dhcp = Boolean.TRUE.equals(aValue);
                    break;
                case IP: {
                    // An address that fails the IP check, or that the controller reports as
                    // already in use, is rejected with a message and not stored.
                    String ip = (aValue == null) ? "" : aValue.toString().trim();
                    if (!IpAddressValidator.checkString(ip) || controller.isIPAddressConflictRequest(ip)) {
                        // The edit ends before the message takes the focus, or the table stops it again.
                        jxtbCards.removeEditor();
                        InternalDialog.showError(I18UIManager.getString("INVALID_IP", "Nieprawidłowy adres IP."));
                        return;
                    }
                    if (controller.ipAddressChangeRequest(epIdx, rowIndex, ip))
                        card.ip = ip;
                    break;
                }
                case MAC: {
                    // Upper-cased before the check, so a MAC typed in lower case is stored in
                    // upper case.
                    String mac = (aValue == null) ? "" : aValue.toString().trim().toUpperCase();
                    if (!MacAddressValidator.checkString(mac)) {
                        jxtbCards.removeEditor();
                        InternalDialog.showError(I18UIManager.getString("INVALID_MAC", "Nieprawidłowy adres MAC."));
                        return;
                    }
                    if (controller.macAddressChangeRequest(epIdx, rowIndex, mac))
                        card.mac = mac;
                    break;
                }
                case RTP_START:
                    // Only an Integer in 1..65535 that the controller accepts is stored; anything
                    // else is dropped without a message.
                    if (aValue instanceof Integer && (Integer) aValue > 0 && (Integer) aValue <= 65535
                            && controller.rtpPortChangeRequest(epIdx, rowIndex, (Integer) aValue))
                        card.rtpStart = (Integer) aValue;
                    break;
                default:
                    // Read-only columns: nothing to store or repaint.
                    return;
            }
            // Repaints the edited row, also after a refusal, so the cell shows the stored value
            // again.
            fireTableRowsUpdated(rowIndex, rowIndex);
        }
    }

    public EndpointPanel(VoipEndpointsController controller, int epIdx) {
        this.controller = controller;
        this.epIdx = epIdx;
        // The components must exist before the level callbacks and initFields use them.
        initComponents();

        ulc = new UserLevelController() {
            @Override
            protected void level1_User1() {
                // The flag is set before the components are disabled, so cells and fields created
                // later also stay read-only.
                levelEditable = false;
                setEditable(EndpointPanel.this, false);
            }

            @Override
            protected void level2_User2() {
                // Level 2 becomes read-only only when its rights do not include the VoIP settings
                // panel.
                if (!isPanelEditable(RestrictedPanel.VoipSettings))
                    level1_User1();
            }
        };

        jxtbCards.setModel(cardsTableModel);
        // One selected row, so the remove button acts on a single card.
        jxtbCards.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Listeners are attached after the table model is set and before the locale texts are
        // applied.
        initFields();
        ulc.hideLevelImposedComponents();
        updateLocale();
    }

    private boolean isEditable() {
        return levelEditable;
    }

    /// Disables (or enables) editing of all fields of the panel.
    private static void setEditable(Component c, boolean editable) {
        // Only these input types are switched. Labels and the table stay enabled, and the table's
        // cells are locked through levelEditable instead.
        if (c instanceof JTextField || c instanceof JSpinner || c instanceof JCheckBox
                || c instanceof JComboBox || c instanceof JButton)
            c.setEnabled(editable);
        // Spinners and combo boxes are switched as a whole, without descending into their inner
        // parts.
        if (c instanceof java.awt.Container && !(c instanceof JSpinner) && !(c instanceof JComboBox))
            for (Component child : ((java.awt.Container) c).getComponents())
                setEditable(child, editable);
    }

    private static String slotToString(Integer slotIdx) {
        // Global slot number: rack * 16 + slot, shown from 1, e.g. 35 is "3.4".
        return (slotIdx / 16 + 1) + "." + (slotIdx % 16 + 1);
    }

    /**
     * Builds text like "ip / mask, gate MAC mac OK (status)". The address and MAC parts are left
     * out when absent, and a card without PBX data shows nothing.
     */
    private static String pbxStateToString(VoipEndpointsController.CardData card) {
        VoipEndpointsController.PbxCardData pbx = card.pbxCardData;
        if (pbx == null)
            return "";
        StringBuilder sb = new StringBuilder();
        if (pbx.ipAddress != null)
            sb.append(pbx.ipAddress).append(" / ").append(pbx.mask).append(", ").append(pbx.gate).append(" ");
        if (pbx.mac != null)
            sb.append("MAC ").append(pbx.mac).append(" ");
        sb.append(pbx.valid ? I18UIManager.getString("card_valid", "OK") : I18UIManager.getString("card_invalid", "błąd"));
        sb.append(" (").append(pbx.epStatus).append(")");
        return sb.toString();
    }

    /* ===============================
     *         FIELDS
     * ===============================
     */
    private void initFields() {
        // All five address fields accept an empty value.
        initIpField(jtxfPublicIp, true, ip -> controller.publicIpAddressChangeRequest(epIdx, ip));
        initIpField(jtxfNetGateway, true, ip -> controller.gatewayAddressChangeRequest(epIdx, ip));
        initIpField(jtxfNetMask, true, ip -> controller.netMaskChangeRequest(epIdx, ip));
        initIpField(jtxfNetDns1, true, ip -> controller.dnsServerAddressChangeRequest1(epIdx, ip));
        initIpField(jtxfNetDns2, true, ip -> controller.dnsServerAddressChangeRequest2(epIdx, ip));

        initTextField(jtxfStunServer, s -> controller.stunServerChangeRequest(epIdx, s));
        initTextField(jtxfRegsRealm, s -> controller.regsRealmChangeRequest(epIdx, s));
        // Accepts at most five digits, so the value reaches the controller as a string of digits.
        jtxfDisconnectIdle.setDocument(new PDocument("^[0-9]{0,5}$"));
        initTextField(jtxfDisconnectIdle, s -> controller.disconnectIdleCallsTimeoutChangeRequest(epIdx, s));

        // The second argument is the number of digits the validator allows; a value is sent only
        // outside updating.
        initSpinner(jspnSipPort, 5, v -> controller.sipPortChangeRequest(epIdx, v));
        initSpinner(jspnChanG729, 3, v -> controller.chanG729ChangeRequest(epIdx, v));
        initSpinner(jspnProvisioningInterval, 5, v -> controller.provisioningIntervalChangeRequest(epIdx, v));
        initSpinner(jspnBlockPeriod, 5, v -> controller.setBlockPeriodRequest(epIdx, v));
        initSpinner(jspnCountTime, 5, v -> controller.setCountTimeRequest(epIdx, v));
        initSpinner(jspnRegsAuthFailed, 5, v -> controller.setRegsAuthFailedRequest(epIdx, v));
        initSpinner(jspnRegsNoUser, 5, v -> controller.setRegsNoUserRequest(epIdx, v));
        initSpinner(jspnSyntaxException, 5, v -> controller.setSyntaxExceptionRequest(epIdx, v));
        initSpinner(jspnCallNoAccountCnt, 5, v -> controller.setCallNoAccountCntRequest(epIdx, v));
        initSpinner(jspnMaliciousUaCnt, 5, v -> controller.setMaliciousUaCntRequest(epIdx, v));

        // The cards' HTTP port may not equal the CPU's WWW port.
        final Color stdBgColor = ((JSpinner.DefaultEditor) jspnHttpPort.getEditor()).getTextField().getBackground();
        JSpinnerValidator.addNumberValidator(jspnHttpPort, 5);
        // The conflict colour is set even while updating, so a loaded port that clashes shows red
        // at once. The port is sent only when there is no conflict and the user made the change.
        jspnHttpPort.addChangeListener(e -> {
            Integer port = (Integer) jspnHttpPort.getValue();
            boolean conflict = controller.isWwwPortEthConflict(port);
            ((JSpinner.DefaultEditor) jspnHttpPort.getEditor()).getTextField().setBackground(conflict ? Color.RED : stdBgColor);
            if (!updating && !conflict)
                controller.httpPortChangeRequest(epIdx, port);
        });
        // The spinner's text field is what turns red, so that is the component isTabValid checks.
        validatedFields.add(((JSpinner.DefaultEditor) jspnHttpPort.getEditor()).getTextField());

        JComboBox[] codecCombos = {jcmbCodec1, jcmbCodec2, jcmbCodec3, jcmbCodec4, jcmbCodec5};
        for (int i = 0; i < codecCombos.length; i++) {
            // codecNo picks which of the five controller methods receives the index.
            final int codecNo = i;
            final JComboBox combo = codecCombos[i];
            combo.addActionListener(e -> {
                // Index -1 means nothing is selected and is not sent.
                if (updating || combo.getSelectedIndex() < 0)
                    return;
                switch (codecNo) {
                    case 0: controller.codec1ChangeRequest(epIdx, combo.getSelectedIndex()); break;
                    case 1: controller.codec2ChangeRequest(epIdx, combo.getSelectedIndex()); break;
                    case 2: controller.codec3ChangeRequest(epIdx, combo.getSelectedIndex()); break;
                    case 3: controller.codec4ChangeRequest(epIdx, combo.getSelectedIndex()); break;
                    default: controller.codec5ChangeRequest(epIdx, combo.getSelectedIndex()); break;
                }
            });
        }

        jchbAllowRtpSwitching.addActionListener(e -> {
            if (!updating)
                controller.allowRtpSourceAddressSwitchingChangeRequest(epIdx, jchbAllowRtpSwitching.isSelected());
        });
        jchbResetEchoCanceller.addActionListener(e -> {
            // Only service may change this setting; a refusal restores the previous state.
            if (!updating && !controller.setResetEchoCancellerStateRequest(epIdx, jchbResetEchoCanceller.isSelected()))
                jchbResetEchoCanceller.setSelected(!jchbResetEchoCanceller.isSelected());
        });
        jchbPnpProvisioning.addActionListener(e -> {
            if (!updating)
                controller.pnpProvisioningChangeRequest(epIdx, jchbPnpProvisioning.isSelected());
        });

        jbtnAddCard.addActionListener(e -> {
            // Only a SlotItem is added; an empty list gives null and nothing happens.
            Object slot = jcmbFreeCards.getSelectedItem();
            if (slot instanceof SlotItem) {
                controller.addCardRequest(epIdx, ((SlotItem) slot).slotIdx);
                // After the change the card views are refreshed through the controller.
                controller.updateCardsViewRequest();
            }
        });
        jbtnRemoveCard.addActionListener(e -> {
            int row = jxtbCards.getSelectedRow();
            if (row >= 0) {
                // An open edit is finished before the row indexes shift.
                stopTableEditing();
                // The view row is converted to the model row, which is the card's index in the
                // stack.
                controller.removeCardRequest(epIdx, jxtbCards.convertRowIndexToModel(row));
                controller.updateCardsViewRequest();
            }
        });
    }

    /**
     * IP address field: red background for an invalid address; a valid one (or empty where allowed)
     * goes to the controller.
     */
    private void initIpField(final JTextField field, final boolean allowEmpty, final Consumer<String> sink) {
        final Color stdBgColor = field.getBackground();
        field.setDocument(new PDocument("^([0-9]|\\.){0,15}$"));
        final IpAddressValidator validator = new IpAddressValidator(allowEmpty,
                I18UIManager.getString("INVALID_IP", "Nieprawidłowy adres IP.")) {
            @Override
            public void checkDocument(DocumentEvent e) {
                String text = field.getText();
                // Valid means a correct address, or empty when allowEmpty. An invalid value turns
                // the field red and is not sent.
                boolean valid = (allowEmpty && StringToolbox.isEmptyOrNull(text)) || checkString(text);
                field.setBackground(valid ? stdBgColor : Color.RED);
                if (valid && !updating)
                    sink.accept(text);
            }
        };
        field.getDocument().addDocumentListener(validator);
        // The same validator checks the field again when it loses focus.
        field.setInputVerifier(validator);
        validatedFields.add(field);
    }

    private void initTextField(final JTextField field, final Consumer<String> sink) {
        field.getDocument().addDocumentListener(new SimpleDocumentAdapter() {
            @Override
            public void executeAction(DocumentEvent e) {
                // The text is trimmed before it is sent.
                if (!updating)
                    sink.accept(field.getText().trim());
            }
        });
    }

    private void initSpinner(final JSpinner spinner, int digits, final Consumer<Integer> sink) {
        JSpinnerValidator.addNumberValidator(spinner, digits);
        spinner.addChangeListener(e -> {
            if (!updating)
                sink.accept((Integer) spinner.getValue());
        });
    }

    /**
     * A free slot with a VoIP card in the list of cards to add.
     */
    private static class SlotItem {
        private final Integer slotIdx;

        SlotItem(Integer slotIdx) {
            this.slotIdx = slotIdx;
        }

        @Override
        public String toString() {
            return slotToString(slotIdx);
        }
    }

    /* ===============================
     *         VIEW
     * ===============================
     */
    void updateView(VoipEndpointsController.EndpointData data, VoipEndpointsController.ProcCardData procData) {
        // Raised before the fields are filled and cleared in finally. The listeners fired by
        // setText and setValue then send nothing back, and input works again even if a setter
        // throws.
        updating = true;
        try {
            jspnSipPort.setValue(data.sipPort);
            jtxfPublicIp.setText(data.publicIp);
            jtxfStunServer.setText(data.stunServer);
            jchbAllowRtpSwitching.setSelected(Boolean.TRUE.equals(data.allowRtpSourceAddressSwitching));
            jchbResetEchoCanceller.setSelected(Boolean.TRUE.equals(data.resetEchoCancellerState));
            jtxfDisconnectIdle.setText(String.valueOf(data.disconnectIdleCallsTimeout));
            jtxfRegsRealm.setText(data.regsRealm);

            JComboBox[] codecCombos = {jcmbCodec1, jcmbCodec2, jcmbCodec3, jcmbCodec4, jcmbCodec5};
            Integer[] codecIdxs = {data.codec1, data.codec2, data.codec3, data.codec4, data.codec5};
            for (int i = 0; i < codecCombos.length; i++) {
                // Each combo gets a fresh model of the codec list. An index outside that list
                // leaves the new model's first entry selected.
                codecCombos[i].setModel(new DefaultComboBoxModel(data.codecs));
                if (codecIdxs[i] != null && codecIdxs[i] >= 0 && codecIdxs[i] < data.codecs.length)
                    codecCombos[i].setSelectedIndex(codecIdxs[i]);
            }

            jspnChanG729.setValue(data.chanG729);
            jchbPnpProvisioning.setSelected(Boolean.TRUE.equals(data.pnpProvisioning));
            jspnProvisioningInterval.setValue(data.provisioningInterval);

            jspnBlockPeriod.setValue(data.blockPeriod);
            jspnCountTime.setValue(data.countTime);
            jspnRegsAuthFailed.setValue(data.regsAuthFailed);
            jspnRegsNoUser.setValue(data.regsNoUser);
            jspnSyntaxException.setValue(data.syntaxException);
            jspnCallNoAccountCnt.setValue(data.callNoAccountCnt);
            jspnMaliciousUaCnt.setValue(data.maliciousUaCnt);
            // Rebuilding the user-agent fields here is covered by updating as well.
            updateMaliciousUas(data.maliciousUas);

            // Setting the value also recolours the port if it conflicts with the CPU's WWW port.
            jspnHttpPort.setValue(data.netPort);
            jtxfNetGateway.setText(data.netGateway);
            jtxfNetMask.setText(data.netMask);
            jtxfNetDns1.setText(data.netDNS1);
            jtxfNetDns2.setText(data.netDNS2);

            // The CPU card's network values are shown as plain labels.
            jlblProcIpValue.setText(procData.ip);
            jlblProcMaskValue.setText(procData.mask);
            jlblProcGateValue.setText(procData.gate);
            // DNS servers are joined with spaces.
            jlblProcDnsValue.setText(String.join(" ", procData.dns));
            jlblProcMacValue.setText(procData.mac);
            // Shows "DHCP" only when the CPU card uses it, otherwise blank.
            jlblProcDhcpValue.setText(Boolean.TRUE.equals(procData.dhcp) ? "DHCP" : "");
        } finally {
            updating = false;
        }
    }

    /**
     * Fields of the blocked user agent names (User-Agent); a field's position is its index in the model.
     */
    private void updateMaliciousUas(String[] uas) {
        // No list means no fields.
        if (uas == null)
            uas = new String[0];
        // Fields are recreated only when the count differs; otherwise the existing ones just get
        // new text.
        if (maliciousUaFields.length != uas.length) {
            jpnlMaliciousUas.removeAll();
            maliciousUaFields = new JTextField[uas.length];
            // Two fields per row.
            jpnlMaliciousUas.setLayout(new java.awt.GridLayout(0, 2, 4, 4));
            for (int i = 0; i < uas.length; i++) {
                // idx ties the field to its index in the model's list of names.
                final int idx = i;
                final JTextField field = new JTextField();
                field.getDocument().addDocumentListener(new SimpleDocumentAdapter() {
                    @Override
                    public void executeAction(DocumentEvent e) {
                        if (!updating)
                            controller.setMaliciousUaRequest(epIdx, idx, field.getText().trim());
                    }
                });
                // New fields follow the current level, because setEditable ran before they
                // existed.
                field.setEnabled(isEditable());
                maliciousUaFields[i] = field;
                jpnlMaliciousUas.add(field);
            }
            // The panel is laid out again after its fields were replaced.
            jpnlMaliciousUas.revalidate();
        }
        for (int i = 0; i < uas.length; i++)
            maliciousUaFields[i].setText(uas[i]);
    }

    void updateFreeVoipCards(List<Integer> freeVoipCardIdxs) {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        for (Integer slotIdx : freeVoipCardIdxs)
            model.addElement(new SlotItem(slotIdx));
        jcmbFreeCards.setModel(model);
        // Adding is possible only at an editable level with at least one free card.
        jbtnAddCard.setEnabled(isEditable() && model.getSize() > 0);
    }

    void updateTableView(List<VoipEndpointsController.CardData> data, Integer masterCardIdx) {
        // An open edit is finished before the table gets the new list.
        stopTableEditing();
        cardsTableModel.setData(data, masterCardIdx);
        // Remove is enabled only at an editable level with at least one card.
        jbtnRemoveCard.setEnabled(isEditable() && !data.isEmpty());
    }

    /**
     * Fields are valid when no validated field is marked red.
     */
    boolean isTabValid() {
        for (JComponent field : validatedFields)
            if (field.getBackground() == Color.RED)
                return false;
        return true;
    }

    void stopTableEditing() {
        // stopCellEditing commits the value being typed, which then goes through setValueAt.
        if (jxtbCards.isEditing())
            jxtbCards.getCellEditor().stopCellEditing();
    }

    void updateLocale() {
        // The keys equal the panel field names, in the same order as panels.
        String[] borders = {"jpnlSip", "jpnlCodecs", "jpnlNet", "jpnlBlocking", "jpnlCards", "jpnlProc"};
        JPanel[] panels = {jpnlSip, jpnlCodecs, jpnlNet, jpnlBlocking, jpnlCards, jpnlProc};
        for (int i = 0; i < panels.length; i++) {
            TitledBorder border = (TitledBorder) panels[i].getBorder();
            // The current title is the default, so a missing translation keeps it.
            border.setTitle(I18UIManager.getString(borders[i], border.getTitle()));
        }
        for (JLabel label : allLabels)
            label.setText(I18UIManager.getString(label.getName(), label.getText()));
        jchbAllowRtpSwitching.setText(I18UIManager.getString("jchbAllowRtpSwitching", jchbAllowRtpSwitching.getText()));
        jchbResetEchoCanceller.setText(I18UIManager.getString("jchbResetEchoCanceller", jchbResetEchoCanceller.getText()));
        jchbPnpProvisioning.setText(I18UIManager.getString("jchbPnpProvisioning", jchbPnpProvisioning.getText()));
        jbtnAddCard.setText(I18UIManager.getString("jbtnAddCard", jbtnAddCard.getText()));
        jbtnRemoveCard.setText(I18UIManager.getString("jbtnRemoveCard", jbtnRemoveCard.getText()));
        for (CardColumn column : CardColumn.values()) {
            // The translated name becomes the default for the next call.
            column.columnName = I18UIManager.getString("CardColumn." + column.name(), column.columnName);
            // The header is set through the view index because the column may have moved. The
            // check skips columns the table lacks.
            if (jxtbCards.getColumnCount() > column.ordinal())
                jxtbCards.getColumnModel().getColumn(jxtbCards.convertColumnIndexToView(column.ordinal())).setHeaderValue(column.columnName);
        }
        // The header is repainted to show the new names.
        jxtbCards.getTableHeader().repaint();
    }

    /* ===============================
     *         GUI
     * ===============================
     */
    private final List<JLabel> allLabels = new ArrayList<>();

    private JLabel label(String name, String text) {
        JLabel label = new JLabel(text);
        // The name is the translation key updateLocale uses.
        label.setName(name);
        allLabels.add(label);
        return label;
    }

    private static JSpinner spinner(int min, int max) {
        // Starts at its minimum value.
        JSpinner spinner = new JSpinner(new SpinnerNumberModel(min, min, max, 1));
        // No thousands separator, e.g. port 5060, not "5 060".
        spinner.setEditor(new JSpinner.NumberEditor(spinner, "#"));
        return spinner;
    }

    /**
     * Labels in a right-aligned column, fields beside them, extra components below.
     */
    private static void layoutForm(JPanel panel, JLabel[] labels, Component[] fields, Component... extra) {
        // Labels and fields are paired by index, so both arrays need the same length; each field
        // gets a preferred width of 130.
        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        GroupLayout.ParallelGroup labelsGroup = layout.createParallelGroup(Alignment.TRAILING);
        GroupLayout.ParallelGroup fieldsGroup = layout.createParallelGroup(Alignment.LEADING);
        GroupLayout.SequentialGroup rows = layout.createSequentialGroup();
        for (int i = 0; i < labels.length; i++) {
            labelsGroup.addComponent(labels[i]);
            fieldsGroup.addComponent(fields[i], GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE);
            rows.addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(labels[i])
                    .addComponent(fields[i], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        }
        GroupLayout.ParallelGroup extraGroup = layout.createParallelGroup(Alignment.LEADING);
        for (Component c : extra) {
            extraGroup.addComponent(c);
            rows.addPreferredGap(ComponentPlacement.RELATED).addComponent(c);
        }
        // The trailing gap takes the spare height, keeping the form at the top.
        rows.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
        layout.setHorizontalGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(labelsGroup)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(fieldsGroup))
                .addGroup(extraGroup))
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(rows);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        jpnlSip = new JPanel();
        // Ports run from 1 to 65535; the intervals and counters created below run from 0 to the
        // int maximum.
        jspnSipPort = spinner(1, 65535);
        jtxfPublicIp = new JTextField();
        jtxfStunServer = new JTextField();
        jtxfRegsRealm = new JTextField();
        jtxfDisconnectIdle = new JTextField();
        // Default texts; updateLocale swaps in translations.
        jchbAllowRtpSwitching = new JCheckBox("Zezwalaj na zmianę adresu źródłowego RTP");
        jchbResetEchoCanceller = new JCheckBox("Zerowanie stanu eliminatora echa");
        jchbPnpProvisioning = new JCheckBox("Autoprovisioning PnP");
        jspnProvisioningInterval = spinner(0, Integer.MAX_VALUE);

        jpnlCodecs = new JPanel();
        jcmbCodec1 = new JComboBox();
        jcmbCodec2 = new JComboBox();
        jcmbCodec3 = new JComboBox();
        jcmbCodec4 = new JComboBox();
        jcmbCodec5 = new JComboBox();
        jspnChanG729 = spinner(0, Integer.MAX_VALUE);

        jpnlNet = new JPanel();
        jspnHttpPort = spinner(1, 65535);
        jtxfNetGateway = new JTextField();
        jtxfNetMask = new JTextField();
        jtxfNetDns1 = new JTextField();
        jtxfNetDns2 = new JTextField();

        jpnlBlocking = new JPanel();
        jspnBlockPeriod = spinner(0, Integer.MAX_VALUE);
        jspnCountTime = spinner(0, Integer.MAX_VALUE);
        jspnRegsAuthFailed = spinner(0, Integer.MAX_VALUE);
        jspnRegsNoUser = spinner(0, Integer.MAX_VALUE);
        jspnSyntaxException = spinner(0, Integer.MAX_VALUE);
        jspnCallNoAccountCnt = spinner(0, Integer.MAX_VALUE);
        jspnMaliciousUaCnt = spinner(0, Integer.MAX_VALUE);
        jpnlMaliciousUas = new JPanel();

        jpnlProc = new JPanel();
        jlblProcIpValue = new JLabel();
        jlblProcMaskValue = new JLabel();
        jlblProcGateValue = new JLabel();
        jlblProcDnsValue = new JLabel();
        jlblProcMacValue = new JLabel();
        jlblProcDhcpValue = new JLabel();

        jpnlCards = new JPanel();
        jscpCards = new JScrollPane();
        jxtbCards = new JXTable();
        jcmbFreeCards = new JComboBox();
        jbtnAddCard = new JButton("Dodaj kartę");
        jbtnRemoveCard = new JButton("Usuń kartę");

        // Each panel border must stay a TitledBorder, as updateLocale casts to it.
        jpnlSip.setBorder(BorderFactory.createTitledBorder("SIP"));
        layoutForm(jpnlSip,
                new JLabel[] {label("jlblSipPort", "Port SIP:"), label("jlblPublicIp", "Publiczny adres IP:"),
                    label("jlblStunServer", "Serwer STUN:"), label("jlblRegsRealm", "Domena rejestracji (realm):"),
                    label("jlblDisconnectIdle", "Rozłączanie bezczynnych połączeń [s]:"),
                    label("jlblProvisioningInterval", "Okres autoprovisioningu [s]:")},
                new Component[] {jspnSipPort, jtxfPublicIp, jtxfStunServer, jtxfRegsRealm, jtxfDisconnectIdle, jspnProvisioningInterval},
                jchbAllowRtpSwitching, jchbResetEchoCanceller, jchbPnpProvisioning);

        jpnlCodecs.setBorder(BorderFactory.createTitledBorder("Kodeki"));
        layoutForm(jpnlCodecs,
                new JLabel[] {label("jlblCodec1", "Kodek 1:"), label("jlblCodec2", "Kodek 2:"), label("jlblCodec3", "Kodek 3:"),
                    label("jlblCodec4", "Kodek 4:"), label("jlblCodec5", "Kodek 5:"), label("jlblChanG729", "Kanały G.729:")},
                new Component[] {jcmbCodec1, jcmbCodec2, jcmbCodec3, jcmbCodec4, jcmbCodec5, jspnChanG729});

        jpnlNet.setBorder(BorderFactory.createTitledBorder("Sieć kart VoIP"));
        layoutForm(jpnlNet,
                new JLabel[] {label("jlblHttpPort", "Port HTTP:"), label("jlblNetGateway", "Brama domyślna:"),
                    label("jlblNetMask", "Maska podsieci:"), label("jlblNetDns1", "Serwer DNS 1:"), label("jlblNetDns2", "Serwer DNS 2:")},
                new Component[] {jspnHttpPort, jtxfNetGateway, jtxfNetMask, jtxfNetDns1, jtxfNetDns2});

        jpnlBlocking.setBorder(BorderFactory.createTitledBorder("Blokowanie nadużyć"));
        // The blocking form ends with the panel that holds the user-agent fields.
        layoutForm(jpnlBlocking,
                new JLabel[] {label("jlblBlockPeriod", "Czas blokady [s]:"), label("jlblCountTime", "Okres zliczania [s]:"),
                    label("jlblRegsAuthFailed", "Błędne logowania:"), label("jlblRegsNoUser", "Logowania nieznanych kont:"),
                    label("jlblSyntaxException", "Błędy składni:"), label("jlblCallNoAccountCnt", "Połączenia bez konta:"),
                    label("jlblMaliciousUaCnt", "Zablokowani agenci (User-Agent):")},
                new Component[] {jspnBlockPeriod, jspnCountTime, jspnRegsAuthFailed, jspnRegsNoUser, jspnSyntaxException, jspnCallNoAccountCnt, jspnMaliciousUaCnt},
                jpnlMaliciousUas);

        jpnlProc.setBorder(BorderFactory.createTitledBorder("Karta procesora"));
        layoutForm(jpnlProc,
                new JLabel[] {label("jlblProcIp", "Adres IP:"), label("jlblProcMask", "Maska podsieci:"), label("jlblProcGate", "Brama domyślna:"),
                    label("jlblProcDns", "Serwery DNS:"), label("jlblProcMac", "Adres MAC:"), label("jlblProcDhcp", "Konfiguracja:")},
                new Component[] {jlblProcIpValue, jlblProcMaskValue, jlblProcGateValue, jlblProcDnsValue, jlblProcMacValue, jlblProcDhcpValue});

        jpnlCards.setBorder(BorderFactory.createTitledBorder("Karty VoIP stosu"));
        // Sorting is off, so view rows stay in model order.
        jxtbCards.setSortable(false);
        jscpCards.setViewportView(jxtbCards);
        jscpCards.setPreferredSize(new java.awt.Dimension(600, 120));
        GroupLayout jpnlCardsLayout = new GroupLayout(jpnlCards);
        jpnlCards.setLayout(jpnlCardsLayout);
        // The table spans the width, with the free-card list and both buttons in a row under it.
        jpnlCardsLayout.setHorizontalGroup(jpnlCardsLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jpnlCardsLayout.createParallelGroup(Alignment.LEADING)
                .addComponent(jscpCards, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
                .addGroup(jpnlCardsLayout.createSequentialGroup()
                    .addComponent(jcmbFreeCards, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jbtnAddCard)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(jbtnRemoveCard)))
            .addContainerGap());
        jpnlCardsLayout.setVerticalGroup(jpnlCardsLayout.createSequentialGroup()
            .addComponent(jscpCards, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(ComponentPlacement.RELATED)
            .addGroup(jpnlCardsLayout.createParallelGroup(Alignment.BASELINE)
                .addComponent(jcmbFreeCards, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jbtnAddCard)
                .addComponent(jbtnRemoveCard))
            .addContainerGap());

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Rows: SIP beside codecs stacked over network, then blocking beside the CPU card, then
        // the cards across the full width.
        layout.setHorizontalGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(jpnlSip, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(jpnlCodecs, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jpnlNet, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addGroup(layout.createSequentialGroup()
                    .addComponent(jpnlBlocking, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jpnlProc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addComponent(jpnlCards, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jpnlSip, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(jpnlCodecs, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jpnlNet, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
            .addPreferredGap(ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jpnlBlocking, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jpnlProc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(ComponentPlacement.RELATED)
            .addComponent(jpnlCards, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
    }// </editor-fold>

    // Variables declaration - do not modify
    private JButton jbtnAddCard;
    private JButton jbtnRemoveCard;
    private JCheckBox jchbAllowRtpSwitching;
    private JCheckBox jchbPnpProvisioning;
    private JCheckBox jchbResetEchoCanceller;
    private JComboBox jcmbCodec1;
    private JComboBox jcmbCodec2;
    private JComboBox jcmbCodec3;
    private JComboBox jcmbCodec4;
    private JComboBox jcmbCodec5;
    private JComboBox jcmbFreeCards;
    private JLabel jlblProcDhcpValue;
    private JLabel jlblProcDnsValue;
    private JLabel jlblProcGateValue;
    private JLabel jlblProcIpValue;
    private JLabel jlblProcMacValue;
    private JLabel jlblProcMaskValue;
    private JPanel jpnlBlocking;
    private JPanel jpnlCards;
    private JPanel jpnlCodecs;
    private JPanel jpnlMaliciousUas;
    private JPanel jpnlNet;
    private JPanel jpnlProc;
    private JPanel jpnlSip;
    private JScrollPane jscpCards;
    private JSpinner jspnBlockPeriod;
    private JSpinner jspnCallNoAccountCnt;
    private JSpinner jspnChanG729;
    private JSpinner jspnCountTime;
    private JSpinner jspnHttpPort;
    private JSpinner jspnMaliciousUaCnt;
    private JSpinner jspnProvisioningInterval;
    private JSpinner jspnRegsAuthFailed;
    private JSpinner jspnRegsNoUser;
    private JSpinner jspnSipPort;
    private JSpinner jspnSyntaxException;
    private JTextField jtxfDisconnectIdle;
    private JTextField jtxfNetDns1;
    private JTextField jtxfNetDns2;
    private JTextField jtxfNetGateway;
    private JTextField jtxfNetMask;
    private JTextField jtxfPublicIp;
    private JTextField jtxfRegsRealm;
    private JTextField jtxfStunServer;
    /**
     * Cards table, bound to cardsTableModel in the constructor.
     */
    private JXTable jxtbCards;
    // End of variables declaration
}
