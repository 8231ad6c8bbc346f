/*
 * Backs a one-row Swing table for a range of hardware slots. Column 0 holds a range label, and
 * each further column holds one slot's value from the rowData array. Edits go through setValueAt,
 * which keeps the previous value for restoreValue and asks the IHardwareConfigViewPanel whether
 * the configuration now differs, so it can turn its save button on or off. When startSlot is above
 * zero, the last column shows "PROC" and is locked.
 */
package pl.solletec.Libra.LibraPC.panels.administration.hardware;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;

public class HardwareConfigTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

	/**
	 * Column 0 is the range label and columns 1..slotsNum are the slots; e.g. startSlot 4,
	 * slotsNum 4 gives "Sloty 5-8", "5", "6", "7", "8".
	 */
	private ArrayList<String> headers = new ArrayList<>();
    private Object[] data = null;
    /**
     * Only the last changed value is kept, so restoreValue can undo just one edit.
     */
    private Object old = null;
    private boolean cpuSlot = false;
    private boolean isEditable = true;

    private final IHardwareConfigViewPanel view;

    public HardwareConfigTableModel(IHardwareConfigViewPanel view, int startSlot, int slotsNum, Object[] rowData) {
        this.view = view;
        headers.add(String.format("Sloty %s-%s", String.valueOf(startSlot + 1), String.valueOf(startSlot + slotsNum)));
        for (int i = startSlot; i < (startSlot + slotsNum); i++) {
            headers.add(String.valueOf(i + 1));
        }
        cpuSlot = startSlot > 0;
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
        return this.headers.size();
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
            if (cpuSlot && (columnIndex == headers.size() - 1)) {
                return "PROC";
            } else {
                // An index outside data falls into the catch and yields null.
                return data[columnIndex];
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        try {
            // A value equal to the current one is ignored, so old is not overwritten and no update
            // fires.
            if (!data[col].equals(value)) {
                this.old = data[col];
                data[col] = value;

                // The save button is re-evaluated only when the user level permits editing this
                // panel.
                if (this.view.getUlc().isPanelEditable(UserLevelController.RestrictedPanel.HardwareConfig)) {
                	boolean rackEnabledChanged = this.view.isRackEnabledChanged();
                	HardwareConfigBaseController.HardwareData hwData = this.view.createHardwareData();
                	boolean configChanged = this.view.isHardwareConfigChanged(hwData);

                    this.view.updateBtnSave(rackEnabledChanged || configChanged);
                }

                fireTableCellUpdated(row, col);
            }
        } catch (Exception ex) {
            Logger.getLogger(HardwareConfigLibraViewPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        if (col == 0) {
            return false;
        }
        // Cells whose value contains "proc" in any letter case are locked.
        if (data[col].toString().toLowerCase().contains("proc")) {
            return false;
        }
        // The last column matches the CPU column shown by getValueAt.
        if (cpuSlot && (col == headers.size() - 1)) {
            return false;
        }

        return this.isEditable;
    }

    public Object getOldValue() {
        return this.old;
    }

    public void restoreValue(int col) {
        data[col] = this.old;
    }

	public List<Object> getData() {
		// Skips the label at index 0; the returned list is fixed-size, so adding or removing
		// throws.
		return Arrays.asList(Arrays.copyOfRange(this.data, 1, this.data.length));
	}
}
