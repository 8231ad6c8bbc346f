/*
 * Paints table cells as a button inside a padded panel, mirroring ButtonCellEditor so a cell looks
 * the same before and during editing. Each paint relabels the shared button with the cell value,
 * enables it only when the table reports the cell editable, and colours the panel for selection,
 * then for focus. A value whose string is "NOBUTTON" is painted as an empty label.
 */
package pl.solletec.Libra.LibraPC.swing.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class ButtonCellRenderer implements TableCellRenderer{
	/**
	 * A single button serves every row, since a renderer's component is only used to paint and is
	 * reconfigured on each call.
	 */
	private JButton jbtnButton;
	
	public final static String BUTTON_DUPLICATE = "/pl/solletec/Libra/LibraPC/gui/icons/duplicate.png";
	public final static String BUTTON_EDIT = "/pl/solletec/Libra/LibraPC/gui/icons/edit.png";
	public final static String BUTTON_REMOVE = "/pl/solletec/Libra/LibraPC/gui/icons/remove.png";

	public ButtonCellRenderer(){
		this.jbtnButton = new JButton();
		this.jbtnButton.setSize(new Dimension(100, 18));
		this.jbtnButton.setPreferredSize(new Dimension(100, 18));
		this.jbtnButton.setMaximumSize(new Dimension(125, 18));
	}
	
	public ButtonCellRenderer(String buttonStyle){
		this.jbtnButton = new JButton(new ImageIcon(getClass().getResource(buttonStyle)));
		this.jbtnButton.setSize(new Dimension(100, 18));
		this.jbtnButton.setPreferredSize(new Dimension(100, 18));
		this.jbtnButton.setMaximumSize(new Dimension(125, 18));
	}

	/**
	 * Background for the focused cell; it is applied after the selection colour, so it wins.
	 */
	private static final Color FOCUS_COLOR = new Color(169, 169, 245);
	@Override
	public Component getTableCellRendererComponent(JTable table, 
			Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		// Non-editable cells show a disabled button, tying the look to the model's isCellEditable.
		this.jbtnButton.setEnabled(  table.isCellEditable(row, column) );
		this.jbtnButton.setText( value.toString() );
		this.jbtnButton.setHorizontalTextPosition(SwingConstants.TRAILING);
		this.jbtnButton.setIconTextGap(10);
		this.jbtnButton.setDoubleBuffered(true);
		
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder( new EmptyBorder(3, 3, 3, 3) );
		if (isSelected) {
			panel.setBackground(table.getSelectionBackground());
			panel.setForeground(table.getSelectionForeground());
		}else{
			panel.setBackground(table.getBackground());
			panel.setForeground(table.getForeground());
		}
		// For a focused selected cell the background becomes FOCUS_COLOR while the foreground
		// stays the selection foreground.
		if(hasFocus){
			panel.setBackground(FOCUS_COLOR);
		}
		GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;       
        c.weightx = 1.0;
        c.weighty = 1.0;
        
		panel.add(this.jbtnButton, c);
		
		// value must not be null; "NOBUTTON" gives an empty label instead of the panel.
		return value.toString().equals("NOBUTTON") ? new JLabel() : panel;
	}

}
