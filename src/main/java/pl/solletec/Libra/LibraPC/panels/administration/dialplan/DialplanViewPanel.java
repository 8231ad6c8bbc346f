/*
 * Shows dialplan entries in a read-only, sortable table with a text filter, printing and CSV
 * export. The constructor builds the widgets, applies translated labels, styles the table and only
 * then creates the DialplanController with this panel as its view and asks it for data.
 * updateData, the DialplanView callback, replaces every row of the private table model. Column
 * positions come from the ColumnHeader enum's declaration order, and the model, the filter, the
 * CSV export and the locale update all index columns by those ordinals.
 */
package pl.solletec.Libra.LibraPC.panels.administration.dialplan;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SortOrder;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jdesktop.swingx.sort.TableSortController;

import pl.solletec.Libra.LibraPC.controller.CSVExportController;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.printer.PrinterController;
import pl.solletec.Libra.LibraPC.swing.table.CustomDefaultTableCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public final class DialplanViewPanel extends JPanel implements IPTab, DialplanController.DialplanView {

    /**
     * Keeps the widths of jtblStatus under a key built from this class's canonical name plus
     * "jtblStatus"; it is created after initComponents because it needs the table.
     */
    private TableColumnsWidthSaver saver;
    /**
     * Assigned near the end of the constructor, after the table is ready; updateView and the CSV
     * export handler check it for null before use.
     */
    private final DialplanController controller;
    /**
     * Access-level hook: level 1 does nothing, and level 2 falls back to the level 1 behaviour
     * when the VoiceMail panel is not editable for the current user.
     */
    private final UserLevelController ulc;

    /**
     * Shows an error dialog only for false; true produces no feedback.
     */
    @Override
    public void statusGenerateCsv(Boolean status) {
        if (status == false) {
            InternalDialog.showError(I18UIManager.getString("CSV_EXPORT_ERROR", "Zapis do pliku nie powiódł się."));
        }
    }

    /**
     * Declaration order fixes the model column index, e.g. ordinal 2 is DESC, so reordering
     * constants moves columns everywhere at once. Because enum constants are shared, a translated
     * name set here applies to every instance of this panel.
     */
    private enum ColumnHeader {

        LP("Lp."),
        NUMBER("Numer"),
        DESC("Opis"),
        TYPE("Rodzaj");
        /**
         * Not final: updateLocale replaces it with the translated header.
         */
        private String columnName;

        ColumnHeader(String columnName) {
            this.columnName = columnName;
        }

        private String getColumnHeader() {
            return columnName;
        }

        private void setColumnHeader(String name) {
            this.columnName = name;
        }

        /**
         * Maps a model column index to its constant by ordinal; an index outside 0..3 throws
         * ArrayIndexOutOfBoundsException.
         */
        private static ColumnHeader convert(int columnIndex) {
            return ColumnHeader.values()[columnIndex];
        }
    }

    /**
     * Holds rows in the order they were added; all change events are fired here so the JXTable
     * sorter and filter stay in sync.
     */
    private class DialplanTableModel extends AbstractTableModel {

        private List<DialplanData> data = new ArrayList<DialplanData>();

        @Override
        public int getRowCount() {
            return data.size();
        }

        @Override
        public int getColumnCount() {
            return ColumnHeader.values().length;
        }

        /**
         * LP is derived, not stored: model row 0 shows 1, row 4 shows 5. Since it follows the
         * model row, sorting or filtering moves the numbers with their rows rather than
         * renumbering the view.
         */
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            try {
                switch (ColumnHeader.convert(columnIndex)) {
                    case LP:
                        return rowIndex + 1;
                    case NUMBER:
                        return data.get(rowIndex).number;
                    case DESC:
                        return data.get(rowIndex).desc;
                    case TYPE:
                        // A null type throws here and is caught below, so the cell shows empty
                        // instead of breaking painting.
                        return data.get(rowIndex).type.getName();
                }
            } catch (Exception ex) {
                return null;
            }
            return null;
        }

        /**
         * LP reports Integer so it sorts numerically (10 after 9, not after 1); the rest report
         * String, which picks up the renderer registered for String.class in initTable.
         */
        @Override
        public Class<?> getColumnClass(int columnIndex) {
            switch (ColumnHeader.convert(columnIndex)) {
                case LP:
                    return Integer.class;
                default:
                    return String.class;
            }
        }

        @Override
        public String getColumnName(int column) {
            return ColumnHeader.convert(column).getColumnHeader();
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            switch (ColumnHeader.convert(columnIndex)) {
                default:
                    return false;
            }
        }

        /**
         * Fires an insert for only the appended index: with 3 rows before the call, the event
         * covers rows 3..3.
         */
        public boolean addRow(DialplanData row) {
            boolean ans = data.add(row);
            if (ans) {
                fireTableRowsInserted(data.size() - 1, data.size() - 1);
            }
            return ans;
        }

        /**
         * The size is read before clearing because the delete event needs the old range, e.g. 5
         * rows gives 0..4; an empty table fires nothing.
         */
        public void clearTable() {
            int size = data.size();
            data.clear();
            if (size > 0) {
                fireTableRowsDeleted(0, size - 1);
            }
        }
    }

    /**
     * Creates new form DialplanViewPanel
     */
    public DialplanViewPanel() {
        // Must run first: updateLocale, the saver and initTable all reach into the components
        // created here.
        initComponents();

        ulc = new UserLevelController() {
            @Override
            protected void level1_User1() {
            }

            @Override
            protected void level2_User2() {
                if (isPanelEditable(RestrictedPanel.VoiceMail) == false) {
                    level1_User1();
                }
            }
        };

        // Runs before the controller exists, so the first data load already shows translated
        // headers.
        updateLocale();

        saver = new TableColumnsWidthSaver(jtblStatus, this.getClass().getCanonicalName(), "jtblStatus");
        initTable();
        controller = new DialplanController(this);
        // Requests the first data load once the controller is assigned.
        updateView();
    }

    /**
     * Single-row selection, 12-point fonts, 25-pixel rows and striping; the LP column is capped at
     * 40 pixels since it only holds a row counter.
     */
    private void initTable() {
        jtblStatus.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jtblStatus.setDefaultRenderer(String.class, new CustomDefaultTableCellRenderer());
        jtblStatus.getTableHeader().setFont(new Font(jtblStatus.getTableHeader().getFont().getName(), Font.BOLD, 12));
        jtblStatus.setFont(new Font(jtblStatus.getFont().getName(), jtblStatus.getFont().getStyle(), 12));
        jtblStatus.setRowHeight(25);
        jtblStatus.setHighlighters(HighlighterFactory.createSimpleStriping());
        jtblStatus.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setPreferredWidth(30);
        jtblStatus.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setWidth(30);
        jtblStatus.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setMaxWidth(40);

        // While the pointer moves over the header, the panel takes on the header's cursor;
        // entering or leaving the header resets the panel to the default cursor.
        jtblStatus.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                setCursor(jtblStatus.getTableHeader().getCursor());
            }
        });
        jtblStatus.getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                setCursor(Cursor.getDefaultCursor());
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setCursor(Cursor.getDefaultCursor());
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jtblStatus = new org.jdesktop.swingx.JXTable();
        jPanel1 = new javax.swing.JPanel();
        jbtnPrint = new javax.swing.JButton();
        jbtnCsvExport = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jtxfFilter = new javax.swing.JTextField();
        jbtnFilter = new javax.swing.JButton();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 12, 0, 12));
        setLayout(new java.awt.BorderLayout());

        // updateData and the model helpers cast getModel() to DialplanTableModel, which holds only
        // because this model is installed here.
        jtblStatus.setModel(new DialplanTableModel());
        // The column control lets the user hide columns; printing sizes its width array from
        // visible columns only.
        jtblStatus.setColumnControlVisible(true);
        jtblStatus.setRowHeight(25);
        // Without reordering, view column positions keep matching ColumnHeader ordinals, which
        // updateLocale relies on when it looks up header columns by ordinal.
        jtblStatus.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(jtblStatus);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jbtnPrint.setText("Drukuj");
        jbtnPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnPrintActionPerformed(evt);
            }
        });

        jbtnCsvExport.setText("Eksport do pliku CSV");
        jbtnCsvExport.setToolTipText("");
        jbtnCsvExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnCsvExportActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 346, Short.MAX_VALUE)
                .addComponent(jbtnCsvExport)
                .addGap(18, 18, 18)
                .addComponent(jbtnPrint))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jbtnPrint)
                    .addComponent(jbtnCsvExport))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(jPanel1, java.awt.BorderLayout.SOUTH);

        jtxfFilter.setForeground(java.awt.SystemColor.controlShadow);
        // The placeholder phrase is shown in the shadow colour; the focus handlers swap it for
        // user text and back.
        jtxfFilter.setText(StringToolbox.ENTER_SEARCH_PHRASE);
        jtxfFilter.setDoubleBuffered(true);
        jtxfFilter.setMaximumSize(new java.awt.Dimension(166, 20));
        jtxfFilter.setMinimumSize(new java.awt.Dimension(166, 20));
        jtxfFilter.setPreferredSize(new java.awt.Dimension(166, 20));
        jtxfFilter.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jtxfFilterFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                jtxfFilterFocusLost(evt);
            }
        });
        jtxfFilter.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jtxfFilterKeyPressed(evt);
            }
        });

        jbtnFilter.setIcon(new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/filter.png"))); // NOI18N
        jbtnFilter.setText("Filtruj");
        jbtnFilter.setDoubleBuffered(true);
        jbtnFilter.setFocusable(false);
        jbtnFilter.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jbtnFilter.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jbtnFilter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnFilterActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap(305, Short.MAX_VALUE)
                .addComponent(jtxfFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnFilter))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jbtnFilter)
                    .addComponent(jtxfFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(jPanel2, java.awt.BorderLayout.NORTH);
    }// </editor-fold>//GEN-END:initComponents
    private void jbtnPrintActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnPrintActionPerformed
        // Records each view column's sort order before printing so it can be reapplied afterwards.
        SortOrder oldSort[] = new SortOrder[jtblStatus.getColumnCount()];
        for (int i = 0; i < jtblStatus.getColumnCount(); i++) {
            oldSort[i] = jtblStatus.getSortOrder(i);
        }
        PrinterJob printerJob = PrinterJob.getPrinterJob();
        PrinterController printer = new PrinterController();

        StringBuilder titleStringBuilder = new StringBuilder();

        // The header title is whatever the builder holds; nothing is appended to it.
        printer.setHeaderTitle(titleStringBuilder.toString());
        // Cell text is printed exactly as the table renders it.
        printer.setTable(jtblStatus, new PrinterController.PrintColumnsRenderer() {
            @Override
            public String renderColumn(int modelColumn, String value) {
                return value;
            }
        });
        // getColumnCount(false) counts visible columns only, so there is one width per printed
        // column, taken from the current on-screen width.
        float[] widths = new float[jtblStatus.getColumnCount(false)];
        for (int i = 0; i < widths.length; i++) {
            widths[i] = jtblStatus.getColumns().get(i).getWidth();
        }
        printer.setColumnsWidth(widths);
        printerJob.setPrintable(printer);
        // Printing and the sort restore happen only if the user confirms the dialog; cancelling
        // leaves the table untouched.
        if (printerJob.printDialog()) {
            try {
                printerJob.print();
            } catch (PrinterException ex) {
                // A print failure is only logged at SEVERE; no dialog is shown, and the restore
                // loop below still runs.
                Logger.getLogger(DialplanViewPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
            // Walks columns from last to first and reapplies every recorded order other than
            // UNSORTED, so lower-index columns are applied last.
            for (int i = jtblStatus.getColumnCount() - 1; i >= 0; i--) {
                if (oldSort[i] != SortOrder.UNSORTED) {
                    jtblStatus.setSortOrder(i, oldSort[i]);
                }
            }
        }
    }//GEN-LAST:event_jbtnPrintActionPerformed

    /**
     * Clears the field only while it still shows the placeholder (compared trimmed, ignoring
     * case), so typed text survives refocusing.
     */
    private void jtxfFilterFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jtxfFilterFocusGained
        if (jtxfFilter.getText().trim().equalsIgnoreCase(StringToolbox.ENTER_SEARCH_PHRASE)) {
            jtxfFilter.setText("");
            jtxfFilter.setForeground(java.awt.SystemColor.controlText);
        }
    }//GEN-LAST:event_jtxfFilterFocusGained

    /**
     * Blank or whitespace-only text brings the placeholder back.
     */
    private void jtxfFilterFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jtxfFilterFocusLost
        if (jtxfFilter.getText().trim().length() < 1) {
            jtxfFilter.setText(StringToolbox.ENTER_SEARCH_PHRASE);
            jtxfFilter.setForeground(java.awt.SystemColor.controlShadow);
        }
    }//GEN-LAST:event_jtxfFilterFocusLost

    /**
     * Enter goes through doClick so it follows exactly the same path as pressing the filter
     * button.
     */
    private void jtxfFilterKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jtxfFilterKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            jbtnFilter.doClick();
        }
    }//GEN-LAST:event_jtxfFilterKeyPressed

    private void jbtnFilterActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnFilterActionPerformed
        // Relies on JXTable's default row sorter being a TableSortController.
        TableSortController rowSorter = (TableSortController) jtblStatus.getRowSorter();

        // The text is captured once per click; typing more has no effect until the filter is
        // applied again.
        final String filter = jtxfFilter.getText().trim().toLowerCase();
        rowSorter.setRowFilter(new RowFilter() {
            @Override
            public boolean include(RowFilter.Entry entry) {
                // The placeholder phrase means no filter, so every row passes.
                if (filter.equals(StringToolbox.ENTER_SEARCH_PHRASE.trim().toLowerCase())) {
                    return true;
                }
                // Case-insensitive substring match on the number, description and type, never on
                // LP. For example "10" keeps number "2104"; an empty string matches every row
                // because contains("") is always true.
                return entry.getStringValue(ColumnHeader.NUMBER.ordinal()).toLowerCase().contains(filter)
                        || entry.getStringValue(ColumnHeader.DESC.ordinal()).toLowerCase().contains(filter)
                        || entry.getStringValue(ColumnHeader.TYPE.ordinal()).toLowerCase().contains(filter);
            }
        });
        // Selects the first visible row after filtering, if any remain.
        if (jtblStatus.getRowCount() > 0) {
            jtblStatus.setRowSelectionInterval(0, 0);
        }
    }//GEN-LAST:event_jbtnFilterActionPerformed

    /**
     * Runs the export asynchronously over the table; outcome reporting is left to
     * CSVExportController.
     */
    private void jbtnCsvExportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnCsvExportActionPerformed
        if (controller != null) {
            CSVExportController cSVExportController = new CSVExportController(this);
            cSVExportController.csvExportRequestAsync(this, jtblStatus, new CSVExportController.CSVColumnRenderer() {
                @Override
                public Set<Integer> columnsToSkip() {
                    // LP is left out because it is only a derived row counter, not data.
                    return new HashSet<>(Arrays.asList(ColumnHeader.LP.ordinal()));
                }

                @Override
                public String renderColumn(int modelColumn, String value) {
                    // Values are written exactly as the table provides them.
                    return value;
                }
            });
        }
    }//GEN-LAST:event_jbtnCsvExportActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton jbtnCsvExport;
    private javax.swing.JButton jbtnFilter;
    private javax.swing.JButton jbtnPrint;
    private org.jdesktop.swingx.JXTable jtblStatus;
    private javax.swing.JTextField jtxfFilter;
    // End of variables declaration//GEN-END:variables
    public void disposeView() {
    }

    /**
     * Asks the controller to fetch data; this is skipped while the controller is still unset.
     */
    public void updateView() {
        if (controller != null) {
            controller.updateViewRequest();
        }
    }

    /**
     * Replaces the whole table: it clears first, then adds rows one by one, firing one insert
     * event per row. The row filter lives on the sorter, so it keeps applying to the new rows.
     */
    @Override
    public void updateData(ArrayList<DialplanData> data) {
        ((DialplanTableModel) jtblStatus.getModel()).clearTable();
        for (DialplanData sd : data) {
            ((DialplanTableModel) jtblStatus.getModel()).addRow(sd);
        }
    }

    /**
     * Entry point for a runtime language switch; it reapplies every translated text.
     */
    public void localeChanged() {
        updateLocale();
    }

    /**
     * Each lookup falls back to the current text, except Print, which falls back to a fixed
     * default. Each header is translated into the enum and then pushed into the header column,
     * because header values are set when columns are created and do not refresh on their own.
     */
    private void updateLocale() {
        jbtnPrint.setText(I18UIManager.getString("jbtnPrint.text", "Drukuj"));
        jbtnCsvExport.setText(I18UIManager.getString("jbtnCsvExport.text", jbtnCsvExport.getText()));
        jbtnFilter.setText(I18UIManager.getString("jbtnFilter.text", jbtnFilter.getText()));

        ColumnHeader.LP.setColumnHeader(I18UIManager.getString("ColumnHeader.LP", ColumnHeader.LP.getColumnHeader()));
        jtblStatus.getTableHeader().getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setHeaderValue(ColumnHeader.LP.getColumnHeader());
        ColumnHeader.NUMBER.setColumnHeader(I18UIManager.getString("ColumnHeader.NUMBER", ColumnHeader.NUMBER.getColumnHeader()));
        jtblStatus.getTableHeader().getColumnModel().getColumn(ColumnHeader.NUMBER.ordinal()).setHeaderValue(ColumnHeader.NUMBER.getColumnHeader());
        ColumnHeader.DESC.setColumnHeader(I18UIManager.getString("ColumnHeader.DESC", ColumnHeader.DESC.getColumnHeader()));
        jtblStatus.getTableHeader().getColumnModel().getColumn(ColumnHeader.DESC.ordinal()).setHeaderValue(ColumnHeader.DESC.getColumnHeader());
        ColumnHeader.TYPE.setColumnHeader(I18UIManager.getString("ColumnHeader.TYPE", ColumnHeader.TYPE.getColumnHeader()));
        jtblStatus.getTableHeader().getColumnModel().getColumn(ColumnHeader.TYPE.ordinal()).setHeaderValue(ColumnHeader.TYPE.getColumnHeader());

        // Sorting and rendering follow the JVM default locale, then updateUI repaints the panel
        // with the new texts.
        jtblStatus.setLocale(Locale.getDefault());
        updateUI();
    }

    /**
     * Nothing is hidden by user level here; the ulc hooks are empty or fall back to level 1.
     */
    public void hideLevelImposedComponents() {
    }
}
