/*
 * Shows one table row per GSM or VoIP line and keeps the rows current. The controller pushes rows
 * into updateView, which copies them into the table model. A Swing timer asks the controller for
 * fresh rows every REFRESH_PERIOD unless a cell is being edited. Edits to the description, dial
 * plan and own number go from setValueAt to the controller. A double click on a SIM state cell, or
 * the code button, leads to enterCodeForSelectedRow, which sends a PIN or PUK. The user level
 * controller can clear levelEditable, and both editing paths check it before doing anything.
 */
package pl.solletec.Libra.LibraPC.panels.gsm.statuses;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.EnumSet;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.controller.UserLevelController.RestrictedPanel;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.panels.gsm.statuses.GsmStatusController.GSM_SIM_STATUS;
import pl.solletec.Libra.LibraPC.panels.gsm.statuses.GsmStatusController.GsmVoipStatusData;

/**
 * "GSM and VoIP line status" tab: state of the GSM modules read from the PBX (operator, own number,
 * signal level, SIM state). Line description and dial plan change the configuration; the own number
 * and the PIN/PUK codes are sent to the PBX. Refreshed every 10 seconds.
 */
public class GsmStatusViewPanel extends JPanel implements IPTab, GsmStatusController.IGsmStatusView {

    private static final long serialVersionUID = 1L;

    /// Line status refresh period [ms].
    private static final int REFRESH_PERIOD = 10000;

    /// SIM states in which the PBX waits for a code; the code is sent with the type equal to the state.
    private static final EnumSet<GSM_SIM_STATUS> CODE_REQUESTS = EnumSet.of(
            GSM_SIM_STATUS.SIM_PIN, GSM_SIM_STATUS.SIM_PUK,
            GSM_SIM_STATUS.SIM_PIN2, GSM_SIM_STATUS.SIM_PUK2,
            GSM_SIM_STATUS.SIM_PH_PIN, GSM_SIM_STATUS.SIM_PH_PUK);

    /**
     * The order of the constants is the column order of the table model.
     */
    private enum ColumnHeader {
        LP("Lp."),
        LOCATION("Lokalizacja"),
        DESC("Opis"),
        TYPE("Typ"),
        OPERATOR("Operator"),
        OWN("Numer własny"),
        RSSI("Poziom sygnału"),
        SIM("Stan karty SIM"),
        MODEL("Moduł"),
        DIALPLAN("Plan numeracji");

        /**
         * Not final: updateLocale replaces it with the translation, and the previous value becomes
         * the fallback for the next lookup. Enum constants exist once per JVM, so the change is
         * seen by every panel that uses this enum.
         */
        private String columnName;

        ColumnHeader(String columnName) {
            this.columnName = columnName;
        }

        /**
         * Maps a model column index to its constant by ordinal, so index 7 gives SIM; an index
         * outside 0-9 throws ArrayIndexOutOfBoundsException.
         */
        private static ColumnHeader convert(int columnIndex) {
            return values()[columnIndex];
        }
    }

    /**
     * Row data is the array last given to setData; the dial plan column is not kept in it but read
     * from the controller on each getValueAt.
     */
    private class GsmStatusTableModel extends AbstractTableModel {

        /**
         * Starts empty so the table can be painted before the first updateView.
         */
        private GsmVoipStatusData[] data = new GsmVoipStatusData[0];

        void setData(GsmVoipStatusData[] data) {
            this.data = data;
            fireTableDataChanged();
        }

        /**
         * Takes a model row index; callers holding a view row must convert it first, as
         * enterCodeForSelectedRow does.
         */
        GsmVoipStatusData getRow(int row) {
            return data[row];
        }

        @Override
        public int getRowCount() {
            return data.length;
        }

        @Override
        public int getColumnCount() {
            return ColumnHeader.values().length;
        }

        @Override
        public String getColumnName(int column) {
            return ColumnHeader.convert(column).columnName;
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            // The "Lp." column is declared Integer so the table renders it as a number; every
            // other column is text, including RSSI and SIM, which getValueAt converts to strings.
            return (ColumnHeader.convert(columnIndex) == ColumnHeader.LP) ? Integer.class : String.class;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            GsmVoipStatusData row = data[rowIndex];
            switch (ColumnHeader.convert(columnIndex)) {
                case LP:
                    // Row numbers are 1-based and follow the model order, e.g. the third line
                    // shows 3.
                    return rowIndex + 1;
                case LOCATION:
                    return row.getLocation();
                case DESC:
                    return row.getDesc();
                case TYPE:
                    return row.getType();
                case OPERATOR:
                    return row.getOperator();
                case OWN:
                    return row.getOwn();
                case RSSI:
                    return rssiToString(row.getRssi());
                case SIM:
                    return simToString(row.getSim());
                case MODEL:
                    return row.getModel();
                case DIALPLAN:
                    // The dial plan is looked up by line location each time the cell is read, so a
                    // value stored by setValueAt shows at once without touching the row.
                    return controller.getCoLineDialplan(row.getLocation());
                default:
                    return null;
            }
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // The user level check comes first, so a blocked level makes every column read-only
            // whatever the connection state.
            if (!levelEditable)
                return false;
            switch (ColumnHeader.convert(columnIndex)) {
                case DESC:
                case DIALPLAN:
                    return true;
                case OWN:
                    // The own number is written to the SIM card, so only when connected.
                    return LibraPC.getController().isPbxConnected();
                default:
                    return false;
            }
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            GsmVoipStatusData row = data[rowIndex];
            // Null becomes an empty string and surrounding spaces are cut, so "  123 " is handled
            // as "123".
            String value = (aValue == null) ? "" : aValue.toString().trim();
            switch (ColumnHeader.convert(columnIndex)) {
                case DESC:
                    // The description in the row changes only when the controller reports success;
                    // otherwise the old text stays on screen after the repaint below.
                    if (controller.changeCoLineDescRequest(row.getLocation(), value))
                        row.setDesc(value);
                    break;
                case DIALPLAN:
                    // Not stored in the row: getValueAt reads the dial plan back from the
                    // controller.
                    controller.setCoLineDialplan(row.getLocation(), value);
                    break;
                case OWN:
                    // The own number goes to the PBX as a SIM setting of type SIM_OWN_NUMBER and
                    // is written into the row at once. The cell shows it until the next refresh
                    // replaces the row with what the PBX reports.
                    controller.uploadSettingRequest(row.getLocation(), GSM_SIM_STATUS.SIM_OWN_NUMBER, value);
                    row.setOwn(value);
                    break;
                default:
                    // Other columns are not editable, so nothing changes and no update event is
                    // fired.
                    return;
            }
            fireTableRowsUpdated(rowIndex, rowIndex);
        }
    }

    private final GsmStatusController controller;
    private final UserLevelController ulc;
    private final GsmStatusTableModel tableModel = new GsmStatusTableModel();
    private final Timer timer;
    /// False when the user level blocks editing (set by ulc).
    private boolean levelEditable = true;

    /**
     * Builds the components, the user level handling and the table, then creates the controller
     * and asks for the first data. The timer is created last because its listener uses the
     * controller.
     */
    public GsmStatusViewPanel() {
        initComponents();

        // For level 2 users without rights to this panel, the level 1 restrictions apply: cell
        // editing and the code button are both turned off.
        ulc = new UserLevelController() {
            @Override
            protected void level1_User1() {
                levelEditable = false;
                jbtnCode.setEnabled(false);
            }

            @Override
            protected void level2_User2() {
                if (!isPanelEditable(RestrictedPanel.GsmVoipStatus))
                    level1_User1();
            }
        };

        // The model is set before updateLocale so the table columns exist when their headers are
        // renamed.
        jxtbStatus.setModel(tableModel);
        jxtbStatus.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jxtbStatus.setHighlighters(HighlighterFactory.createSimpleStriping());
        // columnAtPoint gives -1 outside any column, so it is checked before conversion. The view
        // column is mapped to the model because the column control lets the user hide columns,
        // after which view and model indexes differ.
        jxtbStatus.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double click on the state of a SIM waiting for a code opens the code dialog.
                if (e.getClickCount() == 2 && jxtbStatus.columnAtPoint(e.getPoint()) >= 0
                        && jxtbStatus.convertColumnIndexToModel(jxtbStatus.columnAtPoint(e.getPoint())) == ColumnHeader.SIM.ordinal())
                    enterCodeForSelectedRow();
            }
        });

        updateLocale();
        // The controller takes this panel as its view, so it is created only once the components
        // it fills exist; the first data request follows.
        controller = new GsmStatusController(this, false);
        controller.updateLocaleRequest();

        // The no-connection label is shown from the start when the PBX is offline; updateView
        // hides it as soon as any data arrives.
        jlblNoConnection.setVisible(!LibraPC.getController().isPbxConnected());
        controller.updateViewRequest();

        timer = new Timer(REFRESH_PERIOD, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // No refresh while a cell is edited, so the value being typed is not overwritten.
                if (!jxtbStatus.isEditing())
                    controller.updateViewRequest();
            }
        });
        // The timer starts only if the PBX is connected at construction time; disposeView stops
        // it.
        if (LibraPC.getController().isPbxConnected())
            timer.start();
    }

    private static String rssiToString(int rssi) {
        // 99 is "level unknown" in GSM; the other values 0-31 are shown as they are.
        return (rssi == 99) ? "-" : String.valueOf(rssi);
    }

    /**
     * Treats the number as an ordinal of GSM_SIM_STATUS and shows that state's description; a
     * value outside the enum, such as -1, is shown as the bare number "-1".
     */
    private static String simToString(int sim) {
        if (sim >= 0 && sim < GSM_SIM_STATUS.values().length)
            return GSM_SIM_STATUS.values()[sim].getDescription();
        return String.valueOf(sim);
    }

    /**
     * Asks for the code of the selected line if its SIM waits for a PIN/PUK, and sends it to
     * the PBX with the type equal to the SIM state.
     */
    private void enterCodeForSelectedRow() {
        // jbtnCode can be pressed with no row selected, hence the return on -1. The level check is
        // repeated here because a double click reaches this method even when the button is
        // disabled.
        int viewRow = jxtbStatus.getSelectedRow();
        if (viewRow < 0 || !levelEditable)
            return;
        GsmVoipStatusData row = tableModel.getRow(jxtbStatus.convertRowIndexToModel(viewRow));
        // Same range check as simToString, so an unknown state never indexes the enum.
        if (row.getSim() < 0 || row.getSim() >= GSM_SIM_STATUS.values().length)
            return;
        GSM_SIM_STATUS status = GSM_SIM_STATUS.values()[row.getSim()];
        if (!CODE_REQUESTS.contains(status))
            return;

        // The dialog returns null on cancel. A cancelled or blank entry sends nothing, and the
        // typed code is trimmed before upload; e.g. a SIM in SIM_PUK state uploads it as SIM_PUK.
        String code = JOptionPane.showInternalInputDialog(LibraPC.mainPanel.getRootPane().getContentPane(),
                status.getDescription() + " (" + row.getLocation() + "):",
                I18UIManager.getString("jbtnCode", "Wprowadź kod"), JOptionPane.QUESTION_MESSAGE);
        if (code != null && !code.trim().isEmpty()) {
            controller.uploadSettingRequest(row.getLocation(), status, code.trim());
        }
    }

    @Override
    public void updateView(GsmVoipStatusData[] data) {
        jlblNoConnection.setVisible(false);
        // The selected view row is saved before setData, which clears the selection, and selected
        // again by position if the new data still has that many rows. If lines change order, the
        // selection stays on the same position, not the same line.
        int selected = jxtbStatus.getSelectedRow();
        // The array is copied, so later changes to the caller's array do not alter the rows shown;
        // the row objects themselves are shared.
        tableModel.setData(Arrays.copyOf(data, data.length));
        if (selected >= 0 && selected < jxtbStatus.getRowCount())
            jxtbStatus.getSelectionModel().setSelectionInterval(selected, selected);
    }

    /* ===============================
     *         IPTab
     * ===============================
     */
    @Override
    public void disposeView() {
        // Ends the periodic requests to the controller once the tab is disposed.
        timer.stop();
    }

    @Override
    public void updateView() {
        controller.updateViewRequest();
    }

    @Override
    public void localeChanged() {
        updateLocale();
        controller.updateLocaleRequest();
        // Every cell is read again so cell text is fetched after the locale change.
        tableModel.fireTableDataChanged();
    }

    @Override
    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

    private void updateLocale() {
        for (ColumnHeader column : ColumnHeader.values()) {
            // Looks up the key "ColumnHeader.<constant>", e.g. "ColumnHeader.RSSI", with the
            // current name as fallback. getColumns(true) also covers columns hidden through the
            // column control, so they carry the new header when shown again.
            column.columnName = I18UIManager.getString("ColumnHeader." + column.name(), column.columnName);
            for (TableColumn tableColumn : jxtbStatus.getColumns(true))
                if (tableColumn.getModelIndex() == column.ordinal())
                    tableColumn.setHeaderValue(column.columnName);
        }
        // Header values are changed on the existing columns, so the header is repainted to show
        // them.
        jxtbStatus.getTableHeader().repaint();
        jbtnRefresh.setText(I18UIManager.getString("jbtnRefresh", jbtnRefresh.getText()));
        jbtnCode.setText(I18UIManager.getString("jbtnCode", jbtnCode.getText()));
        jlblNoConnection.setText(I18UIManager.getString("no_connection", jlblNoConnection.getText()));
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        jscpStatus = new JScrollPane();
        jxtbStatus = new JXTable();
        jpnlButtons = new JPanel();
        jbtnRefresh = new JButton();
        jbtnCode = new JButton();
        jlblNoConnection = new JLabel();

        setLayout(new BorderLayout());

        // The column control lets the user hide columns, which is why column indexes are converted
        // from view to model; sorting is off.
        jxtbStatus.setColumnControlVisible(true);
        jxtbStatus.setSortable(false);
        jscpStatus.setViewportView(jxtbStatus);
        add(jscpStatus, BorderLayout.CENTER);

        jpnlButtons.setLayout(new FlowLayout(FlowLayout.LEFT));

        jbtnRefresh.setText("Odśwież");
        jbtnRefresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                controller.updateViewRequest();
            }
        });
        jpnlButtons.add(jbtnRefresh);

        jbtnCode.setText("Wprowadź kod PIN/PUK");
        jbtnCode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                enterCodeForSelectedRow();
            }
        });
        jpnlButtons.add(jbtnCode);

        jlblNoConnection.setForeground(new java.awt.Color(255, 51, 0));
        jlblNoConnection.setText("Brak połączenia");
        jpnlButtons.add(jlblNoConnection);

        add(jpnlButtons, BorderLayout.NORTH);
    }// </editor-fold>

    // Variables declaration - do not modify
    private JButton jbtnCode;
    private JButton jbtnRefresh;
    private JLabel jlblNoConnection;
    private JPanel jpnlButtons;
    private JScrollPane jscpStatus;
    private JXTable jxtbStatus;
    // End of variables declaration
}
