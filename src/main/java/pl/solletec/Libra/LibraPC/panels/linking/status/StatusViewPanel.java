/*
 * Shows the linked-server status table and an info line, with StatusController supplying the rows
 * through updateView. The table model reads the panel's current row list directly, so updateView
 * only swaps the list and fires a data change. Construction, the refresh button and the IPTab
 * updateView each start a new controller request. A double click on a row asks the main panel to
 * show that server by its serial number. Header texts live in one array that updateLocale
 * translates in place.
 */
package pl.solletec.Libra.LibraPC.panels.linking.status;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

/**
 * Status of the linked servers: the servers from the configuration and, when connected, their state.
 */
public class StatusViewPanel extends javax.swing.JPanel implements StatusController.IStatusView {

    /**
     * updateLocale overwrites these entries in place; the array length of eight sets the column
     * count, and the cases in getValueAt follow this order.
     */
    private final String[] headers = new String[]{"Lp.", "Serwer", "Typ", "Numer seryjny", "Adres IP",
        "Aktywny", "Stan", "Kanały zajęte / maks."};

    private final StatusController controller;
    /**
     * Starts empty so the table has no rows before the first reply; updateView replaces it with
     * the controller's list.
     */
    private List<StatusController.StatusData> data = new ArrayList<StatusController.StatusData>();

    private final AbstractTableModel tableModel = new AbstractTableModel() {
        @Override
        public int getRowCount() {
            return data.size();
        }

        @Override
        public int getColumnCount() {
            return headers.length;
        }

        @Override
        public String getColumnName(int column) {
            return headers[column];
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            // Boolean makes the table draw column 5 as a check box and Integer gives the row
            // number a numeric renderer; all other columns are text.
            return columnIndex == 5 ? Boolean.class : (columnIndex == 0 ? Integer.class : String.class);
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            StatusController.StatusData d = data.get(rowIndex);
            switch (columnIndex) {
                case 0:
                    // The row number counts from 1 in model order, not in sorted view order.
                    return rowIndex + 1;
                case 1:
                    return d.description;
                case 2:
                    return d.pabxType;
                case 3:
                    return d.pabxSerial;
                case 4:
                    return d.address;
                case 5:
                    return d.enabled;
                case 6:
                    // connected is null when the PBX gave no state for this server, either because
                    // no reply came or because the reply lacked its serial.
                    if (d.connected == null) {
                        return I18UIManager.getString("STATE_UNKNOWN", "Nieznany");
                    }
                    return d.connected ? I18UIManager.getString("STATE_CONNECTED", "Połączony")
                            : I18UIManager.getString("STATE_DISCONNECTED", "Rozłączony");
                default:
                    // Example: 3 channels used of 30 shows "3 / 30", while an unknown state shows
                    // "- / 30".
                    return (d.connected == null ? "-" : String.valueOf(d.channelsUsed)) + " / " + d.maximumChannels;
            }
        }
    };

    /** Creates new form StatusViewPanel */
    public StatusViewPanel() {
        // initComponents must come first because it creates jtblStatus and the labels used below.
        initComponents();
        jtblStatus.setModel(tableModel);
        jtblStatus.getTableHeader().setFont(jtblStatus.getTableHeader().getFont().deriveFont(Font.BOLD));
        jtblStatus.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jtblStatus.setHighlighters(HighlighterFactory.createSimpleStriping());
        jtblStatus.setEditable(false);
        jtblStatus.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                // A double click opens the picked server's row in the servers list.
                int row = jtblStatus.getSelectedRow();
                if (evt.getClickCount() == 2 && row >= 0) {
                    // getSelectedRow gives a view index; convertRowIndexToModel maps it back
                    // because the JXTable can be sorted, and the view index would then pick the
                    // wrong server.
                    LibraPC.mainPanel.getController().linkingServerShowRequest(data.get(jtblStatus.convertRowIndexToModel(row)).pabxSerial);
                }
            }
        });
        // The controller and the first request come last because, without a PBX connection,
        // updateViewRequest calls updateView synchronously, and that needs the table model and
        // jlblInfo ready.
        controller = new StatusController(this);
        updateLocale();
        controller.updateViewRequest();
    }

    private void updateLocale() {
        jbtnRefresh.setText(I18UIManager.getString("jbtnRefresh.text", "Odśwież"));
        for (int i = 0; i < headers.length; i++) {
            // Keys run from "headers0" to "headers7"; a missing key keeps the current text.
            headers[i] = I18UIManager.getString("headers" + i, headers[i]);
        }
        // A structure change makes the table rebuild its columns with the new names, which drops
        // column settings, so the width limit on the first column is set again afterwards.
        tableModel.fireTableStructureChanged();
        jtblStatus.getColumnModel().getColumn(0).setMaxWidth(40);
    }

    @Override
    public void updateView(List<StatusController.StatusData> data, boolean online) {
        // The model reads this field, so replacing it before firing is enough to show the new
        // rows.
        this.data = data;
        tableModel.fireTableDataChanged();
        jlblInfo.setText(online ? "" : I18UIManager.getString("NO_CONNECTION_STATUS", "Brak połączenia z serwerem - stan sieciowanych serwerów nie jest znany."));
        // An empty configuration replaces the offline text, since there would be no server states
        // to show.
        if (data.isEmpty()) {
            jlblInfo.setText(I18UIManager.getString("NO_SERVERS", "Brak sieciowanych serwerów w konfiguracji."));
        }
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jpnlTop = new javax.swing.JPanel();
        jlblInfo = new javax.swing.JLabel();
        jbtnRefresh = new javax.swing.JButton();
        jscpStatus = new javax.swing.JScrollPane();
        jtblStatus = new org.jdesktop.swingx.JXTable();

        // The info label and refresh button share the top strip; the table fills the centre inside
        // a scroll pane.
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

        jscpStatus.setViewportView(jtblStatus);

        add(jscpStatus, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void jbtnRefreshActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnRefreshActionPerformed
        // Reloads the configured servers and asks the PBX again.
        controller.updateViewRequest();
    }//GEN-LAST:event_jbtnRefreshActionPerformed

    @Override
    public void disposeView() {
    }

    @Override
    public void updateView() {
        // An IPTab refresh goes through the same request as the button.
        controller.updateViewRequest();
    }

    @Override
    public void localeChanged() {
        updateLocale();
    }

    @Override
    public void hideLevelImposedComponents() {
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jbtnRefresh;
    private javax.swing.JLabel jlblInfo;
    private javax.swing.JPanel jpnlTop;
    private javax.swing.JScrollPane jscpStatus;
    private org.jdesktop.swingx.JXTable jtblStatus;
    // End of variables declaration//GEN-END:variables
}
