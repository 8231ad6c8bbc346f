package pl.solletec.Libra.LibraPC.panels.subscribers.privileges;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;
import org.jdesktop.swingx.autocomplete.ComboBoxCellEditor;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.CSVExportController;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.model.pbx.CardLocItem;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.cards.Card;
import pl.solletec.Libra.LibraPC.panels.subscribers.privileges.PrivilegesController.ExtensionData.AbstractDevice;
import pl.solletec.Libra.LibraPC.panels.subscribers.privileges.PrivilegesController.ExtensionData.DigitalDevice1;
import pl.solletec.Libra.LibraPC.panels.subscribers.privileges.PrivilegesController.ExtensionData.ExternalDevice1;
import pl.solletec.Libra.LibraPC.panels.subscribers.privileges.PrivilegesController.ExtensionData.IsdnDevice1;
import pl.solletec.Libra.LibraPC.panels.subscribers.privileges.PrivilegesController.ExtensionData.VoipDevice1;
import pl.solletec.Libra.LibraPC.panels.subscribers.extensioncosts.ExtensionCostsBreakdownController;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.MacAddressValidator;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.ProvisioningPasswordValidator;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.VoipPasswordValidator;
import pl.solletec.Libra.LibraPC.swing.SimpleDocumentAdapter;
import pl.solletec.Libra.LibraPC.swing.table.AutoEllipsisToolTipLabelRenderer;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.CheckBoxCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.CustomDefaultTableCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;
import pl.solletec.Libra.LibraPC.swing.tooltip.AutoEllipsisToolTip;
import pl.solletec.Libra.LibraPC.toolbox.CurrencyToolbox;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;
import pl.solletec.Libra.LibraPC.toolbox.TagItem;

/**
 * Swing panel that lists the extensions in a table and shows the detail tabs for the selected row.
 * Two indexes are in play: the table's view row, after sorting and filtering, and selectedRowId,
 * which is always a model row and so an index into data.
 */
public class PrivilegesViewPanel extends JPanel implements PrivilegesController.IPrivelegesView, ExtensionCostsBreakdownController.IExtensionCostsView, IPTab {

    private static final long serialVersionUID = 1L;

    private final String LOGIN = I18UIManager.getString("jlblLogin.text", "Login:");

    private ArrayList<String> extensionServicesClassesNames = new ArrayList<String>();
    private ArrayList<String> extensionTrafficClassesNames = new ArrayList<String>();
    private ArrayList<String> buttonsSetsNames = new ArrayList<String>();
    private ArrayList<String> booksNames = new ArrayList<String>();
    private ArrayList<String> endpointsNames = new ArrayList<String>();

    /**
     * Set only while updateView runs. While it is true, the table-model listener does not forward
     * edits to the controller, and the selection listener does not force a selection onto row 0.
     */
    private boolean updating = false;

    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

    public void updateCostsView() {
        extensionCostsBreakdownController.updateViewRequest();
    }

    @Override
    public void updateCostsView(ArrayList<ExtensionCostsBreakdownController.ExtensionCostsData> freeMinutesDatas) {
        this.freeMinutesDatas = freeMinutesDatas;
    }

    @Override
    public Boolean stopTableEditing() {
        if (jtblPrivileges.getCellEditor() != null) {
            jtblPrivileges.getCellEditor().stopCellEditing();
        }
        return true;
    }

    @Override
    public void statusGenerateCsv(Boolean valueOf) {
        if (!valueOf) {
            InternalDialog.showError(I18UIManager.getString("CSV_EXPORT_ERROR", "Zapis do pliku nie powiódł się."));
        }
    }

    /**
     * Klasa modelu tabeli Uprawnienia
     */
    static class PrivilegesTableModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;

        enum Column {

            LP("Lp."),
            LOCATION("Lokalizacja"),
            NUMBER("Numer"),
            NAME("Opis"),
            MSN_DDI("MSN/DDI"),
            CLIR("CLIR"),
            PORT_TYPE("Typ wyposażenia"),
            TRAFFIC_CLASS("Klasa Ruchu"),
            SERVICES_CLASS("Klasa Usług"),
            ACD_TABLE("ACD"),
            DELETE("Usuń");
            private String columnName;

            Column(String columnName) {
                this.columnName = columnName;
            }

            private String getColumnName() {
                return columnName;
            }

            /**
             * The column index is an ordinal of this enum, so the order of the constants must
             * match the table columns. The table relies on model indexes equal to ordinals
             * everywhere.
             */
            private static Column convert(int columnIndex) {
                return values()[columnIndex];
            }
        }
        private ArrayList<PrivilegesController.ExtensionData> data = new ArrayList<PrivilegesController.ExtensionData>();
        private HashSet<Column> editableCols = new HashSet<Column>();
        private String DELETE = I18UIManager.getString("delete_str", "Usuń");

        public PrivilegesTableModel() {
            editableCols.add(Column.LOCATION);
            editableCols.add(Column.NUMBER);
            editableCols.add(Column.NAME);
            editableCols.add(Column.MSN_DDI);
            editableCols.add(Column.CLIR);
            editableCols.add(Column.TRAFFIC_CLASS);
            editableCols.add(Column.SERVICES_CLASS);
            editableCols.add(Column.ACD_TABLE);
            editableCols.add(Column.DELETE);
        }

        @Override
        public int getRowCount() {
            return data.size();
        }

        @Override
        public int getColumnCount() {
            return Column.values().length;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            switch (Column.convert(columnIndex)) {
                case LP:
                    return rowIndex + 1;
                case LOCATION:
                    return getLocItem(data.get(rowIndex));
                case NUMBER:
                    return data.get(rowIndex).number;
                case NAME:
                    return data.get(rowIndex).name;
                case MSN_DDI:
                    return data.get(rowIndex).msnDdi;
                case CLIR:
                    return data.get(rowIndex).clir;
                case PORT_TYPE:
                    return PrivilegesController.getPortTypeStrByTag(getPortTypeTag(data.get(rowIndex)));
                case TRAFFIC_CLASS:
                    return data.get(rowIndex).trafficClass;
                case SERVICES_CLASS:
                    return data.get(rowIndex).serviceClass;
                case ACD_TABLE:
                    // acdTablesList is shifted by one against the stored index, so acdTable == -1
                    // maps to list element 0. For example, acdTable 2 is shown as
                    // acdTablesList.get(3).
                    return acdTablesList.get(data.get(rowIndex).acdTable + 1);
                case DELETE:
                    return DELETE;
            }
            return null;
        }

        @Override
        public String getColumnName(int columnIndex) {
            return Column.convert(columnIndex).getColumnName();
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            // With no rows, every column reports String. Otherwise the class is read from the
            // first row, so those fields must be non-null in row 0.
            if (data.size() > 0) {
                switch (Column.convert(columnIndex)) {
                    case LP:
                        return Integer.class;
                    case LOCATION:
                        return ComboLocItem.class;
                    case NUMBER:
                        return data.get(0).number.getClass();
                    case NAME:
                        return data.get(0).name.getClass();
                    case MSN_DDI:
                        return data.get(0).msnDdi.getClass();
                    case CLIR:
                        return data.get(0).clir.getClass();
                    case PORT_TYPE:
                        return String.class;
                    case TRAFFIC_CLASS:
                        return data.get(0).trafficClass.getClass();
                    case SERVICES_CLASS:
                        return data.get(0).serviceClass.getClass();
                    case ACD_TABLE:
                        return data.get(0).acdTable.getClass();
                }
            }
            return String.class;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            Column c = Column.convert(col);
            return editableCols.contains(c);
        }

        public void setColumnEditable(Column c) {
            editableCols.add(c);
        }

        public void unsetColumnEditable(Column c) {
            editableCols.remove(c);
        }

        public void unsetAllColumnsEditable() {
            editableCols.clear();
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            switch (Column.convert(col)) {
                case LOCATION:
                    // The devices follow the item picked in the location editor; the table-model
                    // listener hands it to the controller, which refills the rows.
                    break;
                case NUMBER:
                    data.get(row).number = (String) value;
                    break;
                case NAME:
                    data.get(row).name = (String) value;
                    break;
                case MSN_DDI:
                    data.get(row).msnDdi = (String) value;
                    break;
                case CLIR:
                    data.get(row).clir = (Boolean) value;
                    break;
                case TRAFFIC_CLASS:
                    data.get(row).trafficClass = (String) value;
                    break;
                case SERVICES_CLASS:
                    data.get(row).serviceClass = (String) value;
                    break;
                case ACD_TABLE:
                    // This is the inverse of the mapping in getValueAt. A value that is not in the
                    // list gives indexOf -1, which is stored as -2.
                    data.get(row).acdTable = acdTablesList.indexOf(value.toString()) - 1;
                    break;
            }
            // This event drives the table-model listener in initPrivelegesTable, which sends the
            // change to the controller.
            fireTableCellUpdated(row, col);
        }

        public void setData(ArrayList<PrivilegesController.ExtensionData> data) {
            this.data = data;
            fireTableDataChanged();
        }
    }
    private final String commonLocalePath = "view.extension.PrivilegesViewPanel.";
    private final PrivilegesController controller;
    private final UserLevelController ulc;
    private final ExtensionCostsBreakdownController extensionCostsBreakdownController;
    private final CSVExportController csvExportController = new CSVExportController(this);
    private ArrayList<ExtensionCostsBreakdownController.ExtensionCostsData> freeMinutesDatas = new ArrayList<ExtensionCostsBreakdownController.ExtensionCostsData>();

    private final JComboBox jcmbExtensionTrafficClass = new JComboBox();//ustawiane z zewnątrz
    private final JComboBox jcmbExtensionServicesClass = new JComboBox();//ustawiane z zewnątrz
    private final JComboBox jcmbLocations = new JComboBox();
    private final JComboBox jcmbAcdTables = new JComboBox();
    private ArrayList<PrivilegesController.ExtensionData> data = new ArrayList<PrivilegesController.ExtensionData>();
    private ArrayList<String> locations = new ArrayList<String>();
    private ArrayList<String> braLocations = new ArrayList<String>();
    /**
     * This field is static and shared with the static table model, which reads it in getValueAt
     * and setValueAt. It is replaced in updateCombos.
     */
    private static ArrayList<String> acdTablesList = new ArrayList<String>();
    /**
     * This is the model row of the current extension, or -1 when none is selected. Detail-panel
     * handlers act only when it is 0 or more.
     */
    private int selectedRowId = -1;
    private JPopupMenu jpmnRowValues = new JPopupMenu();
    private JMenuItem jmniAll = new JMenuItem("Wszyscy");
    private JMenuItem jmniNone = new JMenuItem("Nikt");
    private JMenuItem jmniRevers = new JMenuItem("Odwróć");
    /**
     * Set while updateCombos refills the combos. It stops the resulting ActionEvents and
     * ItemEvents from being sent to the controller as user changes.
     */
    private boolean isDisabledControllerRequests = false;
    private TableColumnsWidthSaver saver;

    /**
     * Converts the limit text into grosze and sends it for the selected extension. For example,
     * "12,5" becomes 12*100 + 10*5 = 1250, "12,05" becomes 1205, and "" is treated as "0".
     */
    private final SimpleDocumentAdapter textfieldCostsLimitAdapter = new SimpleDocumentAdapter() {

        @Override
        public void executeAction(DocumentEvent e) {
            String text = jtxfCostsLimit.getText();
            if (text.isEmpty()) {
                text = "0";
            }
            Integer value = 0;
            // Either a dot or a comma is accepted as the decimal separator. This matches the
            // PDocument pattern on jtxfCostsLimit.
            String[] split = text.split("[\\.\\,]");
            try {
                // If the integer part fails to parse, value stays 0 and the fraction is still
                // added.
                value = Integer.valueOf(split[0]) * 100; // PLN -> gr.
            } catch (NumberFormatException ignored) {
            }
            if (split.length > 1) {
                // A fraction of zero digits (for example "5,") adds nothing. The field's pattern
                // allows at most two fraction digits.
                switch (split[1].length()) {
                    case 1:
                        value += 10 * Integer.valueOf(split[1]);
                        break;
                    case 2:
                        value += Integer.valueOf(split[1]);
                        break;
                }
            }
            // This reads through the view row and assumes a row is selected. getSelectedRow
            // returns -1 when nothing is selected.
            String number = jtblPrivileges.getValueAt(jtblPrivileges.getSelectedRow(), PrivilegesTableModel.Column.NUMBER.ordinal()).toString();
            ExtensionCostsBreakdownController.ExtensionCostsData costsData = null;
            for (ExtensionCostsBreakdownController.ExtensionCostsData d : freeMinutesDatas) {
                if (number.equals(d.getNumber())) {
                    costsData = d;
                    break;
                }
            }
            extensionCostsBreakdownController.setCostsLimit(number, value);
            if (costsData != null) {
                // Kept locally too, so the field shows it when the extension is selected again.
                costsData.setLimit((double) value);
            }
            // Any positive limit also switches on blocking of outgoing calls. This is done only
            // when cost data exists for the number.
            if (costsData != null && value > 0) {
                costsData.setIsBlockedOutgoingCallsWhenLimitReached(Boolean.TRUE);
                jchbCostsAutoOff.setSelected(true);
            }
        }
    };

    private class PrivilegesNumberTableCellEditor extends AbstractCellEditor implements TableCellEditor {

        private static final long serialVersionUID = 1L;
        private JTextField jtf = new JTextField();

        public PrivilegesNumberTableCellEditor() {
            // The editor accepts only digits, '#' and '*', from 1 to 16 characters. The same rule
            // applies to the add-number field.
            jtf.setDocument(new PDocument("^([0-9]|#|\\*){1,16}$"));
        }

        @Override
        public Object getCellEditorValue() {
            return jtf.getText();
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            jtf.setText(value.toString());
            return jtf;
        }
    }

    private class PrivilegesMSNTableCellEditor extends AbstractCellEditor implements TableCellEditor {

        private static final long serialVersionUID = 1L;
        private JTextField jtf = new JTextField();

        public PrivilegesMSNTableCellEditor() {
            // MSN/DDI accepts digits only, from 1 to 16 characters.
            jtf.setDocument(new PDocument("^([0-9]){1,16}$"));
        }

        @Override
        public Object getCellEditorValue() {
            return jtf.getText();
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            jtf.setText(value.toString());
            return jtf;
        }
    }

    private class PrivilegesNameTableCellEditor extends AbstractCellEditor implements TableCellEditor {

        private static final long serialVersionUID = 1L;
        private JTextField jtf = new JTextField();

        public PrivilegesNameTableCellEditor() {
            // The description is limited to 31 characters.
            jtf.setDocument(new PDocument(31));
        }

        @Override
        public Object getCellEditorValue() {
            return jtf.getText();
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            jtf.setText(value.toString());
            return jtf;
        }
    }

    public PrivilegesViewPanel() {
        initComponents();

        // The labels and column headers are localized before the user-level controller and the
        // table setup run.
        updateLocale();

        // Each user level disables the editing controls that level may not use. level1_User1 also
        // makes every table column read-only.
        ulc = new UserLevelController() {
            @Override
            protected void level1_User1() {
                jtxfAddExtNum.setEditable(false);
                jbtnAdd.setEnabled(false);
                jbtnSettingsCopy.setEnabled(false);
                jchbDoorphone.setEnabled(false);
                jchbAutoAnswer.setEnabled(false);
                jchbHeadset.setEnabled(false);
                jcmbPhoneBook.setEnabled(false);
                jcmButtonsSets.setEnabled(false);
                jchbDTMFRx.setEnabled(false);
                jchbDTMFTx.setEnabled(false);
                jchbRFC2833Rx.setEnabled(false);
                jchbRFC2833Tx.setEnabled(false);
                jchbSIPINFORx.setEnabled(false);
                jchbSIPINFOTx.setEnabled(false);
                jpsfPassw.setEnabled(false);
                jchbEditGlobalBook.setEnabled(false);
                jchbGlobalBook.setEnabled(false);
                jchbVoipGlobalBook.setEnabled(false);
                jtxfMAC.setEnabled(false);
                jpsfAdminPass.setEnabled(false);
                jchbVoipPnp.setEnabled(false);
                jchbVoipMwi.setEnabled(false);
                jchbVoipVideo.setEnabled(false);
                jchbVoipPvsipPnP.setEnabled(false);
                jcmbVoipFlashChars.setEnabled(false);
                jcmbVoipButtonsSets.setEnabled(false);
                jcmbVoipEndpoint.setEnabled(false);
                jchbVoipT38.setEnabled(false);
                jchbVoipT38Reinvite.setEnabled(false);
                jcmbBraMode.setEnabled(false);
                jcmbBraTei.setEnabled(false);

                jtxfCostsLimit.setEnabled(false);
                jcmbCostsResetDay.setEnabled(false);
                jchbCostsAutoOff.setEnabled(false);
                jbtnResetCosts.setEnabled(false);

                PrivilegesTableModel ptm = (PrivilegesTableModel) jtblPrivileges.getModel();
                ptm.unsetAllColumnsEditable();
            }

            @Override
            protected void level2_User2() {
                // Level 2 is restricted exactly like level 1 unless this panel is marked editable
                // for it.
                if (!isPanelEditable(UserLevelController.RestrictedPanel.Privileges)) {
                    level1_User1();
                }
            }

            @Override
            protected void virtualLevelTempConfig() {
                jlblCostsCurrent.setVisible(false);
                jlblCostsCurrentVal.setVisible(false);
                jbtnResetCosts.setVisible(false);
            }
        };

        initPrivelegesTable();
        initAddExtNumTextField();
        initVoipPassTextField();
        initClirPopupMenu();
        initMacAddressTextField();

        // wypełnienie comboboksa za pomocą dni miesiąca
        jcmbCostsResetDay.removeAllItems();
        jcmbCostsResetDay.addItem(I18UIManager.getString("NONE", "Brak"));
        for (int i = 1; i <= 31; i++) {
            jcmbCostsResetDay.addItem(String.valueOf(i));
        }

        initLocationColumnEditor(jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.LOCATION.ordinal()), locations, braLocations);

        jcmbBraMode.removeAllItems();
        jcmbBraMode.addItem(I18UIManager.getString("PointPoint", "Point-Point"));
        jcmbBraMode.addItem(I18UIManager.getString("PointMultipoint", "Point-Multipoint"));
        jcmbBraTei.removeAllItems();
        jcmbBraTei.addItem(I18UIManager.getString("Auto", "Auto"));
        // Index 0 is "Auto" and index n+1 is TEI n. A stored bratei of -1 therefore selects
        // "Auto".
        for (int i = 0; i < 64; i++) {
            jcmbBraTei.addItem(String.valueOf(i));
        }

        // The controllers are created after all listeners are attached. Handlers test controller
        // for null because they may fire before this line.
        controller = new PrivilegesController(this);
        extensionCostsBreakdownController = new ExtensionCostsBreakdownController(this);
        // The ACD column exists in the model but is hidden in the view.
        jtblPrivileges.getColumnExt(PrivilegesTableModel.Column.ACD_TABLE.ordinal()).setVisible(false);

        // The same adapter is registered as a key listener and as a document listener.
        jtxfCostsLimit.addKeyListener(textfieldCostsLimitAdapter);
        jtxfCostsLimit.getDocument().addDocumentListener(textfieldCostsLimitAdapter);

        // Cost data arrives asynchronously through updateCostsView(ArrayList).
        extensionCostsBreakdownController.updateViewRequest();
    }

    private void initClirPopupMenu() {
        jpmnRowValues.add(jmniAll);
        jpmnRowValues.add(jmniNone);
        jpmnRowValues.add(jmniRevers);

        // Sets CLIR to true on every visible row. The open editor is removed first so that it
        // cannot write a stale value back afterwards.
        jmniAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int col = jtblPrivileges.getSelectedColumn();
                jtblPrivileges.removeEditor();
                if (col >= 0) {
                    for (int i = 0; i < jtblPrivileges.getRowCount(); i++) {
                        // i is a view row, so setValueAt on the table converts it. The controller
                        // call needs the model index, which is converted separately.
                        jtblPrivileges.setValueAt(true, i, col);
                        controller.clirChangeRequest(jtblPrivileges.convertRowIndexToModel(i), true);
                    }
                }
            }
        });
        jmniNone.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int col = jtblPrivileges.getSelectedColumn();
                jtblPrivileges.removeEditor();
                if (col >= 0) {
                    for (int i = 0; i < jtblPrivileges.getRowCount(); i++) {
                        jtblPrivileges.setValueAt(false, i, col);
                        controller.clirChangeRequest(jtblPrivileges.convertRowIndexToModel(i), false);
                    }
                }

            }
        });
        jmniRevers.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int col = jtblPrivileges.getSelectedColumn();
                jtblPrivileges.removeEditor();
                if (col >= 0) {
                    for (int i = 0; i < jtblPrivileges.getRowCount(); i++) {
                        //wpierw sprawdzamy czy wartosc w danym miejscu to true czy false
                        //jesli true to ustywamy na false i na odwrót
                        if (jtblPrivileges.getValueAt(i, col).equals(true)) {
                            jtblPrivileges.setValueAt(false, i, col);
                            controller.clirChangeRequest(jtblPrivileges.convertRowIndexToModel(i), false);
                        } else {
                            jtblPrivileges.setValueAt(true, i, col);
                            controller.clirChangeRequest(jtblPrivileges.convertRowIndexToModel(i), true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Fills the location editor with VIRTUAL, VOIP, EXTERNAL, MULTI (the devices dialog) and the
     * free locations the controller gives for the row being edited, its own ones included; a BRA
     * location stays free while fewer than two other extensions use it.
     */
    private void updateComboLocations(int row) {
        int modelRow = jtblPrivileges.convertRowIndexToModel(row);

        jcmbLocations.removeAllItems();
        jcmbLocations.addItem(new ComboLocItem(ComboLocItem.LocType.VIRTUAL, null, false));
        jcmbLocations.addItem(new ComboLocItem(ComboLocItem.LocType.VOIP, null, false));
        jcmbLocations.addItem(new ComboLocItem(ComboLocItem.LocType.EXTERNAL, null, false));
        jcmbLocations.addItem(new ComboLocItem(ComboLocItem.LocType.MULTI, null, false));
        for (CardLocItem location : new TreeMap<Integer, CardLocItem>(controller.getAvailableLocations(modelRow)).values()) {
            switch (location.getCardType()) {
                case LOC4:
                case LOC8:
                    jcmbLocations.addItem(new ComboLocItem(ComboLocItem.LocType.ANALOG, location, false));
                    break;
                case DSYS2:
                case DSYS4:
                case DSYS8:
                    jcmbLocations.addItem(new ComboLocItem(ComboLocItem.LocType.DIGITAL, location, false));
                    break;
                case BRA1:
                case BRA2:
                case BRA4:
                case BRA6:
                case BRA8:
                    jcmbLocations.addItem(new ComboLocItem(ComboLocItem.LocType.ISDN, location, false));
                    break;
            }
        }
    }

    private void updateLocale() {
        final ResourceBundle i18n = I18UIManager.Instance().getCommonResourceBundle();

        jlblDialNumber.setText(i18n.getString(commonLocalePath + "jlblDialNumber.text"));
        jbtnAdd.setText(i18n.getString(commonLocalePath + "jbtnAdd.text"));
        jbtnFilter.setText(I18UIManager.getString("jbtnFilter.text", "Filtruj"));
        jbtnSettingsCopy.setText(I18UIManager.getString("jbtnSettingsCopy.text", "Kopiowanie ustawień"));
        jbtnCsvExport.setText(I18UIManager.getString("jbtnCsvExport.text", "Eksport CSV"));

        jtxfFilter.setText(StringToolbox.ENTER_SEARCH_PHRASE);

        jtbpSettings.setTitleAt(0, i18n.getString(commonLocalePath + "jtbpSettings1.tabTitle"));
        TitledBorder jpnlCostsBorder = (TitledBorder) jpnlCosts.getBorder();
        jpnlCostsBorder.setTitle(I18UIManager.getString("jpnlCosts.title", "Limitowanie kosztów połączeń wychodzących"));

        jlblCostsLimit.setText(I18UIManager.getString("jlblCostsLimit.text", jlblCostsLimit.getText()));
        jlblCostsCurrent.setText(I18UIManager.getString("jlblCostsCurrent.text", jlblCostsCurrent.getText()));
        jlblCostsResetDay.setText(I18UIManager.getString("jlblCostsResetDay.text", jlblCostsResetDay.getText()));
        jchbCostsAutoOff.setText(I18UIManager.getString("jchbCostsAutoOff.text", jchbCostsAutoOff.getText()));
        jbtnResetCosts.setText(I18UIManager.getString("jbtnResetCosts.text", jbtnResetCosts.getText()));

        jtbpDetailedSettings.setTitleAt(0, i18n.getString(commonLocalePath + "jpnlOthersDetails.tabTitle"));
        jtbpDetailedSettings.setTitleAt(1, i18n.getString(commonLocalePath + "jpnlDigitalDetails.tabTitle"));
        jtbpDetailedSettings.setTitleAt(2, i18n.getString(commonLocalePath + "jpnlVoIPDetails.tabTitle"));

        jchbAutoAnswer.setText(i18n.getString(commonLocalePath + "jchbAutoAnswer.text"));

        jchbHeadset.setText(i18n.getString(commonLocalePath + "jchbHeadset.text"));

        jlblPhoneBook.setText(i18n.getString(commonLocalePath + "jlblPhoneBook.text"));

        jlblButtonsSets.setText(i18n.getString(commonLocalePath + "jlblButtonsSets.text"));

        jlblDialFmtRx.setText(I18UIManager.getString("jlblDialFmtRx", jlblDialFmtRx.getText()));
        jlblDialFmtTx.setText(I18UIManager.getString("jlblDialFmtTx", jlblDialFmtTx.getText()));

        jlblPass.setText(i18n.getString(commonLocalePath + "jlblPass.text"));

        jchbEditGlobalBook.setText(I18UIManager.getString("jchbEditGlobalBook.text", "Edycja książki globalnej"));

        jchbGlobalBook.setText(I18UIManager.getString("jlblGlobalBook.text", "Książka tel. globalna"));

        jchbVoipGlobalBook.setText(I18UIManager.getString("jchbVoipGlobalBook.text", "Książka globalna"));

        jlblVoipButtonsSets.setText(I18UIManager.getString("jlblVoipButtonsSets.text", "Zestaw przycisków"));

        jlblMAC.setText(I18UIManager.getString("jlblMAC.text", "Adres MAC"));
        jlblAdnimPass.setText(I18UIManager.getString("jlblAdnimPass.text", "Hasło admin"));

        jchbVoipPnp.setText(I18UIManager.getString("jchbVoipPnp.text", "Odświeżanie autokonfiguracji"));
        jchbVoipMwi.setText(I18UIManager.getString("jchbVoipMwi.text", "Sygnalizacja oczekujących wiadomosci"));
        jchbVoipVideo.setText(I18UIManager.getString("jchbVoipVideo.text", "Video połączenia"));
        jchbVoipPvsipPnP.setText(I18UIManager.getString("jchbVoipPvsipPnP.text", "Auto provisioning dla Corvex Client"));

        jchbVoipT38.setText(I18UIManager.getString("jchbVoipT38.text", jchbVoipT38.getText()));
        jchbVoipT38Reinvite.setText(I18UIManager.getString("jchbVoipT38Reinvite.text", jchbVoipT38Reinvite.getText()));

        jlblVoipFlashChars.setText(I18UIManager.getString("jlblVoipFlashChars.text", "DTMF -> FLASH"));

        jlblLogin.setText(LOGIN);

        jlblVoipEndpoint.setText(I18UIManager.getString("jlblVoipEndpoint.text", jlblVoipEndpoint.getText()));

        jchbDoorphone.setText(I18UIManager.getString("jchbDoorphone.text", "Do portu podpięto bramofon"));

        jlblBraTei.setText(I18UIManager.getString("jlblBraTei.text", jlblBraTei.getText()));
        jlblBraMode.setText(I18UIManager.getString("jlblBraMode.text", jlblBraMode.getText()));

        String tableLocalePath = "view.extension.PrivilegesViewPanel.PrivilegesTableModel.Column.";
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.LP.ordinal()).setHeaderValue(i18n.getString(tableLocalePath + "LP"));
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.LOCATION.ordinal()).setHeaderValue(i18n.getString(tableLocalePath + "LOCATION"));
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.NUMBER.ordinal()).setHeaderValue(i18n.getString(tableLocalePath + "NUMBER"));
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.NAME.ordinal()).setHeaderValue(i18n.getString(tableLocalePath + "NAME"));
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.MSN_DDI.ordinal()).setHeaderValue(i18n.getString(tableLocalePath + "MSN_DDI"));
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.CLIR.ordinal()).setHeaderValue(i18n.getString(tableLocalePath + "CLIR"));
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.PORT_TYPE.ordinal()).setHeaderValue(i18n.getString(tableLocalePath + "PORT_TYPE"));
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.TRAFFIC_CLASS.ordinal()).setHeaderValue(i18n.getString(tableLocalePath + "TRAFFIC_CLASS"));
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.SERVICES_CLASS.ordinal()).setHeaderValue(i18n.getString(tableLocalePath + "SERVICES_CLASS"));
        // The ACD column header is not localized here, because that column is hidden.
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.DELETE.ordinal()).setHeaderValue(i18n.getString(tableLocalePath + "DELETE"));
        jtblPrivileges.getTableHeader().resizeAndRepaint();

        jtblPrivileges.setLocale(Locale.getDefault());

        updateUI();
        repaint();
    }

    /**
     * Selects the first extension at the given location. The selection change is deferred to the
     * event queue so that it runs after any model update in progress.
     */
    public void changeRowSelectionByLocation(String location) {
        if (location != null) {
            for (int i = 0; i < data.size(); i++) {
                if (hasLocation(data.get(i), location)) {
                    selectedRowId = i;
                    // The view row is computed now, from the current sorter state, and is used
                    // later in the deferred task.
                    final int viewRow = jtblPrivileges.convertRowIndexToView(selectedRowId);
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            jtblPrivileges.repaint();
                            jtblPrivileges.setRowSelectionInterval(viewRow, viewRow);
                            jtblPrivileges.scrollRowToVisible(viewRow);
                        }
                    });
                    break;
                }
            }
        }
    }

    /**
     * Same as changeRowSelectionByLocation, but matches on extension number.
     */
    public void changeRowSelectionByNumber(String number) {
        if (number != null) {
            for (int i = 0; i < data.size(); i++) {
                if (number.equals(data.get(i).number)) {
                    selectedRowId = i;
                    final int viewRow = jtblPrivileges.convertRowIndexToView(selectedRowId);
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            jtblPrivileges.repaint();
                            jtblPrivileges.setRowSelectionInterval(viewRow, viewRow);
                            jtblPrivileges.scrollRowToVisible(viewRow);
                        }
                    });
                    break;
                }
            }
        }
    }

    private void updateBtnAddState(boolean isValid) {
        // The button is enabled only when this user level may edit the panel. Otherwise it is left
        // unchanged.
        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.Privileges)) {
            jbtnAdd.setEnabled(isValid);
        }
    }

    /**
     * Włączanie przycisku dodawania zależnie od tego, czy wpisano numer.
     */
    private void initAddExtNumTextField() {
        jtxfAddExtNum.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                updateBtnAddState(!jtxfAddExtNum.getText().isEmpty());
                AutoEllipsisToolTip.update(jtxfAddExtNum);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                updateBtnAddState(!jtxfAddExtNum.getText().isEmpty());
                AutoEllipsisToolTip.update(jtxfAddExtNum);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    private void initVoipPassTextField() {
        final Color stdBgColor = jpsfPassw.getBackground();

        jpsfPassw.setDocument(new PDocument(32));
        jpsfAdminPass.setDocument(new PDocument(8));

        String msg1 = I18UIManager.getString("message.RULES_ERROR_DETAILS", "Hasło nie spełnia wymagań\nWymagane conajmniej 2 cyfry i 2 litery, dlugość od 8 do 32 znaków.");
        String msg2 = I18UIManager.getString("tooltip.RULES_ERROR_DETAILS", "Wymagane conajmniej 2 cyfry i 2 litery, dlugość od 8 do 32 znaków.");
        String msg3 = I18UIManager.getString("message.RULES_ERROR_DETAILS_PROVISIONING", "Hasło nie spełnia wymagań\nWymagane conajmniej 2 cyfry i 2 litery, dlugość od 6 do 8 znaków.");
        String msg4 = I18UIManager.getString("tooltip.RULES_ERROR_DETAILS_PROVISIONING", "Wymagane conajmniej 2 cyfry i 2 litery, dlugość od 6 do 8 znaków.");

        VoipPasswordValidator passValidator = new VoipPasswordValidator(true, msg1) {

            @Override
            public void checkDocument(DocumentEvent e) {
                // String.valueOf on a char[] never returns null, so this null check is always
                // true.
                String text = String.valueOf(jpsfPassw.getPassword());
                if (text != null) {
                    boolean isValid = checkString(text);
                    // An empty field is not shown as an error, although checkString may reject it.
                    if (!isValid && !text.isEmpty()) {
                        jpsfPassw.setToolTipText(msg2);
                        jpsfPassw.setBackground(Color.red);
                    } else {
                        jpsfPassw.setBackground(stdBgColor);
                        jpsfPassw.setToolTipText(null);
                    }

                    try {
                        String passStr = jpsfPassw.getDocument().getText(0, jpsfPassw.getDocument().getLength()).trim();
                        // The password is trimmed before it is sent. data is updated only when the
                        // controller accepts the change.
                        if (controller != null && !isDisabledControllerRequests && selectedRowId >= 0 && devIdx(VoipDevice1.class) >= 0 && controller.voipPassChangeRequest(selectedRowId, devIdx(VoipDevice1.class), passStr)) {
                            dev(VoipDevice1.class).voipPass = passStr;
                        }
                    } catch (BadLocationException ex) {
                        Logger.getLogger(PrivilegesViewPanel.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        };
        jpsfPassw.getDocument().addDocumentListener(passValidator);

        ProvisioningPasswordValidator adminPassValidator = new ProvisioningPasswordValidator(true, msg3) {

            @Override
            public void checkDocument(DocumentEvent e) {
                String text = String.valueOf(jpsfAdminPass.getPassword());
                if (text != null) {
                    boolean isValid = checkString(text);
                    if (!isValid && !text.isEmpty()) {
                        jpsfAdminPass.setToolTipText(msg4);
                        jpsfAdminPass.setBackground(Color.red);
                    } else {
                        jpsfAdminPass.setBackground(stdBgColor);
                        jpsfAdminPass.setToolTipText(null);
                    }

                    try {
                        String passStr = jpsfAdminPass.getDocument().getText(0, jpsfAdminPass.getDocument().getLength()).trim();
                        if (controller != null && !isDisabledControllerRequests && selectedRowId >= 0 && devIdx(VoipDevice1.class) >= 0 && controller.voipAdminPassChangeRequest(selectedRowId, devIdx(VoipDevice1.class), passStr)) {
                            dev(VoipDevice1.class).voipAdminPass = passStr;
                        }
                    } catch (BadLocationException ex) {
                        Logger.getLogger(PrivilegesViewPanel.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }

        };
        jpsfAdminPass.getDocument().addDocumentListener(adminPassValidator);
    }

    private void initMacAddressTextField() {
        final Color stdBgColor = jtxfMAC.getBackground();

        DocumentListener l = new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                checkDocument(e);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }

            protected void checkDocument(DocumentEvent e) {
                // The mask formatter keeps dashes in the text. They are removed to test whether
                // the field holds any hex digits at all.
                final String text = jtxfMAC.getText().toUpperCase().trim();
                String text2 = text.replaceAll("-", "").trim();
                // An all-blank mask is reset to a null value. This is deferred because the
                // document must not be changed from inside its own listener.
                if (text2.isEmpty() && jtxfMAC.getValue() != null) {
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            jtxfMAC.setValue(null);
                        }
                    });
                }
                if (StringToolbox.isEmptyOrNull(text2) || MacAddressValidator.checkString(text)) {
                    if (controller != null && selectedRowId > -1 && devIdx(VoipDevice1.class) >= 0) {
                        // Only insertUpdate reaches this code. An empty MAC is sent as "".
                        // Otherwise the uppercased, dashed form is sent.
                        text2 = text2.isEmpty() ? "" : text;
                        controller.voipMacChangeRequest(selectedRowId, devIdx(VoipDevice1.class), text2);
                        dev(VoipDevice1.class).voipMac = text2;
                    }
                    jtxfMAC.setBackground(stdBgColor);
                } else {
                    jtxfMAC.setBackground(Color.red);
                }
            }
        };
        jtxfMAC.getDocument().addDocumentListener(l);
    }

    /**
     * Wyglad tabeli uprawnien. Nadanie szerokości komórek, wspraginego typu i
     * jednostki
     */
    private void initPrivelegesTable() {
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.LP.ordinal()).setPreferredWidth(40);
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.LP.ordinal()).setMinWidth(40);
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.LP.ordinal()).setWidth(40);
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.LP.ordinal()).setMaxWidth(50);
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.LOCATION.ordinal()).setPreferredWidth(100);
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.NUMBER.ordinal()).setPreferredWidth(120);
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.NAME.ordinal()).setPreferredWidth(100);
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.MSN_DDI.ordinal()).setPreferredWidth(90);
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.CLIR.ordinal()).setPreferredWidth(50);
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.CLIR.ordinal()).setWidth(50);
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.CLIR.ordinal()).setMaxWidth(50);
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.PORT_TYPE.ordinal()).setPreferredWidth(100);
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.TRAFFIC_CLASS.ordinal()).setPreferredWidth(100);
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.SERVICES_CLASS.ordinal()).setPreferredWidth(100);
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.DELETE.ordinal()).setPreferredWidth(110);

        // TableColumnsWidthSaver is given the table and two name strings. It is created after the
        // default widths above are set.
        saver = new TableColumnsWidthSaver(jtblPrivileges, this.getClass().getCanonicalName(), "jtblPrivileges");

        //listener ustawia szerokość mnu kontekstowego combbox 
        jcmbExtensionTrafficClass.addPopupMenuListener(new PopupMenuListener() {

            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                changeComboPopupWidth(e);
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });

        jcmbExtensionServicesClass.addPopupMenuListener(new PopupMenuListener() {

            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                changeComboPopupWidth(e);
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });

        jcmbLocations.addPopupMenuListener(new PopupMenuListener() {

            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                changeComboPopupWidth(e);
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });

        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.CLIR.ordinal()).setCellRenderer(new CheckBoxCellRenderer());
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.TRAFFIC_CLASS.ordinal()).setCellEditor(new DefaultCellEditor(jcmbExtensionTrafficClass));

        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.SERVICES_CLASS.ordinal()).setCellEditor(new DefaultCellEditor(jcmbExtensionServicesClass));
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.ACD_TABLE.ordinal()).setCellEditor(new DefaultCellEditor(jcmbAcdTables));
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.DELETE.ordinal()).setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"));
        // The delete button works on the selected view row, converted to the model row before
        // removal.
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.DELETE.ordinal()).setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/remove.png") {

            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                int row = jtblPrivileges.getSelectedRow();
                int rowcount = jtblPrivileges.getRowCount();
                if (row >= 0 && row < rowcount) {
                    int modelRow = jtblPrivileges.convertRowIndexToModel(row);
                    selectedRowId = modelRow;
                    removeExtension(selectedRowId);
                }
            }
        });
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.NAME.ordinal()).setCellEditor(new PrivilegesNameTableCellEditor());
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.MSN_DDI.ordinal()).setCellEditor(new PrivilegesMSNTableCellEditor());
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.NUMBER.ordinal()).setCellEditor(new PrivilegesNumberTableCellEditor());
        jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.NUMBER.ordinal()).setCellRenderer(new AutoEllipsisToolTipLabelRenderer());

        jtblPrivileges.getTableHeader().setFont(new Font(jtblPrivileges.getTableHeader().getFont().getName(), Font.BOLD, 12));


        // This listener forwards single-cell edits from the selected row to the matching change*
        // method. The changed column comes from the event, and the row from the current selection.
        jtblPrivileges.getModel().addTableModelListener(new TableModelListener() {

            public void tableChanged(TableModelEvent e) {
                if (!updating) {
                    int row = jtblPrivileges.getSelectedRow();
                    int column = e.getColumn();
                    // Only UPDATE events for one column with a selected row are handled. Bulk
                    // changes from setData report column -1 and are skipped.
                    if (row >= 0 && column >= 0 && e.getType() == TableModelEvent.UPDATE) {
                        row = jtblPrivileges.convertRowIndexToModel(row);
                        selectedRowId = row;
                        TableModel model = (TableModel) e.getSource();
                        // The value is read back from the model and passed on as a trimmed string.
                        // CLIR is parsed again from "true" or "false".
                        String dataStr = model.getValueAt(selectedRowId, column).toString().trim();
                        if (column == PrivilegesTableModel.Column.LOCATION.ordinal()) {
                            changeLocation(selectedRowId, jcmbLocations.getSelectedItem());
                        } else if (column == PrivilegesTableModel.Column.NUMBER.ordinal()) {
                            changeExtensionNumber(selectedRowId, dataStr);
                        } else if (column == PrivilegesTableModel.Column.NAME.ordinal()) {
                            changeExtensionName(selectedRowId, dataStr);
                        } else if (column == PrivilegesTableModel.Column.MSN_DDI.ordinal()) {
                            changeExtensionMsnDdi(selectedRowId, dataStr);
                        } else if (column == PrivilegesTableModel.Column.CLIR.ordinal()) {
                            changeExtensionClir(selectedRowId, dataStr);
                        } else if (column == PrivilegesTableModel.Column.TRAFFIC_CLASS.ordinal()) {
                            changeExtensionTrafficClass(selectedRowId, dataStr);
                        } else if (column == PrivilegesTableModel.Column.SERVICES_CLASS.ordinal()) {
                            changeExtensionServicesClass(selectedRowId, dataStr);
                        } else if (column == PrivilegesTableModel.Column.ACD_TABLE.ordinal()) {
                            changeAcdTable(selectedRowId, dataStr);
                        }

                    }
                    //dostepnosc do kopiowalki
                    if (data.size() > 1) {
                        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.Privileges)) {
                            jbtnSettingsCopy.setEnabled(true);
                        }
                    } else {
                        jbtnSettingsCopy.setEnabled(false);
                    }
                }
            }
        });

        jtblPrivileges.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    int tableRow = jtblPrivileges.getSelectedRow();
                    if (tableRow >= 0) {
                        int modelRow = jtblPrivileges.convertRowIndexToModel(tableRow);
                        selectedRowId = modelRow;
                    } else {
                        // When the selection is cleared but rows remain, row 0 is selected
                        // instead, except during updateView. The detail panel is hidden only when
                        // the table is empty.
                        if (jtblPrivileges.getRowCount() > 0) {
                            if (!updating) {
                                jtblPrivileges.setRowSelectionInterval(0, 0);
                            }
                        } else {
                            selectedRowId = -1;
                        }
                    }
                    changeDetailsPanel();

                }
            }
        });
        jtblPrivileges.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jtblPrivileges.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON3) {
                    int col = jtblPrivileges.columnAtPoint(e.getPoint());
                    if (jtblPrivileges.convertColumnIndexToModel(col) == PrivilegesTableModel.Column.CLIR.ordinal()) {
                        jtblPrivileges.setColumnSelectionInterval(col, col);
                        jpmnRowValues.show(jtblPrivileges, e.getX(), e.getY());
                    }
                }
            }
        });

        TableRowSorter sorter = new TableRowSorter();
        sorter.setModel(jtblPrivileges.getModel());
        // Orders locations in the form a.b.c numerically. Each dotted part is weighted 100 times
        // less than the one before it: 100000, 1000, 10, then 0. For example, "1.2.3" gives
        // 100000+2000+30 = 102030.
        sorter.setComparator(PrivilegesTableModel.Column.LOCATION.ordinal(), new Comparator() {

            public int compare(Object o1, Object o2) {
                String s1 = o1.toString();
                String s2 = o2.toString();
                int v1, v2;
                try {
                    StringTokenizer st1 = new StringTokenizer(s1, ".");
                    StringTokenizer st2 = new StringTokenizer(s2, ".");
                    v1 = 0;
                    v2 = 0;
                    int div = 100000;
                    while (st1.hasMoreTokens()) {
                        v1 += Integer.parseInt(st1.nextToken()) * div;
                        // From the fourth part on, div has dropped to 0, so the remaining parts do
                        // not affect the order. Parts of 100 or more overlap with the next
                        // position up.
                        div = div / 100;
                    }
                    div = 100000;
                    while (st2.hasMoreTokens()) {
                        v2 += Integer.parseInt(st2.nextToken()) * div;
                        div = div / 100;
                    }
                } catch (Exception ex) {
                    return s1.compareTo(s2);
                }
                // The subtraction cannot overflow, because sums from a few small parts stay far
                // below the int range.
                return v1 - v2;
            }
        });
        jtblPrivileges.setRowSorter(sorter);
        jtblPrivileges.setDefaultRenderer(Object.class, new CustomDefaultTableCellRenderer());
        // The selection listener may already have set this during setup. It is reset so the panel
        // starts with nothing selected.
        selectedRowId = -1;
    }

    /**
     * The location lists are stored by reference. updateComboLocations reads them each time the
     * editor opens.
     */
    private void initLocationColumnEditor(TableColumn column, ArrayList<String> locations, ArrayList<String> braLocations) {
        this.locations = locations;
        this.braLocations = braLocations;
        AutoCompleteDecorator.decorate(jcmbLocations);
        column.setCellEditor(new ComboBoxCellEditor(jcmbLocations) {

            private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
                // The list of choices is rebuilt for the row being edited before the combo is
                // shown.
                updateComboLocations(row);
                return super.getTableCellEditorComponent(table, value, isSelected, row, column);
            }
        });
    }

    /**
     * Zmiana panelu szczegółów w zależności od wybranej lokalizacji
     */
    public void changeDetailsPanel() {
        // selectedRowId must be a valid index into data. This method only reads it.
        if (selectedRowId >= 0) {
            jpnlBottom.setVisible(true);

            final PrivilegesController.ExtensionData ext = data.get(selectedRowId);
            ExtensionCostsBreakdownController.ExtensionCostsData costsData = null;
            for (ExtensionCostsBreakdownController.ExtensionCostsData d : freeMinutesDatas) {
                if (ext.number.equals(d.getNumber())) {
                    costsData = d;
                    break;
                }
            }

            jpnlCosts.setVisible(costsData != null);
            if (costsData != null) {
                // uśpienie adaptera
                textfieldCostsLimitAdapter.setActive(false);
                // No grouping, so the text passes the field's pattern and parses back to the same
                // hundredths.
                jtxfCostsLimit.setText(String.format("%.2f", costsData.getLimit()));
                jlblCostsCurrentVal.setText(CurrencyToolbox.format(costsData.getCostsCurrent()));
                textfieldCostsLimitAdapter.setActive(true);
                jchbCostsAutoOff.setSelected(costsData.getIsBlockedOutgoingCallsWhenLimitReached());
                // A reset day of -1 maps to "none", at index 0.
                jcmbCostsResetDay.setSelectedIndex(costsData.getResetDay() == -1 ? 0 : costsData.getResetDay());
            }

            // The tabs show the extension's first device of their kind, a blank one where it has none.
            final DigitalDevice1 dDev = devIdx(DigitalDevice1.class) >= 0 ? dev(DigitalDevice1.class) : new DigitalDevice1("", 0, "", false, false, 0);
            final IsdnDevice1 iDev = devIdx(IsdnDevice1.class) >= 0 ? dev(IsdnDevice1.class) : new IsdnDevice1("", 0, "", false, 8, 1, -1, "(x.S3)", "(x.S3)", false, false, 0, 0, false, false, 0);
            final VoipDevice1 vDev = devIdx(VoipDevice1.class) >= 0 ? dev(VoipDevice1.class) : new VoipDevice1(-1, "", 0, "", true, true, true, true, false, false, 0, "", "", "", false, false, false, false, 0, false, true, false);
            jchbAutoAnswer.setSelected(dDev.autoAnswer);
            jchbHeadset.setSelected(dDev.hasHeadset);
            // The phone book and button-set combos have "none" at index 0, so stored indexes are
            // shifted by one. -1 selects "none".
            jcmbPhoneBook.setSelectedIndex(ext.phoneBookLocalIdx + 1);
            jcmButtonsSets.setSelectedIndex(ext.ledsButtonsSetIdx + 1);
            jcmbVoipEndpoint.setSelectedIndex(vDev.voipEndpointIdx);

            jchbGlobalBook.setSelected(ext.phoneBookGlobalIdx >= 0);
            jchbEditGlobalBook.setSelected(ext.canEditPhoneBookGlobal);

            // BRA settings are the ISDN device's; the controller keeps devices that share a BRA
            // port at the same mode and TEI.
            jcmbBraMode.setSelectedItem((iDev.bramultipointMode) ? I18UIManager.getString("PointMultipoint", "Point-Multipoint") : I18UIManager.getString("PointPoint", "Point-Point"));
            jcmbBraTei.setSelectedIndex(iDev.bratei + 1);

            jchbDTMFRx.setSelected(vDev.dialFmtRx0);
            jchbRFC2833Rx.setSelected(vDev.dialFmtRx1);
            jchbSIPINFORx.setSelected(vDev.dialFmtRx2);

            jchbDTMFTx.setSelected(vDev.dialFmtTx0);
            jchbRFC2833Tx.setSelected(vDev.dialFmtTx1);
            jchbSIPINFOTx.setSelected(vDev.dialFmtTx2);

            jpsfPassw.setText(vDev.voipPass);

            jpsfAdminPass.setText(vDev.voipAdminPass);
            jtxfMAC.setText(vDev.voipMac.toUpperCase());

            jchbVoipGlobalBook.setSelected(ext.phoneBookGlobalIdx >= 0);

            jcmbVoipButtonsSets.setSelectedIndex(ext.ledsButtonsSetIdx + 1);
            jcmbVoipEndpoint.setSelectedIndex(vDev.voipEndpointIdx);
            jchbVoipPnp.setSelected(!vDev.voipDisablePnP);
            jchbVoipMwi.setSelected(vDev.voipMwi);
            jchbVoipVideo.setSelected(vDev.voipVideo);
            jchbVoipPvsipPnP.setSelected(vDev.voipPvsipPnP);
            jchbVoipT38.setSelected(vDev.voipT38);
            jchbVoipT38Reinvite.setSelected(vDev.voipT38Reinvite);
            jcmbVoipFlashChars.setSelectedIndex(vDev.voipFlashCharIdx);

            jlblLogin.setText(LOGIN + " " + ext.number);


            // The provisioning fields follow the extension's autoProvisioningEnabled flag, but
            // only when this user level may edit the panel.
            if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.Privileges)) {
                jtxfMAC.setEnabled(vDev.voipAutoProvisioningEnabled);
                jpsfAdminPass.setEnabled(vDev.voipAutoProvisioningEnabled);
                jchbVoipPnp.setEnabled(vDev.voipAutoProvisioningEnabled);
                jcmbVoipButtonsSets.setEnabled(vDev.voipAutoProvisioningEnabled);
            }

            jchbDoorphone.setSelected(ext.isDoorphone);
          

            // The tab index must match the order used in initComponents: 0 Analogowy, 1 Systemowy,
            // 2 VoIP, 3 ISDN.
            switch (getPortTypeTag(data.get(selectedRowId))) {
                case "DIGITAL":
                    jtbpDetailedSettings.setSelectedIndex(1);
                    break;
                case "ISDN":
                    jtbpDetailedSettings.setSelectedIndex(3);
                    break;
                case "VOIP":
                    jtbpDetailedSettings.setSelectedIndex(2);
                    break;
                default:
                    jtbpDetailedSettings.setSelectedIndex(0);
                    break;
            }


        } else {
            jpnlBottom.setVisible(false);
        }
    }

    /**
     * Usuwanie abonenta ze zwrotnym zezwoleniem.
     */
    private void removeExtension(int rowId) {
        // An extension that is still referenced somewhere is not removed. Its usages are listed
        // instead.
        if (controller != null && !isDisabledControllerRequests) {
            String usageInfo = controller.getExtensionUsageInfo(rowId);
            if (StringToolbox.isEmptyOrNull(usageInfo)) {
                // showConfirm returns 0 for confirmation.
                if (InternalDialog.showConfirm(I18UIManager.getString("REALLY_REMOVE", "Czy na pewno usunąć użytkownika?")) == 0) {
                    controller.extensionRemoveRequest(rowId);
                    // The row is removed from the shared list, which is the same list the table
                    // model holds. The model is then notified of the deletion.
                    data.remove(rowId);
                    PrivilegesTableModel tableModel = (PrivilegesTableModel) jtblPrivileges.getModel();
                    tableModel.fireTableRowsDeleted(rowId, rowId);
                }
            } else {
                InternalDialog.showUsageInfo(I18UIManager.getString("subscriber_used_in", "Abonent jest używany w:"), usageInfo);
            }
        }
    }

    /**
     * Przekazanie info o zmianie numeru
     */
    private void changeExtensionNumber(int rowId, String dataStr) {
        if (controller != null && !isDisabledControllerRequests) {
            if (!controller.numberChangeRequest(rowId, dataStr)) {
            }
        }
    }

    /**
     * Przekazanie info o zmianie opisu
     */
    private void changeExtensionName(int rowId, String dataStr) {
        if (controller != null && !isDisabledControllerRequests) {
            if (!controller.nameChangeRequest(rowId, dataStr)) {
            }
        }
    }

    private void changeExtensionMsnDdi(int rowId, String dataStr) {
        if (controller != null && !isDisabledControllerRequests) {
            if (!controller.msnDdiChangeRequest(rowId, dataStr)) {
            }
        }
    }

    /**
     * Przekazanie info o wykorzystaniu CLIR
     */
    private void changeExtensionClir(int rowId, String dataStr) {
        if (controller != null && !isDisabledControllerRequests) {
            if (!controller.clirChangeRequest(rowId, Boolean.valueOf(dataStr))) {
            }

        }
    }

    /**
     * Przekazanie info o zmianie class of trafic
     */
    private void changeExtensionTrafficClass(int rowId, String dataStr) {
        System.out.println("\"" + dataStr + "\"");
        System.out.println(extensionTrafficClassesNames.toString());
        if (controller != null && !isDisabledControllerRequests) {
            // The traffic class is sent by name; the controller stores nothing for an unknown name.
            if (!controller.extensionTrafficClassChangeRequest(rowId, dataStr)) {
            }
        }
    }

    /**
     * Przekazanie info o zmianie class of services
     */
    private void changeExtensionServicesClass(int rowId, String dataStr) {
        System.out.println("\"" + dataStr + "\"");
        System.out.println(extensionServicesClassesNames.toString());
        if (controller != null && !isDisabledControllerRequests) {
            if (!controller.extensionServicesClassChangeRequest(rowId, dataStr)) {
            }
        }
    }

    /**
     * Przekazanie info o wykorzystaniu nowej tablicy ACD
     */
    private void changeAcdTable(int rowId, String dataStr) {
        if (controller != null && !isDisabledControllerRequests) {
            // The ACD index follows the same minus-one shift as in the table model.
            if (!controller.acdTableChangeRequest(rowId, acdTablesList.indexOf(dataStr) - 1)) {
            }
        }
    }

    /**
     * Rejestracja zmiany lokalizacji, żródło zdarzenia to ComboBox
     * jcmbLocations value is changed in cell editor
     */
    private void changeLocation(final int rowId, Object item) {
        // A single device is set by the controller, which refills the rows; MULTI opens the
        // devices dialog once the editor has closed.
        if (controller != null && !isDisabledControllerRequests && item instanceof ComboLocItem) {
            final ComboLocItem location = (ComboLocItem) item;
            switch (location.getLocType()) {
                case MULTI:
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            showDevicesDialog(rowId);
                        }
                    });
                    break;
                case VIRTUAL:
                case VOIP:
                case EXTERNAL:
                    controller.setDeviceRequest(rowId, location.getLocType().name());
                    break;
                default:
                    controller.setDeviceRequest(rowId, location.getCardLocItem().getLoc());
            }
        }
    }

    /**
     * Devices dialog of one extension. It edits the row's data, which goes to the controller on
     * OK; the rows are refilled from the model either way.
     */
    private void showDevicesDialog(int rowId) {
        final PrivilegesController.ExtensionData ext = data.get(rowId);
        final ArrayList<String> flashChars = new ArrayList<String>();
        for (int i = 0; i < jcmbVoipFlashChars.getItemCount(); i++) {
            flashChars.add(jcmbVoipFlashChars.getItemAt(i).toString());
        }
        final boolean voipEp0AutoPnpEnabled = PbxModel.Instance().getVoip().getEndpoints().size() > 0
                && PbxModel.Instance().getVoip().getEndpoints().get(0).getPnpProvisioning();
        DevicesContentPanel content = new DevicesContentPanel(ulc, controller, rowId, 0, ext, voipEp0AutoPnpEnabled,
                buttonsSetsNames, booksNames, flashChars, endpointsNames);
        if (InternalDialog.showModal(getRootPane().getContentPane(), content, true, ext.number) == InternalDialog.ModalResult.OK) {
            controller.extensionUpdateRequest(rowId, ext);
        }
        controller.updateViewRequest();
    }

    /**
     * Port type tag of an extension, as PrivilegesController.getPortTypeStrByTag takes it.
     */
    static String getPortTypeTag(PrivilegesController.ExtensionData ext) {
        if (ext.devices.isEmpty()) {
            return "VIRTUAL";
        }
        if (ext.devices.size() > 1) {
            return "MULTI";
        }
        final AbstractDevice dev = ext.devices.get(0);
        if (dev instanceof DigitalDevice1) {
            return "DIGITAL";
        } else if (dev instanceof IsdnDevice1) {
            return "ISDN";
        } else if (dev instanceof VoipDevice1) {
            return "VOIP";
        } else if (dev instanceof ExternalDevice1) {
            return "EXTERNAL";
        }
        return "ANALOG";
    }

    /**
     * Location shown in the table: the card port of a single analog, digital or ISDN device, else
     * the kind of the extension's devices.
     */
    static ComboLocItem getLocItem(PrivilegesController.ExtensionData ext) {
        final ComboLocItem.LocType type = ComboLocItem.LocType.valueOf(getPortTypeTag(ext));
        switch (type) {
            case ANALOG:
            case DIGITAL:
            case ISDN:
                return new ComboLocItem(type, new CardLocItem(ext.devices.get(0).location, Card.CardType.NONE, 0), true);
            default:
                return new ComboLocItem(type, null, true);
        }
    }

    private static boolean hasLocation(PrivilegesController.ExtensionData ext, String location) {
        for (AbstractDevice dev : ext.devices) {
            if (location.equals(dev.location)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Index of the selected extension's first device of the given kind, -1 when it has none.
     */
    private int devIdx(Class<? extends AbstractDevice> kind) {
        final List<AbstractDevice> devices = data.get(selectedRowId).devices;
        for (int i = 0; i < devices.size(); i++) {
            if (kind.isInstance(devices.get(i))) {
                return i;
            }
        }
        return -1;
    }

    private <T extends AbstractDevice> T dev(Class<T> kind) {
        return kind.cast(data.get(selectedRowId).devices.get(devIdx(kind)));
    }

    /**
     * Handler funkcji odpowiedzialnej za aktualizowanie comboBoxów.
     */
    @Override
    public void updateCombos(ArrayList<String> extensionTrafficClassesNames, ArrayList<String> extensionServicesClassesNames, ArrayList<String> dtmfs, ArrayList<String> booksNames, ArrayList<String> buttonsSetsNames, ArrayList<String> globalBooksNames, ArrayList<String> acdTables, ArrayList<String> endpointsNames) {

        this.extensionTrafficClassesNames = extensionTrafficClassesNames;
        this.extensionServicesClassesNames = extensionServicesClassesNames;
        // Kept for the devices dialog.
        this.buttonsSetsNames = buttonsSetsNames;
        this.booksNames = booksNames;
        this.endpointsNames = endpointsNames;

        // Refilling the combos fires selection events. Controller requests stay blocked until this
        // method finishes.
        isDisabledControllerRequests = true;
        ResourceBundle i18n = I18UIManager.Instance().getCommonResourceBundle();

        jcmButtonsSets.removeAllItems();
        jcmButtonsSets.addItem(i18n.getString("view.extension.PrivilegesViewPanel.buttonSets_none_str"));
        for (String name : buttonsSetsNames) {
            jcmButtonsSets.addItem(name);
        }

        jcmbVoipButtonsSets.removeAllItems();
        jcmbVoipButtonsSets.addItem(i18n.getString("view.extension.PrivilegesViewPanel.buttonSets_none_str"));
        for (String name : buttonsSetsNames) {
            jcmbVoipButtonsSets.addItem(name);
        }

        jcmbVoipFlashChars.removeAllItems();
        jcmbVoipFlashChars.addItem("#");
        jcmbVoipFlashChars.addItem("*");
        jcmbVoipFlashChars.addItem("A");
        jcmbVoipFlashChars.addItem("B");
        jcmbVoipFlashChars.addItem("C");
        jcmbVoipFlashChars.addItem("D");
        // The "none" entry is last in this list, unlike the other combos, so indexes are stored
        // without a shift.
        jcmbVoipFlashChars.addItem(i18n.getString("view.extension.PrivilegesViewPanel.buttonSets_none_str"));

        jcmbVoipEndpoint.removeAllItems();
        for (String name : endpointsNames) {
            jcmbVoipEndpoint.addItem(name);
        }

        jcmbPhoneBook.removeAllItems();
        jcmbPhoneBook.addItem(i18n.getString("view.extension.PrivilegesViewPanel.phoneBooks_none_str"));
        for (String name : booksNames) {
            jcmbPhoneBook.addItem(name);
        }

        jcmbExtensionTrafficClass.removeAllItems();
        for (String name : extensionTrafficClassesNames) {
            jcmbExtensionTrafficClass.addItem(name);
        }


        jcmbExtensionServicesClass.removeAllItems();
        for (String name : extensionServicesClassesNames) {
            jcmbExtensionServicesClass.addItem(name);
        }

        acdTablesList = acdTables;
        jcmbAcdTables.removeAllItems();
        for (String name : acdTables) {
            jcmbAcdTables.addItem(name);
        }

        // This installs a new location editor each time the lists change.
        initLocationColumnEditor(jtblPrivileges.getColumnModel().getColumn(PrivilegesTableModel.Column.LOCATION.ordinal()), locations, braLocations);

        isDisabledControllerRequests = false;

    }

    @Override
    public void updateExtensions(ArrayList<PrivilegesController.ExtensionData> data, IExtensions exts) {
        // The previous selection is remembered so it can be restored by extension number after the
        // data is replaced.
        int localSelectedRowId = selectedRowId;
        String number = localSelectedRowId >= 0 && localSelectedRowId < this.data.size() ? this.data.get(localSelectedRowId).number : null;
        PrivilegesTableModel tableModel = (PrivilegesTableModel) jtblPrivileges.getModel();
        this.data = data;
        tableModel.setData(this.data);
        if (data.size() > 0) {
            if (localSelectedRowId >= 0) {
                try {
                    // The number was read from the previous data, at the model row saved before
                    // the swap, and is looked up in the new data.
                    if (number != null) {
                        for (int i = 0; i < data.size(); i++) {
                            if (number.equals(data.get(i).number)) {
                                selectedRowId = i;
                                //synchronizacja wierszy tabeli , numerów wewnetrznych oraz jeśli to konieczne skrolowanie
                                int viewRow = jtblPrivileges.convertRowIndexToView(selectedRowId);
                                jtblPrivileges.setRowSelectionInterval(viewRow, viewRow);
                                jtblPrivileges.scrollRowToVisible(viewRow);
                                break;
                            }
                        }
                    }
                } catch (IllegalArgumentException ex) {
                }
            } else {
                jtblPrivileges.setRowSelectionInterval(0, 0);
                jtblPrivileges.scrollRowToVisible(0);

            }
        }

        // At 1000 or more extensions, adding new ones is disabled.
        if (data.size() >= 1000) {
            jtxfAddExtNum.setEnabled(false);
            jbtnAdd.setEnabled(false);
        } else if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.Privileges)) {
            jtxfAddExtNum.setEnabled(true);

            if (!jtxfAddExtNum.getText().isEmpty()) {
                jbtnAdd.setEnabled(true);
            }
        }

        // The detail panel is refreshed after the selection events above have been handled.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                changeDetailsPanel();
            }
        });
    }

    public void disposeView() {
        System.out.println("dispose");
        if (controller != null && !isDisabledControllerRequests) {
            controller.disposeViewRequest();
        }
    }

    public void updateView() {
        // updating suppresses forwarding of table edits while the controllers refresh. If a
        // request is handled asynchronously, this flag may already be false again by then.
        updating = true;
        if (controller != null && !isDisabledControllerRequests) {
            extensionCostsBreakdownController.updateViewRequest();
            controller.updateViewRequest();
        }
        updating = false;
    }

    public void localeChanged() {
        updateLocale();
    }

    /**
     * Metoda umożliwia dostosowanie szerokości rozwijanego comboBoxa aby
     * mieściły się w nim wszystkie wyrazy.
     */
    private void changeComboPopupWidth(PopupMenuEvent evt) {
        // Retrieve the JComboBox instance.
        final JComboBox box = (JComboBox) evt.getSource();
        // Retrieve the accessible child of the JComboBox.
        Object comp = box.getUI().getAccessibleChild(box, 0);

        // If the component is a JPopupMenu, then...
        if (comp instanceof JPopupMenu) {

            // The width of the widest entry plus 28 px sets the popup width. The popup is only
            // ever widened, never narrowed.
            final FontMetrics fm = ((ComboPopup) comp).getList().getFontMetrics(getFont());
            int width = 0;

            // prescan the list to determine the widest item
            for (int i = 0; i < ((ComboPopup) comp).getList().getModel().getSize(); i++) {
                if (fm.stringWidth(((ComboPopup) comp).getList().getModel().getElementAt(i).toString()) > width) {
                    width = fm.stringWidth(((ComboPopup) comp).getList().getModel().getElementAt(i).toString());
                }

            }

            Dimension popupSize = ((ComboPopup) comp).getList().getPreferredSize();

            // Retrieve the component at index 0 of the JPopupMenu.
            final JComponent scrollPane = (JComponent) ((Container) comp).getComponent(0);

            // Get the preferred size.
            Dimension scrollSize = scrollPane.getPreferredSize();

            // If the scroll pane's width is smaller than the desired width...
            if (scrollSize.width < width + 28) {

                // Adjust the popup menu's width.
                popupSize.width = width + 28;

                // Set the preferred width of the scroll pane.
                scrollSize.width = popupSize.width;

                // Set the scroll pane's preferred size.
                scrollPane.setPreferredSize(scrollSize);
                scrollPane.setMaximumSize(scrollSize);
            }
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jpnlGeneralSettings = new JPanel();
        jpnlCosts = new JPanel();
        jlblCostsLimit = new JLabel();
        jtxfCostsLimit = new JTextField();
        jlblCostsCurrent = new JLabel();
        jlblCostsCurrentVal = new JLabel();
        jlblCostsResetDay = new JLabel();
        jcmbCostsResetDay = new JComboBox<>();
        jchbCostsAutoOff = new JCheckBox();
        jbtnResetCosts = new JButton();
        jpnlTop = new JPanel();
        jlblDialNumber = new JLabel();
        jtxfAddExtNum = new JTextField();
        jbtnAdd = new JButton();
        jtxfFilter = new JTextField();
        jbtnFilter = new JButton();
        jbtnSettingsCopy = new JButton();
        jbtnCsvExport = new JButton();
        jSeparator2 = new JSeparator();
        jpnlCenter = new JPanel();
        jscpPrivileges = new JScrollPane();
        jtblPrivileges = new JXTable();
        jpnlBottom = new JPanel();
        jtbpSettings = new JTabbedPane();
        jtbpDetailedSettings = new JTabbedPane();
        jpnlOthersDetails = new JPanel();
        jchbDoorphone = new JCheckBox();
        jpnlDigitalDetails = new JPanel();
        jPanel5 = new JPanel();
        jPanel6 = new JPanel();
        jchbAutoAnswer = new JCheckBox();
        jPanel7 = new JPanel();
        jchbHeadset = new JCheckBox();
        jPanel8 = new JPanel();
        jlblButtonsSets = new JLabel();
        jcmButtonsSets = new JComboBox<>();
        jPanel9 = new JPanel();
        jPanel11 = new JPanel();
        jchbGlobalBook = new JCheckBox();
        jPanel10 = new JPanel();
        jchbEditGlobalBook = new JCheckBox();
        jPanel12 = new JPanel();
        jlblPhoneBook = new JLabel();
        jcmbPhoneBook = new JComboBox<>();
        jpnlVoIPDetails = new JPanel();
        jpnlLeft = new JPanel();
        jpnlOthers = new JPanel();
        jlblLogin = new JLabel();
        jSeparator1 = new JSeparator();
        jlblPass = new JLabel();
        jpsfPassw = new JPasswordField();
        jlblVoipEndpoint = new JLabel();
        jcmbVoipEndpoint = new JComboBox<>();
        jPanel14 = new JPanel();
        jlblVoipFlashChars = new JLabel();
        jcmbVoipFlashChars = new JComboBox<>();
        jPanel15 = new JPanel();
        jchbVoipT38 = new JCheckBox();
        jchbVoipT38Reinvite = new JCheckBox();
        jPanel2 = new JPanel();
        jchbVoipVideo = new JCheckBox();
        jchbVoipPvsipPnP = new JCheckBox();
        jpnlRx = new JPanel();
        jlblDialFmtRx = new JLabel();
        jpnlDialFmtRx = new JPanel();
        jchbDTMFRx = new JCheckBox();
        jchbRFC2833Rx = new JCheckBox();
        jchbSIPINFORx = new JCheckBox();
        jpnlTx = new JPanel();
        jlblDialFmtTx = new JLabel();
        jpnlDialFmtTx = new JPanel();
        jchbDTMFTx = new JCheckBox();
        jchbRFC2833Tx = new JCheckBox();
        jchbSIPINFOTx = new JCheckBox();
        jpnlGlobBook = new JPanel();
        jchbVoipGlobalBook = new JCheckBox();
        jchbVoipMwi = new JCheckBox();
        jpnlCent = new JPanel();
        jPanel1 = new JPanel();
        jlblMAC = new JLabel();
        jtxfMAC = new JFormattedTextField();
        jPanel3 = new JPanel();
        jlblAdnimPass = new JLabel();
        jpsfAdminPass = new JPasswordField();
        jPanel4 = new JPanel();
        jchbVoipPnp = new JCheckBox();
        jPanel13 = new JPanel();
        jlblVoipButtonsSets = new JLabel();
        jcmbVoipButtonsSets = new JComboBox<>();
        jpnlBraDetails = new JPanel();
        jpnlBRA2 = new JPanel();
        jlblBraMode = new JLabel();
        jcmbBraMode = new JComboBox<>();
        jlblBraTei = new JLabel();
        jcmbBraTei = new JComboBox<>();

        jpnlCosts.setBorder(BorderFactory.createTitledBorder("Limitowanie kosztów połączeń wychodzących"));
        jpnlCosts.setLayout(new FlowLayout(FlowLayout.LEADING, 10, 5));

        jlblCostsLimit.setText("Limit:");
        jpnlCosts.add(jlblCostsLimit);

        jtxfCostsLimit.setDocument(new PDocument("^\\d{1,5}([\\.\\,]\\d{0,2})?$"));
        jtxfCostsLimit.setHorizontalAlignment(SwingConstants.TRAILING);
        jtxfCostsLimit.setText("0,00");
        jtxfCostsLimit.setMinimumSize(new Dimension(80, 22));
        jtxfCostsLimit.setPreferredSize(new Dimension(80, 22));
        jpnlCosts.add(jtxfCostsLimit);

        jlblCostsCurrent.setText("Zużycie:");
        jpnlCosts.add(jlblCostsCurrent);

        jlblCostsCurrentVal.setText("0,00");
        jpnlCosts.add(jlblCostsCurrentVal);

        jlblCostsResetDay.setText("Dzień doładowania:");
        jpnlCosts.add(jlblCostsResetDay);

        jcmbCostsResetDay.setModel(new DefaultComboBoxModel<>(new String[]{"Brak"}));
        jcmbCostsResetDay.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jcmbCostsResetDayItemStateChanged(evt);
            }
        });
        jpnlCosts.add(jcmbCostsResetDay);

        jchbCostsAutoOff.setText("Automatyczna blokada");
        jchbCostsAutoOff.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jchbCostsAutoOffItemStateChanged(evt);
            }
        });
        jpnlCosts.add(jchbCostsAutoOff);

        jbtnResetCosts.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"))); // NOI18N
        jbtnResetCosts.setText("Wyzeruj zużycie");
        jbtnResetCosts.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnResetCostsActionPerformed(evt);
            }
        });
        jpnlCosts.add(jbtnResetCosts);

        GroupLayout jpnlGeneralSettingsLayout = new GroupLayout(jpnlGeneralSettings);
        jpnlGeneralSettings.setLayout(jpnlGeneralSettingsLayout);
        jpnlGeneralSettingsLayout.setHorizontalGroup(
            jpnlGeneralSettingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlGeneralSettingsLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jpnlCosts, GroupLayout.DEFAULT_SIZE, 777, Short.MAX_VALUE)
                .addContainerGap())
        );
        jpnlGeneralSettingsLayout.setVerticalGroup(
            jpnlGeneralSettingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlGeneralSettingsLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jpnlCosts, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(165, Short.MAX_VALUE))
        );

        setMinimumSize(new Dimension(660, 85));
        setLayout(new BorderLayout());

        jpnlTop.setPreferredSize(new Dimension(660, 45));

        jlblDialNumber.setText("Numer wybierczy:");

        jtxfAddExtNum.setColumns(8);
        jtxfAddExtNum.setDocument(new PDocument("^([0-9]|#|\\*){1,16}$"));
        jtxfAddExtNum.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jtxfAddExtNumKeyPressed(evt);
            }
        });

        jbtnAdd.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/add.png"))); // NOI18N
        jbtnAdd.setText("Dodaj");
        jbtnAdd.setEnabled(false);
        jbtnAdd.setFocusable(false);
        jbtnAdd.setHorizontalTextPosition(SwingConstants.RIGHT);
        jbtnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnAddActionPerformed(evt);
            }
        });

        jtxfFilter.setColumns(20);
        jtxfFilter.setForeground(SystemColor.controlShadow);
        jtxfFilter.setText(StringToolbox.ENTER_SEARCH_PHRASE);
        jtxfFilter.setDoubleBuffered(true);
        jtxfFilter.setMaximumSize(new Dimension(166, 20));
        jtxfFilter.setMinimumSize(new Dimension(166, 20));
        jtxfFilter.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jtxfFilterFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                jtxfFilterFocusLost(evt);
            }
        });
        jtxfFilter.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jtxfFilterKeyPressed(evt);
            }
        });

        jbtnFilter.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/filter.png"))); // NOI18N
        jbtnFilter.setText("Filtruj");
        jbtnFilter.setDoubleBuffered(true);
        jbtnFilter.setFocusable(false);
        jbtnFilter.setHorizontalTextPosition(SwingConstants.RIGHT);
        jbtnFilter.setVerticalTextPosition(SwingConstants.BOTTOM);
        jbtnFilter.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnFilterActionPerformed(evt);
            }
        });

        jbtnSettingsCopy.setText("Kopiowanie ustawień");
        jbtnSettingsCopy.setEnabled(false);
        jbtnSettingsCopy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnSettingsCopyActionPerformed(evt);
            }
        });

        jbtnCsvExport.setText("Eksport CSV");
        jbtnCsvExport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnCsvExportActionPerformed(evt);
            }
        });

        jSeparator2.setOrientation(SwingConstants.VERTICAL);

        GroupLayout jpnlTopLayout = new GroupLayout(jpnlTop);
        jpnlTop.setLayout(jpnlTopLayout);
        jpnlTopLayout.setHorizontalGroup(
            jpnlTopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlTopLayout.createSequentialGroup()
                .addGap(14, 14, 14)
                .addComponent(jtxfFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(6, 6, 6)
                .addComponent(jbtnFilter)
                .addGap(4, 4, 4)
                .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 4, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jlblDialNumber)
                .addGap(7, 7, 7)
                .addComponent(jtxfAddExtNum, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnAdd)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jbtnSettingsCopy)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnCsvExport)
                .addContainerGap(88, Short.MAX_VALUE))
        );
        jpnlTopLayout.setVerticalGroup(
            jpnlTopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlTopLayout.createSequentialGroup()
                .addGroup(jpnlTopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jpnlTopLayout.createSequentialGroup()
                        .addGap(13, 13, 13)
                        .addGroup(jpnlTopLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                            .addComponent(jtxfFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jbtnFilter)
                            .addComponent(jlblDialNumber)
                            .addComponent(jtxfAddExtNum, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jbtnAdd)
                            .addComponent(jbtnSettingsCopy)
                            .addComponent(jbtnCsvExport)))
                    .addGroup(jpnlTopLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(jpnlTop, BorderLayout.NORTH);

        jpnlCenter.setBorder(BorderFactory.createEmptyBorder(1, 12, 3, 12));
        jpnlCenter.setLayout(new BorderLayout());

        jscpPrivileges.setPreferredSize(new Dimension(300, 25));

        jtblPrivileges.setModel(new PrivilegesTableModel());
        jtblPrivileges.setColumnControlVisible(true);
        jtblPrivileges.setHighlighters(HighlighterFactory.createSimpleStriping());
        jtblPrivileges.setRowHeight(25);
        jtblPrivileges.getTableHeader().setReorderingAllowed(false);
        jscpPrivileges.setViewportView(jtblPrivileges);

        jpnlCenter.add(jscpPrivileges, BorderLayout.CENTER);

        add(jpnlCenter, BorderLayout.CENTER);

        jpnlBottom.setBorder(BorderFactory.createEmptyBorder(1, 12, 1, 12));
        jpnlBottom.setPreferredSize(new Dimension(830, 270));
        jpnlBottom.setLayout(new BorderLayout());

        jtbpDetailedSettings.setPreferredSize(new Dimension(250, 109));

        jchbDoorphone.setText("Do portu podpięto bramofon");
        jchbDoorphone.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jchbDoorphoneActionPerformed(evt);
            }
        });   

        GroupLayout jpnlOthersDetailsLayout = new GroupLayout(jpnlOthersDetails);
        jpnlOthersDetails.setLayout(jpnlOthersDetailsLayout);
        jpnlOthersDetailsLayout.setHorizontalGroup(
            jpnlOthersDetailsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlOthersDetailsLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jchbDoorphone)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jpnlOthersDetailsLayout.setVerticalGroup(
            jpnlOthersDetailsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlOthersDetailsLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jchbDoorphone)
                .addContainerGap(174, Short.MAX_VALUE))
        );

        jtbpDetailedSettings.addTab("Analogowy", jpnlOthersDetails);

        jPanel5.setLayout(new GridLayout(4, 1));

        jPanel6.setLayout(new FlowLayout(FlowLayout.LEFT));

        jchbAutoAnswer.setText("Automatyczne podnoszenie słuchawki");
        jchbAutoAnswer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jchbAutoAnswerActionPerformed(evt);
            }
        });
        jPanel6.add(jchbAutoAnswer);

        jPanel5.add(jPanel6);

        jPanel7.setLayout(new FlowLayout(FlowLayout.LEFT));

        jchbHeadset.setText("Zestaw słuchawkowy");
        jchbHeadset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jchbHeadsetActionPerformed(evt);
            }
        });
        jPanel7.add(jchbHeadset);

        jPanel5.add(jPanel7);

        jPanel8.setLayout(new FlowLayout(FlowLayout.LEFT));

        jlblButtonsSets.setText("Zaprogramowane przyciski");
        jPanel8.add(jlblButtonsSets);

        jcmButtonsSets.setMaximumSize(new Dimension(90, 22));
        jcmButtonsSets.setPreferredSize(new Dimension(85, 22));
        jcmButtonsSets.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcmButtonsSetsActionPerformed(evt);
            }
        });
        jPanel8.add(jcmButtonsSets);

        jPanel5.add(jPanel8);

        jPanel9.setLayout(new GridLayout(4, 1));

        jPanel11.setLayout(new FlowLayout(FlowLayout.LEFT));

        jchbGlobalBook.setText("Książka tel. globalna");
        jchbGlobalBook.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jchbGlobalBookActionPerformed(evt);
            }
        });
        jPanel11.add(jchbGlobalBook);

        jPanel9.add(jPanel11);

        jPanel10.setLayout(new FlowLayout(FlowLayout.LEFT));

        jchbEditGlobalBook.setText("Edycja książki globalnej");
        jchbEditGlobalBook.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jchbEditGlobalBookActionPerformed(evt);
            }
        });
        jPanel10.add(jchbEditGlobalBook);

        jPanel9.add(jPanel10);

        jPanel12.setLayout(new FlowLayout(FlowLayout.LEFT));

        jlblPhoneBook.setText("Książka telefoniczna");
        jPanel12.add(jlblPhoneBook);

        jcmbPhoneBook.setMaximumSize(new Dimension(90, 22));
        jcmbPhoneBook.setPreferredSize(new Dimension(85, 22));
        jcmbPhoneBook.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcmbPhoneBookActionPerformed(evt);
            }
        });
        jPanel12.add(jcmbPhoneBook);

        jPanel9.add(jPanel12);

        GroupLayout jpnlDigitalDetailsLayout = new GroupLayout(jpnlDigitalDetails);
        jpnlDigitalDetails.setLayout(jpnlDigitalDetailsLayout);
        jpnlDigitalDetailsLayout.setHorizontalGroup(
            jpnlDigitalDetailsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 796, Short.MAX_VALUE)
            .addGroup(jpnlDigitalDetailsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlDigitalDetailsLayout.createSequentialGroup()
                    .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, 345, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 451, Short.MAX_VALUE)))
            .addGroup(jpnlDigitalDetailsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlDigitalDetailsLayout.createSequentialGroup()
                    .addGap(358, 358, 358)
                    .addComponent(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );
        jpnlDigitalDetailsLayout.setVerticalGroup(
            jpnlDigitalDetailsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 208, Short.MAX_VALUE)
            .addGroup(jpnlDigitalDetailsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlDigitalDetailsLayout.createSequentialGroup()
                    .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, Short.MAX_VALUE)))
            .addGroup(jpnlDigitalDetailsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlDigitalDetailsLayout.createSequentialGroup()
                    .addComponent(jPanel9, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, Short.MAX_VALUE)))
        );

        jtbpDetailedSettings.addTab("Systemowy", jpnlDigitalDetails);

        jpnlLeft.setLayout(new GridLayout(7, 1));

        jpnlOthers.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 0));

        jlblLogin.setFont(jlblLogin.getFont().deriveFont(jlblLogin.getFont().getStyle() | Font.BOLD));
        jlblLogin.setText("Login:");
        jpnlOthers.add(jlblLogin);

        jSeparator1.setPreferredSize(new Dimension(10, 0));
        jpnlOthers.add(jSeparator1);

        jlblPass.setHorizontalAlignment(SwingConstants.TRAILING);
        jlblPass.setText("Hasło");
        jlblPass.setMaximumSize(new Dimension(200, 23));
        jlblPass.setMinimumSize(new Dimension(40, 23));
        jpnlOthers.add(jlblPass);

        jpsfPassw.setColumns(12);
        jpsfPassw.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jpsfPasswFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                jpsfPasswFocusLost(evt);
            }
        });
        jpnlOthers.add(jpsfPassw);

        jlblVoipEndpoint.setText("Stos");
        jpnlOthers.add(jlblVoipEndpoint);

        jcmbVoipEndpoint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcmbVoipEndpointActionPerformed(evt);
            }
        });
        jpnlOthers.add(jcmbVoipEndpoint);

        jpnlLeft.add(jpnlOthers);

        jPanel14.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 0));

        jlblVoipFlashChars.setText("DTMF -> FLASH");
        jPanel14.add(jlblVoipFlashChars);

        jcmbVoipFlashChars.setMaximumSize(new Dimension(90, 22));
        jcmbVoipFlashChars.setPreferredSize(new Dimension(85, 22));
        jcmbVoipFlashChars.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcmbVoipFlashCharsActionPerformed(evt);
            }
        });
        jPanel14.add(jcmbVoipFlashChars);

        jpnlLeft.add(jPanel14);

        jPanel15.setLayout(new FlowLayout(FlowLayout.LEADING));

        jchbVoipT38.setText("T.38 fax relay");
        jchbVoipT38.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jchbVoipT38ActionPerformed(evt);
            }
        });
        jPanel15.add(jchbVoipT38);

        jchbVoipT38Reinvite.setText("wysyłanie re-INVITE przy faksie przychodzącym ");
        jchbVoipT38Reinvite.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jchbVoipT38ReinviteActionPerformed(evt);
            }
        });
        jPanel15.add(jchbVoipT38Reinvite);

        jpnlLeft.add(jPanel15);

        jPanel2.setLayout(new FlowLayout(FlowLayout.LEADING));

        jchbVoipVideo.setText("Video połączenia");
        jchbVoipVideo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jchbVoipVideoActionPerformed(evt);
            }
        });
        jPanel2.add(jchbVoipVideo);

        jchbVoipPvsipPnP.setText("Auto provisioning dla Corvex Client");
        jchbVoipPvsipPnP.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jchbVoipPvsipPnPActionPerformed(evt);
            }
        });
        jPanel2.add(jchbVoipPvsipPnP);

        jpnlLeft.add(jPanel2);

        jpnlRx.setPreferredSize(new Dimension(347, 25));
        jpnlRx.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

        jlblDialFmtRx.setHorizontalAlignment(SwingConstants.TRAILING);
        jlblDialFmtRx.setText("Sygnalizacja odbierana");
        jlblDialFmtRx.setMaximumSize(new Dimension(200, 23));
        jlblDialFmtRx.setMinimumSize(new Dimension(90, 23));
        jpnlRx.add(jlblDialFmtRx);

        jpnlDialFmtRx.setMaximumSize(new Dimension(250, 30));
        jpnlDialFmtRx.setPreferredSize(new Dimension(220, 25));
        jpnlDialFmtRx.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        jchbDTMFRx.setSelected(true);
        jchbDTMFRx.setText("DTMF");
        jchbDTMFRx.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jchbDTMFRxItemStateChanged(evt);
            }
        });
        jpnlDialFmtRx.add(jchbDTMFRx);

        jchbRFC2833Rx.setSelected(true);
        jchbRFC2833Rx.setText("RFC 2833");
        jchbRFC2833Rx.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jchbRFC2833RxItemStateChanged(evt);
            }
        });
        jpnlDialFmtRx.add(jchbRFC2833Rx);

        jchbSIPINFORx.setSelected(true);
        jchbSIPINFORx.setText("SIP INFO");
        jchbSIPINFORx.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jchbSIPINFORxItemStateChanged(evt);
            }
        });
        jpnlDialFmtRx.add(jchbSIPINFORx);

        jpnlRx.add(jpnlDialFmtRx);

        jpnlLeft.add(jpnlRx);

        jpnlTx.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

        jlblDialFmtTx.setHorizontalAlignment(SwingConstants.TRAILING);
        jlblDialFmtTx.setText("Sygnalizacja nadawana");
        jlblDialFmtTx.setMaximumSize(new Dimension(200, 23));
        jlblDialFmtTx.setMinimumSize(new Dimension(90, 23));
        jpnlTx.add(jlblDialFmtTx);

        jpnlDialFmtTx.setMaximumSize(new Dimension(250, 30));
        jpnlDialFmtTx.setPreferredSize(new Dimension(220, 25));
        jpnlDialFmtTx.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        jchbDTMFTx.setSelected(true);
        jchbDTMFTx.setText("DTMF");
        jchbDTMFTx.setEnabled(false);
        jchbDTMFTx.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jchbDTMFTxItemStateChanged(evt);
            }
        });
        jpnlDialFmtTx.add(jchbDTMFTx);

        jchbRFC2833Tx.setText("RFC 2833");
        jchbRFC2833Tx.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jchbRFC2833TxItemStateChanged(evt);
            }
        });
        jpnlDialFmtTx.add(jchbRFC2833Tx);

        jchbSIPINFOTx.setText("SIP INFO");
        jchbSIPINFOTx.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jchbSIPINFOTxItemStateChanged(evt);
            }
        });
        jpnlDialFmtTx.add(jchbSIPINFOTx);

        jpnlTx.add(jpnlDialFmtTx);

        jpnlLeft.add(jpnlTx);

        jpnlGlobBook.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

        jchbVoipGlobalBook.setText("Książka globalna");
        jchbVoipGlobalBook.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jchbVoipGlobalBookActionPerformed(evt);
            }
        });
        jpnlGlobBook.add(jchbVoipGlobalBook);

        jchbVoipMwi.setText("Sygnalizacja oczekujących wiadomosci");
        jchbVoipMwi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jchbVoipMwiActionPerformed(evt);
            }
        });
        jpnlGlobBook.add(jchbVoipMwi);

        jpnlLeft.add(jpnlGlobBook);

        jpnlCent.setBorder(BorderFactory.createTitledBorder("Auto provisioning"));
        jpnlCent.setLayout(new GridLayout(4, 1));

        jPanel1.setLayout(new FlowLayout(FlowLayout.TRAILING, 5, 0));

        jlblMAC.setHorizontalAlignment(SwingConstants.TRAILING);
        jlblMAC.setText("Adres MAC");
        jlblMAC.setMaximumSize(new Dimension(200, 23));
        jlblMAC.setMinimumSize(new Dimension(90, 23));
        jPanel1.add(jlblMAC);

        jtxfMAC.setColumns(12);
        try {
            jtxfMAC.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("HH-HH-HH-HH-HH-HH")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jPanel1.add(jtxfMAC);

        jpnlCent.add(jPanel1);

        jPanel3.setLayout(new FlowLayout(FlowLayout.TRAILING, 5, 0));

        jlblAdnimPass.setText("Hasło admin");
        jPanel3.add(jlblAdnimPass);

        jpsfAdminPass.setColumns(12);
        jpsfAdminPass.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jpsfAdminPassFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                jpsfAdminPassFocusLost(evt);
            }
        });
        jPanel3.add(jpsfAdminPass);

        jpnlCent.add(jPanel3);

        jPanel4.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

        jchbVoipPnp.setText("Odświeżanie autokonfiguracji");
        jchbVoipPnp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jchbVoipPnpActionPerformed(evt);
            }
        });
        jPanel4.add(jchbVoipPnp);

        jpnlCent.add(jPanel4);

        jPanel13.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

        jlblVoipButtonsSets.setText("Zestaw przycisków");
        jPanel13.add(jlblVoipButtonsSets);

        jcmbVoipButtonsSets.setMaximumSize(new Dimension(90, 22));
        jcmbVoipButtonsSets.setPreferredSize(new Dimension(85, 22));
        jcmbVoipButtonsSets.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcmbVoipButtonsSetsActionPerformed(evt);
            }
        });
        jPanel13.add(jcmbVoipButtonsSets);

        jpnlCent.add(jPanel13);

        GroupLayout jpnlVoIPDetailsLayout = new GroupLayout(jpnlVoIPDetails);
        jpnlVoIPDetails.setLayout(jpnlVoIPDetailsLayout);
        jpnlVoIPDetailsLayout.setHorizontalGroup(
            jpnlVoIPDetailsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlVoIPDetailsLayout.createSequentialGroup()
                .addComponent(jpnlLeft, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpnlCent, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jpnlVoIPDetailsLayout.setVerticalGroup(
            jpnlVoIPDetailsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlVoIPDetailsLayout.createSequentialGroup()
                .addGroup(jpnlVoIPDetailsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jpnlLeft, GroupLayout.PREFERRED_SIZE, 199, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jpnlCent, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, Short.MAX_VALUE))
        );

        jtbpDetailedSettings.addTab("VoIP", jpnlVoIPDetails);

        jpnlBraDetails.setLayout(new BoxLayout(jpnlBraDetails, BoxLayout.PAGE_AXIS));

        jpnlBRA2.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));

        jlblBraMode.setText("Tryb:");
        jpnlBRA2.add(jlblBraMode);

        jcmbBraMode.setModel(new DefaultComboBoxModel<>(new String[]{"Point-Point"}));
        jcmbBraMode.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jcmbBraModeItemStateChanged(evt);
            }
        });
        jpnlBRA2.add(jcmbBraMode);

        jlblBraTei.setText("Numer TEI:");
        jpnlBRA2.add(jlblBraTei);

        jcmbBraTei.setModel(new DefaultComboBoxModel<>(new String[]{"Auto"}));
        jcmbBraTei.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jcmbBraTeiItemStateChanged(evt);
            }
        });
        jpnlBRA2.add(jcmbBraTei);

        jpnlBraDetails.add(jpnlBRA2);

        jtbpDetailedSettings.addTab("ISDN", jpnlBraDetails);

        jtbpSettings.addTab("Ustawienia szczegółowe", jtbpDetailedSettings);

        jpnlBottom.add(jtbpSettings, BorderLayout.CENTER);

        add(jpnlBottom, BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    private void jchbAutoAnswerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbAutoAnswerActionPerformed
        if (controller != null && !isDisabledControllerRequests && selectedRowId >= 0) {
            boolean selected = jchbAutoAnswer.isSelected();
            if (devIdx(DigitalDevice1.class) >= 0 && controller.autoAnswerChangeRequest(selectedRowId, devIdx(DigitalDevice1.class), selected)) {
                dev(DigitalDevice1.class).autoAnswer = selected;
            }
        }
    }//GEN-LAST:event_jchbAutoAnswerActionPerformed

    private void jchbHeadsetActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbHeadsetActionPerformed
        if (controller != null && !isDisabledControllerRequests && selectedRowId >= 0) {
            boolean selected = jchbHeadset.isSelected();
            if (devIdx(DigitalDevice1.class) >= 0 && controller.headsetChangeRequest(selectedRowId, devIdx(DigitalDevice1.class), selected)) {
                dev(DigitalDevice1.class).hasHeadset = selected;
            }
        }
    }//GEN-LAST:event_jchbHeadsetActionPerformed

    private void jcmbPhoneBookActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcmbPhoneBookActionPerformed
        if (controller != null && !isDisabledControllerRequests && selectedRowId >= 0 && controller.phoneBookChangeRequest(selectedRowId, jcmbPhoneBook.getSelectedIndex() - 1)) {
            data.get(selectedRowId).phoneBookLocalIdx = jcmbPhoneBook.getSelectedIndex() - 1;
        }
    }//GEN-LAST:event_jcmbPhoneBookActionPerformed

    private void jcmButtonsSetsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcmButtonsSetsActionPerformed
        if (controller != null && !isDisabledControllerRequests && selectedRowId >= 0) {
            int idx = jcmButtonsSets.getSelectedIndex() - 1;
            if (controller.buttonsSetChangeRequest(selectedRowId, idx)) {
                data.get(selectedRowId).ledsButtonsSetIdx = idx;
                // The selection is set again to the accepted index, which fires this handler once
                // more with the same value.
                jcmButtonsSets.setSelectedIndex(idx + 1);
            }
        }
    }//GEN-LAST:event_jcmButtonsSetsActionPerformed

    private void jpsfPasswFocusGained(FocusEvent evt) {//GEN-FIRST:event_jpsfPasswFocusGained
        // The password is shown in clear while the field has focus and masked with '*' when focus
        // leaves.
        jpsfPassw.setEchoChar((char) 0);
    }//GEN-LAST:event_jpsfPasswFocusGained

    private void jpsfPasswFocusLost(FocusEvent evt) {//GEN-FIRST:event_jpsfPasswFocusLost
        jpsfPassw.setEchoChar('*');
    }//GEN-LAST:event_jpsfPasswFocusLost

    private void jchbDoorphoneActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbDoorphoneActionPerformed
  if (controller != null && !isDisabledControllerRequests && selectedRowId >= 0) {
      boolean selected = jchbDoorphone.isSelected();
  if (controller.doorphoneChangeRequest(selectedRowId, selected)) {
      data.get(selectedRowId).isDoorphone = selected;
      }
      }
    }//GEN-LAST:event_jchbDoorphoneActionPerformed

    private void jchbDTMFRxItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jchbDTMFRxItemStateChanged
        if (controller != null && !isDisabledControllerRequests && selectedRowId >= 0 && devIdx(VoipDevice1.class) >= 0) {
            // Here the local data is updated before the controller is called, whatever the
            // controller returns.
            dev(VoipDevice1.class).dialFmtRx0 = jchbDTMFRx.isSelected();
            controller.dtmfRx0ChangeRequest(selectedRowId, devIdx(VoipDevice1.class), jchbDTMFRx.isSelected());
        }
    }//GEN-LAST:event_jchbDTMFRxItemStateChanged

    private void jchbRFC2833RxItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jchbRFC2833RxItemStateChanged
        if (controller != null && !isDisabledControllerRequests && selectedRowId >= 0 && devIdx(VoipDevice1.class) >= 0) {
            dev(VoipDevice1.class).dialFmtRx1 = jchbRFC2833Rx.isSelected();
            controller.dtmfRx1ChangeRequest(selectedRowId, devIdx(VoipDevice1.class), jchbRFC2833Rx.isSelected());
        }
    }//GEN-LAST:event_jchbRFC2833RxItemStateChanged

    private void jchbSIPINFORxItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jchbSIPINFORxItemStateChanged
        if (controller != null && !isDisabledControllerRequests && selectedRowId >= 0 && devIdx(VoipDevice1.class) >= 0) {
            dev(VoipDevice1.class).dialFmtRx2 = jchbSIPINFORx.isSelected();
            controller.dtmfRx2ChangeRequest(selectedRowId, devIdx(VoipDevice1.class), jchbSIPINFORx.isSelected());
        }
    }//GEN-LAST:event_jchbSIPINFORxItemStateChanged

    private void jchbDTMFTxItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jchbDTMFTxItemStateChanged
        if (controller != null && !isDisabledControllerRequests && selectedRowId >= 0 && devIdx(VoipDevice1.class) >= 0) {
            dev(VoipDevice1.class).dialFmtTx0 = jchbDTMFTx.isSelected();
            controller.dtmfTx0ChangeRequest(selectedRowId, devIdx(VoipDevice1.class), jchbDTMFTx.isSelected());
        }
    }//GEN-LAST:event_jchbDTMFTxItemStateChanged

    private void jchbRFC2833TxItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jchbRFC2833TxItemStateChanged
        if (controller != null && !isDisabledControllerRequests && selectedRowId >= 0 && devIdx(VoipDevice1.class) >= 0) {
            dev(VoipDevice1.class).dialFmtTx1 = jchbRFC2833Tx.isSelected();
            controller.dtmfTx1ChangeRequest(selectedRowId, devIdx(VoipDevice1.class), jchbRFC2833Tx.isSelected());
        }
    }//GEN-LAST:event_jchbRFC2833TxItemStateChanged

    private void jchbSIPINFOTxItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jchbSIPINFOTxItemStateChanged
        if (controller != null && !isDisabledControllerRequests && selectedRowId >= 0 && devIdx(VoipDevice1.class) >= 0) {
            dev(VoipDevice1.class).dialFmtTx2 = jchbSIPINFOTx.isSelected();
            controller.dtmfTx2ChangeRequest(selectedRowId, devIdx(VoipDevice1.class), jchbSIPINFOTx.isSelected());
        }
    }//GEN-LAST:event_jchbSIPINFOTxItemStateChanged

    private void jchbEditGlobalBookActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbEditGlobalBookActionPerformed
        if (controller != null && !isDisabledControllerRequests && selectedRowId >= 0) {
            boolean selected = jchbEditGlobalBook.isSelected();
            if (controller.canEditGlobalPhoneBookChangeRequest(selectedRowId, selected)) {
                data.get(selectedRowId).canEditPhoneBookGlobal = selected;
            }
        }
    }//GEN-LAST:event_jchbEditGlobalBookActionPerformed

    private void jpsfAdminPassFocusGained(FocusEvent evt) {//GEN-FIRST:event_jpsfAdminPassFocusGained
        jpsfAdminPass.setEchoChar((char) 0);
    }//GEN-LAST:event_jpsfAdminPassFocusGained

    private void jpsfAdminPassFocusLost(FocusEvent evt) {//GEN-FIRST:event_jpsfAdminPassFocusLost
        jpsfAdminPass.setEchoChar('*');
    }//GEN-LAST:event_jpsfAdminPassFocusLost

    private void jchbVoipGlobalBookActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbVoipGlobalBookActionPerformed
        if (controller != null && !isDisabledControllerRequests && selectedRowId >= 0) {
            // 0 means the global book is on and -1 means off. The other checkbox showing this flag
            // is synced after this event finishes.
            final int idx = jchbVoipGlobalBook.isSelected() ? 0 : -1;
            if (controller.globalPhoneBookChangeRequest(selectedRowId, idx)) {
                data.get(selectedRowId).phoneBookGlobalIdx = idx;
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        jchbGlobalBook.setSelected(jchbVoipGlobalBook.isSelected());
                    }

                });
            }
        }
    }//GEN-LAST:event_jchbVoipGlobalBookActionPerformed

    private void jcmbVoipButtonsSetsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcmbVoipButtonsSetsActionPerformed
        if (controller != null && !isDisabledControllerRequests && selectedRowId >= 0) {
            int idx = jcmbVoipButtonsSets.getSelectedIndex() - 1;
            if (controller.buttonsSetChangeRequest(selectedRowId, idx)) {
                data.get(selectedRowId).ledsButtonsSetIdx = idx;
                jcmbVoipButtonsSets.setSelectedIndex(idx + 1);
            }
        }
    }//GEN-LAST:event_jcmbVoipButtonsSetsActionPerformed

    private void jchbVoipPnpActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbVoipPnpActionPerformed
        if (controller != null && !isDisabledControllerRequests && selectedRowId >= 0 && devIdx(VoipDevice1.class) >= 0 && controller.voipPnpDisabledChangeRequest(selectedRowId, devIdx(VoipDevice1.class), !jchbVoipPnp.isSelected())) {
            dev(VoipDevice1.class).voipDisablePnP = !jchbVoipPnp.isSelected();
        }
    }//GEN-LAST:event_jchbVoipPnpActionPerformed

    private void jchbGlobalBookActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbGlobalBookActionPerformed
        if (controller != null && !isDisabledControllerRequests && selectedRowId >= 0) {
            final int idx = jchbGlobalBook.isSelected() ? 0 : -1;
            if (controller.globalPhoneBookChangeRequest(selectedRowId, idx)) {
                data.get(selectedRowId).phoneBookGlobalIdx = idx;
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        jchbVoipGlobalBook.setSelected(jchbGlobalBook.isSelected());
                    }
                });
            }
        }
    }//GEN-LAST:event_jchbGlobalBookActionPerformed

    private void jchbVoipMwiActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbVoipMwiActionPerformed
        if (controller != null && !isDisabledControllerRequests && selectedRowId >= 0 && devIdx(VoipDevice1.class) >= 0 && controller.voipMwiChangeRequest(selectedRowId, devIdx(VoipDevice1.class), jchbVoipMwi.isSelected())) {
            dev(VoipDevice1.class).voipMwi = jchbVoipMwi.isSelected();
        }
    }//GEN-LAST:event_jchbVoipMwiActionPerformed

    private void jchbVoipVideoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbVoipVideoActionPerformed
        if (controller != null && !isDisabledControllerRequests && selectedRowId >= 0 && devIdx(VoipDevice1.class) >= 0 && controller.voipVideoChangeRequest(selectedRowId, devIdx(VoipDevice1.class), jchbVoipVideo.isSelected())) {
            dev(VoipDevice1.class).voipVideo = jchbVoipVideo.isSelected();
        }
    }//GEN-LAST:event_jchbVoipVideoActionPerformed

    private void jchbVoipPvsipPnPActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbVoipPvsipPnPActionPerformed
        if (controller != null && !isDisabledControllerRequests && selectedRowId >= 0 && devIdx(VoipDevice1.class) >= 0 && controller.voipPvsipPnPChangeRequest(selectedRowId, devIdx(VoipDevice1.class), jchbVoipPvsipPnP.isSelected())) {
            dev(VoipDevice1.class).voipPvsipPnP = jchbVoipPvsipPnP.isSelected();
        }
    }//GEN-LAST:event_jchbVoipPvsipPnPActionPerformed

    private void jcmbVoipEndpointActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcmbVoipEndpointActionPerformed
        if (controller != null && !isDisabledControllerRequests && selectedRowId >= 0) {
            int idx = jcmbVoipEndpoint.getSelectedIndex();
            if (devIdx(VoipDevice1.class) >= 0 && controller.endpointChangeRequest(selectedRowId, devIdx(VoipDevice1.class), idx)) {
                dev(VoipDevice1.class).voipEndpointIdx = idx;
                jcmbVoipEndpoint.setSelectedIndex(idx);
                // The chosen endpoint becomes the default endpoint for extensions added later.
                LibraPC.getController().setEndpointIdxToAdd(idx);
            }
        }
    }//GEN-LAST:event_jcmbVoipEndpointActionPerformed

    private void jcmbVoipFlashCharsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcmbVoipFlashCharsActionPerformed
        if (controller != null && !isDisabledControllerRequests && selectedRowId >= 0) {
            int idx = jcmbVoipFlashChars.getSelectedIndex();
            if (devIdx(VoipDevice1.class) >= 0 && controller.voipFlashCharIdxChangeRequest(selectedRowId, devIdx(VoipDevice1.class), idx)) {
                dev(VoipDevice1.class).voipFlashCharIdx = idx;
            }
        }
    }//GEN-LAST:event_jcmbVoipFlashCharsActionPerformed

    private void jchbVoipT38ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbVoipT38ActionPerformed
        if (controller != null && !isDisabledControllerRequests && selectedRowId >= 0 && devIdx(VoipDevice1.class) >= 0 && controller.voipT38ChangeRequest(selectedRowId, devIdx(VoipDevice1.class), jchbVoipT38.isSelected())) {
            dev(VoipDevice1.class).voipT38 = jchbVoipT38.isSelected();
        }
    }//GEN-LAST:event_jchbVoipT38ActionPerformed

    private void jchbVoipT38ReinviteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbVoipT38ReinviteActionPerformed
        if (controller != null && !isDisabledControllerRequests && selectedRowId >= 0 && devIdx(VoipDevice1.class) >= 0 && controller.voipT38ReinviteChangeRequest(selectedRowId, devIdx(VoipDevice1.class), jchbVoipT38Reinvite.isSelected())) {
            dev(VoipDevice1.class).voipT38Reinvite = jchbVoipT38Reinvite.isSelected();
        }
    }//GEN-LAST:event_jchbVoipT38ReinviteActionPerformed

    private void jcmbBraModeItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jcmbBraModeItemStateChanged
        if (controller != null && !isDisabledControllerRequests && selectedRowId >= 0 && devIdx(IsdnDevice1.class) >= 0) {
            // The controller applies the change to every device on the same BRA port.
            int idx = jcmbBraMode.getSelectedIndex();
            if (controller.braMultipointModeChangeRequest(selectedRowId, devIdx(IsdnDevice1.class), idx != 0)) {
                dev(IsdnDevice1.class).bramultipointMode = (idx != 0);
            }
        }
    }//GEN-LAST:event_jcmbBraModeItemStateChanged

    private void jcmbBraTeiItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jcmbBraTeiItemStateChanged
        if (controller != null && !isDisabledControllerRequests && selectedRowId >= 0 && devIdx(IsdnDevice1.class) >= 0) {
            int idx = jcmbBraTei.getSelectedIndex();
            // Index 0 ("Auto") is sent as -1.
            if (controller.braTeiChangeRequest(selectedRowId, devIdx(IsdnDevice1.class), idx - 1)) {
                dev(IsdnDevice1.class).bratei = idx - 1;
            }
        }
    }//GEN-LAST:event_jcmbBraTeiItemStateChanged

    /**
     * Obsługa otwarcia dialogu z kopiowaniem ustawień.
     */
    private void jbtnSettingsCopyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnSettingsCopyActionPerformed
        ArrayList<TagItem> numbersData = new ArrayList<TagItem>();
        for (PrivilegesController.ExtensionData item : data) {
            TagItem tagItem = new TagItem(item.number, false);
            // TagItem must compare by number for this duplicate check. Numbers that are null or
            // blank are skipped and never added.
            if (numbersData.contains(tagItem)) {
                InternalDialog.showError(I18UIManager.getString("copy.error.message", "Konflikt numerów wewnętrznych. Proszę poprawiać konfigurację"));
                return;
            }
            if (item.number != null && item.number.trim().length() > 0) {
                numbersData.add(tagItem);
            }
        }
        PrivilegesSettingsCopyContentPanel content = new PrivilegesSettingsCopyContentPanel(controller, numbersData);
        if (jtblPrivileges.getSelectedRow() >= 0) {
            int idx = jtblPrivileges.convertRowIndexToModel(jtblPrivileges.getSelectedRow());
            content.setSelectedExt(new TagItem(data.get(idx).number, Boolean.FALSE));
        }
        if (InternalDialog.showModal(getRootPane().getContentPane(), content, true, I18UIManager.getString("copy.title", "Uprawnienia - kopiowanie")) == InternalDialog.ModalResult.OK) {
            updateView();
        }
    }//GEN-LAST:event_jbtnSettingsCopyActionPerformed

    private void jbtnCsvExportActionPerformed(ActionEvent evt) {
        // The delete-button column is left out of the CSV export.
        csvExportController.csvExportRequestAsync(this, jtblPrivileges, new CSVExportController.CSVColumnRenderer() {

            @Override
            public Set<Integer> columnsToSkip() {
                return new HashSet<Integer>(Arrays.asList(PrivilegesTableModel.Column.DELETE.ordinal()));
            }

            @Override
            public String renderColumn(int columnIndex, String columnValue) {
                return columnValue;
            }
        });
    }

    private void jbtnFilterActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnFilterActionPerformed
        TableRowSorter rowSorter = (TableRowSorter) jtblPrivileges.getRowSorter();
        final String filter = jtxfFilter.getText().trim().toLowerCase();
        rowSorter.setRowFilter(new RowFilter() {

            @Override
            public boolean include(RowFilter.Entry entry) {
                // filter is lowercased, so this matches only if ENTER_SEARCH_PHRASE is itself
                // lowercase.
                if (filter.equals(StringToolbox.ENTER_SEARCH_PHRASE)) {
                    return true;
                }
                if (entry.getStringValue(PrivilegesTableModel.Column.NUMBER.ordinal()).toLowerCase().contains(filter)) {
                    return true;
                }
                return false;
            }
        });
        if (jtblPrivileges.getRowCount() > 0) {
            jtblPrivileges.setRowSelectionInterval(0, 0);
        }
    }//GEN-LAST:event_jbtnFilterActionPerformed

    private void jtxfFilterKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jtxfFilterKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            jbtnFilter.doClick();
        }
    }//GEN-LAST:event_jtxfFilterKeyPressed

    private void jtxfFilterFocusLost(FocusEvent evt) {//GEN-FIRST:event_jtxfFilterFocusLost
        if (jtxfFilter.getText().trim().length() < 1) {
            jtxfFilter.setText(StringToolbox.ENTER_SEARCH_PHRASE);
            jtxfFilter.setForeground(SystemColor.controlShadow);
        }
    }//GEN-LAST:event_jtxfFilterFocusLost

    private void jtxfFilterFocusGained(FocusEvent evt) {//GEN-FIRST:event_jtxfFilterFocusGained
        if (jtxfFilter.getText().trim().equalsIgnoreCase(StringToolbox.ENTER_SEARCH_PHRASE)) {
            jtxfFilter.setText("");
            jtxfFilter.setForeground(SystemColor.controlText);
        }
    }//GEN-LAST:event_jtxfFilterFocusGained

    private void jbtnAddActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnAddActionPerformed
        if (controller != null && !isDisabledControllerRequests) {
            if (!controller.extensionAddRequest(jtxfAddExtNum.getText().trim())) {
            }
            jtxfAddExtNum.setText("");
        }
    }//GEN-LAST:event_jbtnAddActionPerformed

    private void jtxfAddExtNumKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jtxfAddExtNumKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            jbtnAdd.doClick();
        }
    }//GEN-LAST:event_jtxfAddExtNumKeyPressed

    private void jcmbCostsResetDayItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jcmbCostsResetDayItemStateChanged
        final int selectedRow = jtblPrivileges.getSelectedRow();
        if (selectedRow >= 0 && extensionCostsBreakdownController != null) {
            final String number = jtblPrivileges.getValueAt(selectedRow, PrivilegesTableModel.Column.NUMBER.ordinal()).toString();
            // Index 0 ("none") is sent as day 0, so both branches give the index itself.
            extensionCostsBreakdownController.setCostsLimitResetDay(number, jcmbCostsResetDay.getSelectedIndex() == 0 ? 0 : jcmbCostsResetDay.getSelectedIndex());
            ExtensionCostsBreakdownController.ExtensionCostsData freeMinutesData = null;
            for (ExtensionCostsBreakdownController.ExtensionCostsData d : freeMinutesDatas) {
                if (number.equals(d.getNumber())) {
                    freeMinutesData = d;
                    break;
                }
            }
            if (freeMinutesData != null) {
                //lokalna aktualizacja
                freeMinutesData.setResetDay(jcmbCostsResetDay.getSelectedIndex() == 0 ? 0 : jcmbCostsResetDay.getSelectedIndex());
                return;
            }
        }
    }//GEN-LAST:event_jcmbCostsResetDayItemStateChanged

    private void jchbCostsAutoOffItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jchbCostsAutoOffItemStateChanged
        final int selectedRow = jtblPrivileges.getSelectedRow();
        if (selectedRow >= 0 && extensionCostsBreakdownController != null) {
            final String number = jtblPrivileges.getValueAt(selectedRow, PrivilegesTableModel.Column.NUMBER.ordinal()).toString();
            extensionCostsBreakdownController.setCostsLimitIsBlockedOutgoingCallsWhenLimitReached(number, jchbCostsAutoOff.isSelected());
            ExtensionCostsBreakdownController.ExtensionCostsData freeMinutesData = null;
            for (ExtensionCostsBreakdownController.ExtensionCostsData d : freeMinutesDatas) {
                if (number.equals(d.getNumber())) {
                    freeMinutesData = d;
                    break;
                }
            }
            if (freeMinutesData != null) {
                //lokalna aktualizacja
                freeMinutesData.setIsBlockedOutgoingCallsWhenLimitReached(jchbCostsAutoOff.isSelected());
                return;
            }
        }
    }//GEN-LAST:event_jchbCostsAutoOffItemStateChanged

    private void jbtnResetCostsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnResetCostsActionPerformed
        final int selectedRow = jtblPrivileges.getSelectedRow();
        // Confirmation is asked before the selection is checked. The view refresh is deferred
        // until the dialog has closed.
        if (InternalDialog.showConfirm(I18UIManager.getString("REALLY_RESET_LIMIT", "Czy na pewno wyzerować zużycie?")) == 0) {
            if (selectedRow >= 0 && extensionCostsBreakdownController != null) {
                final String number = jtblPrivileges.getValueAt(selectedRow, PrivilegesTableModel.Column.NUMBER.ordinal()).toString();
                extensionCostsBreakdownController.setCostsCurrent(number, 0);
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        updateView();
                    }
                });

            }
        }
    }//GEN-LAST:event_jbtnResetCostsActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jlblPass;
    private JSeparator jSeparator1;
    private JCheckBox jchbAutoAnswer;
    private JCheckBox jchbDoorphone;
    private JCheckBox jchbHeadset;
    private JCheckBox jchbGlobalBook;
    private JCheckBox jchbEditGlobalBook;
    private JCheckBox jchbDTMFRx;
    private JCheckBox jchbDTMFTx;
    private JCheckBox jchbRFC2833Rx;
    private JCheckBox jchbRFC2833Tx;
    private JCheckBox jchbSIPINFORx;
    private JCheckBox jchbSIPINFOTx;
    private JCheckBox jchbVoipPnp;
    private JCheckBox jchbVoipMwi;
    private JCheckBox jchbVoipVideo;
    private JCheckBox jchbVoipPvsipPnP;
    private JCheckBox jchbVoipGlobalBook;
    private JCheckBox jchbCostsAutoOff;
    private JCheckBox jchbVoipT38;
    private JCheckBox jchbVoipT38Reinvite;
    private JComboBox jcmbCostsResetDay;
    private JComboBox jcmButtonsSets;
    private JComboBox jcmbPhoneBook;
    private JComboBox jcmbVoipButtonsSets;
    private JComboBox jcmbVoipEndpoint;
    private JComboBox jcmbVoipFlashChars;
    private JComboBox jcmbBraMode;
    private JComboBox jcmbBraTei;
    private JButton jbtnAdd;
    private JButton jbtnFilter;
    private JButton jbtnResetCosts;
    private JButton jbtnSettingsCopy;
    private JButton jbtnCsvExport;
    private JLabel jlblAdnimPass;
    private JLabel jlblButtonsSets;
    private JLabel jlblDialFmtRx;
    private JLabel jlblDialFmtTx;
    private JLabel jlblDialNumber;
    private JLabel jlblLogin;
    private JLabel jlblMAC;
    private JLabel jlblPhoneBook;
    private JLabel jlblCostsLimit;
    private JLabel jlblCostsCurrent;
    private JLabel jlblCostsCurrentVal;
    private JLabel jlblCostsResetDay;
    private JLabel jlblVoipButtonsSets;
    private JLabel jlblVoipEndpoint;
    private JLabel jlblVoipFlashChars;
    private JLabel jlblBraTei;
    private JLabel jlblBraMode;
    private JPanel jpnlGeneralSettings;
    private JPanel jpnlCosts;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel12;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JPanel jPanel13;
    private JPanel jPanel14;
    private JPanel jPanel15;
    private JPanel jpnlBRA2;
    private JPanel jpnlBottom;
    private JPanel jpnlBraDetails;
    private JPanel jpnlCent;
    private JPanel jpnlCenter;
    private JPanel jpnlDialFmtRx;
    private JPanel jpnlDialFmtTx;
    private JPanel jpnlDigitalDetails;
    private JPanel jpnlGlobBook;
    private JPanel jpnlLeft;
    private JPanel jpnlOthers;
    private JPanel jpnlOthersDetails;
    private JPanel jpnlRx;
    private JPanel jpnlTop;
    private JPanel jpnlTx;
    private JPanel jpnlVoIPDetails;
    private JPasswordField jpsfAdminPass;
    private JPasswordField jpsfPassw;
    private JScrollPane jscpPrivileges;
    private JSeparator jSeparator2;
    private JXTable jtblPrivileges;
    private JTabbedPane jtbpDetailedSettings;
    private JTabbedPane jtbpSettings;
    private JTextField jtxfAddExtNum;
    private JTextField jtxfCostsLimit;
    private JTextField jtxfFilter;
    private JFormattedTextField jtxfMAC;
    // End of variables declaration//GEN-END:variables
}
