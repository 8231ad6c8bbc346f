/*
 * Shows and edits the card layout of one Proxima rack: a front-panel picture of the ports above
 * one-row tables that assign a card to each slot. The panel is the view side of
 * HardwareConfigProximaController. The controller pushes data in through updateRacks, the
 * updateAvailableCardsIds methods, updateView and connectionStatus, and the panel calls back for
 * validation, port hints and saving. A cell edit goes from the combo-box editor to the table
 * model's setValueAt, which toggles the save button and fires an update event. The model listener
 * turns that event into controller.updateCard and a validation pass. Pressing save packs the first
 * table into a HardwareData for the controller, and a UserLevelController locks saving and editing
 * for restricted users.
 */
package pl.solletec.Libra.LibraPC.panels.administration.hardware;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.view.Stacker;

public class HardwareConfigProximaViewPanel extends javax.swing.JPanel implements IHardwareConfigViewPanel,
        HardwareConfigProximaController.IHardwareConfigProximaView, IPTab {

    private static final long serialVersionUID = 1L;

    /**
     * Re-read in updateLocale, so the no-connection message follows locale changes made after
     * construction.
     */
    private String NOCONNECTION = I18UIManager.getString("noconnection", "Brak połączenia z serwerem");
    /**
     * Not looked up through I18UIManager, so this overload message keeps the same text across
     * locale changes.
     */
    private String OVERLOADED = "Jednostka przeciążona";

    public void localeChanged() {
        updateLocale();
    }

    private void updateLocale() {
        // Assumes the tab pane already holds a tab at index 0 (added by updateRacks), otherwise
        // setTitleAt throws; the borders are cast to TitledBorder because initComponents creates
        // them that way.
        jbtnSave.setText(I18UIManager.getString("jbtnSave.text", "Zapisz zmiany"));
       
        switch (LibraPC.getController().getPbxType()) {
            case PROXIMA_PLUS:
                jtbpRacks.setTitleAt(0, "ProximaPlus");
                break;
            case PROXIMA:
                jtbpRacks.setTitleAt(0, "Proxima");
            default:
                break;
        }
        
        ((TitledBorder) jpnlRack1Slots.getBorder()).setTitle(
                I18UIManager.getString("jpnlRack1Slots.title", "Obsada logiczna"));

        ((TitledBorder) jpnlRack1Front.getBorder()).setTitle(
                I18UIManager.getString("jpnlRack1Front.title", "Obsada fizyczna"));

        jtblRack1_1.getTableHeader().getColumnModel().getColumn(0).setHeaderValue(
                I18UIManager.getString("jtblRack1_1.title", "Sloty 1-7"));

        jtblRack1_2.getTableHeader().getColumnModel().getColumn(0).setHeaderValue(
                I18UIManager.getString("jtblRack1_2.title", "Sloty 9-16"));

        jtblRack1_1.getTableHeader().resizeAndRepaint();

        jtblRack1_2.getTableHeader().resizeAndRepaint();

        NOCONNECTION = I18UIManager.getString("noconnection", "Brak połączenia z serwerem");

        // Repaints the panel so the new header and border titles show at once.
        updateUI();
    }

    private void validateCards() {
        // Collects the cards of both tables in slot order, without the label column: 8 entries
        // from the first table's data array and 8 from the second, 16 in all, including entries
        // whose columns are hidden or show "PROC".
        List<Object> list_rack1 = new ArrayList<Object>();
        list_rack1.addAll(((HardwareConfigTableModel) jtblRack1_1.getModel()).getData());
        list_rack1.addAll(((HardwareConfigTableModel) jtblRack1_2.getModel()).getData());
        String rVal = controller.validateCardsRequest(list_rack1);
        // A null or empty string from the controller means the layout passed; any other text is
        // shown as an error dialog.
        if (rVal != null && rVal.length() > 0) {
            InternalDialog.showError(rVal);
        }
    }

    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

    /**
     * Creates the array of cards of the first slots table wrapped into the
     * HardwareData, where cards are represented as Strings pulled from the
     * table.
     */
    @Override
    public HardwareConfigBaseController.HardwareData createHardwareData() {
        // Only the first table is read. It has 8 columns (label plus slots 1-7), so the array has
        // 8 entries; columns 1..7 fill indexes 0..6 and index 7 is left null. A null cell value
        // would throw on toString.
        HardwareConfigBaseController.HardwareData hwData = new HardwareConfigBaseController.HardwareData(1);
        TableModel model1_1 = jtblRack1_1.getModel();

        hwData.racks[0] = new String[model1_1.getColumnCount()];

        // Column 0 holds the label, the cards start at column 1.
        for (int i = 1; i < model1_1.getColumnCount(); ++i) {
            hwData.racks[0][i - 1] = model1_1.getValueAt(0, i).toString().trim();
            System.out.println("hwData.racks[0][i - 1]=" + hwData.racks[0][i - 1]);
        }
        return hwData;
    }

    @Override
    public HardwareConfigBaseController.HardwareData getHardwareData() {
        // Builds a fresh HardwareData from the table each time, so the result always reflects the
        // current edits.
        return createHardwareData();
    }

    @Override
    public void updateRacksOverloadStatus(ArrayList<Boolean> overloadedList) {
        // Holds one stacker, so overloadedList must have at most one entry; index i addresses both
        // the tab and the stacker.
        Stacker stackers[] = {stacker1};
        for (int i = 0; i < overloadedList.size(); ++i) {
            if (overloadedList.get(i)) {
                // An overloaded rack gets a red tab, a light red page and a red stacker showing
                // the overload message; a non-overloaded rack has all three backgrounds reset to
                // null.
                jtbpRacks.setBackgroundAt(i, Color.RED);
                jtbpRacks.getComponentAt(i).setBackground(new Color(250, 125, 125));

                stackers[i].setBackground(Color.red);
                stackers[i].setMessage(OVERLOADED);
                stackers[i].showMessageLayer();

            } else {
                jtbpRacks.setBackgroundAt(i, null);
                jtbpRacks.getComponentAt(i).setBackground(null);
                stackers[i].setBackground(null);
                
            }
        }
    }
    
    /**
     * This implementation of the interface's method is not used in this panel.
     */
    @Override
    public void updateVisibleRacks(int visibleCount) {
    }

    @Override
    public UserLevelController getUlc() {
        return ulc;
    }

    @Override
    public void updateBtnSave(boolean b) {
        // Called by the controller to enable or disable saving from outside the table-edit path.
        jbtnSave.setEnabled(b);
    }

    @Override
    public boolean isHardwareConfigChanged(HardwareConfigBaseController.HardwareData hwData) {
        // Delegates to the controller, which compares the given data with its own stored
        // configuration.
        return controller.isHardwareConfigChanged(hwData);
     }
    
    /**
     * Always reports a change.
     */
    @Override
    public boolean isRackEnabledChanged() { return true; }

    //------------------------- Class definitions -----------------------------
    private class ComboBoxCellEditor extends AbstractCellEditor implements TableCellEditor {

        private static final long serialVersionUID = 1L;
        /**
         * Combo box holding the card choices fixed when the editor was built; later changes to the
         * card lists do not reach it.
         */
        private JComboBox combo;
        /**
         * One-cell GridLayout wrapper so the combo fills the whole table cell.
         */
        private JPanel panel;

        public ComboBoxCellEditor(Object[] items) {
            combo = new JComboBox(items);
            combo.addPopupMenuListener(new PopupMenuListener() {

                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                }

                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                    // Stopping is deferred with invokeLater so the combo finishes its own
                    // selection handling before the table reads getCellEditorValue and commits it.
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            fireEditingStopped();
                        }
                    });
                }

                public void popupMenuCanceled(PopupMenuEvent e) {
                    // A cancelled popup ends editing without committing the selection.
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            fireEditingCanceled();
                        }
                    });
                }
            });

            panel = new JPanel(new GridLayout(1, 1));
            panel.setOpaque(true);
            panel.add(combo);
        }

        public Object getCellEditorValue() {
            // The table passes this value to the model's setValueAt when editing stops.
            return combo.getSelectedItem();
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // For a non-editable JComboBox an item not in its list leaves the previous selection
            // in place; exceptions here are ignored so the editor still opens.
            try {
                combo.setSelectedItem(value);
            } catch (Exception ex) {
            }
            
            return panel;
        }
    }

    /**
     * Single-row model whose column 0 is a label and whose other columns are slot cards, backed by
     * the row array given to the constructor, not a copy. The table's own edits change that array,
     * and old keeps the value a cell held before its most recent change.
     */
    private class HardwareConfigTableModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;
        private ArrayList<String> headers = new ArrayList<String>();
        private Object data[] = null;
        private Object old = null;
        private boolean cpuSlot = false;
        private boolean isEditable = true;

        public HardwareConfigTableModel(int startSlot, int slotsNum, Object[] rowData) {
            // The first header names the slot range, then one header per slot. For example
            // startSlot 8 and slotsNum 8 give "Sloty 9-16" plus "9".."16", 9 columns in all.
            headers.add(String.format("Sloty %s-%s", String.valueOf(startSlot + 1), String.valueOf(startSlot + slotsNum)));
            
            for (int i = startSlot; i < startSlot + slotsNum; ++i) {
                headers.add(String.valueOf(i + 1));
            }
            // Only a table that does not start at slot 0 has its last column shown as the
            // processor slot.
            cpuSlot = (startSlot > 0);
            data = rowData;
        }

        public void setIsEditable(boolean isEditable) {
            this.isEditable = isEditable;
        }

        @Override
        public int getRowCount() {
            return 1;
        }

        @Override
        public int getColumnCount() {
            return headers.size();
        }

        @Override
        public String getColumnName(int columnIndex) {
            return headers.get(columnIndex);
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            return String.class;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            try {
                // The "PROC" text is produced here rather than stored in data, so the data entry
                // behind that column stays as given.
                if (cpuSlot && (columnIndex == (headers.size() - 1))) {
                    return "PROC";
                }
                // Row index is ignored since there is one row; an index past the array end is
                // caught and yields null.
                return data[columnIndex];
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            try {
                // Equal values are dropped, so re-selecting the same card fires no event and
                // leaves old untouched; a null current entry throws and is logged.
                if (!data[col].equals(value)) {
                    // old is set before fireTableCellUpdated because the model listener reads
                    // getOldValue while handling that event.
                    old = data[col];
                    data[col] = value;
                    if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.HardwareConfig)) {
                        // Save is only re-evaluated when the user level allows editing this panel,
                        // which keeps restricted users' save button disabled.
                        HardwareConfigBaseController.HardwareData hwData = createHardwareData();
                        boolean configChanged = controller.isHardwareConfigChanged(hwData);
                        jbtnSave.setEnabled(configChanged);
                    }
                    fireTableCellUpdated(row, col);
                }
            } catch (Exception ex) {
                Logger.getLogger(HardwareConfigLibraViewPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            // Editing is refused for the label column and for any cell whose stored value contains
            // "proc" in any case.
            if (col == 0) {
                return false;
            } else if (data[col].toString().toLowerCase().contains("proc")) {
                return false;
            } else if (cpuSlot && (col == 8)) {
                return false;
            }
            // Otherwise editability follows the flag that the user-level restrictions turn off.
            return isEditable;
        }

        public Object getOldValue() {
            return old;
        }

        public void restoreValue(int col) {
            // Puts back the value saved before the last change without firing a table event.
            data[col] = old;
        }
        
        public List<Object> getData() {
            // Skips element 0 (the label); the returned list is fixed-size and backed by a copy.
            return Arrays.asList(Arrays.copyOfRange(data, 1, data.length));
        }
    }
    // ------------------------------------------------------- End of Class definitions
    private TableModelListener jtblRack1_1Listener = new TableModelListener() {

        // Reacts only to UPDATE events, which setValueAt fires through fireTableCellUpdated; the
        // first table maps columns to slots without offset.
        public void tableChanged(TableModelEvent e) {
            if (e.getType() == TableModelEvent.UPDATE) {

                tableModelListenersMethod(0, jtblRack1_1, false);
            }
        }
    };
    private TableModelListener jtblRack1_2Listener = new TableModelListener() {

        public void tableChanged(TableModelEvent e) {
            if (e.getType() == TableModelEvent.UPDATE) {
                // The second table passes inc true so its columns map to slot indexes 8 and up.
                tableModelListenersMethod(0, jtblRack1_2, true);
            }
        }
    };
    private HardwareConfigProximaController controller;
    private final UserLevelController ulc;
    /**
     * Cards offered for odd and even slots, filled by the controller through
     * updateAvailableCardsIdsOdd and updateAvailableCardsIdsEven before updateRacks builds the
     * editors.
     */
    private ArrayList<String> cardsListOdd = new ArrayList<String>();
    private ArrayList<String> cardsListEven = new ArrayList<String>();
    /**
     * Overlay around the front panel used to show the no-connection and overload messages; created
     * in initFrontPanel.
     */
    private Stacker stacker1;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JButton jbtnSave;
    private javax.swing.JLabel jlblHintFrontPanel1;
    private javax.swing.JPanel jpnlRack1;
    private javax.swing.JPanel jpnlRack1Front;
    private javax.swing.JPanel jpnlRack1Slots;
    private javax.swing.JPanel jpnlTop;
    private javax.swing.JTable jtblRack1_1;
    private javax.swing.JTable jtblRack1_2;
    private javax.swing.JTabbedPane jtbpRacks;
    private PbxProximaFrontPanel pbxFrontPanel1;

    /**
     * Creates new form HardwareConfigProximaViewPanel
     */
    public HardwareConfigProximaViewPanel() {
        // Components must exist before the user-level controller and the controller, whose
        // callbacks reach the tables, button and front panel.
        initComponents();
        // Hides the second table; its data is still sent for validation.
        jScrollPane4.setVisible(false);

        // level1 casts both table models to HardwareConfigTableModel, so it must run after
        // updateRacks has installed them.
        ulc = new UserLevelController() {

            @Override
            protected void level1_User1() {
                // Restricted users get a disabled save button and read-only tables.
                jbtnSave.setEnabled(false);
                HardwareConfigTableModel tableModel = (HardwareConfigTableModel) jtblRack1_1.getModel();
                tableModel.setIsEditable(false);
                tableModel = (HardwareConfigTableModel) jtblRack1_2.getModel();
                tableModel.setIsEditable(false);
            }

            @Override
            protected void level2_User2() {
                // The second level only gets the first level's restrictions when this panel is not
                // editable for it.
                if (!isPanelEditable(UserLevelController.RestrictedPanel.HardwareConfig)) {
                    level1_User1();
                }
            }
        };

        controller = new HardwareConfigProximaController(this);

        // Creates stacker1 before the controller is asked to refresh, since connectionStatus and
        // overload updates use it.
        initFrontPanel();

        controller.updateViewRequest();

        // Runs after updateViewRequest so that tab 0 and the table headers it retitles can already
        // exist.
        updateLocale();

        jtblRack1_1.setRowSelectionAllowed(false);
        jtblRack1_2.setRowSelectionAllowed(false);
    }

    //--------------------------------------------------------------------------
    private void tableModelListenersMethod(final int rackIdx, final JTable table, boolean inc) {
        // When this runs from JTable's editingStopped, setValueAt is called before the editor is
        // removed, so the editing column and row still name the edited cell.
        int col = table.getEditingColumn();
        int row = table.getEditingRow();
        if (col >= 0 && row == 0) {

            Object obj = ((HardwareConfigTableModel) table.getModel()).getOldValue();
            // old is still null until a cell has really changed, so events before any change skip
            // the controller update.
            if (obj != null) {
                String newCard = table.getModel().getValueAt(row, col).toString();

                // The second table starts at slot 9, so its column 1 maps to
                // slot index 8; in the first table column 1 maps to slot index 0.
                int slotIdx = (inc ? col + 7 : col - 1);
                controller.updateCard(newCard, slotIdx, table, row, col, rackIdx);
            }
            // Validation runs after every edit event, even when no card update was sent.
            validateCards();
        }
    }

    private void initFrontPanel() {
        pbxFrontPanel1.setVisible(true);
        // onHideAction is left empty, so hiding the message layer triggers nothing else.
        stacker1 = new Stacker(pbxFrontPanel1) {

            private static final long serialVersionUID = 1L;
            
            @Override
            protected void onHideAction() {}
        };

        // Added without a constraint, so BorderLayout places the stacker in the CENTER position
        // that held the front panel.
        jpnlRack1Front.add(stacker1);
        stacker1.hideMessageLayer();

        // The port listener is attached only if the controller reports a connection at
        // construction time; a later connection adds none.
        if (controller.isPbxConnectedRequest()) {
            pbxFrontPanel1.addPbxFrontPanelListener(new PbxProximaFrontPanel.PbxFrontPanelListener() {

                @Override
                public void selectionChanged(PbxProximaFrontPanel.PortEvent evt) {
                    // Single rack, so the rack index is fixed at 0; a negative slot or port index
                    // means nothing is under the pointer.
                    int rackIdx = 0;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();

                    if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0) {
                        jlblHintFrontPanel1.setText(controller.getPortHintRequest(rackIdx, slotIdx, portIdx));
                    } else {
                        // A single space rather than an empty string keeps the hint label's
                        // height.
                        jlblHintFrontPanel1.setText(" ");
                    }
                }

                @Override
                public void portDoubleClicked(PbxProximaFrontPanel.PortEvent evt) {
                    int rackIdx = 0;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();

                    if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0) {
                        // Double-click handling is delegated to the controller with the same rack,
                        // slot and port indexes.
                        controller.portClickRequest(rackIdx, slotIdx, portIdx);
                    }
                }
            });
        }
    }

    private void setTableModelListeners() {
        // Removing before adding keeps a listener from being registered twice on the same model.
        jtblRack1_1.getModel().removeTableModelListener(jtblRack1_1Listener);
        jtblRack1_1.getModel().addTableModelListener(jtblRack1_1Listener);
        jtblRack1_2.getModel().removeTableModelListener(jtblRack1_2Listener);
        jtblRack1_2.getModel().addTableModelListener(jtblRack1_2Listener);
    }

    //--------------------------------------------------------------------------
    // Sets up cell editors in the table columns that correspond to the 
    // given numbers.
    // @param model - tables' column model
    // @param startColumnIndex - first column that holds a card.
    // @param cardsColumnsNum - number of columns that hold cards.
    private void setCardsColumnsEditors(TableColumnModel model, int startColumnIndex, int cardsColumnsNum) {
        // Even columns get the editor with the even-slot cards, odd columns
        // the one with the odd-slot cards.
        for (int i = startColumnIndex; i < startColumnIndex + cardsColumnsNum; ++i) {
            // Parity is taken from the column index. In the first table column i is slot i, and in
            // the second it is slot i+8, so column parity equals slot-number parity. Called with
            // start 1 and count 7, the second table's column 8 (PROC) gets no combo editor.
            if ((i & 1) == 0) {
                setCardsColumnEditorEven(model.getColumn(i));
            } else {
                setCardsColumnEditorOdd(model.getColumn(i));
            }
        }
    }

    //--------------------------------------------------------------------------
    // Sets the combo box editor offering the cards available for odd slots.
    void setCardsColumnEditorOdd(final TableColumn column) {
        // toArray takes a snapshot, so this editor keeps offering the cards listed at this moment.
        column.setCellEditor(new ComboBoxCellEditor(cardsListOdd.toArray()));
    }

    //--------------------------------------------------------------------------
    // Sets the combo box editor offering the cards available for even slots.
    void setCardsColumnEditorEven(final TableColumn column) {
        column.setCellEditor(new ComboBoxCellEditor(cardsListEven.toArray()));
    }

    //--------------------------------------------------------------------------
    // Updates the lists of cards offered by the cell editors for odd and even slots.
    // @param data is a list of available cards' IDs.
    void updateCardsColumnEditorOdd(ArrayList<String> data) {
        // Replaces the list contents in place; editors already built keep their old items until
        // updateRacks builds new ones.
        cardsListOdd.clear();
        for (String s : data) {
            cardsListOdd.add(s);
        }
    }

    void updateCardsColumnEditorEven(ArrayList<String> data) {
        // Same in-place replacement as the odd list, for cards that may sit in even slots.
        cardsListEven.clear();
        for (String s : data) {
            cardsListEven.add(s);
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Fills the slot tables with the current cards' configuration.
     *
     * @param data - data to initialize the rack with.
     */
    @Override
    public void updateRacks(HardwareConfigBaseController.HardwareData data) {
        // Removes every tab so the single rack tab is re-added at index 0.
        while (jtbpRacks.getTabCount() > 0) {
            jtbpRacks.removeTabAt(0);
        }

        // data.racks[0] needs at least 16 entries. The first row holds the label plus slots 1-8,
        // while its model shows only 8 columns, so entry 8 is kept for validation but not
        // displayed.
        Object rowData1_1[] = {"", data.racks[0][0], data.racks[0][1], data.racks[0][2], data.racks[0][3], data.racks[0][4],
            data.racks[0][5], data.racks[0][6], data.racks[0][7]};

        // A new model starts editable, so user-level restrictions must be applied again after each
        // call.
        jtblRack1_1.setModel(new HardwareConfigTableModel(0, 7, rowData1_1));
        setCardsColumnsEditors(jtblRack1_1.getColumnModel(), 1, 7);
        
        Object rowData1_2[] = {"", data.racks[0][8], data.racks[0][9], data.racks[0][10], data.racks[0][11],
            data.racks[0][12], data.racks[0][13], data.racks[0][14], data.racks[0][15]};


        // Start 8 with 8 slots marks this table as the processor-slot table and gives it 9
        // columns.
        jtblRack1_2.setModel(new HardwareConfigTableModel(8, 8, rowData1_2));
        setCardsColumnsEditors(jtblRack1_2.getColumnModel(), 1, 7);
        jtbpRacks.addTab("Proxima", jpnlRack1);

        // Listeners are attached only after both models are built, binding them to the new models.
        setTableModelListeners();
    }

    @Override
    public void updateAvailableCardsIdsOdd(ArrayList<String> data) {
        // Only refreshes the stored list; the column editors pick it up on the next updateRacks.
        updateCardsColumnEditorOdd(data);
    }

    @Override
    public void updateAvailableCardsIdsEven(ArrayList<String> data) {
        updateCardsColumnEditorEven(data);
    }

    @Override
    public void updateView(ArrayList<PbxProximaFrontPanel.ItemType[][]> data) { // racks data
        pbxFrontPanel1.setVisible(true);
        // Only the first rack's slot matrix is drawn.
        pbxFrontPanel1.setSlots(data.get(0));
    }

    @Override
    public void connectionStatus(boolean status) {
        // Without a connection at the controller level the message is shown whatever status says;
        // otherwise status alone decides.
        if (controller.isPbxConnectedRequest()) {
            // Here we can alter view to indicate connection status.
            if (!status) {
                stacker1.setMessage(NOCONNECTION);
                stacker1.showMessageLayer();
            } else {
                stacker1.hideMessageLayer();
            }
        } else {
            stacker1.setMessage(NOCONNECTION);
            stacker1.showMessageLayer();
        }
    }

    @Override
    public void updateRacksStatus(ArrayList<Boolean> enabledList) {
    }

    //--------------------------------------------------------------------------
    public void disposeView() {
        // Lets the controller release what it holds for this view.
        controller.disposeViewRequest();
    }

    //--------------------------------------------------------------------------
    public void updateView() {
        if (controller != null) {
            // The null check covers calls made before the constructor assigns the controller.
            controller.refreshPbxFrontPanelsRequest();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Form layout: the save button sits in jpnlTop above the tab pane, and the rack tab holds
        // the front panel on top and the slot tables below.
        jpnlRack1 = new javax.swing.JPanel();
        jpnlRack1Front = new javax.swing.JPanel();
        pbxFrontPanel1 = new PbxProximaFrontPanel();
        jlblHintFrontPanel1 = new javax.swing.JLabel();
        jpnlRack1Slots = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        jtblRack1_1 = new javax.swing.JTable();
        jScrollPane4 = new javax.swing.JScrollPane();
        jtblRack1_2 = new javax.swing.JTable();
        buttonGroup1 = new javax.swing.ButtonGroup();
        jpnlTop = new javax.swing.JPanel();
        jbtnSave = new javax.swing.JButton();
        jtbpRacks = new javax.swing.JTabbedPane();

        jpnlRack1.setMinimumSize(new java.awt.Dimension(651, 400));
        jpnlRack1.setPreferredSize(new java.awt.Dimension(651, 400));
        jpnlRack1.setLayout(new java.awt.BorderLayout());

        jpnlRack1Front.setBorder(javax.swing.BorderFactory.createTitledBorder("Obsada fizyczna"));
        jpnlRack1Front.setLayout(new java.awt.BorderLayout());

        javax.swing.GroupLayout pbxFrontPanel1Layout = new javax.swing.GroupLayout(pbxFrontPanel1);
        pbxFrontPanel1.setLayout(pbxFrontPanel1Layout);
        pbxFrontPanel1Layout.setHorizontalGroup(
            pbxFrontPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 639, Short.MAX_VALUE)
        );
        pbxFrontPanel1Layout.setVerticalGroup(
            pbxFrontPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 233, Short.MAX_VALUE)
        );

        jpnlRack1Front.add(pbxFrontPanel1, java.awt.BorderLayout.CENTER);

        jlblHintFrontPanel1.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jlblHintFrontPanel1.setText(" ");
        jpnlRack1Front.add(jlblHintFrontPanel1, java.awt.BorderLayout.SOUTH);

        jpnlRack1.add(jpnlRack1Front, java.awt.BorderLayout.NORTH);

        jpnlRack1Slots.setBorder(javax.swing.BorderFactory.createTitledBorder("Obsada logiczna"));

        jScrollPane3.setPreferredSize(new java.awt.Dimension(452, 40));

        jtblRack1_1.getTableHeader().setReorderingAllowed(false);
        jScrollPane3.setViewportView(jtblRack1_1);

        jScrollPane4.setPreferredSize(new java.awt.Dimension(452, 40));

        jtblRack1_2.getTableHeader().setReorderingAllowed(false);
        jScrollPane4.setViewportView(jtblRack1_2);

        javax.swing.GroupLayout jpnlRack1SlotsLayout = new javax.swing.GroupLayout(jpnlRack1Slots);
        jpnlRack1Slots.setLayout(jpnlRack1SlotsLayout);
        jpnlRack1SlotsLayout.setHorizontalGroup(
            jpnlRack1SlotsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane3, javax.swing.GroupLayout.DEFAULT_SIZE, 639, Short.MAX_VALUE)
            .addComponent(jScrollPane4, javax.swing.GroupLayout.DEFAULT_SIZE, 635, Short.MAX_VALUE)
        );
        jpnlRack1SlotsLayout.setVerticalGroup(
            jpnlRack1SlotsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlRack1SlotsLayout.createSequentialGroup()
                .addComponent(jScrollPane3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addComponent(jScrollPane4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jpnlRack1.add(jpnlRack1Slots, java.awt.BorderLayout.CENTER);

        setBorder(javax.swing.BorderFactory.createEmptyBorder(12, 12, 0, 12));

        jpnlTop.setMaximumSize(new java.awt.Dimension(480, 80));
        jpnlTop.setPreferredSize(new java.awt.Dimension(480, 60));

        jbtnSave.setFont(jbtnSave.getFont().deriveFont(jbtnSave.getFont().getStyle() | java.awt.Font.BOLD, jbtnSave.getFont().getSize()+5));
        jbtnSave.setText("Zapisz zmiany"); // NOI18N
        jbtnSave.setEnabled(false);
        // ButtonModel change events also come from rollover and press, not only enabling, so the
        // controller gets the enabled flag repeatedly.
        jbtnSave.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jbtnSaveStateChanged(evt);
            }
        });
        jbtnSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnSaveActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jpnlTopLayout = new javax.swing.GroupLayout(jpnlTop);
        jpnlTop.setLayout(jpnlTopLayout);
        jpnlTopLayout.setHorizontalGroup(
            jpnlTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jpnlTopLayout.createSequentialGroup()
                .addContainerGap(432, Short.MAX_VALUE)
                .addComponent(jbtnSave))
        );
        jpnlTopLayout.setVerticalGroup(
            jpnlTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlTopLayout.createSequentialGroup()
                .addComponent(jbtnSave)
                .addContainerGap(34, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jpnlTop, javax.swing.GroupLayout.DEFAULT_SIZE, 579, Short.MAX_VALUE)
            .addComponent(jtbpRacks, javax.swing.GroupLayout.DEFAULT_SIZE, 579, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jpnlTop, javax.swing.GroupLayout.PREFERRED_SIZE, 63, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jtbpRacks, javax.swing.GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void jbtnSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnSaveActionPerformed
        // Only the first table's slots are packed into the data sent for saving.
        HardwareConfigBaseController.HardwareData hwData = createHardwareData();
        if (!controller.updateRackRequestGlobal(hwData)) {
        }
        // The view is refreshed and save disabled whatever updateRackRequestGlobal returns.
        controller.updateViewRequest();
        jbtnSave.setEnabled(false);
    }//GEN-LAST:event_jbtnSaveActionPerformed

    private void jbtnSaveStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jbtnSaveStateChanged
        // Keeps the controller's copy of the save state in step with the button.
        controller.setSaveStateRequest(jbtnSave.isEnabled());
    }//GEN-LAST:event_jbtnSaveStateChanged
}
