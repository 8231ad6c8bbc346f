/*
 * Swing panel for the external recorder settings: an enable checkbox, a LAN-control checkbox, a
 * connection status label and a two-column table of channel numbers and locations. It creates its
 * own ExternalRecorderController, asks it for data on construction and on updateView, and fills
 * its widgets from the ExternalRecorderData it gets back. User changes go straight to the
 * controller: each checkbox writes its flag, and an edit in the location column calls setLocation
 * with the row index as the channel. The location cells are edited with a combo box whose choices
 * are reloaded from the controller's unused locations each time editing starts.
 */
package pl.solletec.Libra.LibraPC.panels.recording.external;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.table.SimpleTableModel;

public class ExternalRecorderViewPanel extends JPanel
        implements ExternalRecorderController.IExternalRecorderView {

    private static final long serialVersionUID = 1L;

    /**
     * Default headers; updateLocale overwrites the elements in place with localized text, since
     * only the array reference is final.
     */
    private final String COLUMNS[] = { "Kanał", "Lokalizacja" };

    private final ExternalRecorderController controller;

    /**
     * A single combo box is shared by the location column's editor; updateLocationsList replaces
     * its model on each use.
     */
    private final JComboBox locationsComboBox = new JComboBox();
    
    private JCheckBox jchbControlled;
    private JCheckBox jchbEnabled;
    private JLabel jlblMessage;
    private JScrollPane jscpLocations;
    private JXTable jtblLocations;

    public ExternalRecorderViewPanel() {
        // Components must exist before updateLocale touches them.
        initComponents();
        updateLocale();
        
        // The controller has to be created before the cell editor below, because
        // updateLocationsList calls controller.getUnusedLocations().
        controller = new ExternalRecorderController(this);

        jtblLocations.getTableHeader().setFont(jtblLocations.getTableHeader().getFont().deriveFont(Font.BOLD));
        // Only column 1, the location column, gets the combo box editor.
        jtblLocations.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(updateLocationsList()) {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
                updateLocationsList();
                DefaultComboBoxModel choices = (DefaultComboBoxModel) locationsComboBox.getModel();
                // The cell's current location was removed from the unused list because this
                // channel holds it, so it is added back to stay selectable.
                if (value != null && choices.getIndexOf(value) < 0) {
                    choices.addElement(value);
                }

                return super.getTableCellEditorComponent(table, value, isSelected, row, column);
            }
        });

        // Edits in the table are forwarded to the controller as they happen; there is no separate
        // save step.
        jtblLocations.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                int row = e.getFirstRow();
                int col = e.getColumn();

                // Only events for a real row in column 1 reach the controller; events for all
                // columns or the header row carry -1 and are skipped.
                if (row >= 0 && col == 1) {
                    TableModel model = (TableModel) e.getSource();
                    // The row index is used as the recorder channel index, matching the row order
                    // built in updateView.
                    String value = model.getValueAt(row, col).toString();
                    controller.setLocation(row, value);
                }
            }
        });

        controller.updateViewRequest();
    }

    private void updateLocale() {
        for (int i=0; i<COLUMNS.length; i++) {
            COLUMNS[i] = I18UIManager.getString("COLUMNS"+i, COLUMNS[i]);
            jtblLocations.getColumnModel().getColumn(i).setHeaderValue(COLUMNS[i]);
        }
        jchbEnabled.setText(I18UIManager.getString("jchbEnabled", jchbEnabled.getText()));
        jchbControlled.setText(I18UIManager.getString("jchbControlled", jchbControlled.getText()));
    }
    
    public void updateView(ExternalRecorderController.ExternalRecorderData data) {
        // setSelected fires the item listener when the state changes, so refreshing can write the
        // same enabled value back to the model.
        jchbEnabled.setSelected(data.getEnabled());
        recordingControlsEnabled(data.getEnabled());
        
        jchbControlled.setSelected(data.getControlled());
        // The status text follows the recorder's located flag only.
        jlblMessage.setText(data.getLocated()
                ? I18UIManager.getString("CONNECTED", "Połączenie z urządzeniem poprawne")
                : I18UIManager.getString("NOTCONNECTED", "Brak połączenia z urządzeniem!"));
        
        SimpleTableModel tableModel = (SimpleTableModel) jtblLocations.getModel();
        // Rows are rebuilt from scratch, one per channel, with a 1-based channel number in column
        // 0.
        tableModel.removeAllRows();
        for (int i=0; i<data.getMaxLocations(); i++) {
            tableModel.addRow(new String[] { "" + (i+1), data.getLocation(i) });
        }
    }
    
    private void recordingControlsEnabled(boolean enabled) {
        jchbControlled.setEnabled(enabled);
        jtblLocations.setEnabled(enabled);
    }
    
    private JComboBox updateLocationsList() {
        // Called at construction and at each start of editing, so the choices follow the model's
        // current extensions and recorder locations.
        locationsComboBox.setModel(new DefaultComboBoxModel (controller.getUnusedLocations()));

        return locationsComboBox;
    }

    private void initComponents() {
        jchbEnabled = new JCheckBox();
        jchbControlled = new JCheckBox();
        jlblMessage = new JLabel();
        jscpLocations = new JScrollPane();
        jtblLocations = new JXTable();

        jchbEnabled.setText("Nagrywanie rozmów na zewnętrznym rejestratorze");
        jchbEnabled.setHorizontalAlignment(SwingConstants.TRAILING);
        jchbEnabled.setHorizontalTextPosition(SwingConstants.LEADING);
        // Checkbox changes go to the model at once, from both user clicks and setSelected calls.
        jchbEnabled.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jchbEnabledItemStateChanged(evt);
            }
        });

        jchbControlled.setText("Komunikacja poprzez LAN");
        jchbControlled.setHorizontalAlignment(SwingConstants.TRAILING);
        jchbControlled.setHorizontalTextPosition(SwingConstants.LEADING);
        jchbControlled.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jchbControlledItemStateChanged(evt);
            }
        });

        jlblMessage.setMaximumSize(new Dimension(500, 50));
        jlblMessage.setMinimumSize(new Dimension(100, 20));
        jlblMessage.setPreferredSize(new Dimension(100, 20));

        jtblLocations.setModel(new SimpleTableModel(COLUMNS, new Integer[]{1}));
        jtblLocations.getTableHeader().setReorderingAllowed(false);
        jscpLocations.setViewportView(jtblLocations);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.TRAILING, false)
                    .addComponent(jscpLocations, Alignment.LEADING)
                    .addComponent(jchbControlled, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jchbEnabled, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addComponent(jlblMessage, GroupLayout.DEFAULT_SIZE, 259, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jchbEnabled)
                    .addComponent(jlblMessage, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jchbControlled)
                .addGap(18, 18, 18)
                .addComponent(jscpLocations, GroupLayout.DEFAULT_SIZE, 187, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    /**
     * Turning recording off also disables the LAN checkbox and the location table.
     */
    private void jchbEnabledItemStateChanged(ItemEvent evt) {
        boolean enabled = jchbEnabled.isSelected();

        controller.setEnabled(enabled);
        recordingControlsEnabled(enabled);
    }

    private void jchbControlledItemStateChanged(ItemEvent evt) {
        controller.setControlled(jchbControlled.isSelected());
    }

    public void disposeView() {
    }

    /**
     * Rereads everything from the model and replaces the table rows.
     */
    public void updateView() {
        controller.updateViewRequest();
    }

    public void localeChanged() {
    }

    public void hideLevelImposedComponents() {
    }
}
