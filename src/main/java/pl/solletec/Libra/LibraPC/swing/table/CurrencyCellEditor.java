/*
 * Edits money amounts in a borderless text field whose PDocument is built from a
 * digits-and-decimals pattern. An edit is undone immediately when the amount it produces is above
 * maxValue, so the field never keeps a larger number. The table reads the result as a BigDecimal
 * produced by CurrencyToolbox.convertToBigDecimal with 0 as the default.
 */
package pl.solletec.Libra.LibraPC.swing.table;

import java.awt.Component;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.table.TableCellEditor;

import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.toolbox.CurrencyToolbox;

public class CurrencyCellEditor extends AbstractCellEditor implements TableCellEditor {
    private JTextField jtxf;

    public CurrencyCellEditor(final BigDecimal maxValue) {
        this.jtxf = new JTextField();
        // The pattern matches empty text, or digits optionally followed by a comma or dot and up
        // to two decimals: "", "12", "12,", "12.5" and "12,50" match, while "12.505" and ".5" do
        // not.
        this.jtxf.setDocument(new PDocument("^$|^\\d+([\\,\\.]\\d{0,2})?$"));
        this.jtxf.setBorder(BorderFactory.createEmptyBorder());
        this.jtxf.getDocument().addUndoableEditListener(new UndoableEditListener(){
			@Override
			public void undoableEditHappened(UndoableEditEvent e) {
				// With maxValue 100 and text "99", typing another 9 makes "999", which compares
				// above 100, so that edit is undone back to "99".
				if(e.getEdit().canUndo()){
					BigDecimal bigDecimalValue = CurrencyToolbox.convertToBigDecimal(jtxf.getText(), 
											new BigDecimal(0));
					if(bigDecimalValue.compareTo(maxValue) > 0){
						e.getEdit().undo();
					}
				}
			}
		});
    }
    
    @Override
    public Object getCellEditorValue( ) {
    	return CurrencyToolbox.convertToBigDecimal(this.jtxf.getText(), new BigDecimal(0));
    }
    
    @Override
    public Component getTableCellEditorComponent( final JTable table, final Object value, final boolean isSelected, final  int row, final  int column)
    {
    	// The format keeps at least one integer digit and exactly two decimals, so 5 becomes
    	// "5.00" with the default locale's separator; a non-Number value makes format throw
    	// IllegalArgumentException.
    	String output = new DecimalFormat("#########0.00").format(value).trim();
    	this.jtxf.setText(output);
    	// Placing the caret at the end lets typing continue after the existing amount.
    	this.jtxf.setCaretPosition(output.length());
        return this.jtxf;
    }
}
