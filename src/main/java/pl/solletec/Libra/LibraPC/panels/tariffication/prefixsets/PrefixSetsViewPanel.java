/*
 * A Swing panel for editing prefix sets. Each set is shown as a tab, and the selected set's
 * entries appear in a table with direction, counting type, cost and a remove button, next to a
 * list of the selected entry's prefixes. Every user action (add or remove a set, add or remove a
 * direction, edit a cell, rename a tab by double-click) goes to a PrefixSetsController as a
 * request. The controller pushes state back through updateView and updateSet, which replace the
 * data and directions lists that the tabs, the combos and the table model read. Tab i, item i of
 * jcmbRemove and data.get(i) must stay in step. The global mouse listener added in the constructor
 * stays registered until disposeView removes it.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.prefixsets;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18AbstractTableModel;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.panels.tariffication.prefixsets.PrefixSetsController.SetData;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.CurrencyCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.CurrencyCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;

public class PrefixSetsViewPanel extends javax.swing.JPanel implements IPTab, PrefixSetsController.IPrefixSetsView {
    /**
     * Delegates to the user-level controller built in the constructor; its overrides disable the
     * editing controls and table editing for restricted users.
     */
    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

    /**
     * The ordinal order of these constants is the model column order. getColumnCount, convert and
     * every ordinal() lookup in the panel depend on it, so reordering the constants reorders and
     * remaps the columns.
     */
    public enum ColumnHeader {

        LP("Lp."),
        NAME("Nazwa"),
        CALC_TYPE("Zliczanie"),
        CALC_COST("Koszt/min"),
        REMOVE("Usuń");

        /**
         * This starts as the built-in default label and is overwritten by updateLocale. Enum
         * constants are single shared instances, so a change here is seen by every panel that uses
         * this enum.
         */
        private String columnName;

        private ColumnHeader(String columnName) {
            this.columnName = columnName;
        }

        private String getColumnHeader() {
            return columnName;
        }
        private void setColumnHeader(String columnName) {
            this.columnName = columnName;
        }

        /**
         * Maps a model column index to its constant by ordinal. An index outside 0..4 throws
         * ArrayIndexOutOfBoundsException.
         */
        private static ColumnHeader convert(int columnIndex) {
            return ColumnHeader.values()[columnIndex];
        }

        /**
         * Uses each constant's name, for example "CALC_COST", as the lookup key and the current
         * label as the fallback. After one locale change, the fallback is therefore the previously
         * resolved text, not the built-in default.
         */
        private static void updateLocale() {
            for (ColumnHeader header : ColumnHeader.values()) {
                String value = I18UIManager.getString(header.toString(), header.columnName);
                header.setColumnHeader(value);
            }
        }
        /**
         * Each call registers a further listener on the shared I18UIManager instance, so calling
         * it twice makes updateLocale run twice per locale change.
         */
        public static void registerI18UIManagerListener(){
            I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {
                public void localeChanged(I18UIManager.LocaleEvent evt) {
                    ColumnHeader.updateLocale();
                }
            });
        }
    }

    /**
     * Widens a combo's popup so that its longest item fits. The width is only ever increased,
     * never reduced. The popup is fetched as accessible child 0 of the combo UI, and the method
     * returns without change when that child is not a JPopupMenu. Text is measured with this
     * panel's font, not the list's font.
     */
    private void changeComboPopupWidth(PopupMenuEvent evt) {

        JComboBox box = (JComboBox) evt.getSource();
        Object comp = box.getUI().getAccessibleChild(box, 0);

        if (!(comp instanceof JPopupMenu)) {
            return;
        }

        //  Determine the required width
        FontMetrics fm = ((ComboPopup) comp).getList().getFontMetrics(this.getFont());

        int width = 0;

        // Scans every model item and keeps the largest pixel width of its toString text; an empty
        // model leaves width at 0.
        for (int i = 0; i < ((ComboPopup) comp).getList().getModel().getSize(); i++) {
            if (fm.stringWidth(((ComboPopup) comp).getList().getModel().getElementAt(i).toString()) > width) {
                width = fm.stringWidth(((ComboPopup) comp).getList().getModel().getElementAt(i).toString());
            }
        }

        Dimension popupSize = ((ComboPopup) comp).getList().getPreferredSize();
        // Takes the popup's first child as the scroll pane that holds the list; its preferred size
        // decides the popup width.
        JComponent scrollPane = (JComponent) ((Container) comp).getComponent(0);

        Dimension scrollSize = scrollPane.getPreferredSize();

        // Adds 28 pixels of padding. For example, a longest item of 150 px against a scroll pane
        // 140 px wide gives 178 px. If the scroll pane were already 200 px wide, nothing changes.
        if (scrollSize.width < width + 28) {
            popupSize.width = width + 28;
            scrollSize.width = popupSize.width;
            scrollPane.setPreferredSize(scrollSize);
            scrollPane.setMaximumSize(scrollSize);

        }

    }

    /**
     * A table model over one set's entries. Each entry stores indices into the directions and
     * calculationTypes lists, which the model turns into strings for display and back into indices
     * on edit. setData assigns the given list references directly, so setValueAt changes the same
     * SetEntryData objects the panel holds in data.
     */
    public class PrefixSetEntriesTableModel extends I18AbstractTableModel {

        private ArrayList<String> directions = new ArrayList<String>();
        private ArrayList<String> calculationTypes = new ArrayList<String>();
        private ArrayList<SetData.SetEntryData> data = new ArrayList<SetData.SetEntryData>();
        /**
         * Gates every editable column at once; level1_User1 turns it off for restricted users.
         */
        private boolean isEditable = true;

        public void setIsEditable(boolean isEditable) {
            this.isEditable = isEditable;
        }

        /**
         * A removedRowIdx above -1 fires a single row-deleted event for that row. Any other value
         * fires a full data-changed event, after which the table has no selection, so callers
         * reselect a row.
         */
        private void setData(ArrayList<String> directions,
                ArrayList<String> calculationTypes,
                ArrayList<SetData.SetEntryData> data,
                int removedRowIdx) {
            this.directions = directions;
            this.calculationTypes = calculationTypes;
            this.data = data;
            if (removedRowIdx > -1) {
                this.fireTableRowsDeleted(removedRowIdx, removedRowIdx);
            } else {
                this.fireTableDataChanged();
            }
        }

        public int getRowCount() {
            return data.size();
        }

        public int getColumnCount() {
            return ColumnHeader.values().length;
        }

        /**
         * LP is the 1-based row number as a string, so model row 0 shows "1". REMOVE shows the
         * localized header label. Any exception, such as a direction index of -1 or past the list
         * end, is swallowed and the cell shows null.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            try {
                switch (ColumnHeader.convert(columnIndex)) {
                    case LP:
                        return  String.valueOf(rowIndex + 1);
                    case NAME:
                        return directions.get(data.get(rowIndex).directionIdx);
                    case CALC_TYPE:
                        return calculationTypes.get(data.get(rowIndex).calculationTypeIdx);
                    case CALC_COST:
                        return data.get(rowIndex).calculationCost;
                    case REMOVE:
                        return ColumnHeader.REMOVE.getColumnHeader();
                }
            } catch (Exception x) {
            }
            return null;
        }

        /**
         * The combo editors deliver the chosen string, which indexOf converts back to a position;
         * a string not in the list yields -1. Cost must arrive as a BigDecimal, otherwise the cast
         * throws, the exception is swallowed and no update event is fired. LP and REMOVE have no
         * case but still fire a cell update, which the table listener ignores.
         */
        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            try {
                switch (ColumnHeader.convert(columnIndex)) {
                    case NAME:
                        // Writes into the shared entry object, so the view's data changes before
                        // the controller is asked.
                        data.get(rowIndex).directionIdx = directions.indexOf(aValue);
                        break;
                    case CALC_TYPE:
                        data.get(rowIndex).calculationTypeIdx = calculationTypes.indexOf(aValue);
                        break;
                    case CALC_COST:
                        BigDecimal bigDecVal = (BigDecimal) aValue;
                        data.get(rowIndex).calculationCost = bigDecVal;
                        break;

                }
                // This single-cell event is what the listener in initDetailsTable forwards to the
                // controller.
                this.fireTableCellUpdated(rowIndex, columnIndex);
            } catch (Exception x) {
            }
        }

        @Override
        public String getColumnName(int column) {
            return ColumnHeader.values()[column].getColumnHeader();
        }

        /**
         * Every column except LP follows isEditable. REMOVE has to be editable, because JTable
         * only starts a cell editor, here the button, in an editable cell.
         */
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            ColumnHeader c = ColumnHeader.convert(columnIndex);
            if (c == ColumnHeader.NAME || c == ColumnHeader.CALC_TYPE || c == ColumnHeader.CALC_COST || c == ColumnHeader.REMOVE) {
                return isEditable;
            } else {
                return false;
            }
        }
    }
    /**
     * These strings are resolved once, at construction, so later locale changes leave them as they
     * are. ENTER_SET_NAME is also the placeholder text of jtxfAdd and is compared against the
     * input to tell the placeholder from a real name.
     */
    private String ENTER_SET_NAME = I18UIManager.getString("ENTER_SET_NAME", "Wpisz nazwę zestawu...");
    private String DELETE_CONFIRM = I18UIManager.getString("DELETE_CONFIRM", "Czy na pewno usunąć?");

    /**
     * The sets last supplied by the controller, kept in the same order as the tabs and as the
     * jcmbRemove items.
     */
    private ArrayList<SetData> data = new ArrayList<SetData>();
    private ArrayList<String> directions = new ArrayList<String>();
    /**
     * Fetched once. Its order must match jcmbCalcTypes, because edits are mapped back by indexOf.
     */
    private ArrayList<String> calculationTypes = PrefixSetsController.getCalculationTypes();

    private final PrefixSetsController controller;
    private final UserLevelController ulc;
    /**
     * These two combos are the cell editors for the CALC_TYPE and NAME columns; updateView refills
     * the directions combo.
     */
    private final JComboBox jcmbCalcTypes = new JComboBox();
    private final JComboBox jcmbDirections = new JComboBox();
    /**
     * A listener registered on the default toolkit, so it sees mouse events from every component.
     * It is kept in a field so that disposeView can remove it.
     */
    private final AWTEventListener mouseListener;
    /**
     * Shown in place of a tab header while that tab is being renamed.
     */
    private JTextField jtxfSetsName = new JTextField(16);

    /**
     * -1 means no rename is in progress. changeSetName always resets it, so repeated triggers
     * after a commit do nothing.
     */
    private int currentlyEditedSetsNameIdx = -1;
    /**
     * The header component that the text field replaces, restored when the rename ends.
     */
    Component originalTabComponent;
    /**
     * Creates new form PrefixSetsViewPanel
     */
    public PrefixSetsViewPanel() {
        // Must run first, since every step below uses components it creates.
        initComponents();

        // Any mouse press outside the rename field commits a pending rename, but only while the
        // edited tab still shows the field.
        mouseListener = new AWTEventListener() {

            @Override
            public void eventDispatched(AWTEvent e) {
                if (e instanceof MouseEvent) {
                    MouseEvent me = (MouseEvent) e;
                    if (me.getID() == MouseEvent.MOUSE_PRESSED && jtxfSetsName != me.getComponent()) {
                        if (currentlyEditedSetsNameIdx > -1 && jtbpSets.getTabComponentAt(currentlyEditedSetsNameIdx) == jtxfSetsName) {
                            changeSetName();
                        }
                    }
                }
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(mouseListener, AWTEvent.MOUSE_EVENT_MASK);

        jtxfSetsName.setDocument(new PDocument(32));
        // Losing focus also commits. If a mouse press has already committed, the index is -1 by
        // now, and this call only resets it again.
        jtxfSetsName.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent e) {
                changeSetName();
                super.focusLost(e);
            }
        });
        // A double-click inside the selected tab's bounds starts a rename. The selected index is
        // used because the first click of the pair has already selected the tab under the pointer.
        jtbpSets.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() >= 2) {
                    final int index = jtbpSets.getSelectedIndex();
                    Rectangle bounds = jtbpSets.getBoundsAt(index);
                        if (bounds.contains(e.getPoint())) {

                            currentlyEditedSetsNameIdx = index;

                            if (index >= 0) {
                                originalTabComponent = jtbpSets.getTabComponentAt(index);
                                jtbpSets.setTabComponentAt(index, jtxfSetsName);
                                jtxfSetsName.setText(jtbpSets.getTitleAt(index));
                                // Deferred until after the current event. Selecting the neighbour
                                // tab and then the tab again runs jtbpSetsStateChanged before
                                // focus moves into the field. For tab 0 there is no neighbour, and
                                // only the reselection happens.
                                SwingUtilities.invokeLater(new Runnable() {

                                    public void run() {
                                        if (index > 0) {
                                            jtbpSets.setSelectedIndex(index - 1);
                                        }
                                        jtbpSets.setSelectedIndex(index);
                                        jtxfSetsName.requestFocus();
                                    }
                                });
                            }
                        }
                }
            }
        });

        // These listeners read ulc, which is assigned just below; they only run on later edits,
        // after it is set. initDetailsTable must run before updateLocale, which looks its columns
        // up.
        initCalcTypesComboBox();
        initDetailsTable();
        initAddTextField();
        initRemoveSetComboBox();

        // level1_User1 disables all editing controls and the table's editable cells. level2_User2
        // applies the same restriction only when the PrefixSets panel is not editable for this
        // user.
        ulc = new UserLevelController() {

            protected void level1_User1() {
                jbtnAdd.setEnabled(false);
                jbtnDirAdd.setEnabled(false);
                jbtnRemove.setEnabled(false);
                jcmbNewDir.setEnabled(false);
                jcmbRemove.setEnabled(false);
                jtxfAdd.setEnabled(false);
                jtxfSetsName.setEnabled(false);

                PrefixSetEntriesTableModel tableModel = (PrefixSetEntriesTableModel) jtblDetails.getModel();
                tableModel.setIsEditable(false);
            }

            protected void level2_User2() {
                if (!isPanelEditable(UserLevelController.RestrictedPanel.PrefixSets)) {
                    level1_User1();
                }
            }
        };

        // The controller is created last, so the null checks in the button handlers cover any
        // events fired before this point.
        updateLocale();
        controller = new PrefixSetsController(this);
    }

    /**
     * Fills the calculation-type editor in the same order as calculationTypes, so indexOf on the
     * chosen string gives the matching index.
     */
    private void initCalcTypesComboBox() {
        jcmbCalcTypes.removeAllItems();

        for (String item : calculationTypes) {
            jcmbCalcTypes.addItem(item);
        }
    }

    private void initDetailsTable() {
        jtblDetails.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        Font f = jtblDetails.getFont();
        jtblDetails.getTableHeader().setFont(new Font(f.getName(), Font.BOLD, 12));
        jtblDetails.setFont(new Font(f.getName(), f.getStyle(), 12));

        jtblDetails.setRowHeight(25);
        jtblDetails.setHighlighters(HighlighterFactory.createSimpleStriping());
        // Built with the table, this class's canonical name and "jtblDetails".
        saver = new TableColumnsWidthSaver(jtblDetails, this.getClass().getCanonicalName(), "jtblDetails");

        // Columns are looked up here by view position equal to ordinal, which holds because
        // reordering is disabled in initComponents.
        jtblDetails.getColumnModel().getColumn(ColumnHeader.NAME.ordinal()).setCellEditor(new DefaultCellEditor(jcmbDirections));
        jtblDetails.getColumnModel().getColumn(ColumnHeader.CALC_TYPE.ordinal()).setCellEditor(new DefaultCellEditor(jcmbCalcTypes));
        jtblDetails.getColumnModel().getColumn(ColumnHeader.CALC_COST.ordinal()).setCellEditor(new CurrencyCellEditor(new BigDecimal(21474836)));

        jtblDetails.getColumnModel().getColumn(ColumnHeader.CALC_COST.ordinal()).setCellRenderer(new CurrencyCellRenderer("???", false));

        jtblDetails.getColumnModel().getColumn(ColumnHeader.REMOVE.ordinal()).setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"));
        // The button acts on the selected view row, converted to a model row, so the removal stays
        // correct when the table is sorted.
        jtblDetails.getColumnModel().getColumn(ColumnHeader.REMOVE.ordinal()).setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/remove.png") {

            @Override
            public void actionPerformed(ActionEvent e) {
                int row = jtblDetails.getSelectedRow();
                int rowcount = jtblDetails.getRowCount();
                if (row >= 0 && row < rowcount) {
                    int modelRow = jtblDetails.convertRowIndexToModel(row);
                    removeDirection(modelRow);
                }
            }
        });



        // Forwards single-cell edits to the controller. Data-changed and row-deleted events carry
        // column -1 (ALL_COLUMNS), so the check drops them and only fireTableCellUpdated events
        // pass. The edited value is read back as a string and mapped to an index again.
        jtblDetails.getModel().addTableModelListener(new TableModelListener() {

            public void tableChanged(TableModelEvent e) {
                int row = e.getFirstRow();
                int column = e.getColumn();
                if(row>=0&&column>=0){
                TableModel model = (TableModel) e.getSource();
                String dataStr = model.getValueAt(row, column).toString().trim();
                // The selected tab is taken as the set that owns the edited row.
                int setIdx = jtbpSets.getSelectedIndex();
                if(setIdx>-1){
                    if (column == ColumnHeader.NAME.ordinal()) {
                        changeDirection(setIdx,row, directions.indexOf(dataStr));
                    }
                    if(column==ColumnHeader.CALC_TYPE.ordinal()){
                        changeCalculationType(setIdx,row,calculationTypes.indexOf(dataStr));
                    }
                    if(column==ColumnHeader.CALC_COST.ordinal()){
                        BigDecimal cost = (BigDecimal) model.getValueAt(row, column);
                        changeCalculationCost(setIdx,row,cost);
                    }
                }
                }
            }
        });
        // Shows the prefixes of the selected entry, or clears the list when nothing is selected.
        // Adjusting events are skipped, so a drag-selection updates the list only once.
        jtblDetails.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                if (e.getValueIsAdjusting())
                    return;

                int tableRow = jtblDetails.getSelectedRow();
                if (tableRow >= 0) {
                    int modelRow = jtblDetails.convertRowIndexToModel(tableRow);
                    showPrefixes(jtbpSets.getSelectedIndex(), modelRow);
                } else {
                    showPrefixes(-1,-1);
                }
            }
        });

        // Without this comparator the LP strings would sort as text, putting "10" before "9".
        // Parsing them makes 9 < 10.
        TableRowSorter sorter = new TableRowSorter();
        sorter.setModel(jtblDetails.getModel());
        sorter.setComparator(ColumnHeader.LP.ordinal(), new Comparator() {

            public int compare(Object o1, Object o2) {
                Integer i1 = Integer.valueOf((String)o1);
                Integer i2 = Integer.valueOf((String)o2);
                return i1.compareTo(i2);
            }
        });
        jtblDetails.setRowSorter(sorter);

    }

    /**
     * Add is enabled only when the trimmed text is not empty and is not the placeholder, fewer
     * than 20 sets exist, and no set already has exactly that name, with equals being
     * case-sensitive.
     */
    private void initAddTextField() {
        jtxfAdd.getDocument().addDocumentListener(new DocumentListener() {

            private void documentChanged(DocumentEvent e) {
                boolean newBtnState = false;
                String newName = jtxfAdd.getText().trim();
                if (newName.length() > 0 && data.size() < 20 && !newName.equals(ENTER_SET_NAME)) {
                    //sprawdz czy nie istnieje
                    boolean nameExists = false;
                    for (SetData entry : data) {
                        if (entry.name.equals(newName)) {
                            nameExists = true;
                            break;
                        }
                    }
                    if (!nameExists) {
                        newBtnState = true;
                    }

                } else {
                    newBtnState = false;
                }
                // The placeholder is shown grey and real input in the normal text colour.
                if (newName.equals(ENTER_SET_NAME)) {
                    jtxfAdd.setForeground(SystemColor.controlShadow);
                } else {
                    jtxfAdd.setForeground(SystemColor.controlText);
                }
                // For users without edit rights the button is left untouched, so it stays
                // disabled.
                if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.PrefixSets))
                    jbtnAdd.setEnabled(newBtnState);
            }

            public void insertUpdate(DocumentEvent e) {
                documentChanged(e);
            }

            public void removeUpdate(DocumentEvent e) {
                documentChanged(e);
            }

            public void changedUpdate(DocumentEvent e) {
                documentChanged(e);
            }
        });
    }

    /**
     * Keeps the remove button enabled only while there are sets to choose from. contentsChanged,
     * fired on selection changes, is ignored.
     */
    private void initRemoveSetComboBox() {
        jcmbRemove.getModel().addListDataListener(new ListDataListener() {

            private void comboChanged() {
                if (jcmbRemove.getItemCount() > 0) {
                    if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.PrefixSets))
                        jbtnRemove.setEnabled(true);
                } else {
                    jbtnRemove.setEnabled(false);
                }
            }

            public void intervalAdded(ListDataEvent e) {
                comboChanged();
            }

            public void intervalRemoved(ListDataEvent e) {
                comboChanged();
            }

            public void contentsChanged(ListDataEvent e) {
            }
        });
    }
    /**
     * The controller decides whether the name is accepted. The title changes only on acceptance,
     * but the original header component is restored in every case, and the rename state is
     * cleared.
     */
    private void changeSetName() {
        if (currentlyEditedSetsNameIdx >= 0) {

            String newSetName = jtxfSetsName.getText();
            if (controller.changeSetNameRequest(currentlyEditedSetsNameIdx, newSetName)) {
                jtbpSets.setTitleAt(currentlyEditedSetsNameIdx, newSetName);
            }
            jtbpSets.setTabComponentAt(currentlyEditedSetsNameIdx,originalTabComponent);

        }
        currentlyEditedSetsNameIdx = -1;

    }

    /**
     * Enables adding a direction when candidates exist and the selected set has fewer than 32
     * entries. With no tab selected, data.get(-1) throws; the exception is caught and the button
     * is disabled.
     */
    private void updateDirAddButtonState() {
        int setIdx = jtbpSets.getSelectedIndex();
        try {
            if (jcmbNewDir.getItemCount() > 0 && data.get(setIdx).entries.size() < 32) {
                if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.PrefixSets))
                    jbtnDirAdd.setEnabled(true);
            } else {
                jbtnDirAdd.setEnabled(false);
            }
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            jbtnDirAdd.setEnabled(false);
        }
    }
    /**
     * Passing -1 for either index shows an empty list. rowIdx is a model row of the selected set.
     */
    private void showPrefixes(int setIdx, int rowIdx) {
        ArrayList<String> prefixes = new ArrayList<String>();
        if (setIdx > -1 && rowIdx > -1) {
            prefixes = data.get(setIdx).entries.get(rowIdx).prefixes;
        }

        String[] strArray = new String[prefixes.size()];
        prefixes.toArray(strArray);

        jlstPrefixes.setListData(strArray);
    }

    /**
     * The selected view row is saved before the request. If the request leads to updateSet, the
     * table is reloaded and row 0 selected, so the saved row is reselected afterward while it is
     * still within the set's entry count.
     */
    private void changeDirection(int setIdx, int rowIdx, int dirIdx) {

        int selectedRowEntry = jtblDetails.getSelectedRow();
        controller.changeDirectionRequest(setIdx, rowIdx, dirIdx);
        if (selectedRowEntry > -1 && selectedRowEntry < data.get(setIdx).entries.size()) {
            jtblDetails.setRowSelectionInterval(selectedRowEntry, selectedRowEntry);
        }
    }

    /**
     * Same save, request and reselect sequence as changeDirection, applied to the counting type.
     */
    private void changeCalculationType(int setIdx, int rowIdx, int calcTypeIdx) {
        int selectedRowEntry = jtblDetails.getSelectedRow();
        controller.changeCalculationTypeRequest(setIdx, rowIdx, calcTypeIdx);
        if (selectedRowEntry > -1 && selectedRowEntry < data.get(setIdx).entries.size()) {
            jtblDetails.setRowSelectionInterval(selectedRowEntry, selectedRowEntry);
        }

    }

    /**
     * Same save, request and reselect sequence as changeDirection, applied to the cost per minute.
     */
    private void changeCalculationCost(int setIdx, int rowIdx, BigDecimal cost) {

        int selectedRowEntry = jtblDetails.getSelectedRow();
        controller.changeCalculationCostRequest(setIdx, rowIdx, cost);
        if (selectedRowEntry > -1 && selectedRowEntry < data.get(setIdx).entries.size()) {
            jtblDetails.setRowSelectionInterval(selectedRowEntry, selectedRowEntry);
        }

    }

    /**
     * getColumns(true) includes columns hidden through the column control, so headers and widths
     * can still be set on them. The method returns null when no column has that model index.
     */
    private static TableColumn getModelColumn(JXTable table, int modelIndex) {
        for (TableColumn c : table.getColumns(true))
            if (c.getModelIndex() == modelIndex)
                return c;
        return null;
    }

    private void updateLocale() {

        // Headers are taken from the enum labels, which its own locale listener refreshes.
        getModelColumn(jtblDetails, ColumnHeader.LP.ordinal()).setHeaderValue(ColumnHeader.LP.getColumnHeader());
        getModelColumn(jtblDetails, ColumnHeader.NAME.ordinal()).setHeaderValue(ColumnHeader.NAME.getColumnHeader());
        getModelColumn(jtblDetails, ColumnHeader.CALC_TYPE.ordinal()).setHeaderValue(ColumnHeader.CALC_TYPE.getColumnHeader());
        getModelColumn(jtblDetails, ColumnHeader.CALC_COST.ordinal()).setHeaderValue(ColumnHeader.CALC_COST.getColumnHeader());
        getModelColumn(jtblDetails, ColumnHeader.REMOVE.ordinal()).setHeaderValue(ColumnHeader.REMOVE.getColumnHeader());

        // LP is fixed at 40 px and REMOVE at 90 px, since minimum and maximum widths are equal.
        getModelColumn(jtblDetails, ColumnHeader.LP.ordinal()).setWidth(40);
        getModelColumn(jtblDetails, ColumnHeader.LP.ordinal()).setMinWidth(40);
        getModelColumn(jtblDetails, ColumnHeader.LP.ordinal()).setMaxWidth(40);
        
        getModelColumn(jtblDetails, ColumnHeader.REMOVE.ordinal()).setMaxWidth(90);
        getModelColumn(jtblDetails, ColumnHeader.REMOVE.ordinal()).setMinWidth(90);
        getModelColumn(jtblDetails, ColumnHeader.REMOVE.ordinal()).setPreferredWidth(90);

        jtblDetails.repaint();
        // The button's current text is the fallback, so it stays as it is when the key is not
        // found.
        jbtnAdd.setText(I18UIManager.getString("jbtnAdd.text", jbtnAdd.getText()));

        jbtnDirAdd.setText(I18UIManager.getString("jbtnDirAdd.text", "Dodaj"));

        jbtnRemove.setText(I18UIManager.getString("jbtnRemove.text", "Usuń"));

        jtblDetails.setLocale(Locale.getDefault());

    }

    /**
     * Replaces both lists and rebuilds the tabs and the remove combo in the same order as data.
     * Each addTab can fire jtbpSetsStateChanged, which already reads the new data. jcmbNewDir is
     * only cleared here; updateSetDetails refills it for the selected set.
     */
    public void updateView(ArrayList<String> directions, ArrayList<SetData> data) {
        this.directions = directions;
        this.data = data;

        //update comboboxesses
        jcmbNewDir.removeAllItems();
        jcmbDirections.removeAllItems();
        for (String dir : directions) {
            jcmbDirections.addItem(dir);
        }
        jcmbRemove.removeAllItems();
        //create tabs 

        jtbpSets.removeAll();
        if (data.size() > 0) {
            SetData setData = data.get(0);

            // Only the first tab gets the shared details panel as its component; the others are
            // added with a null component.
            jtbpSets.addTab(setData.name, jpnlSetDetails);
            jcmbRemove.addItem(setData.name);

            for (int i = 1; i < data.size(); i++) {
                setData = data.get(i);
                jtbpSets.addTab(setData.name, null);
                jcmbRemove.addItem(setData.name);
            }
        }
    }

    //wywołuje updateSetDetails - odbijanie zmian w tabeli i comboboxie nowegokierunku
    public void updateSet(int setIdx, SetData data, int removedRowIdx) {
        // Stores the new state of one set. Selecting a different tab refreshes the details through
        // jtbpSetsStateChanged with -1. For the current tab, the refresh is done directly and
        // passes removedRowIdx along.
        this.data.set(setIdx, data);
        if (setIdx != jtbpSets.getSelectedIndex()) {
            jtbpSets.setSelectedIndex(setIdx);
        } else {
            updateSetDetails(removedRowIdx);
        }
    }

    /**
     * Refreshes the direction combo and the add button, then reloads the table for the selected
     * set and selects its first view row. removedRowIdx is passed to the model to choose between a
     * row-deleted event and a full reload.
     */
    private void updateSetDetails(int removedRowIdx) {

        updateNewDirCombo();
        updateDirAddButtonState();

        int setIdx = jtbpSets.getSelectedIndex();
        if (setIdx > -1) {
            PrefixSetEntriesTableModel tableModel = (PrefixSetEntriesTableModel) jtblDetails.getModel();
            tableModel.setData(directions, calculationTypes, data.get(setIdx).entries,removedRowIdx);
            if (jtblDetails.getRowCount() > 0) {
                jtblDetails.setRowSelectionInterval(0, 0);
            }
        }
    }

    /**
     * Items are DirData objects shown through their toString; jbtnDirAdd reads the dirIdx of the
     * selected item.
     */
    private void updateNewDirCombo() {
        jcmbNewDir.removeAllItems();
        int setIdx = jtbpSets.getSelectedIndex();
        if (setIdx > -1) {
            for (SetData.DirData dirData : data.get(setIdx).directions) {
                jcmbNewDir.addItem(dirData);
            }
        }
    }

    /**
     * rowIdx is a model row. After the request, the first row is selected again if the set still
     * has entries.
     */
    private void removeDirection(int rowIdx) {

        int setIdx = jtbpSets.getSelectedIndex();
        if (setIdx > -1) {
                controller.removeDirectionRequest(setIdx, rowIdx);
                if (data.get(setIdx).entries.size() > 0) {
                    jtblDetails.setRowSelectionInterval(0, 0);
                }

        }
    }

    /**
     * Asks the controller to push fresh data back through updateView(directions, data).
     */
    public void updateView() {
        controller.updateViewRequest();
    }

    /**
     * Must be called when the panel is discarded. Otherwise the toolkit keeps a reference to the
     * listener, and through it to this panel.
     */
    public void disposeView() {
        Toolkit.getDefaultToolkit().removeAWTEventListener(mouseListener);
    }

    /**
     * Refreshes the labels first, then reloads the data so the tabs and combos are rebuilt.
     */
    public void localeChanged() {
        updateLocale();
        controller.updateViewRequest();
    }

    /**
     * Committing a pending edit runs setValueAt, and through the table listener sends the value to
     * the controller.
     */
    public void stopTableEditing() {
        if(jtblDetails.getCellEditor()!=null)
        jtblDetails.getCellEditor().stopCellEditing();
    }

    private TableColumnsWidthSaver saver;
    // Variables declaration - do not modify
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JButton jbtnAdd;
    private JButton jbtnDirAdd;
    private JButton jbtnRemove;
    private JComboBox jcmbNewDir;
    private JComboBox jcmbRemove;
    private JList jlstPrefixes;
    private JPanel jpnlCenter;
    private JPanel jpnlInnerTop;
    private JPanel jpnlSetDetails;
    private JPanel jpnlTop;
    private JScrollPane jscpPrefixes;
    private JScrollPane jscpTables;
    private JXTable jtblDetails;
    private JTabbedPane jtbpSets;
    private JTextField jtxfAdd;

    // End of variables declaration  

    private void initComponents() {//GEN-BEGIN:initComponents
        jpnlSetDetails = new JPanel();
        jscpTables = new JScrollPane();
        jtblDetails = new JXTable();
        jpnlInnerTop = new JPanel();
        jcmbNewDir = new JComboBox();
        jbtnDirAdd = new JButton();
        jscpPrefixes = new JScrollPane();
        jlstPrefixes = new JList();
        jpnlTop = new JPanel();
        jPanel1 = new JPanel();
        jtxfAdd = new JTextField();
        jbtnAdd = new JButton();
        jPanel2 = new JPanel();
        jcmbRemove = new JComboBox();
        jbtnRemove = new JButton();
        jpnlCenter = new JPanel();
        jtbpSets = new JTabbedPane();

        jpnlSetDetails.setLayout(new BorderLayout());

        // This model instance is what ulc and updateSetDetails cast to PrefixSetEntriesTableModel.
        jtblDetails.setModel(new PrefixSetEntriesTableModel());
        jtblDetails.setColumnControlVisible(true);
        jtblDetails.setRowHeight(25);
        jtblDetails.getTableHeader().setReorderingAllowed(false);
        jscpTables.setViewportView(jtblDetails);

        jpnlSetDetails.add(jscpTables, BorderLayout.CENTER);

        jpnlInnerTop.setBorder(BorderFactory.createEmptyBorder(12, 0, 12, 0));

        // Both combos widen their popup to the longest item each time it opens.
        jcmbNewDir.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuCanceled(PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
                jcmbNewDirPopupMenuWillBecomeVisible(evt);
            }
        });

        jbtnDirAdd.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/add.png")));
        jbtnDirAdd.setText("Dodaj");
        jbtnDirAdd.setEnabled(false);
        jbtnDirAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnDirAddActionPerformed(evt);
            }
        });

        GroupLayout jpnlInnerTopLayout = new GroupLayout(jpnlInnerTop);
        jpnlInnerTop.setLayout(jpnlInnerTopLayout);
        jpnlInnerTopLayout.setHorizontalGroup(
            jpnlInnerTopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlInnerTopLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jcmbNewDir, GroupLayout.PREFERRED_SIZE, 191, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnDirAdd)
                .addGap(112, 112, 112))
        );
        jpnlInnerTopLayout.setVerticalGroup(
            jpnlInnerTopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlInnerTopLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jbtnDirAdd)
                .addComponent(jcmbNewDir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jpnlSetDetails.add(jpnlInnerTop, BorderLayout.NORTH);

        // The prefix list is held between 50 and 200 px wide on the east side of the details
        // panel.
        jscpPrefixes.setMaximumSize(new Dimension(200, 32767));
        jscpPrefixes.setMinimumSize(new Dimension(50, 40));
        jscpPrefixes.setPreferredSize(new Dimension(150, 130));
        jlstPrefixes.setDoubleBuffered(true);
        // Disabled, so the list only displays prefixes and cannot be selected.
        jlstPrefixes.setEnabled(false);
        jlstPrefixes.setVisibleRowCount(-1);
        jscpPrefixes.setViewportView(jlstPrefixes);

        jpnlSetDetails.add(jscpPrefixes, BorderLayout.EAST);

        setLayout(new BorderLayout());

        jpnlTop.setBorder(BorderFactory.createEmptyBorder(12, 7, 12, 7));
        jpnlTop.setLayout(new BorderLayout());

        jPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));

        jtxfAdd.setColumns(17);
        jtxfAdd.setDocument(new PDocument(31));
        jtxfAdd.setForeground(SystemColor.controlShadow);
        // The placeholder is set before initAddTextField installs its document listener, so it
        // does not change the button state here.
        jtxfAdd.setText(ENTER_SET_NAME);
        jtxfAdd.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jtxfAddFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                jtxfAddFocusLost(evt);
            }
        });
        jtxfAdd.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jtxfAddKeyPressed(evt);
            }
        });
        jPanel1.add(jtxfAdd);

        jbtnAdd.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/add.png")));
        jbtnAdd.setText("Dodaj");
        jbtnAdd.setEnabled(false);
        jbtnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnAddActionPerformed(evt);
            }
        });
        jPanel1.add(jbtnAdd);

        jpnlTop.add(jPanel1, BorderLayout.WEST);

        jcmbRemove.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuCanceled(PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
                jcmbRemovePopupMenuWillBecomeVisible(evt);
            }
        });

        jbtnRemove.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/remove.png")));
        jbtnRemove.setText("Usuń");
        jbtnRemove.setEnabled(false);
        jbtnRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnRemoveActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap(53, Short.MAX_VALUE)
                .addComponent(jcmbRemove, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnRemove)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jbtnRemove)
                .addComponent(jcmbRemove, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jpnlTop.add(jPanel2, BorderLayout.EAST);

        add(jpnlTop, BorderLayout.NORTH);

        jpnlCenter.setBorder(BorderFactory.createEmptyBorder(0, 12, 12, 12));
        jpnlCenter.setLayout(new BorderLayout());

        // Scroll layout keeps all tabs on one row; with up to 20 sets, extra tabs are reached by
        // scrolling instead of wrapping.
        jtbpSets.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        jtbpSets.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jtbpSetsStateChanged(evt);
            }
        });
        jpnlCenter.add(jtbpSets, BorderLayout.CENTER);

        add(jpnlCenter, BorderLayout.CENTER);

    }//GEN-END:initComponents

    /**
     * Clears the placeholder so that typing starts from an empty field.
     */
    private void jtxfAddFocusGained(FocusEvent evt) {//GEN-FIRST:event_jtxfAddFocusGained
        if (jtxfAdd.getText().equals(ENTER_SET_NAME)) {
            jtxfAdd.setText("");
        }
        jtxfAdd.setForeground(SystemColor.controlText);
    }//GEN-LAST:event_jtxfAddFocusGained

    /**
     * A temporary focus loss, such as switching windows, keeps the text. An empty field gets the
     * placeholder back. The colour is set to grey in both cases, and the document listener sets it
     * again on the next edit.
     */
    private void jtxfAddFocusLost(FocusEvent evt) {//GEN-FIRST:event_jtxfAddFocusLost
        if (!evt.isTemporary() && jtxfAdd.getText().trim().equals("")) {
            jtxfAdd.setText(ENTER_SET_NAME);
        }
        jtxfAdd.setForeground(SystemColor.controlShadow);
    }//GEN-LAST:event_jtxfAddFocusLost

    /**
     * doClick does nothing while the button is disabled, so Enter is subject to the same name
     * checks as the button.
     */
    private void jtxfAddKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jtxfAddKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            jbtnAdd.doClick();
        }
    }//GEN-LAST:event_jtxfAddKeyPressed

    /**
     * Sends the trimmed name, then selects the last tab, where the new set appears once the
     * controller has rebuilt the tabs. Resetting the placeholder triggers the document listener,
     * which disables the button again.
     */
    private void jbtnAddActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnAddActionPerformed
        if (controller != null) {
            controller.addSetRequest(jtxfAdd.getText().trim());
            jtbpSets.setSelectedIndex(jtbpSets.getTabCount() - 1);
        }
        jtxfAdd.setText(ENTER_SET_NAME);
        jtxfAdd.selectAll();
    }//GEN-LAST:event_jbtnAddActionPerformed

    /**
     * The combo index is the set index, because both lists are built in data order. The set is
     * removed only after a yes in the internal confirmation dialog, and the first remaining tab is
     * then selected.
     */
    private void jbtnRemoveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnRemoveActionPerformed
        if (controller != null) {
            int setIdx = jcmbRemove.getSelectedIndex();
            if (setIdx > -1) {

                if (JOptionPane.showInternalConfirmDialog(getRootPane().getContentPane(),
                        DELETE_CONFIRM,
                        LibraPC.getController().updatePbxTypeString("LibraWeb"),
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    controller.removeSetRequest(setIdx);
                    if(jtbpSets.getTabCount()>0)
                        jtbpSets.setSelectedIndex(0);
                }
            }
        }
    }//GEN-LAST:event_jbtnRemoveActionPerformed

    /**
     * Commits any pending cell edit before the table is reloaded for the new tab.
     */
    private void jtbpSetsStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jtbpSetsStateChanged
        stopTableEditing();
        // Enforces the same 20-set limit as the document listener.
        if (jtbpSets.getTabCount() >= 20) {
            jbtnAdd.setEnabled(false);
        }
        int setIdx = jtbpSets.getSelectedIndex();
        if (setIdx > -1) {
            // While updateView rebuilds, a tab can exist before its combo item: after the first
            // addTab there is 1 tab and 0 items. Selecting index 0 in the combo at that moment
            // would throw.
            if (jcmbRemove.getItemCount() >= jtbpSets.getTabCount()) {
                jcmbRemove.setSelectedIndex(setIdx);
            }

            updateSetDetails(-1);
            // Selects the view row that shows model row 0, which may not be the top row when the
            // table is sorted.
            int entriesNum = data.get(setIdx).entries.size();
            if (entriesNum > 0) {
                jtblDetails.setRowSelectionInterval(jtblDetails.convertRowIndexToView(0),
                        jtblDetails.convertRowIndexToView(0));
            }

        }


    }//GEN-LAST:event_jtbpSetsStateChanged

    /**
     * Adds the selected candidate direction to the selected set, then selects model row entriesNum
     * - 1, the set's last entry after the request, converted to its position in the sorted view.
     */
    private void jbtnDirAddActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnDirAddActionPerformed
        if (controller != null) {
            int setIdx = jtbpSets.getSelectedIndex();
            SetData.DirData dirData = (SetData.DirData) jcmbNewDir.getSelectedItem();
            int dirIdx = dirData.dirIdx;
            if (setIdx > -1 && dirIdx > -1) {
                controller.addDirectionRequest(setIdx, dirIdx);
                int entriesNum = data.get(setIdx).entries.size();
                if (entriesNum > 0) {
                    jtblDetails.setRowSelectionInterval(jtblDetails.convertRowIndexToView(entriesNum - 1),
                            jtblDetails.convertRowIndexToView(entriesNum - 1));
                }
            }
        }
    }//GEN-LAST:event_jbtnDirAddActionPerformed

    /**
     * Widens the remove combo's popup so long set names are not cut off.
     */
    private void jcmbRemovePopupMenuWillBecomeVisible(PopupMenuEvent evt) {//GEN-FIRST:event_jcmbRemovePopupMenuWillBecomeVisible
        changeComboPopupWidth(evt);
    }//GEN-LAST:event_jcmbRemovePopupMenuWillBecomeVisible

    /**
     * Widens the direction combo's popup so long direction names are not cut off.
     */
    private void jcmbNewDirPopupMenuWillBecomeVisible(PopupMenuEvent evt) {//GEN-FIRST:event_jcmbNewDirPopupMenuWillBecomeVisible
        changeComboPopupWidth(evt);
    }//GEN-LAST:event_jcmbNewDirPopupMenuWillBecomeVisible
}
