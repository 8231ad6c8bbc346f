/*
 * Shows a list of named entries, each with a type and a list of numbers, in an editable SwingX
 * table above a details strip, and turns each user edit into a request on an ADTableController.
 * The controller supplies data through updateView(ArrayList), which stores the same list in this
 * panel's data field and in ADTableModel, so both read and change one shared list. selectedRowId
 * is a model row index, kept current by the selection and model listeners; the details panel and
 * the add and remove number actions work on that row. The panel stops offering new entries at 16
 * and new numbers at 32 per entry, a UserLevelController subclass disables editing for restricted
 * users, and recalculateRowsHeight grows each row so its wrapped numbers fit.
 */
package pl.solletec.Libra.LibraPC.panels.trafficdistribution.accessdeniednumbers;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.controller.UserLevelController.RestrictedPanel;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.accessdeniednumbers.ADTableController.ADTableEntryData;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.accessdeniednumbers.ADTableController.ArrayType;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.MultiLineLabelCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;

/**
 * Panel view in access/denied table functionality
 */
public class ADTableViewPanel extends javax.swing.JPanel implements ADTableController.IADTableView, IPTab {

    /**
     * Created in initAllowedDeniedTable after the default preferred widths are set, keyed by this
     * class's canonical name and the table name.
     */
    private TableColumnsWidthSaver saver;
    /**
     * User level controller
     */
    private final UserLevelController ulc;

    /**
     * Re-applies the translated button texts and column headers through updateLocale.
     */
    public void localeChanged() {
        updateLocale();
    }

    /**
     * stopCellEditing commits the edit rather than cancelling it, so a pending name or type goes
     * through setValueAt and the model listener and reaches the controller.
     */
    public void stopTableEditing() {
        //Stops an ongoing cell edit in the table
        if (jtblADTable.getCellEditor() != null) {
            jtblADTable.getCellEditor().stopCellEditing();
        }
    }

    /**
     * Delegates to the UserLevelController created in the constructor.
     */
    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

    /**
     * Classical table model for numbers in access-deny table
     */
    private static class ADTableModel extends AbstractTableModel {

        /**
         * Gates isCellEditable for the NAME, TYPE and DELETE columns; it starts true in the
         * initializer block and only level1_User1 clears it.
         */
        private boolean isEditable;

        {
            this.isEditable = true;
        }

        private void setIsEditable(boolean b) {
            this.isEditable = b;
        }

        /**
         * Available Columns with assigned Table Headers
         */
        private static enum Column {

            /**
             * Constant order is the column order: convert maps an index to values()[index] and the
             * view addresses columns by ordinal(), so reordering the constants moves a column
             * everywhere at once.
             */
            LP("Lp."),
            NAME("Nazwa"),
            TYPE("Typ"),
            NUMBERS("Numery"),
            DELETE("Usuń");                     //4 col
            private final String columnName;

            private Column(String s) {
                this.columnName = s;
            }

            private String getColumnName() {
                return columnName;
            }

            /**
             * 
             * @param columnIndex
             * @return column coresponding to columnIndex
             */
            private static Column convert(int columnIndex) {
                // An index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
                return Column.values()[columnIndex];
            }
        }
        /**
         * Replaced by setData with the list passed to updateView, which the panel also holds, so
         * rows the panel adds or removes in its own field show up here directly.
         */
        private ArrayList<ADTableController.ADTableEntryData> data = new ArrayList();
        private final JComponent owner;

        public ADTableModel(JComponent owner) {
            this.owner = owner;
        }

        public int getRowCount() {
            return data.size();
        }

        public int getColumnCount() {
            return Column.values().length;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            switch (Column.convert(columnIndex)) {
                case LP:
                    // The number shown is computed from the model row and not stored: model row 0
                    // shows "1".
                    return String.valueOf(rowIndex + 1);
                case NAME:
                    return data.get(rowIndex).name;
                case TYPE:
                    return data.get(rowIndex).type.getArrayName();
                case NUMBERS:
                    // Drops the first and last characters of numbers.toString(); for a standard
                    // Java list printed as [123, 456] this leaves "123, 456", and an empty list
                    // leaves "".
                    return data.get(rowIndex).numbers.toString().substring(1, data.get(rowIndex).numbers.toString().length() - 1);
                case DELETE:
                    // Only a label; the DELETE column's ButtonCellRenderer shows the remove icon.
                    return I18UIManager.getString("delete_str", "Usuń");
            }
            return null;
        }

        @Override
        public String getColumnName(int columnIndex) {
            return Column.convert(columnIndex).getColumnName();
        }

        @Override
        public Class getColumnClass(int columnIndex) {

            // With no rows every column reports String; otherwise LP reports Integer and NAME and
            // TYPE report the runtime class of the first entry's field.
            if (data.size() > 0) {
                switch (Column.convert(columnIndex)) {
                    case LP:
                        return Integer.class;
                    case NAME:
                        return data.get(0).name.getClass();
                    case TYPE:
                        return data.get(0).type.getClass();
                }
            }
            return String.class;
        }

        public boolean isCellEditable(int row, int col) {
            Column c = Column.convert(col);
            // LP and NUMBERS never accept edits, since numbers change only through the details
            // panel; DELETE must be editable so its ButtonCellEditor can receive the click.
            if (isEditable && (c == Column.NAME || c == Column.TYPE || c == Column.DELETE)) {
                return true;
            }
            return false;
        }

        /**
         * For NAME, a value equal to another row's name shows a warning and returns without any
         * event; for rows named "A" and "B", setting row 1 to "A" matches i = 0 and is refused,
         * while setting row 0 to "A" skips itself and passes.
         */
        public void setValueAt(Object value, int row, int col) {
            //czy istnieje juz wpis o takiej nazwie
            switch (Column.convert(col)) {
                case NAME:
                    for (int i = 0; i < data.size(); i++) {
                        ADTableEntryData entry = data.get(i);
                        // row != i lets a row keep its own name.
                        if (row != i && entry.name.equals(value)) {
                            InternalDialog.showWarning(I18UIManager.getString("alreadyExists_str", "Istnieje już wpis o podanej nazwie."));
                            return; //return before altering original value
                        }
                    }
                    //blank names are ignored
                    if (!"".equals(value.toString().trim())) {
                        // The untrimmed value is stored; the model listener trims only the copy it
                        // forwards.
                        data.get(row).name = (String) value;
                    }
                    break;
                case TYPE:

                    try {
                        // The combo editor delivers a display name, and ArrayType.convert maps it
                        // back to the enum constant.
                        data.get(row).type = ArrayType.convert((String) value);
                    } catch (Exception e) {
                    }
            }
            // Fires even when nothing changed, for example for a blank name, and the panel's model
            // listener then forwards whatever the cell now holds to the controller.
            fireTableCellUpdated(row, col);
        }

        /**
         * Keeps the caller's list without copying it. fireTableDataChanged sends an event whose
         * column is ALL_COLUMNS (-1), so the panel's model listener resets selectedRowId to -1.
         */
        public void setData(ArrayList<ADTableEntryData> data) {
            this.data = data;
            fireTableDataChanged();
        }
    }
    /**
     * table combobox with available AD types
     */
    private final JComboBox jcmbType = new JComboBox();
    /**
     * Indexed by model row, the same as selectedRowId; after updateView it is the very list the
     * model holds.
     */
    private ArrayList<ADTableEntryData> data = new ArrayList();
    /**
     * Choosen table row in access/deny table
     */
    private int selectedRowId = -1;
    /**
     * Associated controller with this View in MVC
     */
    private final ADTableController controller;

    /**
     * Custom table cell editor for names in this table
     */
    private class ADTableNameTableCellEditor extends AbstractCellEditor implements TableCellEditor {

        /**
         * One text field serves every edit; its document is a PDocument built with 31, as for
         * jtxfAddRow.
         */
        private JTextField jtf = new JTextField();

        public ADTableNameTableCellEditor() {
            jtf.setDocument(new PDocument(31));
        }

        public Object getCellEditorValue() {
            // Returns the raw text; the duplicate check and the blank check happen in
            // ADTableModel.setValueAt.
            return jtf.getText();
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
            // Loads the current name so editing starts from it.
            jtf.setText(value.toString());
            return jtf;
        }
    }

    /** Creates new ADTableViewPanel */
    public ADTableViewPanel() {
        // Components must exist before ulc's overrides and the init methods touch them; the
        // controller is created last, after the table, its editors and its listeners are in place.
        initComponents();
        ulc = new UserLevelController() {

            @Override
            protected void level1_User1() {
                // Level 1 turns off every editing control and makes the model read-only, so no
                // cell editor can open.
                jtxfAddNum.setEnabled(false);
                jtxfAddRow.setEnabled(false);
                jbtnAddNum.setEnabled(false);
                jbtnAddRow.setEnabled(false);
                jbtnDelNum.setEnabled(false);
                jcmbDelNum.setEnabled(false);
                jcmbType.setEnabled(false);
                ADTableModel adtm = (ADTableModel) jtblADTable.getModel();
                adtm.setIsEditable(false);

            }

            @Override
            protected void level2_User2() {
                // A level 2 user gets the same limits as level 1 unless the ADTable panel is
                // editable for that user.
                if (!isPanelEditable(RestrictedPanel.ADTable)) {
                    level1_User1();
                }
            }
        };
        initAllowedDeniedTable();
        initAddNumTextField();
        updateLocale();

        controller = new ADTableController(this);
        // Set after initAddNumTextField has installed a new document on jtxfAddRow, so the
        // placeholder lands in that document; the focus listener clears it on focus and puts it
        // back when the field is left blank.
        jtxfAddRow.setText(I18UIManager.getString("newrow", "nowa tablica"));
    }

    //action for the delete button in the table
    private void buttonDeleteEvent() {
        // The click comes from the delete button inside the selected row, and single selection
        // makes getSelectedRow that row.
        int row = jtblADTable.getSelectedRow();
        int rowcount = jtblADTable.getRowCount();

        if (row >= 0 && row < rowcount) {
            // View and model rows can differ once the JXTable is sorted, so the index is converted
            // before it reaches data and the controller.
            int modelRow = jtblADTable.convertRowIndexToModel(row);
            selectedRowId = modelRow;
            removeRow(selectedRowId);
        }
    }

    /**
     * Tweaks and adjustments of AD Table
     */
    private void initAllowedDeniedTable() {
        //set columns size by default size
        jtblADTable.getColumnModel().getColumn(ADTableModel.Column.LP.ordinal()).setPreferredWidth(50);
        jtblADTable.getColumnModel().getColumn(ADTableModel.Column.NAME.ordinal()).setPreferredWidth(200);
        jtblADTable.getColumnModel().getColumn(ADTableModel.Column.TYPE.ordinal()).setPreferredWidth(150);
        jtblADTable.getColumnModel().getColumn(ADTableModel.Column.NUMBERS.ordinal()).setPreferredWidth(500);
        jtblADTable.getColumnModel().getColumn(ADTableModel.Column.DELETE.ordinal()).setPreferredWidth(120);
        // Created after the default widths are set.
        saver = new TableColumnsWidthSaver(jtblADTable, this.getClass().getCanonicalName(), "jtblADTable");
        // Keeps the header's font family but makes it bold at 12 points.
        jtblADTable.getTableHeader().setFont(new Font(jtblADTable.getTableHeader().getFont().getName(), Font.BOLD, 12));

        // Single selection matches selectedRowId, which tracks only one row.
        jtblADTable.setSelectionMode((ListSelectionModel.SINGLE_SELECTION));
        jtblADTable.setHighlighters(HighlighterFactory.createSimpleStriping());

        // updateView fills jcmbType with each ArrayType display name, so the editor value is one
        // of the getArrayName strings that setValueAt passes to ArrayType.convert.
        jtblADTable.getColumnModel().getColumn(ADTableModel.Column.TYPE.ordinal()).setCellEditor(new DefaultCellEditor(jcmbType));
        MultiLineLabelCellRenderer renderer = new MultiLineLabelCellRenderer();
        // recalculateRowsHeight casts this renderer's border to EmptyBorder to read its insets, so
        // another border type here would throw ClassCastException there.
        renderer.setBorder(new EmptyBorder(1, 1, 1, 1));
        jtblADTable.getColumnModel().getColumn(ADTableModel.Column.NUMBERS.ordinal()).setCellRenderer(renderer);

        jtblADTable.getColumnModel().getColumn(ADTableModel.Column.DELETE.ordinal()).
                setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"));
        // A click calls buttonDeleteEvent, which works from the table's selected row.
        jtblADTable.getColumnModel().getColumn(ADTableModel.Column.DELETE.ordinal()).setCellEditor(
                new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/remove.png") {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        buttonDeleteEvent();
                    }
                });

        //Editable table Name field
        jtblADTable.getColumnModel().getColumn(ADTableModel.Column.NAME.ordinal()).setCellEditor(
                new ADTableNameTableCellEditor());
        // Turns model cell updates into controller requests. Data-changed and row-deleted events
        // have column -1 (ALL_COLUMNS), so they fall to the else branch and clear the selection
        // index.
        jtblADTable.getModel().addTableModelListener(new TableModelListener() {

            public void tableChanged(TableModelEvent e) {
                int row = e.getFirstRow();
                int column = e.getColumn();
                if (row >= 0 && column >= 0) { //sytuacja localeChanged i UIUpdate moga wywołać nieciekawe sytuacje w tym miejscu
                    // getFirstRow is a model index, which is the form selectedRowId holds.
                    selectedRowId = row;
                    TableModel model = (TableModel) e.getSource();
                    // Reads the value back after setValueAt; for a blank name the cell still holds
                    // the old name, so the controller receives the unchanged name.
                    String dataStr = model.getValueAt(selectedRowId, column).toString().trim();

                    if (column == ADTableModel.Column.NAME.ordinal()) {
                        changeName(selectedRowId, dataStr);
                    } else if (column == ADTableModel.Column.TYPE.ordinal()) {
                        // Sends the display name; changeType converts it with ArrayType.convert.
                        changeType(selectedRowId, dataStr);
                    }
                } else {
                    selectedRowId = -1;//-1 -> no row selected
                }
            }
        });

        jtblADTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                // Skips the intermediate events of a mouse drag, so the details panel is rebuilt
                // once per selection.
                if (!e.getValueIsAdjusting()) {
                    int tableRow = jtblADTable.getSelectedRow();
                    if (tableRow >= 0) {
                        int modelRow = jtblADTable.convertRowIndexToModel(tableRow);
                        selectedRowId = modelRow;
                    } else {
                        selectedRowId = -1;
                    }
                    jtblADTable.requestFocus();
                    changeDetailsPanel();
                }
            }
        });
        // Row heights depend on the NUMBERS column width, so any resize, move or add or remove of
        // a column reruns the wrapping.
        jtblADTable.getColumnModel().addColumnModelListener(new TableColumnModelListener() {

            public void columnAdded(TableColumnModelEvent e) {
                recalculateRowsHeight();
            }

            public void columnRemoved(TableColumnModelEvent e) {
                recalculateRowsHeight();
            }

            public void columnMoved(TableColumnModelEvent e) {
                recalculateRowsHeight();
            }

            public void columnMarginChanged(ChangeEvent e) {
                recalculateRowsHeight();
            }

            public void columnSelectionChanged(ListSelectionEvent e) {
                recalculateRowsHeight();
            }
        });
    }

    private void initAddNumTextField() {
        // Selecting all on focus makes typed text replace the last number.
        jtxfAddNum.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent e) {
            }

            @Override
            public void focusGained(FocusEvent e) {
                jtxfAddNum.selectAll();
            }
        });
        jtxfAddNum.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                // Enter adds the trimmed text to the selected entry, like jbtnAddNum, and does
                // nothing while no row is selected.
                if (e.getKeyCode() == KeyEvent.VK_ENTER && selectedRowId >= 0
                        && jtxfAddNum.getText().trim().length() > 0) {
                    addNumber(selectedRowId, jtxfAddNum.getText().trim());
                }
            }
        });
         // The pattern given to PDocument matches 1 to 16 characters, each a digit, '#' or '*'.
         jtxfAddNum.setDocument(new PDocument("^([0-9]|#|\\*){1,16}$"));
        jtxfAddRow.addFocusListener(new FocusListener() {

            public void focusGained(FocusEvent e) {
                // Clears only the exact translated placeholder, so a name the user typed stays
                // when focus comes back.
                if (jtxfAddRow.getText().equals(I18UIManager.getString("newrow", "nowa tablica"))) {
                    jtxfAddRow.setText("");
                }
            }

            public void focusLost(FocusEvent e) {
                // A blank or whitespace-only field gets the placeholder back.
                if (jtxfAddRow.getText().trim().length() < 1) {
                    jtxfAddRow.setText(I18UIManager.getString("newrow", "nowa tablica"));
                }
            }
        });
        jtxfAddRow.setDocument(new PDocument(31));
    }

    /**
     * representations of ADTable elements details
     */
    public void changeDetailsPanel() {
        // The cast relies on initComponents giving jpnlDetails a titled border.
        TitledBorder border = (TitledBorder) jpnlDetails.getBorder();

        if (selectedRowId >= 0) {
            // selectedRowId indexes data as a model row.
            ADTableEntryData ext = data.get(selectedRowId);

            // The title reads as the entry name followed by its type name in brackets.
            border.setTitle(ext.name + " [" + ext.type.getArrayName() + "]");
            // Enables all four controls when editing is allowed; the count checks below then turn
            // off the ones that do not apply.
            setEnabledDetailsPanel(true);
            jcmbDelNum.removeAllItems();
            if (ext.numbers.size() > 0) {
                for (String num : ext.numbers) {
                    jcmbDelNum.addItem(num);
                }
                // Delete needs at least one number and edit rights; with no numbers it is disabled
                // whatever the rights.
                if (ulc.isPanelEditable(RestrictedPanel.ADTable)) {
                    jbtnDelNum.setEnabled(true);
                }
            } else {
                jbtnDelNum.setEnabled(false);
            }
            // At 31 numbers adding stays open; at 32 the field and the button close. addNumber
            // checks the same limit.
            if (ext.numbers.size() < 32) {
                if (ulc.isPanelEditable(RestrictedPanel.ADTable)) {
                    jbtnAddNum.setEnabled(true);
                    jtxfAddNum.setEnabled(true);
                }
            } else {
                jbtnAddNum.setEnabled(false);
                jtxfAddNum.setEnabled(false);
            }
        } else {
            border.setTitle("");
            setEnabledDetailsPanel(false);
        }
        // Repaints the bottom panel so the new border title is drawn.
        jpnlBottom.repaint();
    }

    /**
     * Without edit rights nothing changes, so the controls stay as level1_User1 left them.
     */
    void setEnabledDetailsPanel(boolean enabled) {
        if (ulc.isPanelEditable(RestrictedPanel.ADTable)) {
            jtxfAddNum.setEnabled(enabled);
            jbtnAddNum.setEnabled(enabled);
            jcmbDelNum.setEnabled(enabled);
            jbtnDelNum.setEnabled(enabled);
        }
    }

    /**
     * The one-element array is an out-parameter: when the controller refuses, it holds the message
     * shown as a warning. The local list changes only after the controller agrees.
     */
    private void removeRow(int rowId) {
        String[] feedback = new String[1];
        if (controller.rowEntryRemoveRequest(rowId, feedback)) {
            data.remove(rowId);
            ADTableModel tableModel = (ADTableModel) jtblADTable.getModel();
            // The deletion event has column -1, so the model listener resets selectedRowId to -1.
            tableModel.fireTableRowsDeleted(rowId, rowId);
            // Removing an entry below 16 reopens the add controls that jbtnAddRowActionPerformed
            // closes at 16.
            if (data.size() < 16) {
                jbtnAddRow.setEnabled(true);
                jtxfAddRow.setEnabled(true);
            }
        } else {
            InternalDialog.showWarning(feedback[0]);
        }

    }

    private void changeName(int rowId, String dataStr) {
        // The model list already holds the new name from setValueAt; this informs the controller
        // and refreshes the details title.
        controller.nameChangeRequest(rowId, dataStr);
        changeDetailsPanel();
    }

    private void changeType(int rowId, String dataStr) {
        // Converts the display name back to an ArrayType before informing the controller.
        controller.typeChangeRequest(rowId, ArrayType.convert(dataStr));
        changeDetailsPanel();
    }

    private void addNumber(int rowId, String nr) {
        // The field is cleared first, so a refused number is cleared as well.
        jtxfAddNum.setText("");
        // A duplicate or a 33rd number is silently dropped: if the entry holds [111, 222], adding
        // "222" finds it and nothing happens. The controller is told before the local list is
        // changed.
        if (data.get(selectedRowId).numbers.size() < 32 && !data.get(selectedRowId).numbers.contains(nr)) {
            controller.numberAddRequest(rowId, nr);
            data.get(selectedRowId).numbers.add(nr);
            recalculateRowsHeight();
            changeDetailsPanel();
        }

    }

    public void updateView(ArrayList<ADTableEntryData> data) {
        // Refilled on every update so the type editor always lists every ArrayType.
        jcmbType.removeAllItems();
        for (ArrayType type : ArrayType.values()) {
            jcmbType.addItem(type.getArrayName());
        }
        this.data = data;
        ADTableModel tableModel = (ADTableModel) jtblADTable.getModel();
        tableModel.setData(this.data);
        recalculateRowsHeight();
        //Set choosen row
        selectedRowId = -1;
        //By default the method 'setData' on tableModel changing row selection
        if (data.size() > 0) {
            selectedRowId = 0;
            // Selects view row 0; the selection listener then sets selectedRowId to that row's
            // model index and refreshes the details.
            jtblADTable.setRowSelectionInterval(selectedRowId, selectedRowId);
        }
        changeDetailsPanel();
        // Runs last so the headers and updateUI apply to the new rows.
        updateLocale();
    }

    private void updateLocale() {
        jbtnAddRow.setText(I18UIManager.getString("newrow", "nowa tablica"));
        // The current text is the fallback, so a missing key leaves the button as it is.
        jbtnAddNum.setText(I18UIManager.getString("jbtnAddNum", jbtnAddNum.getText()));
        jbtnDelNum.setText(I18UIManager.getString("jbtnDelNum", jbtnDelNum.getText()));
        // Headers fall back to the Column names when a key has no translation.
        jtblADTable.getColumnModel().getColumn(ADTableModel.Column.LP.ordinal())
                .setHeaderValue(I18UIManager.getString("LP", ADTableModel.Column.LP.getColumnName()));
        jtblADTable.getColumnModel().getColumn(ADTableModel.Column.NAME.ordinal())
                .setHeaderValue(I18UIManager.getString("NAME", ADTableModel.Column.NAME.getColumnName()));
        jtblADTable.getColumnModel().getColumn(ADTableModel.Column.TYPE.ordinal())
                .setHeaderValue(I18UIManager.getString("TYPE", ADTableModel.Column.TYPE.getColumnName()));
        jtblADTable.getColumnModel().getColumn(ADTableModel.Column.NUMBERS.ordinal())
                .setHeaderValue(I18UIManager.getString("NUMBERS", ADTableModel.Column.NUMBERS.getColumnName()));
        jtblADTable.getColumnModel().getColumn(ADTableModel.Column.DELETE.ordinal())
                .setHeaderValue(I18UIManager.getString("DELETE", ADTableModel.Column.DELETE.getColumnName()));
        // Repaints the header so the new header values take effect.
        jtblADTable.getTableHeader().resizeAndRepaint();
        jtblADTable.setLocale(Locale.getDefault());
        updateUI();
        repaint();
    }

    /**
     * Important method in update view. Recalculate table rows height base on
     * Numbers column width
     */
    private void recalculateRowsHeight() {

        // getRowHeight returns the table's default height (25 from initComponents), not a per-row
        // height, so it is the floor for every row.
        int stdRowHeight = jtblADTable.getRowHeight();
        // Model column 3 is converted to its view position; hiding the column through the column
        // control gives -1 here.
        int viewColIdx = jtblADTable.convertColumnIndexToView(ADTableModel.Column.NUMBERS.ordinal());

        if (viewColIdx > 0) {//if Column exist
            int colWidth = jtblADTable.getColumn(viewColIdx).getWidth();//szerokość kolumny
            MultiLineLabelCellRenderer renderer = (MultiLineLabelCellRenderer) jtblADTable.getColumn(viewColIdx).getCellRenderer();
            EmptyBorder eBorder = (EmptyBorder) renderer.getBorder();
            // Horizontal insets shrink the width the text can use; vertical insets add to the row
            // height.
            int rendererBorderHoriz = eBorder.getBorderInsets().left + eBorder.getBorderInsets().right;
            int rendererBorderVert = eBorder.getBorderInsets().top + eBorder.getBorderInsets().bottom;
            int minWidth = 0;

            FontMetrics fm = jtblADTable.getFontMetrics(jtblADTable.getFont());
            for (int i = 0; i < data.size(); i++) {
                int rowNum = 1;
                int numRowWidth = 0;
                int numbersNum = data.get(i).numbers.size();

                // Simulates line wrapping: every number but the last gets ", ", and a piece that
                // would reach the usable width starts a new line.
                for (int j = 0; j < numbersNum; j++) {
                    int truncWidth = 0;
                    String nr = data.get(i).numbers.get(j);

                    if (j < numbersNum - 1) {
                        nr = nr + ", ";
                        truncWidth = fm.stringWidth(" ");
                    }

                    int numWidth = fm.stringWidth(nr);

                    //calc minimum width
                    Rectangle cellRectWithSpacing = jtblADTable.getCellRect(i, viewColIdx, true);
                    Rectangle cellRectWithoutSpacing = jtblADTable.getCellRect(i, viewColIdx, false);
                    // The gap between cells, found as the difference between the cell rectangle
                    // with spacing and the one without.
                    int cellSpacing = cellRectWithSpacing.width - cellRectWithoutSpacing.width;

                    // minWidth ends as the widest single piece plus border and spacing, so the
                    // column cannot shrink below one number.
                    if (minWidth < numWidth + rendererBorderVert + cellSpacing) {
                        minWidth = numWidth + rendererBorderVert + cellSpacing;
                    }

                    if (numRowWidth + numWidth - truncWidth >= colWidth - rendererBorderHoriz) {
                        rowNum++;
                        numRowWidth = numWidth;
                    } else {
                        numRowWidth += numWidth;
                    }
                }

                // Lines times font height plus vertical insets; with 2 lines, a font height of 16
                // and insets of 2 this is 34.
                int calcRowHeight = fm.getHeight() * rowNum + rendererBorderVert;

                if (calcRowHeight < stdRowHeight) {
                    calcRowHeight = stdRowHeight;
                }

                //we can calculate hight of Row by Numbers
                jtblADTable.setRowHeight(jtblADTable.convertRowIndexToView(i), calcRowHeight);
            }
            //set calculated minimum column width
            jtblADTable.getColumn(viewColIdx).setMinWidth(minWidth);

        } else { //jeśli nie mozna ustalic rozmiarow w rowd oto musza miec  ztandardowo rozmiary
            // JTable.setRowHeight(int) drops all per-row heights and sets one height for every
            // row.
            jtblADTable.setRowHeight(stdRowHeight);
        }
    }

    public void disposeView() {
        // Forwards to the controller; the panel itself keeps its components.
        controller.disposeViewRequest();
    }

    public void updateView() {
        // Only asks the controller; unlike updateView(ArrayList) it does not touch the table.
        controller.updateViewRequest();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds a name field and an add button at the top, the table in the center, and the
        // details strip at the bottom.
        jpnlTop = new javax.swing.JPanel();
        jtxfAddRow = new javax.swing.JTextField();
        jbtnAddRow = new javax.swing.JButton();
        jpnlBottom = new javax.swing.JPanel();
        jpnlDetails = new javax.swing.JPanel();
        jtxfAddNum = new javax.swing.JTextField();
        jbtnAddNum = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jcmbDelNum = new javax.swing.JComboBox();
        jbtnDelNum = new javax.swing.JButton();
        jpnlCenter = new javax.swing.JPanel();
        jscpADTable = new javax.swing.JScrollPane();
        jtblADTable = new org.jdesktop.swingx.JXTable();

        setLayout(new java.awt.BorderLayout());

        jpnlTop.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 12, 12));

        jtxfAddRow.setColumns(12);
        jtxfAddRow.setText("Nowa tablica");
        jtxfAddRow.setMaximumSize(new java.awt.Dimension(166, 20));
        jtxfAddRow.setMinimumSize(new java.awt.Dimension(166, 20));
        jpnlTop.add(jtxfAddRow);

        jbtnAddRow.setIcon(new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/add.png")));
        jbtnAddRow.setText("Dodaj");
        jbtnAddRow.setFocusable(false);
        jbtnAddRow.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jbtnAddRow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnAddRowActionPerformed(evt);
            }
        });

        jpnlTop.add(jbtnAddRow);

        add(jpnlTop, java.awt.BorderLayout.NORTH);

        jpnlBottom.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 12, 10, 12));
        jpnlBottom.setLayout(new java.awt.BorderLayout());

        // The placeholder title is replaced by changeDetailsPanel.
        jpnlDetails.setBorder(javax.swing.BorderFactory.createTitledBorder("xxx : konfiguracja"));
        jpnlDetails.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 12, 12));

        jtxfAddNum.setColumns(12);
        jtxfAddNum.setText("wpisz numer...");
        jtxfAddNum.setMaximumSize(new java.awt.Dimension(166, 20));
        jtxfAddNum.setMinimumSize(new java.awt.Dimension(166, 20));
        jpnlDetails.add(jtxfAddNum);

        jbtnAddNum.setIcon(new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/add.png")));
        jbtnAddNum.setText("Dodaj");
        jbtnAddNum.setFocusable(false);
        jbtnAddNum.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jbtnAddNum.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnAddNumActionPerformed(evt);
            }
        });

        jpnlDetails.add(jbtnAddNum);

        // An empty 25 by 5 spacer between the add number controls and the delete number controls.
        jPanel1.setPreferredSize(new java.awt.Dimension(25, 5));

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 25, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 5, Short.MAX_VALUE)
        );
        jpnlDetails.add(jPanel1);

        jpnlDetails.add(jcmbDelNum);

        jbtnDelNum.setIcon(new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/remove.png")));
        jbtnDelNum.setText("Usuń");
        jbtnDelNum.setFocusable(false);
        jbtnDelNum.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jbtnDelNum.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnDelNumActionPerformed(evt);
            }
        });

        jpnlDetails.add(jbtnDelNum);

        jpnlBottom.add(jpnlDetails, java.awt.BorderLayout.PAGE_START);

        add(jpnlBottom, java.awt.BorderLayout.SOUTH);

        jpnlCenter.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 12, 10, 12));
        jpnlCenter.setLayout(new java.awt.BorderLayout());

        // The model listener in initAllowedDeniedTable is added to this model, so a model set
        // later would not be heard.
        jtblADTable.setModel(new ADTableModel(this));
        // The column control lets the user hide columns, which recalculateRowsHeight handles
        // through the view index.
        jtblADTable.setColumnControlVisible(true);
        jtblADTable.setHighlighters(HighlighterFactory.createSimpleStriping());
        jtblADTable.setRowHeight(25);
        // Column moves are disabled, so the header keeps the Column enum order.
        jtblADTable.getTableHeader().setReorderingAllowed(false);
        jscpADTable.setViewportView(jtblADTable);

        jpnlCenter.add(jscpADTable, java.awt.BorderLayout.CENTER);

        add(jpnlCenter, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents
    private void jbtnAddRowActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnAddRowActionPerformed
        if (controller != null) {
            // The duplicate check compares the trimmed text exactly, so names differing only in
            // case both pass.
            String name = jtxfAddRow.getText().trim();
            for (ADTableEntryData entry : data) {
                if (entry.name.equals(name)) {
                    InternalDialog.showWarning(I18UIManager.getString("alreadyExists_str", "Istnieje już wpis o podanej nazwie."));
                    return;
                }
            }

            if (name.length() > 0) {
                if (data.size() < 16) {
                    // Asks the controller only below 16 entries; the list itself changes outside
                    // this method.
                    controller.rowEntryAddRequest(name);
                }
            }
            // Checked after the request so the controls close once 16 entries are held; removeRow
            // reopens them below 16.
            if (data.size() >= 16) {
                jbtnAddRow.setEnabled(false);
                jtxfAddRow.setText(I18UIManager.getString("newrow", "nowa tablica"));
                jtxfAddRow.setEnabled(false);
            }
        }
    }//GEN-LAST:event_jbtnAddRowActionPerformed

    private void jbtnAddNumActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnAddNumActionPerformed
        // Same guard as the Enter key: a selected row and non-blank trimmed text.
        if (controller != null && selectedRowId >= 0 && jtxfAddNum.getText().trim().length() > 0) {
            addNumber(selectedRowId, jtxfAddNum.getText().trim());
        }
    }//GEN-LAST:event_jbtnAddNumActionPerformed

    private void jbtnDelNumActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnDelNumActionPerformed
        if (controller != null && selectedRowId >= 0) {
            String nr = (String) jcmbDelNum.getSelectedItem();
            // The controller is told first, then the local list changes.
            controller.numberRemoveRequest(selectedRowId, nr);
            // Removes by value; addNumber keeps each entry's numbers unique, so one match at most
            // is removed.
            data.get(selectedRowId).numbers.remove(nr);
            recalculateRowsHeight();
            changeDetailsPanel();
        }
    }//GEN-LAST:event_jbtnDelNumActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel1;
    private javax.swing.JButton jbtnAddNum;
    private javax.swing.JButton jbtnAddRow;
    private javax.swing.JButton jbtnDelNum;
    private javax.swing.JComboBox jcmbDelNum;
    private javax.swing.JPanel jpnlBottom;
    private javax.swing.JPanel jpnlCenter;
    private javax.swing.JPanel jpnlDetails;
    private javax.swing.JPanel jpnlTop;
    private javax.swing.JScrollPane jscpADTable;
    private org.jdesktop.swingx.JXTable jtblADTable;
    private javax.swing.JTextField jtxfAddNum;
    private javax.swing.JTextField jtxfAddRow;
    // End of variables declaration//GEN-END:variables
}
