/*
 * Supplies a table cell editor that shows a single JButton, optionally with an icon loaded from a
 * classpath resource, and leaves click handling to subclasses through ActionListener. Each time
 * editing starts, the same button is relabelled with the cell value and placed in a new panel that
 * copies the table's selection or normal colours. A value whose string is "NOBUTTON" yields an
 * empty label instead. The value handed back to the table is the button's text, which is the
 * string form of what the cell held.
 */
package pl.solletec.Libra.LibraPC.swing.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;

public abstract class ButtonCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener{
	/**
	 * One button is reused for every edited cell; adding it to each new panel takes it out of the
	 * previous one.
	 */
	private JButton jbtnButton;
	
	/**
	 * Classpath paths of icon images, meant for the constructor that takes a button style.
	 */
	public final static String BUTTON_DUPLICATE = "/pl/solletec/Libra/LibraPC/gui/icons/duplicate.png";
	public final static String BUTTON_EDIT = "/pl/solletec/Libra/LibraPC/gui/icons/edit.png";
	public final static String BUTTON_REMOVE = "/pl/solletec/Libra/LibraPC/gui/icons/remove.png";

	/**
	 * Registering this editor as the button's listener makes a subclass's actionPerformed run on
	 * each click.
	 */
	public ButtonCellEditor(){
		this.jbtnButton = new JButton();
		this.jbtnButton.setSize(new Dimension(100, 18));
		this.jbtnButton.setPreferredSize(new Dimension(100, 18));
		this.jbtnButton.setMaximumSize(new Dimension(125, 18));
		this.jbtnButton.addActionListener(this);
	}
	
	public ButtonCellEditor(String buttonStyle){
		// The leading slash in the style paths makes getResource look them up from the classpath
		// root rather than relative to the subclass's package.
		this.jbtnButton = new JButton(new ImageIcon(getClass().getResource(buttonStyle)));
		this.jbtnButton.setSize(new Dimension(100, 18));
		this.jbtnButton.setPreferredSize(new Dimension(100, 18));
		this.jbtnButton.setMaximumSize(new Dimension(125, 18));
		this.jbtnButton.addActionListener(this);
	}
	
	@Override
	public Object getCellEditorValue(){
		return this.jbtnButton.getText();
	}

	@Override
	public Component getTableCellEditorComponent(final JTable table,
			Object value, boolean isSelected, int row, int column) {
		
		// value must not be null; its string form becomes the button label and later the editor
		// value.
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
		
		GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;       
        c.weightx = 1.0;
        c.weighty = 1.0;
        
		panel.add(this.jbtnButton, c);
		
		// For "NOBUTTON" the panel is still built, but an empty JLabel is returned, so that cell
		// has nothing to click.
		return value.toString().equals("NOBUTTON") ? new JLabel() : panel;
	}
	
	@Override
	public boolean isCellEditable( EventObject anEvent ){
		// Every event, including a single mouse click, starts editing, so one click reaches the
		// button.
		return true;
	}
	
	@Override
	public boolean shouldSelectCell(EventObject e) {
		return true;
	}
	
}
