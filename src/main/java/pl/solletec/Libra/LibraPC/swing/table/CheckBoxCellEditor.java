/*
 * Edits a boolean table cell with a checkbox placed in a padded panel coloured like the table's
 * selection or normal background. Each edit start reads the cell value's string form as a boolean.
 * A click on the box ends editing at once, and the table then reads the new state from
 * getCellEditorValue as a Boolean.
 */
package pl.solletec.Libra.LibraPC.swing.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;

public class CheckBoxCellEditor extends AbstractCellEditor implements TableCellEditor {
	private JCheckBox jchbCheckBox;
	
	public CheckBoxCellEditor(){
		super();

		this.jchbCheckBox = new JCheckBox();

		this.jchbCheckBox.setOpaque(true);
		
		this.jchbCheckBox.setBackground(new Color(0,0,0,0));
		
		// Not focusable, so clicking the box does not take keyboard focus away from the table.
		this.jchbCheckBox.setFocusable(false);
		
		this.jchbCheckBox.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		      // Stopping editing on each action commits the toggled state with a single click
		      // instead of waiting for focus to leave the cell.
		      fireEditingStopped();
		    }
		});
	}
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
			int row, int column) {
		boolean selected = false;
		try{
			// parseBoolean gives true only for "true" in any letter case; other text gives false,
			// and a null value throws in toString, is caught and leaves the box unchecked.
			selected = Boolean.parseBoolean( value.toString() );
		}catch(Exception e){}
		
		this.jchbCheckBox.setSelected(selected);	
		this.jchbCheckBox.setDoubleBuffered(true);
	
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setOpaque(true);
		
		panel.setBorder( new EmptyBorder(3, 3, 3, 3) );
		if (isSelected) {
			panel.setBackground(table.getSelectionBackground());
			panel.setForeground(table.getSelectionForeground());
		}else{
			panel.setBackground(table.getBackground());
			panel.setForeground(table.getForeground());
		}
		GridBagConstraints c = new GridBagConstraints();
        c.weightx = 1.0;
        c.weighty = 1.0;
		panel.add(this.jchbCheckBox, c);
				
		return panel;
	}

	@Override
	public Object getCellEditorValue() {
		return jchbCheckBox.isSelected();
	}
	
	/**
	 * Same state as "true" or "false", for subclasses that need a string.
	 */
	protected String getCellEditorValueAsStr() {
		return String.valueOf( this.jchbCheckBox.isSelected() );
	}
}
