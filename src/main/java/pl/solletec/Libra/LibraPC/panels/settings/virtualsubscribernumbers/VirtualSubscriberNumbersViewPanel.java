/*
 * Shows virtual subscriber numbers in a two-column table (description and number) and forwards
 * each committed number edit to VirtualSubscriberNumbersController. The controller pushes rows in
 * through updateView, which copies the list into NumbersTableModel's column-major arrays and
 * selects the first row. A table model listener turns single-cell updates from setValueAt into
 * numberChangeRequest calls keyed by model row index. A UserLevelController switches the model to
 * read-only for restricted users. selectedRowId is shared by both table listeners and holds the
 * model index of the current row, or -1.
 */
package pl.solletec.Libra.LibraPC.panels.settings.virtualsubscribernumbers;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.List;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18AbstractTableModel;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.table.CustomDefaultTableCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.NumberCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;

/**
 * view panel for subscribers virtual numbers management
 *
 */
public class VirtualSubscriberNumbersViewPanel extends JPanel
        implements VirtualSubscriberNumbersController.IVirtualSubscriberNumbersView, IPTab {

    /**
     * virtual subscriber numbers table model
     */
    public static class NumbersTableModel extends I18AbstractTableModel {

        /**
         * Column order fixes the model index: DESC is 0 and NUM is 1, matching the first index
         * into data. The header text lives in a mutable field of the enum constant, so a change
         * made by updateLocale applies to every NumbersTableModel at once.
         */
        public enum Column {

            DESC("Nazwa"),
            NUM("Numer");
            
            private String columnName;
            Column(String columnName) {
                this.columnName = columnName;
            }
            
            private String getColumnName() {
                return columnName;
            }

            private void setColumnHeader(String name) {
                columnName = name;
            }
            
            /**
             * Maps a column index by ordinal; an index outside 0..1 throws
             * ArrayIndexOutOfBoundsException rather than returning null.
             */
            private static Column convert(int columnIndex) {
                return Column.values()[columnIndex];
            }
            
            private static void updateLocale() {
                for (Column type : Column.values()) {
                    // The lookup key is the constant name, e.g. "DESC", and the current header is
                    // passed as the fallback, so a key without a translation keeps the previous
                    // text.
                    String columnName = I18UIManager.getString(type.toString(), type.columnName);
                    type.setColumnHeader(columnName);
                }
            }
            
            public static void registerI18UIManagerListener() {
                I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {
                    @Override
                    public void localeChanged(I18UIManager.LocaleEvent evt) {
                        updateLocale();
                    }
                });
            }
        }
        /**
         * Column-major storage: data[0] holds descriptions and data[1] numbers, one entry per row,
         * so both arrays must have the same length; the initial two empty arrays give zero rows.
         */
        private String[][] data = new String[2][0];
        private boolean isEditable = true;

        public NumbersTableModel() {
        }

        @Override
        public int getRowCount() {
            return data[0].length;
        }

        @Override
        public int getColumnCount() {
            return Column.values().length;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            switch (Column.convert(columnIndex)) {
                case DESC:
                    return data[0][rowIndex];
                case NUM:
                    return data[1][rowIndex];
                default:
                    return null;
            }
        }

        @Override
        public String getColumnName(int columnIndex) {
            return Column.convert(columnIndex).getColumnName();
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            return String.class;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            Column c = Column.convert(col);
            // Only the NUM column may be edited, and only while isEditable is true; descriptions
            // are always read-only in the table.
            if (isEditable && c == Column.NUM) {
                return true;
            }
            return false;
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            switch (Column.convert(col)) {
                case DESC:
                    data[0][row] = (String) value;
                    break;
                case NUM:
                    data[1][row] = (String) value;
                    break;
            }
            // This cell-level event carries a row and column both >= 0, which is what the panel's
            // model listener needs to turn a NUM edit into a controller request.
            fireTableCellUpdated(row, col);
        }

        public void setIsEditable(boolean isEditable) {
            this.isEditable = isEditable;
        }

        public void setData(String[][] data) {
            // The array is stored as given, not copied; fireTableDataChanged sends an event with
            // column -1, which the panel's listener treats as no row and so resets selectedRowId.
            this.data = data;
            fireTableDataChanged();
        }
    }
    private final VirtualSubscriberNumbersController controller;
    private TableColumnsWidthSaver saver;
    private final UserLevelController ulc;
    private List<VirtualSubscriberNumbersController.VirtualSubscriberNumberData> data;
    /**
     * Model row index of the current row, or -1 when none; written by both table listeners.
     */
    private int selectedRowId = -1;
    private javax.swing.JScrollPane jscpNumbers;
    private JXTable jtblNumbers;

    public VirtualSubscriberNumbersViewPanel() {
        initComponents();
        initNumbersTable();
        // level1 makes the table read-only; level2 applies the same restriction only when the
        // ExtVirtualNumbers panel is not editable.
        ulc = new UserLevelController() {

            @Override
            protected void level1_User1() {
                NumbersTableModel ntm = (NumbersTableModel) jtblNumbers.getModel();
                ntm.setIsEditable(false);
            }

            @Override
            protected void level2_User2() {
                if (!isPanelEditable(UserLevelController.RestrictedPanel.ExtVirtualNumbers)) {
                    level1_User1();
                }
            }
        };
        // Created after the table is built; it receives this panel as its view.
        controller = new VirtualSubscriberNumbersController(this);
        updateLocale();
    }

    private void initNumbersTable() {
        // initComponents must run first: the columns looked up here come from the model set there,
        // by enum ordinal.
        jtblNumbers.getColumnModel().getColumn(NumbersTableModel.Column.DESC.ordinal()).setPreferredWidth(400);
        jtblNumbers.getColumnModel().getColumn(NumbersTableModel.Column.NUM.ordinal()).setPreferredWidth(50);
        jtblNumbers.getTableHeader().setFont(new java.awt.Font(jtblNumbers.getTableHeader().getFont().getName(),
                java.awt.Font.BOLD, 12));
        jtblNumbers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jtblNumbers.setHighlighters(new Highlighter[]{HighlighterFactory.createSimpleStriping()});
        // The pattern given to the editor matches 1 to 16 characters, each a digit, '#' or '*';
        // e.g. "*12#" matches, while "" or "12a" do not.
        jtblNumbers.getColumnModel().getColumn(NumbersTableModel.Column.NUM.ordinal()).setCellEditor(
                new NumberCellEditor("^([0-9]|#|\\*){1,16}$"));
        jtblNumbers.setDefaultRenderer(Object.class, new CustomDefaultTableCellRenderer());
        saver = new TableColumnsWidthSaver(jtblNumbers,
                this.getClass().getCanonicalName(), "jtblNumbers");
        
        jtblNumbers.getModel().addTableModelListener(new TableModelListener() {
            
            @Override
            public void tableChanged(TableModelEvent e) {
                int row = e.getFirstRow();
                int column = e.getColumn();
                // Only a single-cell update has both indexes non-negative; a full data change
                // (column -1) clears the selection index instead. The row here is a model index.
                if (row >= 0 && column >= 0) {
                    selectedRowId = row;
                    
                    TableModel model = (TableModel)e.getSource();
                    // The value is trimmed before use, so " 123 " is sent as "123".
                    String dataStr = model.getValueAt(selectedRowId, column).toString().trim();
                    // Only NUM edits reach the controller; a DESC update just moves selectedRowId.
                    if (column == NumbersTableModel.Column.NUM.ordinal()) {
                        changeNumber(selectedRowId, dataStr);
                    }
                } else {
                    selectedRowId = -1;
                }
            }
        });
        jtblNumbers.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Skips intermediate events while the selection is still changing.
                if (!e.getValueIsAdjusting()) {
                    int tableRow = jtblNumbers.getSelectedRow();
                    if (tableRow >= 0) {
                        // The view row is converted because JXTable can sort rows, and
                        // selectedRowId must index the model and thus the controller's list.
                        int modelRow = jtblNumbers.convertRowIndexToModel(tableRow);
                        selectedRowId = modelRow;
                    } else {
                        selectedRowId = -1;
                    }
                }
            }
        });
    }

    private void changeNumber(int rowId, String dataStr) {
        // rowId is a model index, which equals the position in the list last passed to updateView,
        // since rows are built in list order.
        if (!controller.numberChangeRequest(rowId, dataStr)) {
        }
    }

    private void updateLocale() {
        jtblNumbers.setLocale(Locale.getDefault());
    }

    public void stopTableEditing() {
        // Commits an edit still open in the cell editor, which runs setValueAt and so the number
        // change request.
        if (jtblNumbers.getCellEditor() != null) {
            jtblNumbers.getCellEditor().stopCellEditing();
        }
    }

    private void initComponents() {
        jscpNumbers = new javax.swing.JScrollPane();
        jtblNumbers = new JXTable();

        setLayout(new java.awt.BorderLayout());

        jtblNumbers.setModel(new NumbersTableModel());
        jtblNumbers.setColumnControlVisible(true);
        jtblNumbers.setRowHeight(25);
        jscpNumbers.setViewportView(jtblNumbers);

        add(jscpNumbers, java.awt.BorderLayout.CENTER);
    }

    /**
     * Interfejs komunikacji z kontrolerem widoku
     *
     */
    @Override
    public void updateView(List<VirtualSubscriberNumbersController.VirtualSubscriberNumberData> data) {
        // The list is kept as given, then copied into the model's column-major arrays: e.g. two
        // entries give String[2][2], with descriptions in row 0 and numbers in row 1.
        this.data = data;
        NumbersTableModel tableModel = (NumbersTableModel) jtblNumbers.getModel();
        String[][] tableData = new String[2][this.data.size()];
        for (int i = 0; i < tableData[0].length; ++i) {
            tableData[0][i] = this.data.get(i).desc;
            tableData[1][i] = this.data.get(i).num;
        }
        tableModel.setData(tableData);
        // Selecting row 0 after setData sets selectedRowId back to 0, since setData's event reset
        // it to -1.
        if (jtblNumbers.getRowCount() > 0) {
            jtblNumbers.setRowSelectionInterval(0, 0);
        }
    }

    public void disposeView() {
        controller.disposeViewRequest();
    }

    public void updateView() {
        controller.updateViewRequest();
    }

    public void localeChanged() {
        // The locale is applied before the data is requested again, so the refreshed view uses it.
        updateLocale();
        controller.updateViewRequest();
    }

    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }
}
