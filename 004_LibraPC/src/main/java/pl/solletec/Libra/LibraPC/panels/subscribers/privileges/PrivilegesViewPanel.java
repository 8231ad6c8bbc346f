package pl.solletec.Libra.LibraPC.panels.subscribers.privileges;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.controller.CSVExportController;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.model.pbx.CardLocItem;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.CheckBoxCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.IContainsTable;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;
import pl.solletec.Libra.LibraPC.toolbox.TagItem;

/**
 * Subscriber privileges: table of subscribers with device (location), number, description, MSN/DDI,
 * CLIR, classes and ACD, and below it the device settings of the selected subscriber. A table model
 * row is the subscriber's index in the PBX model (extKey).
 */
public class PrivilegesViewPanel extends javax.swing.JPanel implements PrivilegesController.IPrivelegesView, IPTab, IContainsTable {

    private static final long serialVersionUID = 1L;

    private enum Column {
        LP("Lp."),
        LOCATION("Lokalizacja"),
        NUMBER("Numer"),
        NAME("Opis"),
        MSN_DDI("MSN/DDI"),
        CLIR("CLIR"),
        TRAFFIC_CLASS("Klasa Ruchu"),
        SERVICES_CLASS("Klasa Usług"),
        ACD_TABLE("ACD"),
        DELETE("Usuń");

        private String columnName;

        Column(String columnName) {
            this.columnName = columnName;
        }
    }

    private final PrivilegesController controller;
    private final UserLevelController ulc;
    private final CSVExportController csvExportController = new CSVExportController(this);

    private ArrayList<PrivilegesController.ExtensionData> data = new ArrayList<PrivilegesController.ExtensionData>();
    private ArrayList<String> trafficClassesNames = new ArrayList<String>();
    private ArrayList<String> servicesClassesNames = new ArrayList<String>();
    private ArrayList<String> booksNames = new ArrayList<String>();
    private ArrayList<String> buttonsSetsNames = new ArrayList<String>();
    private ArrayList<String> globalBooksNames = new ArrayList<String>();
    private ArrayList<String> acdTables = new ArrayList<String>();
    private ArrayList<String> endpointsNames = new ArrayList<String>();
    private final List<String> flashChars = new ArrayList<String>();

    /**
     * Model row (subscriber index) of the selected row, or -1.
     */
    private int selectedRowId = -1;
    /**
     * Set while the view is filled with data; control changes then do not reach the controller.
     */
    private boolean updating = false;
    /**
     * Turned off by a user level without the right to edit privileges.
     */
    private boolean editable = true;

    private final JComboBox<ComboLocItem> jcmbLocations = new JComboBox<ComboLocItem>();
    private final JComboBox<String> jcmbTrafficClasses = new JComboBox<String>();
    private final JComboBox<String> jcmbServicesClasses = new JComboBox<String>();
    private final JComboBox<String> jcmbAcdTables = new JComboBox<String>();

    private final PrivilegesTableModel tableModel = new PrivilegesTableModel();

    private class PrivilegesTableModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;

        @Override
        public int getRowCount() {
            return data.size();
        }

        @Override
        public int getColumnCount() {
            return Column.values().length;
        }

        @Override
        public String getColumnName(int column) {
            return Column.values()[column].columnName;
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            switch (Column.values()[columnIndex]) {
                case LP:
                    return Integer.class;
                case CLIR:
                    return Boolean.class;
                case LOCATION:
                    return ComboLocItem.class;
                default:
                    return String.class;
            }
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return Column.values()[columnIndex] != Column.LP && editable;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            PrivilegesController.ExtensionData ext = data.get(rowIndex);
            switch (Column.values()[columnIndex]) {
                case LP:
                    return rowIndex + 1;
                case LOCATION:
                    return getLocItem(ext);
                case NUMBER:
                    return ext.number;
                case NAME:
                    return ext.name;
                case MSN_DDI:
                    return ext.msnDdi;
                case CLIR:
                    return ext.clir;
                case TRAFFIC_CLASS:
                    return ext.trafficClass;
                case SERVICES_CLASS:
                    return ext.serviceClass;
                case ACD_TABLE:
                    // Index 0 of the list is "none", so table -1 is position 0.
                    int acdIdx = ext.acdTable + 1;
                    return (acdIdx >= 0 && acdIdx < acdTables.size()) ? acdTables.get(acdIdx) : "";
                default:
                    return I18UIManager.getString("DELETE", "Usuń");
            }
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            if (updating || value == null) {
                return;
            }
            final int extKey = row;
            PrivilegesController.ExtensionData ext = data.get(row);
            String text = value.toString().trim();
            switch (Column.values()[col]) {
                case LOCATION:
                    changeLocation(extKey, (value instanceof ComboLocItem) ? (ComboLocItem) value : null);
                    return;
                case NUMBER:
                    if (!text.isEmpty() && !text.equals(ext.number) && controller.numberChangeRequest(extKey, text)) {
                        ext.number = text;
                    }
                    break;
                case NAME:
                    if (controller.nameChangeRequest(extKey, text)) {
                        ext.name = text;
                    }
                    break;
                case MSN_DDI:
                    if (controller.msnDdiChangeRequest(extKey, text)) {
                        ext.msnDdi = text;
                    }
                    break;
                case CLIR:
                    if (controller.clirChangeRequest(extKey, (Boolean) value)) {
                        ext.clir = (Boolean) value;
                    }
                    break;
                case TRAFFIC_CLASS:
                    if (trafficClassesNames.contains(text) && controller.extensionTrafficClassChangeRequest(extKey, text)) {
                        ext.trafficClass = text;
                    }
                    break;
                case SERVICES_CLASS:
                    if (servicesClassesNames.contains(text) && controller.extensionServicesClassChangeRequest(extKey, text)) {
                        ext.serviceClass = text;
                    }
                    break;
                case ACD_TABLE:
                    int idx = acdTables.indexOf(text) - 1;
                    if (idx >= -1 && controller.acdTableChangeRequest(extKey, idx)) {
                        ext.acdTable = idx;
                    }
                    break;
                default:
                    break;
            }
            fireTableRowsUpdated(row, row);
        }
    }

    /**
     * Number editor: digits, '#' and '*', 1 to 16 characters (as the add subscriber field).
     */
    private class TextTableCellEditor extends AbstractCellEditor implements TableCellEditor {

        private static final long serialVersionUID = 1L;
        private final JTextField jtf = new JTextField();

        TextTableCellEditor(PDocument document) {
            jtf.setDocument(document);
        }

        @Override
        public Object getCellEditorValue() {
            return jtf.getText();
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            jtf.setText(value == null ? "" : value.toString());
            return jtf;
        }
    }

    /**
     * Locations to choose from: virtual, VoIP, external, multiple devices and the free ports
     * of the subscriber cards for the given subscriber.
     */
    private class LocationCellEditor extends DefaultCellEditor {

        private static final long serialVersionUID = 1L;

        LocationCellEditor() {
            super(jcmbLocations);
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            int extKey = table.convertRowIndexToModel(row);
            jcmbLocations.removeAllItems();
            jcmbLocations.addItem(new ComboLocItem(ComboLocItem.LocType.VIRTUAL, null, false));
            jcmbLocations.addItem(new ComboLocItem(ComboLocItem.LocType.VOIP, null, false));
            jcmbLocations.addItem(new ComboLocItem(ComboLocItem.LocType.EXTERNAL, null, false));
            jcmbLocations.addItem(new ComboLocItem(ComboLocItem.LocType.MULTI, null, false));
            HashMap<Integer, CardLocItem> available = controller.getAvailableLocations(extKey);
            List<CardLocItem> locations = new ArrayList<CardLocItem>(available.values());
            Collections.sort(locations, new Comparator<CardLocItem>() {
                @Override
                public int compare(CardLocItem o1, CardLocItem o2) {
                    return Integer.compare(o1.getId(), o2.getId());
                }
            });
            for (CardLocItem loc : locations) {
                ComboLocItem.LocType type = getLocType(loc);
                if (type != null) {
                    jcmbLocations.addItem(new ComboLocItem(type, loc, false));
                }
            }
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
    }

    private static ComboLocItem.LocType getLocType(CardLocItem loc) {
        switch (loc.getCardType()) {
            case DSYS2:
            case DSYS4:
            case DSYS8:
                return ComboLocItem.LocType.DIGITAL;
            case LOC4:
            case LOC8:
                return ComboLocItem.LocType.ANALOG;
            case BRA1:
            case BRA2:
            case BRA4:
            case BRA6:
            case BRA8:
                return ComboLocItem.LocType.ISDN;
            default:
                return null;
        }
    }

    /**
     * Location shown in the table: no device is a virtual subscriber, several are "Multi".
     */
    private static ComboLocItem getLocItem(PrivilegesController.ExtensionData ext) {
        if (ext.devices.isEmpty()) {
            return new ComboLocItem(ComboLocItem.LocType.VIRTUAL, null, false);
        }
        if (ext.devices.size() > 1) {
            return new ComboLocItem(ComboLocItem.LocType.MULTI, null, false);
        }
        PrivilegesController.ExtensionData.AbstractDevice dev = ext.devices.get(0);
        if (dev instanceof PrivilegesController.ExtensionData.VoipDevice1) {
            return new ComboLocItem(ComboLocItem.LocType.VOIP, null, false);
        } else if (dev instanceof PrivilegesController.ExtensionData.ExternalDevice1) {
            return new ComboLocItem(ComboLocItem.LocType.EXTERNAL, null, false);
        } else if (dev instanceof PrivilegesController.ExtensionData.DigitalDevice1) {
            return new ComboLocItem(ComboLocItem.LocType.DIGITAL, new CardLocItem(dev.location, pl.solletec.Libra.LibraPC.model.pbx.cards.Card.CardType.DSYS2, 0), false);
        } else if (dev instanceof PrivilegesController.ExtensionData.IsdnDevice1) {
            return new ComboLocItem(ComboLocItem.LocType.ISDN, new CardLocItem(dev.location, pl.solletec.Libra.LibraPC.model.pbx.cards.Card.CardType.BRA1, 0), false);
        } else {
            return new ComboLocItem(ComboLocItem.LocType.ANALOG, new CardLocItem(dev.location, pl.solletec.Libra.LibraPC.model.pbx.cards.Card.CardType.LOC4, 0), false);
        }
    }

    /**
     * Multi and virtual devices have a tooltip with the device list.
     */
    private class LocationCellRenderer extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 1L;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            int extKey = table.convertRowIndexToModel(row);
            if (extKey < data.size() && data.get(extKey).devices.size() > 1) {
                setToolTipText(controller.getToolTip(extKey));
            } else {
                setToolTipText(null);
            }
            return c;
        }
    }

    /** Creates new form PrivilegesViewPanel */
    public PrivilegesViewPanel() {
        initComponents();

        ulc = new UserLevelController() {
            @Override
            protected void level1_User1() {
                editable = false;
                jtxfAddExtNum.setEditable(false);
                jbtnAdd.setEnabled(false);
                jbtnSettingsCopy.setEnabled(false);
                jcmbButtonsSets.setEnabled(false);
                jcmbPhoneBook.setEnabled(false);
                jcmbGlobalBook.setEnabled(false);
                jchbEditGlobalBook.setEnabled(false);
                analogDevicePanel1.disableControls();
                digitalDevicePanel1.disableControls();
                isdnDevicePanel1.disableControls();
                externalDevicePanel1.disableControls();
                voipDevicePanel1.disableControls();
                multiDevicePanel1.disableControls();
            }

            @Override
            protected void level2_User2() {
                if (!isPanelEditable(UserLevelController.RestrictedPanel.Privileges)) {
                    level1_User1();
                }
            }
        };

        flashChars.add("#");
        flashChars.add("*");
        flashChars.add("A");
        flashChars.add("B");
        flashChars.add("C");
        flashChars.add("D");
        flashChars.add(I18UIManager.getString("NONE", "Brak"));

        initPrivilegesTable();
        initAddExtNumTextField();
        updateLocale();

        controller = new PrivilegesController(this);
    }

    private void initPrivilegesTable() {
        jtblPrivileges.setModel(tableModel);
        jtblPrivileges.getTableHeader().setFont(jtblPrivileges.getTableHeader().getFont().deriveFont(Font.BOLD));
        jtblPrivileges.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jtblPrivileges.setHighlighters(HighlighterFactory.createSimpleStriping());
        jtblPrivileges.getColumnModel().getColumn(Column.LP.ordinal()).setMaxWidth(50);
        jtblPrivileges.getColumnModel().getColumn(Column.CLIR.ordinal()).setMaxWidth(50);
        jtblPrivileges.getColumnModel().getColumn(Column.LOCATION.ordinal()).setPreferredWidth(140);
        jtblPrivileges.getColumnModel().getColumn(Column.LOCATION.ordinal()).setCellRenderer(new LocationCellRenderer());
        jtblPrivileges.getColumnModel().getColumn(Column.LOCATION.ordinal()).setCellEditor(new LocationCellEditor());
        jtblPrivileges.getColumnModel().getColumn(Column.NUMBER.ordinal()).setCellEditor(new TextTableCellEditor(new PDocument("^([0-9]|#|\\*){1,16}$")));
        jtblPrivileges.getColumnModel().getColumn(Column.NAME.ordinal()).setCellEditor(new TextTableCellEditor(new PDocument(31)));
        jtblPrivileges.getColumnModel().getColumn(Column.MSN_DDI.ordinal()).setCellEditor(new TextTableCellEditor(new PDocument("^([0-9]){1,16}$")));
        jtblPrivileges.getColumnModel().getColumn(Column.CLIR.ordinal()).setCellRenderer(new CheckBoxCellRenderer());
        jtblPrivileges.getColumnModel().getColumn(Column.TRAFFIC_CLASS.ordinal()).setCellEditor(new DefaultCellEditor(jcmbTrafficClasses));
        jtblPrivileges.getColumnModel().getColumn(Column.SERVICES_CLASS.ordinal()).setCellEditor(new DefaultCellEditor(jcmbServicesClasses));
        jtblPrivileges.getColumnModel().getColumn(Column.ACD_TABLE.ordinal()).setCellEditor(new DefaultCellEditor(jcmbAcdTables));
        jtblPrivileges.getColumnModel().getColumn(Column.DELETE.ordinal()).setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"));
        jtblPrivileges.getColumnModel().getColumn(Column.DELETE.ordinal()).setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/remove.png") {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                final int row = jtblPrivileges.getEditingRow();
                if (row >= 0) {
                    final int extKey = jtblPrivileges.convertRowIndexToModel(row);
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            stopTableEditing();
                            removeExtension(extKey);
                        }
                    });
                }
            }
        });

        TableRowSorter<PrivilegesTableModel> sorter = new TableRowSorter<PrivilegesTableModel>(tableModel);
        sorter.setSortable(Column.LOCATION.ordinal(), false);
        sorter.setSortable(Column.DELETE.ordinal(), false);
        jtblPrivileges.setRowSorter(sorter);

        jtblPrivileges.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    int tableRow = jtblPrivileges.getSelectedRow();
                    selectedRowId = tableRow >= 0 ? jtblPrivileges.convertRowIndexToModel(tableRow) : -1;
                    changeDetailsPanel();
                }
            }
        });
    }

    private void initAddExtNumTextField() {
        jtxfAddExtNum.setDocument(new PDocument("^([0-9]|#|\\*){1,16}$"));
        jtxfAddExtNum.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                updateBtnAddState();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                updateBtnAddState();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
        jbtnAdd.setEnabled(false);
    }

    private void updateBtnAddState() {
        if (editable) {
            jbtnAdd.setEnabled(!jtxfAddExtNum.getText().isEmpty());
        }
    }

    private void updateLocale() {
        for (Column c : Column.values()) {
            c.columnName = I18UIManager.getString("Column." + c.name(), c.columnName);
            jtblPrivileges.getColumnModel().getColumn(c.ordinal()).setHeaderValue(c.columnName);
        }
        jlblAddExtNum.setText(I18UIManager.getString("jlblAddExtNum.text", "Numer abonenta:"));
        jbtnAdd.setText(I18UIManager.getString("jbtnAdd.text", "Dodaj"));
        jbtnFilter.setText(I18UIManager.getString("jbtnFilter.text", "Filtruj"));
        jbtnSettingsCopy.setText(I18UIManager.getString("jbtnSettingsCopy.text", "Kopiuj ustawienia"));
        jbtnCsvExport.setText(I18UIManager.getString("jbtnCsvExport.text", "Eksport CSV"));
        jlblButtonsSets.setText(I18UIManager.getString("jlblButtonsSets.text", "Zaprogramowane przyciski:"));
        jlblPhoneBook.setText(I18UIManager.getString("jlblPhoneBook.text", "Książka telefoniczna:"));
        jlblGlobalBook.setText(I18UIManager.getString("jlblGlobalBook.text", "Globalna książka telefoniczna:"));
        jchbEditGlobalBook.setText(I18UIManager.getString("jchbEditGlobalBook.text", "Edycja książki globalnej"));
        if (jtxfFilter.getText().isEmpty() || jtxfFilter.getForeground().equals(SystemColor.controlShadow)) {
            jtxfFilter.setText(StringToolbox.ENTER_SEARCH_PHRASE);
            jtxfFilter.setForeground(SystemColor.controlShadow);
        }
        jtblPrivileges.getTableHeader().repaint();
    }

    /**
     * Selects the first subscriber with a device at the given location (zero-based indexes, "r.k.p").
     */
    public void changeRowSelectionByLocation(String location) {
        if (location != null) {
            for (int i = 0; i < data.size(); i++) {
                for (PrivilegesController.ExtensionData.AbstractDevice dev : data.get(i).devices) {
                    if (location.equals(dev.location)) {
                        selectRow(i);
                        return;
                    }
                }
            }
        }
    }

    public void changeRowSelectionByNumber(String number) {
        if (number != null) {
            for (int i = 0; i < data.size(); i++) {
                if (number.equals(data.get(i).number)) {
                    selectRow(i);
                    return;
                }
            }
        }
    }

    private void selectRow(final int extKey) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                int viewRow = jtblPrivileges.convertRowIndexToView(extKey);
                if (viewRow >= 0) {
                    jtblPrivileges.setRowSelectionInterval(viewRow, viewRow);
                    jtblPrivileges.scrollRectToVisible(jtblPrivileges.getCellRect(viewRow, 0, true));
                }
            }
        });
    }

    /**
     * Device change from the Location column; "Multi" opens the devices dialog.
     */
    private void changeLocation(final int extKey, ComboLocItem item) {
        if (item == null || item.equals(getLocItem(data.get(extKey)))) {
            return;
        }
        switch (item.getLocType()) {
            case MULTI:
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        showDevicesDialog(extKey, 0);
                    }
                });
                break;
            case VIRTUAL:
            case VOIP:
            case EXTERNAL:
                controller.setDeviceRequest(extKey, item.getLocType().name());
                break;
            default:
                controller.setDeviceRequest(extKey, item.getCardLocItem().getLoc());
        }
    }

    private static boolean isVoipEp0AutoPnpEnabled() {
        return PbxModel.Instance().getVoip().getEndpoints().size() > 0
                && PbxModel.Instance().getVoip().getEndpoints().get(0).getPnpProvisioning();
    }

    /**
     * The subscriber devices dialog works on a copy of the data; only OK writes it to the model.
     */
    private void showDevicesDialog(int extKey, int devIdx) {
        PrivilegesController.ExtensionData copy = copyOf(data.get(extKey));
        if (copy == null) {
            return;
        }
        DevicesContentPanel content = new DevicesContentPanel(ulc, controller, extKey, devIdx, copy,
                isVoipEp0AutoPnpEnabled(), buttonsSetsNames, booksNames, flashChars, endpointsNames);
        if (InternalDialog.showModal(getRootPane().getContentPane(), content, true,
                I18UIManager.getString("devices.title", "Wyposażenie abonenta") + " " + copy.number) == InternalDialog.ModalResult.OK) {
            controller.extensionUpdateRequest(extKey, copy);
        }
        controller.updateViewRequest();
    }

    private static PrivilegesController.ExtensionData copyOf(PrivilegesController.ExtensionData ext) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(ext);
            oos.close();
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            return (PrivilegesController.ExtensionData) ois.readObject();
        } catch (IOException | ClassNotFoundException ex) {
            PLogger.get().log(Level.SEVERE, null, ex);
            return null;
        }
    }

    private void removeExtension(int extKey) {
        String usageInfo = controller.getExtensionUsageInfo(extKey);
        if (StringToolbox.isEmptyOrNull(usageInfo)) {
            if (InternalDialog.showConfirm(I18UIManager.getString("REALLY_REMOVE", "Czy na pewno usunąć użytkownika?")) == 0) {
                controller.extensionRemoveRequest(extKey);
                controller.updateViewRequest();
            }
        } else {
            InternalDialog.showUsageInfo(I18UIManager.getString("subscriber_used_in", "Abonent jest używany w:"), usageInfo);
        }
    }

    /**
     * Details panel: device of the selected subscriber and its phone settings.
     */
    private void changeDetailsPanel() {
        CardLayout layout = (CardLayout) jpnlDevices.getLayout();
        if (selectedRowId < 0 || selectedRowId >= data.size()) {
            jpnlBottom.setVisible(false);
            return;
        }
        jpnlBottom.setVisible(true);
        updating = true;
        final int extKey = selectedRowId;
        final PrivilegesController.ExtensionData ext = data.get(extKey);
        if (ext.devices.isEmpty()) {
            virtualDevicePanel1.updateView();
            layout.show(jpnlDevices, "VIRTUAL");
        } else if (ext.devices.size() > 1) {
            multiDevicePanel1.updateView(ext, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if ("SHOW_EDIT".equals(e.getActionCommand())) {
                        showDevicesDialog(extKey, e.getID());
                    } else {
                        controller.updateViewRequest();
                    }
                }
            }, controller, extKey, isVoipEp0AutoPnpEnabled());
            layout.show(jpnlDevices, "MULTI");
        } else {
            PrivilegesController.ExtensionData.AbstractDevice dev = ext.devices.get(0);
            if (dev instanceof PrivilegesController.ExtensionData.AnalogDevice1) {
                analogDevicePanel1.updateView(controller, extKey, 0, (PrivilegesController.ExtensionData.AnalogDevice1) dev, ext);
                layout.show(jpnlDevices, "ANALOG");
            } else if (dev instanceof PrivilegesController.ExtensionData.DigitalDevice1) {
                digitalDevicePanel1.updateView(controller, extKey, 0, (PrivilegesController.ExtensionData.DigitalDevice1) dev);
                layout.show(jpnlDevices, "DIGITAL");
            } else if (dev instanceof PrivilegesController.ExtensionData.IsdnDevice1) {
                isdnDevicePanel1.updateView(controller, extKey, 0, (PrivilegesController.ExtensionData.IsdnDevice1) dev);
                layout.show(jpnlDevices, "ISDN");
            } else if (dev instanceof PrivilegesController.ExtensionData.ExternalDevice1) {
                externalDevicePanel1.updateView(controller, extKey, 0, (PrivilegesController.ExtensionData.ExternalDevice1) dev, flashChars, null);
                layout.show(jpnlDevices, "EXTERNAL");
            } else {
                voipDevicePanel1.updateView(ulc, controller, extKey, 0, (PrivilegesController.ExtensionData.VoipDevice1) dev, ext,
                        flashChars, endpointsNames, null);
                layout.show(jpnlDevices, "VOIP");
            }
        }
        // Index 0 of the buttons set and phone book lists is "none" (-1).
        jcmbButtonsSets.setSelectedIndex(ext.ledsButtonsSetIdx + 1 < jcmbButtonsSets.getItemCount() ? ext.ledsButtonsSetIdx + 1 : 0);
        jcmbPhoneBook.setSelectedIndex(ext.phoneBookLocalIdx + 1 < jcmbPhoneBook.getItemCount() ? ext.phoneBookLocalIdx + 1 : 0);
        jcmbGlobalBook.setSelectedIndex(ext.phoneBookGlobalIdx + 1 < jcmbGlobalBook.getItemCount() ? ext.phoneBookGlobalIdx + 1 : 0);
        jchbEditGlobalBook.setSelected(ext.canEditPhoneBookGlobal != null && ext.canEditPhoneBookGlobal);
        updating = false;
    }

    private static void fill(JComboBox<String> combo, List<String> items, String none) {
        combo.removeAllItems();
        if (none != null) {
            combo.addItem(none);
        }
        for (String item : items) {
            combo.addItem(item);
        }
    }

    @Override
    public void updateCombos(ArrayList<String> trafficClassesNames, ArrayList<String> servicesClassesNames,
            ArrayList<String> dtmfs, ArrayList<String> booksNames, ArrayList<String> buttonsSetsNames,
            ArrayList<String> globalBooksNames, ArrayList<String> acdTables, ArrayList<String> endpointsNames) {
        updating = true;
        this.trafficClassesNames = trafficClassesNames;
        this.servicesClassesNames = servicesClassesNames;
        this.booksNames = booksNames;
        this.buttonsSetsNames = buttonsSetsNames;
        this.globalBooksNames = globalBooksNames;
        this.acdTables = acdTables;
        this.endpointsNames = endpointsNames;
        fill(jcmbTrafficClasses, trafficClassesNames, null);
        fill(jcmbServicesClasses, servicesClassesNames, null);
        fill(jcmbAcdTables, acdTables, null);
        String none = I18UIManager.getString("NONE", "Brak");
        fill(jcmbButtonsSets, buttonsSetsNames, none);
        fill(jcmbPhoneBook, booksNames, none);
        // The global phone book list already starts with a "none" entry.
        fill(jcmbGlobalBook, globalBooksNames, null);
        updating = false;
    }

    @Override
    public void updateExtensions(ArrayList<PrivilegesController.ExtensionData> extensions, IExtensions exts) {
        String selectedNumber = (selectedRowId >= 0 && selectedRowId < data.size()) ? data.get(selectedRowId).number : null;
        updating = true;
        this.data = extensions;
        tableModel.fireTableDataChanged();
        updating = false;
        jbtnSettingsCopy.setEnabled(data.size() > 1 && editable);
        selectedRowId = -1;
        if (selectedNumber != null) {
            changeRowSelectionByNumber(selectedNumber);
        } else if (!data.isEmpty()) {
            selectRow(0);
        }
        changeDetailsPanel();
    }

    @Override
    public void statusGenerateCsv(Boolean status) {
        if (!status) {
            InternalDialog.showError(I18UIManager.getString("CSV_EXPORT_ERROR", "Zapis do pliku nie powiódł się."));
        }
    }

    @Override
    public Boolean stopTableEditing() {
        if (jtblPrivileges.getCellEditor() != null) {
            jtblPrivileges.getCellEditor().stopCellEditing();
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jpnlTop = new javax.swing.JPanel();
        jtxfFilter = new javax.swing.JTextField();
        jbtnFilter = new javax.swing.JButton();
        jlblAddExtNum = new javax.swing.JLabel();
        jtxfAddExtNum = new javax.swing.JTextField();
        jbtnAdd = new javax.swing.JButton();
        jbtnSettingsCopy = new javax.swing.JButton();
        jbtnCsvExport = new javax.swing.JButton();
        jscpPrivileges = new javax.swing.JScrollPane();
        jtblPrivileges = new org.jdesktop.swingx.JXTable();
        jpnlBottom = new javax.swing.JPanel();
        jpnlDevices = new javax.swing.JPanel();
        jpnlEmpty = new javax.swing.JPanel();
        analogDevicePanel1 = new pl.solletec.Libra.LibraPC.panels.subscribers.privileges.devices.AnalogDevicePanel();
        digitalDevicePanel1 = new pl.solletec.Libra.LibraPC.panels.subscribers.privileges.devices.DigitalDevicePanel();
        isdnDevicePanel1 = new pl.solletec.Libra.LibraPC.panels.subscribers.privileges.devices.IsdnDevicePanel();
        externalDevicePanel1 = new pl.solletec.Libra.LibraPC.panels.subscribers.privileges.devices.ExternalDevicePanel();
        voipDevicePanel1 = new pl.solletec.Libra.LibraPC.panels.subscribers.privileges.devices.VoipDevicePanel();
        multiDevicePanel1 = new pl.solletec.Libra.LibraPC.panels.subscribers.privileges.devices.MultiDevicePanel();
        virtualDevicePanel1 = new pl.solletec.Libra.LibraPC.panels.subscribers.privileges.devices.VirtualDevicePanel();
        jpnlGeneral = new javax.swing.JPanel();
        jlblButtonsSets = new javax.swing.JLabel();
        jcmbButtonsSets = new javax.swing.JComboBox<String>();
        jlblPhoneBook = new javax.swing.JLabel();
        jcmbPhoneBook = new javax.swing.JComboBox<String>();
        jlblGlobalBook = new javax.swing.JLabel();
        jcmbGlobalBook = new javax.swing.JComboBox<String>();
        jchbEditGlobalBook = new javax.swing.JCheckBox();

        setLayout(new java.awt.BorderLayout());

        jtxfFilter.setColumns(14);
        jtxfFilter.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jtxfFilterKeyPressed(evt);
            }
        });
        jtxfFilter.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jtxfFilterFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                jtxfFilterFocusLost(evt);
            }
        });

        jbtnFilter.setText("Filtruj");
        jbtnFilter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnFilterActionPerformed(evt);
            }
        });

        jlblAddExtNum.setText("Numer abonenta:");

        jtxfAddExtNum.setColumns(8);
        jtxfAddExtNum.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jtxfAddExtNumKeyPressed(evt);
            }
        });

        jbtnAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/add.png"))); // NOI18N
        jbtnAdd.setText("Dodaj");
        jbtnAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnAddActionPerformed(evt);
            }
        });

        jbtnSettingsCopy.setText("Kopiuj ustawienia");
        jbtnSettingsCopy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnSettingsCopyActionPerformed(evt);
            }
        });

        jbtnCsvExport.setText("Eksport CSV");
        jbtnCsvExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnCsvExportActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jpnlTopLayout = new javax.swing.GroupLayout(jpnlTop);
        jpnlTop.setLayout(jpnlTopLayout);
        jpnlTopLayout.setHorizontalGroup(
            jpnlTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlTopLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jtxfFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnFilter)
                .addGap(18, 18, 18)
                .addComponent(jlblAddExtNum)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jtxfAddExtNum, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnAdd)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jbtnSettingsCopy)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnCsvExport)
                .addContainerGap())
        );
        jpnlTopLayout.setVerticalGroup(
            jpnlTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlTopLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jtxfFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jbtnFilter)
                    .addComponent(jlblAddExtNum)
                    .addComponent(jtxfAddExtNum, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jbtnAdd)
                    .addComponent(jbtnSettingsCopy)
                    .addComponent(jbtnCsvExport))
                .addContainerGap())
        );

        add(jpnlTop, java.awt.BorderLayout.NORTH);

        jscpPrivileges.setViewportView(jtblPrivileges);

        add(jscpPrivileges, java.awt.BorderLayout.CENTER);

        jpnlBottom.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 12, 1, 12));
        jpnlBottom.setPreferredSize(new java.awt.Dimension(830, 270));
        jpnlBottom.setLayout(new java.awt.BorderLayout());

        jpnlDevices.setLayout(new java.awt.CardLayout());
        jpnlDevices.add(jpnlEmpty, "EMPTY");
        jpnlDevices.add(analogDevicePanel1, "ANALOG");
        jpnlDevices.add(digitalDevicePanel1, "DIGITAL");
        jpnlDevices.add(isdnDevicePanel1, "ISDN");
        jpnlDevices.add(externalDevicePanel1, "EXTERNAL");
        jpnlDevices.add(voipDevicePanel1, "VOIP");
        jpnlDevices.add(multiDevicePanel1, "MULTI");
        jpnlDevices.add(virtualDevicePanel1, "VIRTUAL");

        jpnlBottom.add(jpnlDevices, java.awt.BorderLayout.CENTER);

        jpnlGeneral.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));

        jlblButtonsSets.setText("Zaprogramowane przyciski:");

        jcmbButtonsSets.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcmbButtonsSetsActionPerformed(evt);
            }
        });

        jlblPhoneBook.setText("Książka telefoniczna:");

        jcmbPhoneBook.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcmbPhoneBookActionPerformed(evt);
            }
        });

        jlblGlobalBook.setText("Globalna książka telefoniczna:");

        jcmbGlobalBook.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcmbGlobalBookActionPerformed(evt);
            }
        });

        jchbEditGlobalBook.setText("Edycja książki globalnej");
        jchbEditGlobalBook.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jchbEditGlobalBookActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jpnlGeneralLayout = new javax.swing.GroupLayout(jpnlGeneral);
        jpnlGeneral.setLayout(jpnlGeneralLayout);
        jpnlGeneralLayout.setHorizontalGroup(
            jpnlGeneralLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jlblButtonsSets)
            .addComponent(jcmbButtonsSets, 0, 200, Short.MAX_VALUE)
            .addComponent(jlblPhoneBook)
            .addComponent(jcmbPhoneBook, 0, 200, Short.MAX_VALUE)
            .addComponent(jlblGlobalBook)
            .addComponent(jcmbGlobalBook, 0, 200, Short.MAX_VALUE)
            .addComponent(jchbEditGlobalBook)
        );
        jpnlGeneralLayout.setVerticalGroup(
            jpnlGeneralLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlGeneralLayout.createSequentialGroup()
                .addComponent(jlblButtonsSets)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jcmbButtonsSets, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jlblPhoneBook)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jcmbPhoneBook, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jlblGlobalBook)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jcmbGlobalBook, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jchbEditGlobalBook)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jpnlBottom.add(jpnlGeneral, java.awt.BorderLayout.EAST);

        add(jpnlBottom, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    private void jbtnFilterActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnFilterActionPerformed
        @SuppressWarnings("unchecked")
        TableRowSorter<PrivilegesTableModel> rowSorter = (TableRowSorter<PrivilegesTableModel>) jtblPrivileges.getRowSorter();
        final String filter = jtxfFilter.getText().trim().toLowerCase();
        rowSorter.setRowFilter(new RowFilter<PrivilegesTableModel, Integer>() {
            @Override
            public boolean include(RowFilter.Entry<? extends PrivilegesTableModel, ? extends Integer> entry) {
                if (filter.equals(StringToolbox.ENTER_SEARCH_PHRASE.toLowerCase())) {
                    return true;
                }
                return entry.getStringValue(Column.NUMBER.ordinal()).toLowerCase().contains(filter)
                        || entry.getStringValue(Column.NAME.ordinal()).toLowerCase().contains(filter);
            }
        });
        if (jtblPrivileges.getRowCount() > 0) {
            jtblPrivileges.setRowSelectionInterval(0, 0);
        }
    }//GEN-LAST:event_jbtnFilterActionPerformed

    private void jtxfFilterKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jtxfFilterKeyPressed
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
            jbtnFilter.doClick();
        }
    }//GEN-LAST:event_jtxfFilterKeyPressed

    private void jtxfFilterFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jtxfFilterFocusGained
        if (jtxfFilter.getText().trim().equalsIgnoreCase(StringToolbox.ENTER_SEARCH_PHRASE)) {
            jtxfFilter.setText("");
            jtxfFilter.setForeground(SystemColor.controlText);
        }
    }//GEN-LAST:event_jtxfFilterFocusGained

    private void jtxfFilterFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jtxfFilterFocusLost
        if (jtxfFilter.getText().trim().length() < 1) {
            jtxfFilter.setText(StringToolbox.ENTER_SEARCH_PHRASE);
            jtxfFilter.setForeground(SystemColor.controlShadow);
        }
    }//GEN-LAST:event_jtxfFilterFocusLost

    private void jbtnAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnAddActionPerformed
        String number = jtxfAddExtNum.getText().trim();
        if (!number.isEmpty()) {
            stopTableEditing();
            controller.extensionAddRequest(number);
            jtxfAddExtNum.setText("");
            changeRowSelectionByNumber(number);
        }
    }//GEN-LAST:event_jbtnAddActionPerformed

    private void jtxfAddExtNumKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jtxfAddExtNumKeyPressed
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER && jbtnAdd.isEnabled()) {
            jbtnAdd.doClick();
        }
    }//GEN-LAST:event_jtxfAddExtNumKeyPressed

    private void jbtnSettingsCopyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnSettingsCopyActionPerformed
        ArrayList<TagItem> numbersData = new ArrayList<TagItem>();
        Set<String> numbers = new HashSet<String>();
        for (PrivilegesController.ExtensionData item : data) {
            if (item.number != null && item.number.trim().length() > 0) {
                if (!numbers.add(item.number)) {
                    InternalDialog.showError(I18UIManager.getString("copy.error.message", "Konflikt numerów wewnętrznych. Proszę poprawiać konfigurację"));
                    return;
                }
                numbersData.add(new TagItem(item.number, false));
            }
        }
        PrivilegesSettingsCopyContentPanel content = new PrivilegesSettingsCopyContentPanel(controller, numbersData);
        if (selectedRowId >= 0) {
            content.setSelectedExt(new TagItem(data.get(selectedRowId).number, Boolean.FALSE));
        }
        if (InternalDialog.showModal(getRootPane().getContentPane(), content, true, I18UIManager.getString("copy.title", "Uprawnienia - kopiowanie")) == InternalDialog.ModalResult.OK) {
            controller.updateViewRequest();
        }
    }//GEN-LAST:event_jbtnSettingsCopyActionPerformed

    private void jbtnCsvExportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnCsvExportActionPerformed
        stopTableEditing();
        csvExportController.csvExportRequestAsync(this, jtblPrivileges, new CSVExportController.CSVColumnRenderer() {
            @Override
            public String renderColumn(int modelColumn, String value) {
                return value;
            }

            @Override
            public Set<Integer> columnsToSkip() {
                Set<Integer> skip = new HashSet<Integer>();
                skip.add(Column.DELETE.ordinal());
                return skip;
            }
        });
    }//GEN-LAST:event_jbtnCsvExportActionPerformed

    private void jcmbButtonsSetsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jcmbButtonsSetsActionPerformed
        if (!updating && selectedRowId >= 0 && jcmbButtonsSets.getSelectedIndex() >= 0) {
            int idx = jcmbButtonsSets.getSelectedIndex() - 1;
            if (controller.buttonsSetChangeRequest(selectedRowId, idx)) {
                data.get(selectedRowId).ledsButtonsSetIdx = idx;
            }
        }
    }//GEN-LAST:event_jcmbButtonsSetsActionPerformed

    private void jcmbPhoneBookActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jcmbPhoneBookActionPerformed
        if (!updating && selectedRowId >= 0 && jcmbPhoneBook.getSelectedIndex() >= 0) {
            int idx = jcmbPhoneBook.getSelectedIndex() - 1;
            if (controller.phoneBookChangeRequest(selectedRowId, idx)) {
                data.get(selectedRowId).phoneBookLocalIdx = idx;
            }
        }
    }//GEN-LAST:event_jcmbPhoneBookActionPerformed

    private void jcmbGlobalBookActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jcmbGlobalBookActionPerformed
        if (!updating && selectedRowId >= 0 && jcmbGlobalBook.getSelectedIndex() >= 0) {
            int idx = jcmbGlobalBook.getSelectedIndex() - 1;
            if (controller.globalPhoneBookChangeRequest(selectedRowId, idx)) {
                data.get(selectedRowId).phoneBookGlobalIdx = idx;
            }
        }
    }//GEN-LAST:event_jcmbGlobalBookActionPerformed

    private void jchbEditGlobalBookActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jchbEditGlobalBookActionPerformed
        if (!updating && selectedRowId >= 0) {
            boolean selected = jchbEditGlobalBook.isSelected();
            if (controller.canEditGlobalPhoneBookChangeRequest(selectedRowId, selected)) {
                data.get(selectedRowId).canEditPhoneBookGlobal = selected;
            }
        }
    }//GEN-LAST:event_jchbEditGlobalBookActionPerformed

    @Override
    public void disposeView() {
        controller.disposeViewRequest();
    }

    @Override
    public void updateView() {
        controller.updateViewRequest();
    }

    @Override
    public void localeChanged() {
        updateLocale();
    }

    @Override
    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private pl.solletec.Libra.LibraPC.panels.subscribers.privileges.devices.AnalogDevicePanel analogDevicePanel1;
    private pl.solletec.Libra.LibraPC.panels.subscribers.privileges.devices.DigitalDevicePanel digitalDevicePanel1;
    private pl.solletec.Libra.LibraPC.panels.subscribers.privileges.devices.ExternalDevicePanel externalDevicePanel1;
    private pl.solletec.Libra.LibraPC.panels.subscribers.privileges.devices.IsdnDevicePanel isdnDevicePanel1;
    private javax.swing.JButton jbtnAdd;
    private javax.swing.JButton jbtnCsvExport;
    private javax.swing.JButton jbtnFilter;
    private javax.swing.JButton jbtnSettingsCopy;
    private javax.swing.JCheckBox jchbEditGlobalBook;
    private javax.swing.JComboBox<String> jcmbButtonsSets;
    private javax.swing.JComboBox<String> jcmbGlobalBook;
    private javax.swing.JComboBox<String> jcmbPhoneBook;
    private javax.swing.JLabel jlblAddExtNum;
    private javax.swing.JLabel jlblButtonsSets;
    private javax.swing.JLabel jlblGlobalBook;
    private javax.swing.JLabel jlblPhoneBook;
    private javax.swing.JPanel jpnlBottom;
    private javax.swing.JPanel jpnlDevices;
    private javax.swing.JPanel jpnlEmpty;
    private javax.swing.JPanel jpnlGeneral;
    private javax.swing.JPanel jpnlTop;
    private javax.swing.JScrollPane jscpPrivileges;
    private org.jdesktop.swingx.JXTable jtblPrivileges;
    private javax.swing.JTextField jtxfAddExtNum;
    private javax.swing.JTextField jtxfFilter;
    private pl.solletec.Libra.LibraPC.panels.subscribers.privileges.devices.MultiDevicePanel multiDevicePanel1;
    private pl.solletec.Libra.LibraPC.panels.subscribers.privileges.devices.VirtualDevicePanel virtualDevicePanel1;
    private pl.solletec.Libra.LibraPC.panels.subscribers.privileges.devices.VoipDevicePanel voipDevicePanel1;
    // End of variables declaration//GEN-END:variables
}
