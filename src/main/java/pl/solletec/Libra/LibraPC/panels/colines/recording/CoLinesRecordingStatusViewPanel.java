/*
 * Shows a table of CO lines with their location, type, description, calling scheme, recording mode
 * and recording status, plus a licensed channel count and a filter combo. The constructor builds
 * the widgets, installs the table model, localizes the texts, configures columns and the sorter,
 * and only then creates the controller and starts its updates. The controller pushes rows in
 * through updateView and toggles an overlay through setRefreshMessage. The localized recordingMode
 * and RECORDING strings are written into cells by updateView and matched again by the row filters,
 * so both sides must use the same array contents. Button columns open a calling scheme tab or
 * request the LM privileges view, and disposeView stops the controller.
 */
package pl.solletec.Libra.LibraPC.panels.colines.recording;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.TableRowSorter;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.panels.colines.recording.CoLinesRecordingStatusController.IRecordingStatusView;
import pl.solletec.Libra.LibraPC.panels.colines.recording.CoLinesRecordingStatusController.RecordingStatusData;
import pl.solletec.Libra.LibraPC.panels.monitor.colinespreview.MonitorCOLinesPreviewViewPanel;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.callingschemes.CallingSchemeViewPanel;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.SimpleTableModel;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;
import pl.solletec.Libra.LibraPC.view.Stacker;

public class CoLinesRecordingStatusViewPanel extends javax.swing.JPanel implements IRecordingStatusView {
    
    /**
     * Column definitions in display order; every column lookup in this class uses the constant's
     * ordinal as the column index, so reordering constants reorders columns and all index-based
     * logic. Titles are mutable and are overwritten with localized text by updateLocale; because
     * enum constants are shared, the localized titles stay in place for any later panel instance
     * too.
     */
    enum Headers{
        NO("Lp."), 
        LOC("Lokalizacja"), 
        TYPE("Typ"), 
        DESC("Opis"), 
        SCHEME("Schemat"), 
        RECMODE("Nagrywanie"), 
        RECSTATUS("Status"),
        EDITSCHEME("Edycja schematu"),
        EDITCO("Edycja uprawnień LM");
        
        private String title;
        
        Headers(String title){
            this.title = title;
        }
        
        public String getTitle(){
            return title;
        }
        
        public void setTitle(String title){
            this.title = title;
        }
    }

    private final CoLinesRecordingStatusController controller;
    /**
     * Combo labels; their positions must match the case numbers in jcmbFilterItemStateChanged (0 =
     * any recording mode, 1 = low, 2 = high, 3 = currently recording, 4 = all). updateLocale
     * replaces the entries in place.
     */
    private final String[] filters = {"Tylko z nagrywaniem", "Tylko z nagrywaniem o niskim priorytecie", "Tylko z nagrywaniem o wysokim priorytecie", "Tylko nagrywane", "Wszystko"};
    /**
     * Indexed directly by the row's recording mode id in updateView, so ids must lie in 0..3.
     * Index 0 is the "none" label, which no recording filter matches; indices 1 to 3 are what
     * filters 0 to 2 search for with contains.
     */
    private final String[] recordingMode = {"Brak", "Niski priorytet", "Wysoki priorytet", "Mieszany priorytet"};
    /**
     * Text written into the status column when the status id is 1, and the text filter case 3
     * searches for, so both must be read after localization.
     */
    private String RECORDING = I18UIManager.getString("RECORDING", "Nagrywana");
    private final Stacker stacker;
    /**
     * List from the last update; model row i was built from element i, so a model row index picks
     * the matching entry (used by the scheme edit button).
     */
    private List<RecordingStatusData> data;
    private String STRATEGY = I18UIManager.getString("STRATEGY", "Schemat dzwonienia");
    private final UserLevelController ulc;

    /**
     * Creates new form CoLinesRecordingStatusViewPanel
     */
    public CoLinesRecordingStatusViewPanel() {
        initComponents();
        
        ulc = new UserLevelController();
        
        // The second argument gets the two edit column indices only when the user level allows the
        // CoLinesPriviledges panel; otherwise an empty array is passed. This must run before
        // updateLocale and initTable, which look up columns by ordinal in this model.
        jtblRecordingStatus.setModel(new SimpleTableModel(new String[]{
            Headers.NO.getTitle(),
            Headers.LOC.getTitle(),
            Headers.TYPE.getTitle(),
            Headers.DESC.getTitle(),
            Headers.SCHEME.getTitle(),
            Headers.RECMODE.getTitle(),
            Headers.RECSTATUS.getTitle(),
            Headers.EDITSCHEME.getTitle(),
            Headers.EDITCO.getTitle()
            }, ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLinesPriviledges) ? new Integer[]{Headers.EDITSCHEME.ordinal(), Headers.EDITCO.ordinal()} : new Integer[0]));
        
        // Stacker wraps the scroll pane so a message layer can cover the table; hiding needs no
        // extra action here.
        stacker = new Stacker(jscpRecordingStatus) {
            @Override
            protected void onHideAction() {
            }
        };
        // Added without a constraint, so BorderLayout puts it in the CENTER slot that
        // initComponents gave the scroll pane.
        add(stacker);
        stacker.hideMessageLayer();

        updateLocale();

        initTable();
        // Created last so that the first data the controller delivers finds the model, sorter and
        // locale strings already prepared.
        controller = new CoLinesRecordingStatusController(this);
        controller.startUpdating();
    }

    /**
     * Reloads every UI string through I18UIManager, falling back to the current text, so calling
     * it again is harmless. Strings are replaced before any rows are added, so cells and filters
     * agree on the same localized labels.
     */
    private void updateLocale() {
        RECORDING = I18UIManager.getString("RECORDING", "Nagrywana");
        STRATEGY = I18UIManager.getString("STRATEGY", "Schemat dzwonienia");

        jlblLicense.setText(I18UIManager.getString("jlblLicense", jlblLicense.getText()));
        jlblFilter.setText(I18UIManager.getString("jlblFilter", jlblFilter.getText()));
        for (int i = 0; i < filters.length; i++) {
            filters[i] = I18UIManager.getString("FILTERS" + i, filters[i]);
        }
        
        for (Headers h : Headers.values()){
            h.setTitle(I18UIManager.getString("Headers." + h.name(), h.getTitle()));
            // Column lookup by ordinal relies on the model installed in the constructor having one
            // column per Headers constant.
            jtblRecordingStatus.getColumn(h.ordinal()).setHeaderValue(h.getTitle());
        }
        
        for (int i = 0; i < recordingMode.length; i++) {
            recordingMode[i] = I18UIManager.getString("RECORDING_MODE" + i, recordingMode[i]);
        }

        // The combo gets a fresh model from the localized array, replacing the hard-coded Polish
        // list from initComponents.
        jcmbFilter.setModel(new DefaultComboBoxModel(filters));

        jtblRecordingStatus.setLocale(Locale.getDefault());

        updateUI();
    }

    @Override
    public void setRefreshMessage(boolean b) {
        // true shows the refresh message over the table; false removes the overlay.
        if (b) {
            stacker.setMessage(I18UIManager.getString("refresh", "Odświeżanie danych"));
            stacker.showMessageLayer();
        } else {
            stacker.hideMessageLayer();
        }
    }

    private void initTable() {
        jtblRecordingStatus.getTableHeader().setFont(jtblRecordingStatus.getTableHeader().getFont().deriveFont(Font.BOLD));
        // Widths are preferred values; SCHEME gets no width of its own and keeps the table
        // default.
        jtblRecordingStatus.getColumnModel().getColumn(Headers.NO.ordinal()).setPreferredWidth(30);
        jtblRecordingStatus.getColumnModel().getColumn(Headers.LOC.ordinal()).setPreferredWidth(50);
        jtblRecordingStatus.getColumnModel().getColumn(Headers.TYPE.ordinal()).setPreferredWidth(30);
        jtblRecordingStatus.getColumnModel().getColumn(Headers.DESC.ordinal()).setPreferredWidth(100);
        jtblRecordingStatus.getColumnModel().getColumn(Headers.RECMODE.ordinal()).setPreferredWidth(80);
        jtblRecordingStatus.getColumnModel().getColumn(Headers.RECSTATUS.ordinal()).setPreferredWidth(50);
            // kol 7
        jtblRecordingStatus.getColumnModel().getColumn(Headers.EDITSCHEME.ordinal()).setPreferredWidth(100);
        // When the row's scheme name is blank, the value "NOBUTTON" is handed to the base renderer
        // instead of the cell text. The view row is converted to a model row because sorting and
        // filtering make the two differ.
        jtblRecordingStatus.getColumnModel().getColumn(Headers.EDITSCHEME.ordinal()).setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/edit.png") {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                if (StringToolbox.isEmptyOrNull(jtblRecordingStatus.getModel().getValueAt(jtblRecordingStatus.convertRowIndexToModel(row), Headers.SCHEME.ordinal()).toString().trim())) {
                    value = "NOBUTTON";
                }
                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }
        });
        // The editor applies the same blank-scheme test as the renderer, so an edit cell behaves
        // like its rendered cell.
        jtblRecordingStatus.getColumnModel().getColumn(Headers.EDITSCHEME.ordinal()).setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/edit.png"){

            @Override
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
                if(StringToolbox.isEmptyOrNull(jtblRecordingStatus.getModel().getValueAt(jtblRecordingStatus.convertRowIndexToModel(row), Headers.SCHEME.ordinal()).toString().trim())){
                    value = "NOBUTTON";
                }
                return super.getTableCellEditorComponent(table, value, isSelected, row, column);
            }            
            
            
            @Override
            public void actionPerformed(ActionEvent e) {
                // The selected view row is bounds-checked, then mapped to the model row, which
                // also indexes data to get the traffic scheme id passed to the new tab.
                int row = jtblRecordingStatus.getSelectedRow();
                int rowcount = jtblRecordingStatus.getRowCount();
                if (row >= 0 && row < rowcount) {
                    row = jtblRecordingStatus.convertRowIndexToModel(row);
                    if (!StringToolbox.isEmptyOrNull(jtblRecordingStatus.getModel().getValueAt(row, Headers.SCHEME.ordinal()).toString())) {
                        // The tab title joins the localized strategy label and the scheme name;
                        // the tab receives the scheme id as its only argument.
                        LibraPC.mainPanel.ptbpMain.addTab(STRATEGY + ": " + jtblRecordingStatus.getModel().getValueAt(row, Headers.SCHEME.ordinal()).toString(), CallingSchemeViewPanel.class.getCanonicalName(), true, new Object[]{data.get(row).geTrafficSchemeId()});
                    }
                }
            }
            
        });
            // kol 8
        jtblRecordingStatus.getColumnModel().getColumn(Headers.EDITCO.ordinal()).setPreferredWidth(100);
        jtblRecordingStatus.getColumnModel().getColumn(Headers.EDITCO.ordinal()).setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/edit.png"));
        // Sends the row's location string to the main controller; rows with an empty location do
        // nothing.
        jtblRecordingStatus.getColumnModel().getColumn(Headers.EDITCO.ordinal()).setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/edit.png"){
            @Override
            public void actionPerformed(ActionEvent e) {
                int row = jtblRecordingStatus.getSelectedRow();
                int rowcount = jtblRecordingStatus.getRowCount();
                if(row >= 0 && row < rowcount){
                    row = jtblRecordingStatus.convertRowIndexToModel(row);
                    String location = jtblRecordingStatus.getModel().getValueAt(row, Headers.LOC.ordinal()).toString();
                    if(!StringToolbox.isEmptyOrNull(location)){                    
                        LibraPC.mainPanel.getController().coLinesPrivilegesShowRequest(location);
                    }
                }
            }
        });

        TableRowSorter sorter = new TableRowSorter();
        sorter.setModel(jtblRecordingStatus.getModel());
        // Sorts the number column numerically when both values parse as integers, so "9" comes
        // before "10"; if either fails to parse, a plain string comparison is used instead.
        sorter.setComparator(0, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                String s1 = o1.toString();
                String s2 = o2.toString();
                Integer i1, i2;
                try {
                    i1 = Integer.valueOf(s1);
                    i2 = Integer.valueOf(s2);
                    return i1.compareTo(i2);
                } catch (Exception e) {
                }
                return s1.compareTo(s2);
            }
        });

        // Turns a dotted location into one number by weighting its parts 100000, 1000, 10, then 0
        // (the divisor drops by 100 each step, so integer division makes the fourth weight zero).
        // For example "1.2.3" gives 100000 + 2000 + 30 = 102030 and "1.10" gives 100000 + 10000 =
        // 110000, so "1.2.3" sorts first. A non-numeric part falls back to string order.
        sorter.setComparator(1, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                String s1 = o1.toString();
                String s2 = o2.toString();
                StringTokenizer st1, st2;
                int v1, v2, div;
                try {
                    st1 = new StringTokenizer(s1, ".");
                    st2 = new StringTokenizer(s2, ".");
                    v1 = 0;
                    v2 = 0;
                    div = 100000;
                    while (st1.hasMoreTokens()) {
                        v1 += Integer.parseInt(st1.nextToken()) * div;
                        div /= 100;
                    }
                    div = 100000;
                    while (st2.hasMoreTokens()) {
                        v2 += Integer.parseInt(st2.nextToken()) * div;
                        div /= 100;
                    }
                    // Sign of the difference gives the order; the weights only keep parts apart
                    // when each part is below 100.
                    return v1 - v2;
                } catch (Exception e) {
                }
                return s1.compareTo(s2);
            }
        });

        jtblRecordingStatus.setRowSorter(sorter);

        // Starts with the same rule as filter index 0, which is the combo's initial selection, so
        // the table and the combo agree before any item event.
        sorter.setRowFilter(new RowFilter() {
            @Override
            public boolean include(RowFilter.Entry entry) {
                return entry.getStringValue(Headers.RECMODE.ordinal()).contains(recordingMode[1])
                        || entry.getStringValue(Headers.RECMODE.ordinal()).contains(recordingMode[2])
                        || entry.getStringValue(Headers.RECMODE.ordinal()).contains(recordingMode[3]);
            }
        });
    }

    /**
     * Metoda wywoływana, gdy kontroler informuje o nowych danych które należy
     * wyświetlić
     *
     * @param data lista obiektów RecordingStatusData klasy publicznej
     * CoLinesRecordingStatusController z danymi które należy wyświetlić
     */
    @Override
    public void updateView(List<RecordingStatusData> data) {
        // Kept so the scheme edit button can map a model row back to its data entry.
        this.data = data;
        // The licensed count comes from a static getter on RecordingStatusData rather than from
        // any list element.
        jlblLicensedCount.setText(RecordingStatusData.getLicensedChannelsCount().toString());
        SimpleTableModel stm = (SimpleTableModel) jtblRecordingStatus.getModel();
        // Every update rebuilds the model, so sort order and filter are applied again by the
        // sorter, and the Lp. column is renumbered from 1 in list order.
        stm.removeAllRows();
        for (int i = 0; i < data.size(); i++) {
            RecordingStatusData rsd = data.get(i);
            // The last two cells hold the column titles as values, which the button renderer and
            // editor receive as their value.
            stm.addRow(new String[]{
                String.valueOf(i + 1),
                rsd.getLocation(),
                rsd.getType(),
                rsd.getDescription(),
                rsd.getSchemeName(),
                recordingMode[rsd.getCoLineRecordingModeId()],
                rsd.getRecordingStatusId() == 1 ? RECORDING : "",
                Headers.EDITSCHEME.getTitle(),
                Headers.EDITCO.getTitle()
                });
        }
        
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jscpRecordingStatus = new javax.swing.JScrollPane();
        // A JXTable is used for its column control button, enabled below.
        jtblRecordingStatus = new org.jdesktop.swingx.JXTable();
        jpnlTop = new javax.swing.JPanel();
        jpnlInfo = new javax.swing.JPanel();
        jpnlInfoLeft = new javax.swing.JPanel();
        jlblLicense = new javax.swing.JLabel();
        jpnlInfoRight = new javax.swing.JPanel();
        jlblLicensedCount = new javax.swing.JLabel();
        jsprSeparator = new javax.swing.JSeparator();
        jpnlFilter = new javax.swing.JPanel();
        jlblFilter = new javax.swing.JLabel();
        jcmbFilter = new javax.swing.JComboBox();

        setLayout(new java.awt.BorderLayout());

        jtblRecordingStatus.setColumnControlVisible(true);
        jtblRecordingStatus.setRowHeight(25);
        jtblRecordingStatus.getTableHeader().setReorderingAllowed(false);
        jtblRecordingStatus.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jtblRecordingStatusMouseClicked(evt);
            }
        });
        jscpRecordingStatus.setViewportView(jtblRecordingStatus);

        add(jscpRecordingStatus, java.awt.BorderLayout.CENTER);

        jpnlTop.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.TRAILING));

        jpnlInfoLeft.setLayout(new java.awt.GridLayout(0, 1));

        jlblLicense.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jlblLicense.setText("Licencja na ilość kanałów:");
        jpnlInfoLeft.add(jlblLicense);

        jpnlInfo.add(jpnlInfoLeft);

        jpnlInfoRight.setLayout(new java.awt.GridLayout(0, 1));

        jlblLicensedCount.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jlblLicensedCount.setText("0");
        jpnlInfoRight.add(jlblLicensedCount);

        jpnlInfo.add(jpnlInfoRight);

        jpnlTop.add(jpnlInfo);

        jsprSeparator.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jsprSeparator.setPreferredSize(new java.awt.Dimension(5, 60));
        jpnlTop.add(jsprSeparator);

        jpnlFilter.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.TRAILING));

        jlblFilter.setText("Filtr:");
        jpnlFilter.add(jlblFilter);

        // Hard-coded defaults; updateLocale replaces this model with the localized filters array.
        jcmbFilter.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Tylko z nagrywaniem", "Tylko z nagrywaniem o niskim priorytecie", "Tylko z nagrywaniem o wysokim priorytecie", "Tylko nagrywane", "Wszystko" }));
        jcmbFilter.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jcmbFilterItemStateChanged(evt);
            }
        });
        jpnlFilter.add(jcmbFilter);

        jpnlTop.add(jpnlFilter);

        add(jpnlTop, java.awt.BorderLayout.NORTH);
    }// </editor-fold>//GEN-END:initComponents

    private void jcmbFilterItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jcmbFilterItemStateChanged
        // Each item event installs a new filter whose include method reads the combo's current
        // index at evaluation time, so the deselect and select events both end in the same rule.
        TableRowSorter rowSorter = (TableRowSorter) jtblRecordingStatus.getRowSorter();
        rowSorter.setRowFilter(new RowFilter() {
            @Override
            public boolean include(RowFilter.Entry entry) {
                switch (jcmbFilter.getSelectedIndex()) {
                    case 0:
                        return entry.getStringValue(Headers.RECMODE.ordinal()).contains(recordingMode[1])
                                || entry.getStringValue(Headers.RECMODE.ordinal()).contains(recordingMode[2])
                                || entry.getStringValue(Headers.RECMODE.ordinal()).contains(recordingMode[3]);
                    // Low-priority filter also keeps mixed-priority rows (index 3); the
                    // high-priority case below does the same.
                    case 1:
                        return entry.getStringValue(Headers.RECMODE.ordinal()).contains(recordingMode[1])
                                || entry.getStringValue(Headers.RECMODE.ordinal()).contains(recordingMode[3]);
                    case 2:
                        return entry.getStringValue(Headers.RECMODE.ordinal()).contains(recordingMode[2])
                                || entry.getStringValue(Headers.RECMODE.ordinal()).contains(recordingMode[3]);
                    case 3:
                        // Matches against the status column, which holds RECORDING only for rows
                        // whose status id was 1.
                        return entry.getStringValue(Headers.RECSTATUS.ordinal()).contains(RECORDING);
                    case 4:
                        return true;
                    default:
                        return true;
                }
            }
        });
    }//GEN-LAST:event_jcmbFilterItemStateChanged

    private void jtblRecordingStatusMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jtblRecordingStatusMouseClicked
        // A left click anywhere in the status column opens the CO lines preview tab, whatever the
        // row.
        if (evt.getButton() == MouseEvent.BUTTON1) {
          int row, col;
          row = jtblRecordingStatus.rowAtPoint(evt.getPoint());
          col = jtblRecordingStatus.columnAtPoint(evt.getPoint());
          if (col == Headers.RECSTATUS.ordinal()) {
              LibraPC.mainPanel.ptbpMain.addTab(I18UIManager.getString("tabs.monitorCOLinesPreview", "Linie miejskie - Podgląd"), MonitorCOLinesPreviewViewPanel.class.getCanonicalName(), false);
          }
        }
              
    }//GEN-LAST:event_jtblRecordingStatusMouseClicked

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JComboBox jcmbFilter;
    private javax.swing.JLabel jlblFilter;
    private javax.swing.JLabel jlblLicense;
    private javax.swing.JLabel jlblLicensedCount;
    private javax.swing.JPanel jpnlFilter;
    private javax.swing.JPanel jpnlInfo;
    private javax.swing.JPanel jpnlInfoLeft;
    private javax.swing.JPanel jpnlInfoRight;
    private javax.swing.JPanel jpnlTop;
    private javax.swing.JScrollPane jscpRecordingStatus;
    private javax.swing.JSeparator jsprSeparator;
    private org.jdesktop.swingx.JXTable jtblRecordingStatus;
    // End of variables declaration//GEN-END:variables

    public void disposeView() {
        // Stops the controller's updates; call this when the panel is discarded so it no longer
        // receives data.
        controller.stopUpdating();
    }

    public void updateView() {
    }

    public void localeChanged() {
    }

    public void hideLevelImposedComponents() {
    }
}
