/*
 * Shows the logged virtual extensions as a read-only table with a row number, a description and a
 * state, plus a refresh button and a button that asks for all of them to be logged off. The panel
 * is the view for LoggedVirtualExtensionsController, which is created with this panel and pushes
 * rows back through updateView(data, offline). Fresh data is requested every ten seconds by a
 * Swing timer, by the refresh button and by updateView(). The nested model keeps the last pushed
 * list, and its Column enum fixes both the column order and the header texts that updateLocale
 * rewrites.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.loggedvirtualextensions;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Timer;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;

public class LoggedVirtualExtensionsViewPanel extends javax.swing.JPanel implements LoggedVirtualExtensionsController.ILoggedVirtualExtensionsView, IPTab {

    private TableColumnsWidthSaver saver;
    private final LoggedVirtualExtensionsController controller;
    private final UserLevelController ulc;

    /**
     * Entry point for language switches; it only reruns updateLocale.
     */
    public void localeChanged() {
        updateLocale();
    }

    /**
     * Each text falls back to the Polish default given here when I18UIManager has no entry for the
     * key.
     */
    private void updateLocale() {
        jbtnRefresh.setText(I18UIManager.getString("jbtnRefresh.text", "Odśwież"));
        jbtnRemoveLogged.setText(I18UIManager.getString("jbtnRemoveLogged.text", "Usuń zalogowanych"));
        // The names live in enum constants, so they are static state shared by every model
        // instance.
        LoggedVirtualExtensionsTableModel.Column.LP.setColumnName(I18UIManager.getString("Column.LP", "Lp."));
        LoggedVirtualExtensionsTableModel.Column.EXT_DESC.setColumnName(I18UIManager.getString("Column.EXT_DESC", "Opis"));
        LoggedVirtualExtensionsTableModel.Column.STATE.setColumnName(I18UIManager.getString("Column.STATE", "Stan"));        

        // Changing the enum names fires no model event, so the header values are set directly;
        // indexing by ordinal matches the view because header reordering is disabled in
        // initComponents.
        jtblLoggedVirtualExtensions.getTableHeader().getColumnModel().getColumn(LoggedVirtualExtensionsTableModel.Column.LP.ordinal()).setHeaderValue(LoggedVirtualExtensionsTableModel.Column.LP.getColumnName());
        jtblLoggedVirtualExtensions.getTableHeader().getColumnModel().getColumn(LoggedVirtualExtensionsTableModel.Column.EXT_DESC.ordinal()).setHeaderValue(LoggedVirtualExtensionsTableModel.Column.EXT_DESC.getColumnName());
        jtblLoggedVirtualExtensions.getTableHeader().getColumnModel().getColumn(LoggedVirtualExtensionsTableModel.Column.STATE.ordinal()).setHeaderValue(LoggedVirtualExtensionsTableModel.Column.STATE.getColumnName());

        jtblLoggedVirtualExtensions.setLocale(Locale.getDefault());
        updateUI();
    }

    /**
     * Stops only the periodic refresh and leaves the controller alive, unlike disposeView;
     * updateView() restarts the timer.
     */
    public void stopRefreshThread() {
        if (timer.isRunning()) {
            timer.stop();
        }
    }

    /**
     * Delegates to the controller built in the constructor, which may hide the remove button
     * depending on the user level.
     */
    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

    /**
     * Read-only model whose whole row list is replaced by setData; edits are refused and ignored.
     */
    public static class LoggedVirtualExtensionsTableModel extends AbstractTableModel {

        /**
         * Constant order is the column order, and ordinal() is used as the column index everywhere
         * in this panel.
         */
        private enum Column {

            LP("Lp."),
            EXT_DESC("Opis"),
            STATE("Stan");
            private String columnName;

            Column(String columnName) {
                this.columnName = columnName;
            }

            private String getColumnName() {
                return columnName;
            }

            private void setColumnName(String columnName) {
                this.columnName = columnName;
            }

            /**
             * Maps a model column index to its constant; an index outside 0..2 throws
             * ArrayIndexOutOfBoundsException.
             */
            private static Column convert(int columnIndex) {
                return values()[columnIndex];
            }
        }
        /**
         * Starts empty so the table shows zero rows before the first update arrives.
         */
        private ArrayList<LoggedVirtualExtensionsController.LoggedVirtualExtensionData> data = new ArrayList<LoggedVirtualExtensionsController.LoggedVirtualExtensionData>();

        @Override
        public int getRowCount() {
            return data.size();
        }

        @Override
        public int getColumnCount() {
            return Column.values().length;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            switch (Column.convert(columnIndex)) {
                case LP:
                    // One-based row number as text, so row index 0 shows "1".
                    return String.valueOf(rowIndex + 1);
                case EXT_DESC:
                    return data.get(rowIndex).description;
                case STATE:
                    return data.get(rowIndex).state;
                default:
                    return null;
            }
        }

        @Override
        public String getColumnName(int columnIndex) {
            return Column.convert(columnIndex).getColumnName();
        }

        /**
         * With no rows every column reports String; otherwise description and state report the
         * classes of row 0's values, so a null in row 0 throws NullPointerException here.
         */
        @Override
        public Class getColumnClass(int columnIndex) {
            if (data.size() > 0) {
                switch (Column.convert(columnIndex)) {
                    case LP:
                        return Integer.class;
                    case EXT_DESC:
                        return data.get(0).description.getClass();
                    case STATE:
                        return data.get(0).state.getClass();
                    default:
                        break;
                }
            }
            return String.class;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            return false;
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
        }

        /**
         * Keeps the given list itself rather than a copy and fires a full data change so the table
         * redraws every row.
         */
        public void setData(ArrayList<LoggedVirtualExtensionsController.LoggedVirtualExtensionData> data) {
            this.data = data;
            fireTableDataChanged();
        }
    }
    /**
     * Fires every 10000 ms on the Swing event thread; the field is initialised before the
     * constructor body, and it is only started after controller is assigned.
     */
    private final Timer timer = new Timer(10000, new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            controller.updateViewRequest();
        }
    });

    /** Creates new form LoggedVirtualExtensionsViewPanel */
    public LoggedVirtualExtensionsViewPanel() {
        initComponents();

        // Level 1 hides the remove button; level 2 hides it only when the LoggedVirtualExtensions
        // panel is not editable for the user.
        ulc = new UserLevelController() {

            @Override
            protected void level1_User1() {
                jbtnRemoveLogged.setVisible(false);
            }

            @Override
            protected void level2_User2() {
                if (!isPanelEditable(RestrictedPanel.LoggedVirtualExtensions)) {
                    level1_User1();
                }
            }
        };

        // The table must exist before its columns are sized and relabelled, and the controller
        // receives this panel, so the timer starts last.
        initLoggedVirtualExtensionsTable();
        controller = new LoggedVirtualExtensionsController(this);

        updateLocale();
        timer.setRepeats(true);
        timer.start();
    }

    /**
     * Row number is 30 px preferred and at most 40 px; description prefers 250 px and state 200
     * px.
     */
    private void initLoggedVirtualExtensionsTable() {
        jtblLoggedVirtualExtensions.getColumnModel().getColumn(LoggedVirtualExtensionsTableModel.Column.LP.ordinal()).setPreferredWidth(30);
        jtblLoggedVirtualExtensions.getColumnModel().getColumn(LoggedVirtualExtensionsTableModel.Column.LP.ordinal()).setWidth(30);
        jtblLoggedVirtualExtensions.getColumnModel().getColumn(LoggedVirtualExtensionsTableModel.Column.LP.ordinal()).setMaxWidth(40);
        jtblLoggedVirtualExtensions.getColumnModel().getColumn(LoggedVirtualExtensionsTableModel.Column.EXT_DESC.ordinal()).setPreferredWidth(250);
        jtblLoggedVirtualExtensions.getColumnModel().getColumn(LoggedVirtualExtensionsTableModel.Column.STATE.ordinal()).setPreferredWidth(200);

        // Created after the default widths are set, keyed by this class's canonical name and the
        // table's field name.
        saver = new TableColumnsWidthSaver(jtblLoggedVirtualExtensions, this.getClass().getCanonicalName(), "jtblLoggedVirtualExtensions");

        // Keeps the header's font family but makes it bold at 12 points.
        jtblLoggedVirtualExtensions.getTableHeader().setFont(new Font(jtblLoggedVirtualExtensions.getTableHeader().getFont().getName(), Font.BOLD, 12));
    }



    /**
     * Refresh is enabled only when online; the remove button is enabled and row 0 selected only
     * when rows exist, because selecting row 0 of an empty table throws IllegalArgumentException.
     */
    @Override
    public void updateView(ArrayList<LoggedVirtualExtensionsController.LoggedVirtualExtensionData> data, boolean offline) {
        jbtnRefresh.setEnabled(!offline);

        // The cast holds because initComponents installs this model type.
        LoggedVirtualExtensionsTableModel tableModel = (LoggedVirtualExtensionsTableModel) jtblLoggedVirtualExtensions.getModel();

        tableModel.setData(data);

        if (data.size() > 0) {
            jbtnRemoveLogged.setEnabled(true);
            jtblLoggedVirtualExtensions.setRowSelectionInterval(0, 0);
        } else {
            jbtnRemoveLogged.setEnabled(false);
        }
    }

    /**
     * The timer stops first so no tick asks the controller for data after it is disposed.
     */
    public void disposeView() {
        timer.stop();
        controller.disposeViewRequest();
    }

    /**
     * Requests data now, then restarts the timer so the next automatic refresh comes a full ten
     * seconds later.
     */
    public void updateView() {
        controller.updateViewRequest();
        timer.restart();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // Builds a top strip with refresh on the west and remove on the east, and a bordered
        // scroll pane holding the table in the centre.
        jpnlCenter = new javax.swing.JPanel();
        jscpLoggedVirtualExtensions = new javax.swing.JScrollPane();
        jtblLoggedVirtualExtensions = new org.jdesktop.swingx.JXTable();
        jpnlTop = new javax.swing.JPanel();
        jbtnRemoveLogged = new javax.swing.JButton();
        jbtnRefresh = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        jpnlCenter.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 12, 12, 12));
        jpnlCenter.setLayout(new java.awt.BorderLayout());

        jtblLoggedVirtualExtensions.setModel(new LoggedVirtualExtensionsTableModel());
        jtblLoggedVirtualExtensions.setColumnControlVisible(true);
        jtblLoggedVirtualExtensions.setHighlighters(new Highlighter[] {HighlighterFactory.createSimpleStriping()});
        jtblLoggedVirtualExtensions.setRowHeight(25);
        jtblLoggedVirtualExtensions.getTableHeader().setReorderingAllowed(false);
        jscpLoggedVirtualExtensions.setViewportView(jtblLoggedVirtualExtensions);

        jpnlCenter.add(jscpLoggedVirtualExtensions, java.awt.BorderLayout.CENTER);

        add(jpnlCenter, java.awt.BorderLayout.CENTER);

        jpnlTop.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jpnlTop.setLayout(new java.awt.BorderLayout());

        jbtnRemoveLogged.setText("Usuń zalogowanych");
        // Both buttons start disabled until the first updateView enables them.
        jbtnRemoveLogged.setEnabled(false);
        jbtnRemoveLogged.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnRemoveLoggedActionPerformed(evt);
            }
        });
        jpnlTop.add(jbtnRemoveLogged, java.awt.BorderLayout.EAST);

        jbtnRefresh.setText("Odswież");
        jbtnRefresh.setEnabled(false);
        jbtnRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnRefreshActionPerformed(evt);
            }
        });
        jpnlTop.add(jbtnRefresh, java.awt.BorderLayout.WEST);

        add(jpnlTop, java.awt.BorderLayout.NORTH);
    }

    /**
     * A manual refresh does not restart the timer, so an automatic one may follow soon after.
     */
    private void jbtnRefreshActionPerformed(java.awt.event.ActionEvent evt) {
        controller.updateViewRequest();
    }

    /**
     * Reachable only while rows are shown, since updateView disables the button on an empty list.
     */
    private void jbtnRemoveLoggedActionPerformed(java.awt.event.ActionEvent evt) {
        controller.logoffRequest();
    }
    private javax.swing.JButton jbtnRefresh;
    private javax.swing.JButton jbtnRemoveLogged;
    private javax.swing.JPanel jpnlCenter;
    private javax.swing.JPanel jpnlTop;
    private javax.swing.JScrollPane jscpLoggedVirtualExtensions;
    private org.jdesktop.swingx.JXTable jtblLoggedVirtualExtensions;
}
