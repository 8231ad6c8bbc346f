/*
 * Shows two tables fed by DirectoryController: the linked servers, with check boxes for their two
 * sync settings, and the numbers of the server selected there. The controller pushes the server
 * list through updateServers and the numbers through updateDirectory. A numbers update or any
 * selection change rebuilds the filtered list shown below from the full list. Ticking a check box
 * sends the change to the controller by row index and also updates the local copy, so the box
 * shows it at once. Headers are localized in place in their arrays.
 */
package pl.solletec.Libra.LibraPC.panels.linking.directorysync;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

/**
 * Numbers of the linked servers: above, the servers with their synchronization settings; below, the
 * numbers of the selected server read from the PBX.
 */
public class DirectoryViewPanel extends javax.swing.JPanel implements DirectoryController.IDirectoryView {

    /**
     * Column order here must match the indexes used by getValueAt, getColumnClass and setValueAt.
     * updateLocale overwrites the entries with translations, so the Polish texts serve only as the
     * first fallback.
     */
    private final String[] serverHeaders = new String[]{"Lp.", "Serwer", "Numer seryjny",
        "Synchronizacja numerów", "Synchronizacja książki"};
    private final String[] directoryHeaders = new String[]{"Numer", "Nazwa"};

    private final DirectoryController controller;
    private final UserLevelController ulc;
    /**
     * Turned off by a user level without the right to edit this panel.
     */
    private boolean editable = true;
    /**
     * Replaced whole by updateServers; a row index in serversModel is the index into this list.
     */
    private List<DirectoryController.ServerData> servers = new ArrayList<DirectoryController.ServerData>();
    /**
     * All numbers from the last updateDirectory, for every server.
     */
    private List<DirectoryController.DirectoryEntry> entries = new ArrayList<DirectoryController.DirectoryEntry>();
    /**
     * The subset of entries that directoryModel displays. showSelectedServer rebuilds it in place
     * and it is never replaced, so the model always reads the same list object.
     */
    private final List<DirectoryController.DirectoryEntry> shown = new ArrayList<DirectoryController.DirectoryEntry>();

    private final AbstractTableModel serversModel = new AbstractTableModel() {
        @Override
        public int getRowCount() {
            return servers.size();
        }

        @Override
        public int getColumnCount() {
            return serverHeaders.length;
        }

        @Override
        public String getColumnName(int column) {
            return serverHeaders[column];
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            // Columns 3 and 4 are Boolean so the table draws and edits them as check boxes; column
            // 0 is the integer row number.
            return columnIndex >= 3 ? Boolean.class : (columnIndex == 0 ? Integer.class : String.class);
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Only the two sync columns can be edited, and only while the user level allows it.
            return columnIndex >= 3 && editable;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            DirectoryController.ServerData s = servers.get(rowIndex);
            switch (columnIndex) {
                case 0:
                    return rowIndex + 1;
                case 1:
                    return s.description;
                case 2:
                    return s.pabxSerial;
                case 3:
                    return s.directorySync;
                // Column 4, the phone book sync flag; the model has no column beyond it.
                default:
                    return s.phonebookSync;
            }
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // The table edits only columns 3 and 4, both Boolean, so the cast holds for every edit
            // coming from the table.
            boolean value = (Boolean) aValue;
            if (columnIndex == 3) {
                // rowIndex is passed on as the remote system index, which holds because servers
                // was built from remoteSystems in the same order and sorting is off. The local
                // copy is set too, so the box keeps its new state without reloading the list.
                controller.setDirectorySyncRequest(rowIndex, value);
                servers.get(rowIndex).directorySync = value;
            } else if (columnIndex == 4) {
                controller.setPhonebookSyncRequest(rowIndex, value);
                servers.get(rowIndex).phonebookSync = value;
            }
            fireTableRowsUpdated(rowIndex, rowIndex);
        }
    };

    private final AbstractTableModel directoryModel = new AbstractTableModel() {
        @Override
        public int getRowCount() {
            return shown.size();
        }

        @Override
        public int getColumnCount() {
            return directoryHeaders.length;
        }

        @Override
        public String getColumnName(int column) {
            return directoryHeaders[column];
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Column 0 is the number; any other index gives the name.
            return columnIndex == 0 ? shown.get(rowIndex).number : shown.get(rowIndex).name;
        }
    };

    /** Creates new form DirectoryViewPanel */
    public DirectoryViewPanel() {
        initComponents();
        // A user without rights to this panel gets the level 1 treatment, which only clears
        // editable, so the check boxes become read-only.
        ulc = new UserLevelController() {
            @Override
            protected void level1_User1() {
                editable = false;
            }

            @Override
            protected void level2_User2() {
                if (!isPanelEditable(UserLevelController.RestrictedPanel.LinkingDirectory)) {
                    level1_User1();
                }
            }
        };
        jtblServers.setModel(serversModel);
        jtblServers.getTableHeader().setFont(jtblServers.getTableHeader().getFont().deriveFont(Font.BOLD));
        jtblServers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jtblServers.setHighlighters(HighlighterFactory.createSimpleStriping());
        jtblServers.setSortable(false);
        jtblServers.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Events from a selection still being dragged are skipped, so the list below is
                // rebuilt once per final selection.
                if (!e.getValueIsAdjusting()) {
                    showSelectedServer();
                }
            }
        });
        jtblServers.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                // A double click outside the sync columns opens the picked server's row in the
                // servers list.
                int row = jtblServers.getSelectedRow();
                if (evt.getClickCount() == 2 && row >= 0 && jtblServers.getSelectedColumn() < 3) {
                    // The view row is mapped to the model row before servers is read.
                    LibraPC.mainPanel.getController().linkingServerShowRequest(servers.get(jtblServers.convertRowIndexToModel(row)).pabxSerial);
                }
            }
        });
        jtblDirectory.setModel(directoryModel);
        jtblDirectory.getTableHeader().setFont(jtblDirectory.getTableHeader().getFont().deriveFont(Font.BOLD));
        jtblDirectory.setHighlighters(HighlighterFactory.createSimpleStriping());
        // The numbers table is read only; its model has no setValueAt.
        jtblDirectory.setEditable(false);
        // The controller is created once the tables are set up, since its first request fills
        // them. The numbers can arrive later than the servers because they are fetched in the
        // background.
        controller = new DirectoryController(this);
        updateLocale();
        controller.updateViewRequest();
    }

    private void updateLocale() {
        jbtnRefresh.setText(I18UIManager.getString("jbtnRefresh.text", "Odśwież"));
        // Keys run from "serverHeaders0" to "serverHeaders4" and from "directoryHeaders0" to
        // "directoryHeaders1", each with the current text as fallback.
        for (int i = 0; i < serverHeaders.length; i++) {
            serverHeaders[i] = I18UIManager.getString("serverHeaders" + i, serverHeaders[i]);
        }
        for (int i = 0; i < directoryHeaders.length; i++) {
            directoryHeaders[i] = I18UIManager.getString("directoryHeaders" + i, directoryHeaders[i]);
        }
        // A structure change makes the tables rebuild their columns and read the new headers. The
        // rebuilt columns lose their settings, so the "Lp." width limit is applied again
        // afterwards.
        serversModel.fireTableStructureChanged();
        directoryModel.fireTableStructureChanged();
        jtblServers.getColumnModel().getColumn(0).setMaxWidth(40);
    }

    /**
     * Shows the numbers of the selected server, or all when none is selected.
     */
    private void showSelectedServer() {
        // With no row selected the serial is null and every entry is shown; e.g. entries from
        // servers A, A and B, with B's row selected, leave one number.
        shown.clear();
        int row = jtblServers.getSelectedRow();
        String serial = row >= 0 ? servers.get(jtblServers.convertRowIndexToModel(row)).pabxSerial : null;
        for (DirectoryController.DirectoryEntry entry : entries) {
            if (serial == null || serial.equals(entry.pabxSerial)) {
                shown.add(entry);
            }
        }
        directoryModel.fireTableDataChanged();
    }

    @Override
    public void updateServers(List<DirectoryController.ServerData> servers) {
        // Kept as given and shown at once; the numbers below are refiltered only in
        // updateDirectory and on a selection change.
        this.servers = servers;
        serversModel.fireTableDataChanged();
    }

    @Override
    public void updateDirectory(List<DirectoryController.DirectoryEntry> entries, boolean online) {
        this.entries = entries;
        // An empty text hides the message when the PBX answered; otherwise the label says the
        // numbers are unavailable.
        jlblInfo.setText(online ? "" : I18UIManager.getString("NO_CONNECTION_DIRECTORY", "Brak połączenia z serwerem - numery sieciowanych serwerów są niedostępne."));
        // Filtering uses the current server selection, so a selected server stays filtered after
        // each refresh.
        showSelectedServer();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jpnlTop = new javax.swing.JPanel();
        jlblInfo = new javax.swing.JLabel();
        jbtnRefresh = new javax.swing.JButton();
        jsppSplit = new javax.swing.JSplitPane();
        jscpServers = new javax.swing.JScrollPane();
        jtblServers = new org.jdesktop.swingx.JXTable();
        jscpDirectory = new javax.swing.JScrollPane();
        jtblDirectory = new org.jdesktop.swingx.JXTable();

        setLayout(new java.awt.BorderLayout());

        jbtnRefresh.setText("Odśwież");
        jbtnRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnRefreshActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jpnlTopLayout = new javax.swing.GroupLayout(jpnlTop);
        jpnlTop.setLayout(jpnlTopLayout);
        jpnlTopLayout.setHorizontalGroup(
            jpnlTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlTopLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jlblInfo)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jbtnRefresh)
                .addContainerGap())
        );
        jpnlTopLayout.setVerticalGroup(
            jpnlTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlTopLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jlblInfo)
                    .addComponent(jbtnRefresh))
                .addContainerGap())
        );

        add(jpnlTop, java.awt.BorderLayout.NORTH);

        jsppSplit.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        // The server table gets 40% of any extra height and the numbers table the rest.
        jsppSplit.setResizeWeight(0.4);

        jscpServers.setViewportView(jtblServers);

        jsppSplit.setTopComponent(jscpServers);

        jscpDirectory.setViewportView(jtblDirectory);

        jsppSplit.setBottomComponent(jscpDirectory);

        add(jsppSplit, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void jbtnRefreshActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnRefreshActionPerformed
        // Reloads both the server list and the numbers.
        controller.updateViewRequest();
    }//GEN-LAST:event_jbtnRefreshActionPerformed

    /**
     * This panel holds no timer or worker, so there is nothing to release.
     */
    @Override
    public void disposeView() {
    }

    @Override
    public void updateView() {
        controller.updateViewRequest();
    }

    @Override
    public void localeChanged() {
        // Only texts change; no data is requested again.
        updateLocale();
    }

    @Override
    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jbtnRefresh;
    private javax.swing.JLabel jlblInfo;
    private javax.swing.JPanel jpnlTop;
    private javax.swing.JScrollPane jscpDirectory;
    private javax.swing.JScrollPane jscpServers;
    private javax.swing.JSplitPane jsppSplit;
    private org.jdesktop.swingx.JXTable jtblDirectory;
    private org.jdesktop.swingx.JXTable jtblServers;
    // End of variables declaration//GEN-END:variables
}
