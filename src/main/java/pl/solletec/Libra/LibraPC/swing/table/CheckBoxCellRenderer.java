/*
 * Paints boolean cells as a checkbox centred in one reused panel. It parses the value's string
 * form, then sets the panel background from selection and lastly from focus.
 */
package pl.solletec.Libra.LibraPC.swing.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class CheckBoxCellRenderer implements TableCellRenderer{
	private JCheckBox jCheckBox;
	private JPanel jPanel;
	
	public CheckBoxCellRenderer(){
		super();
		
		this.jCheckBox = new JCheckBox();
		// Centre alignment with zero gaps keeps the box in the middle of the cell without extra
		// spacing.
		this.jPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
		this.jPanel.setOpaque(true);
		
		this.jCheckBox.setOpaque(true);
		this.jCheckBox.setBackground(new Color(0,0,0,0));
		this.jPanel.add(jCheckBox);
	}
	

	@Override
	public Component getTableCellRendererComponent(JTable table, 
			Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		boolean selected = false;
		try{
			// Only "true" in any letter case checks the box; null throws, is caught and leaves it
			// unchecked.
			selected = Boolean.parseBoolean( value.toString() );
		}catch(Exception e){}
		this.jCheckBox.setSelected(selected);
		
		if (isSelected) {
			this.jPanel.setBackground( table.getSelectionBackground() );
		}else{
			this.jPanel.setBackground( table.getBackground() );
		}
		if(hasFocus){
			// Focus overrides selection, so a focused selected cell shows FOCUS_COLOR.
			this.jPanel.setBackground(FOCUS_COLOR);
		}
		return this.jPanel;
	}
	private static final Color FOCUS_COLOR = new Color(169, 169, 245);
	

}
