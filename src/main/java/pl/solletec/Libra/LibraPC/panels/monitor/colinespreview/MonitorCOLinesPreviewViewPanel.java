/*
 * A Swing panel that shows a live table of CO line rows (location, dialled number, outgoing and
 * incoming CLIP, conversation time) and keeps refreshing it while its tab is selected. A 1750 ms
 * timer calls updateView(), which asks the controller for data; the controller-facing callbacks
 * then fill the table (updateView(String)) or show and hide the Stacker message layer (busyView,
 * readyView, noConnectionView), stopping and restarting the timer. Columns come from the
 * ColumnHeader enum, whose ordinals are the model column indices and whose mutable header texts
 * are shared by every instance of the panel. A row sorter gives each column its own comparator.
 */
package pl.solletec.Libra.LibraPC.panels.monitor.colinespreview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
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

public class MonitorCOLinesPreviewViewPanel extends JPanel implements IPTab, MonitorCOLinesPreviewController.MonitorCOLinesPreviewView {

    private MonitorCOLinesPreviewController controller;
    private Timer refreshTimer;
    private Stacker stacker;
    private UserLevelController ulc;
    private JScrollPane jScrollPane1;
    private JPanel jpnlMain;
    private JXTable jtbMonitorCOLinesPreview;

    /**
     * Only stops the refresh timer; the controller and the table data are left as they are.
     */
    public void disposeView() {
        if (refreshTimer != null) {
            refreshTimer.stop();
        }
    }

    public void updateView() {
        // restart() resets the countdown, so after a manual refresh the next tick comes a full
        // 1750 ms later, and it starts the timer again if checkTabActivity had stopped it.
        refreshTimer.restart();
        if (controller != null) {
            controller.getDataRequest();
        }
    }

    @Override
    public void updateView(String data) {
        // Rows are replaced only when prepareData returns a list; with null, the table keeps its
        // previous contents.
        ArrayList<MonitorCOLinesPreviewController.MonitorData> preparedData = controller.prepareData(data);
        if (preparedData != null) {
            int startRowIndex = 0;
            int endRowIndex = 0;
//--------- positioning table view ---------------
            startRowIndex = jtbMonitorCOLinesPreview.getSelectedRow();
            endRowIndex = jtbMonitorCOLinesPreview.getSelectionModel().getMaxSelectionIndex();
            ((MonitorColinesPreviewTableModel) jtbMonitorCOLinesPreview.getModel()).setData(preparedData);
//--------- positioning table view ---------------
            jtbMonitorCOLinesPreview.getSelectionModel().setSelectionInterval(startRowIndex, endRowIndex);
        }
    }

    @Override
    public void busyView() {
        // The message is set at once, while showing the layer and stopping the timer are posted to
        // the event thread, so no tick starts another request while one is in progress.
        stacker.setMessage(I18UIManager.getString("stacker.text", "Odświeżanie danych"));
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                stacker.showMessageLayer();
                refreshTimer.stop();
            }
        });
    }

    @Override
    public void readyView() {
        // Hides the message layer and starts the timer again, resuming the polling that busyView
        // paused.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                stacker.hideMessageLayer();
                refreshTimer.start();
            }
        });
    }

    @Override
    public void noConnectionView() {
        // Only shows the layer; the timer is left running, so polling goes on while the message is
        // visible.
        stacker.setMessage(I18UIManager.getString("stacker.text.noconnection", "brak połączenia"));
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                stacker.showMessageLayer();
            }
        });
    }

    public void localeChanged() {
        updateLocale();
    }

    private void updateLocale() {
        // Each header text is stored in the static ColumnHeader constants, so the new texts become
        // visible to every panel of this type. getColumnName also reads them from there.
        stacker.setMessage(I18UIManager.getString("stacker.text", "Odświeżanie danych"));
        ColumnHeader.LP.setColumnHeader(I18UIManager.getString("ColumnHeader.LP", "Lp."));
        ColumnHeader.LOCATION.setColumnHeader(I18UIManager.getString("ColumnHeader.LOCATION", "Lokalizacja"));
        ColumnHeader.DIALNUMBER.setColumnHeader(I18UIManager.getString("ColumnHeader.DIALNUMBER", "Wybrany numer"));
        ColumnHeader.CLIPOUT.setColumnHeader(I18UIManager.getString("ColumnHeader.CLIPOUT", "CLIP wychodzący"));
        ColumnHeader.CLIPIN.setColumnHeader(I18UIManager.getString("ColumnHeader.CLIPIN", "CLIP przychodzący"));
        ColumnHeader.CONVERSATIONTIME.setColumnHeader(I18UIManager.getString("ColumnHeader.CONVERSATIONTIME", "Czas rozmowy"));
        // Headers are pushed to the columns found by model index, including hidden columns, so
        // column order and visibility do not matter.
        getColumnByModelIndex(ColumnHeader.LP.ordinal()).setHeaderValue(ColumnHeader.LP.getColumnHeader());
        getColumnByModelIndex(ColumnHeader.LOCATION.ordinal()).setHeaderValue(ColumnHeader.LOCATION.getColumnHeader());
        getColumnByModelIndex(ColumnHeader.DIALNUMBER.ordinal()).setHeaderValue(ColumnHeader.DIALNUMBER.getColumnHeader());
        getColumnByModelIndex(ColumnHeader.CLIPOUT.ordinal()).setHeaderValue(ColumnHeader.CLIPOUT.getColumnHeader());
        getColumnByModelIndex(ColumnHeader.CLIPIN.ordinal()).setHeaderValue(ColumnHeader.CLIPIN.getColumnHeader());
        getColumnByModelIndex(ColumnHeader.CONVERSATIONTIME.ordinal()).setHeaderValue(ColumnHeader.CONVERSATIONTIME.getColumnHeader());
        // The header is repainted by hand because changing a TableColumn's header value alone does
        // not refresh what is already drawn.
        jtbMonitorCOLinesPreview.getTableHeader().repaint();
        jtbMonitorCOLinesPreview.setLocale(Locale.getDefault());
        // Runs last, after the stacker and the columns have their new texts; it needs the
        // controller, so this method may only run once the constructor has created it.
        controller.updateLocaleRequest();
    }

    private TableColumn getColumnByModelIndex(int modelIndex) {
        // getColumns(true) includes columns the user hid through JXTable's column control. The
        // method returns null when no column has that model index.
        for (TableColumn column : jtbMonitorCOLinesPreview.getColumns(true)) {
            if (column.getModelIndex() == modelIndex) {
                return column;
            }
        }
        return null;
    }

    private boolean checkTabActivity() {
        // True only if this panel is a tab of the main tab pane and that tab is the selected one;
        // getTabIndex returns -1 when the panel is not in the pane.
        if ((LibraPC.mainPanel.ptbpMain.getTabIndex(this) == LibraPC.mainPanel.ptbpMain.getSelectecTabIndex()) && (LibraPC.mainPanel.ptbpMain.getTabIndex(this) != -1) && (LibraPC.mainPanel.ptbpMain.getSelectecTabIndex() != -1)) {
            return true;
        } else {
            // While the tab is not shown, the timer stays stopped until updateView or readyView
            // starts it again.
            refreshTimer.stop();
            return false;
        }
    }

    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

    /**
     * Constant order fixes the model column order: the ordinal of each constant is its column
     * index in the model, the sorter and updateLocale. The constructor arguments are default
     * header texts, replaced by updateLocale.
     */
    private enum ColumnHeader {

        LP("Lp."),
        LOCATION("Lokalizacja"),
        DIALNUMBER("Wybrany numer"),
        CLIPOUT("CLIP wychodzący"),
        CLIPIN("CLIP przychodzący"),
        CONVERSATIONTIME("Czas rozmowy");

        private String columnName;

        ColumnHeader(String columnName) {
            this.columnName = columnName;
        }

        private String getColumnHeader() {
            return columnName;
        }

        private static ColumnHeader convert(int columnIndex) {
            // Maps a model column index to its constant; an index outside 0 to 5 throws
            // ArrayIndexOutOfBoundsException.
            return ColumnHeader.values()[columnIndex];
        }

        private void setColumnHeader(String name) {
            this.columnName = name;
        }
    }

    /**
     * The model keeps the list passed to setData itself, not a copy, so later changes to that list
     * show in the table.
     */
    private static class MonitorColinesPreviewTableModel extends AbstractTableModel {

        private ArrayList<MonitorCOLinesPreviewController.MonitorData> data = new ArrayList<MonitorCOLinesPreviewController.MonitorData>();

        public MonitorColinesPreviewTableModel() {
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
                    // LP is computed from the model row rather than stored, so the number follows
                    // the order of the data list and not the sorted view order.
                    return String.valueOf(rowIndex + 1);
                case LOCATION:
                    return data.get(rowIndex).location;
                case DIALNUMBER:
                    return data.get(rowIndex).dialNumber;
                case CLIPOUT:
                    return data.get(rowIndex).clipOut;
                case CLIPIN:
                    return data.get(rowIndex).clipIn;
                case CONVERSATIONTIME:
                    return data.get(rowIndex).conversationTime;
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
            // Every column reports String while the table is empty.
            if (this.data.size() > 0) {
                switch (ColumnHeader.convert(columnIndex)) {
                    case LP:
                        return Integer.class;
                    case LOCATION:
                    case DIALNUMBER:
                    case CLIPOUT:
                    case CLIPIN:
                    case CONVERSATIONTIME:
                        return String.class;
                    default:
                }
            }
            return String.class;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            // Only LP is refused here. The table is also made non-editable in initComponents, and
            // JXTable checks that flag before asking the model.
            ColumnHeader c = ColumnHeader.convert(col);
            //which fields are editable
            return (c != ColumnHeader.LP);
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            // Values are cast to String; a write to LP falls to the default branch and changes
            // nothing, though the cell update is still fired.
            switch (ColumnHeader.convert(col)) {
                case LOCATION:
                    this.data.get(row).location = (String) value;
                    break;
                case DIALNUMBER:
                    this.data.get(row).dialNumber = (String) value;
                    break;
                case CLIPOUT:
                    this.data.get(row).clipOut = (String) value;
                    break;
                case CLIPIN:
                    this.data.get(row).clipIn = (String) value;
                    break;
                case CONVERSATIONTIME:
                    this.data.get(row).conversationTime = (String) value;
                    break;
                default:
            }
            fireTableCellUpdated(row, col);
        }

        public void setData(ArrayList<MonitorCOLinesPreviewController.MonitorData> data) {
            this.data = data;
            fireTableDataChanged();
        }

        public void removeData() {
            // Clears the list given to the last setData call, so the caller's list is emptied too.
            this.data.clear();
            fireTableDataChanged();
        }
    }

    public MonitorCOLinesPreviewViewPanel() {

        // Must run first: every later step uses the table or the scroll pane it creates.
        initComponents();
//from UserLevelController
        ulc = new UserLevelController() {

            @Override
            protected void level1_User1() {
            }

            @Override
            protected void level2_User2() {
                if (!isPanelEditable(UserLevelController.RestrictedPanel.CoLineBunchesLimits)) {
                    level1_User1();
                }
            }
        };
        Font f = jtbMonitorCOLinesPreview.getTableHeader().getFont();
        // Makes the header font bold, keeping the font name and size the look and feel set.
        jtbMonitorCOLinesPreview.getTableHeader().setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
        // Passing this gives the controller the view whose callbacks it uses.
        controller = new MonitorCOLinesPreviewController(this);
        // Each tick refreshes only while the tab is visible; otherwise checkTabActivity stops the
        // timer.
        refreshTimer = new Timer(1750, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (checkTabActivity()) {
                    updateView();
                }
            }
        });
        refreshTimer.start();
        initMonitorCOLinesPreviewSetTable();
        // The Stacker is built around jScrollPane1 and takes the CENTER slot that initComponents
        // gave the scroll pane; its layer is hidden at once so the table shows first.
        this.stacker = new Stacker(this.jScrollPane1) {

            @Override
            protected void onHideAction() {
            }
        };
        add(this.stacker, BorderLayout.CENTER);
        this.stacker.hideMessageLayer();
        // The first request is sent without waiting for the timer. updateLocale comes after it
        // because it needs the stacker and the controller created above.
        updateView();
        updateLocale();
    }

    /**
     * inicjalizacji tabeli z podglądem stanu linii CO
     */
    private void initMonitorCOLinesPreviewSetTable() {
        // Widths are set by view index 0 to 5, which here still match the ColumnHeader order,
        // since no column has been moved yet.
        jtbMonitorCOLinesPreview.getColumn(0).setMinWidth(40);
        jtbMonitorCOLinesPreview.getColumn(0).setPreferredWidth(50);
        jtbMonitorCOLinesPreview.getColumn(0).setMaxWidth(60);
        jtbMonitorCOLinesPreview.getColumn(1).setMinWidth(80);
        jtbMonitorCOLinesPreview.getColumn(1).setPreferredWidth(100);
        jtbMonitorCOLinesPreview.getColumn(2).setMinWidth(100);
        jtbMonitorCOLinesPreview.getColumn(2).setPreferredWidth(120);
        jtbMonitorCOLinesPreview.getColumn(3).setMinWidth(100);
        jtbMonitorCOLinesPreview.getColumn(3).setPreferredWidth(120);
        jtbMonitorCOLinesPreview.getColumn(4).setMinWidth(100);
        jtbMonitorCOLinesPreview.getColumn(4).setPreferredWidth(120);
        jtbMonitorCOLinesPreview.getColumn(5).setMinWidth(80);
        jtbMonitorCOLinesPreview.getColumn(5).setPreferredWidth(100);

        // The sorter's comparators receive the model values, which are all Strings here.
        TableRowSorter sorter = new TableRowSorter<>();
        sorter.setModel(jtbMonitorCOLinesPreview.getModel());

//COLUMN LP
        sorter.setComparator(ColumnHeader.LP.ordinal(), new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {

                // Numeric order, so "10" sorts after "9". A text that is not an integer makes the
                // pair compare as equal.
                try {
                    String s1 = o1.toString();
                    String s2 = o2.toString();
                    //parse string value to int
                    int i1 = Integer.valueOf(s1.trim());
                    int i2 = Integer.valueOf(s2.trim());
                    return i1 - i2;
                } catch (Exception ex) {
                    return 0;
                }
            }
        });

//COLUMN LOCATION
        sorter.setComparator(ColumnHeader.LOCATION.ordinal(), new Comparator() {

            public int compare(Object o1, Object o2) {
                String s1 = o1.toString();
                String s2 = o2.toString();
                // Turns "3 (12)" into "3.12". Each dot-separated number is weighted by 1000000,
                // then 10000, then 100 and so on, so "3.12" gives 3000000 + 120000 = 3120000 and
                // "3.5" gives 3050000, placing 3.5 before 3.12.
                s1 = s1.replace(" (", ".");
                s1 = s1.replace(")", "");
                s2 = s2.replace(" (", ".");
                s2 = s2.replace(")", "");
                int v1,
                 v2;
                try {
                    StringTokenizer st1 = new StringTokenizer(s1, ".");
                    StringTokenizer st2 = new StringTokenizer(s2, ".");
                    v1 = 0;
                    v2 = 0;
                    int div = 1000000;
                    while (st1.hasMoreTokens()) {
                        v1 = v1 + (Integer.parseInt(st1.nextToken()) * div);
                        div /= 100;
                    }
                    div = 1000000;
                    while (st2.hasMoreTokens()) {
                        v2 = v2 + (Integer.parseInt(st2.nextToken()) * div);
                        div /= 100;
                    }
                } catch (Exception e) {
                    // Any part that is not a number falls back to plain text order of the
                    // rewritten strings.
                    return s1.compareTo(s2);
                }
                return v1 - v2;
            }
        });

//COLUMN DIALNUMBER
        sorter.setComparator(ColumnHeader.DIALNUMBER.ordinal(), new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {

                // Dialled numbers are compared as integers; a value that does not parse as int,
                // such as an empty one or one too long for int, compares equal to anything.
                try {
                    String s1 = o1.toString();
                    String s2 = o2.toString();
                    //parse string value to int
                    int i1 = Integer.valueOf(s1.trim());
                    int i2 = Integer.valueOf(s2.trim());
                    return i1 - i2;
                } catch (Exception ex) {
                    return 0;
                }
            }
        });

//COLUMN CLIPOUT
        sorter.setComparator(ColumnHeader.CLIPOUT.ordinal(), new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {

                // Same integer rule as the dialled number column, applied to outgoing CLIP.
                try {
                    String s1 = o1.toString();
                    String s2 = o2.toString();
                    //parse string value to int
                    int i1 = Integer.valueOf(s1.trim());
                    int i2 = Integer.valueOf(s2.trim());
                    return i1 - i2;
                } catch (Exception ex) {
                    return 0;
                }
            }
        });

//COLUMN CLIPIN
        sorter.setComparator(ColumnHeader.CLIPIN.ordinal(), new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {

                // Same integer rule, applied to incoming CLIP.
                try {
                    String s1 = o1.toString();
                    String s2 = o2.toString();
                    //parse string value to int
                    int i1 = Integer.valueOf(s1.trim());
                    int i2 = Integer.valueOf(s2.trim());
                    return i1 - i2;
                } catch (Exception ex) {
                    return 0;
                }
            }
        });

//COLUMN CONVERSATIONTIME
        sorter.setComparator(ColumnHeader.CONVERSATIONTIME.ordinal(), new Comparator() {

            public int compare(Object o1, Object o2) {
                String s1 = o1.toString();
                String s2 = o2.toString();
                int v1,
                 v2;
                try {
                    // Splits on colons and weights the parts the same way as the location, so
                    // "01:02:03" gives 1000000 + 20000 + 300 = 1020300 and "00:59:59" gives
                    // 595900. A non-numeric part falls back to text order.
                    StringTokenizer st1 = new StringTokenizer(s1, ":");
                    StringTokenizer st2 = new StringTokenizer(s2, ":");
                    v1 = 0;
                    v2 = 0;
                    int div = 1000000;
                    while (st1.hasMoreTokens()) {
                        v1 = v1 + (Integer.parseInt(st1.nextToken()) * div);
                        div /= 100;
                    }
                    div = 1000000;
                    while (st2.hasMoreTokens()) {
                        v2 = v2 + (Integer.parseInt(st2.nextToken()) * div);
                        div /= 100;
                    }
                } catch (Exception e) {
                    return s1.compareTo(s2);
                }
                return v1 - v2;
            }
        });

        sorter.addRowSorterListener(new RowSorterListener() {

            @Override
            public void sorterChanged(RowSorterEvent e) {
                // Any open cell editor is dropped when the sort changes, so an edit is not left
                // over a row that has moved.
                jtbMonitorCOLinesPreview.removeEditor();
            }
        });
        jtbMonitorCOLinesPreview.setRowSorter(sorter);
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jpnlMain = new JPanel();
        jScrollPane1 = new JScrollPane();
        jtbMonitorCOLinesPreview = new JXTable();

        // The panel is held at a fixed 110 pixel height, with the table's scroll pane filling the
        // CENTER slot and jpnlMain a zero-height strip at SOUTH.
        setMaximumSize(new Dimension(500, 110));
        setMinimumSize(new Dimension(500, 110));
        setPreferredSize(new Dimension(600, 110));
        setLayout(new BorderLayout());

        jpnlMain.setPreferredSize(new Dimension(542, 0));

        GroupLayout jpnlMainLayout = new GroupLayout(jpnlMain);
        jpnlMain.setLayout(jpnlMainLayout);
        jpnlMainLayout.setHorizontalGroup(
            jpnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 542, Short.MAX_VALUE)
        );
        jpnlMainLayout.setVerticalGroup(
            jpnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        add(jpnlMain, BorderLayout.SOUTH);

        jScrollPane1.setPreferredSize(new Dimension(2, 400));

        jtbMonitorCOLinesPreview.setModel(new MonitorColinesPreviewTableModel());
        // Shows JXTable's column control, through which the user can hide columns; updateLocale
        // looks columns up by model index so hidden ones still get their headers.
        jtbMonitorCOLinesPreview.setColumnControlVisible(true);
        jtbMonitorCOLinesPreview.setEditable(false);
        // Alternate rows are striped for readability; row height is set to 25 pixels below.
        jtbMonitorCOLinesPreview.setHighlighters(new Highlighter[] {
            HighlighterFactory.createSimpleStriping()
        });
        jtbMonitorCOLinesPreview.setPreferredScrollableViewportSize(new Dimension(0, 200));
        jtbMonitorCOLinesPreview.setRowHeight(25);
        jScrollPane1.setViewportView(jtbMonitorCOLinesPreview);
        jtbMonitorCOLinesPreview.getAccessibleContext().setAccessibleParent(jtbMonitorCOLinesPreview);

        add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getAccessibleContext().setAccessibleParent(jScrollPane1);
    }//GEN-END:initComponents
}
