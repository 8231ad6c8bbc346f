/*
 * Shows a table of line status rows in a Swing panel and refreshes it by polling a
 * MonitorCOLinesController. A 1750 ms Swing timer calls updateView() only while this panel's tab
 * is the selected one. That call passes the four checkbox filters to the controller's
 * getDataRequest. The updateView(String, ...) callback turns raw data into rows through
 * controller.prepareData and swaps them into the table model. busyView, readyView and
 * noConnectionView show or hide the Stacker overlay and stop or start the timer. Header text lives
 * in the mutable ColumnHeader enum, which updateLocale rewrites before copying it onto the table
 * columns.
 */
package pl.solletec.Libra.LibraPC.panels.monitor.colines;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.view.Stacker;

public class MonitorCOLinesViewPanel extends javax.swing.JPanel implements IPTab, MonitorCOLinesController.MonitorCOLinesView {

    /**
     * Created in the constructor and never replaced; it both fetches data and filters it in
     * prepareData.
     */
    private MonitorCOLinesController controller;
    /**
     * Stopped by busyView, disposeView and checkTabActivity. Restarted by updateView and
     * readyView, so polling resumes only after one of those runs.
     */
    private Timer refreshTimer;
    private Stacker stacker;
    private UserLevelController ulc;

    /**
     * Stops polling so the timer no longer calls updateView for a panel that is going away.
     */
    public void disposeView() {
        if (refreshTimer != null) {
            refreshTimer.stop();
        }
    }

    /**
     * restart() resets the 1750 ms countdown, so the next poll is timed from this request and not
     * from the previous tick. Arguments go in the order charged, discharged, damaged, GSM errors,
     * which is the order the callback receives them. refreshTimer must already exist, which is why
     * the constructor calls this only after creating the timer.
     */
    public void updateView() {
        refreshTimer.restart();

        if (controller != null) {
            controller.getDataRequest(
                    jcbcharged.isSelected(),
                    jcbdischarged.isSelected(),
                    jcbdamaged.isSelected(),
                    jcbGSMerrors.isSelected());
        }
    }

    /**
     * Callback with raw data and the filter flags. A null result from prepareData leaves the table
     * exactly as it was.
     */
    @Override
    public void updateView(String data, boolean charged, boolean discharged, boolean damaged, boolean cardNotInserted) {
        ArrayList<MonitorCOLinesController.MonitorData> preparedData = controller.prepareData(data, charged, discharged, damaged, cardNotInserted);

        if (preparedData != null) {
            // Selection is saved as view indices before setData, because fireTableDataChanged
            // clears the selection.
            int startRowIndex = 0;//- backup selected rows
            int endRowIndex = 0;
            // getSelectedRow gives the lowest selected index and getMaxSelectionIndex the highest;
            // both are -1 when nothing is selected.
            startRowIndex = jtbMonitorCOLines.getSelectedRow();
            endRowIndex = jtbMonitorCOLines.getSelectionModel().getMaxSelectionIndex();

            ((MonitorColinesTableModel) jtbMonitorCOLines.getModel()).setData(preparedData);

            // Restores the selection by position, not by row identity. If rows 2 to 4 were
            // selected, rows 2 to 4 are selected again, whatever lines they now hold. A selection
            // with gaps comes back as one span from its lowest to its highest index.
            jtbMonitorCOLines.getSelectionModel().setSelectionInterval(startRowIndex, endRowIndex);//- restore old selection
        }
    }

    /**
     * The message is set on the calling thread. Showing the layer and stopping the timer go
     * through invokeLater, so those Swing calls run on the event dispatch thread whichever thread
     * reports busy. The stopped timer keeps new polls from starting while one is running.
     */
    @Override
    public void busyView() {
        //set default text for stacker
        stacker.setMessage(I18UIManager.getString("stacker.text", "Odświeżanie danych"));

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                stacker.showMessageLayer();
                refreshTimer.stop();
            }
        });
    }

    /**
     * Hides the overlay and starts polling again on the event dispatch thread. This is the
     * counterpart that undoes busyView.
     */
    @Override
    public void readyView() {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                stacker.hideMessageLayer();
                refreshTimer.start();
            }
        });
    }

    /**
     * Shows the overlay with the no-connection text but leaves the timer as it is. The next
     * busyView or updateLocale puts the refresh text back.
     */
    @Override
    public void noConnectionView() {

        stacker.setMessage(I18UIManager.getString("stacker.text.noconnection", "brak połączenia"));
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                stacker.showMessageLayer();
            }
        });
    }

    public void localeChanged() {
        updateLocale();
    }

    /**
     * Each lookup falls back to the Polish default when the key is missing. The order matters: the
     * enum names are updated first and then copied to the columns. The enum constants are static,
     * so the new names are shared by every instance of this panel.
     */
    private void updateLocale() {
        //stacker
        stacker.setMessage(I18UIManager.getString("stacker.text", "Odświeżanie danych"));

        //labels
        jcbdischarged.setText(I18UIManager.getString("jcbdischarged.text", "Wolne"));
        jcbcharged.setText(I18UIManager.getString("jcbcharged.text", "Zajęte"));
        jcbGSMerrors.setText(I18UIManager.getString("jcbGSMerrors.text", "Błędy GSM"));
        jcbdamaged.setText(I18UIManager.getString("jcbdamaged.text", "Uszkodzone"));

        ColumnHeader.LP.setColumnHeader(I18UIManager.getString("ColumnHeader.LP", "Lp."));
        ColumnHeader.LOCATION.setColumnHeader(I18UIManager.getString("ColumnHeader.LOCATION", "Lokalizacja"));
        ColumnHeader.TYPE.setColumnHeader(I18UIManager.getString("ColumnHeader.TYPE", "Typ linii"));
        ColumnHeader.STATUS.setColumnHeader(I18UIManager.getString("ColumnHeader.STATUS", "Status"));
        ColumnHeader.LASTRECEIVEDCLIP.setColumnHeader(I18UIManager.getString("ColumnHeader.LASTRECEIVEDCLIP", "Ostatni odebrany CLIP"));
        ColumnHeader.DAMAGE.setColumnHeader(I18UIManager.getString("ColumnHeader.DAMAGE", "Uszkodzona"));

        // Columns are looked up by model index, so each header lands on the right column even
        // after the user reorders or hides columns.
        getModelColumn(ColumnHeader.LP.ordinal()).setHeaderValue(ColumnHeader.LP.getColumnHeader());
        getModelColumn(ColumnHeader.LOCATION.ordinal()).setHeaderValue(ColumnHeader.LOCATION.getColumnHeader());
        getModelColumn(ColumnHeader.TYPE.ordinal()).setHeaderValue(ColumnHeader.TYPE.getColumnHeader());
        getModelColumn(ColumnHeader.STATUS.ordinal()).setHeaderValue(ColumnHeader.STATUS.getColumnHeader());
        getModelColumn(ColumnHeader.LASTRECEIVEDCLIP.ordinal()).setHeaderValue(ColumnHeader.LASTRECEIVEDCLIP.getColumnHeader());
        getModelColumn(ColumnHeader.DAMAGE.ordinal()).setHeaderValue(ColumnHeader.DAMAGE.getColumnHeader());

        // Gives the table the current default locale, then lets the controller react to the
        // change.
        jtbMonitorCOLines.setLocale(Locale.getDefault());

        controller.updateLocaleRequest();
    }

    /**
     * getColumns(true) includes columns hidden through the column control, so hidden columns are
     * renamed too. Returns the first column whose model index matches, or null if none does.
     */
    private TableColumn getModelColumn(int modelIndex) {
        for (TableColumn column : jtbMonitorCOLines.getColumns(true)) {
            if (column.getModelIndex() == modelIndex) {
                return column;
            }
        }
        return null;
    }

    /**
     * BigInteger takes digit strings of any length without overflow, and an optional leading sign.
     * Anything that is not a whole number, including an empty string, yields null, which the CLIP
     * comparator treats as text.
     */
    private BigInteger parseClipNumber(String s) {
        try {
            return new BigInteger(s);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /**
     * Counts the panel as active only when its index in the main tab pane equals the selected
     * index and neither is -1. Otherwise it stops the timer, so polling stays off until something
     * calls updateView or readyView.
     */
    private boolean checkTabActivity() {
        if (LibraPC.mainPanel.ptbpMain.getTabIndex(this) != LibraPC.mainPanel.ptbpMain.getSelectecTabIndex()
                || LibraPC.mainPanel.ptbpMain.getTabIndex(this) == -1
                || LibraPC.mainPanel.ptbpMain.getSelectecTabIndex() == -1) {
            refreshTimer.stop();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Delegates to the anonymous UserLevelController built in the constructor.
     */
    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

    /**
     * The declaration order of the constants is the model column order, because the table model
     * maps column indices through values(). Reordering the constants therefore moves table
     * columns. The names start as Polish defaults and are overwritten in updateLocale.
     */
    private static enum ColumnHeader {

        LP("Lp."),
        LOCATION("Lokalizacja"),
        TYPE("Typ linii"),
        STATUS("Status"),
        LASTRECEIVEDCLIP("Ostatni odebrany CLIP"),
        DAMAGE("Uszkodzona");

        private String columnName;

        ColumnHeader(String columnName) {
            this.columnName = columnName;
        }

        private String getColumnHeader() {
            return columnName;
        }

        /**
         * Maps a model column index to its constant; any index outside 0 to 5 throws
         * ArrayIndexOutOfBoundsException.
         */
        private static ColumnHeader convert(int columnIndex) {
            return values()[columnIndex];
        }

        private void setColumnHeader(String name) {
            columnName = name;
        }
    }

    /**
     * Holds the row list that setData receives, keeping the same object, and reads MonitorData
     * fields straight from it. The LP column is not stored and is worked out from the row index.
     */
    private static class MonitorColinesTableModel extends AbstractTableModel {

        private ArrayList<MonitorCOLinesController.MonitorData> data = new ArrayList();

        public MonitorColinesTableModel() {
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
            switch (ColumnHeader.convert(columnIndex)) {
                case LP:
                    // Uses the model row, so the number travels with its row when the table is
                    // sorted: model row 0 always shows "1".
                    return String.valueOf(rowIndex + 1);
                case LOCATION:
                    return data.get(rowIndex).location;
                case TYPE:
                    return data.get(rowIndex).type;
                case STATUS:
                    return data.get(rowIndex).status;
                case LASTRECEIVEDCLIP:
                    return data.get(rowIndex).lastReceivedCLIP;
                case DAMAGE:
                    return data.get(rowIndex).damage;
                default:
                    return null;
            }
        }

        @Override
        public String getColumnName(int columnIndex) {
            return ColumnHeader.convert(columnIndex).getColumnHeader();
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            // While the list is empty every column reports String; with data, LP reports Integer
            // and the rest String.
            if (data.size() > 0) {
                switch (ColumnHeader.convert(columnIndex)) {
                    case LP:
                        return Integer.class;
                    case LOCATION:
                        return String.class;
                    case TYPE:
                        return String.class;
                    case STATUS:
                        return String.class;
                    case LASTRECEIVEDCLIP:
                        return String.class;
                    case DAMAGE:
                        return String.class;
                    default:
                        return String.class;
                }
            }
            return String.class;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            // At model level every column except LP is editable, but the table itself is set
            // non-editable in initComponents.
            ColumnHeader c = ColumnHeader.convert(col);

            return (c == ColumnHeader.LP) ? false : true;
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            // Casts the value to String and writes it into the matching field of the row's
            // MonitorData. An LP edit falls through the switch without changing anything, but a
            // cell update is still fired.
            switch (ColumnHeader.convert(col)) {
                case LOCATION:
                    data.get(row).location = (String) value;
                    break;
                case TYPE:
                    data.get(row).type = (String) value;
                    break;
                case STATUS:
                    data.get(row).status = (String) value;
                    break;
                case LASTRECEIVEDCLIP:
                    data.get(row).lastReceivedCLIP = (String) value;
                    break;
                case DAMAGE:
                    data.get(row).damage = (String) value;
                    break;
            }

            fireTableCellUpdated(row, col);
        }

        /**
         * Replaces the list reference and fires a full data change. That re-sorts the rows and
         * drops the selection, which updateView then restores.
         */
        public void setData(ArrayList<MonitorCOLinesController.MonitorData> data) {
            this.data = data;
            fireTableDataChanged();
        }

        /**
         * Clears, in place, the same list object that setData received.
         */
        public void removeData() {
            data.clear();
            fireTableDataChanged();
        }
    }

    /**
     * The order of steps matters. The table must exist before the header font and column setup.
     * The controller and timer must exist before updateView. The stacker and controller must exist
     * before updateLocale.
     */
    public MonitorCOLinesViewPanel() {
        initComponents();

        // Level 1 does nothing, and level 2 falls back to level 1 when the CoLineBunchesLimits
        // panel is not editable, so at these two levels no component is hidden.
        ulc = new UserLevelController() {

            @Override
            protected void level1_User1() {
                //nothing here
            }

            @Override
            protected void level2_User2() {
                if (!isPanelEditable(RestrictedPanel.CoLineBunchesLimits)) {
                    level1_User1();
                }
            }
        };

        //set table header font
        Font f = jtbMonitorCOLines.getTableHeader().getFont();
        // Keeps the header's font family and size and only makes it bold.
        jtbMonitorCOLines.getTableHeader().setFont(new Font(f.getName(), Font.BOLD, f.getSize()));

        controller = new MonitorCOLinesController(this);

        // Fires on the event dispatch thread every 1750 ms and polls only when checkTabActivity
        // reports the tab as selected.
        refreshTimer = new Timer(1750, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (checkTabActivity()) {
                    updateView();
                }
            }
        });
        refreshTimer.start();

        initMonitorCOLinesSetTable();


        //stacker init
        stacker = new Stacker(jScrollPane1) {

            @Override
            protected void onHideAction() {
            }
        };
        // The Stacker is built around jScrollPane1 and placed in the CENTER region, so the overlay
        // covers the table area.
        add(stacker, BorderLayout.CENTER);
        // Starts with the overlay hidden so the table is visible before the first data arrives.
        stacker.hideMessageLayer();

        updateView();
        updateLocale();
    }

    private void initMonitorCOLinesSetTable() {
        // Widths are set by ordinal, which is a view index; at this point no column has been
        // moved, so view and model order are the same.
        jtbMonitorCOLines.getColumn(ColumnHeader.LP.ordinal()).setMinWidth(40);
        jtbMonitorCOLines.getColumn(ColumnHeader.LP.ordinal()).setPreferredWidth(50);
        jtbMonitorCOLines.getColumn(ColumnHeader.LP.ordinal()).setMaxWidth(60);

        jtbMonitorCOLines.getColumn(ColumnHeader.LOCATION.ordinal()).setMinWidth(80);
        jtbMonitorCOLines.getColumn(ColumnHeader.LOCATION.ordinal()).setPreferredWidth(120);

        jtbMonitorCOLines.getColumn(ColumnHeader.TYPE.ordinal()).setMinWidth(100);
        jtbMonitorCOLines.getColumn(ColumnHeader.TYPE.ordinal()).setPreferredWidth(140);

        jtbMonitorCOLines.getColumn(ColumnHeader.STATUS.ordinal()).setMinWidth(100);
        jtbMonitorCOLines.getColumn(ColumnHeader.STATUS.ordinal()).setPreferredWidth(120);

        jtbMonitorCOLines.getColumn(ColumnHeader.LASTRECEIVEDCLIP.ordinal()).setMinWidth(120);
        jtbMonitorCOLines.getColumn(ColumnHeader.LASTRECEIVEDCLIP.ordinal()).setPreferredWidth(140);

        jtbMonitorCOLines.getColumn(ColumnHeader.DAMAGE.ordinal()).setMinWidth(80);
        jtbMonitorCOLines.getColumn(ColumnHeader.DAMAGE.ordinal()).setPreferredWidth(100);



        //sorter
        TableRowSorter sorter = new TableRowSorter();
        //create sorter
        sorter.setModel(jtbMonitorCOLines.getModel());
        //comperator dla lp
        sorter.setComparator(ColumnHeader.LP.ordinal(), new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                try {
                    String s1 = o1.toString();
                    String s2 = o2.toString();
                    int i1 = Integer.valueOf(s1.trim()).intValue();
                    int i2 = Integer.valueOf(s2.trim()).intValue();
                    return i1 - i2;
                } catch (Exception ex) {
                    return 0;
                }
            }
        });
        //comperator dla lokalizacji
        sorter.setComparator(ColumnHeader.LOCATION.ordinal(), new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                String s1 = o1.toString();
                String s2 = o2.toString();
                int v1, v2;

                s1 = s1.replace(" (", ".");
                s1 = s1.replace(")", "");
                s2 = s2.replace(" (", ".");
                s2 = s2.replace(")", "");
                try {
                    StringTokenizer st1 = new StringTokenizer(s1, ".");
                    StringTokenizer st2 = new StringTokenizer(s2, ".");
                    v1 = 0;
                    v2 = 0;
                    int div = 1000000;
                    while (st1.hasMoreTokens()) {
                        v1 += (Integer.parseInt(st1.nextToken()) * div);
                        div /= 100;
                    }
                    div = 1000000;
                    while (st2.hasMoreTokens()) {
                        v2 += (Integer.parseInt(st2.nextToken()) * div);
                        div /= 100;
                    }
                } catch (Exception e) {
                    return s1.compareTo(s2);
                }
                return v1 - v2;
            }
        });

        //last received clip
        sorter.setComparator(ColumnHeader.LASTRECEIVEDCLIP.ordinal(), new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                try {
                    String s1 = o1.toString();
                    String s2 = o2.toString();
                    BigInteger i1 = parseClipNumber(s1.trim());
                    BigInteger i2 = parseClipNumber(s2.trim());
                    // A CLIP is sorted as a whole number here. Values that are not whole numbers
                    // sort after all numbers, in string order.
                    if (i1 != null && i2 != null) {
                        return i1.compareTo(i2);
                    }
                    if (i1 != null) {
                        return -1;
                    }
                    if (i2 != null) {
                        return 1;
                    }
                    return s1.trim().compareTo(s2.trim());
                } catch (Exception ex) {
                    return 0;
                }
            }
        });

        // Closes any open cell editor whenever the sort changes, so an editor is not left sitting
        // on a row that has moved.
        sorter.addRowSorterListener(new RowSorterListener() {

            @Override
            public void sorterChanged(RowSorterEvent e) {
                //remove editor
                jtbMonitorCOLines.removeEditor();
            }
        });
        // The sorter must be installed after the model is set, because setModel above reads the
        // table's current model.
        jtbMonitorCOLines.setRowSorter(sorter);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jpnlMain = new JPanel();
        jcbdamaged = new JCheckBox();
        jcbdischarged = new JCheckBox();
        jcbcharged = new JCheckBox();
        jcbGSMerrors = new JCheckBox();
        jScrollPane1 = new JScrollPane();
        jtbMonitorCOLines = new JXTable();

        setMaximumSize(new Dimension(500, 110));
        setMinimumSize(new Dimension(600, 110));
        setPreferredSize(new Dimension(600, 110));
        setLayout(new BorderLayout());

        jpnlMain.setPreferredSize(new Dimension(542, 23));

        jcbdamaged.setText("Uszkodzone");
        jcbdamaged.setHorizontalAlignment(SwingConstants.CENTER);
        jcbdamaged.setPreferredSize(new Dimension(100, 23));
        jcbdamaged.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jcbdamagedActionPerformed(evt);
            }
        });

        jcbdischarged.setText("Wolne");
        jcbdischarged.setHorizontalAlignment(SwingConstants.CENTER);
        jcbdischarged.setPreferredSize(new Dimension(100, 23));
        jcbdischarged.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jcbdischargedActionPerformed(evt);
            }
        });

        // Only this checkbox starts checked, so the first request asks for charged lines only.
        jcbcharged.setSelected(true);
        jcbcharged.setText("Zajęte");
        jcbcharged.setHorizontalAlignment(SwingConstants.CENTER);
        jcbcharged.setPreferredSize(new Dimension(100, 23));
        jcbcharged.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jcbchargedActionPerformed(evt);
            }
        });

        // Like the other checkboxes, its state is read only when a poll is built, so a change
        // takes effect at the next timer tick.
        jcbGSMerrors.setText("Błędy GSM");
        jcbGSMerrors.setHorizontalAlignment(SwingConstants.CENTER);
        jcbGSMerrors.setPreferredSize(new Dimension(100, 23));

        GroupLayout jpnlMainLayout = new GroupLayout(jpnlMain);
        jpnlMain.setLayout(jpnlMainLayout);
        jpnlMainLayout.setHorizontalGroup(jpnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jpnlMainLayout.createSequentialGroup().addContainerGap().addComponent(jcbdischarged, GroupLayout.DEFAULT_SIZE, 121, Short.MAX_VALUE).addGap(18, 18, 18).addComponent(jcbcharged, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE).addGap(18, 18, 18).addComponent(jcbGSMerrors, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE).addGap(14, 14, 14).addComponent(jcbdamaged, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE).addContainerGap()));
        jpnlMainLayout.setVerticalGroup(jpnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jpnlMainLayout.createSequentialGroup().addGroup(jpnlMainLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jcbdischarged, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jcbcharged, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jcbdamaged, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jcbGSMerrors, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        add(jpnlMain, BorderLayout.SOUTH);

        jScrollPane1.setPreferredSize(new Dimension(2, 400));

        // A new empty model is attached here, and initMonitorCOLinesSetTable later casts to and
        // sorts against it.
        jtbMonitorCOLines.setModel(new MonitorColinesTableModel());
        jtbMonitorCOLines.setColumnControlVisible(true);
        jtbMonitorCOLines.setEditable(false);
        // Stripes alternate rows for readability.
        jtbMonitorCOLines.setHighlighters(new Highlighter[]{HighlighterFactory.createSimpleStriping()});
        jtbMonitorCOLines.setPreferredScrollableViewportSize(new Dimension(0, 200));
        jtbMonitorCOLines.setRowHeight(25);
        jScrollPane1.setViewportView(jtbMonitorCOLines);
        jtbMonitorCOLines.getAccessibleContext().setAccessibleParent(jtbMonitorCOLines);

        add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getAccessibleContext().setAccessibleParent(jScrollPane1);
    }

    /**
     * The three handlers are empty, so ticking a box does not refresh at once; the new filter is
     * applied on the next poll, at most 1750 ms later.
     */
    private void jcbchargedActionPerformed(ActionEvent evt) {
    }

    private void jcbdischargedActionPerformed(ActionEvent evt) {
    }

    private void jcbdamagedActionPerformed(ActionEvent evt) {
    }
    // Variables declaration
    private JCheckBox jcbGSMerrors;
    private JCheckBox jcbcharged;
    private JCheckBox jcbdamaged;
    private JCheckBox jcbdischarged;
    private JPanel jpnlMain;
    private JScrollPane jScrollPane1;
    /**
     * Main data table; its model is always a MonitorColinesTableModel, which updateView relies on
     * when it casts.
     */
    private JXTable jtbMonitorCOLines;
    // End of variables declaration
}
