/*
 * Swing panel that lists the smart callback entries in a JXTable, with a keep-alive initial time
 * combo box and refresh and remove-all buttons. It implements the controller's view interface: the
 * controller pushes rows into updateView, which refills the combo and table model, and user
 * actions go back to the controller as requests. A repeating 10-second Swing Timer, started in the
 * constructor, re-requests the data until stopRefreshThread or disposeView stops it. A
 * UserLevelController disables editing for restricted users. Components, the user level controller
 * and the table setup must exist before the controller is created, because its constructor calls
 * updateView at once.
 */
package pl.solletec.Libra.LibraPC.panels.trafficdistribution.smartcallback;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.pbx.SmartCallback;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;
import pl.solletec.Libra.LibraPC.toolbox.TimeToolbox;

public class SmartCallbackViewPanel extends javax.swing.JPanel implements SmartCallbackController.ISmartCallbackView, IPTab {

    private TableColumnsWidthSaver saver;
    private final SmartCallbackController controller;
    private final UserLevelController ulc;

    @Override
    public void localeChanged() {
        updateLocale();
    }

    /**
     * Searches all columns, including ones hidden through the column control, for the one bound to
     * the given model index; returns null if there is none.
     */
    private static TableColumn getModelColumn(JXTable table, int modelIndex) {
        for (TableColumn c : table.getColumns(true))
            if (c.getModelIndex() == modelIndex)
                return c;
        return null;
    }

    private void updateLocale() {
        // The other labels fall back to their current text, so a key with no translation keeps
        // whatever was last shown.
        jbtnRefresh.setText(I18UIManager.getString("jbtnRefresh.text", "Odśwież"));
        jlblKeepAliveInitialTime.setText(I18UIManager.getString("jlblKeepAliveInitialTime.text", jlblKeepAliveInitialTime.getText()));
        jbtnRemoveAll.setText(I18UIManager.getString("jbtnRemoveAll.text", jbtnRemoveAll.getText()));
        // Column names live in the enum constants, which are static, so renaming them here changes
        // the headers of every SmartCallbackTableModel, not just this panel's.
        SmartCallbackViewPanel.SmartCallbackTableModel.Column.LP.setColumnName(I18UIManager.getString("Column.LP", SmartCallbackViewPanel.SmartCallbackTableModel.Column.LP.getColumnName()));
        SmartCallbackViewPanel.SmartCallbackTableModel.Column.EXT_NUM.setColumnName(I18UIManager.getString("Column.EXT_NUM", SmartCallbackViewPanel.SmartCallbackTableModel.Column.EXT_NUM.getColumnName()));
        SmartCallbackViewPanel.SmartCallbackTableModel.Column.CO_NUM.setColumnName(I18UIManager.getString("Column.CO_NUM", SmartCallbackViewPanel.SmartCallbackTableModel.Column.CO_NUM.getColumnName()));
        SmartCallbackViewPanel.SmartCallbackTableModel.Column.TIME.setColumnName(I18UIManager.getString("Column.TIME", SmartCallbackViewPanel.SmartCallbackTableModel.Column.TIME.getColumnName()));
        SmartCallbackViewPanel.SmartCallbackTableModel.Column.DELETE.setColumnName(I18UIManager.getString("Column.DELETE", SmartCallbackViewPanel.SmartCallbackTableModel.Column.DELETE.getColumnName()));
        // Header values are set by model column index, so hidden columns do not shift them.
        getModelColumn(jtblSmartCallback, SmartCallbackViewPanel.SmartCallbackTableModel.Column.LP.ordinal()).setHeaderValue(SmartCallbackViewPanel.SmartCallbackTableModel.Column.LP.getColumnName());
        getModelColumn(jtblSmartCallback, SmartCallbackViewPanel.SmartCallbackTableModel.Column.EXT_NUM.ordinal()).setHeaderValue(SmartCallbackViewPanel.SmartCallbackTableModel.Column.EXT_NUM.getColumnName());
        getModelColumn(jtblSmartCallback, SmartCallbackViewPanel.SmartCallbackTableModel.Column.CO_NUM.ordinal()).setHeaderValue(SmartCallbackViewPanel.SmartCallbackTableModel.Column.CO_NUM.getColumnName());
        getModelColumn(jtblSmartCallback, SmartCallbackViewPanel.SmartCallbackTableModel.Column.TIME.ordinal()).setHeaderValue(SmartCallbackViewPanel.SmartCallbackTableModel.Column.TIME.getColumnName());
        getModelColumn(jtblSmartCallback, SmartCallbackViewPanel.SmartCallbackTableModel.Column.DELETE.ordinal()).setHeaderValue(SmartCallbackViewPanel.SmartCallbackTableModel.Column.DELETE.getColumnName());
        jtblSmartCallback.setLocale(Locale.getDefault());
        updateUI(); // it has to be updated in order to take new table header text into account.
    }

    @Override
    public void stopRefreshThread() {
        // Stops the timer only if it is running.
        if (timer.isRunning()) timer.stop();
    }

    @Override
    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

    /**
     * Rows come from the data list and columns from the Column enum, matched by ordinal.
     */
    public static class SmartCallbackTableModel extends AbstractTableModel {

        /**
         * Constant order defines the model column index, because convert indexes values();
         * reordering constants also moves the widths set in initSmartCallbackTable.
         */
        private enum Column {

            LP("Lp."),
            EXT_NUM("Numer abonenta wewnętrznego"),
            CO_NUM("Numer abonenta miejskiego"),
            TIME("Czas do zakończenia routingu"),
            DELETE("Usuń");
            private String columnName;

            Column(String columnName) {
                this.columnName = columnName;
            }

            private String getColumnName() {
                return this.columnName;
            }

            private void setColumnName(String columnName) {
                this.columnName = columnName;
            }

            /**
             * Any index outside 0..4 throws ArrayIndexOutOfBoundsException.
             */
            private static Column convert(int columnIndex) {
                return values()[columnIndex];
            }
        };
        /**
         * Replaced as a whole by setData; the list passed in is held as given.
         */
        private ArrayList<SmartCallbackController.SmartCallbackData> data = new ArrayList<>();
        // for level 1 it's not editable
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
            return Column.values().length;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Returns null for every cell while the list is empty.
            if (data.size() > 0) {
                switch (Column.convert(columnIndex)) {
                    case LP:
                        // The row number is 1-based: model row 0 shows 1.
                        return rowIndex + 1;
                    case EXT_NUM:
                        return data.get(rowIndex).srcNumber;
                    case CO_NUM:
                        return data.get(rowIndex).dstNumber;
                    case TIME:
                        // Stored as seconds and formatted for display by TimeToolbox.
                        return TimeToolbox.convertSecondsToTimeString(data.get(rowIndex).keepAliveTime);
                    case DELETE:
                        // The delete cell holds only a localized label; the button renderer and
                        // editor draw and handle it.
                        return I18UIManager.getString("delete_str", "Usuń");
                }
            }
            return null;
        }

        @Override
        public String getColumnName(int columnIndex) {
            return Column.convert(columnIndex).getColumnName();
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            switch (Column.convert(columnIndex)) {
                case LP:
                    return Integer.class;
                default:
                    return String.class;
            }
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            if (isEditable) {
                switch (Column.convert(col)) {
                    case DELETE:
                        return true;
                }
            }
            return false;
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
        }

        public void setData(ArrayList<SmartCallbackController.SmartCallbackData> data) {
            this.data = data;
            // Rebuilds all rows, which clears the selection; updateView re-selects row 0
            // afterwards.
            fireTableDataChanged();
        }
    }
    /**
     * Fires on the event dispatch thread every 10000 ms, so each PBX fetch runs on that thread
     * too.
     */
    private final Timer timer = new Timer(10000, new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            controller.updateViewRequest();
        }
    });

    /**
     * Creates new form SmartCallbackViewPanel
     */
    public SmartCallbackViewPanel() {

        // Must run first, because the user level controller and table setup below use these
        // components.
        initComponents();
        ulc = new UserLevelController() {
            @Override
            protected void level1_User1() {
                // Level 1 disables the combo, hides remove-all, and makes the table model
                // non-editable, so the delete buttons can no longer be clicked.
                jcmbKeepAliveInitialTime.setEnabled(false);
                jbtnRemoveAll.setVisible(false);

                SmartCallbackTableModel tableModel = (SmartCallbackTableModel) jtblSmartCallback.getModel();
                tableModel.setIsEditable(false);
            }

            @Override
            protected void level2_User2() {
                // Level 2 falls back to level 1 restrictions unless the smart callback
                // panel is editable.
                if (!isPanelEditable(RestrictedPanel.SmartCallback)) {
                    level1_User1();
                }
            }
        };
        initSmartCallbackTable();
        // The controller is created last because its constructor immediately calls updateView,
        // which uses ulc and the table.
        controller = new SmartCallbackController(this);
        updateLocale();

        timer.setRepeats(true);
        timer.start();
    }

    private void initSmartCallbackTable() {
        // Widths are looked up by ordinal through the view column model, which matches the model
        // index only while no column has been hidden or moved.
        jtblSmartCallback.getColumnModel().getColumn(SmartCallbackTableModel.Column.LP.ordinal()).setPreferredWidth(30);
        jtblSmartCallback.getColumnModel().getColumn(SmartCallbackTableModel.Column.LP.ordinal()).setWidth(30);
        jtblSmartCallback.getColumnModel().getColumn(SmartCallbackTableModel.Column.LP.ordinal()).setMaxWidth(40);
        jtblSmartCallback.getColumnModel().getColumn(SmartCallbackTableModel.Column.EXT_NUM.ordinal()).setPreferredWidth(200);
        jtblSmartCallback.getColumnModel().getColumn(SmartCallbackTableModel.Column.CO_NUM.ordinal()).setPreferredWidth(200);
        jtblSmartCallback.getColumnModel().getColumn(SmartCallbackTableModel.Column.TIME.ordinal()).setPreferredWidth(200);
        jtblSmartCallback.getColumnModel().getColumn(SmartCallbackTableModel.Column.DELETE.ordinal()).setPreferredWidth(100);
        jtblSmartCallback.getColumnModel().getColumn(SmartCallbackTableModel.Column.DELETE.ordinal()).setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"));
        jtblSmartCallback.getColumnModel().getColumn(SmartCallbackTableModel.Column.DELETE.ordinal()).setCellEditor(
                new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/remove.png") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The selected row is in view coordinates and is converted to a model index,
                    // since JXTable can sort; for example, after a reverse sort view row 0 may be
                    // the last model row.
                    int row = jtblSmartCallback.getSelectedRow();
                    if (row >= 0 && row < jtblSmartCallback.getRowCount()) {
                        final int modelRow = jtblSmartCallback.convertRowIndexToModel(row);
                        SmartCallbackTableModel scModel = (SmartCallbackTableModel) jtblSmartCallback.getModel();
                        // Both numbers are read now, while the data list is current, because the
                        // refresh that follows removal replaces the list.
                        final String srcNumber = scModel.data.get(modelRow).srcNumber;
                        final String dstNumber = scModel.data.get(modelRow).dstNumber;
                        // Deferred so the editor finishes its click first; the editor is removed
                        // before the controller refresh replaces the table data.
                        SwingUtilities.invokeLater(() -> {
                            jtblSmartCallback.removeEditor();
                            controller.removeEntryRequest(srcNumber, dstNumber);
                        });
                    }
                }
            });
        
        // Created after the initial widths are set; the class name and table name are passed to it
        // as identifiers.
        saver = new TableColumnsWidthSaver(jtblSmartCallback, getClass().getCanonicalName(), "jtblSmartCallback");
        jtblSmartCallback.getTableHeader().setFont(new Font(jtblSmartCallback.getTableHeader().getFont().getName(), Font.BOLD, 12)); 
    }

    @Override
    public void updateView(int keepAliveInitialTime, ArrayList<SmartCallbackController.SmartCallbackData> data, boolean offline) {
        // Refresh is disabled whenever the controller reports the PBX as offline.
        jbtnRefresh.setEnabled(!offline);

        // Listeners are detached while the combo is refilled, so removeAllItems, addItem and
        // setSelectedIndex do not call jcmbKeepAliveInitialTimeActionPerformed and write an
        // intermediate or -1 index into the model.
        ActionListener al[] = jcmbKeepAliveInitialTime.getActionListeners();
        for(ActionListener a : al) jcmbKeepAliveInitialTime.removeActionListener(a);
        jcmbKeepAliveInitialTime.removeAllItems();

        for(SmartCallback.InitialTime item : SmartCallback.InitialTime.values()) {
            jcmbKeepAliveInitialTime.addItem(item.desc);
        }

        // The value is an index into SmartCallback.InitialTime.values(); one outside the item
        // range makes JComboBox throw IllegalArgumentException.
        jcmbKeepAliveInitialTime.setSelectedIndex(keepAliveInitialTime);
        for(ActionListener a : al) jcmbKeepAliveInitialTime.addActionListener(a);

        SmartCallbackTableModel tableModel = (SmartCallbackTableModel) jtblSmartCallback.getModel();
        tableModel.setData(data);

        // Remove-all is enabled only when rows exist and the panel is editable for this user, but
        // is disabled whenever the list is empty; the first row is selected when there are rows.
        if (data.size() > 0) { 
            if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.SmartCallback)) jbtnRemoveAll.setEnabled(true);
            jtblSmartCallback.setRowSelectionInterval(0, 0);
        } else {
            jbtnRemoveAll.setEnabled(false);
        }
        
    }

    @Override
    public void disposeView() {
        // Stops the automatic refresh before notifying the controller.
        timer.stop();
        controller.disposeViewRequest();
    }

    @Override
    public void updateView() {
        // Refreshes at once and restarts the timer, so the next automatic refresh comes a full 10
        // s later.
        controller.updateViewRequest();
        timer.restart();
    }

    private void initComponents() {

        jpnlCenter = new JPanel();
        jscpSmartCallback = new JScrollPane();
        jtblSmartCallback = new JXTable();
        jpnlTop = new JPanel();
        jbtnRemoveAll = new JButton();
        jbtnRefresh = new JButton();
        jlblKeepAliveInitialTime = new JLabel();
        jcmbKeepAliveInitialTime = new JComboBox<String>();

        setLayout(new BorderLayout());

        jpnlCenter.setBorder(BorderFactory.createEmptyBorder(1, 12, 12, 12));
        jpnlCenter.setLayout(new BorderLayout());

        // Code elsewhere in the panel casts the table model to SmartCallbackTableModel, so it must
        // stay that type.
        jtblSmartCallback.setModel(new SmartCallbackTableModel());
        // The column control lets the user hide columns, which is why header texts are set by
        // model index.
        jtblSmartCallback.setColumnControlVisible(true);
        jtblSmartCallback.setHighlighters(new Highlighter[] { HighlighterFactory.createSimpleStriping() });
        jtblSmartCallback.setRowHeight(25);
        jtblSmartCallback.getTableHeader().setReorderingAllowed(false);
        jscpSmartCallback.setViewportView(jtblSmartCallback);

        jpnlCenter.add(jscpSmartCallback, BorderLayout.CENTER);

        add(jpnlCenter, BorderLayout.CENTER);

        jpnlTop.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        
        jbtnRemoveAll.setText("Usuń wszystkie połączenia");
        // Both buttons start disabled until the first updateView enables them.
        jbtnRemoveAll.setEnabled(false);
        jbtnRemoveAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnRemoveAllActionPerformed(evt);
            }
        });

        jbtnRefresh.setText("Odswież");
        jbtnRefresh.setEnabled(false);
        jbtnRefresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnRefreshActionPerformed(evt);
            }
        });

        jlblKeepAliveInitialTime.setText("Czas routingu");

        // Detached and re-attached by updateView while the combo is refilled.
        jcmbKeepAliveInitialTime.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcmbKeepAliveInitialTimeActionPerformed(evt);
            }
        });

        GroupLayout jpnlTopLayout = new GroupLayout(jpnlTop);
        jpnlTop.setLayout(jpnlTopLayout);
        jpnlTopLayout.setHorizontalGroup(
            jpnlTopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlTopLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jlblKeepAliveInitialTime)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jcmbKeepAliveInitialTime, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 262, Short.MAX_VALUE)
                .addComponent(jbtnRefresh)
                .addGap(18, 18, 18)
                .addComponent(jbtnRemoveAll))
        );
        jpnlTopLayout.setVerticalGroup(
            jpnlTopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlTopLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblKeepAliveInitialTime)
                .addComponent(jcmbKeepAliveInitialTime, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(jpnlTopLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jbtnRefresh)
                .addComponent(jbtnRemoveAll))
        );

        add(jpnlTop, BorderLayout.NORTH);
    }

    private void jbtnRefreshActionPerformed(ActionEvent evt) {
        controller.updateViewRequest();
    }

    private void jbtnRemoveAllActionPerformed(ActionEvent evt) {
        controller.removeAllEntriesRequest();
    }

    private void jcmbKeepAliveInitialTimeActionPerformed(ActionEvent evt) {
        // The selected index is the InitialTime ordinal; it is stored only in the local model.
        controller.updateKeepAliveInitialTimeRequest(jcmbKeepAliveInitialTime.getSelectedIndex());
    }

    private JButton jbtnRefresh;
    private JButton jbtnRemoveAll;
    private JComboBox<String> jcmbKeepAliveInitialTime;
    private JLabel jlblKeepAliveInitialTime;
    private JPanel jpnlCenter;
    private JPanel jpnlTop;
    private JScrollPane jscpSmartCallback;
    private JXTable jtblSmartCallback;
}
