/*
 * Swing panel that lists locations with their description and assigned tariff, and lets the tariff
 * cell be changed through a combo box. The controller built in the constructor pushes tariff names
 * through updateTariffs and rows through updateAssignments. A model listener turns an edited
 * tariff cell back into an index into Tariffs and sends it to the controller. Rows look up names
 * by index in Tariffs, so updateTariffs must run before updateAssignments. Header texts come from
 * the shared ColumnHeader names, and the user-level controller can make the tariff column
 * read-only.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.assignments;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableRowSorter;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18AbstractTableModel;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;

public class TariffsAssignmentViewPanel extends JPanel implements IPTab, TariffsAssignmentController.ITariffsAssignmentView {

    private TariffsAssignmentController controller = null;
    private final UserLevelController ulc;
    private String Tariffs[];
    private TableColumnsWidthSaver saver;
    private JComboBox jcmbTariff;
    private JScrollPane jScrollPane1;
    private JXTable jtblAssignments;

    /**
     * Widens the combo popup to the widest item text, measured with the panel's font, plus 28
     * pixels, and only ever grows it. For example, a longest item of 150 px with a 120 px scroll
     * pane sets the pane to 178 px, while a 200 px pane is left unchanged.
     */
    private void changeComboPopupWidth(PopupMenuEvent evt) {
        JComboBox box = (JComboBox) evt.getSource();
        // Only a popup exposed as accessible child 0 of a JPopupMenu kind is adjusted; any other
        // look and feel leaves the popup as is.
        Object comp = box.getUI().getAccessibleChild(box, 0);
        if (comp instanceof JPopupMenu) {
            javax.swing.plaf.basic.ComboPopup cPopup = (javax.swing.plaf.basic.ComboPopup) comp;
            FontMetrics fm = cPopup.getList().getFontMetrics(this.getFont());
            int width = 0;
            for (int i = 0; i < cPopup.getList().getModel().getSize(); i++) {
                if (fm.stringWidth(cPopup.getList().getModel().getElementAt(i).toString()) > width) {
                    width = fm.stringWidth(cPopup.getList().getModel().getElementAt(i).toString());
                }
            }
            Dimension popupSize = cPopup.getList().getPreferredSize();
            // The popup's first child is taken to be the scroll pane around the list, and its
            // width is what sets the visible popup width.
            JComponent scrollPane = (JComponent) ((Container) comp).getComponent(0);
            Dimension scrollSize = scrollPane.getPreferredSize();
            if (scrollSize.width < width + 28) {
                popupSize.width = width + 28;
                scrollSize.width = popupSize.width;
                scrollPane.setPreferredSize(scrollSize);
                scrollPane.setMaximumSize(scrollSize);
            }
        }
    }

    public void disposeView() {
    }

    /**
     * The controller is null until the end of the constructor's setup, so a refresh before then
     * does nothing.
     */
    public void updateView() {
        if (controller != null) {
            controller.refreshRequest();
        }
    }

    @Override
    public void updateTariffs(String list[]) {
        // One slot longer than the input: slot 0 holds the localized "none" label and every tariff
        // shifts up by one. For example, {A, B} becomes {none, A, B}, so an assignment index of 2
        // shows B and 0 shows none.
        Tariffs = new String[list.length + 1];
        Tariffs[0] = I18UIManager.getString("BRAK", "Brak");
        System.arraycopy(list, 0, Tariffs, 1, list.length);
        // The combo is rebuilt on every call, so it always mirrors the current Tariffs array.
        jcmbTariff.removeAllItems();
        for (String s : Tariffs) {
            jcmbTariff.addItem(s);
        }
        // A new editor is installed on the column found by model index, which works even when the
        // column is hidden or moved.
        getModelColumn(jtblAssignments, ColumnHeader.TARIFF.ordinal()).setCellEditor(new DefaultCellEditor(jcmbTariff));
    }

    @Override
    public void updateAssignments(java.util.List<String> loc, java.util.List<String> desc, java.util.List<Integer> tariff) {
        // The selected view row is kept so the same position can be reselected after the table is
        // refilled.
        int row = jtblAssignments.getSelectedRow();
        ((TariffsAssignmentTableModel) jtblAssignments.getModel()).removeAllRows();
        for (int i = 0; i < loc.size(); i++) {
            ((TariffsAssignmentTableModel) jtblAssignments.getModel()).addRow(new String[]{loc.get(i), desc.get(i), Tariffs[tariff.get(i)]});
        }
        // If nothing was selected (-1) or the old row no longer exists, this throws, and the catch
        // falls back to the first row when there is one.
        try {
            jtblAssignments.setRowSelectionInterval(row, row);
        } catch (Exception e) {
            if (jtblAssignments.getRowCount() > 0) {
                jtblAssignments.setRowSelectionInterval(0, 0);
            }
        }
    }

    /**
     * Headers are refreshed locally first, and then the controller is told so it can react to the
     * new locale.
     */
    public void localeChanged() {
        updateLocale();
        controller.localeChangeRequest();
    }

    /**
     * getColumns(true) includes columns hidden through the column control. This returns null when
     * no column has the index, and every caller dereferences the result.
     */
    private static TableColumn getModelColumn(JXTable table, int modelIndex) {
        for (TableColumn c : table.getColumns(true))
            if (c.getModelIndex() == modelIndex)
                return c;
        return null;
    }

    /**
     * Headers take the enum's current names, which are translated only after ColumnHeader's own
     * listener has run. The number column is then pinned to exactly 40 px.
     */
    private void updateLocale() {
        getModelColumn(jtblAssignments, ColumnHeader.LP.ordinal()).setHeaderValue(ColumnHeader.LP.getColumnHeader());
        getModelColumn(jtblAssignments, ColumnHeader.LOCATION.ordinal()).setHeaderValue(ColumnHeader.LOCATION.getColumnHeader());
        getModelColumn(jtblAssignments, ColumnHeader.DESC.ordinal()).setHeaderValue(ColumnHeader.DESC.getColumnHeader());
        getModelColumn(jtblAssignments, ColumnHeader.TARIFF.ordinal()).setHeaderValue(ColumnHeader.TARIFF.getColumnHeader());
        getModelColumn(jtblAssignments, ColumnHeader.LP.ordinal()).setPreferredWidth(40);
        getModelColumn(jtblAssignments, ColumnHeader.LP.ordinal()).setMinWidth(40);
        getModelColumn(jtblAssignments, ColumnHeader.LP.ordinal()).setMaxWidth(40);
        jtblAssignments.setLocale(Locale.getDefault());
        jtblAssignments.repaint();
    }

    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }
    
    /**
     * Constant order is the model column order: each ordinal is a model index, LP (0) is computed,
     * and the others map to row array slot ordinal-1.
     */
    public enum ColumnHeader{
        LP("Lp."),LOCATION("Lokalizacja"), DESC("Opis"), TARIFF("Taryfikator");

        /**
         * Enum constants are singletons, so this mutable name is shared by every panel instance.
         */
        private String columnName;
        
        private ColumnHeader(String columnName){
            this.columnName = columnName;
        }
        
        private String getColumnHeader(){
            return this.columnName;
        }
        
        private void setColumnHeader(String name){
            this.columnName = name;
        }
        
        /**
         * An index outside 0..3 throws ArrayIndexOutOfBoundsException; callers in the model either
         * catch it or pass only valid indexes.
         */
        private static ColumnHeader convert(int columnIndex){
            return ColumnHeader.values()[columnIndex];
        }
        
        private static void updateLocale(){
            for(ColumnHeader type : ColumnHeader.values()){
                // The constant's name is the lookup key, and the current header is the default.
                // After a first translation, that translated text becomes the fallback.
                String colName=I18UIManager.getString(type.toString(), type.columnName);
                type.setColumnHeader(colName);
            }
        }
        
        /**
         * Each call adds another listener, and header texts follow locale changes only once one is
         * registered.
         */
        public static void registerI18UIManagerListener(){
            I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {
            
            @Override
            public void localeChanged(I18UIManager.LocaleEvent evt) {
                ColumnHeader.updateLocale();
            }
        });
        }
    }
    
    
    /**
     * Table model holding each row as a three-string array (location, description, tariff name)
     * behind a computed number column.
     */
    private class TariffsAssignmentTableModel extends I18AbstractTableModel {

        private final ArrayList<String[]> data = new ArrayList<String[]>();
        /**
         * Checked only for the tariff column; every other column is always read-only.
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

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // LP returns the 1-based model row number. Any bad row or column index ends in the
            // catch and yields null.
            try {
                switch (ColumnHeader.convert(columnIndex)) {
                    case LP:
                        return String.valueOf(rowIndex+1);
                    default:
                        return data.get(rowIndex)[columnIndex - 1];
                }
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            try {
                switch (ColumnHeader.convert(col)) {
                    case LP:
                        break;
                    default:
                        // Writes into the stored row array. The update event reaches the
                        // constructor's listener, which forwards tariff changes to the controller.
                        // A null value or a bad index is silently ignored.
                        data.get(row)[col - 1] = value.toString();
                        fireTableCellUpdated(row, col);
                        break;
                }
            } catch (Exception e) {
            }
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            if (columnIndex == ColumnHeader.LP.ordinal()) {
                return Integer.class;
            } else {
                return String.class;
            }
        }

        @Override
        public String getColumnName(int columnIndex) {
            return ColumnHeader.convert(columnIndex).getColumnHeader();
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            switch (ColumnHeader.convert(columnIndex)) {
                case TARIFF:
                    return isEditable;
                default:
                    return false;
            }
        }

        /**
         * Keeps the caller's array itself and fires a full data-changed event for every single row
         * added; it always returns true.
         */
        public boolean addRow(String args[]) {
            data.add(args);
            fireTableDataChanged();
            return true;
        }

        public void removeRow(int rowIndex) {
            try {
                data.remove(rowIndex);
                fireTableRowsDeleted(rowIndex, rowIndex);
            } catch (Exception e) {
            }
        }

        /**
         * Deletes from the front one row at a time, so each removal fires its own row-deleted
         * event.
         */
        public void removeAllRows() {
            try {
                while (data.size() > 0) {
                    removeRow(0);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Creates new form TariffsAssignmentViewPanel
     */
    public TariffsAssignmentViewPanel() {
        // The table and its model must exist before the anonymous UserLevelController below
        // reaches them.
        initComponents();
        ulc = new UserLevelController() {

            @Override
            protected void level1_User1() {
                TariffsAssignmentTableModel tableModel = (TariffsAssignmentTableModel)TariffsAssignmentViewPanel.this.jtblAssignments.getModel();
                // Lowest level: the tariff column becomes read-only for the whole model.
                tableModel.setIsEditable(false);
            }

            @Override
            protected void level2_User2() {
                // Level 2 falls back to the read-only behaviour unless the TariffsAssignment panel
                // is allowed for editing.
                if(!this.isPanelEditable(UserLevelController.RestrictedPanel.TariffsAssignment))
                    this.level1_User1();   
            }
        };
        // initTable runs before the controller is created, so the combo and sorter are ready
        // before any data can arrive.
        initTable();
        controller = new TariffsAssignmentController(this);
        // Only single-cell updates with valid model row and column indexes are handled. The tariff
        // column value is matched by name, and the first matching index is sent.
        jtblAssignments.getModel().addTableModelListener(new TableModelListener() {

            @Override
            public void tableChanged(TableModelEvent e) {
                if (e.getType() == TableModelEvent.UPDATE) {
                    int col = e.getColumn();
                    int row = e.getFirstRow();
                    if (col >= 0 && row >= 0 && controller != null) {
                        switch (ColumnHeader.convert(col)) {
                            case TARIFF:
                                String newv = jtblAssignments.getModel().getValueAt(row, col).toString();
                                for (int i = 0; i < Tariffs.length; i++) {
                                    if (newv.equals(Tariffs[i])) {
                                        // The index counts the "none" slot, so 0 means no tariff
                                        // and i points to the controller's list entry i-1.
                                        controller.changeTariffRequest(row, i);
                                        break;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });
        // Sets the initial header texts and the fixed width of the number column.
        updateLocale();
    }

    private void initTable() {
        jcmbTariff = new javax.swing.JComboBox();
        jcmbTariff.addPopupMenuListener(new PopupMenuListener() {

            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                TariffsAssignmentViewPanel.this.changeComboPopupWidth(e);
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
        // Mode 0 is single selection, so updateAssignments restores at most one row.
        jtblAssignments.setSelectionMode(0);
        Font f = jtblAssignments.getFont();
        jtblAssignments.getTableHeader().setFont(new java.awt.Font(f.getName(), f.BOLD, 12));
        jtblAssignments.setFont(new java.awt.Font(f.getName(), f.getStyle(), 12));
        // Saved widths are keyed by this class's canonical name plus the table name.
        saver = new TableColumnsWidthSaver(jtblAssignments, this.getClass().getCanonicalName(), "jtblAssignments");
        TableRowSorter sorter = new TableRowSorter();
        sorter.setModel(jtblAssignments.getModel());
        // Dotted numeric locations are compared by weighting their parts 100000, 1000, 10 and then
        // 0. For example, "1.2" gives 102000 and "1.10" gives 110000, so 1.2 sorts first. Tokens
        // after the third add nothing, and a non-numeric part falls back to plain string order.
        sorter.setComparator(ColumnHeader.LOCATION.ordinal(), new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                String s1 = o1.toString();
                String s2 = o2.toString();
                int v1, v2;
                try {
                    java.util.StringTokenizer st1 = new StringTokenizer(s1, ".");
                    java.util.StringTokenizer st2 = new StringTokenizer(s2, ".");
                    v1 = 0;
                    v2 = 0;
                    int div = 100000;
                    while (st1.hasMoreTokens()) {
                        v1 += Integer.parseInt(st1.nextToken()) * div;
                        div /= 100;
                    }
                    div = 100000;
                    while (st2.hasMoreTokens()) {
                        v2 += Integer.parseInt(st2.nextToken()) * div;
                        div /= 100;
                    }
                } catch (NumberFormatException e) {
                    return s1.compareTo(s2);
                }
                return v1 - v2;
            }
        });
                // Number column sorted numerically on trimmed text; values that are not numbers
                // compare as equal.
                sorter.setComparator(ColumnHeader.LP.ordinal(), new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                try {
                    String s1 = o1.toString();
                    String s2 = o2.toString();
                    int i1 = Integer.valueOf(s1.trim());
                    int i2 = Integer.valueOf(s2.trim());
                    return i1 - i2;
                } catch (NumberFormatException ex) {
                    return 0;
                }
            }
        });
        // The sorter is attached only after both comparators are set on it.
        jtblAssignments.setRowSorter(sorter);
    }

    /**
     * Builds the scrolling table with a 12 px margin, striped rows, a column control and fixed
     * column order.
     */
    private void initComponents() {
        this.jScrollPane1 = new javax.swing.JScrollPane();
        this.jtblAssignments = new JXTable();

        this.setBorder(javax.swing.BorderFactory.createEmptyBorder(12, 12, 12, 12));
        this.setLayout(new java.awt.BorderLayout());

        // The model must be set here, because the user-level controller and the model listener
        // cast getModel() to this type.
        this.jtblAssignments.setModel(new TariffsAssignmentTableModel());
        this.jtblAssignments.setColumnControlVisible(true);
        this.jtblAssignments.setHighlighters(new Highlighter[]{HighlighterFactory.createSimpleStriping()});
        this.jtblAssignments.setRowHeight(25);
        this.jtblAssignments.getTableHeader().setReorderingAllowed(false);
        this.jScrollPane1.setViewportView(this.jtblAssignments);

        this.add(this.jScrollPane1, java.awt.BorderLayout.CENTER);
    }

}
