/*
 * Shows VoIP extension status rows in a sortable, filterable table and keeps them in step with a
 * VoipExtensionsStatusController, which this panel creates and serves as its view. The controller
 * pushes rows in through addRowData, changeRowData and removeRowDataLogin. Changes and removals
 * find their row by login. The controller also switches the panel between busy, ready and
 * no-connection states, which show or hide the Stacker message layer and enable or disable the
 * buttons. Refresh requests come from the refresh button and from a repeating 10-second timer that
 * fires a request only while that button is enabled. Two checkboxes filter rows by
 * autoprovisioning status, and clicking an internal-number cell asks the controller to show
 * privileges for that number when the user level allows it.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.voipextenstionstatus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.font.TextAttribute;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.printer.PrinterController;
import pl.solletec.Libra.LibraPC.swing.table.CustomDefaultTableCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;
import pl.solletec.Libra.LibraPC.view.Stacker;

/**
 * Implements the controller's AutoProvisioningView callbacks. The state callbacks (busy, ready, no
 * connection, stop editing) hand their work to the event dispatch thread with invokeLater. The
 * three row callbacks change the table model directly on whatever thread calls them.
 */
public class VoipExtensionsStatusViewPanel extends javax.swing.JPanel implements IPTab, VoipExtensionsStatusController.AutoProvisioningView {
    private TableColumnsWidthSaver saver = null;
    /**
     * Assigned near the end of the constructor, after initTable has already installed the cell
     * editor whose mouse listeners read it. Those listeners and updateView therefore test it for
     * null before use.
     */
    private final VoipExtensionsStatusController controller;
    /**
     * Wraps the table's scroll pane so a message layer can cover it. busyView and noConnectionView
     * show that layer, and hiding it re-enables the refresh and print buttons through
     * onHideAction.
     */
    private Stacker stacker;
    /**
     * These three strings are resolved once, when the panel is built. updateLocale does not touch
     * them, so after a locale change the busy and no-connection messages and the global-book cell
     * text stay in the language in effect at construction.
     */
    private final String REFRESHSTR = I18UIManager.getString("refresh", "Odświeżanie danych");
    private final String NOCONNECTIONSTR = I18UIManager.getString("no_connection", "Brak połączenia");
    /**
     * Text shown in the global-book column for rows whose isGlobalBook is true; other rows show an
     * empty string there.
     */
    private final String GLOBALBOOK = I18UIManager.getString("globalbook", "Tak");
    /**
     * Repeating 10-second refresh trigger started by the constructor. disposeView stops it, and
     * the refresh button handler restarts it.
     */
    private Timer timer = null;
    /**
     * Decides whether clicks on an internal number may open the privileges request. It is built in
     * the constructor after initComponents and before initTable.
     */
    private final UserLevelController ulc;

    /**
     * Each constant's ordinal is the model column index, so the declaration order fixes the column
     * order, and every switch and getColumn call below relies on it. Enum constants are single
     * shared objects, so the header text in columnName is shared by every instance of this panel,
     * and updateLocale overwrites it for all of them.
     */
    private enum ColumnHeader {
        
        LP("Lp."),
        TYPE("Typ telefonu"),
        INTERNAL("Numer wew."),
        LOGIN("Login"),
        DESC("Opis"),
        STAT("Status"),
        IP("IP"),
        MAC("MAC"),
        AUTOPROV("Auto provision"),
        SETS("Zestaw przycisków"),
        GLOBALBOOK("Książka globalna");
        private String columnName;

        ColumnHeader(String columnname) {
            this.columnName = columnname;
        }

        private String getColumnHeader() {
            return this.columnName;
        }

        /**
         * Called only from updateLocale, to swap in the translated header text.
         */
        private void setColumnHeader(String name) {
            this.columnName = name;
        }

        /**
         * Maps a model column index straight to the constant with that ordinal. An index outside 0
         * to 10 throws ArrayIndexOutOfBoundsException, which getValueAt catches but
         * getColumnClass, getColumnName and isCellEditable let through.
         */
        private static ColumnHeader convert(int columnIndex) {
            return values()[columnIndex];
        }
    };

    /**
     * Draws the internal number as a blue, underlined, link-style label. initTable installs one
     * instance for the INTERNAL column only, and the same JLabel is reused for every cell it
     * paints.
     */
    private class AutoprovisioningExtensionsTableCellRenderer extends JLabel implements TableCellRenderer {

        public AutoprovisioningExtensionsTableCellRenderer() {
            super();
            setOpaque(false);
            setForeground(new Color(0, 51, 255));
            setBorder(new EmptyBorder(1, 1, 1, 1));
            Map<TextAttribute, Integer> fontAttributes = new HashMap<TextAttribute, Integer>();
            fontAttributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
            setFont(getFont().deriveFont(fontAttributes));
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Calls toString on the value, so the cell value must not be null; getValueAt returns
            // null when reading a row fails.
            setText(value.toString());
            if (isSelected == true) {
                this.setBackground(table.getSelectionBackground());
            } else {
                this.setBackground(table.getBackground());
            }
            // A focused cell takes the shared focus color even when it is also selected, because
            // this check runs after the selection choice.
            if (hasFocus) {
                this.setBackground(CustomDefaultTableCellRenderer.COLOR);
            }
            return this;
        }
    }

    /**
     * isCellEditable allows editing only for INTERNAL, so a click on that column starts editing
     * and shows this editor's panel. The mouse listeners on the panel turn that click into a
     * privileges request; the label offers no way to change the text.
     */
    private class AutoprovisioningExtensionsTableCellEditor extends AbstractCellEditor implements TableCellEditor {

        private JLabel label = new JLabel();
        private JPanel panel;

        public AutoprovisioningExtensionsTableCellEditor() {
            super();
            label.setOpaque(false);
            label.setForeground(new Color(0, 51, 255));
            label.setBorder(new EmptyBorder(1, 1, 1, 1));
            label.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    // The controller can still be null if a click arrives before the constructor
                    // assigns it. The user-level check on the Privileges panel gates the request,
                    // and the controller receives the label text, which is the cell's internal
                    // number.
                    if (controller != null && ulc.isPanelEditable(UserLevelController.RestrictedPanel.Privileges)) {
                        controller.showExtensionsPrivilegesRequest(label.getText());
                    }
                }
            });
            Map<TextAttribute, Integer> fontAttributes = new HashMap<TextAttribute, Integer>();
            fontAttributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
            label.setFont(label.getFont().deriveFont(fontAttributes));
            // The label sits in the WEST slot so it keeps its natural width at the left, while the
            // panel fills the rest of the cell.
            panel = new JPanel(new BorderLayout(0, 0));
            panel.setOpaque(false);
            panel.add(label, BorderLayout.WEST);
            // Repeats the label's listener, so a press on the empty part of the cell outside the
            // label text triggers the same request.
            panel.addMouseListener(new MouseAdapter() {

                @Override
                public void mousePressed(MouseEvent me) {
                    if (controller != null && ulc.isPanelEditable(UserLevelController.RestrictedPanel.Privileges)) {
                        controller.showExtensionsPrivilegesRequest(label.getText());
                    }
                }
            });
        }

        @Override
        public Object getCellEditorValue() {
            // Nothing is written back: the model does not override setValueAt, and
            // AbstractTableModel's version ignores the value.
            return null;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // Shows the number from the model and tints the panel with the table's selection or
            // normal background; like the renderer, it needs a non-null value.
            label.setText(value.toString());
            if (isSelected == true) {
                panel.setBackground(table.getSelectionBackground());
            } else {
                panel.setBackground(table.getBackground());
            }
            return panel;
        }
    }

    /**
     * Holds rows in arrival order. The controller adds, replaces and removes them through the view
     * callbacks, and each change fires the matching row event so the JXTable's sorter and filter
     * see it.
     */
    private class AutoprovisioningTableModel extends AbstractTableModel {

        private List<VoipExtensionsStatusData> data;

        public AutoprovisioningTableModel() {
            super();
            this.data = new ArrayList<VoipExtensionsStatusData>();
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
            try {
                switch (ColumnHeader.convert(columnIndex)) {
                    case LP:
                        // The ordinal column is the model row index plus one and is not stored in
                        // the data. For example, the third stored row shows 3 whatever the current
                        // sort or filter.
                        return rowIndex + 1;
                    case TYPE:
                        return data.get(rowIndex).getUserAgent();
                    case INTERNAL:
                        return data.get(rowIndex).getInternal();
                    case LOGIN:
                        return data.get(rowIndex).getLogin();
                    case DESC:
                        return data.get(rowIndex).getDesc();
                    case STAT:
                        return data.get(rowIndex).getStatus();
                    case IP:
                        return data.get(rowIndex).getIp();
                    case MAC:
                        return data.get(rowIndex).getMac();
                    case AUTOPROV:
                        return data.get(rowIndex).getAutoprovisioning();
                    case SETS:
                        return data.get(rowIndex).getButtonsSet();
                    case GLOBALBOOK:
                        // Rows in the global book show the localized GLOBALBOOK text and others an
                        // empty string, so this column sorts as plain text.
                        return (data.get(rowIndex).isGlobalBook() ? GLOBALBOOK : "");
                    default:
                        return null;
                }
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * LP reports Integer.class and AUTOPROV Object.class, so the sorter compares them as numbers
         * and as text; the rest report String.class. initTable gives all of them the same default
         * renderer, except INTERNAL, which has its own.
         */
        @Override
        public Class<?> getColumnClass(int columnIndex) {
            switch (ColumnHeader.convert(columnIndex)) {
                case LP:
                    return Integer.class;
                case TYPE:
                    return String.class;
                case INTERNAL:
                    return String.class;
                case LOGIN:
                    return String.class;
                case DESC:
                    return String.class;
                case STAT:
                    return String.class;
                case IP:
                    return String.class;
                case MAC:
                    return String.class;
                case AUTOPROV:
                    return Object.class;
                case SETS:
                    return String.class;
                case GLOBALBOOK:
                    return String.class;
                default:
                    return null;
            }
        }

        @Override
        public String getColumnName(int column) {
            return ColumnHeader.convert(column).getColumnHeader();
        }

        /**
         * Only the internal-number column is editable. This is what lets the table hand clicks on
         * it to AutoprovisioningExtensionsTableCellEditor.
         */
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            switch (ColumnHeader.convert(columnIndex)) {
                case INTERNAL:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * Appends without checking for an existing row with the same login, so a repeated add
         * gives two rows, and changeRow or removeRowWithLogin then act only on the first.
         * ArrayList.add returns true, so the insert event is fired for the new last index.
         */
        public boolean addRow(VoipExtensionsStatusData row) {
            boolean ans = this.data.add(row);
            if (ans) {
                fireTableRowsInserted(data.size() - 1, data.size() - 1);
            }
            return ans;
        }

        /**
         * Replaces the first row whose login equals the new row's login and fires an update for
         * that index. If no row matches, it returns false and the row is not added. Stored rows
         * must have a non-null login, since equals is called on it.
         */
        public boolean changeRow(VoipExtensionsStatusData row) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getLogin().equals(row.getLogin())) {
                    data.set(i, row);
                    fireTableRowsUpdated(i, i);
                    return true;
                }
            }
            return false;
        }

        /**
         * Removes only the first row with the given login, then fires the delete using the index
         * where it was found. With no match, nothing changes and false is returned.
         */
        public boolean removeRowWithLogin(String login) {
            boolean rVal = false;

            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getLogin().equals(login)) {
                    rVal = ((data.remove(i) != null) ? true : false);
                    fireTableRowsDeleted(i, i);
                    break;
                }
            }

            return rVal;
        }

        /**
         * The size is read before clearing because the delete event needs the old range; 3 rows,
         * for example, give rows 0 to 2. An already empty list fires no event.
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
     * Creates new form VoipExtensionsStatusViewPanel
     */
    public VoipExtensionsStatusViewPanel() {
        // Builds the components first, because updateLocale, the width saver and initTable all
        // reach into the table and buttons it creates.
        initComponents();
        // level2_User2 falls back to level1_User1 when the VoiceMail panel is not editable, and
        // level1_User1 does nothing here. The cell editor uses isPanelEditable on this object to
        // gate privileges requests.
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
        // Runs before initTable hides any columns, so the header lookups by ordinal in
        // updateLocale still hit the matching columns.
        updateLocale();
        saver = new TableColumnsWidthSaver(jtblAutoprovisioning, this.getClass().getCanonicalName(), "jtblAutoprovisioning");
        initTable();

        // Created after initTable, so it wraps the fully configured scroll pane. Adding it at
        // CENTER below makes it take the BorderLayout CENTER slot that initComponents gave the
        // scroll pane.
        stacker = new Stacker(jScrollPane1) {
            @Override
            protected void onHideAction() {
                // Hiding the message layer re-enables refresh and print on the event dispatch
                // thread. Re-enabling refresh is also what lets the timer send requests again.
                java.awt.EventQueue.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        jbtnRefresh.setEnabled(true);
                        jbtnPrint.setEnabled(true);
                    }
                });
            }
        };

        this.add(stacker, BorderLayout.CENTER);

        // Passes this panel as the controller's view. It is created after the table and stacker,
        // so any callback it makes already finds them built.
        this.controller = new VoipExtensionsStatusController(this);

        // Each tick asks for fresh data only while the refresh button is enabled. busyView and
        // noConnectionView turn that button off, so no automatic request goes out while one is in
        // progress or the connection is down. With the initial delay and the period both 10000 ms,
        // the first tick comes 10 s after construction and then every 10 s.
        timer = new Timer(10000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (jbtnRefresh.isEnabled()) {
                    controller.updateViewRequest();
                }
            }
        });
        timer.setRepeats(true);
        timer.setInitialDelay(10000);
        timer.start();
    }

    private void initTable() {
        jtblAutoprovisioning.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // INTERNAL gets the link-style renderer and the click editor. Every other column uses the
        // default renderer registered below.
        jtblAutoprovisioning.getColumnModel().getColumn(ColumnHeader.INTERNAL.ordinal()).setCellRenderer(new AutoprovisioningExtensionsTableCellRenderer());
        jtblAutoprovisioning.getColumnModel().getColumn(ColumnHeader.INTERNAL.ordinal()).setCellEditor(new AutoprovisioningExtensionsTableCellEditor());
        // One renderer instance is registered per column class that getColumnClass reports:
        // String, Integer and Object.
        jtblAutoprovisioning.setDefaultRenderer(String.class, new CustomDefaultTableCellRenderer());
        jtblAutoprovisioning.setDefaultRenderer(Integer.class, new CustomDefaultTableCellRenderer());
        jtblAutoprovisioning.setDefaultRenderer(Object.class, new CustomDefaultTableCellRenderer());
        jtblAutoprovisioning.getTableHeader().setFont(new Font(jtblAutoprovisioning.getTableHeader().getFont().getName(), Font.BOLD, 12));
        jtblAutoprovisioning.setFont(new Font(jtblAutoprovisioning.getFont().getName(), jtblAutoprovisioning.getFont().getStyle(), 12));
        jtblAutoprovisioning.setRowHeight(25);
        jtblAutoprovisioning.setHighlighters(new Highlighter[]{
                    HighlighterFactory.createSimpleStriping()});

        // These width calls by ordinal run before any column is hidden, while view and model
        // indices still match. Reordering is disabled in initComponents, so only hiding could
        // shift them.
        jtblAutoprovisioning.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setPreferredWidth(30);
        jtblAutoprovisioning.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setWidth(30);
        jtblAutoprovisioning.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setMaxWidth(40);

        // Hidden columns stay in the model and can be shown again from the column control enabled
        // in initComponents. getColumnExt takes a view index, so the highest index is hidden
        // first. Hiding MAC (7) leaves TYPE at 1 and LP at 0; hiding LP first would shift TYPE to
        // 0 and hide INTERNAL at 1 instead.
        jtblAutoprovisioning.getColumnExt(ColumnHeader.MAC.ordinal()).setVisible(false);
        jtblAutoprovisioning.getColumnExt(ColumnHeader.TYPE.ordinal()).setVisible(false);
        jtblAutoprovisioning.getColumnExt(ColumnHeader.LP.ordinal()).setVisible(false);


        // The panel's cursor follows the header's, so a resize cursor that the header sets over a
        // column edge shows on the panel too. Entering or leaving the header resets it to the
        // default.
        jtblAutoprovisioning.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {

            @Override
            public void mouseMoved(MouseEvent e) {
                setCursor(jtblAutoprovisioning.getTableHeader().getCursor());
            }
        });

        jtblAutoprovisioning.getTableHeader().addMouseListener(new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent e) {
                setCursor(Cursor.getDefaultCursor());
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setCursor(Cursor.getDefaultCursor());
            }
        });

        // Shows the hand cursor only over the INTERNAL column. columnAtPoint gives a view index,
        // so it is converted to the model index first: with LP and TYPE hidden, INTERNAL is view
        // column 0 but model column 2. Outside any column, columnAtPoint returns -1, which matches
        // no column and gives the default cursor.
        jtblAutoprovisioning.addMouseMotionListener(new MouseMotionAdapter() {

            @Override
            public void mouseMoved(MouseEvent e) {
                int col = jtblAutoprovisioning.columnAtPoint(e.getPoint());
                if (jtblAutoprovisioning.convertColumnIndexToModel(col) == ColumnHeader.INTERNAL.ordinal()) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                } else {
                    setCursor(Cursor.getDefaultCursor());
                }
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
        jtblAutoprovisioning = new org.jdesktop.swingx.JXTable();
        jPanel1 = new javax.swing.JPanel();
        jbtnPrint = new javax.swing.JButton();
        jchbTableOpt1 = new javax.swing.JCheckBox();
        jchbTableOpt2 = new javax.swing.JCheckBox();
        jPanel2 = new javax.swing.JPanel();
        jbtnRefresh = new javax.swing.JButton();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(12, 12, 12, 12));
        setLayout(new java.awt.BorderLayout());

        jtblAutoprovisioning.setModel(new AutoprovisioningTableModel());
        jtblAutoprovisioning.setColumnControlVisible(true);
        jtblAutoprovisioning.setRowHeight(25);
        jtblAutoprovisioning.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(jtblAutoprovisioning);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jbtnPrint.setText("Drukuj");
        jbtnPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnPrintActionPerformed(evt);
            }
        });

        jchbTableOpt1.setSelected(true);
        jchbTableOpt1.setText("Z auto provision");
        jchbTableOpt1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jchbTableOpt1ActionPerformed(evt);
            }
        });

        jchbTableOpt2.setSelected(true);
        jchbTableOpt2.setText("Bez auto provision");
        jchbTableOpt2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jchbTableOpt2ActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jchbTableOpt1)
                .addGap(18, 18, 18)
                .addComponent(jchbTableOpt2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 37, Short.MAX_VALUE)
                .addComponent(jbtnPrint))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jchbTableOpt1)
                .addComponent(jbtnPrint)
                .addComponent(jchbTableOpt2))
        );

        add(jPanel1, java.awt.BorderLayout.SOUTH);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 12));

        jbtnRefresh.setText("Odśwież");
        jbtnRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnRefreshActionPerformed(evt);
            }
        });
        jPanel2.add(jbtnRefresh);

        add(jPanel2, java.awt.BorderLayout.NORTH);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Remembers each visible column's sort order, then prints the table through PrinterController
     * with cell values passed through unchanged. Only when the user accepts the print dialog does
     * it put back every column sort that was not UNSORTED.
     */
    private void jbtnPrintActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnPrintActionPerformed
        // getColumnCount counts visible view columns, so the array has one entry per visible
        // column, for example 8 while LP, TYPE and MAC stay hidden.
        SortOrder oldSort[] = new SortOrder[this.jtblAutoprovisioning.getColumnCount()];
        for (int i = 0; i < this.jtblAutoprovisioning.getColumnCount(); i++) {
            oldSort[i] = jtblAutoprovisioning.getSortOrder(i);
        }

        PrinterJob printerJob = PrinterJob.getPrinterJob();
        PrinterController printer = new PrinterController();
        StringBuilder titleStringBuilder = new StringBuilder();

        printer.setHeaderTitle(titleStringBuilder.toString());

        printer.setTable(jtblAutoprovisioning, new PrinterController.PrintColumnsRenderer() {
            @Override
            public String renderColumn(int modelColumn, String value) {
                return value;
            }
        });
        // Print widths come from the current on-screen widths of the visible columns only, taken
        // in view order.
        float widths[] = new float[jtblAutoprovisioning.getColumnCount(false)];
        for (int i = 0; i < widths.length; i++) {
            widths[i] = jtblAutoprovisioning.getColumns().get(i).getWidth();

        }
        printer.setColumnsWidth(widths);

        printerJob.setPrintable(printer);
        // If the dialog is cancelled, nothing is printed and the sort restoring below is skipped
        // as well.
        if (printerJob.printDialog()) {
            try {
                printerJob.print();
            } catch (PrinterException ex) {
                Logger.getLogger(VoipExtensionsStatusViewPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
            // Walks the columns from last to first and reapplies only the orders that were set,
            // leaving unsorted columns alone.
            for (int i = (jtblAutoprovisioning.getColumnCount() - 1); i >= 0; i--) {
                if (oldSort[i] != SortOrder.UNSORTED) {
                    jtblAutoprovisioning.setSortOrder(i, oldSort[i]);
                }
            }
        }
    }//GEN-LAST:event_jbtnPrintActionPerformed

    /**
     * Restarting the timer after a manual refresh pushes the next automatic request a full 10 s
     * away.
     */
    private void jbtnRefreshActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnRefreshActionPerformed
        controller.updateViewRequest();
        timer.restart();
    }//GEN-LAST:event_jbtnRefreshActionPerformed

    private void jchbTableOpt1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jchbTableOpt1ActionPerformed
        changeTableFilter();
    }//GEN-LAST:event_jchbTableOpt1ActionPerformed

    private void jchbTableOpt2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jchbTableOpt2ActionPerformed
        changeTableFilter();
    }//GEN-LAST:event_jchbTableOpt2ActionPerformed

    /**
     * With both boxes checked, the filter is removed and every row shows. Otherwise the filter
     * reads the AUTOPROV model column, which holds the row's AutoProvisioningStatus. Only the
     * first box checked keeps ENABLED rows, only the second keeps ABSENCE rows, and neither hides
     * all rows. Checkbox states are read each time a row is tested, and a null or other status is
     * excluded.
     */
    private void changeTableFilter() {
        if (jchbTableOpt1.isSelected() && jchbTableOpt2.isSelected()) {
            jtblAutoprovisioning.setRowFilter(null);
        } else {
            jtblAutoprovisioning.setRowFilter(new RowFilter<TableModel, Integer>() {

                @Override
                public boolean include(RowFilter.Entry<? extends TableModel, ? extends Integer> entry) {
                    VoipExtensionsStatusData.AutoProvisioningStatus status = (VoipExtensionsStatusData.AutoProvisioningStatus) entry.getValue(ColumnHeader.AUTOPROV.ordinal());
                    if (jchbTableOpt1.isSelected()) {
                        return status == VoipExtensionsStatusData.AutoProvisioningStatus.ENABLED;
                    } else if (jchbTableOpt2.isSelected()) {
                        return status == VoipExtensionsStatusData.AutoProvisioningStatus.ABSENCE;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    /**
     * Stops the periodic refresh. Pressing refresh afterwards would start it again, since that
     * handler calls timer.restart.
     */
    public void disposeView() {
        if (timer != null) {
            timer.stop();
        }
    }

    /**
     * Requests data on demand without touching the timer schedule.
     */
    public void updateView() {
        if (controller != null) {
            controller.updateViewRequest();
        }
    }

    public void localeChanged() {
        updateLocale();
    }

    /**
     * Writes the translated names into the shared ColumnHeader constants first, then copies them
     * into the header values. getColumnName reads the constants, while the visible header shows
     * the values set here.
     */
    private void updateLocale() {
        jbtnRefresh.setText(I18UIManager.getString("jbtnRefresh.text", "Odśwież"));
        jbtnPrint.setText(I18UIManager.getString("jbtnPrint.text", "Drukuj"));
        ColumnHeader.GLOBALBOOK.setColumnHeader(I18UIManager.getString("ColumnHeader.GLOBALBOOK", "Książka globalna"));
        ColumnHeader.INTERNAL.setColumnHeader(I18UIManager.getString("ColumnHeader.INTERNAL", "Numer wew."));
        ColumnHeader.LOGIN.setColumnHeader(I18UIManager.getString("ColumnHeader.LOGIN", "Login"));
        ColumnHeader.IP.setColumnHeader(I18UIManager.getString("ColumnHeader.IP", "IP"));
        ColumnHeader.MAC.setColumnHeader(I18UIManager.getString("ColumnHeader.MAC", "MAC"));
        ColumnHeader.SETS.setColumnHeader(I18UIManager.getString("ColumnHeader.SETS", "Zestaw przycisków"));
        ColumnHeader.TYPE.setColumnHeader(I18UIManager.getString("ColumnHeader.TYPE", "Typ telefonu"));
        ColumnHeader.LP.setColumnHeader(I18UIManager.getString("ColumnHeader.LP", "Lp."));
        ColumnHeader.DESC.setColumnHeader(I18UIManager.getString("ColumnHeader.DESC", "Opis"));
        ColumnHeader.STAT.setColumnHeader(I18UIManager.getString("ColumnHeader.STAT", "Status"));
        ColumnHeader.AUTOPROV.setColumnHeader(I18UIManager.getString("ColumnHeader.AUTOPROV", "Auto provision"));

        jtblAutoprovisioning.getTableHeader().getColumnModel().getColumn(ColumnHeader.GLOBALBOOK.ordinal()).setHeaderValue(ColumnHeader.GLOBALBOOK.getColumnHeader());
        jtblAutoprovisioning.getTableHeader().getColumnModel().getColumn(ColumnHeader.INTERNAL.ordinal()).setHeaderValue(ColumnHeader.INTERNAL.getColumnHeader());
        jtblAutoprovisioning.getTableHeader().getColumnModel().getColumn(ColumnHeader.LOGIN.ordinal()).setHeaderValue(ColumnHeader.LOGIN.getColumnHeader());
        jtblAutoprovisioning.getTableHeader().getColumnModel().getColumn(ColumnHeader.IP.ordinal()).setHeaderValue(ColumnHeader.IP.getColumnHeader());
        jtblAutoprovisioning.getTableHeader().getColumnModel().getColumn(ColumnHeader.MAC.ordinal()).setHeaderValue(ColumnHeader.MAC.getColumnHeader());
        jtblAutoprovisioning.getTableHeader().getColumnModel().getColumn(ColumnHeader.SETS.ordinal()).setHeaderValue(ColumnHeader.SETS.getColumnHeader());
        jtblAutoprovisioning.getTableHeader().getColumnModel().getColumn(ColumnHeader.TYPE.ordinal()).setHeaderValue(ColumnHeader.TYPE.getColumnHeader());
        jtblAutoprovisioning.getTableHeader().getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setHeaderValue(ColumnHeader.LP.getColumnHeader());
        jtblAutoprovisioning.getTableHeader().getColumnModel().getColumn(ColumnHeader.DESC.ordinal()).setHeaderValue(ColumnHeader.DESC.getColumnHeader());
        jtblAutoprovisioning.getTableHeader().getColumnModel().getColumn(ColumnHeader.STAT.ordinal()).setHeaderValue(ColumnHeader.STAT.getColumnHeader());
        jtblAutoprovisioning.getTableHeader().getColumnModel().getColumn(ColumnHeader.AUTOPROV.ordinal()).setHeaderValue(ColumnHeader.AUTOPROV.getColumnHeader());

        jchbTableOpt1.setText(I18UIManager.getString("jchbTableOpt1.text", "Z auto provision"));
        jchbTableOpt2.setText(I18UIManager.getString("jchbTableOpt2.text", "Bez auto provision"));

        // Gives the table the current default locale and refreshes the look of the whole panel so
        // the new texts are laid out.
        this.jtblAutoprovisioning.setLocale(Locale.getDefault());
        this.updateUI();
    }

    public void hideLevelImposedComponents() {
    }

    @Override
    public void busyView() {
        // Shows the refresh message over the table and disables both buttons on the event dispatch
        // thread. With refresh disabled, the timer sends no requests until readyView or hiding the
        // layer enables it again.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                System.out.println("busyView");
                stacker.setMessage(REFRESHSTR);
                stacker.showMessageLayer();
                jbtnRefresh.setEnabled(false);
                jbtnPrint.setEnabled(false);
                jtblAutoprovisioning.repaint();
            }
        });
    }

    @Override
    public void readyView() {
        // Hides the message layer and re-enables both buttons, which also lets the timer resume
        // its requests.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                stacker.hideMessageLayer();
                jbtnRefresh.setEnabled(true);
                jbtnPrint.setEnabled(true);
                jtblAutoprovisioning.repaint();
            }
        });
    }

    @Override
    public void noConnectionView() {
        // Covers the table with the no-connection message and disables refresh, which halts
        // automatic requests. The print button keeps whatever state it had.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                System.out.println("noConnectionView");
                stacker.setMessage(NOCONNECTIONSTR);
                stacker.showMessageLayer();
                jbtnRefresh.setEnabled(false);
                jtblAutoprovisioning.repaint();
            }
        });
    }

    @Override
    public void stopEditing() {
        // Ends any edit in progress on the event dispatch thread, so the INTERNAL editor panel
        // gives way to the renderer again. With no active editor, it does nothing.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                if (jtblAutoprovisioning.getCellEditor() != null) {
                    jtblAutoprovisioning.getCellEditor().stopCellEditing();
                }
            }
        });
    }

    /**
     * Like the other row callbacks, this updates the model directly on the calling thread rather
     * than through invokeLater. The new row lands at the end of the model and is placed in view by
     * the current sort and filter.
     */
    @Override
    public void addRowData(VoipExtensionsStatusData data) {
        ((AutoprovisioningTableModel) jtblAutoprovisioning.getModel()).addRow(data);
    }

    /**
     * Replaces the row with the same login. A row whose login is not present is dropped, not
     * added.
     */
    @Override
    public void changeRowData(VoipExtensionsStatusData data) {
        ((AutoprovisioningTableModel) jtblAutoprovisioning.getModel()).changeRow(data);
    }

    /**
     * Removes the first row with this login; an unknown login leaves the table unchanged.
     */
    @Override
    public void removeRowDataLogin(String login) {
        ((AutoprovisioningTableModel) jtblAutoprovisioning.getModel()).removeRowWithLogin(login);

    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton jbtnPrint;
    private javax.swing.JButton jbtnRefresh;
    /**
     * Keeps rows whose autoprovisioning status is ENABLED when the other box is unchecked. Both
     * boxes start checked, so at first no filter applies.
     */
    private javax.swing.JCheckBox jchbTableOpt1;
    /**
     * Keeps rows whose status is ABSENCE when the first box is unchecked.
     */
    private javax.swing.JCheckBox jchbTableOpt2;
    /**
     * A JXTable, which supplies the column hiding, column control, striping highlighters and
     * per-column sort orders used above.
     */
    private org.jdesktop.swingx.JXTable jtblAutoprovisioning;
    // End of variables declaration//GEN-END:variables
}
