/*
 * Shows per-line and per-extension call counters in two stacked, read-only tables, with a button
 * row and a last-reset label above them. A CallStatisticsController created with this panel as its
 * view is asked for data on button presses and on a repeating 10-second timer, and it answers
 * through the ICallStatisticsView callbacks here, which refill the tables and the date label.
 * busyView and readyView toggle the Refresh button and a message layer from a Stacker wrapped
 * around the tables. updateLocale sets every visible caption from I18UIManager at construction and
 * on each locale change, and a UserLevelController disables Reset for restricted users.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.callstats;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.Comparator;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.table.TableColumn;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalCallsCsvExportFileChooser;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.view.Stacker;

final public class CallStatisticsViewPanel extends JPanel implements IPTab, CallStatisticsController.ICallStatisticsView {
    /**
     * Remains null until the constructor creates it near its end, so the timer listener checks it
     * before use.
     */
    private CallStatisticsController controller = null;
    /**
     * Per-user-level hooks: level 1 disables Reset, and level 2 falls back to the level 1 rule
     * unless the call statistics panel is editable.
     */
    private final UserLevelController ulc;
    /**
     * Wraps the tables' container so a refresh message can be laid over them while data loads.
     */
    private Stacker stacker = null;
    /**
     * Fires every 10000 ms once started, asking the controller for fresh data; it is only started
     * at the end of the constructor.
     */
    private javax.swing.Timer refreshTimer = new javax.swing.Timer(10000, new java.awt.event.ActionListener() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
            // Skips ticks while no controller exists.
            if (controller != null) {
                controller.updateViewRequest();
            }
        }
    });

    /** Creates new form CallStatisticsViewPanel */
    public CallStatisticsViewPanel() {
        // Must run first: every later step reads the components it creates.
        initComponents();
        ulc = new UserLevelController() {

            @Override
            protected void level1_User1() {
                // Reset is the only control a restricted user loses.
                jbtnReset.setEnabled(false);
            }

            protected void level2_User2() {
                // Level 2 users keep Reset only when their rights mark this panel as editable.
                if (!isPanelEditable(UserLevelController.RestrictedPanel.CallStatistics)) {
                    level1_User1();
                }
            }
        };
        // The font is read from the first table's header and applied in bold to both headers, so
        // both share one size and family.
        Font f = jtblLM.getTableHeader().getFont();
        jtblLM.getTableHeader().setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
        jtblLW.getTableHeader().setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
        // The Stacker must exist before updateLocale runs, because that method sets its message
        // text.
        stacker = new Stacker(jPanel2) {

            @Override
            protected void onHideAction() {
            }
        };
        // BorderLayout keeps one component per region, so adding the stacker at CENTER takes the
        // slot where the tables' container was placed.
        add(stacker, BorderLayout.CENTER);
        // Starts with the message layer hidden, so the tables are visible until busyView is
        // called.
        stacker.hideMessageLayer();
        controller = new CallStatisticsController(this);
        // Copies the header's cursor, such as a column-resize cursor near a border, onto the panel
        // so it is shown while the mouse moves over the header.
        jtblLM.getTableHeader().addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {

            @Override
            public void mouseMoved(java.awt.event.MouseEvent e) {
                setCursor(jtblLM.getTableHeader().getCursor());
            }
        });
        // Resets to the default cursor on entering or leaving the header, so a resize cursor does
        // not stay after the mouse leaves.
        jtblLM.getTableHeader().addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseEntered(java.awt.event.MouseEvent e) {
                setCursor(Cursor.getDefaultCursor());
            }

            public void mouseExited(java.awt.event.MouseEvent e) {
                setCursor(Cursor.getDefaultCursor());
            }
        });
        jtblLW.getTableHeader().addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {

            @Override
            public void mouseMoved(java.awt.event.MouseEvent e) {
                setCursor(jtblLW.getTableHeader().getCursor());
            }
        });
        jtblLW.getTableHeader().addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseEntered(java.awt.event.MouseEvent e) {
                setCursor(Cursor.getDefaultCursor());
            }

            public void mouseExited(java.awt.event.MouseEvent e) {
                setCursor(Cursor.getDefaultCursor());
            }
        });
        // Column 0 of the first table holds dotted location strings; this comparator orders them
        // by their numeric parts rather than as text.
        TableRowSorter sorter1 = new TableRowSorter();
        sorter1.setModel(jtblLM.getModel());
        sorter1.setComparator(0, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                // Each value is packed into one int: the first dot-separated token times 100000,
                // the second times 1000, the third times 10. For example "1.2.3" gives 100000 +
                // 2000 + 30 = 102030, and "1.9" (109000) sorts before "1.10" (110000), unlike a
                // plain string comparison.
                String s1 = o1.toString();
                String s2 = o2.toString();
                int v1, v2;
                try {
                    StringTokenizer st1 = new StringTokenizer(s1, ".");
                    StringTokenizer st2 = new StringTokenizer(s2, ".");
                    v1 = v2 = 0;
                    int div = 100000;
                    while (st1.hasMoreTokens()) {
                        v1 += div * Integer.parseInt(st1.nextToken());
                        // The multiplier falls 100000, 1000, 10, then 0, so any fourth or later
                        // token adds nothing; an empty string has no tokens and packs to 0.
                        div /= 100;
                    }
                    div = 100000;
                    while (st2.hasMoreTokens()) {
                        v2 += div * Integer.parseInt(st2.nextToken());
                        div /= 100;
                    }
                } catch (Exception e) {
                    // If any token of either value is not an integer, both values are compared as
                    // plain strings instead.
                    return s1.compareTo(s2);
                }
                return (v1 - v2);
            }
        });
        // Only the first table gets this custom sorter; the second keeps the table's own sorting.
        jtblLM.setRowSorter(sorter1);

        // Runs before the timer starts, so captions are localized before the first refresh.
        updateLocale();
        refreshTimer.setRepeats(true);
        refreshTimer.start();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel2 = new javax.swing.JPanel();
        jsppMain = new javax.swing.JSplitPane();
        jpnlLM = new javax.swing.JPanel();
        jscpLM = new javax.swing.JScrollPane();
        jtblLM = new org.jdesktop.swingx.JXTable();
        jpnlLW = new javax.swing.JPanel();
        jscpLW = new javax.swing.JScrollPane();
        jtblLW = new org.jdesktop.swingx.JXTable();
        jPanel5 = new javax.swing.JPanel();
        jbtnRefresh = new javax.swing.JButton();
        jbtnReset = new javax.swing.JButton();
        jbtnExportCsvColines = new javax.swing.JButton();
        jbtnExportCsvExts = new javax.swing.JButton();
        jlblDate = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());

        jPanel2.setPreferredSize(new java.awt.Dimension(300, 100));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jsppMain.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        jsppMain.setResizeWeight(0.5);
        jsppMain.setPreferredSize(new java.awt.Dimension(300, 100));

        // Starts as a TitledBorder, which updateLocale relies on when it casts the border to
        // change the title.
        jpnlLM.setBorder(javax.swing.BorderFactory.createTitledBorder("Linie miejskie"));
        jpnlLM.setPreferredSize(new java.awt.Dimension(300, 100));
        jpnlLM.setLayout(new java.awt.BorderLayout());

        jscpLM.setPreferredSize(new java.awt.Dimension(300, 100));

        // Eight columns: two text columns, then six integer counters. The row arrays built in the
        // update callbacks must keep this order and these types.
        jtblLM.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Lokalizacja", "Opis", "Przychodz\u0105ce", "Odebrane <0-20>s", "Odebrane <20-40>s", "Odebrane <40-...>s", "Wychodz\u0105ce", "Wychodz\u0105ce zaliczone"
            }
        ) {
            // Declaring Integer for the counter columns makes the sorter order them by number
            // instead of as text.
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class
            };
            // Every entry is false, so no cell can be edited; the data only changes through the
            // update callbacks.
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jtblLM.setColumnControlVisible(true);
        jtblLM.setShowGrid(true);
        // Column order is fixed, so header positions always match the fields written by the update
        // callbacks.
        jtblLM.getTableHeader().setReorderingAllowed(false);
        jscpLM.setViewportView(jtblLM);

        jpnlLM.add(jscpLM, java.awt.BorderLayout.CENTER);

        jsppMain.setTopComponent(jpnlLM);

        jpnlLW.setBorder(javax.swing.BorderFactory.createTitledBorder("Abonenci wewn\u0119trzni"));
        jpnlLW.setPreferredSize(new java.awt.Dimension(300, 100));
        jpnlLW.setLayout(new java.awt.BorderLayout());

        jscpLW.setDoubleBuffered(true);
        jscpLW.setPreferredSize(new java.awt.Dimension(300, 100));

        // Same column layout as the first table, except that column 0 holds an extension number
        // instead of a location.
        jtblLW.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Numer", "Opis", "Przychodz\u0105ce", "Odebrane <0-20>s", "Odebrane <20-40>s", "Odebrane <40-...>s", "Wychodz\u0105ce", "Wychodz\u0105ce zaliczone"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jtblLW.setColumnControlVisible(true);
        jtblLW.setShowGrid(true);
        jtblLW.getTableHeader().setReorderingAllowed(false);
        jscpLW.setViewportView(jtblLW);

        jpnlLW.add(jscpLW, java.awt.BorderLayout.CENTER);

        jsppMain.setBottomComponent(jpnlLW);

        jPanel2.add(jsppMain, java.awt.BorderLayout.CENTER);

        add(jPanel2, java.awt.BorderLayout.CENTER);

        // The button row sits at NORTH above the tables, with the date label on a line under the
        // buttons.
        jPanel5.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 12, 0));
        jPanel5.setMinimumSize(new java.awt.Dimension(640, 10));

        jbtnRefresh.setText("Od\u015bwie\u017c");
        jbtnRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnRefreshActionPerformed(evt);
            }
        });

        jbtnReset.setText("Wyzeruj");
        jbtnReset.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnResetActionPerformed(evt);
            }
        });

        jbtnExportCsvColines.setText("Linie miejskie eksport do pliku CSV");
        jbtnExportCsvColines.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnExportCsvColinesActionPerformed(evt);
            }
        });

        jbtnExportCsvExts.setText("Abonenci wewn\u0119trzni eksport do pliku CSV");
        jbtnExportCsvExts.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnExportCsvExtsActionPerformed(evt);
            }
        });

        jlblDate.setText("-");

        javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jlblDate)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(jbtnRefresh)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jbtnReset)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jbtnExportCsvColines)
                        .addGap(6, 6, 6)
                        .addComponent(jbtnExportCsvExts)))
                .addContainerGap(34, Short.MAX_VALUE))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jbtnReset)
                    .addComponent(jbtnRefresh)
                    .addComponent(jbtnExportCsvColines)
                    .addComponent(jbtnExportCsvExts))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblDate)
                .addContainerGap())
        );

        add(jPanel5, java.awt.BorderLayout.NORTH);
    }// </editor-fold>//GEN-END:initComponents

    private void jbtnRefreshActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnRefreshActionPerformed
        // Only asks the controller; the tables change when it calls back through
        // updateCoLinesStatistics and updateSubscribersStatistics.
        controller.updateViewRequest();
    }//GEN-LAST:event_jbtnRefreshActionPerformed

    private void jbtnResetActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnResetActionPerformed
        // The reset is requested before the update, so the reloaded data and date reflect the
        // reset counters.
        controller.resetStatisticsRequest();
        controller.updateViewRequest();
    }//GEN-LAST:event_jbtnResetActionPerformed

    private void jbtnExportCsvColinesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnExportCsvColinesActionPerformed
        InternalCallsCsvExportFileChooser fc = new InternalCallsCsvExportFileChooser();
        fc.setDialogType(JFileChooser.SAVE_DIALOG);
        // Opens the chooser as a modal internal dialog over the window's content pane; any result
        // other than OK, such as a cancel, exports nothing.
        if (InternalDialog.showModal(getRootPane().getContentPane(), fc, false, I18UIManager.getString("CSV_SAVE", "Zapis CSV")) == InternalDialog.ModalResult.OK) {
            // Hands only the chosen path to the controller, which does the export asynchronously;
            // the result comes back through statusGenerateColinesCsv.
            controller.colinesCsvExportRequestAsync(fc.getSelectedFile().toString());
        }
    }//GEN-LAST:event_jbtnExportCsvColinesActionPerformed

    private void jbtnExportCsvExtsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnExportCsvExtsActionPerformed
        InternalCallsCsvExportFileChooser fc = new InternalCallsCsvExportFileChooser();
        fc.setDialogType(JFileChooser.SAVE_DIALOG);
        if (InternalDialog.showModal(getRootPane().getContentPane(), fc, false, I18UIManager.getString("CSV_SAVE", "Zapis CSV")) == InternalDialog.ModalResult.OK) {
            // Same flow as the city-line export, but for the extension statistics, with the result
            // reported through statusGenerateExtsCsv.
            controller.extsCsvExportRequestAsync(fc.getSelectedFile().toString());
        }
    }//GEN-LAST:event_jbtnExportCsvExtsActionPerformed

    /**
     * Stops the timer and drops it, so no further automatic refresh requests follow.
     */
    public void disposeView() {
        if (refreshTimer != null) {
            refreshTimer.stop();
            refreshTimer = null;
        }
    }

    /**
     * Refreshes at once and restarts the timer, so the next automatic tick comes a full 10 seconds
     * later instead of right after this refresh.
     */
    public void updateView() {
        controller.updateViewRequest();
        refreshTimer.restart();
    }

    /**
     * Stops automatic refreshes but keeps the timer, so updateView can restart it.
     */
    public void stopRefreshThread() {
        if (refreshTimer.isRunning()) {
            refreshTimer.stop();
        }
    }

    @Override
    public void updateCoLinesStatistics(CallStatisticsController.CallStatisticsData[] data) {
        // Clears the table by removing the first row until none remain, then adds one row per
        // entry in array order; an empty array leaves the table empty.
        while (jtblLM.getRowCount() > 0) {
            ((DefaultTableModel) jtblLM.getModel()).removeRow(0);
        }
        // Counters are boxed as Integer to match the column classes declared for columns 2 to 7.
        for (CallStatisticsController.CallStatisticsData stat : data) {
            ((DefaultTableModel) jtblLM.getModel()).addRow(new Object[]{stat.getNo(), stat.getDesc(), Integer.valueOf(stat.getIn()), Integer.valueOf(stat.getIn20()), Integer.valueOf(stat.getIn2040()), Integer.valueOf(stat.getIn40()), Integer.valueOf(stat.getOut()), Integer.valueOf(stat.getOutr())});
        }
    }

    @Override
    public void updateSubscribersStatistics(CallStatisticsController.CallStatisticsData[] data) {
        // Same clear-and-refill as updateCoLinesStatistics, applied to the extension table.
        while (jtblLW.getRowCount() > 0) {
            ((DefaultTableModel) jtblLW.getModel()).removeRow(0);
        }
        for (CallStatisticsController.CallStatisticsData stat : data) {
            ((DefaultTableModel) jtblLW.getModel()).addRow(new Object[]{stat.getNo(), stat.getDesc(), Integer.valueOf(stat.getIn()), Integer.valueOf(stat.getIn20()), Integer.valueOf(stat.getIn2040()), Integer.valueOf(stat.getIn40()), Integer.valueOf(stat.getOut()), Integer.valueOf(stat.getOutr())});
        }
    }

    @Override
    public void updateDate(String date) {
        // The label shows a localized prefix followed by the date string exactly as the controller
        // supplies it.
        jlblDate.setText(I18UIManager.getString("jlblDate.text", "Ostatnie zerowanie statystyk: ") + date);
    }

    @Override
    public void busyView() {
        // Work is queued onto the Swing event thread with invokeLater, so this may be called from
        // any thread without touching components directly.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Disabling Refresh while the message layer is shown stops the user from queuing
                // another request during a load.
                jbtnRefresh.setEnabled(false);
                stacker.showMessageLayer();
            }
        });
    }

    @Override
    public void readyView() {
        // Mirrors busyView on the event thread: Refresh is enabled again and the overlay hidden.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                jbtnRefresh.setEnabled(true);
                stacker.hideMessageLayer();
            }
        });
    }

    /**
     * Both CSV status callbacks do nothing, so export results are not shown in this panel.
     */
    @Override
    public void statusGenerateColinesCsv(boolean status) {
    }

    @Override
    public void statusGenerateExtsCsv(boolean status) {
    }

    /**
     * Reapplies every caption when the application locale changes.
     */
    public void localeChanged() {
        updateLocale();
    }

    /**
     * Searches all of the table's columns, hidden ones included, for the one showing the given
     * model column; returns null when none matches.
     */
    private static TableColumn getModelColumn(org.jdesktop.swingx.JXTable table, int modelIndex) {
        for (TableColumn c : table.getColumns(true))
            if (c.getModelIndex() == modelIndex)
                return c;
        return null;
    }

    /**
     * Each lookup passes a default text that is used when I18UIManager has no entry for the key.
     */
    private void updateLocale() {
        jbtnRefresh.setText(I18UIManager.getString("jbtnRefresh.text", "Odśwież"));
        jbtnReset.setText(I18UIManager.getString("jbtnReset.text", "Wyzeruj"));
        // The export buttons use their current text as the default, so a missing key keeps
        // whatever caption they already have.
        jbtnExportCsvColines.setText(I18UIManager.getString("jbtnExportCsvColines.text", jbtnExportCsvColines.getText()));
        jbtnExportCsvExts.setText(I18UIManager.getString("jbtnExportCsvExts.text", jbtnExportCsvExts.getText()));
        ((TitledBorder) jpnlLM.getBorder()).setTitle(I18UIManager.getString("jpnlLM.title", "Linie miejskie"));
        ((TitledBorder) jpnlLW.getBorder()).setTitle(I18UIManager.getString("jpnlLW.title", "Abonenci wewnętrzni"));
        // Header values are set by model column index, so hidden columns do not shift them.
        getModelColumn(jtblLM, 0).setHeaderValue(I18UIManager.getString("table.LOCATION", "Lokalizacja"));
        getModelColumn(jtblLM, 1).setHeaderValue(I18UIManager.getString("table.DESC", "Opis"));
        getModelColumn(jtblLM, 2).setHeaderValue(I18UIManager.getString("table.INCOMING", "Przychodzące"));
        getModelColumn(jtblLM, 3).setHeaderValue(I18UIManager.getString("table.ANSWER0", "Odebrane <0-20>s"));
        getModelColumn(jtblLM, 4).setHeaderValue(I18UIManager.getString("table.ANSWER20", "Odebrane <20-40>s"));
        getModelColumn(jtblLM, 5).setHeaderValue(I18UIManager.getString("table.ANSWER40", "Odebrane <40-...>s"));
        getModelColumn(jtblLM, 6).setHeaderValue(I18UIManager.getString("table.OUTGOING", "Wychodzące"));
        getModelColumn(jtblLM, 7).setHeaderValue(I18UIManager.getString("table.OUTGOINGCOUNT", "Wychodzące zaliczone"));
        // Header values changed in place do not repaint by themselves, so the header is resized
        // and redrawn after each table's headers are set.
        jtblLM.getTableHeader().resizeAndRepaint();
        getModelColumn(jtblLW, 0).setHeaderValue(I18UIManager.getString("table.NUMBER", "Numer"));
        getModelColumn(jtblLW, 1).setHeaderValue(I18UIManager.getString("table.DESC", "Opis"));
        getModelColumn(jtblLW, 2).setHeaderValue(I18UIManager.getString("table.INCOMING", "Przychodzące"));
        getModelColumn(jtblLW, 3).setHeaderValue(I18UIManager.getString("table.ANSWER0", "Odebrane <0-20>s"));
        getModelColumn(jtblLW, 4).setHeaderValue(I18UIManager.getString("table.ANSWER20", "Odebrane <20-40>s"));
        getModelColumn(jtblLW, 5).setHeaderValue(I18UIManager.getString("table.ANSWER40", "Odebrane <40-...>s"));
        getModelColumn(jtblLW, 6).setHeaderValue(I18UIManager.getString("table.OUTGOING", "Wychodzące"));
        getModelColumn(jtblLW, 7).setHeaderValue(I18UIManager.getString("table.OUTGOINGCOUNT", "Wychodzące zaliczone"));
        jtblLW.getTableHeader().resizeAndRepaint();
        // Gives both tables the current default locale after the captions are set.
        jtblLM.setLocale(Locale.getDefault());
        jtblLW.setLocale(Locale.getDefault());
        // Sets the text the Stacker shows over the tables while a refresh is in progress.
        stacker.setMessage(I18UIManager.getString("refresh", "Odświeżanie danych"));
        // Refreshes the look of the panel so the new texts and borders are redrawn.
        updateUI();
    }

    /**
     * Passes the call to the user-level hooks, which disable controls according to the current
     * user's level.
     */
    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JButton jbtnExportCsvColines;
    private javax.swing.JButton jbtnExportCsvExts;
    private javax.swing.JButton jbtnRefresh;
    private javax.swing.JButton jbtnReset;
    private javax.swing.JLabel jlblDate;
    private javax.swing.JPanel jpnlLM;
    private javax.swing.JPanel jpnlLW;
    private javax.swing.JScrollPane jscpLM;
    private javax.swing.JScrollPane jscpLW;
    private javax.swing.JSplitPane jsppMain;
    /**
     * The city-line table, which has the custom location sorter on column 0.
     */
    private org.jdesktop.swingx.JXTable jtblLM;
    /**
     * The extension table, which is filled by updateSubscribersStatistics.
     */
    private org.jdesktop.swingx.JXTable jtblLW;
    // End of variables declaration//GEN-END:variables
}
