/*
 * Swing panel that shows the linking switch, the linking port and a table of remote servers, and
 * sends every user change to a LinkingController. After each change it asks the controller for a
 * fresh snapshot. The snapshot comes back through updateView, which replaces data, redraws the
 * table and rebuilds the combo box editors from the snapshot's name lists. The isUpdating flag
 * keeps events raised by that redraw from being sent back as edits. A UserLevelController switches
 * the panel to read-only for users without rights to it.
 */
package pl.solletec.Libra.LibraPC.panels.linking.servers;

import java.awt.Font;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.pbx.PbxLimits;
import pl.solletec.Libra.LibraPC.model.pbx.linking.PabxType;

/**
 * Linked servers: linking on/off, port and the list of remote servers (PBXs) with their
 * address, serial number, channels, synchronization and subscriber classes.
 */
public class LinkingViewPanel extends javax.swing.JPanel implements LinkingController.ILinkingView {

    /**
     * Column indexes must match positions in headers. The four traffic class columns follow
     * COL_TRAFFIC_CLASS1 as indexes 14 to 17, which the table code reaches by subtracting
     * COL_TRAFFIC_CLASS1.
     */
    private static final int COL_NO = 0, COL_ENABLED = 1, COL_DESC = 2, COL_TYPE = 3, COL_SERIAL = 4,
            COL_ADDRESS = 5, COL_PORT = 6, COL_DYNAMIC = 7, COL_PWD = 8, COL_MAX_CHANNELS = 9,
            COL_RESERVED_CHANNELS = 10, COL_DIRECTORY_SYNC = 11, COL_PHONEBOOK_SYNC = 12,
            COL_SERVICE_CLASS = 13, COL_TRAFFIC_CLASS1 = 14;

    /**
     * Holds the Polish fallback texts at first; updateLocale overwrites each entry with its
     * translation.
     */
    private final String[] headers = new String[]{"Lp.", "Aktywny", "Opis", "Typ", "Numer seryjny",
        "Adres IP", "Port", "Adres dynamiczny", "Hasło", "Kanały maks.", "Kanały zarezerw.",
        "Synchr. numerów", "Synchr. książki", "Klasa usług", "Klasa ruchu 1", "Klasa ruchu 2",
        "Klasa ruchu 3", "Klasa ruchu 4"};

    private final LinkingController controller;
    private final UserLevelController ulc;
    /**
     * Replaced as a whole on each updateView; the table model and the editors read from whichever
     * snapshot is current.
     */
    private LinkingController.LinkingData data = new LinkingController.LinkingData();
    /**
     * Set while updateView pushes a snapshot into the widgets, so listeners ignore the changes it
     * causes.
     */
    private boolean isUpdating = false;
    /**
     * Turned off by a user level without the right to edit this panel.
     */
    private boolean editable = true;

    /**
     * One model instance serves the whole life of the panel; its rows come from data, so a new
     * snapshot needs only a fire call.
     */
    private final RemoteSystemsTableModel tableModel = new RemoteSystemsTableModel();

    /**
     * Table model of the servers; every cell edit goes through the controller.
     */
    private class RemoteSystemsTableModel extends AbstractTableModel {

        @Override
        public int getRowCount() {
            return data.remoteSystems.size();
        }

        @Override
        public int getColumnCount() {
            return headers.length;
        }

        @Override
        public String getColumnName(int column) {
            return headers[column];
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            // The column class picks the JTable renderer and editor: Boolean columns get check
            // boxes, Integer columns take numbers, and the rest are edited as text or through the
            // installed combo boxes.
            switch (columnIndex) {
                case COL_ENABLED:
                case COL_DYNAMIC:
                case COL_DIRECTORY_SYNC:
                case COL_PHONEBOOK_SYNC:
                    return Boolean.class;
                case COL_NO:
                case COL_MAX_CHANNELS:
                case COL_RESERVED_CHANNELS:
                    return Integer.class;
                default:
                    return String.class;
            }
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // The row number column is never editable, and no column is editable once the user
            // level has cleared editable.
            return columnIndex != COL_NO && editable;
        }

        private String nameAt(List<String> names, int idx) {
            // An id outside the list gives an empty cell instead of an exception; for example, id
            // 7 with five classes known shows "".
            return (idx >= 0 && idx < names.size()) ? names.get(idx) : "";
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            LinkingController.RemoteSystemData rs = data.remoteSystems.get(rowIndex);
            switch (columnIndex) {
                case COL_NO:
                    // Row numbers start at 1 for the user, while the controller still gets the
                    // 0-based row index.
                    return rowIndex + 1;
                case COL_ENABLED:
                    return rs.enabled;
                case COL_DESC:
                    return rs.description;
                case COL_TYPE:
                    return rs.pabxType.getName();
                case COL_SERIAL:
                    return rs.pabxSerial;
                case COL_ADDRESS:
                    return rs.address;
                case COL_PORT:
                    return rs.port;
                case COL_DYNAMIC:
                    return rs.dynamicAddr;
                case COL_PWD:
                    return rs.pwd;
                case COL_MAX_CHANNELS:
                    return rs.maximumChannels;
                case COL_RESERVED_CHANNELS:
                    return rs.reservedChannels;
                case COL_DIRECTORY_SYNC:
                    return rs.directorySync;
                case COL_PHONEBOOK_SYNC:
                    return rs.phonebookSync;
                case COL_SERVICE_CLASS:
                    return nameAt(data.serviceClasses, rs.serviceClassIdx);
                default:
                    // Columns 14 to 17 map to traffic class types 0 to 3; column 16, for instance,
                    // reads trafficClassIdx[2].
                    return nameAt(data.trafficClasses, rs.trafficClassIdx[columnIndex - COL_TRAFFIC_CLASS1]);
            }
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // Changes that arrive while a snapshot is being pushed, and null values from an
            // editor, are dropped.
            if (isUpdating || aValue == null) {
                return;
            }
            LinkingController.LinkingError error = LinkingController.LinkingError.OK;
            String text = aValue.toString();
            switch (columnIndex) {
                case COL_ENABLED:
                    error = controller.setEnabledRequest(rowIndex, (Boolean) aValue);
                    break;
                case COL_DESC:
                    controller.setDescriptionRequest(rowIndex, text);
                    break;
                case COL_TYPE:
                    // The combo box gives back a type name, which is matched against the known
                    // types to find the PabxType to store.
                    for (PabxType type : data.pabxTypes) {
                        if (type.getName().equals(text)) {
                            controller.setPabxTypeRequest(rowIndex, type);
                        }
                    }
                    break;
                case COL_SERIAL:
                    error = controller.setSerialRequest(rowIndex, text);
                    break;
                case COL_ADDRESS:
                    error = controller.setAddressRequest(rowIndex, text);
                    break;
                case COL_PORT:
                    error = controller.setPortRequest(rowIndex, text);
                    break;
                case COL_DYNAMIC:
                    controller.setDynamicAddrRequest(rowIndex, (Boolean) aValue);
                    break;
                case COL_PWD:
                    controller.setPasswordRequest(rowIndex, text);
                    break;
                case COL_MAX_CHANNELS:
                    error = controller.setMaximumChannelsRequest(rowIndex, (Integer) aValue);
                    break;
                case COL_RESERVED_CHANNELS:
                    error = controller.setReservedChannelsRequest(rowIndex, (Integer) aValue);
                    break;
                case COL_DIRECTORY_SYNC:
                    controller.setDirectorySyncRequest(rowIndex, (Boolean) aValue);
                    break;
                case COL_PHONEBOOK_SYNC:
                    controller.setPhonebookSyncRequest(rowIndex, (Boolean) aValue);
                    break;
                case COL_SERVICE_CLASS:
                    if (data.serviceClasses.contains(text)) {
                        // The chosen name's position in the list is the class id, matching the
                        // order in which updateViewRequest filled it.
                        controller.setServiceClassRequest(rowIndex, data.serviceClasses.indexOf(text));
                    }
                    break;
                default:
                    if (data.trafficClasses.contains(text)) {
                        controller.setTrafficClassRequest(rowIndex, columnIndex - COL_TRAFFIC_CLASS1, data.trafficClasses.indexOf(text));
                    }
            }
            // The edit ends before the message takes the focus, or the table stops it again.
            jtblServers.removeEditor();
            showError(error);
            // The selection is read before the refresh, because fireTableDataChanged inside
            // updateView clears it.
            final int selected = jtblServers.getSelectedRow();
            controller.updateViewRequest();
            if (selected >= 0 && selected < jtblServers.getRowCount()) {
                // The row is selected again only if it still exists after the refresh.
                jtblServers.setRowSelectionInterval(selected, selected);
            }
        }
    }

    /** Creates new form LinkingViewPanel */
    public LinkingViewPanel() {
        initComponents();

        // The level hooks decide what a user may change; level 2 users lose editing only when this
        // panel is restricted for them.
        ulc = new UserLevelController() {
            @Override
            protected void level1_User1() {
                // Clearing editable locks every table cell through isCellEditable, besides
                // disabling the controls.
                editable = false;
                jchbEnabled.setEnabled(false);
                jtxfPort.setEnabled(false);
                jbtnAdd.setEnabled(false);
                jbtnRemove.setEnabled(false);
            }

            @Override
            protected void level2_User2() {
                if (!isPanelEditable(UserLevelController.RestrictedPanel.LinkingServers)) {
                    level1_User1();
                }
            }
        };

        // The model goes in before the table is configured, so the settings below apply to its
        // columns.
        jtblServers.setModel(tableModel);
        jtblServers.getTableHeader().setFont(jtblServers.getTableHeader().getFont().deriveFont(Font.BOLD));
        jtblServers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jtblServers.setHighlighters(HighlighterFactory.createSimpleStriping());
        jtblServers.setHorizontalScrollEnabled(true);
        // With sorting off, view row and model row indexes coincide, and rowIndex in setValueAt is
        // a valid server index.
        jtblServers.setSortable(false);

        controller = new LinkingController(this);
        // updateLocale creates the columns and installs editors from the still-empty lists; the
        // first updateViewRequest then fills them with real names.
        updateLocale();
        controller.updateViewRequest();
    }

    private void updateLocale() {
        jchbEnabled.setText(I18UIManager.getString("jchbEnabled.text", "Sieciowanie włączone"));
        jlblPort.setText(I18UIManager.getString("jlblPort.text", "Port:"));
        jbtnAdd.setText(I18UIManager.getString("jbtnAdd.text", "Dodaj serwer"));
        jbtnRemove.setText(I18UIManager.getString("jbtnRemove.text", "Usuń serwer"));
        for (int i = 0; i < headers.length; i++) {
            // The key is "headers" followed by the column index, with the current text as
            // fallback, so a missing key keeps the last known text.
            headers[i] = I18UIManager.getString("headers" + i, headers[i]);
        }
        // Rebuilding the structure recreates the columns and drops their editors, which is why
        // installEditors follows.
        tableModel.fireTableStructureChanged();
        installEditors();
    }

    private void installEditors() {
        // Until the column model holds every column, getColumn would fail, so the editors are left
        // for a later call.
        if (jtblServers.getColumnModel().getColumnCount() < headers.length) {
            return;
        }
        // The editors are rebuilt from the current snapshot, so their choices follow types and
        // classes as the model changes them.
        JComboBox<String> types = new JComboBox<String>();
        for (PabxType type : data.pabxTypes) {
            types.addItem(type.getName());
        }
        jtblServers.getColumnModel().getColumn(COL_TYPE).setCellEditor(new DefaultCellEditor(types));
        JComboBox<String> services = new JComboBox<String>(data.serviceClasses.toArray(new String[0]));
        jtblServers.getColumnModel().getColumn(COL_SERVICE_CLASS).setCellEditor(new DefaultCellEditor(services));
        for (int i = 0; i < 4; i++) {
            JComboBox<String> traffic = new JComboBox<String>(data.trafficClasses.toArray(new String[0]));
            jtblServers.getColumnModel().getColumn(COL_TRAFFIC_CLASS1 + i).setCellEditor(new DefaultCellEditor(traffic));
        }
        // The narrow row number column is set here because recreating columns resets its width.
        jtblServers.getColumnModel().getColumn(COL_NO).setMaxWidth(40);
    }

    /**
     * Message for a refused change.
     */
    private void showError(LinkingController.LinkingError error) {
        // OK and any error without a case here show nothing.
        switch (error) {
            case WRONG_PORT:
                InternalDialog.showError(I18UIManager.getString("WRONG_PORT", "Niepoprawny numer portu (1 - 65535)."));
                break;
            case WRONG_ADDRESS:
                InternalDialog.showError(I18UIManager.getString("WRONG_ADDRESS", "Niepoprawny adres IP."));
                break;
            case WRONG_SERIAL:
                InternalDialog.showError(I18UIManager.getString("WRONG_SERIAL", "Numer seryjny może zawierać tylko cyfry."));
                break;
            case DUPLICATE_SERIAL:
                InternalDialog.showError(I18UIManager.getString("DUPLICATE_SERIAL", "Serwer o tym numerze seryjnym jest już na liście."));
                break;
            case WRONG_CHANNELS:
                InternalDialog.showError(I18UIManager.getString("WRONG_CHANNELS", "Liczba kanałów zarezerwowanych nie może przekraczać liczby kanałów maksymalnej."));
                break;
            case CHANNELS_LICENSE_EXCEEDED:
                InternalDialog.showError(I18UIManager.getString("CHANNELS_LICENSE_EXCEEDED", "Przekroczono liczbę kanałów sieciowania dostępnych w licencji."));
                break;
            case TOO_MANY_SERVERS:
                // The count shown in the message comes from the same limit that
                // addRemoteSystemRequest checks.
                InternalDialog.showError(String.format(I18UIManager.getString("TOO_MANY_SERVERS", "Można sieciować najwyżej %d serwerów."), PbxLimits.MAX_LINKING_REMOTE_SYSTEMS));
                break;
            default:
                break;
        }
    }

    /**
     * Selects the server with the given serial number (opened from other views).
     */
    public void changeRowSelectionBySerial(String serial) {
        // Only the first server with a matching serial is selected; with no match the selection
        // stays as it was.
        for (int i = 0; i < data.remoteSystems.size(); i++) {
            if (data.remoteSystems.get(i).pabxSerial.equals(serial)) {
                // The model index is converted to a view row before selecting and scrolling to it.
                int row = jtblServers.convertRowIndexToView(i);
                jtblServers.setRowSelectionInterval(row, row);
                jtblServers.scrollRectToVisible(jtblServers.getCellRect(row, 0, true));
                return;
            }
        }
    }

    @Override
    public void updateView(LinkingController.LinkingData data) {
        // Raised before touching any widget, so setSelected, setText and the table refresh are not
        // taken as user edits.
        isUpdating = true;
        this.data = data;
        jchbEnabled.setSelected(data.enabled);
        // The port field gets the stored text, which setPort then compares against to spot real
        // edits.
        jtxfPort.setText(data.port);
        // The picked row stays selected over the refresh that follows a tab change.
        final int selected = jtblServers.getSelectedRow();
        // Firing data changed clears the selection, so it was read just before.
        tableModel.fireTableDataChanged();
        if (selected >= 0 && selected < jtblServers.getRowCount()) {
            jtblServers.setRowSelectionInterval(selected, selected);
        }
        // The editors are replaced on every refresh so their lists match the new snapshot.
        installEditors();
        isUpdating = false;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jpnlTop = new javax.swing.JPanel();
        jchbEnabled = new javax.swing.JCheckBox();
        jlblPort = new javax.swing.JLabel();
        jtxfPort = new javax.swing.JTextField();
        jbtnAdd = new javax.swing.JButton();
        jbtnRemove = new javax.swing.JButton();
        jscpServers = new javax.swing.JScrollPane();
        jtblServers = new org.jdesktop.swingx.JXTable();

        setLayout(new java.awt.BorderLayout());

        jchbEnabled.setText("Sieciowanie włączone");
        jchbEnabled.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jchbEnabledActionPerformed(evt);
            }
        });

        jlblPort.setText("Port:");

        jtxfPort.setColumns(6);
        jtxfPort.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jtxfPortActionPerformed(evt);
            }
        });
        jtxfPort.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jtxfPortFocusLost(evt);
            }
        });

        jbtnAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/add.png"))); // NOI18N
        jbtnAdd.setText("Dodaj serwer");
        jbtnAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnAddActionPerformed(evt);
            }
        });

        jbtnRemove.setIcon(new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"))); // NOI18N
        jbtnRemove.setText("Usuń serwer");
        jbtnRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnRemoveActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jpnlTopLayout = new javax.swing.GroupLayout(jpnlTop);
        jpnlTop.setLayout(jpnlTopLayout);
        jpnlTopLayout.setHorizontalGroup(
            jpnlTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlTopLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jchbEnabled)
                .addGap(18, 18, 18)
                .addComponent(jlblPort)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jtxfPort, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jbtnAdd)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnRemove)
                .addContainerGap())
        );
        jpnlTopLayout.setVerticalGroup(
            jpnlTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlTopLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jchbEnabled)
                    .addComponent(jlblPort)
                    .addComponent(jtxfPort, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jbtnAdd)
                    .addComponent(jbtnRemove))
                .addContainerGap())
        );

        add(jpnlTop, java.awt.BorderLayout.NORTH);

        jscpServers.setViewportView(jtblServers);

        add(jscpServers, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void jchbEnabledActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jchbEnabledActionPerformed
        // A toggle during updateView is ignored, so only user clicks reach the controller.
        if (!isUpdating) {
            controller.setLinkingEnabledRequest(jchbEnabled.isSelected());
        }
    }//GEN-LAST:event_jchbEnabledActionPerformed

    private void setPort() {
        // Sends the port only when the text differs from the snapshot. Pressing Enter and then
        // losing focus therefore sends it once, and an unchanged field sends nothing.
        if (!isUpdating && !jtxfPort.getText().equals(data.port)) {
            LinkingController.LinkingError error = controller.setLinkingPortRequest(jtxfPort.getText());
            // The field shows the kept port before the message takes the focus, so focus lost
            // finds nothing to set.
            controller.updateViewRequest();
            // A refused port needs no extra restore step here, because the refresh has already put
            // the stored value back in the field.
            showError(error);
        }
    }

    private void jtxfPortActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jtxfPortActionPerformed
        setPort();
    }//GEN-LAST:event_jtxfPortActionPerformed

    private void jtxfPortFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jtxfPortFocusLost
        setPort();
    }//GEN-LAST:event_jtxfPortFocusLost

    private void jbtnAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnAddActionPerformed
        // A cell edit still open is committed first, while row indexes still point to the same
        // servers.
        stopTableEditing();
        LinkingController.LinkingError error = controller.addRemoteSystemRequest();
        showError(error);
        controller.updateViewRequest();
        if (error == LinkingController.LinkingError.OK) {
            // A new server is appended to the list, so after the refresh it is the last row, which
            // gets selected and scrolled into view.
            int row = jtblServers.getRowCount() - 1;
            jtblServers.setRowSelectionInterval(row, row);
            jtblServers.scrollRectToVisible(jtblServers.getCellRect(row, 0, true));
        }
    }//GEN-LAST:event_jbtnAddActionPerformed

    private void jbtnRemoveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnRemoveActionPerformed
        stopTableEditing();
        // Any open edit was already committed, so the selection reflects the server the user
        // means.
        int row = jtblServers.getSelectedRow();
        if (row < 0) {
            InternalDialog.showError(I18UIManager.getString("NO_SELECTION", "Zaznacz serwer na liście."));
            return;
        }
        int idx = jtblServers.convertRowIndexToModel(row);
        // The prompt names the server by its generated description, and only a dialog result of 0
        // goes on to remove it.
        if (InternalDialog.showConfirm(String.format(I18UIManager.getString("REALLY_REMOVE", "Czy na pewno usunąć serwer %s?"),
                data.remoteSystems.get(idx).generatedDescription)) == 0) {
            controller.removeRemoteSystemRequest(idx);
            // The refresh shows the list without the removed server and with the shifted row
            // numbers.
            controller.updateViewRequest();
        }
    }//GEN-LAST:event_jbtnRemoveActionPerformed

    /**
     * Commits the value in the open cell editor, if any, through setValueAt; a value the
     * controller refuses gets its message there.
     */
    public void stopTableEditing() {
        if (jtblServers.getCellEditor() != null) {
            jtblServers.getCellEditor().stopCellEditing();
        }
    }

    @Override
    public void disposeView() {
    }

    @Override
    public void updateView() {
        // A tab change or other outside request rebuilds the snapshot, so edits made elsewhere in
        // the model show up here.
        controller.updateViewRequest();
    }

    @Override
    public void localeChanged() {
        // The texts and headers are translated first, so the refresh that follows installs editors
        // on the new columns.
        updateLocale();
        controller.updateViewRequest();
    }

    @Override
    public void hideLevelImposedComponents() {
        // The anonymous UserLevelController picks the level hook for the current user and applies
        // it to this panel.
        ulc.hideLevelImposedComponents();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jbtnAdd;
    private javax.swing.JButton jbtnRemove;
    private javax.swing.JCheckBox jchbEnabled;
    private javax.swing.JLabel jlblPort;
    private javax.swing.JPanel jpnlTop;
    private javax.swing.JScrollPane jscpServers;
    private org.jdesktop.swingx.JXTable jtblServers;
    private javax.swing.JTextField jtxfPort;
    // End of variables declaration//GEN-END:variables
}
