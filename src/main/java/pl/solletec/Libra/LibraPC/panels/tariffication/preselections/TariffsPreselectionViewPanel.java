/*
 * Swing panel that shows and edits the preselection list as a four-column table: a computed row
 * number, then name, prefix and tariff. The controller pushes data in through updateTariffs and
 * updatePreselection. User edits land in the model's setValueAt, and the listener built in the
 * constructor turns the resulting cell-update events into controller change requests. The tariff
 * column shares one index space with the controller: slot 0 of Tariffs is the entry looked up
 * under "BRAK", and the controller's tariffs follow from slot 1. Column titles live on the
 * ColumnHeader enum, which all panels share.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.preselections;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.event.PopupMenuEvent;

import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18AbstractTableModel;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;

public class TariffsPreselectionViewPanel extends JPanel implements IPTab, TariffsPreselectionController.ITariffsPreselectionView {

    /**
     * Constant order equals model column index, which convert and every ordinal() lookup rely on.
     * columnName is mutable state on the constants, so a change is seen by every panel instance.
     */
    public enum ColumnHeader{
        LP("Lp."), NAME("Nazwa"), PREFIX("Prefix"), TARIFF("Taryfikator");
        
        private ColumnHeader( String columnName ) {
            this.columnName = columnName;
        }
        private String getColumnHeader () {
            return columnName;
        }
        private void setColumnHeader ( String columnName ) {
            this.columnName = columnName;
        }
        
        /**
         * An index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
         */
        private static ColumnHeader convert ( int columnIndex ) {
            return ColumnHeader.values()[columnIndex];
        }
        
        private static void updateLocale () {
            for ( ColumnHeader ch : ColumnHeader.values() ){
                // The key is the constant name and the fallback is the current title, so when a
                // key is missing the previous title stays.
                final String value = I18UIManager.getString( ch.toString (), ch.columnName );
                ch.setColumnHeader ( value );
            }
        }
        
        /**
         * Each call adds one more listener. Within this class, only this listener refreshes the
         * titles that the panel's updateLocale reads.
         */
        public static void registerI18UIManagerListener () {
            I18UIManager.Instance().addI18UIManagerListener ( new I18UIManager.I18UIManagerListener() {
                @Override
                public void localeChanged(I18UIManager.LocaleEvent evt) {
                    updateLocale ();
                }
            } );
        }
        
        private String columnName = "";
    }
    
    private final TariffsPreselectionController controller;
    private final UserLevelController ulc;
    /**
     * Null until updateTariffs runs. Index 0 holds the "BRAK" entry and index k+1 holds the
     * controller's k-th tariff.
     */
    private String Tariffs[];

    // <editor-fold defaultstate="collapsed" desc="UI controlls">
    private TableColumnsWidthSaver saver;

    /**
     * Combo reused as the tariff cell editor; updateTariffs reloads its items.
     */
    private javax.swing.JComboBox jcmbTarrifs;

    private javax.swing.JScrollPane jscpPreselect;
    private org.jdesktop.swingx.JXTable jtblPreselect;
    // </editor-fold>
    
    /**
     * Table data model.
     */
    private class TariffsPreselectionTableModel extends I18AbstractTableModel {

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
         * Column 0 is row index + 1, so each row array holds only the other three columns and
         * columnIndex - 1 selects among them; for example, column 2 (PREFIX) reads element 1. A
         * bad index returns null instead of throwing.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            try {
                switch (ColumnHeader.convert(columnIndex)) {
                    case LP:
                        return String.valueOf(rowIndex + 1);
                    default:
                        return data.get(rowIndex)[columnIndex - 1];
                }
            } catch (Exception ex) {
                return null;
            }
        }

        @Override
        public void setValueAt(final Object value, int row, int col) {
            try {
                switch (ColumnHeader.convert(col)) {
                    case LP:
                        return;
                    default:
                        // Empty text is stored as a single space, and a null value throws and
                        // stores nothing. The cell-updated event fired next is what the
                        // constructor's listener forwards to the controller.
                        data.get(row)[col - 1] = value.toString().length() < 1 ? " " : value.toString();
                        fireTableCellUpdated(row, col);
                }
            } catch (Exception ex) {}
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
            // The row number is never editable; the other columns follow isEditable, which the
            // user-level overrides clear.
            switch (ColumnHeader.convert(columnIndex)) {
                case NAME:
                case PREFIX:
                case TARIFF:
                    return isEditable;
                default:
                    return false;
            }
        }

        /**
         * Add new row to table.
         * @param args Row
         * @return Result of operation
         */
        public boolean addRow(final String[] args) {
            data.add(args);
            // This fires a whole-table event with column -1, so the constructor's listener ignores
            // rows loaded by updatePreselection.
            fireTableDataChanged();
            return true;
        }

        /**
         * Remove selected row.
         * @param rowIndex Index of row to delete
         */
        public void removeRow(final int rowIndex) {
            try {
                data.remove(rowIndex);
                fireTableRowsDeleted(rowIndex, rowIndex);
            } catch (Exception ex) {}
        }

        /**
         * Remove rows from table.
         */
        public void removeAllRows() {
            try {
                // Rows are removed from the front one at a time, firing one DELETE event each; the
                // listener skips those.
                while (data.size() > 0) {
                    removeRow(0);
                }
            } catch (Exception ex) {}
        }

        private java.util.ArrayList<String[]> data = new java.util.ArrayList<String[]>();

        private boolean isEditable = true;
    }

    /**
     * Widens the tariff popup to fit its longest item, measured with the panel's font. If the
     * popup's scroll pane is narrower than widest + 28 px, it is set to exactly that width; for
     * example, a widest item of 150 px gives 178 px. The popup is taken as the combo UI's first
     * accessible child, and the scroll pane as the popup's first component.
     */
    private void changeComboPopupWidth(PopupMenuEvent evt) {
        javax.swing.JComboBox box = (javax.swing.JComboBox) evt.getSource();
        Object comp = box.getUI().getAccessibleChild(box, 0);
        if (comp instanceof javax.swing.JPopupMenu) {
            Font font = this.getFont();
            javax.swing.plaf.basic.ComboPopup popup = (javax.swing.plaf.basic.ComboPopup) comp;
            FontMetrics fm = popup.getList().getFontMetrics(font);
            int width = 0;
            for (int i = 0; i < popup.getList().getModel().getSize(); ++i) {
                if (fm.stringWidth(popup.getList().getModel().getElementAt(i).toString()) > width) {
                    width = fm.stringWidth(popup.getList().getModel().getElementAt(i).toString());
                }
            }
            java.awt.Dimension popupSize = ((javax.swing.plaf.basic.ComboPopup) comp).getList().getPreferredSize();
            javax.swing.JComponent sp = (javax.swing.JComponent) ((java.awt.Container) comp).getComponent(0);
            java.awt.Dimension popupSize2 = sp.getPreferredSize();
            if (popupSize2.width < 28 + width) {
                popupSize.width = 28 + width;
                popupSize2.width = popupSize.width;
                sp.setPreferredSize(popupSize2);
                sp.setMaximumSize(popupSize2);
            }
        }
    }

	public void disposeView() {
    }

    public void updateView() {
        controller.refreshPreselectionRequest(); 
    }

    @Override
    public void updatePreselection(String[] name, String[] prefix, int[] tariff) {
        // Expects updateTariffs to have run and the three arrays to have equal length. Each tariff
        // value indexes Tariffs directly, so 0 shows the "BRAK" entry. The old selection is kept
        // by index for restoring.
        int row = jtblPreselect.getSelectedRow();
        
        ((TariffsPreselectionTableModel) jtblPreselect.getModel()).removeAllRows();
        for (int i = 0; i < name.length; i++) {
            ((TariffsPreselectionTableModel) jtblPreselect.getModel()).addRow(new String[]{name[i], prefix[i], Tariffs[tariff[i]]});
        }
        
        // With no earlier selection (-1), or an old index now past the end, this throws and the
        // first row is selected instead, when one exists.
        try { jtblPreselect.setRowSelectionInterval(row, row); } catch (Exception ex) { if (jtblPreselect.getRowCount() > 0) { jtblPreselect.setRowSelectionInterval(0, 0); } }
    }

    @Override
    public void updateTariffs(String[] list) {
        // One slot longer than list so the "BRAK" entry takes index 0; a list of 3 gives indexes 0
        // to 3.
        Tariffs = new String[list.length + 1];
        Tariffs[0] = I18UIManager.getString("BRAK", "Brak");

        System.arraycopy(list, 0, Tariffs, 1, list.length);

        jcmbTarrifs.removeAllItems();
        
        for (String s : Tariffs) {
            jcmbTarrifs.addItem(s);
        }

        // The new editor wraps the same combo, so the tariff column edits from the current item
        // list.
        jtblPreselect.getColumnModel().getColumn(ColumnHeader.TARIFF.ordinal())
                .setCellEditor(new javax.swing.DefaultCellEditor(jcmbTarrifs));
    }

    public void localeChanged() {
        updateLocale ();
        controller.refreshPreselectionRequest();
    }

    
    /**
     * Update language of panel
     */
    private void updateLocale () {
        // Uses the titles already stored in ColumnHeader and does not look them up again.
        jtblPreselect.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setHeaderValue( ColumnHeader.LP.getColumnHeader () );
        jtblPreselect.getColumnModel().getColumn(ColumnHeader.NAME.ordinal()).setHeaderValue( ColumnHeader.NAME.getColumnHeader () );
        jtblPreselect.getColumnModel().getColumn(ColumnHeader.PREFIX.ordinal()).setHeaderValue( ColumnHeader.PREFIX.getColumnHeader () );
        jtblPreselect.getColumnModel().getColumn(ColumnHeader.TARIFF.ordinal()).setHeaderValue( ColumnHeader.TARIFF.getColumnHeader () );
        
        // Fixes the row-number column at 40 px. This overrides the 30 px preferred width from
        // initTable, because the constructor calls this method last.
        jtblPreselect.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setPreferredWidth(40);
        jtblPreselect.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setMinWidth(40);
        jtblPreselect.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setMaxWidth(40);

        jtblPreselect.repaint();
        jtblPreselect.setLocale( Locale.getDefault() );
    }
    
    public void stopTableEditing() {
        if (jtblPreselect.getCellEditor() != null) {
            // Commits a pending edit through setValueAt, so it reaches the controller like any
            // other edit.
            jtblPreselect.getCellEditor().stopCellEditing();
        }
    }

    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

    /**
     * Constructor
     */
    public TariffsPreselectionViewPanel() {
        initComponents();
        
        // level1_User1 makes every cell read-only. level2_User2 does the same unless the
        // TariffsPreselection panel is allowed for editing.
        ulc = new UserLevelController() {
            @Override
            protected void level1_User1() {
                TariffsPreselectionTableModel tableModel = (TariffsPreselectionTableModel) jtblPreselect.getModel();
                tableModel.setIsEditable(false);
            }

            @Override
            protected void level2_User2() {
                if (!isPanelEditable(RestrictedPanel.TariffsPreselection)) {
                    level1_User1();
                }
            }
        };

        // initTable configures the table and model created by initComponents, so that call must
        // come first.
        initTable();
        
        controller = new TariffsPreselectionController( this );
        
        jtblPreselect.getModel().addTableModelListener(new javax.swing.event.TableModelListener() {
            @Override
            public void tableChanged(javax.swing.event.TableModelEvent e) {
                if (e.getType() == javax.swing.event.TableModelEvent.UPDATE) {
                    int col = e.getColumn();
                    int row = e.getFirstRow();
                    // Only single-cell updates pass: whole-table refreshes carry column -1, so
                    // data loaded from the controller is not echoed back.
                    if (col >= 0 && row >= 0 && controller != null) {
                        switch (ColumnHeader.convert( col )) {
                            case TARIFF:
                                String newv = jtblPreselect.getModel().getValueAt(row, col).toString();
                                // The chosen text is mapped back to its Tariffs index. With
                                // duplicate names the first match wins, and text matching no entry
                                // sends nothing.
                                for (int i = 0; i < Tariffs.length; ++i) {
                                    if (newv.equals(Tariffs[i])) {
                                        controller.changeTariffRequest(row, i);
                                        break;
                                    }
                                }
                                break;
                            case NAME:
                                controller.changeNameRequest(row, jtblPreselect.getModel().getValueAt(row, col).toString());
                                break;
                            case PREFIX:
                                controller.changePrefixRequest(row, jtblPreselect.getModel().getValueAt(row, col).toString());
                                break;
                        }
                    }
                }
            }
        });
        
        updateLocale();
    }

    /**
     * Initiate table data.
     */
    private void initTable() {
        jtblPreselect.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        Font f = jtblPreselect.getFont();
        jtblPreselect.getTableHeader().setFont(new Font(f.getName(), Font.BOLD, 12));
        jtblPreselect.setFont(new Font(f.getName(), f.getStyle(), 12));
        jtblPreselect.setRowHeight(25);
        jtblPreselect.setHighlighters(new Highlighter[]{HighlighterFactory.createSimpleStriping()});
        jtblPreselect.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setPreferredWidth(30);
        jtblPreselect.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setWidth(30);
        jtblPreselect.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setMaxWidth(40);

        saver = new TableColumnsWidthSaver(jtblPreselect, this.getClass().getCanonicalName(), "jtblPreselect");

        jtblPreselect.getColumnModel().getColumn(ColumnHeader.NAME.ordinal()).setCellEditor(
                new javax.swing.DefaultCellEditor(new javax.swing.JTextField(
                        new pl.solletec.Libra.LibraPC.gui.PDocument(31), "",
                        0)));

        jtblPreselect.getColumnModel().getColumn(ColumnHeader.PREFIX.ordinal()).setCellEditor(
                new javax.swing.DefaultCellEditor(new javax.swing.JTextField(
                        new pl.solletec.Libra.LibraPC.gui.PDocument(
                            "^([0-9]|#|\\*){1,6}$"), "",
                            0)));

        jcmbTarrifs = new javax.swing.JComboBox();
        // Only the about-to-show callback acts, widening the popup before it appears.
        jcmbTarrifs.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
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
    }

    /**
     * Initialize GUI components.
     */
    private void initComponents() {
        jscpPreselect = new javax.swing.JScrollPane();
        jtblPreselect = new org.jdesktop.swingx.JXTable();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(12, 12, 12, 12));
        setLayout(new java.awt.BorderLayout());

        jtblPreselect.setModel(new TariffsPreselectionTableModel());
        jtblPreselect.setColumnControlVisible(true);
        jtblPreselect.setHighlighters(new org.jdesktop.swingx.decorator.Highlighter[] { org.jdesktop.swingx.decorator.HighlighterFactory.createSimpleStriping() });
        jtblPreselect.setRowHeight(25);
        // Sorting and column reordering are off, so view row and column indexes equal model ones.
        // getSelectedRow, the getColumn(ordinal) lookups and the rows sent to the controller rely
        // on that.
        jtblPreselect.setSortable(false);
        jtblPreselect.getTableHeader().setReorderingAllowed(false);
        jscpPreselect.setViewportView(jtblPreselect);

        add(jscpPreselect, java.awt.BorderLayout.CENTER);
    }

}
