/*
 * Shows traffic classes in a table with a row number, name, subscriber count and edit, delete and
 * duplicate buttons, and acts as the view for PrivilegesTrafficClassesController. The controller
 * sends rows through updateExtensionTrafficClasses, which rebuilds the private table model. User
 * actions go back to it as requests: add, rename, delete, duplicate and open. A rename passes
 * through the name cell editor, which rejects duplicates, then the model's setValueAt, which saves
 * the old name, then a model listener that either undoes the change or renames the open tab. Every
 * column index comes from a ColumnHeader ordinal, so the enum order is the table's column order.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.trafficclasses;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.panels.subscribers.trafficclasses.trafficclass.PrivilegesTrafficClassViewPanel;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class PrivilegesTrafficClassesViewPanel extends javax.swing.JPanel implements PrivilegesTrafficClassesController.IPrivilegesTrafficClassesView, IPTab {

    /**
     * Stays null until the end of the constructor's setup, so updateView checks it before use.
     */
    private PrivilegesTrafficClassesController controller = null;
    /**
     * Applies per-user-level restrictions to this panel. Only levels 1 and 2 are customised, in
     * the constructor.
     */
    private final UserLevelController ulc;
    /**
     * Created in initPrivilegesClassesTraffic for this table, keyed by this class's canonical name
     * and the table field name.
     */
    private TableColumnsWidthSaver saver;
    /**
     * Resolved once when the panel is built and never re-read. It serves as the placeholder in the
     * add field and as the prefix of tab titles in the form "label: name", which the edit, delete
     * and rename code must all build the same way.
     */
    private final String TRAFFIC_CLASS = I18UIManager.getString("trafficclass", "Klasa ruchu");
    /**
     * Shown above the scrollable list of subscriber numbers that still use the class being
     * deleted.
     */
    private final String REMOVE_MSG = I18UIManager.getString("remove.error.message",
            "Nie można usunąć klasy.\nJest ona używana przez abonentów z numerami:\n");
    /**
     * Shown when deletion is refused because only one row is left.
     */
    private final String REMOVE2_MSG = I18UIManager.getString("remove.message",
            "Nie można usunąć wybranej klasy.\nMusi istnieć co najmniej jedna klasa ruchu.");

    @Override
    public void disposeView() {
    }

    /**
     * Asks the controller to reload the classes and gives the table focus. It does nothing if
     * called before the constructor has created the controller.
     */
    @Override
    public void updateView() {
        if (controller != null) {
            controller.refreshTrafficClassesRequest();
            jtblPrivilegesClassesTraffic.requestFocus();
        }
    }

    @Override
    public void localeChanged() {
        updateLocale();
    }

    /**
     * Header texts are stored in the enum constants, which are shared by every instance of this
     * panel. They are also returned as the cell values of the three button columns.
     */
    private void updateLocale() {

        jbtnAdd.setText(I18UIManager.getString("jbtnAdd.text", "Dodaj"));
        ColumnHeader.DELETE.setColumnHeader(I18UIManager.getString("ColumnHeader.DELETE", "Usuń"));
        ColumnHeader.DUPLICATE.setColumnHeader(I18UIManager.getString("ColumnHeader.DUPLICATE", "Duplikuj"));
        ColumnHeader.EDIT.setColumnHeader(I18UIManager.getString("ColumnHeader.EDIT", "Edytuj"));
        ColumnHeader.EXTENSIONS_COUNT.setColumnHeader(I18UIManager.getString("ColumnHeader.EXTENSIONS_COUNT", "Ilość abonentów"));
        ColumnHeader.LP.setColumnHeader(I18UIManager.getString("ColumnHeader.LP", "Lp."));
        ColumnHeader.NAME.setColumnHeader(I18UIManager.getString("ColumnHeader.NAME", "Nazwa"));

        // The table built its TableColumns from getColumnName when the model was set, so existing
        // columns keep their old header values until they are set here. resizeAndRepaint then
        // makes the header show them.
        jtblPrivilegesClassesTraffic.getTableHeader().getColumnModel().getColumn(ColumnHeader.DELETE.ordinal()).setHeaderValue(ColumnHeader.DELETE.getColumnHeader());
        jtblPrivilegesClassesTraffic.getTableHeader().getColumnModel().getColumn(ColumnHeader.DUPLICATE.ordinal()).setHeaderValue(ColumnHeader.DUPLICATE.getColumnHeader());
        jtblPrivilegesClassesTraffic.getTableHeader().getColumnModel().getColumn(ColumnHeader.EDIT.ordinal()).setHeaderValue(ColumnHeader.EDIT.getColumnHeader());
        jtblPrivilegesClassesTraffic.getTableHeader().getColumnModel().getColumn(ColumnHeader.EXTENSIONS_COUNT.ordinal()).setHeaderValue(ColumnHeader.EXTENSIONS_COUNT.getColumnHeader());
        jtblPrivilegesClassesTraffic.getTableHeader().getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setHeaderValue(ColumnHeader.LP.getColumnHeader());
        jtblPrivilegesClassesTraffic.getTableHeader().getColumnModel().getColumn(ColumnHeader.NAME.ordinal()).setHeaderValue(ColumnHeader.NAME.getColumnHeader());
        jtblPrivilegesClassesTraffic.getTableHeader().resizeAndRepaint();

        jtblPrivilegesClassesTraffic.setLocale(java.util.Locale.getDefault());
        // Resets the add field to the placeholder, dropping any typed but unsubmitted name.
        jtxfAdd.setText(TRAFFIC_CLASS);
        updateUI();
    }

    /**
     * Commits an edit in progress. For the name column this runs the duplicate check, which can
     * refuse and leave the editor open.
     */
    public void stopTableEditing() {
        if (jtblPrivilegesClassesTraffic.getCellEditor() != null) {
            jtblPrivilegesClassesTraffic.getCellEditor().stopCellEditing();
        }

    }

    @Override
    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

    /**
     * Each constant's ordinal is its column index in both the model and the column model. The text
     * starts as the Polish default and is replaced by updateLocale.
     */
    private enum ColumnHeader {

        LP("Lp."),
        NAME("Nazwa"),
        EXTENSIONS_COUNT("Ilość abonentów"),
        EDIT("Edytuj"),
        DELETE("Usuń"),
        DUPLICATE("Duplikuj");
        private String columnName;

        private ColumnHeader(String columnName) {
            this.columnName = columnName;
        }

        private String getColumnHeader() {
            return columnName;
        }

        private void setColumnHeader(String name) {
            this.columnName = name;
        }

        /**
         * Indexes outside 0..5 throw ArrayIndexOutOfBoundsException. Only getValueAt catches it.
         */
        private static ColumnHeader convert(int columnIndex) {
            return ColumnHeader.values()[columnIndex];
        }
    }

    /**
     * Edits the name column. It refuses to commit a name that another row already has.
     */
    private class PrivilegesClassesNameTableCellEditor extends AbstractCellEditor implements TableCellEditor {

        private final JTextField jtf = new JTextField();

        public PrivilegesClassesNameTableCellEditor() {
            // Built with the same PDocument(31) as the add field, so both inputs get the same
            // document behaviour.
            jtf.setDocument(new PDocument(31));
        }

        @Override
        public Object getCellEditorValue() {
            return jtf.getText();
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
            jtf.setText(value.toString());
            return jtf;
        }

        /**
         * Returning false keeps the editor open with an error dialog, so the user must change the
         * name or cancel.
         */
        @Override
        public boolean stopCellEditing() {
            if (verify(jtblPrivilegesClassesTraffic)) {
                return super.stopCellEditing();
            } else {
                InternalDialog.showError(I18UIManager.getString("ClassesName.error.message", "Wybrana nazwa już jest zajęta."),
                        LibraPC.getController().updatePbxTypeString("LibraWeb"));
                return false;
            }
        }

        /**
         * Compares the editor text with the same column in every other row, exactly and
         * case-sensitively, without trimming. Example: rows "Default" and "Office", with row 1
         * edited to "Default", match row 0 and return false. editingRow and getValueAt both use
         * view indexes, so they agree.
         */
        private boolean verify(JTable table) {
            int editingRow = table.getEditingRow();
            int editingCol = table.getEditingColumn();

            for (int row = 0; row < table.getRowCount(); row++) {
                if (row != editingRow) {
                    if (getCellEditorValue().equals(table.getValueAt(row, editingCol))) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    private class PrivilegesClassesTrafficTableModel extends AbstractTableModel {

        /**
         * One entry per class, in model row order.
         */
        private final ArrayList<PrivilegesTrafficClassesController.ExtensionTrafficData> data = new ArrayList<PrivilegesTrafficClassesController.ExtensionTrafficData>();
        /**
         * Holds the name from before the most recent name edit. This single slot is read by the
         * rename listener and by UndoName.
         */
        private String oldName;
        /**
         * When false, the name, delete and duplicate columns are locked, but edit stays usable.
         */
        private boolean isEditable = true;

        public void setIsEditable(boolean isEditable) {
            this.isEditable = isEditable;
        }

        @Override
        public int getRowCount() {
            return data.size();
        }

        @Override
        public int getColumnCount() {
            return ColumnHeader.values().length;
        }

        /**
         * Lp. is the 1-based model row. Any exception, such as a row index outside data, yields
         * null instead of propagating.
         */
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            try {
                switch (ColumnHeader.convert(columnIndex)) {
                    case LP:
                        return rowIndex + 1;
                    case NAME:
                        return data.get(rowIndex).getName();
                    case EXTENSIONS_COUNT:
                        return data.get(rowIndex).getCount();
                    case EDIT:
                        return ColumnHeader.EDIT.getColumnHeader();
                    case DELETE:
                        return ColumnHeader.DELETE.getColumnHeader();
                    case DUPLICATE:
                        return ColumnHeader.DUPLICATE.getColumnHeader();
                }
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * The old name is saved before it is overwritten so the rename listener can revert it. The
         * update event fires for any column, but only name and count actually store a value.
         */
        @Override
        public void setValueAt(Object value, int row, int col) {
            try {
                switch (ColumnHeader.convert(col)) {
                    case NAME:
                        oldName = data.get(row).getName();
                        data.get(row).setName(value.toString());
                        break;
                    case EXTENSIONS_COUNT:
                        // A non-numeric count throws NumberFormatException. This is caught before
                        // fireTableCellUpdated, so no event is sent.
                        data.get(row).setCount(Integer.valueOf(value.toString()));
                        break;
                }
                fireTableCellUpdated(row, col);
            } catch (NumberFormatException e) {
            }
        }

        /**
         * The two numeric columns report Integer so JTable renders and compares them as numbers
         * rather than as text.
         */
        @Override
        public Class getColumnClass(int columnIndex) {
            switch (ColumnHeader.convert(columnIndex)) {
                case LP:
                    return Integer.class;
                case EXTENSIONS_COUNT:
                    return Integer.class;
                default:
                    return String.class;
            }
        }

        @Override
        public String getColumnName(int columnIndex) {
            return ColumnHeader.convert(columnIndex).getColumnHeader();
        }

        /**
         * Edit is always editable so that its button works even for restricted users. Lp. and the
         * count can never be edited.
         */
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            switch (ColumnHeader.convert(columnIndex)) {
                case LP:
                    return false;
                case EXTENSIONS_COUNT:
                    return false;
                case EDIT:
                    return true;
                default:
                    return isEditable;
            }
        }

        /**
         * Expects {name, count}. A count that does not parse as an integer throws
         * NumberFormatException to the caller. It fires a whole-table change rather than a row
         * insert.
         */
        public boolean addRow(Object[] o) {
            boolean ans = data.add(new PrivilegesTrafficClassesController.ExtensionTrafficData(o[0].toString(),
                    Integer.valueOf(o[1].toString())));
            fireTableDataChanged();
            return ans;
        }

        public boolean addRow(PrivilegesTrafficClassesController.ExtensionTrafficData ext) {
            boolean ans = data.add(ext);
            fireTableDataChanged();
            return ans;
        }

        /**
         * Returns false instead of throwing for an invalid index.
         */
        public boolean removeRow(int index) {
            try {
                data.remove(index);
                fireTableRowsDeleted(index, index);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Removes from the front one row at a time, so each row fires its own delete event.
         */
        public void removeAllRows() {
            try {
                while (data.size() > 0) {
                    removeRow(0);
                }
            } catch (Exception e) {
            }
        }

        public String getOldName() {
            return oldName;
        }

        /**
         * Restores the saved name without firing an event, so the rename listener is not triggered
         * again. An invalid row is ignored.
         */
        public void UndoName(int row) {
            try {
                data.get(row).setName(oldName);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Order matters here. initComponents installs the model that the user-level hook casts. Column
     * setup needs the model's columns. The controller is created after ulc and the table exist,
     * because updateExtensionTrafficClasses uses both.
     */
    public PrivilegesTrafficClassesViewPanel() {
        initComponents();

        // Level 1 locks adding and the lockable columns. Level 2 applies the same lock only when
        // this panel is restricted for it.
        ulc = new UserLevelController() {
            @Override
            protected void level1_User1() {
                jtxfAdd.setEnabled(false);
                jbtnAdd.setEnabled(false);
                PrivilegesClassesTrafficTableModel tableModel = (PrivilegesClassesTrafficTableModel) jtblPrivilegesClassesTraffic.getModel();
                tableModel.setIsEditable(false);
            }

            @Override
            protected void level2_User2() {
                if (!isPanelEditable(UserLevelController.RestrictedPanel.PrivilegesTrafficClasses)) {
                    level1_User1();
                }
            }
        };
        initPrivilegesClassesTraffic();
        controller = new PrivilegesTrafficClassesController(this);

        // Handles renames. It reacts only to UPDATE events on the name column while a row is
        // selected. fireTableDataChanged sends UPDATE with column -1, so a reload never matches.
        jtblPrivilegesClassesTraffic.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                int col = e.getColumn();
                // The row is taken from the selection, not from the event, and is converted to a
                // model index before use.
                int row = jtblPrivilegesClassesTraffic.getSelectedRow();

                if ((e.getType() == TableModelEvent.UPDATE) && (col == ColumnHeader.NAME.ordinal()) && row >= 0) {
                    row = jtblPrivilegesClassesTraffic.convertRowIndexToModel(row);
                    // The new name is trimmed before it goes to the controller, although the model
                    // keeps the untrimmed text unless the rename is refused.
                    String oldv = ((PrivilegesClassesTrafficTableModel) jtblPrivilegesClassesTraffic.getModel()).getOldName(),
                            newv = jtblPrivilegesClassesTraffic.getModel().getValueAt(row, ColumnHeader.NAME.ordinal()).toString().trim();
                    // If the controller refuses, editing is cancelled and the old name is put back
                    // in the model. Otherwise an open tab titled with the old name is renamed.
                    if (!controller.changeTrafficClassNameRequest(oldv, newv)) {
                        jtblPrivilegesClassesTraffic.getColumn(col).getCellEditor().cancelCellEditing();
                        ((PrivilegesClassesTrafficTableModel) jtblPrivilegesClassesTraffic.getModel()).UndoName(row);
                    } else // Change name on tab
                    {
                        LibraPC.mainPanel.ptbpMain.renameTab(TRAFFIC_CLASS + ": " + oldv, TRAFFIC_CLASS + ": " + newv);
                    }
                }
            }
        });
        // Runs after column setup so headers and the placeholder are set, then loads the first
        // data.
        updateLocale();
        controller.refreshTrafficClassesRequest();
    }

    /**
     * Sets up the columns. Lp. gets 20 to 60 px (preferred 40), and each button column gets 20 to
     * 132 px (preferred 96). Name and count have no limits and take the remaining width.
     */
    private void initPrivilegesClassesTraffic() {
        jtblPrivilegesClassesTraffic.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jtblPrivilegesClassesTraffic.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setPreferredWidth(40);
        jtblPrivilegesClassesTraffic.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setMinWidth(20);
        jtblPrivilegesClassesTraffic.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setMaxWidth(60);

        jtblPrivilegesClassesTraffic.getColumnModel().getColumn(ColumnHeader.EDIT.ordinal()).setMaxWidth(132);
        jtblPrivilegesClassesTraffic.getColumnModel().getColumn(ColumnHeader.EDIT.ordinal()).setMinWidth(20);
        jtblPrivilegesClassesTraffic.getColumnModel().getColumn(ColumnHeader.EDIT.ordinal()).setPreferredWidth(96);

        jtblPrivilegesClassesTraffic.getColumnModel().getColumn(ColumnHeader.DUPLICATE.ordinal()).setMaxWidth(132);
        jtblPrivilegesClassesTraffic.getColumnModel().getColumn(ColumnHeader.DUPLICATE.ordinal()).setMinWidth(20);
        jtblPrivilegesClassesTraffic.getColumnModel().getColumn(ColumnHeader.DUPLICATE.ordinal()).setPreferredWidth(96);

        jtblPrivilegesClassesTraffic.getColumnModel().getColumn(ColumnHeader.DELETE.ordinal()).setMaxWidth(132);
        jtblPrivilegesClassesTraffic.getColumnModel().getColumn(ColumnHeader.DELETE.ordinal()).setMinWidth(20);
        jtblPrivilegesClassesTraffic.getColumnModel().getColumn(ColumnHeader.DELETE.ordinal()).setPreferredWidth(96);

        saver = new TableColumnsWidthSaver(jtblPrivilegesClassesTraffic, getClass().getCanonicalName(), "jtblPrivilegesClassesTraffic");
        jtblPrivilegesClassesTraffic.getTableHeader().setFont(new Font(jtblPrivilegesClassesTraffic.getTableHeader().getFont().getName(), Font.BOLD, 12));
        jtblPrivilegesClassesTraffic.setFont(new Font(jtblPrivilegesClassesTraffic.getFont().getName(), jtblPrivilegesClassesTraffic.getFont().getStyle(), 12));


        jtblPrivilegesClassesTraffic.getColumnModel().getColumn(ColumnHeader.NAME.ordinal()).setCellEditor(new PrivilegesClassesNameTableCellEditor());
        // Opens a tab titled "label: name" for the selected class and passes the model row index
        // as its argument.
        jtblPrivilegesClassesTraffic.getColumnModel().getColumn(ColumnHeader.EDIT.ordinal()).setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/edit.png") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // getSelectedRow is a view index. It is converted to a model index before the name
                // is read, since a sorted JXTable can order rows differently.
                int row = jtblPrivilegesClassesTraffic.getSelectedRow(), rowcount = jtblPrivilegesClassesTraffic.getRowCount();

                if (row >= 0 && row < rowcount) {
                    row = jtblPrivilegesClassesTraffic.convertRowIndexToModel(row);
                    LibraPC.mainPanel.ptbpMain.addTab(TRAFFIC_CLASS + ": " + jtblPrivilegesClassesTraffic.getModel().getValueAt(row, ColumnHeader.NAME.ordinal()).toString(),
                            PrivilegesTrafficClassViewPanel.class.getCanonicalName(), true, new Object[]{row});
                }
            }
        });
        jtblPrivilegesClassesTraffic.getColumnModel().getColumn(ColumnHeader.EDIT.ordinal()).setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/edit.png"));

        // Deletion is refused when one row is left. If the controller reports that subscribers use
        // the class, they are listed. Otherwise the class's tab is closed, the class is removed by
        // name, the selection is cleared and open tabs are notified with the model row index.
        jtblPrivilegesClassesTraffic.getColumnModel().getColumn(ColumnHeader.DELETE.ordinal()).setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/remove.png") {
            @Override
            public void actionPerformed(ActionEvent e) {
                int row = jtblPrivilegesClassesTraffic.getSelectedRow(), rowcount = jtblPrivilegesClassesTraffic.getRowCount();

                if (row >= 0 && row < rowcount) {
                    row = jtblPrivilegesClassesTraffic.convertRowIndexToModel(row);
                    if (jtblPrivilegesClassesTraffic.getRowCount() > 1) {
                        // A non-empty result is treated as the subscriber list that blocks
                        // deletion. An empty or null result lets deletion go ahead.
                        String info = controller.usageClassRequest(row);
                        if (!StringToolbox.isEmptyOrNull(info)) {
                            JTextArea area = new JTextArea(info);
                            area.setEditable(false);
                            // JOptionPane stacks the array elements: the message text and then the
                            // scrolling list. The list is fixed at 150x200 px so long lists
                            // scroll.
                            Object[] objs = {
                                REMOVE_MSG,
                                new JScrollPane(area, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED)
                            };

                            ((JScrollPane)objs[1]).setPreferredSize(new Dimension(150, 200));
                            JOptionPane.showInternalMessageDialog(LibraPC.mainPanel.getRootPane().getContentPane(),
                                    objs, LibraPC.getController().updatePbxTypeString("LibraWeb"), JOptionPane.ERROR_MESSAGE);

                        } else // Close tab
                        {
                            // The tab is closed before the remove request, while the model row
                            // still holds the name used to build its title.
                            LibraPC.mainPanel.ptbpMain.closeTab(TRAFFIC_CLASS + ": " + jtblPrivilegesClassesTraffic.getModel().getValueAt(row, ColumnHeader.NAME.ordinal()).toString());

                            controller.removeTrafficClassRequest(jtblPrivilegesClassesTraffic.getModel().getValueAt(row, ColumnHeader.NAME.ordinal()).toString());

                            jtblPrivilegesClassesTraffic.clearSelection();
                            LibraPC.mainPanel.ptbpMain.fireTabsMethod("trafficClassIdRemoved", new Object[]{row});
                        }
                    } else {
                        InternalDialog.showError(REMOVE2_MSG);
                    }
                }
            }
        });
        jtblPrivilegesClassesTraffic.getColumnModel().getColumn(ColumnHeader.DELETE.ordinal()).setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"));

        // Duplicates the selected class under a name with a " #n" suffix, passing the new name and
        // the source model row to the controller.
        jtblPrivilegesClassesTraffic.getColumnModel().getColumn(ColumnHeader.DUPLICATE.ordinal()).setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/duplicate.png") {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (controller.canAddRequest()) {
                    int row = jtblPrivilegesClassesTraffic.getSelectedRow(), rowcount = jtblPrivilegesClassesTraffic.getRowCount();

                    if (row >= 0 && row < rowcount) {
                        row = jtblPrivilegesClassesTraffic.convertRowIndexToModel(row);

                        // copynr counts every name that starts with the source name, including the
                        // source itself, so it is at least 1. Example: with "Office" and "Office
                        // #1", copynr is 2 and "Office #2" is used if free, otherwise 3 and so on.
                        int copynr = 0;
                        String name = jtblPrivilegesClassesTraffic.getModel().getValueAt(row, ColumnHeader.NAME.ordinal()).toString();
                        for (int i = 0; i < rowcount; ++i) {
                            if (jtblPrivilegesClassesTraffic.getModel().getValueAt(i, ColumnHeader.NAME.ordinal()).toString().startsWith(name)) {
                                ++copynr;
                            }
                        }
                        while (nameExists(name + " #" + String.valueOf(copynr))) {
                            ++copynr;
                        }
                        controller.duplicateTrafficClassRequest(jtblPrivilegesClassesTraffic.getModel().getValueAt(row, ColumnHeader.NAME.ordinal()).toString() + " #" + String.valueOf(copynr), row);
                    }

                } else {
                    // The number in this message is fixed at 64 here.
                    InternalDialog.showError(String.format(
				I18UIManager.getString("MAX_ENTRIES_NUM_ERR", "Mogą istnieć maksymalnie %s klasy."), Integer.valueOf(64)));
                }
            }
        });
        jtblPrivilegesClassesTraffic.getColumnModel().getColumn(ColumnHeader.DUPLICATE.ordinal()).setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/duplicate.png"));


        jtblPrivilegesClassesTraffic.setRowHeight(25);

        // Uses a SwingX striping highlighter for alternating row backgrounds.
        jtblPrivilegesClassesTraffic.setHighlighters(new Highlighter[]{HighlighterFactory.createSimpleStriping()});
    }

    /**
     * Builds a left-aligned top row with the add field and button, and a centre scroll pane
     * holding the JXTable. The custom model is installed here, which later casts rely on.
     */
    private void initComponents() {

        jpnlTop = new javax.swing.JPanel();
        jtxfAdd = new javax.swing.JTextField();
        jbtnAdd = new javax.swing.JButton();
        jpnlCenter = new javax.swing.JPanel();
        jscpPrivilegesClassesTraffic = new javax.swing.JScrollPane();
        jtblPrivilegesClassesTraffic = new org.jdesktop.swingx.JXTable();

        setLayout(new java.awt.BorderLayout());

        jpnlTop.setBorder(javax.swing.BorderFactory.createEmptyBorder(12, 7, 12, 12));
        jpnlTop.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        jtxfAdd.setColumns(12);
        jtxfAdd.setDocument(new PDocument(31));
        // Replaced by TRAFFIC_CLASS when updateLocale runs from the constructor.
        jtxfAdd.setText("klasa ruchu");
        jtxfAdd.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jtxfAddFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                jtxfAddFocusLost(evt);
            }
        });
        jpnlTop.add(jtxfAdd);

        jbtnAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/add.png")));
        jbtnAdd.setText("Dodaj");
        // Because the button cannot take focus, clicking it leaves focus and the typed text in the
        // add field, so focusLost does not refill the placeholder first.
        jbtnAdd.setFocusable(false);
        jbtnAdd.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jbtnAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnAddActionPerformed(evt);
            }
        });
        jpnlTop.add(jbtnAdd);

        add(jpnlTop, java.awt.BorderLayout.NORTH);

        jpnlCenter.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 12, 12, 12));
        jpnlCenter.setLayout(new java.awt.BorderLayout());

        jscpPrivilegesClassesTraffic.setDoubleBuffered(true);

        jtblPrivilegesClassesTraffic.setModel(new PrivilegesClassesTrafficTableModel());
        jtblPrivilegesClassesTraffic.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_NEXT_COLUMN);
        jtblPrivilegesClassesTraffic.setColumnControlVisible(true);
        jtblPrivilegesClassesTraffic.setDoubleBuffered(true);
        jtblPrivilegesClassesTraffic.setRowHeight(25);
        // Column reordering is off because column positions are always looked up by ColumnHeader
        // ordinal.
        jtblPrivilegesClassesTraffic.getTableHeader().setReorderingAllowed(false);
        jscpPrivilegesClassesTraffic.setViewportView(jtblPrivilegesClassesTraffic);

        jpnlCenter.add(jscpPrivilegesClassesTraffic, java.awt.BorderLayout.CENTER);

        add(jpnlCenter, java.awt.BorderLayout.CENTER);
    }

    /**
     * The trimmed field text is used as it is when no existing name starts with it. Otherwise a "
     * #n" suffix is added, counted like duplication. Example: with "Office" present, typing
     * "Office" gives "Office #1". An empty field matches every row, so with 3 rows it gives " #3",
     * trimmed to "#3".
     */
    private void jbtnAddActionPerformed(java.awt.event.ActionEvent evt) {
        if (controller.canAddRequest()) {

            int copynr = 0;
            String name = jtxfAdd.getText().trim();
            for (int i = 0; i < jtblPrivilegesClassesTraffic.getRowCount(); ++i) {
                if (jtblPrivilegesClassesTraffic.getValueAt(i, ColumnHeader.NAME.ordinal()).toString().startsWith(name)) {
                    ++copynr;
                }
            }
            // The copynr > 0 guard keeps a name with no prefix matches from being suffixed.
            while (copynr > 0 && nameExists((name + " #" + String.valueOf(copynr)).trim())) {
                ++copynr;
            }
            if (copynr > 0) {
                String name2 = name + " #" + String.valueOf(copynr);
                controller.addTrafficClassRequest(name2.trim());
            } else {
                controller.addTrafficClassRequest(name);
            }
        }
    }
    /**
     * Clears the field only if it still shows the placeholder, so typed text survives refocusing.
     */
    private void jtxfAddFocusGained(java.awt.event.FocusEvent evt) {
        if (jtxfAdd.getText().trim().equals(TRAFFIC_CLASS)) {
            jtxfAdd.setText("");
        }
    }
    /**
     * Refills the placeholder when the field is left blank.
     */
    private void jtxfAddFocusLost(java.awt.event.FocusEvent evt) {
        if (jtxfAdd.getText().trim().length() < 1) {
            jtxfAdd.setText(TRAFFIC_CLASS);
        }
    }

    /**
     * Checks every model row with an exact, case-sensitive comparison.
     */
    private boolean nameExists(String candidate) {
        for (int i = 0; i < jtblPrivilegesClassesTraffic.getModel().getRowCount(); ++i) {
            if (jtblPrivilegesClassesTraffic.getModel().getValueAt(i, ColumnHeader.NAME.ordinal()).toString().equals(candidate)) {
                return true;
            }
        }
        return false;
    }
    private javax.swing.JButton jbtnAdd;
    private javax.swing.JPanel jpnlCenter;
    private javax.swing.JPanel jpnlTop;
    private javax.swing.JScrollPane jscpPrivilegesClassesTraffic;
    private org.jdesktop.swingx.JXTable jtblPrivilegesClassesTraffic;
    private javax.swing.JTextField jtxfAdd;

    /**
     * Rebuilds the model from the controller's list and tries to reselect the previous view row.
     * If that index is -1 or past the new end, setRowSelectionInterval throws and row 0 is
     * selected instead. Example: row 4 was selected and 3 rows arrive, so row 0 is selected.
     */
    @Override
    public void updateExtensionTrafficClasses(ArrayList<PrivilegesTrafficClassesController.ExtensionTrafficData> data) {
        int index = jtblPrivilegesClassesTraffic.getSelectedRow();
        ((PrivilegesClassesTrafficTableModel) jtblPrivilegesClassesTraffic.getModel()).removeAllRows();
        for (int i = 0; i < data.size(); ++i) {
            ((PrivilegesClassesTrafficTableModel) jtblPrivilegesClassesTraffic.getModel()).addRow(data.get(i));
        }

        try {
            jtblPrivilegesClassesTraffic.setRowSelectionInterval(index, index);
        } catch (Exception e) {
            if (jtblPrivilegesClassesTraffic.getRowCount() > 0) {
                jtblPrivilegesClassesTraffic.setRowSelectionInterval(0, 0);
            }
        }

        // Add is re-enabled only when the controller allows more classes and the panel is editable
        // for this user. When adding is allowed but the panel is restricted, the button keeps the
        // disabled state set by the user-level code.
        if (controller.canAddRequest()) {
            if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.PrivilegesTrafficClasses)) {
                jbtnAdd.setEnabled(true);
            }
        } else {
            jbtnAdd.setEnabled(false);
        }
    }
}
