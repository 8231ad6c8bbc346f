/*
 * Shows a report of work rows in a sortable, filterable table with refresh and CSV export buttons.
 * The controller supplies rows through updateView, which refills the inner table model. The model
 * turns each three-string row (date, id, description) into two displayed columns. The enum fixes
 * the column order and holds the header texts that updateLocale replaces with localized strings. A
 * custom comparator sorts the description column by its two-digit id prefix, and the filter button
 * installs a case-insensitive substring filter on that column.
 */
package pl.solletec.Libra.LibraPC.panels.administration.reportofwork;

import java.awt.Font;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.controller.CSVExportController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;

/**
 * Raport prac wykonanych
 */
public class ReportOfWorkViewPanel extends javax.swing.JPanel
        implements RaportOfWorkController.IRaportOfWorkView, IPTab, CSVExportController.ICSVExportableView {
    
    /**
     * Created in the constructor with this panel as its view; the refresh button forwards to it.
     */
    private RaportOfWorkController controller = null;
    /**
     * Created in initTable with the table, the class's canonical name and the table's name;
     * updateView pauses and resumes it around each refill.
     */
    private TableColumnsWidthSaver saver; 

    @Override
    public void updateView(RaportOfWorkController.RaportRow[] data) {
        // Width saving is paused during the refresh so that column changes made while the rows are
        // replaced do not overwrite the stored widths.
        saver.setSaveEnabled(false);
        // Detaching the sorter keeps each per-row removal and addition event from making it
        // re-sort and re-filter; the same sorter, with any filter set by the filter button, is put
        // back afterwards.
        RowSorter sorter = jtblReport.getRowSorter();
        jtblReport.setRowSorter(null);
        ((RaportOfWorkTableModel)jtblReport.getModel()).removeAllRows();
        if (data != null) {
            for(RaportOfWorkController.RaportRow d: data) {
                ((RaportOfWorkTableModel)jtblReport.getModel()).addRow(new String[]{d.date,d.id,d.desc});
            }
        }
        jtblReport.setRowSorter(sorter);
        RaportOfWorkTableModel model = ((RaportOfWorkTableModel)jtblReport.getModel());
        // The reattached sorter missed the row changes, so a data change is fired to rebuild its
        // row mapping; unlike a structure change it keeps the columns, comparator and sort order.
        model.fireTableDataChanged();
        saver.loadColsWidth();
        saver.setSaveEnabled(true);
    }

    public void disposeView() {
        
    }

    public void updateView() {        
    }

    @Override
    public void enableRefreshCmd() {
         // The button starts disabled in initComponents, and this is the only place in the panel
         // that enables it.
         jbtnRefresh.setEnabled(true);
    }

    public void localeChanged() {
        updateLocale();
    }


    /**
     * Aktualizuje komponenty z zasobów
     */
    private void updateLocale(){        
        //komponenty
        jbtnFilter.setText(I18UIManager.getString("jbtnFilter.text","Filtruj"));
        jbtnExport.setText(I18UIManager.getString("jbtnExport.text","Eksportuj"));
        jbtnRefresh.setText(I18UIManager.getString("jbtnRefresh.text","Odśwież"));
        // Header texts live on the shared enum constants, so every panel instance sees the latest
        // localized names.
        ColumnHeader.DATE.setColumnHeader(I18UIManager.getString("ColumnHeader.DATE", "Data"));
        ColumnHeader.DESC.setColumnHeader(I18UIManager.getString("ColumnHeader.DESC", "Opis"));        
        // The enum ordinal is used directly as a view column index, which holds only because
        // column reordering is switched off in initComponents.
        jtblReport.getTableHeader().getColumnModel().getColumn(ColumnHeader.DATE.ordinal()).setHeaderValue(ColumnHeader.DATE.getColumnHeader());
        jtblReport.getTableHeader().getColumnModel().getColumn(ColumnHeader.DESC.ordinal()).setHeaderValue(ColumnHeader.DESC.getColumnHeader());
        jtblReport.getTableHeader().resizeAndRepaint();
        // Resetting the field to the localized placeholder drops any typed phrase, and it makes
        // the placeholder checks in the mouse handler and the filter match this exact text.
        jtxfFilter.setText(I18UIManager.getString("jtxfFilter.text","wpisz wyszukiwaną frazę..."));
        jtblReport.setLocale(Locale.getDefault());
        updateUI();
    }

    public void hideLevelImposedComponents() {
    }

    @Override
    public void statusGenerateCsv(Boolean status) {
        // A successful export shows nothing; only a false status opens an error dialog.
        if (!status){
            InternalDialog.showError(I18UIManager.getString("CSV_EXPORT_ERROR","Zapis do pliku nie powiódł się."));
        }
    }
    
    /**
     * Declaration order fixes the model's column indices: DATE is 0 and DESC is 1, so
     * getColumnCount is 2.
     */
    private enum ColumnHeader {
        DATE("Data"), DESC("Opis");
        private String columnName;
        ColumnHeader(String columnName){
            this.columnName = columnName;
        }
        
        private String getColumnHeader(){
            return columnName;
        }
        
        private void setColumnHeader(String name){
            this.columnName = name;
        }

        /**
         * An index of 2 or more throws ArrayIndexOutOfBoundsException; getValueAt and setValueAt
         * swallow it, getColumnName does not.
         */
        private static ColumnHeader convert(int columnIndex){
            return ColumnHeader.values()[columnIndex];
        }
    }   
    
    
    /**
     * Model tabeli
     */
    public class RaportOfWorkTableModel extends AbstractTableModel {

        //kolejne wiersze danych
        private ArrayList<String[]>data = new ArrayList<String[]>();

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
            try{
                switch(ColumnHeader.convert(columnIndex)){
                    case DATE: return data.get(rowIndex)[0];
                    // The description joins the id and the text; for the row {d, "7", "Oil check"}
                    // it shows "(07) Oil check", and the DESC comparator depends on this prefix.
                    case DESC: return String.format("(%02d) %s", Integer.valueOf(data.get(rowIndex)[1]), data.get(rowIndex)[2]);
                }
            }catch(Exception e){}
            // Reached for a bad column or row index, a row shorter than three strings, or an id
            // that is not an integer.
            return null;
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            try{
                switch(ColumnHeader.convert(columnIndex)){
                    // Only the text part of DESC is written; the id in slot 1 stays as it was.
                    // Because isCellEditable is false, this runs only when called directly.
                    case DATE: data.get(rowIndex)[0] = aValue.toString(); break;
                    case DESC: data.get(rowIndex)[2] = aValue.toString(); break;
                }
                // Skipped when the index lookup throws, so no event is fired for a failed write.
                fireTableCellUpdated(rowIndex, columnIndex);
            }catch(Exception e){}
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            return String.class;
        }

        @Override
        public String getColumnName(int columnIndex) {
            return ColumnHeader.convert(columnIndex).getColumnHeader();
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }

        /**
         * Dodaj wiersz...
         */
        public boolean addRow(String[] o) {
            // The array is stored as passed, and a full data-changed event is fired for each added
            // row.
            boolean ans = data.add(o);
            fireTableDataChanged();
            return ans;
        }

        /**
         * Usuń wiersz
         */
        public boolean removeRow(int index) {
            // An out-of-range index is reported by returning false instead of throwing.
            try {
                data.remove(index);
                fireTableRowsDeleted(index, index);
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        /**
         * usuń wszystkie wiersze z modelu
         */
        public void removeAllRows() {
            while(data.size()>0) removeRow(0);
        }
    }
    
    
    /** Creates new form ReportOfWorkViewPanel */
    public ReportOfWorkViewPanel() {
        // initComponents must run first because initTable and updateLocale use the components it
        // creates; initTable also creates the width saver that updateView needs.
        initComponents();
        initTable();
        controller = new RaportOfWorkController(this);
        cSVExportController = new CSVExportController(this);
        updateLocale();
    }

    /**
     * Ustawienie tabeli itp.
     */
    private void initTable(){
        // Columns are looked up by enum ordinal; DATE is capped at 160 pixels and starts at 140,
        // while DESC takes the remaining width.
        jtblReport.getColumnModel().getColumn(ColumnHeader.DATE.ordinal()).setMaxWidth(160);
        jtblReport.getColumnModel().getColumn(ColumnHeader.DATE.ordinal()).setPreferredWidth(140);
        saver = new TableColumnsWidthSaver(jtblReport, this.getClass().getCanonicalName(),"jtblReport");
        //tylko pojedyncze zaznaczenie
        jtblReport.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        Font f = jtblReport.getFont();
        // The header font is bold and the cells use the table's own style, both at 12 points, with
        // 25-pixel rows to fit them.
        jtblReport.getTableHeader().setFont(new Font(f.getName(),Font.BOLD,12));
        jtblReport.setFont(new Font(f.getName(),f.getStyle(),12));
        jtblReport.setRowHeight(25);
        jtblReport.setHighlighters(HighlighterFactory.createSimpleStriping());
        //row sorter
        TableRowSorter sorter = new TableRowSorter();
        // The model is the one set in initComponents; the DATE column keeps the sorter's default
        // comparator, which compares the date strings as text because getColumnClass returns
        // String.
        sorter.setModel(jtblReport.getModel());        
        sorter.setComparator(ColumnHeader.DESC.ordinal(),new Comparator(){
           public int compare(Object o1, Object o2) {
               try{
                    String s1 = o1.toString();
                    String s2 = o2.toString();
                    // Characters 1 and 2 of "(07) Oil check" give "07", so 7 is compared; with
                    // "(12) Filter" the result is 7 - 12 = -5, which puts 07 first.
                    int i1 = Integer.valueOf(s1.substring(1, 3).trim());
                    int i2 = Integer.valueOf(s2.substring(1, 3).trim());
                    return i1-i2;
               }catch(Exception ex){
               }
               // A value that is null or too short, or whose prefix is not a number, makes the
               // pair compare as equal.
               return 0;
           } 
        });        
        // Installed once here; updateView detaches it and restores it, so its comparator and
        // filter outlive refreshes.
        jtblReport.setRowSorter(sorter);
    }


    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jpnlTop = new javax.swing.JPanel();
        jtxfFilter = new javax.swing.JTextField();
        jbtnFilter = new javax.swing.JButton();
        jbtnExport = new javax.swing.JButton();
        jbtnRefresh = new javax.swing.JButton();
        jpnlCenter = new javax.swing.JPanel();
        jscpReport = new javax.swing.JScrollPane();
        jtblReport = new org.jdesktop.swingx.JXTable();

        setLayout(new java.awt.BorderLayout());

        // Left-aligned flow with 12-pixel gaps keeps the filter field and buttons in one row at
        // the top.
        jpnlTop.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 12, 12));

        jtxfFilter.setText("Wpisz wyszukiwaną frazę...");
        jtxfFilter.setMaximumSize(new java.awt.Dimension(166, 20));
        jtxfFilter.setMinimumSize(new java.awt.Dimension(166, 20));
        jtxfFilter.setPreferredSize(new java.awt.Dimension(166, 20));
        jtxfFilter.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jtxfFilterMousePressed(evt);
            }
        });
        jtxfFilter.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jtxfFilterFocusLost(evt);
            }
        });
        jtxfFilter.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jtxfFilterKeyPressed(evt);
            }
        });
        jpnlTop.add(jtxfFilter);

        jbtnFilter.setIcon(new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/filter.png"))); // NOI18N
        jbtnFilter.setText("Filtruj");
        jbtnFilter.setFocusable(false);
        jbtnFilter.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jbtnFilter.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jbtnFilter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnFilterActionPerformed(evt);
            }
        });
        jpnlTop.add(jbtnFilter);

        jbtnExport.setIcon(new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/fileexport.png"))); // NOI18N
        jbtnExport.setText("Eksportuj");
        jbtnExport.setFocusable(false);
        jbtnExport.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jbtnExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnExportActionPerformed(evt);
            }
        });
        jpnlTop.add(jbtnExport);

        jbtnRefresh.setIcon(new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/refresh.png"))); // NOI18N
        jbtnRefresh.setText("Odśwież");
        jbtnRefresh.setEnabled(false);
        jbtnRefresh.setFocusable(false);
        jbtnRefresh.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jbtnRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnRefreshActionPerformed(evt);
            }
        });
        jpnlTop.add(jbtnRefresh);

        add(jpnlTop, java.awt.BorderLayout.NORTH);

        jpnlCenter.setLayout(new java.awt.CardLayout(12, 12));

        // The model is an inner class, so it is created here, after the panel instance exists;
        // updateView casts getModel back to this type.
        jtblReport.setModel(new RaportOfWorkTableModel()
        );
        jtblReport.setColumnControlVisible(true);
        // Reordering stays disabled because code elsewhere in the panel uses enum ordinals as view
        // column indices.
        jtblReport.getTableHeader().setReorderingAllowed(false);
        jscpReport.setViewportView(jtblReport);

        jpnlCenter.add(jscpReport, "card2");

        add(jpnlCenter, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void jtxfFilterMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jtxfFilterMousePressed
        // Only the placeholder is cleared on click, so a phrase the user typed survives later
        // clicks.
        if (jtxfFilter.getText().equals(I18UIManager.getString("jtxfFilter.text","wpisz wyszukiwaną frazę..."))){
            jtxfFilter.setText("");
        }
    }//GEN-LAST:event_jtxfFilterMousePressed

    private void jbtnExportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnExportActionPerformed
        cSVExportController.csvExportRequestAsync(this, jtblReport);
    }//GEN-LAST:event_jbtnExportActionPerformed

    private void jbtnFilterActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnFilterActionPerformed
        // The cast holds because the table's sorter is the TableRowSorter built in initTable.
        TableRowSorter rowSorter = (TableRowSorter) jtblReport.getRowSorter();
        rowSorter.setRowFilter(new RowFilter() {
            public boolean include(RowFilter.Entry entry) {
                // The field text is read each time a row is evaluated, not when the button is
                // pressed, so while the placeholder is showing every row passes.
                if (jtxfFilter.getText().equals(I18UIManager.getString("jtxfFilter.text","wpisz wyszukiwaną frazę..."))) return true;
                // The match is a case-insensitive substring test on the displayed description, so
                // "07" finds the row shown as "(07) Oil check".
                if (entry.getStringValue(ColumnHeader.DESC.ordinal()).toLowerCase().contains(jtxfFilter.getText().toLowerCase())) return true;
                return false;                
            }
        });
    }//GEN-LAST:event_jbtnFilterActionPerformed

    private void jtxfFilterKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jtxfFilterKeyPressed
        // Enter goes through the button's doClick, so keyboard and mouse use the same filter path.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER){
            jbtnFilter.doClick();
        }
    }//GEN-LAST:event_jtxfFilterKeyPressed

    private void jtxfFilterFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jtxfFilterFocusLost
        // Restoring the placeholder on an empty field also makes the filter include every row the
        // next time it is evaluated.
        if (jtxfFilter.getText().length() <= 0){
            jtxfFilter.setText(I18UIManager.getString("jtxfFilter.text","wpisz wyszukiwaną frazę..."));
        }
    }//GEN-LAST:event_jtxfFilterFocusLost

    private void jbtnRefreshActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnRefreshActionPerformed
        // The controller was built with this panel as its view in the constructor.
        controller.refreshRequest();
    }//GEN-LAST:event_jbtnRefreshActionPerformed

    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private CSVExportController cSVExportController;
    private javax.swing.JButton jbtnExport;
    private javax.swing.JButton jbtnFilter;
    private javax.swing.JButton jbtnRefresh;
    private javax.swing.JPanel jpnlCenter;
    private javax.swing.JPanel jpnlTop;
    private javax.swing.JScrollPane jscpReport;
    private org.jdesktop.swingx.JXTable jtblReport;
    private javax.swing.JTextField jtxfFilter;
    // End of variables declaration//GEN-END:variables

}
