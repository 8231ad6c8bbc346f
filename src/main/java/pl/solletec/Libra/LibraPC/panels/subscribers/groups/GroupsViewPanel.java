/*
 * A Swing panel for editing which subscribers belong to which groups. A fixed table of subscriber
 * rows (Lp., number, description) sits as the row header beside a grid of checkbox columns: column
 * 0 is an always-true "all" column, and model column i is group i, mirrored at index i-1 in the
 * group combo box. The GroupsController is created in the constructor and asked to refresh. Data
 * arrives through updateExtensions, which must run first to create the subscriber rows, and then
 * updateGroupsView, which sizes its membership grid from those rows. Checkbox edits, renames made
 * in a floating header editor, and the add and remove buttons are all sent back to the controller.
 * COLUMN_EDITOR_INDEX and ROW_SELECTED hold the state these handlers share.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.groups;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JViewport;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.ComboPopup;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

/**
 * Widok przedstawiający rozdzielanie numerów w grupy zbiorcze.
 * 
 */
public class GroupsViewPanel extends javax.swing.JPanel implements GroupsController.IGroupsView, IPTab {

    private static final long serialVersionUID = 1L;
    /**
     * Stays null until the constructor assigns it, and updateView and updateGroupsView check for
     * that; every other handler assumes it is set.
     */
    private GroupsController controller = null;
    /**
     * An anonymous UserLevelController built in the constructor. At restricted levels it disables
     * the buttons and combo and makes the groups model read-only, so it must be re-applied
     * whenever initComponents creates new components.
     */
    private final UserLevelController ulc;
    /**
     * Localized prefix for default group names; jbtnAddActionPerformed builds names as prefix,
     * space, number and parses that number back out of existing headers.
     */
    private final String GROUP_NAME = I18UIManager.getString("GROUP_NAME", "Grupa ab.");

    /**
     * Widens the combo's drop-down so its longest item fits. Each item is measured with the
     * panel's font, and the popup's scroll pane width is then raised to the widest text plus 28
     * pixels. For example, if the widest item is 150 px and the scroll pane is 150 px wide, it
     * becomes 178 px. It assumes the popup found as accessible child 0 also implements ComboPopup,
     * as the basic look-and-feel popup does.
     */
    private void changeComboPopupWidth(PopupMenuEvent evt){
    	JComboBox box = (JComboBox)evt.getSource();
		Object comp = box.getUI().getAccessibleChild(box, 0);
		if (comp instanceof JPopupMenu){
			FontMetrics fm = ((ComboPopup)comp).getList().getFontMetrics(getFont());
		    int width = 0;
		    for (int i=0; i< ((ComboPopup)comp).getList().getModel().getSize(); i++){
		    	if (fm.stringWidth(((ComboPopup)comp).getList().getModel().getElementAt(i).toString())>width) width = fm.stringWidth(((ComboPopup)comp).getList().getModel().getElementAt(i).toString());  
		    }
		    Dimension popupSize = ((ComboPopup)comp).getList().getPreferredSize();
		    // The popup's first child is the scroll pane that wraps the list, so its preferred and
		    // maximum sizes decide the visible width.
		    JComponent scrollPane = (JComponent) ((Container)comp).getComponent(0);
		    Dimension scrollSize = scrollPane.getPreferredSize();
		    // The width is only ever increased; a popup that is already wide enough keeps its
		    // size.
		    if (scrollSize.width<(width+28)){
			    popupSize.width = width+28;
			    scrollSize.width = popupSize.width;
			    scrollPane.setPreferredSize(scrollSize);
			    scrollPane.setMaximumSize(scrollSize);
		    }
		}
    }
    
    /**
     * Application-wide AWT listener created in the constructor that hides the name editor on
     * outside clicks; it stays registered with the Toolkit until disposeView removes it.
     */
    private final AWTEventListener mouseListener;
    /**
     * Layered pane of the applet or of the main frame. The name editor floats on its popup layer
     * so that it can sit on top of the table header.
     */
    private final javax.swing.JLayeredPane layeredPane;

    /**
     * Must be called when the panel is discarded. The Toolkit keeps the global listener, and
     * through it this panel, reachable until it is removed. The editor also lives in the shared
     * layered pane rather than in this panel.
     */
    public void disposeView() {
        if (jtxfColumnName.isVisible()) {
            jtxfColumnName.setVisible(false);
        }
        java.awt.Toolkit.getDefaultToolkit().removeAWTEventListener(mouseListener);
        layeredPane.remove(jtxfColumnName);
    }

    /**
     * Rebuilds the whole panel. initComponents creates new tables and empty models, so the locale
     * texts, the level restrictions (which capture the current model) and a new editor document
     * are re-applied before the controller is asked to reload the data.
     */
    public void updateView() {
        if (controller != null) {
            removeAll();
            initComponents();
            updateLocale();
            ulc.hideLevelImposedComponents();
            // The new document also clears any text left in the editor.
            jtxfColumnName.setDocument(new PDocument(31));
            controller.refreshGroupsRequest();
        }
	}

    /**
     * Floating header editor for renaming a group. It is not a child of this panel, so removeAll
     * in updateView leaves it in place.
     */
    private javax.swing.JTextField jtxfColumnName = new javax.swing.JTextField(32);
    /**
     * Right-click menu on the groups table for bulk set, clear or invert of the clicked column.
     */
    private javax.swing.JPopupMenu jpmnRowValues = new javax.swing.JPopupMenu();
    /**
     * Model column of the group being renamed (1 or more); the matching combo item is at this
     * value minus 1.
     */
    private int COLUMN_EDITOR_INDEX = 0;
    /**
     * Last row synchronized between the two tables, or -1 if none. It is used to restore the
     * selection after a table structure change clears it.
     */
    private int ROW_SELECTED = -1;
    private javax.swing.JMenuItem jmniAll = new javax.swing.JMenuItem("Wszyscy");
    private javax.swing.JMenuItem jmniNone = new javax.swing.JMenuItem("Nikt");
    private javax.swing.JMenuItem jmniRevers = new javax.swing.JMenuItem("Odwr\u00f3\u0107");

    /**
     * Keeps both tables on the same row. The table named by isFixedTable is the source and the
     * other is set to match. Setting the second table fires its own listener, which calls this
     * method again with the flag flipped. The indices are now equal, so that call does nothing and
     * the echo stops. Example: a click on row 3 of the groups table while the fixed table has -1
     * selects row 3 in the fixed table, scrolls both tables, and records 3.
     */
    private void checkSelection(boolean isFixedTable) {
        int fixedSelectedIndex = jtblFixedGroups.getSelectedRow();
        int selectedIndex = jtblGroups.getSelectedRow();
        if (fixedSelectedIndex != selectedIndex) {
            try {
                if (isFixedTable) {
                    jtblGroups.setRowSelectionInterval(fixedSelectedIndex, fixedSelectedIndex);
                    jtblGroups.scrollRowToVisible(fixedSelectedIndex);
                    jtblFixedGroups.scrollRowToVisible(fixedSelectedIndex);
                    ROW_SELECTED = fixedSelectedIndex;
                } else {
                    jtblFixedGroups.setRowSelectionInterval(selectedIndex, selectedIndex);
                    jtblGroups.scrollRowToVisible(selectedIndex);
                    jtblFixedGroups.scrollRowToVisible(selectedIndex);
                    ROW_SELECTED = selectedIndex;
                }
            } catch (Exception e) {
                jtblFixedGroups.clearSelection();
            }
        }
    }

    public void localeChanged() {
        updateLocale();
    }

    /**
     * Re-reads every visible text from I18UIManager. The Column names are stored on enum
     * constants, so they are shared by every instance of this panel. Header values are set by
     * ordinal, which matches view order because column reordering is disabled. Only the header of
     * groups column 0 is relabelled; the group names come from the data.
     */
    private void updateLocale() {
        jbtnRemove.setText(I18UIManager.getString("jbtnRemove.text", "Usu\u0144"));
        jbtnAdd.setText(I18UIManager.getString("jbtnAdd.text", "Dodaj"));

        jmniAll.setText(I18UIManager.getString("jmniAll.text", "Wszyscy"));
        jmniNone.setText(I18UIManager.getString("jmniNone.text", "Nikt"));
        jmniRevers.setText(I18UIManager.getString("jmniRevers.text", "Odwr\u00f3\u0107"));

        Column.DESC.setColumnName(I18UIManager.getString("FixedColumn.DESC", "Opis"));
        Column.LP.setColumnName(I18UIManager.getString("FixedColumn.LP", "Lp."));
        Column.NO.setColumnName(I18UIManager.getString("FixedColumn.NO", "Numer abonenta"));
        jtblFixedGroups.getTableHeader().getColumnModel().getColumn(Column.DESC.ordinal()).setHeaderValue(Column.DESC.getColumnName());
        jtblFixedGroups.getTableHeader().getColumnModel().getColumn(Column.LP.ordinal()).setHeaderValue(Column.LP.getColumnName());
        jtblFixedGroups.getTableHeader().getColumnModel().getColumn(Column.NO.ordinal()).setHeaderValue(Column.NO.getColumnName());
        jtblFixedGroups.getTableHeader().resizeAndRepaint();

        jtblGroups.setLocale(java.util.Locale.getDefault());
        jtblGroups.getTableHeader().getColumnModel().getColumn(0).setHeaderValue(I18UIManager.getString("Column.ALL", "Wszyscy"));
        jtblFixedGroups.getTableHeader().resizeAndRepaint();

        jbtnRemove.setToolTipText(I18UIManager.getString("jbtnRemove.tooltip", "Usu\u0144 wybran\u0105 grup\u0119"));
        jbtnAdd.setToolTipText(I18UIManager.getString("jbtnAdd.tooltip", "Dodaj now\u0105 grup\u0119"));
        // Re-applies the look and feel to the panel and its children after the texts change.
        updateUI();
    }

    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

    /**
     * Renderer komórki tabeli.
     */
    private class GroupsCheckBoxTableCellRenderer implements javax.swing.table.TableCellRenderer {

        /**
         * A single checkbox inside a centering panel is reused to paint every cell; each call only
         * changes its state and the panel background.
         */
        private javax.swing.JCheckBox jCheckBox;
        private javax.swing.JPanel jPanel;

        public GroupsCheckBoxTableCellRenderer() {
            jCheckBox = new javax.swing.JCheckBox();
            jPanel = new javax.swing.JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
            jPanel.setOpaque(true);
            jCheckBox.setOpaque(true);
            // A fully transparent background lets the panel's selection or normal colour show
            // through behind the checkbox.
            jCheckBox.setBackground(new java.awt.Color(0, 0, 0, 0));
            jPanel.add(jCheckBox);
        }

        /**
         * The value must be a non-null Boolean because it is unboxed directly. The groups model
         * always reports true for column 0, and row arrays hold Boolean values for the group
         * columns.
         */
        public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            jCheckBox.setSelected(((Boolean) value).booleanValue());
            if (isSelected) {
                jPanel.setBackground(table.getSelectionBackground());
            } else {
                jPanel.setBackground(table.getBackground());
            }
            return jPanel;
        }
    }

    /**
     * Kolumny tabeli stałej.
     */
    private static enum Column {

        /**
         * The constant order defines the fixed table's column indices: LP 0, NO 1, DESC 2.
         * getColumnCount and header lookups use the ordinals.
         */
        LP("Lp"), NO("Numer abonenta"), DESC("Opis");
        private String columnName;

        private Column(String columnName) {
            this.columnName = columnName;
        }

        private String getColumnName() {
            return columnName;
        }

        /**
         * Called by updateLocale; the change affects every panel, since enum constants are
         * singletons.
         */
        private void setColumnName(String name) {
            columnName = name;
        }

        /**
         * Maps a column index to its constant; an index outside 0..2 throws
         * ArrayIndexOutOfBoundsException.
         */
        private static Column convert(int columnIndex) {
            return Column.values()[columnIndex];
        }
    }

    /**
     * Stały model danych dla tabeli abonentów.
     */
    private class GroupsFixedTableModel extends javax.swing.table.AbstractTableModel {

        private static final long serialVersionUID = 1L;
        /**
         * One Object[] per subscriber in Column order: the Lp. value, then the fields passed to
         * addRow.
         */
        private ArrayList<Object[]> data = new ArrayList<Object[]>();

        public int getRowCount() {
            return data.size();
        }

        public int getColumnCount() {
            return Column.values().length;
        }

        /**
         * Any bad row or column index yields null instead of throwing.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            try {
                return data.get(rowIndex)[columnIndex];
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public String getColumnName(int columnIndex) {
            return Column.convert(columnIndex).getColumnName();
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            if (columnIndex == Column.LP.ordinal()) {
                return Integer.class;
            } else {
                return String.class;
            }
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            return false;
        }

        @Override
        public void setValueAt(Object o, int row, int col) {
            // The row array is changed in place; the set call stores the same reference again.
            Object[] ob = data.get(row);
            ob[col] = o;
            data.set(row, ob);
            fireTableCellUpdated(row, col);
        }

        // Metody dodane

        public boolean addRow(Object[] o) {
            // Prepends a 1-based ordinal computed from the current row count, so the third row
            // added gets "3". It is stored as a String.
            ArrayList<Object> al = new ArrayList<Object>();
            al.add(String.valueOf(getRowCount() + 1));
            al.addAll(Arrays.asList(o));
            boolean ans = data.add(al.toArray());
            // A full data-changed event repaints the whole table for each row added.
            fireTableDataChanged();
            return ans;
        }

        /**
         * Returns false instead of throwing when the index does not exist.
         */
        public boolean removeRow(int row) {
            try {
                data.remove(row);
                fireTableRowsDeleted(row, row);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        public void removeAllRows() {
            try {
                while (data.size() > 0) {
                    // Removes index 0 repeatedly, firing one delete event per row.
                    removeRow(0);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Model danych dla tabeli grup.
     */
    private class GroupsTableModel extends javax.swing.table.AbstractTableModel {

        private static final long serialVersionUID = 1L;
        /**
         * Header list whose size is the column count. Entry 0 is the "all" column and entry i
         * names group i. At most 32 entries are allowed.
         */
        private ArrayList<String> headers = new ArrayList<String>(Arrays.asList(new String[]{I18UIManager.getString("ALL", "Wszyscy")}));
        /**
         * One array per subscriber row, expected to hold one Boolean per header.
         */
        private ArrayList<Boolean[]> data = new ArrayList<Boolean[]>();
        /**
         * Read-only level restrictions set this to false, which locks every group column.
         */
        private boolean isEditable = true;

        public void setIsEditable(boolean isEditable) {
            this.isEditable = isEditable;
        }

        public int getRowCount() {
            try {
                return data.size();
            } catch (Exception e) {
                return 0;
            }
        }

        public int getColumnCount() {
            try {
                return headers.size();
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * Column 0 reports true whatever the array holds. Other cells come from the row array, and
         * null is returned when the indices fall outside it.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            try {
                if (columnIndex == 0) {
                    return true;
                } else {
                    return data.get(rowIndex)[columnIndex];
                }
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public String getColumnName(int columnIndex) {
            return headers.get(columnIndex);
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            return Boolean.class;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            // The "all" column is never editable; the group columns follow isEditable.
            if (col > 0) {
                return isEditable;
            } else {
                return false;
            }
        }

        @Override
        public void setValueAt(Object o, int row, int col) {
            // The cell-updated event fired below is what tableModelListener forwards to the
            // controller.
            Boolean[] ob = data.get(row);
            ob[col] = (Boolean) o;
            data.set(row, ob);
            fireTableCellUpdated(row, col);
        }

        // Dodatkowe metody

        public boolean addColumn(String head, boolean bFireTableStructureChanged) {
            // The 32-column cap covers the "all" column plus up to 31 groups; at the cap nothing
            // changes and false is returned. Each row is rebuilt one element longer, with false
            // for the new group, and put back at the same index. Example: 3 columns and 2 rows
            // become 4 headers and two 4-element rows ending in false.
            if (getColumnCount() < 32) {
                headers.add(head);
                ArrayList<Boolean> new_data = new ArrayList<Boolean>();
                for (int i = 0; i < data.size(); i++) {
                    new_data.addAll(Arrays.asList(data.get(i)));
                    new_data.add(false);
                    data.remove(i);
                    Boolean[] b = new Boolean[new_data.size()];
                    new_data.toArray(b);
                    data.add(i, b);
                    new_data.clear();
                }
                // updateGroupsView passes false for all but the last column, so a bulk load fires
                // only one structure change.
                if (bFireTableStructureChanged == true) {
                    fireTableStructureChanged();
                }
                return true;
            } else {
                return false;
            }
        }

        /**
         * Takes a combo index, not a model index. It removes model column index + 1, so index 0
         * removes group 1, and the "all" column cannot be removed this way. Any failure returns
         * false.
         */
        public boolean removeColumn(int index) {
            try {
                headers.remove(index + 1);
                ArrayList<Boolean> new_data = new ArrayList<Boolean>();
                for (int i = 0; i < data.size(); i++) {
                    new_data.addAll(Arrays.asList(data.get(i)));
                    new_data.remove(index + 1);
                    Boolean[] b = new Boolean[new_data.size()];
                    new_data.toArray(b);
                    data.remove(i);
                    data.add(i, b);
                    new_data.clear();
                }
                fireTableStructureChanged();
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Takes a model column index, unlike removeColumn. It fires no event and ignores a bad
         * index, so callers also set the visible column title themselves.
         */
        public void changeColumnName(int index, String name) {
            try {
                headers.set(index, name);
            } catch (Exception e) {
            }
        }

        public boolean addRow(Boolean[] o) {
            ArrayList<Boolean> al = new ArrayList<Boolean>();
            al.addAll(Arrays.asList(o));
            // The caller's array itself is stored, so it must already have one Boolean per header.
            boolean ans = data.add(o);
            // The data-changed event has column ALL_COLUMNS, so tableModelListener does not
            // forward it to the controller.
            fireTableDataChanged();
            return ans;
        }

        public boolean removeRow(int row) {
            try {
                data.remove(row);
                fireTableRowsDeleted(row, row);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Drops every row and resets the headers to the single "all" column. No structure event is
         * fired here; the next addColumn called with true, or the next row event, updates the
         * table.
         */
        public void removeAllData() {
            try {
                while (data.size() > 0) {
                    removeRow(0);
                }
                headers.clear();
                headers.add(I18UIManager.getString("ALL", "Wszyscy"));
            } catch (Exception e) {
            }
        }
    }
    /**
     * Listener zaznaczania w tabeli stałej.
     */
    private ListSelectionListener fixedListener = new ListSelectionListener() {

        public void valueChanged(ListSelectionEvent e) {
            // The fixed table is the source, so the groups table is moved to its row.
            checkSelection(true);
        }
    };
    /**
     * Listener zaznaczania w tabeli grup.
     */
    private ListSelectionListener groupsListener = new ListSelectionListener() {

        public void valueChanged(ListSelectionEvent e) {
            // The groups table is the source, so the fixed table is moved to its row.
            checkSelection(false);
        }
    };
    /**
     * Listener modelu danych tabeli grup.
     */
    private TableModelListener tableModelListener = new TableModelListener() {

        // Forwards single-cell checkbox edits to the controller as (row, group). Structure changes
        // (row HEADER_ROW) and whole-table data changes (column ALL_COLUMNS, -1) are filtered out
        // by the index checks. Because of that, bulk reloads do not echo back to the controller.
        // Row and column are in model terms, so the value is read from the model rather than the
        // view.
        public void tableChanged(TableModelEvent e) {
            if (e.getType() == TableModelEvent.UPDATE) {
                int exid = e.getLastRow();
                int groupid = e.getColumn();
                if (exid >= 0 && groupid >= 1) {
                    controller.changeExtensionGroupState(exid, groupid, (Boolean) jtblGroups.getModel().getValueAt(exid, groupid));
                }
            }
        }
    };
    /**
     * Listener myszki nagłówka tabeli grup.
     */
    private MouseAdapter mouseAdapterHeader = new MouseAdapter() {

        @Override
        public void mousePressed(final MouseEvent e) {
            // The handling is queued to run after the current mouse event has been fully
            // dispatched.
            java.awt.EventQueue.invokeLater(new Runnable() {

                public void run() {
                    groupsTableHeaderMousePressed(e);
                }
            });
        }
    };
    /**
     * Listener myszki tabeli grup.
     */
    private MouseAdapter mouseAdapterTable = new MouseAdapter() {

        @Override
        public void mousePressed(MouseEvent e) {
            // On button 3, the clicked column is selected first so that the popup menu items act
            // on it. The menu appears only when the user level allows editing groups.
            if (e.getButton() == 3) {
                int col = jtblGroups.columnAtPoint(e.getPoint());
                jtblGroups.setColumnSelectionInterval(col, col);
                if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.GwwGroups)) {
                    jpmnRowValues.show(jtblGroups, e.getX(), e.getY());
                }
            }
        }
    };
    /**
     * Listener focusa popup nagłówka tabeli grup.
     */
    private FocusAdapter focusAdapterPopup = new FocusAdapter() {

        @Override
        public void focusLost(FocusEvent e) {
            // Temporary focus changes are ignored. A permanent focus loss commits the rename the
            // same way Enter does, provided the controller reports the name as unused for this
            // group.
            if (!e.isTemporary()) {
                if (!controller.existsGroupNameRequest(jtxfColumnName.getText(), COLUMN_EDITOR_INDEX)) {
                    // The JXTable column title is looked up by view index, which can differ from
                    // the model index when columns are hidden through the column control.
                    jtblGroups.getColumnExt(jtblGroups.convertColumnIndexToView(COLUMN_EDITOR_INDEX)).setTitle(jtxfColumnName.getText());
                    ((GroupsTableModel) jtblGroups.getModel()).changeColumnName(COLUMN_EDITOR_INDEX, jtxfColumnName.getText());
                    // Replacing the combo item can shift the selection, so the selected index is
                    // saved and restored around the remove and insert.
                    int selindex = jcmbGroups.getSelectedIndex();
                    jcmbGroups.removeItemAt(COLUMN_EDITOR_INDEX - 1);
                    jcmbGroups.insertItemAt(jtxfColumnName.getText(), COLUMN_EDITOR_INDEX - 1);
                    jcmbGroups.setSelectedIndex(selindex);
                    jtxfColumnName.setVisible(false);
                    // The controller is told only after the table, model header and combo all show
                    // the new name.
                    controller.changeGroupRequest(COLUMN_EDITOR_INDEX, jtxfColumnName.getText());
                } else {
                    // On a duplicate name the editor stays visible with the rejected text so the
                    // user can correct it.
                    InternalDialog.showError(I18UIManager.getString("error.message", "Wybrana nazwa ju\u017c jest zaj\u0119ta."), LibraPC.getController().updatePbxTypeString("LibraWeb"));
                }
            }
        }
    };

    /**
     * Metoda obsługi myszki nagłówka tabeli grup.
     *
     * @param e
     */
    private void groupsTableHeaderMousePressed(java.awt.event.MouseEvent e) {
        // Opens the rename editor over a left-clicked group header; the "all" column (view 0) is
        // excluded.
        int col = jtblGroups.columnAtPoint(e.getPoint());
        if (col > 0 && e.getButton() == e.BUTTON1) {
            // the model column is the group's index, also while the user hides columns
            jcmbGroups.setSelectedIndex(jtblGroups.convertColumnIndexToModel(col) - 1);
            COLUMN_EDITOR_INDEX = jtblGroups.convertColumnIndexToModel(col);
            jtxfColumnName.setText(jtblGroups.getColumnName(col));
            // The editor's x position is the header cell's left edge, converted into layered-pane
            // coordinates with y = -1, so it covers the top of the header.
            java.awt.Rectangle r = jtblGroups.getTableHeader().getHeaderRect(col);
            java.awt.Point p = javax.swing.SwingUtilities.convertPoint(jtblGroups.getTableHeader(), (int) r.getLocation().getX(), -1, layeredPane);
            int w1 = layeredPane.getWidth();
            int w2 = jtxfColumnName.getPreferredSize().width;
            // When the editor would come within 10 px of the pane's right edge, it is moved left
            // so that its right edge sits 15 px inside. Example: pane 800, x 700, width 200 gives
            // 910 > 800, so x becomes 700 + (800 - 900 - 15) = 585.
            if (p.x + w2 + 10 > w1) {
                p.x += w1 - (p.x + w2) - 15;
            }
            jtxfColumnName.setBounds(p.x, p.y, jtxfColumnName.getPreferredSize().width, jtxfColumnName.getPreferredSize().height);
            jtxfColumnName.setVisible(true);
            // Focus must reach the editor so that its key and focus listeners can commit the
            // rename.
            jtxfColumnName.requestFocus(true);
        }
    }

    /**
     * Konstruktor.
     */
    public GroupsViewPanel() {
        // Creates the tables, buttons and combo that everything below refers to; initTable is not
        // run until updateGroupsView.
        initComponents();

        // ukrywanie edytora nazwy kolumny po kliknięciu myszą poza nim
        mouseListener = new java.awt.event.AWTEventListener() {

            // Any mouse press anywhere in the application hides the name editor, except a press on
            // the editor itself or on a component inside a popup menu.
            public void eventDispatched(java.awt.AWTEvent e) {
                if (e instanceof java.awt.event.MouseEvent) {
                    java.awt.event.MouseEvent me = (java.awt.event.MouseEvent) e;
                    if (me.getID() == MouseEvent.MOUSE_PRESSED) {
                        java.awt.Container parent = me.getComponent().getParent();
                        if (!(parent instanceof JPopupMenu) && jtxfColumnName != me.getComponent() && jtxfColumnName.isVisible()) {
                            jtxfColumnName.setVisible(false);
                        }
                    }
                }
            }
        };
        // The listener receives every mouse event in the application, not only those inside this
        // panel, until disposeView removes it.
        java.awt.Toolkit.getDefaultToolkit().addAWTEventListener(mouseListener, java.awt.AWTEvent.MOUSE_EVENT_MASK);

        jtxfColumnName.setVisible(false);
        // Relies on LibraPC.applet or LibraPC.mainFrame being set before this panel is built.
        if (pl.solletec.Libra.LibraPC.LibraPC.applet != null) {
            layeredPane = pl.solletec.Libra.LibraPC.LibraPC.applet.getLayeredPane();
        } else {
            layeredPane = pl.solletec.Libra.LibraPC.LibraPC.mainFrame.getLayeredPane();
        }
        layeredPane.add(jtxfColumnName, javax.swing.JLayeredPane.POPUP_LAYER);
        layeredPane.validate();
        // level1 locks the panel completely. level2 locks it only when GwwGroups is not editable
        // for the current user.
        ulc = new UserLevelController() {

            @Override
            protected void level1_User1() {
                jbtnAdd.setEnabled(false);
                jbtnRemove.setEnabled(false);
                jcmbGroups.setEnabled(false);
                // The model is fetched when the method runs, so the lock applies to whatever model
                // exists at that moment; updateView calls hideLevelImposedComponents again after
                // rebuilding.
                GroupsTableModel tableModel = (GroupsTableModel) jtblGroups.getModel();
                tableModel.setIsEditable(false);
            }

            @Override
            protected void level2_User2() {
                if (!isPanelEditable(UserLevelController.RestrictedPanel.GwwGroups)) {
                    level1_User1();
                }
            }
        };
        jtxfColumnName.setDocument(new PDocument(31));

        // The controller is created only after the editor, layered pane and level controller
        // exist, so whatever the refresh does to this view finds them in place.
        controller = new GroupsController(this);
        controller.refreshGroupsRequest();

        jpmnRowValues.add(jmniAll);
        jpmnRowValues.add(jmniNone);
        jpmnRowValues.add(jmniRevers);

        // Sets every row of the selected group column to true. Each setValueAt fires a cell
        // update, so the controller gets one change per row.
        jmniAll.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                int col = jtblGroups.getSelectedColumn();
                if (col > 0) {
                    for (int i = 0; i < jtblGroups.getRowCount(); i++) {
                        jtblGroups.setValueAt(true, i, col);
                    }
                }
            }
        });
        // Clears the selected group column row by row, with one controller update per cell.
        jmniNone.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                int col = jtblGroups.getSelectedColumn();
                if (col > 0) {
                    for (int i = 0; i < jtblGroups.getRowCount(); i++) {
                        jtblGroups.setValueAt(false, i, col);
                    }
                }
            }
        });
        // Inverts each cell of the selected group column, with one controller update per cell.
        jmniRevers.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                int col = jtblGroups.getSelectedColumn();
                if (col > 0) {
                    for (int i = 0; i < jtblGroups.getRowCount(); i++) {
                        if (jtblGroups.getValueAt(i, col).equals(true)) {
                            jtblGroups.setValueAt(false, i, col);
                        } else {
                            jtblGroups.setValueAt(true, i, col);
                        }
                    }
                }
            }
        });
        jtxfColumnName.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyPressed(java.awt.event.KeyEvent e) {
                // Enter commits the rename through the same steps as focus loss.
                if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
                    if (!controller.existsGroupNameRequest(jtxfColumnName.getText(), COLUMN_EDITOR_INDEX)) {

                        jtblGroups.getColumnExt(jtblGroups.convertColumnIndexToView(COLUMN_EDITOR_INDEX)).setTitle(jtxfColumnName.getText());
                        ((GroupsTableModel) jtblGroups.getModel()).changeColumnName(COLUMN_EDITOR_INDEX, jtxfColumnName.getText());
                        int selindex = jcmbGroups.getSelectedIndex();
                        jcmbGroups.removeItemAt(COLUMN_EDITOR_INDEX - 1);
                        jcmbGroups.insertItemAt(jtxfColumnName.getText(), COLUMN_EDITOR_INDEX - 1);
                        jcmbGroups.setSelectedIndex(selindex);
                        jtxfColumnName.setVisible(false);
                        controller.changeGroupRequest(COLUMN_EDITOR_INDEX, jtxfColumnName.getText());
                    } else {
                        // The focus listener is detached while the error is shown, so any focus
                        // loss during the dialog cannot run the same check and show a second
                        // error.
                        jtxfColumnName.removeFocusListener(focusAdapterPopup);
                        InternalDialog.showError(I18UIManager.getString("error.message", "Wybrana nazwa ju\u017c jest zaj\u0119ta."), LibraPC.getController().updatePbxTypeString("LibraWeb"));
                        jtxfColumnName.addFocusListener(focusAdapterPopup);
                    }
                }
            }
        });
        jtxfColumnName.addFocusListener(focusAdapterPopup);
        updateLocale();
    }

    /**
     * Inicjalizacja tabeli. Usuwa stare listenery i dodaje nowe.
     */
    private void initTable() {

        // Both tables and their headers are set to 12 pt in the current font family, with bold
        // headers.
        final java.awt.Font f = jtblGroups.getFont();
        jtblGroups.setFont(new java.awt.Font(f.getName(), f.getStyle(), 12));
        jtblGroups.getTableHeader().setFont(new java.awt.Font(f.getName(), java.awt.Font.BOLD, 12));
        jtblFixedGroups.setFont(new java.awt.Font(f.getName(), f.getStyle(), 12));
        jtblFixedGroups.getTableHeader().setFont(new java.awt.Font(f.getName(), java.awt.Font.BOLD, 12));

        // Sorting stays off so that row indices always match between the two tables and the
        // controller.
        jtblGroups.setRowHeight(25);
        jtblFixedGroups.setRowHeight(25);
        jtblGroups.setSortable(false);
        jtblGroups.setSortsOnUpdates(false);
        jtblFixedGroups.setSortable(false);
        jtblFixedGroups.setSortsOnUpdates(false);
        jtblGroups.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jtblFixedGroups.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // The renderer is set per column and is lost whenever a structure change recreates the
        // columns, which is why the add, remove and reload paths set it again.
        jtblGroups.getColumn(0).setCellRenderer(new GroupsCheckBoxTableCellRenderer());

        jtblFixedGroups.getColumnModel().getColumn(Column.LP.ordinal()).setMinWidth(20);
        jtblFixedGroups.getColumnModel().getColumn(Column.LP.ordinal()).setPreferredWidth(30);
        jtblFixedGroups.getColumnModel().getColumn(Column.LP.ordinal()).setMaxWidth(80);

        jtblFixedGroups.getColumnModel().getColumn(Column.NO.ordinal()).setMinWidth(60);
        jtblFixedGroups.getColumnModel().getColumn(Column.NO.ordinal()).setPreferredWidth(120);
        jtblFixedGroups.getColumnModel().getColumn(Column.NO.ordinal()).setMaxWidth(220);

        jtblFixedGroups.getColumnModel().getColumn(Column.DESC.ordinal()).setMinWidth(60);
        jtblFixedGroups.getColumnModel().getColumn(Column.DESC.ordinal()).setPreferredWidth(180);
        jtblFixedGroups.getColumnModel().getColumn(Column.DESC.ordinal()).setMaxWidth(220);
        // The description column keeps its width range but cannot be dragged.
        jtblFixedGroups.getColumn(Column.DESC.ordinal()).setResizable(false);

        // Each listener is removed before it is added because initTable runs on every reload;
        // without this, the same tables would gain duplicate listeners.
        jtblFixedGroups.getSelectionModel().removeListSelectionListener(fixedListener);
        jtblFixedGroups.getSelectionModel().addListSelectionListener(fixedListener);
        jtblGroups.getSelectionModel().removeListSelectionListener(groupsListener);
        jtblGroups.getSelectionModel().addListSelectionListener(groupsListener);
        jtblGroups.getModel().removeTableModelListener(tableModelListener);
        jtblGroups.getModel().addTableModelListener(tableModelListener);

        // The fixed table becomes the scroll pane's row header. It scrolls vertically with the
        // groups table but stays in place horizontally, and its header fills the upper-left
        // corner.
        JViewport vp = new JViewport();
        vp.setView(jtblFixedGroups);
        vp.setPreferredSize(jtblFixedGroups.getPreferredSize());
        jscpTables.setRowHeaderView(vp);
        jscpTables.setCorner(javax.swing.ScrollPaneConstants.UPPER_LEFT_CORNER, jtblFixedGroups.getTableHeader());
        jtblGroups.setHighlighters(new org.jdesktop.swingx.decorator.Highlighter[]{org.jdesktop.swingx.decorator.HighlighterFactory.createSimpleStriping()});
        jtblFixedGroups.setHighlighters(new org.jdesktop.swingx.decorator.Highlighter[]{org.jdesktop.swingx.decorator.HighlighterFactory.createSimpleStriping()});
        jtblGroups.setHorizontalScrollEnabled(true);

        // The header and table mouse handlers are attached only when the user level allows editing
        // groups.
        jtblGroups.getTableHeader().removeMouseListener(mouseAdapterHeader);
        jtblGroups.removeMouseListener(mouseAdapterTable);
        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.GwwGroups)) {
            jtblGroups.getTableHeader().addMouseListener(mouseAdapterHeader);
            jtblGroups.addMouseListener(mouseAdapterTable);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        // Every call creates new tables and new empty models, which drops all earlier listeners
        // and data.
        jtblGroups = new org.jdesktop.swingx.JXTable();
        jtblFixedGroups = new org.jdesktop.swingx.JXTable();
        jpnlTop = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jcmbGroups = new javax.swing.JComboBox();
        jSeparator1 = new javax.swing.JSeparator();
        jbtnRemove = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        jbtnAdd = new javax.swing.JButton();
        jpnlTables = new javax.swing.JPanel();
        // The groups table is the scroll pane's main view; the fixed table is attached later as
        // its row header.
        jscpTables = new javax.swing.JScrollPane(jtblGroups);

        jtblGroups.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jtblGroups.setModel(new GroupsTableModel());
        // Auto-resize is off so that many group columns scroll horizontally instead of being
        // squeezed.
        jtblGroups.setAutoResizeMode(org.jdesktop.swingx.JXTable.AUTO_RESIZE_OFF);
        // The column control allows group columns to be hidden, which is why the handlers convert
        // between view and model column indices.
        jtblGroups.setColumnControlVisible(true);
        jtblGroups.setHighlighters(new org.jdesktop.swingx.decorator.Highlighter[]{org.jdesktop.swingx.decorator.HighlighterFactory.createSimpleStriping()});
        jtblGroups.setRowHeight(25);
        jtblGroups.setSortable(false);
        jtblGroups.setSortsOnUpdates(false);
        // Reordering is disabled so the view order matches the model order apart from hidden
        // columns.
        jtblGroups.getTableHeader().setReorderingAllowed(false);
        jtblFixedGroups.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jtblFixedGroups.setModel(new GroupsFixedTableModel());
        jtblFixedGroups.setHighlighters(new org.jdesktop.swingx.decorator.Highlighter[]{org.jdesktop.swingx.decorator.HighlighterFactory.createSimpleStriping()});
        jtblFixedGroups.setRowHeight(25);
        jtblFixedGroups.getTableHeader().setReorderingAllowed(false);
        setMinimumSize(new java.awt.Dimension(385, 100));
        setLayout(new java.awt.BorderLayout());

        jpnlTop.setBorder(javax.swing.BorderFactory.createEmptyBorder(12, 12, 12, 12));
        jpnlTop.setLayout(new java.awt.BorderLayout());

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        jcmbGroups.setDoubleBuffered(true);
        jcmbGroups.setMaximumSize(new java.awt.Dimension(150, 20));
        jcmbGroups.setMinimumSize(new java.awt.Dimension(150, 20));
        jcmbGroups.setPreferredSize(new java.awt.Dimension(150, 20));
        // Only the will-become-visible event matters; it widens the popup before it is shown.
        jcmbGroups.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
                jcmbGroupsPopupMenuWillBecomeVisible(evt);
            }
        });

        jPanel2.add(jcmbGroups);

        jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator1.setPreferredSize(new java.awt.Dimension(5, 0));
        jPanel2.add(jSeparator1);

        jbtnRemove.setIcon(new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/remove.png")));
        jbtnRemove.setText("Usu\u0144");
        jbtnRemove.setToolTipText("Usu\u0144 wybran\u0105 grup\u0119");
        jbtnRemove.setDoubleBuffered(true);
        // The buttons are not focusable, so clicking them leaves keyboard focus where it was.
        jbtnRemove.setFocusable(false);
        jbtnRemove.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jbtnRemove.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jbtnRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnRemoveActionPerformed(evt);
            }
        });

        jPanel2.add(jbtnRemove);

        jpnlTop.add(jPanel2, java.awt.BorderLayout.EAST);

        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        jbtnAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/add.png")));
        jbtnAdd.setText("Dodaj");
        jbtnAdd.setToolTipText("Dodaj now\u0105 grup\u0119");
        jbtnAdd.setDoubleBuffered(true);
        jbtnAdd.setFocusable(false);
        jbtnAdd.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jbtnAdd.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jbtnAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnAddActionPerformed(evt);
            }
        });

        jPanel3.add(jbtnAdd);

        jpnlTop.add(jPanel3, java.awt.BorderLayout.WEST);

        add(jpnlTop, java.awt.BorderLayout.NORTH);

        jpnlTables.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 12, 12, 12));
        jpnlTables.setLayout(new java.awt.BorderLayout());
        jpnlTables.add(jscpTables, java.awt.BorderLayout.CENTER);

        add(jpnlTables, java.awt.BorderLayout.CENTER);

    }

    private void jbtnAddActionPerformed(java.awt.event.ActionEvent evt) {
        // Picks the next default number as one more than the highest number on any header that
        // starts with the prefix and a space, ignoring case. Example: headers ending in 1 and 4
        // give 5; with no matching header it stays 1.
        int count = 1;
        if (controller.canAddNewGroupRequest()) {
            for (int i = 0; i < jtblGroups.getModel().getColumnCount(); i++) {
                String colName = jtblGroups.getModel().getColumnName(i).toLowerCase();
                if (colName.startsWith(GROUP_NAME.toLowerCase() + " ")) {
                    try {
                        java.util.StringTokenizer st = new java.util.StringTokenizer(colName);
                        // Skips every token except the last, so for "grupa ab. 4" the three tokens
                        // lead to "4". A tail that is not a number is skipped by the empty catch.
                        for (int j = st.countTokens(); j > 1; j--) {
                            st.nextToken();
                        }
                        int c = Integer.parseInt(st.nextToken());
                        if (c >= count) {
                            count = c + 1;
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // The combo gains an item only when the model accepts the column.
            if (((GroupsTableModel) jtblGroups.getModel()).addColumn(GROUP_NAME + " " + String.valueOf(count), true)) {
                jcmbGroups.addItem(jtblGroups.getColumnName(jtblGroups.getColumnCount() - 1));
            }
            // The structure change recreated all columns, so every column gets the checkbox
            // renderer again.
            for (int i = 0; i < jtblGroups.getColumnCount(); i++) {
                jtblGroups.getColumn(i).setCellRenderer(new GroupsCheckBoxTableCellRenderer());
            }
            controller.addGroupRequest(jtblGroups.getColumnName(jtblGroups.getColumnCount() - 1));
            // The structure change cleared the selection. It is restored from ROW_SELECTED, or set
            // to row 0 when ROW_SELECTED is -1 or out of range.
            try {
                jtblFixedGroups.setRowSelectionInterval(ROW_SELECTED, ROW_SELECTED);
            } catch (Exception e) {
                if (jtblFixedGroups.getRowCount() > 0) {
                    jtblFixedGroups.setRowSelectionInterval(0, 0);
                }
            }
            // After layout, the view scrolls to the new last column and a synthetic header press
            // on it opens the rename editor, so the new group can be named right away.
            java.awt.EventQueue.invokeLater(new Runnable() {

                public void run() {
                    jtblGroups.scrollColumnToVisible(jtblGroups.getColumnCount() - 1);
                    java.awt.Point p = jtblGroups.getCellRect(0, jtblGroups.getColumnCount() - 1, true).getLocation();
                    try {
                        groupsTableHeaderMousePressed(new java.awt.event.MouseEvent(jtblGroups.getTableHeader(), java.awt.event.MouseEvent.MOUSE_PRESSED, System.currentTimeMillis() + 10, 16, p.x, p.y, 1, false));
                    } catch (Exception e) {
                    }
                }
            });
            // Remove stays enabled while any group exists and editing is allowed. Add is
            // re-enabled only while the controller allows more groups.
            if (jcmbGroups.getItemCount() > 0) {
                if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.GwwGroups)) {
                    jbtnRemove.setEnabled(true);
                }
            } else {
                jbtnRemove.setEnabled(false);
            }
            if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.GwwGroups)) {
                jbtnAdd.setEnabled(controller.canAddNewGroupRequest());
            }
        }
    }

    private void jbtnRemoveActionPerformed(java.awt.event.ActionEvent evt) {
        // Combo index i is group i + 1 in both the controller and the model.
        int index = jcmbGroups.getSelectedIndex();
        if (index >= 0) {
            // Removal is refused if the group is used in infolines or traffic classes, and the
            // error lists where it is used.
            if (controller.isGroupUsedInInfolinesRequest(index + 1)) {
                String list = controller.infolinesUsedListRequest2(index + 1);
                StringBuilder sb = new StringBuilder();
                sb.append(I18UIManager.getString("jbtnRemove.used.message", "Grupa jest u\u017cywana w infoliniach:")).append("\n");
                sb.append(list).append("\n");
                InternalDialog.showError(sb.toString(), LibraPC.getController().updatePbxTypeString("LibraWeb"));
            } else if (controller.isGroupUsedTrafficClassesRequest(index + 1)) {
                String list[] = controller.trafficClassesUsedListRequest(index + 1);
                StringBuilder sb = new StringBuilder();
                sb.append(I18UIManager.getString("jbtnRemove.usedtraffic.message", "Grupa jest u\u017cywana w klasach ruchu:")).append("\n");
                for (String s : list) {
                    sb.append("- ").append(s).append("\n");
                }
                InternalDialog.showError(sb.toString(), LibraPC.getController().updatePbxTypeString("LibraWeb"));
            } else {
                // The controller removes the group first; then the model drops column index + 1
                // and the combo drops item index.
                controller.removeGroupRequest(index + 1);
                ((GroupsTableModel) jtblGroups.getModel()).removeColumn(index);
                jcmbGroups.removeItemAt(index);
                // removeColumn fired a structure change, so the renderers are set again.
                for (int i = 0; i < jtblGroups.getColumnCount(); i++) {
                    jtblGroups.getColumn(i).setCellRenderer(new GroupsCheckBoxTableCellRenderer());
                }
            }
        }
        // This runs even when nothing was selected, to bring both buttons back in line with the
        // current group count and user level.
        if (jcmbGroups.getItemCount() > 0) {
            if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.GwwGroups)) {
                jbtnRemove.setEnabled(true);
            }
        } else {
            jbtnRemove.setEnabled(false);
        }
        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.GwwGroups)) {
            jbtnAdd.setEnabled(controller.canAddNewGroupRequest());
        }
    }

    private void jcmbGroupsPopupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
        changeComboPopupWidth(evt);
    }

    /**
     * Rebuilds the group columns and the membership grid. It depends on the fixed table already
     * holding the subscriber rows, because the row count comes from there. Entry 0 of data is not
     * made into a column; model column 0 stays "all", and entry i becomes column i and combo item
     * i - 1.
     */
    public void updateGroupsView(ArrayList<GroupsController.GroupData> data) {
        ((GroupsTableModel) jtblGroups.getModel()).removeAllData();
        jcmbGroups.removeAllItems();
        int rowCount = jtblFixedGroups.getRowCount();
        Boolean[][] checklist = new Boolean[rowCount][data.size()];
        // Runs after the model reset so that listeners and renderers are attached to the current
        // tables before the columns are added.
        initTable();
        for (int i = 1; i < data.size(); i++) {
            boolean bFireTableChanged = false;
            // Only the last added column fires a structure change; when data has one entry or
            // none, no column is added.
            if (i == data.size() - 1) {
                bFireTableChanged = true;
            }
            ((GroupsTableModel) jtblGroups.getModel()).addColumn(data.get(i).getName(), bFireTableChanged);
            jcmbGroups.addItem(data.get(i).getName());
        }
        // Starts every row as "all" true and all groups false before memberships are filled in.
        for (int row = 0; row < rowCount; row++) {
            checklist[row][0] = true;
            for (int col = 1; col < data.size(); col++) {
                checklist[row][col] = false;
            }
        }
        // Each group's subscriber values are row indices and must be below rowCount. Example:
        // group 2 listing {0, 3} sets rows 0 and 3 in column 2.
        for (int col = 1; col < data.size(); col++) {
            int subscriberCount = data.get(col).getSubscribers_names().length;
            for (int subscriber = 0; subscriber < subscriberCount; subscriber++) {
                int row = data.get(col).getSubscribers_names()[subscriber];
                checklist[row][col] = true;
            }
        }
        // Each addRow fires a whole-table data change, which tableModelListener ignores, so
        // loading does not report changes to the controller.
        for (int row = 0; row < rowCount; row++) {
            ((GroupsTableModel) jtblGroups.getModel()).addRow(checklist[row]);
        }
        for (int i = 0; i < jtblGroups.getColumnCount(); i++) {
            jtblGroups.getColumn(i).setCellRenderer(new GroupsCheckBoxTableCellRenderer());
        }
        // The row selection is restored from ROW_SELECTED, or falls back to row 0 when that fails.
        try {
            jtblFixedGroups.setRowSelectionInterval(ROW_SELECTED, ROW_SELECTED);
        } catch (Exception e) {
            if (jtblFixedGroups.getRowCount() > 0) {
                jtblFixedGroups.setRowSelectionInterval(0, 0);
            }
        }
        // Sizes every column to fit its header and contents.
        jtblGroups.packAll();

        // Remove is enabled only when at least one group column exists.
        if (data.size() > 1) {
            if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.GwwGroups)) {
                jbtnRemove.setEnabled(true);
            }
        } else {
            jbtnRemove.setEnabled(false);
        }
        if (controller != null) {
            if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.GwwGroups)) {
                jbtnAdd.setEnabled(controller.canAddNewGroupRequest());
            }
        }
    }

    /**
     * Resets the groups model to the single "all" column and adds one all-true row per subscriber.
     * Elements 0 and 1 of each entry go into the fixed table after its generated Lp., and the
     * fixed model is appended to rather than cleared here.
     */
    public void updateExtensions(ArrayList<String[]> data) {
        ((GroupsTableModel) jtblGroups.getModel()).removeAllData();
        for (int i = 0; i < data.size(); i++) {
            ((GroupsTableModel) jtblGroups.getModel()).addRow(new Boolean[]{true});
            ((GroupsFixedTableModel) jtblFixedGroups.getModel()).addRow(new Object[]{data.get(i)[0], data.get(i)[1]});
        }
        if (jtblGroups.getRowCount() > 0) {
            // Selecting row 0 in the groups table also selects it in the fixed table through
            // groupsListener.
            jtblGroups.setRowSelectionInterval(0, 0);
        }
    }

    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JButton jbtnAdd;
    private javax.swing.JButton jbtnRemove;
    /**
     * Holds one item per group, in column order, so item i is model column i + 1.
     */
    private javax.swing.JComboBox jcmbGroups;
    private javax.swing.JPanel jpnlTables;
    private javax.swing.JPanel jpnlTop;
    private javax.swing.JScrollPane jscpTables;
    /**
     * Row-header table of Lp., number and description; it must keep the same row count and order
     * as jtblGroups.
     */
    private org.jdesktop.swingx.JXTable jtblFixedGroups;
    /**
     * Checkbox grid whose model column 0 is "all" and whose column i is group i.
     */
    private org.jdesktop.swingx.JXTable jtblGroups;
}
