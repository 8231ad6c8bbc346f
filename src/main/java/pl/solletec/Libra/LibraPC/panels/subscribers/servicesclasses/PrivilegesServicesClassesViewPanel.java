/*
 * Shows the list of service classes as a sortable table and lets the user add, rename, open,
 * delete and duplicate classes, passing every change to PrivilegesServiceClassesController. The
 * controller sends the full list back through updateExtensionServiceClasses, which rebuilds the
 * table model from scratch. A rename goes through the model's setValueAt, which saves the old
 * name, and then a model listener, which asks the controller to accept the new name and undoes it
 * if refused. Button columns use cell editors whose actionPerformed works on the selected row,
 * converted to a model index. A UserLevelController subclass limits editing for restricted user
 * levels.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.servicesclasses;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.AbstractCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.panels.subscribers.servicesclasses.serviceclass.PrivilegesServicesClassViewPanel;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class PrivilegesServicesClassesViewPanel extends javax.swing.JPanel implements PrivilegesServiceClassesController.IPrivilegesServiceClassesView, IPTab {
    /**
     * Stays null until the constructor has built the table, so updateView checks for null before
     * using it.
     */
    private PrivilegesServiceClassesController controller = null;
    /**
     * Applies user-level limits; its level hooks disable the add field and button and make the
     * table model read-only.
     */
    private final UserLevelController ulc;
    /**
     * Created in initPrivilegesTable after the default column widths are set, keyed by this
     * class's canonical name and the table's field name.
     */
    private TableColumnsWidthSaver saver;
    /**
     * Placeholder text for the add field; the focus handlers clear it on focus and put it back
     * when the field is left empty. It is read once per panel, so a later locale change does not
     * update it.
     */
    private final String SERVICES_CLASS = I18UIManager.getString("servicesclass", "Klasa usług");
    private final String ClassesNameError = I18UIManager.getString("ClassesName.error.message", "Wybrana nazwa już jest zajęta.");
    /**
     * Prefix of every class tab title; tabs are opened, renamed and closed by matching the full
     * title prefix + " " + class name.
     */
    private final String SERVICESCLASSES = I18UIManager.getString("servicesclasses", "Błąd");
    /**
     * Shown above a scrollable list of the subscriber numbers that the controller reports as still
     * using the class.
     */
    private final String RemoveErrorMessage = I18UIManager.getString("remove.error.message", "Nie można usunąć klasy.\nJest ona używana przez abonentów z numerami:\n");
    private final String RemoveMessage = I18UIManager.getString("remove.message", "Nie można usunąć wybranej klasy.\nMusi istnieć co najmniej jedna klasa usług.");

    /**
     * The enum constants are static, so the header texts set by updateLocale are shared by every
     * instance of this panel. The texts of EDIT, DELETE and DUPLICATE also serve as the cell
     * values of those button columns.
     */
    private enum ColumnHeader {LP("Lp."),NAME("Nazwa"),EXTENSIONS_COUNT("Ilość abonentów"),EDIT("Edytuj"),DELETE("Usuń"),DUPLICATE("Duplikuj");
        private String columnName;
        ColumnHeader(String columnName){
            this.columnName=columnName;
        }
        private String getColumnHeader(){return columnName;}
        private void setColumnHeader(String name){this.columnName=name;}
        /**
         * Maps a column index to a constant by ordinal, so column order must match declaration
         * order; an index outside 0..5 throws ArrayIndexOutOfBoundsException.
         */
        private static ColumnHeader convert(int columnIndex){return ColumnHeader.values()[columnIndex];}
    }

    /**
     * Holds one ExtensionServiceData per row in list order. A rename saves the old name so the
     * panel's model listener can undo it if the controller refuses.
     */
    private class PrivilegesClassesTableModel extends AbstractTableModel {
        private final java.util.ArrayList<PrivilegesServiceClassesController.ExtensionServiceData> data;
        /**
         * Name held by the most recently renamed row before its change; the model listener reads
         * it right after the update event.
         */
        private String oldName;
        /**
         * Set to false by the restricted user levels; it controls the NAME, DELETE and DUPLICATE
         * columns but not EDIT.
         */
        private boolean isEditable;

        public PrivilegesClassesTableModel() {
            data = new java.util.ArrayList<PrivilegesServiceClassesController.ExtensionServiceData>();
            isEditable = true;
        }

        public void setIsEditable(boolean isEditable) {
            this.isEditable = isEditable;
        }

        public int getRowCount() {
            return data.size();
        }

        public int getColumnCount() {
            return ColumnHeader.values().length;
        }

        /**
         * Any exception, such as a row index beyond the list, makes the method return null rather
         * than throw into the table's painting.
         */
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
            } catch (Exception e) {
                return null;
            }
            return null;
        }

        /**
         * Only NAME writes to the data, saving the previous name first. The update event still
         * fires for every column, and the model listener filters it to NAME. An exception, such as
         * a null value, is swallowed and fires no event.
         */
        @Override
        public void setValueAt(Object value, int row, int col) {
            try {
                switch (ColumnHeader.convert(col)) {
                    case NAME:
                        oldName = data.get(row).getName();
                        data.get(row).setName(value.toString());
                        break;
                }
                fireTableCellUpdated(row, col);
            } catch (Exception e) {
            }
        }

        /**
         * Returning Integer for the number columns lets the table render and sort them as numbers
         * instead of text.
         */
        @Override
        public Class getColumnClass(int columnIndex) {
            switch(ColumnHeader.convert(columnIndex)) {
                case LP:
                case EXTENSIONS_COUNT:
                    return Integer.class;
                default: return String.class;
            }
        }

        @Override
        public String getColumnName(int columnIndex) {
            return ColumnHeader.convert(columnIndex).getColumnHeader();
        }

        /**
         * EDIT stays editable even when the model is read-only, because JTable sends clicks to a
         * cell editor only for editable cells, so restricted users can still open a class. LP and
         * the subscriber count are never editable.
         */
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            switch(ColumnHeader.convert(columnIndex)){
                case LP:
                case EXTENSIONS_COUNT:
                    return false;
                case EDIT:
                    return true;
                default:
                    return isEditable;
            }
        }

        /**
         * Expects the name at index 0 and the count as parsable text at index 1; "0" gives a count
         * of 0, and non-numeric text throws NumberFormatException out of this method.
         */
        public boolean addRow(Object[] o) {
            boolean ans=data.add(new PrivilegesServiceClassesController.ExtensionServiceData(o[0].toString(),Integer.valueOf(o[1].toString())));
            fireTableDataChanged();
            return ans;
        }
        /**
         * Appends at the end of the list, so existing row indexes keep pointing to the same
         * classes.
         */
        public boolean addRow(PrivilegesServiceClassesController.ExtensionServiceData o) {
            boolean ans=data.add(o);
            fireTableDataChanged();
            return ans;
        }

        /**
         * Returns false instead of throwing when the index is out of range, and then fires no
         * event.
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
         * Removes from index 0 until the list is empty, firing one delete event per row; an empty
         * model fires nothing.
         */
        public void removeAllRows() {
            try {
                while (data.size() > 0) {
                    removeRow(0);
                }
            } catch (Exception e) {
            }
        }

        /**
         * Valid only right after a NAME update; before any rename it returns null.
         */
        public String getOldName(){
            return oldName;
        }

        /**
         * Restores the saved name without firing an event, so the view shows the old name only
         * after its next repaint or refresh.
         */
        public void UndoName(int row) {
            try {
                data.get(row).setName(oldName);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Edits class names in a text field limited by PDocument and refuses to commit a name that
     * another row already shows.
     */
    private class PrivilegesClassesNameTableCellEditor extends AbstractCellEditor implements TableCellEditor {
        private final JTextField jtf;

        public PrivilegesClassesNameTableCellEditor() {
            jtf = new JTextField();
            jtf.setDocument(new PDocument(31));
        }

        public Object getCellEditorValue() {
            return jtf.getText();
        }

        /**
         * Starts from the cell's current text; a null value would throw here.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            jtf.setText(value.toString());
            return jtf;
        }

        /**
         * Returning false keeps the editor open after the error dialog, so the user must change
         * the name or cancel the edit.
         */
        @Override
        public boolean stopCellEditing() {
            if (verify(jtblPrivilegesClassesServices)) {
                return super.stopCellEditing();
            } else {
                InternalDialog.showError(ClassesNameError);
                return false;
            }
        }

        // Rejects a name that is already used in another row
        private boolean verify(JTable table) {
            // The comparison is exact and case-sensitive and is not trimmed; editing row 2 to
            // "Main" while row 0 holds "Main" fails, but "Main " passes.
            final int editingRow = table.getEditingRow();
            final int editingCol = table.getEditingColumn();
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

    /**
     * The order matters: the components must exist before the level controller and the table setup
     * use them, and the controller is created before the listener and the first refresh that call
     * it.
     */
    public PrivilegesServicesClassesViewPanel() {
        initComponents();
        // Level 1 always locks the panel; level 2 locks it only when the restricted-panel check
        // for service classes fails.
        ulc = new UserLevelController() {
            @Override
            protected void level1_User1() {
                jtxfAdd.setEnabled(false);
                jbtnAdd.setEnabled(false);
                final PrivilegesClassesTableModel tableModel = (PrivilegesClassesTableModel) jtblPrivilegesClassesServices.getModel();
                tableModel.setIsEditable(false);
            }
            @Override
            protected void level2_User2() {
                if (!isPanelEditable(RestrictedPanel.PrivilegesServicesClasses)) {
                    level1_User1();
                }
            }
        };

        initPrivilegesTable();

        controller = new PrivilegesServiceClassesController(this);

        // Handles renames: on a NAME update it pairs the saved old name with the new trimmed value
        // and lets the controller accept or refuse the change.
        jtblPrivilegesClassesServices.getModel().addTableModelListener(new TableModelListener() {

            public void tableChanged(TableModelEvent e) {
                if (e.getType() == TableModelEvent.UPDATE) {


                    final int col = e.getColumn();
                    // The edited row is taken from the current selection, converted from view to
                    // model order because the table can be sorted.
                    int row = jtblPrivilegesClassesServices.getSelectedRow();

                    if (col == ColumnHeader.NAME.ordinal() && row >= 0) {
                        row = jtblPrivilegesClassesServices.convertRowIndexToModel(row);

                        final String oldv = ((PrivilegesClassesTableModel) jtblPrivilegesClassesServices.getModel()).getOldName();
                        final String newv = jtblPrivilegesClassesServices.getModel().getValueAt(row, ColumnHeader.NAME.ordinal()).toString().trim();
                        // When refused, the model gets the old name back and the open tab keeps
                        // its title.
                        if (!controller.changeServiceNameRequest(oldv, newv)) {
                            ((PrivilegesClassesTableModel) jtblPrivilegesClassesServices.getModel()).UndoName(row);
                        } else {
                            // Keeps an open tab for this class in step with its new name, since
                            // tabs are found by title.
                            LibraPC.mainPanel.ptbpMain.renameTab(SERVICESCLASSES + " " + oldv, SERVICESCLASSES + " " + newv);
                        }
                    }
                }
            }
        });

        // Sets the translated headers and placeholder first; the refresh then asks the controller
        // for the class list.
        updateLocale();
        controller.refreshServiceClassesRequest();
    }

    /**
     * Sets single-row selection, column widths, fonts, the button renderers and editors, the name
     * editor and row striping. All button actions read the selected view row and convert it to a
     * model index before using it.
     */
    private void initPrivilegesTable() {
        jtblPrivilegesClassesServices.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // The number column prefers 40 pixels and is kept between 20 and 60; each button column
        // below prefers 96 and is kept between 20 and 132.
        jtblPrivilegesClassesServices.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setPreferredWidth(40);
        jtblPrivilegesClassesServices.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setMinWidth(20);
        jtblPrivilegesClassesServices.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setMaxWidth(60);

        jtblPrivilegesClassesServices.getColumnModel().getColumn(ColumnHeader.DELETE.ordinal()).setMaxWidth(132);
        jtblPrivilegesClassesServices.getColumnModel().getColumn(ColumnHeader.DELETE.ordinal()).setMinWidth(20);
        jtblPrivilegesClassesServices.getColumnModel().getColumn(ColumnHeader.DELETE.ordinal()).setPreferredWidth(96);

        jtblPrivilegesClassesServices.getColumnModel().getColumn(ColumnHeader.DUPLICATE.ordinal()).setMaxWidth(132);
        jtblPrivilegesClassesServices.getColumnModel().getColumn(ColumnHeader.DUPLICATE.ordinal()).setMinWidth(20);
        jtblPrivilegesClassesServices.getColumnModel().getColumn(ColumnHeader.DUPLICATE.ordinal()).setPreferredWidth(96);

        jtblPrivilegesClassesServices.getColumnModel().getColumn(ColumnHeader.EDIT.ordinal()).setMaxWidth(132);
        jtblPrivilegesClassesServices.getColumnModel().getColumn(ColumnHeader.EDIT.ordinal()).setMinWidth(20);
        jtblPrivilegesClassesServices.getColumnModel().getColumn(ColumnHeader.EDIT.ordinal()).setPreferredWidth(96);


        saver = new TableColumnsWidthSaver(jtblPrivilegesClassesServices, getClass().getCanonicalName(), "jtblPrivilegesClassesServices");
        jtblPrivilegesClassesServices.getTableHeader().setFont(new Font(jtblPrivilegesClassesServices.getTableHeader().getFont().getName(), Font.BOLD, 12));
        jtblPrivilegesClassesServices.setFont(new Font(jtblPrivilegesClassesServices.getFont().getName(), jtblPrivilegesClassesServices.getFont().getStyle(), 12));

        jtblPrivilegesClassesServices.getColumnModel().getColumn(ColumnHeader.EDIT.ordinal()).setCellRenderer(
                new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/edit.png"));
        // The edit button opens a tab for the selected class, passing the model row index to the
        // tab panel as its argument.
        jtblPrivilegesClassesServices.getColumnModel().getColumn(ColumnHeader.EDIT.ordinal()).setCellEditor(
                new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/edit.png") {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        int row = jtblPrivilegesClassesServices.getSelectedRow();
                        final int rowcount = jtblPrivilegesClassesServices.getRowCount();
                        // Guards against no selection (-1) and against a selection left over from
                        // a longer list.
                        if (row >= 0 && row < rowcount) {
                            row = jtblPrivilegesClassesServices.convertRowIndexToModel(row);
                            LibraPC.mainPanel.ptbpMain.addTab(SERVICESCLASSES + " "+jtblPrivilegesClassesServices.getModel().getValueAt(row, ColumnHeader.NAME.ordinal()).toString(),PrivilegesServicesClassViewPanel.class.getCanonicalName(), true, new Object[]{row});
                        }
                    }
                });

        jtblPrivilegesClassesServices.getColumnModel().getColumn(ColumnHeader.DELETE.ordinal()).setCellRenderer(
                new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"));
        // The delete button removes a class only when more than one class exists and the
        // controller reports no subscribers using it.
        jtblPrivilegesClassesServices.getColumnModel().getColumn(ColumnHeader.DELETE.ordinal()).setCellEditor(
                new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/remove.png") {
                    public void actionPerformed(ActionEvent e) {

                        int row = jtblPrivilegesClassesServices.getSelectedRow();
                        final int rowcount = jtblPrivilegesClassesServices.getRowCount();
                        if (row >= 0 && row < rowcount) {
                            row = jtblPrivilegesClassesServices.convertRowIndexToModel(row);

                            if (jtblPrivilegesClassesServices.getRowCount() > 1) {
                                // A non-empty result lists the subscribers that still use the
                                // class, which blocks the removal.
                                String info=controller.usageClassRequest(row);
                                if(!StringToolbox.isEmptyOrNull(info)){

                                    JTextArea area=new JTextArea(info);

                                    area.setEditable(false);
                                    // The list goes in a non-editable text area inside a 150 by
                                    // 200 pixel scroll pane with a permanent vertical scrollbar,
                                    // so long lists stay readable.
                                    Object[]objs={RemoveErrorMessage,new JScrollPane(area,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED)};
                                    ((JScrollPane)objs[1]).setPreferredSize(new Dimension(150,200));
                                    JOptionPane.showInternalMessageDialog(PrivilegesServicesClassesViewPanel.this.getRootPane().getContentPane(), objs, LibraPC.getController().updatePbxTypeString("LibraWeb"), JOptionPane.ERROR_MESSAGE);

                                }else{
                                    // The name is read before the controller removes the class,
                                    // because a refresh afterwards may change which class sits at
                                    // this row.
                                    LibraPC.mainPanel.ptbpMain.closeTab(SERVICESCLASSES + " "+jtblPrivilegesClassesServices.getModel().getValueAt(row, ColumnHeader.NAME.ordinal()).toString());
                                    controller.removeServiceRequest(jtblPrivilegesClassesServices.getModel().getValueAt(row, ColumnHeader.NAME.ordinal()).toString());
                                    jtblPrivilegesClassesServices.clearSelection();
                                    // Tells open tabs which model row was removed, using the index
                                    // captured before removal.
                                    LibraPC.mainPanel.ptbpMain.fireTabsMethod("servicesClassIdRemoved", new Object[]{row});
                                }
                            } else {
                                InternalDialog.showError(RemoveMessage);
                            }
                        }
                    }
                });

        jtblPrivilegesClassesServices.getColumnModel().getColumn(ColumnHeader.DUPLICATE.ordinal()).setCellRenderer(
                new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/duplicate.png"));
        // The duplicate button adds a row named after the selected class with a free copy number
        // and a count of 0, then asks the controller to copy the source class's settings.
        jtblPrivilegesClassesServices.getColumnModel().getColumn(ColumnHeader.DUPLICATE.ordinal()).setCellEditor(
                new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/duplicate.png") {
                    public void actionPerformed(ActionEvent e) {
                        // When the controller refuses new classes, an error reports the maximum of
                        // 64 classes.
                        if (controller.canAddRequest()) {
                            int row = jtblPrivilegesClassesServices.getSelectedRow();
                            final int rowcount = jtblPrivilegesClassesServices.getRowCount();
                            if (row >= 0 && row < rowcount) {
                                row = jtblPrivilegesClassesServices.convertRowIndexToModel(row);

                                // Copy number is the count of existing names starting with the source name
                                int copynr = 0;
                                final String name = jtblPrivilegesClassesServices.getModel().getValueAt(row, ColumnHeader.NAME.ordinal()).toString();


                                // Counts every name that starts with the source name, the source
                                // itself included. For example, for "A" with rows "A" and "A #1",
                                // copynr is 2 and the copy is named "A #2". A name like "AB" also
                                // counts. If the resulting name is already used, copynr is raised
                                // until the name is free.
                                for (int i = 0; i < rowcount; i++) {
                                    if (jtblPrivilegesClassesServices.getModel().getValueAt(i, ColumnHeader.NAME.ordinal()).toString().startsWith(name)) {
                                        copynr++;
                                    }
                                }
                                // For example, with rows "A" and "A #2", copynr starts at 2, "A
                                // #2" is taken, so copynr becomes 3 and the copy is named "A #3".
                                boolean taken = true;
                                while (taken) {
                                    taken = false;
                                    for (int i = 0; i < rowcount; i++) {
                                        if (jtblPrivilegesClassesServices.getModel().getValueAt(i, ColumnHeader.NAME.ordinal()).toString().equals(name + " #" + String.valueOf(copynr))) {
                                            copynr++;
                                            taken = true;
                                        }
                                    }
                                }


                                ((PrivilegesClassesTableModel) jtblPrivilegesClassesServices.getModel()).addRow(
                                        new Object[]{jtblPrivilegesClassesServices.getModel().getValueAt(row, ColumnHeader.NAME.ordinal()).toString() + " #" + String.valueOf(copynr), "0"});

                                // The added row was appended at the end, so row still points to
                                // the source class, whose name is read again to build the same
                                // copy name.
                                controller.duplicateServiceClassRequest(jtblPrivilegesClassesServices.getModel().getValueAt(row, ColumnHeader.NAME.ordinal()).toString() + " #" + String.valueOf(copynr), row);
                            }
                        } else {
                            InternalDialog.showError(String.format(I18UIManager.getString("MAX_ENTRIES_NUM_ERR", "Mogą istnieć maksymalnie %s klasy."), Integer.valueOf(64)));
                        }
                    }
                });

        // Only the NAME column gets the checked editor; other editable columns use the button
        // editors set above.
        jtblPrivilegesClassesServices.getColumnModel().getColumn(ColumnHeader.NAME.ordinal()).setCellEditor(new PrivilegesClassesNameTableCellEditor());
        jtblPrivilegesClassesServices.setRowHeight(25);

        jtblPrivilegesClassesServices.setHighlighters(HighlighterFactory.createSimpleStriping());
        // The deferred repaint runs after the current event work, so the new renderers and
        // striping are shown.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                jtblPrivilegesClassesServices.repaint();
            }
        });
    }

    /**
     * Called when the tab is shown again: reloads the list from the controller and puts focus on
     * the table.
     */
    public void updateView() {
        if (controller != null) {

            controller.refreshServiceClassesRequest();
            jtblPrivilegesClassesServices.requestFocus();

        }

    }

    public void disposeView() {
    }

    /**
     * Changes only the header texts, the add button text and the placeholder; the message fields
     * keep the texts read when the panel was created.
     */
    public void localeChanged() {
        updateLocale();
    }

    /**
     * Writes the translated names into the shared enum constants first, so the table model's
     * getColumnName and the button cell values use them too.
     */
    private void updateLocale() {
        jbtnAdd.setText(I18UIManager.getString("jbtnAdd.text", "Dodaj"));
        ColumnHeader.DELETE.setColumnHeader(I18UIManager.getString("ColumnHeader.DELETE", "Usuń"));
        ColumnHeader.DUPLICATE.setColumnHeader(I18UIManager.getString("ColumnHeader.DUPLICATE", "Duplikuj"));
        ColumnHeader.EDIT.setColumnHeader(I18UIManager.getString("ColumnHeader.EDIT", "Edytuj"));
        ColumnHeader.EXTENSIONS_COUNT.setColumnHeader(I18UIManager.getString("ColumnHeader.EXTENSIONS_COUNT", "Ilość abonentów"));
        ColumnHeader.LP.setColumnHeader(I18UIManager.getString("ColumnHeader.LP", "Lp."));
        ColumnHeader.NAME.setColumnHeader(I18UIManager.getString("ColumnHeader.NAME", "Nazwa"));

        // Header values are also set directly on the columns, because the table's columns already
        // exist and keep their old header values.
        jtblPrivilegesClassesServices.getTableHeader().getColumnModel().getColumn(ColumnHeader.DELETE.ordinal()).setHeaderValue(ColumnHeader.DELETE.getColumnHeader());
        jtblPrivilegesClassesServices.getTableHeader().getColumnModel().getColumn(ColumnHeader.DUPLICATE.ordinal()).setHeaderValue(ColumnHeader.DUPLICATE.getColumnHeader());
        jtblPrivilegesClassesServices.getTableHeader().getColumnModel().getColumn(ColumnHeader.EDIT.ordinal()).setHeaderValue(ColumnHeader.EDIT.getColumnHeader());
        jtblPrivilegesClassesServices.getTableHeader().getColumnModel().getColumn(ColumnHeader.EXTENSIONS_COUNT.ordinal()).setHeaderValue(ColumnHeader.EXTENSIONS_COUNT.getColumnHeader());
        jtblPrivilegesClassesServices.getTableHeader().getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setHeaderValue(ColumnHeader.LP.getColumnHeader());
        jtblPrivilegesClassesServices.getTableHeader().getColumnModel().getColumn(ColumnHeader.NAME.ordinal()).setHeaderValue(ColumnHeader.NAME.getColumnHeader());
        jtblPrivilegesClassesServices.getTableHeader().resizeAndRepaint();
        jtblPrivilegesClassesServices.setLocale(Locale.getDefault());
        // Replaces any text typed in the add field with the placeholder.
        jtxfAdd.setText(SERVICES_CLASS);
        updateUI();
    }

    /**
     * Commits an open cell edit; for the name editor the commit can be refused and leave the
     * editor open.
     */
    public void stopTableEditing() {
        if (jtblPrivilegesClassesServices.getCellEditor() != null) {
            jtblPrivilegesClassesServices.getCellEditor().stopCellEditing();
        }
    }

    /**
     * Hands off to the user-level controller, which applies the level hooks defined in the
     * constructor.
     */
    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

    /**
     * Builds the layout: an add field and button at the top, and the table in a scroll pane in the
     * centre.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold desc="Generated Code" defaultstate="collapsed">//GEN-BEGIN:initComponents
    private void initComponents()
    {

      jpnlTop = new javax.swing.JPanel();
      jtxfAdd = new javax.swing.JTextField();
      jbtnAdd = new javax.swing.JButton();
      jpnlCenter = new javax.swing.JPanel();
      jscpPrivilegesClassesServices = new javax.swing.JScrollPane();
      jtblPrivilegesClassesServices = new org.jdesktop.swingx.JXTable();

      setLayout(new java.awt.BorderLayout());

      jpnlTop.setBorder(javax.swing.BorderFactory.createEmptyBorder(12, 7, 12, 12));
      jpnlTop.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

      jtxfAdd.setColumns(12);
      jtxfAdd.setDocument(new pl.solletec.Libra.LibraPC.gui.PDocument(31));
      jtxfAdd.setText("klasa usług");
      jtxfAdd.setMaximumSize(new java.awt.Dimension(166, 20));
      jtxfAdd.setMinimumSize(new java.awt.Dimension(166, 20));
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

      jscpPrivilegesClassesServices.setDoubleBuffered(true);

      // Column reordering is switched off below, so view column indexes always equal ColumnHeader
      // ordinals, which the rest of the class passes to the view table and the column model.
      jtblPrivilegesClassesServices.setModel(new PrivilegesClassesTableModel());
      jtblPrivilegesClassesServices.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_NEXT_COLUMN);
      jtblPrivilegesClassesServices.setColumnControlVisible(true);
      jtblPrivilegesClassesServices.setDoubleBuffered(true);
      jtblPrivilegesClassesServices.setRowHeight(25);
      jtblPrivilegesClassesServices.getTableHeader().setReorderingAllowed(false);
      jscpPrivilegesClassesServices.setViewportView(jtblPrivilegesClassesServices);

      jpnlCenter.add(jscpPrivilegesClassesServices, java.awt.BorderLayout.CENTER);

      add(jpnlCenter, java.awt.BorderLayout.CENTER);

    }// </editor-fold>//GEN-END:initComponents

  /**
   * Clears the placeholder so the user types a fresh name.
   */
  private void jtxfAddFocusGained(java.awt.event.FocusEvent evt)//GEN-FIRST:event_jtxfAddFocusGained
  {//GEN-HEADEREND:event_jtxfAddFocusGained
    if (jtxfAdd.getText().trim().equals(SERVICES_CLASS)) {
      jtxfAdd.setText("");
    }
  }//GEN-LAST:event_jtxfAddFocusGained

  /**
   * An empty or blank field gets the placeholder back.
   */
  private void jtxfAddFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_jtxfAddFocusLost
  {//GEN-HEADEREND:event_jtxfAddFocusLost
    if (jtxfAdd.getText().trim().length() < 1) {
      jtxfAdd.setText(SERVICES_CLASS);
    }
  }//GEN-LAST:event_jtxfAddFocusLost

  /**
   * Adds a class named from the add field, numbered like duplicates when other names start with
   * it. For example, "Office" with an existing "Office" gives copynr 1 and the name "Office #1".
   */
  private void jbtnAddActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jbtnAddActionPerformed
  {//GEN-HEADEREND:event_jbtnAddActionPerformed
    if (controller.canAddRequest()) {
      int copynr = 0;
      // If the user never typed, the placeholder itself is used as the base name.
      final String name = jtxfAdd.getText().trim();

      // Counts every name starting with the base name; when none does, copynr stays 0 and the
      // plain name is sent.
      for (int i = 0; i < jtblPrivilegesClassesServices.getRowCount(); i++) {
        if (jtblPrivilegesClassesServices.getValueAt(i,ColumnHeader.NAME.ordinal()).toString().startsWith(name)) {
          copynr++;
        }
      }
      // A copy number already in use is raised until the name is free.
      boolean taken = copynr > 0;
      while (taken) {
        taken = false;
        for (int i = 0; i < jtblPrivilegesClassesServices.getModel().getRowCount(); i++) {
          if (jtblPrivilegesClassesServices.getModel().getValueAt(i, ColumnHeader.NAME.ordinal()).toString().equals((name + " #" + String.valueOf(copynr)).trim())) {
            copynr++;
            taken = true;
          }
        }
      }

      if (copynr > 0) {
        final String name2 = name + " #" + String.valueOf(copynr);
        controller.addServiceRequest(name2.trim());
      } else {
        controller.addServiceRequest(name);
      }
    }
  }//GEN-LAST:event_jbtnAddActionPerformed

    /**
     * Rebuilds the model from the controller's list, then restores the previous selection by
     * position, not by class.
     */
    public void updateExtensionServiceClasses(ArrayList<PrivilegesServiceClassesController.ExtensionServiceData> data) {

        // Saved before the model is cleared, because clearing removes the selection.
        final int index = jtblPrivilegesClassesServices.getSelectedRow();
        ((PrivilegesClassesTableModel) jtblPrivilegesClassesServices.getModel()).removeAllRows();

        for (final PrivilegesServiceClassesController.ExtensionServiceData o : data) {
            ((PrivilegesClassesTableModel) jtblPrivilegesClassesServices.getModel()).addRow(o);
        }
        // If the old index is -1 or beyond the new row count, the call throws and row 0 is
        // selected instead; for example, index 5 with 3 new rows selects row 0.
        try {
            jtblPrivilegesClassesServices.setRowSelectionInterval(index, index);
        } catch (Exception e) {
            if (jtblPrivilegesClassesServices.getRowCount() > 0) {
                jtblPrivilegesClassesServices.setRowSelectionInterval(0, 0);
            }
        }

        // Enables the add button only when more classes are allowed and this panel is editable at
        // the current user level; at the limit it is disabled for every level.
        if (controller.canAddRequest()) {
            if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.PrivilegesServicesClasses)) {
                jbtnAdd.setEnabled(true);
            }
        } else {
            jbtnAdd.setEnabled(false);
        }
    }


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JButton jbtnAdd;
  private javax.swing.JPanel jpnlCenter;
  private javax.swing.JPanel jpnlTop;
  private javax.swing.JScrollPane jscpPrivilegesClassesServices;
  /**
   * A SwingX table, so it supports the column control, highlighters and view-to-model row
   * conversion used above.
   */
  private org.jdesktop.swingx.JXTable jtblPrivilegesClassesServices;
  private javax.swing.JTextField jtxfAdd;
  // End of variables declaration//GEN-END:variables
}
