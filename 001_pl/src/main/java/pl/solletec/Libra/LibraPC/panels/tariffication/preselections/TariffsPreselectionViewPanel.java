/*
 * Shows the tariff preselections in an editable four-column table (row number, name, prefix,
 * tariff) and sends each cell edit to TariffsPreselectionController. The controller sends data
 * back through updateTariffs and updatePreselection, and after every change request it rebuilds
 * the whole table from the model, so an edit the controller rejects disappears on that rebuild. A
 * table model listener turns single-cell update events into change requests. Bulk reloads fire
 * events that the listener ignores, so a refresh does not call back into the controller. A
 * UserLevelController can switch the table model to read-only.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.preselections;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.ComboPopup;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18AbstractTableModel;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;

public class TariffsPreselectionViewPanel extends JPanel implements IPTab, TariffsPreselectionController.ITariffsPreselectionView {

    private final TariffsPreselectionController controller;
    private final UserLevelController ulc;
    /**
     * Choices for the tariff column. Index 0 holds the localized "BRAK" entry and index i holds
     * the model's tariff i-1, so a preselection's tariff id plus one is its index here.
     */
    private String[] Tariffs;

    private TableColumnsWidthSaver saver;

    /**
     * One combo shared as the cell editor of the tariff column; updateTariffs refills its items.
     */
    private JComboBox jcmbTarrifs; // javax.swing.JComboBox
    private JScrollPane jscpPreselect; // javax.swing.JScrollPane
    private JXTable jtblPreselect; // org.jdesktop.swingx.JXTable

    /**
     * Widens the combo popup so the longest item text fits; it runs just before the popup is
     * shown.
     */
    private void changeComboPopupWidth(javax.swing.event.PopupMenuEvent evt) {

        JComboBox box = (JComboBox) evt.getSource();

        // The popup is taken as accessible child 0 of the combo UI, and only a JPopupMenu is
        // handled.
        Object comp = box.getUI().getAccessibleChild(box, 0);

        if(comp instanceof JPopupMenu) {


            FontMetrics fm = ((javax.swing.plaf.basic.ComboPopup)comp).getList().getFontMetrics(getFont());

            int width = 0;

            // Finds the pixel width of the widest item, measured with the list's metrics for this
            // panel's font.
            for(int i=0; i<((javax.swing.plaf.basic.ComboPopup)comp).getList().getModel().getSize(); i++) {

                if(fm.stringWidth(((javax.swing.plaf.basic.ComboPopup)comp).getList().getModel().getElementAt(i).toString())>width) {

                    width = fm.stringWidth(((javax.swing.plaf.basic.ComboPopup)comp).getList().getModel().getElementAt(i).toString());
                }
            }

            Dimension popupSize = ((javax.swing.plaf.basic.ComboPopup)comp).getList().getPreferredSize();
            // The popup's first child is treated as its scroll pane, whose width decides how wide
            // the list appears.
            JComponent scrollPane = (JComponent) ((Container) comp).getComponent(0);
            Dimension scrollSize = scrollPane.getPreferredSize();


            // Only widens, never narrows: with a widest item of 120 px and a scroll pane of 100
            // px, the pane becomes 148 px; at 150 px it is left alone.
            if(scrollSize.width<(width+28)) {

                popupSize.width=width+28;
                scrollSize.width=  popupSize.width;
                scrollPane.setPreferredSize(scrollSize);
                scrollPane.setMaximumSize(scrollSize);

            }
        }
    }

    public void disposeView() {
    }

    /**
     * Asks the controller to reload, which calls back into updateTariffs and updatePreselection.
     */
    public void updateView() {
        this.controller.refreshPreselectionRequest();
    }

    /**
     * The three arrays are parallel, one entry per preselection. tariff[i] is used as an index
     * into Tariffs, so updateTariffs must have run with the current tariff list first.
     */
    public void updatePreselection(String[] name, String prefix[], int tariff[]) {
        int row = this.jtblPreselect.getSelectedRow();

        ((TariffsPreselectionTableModel) this.jtblPreselect.getModel()).removeAllRows();

        for (int i = 0; i < name.length; i++) {
            ((TariffsPreselectionTableModel) this.jtblPreselect.getModel()).addRow(new String[]{name[i], prefix[i], Tariffs[tariff[i]]});
        }

        // Tries to keep the previous selection. With no selection (-1), or a row past the new end
        // (row 5 of 3 rows), the call throws and the first row is selected if the table has any
        // rows.
        try {
            this.jtblPreselect.setRowSelectionInterval(row, row);
        } catch (Exception e) {
            if (this.jtblPreselect.getRowCount() > 0) {
                this.jtblPreselect.setRowSelectionInterval(0, 0);
            }
        }
    }

    /**
     * Rebuilds Tariffs with the "BRAK" entry in front of the model's names, so the list is one
     * longer than the input.
     */
    public void updateTariffs(String[] list) {

        Tariffs = new String[list.length + 1];

        Tariffs[0] = I18UIManager.getString("BRAK", "Brak");
        System.arraycopy(list, 0, Tariffs, 1, list.length);

        this.jcmbTarrifs.removeAllItems();
        for (String s : Tariffs) {
            this.jcmbTarrifs.addItem(s);
        }
        // A new editor is installed on every call so the tariff column edits with the freshly
        // filled combo.
        this.jtblPreselect.getColumnModel().getColumn(ColumnHeader.TARIFF.ordinal()).setCellEditor(new DefaultCellEditor(jcmbTarrifs));
   }

    @Override
    public void localeChanged() {
        // Header texts come from ColumnHeader's current names, which its own locale listener
        // updates. The refresh then reloads the rows and the translated "BRAK" entry.
        updateLocale();
        this.controller.refreshPreselectionRequest();
    }

    private void updateLocale() {
        jtblPreselect.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setHeaderValue(ColumnHeader.LP.getColumnHeader());
        jtblPreselect.getColumnModel().getColumn(ColumnHeader.NAME.ordinal()).setHeaderValue(ColumnHeader.NAME.getColumnHeader());
        jtblPreselect.getColumnModel().getColumn(ColumnHeader.PREFIX.ordinal()).setHeaderValue(ColumnHeader.PREFIX.getColumnHeader());
        jtblPreselect.getColumnModel().getColumn(ColumnHeader.TARIFF.ordinal()).setHeaderValue(ColumnHeader.TARIFF.getColumnHeader());

        // After a locale change the row-number column is fixed at 40 px, wider than the 30 px it
        // was given in initTable.
        jtblPreselect.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setPreferredWidth(40);
        jtblPreselect.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setMinWidth(40);
        jtblPreselect.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setMaxWidth(40);

        jtblPreselect.repaint();
        jtblPreselect.setLocale(Locale.getDefault());
    }

    /**
     * Commits an edit still in progress, so its value goes through setValueAt and reaches the
     * controller.
     */
    public void stopTableEditing() {
        if (this.jtblPreselect.getCellEditor() != null) {
            this.jtblPreselect.getCellEditor().stopCellEditing();
        }
    }

    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

    /**
     * Declaration order is the table's column order: convert and every getColumn(...ordinal())
     * rely on it. The header texts are static, so every table using this enum sees the same texts.
     */
    public enum ColumnHeader {

        LP("Lp."),
        NAME("Nazwa"),
        PREFIX("Prefix"),
        TARIFF("Taryfikator");
        private String columnName;

        ColumnHeader(String columnName) {
            this.columnName = columnName;
        }

        private String getColumnHeader() {
            return columnName;
        }

        private void setColumnHeader(String columnName) {
            this.columnName = columnName;
        }

        private static ColumnHeader convert(int columnIndex) {
            return ColumnHeader.values()[columnIndex];
        }

        /**
         * Looks up each header with the constant's name as the key and the current text as the
         * fallback.
         */
        private static void updateLocale() {
            for (ColumnHeader header : values()) {
                String value = I18UIManager.getString(header.toString(), header.columnName);
                header.setColumnHeader(value);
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
     * Stores each row as {name, prefix, tariff name}. The row-number column is not stored; it is
     * computed from the row index.
     */
    private class TariffsPreselectionTableModel extends I18AbstractTableModel {

        private ArrayList<String[]> data = new ArrayList<String[]>();
        /**
         * Checked by isCellEditable for the name, prefix and tariff columns; the user level hooks
         * set it to false.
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

            // Columns after the row number map to array slot columnIndex - 1, so NAME (1) reads
            // slot 0. A bad row or column index yields null instead of an exception.
            try {
                switch (ColumnHeader.convert(columnIndex)) {
                    case LP:
                        return String.valueOf(rowIndex + 1);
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
                        // Empty input is stored as a single space. Edits to the row-number column
                        // are ignored.
                        data.get(row)[col - 1] = value.toString().length() < 1 ? " " : value.toString();
                        // This fires an update event that carries this column, the only kind of
                        // event the panel's listener forwards to the controller.
                        fireTableCellUpdated(row, col);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            if (columnIndex == ColumnHeader.LP.ordinal()) {
                return Integer.class;
            }
            return String.class;
        }

        @Override
        public String getColumnName(int columnIndex) {
            return ColumnHeader.convert(columnIndex).getColumnHeader();
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Only the row-number column is always read-only.
            switch (ColumnHeader.convert(columnIndex)) {
                case TARIFF:
                case NAME:
                case PREFIX:
                    return isEditable;
                default:
                    return false;
            }
        }

        public boolean addRow(String[] args) {
            data.add(args);
            // A data-changed event carries column -1, so the panel's listener skips it and
            // reloading rows does not trigger change requests.
            fireTableDataChanged();
            return true;
        }

        public void removeRow(int rowIndex) {

            try {
                data.remove(rowIndex);
                // A delete event is not of the update type, so the listener ignores it too.
                fireTableRowsDeleted(rowIndex, rowIndex);

            } catch (Exception e) {
            }
        }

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
     * Creates new form TariffsPreselectionViewPanel
     */
    public TariffsPreselectionViewPanel() {
        // Order matters: ulc's hooks use the table model from initComponents, and the controller
        // below needs the combo and editors from initTable.
        initComponents();
        this.ulc =new UserLevelController(){

            @Override
            protected void level1_User1() {
                TariffsPreselectionTableModel tableModel = (TariffsPreselectionTableModel) jtblPreselect.getModel();
                tableModel.setIsEditable(false);
            }

            @Override
            protected void level2_User2() {
                // Level 2 users lose editing only when their level does not allow this panel.
                if (!isPanelEditable(UserLevelController.RestrictedPanel.TariffsPreselection)) {
                    level1_User1();
                }
            }
        };
        initTable();
        // The controller constructor refreshes at once, calling updateTariffs and
        // updatePreselection on this partly built panel.
        this.controller = new TariffsPreselectionController(this);
        this.jtblPreselect.getModel().addTableModelListener(new TableModelListener() {

            @Override
            public void tableChanged(TableModelEvent e) {
                // Type 0 is TableModelEvent.UPDATE; inserts and deletes are ignored.
                if (e.getType() == 0) {
                    int col = e.getColumn();
                    int row = e.getFirstRow();

                    // Whole-table events have column -1 and are skipped, which keeps refreshes
                    // from looping back into the controller.
                    if (col < 0 || row < 0) {
                        return;
                    }
                    if (controller == null) {
                        return;
                    }
                    switch (ColumnHeader.convert(col)) {
                        case TARIFF:
                            String newv = jtblPreselect.getModel().getValueAt(row, col).toString();
                            // The chosen text is turned back into its index: with Tariffs {BRAK,
                            // A, B}, choosing "B" sends 2. Text with no match sends nothing.
                            for (int i = 0; i < Tariffs.length; i++) {
                                if (newv.equals(Tariffs[i])) {
                                    controller.changeTariffRequest(row, i);
                                    break;
                                }
                            }
                            break;
                        case NAME:
                            newv = jtblPreselect.getModel().getValueAt(row, col).toString();
                            controller.changeNameRequest(row, newv);
                            break;
                        case PREFIX:
                            newv = jtblPreselect.getModel().getValueAt(row, col).toString();
                            controller.changePrefixRequest(row, newv);
                            break;

                    }
                }
            }
        });
    }

    private void initTable() {
        // Single selection keeps one selected row for updatePreselection to restore.
        this.jtblPreselect.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        Font f = this.jtblPreselect.getFont();
        this.jtblPreselect.getTableHeader().setFont(new Font(f.getName(), Font.BOLD, 12));
        this.jtblPreselect.setFont(new Font(f.getName(), f.getStyle(), 12));
        this.jtblPreselect.setRowHeight(25);
        this.jtblPreselect.setHighlighters(new Highlighter[]{HighlighterFactory.createSimpleStriping()});

        this.jtblPreselect.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setPreferredWidth(30);
        this.jtblPreselect.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setWidth(30);
        this.jtblPreselect.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setMaxWidth(40);

        // Kept in a field for as long as the panel exists; the panel's class name and the table
        // name are passed in with the table.
        this.saver=new TableColumnsWidthSaver(this.jtblPreselect, getClass().getCanonicalName(), "jtblPreselect");

        this.jtblPreselect.getColumnModel().getColumn(ColumnHeader.NAME.ordinal()).setCellEditor(new DefaultCellEditor(new JTextField(new PDocument(31), "", 0)));
        // The prefix editor gets a PDocument built from a pattern that matches one to six
        // characters, each a digit, '#' or '*'.
        this.jtblPreselect.getColumnModel().getColumn(ColumnHeader.PREFIX.ordinal()).setCellEditor(new DefaultCellEditor(new JTextField(new PDocument("^([0-9]|#|\\*){1,6}$"), "", 0)));

        this.jcmbTarrifs = new JComboBox();
        // Only the opening of the popup is handled, to widen it to fit the longest tariff name.
        this.jcmbTarrifs.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {

            @Override
            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent e) {
               TariffsPreselectionViewPanel.this.changeComboPopupWidth(e);
            }

            @Override
            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent e) {
            }

            @Override
            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent e) {
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        this.jscpPreselect = new JScrollPane();
        this.jtblPreselect = new JXTable();

        this.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        this.setLayout(new BorderLayout());

        // The model is installed here, before initTable, which configures columns that the model
        // defines.
        this.jtblPreselect.setModel(new TariffsPreselectionTableModel());
        this.jtblPreselect.setColumnControlVisible(true);
        this.jtblPreselect.setHighlighters(new Highlighter[]{HighlighterFactory.createSimpleStriping()});
        this.jtblPreselect.setRowHeight(25);
        // Sorting and column moves are off, so view indexes equal model indexes. The row index
        // then serves as the preselection id and the column index as the ColumnHeader ordinal.
        this.jtblPreselect.setSortable(false);
        this.jtblPreselect.getTableHeader().setReorderingAllowed(false);
        this.jscpPreselect.setViewportView(this.jtblPreselect);

        this.add(this.jscpPreselect, BorderLayout.CENTER);


    }
}
